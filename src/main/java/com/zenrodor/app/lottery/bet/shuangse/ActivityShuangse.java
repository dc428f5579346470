/*
 * Shuangse betting screen: the player either picks red and blue balls by hand on two ball panels,
 * or turns on the random box to have tickets generated. initVariable binds the views into this
 * class's and the inherited fields, and initContent then wires listeners to them, so it depends on
 * those fields already being set. Each selection or range change recomputes the bet count through
 * getLotteryCount. On confirmation, random tickets are generated into the inherited vectors, which
 * getBetPlan later reads to build the plan string. redballQuality and blueballQuality are cached
 * by getLotteryCount and read back by checkValidate.
 */
package com.zenrodor.app.lottery.bet.shuangse;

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

public class ActivityShuangse extends BetBasicActivity {
    /**
     * REDSEED and BLUESEED are the minimum picks per colour and the combination size for red;
     * REDSEED/REDQUALITY and BLUESEED/BLUEQUALITY are passed with 1 to the random generator in
     * onConfirm.
     */
    public static final int REDSEED = 6;
    public static final int REDQUALITY = 33;
    public static final int BLUESEED = 1;
    public static final int BLUEQUALITY = 16;

    ImageButton attendplan_imagebutton;
    BallsPanel redBallsPanel;
    BallsPanel blueBallsPanel;

