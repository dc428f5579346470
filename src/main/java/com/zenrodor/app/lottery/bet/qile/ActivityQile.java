/*
 * Runs the betting screen for one lottery in two modes chosen by isZhixuan: a single panel of
 * numbered balls with an optional rand box, or a pair of dan and tuo panels. initVariable loads
 * the layout for the current mode and binds its widgets, initContent wires the listeners, and the
 * mode buttons flip isZhixuan and call init() again. Every selection change recomputes the bet
 * count through getLotteryCount, which also caches the selected counts that checkValidate later
 * reads. onConfirm fills m_autoSelectRedballs for rand bets, and getBetPlan turns the current
 * selection into the bet string.
 */
package com.zenrodor.app.lottery.bet.qile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.BetBasicActivity;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.LotteryMath;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.util.Utils;

import java.util.Vector;

/**
 * @ClassName: ActivityQile
 * @Description: 七乐彩主活动
 */
public class ActivityQile extends BetBasicActivity {
    /**
     * BALLQUALITY is passed with 1 to getRandomValues as the ball range. The other limits bound
     * the selection counts that checkValidate and getLotteryCount enforce. ZHIXUANMINQUALITY also
     * serves as the group size for random picks and as the second argument to getCombinationCount.
     */
    public static final int BALLQUALITY = 30;
    public static final int ZHIXUANMINQUALITY = 7;
    public static final int ZHIXUANMAXQUALITY = 15;
    public static final int DANMINQUALITY = 1;
    public static final int DANMAXQUALITY = 6;
    public static final int DANTUOMINQUALITY = 8;
    public static final int TUOMINQUALITY = 1;

    ImageButton qile_dantuo_imagebutton;
    ImageButton qile_zhixuan_imagebutton;
    ImageButton qile_attendplan_imagebutton;

    BallsPanel qile_ballspanel;
    BallsPanel qile_ballspanel_dan;
    BallsPanel qile_ballspanel_tuo;

    /**
     * Read by initVariable to pick a layout and checked by nearly every method, so it must only
     * change right before init() runs again.
     */
    boolean isZhixuan = true;//是否为直选，如果不是，即为胆拖
    /**
     * These counts are cached from the panels only inside getLotteryCount. checkValidate reads
     * them without querying the panels again.
     */
    int zhixuanQuality = 0;//直选号码个数
    int danQuality = 0,tuoQuality = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void initVariable()
    {
        // Each branch binds the shared widgets to the IDs of its own layout. rand is bound only in
        // the zhixuan layout, so it is read only under isZhixuan.
        if(isZhixuan){
            setContentView(R.layout.bet_qile_zhixuan_layout);
            qile_dantuo_imagebutton = (ImageButton)findViewById(R.id.qile_dantuo_imagebutton);
            qile_attendplan_imagebutton = (ImageButton)findViewById(R.id.qile_zhixuan_attendplan_imagebutton);

            qile_ballspanel = (BallsPanel)findViewById(R.id.qile_ballspanel);
            rand = (RangeBox)findViewById(R.id.qile_rand);
            multi = (RangeBox)findViewById(R.id.qile_multi);
            additional = (RangeBox)findViewById(R.id.qile_additional);
            createplan = (CheckBox)findViewById(R.id.qile_createplan);
            status = (TextView)findViewById(R.id.qile_zhixuan_status);
            header = (MarqueeTextView)findViewById(R.id.qile_zhixuan_title);
            menu = (ImageButton)findViewById(R.id.qile_zhixuan_menu_btn);
            ok = (ImageButton)findViewById(R.id.qile_zhixuan_ok_btn);

        }else{
            setContentView(R.layout.bet_qile_dantuo_layout);
            qile_zhixuan_imagebutton = (ImageButton)findViewById(R.id.qile_zhixuan_imagebutton);
            qile_attendplan_imagebutton = (ImageButton)findViewById(R.id.qile_dantuo_attendplan_imagebutton);

            qile_ballspanel_dan = (BallsPanel)findViewById(R.id.qile_ballspanel_dan);
            qile_ballspanel_tuo = (BallsPanel)findViewById(R.id.qile_ballspanel_tuo);
            multi = (RangeBox)findViewById(R.id.qile_dantuo_multi);
            additional = (RangeBox)findViewById(R.id.qile_dantuo_additional);
            createplan = (CheckBox)findViewById(R.id.qile_dantuo_createplan);
            status = (TextView)findViewById(R.id.qile_dantuo_status);
            header = (MarqueeTextView)findViewById(R.id.qile_dantuo_title);
            menu = (ImageButton)findViewById(R.id.qile_dantuo_menu_btn);
            ok = (ImageButton)findViewById(R.id.qile_dantuo_ok_btn);
        }
    }

