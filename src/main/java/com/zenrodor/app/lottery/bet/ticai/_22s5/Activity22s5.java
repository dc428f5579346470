/*
 * Runs a betting screen where the player either picks numbers on one ball panel or switches the
 * random box on and takes machine picks. Any change to the panel, the random box, the multi box or
 * the additional box recomputes getLotteryCount and passes it to setStatus. When the random box is
 * selected, the panel is cleared and disabled, and the count comes from the random box's value
 * instead of from the selected balls. checkValidate, getBetPlan, getLotCode and getRandVec give
 * the base class the checks, the bet string, the lottery code and the random picks it works with.
 */
package com.zenrodor.app.lottery.bet.ticai._22s5;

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
import com.zenrodor.app.lottery.common.LotteryMath;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.RangeBox;
import com.zenrodor.util.Utils;

import java.util.Vector;

public class Activity22s5 extends ActivityBaseSportLottery {
	/**
	 * Passed as the second argument to LotteryMath.getSportsLotteryRandomValues, together with the
	 * bounds 1 and 22, when random picks are built.
	 */
	public static final int SEED = 5;

	ImageButton attendplan_imagebutton; // 追号计划
	BallsPanel balls = null;
	/**
	 * Cached copy of the panel's selected count. It is refreshed by syncCurrectBallCount before
	 * validation and zeroed whenever the random box changes, so it should not be read anywhere
	 * else without syncing first.
	 */
	int ballCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sportslottery_22s5_layout);
		init();
	}

	BallsPanel.OnSelectedChangedListener mOnSelectedChangedListener = new BallsPanel.OnSelectedChangedListener() {
		@Override
		public void onSelectedChanged(BallsPanel view) {
			setStatus(getLotteryCount());
		}
	};

	RangeBox.OnValueChangedListener mOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int value) {

			setStatus(getLotteryCount());
		}
	};
	/**
	 * Switching random mode on or off first clears the manual picks, so a ticket never mixes
	 * hand-picked balls with random ones. The panel is disabled while random mode is selected.
	 */
	RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int value) {
			balls.cleanAllSelectedBalls();

			ballCount = 0;
			if (view.isSelected()) {
				balls.setAllBallsDisable();

			} else {
				balls.setAllBallsEnable();
			}
			setStatus(getLotteryCount());
		}
	};

	@Override
	protected void initVariable() {
		attendplan_imagebutton = (ImageButton) findViewById(R.id.c225_attendplan_imagebutton);
		title = (MarqueeTextView) findViewById(R.id.sportslottery_22s5_title);
		balls = (BallsPanel) findViewById(R.id.sportslottery_22s5_ballspanel);
		rand = (RangeBox) findViewById(R.id.sportslottery_22s5_random);
		multi = (RangeBox) findViewById(R.id.sportslottery_22s5_multi);
		additional = (RangeBox) findViewById(R.id.sportslottery_22s5_additional);
		createplan = (CheckBox) findViewById(R.id.sportslottery_22s5_createplan);
		status = (TextView) findViewById(R.id.sportslottery_22s5_status);
		menu = (ImageButton) findViewById(R.id.sportslottery_22s5_menu_btn);
		ok = (ImageButton) findViewById(R.id.sportslottery_22s5_ok_btn);
	}

	@Override
	protected String getBetPlan() {
		StringBuffer sb = new StringBuffer();

		// Random mode writes one entry per random pick as "pick|1", joined by ";". The trailing
		// ";" left by the loop is removed afterwards.
		if (rand.isSelected()) {
			for (int i = 0; i < rand_vec.size(); i++) {
				sb.append(rand_vec.get(i)).append("|1").append(";");
			}
			sb.deleteCharAt(sb.length() - 1);
		} else {
			// Manual mode writes the selected balls joined by ",", then "|", then the bet count
			// with the multipliers divided back out. For example, a total of 12 with multi 2 and
			// additional 1 writes 6.
			sb.append(vector2String(balls.getSelectedBalls(), ",", true))
					.append("|");
			sb.append(getLotteryCount()
					/ (multi.getCurrentValue() * additional.getCurrentValue()));
			
		}

		return sb.toString();
	}

	@Override
	protected void initContent() {

		attendplan_imagebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doAttendPlan(prop.getProperty("_22s5code"), "00", "0");
			}
		});

		balls.setOnSelectedChangedListener(mOnSelectedChangedListener);

		rand.setOnValueChangedListener(mRandOnValueChangedListener);

		multi.setOnValueChangedListener(mOnValueChangedListener);

		additional.setOnValueChangedListener(mOnValueChangedListener);


		// Shows a zero count until the first selection or box change fires a listener.
		setStatus(0);

	}

	@Override
	protected String getLotCode() {
		return prop.getProperty("_22s5code");
	}

	@Override
	protected int getLotteryCount() {
		// The result is multi times additional, times either the random pick count or
		// LotteryMath.getComposeCount(5, selected balls). For example, multi 2, additional 1 and
		// random value 3 gives 6.
		int count = multi.getCurrentValue() * additional.getCurrentValue();
		Utils.println("count_prev=", String.valueOf(count));
		if (rand.isSelected()) {
			count *= rand.getCurrentValue();
		} else {
			count *= LotteryMath.getComposeCount(5, balls.getSelectedQuality());
		}
		Utils.println("count_next=", String.valueOf(count));
		return count;
	}

	@Override
	protected boolean checkValidate(boolean showTips) {
		boolean succ = true;
		// The ball count must be read fresh here, because nothing else updates ballCount when
		// balls are tapped.
		syncCurrectBallCount();
		// With fewer than five balls in manual mode the check fails at once. The 10000 cap is
		// tested only once the ball rule passes.
		if ((!rand.isSelected()) && (ballCount < 5)) {
			if (showTips)
				Utils.showTipDialog(this, getString(R.string.errtips),
						getString(R.string.sportslottery_22s5_err01));
			succ = false;
		} else if (getLotteryCount() > 10000) {
			// 单票最大只能为10000
			if (showTips)
				Utils.showTipDialog(this, getString(R.string.errtips),
						getString(R.string.bet_all_err01));
			succ = false;
		}
		return succ;
	}

	private void syncCurrectBallCount() {
		ballCount = balls.getSelectedQuality();
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void freshUI() {
		// Resets the panel, the three boxes and the status display after a bet, leaving the screen
		// as it was on start.
		balls.setSelected(false);
		balls.cleanAllSelectedBalls();
		rand.refresh();
		multi.refresh();
		additional.refresh();
		setStatus(0);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected Vector<String> getRandVec(int rand_num) {

		// Random picks are built entirely by LotteryMath, using SEED and the bounds 1 to 22.
		return LotteryMath.getSportsLotteryRandomValues(rand_num,
				SEED, 1, 22);
	}
}