    /**
     * Cached selection counts, refreshed only inside getLotteryCount and reset to 0 on random
     * changes and in freshUI; checkValidate trusts whatever the last getLotteryCount call stored.
     */
    int redballQuality = 0;
    int blueballQuality = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bet_shuangse_layout);

        init();
    }

    @Override
    protected void initVariable() {
        attendplan_imagebutton = (ImageButton) findViewById(R.id.ssq_attendplan_imagebutton);
        redBallsPanel = (BallsPanel) findViewById(R.id.ssq_ballspanel_red);
        blueBallsPanel = (BallsPanel) findViewById(R.id.ssq_ballspanel_blue);
        rand = (RangeBox) findViewById(R.id.ssq_rand);
        multi = (RangeBox) findViewById(R.id.ssq_multi);
        additional = (RangeBox) findViewById(R.id.ssq_additional);
        createplan = (CheckBox) findViewById(R.id.ssq_createplan);
        status = (TextView) findViewById(R.id.shuangse_status);
        header = (MarqueeTextView) findViewById(R.id.shuangse_title);
        menu = (ImageButton) findViewById(R.id.shuangse_menu_btn);
        ok = (ImageButton) findViewById(R.id.shuangse_ok_btn);
    }

    @Override
    protected void initContent() {
        attendplan_imagebutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Joins a plan using the lottery code from the inherited properties, with fixed
                // "00" and "0" arguments.
                doAttendPlan(prop.getProperty("shuangsecode"), "00", "0");
            }
        });

        redBallsPanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
        blueBallsPanel
                .setOnSelectedChangedListener(mOnSelectedChangedListener);
        rand.setOnValueChangedListener(mRandOnValueChangedListener);
        multi.setOnValueChangedListener(mOnValueChangedListener);
        additional.setOnValueChangedListener(mOnValueChangedListener);
        setStatus(0);
    }

    /**
     * Any change to the random box discards manual picks, so the hand-picked and random modes
     * never mix; the panels are disabled while random is selected and re-enabled otherwise.
     */
    protected RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
        public void onValueChanged(RangeBox view, int newValue) {
            redBallsPanel.cleanAllSelectedBalls();
            blueBallsPanel.cleanAllSelectedBalls();
            redballQuality = 0;
            blueballQuality = 0;
            if (rand.isSelected()) {
                redBallsPanel.setAllBallsDisable();
                blueBallsPanel.setAllBallsDisable();
            } else {
                redBallsPanel.setAllBallsEnable();
                blueBallsPanel.setAllBallsEnable();
            }

            setStatus(getLotteryCount());
        }
    };

    @Override
    protected int getLotteryCount() {
        int randomQuality = rand.getCurrentValue();
        int multiQuality = multi.getCurrentValue();
        int additionalQuality = additional.getCurrentValue();
        int quality = multiQuality * additionalQuality;
        if (rand.isSelected()) {
            quality = quality * randomQuality;
        } else {
            redballQuality = redBallsPanel.getSelectedQuality();
            blueballQuality = blueBallsPanel.getSelectedQuality();
            if (redballQuality >= REDSEED && blueballQuality >= BLUESEED) {
                quality = LotteryMath.getCombinationCount(redballQuality,
                        REDSEED) * blueballQuality * multiQuality
                        * additionalQuality;
            } else {
                quality = 0;
            }
        }
        return quality;
    }

    @Override
    protected void freshUI() {
        redBallsPanel.cleanAllSelectedBalls();
        blueBallsPanel.cleanAllSelectedBalls();
        rand.refresh();
        multi.refresh();
        additional.refresh();
        redballQuality = 0;
        blueballQuality = 0;
        setStatus(0);
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        if (rand.isSelected()) {
            int randomValue = rand.getCurrentValue();
            m_autoSelectRedballs = LotteryMath.getRandomValues(randomValue,
                    REDSEED, 1, REDQUALITY);
            m_autoSelectBlueballs = LotteryMath.getRandomValues(randomValue,
                    BLUESEED, 1, BLUEQUALITY);
            showInfo.append(getString(R.string.bet_random_str));
            Vector<Integer> redBalls;
            Vector<Integer> blueBalls;
            for (int i = 0; i < randomValue; i++) {
                redBalls = LotteryMath.sort(m_autoSelectRedballs.elementAt(i));
                blueBalls = m_autoSelectBlueballs.elementAt(i);
                for (int j = 0; j < redBalls.size(); j++) {
                    showInfo.append(redBalls.elementAt(j) + ",");
                }
                showInfo.deleteCharAt(showInfo.length() - 1);
                showInfo.append("|");

                for (int j = 0; j < blueBalls.size(); j++) {
                    showInfo.append(blueBalls.elementAt(j) + ",");
                }
                showInfo.deleteCharAt(showInfo.length() - 1);
                showInfo.append("\n");
            }
        }
    }

    @Override
    public boolean checkValidate(boolean isShowTipDialog) {
        boolean rValue = true;
        if (!super.checkValidate(isShowTipDialog)) {
            return false;
        }
        if (!rand.isSelected()) {
            if (redballQuality < REDSEED || blueballQuality < BLUESEED) {
                Utils.showTipDialog(this, getString(R.string.errtips),
                        getString(R.string.bet_shuangse_err01));
                return false;
            }
        }
        return rValue;
    }

    @Override
    public String getBetPlan() {
        Vector<Vector<Vector<Integer>>> vec = new Vector<Vector<Vector<Integer>>>();
        if (rand.isSelected()) {
            int randomQuality = rand.getCurrentValue();
            for (int i = 0; i < randomQuality; i++) {
                Vector<Vector<Integer>> v = new Vector<Vector<Integer>>();
                v.addElement(m_autoSelectRedballs.elementAt(i));
                v.addElement(m_autoSelectBlueballs.elementAt(i));
                vec.addElement(v);
            }
        } else {
            Vector<Vector<Integer>> v = new Vector<Vector<Integer>>();
            Vector<Integer> red_v = redBallsPanel.getSelectedBalls();
            Vector<Integer> blue_v = blueBallsPanel.getSelectedBalls();
            v.addElement(red_v);
            v.addElement(blue_v);
            vec.addElement(v);
        }

        return generateBetParams(vec);
    }

    /**
     * Each ticket becomes zero-padded two-digit numbers joined by ',', its colour groups joined by
     * '|', then '|' and a count; tickets are joined by ';'. Example: manual red 1–6 and blue 7
     * gives "01,02,03,04,05,06|07|1".
     */
    private String generateBetParams(Vector<Vector<Vector<Integer>>> vec) {
        int size = vec.size();
        Vector<Vector<Integer>> v;
        Vector<Integer> balls;
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < size; i++) {
            v = vec.elementAt(i);
            int qualityBalls = v.size();
            for (int j = 0; j < qualityBalls; j++) {
                balls = v.elementAt(j);
                int qualityBall = balls.size();
                for (int k = 0; k < qualityBall; k++) {
                    int value = balls.elementAt(k);
                    if (value <= 9) {
                        sb.append('0');
                    }
                    sb.append(value);
                    if (k != (qualityBall - 1)) {
                        sb.append(',');
                    }
                }
                if (j != (qualityBalls - 1)) {
                    sb.append('|');
                }
            }
            sb.append('|');
            // A generated ticket is always a single combination, so its count is 1.
            if (rand.isSelected()) {
                sb.append("1");
            } else {
                // Divides out the multi and additional factors to leave the plain number of
                // combinations, e.g. 7 red, 1 blue and multi 3 gives 7 × 1 × 3 / 3 = 7.
                int count = getLotteryCount()
                        / (multi.getCurrentValue() * additional
                                .getCurrentValue());
                sb.append(count);
            }

            if (i != (size - 1)) {
                sb.append(';');
            }
        }

        return sb.toString();
    }

    @Override
    protected String getLotCode() {
        return prop.getProperty("shuangsecode");
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected Context getContext() {
        return this;
    }
}
