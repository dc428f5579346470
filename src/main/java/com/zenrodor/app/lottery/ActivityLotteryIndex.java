/*
 * Shows the lottery home screen: a grid of twelve lottery tiles plus navigation buttons, each of
 * which opens another activity and passes the shared bundle along. Most tiles start their activity
 * directly. The real-time tiles and the football tiles first fetch data from the server on a
 * background thread while a progress dialog is shown. Each fetch stores the raw reply in a field
 * and posts a Runnable to a Handler made on the UI thread. That Runnable dismisses the dialog,
 * checks the reply's prefix, parses it, and either starts the target activity with the parsed
 * entity or shows an error dialog.
 */
package com.zenrodor.app.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.football.ActivityOptional9;
import com.zenrodor.app.lottery.bet.football.ActivityWinOrLose;
import com.zenrodor.app.lottery.bet.fucai3d.ActivityFucai3d;
import com.zenrodor.app.lottery.bet.qile.ActivityQile;
import com.zenrodor.app.lottery.bet.shishi.ActivityShishi;
import com.zenrodor.app.lottery.bet.shishi.DAO.RealTimeResponseDAO;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.bet.shuangse.ActivityShuangse;
import com.zenrodor.app.lottery.bet.ticai._22s5.Activity22s5;
import com.zenrodor.app.lottery.bet.ticai.daletou.ActivityDaletou;
import com.zenrodor.app.lottery.bet.ticai.qixing.ActivityQixing;
import com.zenrodor.app.lottery.bet.ticai.shishi._11s5.Activity11s5;
import com.zenrodor.app.lottery.bet.ticai.sort3.ActivitySort3;
import com.zenrodor.app.lottery.bet.ticai.sort5.ActivitySort5;
import com.zenrodor.app.lottery.common.DAO.InitInfoResponseDAO;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.model.FootballInitInfoEntity;
import com.zenrodor.app.lottery.groupbet.ActivityGroupBet;
import com.zenrodor.app.lottery.help.Activity_Help;
import com.zenrodor.app.lottery.record.ActivityRecord;
import com.zenrodor.app.lottery.service.Activity_Service;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 彩票主页面（进入此页需要进行初始化操作）
 */
public class ActivityLotteryIndex extends MainBasicActivity {

    /**
     * list列表组件
     */
    GridView gridview = null;

    /**
     * 上送给服务器的时间戳
     */
    long clientDateStamp = -1;

    /**
     * 实时彩勋响应实体对象
     */
    RealTimeResponseEntity realTimeResponseEntity = null;

    /**
     * 接收数据临时变量
     */
    String responseTmp2 = "";

