/*
 * Shows a six-cell grid of game entries and sends each tapped cell to its game screen. Some
 * entries first fetch data on a worker thread, behind a progress dialog. The worker stores the raw
 * reply in a field and posts a Runnable through a Handler made on the calling thread. That
 * Runnable closes the dialog, checks the reply's "00"/"01" prefix, parses it and starts the next
 * activity with the parsed entity in a Bundle. Entries that need a login open ActivityLogin for a
 * result, and onActivityResult resumes the chosen game when the login returns RESULT_OK. onResume
 * refreshes the button images and the points label, so they match the current login state.
 */
package com.zenrodor.app.communitygame;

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
import com.zenrodor.app.communitygame.bet.BetJishiActivity;
import com.zenrodor.app.communitygame.bet.c115.Activity11s5;
import com.zenrodor.app.communitygame.bet.jishi.ActivityFruit;
import com.zenrodor.app.communitygame.bet.jishi.ActivityGuagualeHelp;
import com.zenrodor.app.communitygame.bet.jishi.ActivityMenguo;
import com.zenrodor.app.communitygame.bet.jishi.DAO.GameResponseDAO;
import com.zenrodor.app.communitygame.bet.jishi.model.MenguoResponseEntity;
import com.zenrodor.app.communitygame.bet.shishi.ActivityShishi;
import com.zenrodor.app.communitygame.bet.shuangse.ActivityShuangse;
import com.zenrodor.app.communitygame.common.CommunityGameBasicActivity;
import com.zenrodor.app.lottery.bet.shishi.DAO.RealTimeResponseDAO;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityCommunityGameIndex extends CommunityGameBasicActivity {

    GridView gridview = null;

    /**
     * Stays -1 until the first real-time request. Each request then overwrites it with the current
     * time in milliseconds and sends it as the request's timestamp argument.
     */
    long clientDateStamp = -1;

    /**
     * 实时获取返回值<br>
     * 
     */
    RealTimeResponseEntity realTimeResponseEntity = null;

    /**
     * 萌果初始化返回信息的中转<br>
     * 
     */
    String responseTmp3 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_index);
        init();
        // This runs after init(), so gridview has already been looked up when the adapter is
        // attached.
        this.BoxStyleDisplay();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeated on every resume so the header buttons and points reflect a login that happened
        // on another screen.
        syncButtonImage();
        initCash();
    }

    @Override
    protected void initVariable() {
        bet = (ImageButton) findViewById(R.id.game_bet_bet_btn);
        award = (ImageButton) findViewById(R.id.game_bet_award_btn);
        record = (ImageButton) findViewById(R.id.game_bet_record_btn);
        invite = (ImageButton) findViewById(R.id.game_bet_invite_btn);
        help = (ImageButton) findViewById(R.id.game_bet_help_btn);

        gridview = (GridView) findViewById(R.id.game_GridView);

        cash = (TextView) findViewById(R.id.game_cash);
        marquee = (MarqueeTextView) findViewById(R.id.game_marquee);

        home_btn = (ImageButton) findViewById(R.id.game_main_home_btn);
        login_btn = (ImageButton) findViewById(R.id.game_main_login_btn);

        syncButtonImage();
    }

    /**
     * The order in which maps are added fixes each cell's position, and the click switch below
     * maps those positions to games. Reordering these entries means reordering the cases too.
     */
    public void BoxStyleDisplay() {

        ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.ssq);
        meumList.add(map);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ItemImage", R.drawable.shishi);
        meumList.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ItemImage", R.drawable.c115);
        meumList.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("ItemImage", R.drawable.fruit);
        meumList.add(map3);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("ItemImage", R.drawable.guaguale);
        meumList.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("ItemImage", R.drawable.damenguo);
        meumList.add(map5);

        // Each map's "ItemImage" drawable id is bound to the R.id.ItemImage view of the
        // stylebox_item layout, one cell per map.
        SimpleAdapter adapter =
                new SimpleAdapter(this, meumList, R.layout.stylebox_item, new String[] { "ItemImage" },
                        new int[] { R.id.ItemImage });
        gridview.setAdapter(adapter);

        // Selection and focus changes set the same stylebox selector drawable, so a highlighted
        // cell looks the same whether it was reached by keys or by focus.
        gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gridview.setSelector(R.drawable.stylebox);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                gridview.setSelector(R.drawable.stylebox);
            }

        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                case 0:

                    Intent in = new Intent(getContext(), ActivityShuangse.class);
                    // The activity-wide bundle is attached here. After a real-time call it also
                    // holds the "realTimeResponseEntity" put there by doRealTime.
                    in.putExtras(bundle);
                    startActivity(in);

                    break;

                case 1:

                    doRealTime();

                    break;
                case 2:

                    // The lottery code comes from the "_11s5code" config property. That key must
                    // be present, because toString() is called on the value without a null check.
                    doRealTime(UtilsLottery.getConfigProperties().get("_11s5code").toString());

                    break;
                // Cases 3 to 5 open their game only for a logged-in user. Otherwise the login
                // screen is started with a request code that onActivityResult uses to pick the
                // game afterwards.
                case 3:
                    if (Utils.isLogin()) {
                        Intent in_game_fruit = new Intent(getContext(), ActivityFruit.class);
                        startActivity(in_game_fruit);
                    } else {
                        Intent in_login = new Intent(getContext(), ActivityLogin.class);
                        startActivityForResult(in_login, BetJishiActivity.LOGIN_CMD_FRUIT);
                    }

                    break;
                case 4:
                    if (Utils.isLogin()) {
                        Intent in_guagua = new Intent(getContext(), ActivityGuagualeHelp.class);
                        startActivity(in_guagua);
                    } else {
                        Intent in_login = new Intent(getContext(), ActivityLogin.class);
                        startActivityForResult(in_login, LOGIN_CMD);
                    }
                    break;
                case 5:
                    if (Utils.isLogin()) {
                        Intent in_menguo = new Intent(getContext(), ActivityMenguo.class);
                        // The ActivityMenguo intent is not started here. initMenguoInfo starts it
                        // only after the init request returns a "00" reply.
                        initMenguoInfo(in_menguo);
                    } else {
                        Intent in_login = new Intent(getContext(), ActivityLogin.class);
                        startActivityForResult(in_login, BetJishiActivity.LOGIN_CMD_MENGUO);
                    }
                    break;

                default:
                    break;
                }

            }
        });

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.println("onActivityResult:", "start");
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches one game from the grid click handler. A cancelled or failed
        // login (any result other than RESULT_OK) just leaves the user on this screen.
        if (requestCode == LOGIN_CMD) {

            if (resultCode == RESULT_OK) {
                Intent in = new Intent(getContext(), ActivityGuagualeHelp.class);

                startActivity(in);
            }

        } else if (requestCode == BetJishiActivity.LOGIN_CMD_MENGUO) {

            if (resultCode == RESULT_OK) {
                Intent in = new Intent(getContext(), ActivityMenguo.class);

                initMenguoInfo(in);
            }

        } else if (requestCode == BetJishiActivity.LOGIN_CMD_FRUIT) {

            if (resultCode == RESULT_OK) {
                Intent in = new Intent(getContext(), ActivityFruit.class);

                startActivity(in);
            }

        }

    }

    protected Context getContext() {

        return this;
    }

    protected Activity getActivity() {

        return this;
    }

    @Override
    protected void initContent() {

    }

    /**
     * A null reply shows the connection-failed tip and a "01" reply shows the search-failed tip. A
     * "00" reply that parses opens ActivityShishi, and any other reply, or one that fails to
     * parse, also shows the connection-failed tip.
     */
    public void doRealTime() {
        final Dialog progressDialog2 =
                ProgressDialog.show(this, getString(R.string.progress_view_title),
                        getString(R.string.progress_initShishi_title));

        // The Handler is created on the thread that calls this method. Posting run through it
        // makes the dialog dismissal and startActivity happen on that thread, not on the worker.
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {

            @Override
            public void run() {
                progressDialog2.dismiss();
                if (null == responseTmp) {
                    Utils.showTipDialog(ActivityCommunityGameIndex.this, getString(R.string.errtips), getString(R.string.connfailed));
                } else if (responseTmp.startsWith("01")) {
                    Utils.showTipDialog(ActivityCommunityGameIndex.this, getString(R.string.tipstitle),
                            getString(R.string.shishisearchfailed));
                } else if (responseTmp.startsWith("00")) {
                    Utils.println("responseTmp=", responseTmp == null ? "null" : responseTmp);
                    realTimeResponseEntity = RealTimeResponseDAO.parseResponse(responseTmp);
                    if (null == realTimeResponseEntity) {
                        Utils.showTipDialog(ActivityCommunityGameIndex.this, getString(R.string.errtips), getString(R.string.connfailed));
                    } else {
                        Utils.println("realTimeResponseEntity ===", realTimeResponseEntity.toString());
                        Intent in = new Intent(ActivityCommunityGameIndex.this, ActivityShishi.class);
                        // The entity goes into the shared bundle field, not a new Bundle, so it
                        // stays there for later intents that attach the same bundle.
                        bundle.putSerializable("realTimeResponseEntity", realTimeResponseEntity);
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                } else {
                    Utils.showTipDialog(ActivityCommunityGameIndex.this, getString(R.string.errtips), getString(R.string.connfailed));

                }

            }
        };

        // The network call runs off the calling thread. The reply is handed over only through the
        // responseTmp field, which run reads after the post.
        new Thread() {
            @Override
            public void run() {
                INetLottery i = (INetLottery) NetFactory.create(INetLottery.class.getSimpleName());
                clientDateStamp = System.currentTimeMillis();
                responseTmp = i.reqRealTimeInfo(String.valueOf(clientDateStamp));
                Utils.println("response=", responseTmp == null ? "null" : responseTmp);

                handler.post(run);
            }
        }.start();
    }

    /**
     * Works like doRealTime(), except that lotCode is passed to reqRealTimeInfo and a parsed "00"
     * reply opens Activity11s5 instead of ActivityShishi.
     */
    public void doRealTime(final String lotCode) {
        final Dialog progressDialog2 =
                ProgressDialog.show(this, getString(R.string.progress_view_title),
                        getString(R.string.progress_initShishi_title));

        final Handler handler = new Handler();
        final Runnable run = new Runnable() {

            @Override
            public void run() {
                progressDialog2.dismiss();
                if (null == responseTmp) {
                    Utils.showTipDialog(ActivityCommunityGameIndex.this, getString(R.string.errtips), getString(R.string.connfailed));
                } else if (responseTmp.startsWith("01")) {
                    Utils.showTipDialog(ActivityCommunityGameIndex.this, getString(R.string.tipstitle),
                            getString(R.string.shishisearchfailed));
                } else if (responseTmp.startsWith("00")) {
                    Utils.println("responseTmp=", responseTmp == null ? "null" : responseTmp);
                    realTimeResponseEntity = RealTimeResponseDAO.parseResponse(responseTmp);
                    if (null == realTimeResponseEntity) {
                        Utils.showTipDialog(ActivityCommunityGameIndex.this, getString(R.string.errtips), getString(R.string.connfailed));
                    } else {
                        Utils.println("realTimeResponseEntity ===", realTimeResponseEntity.toString());
                        Intent in = new Intent(ActivityCommunityGameIndex.this, Activity11s5.class);
                        bundle.putSerializable("realTimeResponseEntity", realTimeResponseEntity);
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                } else {
                    Utils.showTipDialog(ActivityCommunityGameIndex.this, getString(R.string.errtips), getString(R.string.connfailed));

                }

            }
        };

        new Thread() {
            @Override
            public void run() {
                INetLottery i = (INetLottery) NetFactory.create(INetLottery.class.getSimpleName());
                clientDateStamp = System.currentTimeMillis();
                // The same timestamp field is refreshed here, so clientDateStamp always holds the
                // time of the latest request of either variant.
                responseTmp = i.reqRealTimeInfo(String.valueOf(clientDateStamp), lotCode);
                Utils.println("response=", responseTmp == null ? "null" : responseTmp);

                handler.post(run);
            }
        }.start();
    }

    /**
     * 萌果界面初始化<br>
     * 
     */
    public void initMenguoInfo(final Intent in) {
        // The caller passes the target intent, so this method only fetches and attaches data. Both
        // the click handler and the post-login path call it the same way.
        final Dialog progressDialog_menguo =
                ProgressDialog.show(this, getString(R.string.progress_view_title), getString(R.string.progress_view_init_message));

        final Handler handler = new Handler();

        final Runnable showDialog = new Runnable() {

            @Override
            public void run() {
                progressDialog_menguo.dismiss();
                Utils.println("responseTmp3=" + responseTmp3);
                // This local Bundle hides the activity-wide bundle field, so the Menguo screen
                // gets only "menguoResponseEntity" and none of the real-time data.
                Bundle bundle = new Bundle();
                // A null reply and a reply not starting with "00" show the same tip, and nothing
                // is started in either case.
                if (null == responseTmp3) {
                    Utils.showTipDialog(getContext(), "\u63D0\u793A", "\u521D\u59CB\u5316\u65F6\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25.");
                } else if (!responseTmp3.startsWith("00")) {
                    Utils.showTipDialog(getContext(), "\u63D0\u793A", "\u521D\u59CB\u5316\u65F6\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25.");

                } else {
                    MenguoResponseEntity menguoResponseEntity = GameResponseDAO.parseMenguoInfoResponse(responseTmp3);
                    Utils.println("menguoResponseEntity=" + (null == menguoResponseEntity ? "null" : menguoResponseEntity.toString()));
                    // The parsed entity is put in even if parsing returned null, so the started
                    // screen may receive a null "menguoResponseEntity".
                    bundle.putSerializable("menguoResponseEntity", menguoResponseEntity);

                    in.putExtras(bundle);
                    startActivity(in);
                }

            }
        };

        final Thread t = new Thread() {
            @Override
            public void run() {
                INetLottery i = (INetLottery) NetFactory.create(INetLottery.class.getSimpleName());
                // The raw reply is stored in the field before handler.post, so showDialog always
                // reads this request's reply.
                responseTmp3 = i.reqVMenguoInfo();
                Utils.println("response3=", responseTmp3 == null ? "null" : responseTmp3);

                handler.post(showDialog);
            }
        };

        t.start();
    }

    @Override
    protected void initCash() {
        // The label is a fixed prefix followed by either the user's points or a fixed
        // not-logged-in text. It is rebuilt on each resume, so it tracks login changes.
        StringBuffer sb = new StringBuffer();
        sb.append("\u79EF\u5206\uFF1A");
        if (Utils.isLogin()) {
            sb.append(Utils.getUserEntity().getPoints());
        } else {
            sb.append("\u672A\u767B\u5F55");
        }

        cash.setText(sb.toString());
    }
}
