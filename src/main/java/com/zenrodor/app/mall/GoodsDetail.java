/*
 * Shows one mall product and lets the buyer pick options and a quantity, then buy, add to cart,
 * pay by credit instalments or share. The product arrives as a serialized GoodsDetailEntity in the
 * inherited bundle. initVariable binds the views, and initContent fills them and wires the
 * listeners. propertySize, pos1 and pos2 hold the option choice and set the shown prices, the
 * stepper's stock limit and the option ids sent onward. Reviews and credit data are fetched on a
 * background thread that stores the reply in the shared response field and posts a Runnable to the
 * main thread. Actions that need login resume in onActivityResult by request code.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.GalleryEx;
import com.zenrodor.app.pay.ActivityCreditAbstract;
import com.zenrodor.basic.BasicMallActivity;
import com.zenrodor.model.app.common.CreditPayParamEntity;
import com.zenrodor.model.app.common.GoodsParamEntity;
import com.zenrodor.model.app.common.PayParamEntity;
import com.zenrodor.model.xmlparse.CommentInfo;
import com.zenrodor.model.xmlparse.CreditPay;
import com.zenrodor.model.xmlparse.GoodsDetailEntity;
import com.zenrodor.model.xmlparse.GoodsPropertyEntity;
import com.zenrodor.model.xmlparse.itom.CommentEntity;
import com.zenrodor.model.xmlparse.itom.GoodsProperty;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.ImageLoader;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Depends on several fields it does not declare (bundle, tracert, in, sb, response and the menu
 * buttons), so they come from BasicMallActivity or its ancestors. Assignments here to in, bundle
 * and sb overwrite that shared state.
 */
public class GoodsDetail extends BasicMallActivity {

    /**
     * Product being shown, read from the incoming bundle in initContent. The click listeners and
     * show methods read it later. It stays null only when the bundle had none, and in that case no
     * listener is set.
     */
    GoodsDetailEntity goodsDetailEntity = null;

    /**
     * Each entry is one first-level choice. In single-option mode its first nested GoodsProperty
     * carries the option's name, id, extra price and stock. In two-level mode its nested list
     * holds the second-level choices.
     */
    List<GoodsPropertyEntity> goodsPropertyEntityList = null;//属性列表

    /**
     * Second-level choices of the currently selected first-level entry. initProperties seeds it
     * from entry 0, and property2Show replaces it on every call.
     */
    List<GoodsProperty> goodsPropertyList = null;

    /**
     * Cached review reply. getGoodsComment fetches only while this is null. Once a parse yields a
     * non-null result, later taps redraw from it without a network call.
     */
    CommentInfo commentInfo = null;

    TextView product_name               = null;

    /**
     * Bound in initVariable. initGallery looks the same view id up again into a local variable and
     * configures that one.
     */
    GalleryEx gallery                   = null;

    /**
     * Tab buttons. introShow, detailShow and reviewShow each give one of them its selected
     * drawable and the other two their plain drawable.
     */
    ImageButton introBtn                = null;
    ImageButton detailBtn               = null;
    ImageButton reviewBtn               = null;

    /**
     * Tab panels. Each show method makes exactly one of the three visible and sets the other two
     * to GONE.
     */
    LinearLayout layout_intro           = null;
    LinearLayout layout_detail          = null;
    LinearLayout layout_review          = null;

    /**
     * layout_property holds both option rows and is hidden for goods without options.
     * layout_property2 is hidden in single-option mode.
     */
    LinearLayout layout_property;
    LinearLayout layout_property1;
    LinearLayout layout_property2;

    /**
     * Price views hold markup built with Html.fromHtml. The buy flow reads their text back, with
     * the ￥ sign removed, as the unit price sent to checkout.
     */
    TextView product_info_name          = null;
    TextView product_info_marketprice   = null;
    TextView product_info_price         = null;
    TextView product_info_vip           = null;
    ImageView idcard_image              = null;

    /**
     * Row holding the VIP price. It is set to GONE whenever the product has a null or empty VIP
     * price.
     */
    LinearLayout layout_vip             = null;

    TextView product_info_detail        = null;

    /**
     * Five fixed review slots. getGoodsComment fills slot n from list index n-1 and makes that
     * slot's layout visible.
     */
    LinearLayout layout_review1         = null;
    TextView review_msg1                = null;
    TextView review_user1               = null;

    LinearLayout layout_review2         = null;
    TextView review_msg2                = null;
    TextView review_user2               = null;

    LinearLayout layout_review3         = null;
    TextView review_msg3                = null;
    TextView review_user3               = null;

    LinearLayout layout_review4         = null;
    TextView review_msg4                = null;
    TextView review_user4               = null;

    LinearLayout layout_review5         = null;
    TextView review_msg5                = null;
    TextView review_user5               = null;

    /**
     * Shown instead of the slots when the reply is missing, reports a non-zero code or has no
     * comments.
     */
    LinearLayout layout_reviewnull      = null;

    /**
     * 0 means no options, or an option list whose first entry has no nested items. 1 means each
     * first-level entry is a single option, and 2 means a two-level choice. Every price, stock and
     * id lookup branches on this value.
     */
    int propertySize                    = 0;//属性个数
    /**
     * Index of the chosen first-level button (0 to 9) into goodsPropertyEntityList. It is set by
     * both property1Show and property2Show.
     */
    int pos1                            = 0;//被选择位置
    /**
     * Index of the chosen second-level button into goodsPropertyList. It matters only when
     * propertySize is 2, and it is reset to 0 whenever the first-level choice changes.
     */
    int pos2                            = 0;//被选择位置

    TextView propertyFirst              = null;

    /**
     * Ten first-level buttons. Button property1_i stands for goodsPropertyEntityList entry i, so
     * at most ten entries get a button.
     */
    Button property1_0                  = null;
    Button property1_1                  = null;
    Button property1_2                  = null;
    Button property1_3                  = null;
    Button property1_4                  = null;
    Button property1_5                  = null;
    Button property1_6                  = null;
    Button property1_7                  = null;
    Button property1_8                  = null;
    Button property1_9                  = null;

    TextView propertySecond             = null;

    /**
     * Ten second-level buttons. property2_j stands for entry j of the current goodsPropertyList.
     */
    Button property2_0                  = null;
    Button property2_1                  = null;
    Button property2_2                  = null;
    Button property2_3                  = null;
    Button property2_4                  = null;
    Button property2_5                  = null;
    Button property2_6                  = null;
    Button property2_7                  = null;
    Button property2_8                  = null;
    Button property2_9                  = null;

    /**
     * Quantity stepper. setEnCountComponent rebinds both listeners so the upper bound always
     * matches the stock of the current choice.
     */
    ImageButton plus                    = null;
    ImageButton minus                   = null;

    /**
     * Quantity held as text. The buy, cart and credit flows read it back with Integer.parseInt,
     * and "0" marks an item with no stock.
     */
    TextView buycount                   = null;

    /**
     * Buy-now, credit-instalment and add-to-cart actions, all wired in initContent.
     */
    ImageButton buyBtn                  = null;
    ImageButton idcardBtn               = null;
    ImageButton cartBtn                 = null;

