/*
 * Builds the five-position digit bet screen, where five ball panels each pick digits for one place
 * and a random box can instead generate whole tickets. The overridden hooks split the work:
 * initVariable binds the views, initContent wires the listeners, getLotteryCount and checkValidate
 * size and vet the bet, getBetPlan serializes it, and freshUI resets everything. The five count
 * fields act as a cache, which syncCurrectBallCount refills from the panels before every count or
 * check. Each listener recomputes the bet count and pushes it to setStatus, so the status line
 * tracks every change.
 */
package com.zenrodor.app.lottery.bet.ticai.sort5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.ticai.ActivityBaseSportLottery;
import com.zenrodor.app.lottery.common.BallsPanel;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.util.Utils;

import java.util.Vector;

/**
 * 排列5：每位从0-9中选号，万位至个位各选至少一个号码组成投注。
 * */
public class ActivitySort5 extends ActivityBaseSportLottery {
    ImageButton attendplan_imagebutton;

    BallsPanel wanwei = null;//万位
    BallsPanel qianwei = null;//千位
    BallsPanel baiwei = null;//百位
    BallsPanel shiwei = null;//十位
    BallsPanel gewei = null;//个位

    /**
     * Cached per-position pick counts; they are only current right after syncCurrectBallCount, and
     * the random listener forces them back to zero.
     */
    int wanCount = 0;//万位选号数
    int qianCount = 0;//千位选号数
    int baiCount = 0;//百位选号数
    int shiCount = 0;//十位选号数
    int geCount = 0;//个位选号数

    /**
     * The layout has to be set before init, because findViewById returns null until content
     * exists.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sportslottery_sort5_layout);
        init();
    }

    @Override protected void initVariable() {
        attendplan_imagebutton = (ImageButton)findViewById(R.id.sort5_attendplan_imagebutton);
        title = (MarqueeTextView)findViewById(R.id.sportslottery_sort5_title);

        wanwei = (BallsPanel)findViewById(R.id.sportslottery_sort5_wanwei_ballspanel);
        qianwei = (BallsPanel)findViewById(R.id.sportslottery_sort5_qianwei_ballspanel);
        baiwei = (BallsPanel)findViewById(R.id.sportslottery_sort5_baiwei_ballspanel);
        shiwei = (BallsPanel)findViewById(R.id.sportslottery_sort5_shiwei_ballspanel);
        gewei = (BallsPanel)findViewById(R.id.sportslottery_sort5_gewei_ballspanel);

        rand = (RangeBox)findViewById(R.id.sportslottery_sort5_random);
        multi = (RangeBox)findViewById(R.id.sportslottery_sort5_multi);
        additional = (RangeBox)findViewById(R.id.sportslottery_sort5_additional);
        createplan = (CheckBox)findViewById(R.id.sportslottery_sort5_createplan);

        status = (TextView)findViewById(R.id.sportslottery_sort5_status);

        menu = (ImageButton)findViewById(R.id.sportslottery_sort5_menu_btn);
        ok = (ImageButton)findViewById(R.id.sportslottery_sort5_ok_btn);
    }

    /**
     * In random mode each generated ticket gets "|1" plus ";" and the trailing ";" is removed, so
     * two tickets give "a,b,c,d,e|1;f,g,h,i,j|1". In manual mode the five position groups are
     * joined by ",", followed by "|" and the plain combination count.
     */
    @Override protected String getBetPlan() {
        StringBuffer sb = new StringBuffer();
        if(rand.isSelected()) {
            for(int i = 0; i < rand_vec.size(); i++) {
                sb.append(rand_vec.get(i)).append("|1").append(";");
            }
            sb.deleteCharAt(sb.length() - 1);
        } else {
            sb.append(vector2String(wanwei.getSelectedBalls(), false)).append(",");
            sb.append(vector2String(qianwei.getSelectedBalls(), false)).append(",");
            sb.append(vector2String(baiwei.getSelectedBalls(), false)).append(",");
            sb.append(vector2String(shiwei.getSelectedBalls(), false)).append(",");
            sb.append(vector2String(gewei.getSelectedBalls(), false)).append("|");
            // getLotteryCount already includes the multiplier and additional factors, so dividing
            // by them leaves the raw combinations: picks 2,1,1,1,3 with multi 2 and additional 1
            // give 12, and 12/2 = 6.
            sb.append(getLotteryCount()/(multi.getCurrentValue() * additional.getCurrentValue()));
        }
        return sb.toString();
    }

