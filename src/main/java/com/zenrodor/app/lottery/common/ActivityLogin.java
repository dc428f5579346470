/*
 * Runs the login screen: it checks that both fields are filled, sends the credentials through the
 * INetEdsh network interface on a background thread, and then parses the XML reply back on the UI
 * thread. A success stores the account data in the shared user entity from Utils and can save the
 * credentials for prefilling the next time. responseTmp is the handoff from the worker thread to
 * the runnable posted on the handler, and the destroyed flag stops that runnable once the activity
 * is gone. The success dialog either opens Logo when the screen was launched for a session
 * timeout, or returns a result with the launching intent.
 */
package com.zenrodor.app.lottery.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.Logo;
import com.zenrodor.R;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.model.xmlparse.RegisteLoginCompleteuserResponseObject;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

/**
 * 用户登陆
 * */
public class ActivityLogin extends Activity implements AppConstant {
    Bundle bundle = null;
    Intent prev_in = null;
    /**用户名*/
    EditText username_et = null;
    /**密码*/
    EditText password_et = null;
    CheckBox remUserPass = null;

    ImageButton loginBtn = null;
    ImageButton registerBtn = null;

    /**
     * Written by the worker thread and read by the posted runnable; a null value means the request
     * produced no response.
     */
    String responseTmp = null;
    /**
     * Set in onDestroy so that a reply arriving late does not dismiss dialogs or open new ones on
     * a finished activity.
     */
    private boolean destroyed = false;

    ImageButton help = null;
    ImageButton rtn = null;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIStyle.setFullWindowStyle(this);
        setContentView(R.layout.login_page_layout);