    /**
     * Share action. It builds a text summary of the product and hands it to doShareInfoForDetail.
     */
    private ImageButton share           = null;

    /**
     * Appends this screen's trace code, sets the layout and then runs init. The layout must be set
     * first, or no findViewById in initVariable can find its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tracert is a shared trace string. Each tap on this screen appends its own code after a
        // comma.
        tracert.append(",").append("BU05P05");
        setContentView(R.layout.zenrodor_v3_mall_detail);

        init();
    }

    /**
     * Binds every view used below by id. initContent and all show methods dereference these
     * fields, so this must run before them. The five menu fields are declared outside this class.
     */
    @Override
    protected void initVariable() {

        homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
        accountMenu = (ImageButton) findViewById(R.id.menu_account);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);
        cartMenu = (ImageButton) findViewById(R.id.menu_cart);
        sortMenu = (ImageButton) findViewById(R.id.menu_sort);

        product_name         = (TextView)findViewById(R.id.product_name);

        gallery              = (GalleryEx)findViewById(R.id.gallery);

        share                = (ImageButton)findViewById(R.id.share);

        introBtn             = (ImageButton)findViewById(R.id.intro);
        detailBtn            = (ImageButton)findViewById(R.id.desc);
        reviewBtn            = (ImageButton)findViewById(R.id.review);

        layout_intro         = (LinearLayout)findViewById(R.id.layout_intro);
        product_info_name    = (TextView)findViewById(R.id.product_info_name);
        product_info_marketprice
                             = (TextView)findViewById(R.id.product_info_marketprice);
        product_info_price   = (TextView)findViewById(R.id.product_info_price);
        product_info_vip     = (TextView)findViewById(R.id.product_info_vip);
        idcard_image         = (ImageView)findViewById(R.id.product_info_image);

        layout_vip           = (LinearLayout)findViewById(R.id.layout_vip);

        layout_detail        = (LinearLayout)findViewById(R.id.layout_detail);
        product_info_detail  = (TextView)findViewById(R.id.product_info_detail);

        layout_review        = (LinearLayout)findViewById(R.id.layout_review);
        layout_review1       = (LinearLayout)findViewById(R.id.layout_review1);
        review_msg1          = (TextView)findViewById(R.id.product_info_review_msg1);
        review_user1         = (TextView)findViewById(R.id.product_info_review_user1);

        layout_review2       = (LinearLayout)findViewById(R.id.layout_review2);
        review_msg2          = (TextView)findViewById(R.id.product_info_review_msg2);
        review_user2         = (TextView)findViewById(R.id.product_info_review_user2);

        layout_review3       = (LinearLayout)findViewById(R.id.layout_review3);
        review_msg3          = (TextView)findViewById(R.id.product_info_review_msg3);
        review_user3         = (TextView)findViewById(R.id.product_info_review_user3);

        layout_review4       = (LinearLayout)findViewById(R.id.layout_review4);
        review_msg4          = (TextView)findViewById(R.id.product_info_review_msg4);
        review_user4         = (TextView)findViewById(R.id.product_info_review_user4);

        layout_review5       = (LinearLayout)findViewById(R.id.layout_review5);
        review_msg5          = (TextView)findViewById(R.id.product_info_review_msg5);
        review_user5         = (TextView)findViewById(R.id.product_info_review_user5);

        layout_reviewnull    = (LinearLayout)findViewById(R.id.layout_reviewnull);

        layout_property      = (LinearLayout)findViewById(R.id.layout_property);
        layout_property1     = (LinearLayout)findViewById(R.id.layout_property1);

        propertyFirst        = (TextView)findViewById(R.id.propertyFirst);

        property1_0          = (Button)findViewById(R.id.property1_0);
        property1_1          = (Button)findViewById(R.id.property1_1);
        property1_2          = (Button)findViewById(R.id.property1_2);
        property1_3          = (Button)findViewById(R.id.property1_3);
        property1_4          = (Button)findViewById(R.id.property1_4);
        property1_5          = (Button)findViewById(R.id.property1_5);
        property1_6          = (Button)findViewById(R.id.property1_6);
        property1_7          = (Button)findViewById(R.id.property1_7);
        property1_8          = (Button)findViewById(R.id.property1_8);
        property1_9          = (Button)findViewById(R.id.property1_9);

        layout_property2     = (LinearLayout)findViewById(R.id.layout_property2);

        propertySecond       = (TextView)findViewById(R.id.propertySecond);

        property2_0          = (Button)findViewById(R.id.property2_0);
        property2_1          = (Button)findViewById(R.id.property2_1);
        property2_2          = (Button)findViewById(R.id.property2_2);
        property2_3          = (Button)findViewById(R.id.property2_3);
        property2_4          = (Button)findViewById(R.id.property2_4);
        property2_5          = (Button)findViewById(R.id.property2_5);
        property2_6          = (Button)findViewById(R.id.property2_6);
        property2_7          = (Button)findViewById(R.id.property2_7);
        property2_8          = (Button)findViewById(R.id.property2_8);
        property2_9          = (Button)findViewById(R.id.property2_9);

        plus                 = (ImageButton)findViewById(R.id.plus);
        minus                = (ImageButton)findViewById(R.id.minus);
        buycount             = (TextView)findViewById(R.id.product_info_buycount);

