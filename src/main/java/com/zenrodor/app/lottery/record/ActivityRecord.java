/*
 * Record screen: it shows the shared navigation bar and cash label and offers three record
 * queries, common, createplan and attendplan, whose type codes are read from prop. A query click
 * goes through doSomething. For a logged-in user, doSomething calls reqQueryTrans on a background
 * thread, keeps the reply in responseTmp, and posts a Runnable back through a Handler. That
 * Runnable dismisses the progress dialog and acts on the reply's two-character status prefix. A
 * successful reply is parsed into a LotRecordResponseEntity and passed in the inherited bundle to
 * ActivityRecordLotRecord. Without a login, ActivityLogin is started, and onActivityResult repeats
 * the query when it returns OK.
 */
package com.zenrodor.app.lottery.record;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.lottery.ActivityLotteryIndex;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.app.lottery.groupbet.ActivityGroupBet;
import com.zenrodor.app.lottery.help.Activity_Help;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.app.lottery.service.Activity_Service;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;

public class ActivityRecord extends MainBasicActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIStyle.setFullWindowStyle(this);
        setContentView(R.layout.record);
        init();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        syncButtonImage();
        initCash();
    }
    
    @Override
    protected void initVariable() {
        // Same navigation set as the help screen, except that here the help field is bound and
        // record is not.
        bet = (ImageButton) findViewById(R.id.recharge_bet_btn);
        groupbet = (ImageButton) findViewById(R.id.recharge_account_btn);
        service = (ImageButton) findViewById(R.id.recharge_service_btn);
        help = (ImageButton) findViewById(R.id.recharge_help_btn);
        cash = (TextView) findViewById(R.id.record_cash);
        main_home_btn = (ImageButton) findViewById(R.id.record_home_btn);
        main_login_btn = (ImageButton) findViewById(R.id.record_login_btn);
        syncButtonImage();
    }
    
    @Override
    protected Context getContext() {
        return this;
    }
    
    @Override
    protected Activity getActivity() {
        return this;
    }
    
    @Override
    protected void initContent() {
        bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityLotteryIndex.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        groupbet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityGroupBet.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), Activity_Service.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), Activity_Help.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        
        
        // The three query buttons share one local variable; each listener is attached before the
        // variable is reassigned, so each button keeps its own listener. Properties.getProperty
        // returns null for a missing key, which would then be passed on as the type.
        Button recordBtn = (Button) findViewById(R.id.account_lotrecord_middle_common_btn);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doSomething(getContext(), prop.getProperty("common"));
            }
        });
        recordBtn = (Button) findViewById(R.id.account_lotrecord_middle_createplan_btn);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doSomething(getContext(), prop.getProperty("createplan"));
            }
        });
        recordBtn = (Button) findViewById(R.id.account_lotrecord_middle_attendplan_btn);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doSomething(getContext(), prop.getProperty("attendplan"));
            }
        });
    }
    
    /**
     * Starts a record query of the given type for page 1, or sends the user to log in first. type
     * and page are written into the inherited bundle before the login check, so the login screen
     * also receives them as extras.
     */
    public void doSomething(final Context context, final String type) {
        final Intent in = new Intent(context, ActivityRecordLotRecord.class);
        bundle.putString("type", type);
        bundle.putString("page", "1");
        if (Utils.isLogin()) {
            final ProgressDialog dialog = ProgressDialog.show(context, getString(R.string.progress_view_title),
                    getString(R.string.progress_view_search_message));
            // Created on the calling click thread, so run executes on that thread's Looper, and
            // the dialogs are touched there rather than on the worker thread.
            final Handler handler = new Handler();
            
            final Runnable run = new Runnable() {
                public void run() {
                    // Dismissed first so that every branch below, including the error branches,
                    // removes the progress dialog.
                    dialog.dismiss();
                    // A null responseTmp is reported with the connfailed message.
                    if (responseTmp == null) {
                        Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
                    }
                    else if (responseTmp.startsWith("00")) {
                        LotRecordResponseEntity lotRecordResponseEntity = LotRecordResponseDao.parseResponse(responseTmp);
                        if (lotRecordResponseEntity != null) {
                            // Stored in the inherited bundle, so the entity, type and page also
                            // travel with later navigation clicks that copy bundle.
                            bundle.putSerializable("lotRecordResponseEntity", lotRecordResponseEntity);
                            in.putExtras(bundle);
                            startActivity(in);
                        }
                        else {
                            Utils.showTipDialog(getContext(), "错误", "信息获取错误");
                        }
                    }
                    else if (responseTmp.startsWith("01")) {
                        Utils.showTipDialog(getContext(), getString(R.string.tipstitle), "查询失败...");
                    }
                    else if (responseTmp.startsWith("20")) {// 检测到session过期
                        doSessionTimeout();
                    }
                    else {
                        Utils.showTipDialog(getContext(), getString(R.string.errtips), "接口返回结果不正确...");
                    }
                }
            };
            new Thread() {
                public void run() {
                    INetLottery i = (INetLottery) NetFactory.create(INetLottery.class.getSimpleName());
                    // Always asks for page "1", matching the page value put in bundle above.
                    responseTmp = i.reqQueryTrans(type, "1");
                    Utils.println("responseTmp=", responseTmp == null ? "null" : responseTmp);
                    // Posting rather than calling run directly keeps the dialog work off this
                    // worker thread; only responseTmp carries the result across.
                    handler.post(run);
                }
            }.start();
        }
        else {
            // The login Intent carries the bundle, including the type just stored, to the login
            // screen.
            Intent in_login = new Intent(context, ActivityLogin.class);
            in_login.putExtras(bundle);
            // CMD_LOGIN must match the check in onActivityResult, which repeats the query once
            // login succeeds.
            startActivityForResult(in_login, CMD_LOGIN);
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result is acted on; a cancelled login or any other request code
        // leaves the screen unchanged.
        if (requestCode == CMD_LOGIN && resultCode == Activity.RESULT_OK) {
            Utils.println("doSomething=", "running");
            // The type is read from the returned Intent's extras, so the login screen has to send
            // it back. this is passed as the context because the call is not inside a listener.
            doSomething(this, data.getExtras().getString("type"));
        }
    }
    
}
