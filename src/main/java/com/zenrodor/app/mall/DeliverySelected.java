/*
 * Shows the checkout step where the buyer picks a delivery address and a mailing type before going
 * on to the order detail screen. The incoming PayParamEntity lists up to five goods rows and may
 * offer a voucher option. Two background requests run in a fixed chain: the address list loads
 * first, and only after it succeeds are the mailing types loaded into the spinner. Both requests
 * share the inherited response field, which is why the chain is strict. When the pay button is
 * pressed, the chosen address, postage, mail type and voucher flag are written into the same
 * PayParamEntity. It is then forwarded with the address to OrderDetail.
 */
package com.zenrodor.app.mall;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.usercenter.ActivityDeliveryInfoAdd;
import com.zenrodor.app.usercenter.ActivityDeliveryInfoMod;
import com.zenrodor.basic.BasicMallActivity;
import com.zenrodor.model.app.common.GoodsParamEntity;
import com.zenrodor.model.app.common.PayParamEntity;
import com.zenrodor.model.xmlparse.DeliveryInfoEntity;
import com.zenrodor.model.xmlparse.MailingTypeInfoEntity;
import com.zenrodor.model.xmlparse.itom.DeliveryItem;
import com.zenrodor.model.xmlparse.itom.MailTypeInfo;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.List;

/**
 * Relies on members inherited from BasicMallActivity (tracert, bundle, response, in, sb, the menu
 * buttons and the CMD_DELVERYINFO_* request codes), which it reads and writes directly.
 */
public class DeliverySelected extends BasicMallActivity {

    /**
     * Parsed address list from the last successful load; null until then and replaced on every
     * reload, so the modify and pay handlers always index the newest list.
     */
    DeliveryInfoEntity deliveryInfoEntity = null;
    /**
     * Mailing types in the same order as the spinner items, so a spinner position is also an index
     * into this list.
     */
    MailingTypeInfoEntity mailingTypeInfoEntity = null;
    /**
     * Order parameters taken from the "param" extra; this screen fills in postage, mail type,
     * address id and the voucher flag before passing it on.
     */
    PayParamEntity param = null;
    TextView adddeliveryinfo = null;
    TextView moddeliveryinfo = null;
    /**
     * Rows 0 to 4 show goods entries 0 to 4; initmall makes row k visible only when the goods list
     * has more than k entries.
     */
    TextView info0 = null;
    TextView price0 = null;
    TextView num0 = null;
    TextView property0 = null;
    TextView info1 = null;
    TextView price1 = null;
    TextView num1 = null;
    TextView property1 = null;
    TextView info2 = null;
    TextView price2 = null;
    TextView num2 = null;
    TextView property2 = null;
    TextView info3 = null;
    TextView price3 = null;
    TextView num3 = null;
    TextView property3 = null;
    TextView info4 = null;
    TextView price4 = null;
    TextView num4 = null;
    TextView property4 = null;
    /**
     * Holds at most five address choices; button deliveryinfoN stands for list entry N-1.
     */
    RadioGroup deliveryinfo = null;
    RadioButton deliveryinfo1 = null;
    RadioButton deliveryinfo2 = null;
    RadioButton deliveryinfo3 = null;
    RadioButton deliveryinfo4 = null;
    RadioButton deliveryinfo5 = null;
    /**
     * Spinner whose items are mailing type names; its selected position drives getTrafficFee.
     */
    Spinner delivery = null;
    /**
     * Shown by initmall only when the order has a voucher-payable total and the user's voucher
     * balance exceeds it.
     */
    LinearLayout dikouquan_layout = null;	// 抵扣券
    TextView dikouquanbalance = null;
    CheckBox dikouquan_cb = null;
    ImageButton pay = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Adds this page's code to the inherited tracert trail; each click handler below appends
        // its own sub-code the same way.
        tracert.append(",").append("BU05P12");
        // The layout must be set before init so that the view lookups in initVariable find their
        // views.
        setContentView(R.layout.zenrodor_v3_mall_delivery_select);

