/*
 * Bank-card top-up screen for the YiLian channel: it collects phone, card, amount, name, ID and
 * city, validates them, can remember them per user id, and submits the recharge in the background.
 * Each network call runs on a new Thread that writes the inherited response field and posts a
 * Runnable through a Handler; the Runnable dismisses the progress dialog and reads that field on
 * the UI thread. Without a login, the form values go to the login screen and come back through
 * onActivityResult to resume the recharge. Importing saved info refreshes the user entity and
 * requires a safe-password check before filling the form.
 */
package com.zenrodor.app.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.ActivitySafePassVerify;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.BaseUserEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 易联充值
 * 
 */
public class ActivityStoreByYiLian extends BasicActivity {

    /**
     * Form inputs; their text is read as strings both for validation and when building the
     * recharge request.
     */
    EditText bankcard, realname, phone, idcard, bankaddress, rechargemoney;

    /**
     * ok validates and submits the form; rtn just finishes the activity.
     */
    ImageButton ok, rtn;

    /**
     * When checked at submit time, the entered values are saved through UserRememberUtils under
     * the current user's uid.
     */
    CheckBox remInfo;

    /**
     * ID document type; its selected position is both stored, as a string, and turned into a
     * two-digit type code for the request.
     */
    Spinner type;

    /**
     * Starts the import flow, which only proceeds when saved info was found for this user.
     */
    ImageButton importinfo = null;