    @Override protected void initContent() {
        attendplan_imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                doAttendPlan(prop.getProperty("sort5code"), "00", "0");
            }
        });
        wanwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
        qianwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
        baiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
        shiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);
        gewei.setOnSelectedChangedListener(mOnSelectedChangedListener);

        rand.setOnValueChangedListener(mRandOnValueChangedListener);
        multi.setOnValueChangedListener(mOnValueChangedListener);
        additional.setOnValueChangedListener(mOnValueChangedListener);

        // The status starts at zero bets before any selection is made.
        setStatus(0);
    }

    @Override protected String getLotCode() {
        return prop.getProperty("sort5code");
    }

    /**
     * The result is multi × additional × either the random ticket count or the product of the five
     * pick counts. For example, random 5 with multi 3 and additional 1 gives 15, while any manual
     * position left empty makes the whole product 0.
     */
    @Override protected int getLotteryCount() {
        syncCurrectBallCount();
        int count = multi.getCurrentValue() * additional.getCurrentValue();

        Utils.println("count_prev=", String.valueOf(count));

        if(rand.isSelected()) {
            count *= rand.getCurrentValue();
        } else {
            // Picking several digits in one position multiplies the combinations: 2×2×1×1×1 gives
            // 4 tickets.
            count *= wanCount * qianCount * baiCount * shiCount * geCount;
        }

        Utils.println("count_next=", String.valueOf(count));

        return count;
    }

    /**
     * The empty-position rule applies only outside random mode, and otherwise a count above 10000
     * is rejected. Passing showTips as false returns the same verdict without showing a dialog.
     */
    @Override protected boolean checkValidate(boolean showTips) {
        syncCurrectBallCount();
        boolean b = true;

        if(!rand.isSelected()
                && (wanCount == 0 || qianCount == 0 || baiCount == 0 || shiCount == 0 || geCount == 0)) {
            if(showTips) {
                Utils.showTipDialog(ActivitySort5.this, getString(R.string.errtips),
                    getString(R.string.bet_shishi_err02));
            }
            b = false;
        } else if(getLotteryCount() > 10000) {
            if(showTips) {
                Utils.showTipDialog(ActivitySort5.this, getString(R.string.errtips),
                        getString(R.string.bet_all_err01));
            }
            b = false;
        }

        return b;
    }

    /**
     * Copies each panel's getSelectedQuality into the cache, so the count and validation use the
     * current panel state rather than stale values.
     */
    private void syncCurrectBallCount() {
        wanCount = wanwei.getSelectedQuality();
        qianCount = qianwei.getSelectedQuality();
        baiCount = baiwei.getSelectedQuality();
        shiCount = shiwei.getSelectedQuality();
        geCount = gewei.getSelectedQuality();
    }

    @Override protected Context getContext() {
        return ActivitySort5.this;
    }

    /**
     * Clears the panel selection state and chosen balls, and resets all three range boxes, so a
     * new bet starts from zero.
     */
    @Override protected void freshUI() {
        wanwei.setSelected(false);
        qianwei.setSelected(false);
        baiwei.setSelected(false);
        shiwei.setSelected(false);
        gewei.setSelected(false);

        wanwei.cleanAllSelectedBalls();
        qianwei.cleanAllSelectedBalls();
        baiwei.cleanAllSelectedBalls();
        shiwei.cleanAllSelectedBalls();
        gewei.cleanAllSelectedBalls();

        rand.refresh();
        multi.refresh();
        additional.refresh();

        setStatus(0);
    }

    /**
     * Each ticket is five independent getRandValue(0, 9) draws joined by commas, so digits may
     * repeat, matching the manual format of one digit per position.
     */
    @Override protected Vector<String> getRandVec(int rand_count) {
        Vector<String> v = new Vector<String>(rand_count);
        StringBuffer sb;
        for(int i = 0; i < rand_count; i++) {
            sb = new StringBuffer();
            sb.append(getRandValue(0, 9)).append(",");
            sb.append(getRandValue(0, 9)).append(",");
            sb.append(getRandValue(0, 9)).append(",");
            sb.append(getRandValue(0, 9)).append(",");
            sb.append(getRandValue(0, 9));

            v.add(sb.toString());
        }

        return v;
    }

    /**
     * 定义选号变化监听器
     * */
    BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener =
            new BallsPanel.OnSelectedChangedListener() {
                @Override public void onSelectedChanged(BallsPanel view) {
                    setStatus(getLotteryCount());
                }
            };

    /**
     * 定义注数监听器
     * */
    RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {
        @Override public void onValueChanged(RangeBox view, int newValue) {
            setStatus(getLotteryCount());
        }
    };

    /**
     * 定义机选注数监听器
     * */
    RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
        // Switching random mode clears every manual pick and zeroes the cached counts, so manual
        // and random selections never mix in one bet.
        @Override public void onValueChanged(RangeBox view, int newValue) {
            wanwei.cleanAllSelectedBalls();
            qianwei.cleanAllSelectedBalls();
            baiwei.cleanAllSelectedBalls();
            shiwei.cleanAllSelectedBalls();
            gewei.cleanAllSelectedBalls();

            wanCount = 0;
            qianCount = 0;
            baiCount = 0;
            shiCount = 0;
            geCount = 0;

            // While the random box is selected the panels are disabled, which keeps the user from
            // adding manual picks that getBetPlan would ignore.
            if(view.isSelected()) {
                wanwei.setAllBallsDisable();
                qianwei.setAllBallsDisable();
                baiwei.setAllBallsDisable();
                shiwei.setAllBallsDisable();
                gewei.setAllBallsDisable();
            } else {
                wanwei.setAllBallsEnable();
                qianwei.setAllBallsEnable();
                baiwei.setAllBallsEnable();
                shiwei.setAllBallsEnable();
                gewei.setAllBallsEnable();
            }

            // The count is recomputed only after the panels and counts are reset, so the status
            // reflects the new mode.
            setStatus(getLotteryCount());
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }
}