        buyBtn               = (ImageButton)findViewById(R.id.product_buy_btn);
        idcardBtn            = (ImageButton)findViewById(R.id.product_idcard_btn);
        cartBtn              = (ImageButton)findViewById(R.id.product_cart_btn);

    }

    /**
     * Reads the product from the bundle and draws the gallery, intro panel and option pickers. It
     * then wires the tab, buy, share, credit and cart buttons. With no product, only an error
     * dialog is shown and no listener is set.
     */
    @Override
    protected void initContent() {
        // A missing key gives null, which falls to the else branch at the end.
        goodsDetailEntity = (GoodsDetailEntity)bundle.getSerializable("goodsDetailEntity");

        if(goodsDetailEntity != null){
            goodsPropertyEntityList = goodsDetailEntity.getGoodsPropertyList();

            initGallery(goodsDetailEntity);

            // introShow runs while propertySize is still 0, so it writes the base price.
            // initProperties then overwrites that price with the option-adjusted one when the
            // product has options.
            introShow();
            initProperties(goodsDetailEntity);

            introBtn.setOnClickListener(new View.OnClickListener() {    //图文介绍
                @Override
                public void onClick(View view) {
                    tracert.append(",").append("BU05P05-01");
                    introShow();
                }
            });

            detailBtn.setOnClickListener(new View.OnClickListener() {   //商品详情
                @Override
                public void onClick(View view) {
                    tracert.append(",").append("BU05P05-02");
                    detailShow(goodsDetailEntity.getGoodsDesc());
                }
            });

            // Reviews are fetched on the first tap only; later taps redraw from the cached reply.
            reviewBtn.setOnClickListener(new View.OnClickListener() {   //顾客评论
                @Override
                public void onClick(View view) {
                    tracert.append(",").append("BU05P05-03");
                    reviewShow(goodsDetailEntity.getGoodsId());
                }
            });

            // Builds a one-item PayParamEntity from the current choice and quantity. With a count
            // of 0 it refuses. A logged-in user goes straight to delivery selection. Otherwise it
            // asks for login and resumes in onActivityResult.
            buyBtn.setOnClickListener(new View.OnClickListener() {      //立即购买
                @Override
                public void onClick(View view) {
                    tracert.append(",").append("BU05P05-08");
                    PayParamEntity param = new PayParamEntity();
                    List<GoodsParamEntity> _list = new ArrayList<GoodsParamEntity>();
                    GoodsParamEntity goodsParam = new GoodsParamEntity();
                    goodsParam.setGoodsid(goodsDetailEntity.getGoodsId());
                    goodsParam.setGoodsname(goodsDetailEntity.getGoodsName());
                    // User type 1 takes the VIP price text, and any other type takes the normal
                    // price. The ￥ is stripped, so a view showing ￥109.50 sends "109.50".
                    if(Utils.getUserEntity().getUserType() == 1){
                        goodsParam.setGoodsprice(product_info_vip.getText().toString().replace("￥", ""));
                    }else{
                        goodsParam.setGoodsprice(product_info_price.getText().toString().replace("￥", ""));
                    }
                    goodsParam.setGoodsnum(buycount.getText().toString());
                    goodsParam.setDikouquan(goodsDetailEntity.getDaijinquan());
                    // In single-option mode the option lives in the first nested GoodsProperty of
                    // entry pos1 and goes into property1. In two-level mode property1 is the
                    // first-level name and id, and property2 comes from nested entry pos2. With
                    // propertySize 0 no property is set.
                    if(propertySize==1){
                        goodsParam.setProperty1(goodsPropertyEntityList.get(pos1).getGoodsPropertyList().get(0).getProperty2Name());
                        goodsParam.setProperty1Id(goodsPropertyEntityList.get(pos1).getGoodsPropertyList().get(0).getProperty2Id());
                    }else if(propertySize==2){
                        goodsParam.setProperty1(goodsPropertyEntityList.get(pos1).getProperty1Name());
                        goodsParam.setProperty1Id(goodsPropertyEntityList.get(pos1).getProperty1Id());

                        goodsParam.setProperty2(goodsPropertyEntityList.get(pos1).getGoodsPropertyList().get(pos2).getProperty2Name());
                        goodsParam.setProperty2Id(goodsPropertyEntityList.get(pos1).getGoodsPropertyList().get(pos2).getProperty2Id());
                    }
                    _list.add(goodsParam);
                    param.setGoodsParamEntity(_list);

                    // isPayDirect marks this bundle as a direct purchase. The same bundle is
                    // passed to login, and onActivityResult later reads "param" from the returned
                    // extras.
                    Bundle b = new Bundle();
                    b.putBoolean("isPayDirect", true);
                    b.putSerializable("param", param);

                    // Stock is checked before login, so an item with count 0 never leads to the
                    // login screen.
                    if(Integer.parseInt(buycount.getText().toString()) <= 0){
                        UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "用户选择的商品已缺货，请选择其它商品。");
                    }else if(Utils.isLogin()){
                        Intent in = new Intent(getContext(), DeliverySelected.class);
                        in.putExtras(b);
                        startActivity(in);
                    }else{
                        Intent in_login = new Intent(getContext(), ActivityLogin.class);
                        in_login.putExtras(b);
                        // 65280 is matched in onActivityResult to resume the purchase after login.
                        startActivityForResult(in_login, 65280);
                    }
                }
            });

            // Builds the share text only when a product is loaded. The market price is formatted
            // with formatFloat2dot, while the sale price is appended as stored. Any exception is
            // swallowed, so a failure makes the tap do nothing.
            share.setOnClickListener(new View.OnClickListener() {       //分享好友
                @Override
                public void onClick(View v) {
                    tracert.append(",").append("BU05P05-04");
                    if(goodsDetailEntity != null){
                        // sb is a shared inherited buffer. It is replaced on each tap so text from
                        // an earlier tap is not repeated.
                        sb = new StringBuffer();
                        try {
                            sb.append("【E点生活】").append(goodsDetailEntity.getGoodsName());
                            sb.append("  市场价￥：").append(UtilsEdsh.formatFloat2dot(goodsDetailEntity.getMarketPrice()));
                            sb.append("  销售价￥：").append(goodsDetailEntity.getGoodsPrice());
                            sb.append("  @e点生活手机软件");
                            doShareInfoForDetail(sb.toString());
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // Checks getCanCreditPay first, then login. A logged-out user is sent to login with
            // request 65282, and getCreditPayInfo runs once that returns RESULT_OK.
            idcardBtn.setOnClickListener(new View.OnClickListener() {   //信用卡分期
                @Override
                public void onClick(View view) {
                    tracert.append(",").append("BU05P05-09");
                    if(goodsDetailEntity.getCanCreditPay()){
                        if(Utils.isLogin()){
                            getCreditPayInfo();
                        }else{
                            Intent in_login = new Intent(getContext(), ActivityLogin.class);
                            startActivityForResult(in_login, 65282);
                        }
                    }else{
                        UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "此商品不支持信用卡分期");
                    }
                }
            });

            // Adds the current choice to the cart. The option id passed is the nested
            // GoodsProperty id for the chosen entry, or an empty string for goods without options.
            // The cart-screen Intent is handed to addOrderToCart.
            cartBtn.setOnClickListener(new View.OnClickListener() {     //添加到购物车
                @Override
                public void onClick(View view) {
                    tracert.append(",").append("BU05P05-10");
                    if(Integer.parseInt(buycount.getText().toString()) <= 0){
                        UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "用户选择的商品已缺货，请选择其它商品。");
                    }else if(Utils.isLogin()){
                        in = new Intent(getContext(), ActivityShoppingCart.class);
                        // Single-option mode reads nested index 0 of entry pos1, and two-level
                        // mode reads nested index pos2.
                        if(propertySize==1){
                            addOrderToCart(goodsDetailEntity.getGoodsId(),
                                    buycount.getText().toString(),
                                    goodsPropertyEntityList.get(pos1).getGoodsPropertyList().get(0).getProperty2Id(),
                                    in);
                        }else if(propertySize==2){
                            addOrderToCart(goodsDetailEntity.getGoodsId(),
                                    buycount.getText().toString(),
                                    goodsPropertyEntityList.get(pos1).getGoodsPropertyList().get(pos2).getProperty2Id(),
                                    in);
                        }else{
                            addOrderToCart(goodsDetailEntity.getGoodsId(),
                                    buycount.getText().toString(),
                                    "",
                                    in);
                        }
                    }else{
                        in = new Intent(getContext(), ActivityLogin.class);
                        // Logged-out users log in first. Request 65281 repeats this cart call in
                        // onActivityResult.
                        startActivityForResult(in, 65281);
                    }
                }
            });
        }else{
            // Reached when the bundle held no product. This dialog helper receives the Activity
            // rather than a Context.
            UtilsEdsh.showTipDialogRtn(getActivity(), getString(R.string.errtips), "用户查询商品不存在...");
        }
    }

    /**
     * Shows a progress dialog and requests credit-pay info on a background thread. Back on the
     * main thread it opens ActivityCreditAbstract on return code 0. Codes -105 and -106 go to
     * doSessionTimeout, and any other failure shows an error dialog.
     */
    public void getCreditPayInfo(){

        // Kept final so the posted Runnable can dismiss it. It is dismissed before any result
        // handling, including failures.
        final Dialog progressDialog = ProgressDialog.show(getContext(),
                getString(R.string.progress_view_title), "正在查询商城支持的信用卡信息...");
        // Created on the calling thread, so runnable later runs on that thread's Looper. The
        // callers here are a click handler and onActivityResult, which run on the main thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                progressDialog.dismiss();
                Utils.println("response=" + (response == null ? "null" : response));
                // A null or empty reply counts as a failed connection and is reported with the
                // connfailed string.
                if(response != null && !response.equals("")) {
                    // A null parse result is reported as a network error. A non-null CreditPay
                    // with a non-zero code is treated as an error reply.
                    CreditPay creditPay = AndroidXmlParser.parseCreditPay(response);
                    if (creditPay != null) {
                        if(creditPay.getRtnCode() == 0){
                            in = new Intent(getContext(), ActivityCreditAbstract.class);
                            Bundle b = new Bundle();
                            // The price passed here is the base goods price from the entity, not
                            // the option-adjusted text shown on screen. The quantity is the
                            // stepper's current text.
                            CreditPayParamEntity param = new CreditPayParamEntity();
                            param.setGoodsid(goodsDetailEntity.getGoodsId());
                            param.setGoodsname(goodsDetailEntity.getGoodsName());
                            param.setGoodsprice(goodsDetailEntity.getGoodsPrice());
                            param.setGoodsnum(buycount.getText().toString());

                            b.putSerializable("param", param);
                            b.putSerializable("creditpay", creditPay);
                            // The base price is also passed on its own, next to the param entity.
                            b.putString("goodsPrice", goodsDetailEntity.getGoodsPrice());
                            in.putExtras(b);
                            startActivity(in);
                        }else {
                            // 会话失效
                            if(creditPay.getRtnCode() == -105 ||
                                    creditPay.getRtnCode() == -106){
                                doSessionTimeout();
                            }else{
                                Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络连接错误");
                            }
                        }
                    } else {
                        Utils.showTipDialog(getContext(), getString(R.string.errtips), "网络连接错误");
                    }
                }else{
                    Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
                }
            }
        };
        // Only the network call runs off the main thread. The reply is handed over through the
        // shared response field, which runnable reads after handler.post.
        new Thread() {
            public void run() {
                // 网络访问
                INetEdsh novate = (INetEdsh) NetFactory.create("INetEdsh");
                // NetFactory.create looks the service up by a name string, and the result is cast
                // to INetEdsh.
                response = novate.reqCreditPayInfo(getContext());
                handler.post(runnable);
            }
        }.start();
    }

    /**
     * Both accessors return this activity. The anonymous listeners call getContext() to reach it.
     */
    @Override
    protected Activity getActivity() {
        return GoodsDetail.this;
    }

    @Override
    protected Context getContext() {
        return GoodsDetail.this;
    }

    /**
     * Shows the intro tab. It resets the name, market price and, for goods without properties, the
     * base price, highlights the intro button, and hides the other two panels.
     */
    private void introShow(){
        product_info_name.setText(goodsDetailEntity.getGoodsName());
        product_info_marketprice.setText("￥"+UtilsEdsh.formatFloat2dot(goodsDetailEntity.getMarketPrice()));
        // The base price is written only while no property selection has set its own price.
        if(propertySize == 0){
            product_info_price.setText(Html.fromHtml(
                    "<font color='red'>￥"+UtilsEdsh.formatFloat2dot(goodsDetailEntity.getGoodsPrice())+"</font>"));
        }

        introBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_intro_btns);
        detailBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_desc_btn);
        reviewBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_review_btn);

        // The credit-instalment badge is shown only for goods that allow credit pay, the same flag
        // the credit button's listener checks.
        if(goodsDetailEntity.getCanCreditPay()){
            idcard_image.setVisibility(View.VISIBLE);
        }else{
            idcard_image.setVisibility(View.GONE);
        }

        layout_intro.setVisibility(View.VISIBLE);
        layout_detail.setVisibility(View.GONE);
        layout_review.setVisibility(View.GONE);
    }

    /**
     * Shows the description as plain text in the detail panel and selects the detail tab.
     */
    private void detailShow(String goodsDesc){
        product_info_detail.setText(goodsDesc);

        introBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_intro_btn);
        detailBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_desc_btns);
        reviewBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_review_btn);

        layout_intro.setVisibility(View.GONE);
        layout_detail.setVisibility(View.VISIBLE);
        layout_review.setVisibility(View.GONE);
    }

    /**
     * Starts the review fetch and switches panels at once. When a fetch is needed, the slots are
     * filled later, after the reply arrives.
     */
    private void reviewShow(String goodsId){
        getGoodsComment(goodsId);

        introBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_intro_btn);
        detailBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_desc_btn);
        reviewBtn.setBackgroundResource(R.drawable.zenrodor_v3_product_info_review_btns);

        layout_intro.setVisibility(View.GONE);
        layout_detail.setVisibility(View.GONE);
        layout_review.setVisibility(View.VISIBLE);
    }

    /**
     * Resumes the action that needed login: 65280 continues a purchase, 65281 an add-to-cart and
     * 65282 the credit-pay lookup. Any other request code, or a result other than RESULT_OK, does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //立即购买登录回调
        if(requestCode == 65280){
            if(resultCode == Activity.RESULT_OK){
                // data must be non-null here. Its extras are expected to carry the "param" entity
                // built in the buy listener.
                Bundle b = data.getExtras();
                PayParamEntity param = (PayParamEntity) b.getSerializable("param");
                if(param != null){
                    List<GoodsParamEntity> _list = param.getGoodsParamEntity();
                    GoodsParamEntity goodsParam = null;
                    // Prices are rewritten from the screen because the user type is checked again
                    // after login. For example, a user who now has type 1 gets the VIP price text.
                    for(int i = 0; _list != null && i < _list.size(); i++){
                        goodsParam = _list.get(i);
                        if(goodsParam != null){
                            if(Utils.getUserEntity().getUserType() == 1){
                                goodsParam.setGoodsprice(product_info_vip.getText().toString().replace("￥", ""));
                            }else{
                                goodsParam.setGoodsprice(product_info_price.getText().toString().replace("￥", ""));
                            }
                        }
                    }
                }
                // The same extras bundle goes on to DeliverySelected. When "param" is missing, the
                // bundle is forwarded as it came.
                Intent in = new Intent(getContext(), DeliverySelected.class);
                in.putExtras(b);
                startActivity(in);
            }
        //购物车
        }else if(requestCode == 65281){
            // Same option-id choice as the cart button, now that the user is logged in.
            if(resultCode == Activity.RESULT_OK){
                in = new Intent(getContext(), ActivityShoppingCart.class);
                if(propertySize==1){
                    addOrderToCart(goodsDetailEntity.getGoodsId(),
                            buycount.getText().toString(),
                            goodsPropertyEntityList.get(pos1).getGoodsPropertyList().get(0).getProperty2Id(),
                            in);
                }else if(propertySize==2){
                    addOrderToCart(goodsDetailEntity.getGoodsId(),
                            buycount.getText().toString(),
                            goodsPropertyEntityList.get(pos1).getGoodsPropertyList().get(pos2).getProperty2Id(),
                            in);
                }else{
                    addOrderToCart(goodsDetailEntity.getGoodsId(),
                            buycount.getText().toString(),
                            "",
                            in);
                }
            }
        //信用分期
        }else if(requestCode == 65282){
            // Login succeeded, so the credit lookup is repeated.
            if(resultCode == Activity.RESULT_OK){
                getCreditPayInfo();
            }
        }
    }

    /**
     * Loads reviews for goodsId once, caches the parsed reply in commentInfo and fills the review
     * slots. Later calls skip the network and the dialog and redraw from the cache.
     */
    public void getGoodsComment(final String goodsId){
        if(commentInfo == null){
            // Progress dialog without a title. It is dismissed as the first step of runnable.
            final Dialog progressDialog = ProgressDialog.show(getContext(),
                    null, "正在查询...");
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                    try {
                        Utils.println("response=" + (response == null ? "null" : response));
                        // The parsed reply is cached even when its return code is non-zero. A
                        // later call then redraws from it rather than asking again.
                        commentInfo = AndroidXmlParser.parseCommentResponse(response);
                        if(commentInfo != null){
                            if(commentInfo.getRtnCode() == 0){
                                CommentEntity entity = null;
                                List<CommentEntity> _list = commentInfo.getCommentList();
                                // Math.min caps the switch value at 5, and each case falls through
                                // to the lower ones. For example, three comments enter case 3 and
                                // fill slots 3, 2 and 1 from indexes 2, 1 and 0.
                                if(_list != null && _list.size() > 0){
                                    // 最多显示5条，依次向下填充
                                    switch(Math.min(5, _list.size())){
                                        // Each slot has its own try block. A bad entry, such as a
                                        // null CommentEntity, leaves its slot hidden while the
                                        // lower slots are still filled.
                                        case 5:
                                            try {
                                                entity = _list.get(4);
                                                review_msg5.setText(entity.getCmContent());
                                                review_user5.setText("评论用户ID：" + entity.getUserId());
                                                layout_review5.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                            }
                                        case 4:
                                            try {
                                                entity = _list.get(3);
                                                review_msg4.setText(entity.getCmContent());
                                                review_user4.setText("评论用户ID：" + entity.getUserId());
                                                layout_review4.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                            }
                                        case 3:
                                            try {
                                                entity = _list.get(2);
                                                review_msg3.setText(entity.getCmContent());
                                                review_user3.setText("评论用户ID：" + entity.getUserId());
                                                layout_review3.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                            }
                                        case 2:
                                            try {
                                                entity = _list.get(1);
                                                review_msg2.setText(entity.getCmContent());
                                                review_user2.setText("评论用户ID：" + entity.getUserId());
                                                layout_review2.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                            }
                                        case 1:
                                            try {
                                                entity = _list.get(0);
                                                review_msg1.setText(entity.getCmContent());
                                                review_user1.setText("评论用户ID：" + entity.getUserId());
                                                layout_review1.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                            }
                                            // Only case 1 ends with break, which lets every higher
                                            // case fall through to it.
                                            break;
                                        default:
                                            layout_reviewnull.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }else{
                                    // A null or empty list, a non-zero code and a null parse all
                                    // show the no-review layout and leave the slots untouched.
                                    layout_reviewnull.setVisibility(View.VISIBLE);
                                }
                            }else{
                                layout_reviewnull.setVisibility(View.VISIBLE);
                            }
                        }else{
                            layout_reviewnull.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any other failure inside the callback ends in a failure tip. The dialog
                        // is already dismissed by then.
                        e.printStackTrace();
                        UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "查询失败");
                    }
                }
            };
            new Thread() {
                public void run() {
                    // 网络访问
                    INetEdsh novate = (INetEdsh) NetFactory.create("INetEdsh");
                    // Runs on the background thread. goodsId is final so the thread can capture
                    // it.
                    response = novate.reqUserComment(getContext(), goodsId, "5", "1");
                    handler.post(runnable);
                }
            }.start();
        }else{
            // Cached path: the same fill rule as the callback, with no network call or dialog.
            CommentEntity entity = null;
            List<CommentEntity> _list = commentInfo.getCommentList();
            if(_list != null && _list.size() > 0){
                // For example, seven cached comments give min 5, which fills all five slots from
                // indexes 4 down to 0.
                switch(Math.min(5, _list.size())){
                    case 5:
                        try {
                            entity = _list.get(4);
                            review_msg5.setText(entity.getCmContent());
                            review_user5.setText("评论用户ID：" + entity.getUserId());
                            layout_review5.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    case 4:
                        try {
                            entity = _list.get(3);
                            review_msg4.setText(entity.getCmContent());
                            review_user4.setText("评论用户ID：" + entity.getUserId());
                            layout_review4.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    case 3:
                        try {
                            entity = _list.get(2);
                            review_msg3.setText(entity.getCmContent());
                            review_user3.setText("评论用户ID：" + entity.getUserId());
                            layout_review3.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    case 2:
                        try {
                            entity = _list.get(1);
                            review_msg2.setText(entity.getCmContent());
                            review_user2.setText("评论用户ID：" + entity.getUserId());
                            layout_review2.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    case 1:
                        try {
                            entity = _list.get(0);
                            review_msg1.setText(entity.getCmContent());
                            review_user1.setText("评论用户ID：" + entity.getUserId());
                            layout_review1.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        layout_reviewnull.setVisibility(View.VISIBLE);
                        break;
                }
            }else{
                layout_reviewnull.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Feeds the product's detail image URLs into the gallery and opens the large-picture screen on
     * any item tap.
     */
    private void initGallery(final GoodsDetailEntity goodsDetailEntity){
        // A fresh lookup of the same id as the gallery field. Only this local reference is
        // configured.
        GalleryEx gallery = (GalleryEx)findViewById(R.id.gallery);
        // A null list is allowed, because ImageAdapter then reports zero items.
        final List<String> urlList = goodsDetailEntity.getDetailImgUrl();
        gallery.setSpacing(5);
        gallery.setAdapter(new ImageAdapter(GoodsDetail.this, urlList));
        // Items other than the selected one are drawn at 30% opacity.
        gallery.setUnselectedAlpha(0.3f);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tracert.append(",").append("BU05P05-05");
                in = new Intent(getContext(), ActivityProductLargePic.class);
                // Replaces the inherited bundle with a new one. Later reads of bundle in this
                // activity see this one, not the original extras.
                bundle = new Bundle();

                // The whole entity goes under "imgList". The tapped position is not passed.
                bundle.putSerializable("imgList", goodsDetailEntity);

                in.putExtras(bundle);
                startActivity(in);
            }
        });
    }

    /**
     * Decides the option mode and draws the initial choice. With options it selects entry 0, plus
     * nested entry 0 in two-level mode, which also sets prices and stock. Without options it hides
     * the option area and sets the VIP price and stock from the entity.
     */
    private void initProperties(GoodsDetailEntity goodsDetailEntity){
        if(goodsPropertyEntityList != null && goodsPropertyEntityList.size() > 0){     //商品含有属性
            // Seeds the second-level list from entry 0. property2Show reads its first label before
            // switching lists.
            goodsPropertyList = goodsPropertyEntityList.get(0).getGoodsPropertyList();
            //初始化事件
            initProperty1Event();
            // A null property1Id on entry 0 means single-option mode. Only entry 0 is checked. The
            // mode also needs a non-empty nested list; otherwise propertySize stays 0 and the
            // option area stays visible.
            if(goodsPropertyEntityList.get(0).getProperty1Id() == null){//属性1个
                if(goodsPropertyList != null && goodsPropertyList.size() > 0){
                    propertySize = 1;
                    property1Show(0);
                }
            }else{//属性2个
                // In two-level mode, property1Show draws the first row with a provisional price
                // taken from nested entry 0. property2Show(0, 0) then draws the second row and
                // sets the price and stock for that pair, and the second-level listeners are
                // installed afterwards.
                propertySize = 2;
                property1Show(0);
                property2Show(0, 0);

                //初始化事件
                initProperty2Event();
            }
        }else{      //无属性
            layout_property.setVisibility(View.GONE);

            // A null or empty VIP price hides the VIP row. Otherwise the value must parse as a
            // double.
            if (goodsDetailEntity.getVipPrice() == null || goodsDetailEntity.getVipPrice().equals("")) {
                layout_vip.setVisibility(View.GONE);
            } else {
                product_info_vip.setText(Html.fromHtml(
                        "<font color='red'>￥" + UtilsEdsh.formatFloat2dot(Double.parseDouble(goodsDetailEntity.getVipPrice())) + "</font>"));
            }

            // getGoodsNumber is the stock of the whole product and must be an integer string.
            setEnCountComponent(goodsDetailEntity.getGoodsNumber());
        }
    }

    /**
     * Redraws the first-level row with button pos selected. In single-option mode it also sets
     * prices and stock for that entry. In two-level mode the price set here is provisional, and
     * callers follow with property2Show.
     */
    private void property1Show(int pos){
        pos1 = pos;
        if(goodsPropertyEntityList != null && goodsPropertyEntityList.size() > 0){
            // All ten buttons are reset to the unselected background first, so only the one
            // matching pos ends up selected.
            property1_9.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_8.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_7.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_6.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_5.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_4.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_3.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_2.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_1.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
            property1_0.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);

            // Single-option mode hides the second row and labels the first with getName2 of entry
            // 0's first nested item.
            if(propertySize == 1){
                layout_property2.setVisibility(View.GONE);

                propertyFirst.setText(goodsPropertyEntityList.get(0).getGoodsPropertyList().get(0).getName2()+"：");

                // Fall-through: a list of size n enters case n and makes buttons n-1 down to 0
                // visible, so size 3 shows property1_2, property1_1 and property1_0. Sizes above
                // ten match no case, so no button is drawn. Buttons are made visible here but
                // never hidden.
                switch(goodsPropertyEntityList.size()){
                    case 10:
                        property1_9.setVisibility(View.VISIBLE);
                        property1_9.setText(goodsPropertyEntityList.get(9).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 9){
                            property1_9.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 9:
                        property1_8.setVisibility(View.VISIBLE);
                        property1_8.setText(goodsPropertyEntityList.get(8).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 8){
                            property1_8.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 8:
                        property1_7.setVisibility(View.VISIBLE);
                        property1_7.setText(goodsPropertyEntityList.get(7).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 7){
                            property1_7.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 7:
                        property1_6.setVisibility(View.VISIBLE);
                        property1_6.setText(goodsPropertyEntityList.get(6).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 6){
                            property1_6.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 6:
                        property1_5.setVisibility(View.VISIBLE);
                        property1_5.setText(goodsPropertyEntityList.get(5).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 5){
                            property1_5.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 5:
                        property1_4.setVisibility(View.VISIBLE);
                        property1_4.setText(goodsPropertyEntityList.get(4).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 4){
                            property1_4.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 4:
                        property1_3.setVisibility(View.VISIBLE);
                        property1_3.setText(goodsPropertyEntityList.get(3).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 3){
                            property1_3.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 3:
                        property1_2.setVisibility(View.VISIBLE);
                        property1_2.setText(goodsPropertyEntityList.get(2).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 2){
                            property1_2.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 2:
                        property1_1.setVisibility(View.VISIBLE);
                        property1_1.setText(goodsPropertyEntityList.get(1).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 1){
                            property1_1.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 1:
                        property1_0.setVisibility(View.VISIBLE);
                        property1_0.setText(goodsPropertyEntityList.get(0).getGoodsPropertyList().get(0).getProperty2Name());
                        if(pos == 0){
                            property1_0.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                        // The only break, which ends the fall-through after button 0.
                        break;
                }

                // The price is the base price plus the entry's extra, both parsed as doubles. For
                // example, goods price "99.5" and extra "10" give 109.5 before formatFloat2dot.
                // Both strings must parse.
                product_info_price.setText(Html.fromHtml(
                        "<font color='red'>￥" + UtilsEdsh.formatFloat2dot(
                                Double.parseDouble(goodsDetailEntity.getGoodsPrice()) +
                                        Double.parseDouble(goodsPropertyEntityList.get(pos).getGoodsPropertyList().get(0).getProperty2IncreasePrice())) + "</font>"));

                // The VIP price gets the same extra added, so VIP "89.5" plus "10" gives 99.5.
                if(goodsDetailEntity.getVipPrice() == null || goodsDetailEntity.getVipPrice().equals("")){
                    layout_vip.setVisibility(View.GONE);
                }else{
                    product_info_vip.setText(Html.fromHtml(
                            "<font color='red'>￥"+ UtilsEdsh.formatFloat2dot(
                                    Double.parseDouble(goodsDetailEntity.getVipPrice()) +
                                            Double.parseDouble(goodsPropertyEntityList.get(pos).getGoodsPropertyList().get(0).getProperty2IncreasePrice())) + "</font>"));
                }
                // The stock of the chosen entry bounds the stepper and resets the count.
                setEnCountComponent(
                        goodsPropertyEntityList.get(pos).getGoodsPropertyList().get(0).getProperty2Total());
            }else if(propertySize == 2){
                // Two-level mode labels the row with getName1 of entry 0 and uses each entry's
                // property1Name as its button text.
                int index = goodsPropertyEntityList.size();
                if(index > 0){
                    propertyFirst.setText(goodsPropertyEntityList.get(0).getName1()+"：");
                }

                // Same fall-through as the single-option switch, keyed on the entry count.
                switch(index){
                    case 10:
                        property1_9.setVisibility(View.VISIBLE);
                        property1_9.setText(goodsPropertyEntityList.get(9).getProperty1Name());
                        if(pos == 9){
                            property1_9.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 9:
                        property1_8.setVisibility(View.VISIBLE);
                        property1_8.setText(goodsPropertyEntityList.get(8).getProperty1Name());
                        if(pos == 8){
                            property1_8.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 8:
                        property1_7.setVisibility(View.VISIBLE);
                        property1_7.setText(goodsPropertyEntityList.get(7).getProperty1Name());
                        if(pos == 7){
                            property1_7.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 7:
                        property1_6.setVisibility(View.VISIBLE);
                        property1_6.setText(goodsPropertyEntityList.get(6).getProperty1Name());
                        if(pos == 6){
                            property1_6.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 6:
                        property1_5.setVisibility(View.VISIBLE);
                        property1_5.setText(goodsPropertyEntityList.get(5).getProperty1Name());
                        if(pos == 5){
                            property1_5.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 5:
                        property1_4.setVisibility(View.VISIBLE);
                        property1_4.setText(goodsPropertyEntityList.get(4).getProperty1Name());
                        if(pos == 4){
                            property1_4.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 4:
                        property1_3.setVisibility(View.VISIBLE);
                        property1_3.setText(goodsPropertyEntityList.get(3).getProperty1Name());
                        if(pos == 3){
                            property1_3.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 3:
                        property1_2.setVisibility(View.VISIBLE);
                        property1_2.setText(goodsPropertyEntityList.get(2).getProperty1Name());
                        if(pos == 2){
                            property1_2.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 2:
                        property1_1.setVisibility(View.VISIBLE);
                        property1_1.setText(goodsPropertyEntityList.get(1).getProperty1Name());
                        if(pos == 1){
                            property1_1.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 1:
                        property1_0.setVisibility(View.VISIBLE);
                        property1_0.setText(goodsPropertyEntityList.get(0).getProperty1Name());
                        if(pos == 0){
                            property1_0.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                        break;
                }

                // Uses nested entry 0 of the current goodsPropertyList. In two-level mode each
                // caller follows with property2Show, which rewrites both prices and the stock for
                // the chosen pair.
                product_info_price.setText(Html.fromHtml(
                        "<font color='red'>￥" + UtilsEdsh.formatFloat2dot(
                                Double.parseDouble(goodsDetailEntity.getGoodsPrice()) +
                                        Double.parseDouble(goodsPropertyList.get(0).getProperty2IncreasePrice())) + "</font>"));

                if(goodsDetailEntity.getVipPrice() == null || goodsDetailEntity.getVipPrice().equals("")){
                    layout_vip.setVisibility(View.GONE);
                }else{
                    product_info_vip.setText(Html.fromHtml(
                            "<font color='red'>￥"+ UtilsEdsh.formatFloat2dot(
                                    Double.parseDouble(goodsDetailEntity.getVipPrice()) +
                                            Double.parseDouble(goodsPropertyList.get(0).getProperty2IncreasePrice())) + "</font>"));
                }
                // Stock of nested entry 0 of entry pos. property2Show replaces it right after.
                setEnCountComponent(
                        goodsPropertyEntityList.get(pos).getGoodsPropertyList().get(0).getProperty2Total());
            }
        }
    }

    /**
     * Stores both indexes and rebuilds the second-level row for first-level entry property1Pos,
     * with button property2Pos selected. It also sets both prices and the stepper stock from that
     * nested entry. It does nothing outside two-level mode.
     */
    private void property2Show(int property1Pos, int property2Pos){
        pos1 = property1Pos;
        pos2 = property2Pos;
        if(goodsPropertyEntityList != null && goodsPropertyEntityList.size() > 0){
            if(propertySize == 2){
                // Unlike the first row, all second-level buttons are hidden first, because each
                // first-level entry can have a different number of choices. Going from four
                // choices to two, for example, must hide buttons 2 and 3.
                property2_9.setVisibility(View.GONE);
                property2_8.setVisibility(View.GONE);
                property2_7.setVisibility(View.GONE);
                property2_6.setVisibility(View.GONE);
                property2_5.setVisibility(View.GONE);
                property2_4.setVisibility(View.GONE);
                property2_3.setVisibility(View.GONE);
                property2_2.setVisibility(View.GONE);
                property2_1.setVisibility(View.GONE);
                property2_0.setVisibility(View.GONE);

                property2_9.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_8.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_7.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_6.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_5.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_4.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_3.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_2.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_1.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);
                property2_0.setBackgroundResource(R.drawable.zenrodor_v3_unselect_btn_bg);

                // The label is read before goodsPropertyList is swapped on the next line, so it
                // comes from entry 0 of the list shown until now.
                propertySecond.setText(goodsPropertyList.get(0).getName2()+"：");
                goodsPropertyList = goodsPropertyEntityList.get(property1Pos).getGoodsPropertyList();    //每次选中属性1，修改第二属性列表

                // Same fall-through as in property1Show. A nested list of 2 shows property2_1 and
                // property2_0, and a size above ten matches no case.
                switch(goodsPropertyList.size()){
                    case 10:
                        property2_9.setVisibility(View.VISIBLE);
                        property2_9.setText(goodsPropertyList.get(9).getProperty2Name());
                        if(property2Pos == 9){
                            property2_9.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 9:
                        property2_8.setVisibility(View.VISIBLE);
                        property2_8.setText(goodsPropertyList.get(8).getProperty2Name());
                        if(property2Pos == 8){
                            property2_8.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 8:
                        property2_7.setVisibility(View.VISIBLE);
                        property2_7.setText(goodsPropertyList.get(7).getProperty2Name());
                        if(property2Pos == 7){
                            property2_7.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 7:
                        property2_6.setVisibility(View.VISIBLE);
                        property2_6.setText(goodsPropertyList.get(6).getProperty2Name());
                        if(property2Pos == 6){
                            property2_6.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 6:
                        property2_5.setVisibility(View.VISIBLE);
                        property2_5.setText(goodsPropertyList.get(5).getProperty2Name());
                        if(property2Pos == 5){
                            property2_5.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 5:
                        property2_4.setVisibility(View.VISIBLE);
                        property2_4.setText(goodsPropertyList.get(4).getProperty2Name());
                        if(property2Pos == 4){
                            property2_4.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 4:
                        property2_3.setVisibility(View.VISIBLE);
                        property2_3.setText(goodsPropertyList.get(3).getProperty2Name());
                        if(property2Pos == 3){
                            property2_3.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 3:
                        property2_2.setVisibility(View.VISIBLE);
                        property2_2.setText(goodsPropertyList.get(2).getProperty2Name());
                        if(property2Pos == 2){
                            property2_2.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 2:
                        property2_1.setVisibility(View.VISIBLE);
                        property2_1.setText(goodsPropertyList.get(1).getProperty2Name());
                        if(property2Pos == 1){
                            property2_1.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                    case 1:
                        property2_0.setVisibility(View.VISIBLE);
                        property2_0.setText(goodsPropertyList.get(0).getProperty2Name());
                        if(property2Pos == 0){
                            property2_0.setBackgroundResource(R.drawable.zenrodor_v3_select_btn_bg);
                        }
                        break;
                }

                // The price is the base price plus the extra of the chosen nested entry. For
                // example, base "99.5" and extra "5" give 104.5 before formatting.
                product_info_price.setText(Html.fromHtml(
                        "<font color='red'>￥" + UtilsEdsh.formatFloat2dot(
                                Double.parseDouble(goodsDetailEntity.getGoodsPrice()) +
                                        Double.parseDouble(goodsPropertyList.get(property2Pos).getProperty2IncreasePrice())) + "</font>"));

                // The VIP row follows the same null-or-empty rule as in the other modes, with the
                // same nested extra added.
                if(goodsDetailEntity.getVipPrice() == null || goodsDetailEntity.getVipPrice().equals("")){
                    layout_vip.setVisibility(View.GONE);
                }else{
                    product_info_vip.setText(Html.fromHtml(
                            "<font color='red'>￥" + UtilsEdsh.formatFloat2dot(
                                    Double.parseDouble(goodsDetailEntity.getVipPrice()) +
                                            Double.parseDouble(
                                                    goodsPropertyList.get(property2Pos).getProperty2IncreasePrice())) + "</font>"));
                }
                // Stock of the chosen pair. Its string must parse as an integer.
                setEnCountComponent(
                        goodsPropertyEntityList.get(property1Pos).getGoodsPropertyList().get(property2Pos).getProperty2Total());
            }
        }
    }

    /**
     * Ties button i to entry i. Re-tapping the current choice does nothing. A new first-level
     * choice resets the second level to index 0 in two-level mode.
     */
    private void initProperty1Event(){
        property1_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard skips the redraw and the stock reset when the button is already
                // selected, so the chosen quantity is kept.
                if (pos1 != 0) {
                    property1Show(0);
                    if(propertySize == 2){
                        // The second-level index is reset to 0 because the new entry's nested list
                        // may be shorter than the old pos2.
                        property2Show(0, 0);
                    }
                }
            }
        });
        property1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 1) {
                    property1Show(1);
                    if(propertySize == 2){
                        property2Show(1, 0);
                    }
                }
            }
        });
        property1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 2) {
                    property1Show(2);
                    if(propertySize == 2){
                        property2Show(2, 0);
                    }
                }
            }
        });
        property1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 3) {
                    property1Show(3);
                    if(propertySize == 2){
                        property2Show(3, 0);
                    }
                }
            }
        });
        property1_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 4) {
                    property1Show(4);
                    if(propertySize == 2){
                        property2Show(4, 0);
                    }
                }
            }
        });
        property1_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 5) {
                    property1Show(5);
                    if(propertySize == 2){
                        property2Show(5, 0);
                    }
                }
            }
        });
        property1_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 6) {
                    property1Show(6);
                    if(propertySize == 2){
                        property2Show(6, 0);
                    }
                }
            }
        });
        property1_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 7) {
                    property1Show(7);
                    if(propertySize == 2){
                        property2Show(7, 0);
                    }
                }
            }
        });
        property1_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 8) {
                    property1Show(8);
                    if(propertySize == 2){
                        property2Show(8, 0);
                    }
                }
            }
        });
        property1_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos1 != 9) {
                    property1Show(9);
                    if(propertySize == 2){
                        property2Show(9, 0);
                    }
                }
            }
        });
    }

    /**
     * Second-level buttons keep the current pos1 and change only pos2. Re-tapping the current
     * choice keeps the quantity.
     */
    private void initProperty2Event(){
        property2_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 0) {
                    property2Show(pos1, 0);
                }
            }
        });
        property2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 1) {
                    property2Show(pos1, 1);
                }
            }
        });
        property2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 2) {
                    property2Show(pos1, 2);
                }
            }
        });
        property2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 3) {
                    property2Show(pos1, 3);
                }
            }
        });
        property2_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 4) {
                    property2Show(pos1, 4);
                }
            }
        });
        property2_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 5) {
                    property2Show(pos1, 5);
                }
            }
        });
        property2_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 6) {
                    property2Show(pos1, 6);
                }
            }
        });
        property2_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 7) {
                    property2Show(pos1, 7);
                }
            }
        });
        property2_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 8) {
                    property2Show(pos1, 8);
                }
            }
        });
        property2_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos2 != 9) {
                    property2Show(pos1, 9);
                }
            }
        });
    }

    /**
     * Sets the count to 1, or to 0 when total is 0 or below, and rebinds plus and minus so they
     * work within 1 to total. total must be an integer string. Each call replaces the earlier
     * listeners, so the bound follows the latest choice.
     */
    private void setEnCountComponent(final String total){
        if(Integer.parseInt(total) <= 0){
            buycount.setText("0");
        }else{
            buycount.setText("1");
        }

        // With total "3", taps go from 1 to 2 to 3, and further taps leave 3.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tracert.append(",").append("BU05P05-07");
                try {
                    int count = Integer.parseInt(buycount.getText().toString());
                    // With total 0 the count is 0, and 0 < 0 is false, so plus cannot raise it.
                    if(count < Integer.parseInt(total)){
                        buycount.setText(String.valueOf(count+1));
                    }
                } catch (Exception e) {
                    Utils.println("plus.setOnClickListener exception:");
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tracert.append(",").append("BU05P05-06");
                try {
                    int count = Integer.parseInt(buycount.getText().toString());
                    // Minus stops at 1 and cannot lower a count of 0. For example, 3 goes to 2,
                    // then to 1, and stays at 1.
                    if(count > 1){
                        buycount.setText(String.valueOf(count - 1));
                    }
                } catch (Exception e) {
                    Utils.println("minus.setOnClickListener exception:");
                }
            }
        });
    }

    /**
     * Gallery adapter over image URLs. Each position gets a fixed-size ImageView and starts an
     * ImageLoader download into it.
     */
    class ImageAdapter extends BaseAdapter {

        Context context;
        List<String> url;

        public ImageAdapter(Context context, List<String> url){
            this.context = context;
            this.url = url;
        }

        @Override
        public int getCount() {
            // A null URL list counts as empty.
            return url == null ? 0 : url.size();
        }

        @Override
        public Object getItem(int position) {
            // The position serves as both the item and its id; no URL is returned.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call builds a new view and calls
            // ImageLoader.download again.
            ImageView iv = new ImageView(context);
            iv.setBackgroundResource(R.drawable.zenrodor_v3_image_loadbg);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setPadding(3, 3, 3, 3);
            // 150 by 150 pixels, since these layout params take raw pixel sizes.
            iv.setLayoutParams(new Gallery.LayoutParams(150, 150));

            if(url != null){
                ImageLoader.download(url.get(position), iv);
            }

            return iv;
        }
    }
}