        init();
    }

    @Override
    protected void initVariable() {

        // Every view field is looked up here, and initContent and all the click handlers
        // dereference them, so this lookup must run before any of them.
        homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
        accountMenu = (ImageButton) findViewById(R.id.menu_account);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);
        cartMenu = (ImageButton) findViewById(R.id.menu_cart);
        sortMenu = (ImageButton) findViewById(R.id.menu_sort);
        info0 = (TextView) findViewById(R.id.info0);	// - 商品列表
        price0 = (TextView) findViewById(R.id.price0);
        num0 = (TextView) findViewById(R.id.num0);
        property0 = (TextView) findViewById(R.id.property0);
        info1 = (TextView) findViewById(R.id.info1);
        price1 = (TextView) findViewById(R.id.price1);
        num1 = (TextView) findViewById(R.id.num1);
        property1 = (TextView) findViewById(R.id.property1);
        info2 = (TextView) findViewById(R.id.info2);
        price2 = (TextView) findViewById(R.id.price2);
        num2 = (TextView) findViewById(R.id.num2);
        property2 = (TextView) findViewById(R.id.property2);
        info3 = (TextView) findViewById(R.id.info3);
        price3 = (TextView) findViewById(R.id.price3);
        num3 = (TextView) findViewById(R.id.num3);
        property3 = (TextView) findViewById(R.id.property3);
        info4 = (TextView) findViewById(R.id.info4);
        price4 = (TextView) findViewById(R.id.price4);
        num4 = (TextView) findViewById(R.id.num4);
        property4 = (TextView) findViewById(R.id.property4);
        adddeliveryinfo = (TextView) findViewById(R.id.adddeliveryinfo);    //添加邮寄地址
        moddeliveryinfo = (TextView) findViewById(R.id.moddeliveryinfo);    //修改邮寄地址
        deliveryinfo = (RadioGroup) findViewById(R.id.deliveryinfo);    //邮寄地址列表
        deliveryinfo1 = (RadioButton) findViewById(R.id.deliveryinfo1);
        deliveryinfo2 = (RadioButton) findViewById(R.id.deliveryinfo2);
        deliveryinfo3 = (RadioButton) findViewById(R.id.deliveryinfo3);
        deliveryinfo4 = (RadioButton) findViewById(R.id.deliveryinfo4);
        deliveryinfo5 = (RadioButton) findViewById(R.id.deliveryinfo5);
        delivery = (Spinner) findViewById(R.id.delivery);    //配送信息(费用)
        dikouquan_layout = (LinearLayout) findViewById(R.id.dikouquan_layout);	// 抵扣券
        dikouquanbalance = (TextView) findViewById(R.id.dikouquanbalance);
        dikouquan_cb = (CheckBox) findViewById(R.id.dikouquan_cb);
        pay = (ImageButton) findViewById(R.id.pay);
    }

    @Override
    protected void initContent() {

        // Goes on only with at least one goods entry; otherwise it shows an error dialog and never
        // loads addresses, so deliveryInfoEntity stays null and pay only shows a tip.
        param = (PayParamEntity) bundle.getSerializable("param");
        if (param != null && param.getGoodsParamEntity() != null && param.getGoodsParamEntity().size() > 0) {

            initmall();

            // Underlines the label through HTML and colours it opaque green using the ARGB value.
            adddeliveryinfo.setText(Html.fromHtml("<u>" + "添加" + "</u>"));
            adddeliveryinfo.setTextColor(0xff00ff00);
            adddeliveryinfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    tracert.append(",").append("BU05P12-01");
                    in = new Intent(getContext(), ActivityDeliveryInfoAdd.class);
                    // Request code CMD_DELVERYINFO_ADD marks the add-address screen.
                    // onActivityResult reloads the address list for it.
                    startActivityForResult(in, CMD_DELVERYINFO_ADD);
                }
            });

            moddeliveryinfo.setText(Html.fromHtml("<u>" + "修改" + "</u>"));
            moddeliveryinfo.setTextColor(0xff00ff00);
            moddeliveryinfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    tracert.append(",").append("BU05P12-02");
                    in = new Intent(getContext(), ActivityDeliveryInfoMod.class);
                    // Without a loaded, non-empty address list the click does nothing beyond the
                    // trace entry.
                    if (deliveryInfoEntity != null && deliveryInfoEntity.getDeliveryList() != null && deliveryInfoEntity.getDeliveryList().size() > 0) {
                        // If no button is checked, none of these branches matches and the modify
                        // screen starts with no "deliveryinfo" extra.
                        if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo1.getId()) {
                            in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(0));
                        } else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo2.getId()) {
                            in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(1));
                        } else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo3.getId()) {
                            in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(2));
                        } else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo4.getId()) {
                            in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(3));
                        } else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo5.getId()) {
                            in.putExtra("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(4));
                        }
                        // Request code CMD_DELVERYINFO_UPDATE marks the modify-address screen. It
                        // is handled the same way as the add code.
                        startActivityForResult(in, CMD_DELVERYINFO_UPDATE);
                    }
                }
            });

            getMailingInfo();
        } else {
            // Error path for a missing or empty goods list; the pay listener below is still
            // attached.
            UtilsEdsh.showTipDialogRtn(getActivity(), getString(R.string.errtips), "返回上一页");
        }

        // Attached on both branches; its own check on the address list keeps it from going on
        // without addresses.
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                tracert.append(",").append("BU05P12-03");
                // At least one address must be loaded; otherwise the user is asked to add delivery
                // information.
                if (deliveryInfoEntity != null && deliveryInfoEntity.getDeliveryList() != null && deliveryInfoEntity.getDeliveryList().size() > 0) {

                    Intent in = new Intent(getContext(), OrderDetail.class);
                    Bundle b = new Bundle();
                    // Passes the caller's flag through; a missing key reads as false by Bundle's
                    // default.
                    b.putBoolean("isPayDirect", bundle.getBoolean("isPayDirect"));
                    // Besides returning the cost, getTrafficFee also writes the selected posttype
                    // and posttypename into param, so this one call records the whole mailing
                    // choice.
                    param.setPostfee(getTrafficFee());

                    // Overrides the flag set in initmall with the checkbox state at the moment of
                    // payment.
                    if (dikouquan_cb.isChecked()) {
                        param.setUseDikouquan(true);
                    } else {
                        param.setUseDikouquan(false);
                    }

                    // Same button-to-index mapping as the modify handler; with no checked button
                    // neither the address extra nor deliveryid is set here.
                    if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo1.getId()) {
                        b.putSerializable("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(0));
                        param.setDeliveryid(deliveryInfoEntity.getDeliveryList().get(0).getDeliveryId());
                    } else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo2.getId()) {
                        b.putSerializable("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(1));
                        param.setDeliveryid(deliveryInfoEntity.getDeliveryList().get(1).getDeliveryId());
                    } else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo3.getId()) {
                        b.putSerializable("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(2));
                        param.setDeliveryid(deliveryInfoEntity.getDeliveryList().get(2).getDeliveryId());
                    } else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo4.getId()) {
                        b.putSerializable("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(3));
                        param.setDeliveryid(deliveryInfoEntity.getDeliveryList().get(3).getDeliveryId());
                    } else if (deliveryinfo.getCheckedRadioButtonId() == deliveryinfo5.getId()) {
                        b.putSerializable("deliveryinfo", deliveryInfoEntity.getDeliveryList().get(4));
                        param.setDeliveryid(deliveryInfoEntity.getDeliveryList().get(4).getDeliveryId());
                    }

                    // Added after every setter above so the bundle carries the updated parameters.
                    b.putSerializable("param", param);
                    in.putExtras(b);

                    startActivity(in);
                } else {
                    UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "请增加配送信息");
                }
            }
        });
    }

    private void initmall() {

        // Cases fall through on purpose: a list of size n fills rows n-1 down to 0. For example,
        // size 3 enters at case 3 and fills rows 2, 1 and 0 before the break. A size above 5
        // matches no case, so no row is filled.
        switch (param.getGoodsParamEntity().size()) {
            case 5:
                GoodsParamEntity g4 = param.getGoodsParamEntity().get(4);
                info4.setText("商品：" + g4.getGoodsname());
                info4.setVisibility(View.VISIBLE);
                price4.setText("单价：" + UtilsEdsh.formatFloat2dot(g4.getGoodsprice()) + "元");
                price4.setVisibility(View.VISIBLE);
                num4.setText("数量：" + g4.getGoodsnum());
                num4.setVisibility(View.VISIBLE);

                // The property row appears only when property1 is non-empty; property2 is appended
                // after a slash only then, and only if it is non-empty too.
                if (g4.getProperty1() != null && !g4.getProperty1().equals("")) {
                    if (g4.getProperty2() != null && !g4.getProperty2().equals("")) {
                        property4.setText("属性：" + g4.getProperty1() + "/" + g4.getProperty2());
                    } else {
                        property4.setText("属性：" + g4.getProperty1());
                    }
                    property4.setVisibility(View.VISIBLE);
                }
            case 4:
                GoodsParamEntity g3 = param.getGoodsParamEntity().get(3);
                info3.setText("商品：" + g3.getGoodsname());
                info3.setVisibility(View.VISIBLE);
                price3.setText("单价：" + UtilsEdsh.formatFloat2dot(g3.getGoodsprice()) + "元");
                price3.setVisibility(View.VISIBLE);
                num3.setText("数量：" + g3.getGoodsnum());
                num3.setVisibility(View.VISIBLE);

                if (g3.getProperty1() != null && !g3.getProperty1().equals("")) {
                    if (g3.getProperty2() != null && !g3.getProperty2().equals("")) {
                        property3.setText("属性：" + g3.getProperty1() + "/" + g3.getProperty2());
                    } else {
                        property3.setText("属性：" + g3.getProperty1());
                    }
                    property3.setVisibility(View.VISIBLE);
                }
            case 3:
                GoodsParamEntity g2 = param.getGoodsParamEntity().get(2);
                info2.setText("商品：" + g2.getGoodsname());
                info2.setVisibility(View.VISIBLE);
                price2.setText("单价：" + UtilsEdsh.formatFloat2dot(g2.getGoodsprice()) + "元");
                price2.setVisibility(View.VISIBLE);
                num2.setText("数量：" + g2.getGoodsnum());
                num2.setVisibility(View.VISIBLE);

                if (g2.getProperty1() != null && !g2.getProperty1().equals("")) {
                    if (g2.getProperty2() != null && !g2.getProperty2().equals("")) {
                        property2.setText("属性：" + g2.getProperty1() + "/" + g2.getProperty2());
                    } else {
                        property2.setText("属性：" + g2.getProperty1());
                    }
                    property2.setVisibility(View.VISIBLE);
                }
            case 2:
                GoodsParamEntity g1 = param.getGoodsParamEntity().get(1);
                info1.setText("商品：" + g1.getGoodsname());
                info1.setVisibility(View.VISIBLE);
                price1.setText("单价：" + UtilsEdsh.formatFloat2dot(g1.getGoodsprice()) + "元");
                price1.setVisibility(View.VISIBLE);
                num1.setText("数量：" + g1.getGoodsnum());
                num1.setVisibility(View.VISIBLE);

                if (g1.getProperty1() != null && !g1.getProperty1().equals("")) {
                    if (g1.getProperty2() != null && !g1.getProperty2().equals("")) {
                        property1.setText("属性：" + g1.getProperty1() + "/" + g1.getProperty2());
                    } else {
                        property1.setText("属性：" + g1.getProperty1());
                    }
                    property1.setVisibility(View.VISIBLE);
                }
            case 1:
                GoodsParamEntity g0 = param.getGoodsParamEntity().get(0);
                info0.setText("商品：" + g0.getGoodsname());
                info0.setVisibility(View.VISIBLE);
                price0.setText("单价：" + UtilsEdsh.formatFloat2dot(g0.getGoodsprice()) + "元");
                price0.setVisibility(View.VISIBLE);
                num0.setText("数量：" + g0.getGoodsnum());
                num0.setVisibility(View.VISIBLE);

                if (g0.getProperty1() != null && !g0.getProperty1().equals("")) {
                    if (g0.getProperty2() != null && !g0.getProperty2().equals("")) {
                        property0.setText("属性：" + g0.getProperty1() + "/" + g0.getProperty2());
                    } else {
                        property0.setText("属性：" + g0.getProperty1());
                    }
                    property0.setVisibility(View.VISIBLE);
                }
                break;
        }

        // 抵扣券：先按使用抵扣券计算可抵扣的总额
        param.setUseDikouquan(true);
        Utils.println("param.calDikouquanTotal()=" + param.calDikouquanTotal());
        Utils.println("Utils.getUserEntity().getDikouquan()=" + Utils.getUserEntity().getDikouquan());
        // The voucher option shows only if the total is positive and the balance is strictly
        // larger. For example, a total of 30 with a balance of 50 shows it, while a balance of
        // exactly 30 hides it and clears the flag.
        if (param.calDikouquanTotal() > 0 && Utils.getUserEntity().getDikouquan() > param.calDikouquanTotal()){
            dikouquan_layout.setVisibility(View.VISIBLE);
            dikouquanbalance.setText("您的抵扣券余额：" +UtilsEdsh.formatFloat2dot(Utils.getUserEntity().getDikouquan()) +"元");
            dikouquan_cb.setText("使用抵扣券：" +UtilsEdsh.formatFloat2dot(param.calDikouquanTotal()) +"元");
        } else {
            // Leaves the flag false when vouchers are not offered; the pay handler rewrites it
            // from the checkbox anyway.
            param.setUseDikouquan(false);
        }
    }

    @Override
    protected Activity getActivity() {

        // Gives the inherited helpers this activity as their Activity and Context.
        return DeliverySelected.this;
    }

    @Override
    protected Context getContext() {

        return DeliverySelected.this;
    }

    /**
     * 获取当前选中的邮寄类型的费用
     */
    private int getTrafficFee() {

        // Gets the postage of the spinner's current choice by walking the mailing type list to the
        // selected position; returns 0 when no types are loaded or no position matches.
        if (mailingTypeInfoEntity != null) {
            List<MailTypeInfo> _list = mailingTypeInfoEntity.getMailTypeList();
            if (_list != null && _list.size() > 0) {
                for (int i = 0; i < _list.size(); i++) {
                    // A spinner with no selection reports a position outside 0..size-1, so no
                    // index matches and the result is 0.
                    if (delivery.getSelectedItemPosition() == i) {
                        if (param != null) {
                            param.setPosttype(_list.get(i).getType());
                            param.setPosttypename(_list.get(i).getName());
                        }
                        // The cost string is parsed as a whole number. For example, types [A "0",
                        // B "12"] with position 1 give 12 and record B's type and name.
                        return Integer.parseInt(_list.get(i).getCost());
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 获取邮寄信息
     */
    public void getMailingInfo() {

        // Opens a progress dialog, fetches addresses on a worker thread and handles the reply back
        // on this thread's looper through the Handler created here.
        final Dialog progressDialog = ProgressDialog.show(getContext(), "提示", "正在获取邮寄地址...");
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {

            public void run() {

                // Dismissed first so that every outcome below clears the dialog.
                progressDialog.dismiss();

                Utils.println("response=" + (response == null ? "null" : response));
                // A null or empty reply is reported as a network failure, and nothing is parsed.
                if (response != null && !response.equals("")) {
                    deliveryInfoEntity = AndroidXmlParser.parseDeliveryInfoResponse(response);

                    if (deliveryInfoEntity != null) {
                        if (deliveryInfoEntity.getRtnCode() == 0) {
                            List<DeliveryItem> l = deliveryInfoEntity.getDeliveryList();
                            if (l != null) {
                                // At most five addresses can be shown, so longer lists are capped
                                // at 5 and entries after the fifth are never offered.
                                setLayout(l.size() > 5 ? 5 : l.size());
                            }

                            // Loading mailing types only after the address reply has been parsed
                            // matters because both requests write the same response field.
                            getMailingTpyeInfo();
                        } else if (deliveryInfoEntity.getRtnCode() == -105 || deliveryInfoEntity.getRtnCode() == -106) {
                            doSessionTimeout();
                        } else {
                            UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
                        }
                    } else {
                        UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
                    }
                } else {
                    UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络连接失败，请稍候重试");
                }
            }
        } ;

        // Writes the shared response field off the UI thread, then posts the runnable, which reads
        // it back on the handler's thread.
        new Thread() {

            public void run() {

                INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
                response = i.reqDeliveryInfo(getContext());
                handler.post(runnable);
            }
        }.start();
    }

    /**
     * 获取邮寄方式
     */
    public void getMailingTpyeInfo() {

        // Same pattern as getMailingInfo; it is called only from that method's success path, after
        // the address reply has been consumed.
        final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询配送信息...");
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {

            @Override
            public void run() {

                progressDialog.dismiss();

                try {
                    // Parsing and filling the spinner sit in one try block, so any exception here
                    // ends in the system error dialog.
                    mailingTypeInfoEntity = AndroidXmlParser.parseMailingTypeInfoEntityResponse(response);
                    if (mailingTypeInfoEntity != null && mailingTypeInfoEntity.getRtnCode() == 0) {
                        // Names are added in list order, which keeps spinner positions aligned
                        // with the indexes getTrafficFee reads.
                        MyAdapter adapter = new MyAdapter(getContext(), android.R.layout.simple_dropdown_item_1line);
                        List<MailTypeInfo> _l = mailingTypeInfoEntity.getMailTypeList();
                        for (int i = 0; _l != null && i < _l.size(); i++) {
                            adapter.add(_l.get(i).getName());
                        }
                        delivery.setAdapter(adapter);
                    } else {
                        UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "邮寄类型查询失败...");
                    }
                } catch (Exception e) {
                    UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
                }
            }
        };

        // Replaces the shared response with the mailing type reply, then posts the parser
        // runnable.
        new Thread() {

            public void run() {

                INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
                response = i.reqMailingInfoEntity(getContext());
                handler.post(run);
            }
        }.start();
    }

    /**
     * Shows the first status addresses; the address list must hold at least status entries, and a
     * status of 0 only hides buttons without filling any.
     */
    public void setLayout(int status) {

        // Cases fall through just as in initmall, so status n fills radio buttons n down to 1.
        // Buttons deliveryinfoN always show list index N-1, which is the mapping the click
        // handlers rely on. Buttons above n are hidden first, and a check on one of them moves
        // back to the first button.
        RadioButton[] _buttons = { deliveryinfo1, deliveryinfo2, deliveryinfo3, deliveryinfo4, deliveryinfo5 };
        for (int k = status; k < _buttons.length; k++) {
            _buttons[k].setVisibility(View.GONE);
            if (_buttons[k].isChecked()) {
                deliveryinfo.check(deliveryinfo1.getId());
            }
        }
        switch (status) {
            case 5:
                deliveryinfo5.setVisibility(View.VISIBLE);
                // Reuses the inherited sb buffer, starting it afresh for each button; every label
                // has four lines: contact, phone, address and zip code.
                sb = new StringBuffer();
                DeliveryItem _item = deliveryInfoEntity.getDeliveryList().get(4);
                sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
                sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
                sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
                sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");

                deliveryinfo5.setText(sb.toString());
            case 4:
                deliveryinfo4.setVisibility(View.VISIBLE);
                sb = new StringBuffer();
                _item = deliveryInfoEntity.getDeliveryList().get(3);
                sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
                sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
                sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
                sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");

                deliveryinfo4.setText(sb.toString());
            case 3:
                deliveryinfo3.setVisibility(View.VISIBLE);
                sb = new StringBuffer();
                _item = deliveryInfoEntity.getDeliveryList().get(2);
                sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
                sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
                sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
                sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");

                deliveryinfo3.setText(sb.toString());
            case 2:
                deliveryinfo2.setVisibility(View.VISIBLE);
                sb = new StringBuffer();
                _item = deliveryInfoEntity.getDeliveryList().get(1);
                sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
                sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
                sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
                sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");

                deliveryinfo2.setText(sb.toString());
            case 1:
                deliveryinfo1.setVisibility(View.VISIBLE);
                sb = new StringBuffer();
                _item = deliveryInfoEntity.getDeliveryList().get(0);
                sb.append("联系人：").append(_item.getDeliveryPeople()).append("\n");
                sb.append("手机号：").append(_item.getDeliveryPhone()).append("\n");
                sb.append("地    址：").append(_item.getDeliveryAdress()).append("\n");
                sb.append("邮    编：").append(_item.getDeliveryZipcode()).append("\n");

                deliveryinfo1.setText(sb.toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful add or modify reloads; a cancelled screen keeps the current list. The
        // reload also refreshes the mailing types through the chain.
        if ((requestCode == CMD_DELVERYINFO_ADD || requestCode == CMD_DELVERYINFO_UPDATE) && resultCode == RESULT_OK) {

            getMailingInfo();

        }
    }

    /**
     * Spinner adapter that builds rows from the base ArrayAdapter and only changes their text
     * size.
     */
    class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId) {

            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView tv = (TextView) super.getView(position, convertView, parent);
            // setTextSize with a bare number uses scaled pixels, so 13 follows the user's font
            // scale.
            tv.setTextSize(13);
            return tv;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // The drop-down list is built from the same getView rows with the same size, so it
            // matches the closed spinner.
            TextView tv = (TextView) super.getView(position, convertView, parent);
            tv.setTextSize(13);
            return tv;
        }
    }
}
