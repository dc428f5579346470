/*
 * Runs a betting screen with seven ball panels (baiwanwei down to gewei), one per position, plus a
 * random box, a multi box and an additional box. Any change to a panel or a box recomputes
 * getLotteryCount and shows it through setStatus. getLotteryCount multiplies the selected counts
 * of all seven panels, so one empty panel gives a count of zero. Toggling the random box clears
 * and zeroes every panel, and disables them while random mode is selected. checkValidate,
 * getBetPlan and getRandVec give the base class the checks, the bet string and seven-digit random
 * picks built with getRandValue.
 */
package com.zenrodor.app.lottery.bet.ticai.qixing;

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

public class ActivityQixing extends ActivityBaseSportLottery {
	ImageButton attendplan_imagebutton; // 追号计划
	BallsPanel baiwanwei = null;
	BallsPanel shiwanwei = null;
	BallsPanel wanwei = null;
	BallsPanel qianwei = null;
	BallsPanel baiwei = null;
	BallsPanel shiwei = null;
	BallsPanel gewei = null;

	/**
	 * Cached per-panel selected counts. They are overwritten by syncCurrectBallCount before each
	 * count or validation and zeroed when the random box changes, so they are only current right
	 * after a sync.
	 */
	int baiwanCount = 0;
	int shiwanCount = 0;
	int wanCount = 0;
	int qianCount = 0;
	int baiCount = 0;
	int shiCount = 0;
	int geCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sportslottery_qixing_layout);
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
	 * The manual picks in all seven panels are dropped whenever random mode changes, and the
	 * cached counts are zeroed to match. The panels are disabled while random mode is selected and
	 * enabled again otherwise.
	 */
	RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int value) {
			baiwanwei.cleanAllSelectedBalls();
			shiwanwei.cleanAllSelectedBalls();
			wanwei.cleanAllSelectedBalls();
			qianwei.cleanAllSelectedBalls();
			baiwei.cleanAllSelectedBalls();
			shiwei.cleanAllSelectedBalls();
			gewei.cleanAllSelectedBalls();
			baiwanCount = 0;
			shiwanCount = 0;
			wanCount = 0;
			qianCount = 0;
			baiCount = 0;
			shiCount = 0;
			geCount = 0;
			if (view.isSelected()) {
				baiwanwei.setAllBallsDisable();
				shiwanwei.setAllBallsDisable();
				wanwei.setAllBallsDisable();
				qianwei.setAllBallsDisable();
				baiwei.setAllBallsDisable();
				shiwei.setAllBallsDisable();
				gewei.setAllBallsDisable();
			} else {
				baiwanwei.setAllBallsEnable();
				shiwanwei.setAllBallsEnable();
				wanwei.setAllBallsEnable();
				qianwei.setAllBallsEnable();
				baiwei.setAllBallsEnable();
				shiwei.setAllBallsEnable();
				gewei.setAllBallsEnable();
			}
			setStatus(getLotteryCount());
		}
	};

	@Override
	protected void initVariable() {
		attendplan_imagebutton = (ImageButton) findViewById(R.id.qixing_attendplan_imagebutton);
		title = (MarqueeTextView) findViewById(R.id.sportslottery_qixing_title);
		baiwanwei = (BallsPanel) findViewById(R.id.sportslottery_qixing_baiwanwei_ballspanel);
		shiwanwei = (BallsPanel) findViewById(R.id.sportslottery_qixing_shiwanwei_ballspanel);
		wanwei = (BallsPanel) findViewById(R.id.sportslottery_qixing_wanwei_ballspanel);
		qianwei = (BallsPanel) findViewById(R.id.sportslottery_qixing_qianwei_ballspanel);
		baiwei = (BallsPanel) findViewById(R.id.sportslottery_qixing_baiwei_ballspanel);
		shiwei = (BallsPanel) findViewById(R.id.sportslottery_qixing_shiwei_ballspanel);
		gewei = (BallsPanel) findViewById(R.id.sportslottery_qixing_gewei_ballspanel);
		rand = (RangeBox) findViewById(R.id.sportslottery_qixing_random);
		multi = (RangeBox) findViewById(R.id.sportslottery_qixing_multi);
		additional = (RangeBox) findViewById(R.id.sportslottery_qixing_additional);
		createplan = (CheckBox) findViewById(R.id.sportslottery_qixing_createplan);
		status = (TextView) findViewById(R.id.sportslottery_qixing_status);
		menu = (ImageButton) findViewById(R.id.sportslottery_qixing_menu_btn);
		ok = (ImageButton) findViewById(R.id.sportslottery_qixing_ok_btn);
	}

	@Override
	protected String getBetPlan() {
		StringBuffer sb = new StringBuffer();

		// Random mode writes one "pick|1" entry per random pick, joined by ";". Removing the last
		// character strips the trailing separator added by the loop.
		if (rand.isSelected()) {
			for (int i = 0; i < rand_vec.size(); i++) {
				sb.append(rand_vec.get(i)).append("|1").append(";");
			}
			sb.deleteCharAt(sb.length() - 1);
		} else {
			// Manual mode writes the seven panel selections in position order from baiwanwei to
			// gewei, separated by ",". It then appends "|" and the bet count divided by multi
			// times additional, which is the product of the seven panel counts.
			sb.append(vector2String(baiwanwei.getSelectedBalls(), false))
					.append(",");
			sb.append(vector2String(shiwanwei.getSelectedBalls(), false))
					.append(",");
			sb.append(vector2String(wanwei.getSelectedBalls(), false))
					.append(",");
			sb.append(vector2String(qianwei.getSelectedBalls(), false))
					.append(",");
			sb.append(vector2String(baiwei.getSelectedBalls(), false))
					.append(",");
			sb.append(vector2String(shiwei.getSelectedBalls(), false))
					.append(",");
			sb.append(vector2String(gewei.getSelectedBalls(), false))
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
				doAttendPlan(prop.getProperty("qixingcode"), "00", "0");
			}
		});

		baiwanwei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		shiwanwei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		wanwei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		qianwei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		baiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		shiwei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		gewei.setOnSelectedChangedListener(mOnSelectedChangedListener);

		rand.setOnValueChangedListener(mRandOnValueChangedListener);

		multi.setOnValueChangedListener(mOnValueChangedListener);

		additional.setOnValueChangedListener(mOnValueChangedListener);

		// Shows a zero count until the first listener fires.
		setStatus(0);

	}

	@Override
	protected String getLotCode() {
		return prop.getProperty("qixingcode");
	}

	@Override
	protected int getLotteryCount() {
		// The counts are synced first because the cached fields are not updated when balls are
		// tapped.
		syncCurrectBallCount();
		int count = multi.getCurrentValue() * additional.getCurrentValue();
		Utils.println("count_prev=", String.valueOf(count));
		if (rand.isSelected()) {
			count *= rand.getCurrentValue();
		} else {
			// The counts multiply across positions. For example, panels with 1, 1, 1, 1, 1, 2 and
			// 3 balls give 6 combinations, and with multi 2 and additional 1 the result is 12. If
			// any panel is empty the product is 0.
			count *= baiwanCount * shiwanCount * wanCount * qianCount
					* baiCount * shiCount * geCount;
		}
		Utils.println("count_next=", String.valueOf(count));
		return count;
	}

	@Override
	protected boolean checkValidate(boolean showTips) {
		boolean succ = true;
		syncCurrectBallCount();
		// Manual mode needs at least one ball in each of the seven panels. Because of the else-if,
		// the 10000 cap is checked only when that rule passes, and it applies to random mode as
		// well.
		if ((!rand.isSelected())
				&& ((geCount == 0)
						|| (shiCount == 0)
						|| (baiCount == 0)
						|| (qianCount == 0)
						|| (wanCount == 0)
						|| (shiwanCount == 0)
						|| (baiwanCount == 0))) {
			if (showTips)
				Utils.showTipDialog(this, getString(R.string.errtips),
						getString(R.string.bet_shishi_err02));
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
		baiwanCount = baiwanwei.getSelectedQuality();
		shiwanCount = shiwanwei.getSelectedQuality();
		wanCount = wanwei.getSelectedQuality();
		qianCount = qianwei.getSelectedQuality();
		baiCount = baiwei.getSelectedQuality();
		shiCount = shiwei.getSelectedQuality();
		geCount = gewei.getSelectedQuality();
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void freshUI() {
		// Every panel is deselected and cleared, and the three boxes are refreshed, before the
		// status is reset to zero. This returns the screen to its starting state.
		baiwanwei.setSelected(false);
		shiwanwei.setSelected(false);
		wanwei.setSelected(false);
		qianwei.setSelected(false);
		baiwei.setSelected(false);
		shiwei.setSelected(false);
		gewei.setSelected(false);

		baiwanwei.cleanAllSelectedBalls();
		shiwanwei.cleanAllSelectedBalls();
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

	@Override
	protected Vector<String> getRandVec(int rand_num) {
		// Each random pick is seven getRandValue(0, 9) results joined by ",". This matches the
		// seven-position, comma-separated layout getBetPlan uses for manual picks.
		Vector<String> vec = new Vector<String>(rand_num);
		for (int i = 0; i < rand_num; i++) {
			StringBuffer sb = new StringBuffer();
			sb.append(getRandValue(0, 9)).append(",");
			sb.append(getRandValue(0, 9)).append(",");
			sb.append(getRandValue(0, 9)).append(",");
			sb.append(getRandValue(0, 9)).append(",");
			sb.append(getRandValue(0, 9)).append(",");
			sb.append(getRandValue(0, 9)).append(",");
			sb.append(getRandValue(0, 9));
			vec.add(sb.toString());
		}
		return vec;

	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