    /**
     * 新建彩票主页面视图
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appends this screen's code to the shared trace string; every tile click below appends
        // its own code the same way.
        BasicActivity.tracert.append(",").append("BU02PH");
        setContentView(R.layout.index);

        // Must follow setContentView, and BoxStyleDisplay must follow init(), because
        // BoxStyleDisplay dereferences gridview, which initVariable only assigns from views in
        // this layout.
        init();
        BoxStyleDisplay();
    }

    /**
     * 重置彩票主页面,此方法用于处理用户从彩票其他页面回到彩票页面。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return from another screen, so button images and the cash display are
        // refreshed even though onCreate is not called again.
        syncButtonImage();
        initCash();
    }

    /**
     * 初始化变量
     *
     */
    @Override
    protected void initVariable() {
        // Every view looked up here comes from the index layout, so this only works after
        // setContentView has run.
        bet = (ImageButton) findViewById(R.id.bet_bet_btn);
        groupbet = (ImageButton) findViewById(R.id.bet_account_btn);
        groupbet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // ImageView.setAlpha(int) takes 0 to 255, so the focused button is drawn at 70/255
                // (about 27% opacity) and restored to fully opaque when focus leaves.
                if (hasFocus) {
                    groupbet.setAlpha(70);
                } else {
                    groupbet.setAlpha(255);
                }
            }
        });
        service = (ImageButton) findViewById(R.id.bet_service_btn);
        record = (ImageButton) findViewById(R.id.bet_recharge_btn);
        help = (ImageButton) findViewById(R.id.bet_help_btn);
        gridview = (GridView) findViewById(R.id.GridView);
        cash = (TextView) findViewById(R.id.cash);
        marquee = (MarqueeTextView) findViewById(R.id.marquee);

        // 栏目按钮
        main_home_btn = (ImageButton) findViewById(R.id.main_home_btn);
        main_login_btn = (ImageButton) findViewById(R.id.main_login_btn);
        // Called here so the buttons look right on first display; onResume repeats it for later
        // returns.
        syncButtonImage();
    }

    /**
     * 设置彩票类型列表。
     *
     */
    public void BoxStyleDisplay() {
        // Each map holds one key, "ItemImage", with a drawable id, and its index in this list is
        // the grid position passed to onItemClick. Inserting or reordering a tile without changing
        // the switch below opens the wrong activity.
        ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();

        // 双色球
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.ssq);
        meumList.add(map);

        // 3D
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ItemImage", R.drawable.threed);
        meumList.add(map1);

        // 七乐彩
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ItemImage", R.drawable.qile);
        meumList.add(map2);

        // 时时彩 分分彩
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("ItemImage", R.drawable.shishi);
        meumList.add(map3);

        // 大乐透
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("ItemImage", R.drawable.daletou);
        meumList.add(map4);

        // 排列三
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("ItemImage", R.drawable.sort3);
        meumList.add(map5);

        // 排列五
        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("ItemImage", R.drawable.sort5);
        meumList.add(map6);

        // 22选5
        HashMap<String, Object> map7 = new HashMap<String, Object>();
        map7.put("ItemImage", R.drawable.c225);
        meumList.add(map7);

        // 七星
        HashMap<String, Object> map8 = new HashMap<String, Object>();
        map8.put("ItemImage", R.drawable.qixing);
        meumList.add(map8);

        // 11选5 分分彩
        HashMap<String, Object> map9 = new HashMap<String, Object>();
        map9.put("ItemImage", R.drawable.c115);
        meumList.add(map9);

        // 胜负彩
        HashMap<String, Object> map10 = new HashMap<String, Object>();
        map10.put("ItemImage", R.drawable.winlose);
        meumList.add(map10);

        // 任选九场
        HashMap<String, Object> map11 = new HashMap<String, Object>();
        map11.put("ItemImage", R.drawable.os9);
        meumList.add(map11);

        // Because each value is an Integer resource id, SimpleAdapter sets it as the image of
        // R.id.ItemImage in every stylebox_item cell.
        SimpleAdapter adapter = new SimpleAdapter(this, meumList, R.layout.stylebox_item, new String[]{"ItemImage"}, new int[]{R.id.ItemImage});

        gridview.setAdapter(adapter);

        // Re-applies the stylebox selector whenever the selection moves, such as with a remote or
        // D-pad.
        gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                gridview.setSelector(R.drawable.stylebox);

            }

            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });

        // Sets the same selector whether focus is gained or lost; hasFocus is not checked.
        gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                gridview.setSelector(R.drawable.stylebox);

            }
        });

        // The grid position picks the lottery. For example, tapping the tenth tile gives position
        // 9, which appends "LH010" and runs the lottery-code overload of doRealTime.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent in = null;
                switch (arg2) {
                    case 0:
                        BasicActivity.tracert.append(",").append("LH01");
                        in = new Intent(getContext(), ActivityShuangse.class);
                        // Copies the shared bundle into the intent so the next screen receives
                        // whatever this activity carries.
                        in.putExtras(bundle);
                        startActivity(in);
                        break;
                    case 1:
                        BasicActivity.tracert.append(",").append("LH02");
                        in = new Intent(getContext(), ActivityFucai3d.class);
                        in.putExtras(bundle);
                        startActivity(in);
                        break;
                    case 2:
                        BasicActivity.tracert.append(",").append("LH03");
                        in = new Intent(getContext(), ActivityQile.class);
                        in.putExtras(bundle);
                        startActivity(in);
                        break;
                    case 3:
                        BasicActivity.tracert.append(",").append("LH04");
                        // This tile does not start an activity here; doRealTime starts
                        // ActivityShishi only after the server reply parses successfully.
                        doRealTime();
                        break;
                    case 4:
                        BasicActivity.tracert.append(",").append("LH05");
                        in = new Intent(getContext(), ActivityDaletou.class);
                        in.putExtras(bundle);
                        startActivity(in);
                        break;
                    case 5:
                        BasicActivity.tracert.append(",").append("LH06");
                        in = new Intent(getContext(), ActivitySort3.class);
                        in.putExtras(bundle);
                        startActivity(in);
                        break;
                    case 6:
                        BasicActivity.tracert.append(",").append("LH07");
                        in = new Intent(getContext(), ActivitySort5.class);
                        in.putExtras(bundle);
                        startActivity(in);
                        break;
                    case 7:
                        BasicActivity.tracert.append(",").append("LH08");
                        in = new Intent(getContext(), Activity22s5.class);
                        in.putExtras(bundle);
                        startActivity(in);
                        break;
                    case 8:
                        BasicActivity.tracert.append(",").append("LH09");
                        in = new Intent(getContext(), ActivityQixing.class);
                        in.putExtras(bundle);
                        startActivity(in);
                        break;
                    case 9:
                        BasicActivity.tracert.append(",").append("LH010");
                        // The lottery code comes from the configuration properties under
                        // "_11s5code". The overload sends it with the request and opens
                        // Activity11s5 instead of ActivityShishi.
                        doRealTime(UtilsLottery.getConfigProperties().get("_11s5code").toString());
                        break;
                    case 10:
                        BasicActivity.tracert.append(",").append("LH11");
                        in = new Intent(getContext(), ActivityWinOrLose.class);
                        // The intent is only built here; initFootball starts it after the football
                        // initialisation request returns.
                        initFootball(in);
                        break;
                    case 11:
                        BasicActivity.tracert.append(",").append("LH12");
                        in = new Intent(getContext(), ActivityOptional9.class);
                        initFootball(in);
                        break;
                }

            }

        });

    }

    /**
     * 获得上下文
     *
     */
    @Override
    protected Context getContext() {
        // The superclass hooks receive this activity itself as both the context and the activity.
        return this;
    }

    /**
     * 获得活动
     *
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 初始化内容
     *
     */
    @Override
    protected void initContent() {
        // Each navigation button opens its screen with the shared bundle, just as the grid tiles
        // do.
        groupbet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = null;
                in = new Intent(getContext(), ActivityGroupBet.class);
                in.putExtras(bundle);
                startActivity(in);

            }
        });

        service.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Activity_Service.class);
                in.putExtras(bundle);
                startActivity(in);

            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(getContext(), ActivityRecord.class);
                in.putExtras(bundle);
                startActivity(in);

            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Activity_Help.class);
                in.putExtras(bundle);
                startActivity(in);

            }
        });

    }

    /**
     * 处理时时彩业务模块的前置业务逻辑 （利用时时彩响应实体对象跳转到时时彩投注界面）
     *
     */
    public void doRealTime() {
        // The dialog stays up until the posted Runnable dismisses it, whatever the reply turns out
        // to be.
        final Dialog progressDialog2 = ProgressDialog.show(ActivityLotteryIndex.this,
                getString(R.string.progress_view_title),
                getString(R.string.progress_initShishi_title));
        // The Handler is created on the thread that runs this method, the UI thread when called
        // from onItemClick, so the posted Runnable can touch dialogs and start activities safely.
        final Handler handler = new Handler();
        // 实例化一个Runnable
        final Runnable run = new Runnable() {
            public void run() {
                // Dismissed before any branch, so every outcome, including a failed connection,
                // removes the progress dialog.
                progressDialog2.dismiss();
                // A null reply is shown as a connection failure, "01" as a failed query tip, and
                // "00" goes on to parsing. Any other prefix falls through to the
                // connection-failure dialog.
                if (responseTmp == null) {
                    // 连接异常
                    Utils.showTipDialog(ActivityLotteryIndex.this,
                            getString(R.string.errtips),
                            getString(R.string.connfailed));
                } else if (responseTmp.startsWith("01")) {
                    Utils.showTipDialog(ActivityLotteryIndex.this,
                            getString(R.string.tipstitle),
                            getString(R.string.shishisearchfailed));
                } else if (responseTmp.startsWith("00")) {
                    Utils.println("responseTmp=",
                            responseTmp == null ? "null" : responseTmp);
                    // The parser can still return null for a reply starting with "00", and that is
                    // reported as a connection failure.
                    realTimeResponseEntity = RealTimeResponseDAO
                            .parseResponse(responseTmp);
                    if (realTimeResponseEntity == null) {
                        // 连接异常
                        Utils.showTipDialog(ActivityLotteryIndex.this,
                                getString(R.string.errtips),
                                getString(R.string.connfailed));
                    } else {
                        Utils.println("realTimeResponseEntity ===",
                                realTimeResponseEntity.toString());
                        Intent in = new Intent(ActivityLotteryIndex.this,
                                ActivityShishi.class);
                        // The entity is written into the shared bundle field, so the key stays
                        // there and later intents built from that bundle carry it too.
                        bundle.putSerializable("realTimeResponseEntity",
                                realTimeResponseEntity);
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                } else {
                    // 连接异常
                    Utils.showTipDialog(ActivityLotteryIndex.this,
                            getString(R.string.errtips),
                            getString(R.string.connfailed));
                }
            }
        };

        // The network call runs off the UI thread. It writes responseTmp and clientDateStamp from
        // this worker thread, and the handler then reads them on the UI thread.
        new Thread() {
            public void run() {
                // 发送实时彩期信息请求
                INetLottery i = (INetLottery) NetFactory.create("INetLottery");
                // The current time in milliseconds since the epoch is both stored in
                // clientDateStamp and sent as a decimal string with the request.
                clientDateStamp = System.currentTimeMillis();
                responseTmp = i.reqRealTimeInfo(String.valueOf(clientDateStamp));
                Utils.println("response=",
                        responseTmp == null ? "null" : responseTmp);
                // Posting the result here hands control back to the UI thread; nothing else
                // dismisses the dialog.
                handler.post(run);
            }
        }.start();
    }

    /**
     * 按彩种代码查询实时彩期信息，成功后跳转到11选5投注界面
     *
     */
    public void doRealTime(final String lotCode) {
        // Works like the no-argument doRealTime, with two differences: lotCode is added to the
        // request and success opens Activity11s5.
        final Dialog progressDialog2 = ProgressDialog.show(ActivityLotteryIndex.this,
                getString(R.string.progress_view_title),
                getString(R.string.progress_initShishi_title));
        final Handler handler = new Handler();
        // 实例化一个Runnable
        final Runnable run = new Runnable() {
            public void run() {
                // The same prefix checks as the no-argument version apply: null or an unknown
                // prefix means connection failure, "01" means the query failed, and "00" is
                // parsed.
                progressDialog2.dismiss();
                if (responseTmp == null) {
                    // 连接异常
                    Utils.showTipDialog(ActivityLotteryIndex.this,
                            getString(R.string.errtips),
                            getString(R.string.connfailed));
                } else if (responseTmp.startsWith("01")) {
                    Utils.showTipDialog(ActivityLotteryIndex.this,
                            getString(R.string.tipstitle),
                            getString(R.string.shishisearchfailed));
                } else if (responseTmp.startsWith("00")) {
                    Utils.println("responseTmp=",
                            responseTmp == null ? "null" : responseTmp);
                    realTimeResponseEntity = RealTimeResponseDAO
                            .parseResponse(responseTmp);
                    if (realTimeResponseEntity == null) {
                        // 连接异常
                        Utils.showTipDialog(ActivityLotteryIndex.this,
                                getString(R.string.errtips),
                                getString(R.string.connfailed));
                    } else {
                        Utils.println("realTimeResponseEntity ===",
                                realTimeResponseEntity.toString());
                        Intent in = new Intent(ActivityLotteryIndex.this,
                                Activity11s5.class);
                        // Shares the "realTimeResponseEntity" key with the other real-time flow,
                        // so whichever request succeeded last decides what the bundle holds.
                        bundle.putSerializable("realTimeResponseEntity",
                                realTimeResponseEntity);
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                } else {
                    // 连接异常
                    Utils.showTipDialog(ActivityLotteryIndex.this,
                            getString(R.string.errtips),
                            getString(R.string.connfailed));
                }
            }
        };

        new Thread() {
            public void run() {
                // 发送实时彩期信息请求
                INetLottery i = (INetLottery) NetFactory.create("INetLottery");
                clientDateStamp = System.currentTimeMillis();
                // Both overloads write the same responseTmp field, so only one real-time request
                // should be in flight at a time.
                responseTmp = i.reqRealTimeInfo(String.valueOf(clientDateStamp), lotCode);
                Utils.println("response=",
                        responseTmp == null ? "null" : responseTmp);
                handler.post(run);
            }
        }.start();
    }

    /**
     * 足彩初始化业务逻辑
     *
     */
    public void initFootball(final Intent in) {
        // A different progress message is shown here, but the flow matches doRealTime: a worker
        // thread fetches, and the posted Runnable dismisses the dialog and decides.
        final Dialog progressDialog2 = ProgressDialog.show(ActivityLotteryIndex.this, getString(R.string.progress_view_title),
                getString(R.string.progress_view_init_message));
        final Handler handler = new Handler();
        // 实例化一个Runnable
        final Runnable showDialog = new Runnable() {
            public void run() {
                progressDialog2.dismiss();
                // responseTmp2 is separate from responseTmp, so a football request does not
                // overwrite a real-time reply.
                Utils.println("responseTmp2=" + responseTmp2);

                // This local Bundle hides the shared bundle field, so the football screens get
                // only the footballInitInfo extra and none of the shared extras.
                Bundle bundle = new Bundle();
                if (responseTmp2 == null) {
                    // On a null reply, the intent goes to showTipDialogGo and the method returns
                    // without adding any extras here.
                    Utils.showTipDialogGo(getContext(), "提示", "初始化时网络连接失败.", in);
                    return;
                } else if (!responseTmp2.startsWith("00")) {
                    Utils.showTipDialogGo(getContext(), "提示", "初始化失败.", in);
                    return;
                } else {
                    // If parsing returns null, the null is still stored under footballInitInfo and
                    // the activity is still started.
                    FootballInitInfoEntity footballInitInfoEntity = InitInfoResponseDAO.parseFootballResponse(responseTmp2);
                    Utils.println(
                            "footballInitInfoEntity=" + (footballInitInfoEntity == null ? "null"
                                    : footballInitInfoEntity.toString()));
                    bundle.putSerializable("footballInitInfo",
                            footballInitInfoEntity);
                }
                // This runs only on the success branch, because both failure branches return
                // before it.
                in.putExtras(bundle);
                startActivity(in);

            }
        };

        // The worker thread only sets responseTmp2 and posts showDialog; all UI work stays inside
        // the Runnable.
        Thread t = new Thread() {
            public void run() {
                // 发送足彩初始化的请求
                INetLottery i = (INetLottery) NetFactory.create("INetLottery");
                responseTmp2 = i.reqFootballInitInfo();
                Utils.println("response2=",
                        responseTmp2 == null ? "null" : responseTmp2);
                handler.post(showDialog);
            }
        };
        // Started last, after the dialog and Handler exist, so the posted Runnable always has a
        // dialog to dismiss.
        t.start();

    }
}
