/*
 * Formats shishi term closing times and holds a single shared instance with refresh flags.
 * getFormatDate turns a millisecond timestamp into month, day and a zero-padded hour:minute.
 */
package com.zenrodor.app.lottery.bet.shishi;

import com.zenrodor.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ShishiUtils
{

    /** 當前彩種 */
    public static final int LOT_SHISHI_PREAD = 4;

    private ShishiUtils()
    {
    }

    private static ShishiUtils instance = new ShishiUtils();

    public static synchronized ShishiUtils getInstance()
    {
        return instance;
    }

    public int currentRealTimeInfo = 0;
    public boolean needRealTimeRefresh = false;

    public static String getFormatDate( long timeMS )
    {
        Calendar c = Calendar.getInstance();
        c.setTime( new Date( timeMS ) );
        // The Calendar keeps its instant and recomputes its fields in GMT+8, so the output is that
        // wall clock on any device zone. For example, "3月5日09:07": MONTH is zero-based, hence the
        // +1, and the day is not padded.
        c.setTimeZone( TimeZone.getTimeZone( "GMT+8:00" ) );
        StringBuffer sb = new StringBuffer();
        sb.append( c.get( Calendar.MONTH ) + 1 ).append( "月" );
        sb.append( c.get( Calendar.DAY_OF_MONTH ) ).append( "日" );
        sb.append( c.get( Calendar.HOUR_OF_DAY ) < 10 ? "0" : "" ).append( c.get( Calendar.HOUR_OF_DAY ) ).append( ":" );
        sb.append( c.get( Calendar.MINUTE ) < 10 ? "0" : "" ).append( c.get( Calendar.MINUTE ) );
        Utils.println( "getFormatDate( long timeMS ):", sb.toString() );
        return sb.toString();
    }
}