        init();
    }

    @Override protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void init() {
        initContent();
        initMenu();
    }

    private void initContent() {
        // The launching intent is kept so the success dialog can read its session-timeout flag.
        prev_in = getIntent();

        bundle = prev_in.getExtras();
        username_et = (EditText)findViewById(R.id.username_edit);//用户名
        password_et = (EditText)findViewById(R.id.password_edit);//密码
        remUserPass = (CheckBox)findViewById(R.id.rememberuser);
        loginBtn = (ImageButton)findViewById(R.id.login_btn);//登录
        registerBtn = (ImageButton)findViewById(R.id.register_btn);//跳转至注册界面

        //实现记住用户密码功能
        UserRememberUtils.UserInfoEntity userinfo = UserRememberUtils.getRememberedUser(ActivityLogin.this);
        // When remembered credentials exist, both fields are prefilled so the user can log in at
        // once.
        if(userinfo != null) {
            username_et.setText(userinfo.getUsername());
            password_et.setText(userinfo.getPassword());
        }

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The network request starts only when neither field is empty.
                if(checkAvailable()) {
                    doLogin();
                }
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent in = new Intent(ActivityLogin.this, ActivityRegister.class);

                startActivity(in);
            }
        });
    }

    public void initMenu() {
        help = (ImageButton)findViewById(R.id.login_help_btn);
        rtn = (ImageButton)findViewById(R.id.login_rtn_btn);

        Intent in_pre = getIntent();
        Utils.println("bundle:", (in_pre.getExtras() == null ? "null" :
            in_pre.getExtras().toString()));

        help.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent in = new Intent(getContext(), ActivityHelpinfo.class);
                in.putExtra("btncode", MainBasicActivity.BTN_HELP_REGISTER);

                startActivity(in);
            }
        });

        rtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityLogin.this.finish();
            }
        });
    }

    /**
     * RESULT_ID and in are used only on the normal path; the caller passes -1, which equals
     * Activity.RESULT_OK.
     */
    public void showLoginSuccessDialog(Context context, String title, String message,
        final int RESULT_ID, final Intent in) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.buttonok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // When the intent carries session-timeout, Logo is started instead, and this
                // branch neither sets a result nor finishes the activity.
                if(prev_in.getBooleanExtra("session-timeout", false)) {
                    Intent in = new Intent(getContext(), Logo.class);
                    startActivity(in);
                } else {
                    setResult(RESULT_ID, in);
                    finish();
                }
            }
        });
        builder.show();
    }

    public void showLoginfailedDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.buttonok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public Context getContext() {
        return ActivityLogin.this;
    }

    /**
     * The credentials go into the shared user entity first, then a progress dialog shows while a
     * worker thread fetches the reply, and a handler runs showDialog on the UI thread.
     */
    public void doLogin() {
        Utils.getUserEntity().setUserName(username_et.getText().toString());
        Utils.getUserEntity().setPassword(password_et.getText().toString());

        final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),
                getString(R.string.progress_view_login_message));
        // The handler is created on the UI thread, so the posted showDialog runs there and can
        // safely touch views and dialogs.
        final Handler handler = new Handler();

        final Runnable showDialog =  new Runnable() {
            @Override public void run() {
                // Returning early skips even dismissing the progress dialog, since its window no
                // longer exists.
                if(destroyed) {
                    return;
                }
                progressDialog.dismiss();
                if(responseTmp == null) {
                    showLoginfailedDialog(getContext(),
                            getString(R.string.errtips), "网络连接失败，稍后重试！");
                } else {
                    RegisteLoginCompleteuserResponseObject loginObject = AndroidXmlParser
                        .parseRegisteLoginCompleteuserResponse(responseTmp);
                    Utils.println("loginObject=" + (loginObject == null ? "null" : loginObject.toString()));

                    if(loginObject != null) {
                        // Return code 0 is success, 1 selects the usernoexist message, 2 selects
                        // unmatcherror, and any other code gets a generic failure message.
                        if(loginObject.getRtnCode() == 0) {
                            Utils.setIsLogin(true);
                            Utils.getUserEntity().setUserType(loginObject.getUserType());
                            Utils.getUserEntity().setUid(loginObject.getUid());
                            Utils.getUserEntity().setAvailableBalance(loginObject.getAccount());
                            Utils.getUserEntity().setDikouquan(loginObject.getDikouquan());
                            Utils.getUserEntity().setPoints(loginObject.getScore());
                            Utils.getUserEntity().setMsgTotal(loginObject.getMsgTotal());
                            Utils.getUserEntity().setSafePass(loginObject.getSafePass());

                            // The username comes from the shared entity and the password from the
                            // field, and both are saved only when the box is checked after a
                            // successful login.
                            if(remUserPass.isChecked()) {
                                UserRememberUtils.UserInfoEntity userinfo = new UserRememberUtils.UserInfoEntity();
                                userinfo.setUsername(Utils.getUserEntity().getUserName());
                                userinfo.setPassword(password_et.getText().toString());

                                UserRememberUtils.createRememberedUser(getContext(), userinfo);
                            }

                            showLoginSuccessDialog(getContext(),
                                getString(R.string.tip), getString(R.string.loginsucccess),
                                    -1, getIntent());
                        } else if(loginObject.getRtnCode() == 1) {
                            showLoginfailedDialog(ActivityLogin.this, getString(R.string.tip),
                                getString(R.string.usernoexist));
                        } else if(loginObject.getRtnCode() == 2) {
                            showLoginfailedDialog(ActivityLogin.this, getString(R.string.tip),
                                    getString(R.string.unmatcherror));
                        } else {
                            showLoginfailedDialog(getContext(), getString(R.string.errtips),
                                    "用户登录失败...");
                        }
                    } else {
                        showLoginfailedDialog(getContext(),
                                getString(R.string.errtips), "网络连接错误！");
                    }
                }
            }
        };

        // The request runs off the UI thread so the progress dialog stays responsive during
        // network I/O.
        new Thread() {
            @Override public void run() {
                INetEdsh i = (INetEdsh)NetFactory.create("INetEdsh");
                responseTmp = i.reqZenrodorLogin(getContext(), Utils.getUserEntity());

                Utils.println("UserEntity=", (Utils.getUserEntity() == null ? "null" : Utils.getUserEntity().toString()));
                Utils.println("response=", (responseTmp == null ? "null" : responseTmp));

                // Posting hands control back to the UI thread once responseTmp has been set.
                handler.post(showDialog);
            }
        }.start();
    }

    /**
     * 判断用户输入是否合法
     * */
    private boolean checkAvailable() {
        // The username is checked first, so only one tip appears at a time, and only an exactly
        // empty string counts as missing, so spaces pass.
        boolean b = true;

        if(username_et.getText() == null ||
            username_et.getText().toString().equals("")) {
            UtilsEdsh.showTipDialog(ActivityLogin.this,
                    getString(R.string.tip), "用户名不能为空");
            b = false;
        } else if(password_et.getText() == null ||
            password_et.getText().toString().equals("")) {
            UtilsEdsh.showTipDialog(ActivityLogin.this,
                    getString(R.string.tip), "密码不能为空");
            b = false;
        }

        return b;
    }
}
