/*
 * Serves as the base screen for shishi lottery betting: it reads the latest draw info passed in
 * the launching intent, shows the current term and its closing time in a scrolling title, and runs
 * a countdown to that close. A daemon Timer fires once a second and sends a message to handler2,
 * which updates the on-screen time on the main thread. When the count reaches zero, handler2
 * cancels the timer and fetches fresh draw info on a background thread; the reply rebuilds the
 * header and starts a new timer. init() fixes the setup order, and subclasses supply the content,
 * the menu, the bet plan and the bet count used by the confirm text built here.
 */
package com.zenrodor.app.lottery.bet.shishi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.shishi.DAO.RealTimeResponseDAO;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 时时彩投注界面基类
 */
public abstract class ShishiBaseActivity extends BasicActivity
{
    // 每注2元
    public static final int PRICE = 2;
    /**
     * Seconds left until the first listed term closes, computed as endTime minus serverTime. The
     * timer thread reads it and the main thread lowers it by one per tick.
     */
    public int timeCountDown = 0;
    protected Bundle bundle = null;
    // 实时开奖信息数据对象
    protected RealTimeResponseEntity realTimeResponseEntity = null;
    /**
     * Entry 0 is treated as the current term by the header, the countdown and both confirm
     * builders.
     */
    protected List<RealTimeResponseEntity.RealTimeEntity> realTimeEntityList = null;
    /** 标题栏 */
    protected MarqueeTextView title = null;
    /** 屏幕上倒计时 */
    protected TextView timedown_tv = null;
    protected RangeBox multi = null;
    protected RangeBox additional = null;
    /**
     * menu键
     */
    protected ImageButton menu = null;
    /**
     * ok键
     */
    protected ImageButton ok = null;
    /** 购买信息底部状态栏 */
    protected TextView status = null;
    /** 确认投注时显示的信息 */
    protected StringBuffer showInfo = null;
    public static final int CMD_LOGIN = 0xFF00;
    /**
     * Daemon thread, so it does not keep the process alive. Once cancelled, a Timer cannot be
     * scheduled again, which is why doRealTime creates a new one.
     */
    protected Timer timer = new Timer( true );
    /**
     * Runs on the timer thread, so it only chooses the message code: 1 means a normal tick and 2
     * means time is up. All view changes happen in handler2.
     */
    protected TimerTask task = new TimerTask()
    {
        @Override
        public void run()
        {
            // 重写run()方法
            Utils.println( "timeCountDown=", String.valueOf( timeCountDown ) );
            Message message = new Message();
            message.what = 1;

            // At 0 or below no time is shown; the handler refreshes instead. For example, with no
            // term data the countdown stays 0, so the very first tick triggers a refresh.
            if ( timeCountDown <= 0 )
            {
                message.what = 2;
            }
            // 发送message给handler
            handler2.sendMessage( message );
        }
    };
    /**
     * Built with the no-argument constructor on the thread creating the activity, so messages and
     * posted Runnables run on that thread's looper, the UI thread.
     */
    protected Handler handler2 = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            switch ( msg.what )
            {
                case 1:
                    // The post-decrement shows the current value and then lowers it: 65 shows
                    // "00:01:05", and the next tick works with 64.
                    timedown_tv.setText( "剩余时间：" + toTimeFormat( timeCountDown-- ) );
                    break;
                case 2:
                    // Cancelling stops further ticks, so each expiry triggers only one refresh
                    // request until the reply starts a new timer.
                    timer.cancel();
                    freshRealTime();
                    break;
            }
            super.handleMessage( msg );
        }
    };
    /**
     * Stays -1 until the first refresh request, then holds the request time in milliseconds, which
     * is sent as the request parameter.
     */
    protected long clientDateStamp = -1;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        UIStyle.setFullWindowStyle( this );
    }

    @Override
    protected void onDestroy()
    {
        // Both steps stop pending ticks, refresh messages and a posted reply Runnable from
        // touching views after the screen is destroyed.
        timer.cancel();
        handler2.removeCallbacksAndMessages( null );
        super.onDestroy();
    }

    /**
     * 初始化入口
     */
    @Override
    protected void init()
    {
        // initPost must come first so initHeader sees the entity. title is dereferenced in
        // initHeader, so it must be assigned by then, for example in an initVariable override.
        initPost();
        initVariable();
        initHeader();
        // With delay 0 the first message is sent at once, but handler2 handles it only after the
        // current main-thread work ends, so timedown_tv may still be assigned in initContent.
        timer.schedule( task, 0, 1000 );
        initContent();
        initMenu();
    }

    @Override
    protected void initPost()
    {
        // 接收实时信息业务返回数据对象
        bundle = getIntent().getExtras();
        realTimeResponseEntity = ( RealTimeResponseEntity ) bundle.get( "realTimeResponseEntity" );

        Utils.println( " test realTimeResponseEntity=", realTimeResponseEntity == null ? "null" : "realTimeResponseEntity not null" );
        // Without at least one term, timeCountDown stays 0, so the countdown expires on its first
        // tick and requests fresh data.
        if ( realTimeResponseEntity != null && realTimeResponseEntity.getTermCount() > 0 )
        {
            realTimeEntityList = realTimeResponseEntity.getRealTimeEntityList();

            // endTime is multiplied by 1000 to format it as a date, so both values are in seconds.
            // For example, end 1000 and server 940 give 60, shown as "00:01:00".
            timeCountDown = ( int ) ( realTimeEntityList.get( 0 ).getEndTime() - realTimeResponseEntity.getServerTime() );
            Utils.println( "timeCountDown=", timeCountDown + "" );
        }

    }

    @Override
    protected abstract void initContent();

    @Override
    protected abstract void initMenu();

    @Override
    protected void initVariable()
    {
    }

    protected void initHeader()
    {
        // The title text is set only when draw data exists, but the marquee is initialised and
        // started either way. doRealTime also calls this after each successful refresh.
        if ( realTimeResponseEntity != null && realTimeResponseEntity.getRealTimeEntityList() != null )
        {
            RealTimeResponseEntity.RealTimeEntity realTimeEntity = realTimeResponseEntity.getRealTimeEntityList().get( 0 );
            StringBuffer sb = new StringBuffer();
            sb.append( getString( R.string.bet_title_str1 ) ).append( realTimeEntity.getTermNumber() ).append( "  " );
            // 期号过期时间
            sb.append( getString( R.string.bet_title_str2 ) ).append( ShishiUtils.getFormatDate( realTimeEntity.getEndTime() * 1000L ) );
            Utils.println( "1111111", sb.toString() );
            title.setText( sb.toString() );
        }

        title.init( getWindowManager() );
        title.startScroll();
    }

    /**
     * The default accepts every selection and ignores showTips; subclasses override this to
     * validate.
     */
    protected boolean checkValidate( boolean showTips )
    {
        return true;
    }

    protected abstract String getBetPlan();

    /**
     * 对用户选择的相关投注信息进行分析与统计，比如选择3个号码投注，那么需要知道用户实际 投注的是几注？
     */
    protected void doSomething( Context context )
    {
    }

    /**
     * 刷新界面，如选择4个号码投注时，刷新指定UI，所有动作完成后 执行该函数
     */
    protected void freshUI()
    {
    }

    /**
     * 获得本次投注总注数
     */
    protected int getLotteryCount()
    {
        // Stays 0 unless overridden, so setStatus callers and the confirm builders show zero bets.
        return 0;
    }

    protected void setStatus( int lotteryCount )
    {
        StringBuffer sb = new StringBuffer();
        sb.append( getString( R.string.bet_status_str1 ) ).append( lotteryCount ).append( "  " );
        // Total cost is PRICE times the count; for example, 5 bets show 10.
        sb.append( getString( R.string.bet_status_str2 ) ).append( PRICE * lotteryCount );
        status.setText( sb.toString() );
    }


    /**
     * Only fills showInfo; the caller displays it. realTimeEntityList must already be set by
     * initPost or a refresh.
     */
    protected void onConfirm()
    {
        showInfo = new StringBuffer();
        showInfo.append( getString( R.string.bet_title_str1 ) ).append( realTimeEntityList.get( 0 ).getTermNumber() + "\n" );
        // 期号过期时间
        showInfo.append( getString( R.string.bet_title_str2 ) ).append( ShishiUtils.getFormatDate( realTimeEntityList.get( 0 ).getEndTime() * 1000L ) + "\n" );
        showInfo.append( getString( R.string.bet_status_str1 ) ).append( getLotteryCount() ).append( "\n" );
        showInfo.append( getString( R.string.bet_status_str2 ) ).append( getLotteryCount() * PRICE ).append( "\n" );
        showInfo.append( getString( R.string.bet_account_balance ) ).append(
                Utils.isLogin() ? UtilsLottery.formatFloat( Utils.getUserEntity().getAvailableBalance() ) : getString( R.string.user_status_logout ) ).append( "\n" );
    }

    protected void onConfirmGame()
    {
        showInfo = new StringBuffer();
        showInfo.append( getString( R.string.bet_title_str1 ) ).append( realTimeEntityList.get( 0 ).getTermNumber() + "\n" );
        // 期号过期时间
        showInfo.append( getString( R.string.bet_title_str2 ) ).append( ShishiUtils.getFormatDate( realTimeEntityList.get( 0 ).getEndTime() * 1000L ) + "\n" );
        showInfo.append( getString( R.string.bet_status_str1 ) ).append( getLotteryCount() ).append( "\n" );
        // Same layout as onConfirm, but the cost and the balance are given in points taken from
        // getPoints.
        showInfo.append( "积分:" ).append( getLotteryCount() * PRICE ).append( "\n" );
        showInfo.append( "账户可用积分:" ).append( Utils.isLogin() ? Utils.getUserEntity().getPoints() : getString( R.string.user_status_logout ) ).append( "\n" );
    }

    /**
     * 主要用来吧Vector中的数组转换成string
     */
    protected String vector2String( Vector<Integer> vec )
    {
        // A null vector returns null, and an empty vector returns "".
        if ( vec != null )
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < vec.size(); i++ )
            {
                sb.append( vec.get( i ) );
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 主要用来吧Vector中的数组转换成string
     */
    protected String vector2String( Vector<Integer> vec, String separator )
    {
        if ( vec != null )
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < vec.size(); i++ )
            {
                sb.append( vec.get( i ) );
                sb.append( separator );
            }
            // Removes only the last character, the trailing separator. For example, [3,7] with ","
            // becomes "3,7," and then "3,7". An empty vector makes deleteCharAt(-1) throw
            // StringIndexOutOfBoundsException.
            sb.deleteCharAt( sb.length() - 1 );
            return sb.toString();
        }
        return null;
    }

    protected String vector2String( Vector<Integer> vec, String separator, boolean hasZero )
    {
        if ( vec != null )
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < vec.size(); i++ )
            {
                int tmp = vec.get( i ).intValue();
                if ( hasZero )
                {
                    // Pads values below 10 to two digits: [3,12] with " " gives "03 12".
                    if ( tmp < 10 )
                    {
                        sb.append( "0" );
                    }
                }
                sb.append( tmp );
                sb.append( separator );
            }
            sb.deleteCharAt( sb.length() - 1 );
            return sb.toString();
        }
        return null;
    }

    /**
     * 显示菜单对话框
     */
    protected void showMenuList( Context context, Class toActivity )
    {
        String[] menu = { getString( R.string.RETURN ), getString( R.string.HELP ), getString( R.string.CANCEL )
        };
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( R.string.MENU );
        builder.setItems( menu, new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int which )
            {
                // The indexes follow the order of the menu array: 0 closes this screen, 1 opens
                // toActivity with the shishi how-to-play help code, and 2 only closes the dialog.
                switch ( which )
                {
                    case 0:
                        finish();
                        break;
                    case 1:
                        Intent in = new Intent( context, toActivity );
                        in.putExtra( "btncode", MainBasicActivity.BTN_HELP_HOWTOPLAY_SHISHI );
                        startActivity( in );
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        } );
        builder.show();
    }

    public static final int LOTTERYQUALITYMAX = 10000;

    public void freshRealTime()
    {
        doRealTime( this );
    }

    public void doRealTime( final Context context )
    {
        // The reply is kept apart from responseTmp, which a bet sent meanwhile writes.
        final String[] realTimeResponse = new String[1];
        // Runs on the UI thread after the request returns. A reply starting with "00" is parsed,
        // "01" shows a query-failed tip, and null or any other reply shows a connection-failure
        // tip.
        Runnable run = new Runnable()
        {
            public void run()
            {
                String responseTmp = realTimeResponse[0];
                if ( responseTmp == null )
                {
                    // 连接失败
                    Utils.showTipDialog( context, getString( R.string.errtips ), getString( R.string.connfailed ) );
                }
                else if ( responseTmp.startsWith( "01" ) )
                {
                    // 实时查询失败,请稍后在试
                    Utils.showTipDialog( context, getString( R.string.tipstitle ), getString( R.string.shishisearchfailed ) );
                }
                else if ( responseTmp.startsWith( "00" ) )
                {
                    Utils.println( "responseTmp=", responseTmp == null ? "null" : responseTmp );
                    // The field is replaced with the parse result, so a failed parse leaves it
                    // null.
                    realTimeResponseEntity = RealTimeResponseDAO.parseResponse( responseTmp );
                    if ( realTimeResponseEntity == null )
                    {
                        Utils.showTipDialog( context, getString( R.string.errtips ), getString( R.string.connfailed ) );
                    }
                    else
                    {
                        Utils.println( "realTimeResponseEntity ===", realTimeResponseEntity.toString() );
                        List localList = realTimeResponseEntity.getRealTimeEntityList();
                        if ( localList == null )
                        {
                            Utils.showTipDialog( context, getString( R.string.tipstitle ), getString( R.string.shishisearchfailed ) );
                            // Returns without starting a new timer, so the countdown stays stopped
                            // and the old list is kept.
                            return;
                        }
                        realTimeEntityList = localList;
                        timeCountDown = ( int ) ( ( ( RealTimeResponseEntity.RealTimeEntity ) localList.get( 0 ) ).getEndTime() - realTimeResponseEntity.getServerTime() );
                        initHeader();
                        // The old timer was cancelled in handler2 and rejects further scheduling.
                        // A TimerTask can also be scheduled only once, so both are recreated.
                        timer = new Timer( true );
                        task = new TimerTask()
                        {
                            public void run()
                            {
                                // 重写run()方法
                                Utils.println( "timedown=", String.valueOf( timeCountDown ) );
                                Message message = new Message();
                                message.what = 1;
                                if ( timeCountDown <= 0 )
                                {
                                    message.what = 2;
                                }
                                handler2.sendMessage( message );
                            }
                        };
                        timer.schedule( task, 0, 1000 );
                    }
                }
                else
                {
                    Utils.showTipDialog( context, getString( R.string.errtips ), getString( R.string.connfailed ) );
                }
            }
        };
        new Thread()
        {
            public void run()
            {
                INetLottery i = ( INetLottery ) NetFactory.create( "INetLottery" );
                // The millisecond time of this request is stored and sent as the request
                // parameter.
                clientDateStamp = System.currentTimeMillis();
                realTimeResponse[0] = i.reqRealTimeInfo( String.valueOf( clientDateStamp ) );
                Utils.println( "response=", realTimeResponse[0] == null ? "null" : realTimeResponse[0] );
                // The network call runs off the main thread; the result is handed back to the main
                // thread through handler2.
                handler2.post( run );
            }
        }.start();
    }

    // 时间单位换算，结果为时、分、秒
    public String toTimeFormat( int sec )
    {
        // Hours are not capped at 24. For example, 3725 gives 1 hour, 125 % 60 leaves 2 minutes
        // and 5 seconds, producing "01:02:05".
        StringBuffer sb = new StringBuffer();
        // 小时
        int hour = sec / 3600;
        // 分钟
        int minute = ( sec % 3600 ) / 60;
        // 秒钟
        int second = ( sec % 3600 ) % 60;
        sb.append( hour < 10 ? "0" : "" ).append( hour ).append( ":" );
        sb.append( minute < 10 ? "0" : "" ).append( minute ).append( ":" );
        sb.append( second < 10 ? "0" : "" ).append( second );
        return sb.toString();
    }
}
