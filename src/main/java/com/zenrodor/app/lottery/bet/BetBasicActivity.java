/*
 * Base screen for placing a lottery bet. Subclasses supply the bet count, the encoded number plan,
 * the lottery code and a UI reset, and this class runs the shared flow around them. Selection and
 * multiplier changes feed setStatus, which shows the bet count and its cost at PRICE per bet. The
 * OK button validates the bet and builds a summary in showInfo. It then either forwards the plan
 * to the group-plan creation screen or asks for confirmation and calls doSomething. doSomething
 * sends the bet on a worker thread and hands the reply back through the shared responseTmp field
 * and a Handler; without a login it opens the login screen and retries on success.
 */
package com.zenrodor.app.lottery.bet;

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
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.common.ActivityCreatePlan;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.app.lottery.groupbet.ActivityAttendPlanList;
import com.zenrodor.app.lottery.help.ActivityHelpinfo;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class BetBasicActivity extends BasicActivity
{
    /**
     * Upper bound on bets per submission. checkValidate rejects counts strictly above it, so
     * exactly 10000 is still allowed.
     */
    public final static int LOTTERYQUALITYMAX = 10000; // 最大注数限制10000
    /**
     * Cost of one bet. Totals shown and passed on are the bet count times this, e.g. 7 bets cost
     * 14.
     */
    public final static int PRICE = 2;
    /**
     * Raw server reply, written by the worker thread in doSomething and read by the Runnable
     * posted back through the Handler. Null means the request produced no reply.
     */
    protected String responseTmp = null;
    /**
     * Read from the bundle key "initInfo" by initPost. Null makes checkValidate report a network
     * failure.
     */
    protected InitInfoEntity initInfoEntity = null;
    protected RangeBox rand = null;
    protected RangeBox multi = null;
    protected RangeBox additional = null;
    protected CheckBox createplan = null;
    protected ImageButton menu = null;
    protected ImageButton ok = null;
    protected MarqueeTextView header = null;
    protected TextView status = null;
    /**
     * Confirmation text that onConfirm rebuilds on every press of the OK button and the
     * confirmation dialog shows.
     */
    protected StringBuffer showInfo = null;
    protected Vector<Vector<Integer>> m_autoSelectRedballs;
    protected Vector<Vector<Integer>> m_autoSelectBlueballs;
    protected Vector<String> rand_vec = null;
    
    /**
     * Request code for the login screen opened by doSomething, so onActivityResult can resubmit
     * the bet after a successful login.
     */
    public static final int CMD_LOGIN = 0xFF06;
    
    /**
     * Recomputes the status line whenever a ball panel's selection changes.
     */
    protected BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener(){
        @Override
        public void onSelectedChanged(BallsPanel view)
        {
            setStatus(getLotteryCount());
        }
        
    };
    
    /**
     * Recomputes the status line whenever a range box value changes.
     */
    protected RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener(){
        @Override
        public void onValueChanged(RangeBox view, int value)
        {
            setStatus(getLotteryCount());          
        }
    };
    
    /**
     * Number of bets in the current selection. It drives the status line, validation, the
     * confirmation text and the amount passed to plan creation.
     */
    protected abstract int getLotteryCount();

    /**
     * Encoded numbers sent to the server by doSomething and passed as "plan" when a group plan is
     * created.
     */
    protected abstract String getBetPlan();
    
    /**
     * Lottery code used to find this game's draw info, pick the help page and tag the bet request.
     */
    protected abstract String getLotCode();

    /**
     * Called after a successful bet.
     */
    protected abstract void freshUI();

    protected InitInfoEntity.LotInitInfoEntity getLotInitInfoEntity()
    {
        // Both branches yield null; only the loop below sets a real result.
        InitInfoEntity.LotInitInfoEntity lotInitInfoEntity = (initInfoEntity == null ? 
                null:  (InitInfoEntity.LotInitInfoEntity)null );
        
        // A null initInfoEntity or list, or an entry with a null lot type, throws here and is
        // caught below. Callers therefore see only a matching entry or null.
        try
        {
            // The loop trusts the reported count rather than the list size. A count larger than
            // the list ends in the exception path and returns null.
            int size = initInfoEntity.getLotInitInfoNumber();
            List<InitInfoEntity.LotInitInfoEntity> list = initInfoEntity.getLotInitInfoList();
            for(int i=0; i<size;i++)
            {
                lotInitInfoEntity = list.get(i);
                // Returns the first entry whose lot type equals this screen's code, e.g. code "01"
                // matches an entry with lot type "01".
                if( lotInitInfoEntity.getLotType().equals(getLotCode()) )
                    return lotInitInfoEntity;
            }
            // Reached when no entry matched; clears the last entry checked so it is not returned.
            lotInitInfoEntity = null;
        }
        catch (Exception e)
        {
            lotInitInfoEntity = null;
        }
        return lotInitInfoEntity;
    }

    @Override
    protected void initPost()
    {
        super.initPost();
        // Until this runs, initInfoEntity stays null and every draw-info lookup yields null.
        this.initInfoEntity = (InitInfoEntity)bundle.get("initInfo");
    }

    @Override
    protected void initTitle()
    {
        // Title is the term number plus the closing date. Without draw info the old text is kept,
        // but scrolling still restarts below.
        InitInfoEntity.LotInitInfoEntity initInfo = getLotInitInfoEntity();
        if( initInfo != null )
        {
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.bet_title_str1)).append(initInfo.getTermNumber()).append(" ");
            sb.append(getString(R.string.bet_title_str2)).append(initInfo.getEndDate());
            // A scroll already running is stopped before the text is replaced.
            if( header.isStarting )
            {
                header.stopScroll();
                header.clearComposingText();
            }
            header.setText(sb.toString());
        }
        header.init(getWindowManager());
        header.startScroll();
    }

    /**
     * showTips chooses between an error dialog and a silent failure. The OK handler uses the
     * silent form for its second check.
     */
    protected boolean checkValidate(boolean showTips)
    {
        // 检查信息是否齐全
        if (initInfoEntity == null)
        {
            if (showTips)
                Utils.showTipDialog(getContext(), "提示", "网络连接失败.");
            return false;
        }
        // e.g. 10001 bets fails here while 10000 passes.
        if( getLotteryCount() > LOTTERYQUALITYMAX )
        {
            if(showTips)
                Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.bet_all_err01));
            return false ;
        }
        return true;
    }

    @Override
    protected void initMenu()
    {
        menu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                showMenuList(getContext(),ActivityHelpinfo.class);
            }

        });

        ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Validation runs before onConfirm, so showInfo is only rebuilt for a bet that
                // passes.
                if( !checkValidate(true) ) return ;
                onConfirm();
                // With the group-plan box ticked, the bet is not sent here; its data goes to the
                // plan creation screen instead.
                if( createplan != null && createplan.isChecked() )
                {
                    if( !checkValidate(false) ) return ;
                    // An additional selection cannot be combined with starting a group plan, so
                    // the flow stops with a tip.
                    if( additional.isSelected() )
                    {
                        Utils.showTipDialog(getContext(), "提示", "追号状态下，不能发起合买方案。");
                        return ;
                    }
                    Bundle b = new Bundle();
                    b.putString("code", getLotCode());
                    b.putString("multiples", String.valueOf(multi.getCurrentValue()));
                    b.putString("plan", getBetPlan());//号码
                    b.putString("group", "1");    // 新建发起合买时，group值为1
                    b.putInt("lotamount", getLotteryCount());
                    // Amount as text, bet count times PRICE, e.g. 5 bets give "10".
                    b.putString("lotmoneyamount", String.valueOf(getLotteryCount()*PRICE));
                    Intent in_createPlan = new Intent(getContext(), ActivityCreatePlan.class);
                    in_createPlan.putExtras(b);
                    startActivity(in_createPlan);
                    return ;
                }
                
                // Normal path: the summary from onConfirm is shown, and only the positive button
                // submits the bet.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.bet_confirm));
                builder.setMessage(showInfo.toString());
                builder.setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        doSomething();
                    }
                    
                });
                builder.setNegativeButton(getString(R.string.CANCEL),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog,int which)
                    {
                        dialog.dismiss();
                    }
                    
                });
                builder.show();
            }
            
        });
    }

    private void showMenuList(final Context context, final Class toActivity)
    {
        // Item positions matter: index 0 closes this screen, 1 opens help, 2 only closes the
        // dialog.
        String[] menu={getString(R.string.RETURN),getString(R.string.HELP),getString(R.string.CANCEL)};
         AlertDialog.Builder builder=new AlertDialog.Builder(this);
         builder.setTitle(R.string.MENU);
         builder.setItems(menu, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch(which)
                {
                case 0:
                    finish();
                    break;
                case 1:
                     Intent in = new Intent(context,toActivity) ;
                    // Maps the lottery code to that game's help section. Any other code opens the
                    // help screen without a btncode extra.
                    if( getLotCode() != null && getLotCode().equals("00") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_SHUANGSE);
                    else if( getLotCode() != null && getLotCode().equals("01") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_FUCAI3D);
                    else if( getLotCode() != null && getLotCode().equals("04") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_QILE);
                    else if( getLotCode() != null && getLotCode().equals("05") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_SHISHI);
                    else if( getLotCode() != null && getLotCode().equals("50") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT3);
                    else if( getLotCode() != null && getLotCode().equals("51") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_SORT5);
                    else if( getLotCode() != null && getLotCode().equals("52") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_QIXING);
                    else if( getLotCode() != null && getLotCode().equals("53") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_DALETOU);
                    else if( getLotCode() != null && getLotCode().equals("54") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_22S5);
                    else if( getLotCode() != null && getLotCode().equals("57") )
                        in.putExtra("btncode",MainBasicActivity.BTN_HELP_HOWTOPLAY_11S5);
                    startActivity(in);
                    break;
                case 2:
                    dialog.dismiss();
                    break;
                }
            }
         });
         builder.show();
    }
    
    /**
     * Shows the bet count and total cost, e.g. 3 bets show 3 and 6.
     */
    protected void setStatus(int lotteryCount)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getString(R.string.bet_status_str1)).append(lotteryCount).append("  ");
        sb.append(getString(R.string.bet_status_str2)).append(lotteryCount*PRICE);
        status.setText(sb.toString());
    }
    protected void onConfirm()
    {
        // Reset first, so missing draw info leaves an empty dialog message rather than stale text.
        showInfo = new StringBuffer();
        if( initInfoEntity != null )
        {
            
            InitInfoEntity.LotInitInfoEntity initinfo = getLotInitInfoEntity();
            if( initinfo == null )
                return;
            
            showInfo=new StringBuffer();
            showInfo.append(getString(R.string.bet_title_str1)).append(initinfo.getTermNumber()).append("\n");
            showInfo.append(getString(R.string.bet_title_str2)).append(initinfo.getEndDate()).append("\n");
            showInfo.append(getString(R.string.bet_status_str1)).append(getLotteryCount()).append("\n");
            showInfo.append(getString(R.string.bet_status_str2)).append(getLotteryCount()*PRICE).append("\n");
            // Balance is shown only for a logged-in user; otherwise the logged-out label appears.
            showInfo.append(getString(R.string.bet_account_balance)).append(
                (Utils.isLogin() ? UtilsLottery.formatFloat(Utils.getUserEntity().getAvailableBalance()):getString(R.string.user_status_logout))
            ).append("\n");
        }
    }
    
    /**
     * Concatenates the numbers with no separator. With hasZero, values below 10 get a leading
     * zero, e.g. [3, 12] gives "0312". A null vector yields null.
     */
    protected String vector2String(Vector<Integer> vec,boolean hasZero)
    {
        if( vec != null )
        {
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<vec.size();i++)
            {
                int tmp = vec.get(i);
                if( hasZero && tmp < 10 )
                    sb.append("0");
                sb.append(tmp);
            }
            return sb.toString();
        }
        return null;
    }
    
    /**
     * Same as above but joins with a separator, e.g. [3, 12] with "," and hasZero gives "03,12".
     */
    protected String vector2String(Vector<Integer> vec,String separator,boolean hasZero)
    {
        if( vec != null )
        {
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<vec.size();i++)
            {
                int tmp = vec.get(i);
                if( hasZero && tmp < 10 )
                    sb.append("0");
                sb.append(tmp).append(separator);
            }
            // Drops the last character, which is the trailing separator when it is one character
            // long. The vector must hold at least one element: an empty one makes this index -1,
            // and StringIndexOutOfBoundsException is thrown.
            sb.deleteCharAt(sb.length()-1);
            return sb.toString();
        }
        return null;
    }
    
    /**
     * Takes 0..9999, reduces it modulo end+1 to 0..end and adds start, so the result lies in
     * start..start+end. For example, start 1 and end 15 give 1..16.
     */
    protected int getRandValue(int start,int end)
    {
        return ((int)(Math.random()*10000))%(end+1) + start;
    }
    
    /**
     * The Handler created below binds to the calling thread's looper, and the reply is processed
     * on that thread.
     */
    public void doSomething() 
    {
        if (Utils.isLogin())
        {
            // The progress dialog stays until the posted Runnable dismisses it, whatever the
            // reply.
            final Dialog progressDialog2 = ProgressDialog.show(getContext(),
                    getString(R.string.progress_view_title),
                    getString(R.string.progress_view_bet_message));
            final Handler handler = new Handler();
            final Runnable run = new Runnable()
            {
                public void run()
                {
                    progressDialog2.dismiss();
                    // Reply prefixes decide the outcome. "01" and "02" are bet failures, "20" is
                    // an expired session and "00" is success; anything else is shown as a
                    // connection failure.
                    if (responseTmp == null)
                    {
                        Utils.showTipDialog(getContext(),
                                getString(R.string.errtips),
                                getString(R.string.connfailed));
                    }
                    else if (responseTmp.startsWith("01"))
                    {
                        Utils.showTipDialog(getContext(),
                                getString(R.string.tipstitle),
                                getString(R.string.bet_failed01));
                    }
                    else if (responseTmp.startsWith("02"))
                    {
                        Utils.showTipDialog(getContext(),
                                getString(R.string.tipstitle),
                                getString(R.string.bet_failed02));
                    }
                    // Token失效
                    else if (responseTmp.startsWith("20"))
                    {
                        doSessionTimeout();
                    }
                    // 下注成功
                    else if (responseTmp.startsWith("00"))
                    {
                        // A success reply is split on the response separator. The first token is
                        // the status code and is skipped, the second is the new balance and the
                        // third the points total.
                        StringTokenizer tokenizer = new StringTokenizer(responseTmp,UtilsLottery.getResponseSeprator());
                        String token = null;
                        tokenizer.nextToken();
                        String response = getString(R.string.bet_success);
                        StringBuffer sb = new StringBuffer();
                        sb.append(response).append("\n");
                        token = tokenizer.nextToken();
                        // The cached user balance and points are updated from the reply before
                        // freshUI runs.
                        Utils.getUserEntity().setAvailableBalance(Double.parseDouble(token));// 余额
                        sb.append(getString(R.string.account_accountdetail_available)).append(":").append(token).append("\n");
                        token = tokenizer.nextToken();
                        Utils.getUserEntity().setPoints(Integer.parseInt(token));// 积分
                        sb.append(getString(R.string.account_accountdetail_points)).append(":").append(token).append("\n");
                        freshUI();// 更新UI
                        Utils.showTipDialog(getContext(),
                                getString(R.string.tipstitle),
                                sb.toString());
                    }
                    else
                    {
                        Utils.showTipDialog(getContext(),
                                getString(R.string.errtips),
                                getString(R.string.connfailed));
                    }
                }
            };
            new Thread()
            {
                public void run()
                {
                    INetLottery i = (INetLottery) NetFactory
                            .create("INetLottery");
                    // The additional value is sent only when the additional box is selected;
                    // otherwise null is passed.
                    responseTmp = i.reqBet(getLotCode(), getBetPlan(),
                            String.valueOf(multi.getCurrentValue()), additional.isSelected()?String.valueOf(additional.getCurrentValue()):null);
                    Utils.println("response=", responseTmp == null ? "null"
                            : responseTmp);
                    // Hands control back to the handler's thread, where responseTmp is read.
                    handler.post(run);
                }
            }.start();
        }
        else
        {
            // Not logged in: onActivityResult resumes the bet when login returns RESULT_OK.
            Intent in_login = new Intent(getContext(), ActivityLogin.class);
            startActivityForResult(in_login, CMD_LOGIN);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Utils.println("onActivityResult:","start");
        if( requestCode == CMD_LOGIN )
        {
            // 调用登陆Activity成功
            if( resultCode == RESULT_OK )
            {
                doSomething();
            }
        }
        else if( requestCode == LOGIN_CMD )
        {
            if( resultCode == RESULT_OK )
            {
                // Expects the returned Intent to carry the lottype, recordtype and pagenum extras,
                // which are passed on to doAttendPlan.
                Bundle b = data.getExtras();
                doAttendPlan( 
                        b.getString("lottype"),
                        b.getString("recordtype"),
                        b.getString("pagenum"));
            }
        }
    }
    
    public void doAttendPlan(String lottype,String recordtype,String pagenum)
    {
        // The extras are built first so they go either to the plan list or through the login
        // screen.
        Bundle b_tmp = new Bundle();
        b_tmp.putString("lottype", lottype);
        b_tmp.putString("recordtype", recordtype);
        b_tmp.putString("pagenum", pagenum);
        if (Utils.isLogin())
        {
            Intent in = new Intent(getActivity(), ActivityAttendPlanList.class);
            in.putExtras(b_tmp);
            startActivity(in);
        }
        else
        {
            // Login is started for LOGIN_CMD, and a successful result re-enters this method from
            // onActivityResult.
            Intent in = new Intent(getActivity(), ActivityLogin.class);
            in.putExtras(b_tmp);
            startActivityForResult(in,LOGIN_CMD);
        }
    }
}