    /**
     * Saved info for the current uid. It is loaded in initContent, created on first save if still
     * null, and reloaded in initComponents after the password check.
     */
    UserRememberUtils.YiLianInfoEntity netBankOnLineInfoEntity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's init() call below relies on the layout already being set, so that
        // findViewById in initVariable can resolve the views.
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.zenrodor_v3_recharge_yilian);

        init();
    }

    @Override
    protected void initVariable() {
        // The five bottom-menu buttons are fields of the parent class and are only looked up here.
        homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
        serviceMenu = (ImageButton) findViewById(R.id.menu_service);
        accountMenu = (ImageButton) findViewById(R.id.menu_account);
        rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
        moreMenu = (ImageButton) findViewById(R.id.menu_more);

        importinfo = (ImageButton) findViewById(R.id.importinfo);// 导入用户信息

        phone = (EditText) findViewById(R.id.phonenumber);// 手机号
        bankcard = (EditText) findViewById(R.id.bankcardnumber);// 银行卡号
        rechargemoney = (EditText) findViewById(R.id.rechargemoney);// 充值金额
        realname = (EditText) findViewById(R.id.realname); // 真实姓名
        idcard = (EditText) findViewById(R.id.idcard); // 证件号码
        bankaddress = (EditText) findViewById(R.id.bankaddress); // 城市

        remInfo = (CheckBox) findViewById(R.id.remInfo);// 记住信息

        ok = (ImageButton) findViewById(R.id.ok);// 充值并继续
        rtn = (ImageButton) findViewById(R.id.rtn);// 返回按钮
        type = (Spinner) findViewById(R.id.type);// 证件类型

    }

    @Override
    protected void initContent() {
        // tracert is an inherited trail of screen and action codes; each step appends a comma and
        // then a code.
        tracert.append(",").append("CH02P01");

        // Loaded once per screen creation, so the import button's null check reflects what was
        // stored for this uid at that moment.
        netBankOnLineInfoEntity = UserRememberUtils.getYiLianNetBankOnLineInfoEntity(getContext(), Utils.getUserEntity()
                .getUid());

        importinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tracert.append(",").append("CH02-01");

                if (netBankOnLineInfoEntity != null) {
                    getUserInfo();
                } else {
                    UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "没有储存的用户信息！");
                }
            }
        });

        // The order of these entries matters. Position 0 is the one checked with the national ID
        // pattern in checkValidate, and the position is what gets stored and sent.
        List<String> list = new ArrayList<String>();

        list.add("身份证");
        list.add("护照");
        list.add("军人证");
        list.add("台胞证");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(adapter);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkValidate(true)) {
                    if (remInfo.isChecked()) {
                        tracert.append(",").append("CH02-02");

                        // The entity is reused when it already exists, so saving overwrites the
                        // previous values for this uid instead of keeping several records.
                        if (netBankOnLineInfoEntity == null) {
                            netBankOnLineInfoEntity = new UserRememberUtils.YiLianInfoEntity();
                        }
                        netBankOnLineInfoEntity.setCardNumber(bankcard.getText().toString());
                        netBankOnLineInfoEntity.setIdCardNumber(idcard.getText().toString());
                        netBankOnLineInfoEntity.setPhoneNumber(phone.getText().toString());
                        netBankOnLineInfoEntity.setRealName(realname.getText().toString());
                        netBankOnLineInfoEntity.setProvince(bankaddress.getText().toString());
                        // The stored type is the spinner position, for example "2" for the third
                        // entry. initComponents parses it back with Integer.parseInt to restore
                        // the selection.
                        netBankOnLineInfoEntity.setType(String.valueOf(type.getSelectedItemPosition()));

                        UserRememberUtils.createYiLianNetBankOnLineInfoEntity(getContext(), netBankOnLineInfoEntity,
                                Utils.getUserEntity().getUid());
                    }

                    tracert.append(",").append("CH02-03");

                    // The type code is the spinner id plus one, prefixed with "0". For example,
                    // position 2 becomes "03". This works only while the list holds fewer than ten
                    // entries.
                    rechargeByYiLian("0" + (type.getSelectedItemId() + 1), phone.getText().toString(), rechargemoney
                            .getText().toString(), bankcard.getText().toString(), realname.getText().toString(), idcard
                            .getText().toString(), bankaddress.getText().toString());
                }
            }
        });

        rtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean checkValidate(boolean showTips) {
        String inputMoney;
        boolean validate = true;

        // Accepts an optional leading 0, then 13, 15 or 18 plus one digit, then eight digits. For
        // example, "13812345678" has 11 digits and passes.
        if (!phone.getText().toString().matches("^0{0,1}(13[0-9]|15[0-9]|18[0-9])[0-9]{8}")) {
            if (showTips) {
                Utils.showTipDialog(getContext(), "提示", "请输入正确的手机号码！");
            }
            validate = false;
        } else if (!bankcard.getText().toString().matches("^[0-9]{12,19}")) {
            if (showTips) {
                Utils.showTipDialog(getContext(), "提示", "请输入正确的银行卡号！");
            }
            validate = false;
        } else if ((inputMoney = rechargemoney.getText().toString()).equals("")
                | !inputMoney.matches("^[0-9]{1,}")) {
            if (showTips) {
                Utils.showTipDialog(getContext(), getString(R.string.checkavailabletitle), "请输入充值金额！");
            }
            validate = false;
        } else if (inputMoney.indexOf(".") > 0) {
            Utils.showTipDialog(this, getString(R.string.checkavailabletitle), "请输入充值金额！");
            return false;
        } else {
            // "0" or "000" pass the digit pattern but parse to 0, so they are rejected here with
            // the greater-than-zero message.
            try {
                if (Double.parseDouble(inputMoney) <= 0) {
                    Utils.showTipDialog(this, getString(R.string.checkavailabletitle), "充值金额必须大于0元");
                    return false;
                }
            } catch (Exception e) {

                Utils.showTipDialog(this, getString(R.string.checkavailabletitle), getString(R.string.Rechargeerr08_alipay_voice));
                return false;
            }

            if (!Utils.isChinese(realname.getText().toString())) {
                if (showTips) {
                    Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的名字！");
                }
                validate = false;
            } else {
                // Selection 0 is the first document type and gets the structured check below.
                // Every other type accepts any run of letters, digits or underscores.
                if (type.getSelectedItemId() == 0) {
                    // The pattern is an 18-character number: a two-digit region code from the
                    // listed set plus four digits, a year starting 19 or 20, four more digits,
                    // then either three digits and x/X or four digits.
                    if (!(idcard.getText().toString()).matches("^((11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65|71|81|82|91)([0-9]{4}))"
                            + "((19|20)([0-9]{2}))([0-9]{4})((([0-9]{3})(x|X))|([0-9]{4}))$")) {

                        if (showTips) {
                            Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的身份证号！");
                        }
                        return false;
                    }
                } else {
                    if (!(idcard.getText().toString()).matches("[a-zA-Z0-9_]{1,}")) {
                        if (showTips) {
                            Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的证件号码！");
                        }
                        return false;
                    }
                }
                // The city must pass Utils.isChinese and be at least two characters long. It is
                // checked after the ID, so an ID error returns before the city is looked at.
                if ((!Utils.isChinese(bankaddress.getText().toString())) || bankaddress.getText().toString().length() < 2) {
                    if (showTips) {
                        Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确的城市名！");
                    }
                    validate = false;
                }
            }
        }

        return validate;
    }

    /**
     * Fetches the logged-in user's profile. On success it copies the profile into the global user
     * entity and asks for the safe password with request code 10011; the form is filled only after
     * that screen returns RESULT_OK.
     */
    public void getUserInfo() {
        final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title), "正在查询...");

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Utils.println("response=" + (response == null ? "null" : response));
                // A null or empty response means the request failed at the network level. That is
                // reported differently from a response that cannot be parsed or carries an error
                // code.
                if ((response != null) && (!response.equals(""))) {
                    BaseUserEntity baseUserEntity = AndroidXmlParser.parseUserInfoResponse(response);
                    if (baseUserEntity != null) {
                        if (baseUserEntity.getRtnCode() == 0) {
                            Utils.getUserEntity().setUid(baseUserEntity.getUid());
                            Utils.getUserEntity().setUserName(baseUserEntity.getUserName());
                            Utils.getUserEntity().setPhoneNum(baseUserEntity.getPhoneNum());
                            Utils.getUserEntity().setEmail(baseUserEntity.getEmail());
                            Utils.getUserEntity().setFullName(baseUserEntity.getRealName());
                            Utils.getUserEntity().setId(baseUserEntity.getRealId());
                            Utils.getUserEntity().setBankName(baseUserEntity.getBankName());
                            Utils.getUserEntity().setBankCardNum(baseUserEntity.getBankNum());
                            Utils.getUserEntity().setBankProvince(baseUserEntity.getBankProvince());
                            Utils.getUserEntity().setBankCity(baseUserEntity.getBankCity());
                            // IsDrawPw is parsed as a number: 1 marks a withdrawal password as
                            // set, 0 as not set. Any other value, or text that is not a number,
                            // leaves the flag unchanged.
                            if (baseUserEntity.getIsDrawPw() != null) {
                                try {
                                    if (Integer.parseInt(baseUserEntity.getIsDrawPw()) == 1) {
                                        Utils.getUserEntity().setHasDrawPassword(true);
                                    } else if (Integer.parseInt(baseUserEntity.getIsDrawPw()) == 0) {
                                        Utils.getUserEntity().setHasDrawPassword(false);
                                    }
                                } catch (Exception e) {
                                    System.out.println("Integer.parseInt(baseUserEntity.getIsDrawPw()) exception");
                                }
                            }

                            Utils.println("Utils.getUserEntity()=" + Utils.getUserEntity());

                            in = new Intent(getContext(), ActivitySafePassVerify.class);
                            startActivityForResult(in, 10011);
                        } else if (baseUserEntity.getRtnCode() == -105 || baseUserEntity.getRtnCode() == -106) {
                            doSessionTimeout();
                        } else {
                            UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "查询失败...");
                        }
                    } else {
                        UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "查询失败...");
                    }

                } else {
                    UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips),
                            getString(R.string.net_connect_error));
                }
            }
        };
        // The request runs off the UI thread. Its result reaches the Runnable only through the
        // shared response field, which is set before handler.post so that it is ready when run()
        // executes.
        new Thread() {
            @Override
            public void run() {
                INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
                response = i.reqBaseUserInfo(getContext());
                handler.post(runnable);
            }
        }.start();
    }

    // 充值
    public void rechargeByYiLian(final String types, final String phone, final String value, final String card,
            final String realname, final String idcard, final String bankaddress) {
        // The recharge is sent only for a logged-in user. Otherwise every argument is packed under
        // fixed keys and the login screen is opened with request code 65280.
        if (Utils.isLogin()) {
            final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),
                    "数据加载中...");
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if ((response != null) && (!response.equals(""))) {
                        try {
                            // Only the text before the first "|" is used, as an integer status.
                            // For example, "0|..." gives 0, the success message. A code not listed
                            // below shows no dialog, and text that is not a number falls to the
                            // catch.
                            int tmp = Integer.parseInt(response.split("\\|")[0]);
                            if (tmp == 0) {

                                // Success here means only that the data was submitted; the user is
                                // told to check the outcome later on the recharge results screen.
                                Utils.showTipDialog(getContext(), "提示",
                                        "充值数据提交成功，请稍后在\"充值>>充值结果\"中查询充值是否成功！");
                            }
                            if (tmp == 1) {
                                Utils.showTipDialog(getContext(), "提示", "充值数据提交失败！");
                            }
                            if (tmp == 11) {
                                Utils.showTipDialog(getContext(), "提示", "易联检查卡号错误！");
                            }
                            if (tmp == 12) {
                                Utils.showTipDialog(getContext(), "提示", "该卡交易时间受限，拒绝交易！");
                            }
                            if (tmp == 13) {
                                Utils.showTipDialog(getContext(), "提示", "黑名单银行卡号！");
                            }
                            if (tmp == 14) {
                                Utils.showTipDialog(getContext(), "提示", "系统不支持的银行卡号，拒绝交易！");
                            }
                            if (tmp == 15) {
                                Utils.showTipDialog(getContext(), "提示", "开户姓名错误！");
                            }
                            if (tmp == 16) {
                                Utils.showTipDialog(getContext(), "提示", "开户证件类型错误！");
                            }
                            if (tmp == 17) {
                                Utils.showTipDialog(getContext(), "提示", "证件号错误！");
                            }
                            if (tmp == 18) {
                                Utils.showTipDialog(getContext(), "提示", "开户行所在省市错误！");
                            }
                            if (tmp == 19) {
                                Utils.showTipDialog(getContext(), "提示", "拒绝支付！");
                            }
                            if (tmp == 98) {
                                Utils.showTipDialog(getContext(), "提示", "连接易联服务器失败！");
                            }
                            if (tmp == 99) {
                                Utils.showTipDialog(getContext(), "提示", "系统错误，请稍后再试！");
                            }
                        } catch (Exception e) {
                            Utils.showTipDialog(getContext(), "提示", "系统错误，请稍后再试！");
                        }
                    } else {
                        Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
                    }
                }
            };

            // As in getUserInfo, the background thread stores the reply in response and then posts
            // the dialog handling back to the thread that created the handler.
            new Thread() {
                @Override
                public void run() {
                    INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
                    response = i.reqRechargeAudio4YiLian(getContext(), phone, value, card, realname, types, idcard,
                            bankaddress);
                    Utils.println("response=" + (response == null ? "null" : response));
                    handler.post(runnable);
                }
            }.start();
        } else {
            Intent in_login = new Intent(getContext(), ActivityLogin.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", types);
            bundle.putString("phone", phone);
            bundle.putString("value", value);
            bundle.putString("card", card);
            bundle.putString("realname", realname);
            bundle.putString("idcard", idcard);
            bundle.putString("bankaddress", bankaddress);
            in_login.putExtras(bundle);

            // 65280 is matched in onActivityResult, which replays this call with the returned
            // values.
            startActivityForResult(in_login, 65280);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, the returned extras are read under the same keys used when
        // opening the login screen, and the recharge is retried. Now that the user is logged in,
        // it goes straight to the network branch.
        if (requestCode == 65280 && resultCode == Activity.RESULT_OK) {
            Utils.println("doSomething=", "running");
            Bundle b = data.getExtras();
            rechargeByYiLian(b.getString("type"), b.getString("phone"), b.getString("value"), b.getString("card"),
                    b.getString("realname"), b.getString("idcard"), b.getString("bankaddress"));
        }

        // 10011 is the safe-password screen opened from getUserInfo. Only a confirmed password
        // fills the form with the saved info.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            initComponents();
        }
    }

    @Override
    protected Context getContext() {
        // Returns this activity itself, so dialogs, adapters and network calls that use getContext
        // are tied to this screen.
        return ActivityStoreByYiLian.this;
    }

    @Override
    protected Activity getActivity() {
        return ActivityStoreByYiLian.this;
    }

    private void initComponents() {
        // The saved info is reloaded rather than reused, because getUserInfo may have just
        // replaced the uid it is keyed on.
        netBankOnLineInfoEntity = UserRememberUtils.getYiLianNetBankOnLineInfoEntity(getContext(), Utils.getUserEntity()
                .getUid());

        System.out.println("netBankOnLineInfoEntity====" + netBankOnLineInfoEntity);

        // The whole block sits in one try: a null entity or a stored type that is not a number
        // stops it at that point, leaving any fields already set filled and the rest as they were.
        try {
            this.bankcard.setText(netBankOnLineInfoEntity.getCardNumber());
            this.realname.setText(netBankOnLineInfoEntity.getRealName());
            this.phone.setText(netBankOnLineInfoEntity.getPhoneNumber());
            this.idcard.setText(netBankOnLineInfoEntity.getIdCardNumber());
            this.bankaddress.setText(netBankOnLineInfoEntity.getProvince());
            this.type.setSelection(Integer.parseInt(netBankOnLineInfoEntity.getType()));
        } catch (Exception e) {
            Utils.println("initComponents() exception...");
        }
    }
}