    @Override
    protected void initContent() {
        // Uses the same lottery-code property that getLotCode returns.
        qile_attendplan_imagebutton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                doAttendPlan(prop.getProperty("qilecode"), "00", "0");
            }
        });

        if(isZhixuan){
            qile_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
            rand.setOnValueChangedListener(mRandOnValueChangedListener);

            // Switches to the dan/tuo layout by clearing the flag first, so the initVariable
            // reached through init() picks the other branch.
            qile_dantuo_imagebutton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v)
                {
                    isZhixuan = false;
                    init();
                }
            });
        }else{
            qile_ballspanel_dan.setOnSelectedChangedListener(mDanOnSelectedChangedListener);
            qile_ballspanel_tuo.setOnSelectedChangedListener(mTuoOnSelectedChangedListener);

            qile_zhixuan_imagebutton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v)
                {
                    isZhixuan = true;
                    init();
                }
            });
        }

        // Both modes share one listener for multi and additional, since those two values scale the
        // count the same way in either mode.
        multi.setOnValueChangedListener(mOnValueChangedListener);
        additional.setOnValueChangedListener(mOnValueChangedListener);
        // The status starts at zero after every rebuild, whatever the newly bound panels report.
        setStatus(0);
    }

    @Override
    protected int getLotteryCount() {
        // The result is multi times additional times the number of combinations. For example, with
        // rand selected at 5, multi 2 and additional 1, the result is 10.
        int count = 0;
        int multiQuality = multi.getCurrentValue();
        int additionalQuality = additional.getCurrentValue();
        if(isZhixuan){
            count = multiQuality * additionalQuality;
            if (rand.isSelected())
                count *= rand.getCurrentValue();
            else{
                // This is the only place the manual count is refreshed for checkValidate. With 6
                // balls picked, the count falls below 7 and the result is 0.
                zhixuanQuality = qile_ballspanel.getSelectedQuality();
                if(zhixuanQuality >= ZHIXUANMINQUALITY)
                    count = multiQuality * additionalQuality * LotteryMath.getCombinationCount(zhixuanQuality, ZHIXUANMINQUALITY);
                else
                    count = 0;
            }
        }else{
            count = multiQuality * additionalQuality;
            danQuality = qile_ballspanel_dan.getSelectedQuality();
            tuoQuality = qile_ballspanel_tuo.getSelectedQuality();
            // With dan 2 and tuo 6, the sum 8 passes, and the count becomes multi × additional ×
            // getCombinationCount(6, 5). With dan 2 and tuo 5, the result is 0.
            if(danQuality + tuoQuality >= DANTUOMINQUALITY)
                count = count * LotteryMath.getCombinationCount(tuoQuality, ZHIXUANMINQUALITY - danQuality);
            else
                count = 0;
        }
        return count;
    }

    // 胆码面板选择变化事件：与拖码重复的号码从拖码中移除
    protected BallsPanel.OnSelectedChangedListener mDanOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {
        // When a number is in both panels, it is removed from tuo and kept in dan. Only the first
        // shared number found is handled, because the outer loop stops once found is set.
        public void onSelectedChanged(BallsPanel view) {
            Vector<Integer> danVec = qile_ballspanel_dan.getSelectedBalls();
            Vector<Integer> tuoVec = qile_ballspanel_tuo.getSelectedBalls();

            boolean found = false;
            for(int i = 0; i < danVec.size(); i++){
                int value = danVec.get(i);
                for(int j = 0; j < tuoVec.size(); j++){
                    int value1 = tuoVec.get(j);
                    if(value == value1){
                        found = true;
                        qile_ballspanel_tuo.cleanTheBalls(value1);
                        qile_ballspanel_dan.addTheBalls(value);
                        break;
                    }
                }
                // This break ends the outer loop after the first match. The inner break alone
                // would let scanning go on.
                if(found)
                    break;
            }
            //每有任意一次数字选择变化，则看有无做形式上的检测并地更新通用投注信息
            setStatus(getLotteryCount());
        }
    };

    // 拖码面板选择变化事件：与胆码重复的号码从胆码中移除
    protected BallsPanel.OnSelectedChangedListener mTuoOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {
        // This mirrors the dan listener, but here the shared number is kept in tuo and cleared
        // from dan. Again, only the first match is handled.
        public void onSelectedChanged(BallsPanel view) {
            Vector<Integer> danVec = qile_ballspanel_dan.getSelectedBalls();
            Vector<Integer> tuoVec = qile_ballspanel_tuo.getSelectedBalls();

            boolean found = false;
            for(int i = 0; i < danVec.size(); i++){
                int value = danVec.get(i);
                for(int j = 0; j < tuoVec.size(); j++){
                    int value1 = tuoVec.get(j);
                    if(value == value1){
                        found = true;
                        qile_ballspanel_tuo.addTheBalls(value);
                        qile_ballspanel_dan.cleanTheBalls(value1);
                        break;
                    }
                }
                if(found)
                    break;
            }
            //每有任意一次数字选择变化，则看有无做形式上的检测并地更新通用投注信息
            setStatus(getLotteryCount());
        }
    };

    /**
     * Any rand change drops manual picks and resets zhixuanQuality to 0, so no stale manual count
     * reaches checkValidate. The balls are locked while rand is selected.
     */
    protected RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
        public void onValueChanged(RangeBox view, int value) {
            qile_ballspanel.cleanAllSelectedBalls();
            zhixuanQuality = 0;
            if (rand.isSelected()) {
                qile_ballspanel.setAllBallsDisable();
            } else {
                qile_ballspanel.setAllBallsEnable();
            }
            setStatus(getLotteryCount());
        }
    };


    //此方法实现刷新ui,使stauts状态为0
    @Override
    protected void freshUI() {
        init();
    }

    @Override
    protected void onConfirm() {
        // The base confirm step runs first, and the random lines are then appended to showInfo.
        // getBetPlan reads the m_autoSelectRedballs set here, so a rand bet plan depends on this
        // having run.
        super.onConfirm();
        if(isZhixuan){
            if (rand.isSelected()) {
                int count = rand.getCurrentValue();
                // Requests count groups of ZHIXUANMINQUALITY values each, with 1 and BALLQUALITY
                // as the range.
                m_autoSelectRedballs = LotteryMath.getRandomValues(count,
                        ZHIXUANMINQUALITY, 1, BALLQUALITY);

                showInfo.append(getString(R.string.bet_random_str));
                for (int i = 0; i < count; i++) {
                    StringBuffer sb = new StringBuffer();
                    // Only the displayed text is sorted. getBetPlan writes m_autoSelectRedballs in
                    // its stored order.
                    Vector<Integer> redBalls = LotteryMath.sort(m_autoSelectRedballs.elementAt(i));
                    for (int j = 0; j < redBalls.size(); j++) {
                        int value = redBalls.get(j);
                        if (value < 10)
                            sb.append("0");
                        sb.append(value).append(",");
                    }
                    // Drops the trailing comma, so the balls 3 and 12 show as "03,12".
                    sb.deleteCharAt(sb.length() - 1);
                    showInfo.append(sb.toString()).append("\n");
                }
            }
        }
    }

    /**
     * 投注形式校验
     * @return true:合法
     */
    @Override
    public boolean checkValidate(boolean showTips) {
        // The dan/tuo checks run in order: dan must be 1 to 6, tuo at least 1, and the two
        // together at least 8. The first failure shows its tip and returns false.
        if(!super.checkValidate(showTips)){
            return false;
        }
        if(isZhixuan){
            // A rand bet skips the count checks. A manual bet relies on zhixuanQuality as last
            // cached by getLotteryCount, which every selection change triggers through setStatus.
            if (!rand.isSelected()) { // 手动选择时复式的金额判定
                if (zhixuanQuality < ZHIXUANMINQUALITY) // 个数判定
                {
                    Utils.showTipDialog(this, getString(R.string.errtips),
                            getString(R.string.bet_qile_err01));
                    return false;
                }
                if (zhixuanQuality > ZHIXUANMAXQUALITY) {
                    Utils.showTipDialog(this, getString(R.string.errtips),
                            getString(R.string.bet_qile_err02));
                    return false;
                }
            }
        }else{
            //判定胆码个数及拖码个数
            if(danQuality < DANMINQUALITY || danQuality > DANMAXQUALITY){
                Utils.showTipDialog(this, getString(R.string.errtips),
                        getString(R.string.bet_qile_err03));
                return false;
            }
            if(tuoQuality < TUOMINQUALITY){
                Utils.showTipDialog(this, getString(R.string.errtips),
                        getString(R.string.bet_qile_err04));
                return false;
            }
            if(danQuality + tuoQuality < DANTUOMINQUALITY){
                Utils.showTipDialog(this, getString(R.string.errtips),
                        getString(R.string.bet_qile_err05));
                return false;
            }
        }
        return true;
    }

    /*
     * 构造返回给投注api的注码串
     *
     * 直选格式：[号码]|[注数];...;[号码]|[注数]，机选时注数填1
     * 胆拖格式：[胆号码]&[拖号码]|[注数]
     */
    @Override
    protected String getBetPlan() {
        // In rand mode, every generated group becomes its own line. A manual pick is wrapped as a
        // single group so both paths share generateZhiXuanBetParams.
        if (isZhixuan) {
            Vector<Vector<Integer>> vec = new Vector<Vector<Integer>>();
            if (rand.isSelected())
                vec = m_autoSelectRedballs;
            else {
                vec.add(qile_ballspanel.getSelectedBalls());
            }
            return generateZhiXuanBetParams(vec);
        } else {
            StringBuffer sb = new StringBuffer();
            Vector<Integer> danVec = qile_ballspanel_dan.getSelectedBalls();
            Vector<Integer> tuoVec = qile_ballspanel_tuo.getSelectedBalls();
            sb.append(vector2String(danVec, ",", true)).append("&");
            sb.append(vector2String(tuoVec, ",", true));
            sb.append('|');
            // Dividing out multi and additional leaves only the combination count. For example, a
            // count of 16 with multi 2 and additional 1 writes "|8".
            sb.append(getLotteryCount()
                    / (multi.getCurrentValue() * additional.getCurrentValue()));
            return sb.toString();
        }
    }

    /**
     * Groups are joined by ';' and each ends with '|' and a note count. For example, two random
     * groups become "01,...|1;02,...|1", while one manual group ends with the same quotient that
     * getBetPlan uses.
     */
    private String generateZhiXuanBetParams(Vector<Vector<Integer>> vec) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < vec.size(); i++) {
            Vector<Integer> group = vec.elementAt(i);
            for (int j = 0; j < group.size(); j++) {
                int value = group.elementAt(j);
                // Balls are written as picked, padded to two digits, so 1 becomes "01".
                if (value < 10)
                    sb.append('0');
                sb.append(value);
                if (j == group.size() - 1)
                    ;
                else
                    sb.append(',');
            }
            // Each random group is a single note, so it always gets 1. A manual group gets the
            // combination count recomputed through getLotteryCount.
            if (rand.isSelected()) {
                sb.append('|');
                sb.append("1");
            } else {
                sb.append('|');
                sb.append(getLotteryCount()
                        / (multi.getCurrentValue() * additional.getCurrentValue()));
            }
            // No separator follows the last group, and none follows the last ball, so the string
            // never ends in ';' or ','.
            if (i == vec.size() - 1)
                ;
            else
                sb.append(';');
        }
        return sb.toString();
    }

    @Override
    protected String getLotCode() {
        // This reads the same property key as the attend-plan button.
        return prop.getProperty("qilecode");
    }

    @Override
    protected Activity getActivity() {
        // The activity itself serves as both the Activity and the Context for the base class.
        return this;
    }

    @Override
    protected Context getContext() {
        return this;
    }
}
