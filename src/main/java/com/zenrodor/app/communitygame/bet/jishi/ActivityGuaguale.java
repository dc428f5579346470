/*
 * Runs a five-cell scratch card built from a GuaguaResponseEntity in the activity bundle, above a
 * scrolling header of recent winners built from a LotteryResponseEntity. Each cell hides its score
 * until it is tapped, or until the main button or the return button reveals all of them. The five
 * guakai flags record which cells are shown. Once all five are true, the main button changes
 * image, and its next press calls lottery(). lottery() asks the server for a new card on a worker
 * thread, then starts a fresh ActivityGuaguale carrying that card.
 */
package com.zenrodor.app.communitygame.bet.jishi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.bet.BetJishiActivity;
import com.zenrodor.app.communitygame.bet.jishi.DAO.GameResponseDAO;
import com.zenrodor.app.communitygame.bet.jishi.model.GuaguaResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.GuaguaResponseEntity.GuaguaEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.LotteryResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.LotteryResponseEntity.LotteryEntity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;

/**
 * The card data and views are read in initVariable, and the click handlers that drive the
 * reveal/draw cycle are attached in initMenu and initVariable.
 */
public class ActivityGuaguale extends BetJishiActivity {
	/**
	 * One flag per cell, set true when that cell's score is shown. No code here sets them back to
	 * false, so a new card only appears through a new activity instance started by lottery().
	 */
	boolean guakai1 = false;
	boolean guakai2 = false;
	boolean guakai3 = false;
	boolean guakai4 = false;
	boolean guakai5 = false;

	/**
	 * Both are taken from the bundle in initVariable and stay null when the matching extra is
	 * absent.
	 */
	GuaguaResponseEntity guaguaResponseEntity = null;
	LotteryResponseEntity lotteryResponseEntity = null;

	MarqueeTextView header = null;
	/**
	 * guagua_tvN shows the hidden score of cell N, and guagua_tvNN shows that cell's bonus label,
	 * which is visible from the start.
	 */
	TextView guagua_tv1 = null;
	TextView guagua_tv11 = null;
	TextView guagua_tv2 = null;
	TextView guagua_tv22 = null;
	TextView guagua_tv3 = null;
	TextView guagua_tv33 = null;
	TextView guagua_tv4 = null;
	TextView guagua_tv44 = null;
	TextView guagua_tv5 = null;
	TextView guagua_tv55 = null;
	ImageButton guakai = null;
	ImageButton rtn = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any later findViewById call, or those lookups find no
		// views.
		setContentView(R.layout.bet_jikai_guaguale_game);
		init();
	}

	@Override
	protected void initContent() {
	}

	@Override
	protected void initMenu() {
		// Without card data no button listeners are attached, so this relies on
		// guaguaResponseEntity having been filled by initVariable first.
		if (null == guaguaResponseEntity) {
			return;
		}
		// The listeners below index entries 0 to 4, so the card is expected to hold at least five
		// entries.
		final GuaguaEntity[] guaguaEntityArray = guaguaResponseEntity
				.getGuaguaEntityArray();
		guakai.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The button has two roles. If the user has tapped cells 1 and 3, a press reveals
				// all five and swaps the image to lotteryagain. Only the press after that reaches
				// lottery().
				if (guakai1 && guakai2 && guakai3 && guakai4 && guakai5) {
					lottery();
				} else {
					// Revealing a cell swaps its background, turns the text red when isBonus
					// holds, writes the score and sets the flag. Repeating this on a cell already
					// shown just rewrites the same state.
					guagua_tv1.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[0].getScore())) {
						guagua_tv1.setTextColor(Color.RED);
					}
					guagua_tv1.setText(guaguaEntityArray[0].getScore());
					guakai1 = true;
					guagua_tv2.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[1].getScore())) {
						guagua_tv2.setTextColor(Color.RED);
					}
					guagua_tv2.setText(guaguaEntityArray[1].getScore());
					guakai2 = true;
					guagua_tv3.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[2].getScore())) {
						guagua_tv3.setTextColor(Color.RED);
					}
					guagua_tv3.setText(guaguaEntityArray[2].getScore());
					guakai3 = true;
					guagua_tv4.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[3].getScore())) {
						guagua_tv4.setTextColor(Color.RED);
					}
					guagua_tv4.setText(guaguaEntityArray[3].getScore());
					guakai4 = true;
					guagua_tv5.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[4].getScore())) {
						guagua_tv5.setTextColor(Color.RED);
					}
					guagua_tv5.setText(guaguaEntityArray[4].getScore());
					guakai5 = true;
					guakai.setBackgroundResource(R.drawable.lotteryagain);
				}
			}
		});
		// Return always finishes the activity, but first shows every score if any cell was still
		// hidden.
		rtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!(guakai1 && guakai2 && guakai3 && guakai4 && guakai5)) {
					guagua_tv1.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[0].getScore())) {
						guagua_tv1.setTextColor(Color.RED);
					}
					guagua_tv1.setText(guaguaEntityArray[0].getScore());
					guakai1 = true;
					guagua_tv2.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[1].getScore())) {
						guagua_tv2.setTextColor(Color.RED);
					}
					guagua_tv2.setText(guaguaEntityArray[1].getScore());
					guakai2 = true;
					guagua_tv3.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[2].getScore())) {
						guagua_tv3.setTextColor(Color.RED);
					}
					guagua_tv3.setText(guaguaEntityArray[2].getScore());
					guakai3 = true;
					guagua_tv4.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[3].getScore())) {
						guagua_tv4.setTextColor(Color.RED);
					}
					guagua_tv4.setText(guaguaEntityArray[3].getScore());
					guakai4 = true;
					guagua_tv5.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[4].getScore())) {
						guagua_tv5.setTextColor(Color.RED);
					}
					guagua_tv5.setText(guaguaEntityArray[4].getScore());
					guakai5 = true;
					guakai.setBackgroundResource(R.drawable.lotteryagain);
				}
				finish();
			}
		});

	}

	@Override
	protected void initVariable() {
		// bundle comes from the base class and also carries the card passed on by lottery().
		this.guaguaResponseEntity = (GuaguaResponseEntity) this.bundle
				.get("guaguaResponseEntity");
		this.lotteryResponseEntity = (LotteryResponseEntity) this.bundle
				.get("lotteryResponseEntity");

		// The error dialog does not stop this method. The null check further down keeps the card
		// setup from touching the missing entity.
		if (null == this.guaguaResponseEntity
				|| null == this.lotteryResponseEntity) {
			Utils.showTipDialogRtn(getActivity(), getString(R.string.errtips),
					getString(R.string.connfailed));
		}
		this.header = (MarqueeTextView) findViewById(R.id.guaguale_title);
		this.guakai = (ImageButton) findViewById(R.id.bet_jishi_guagua_guakai_btn);
		// The button starts with the scratch image and switches to lotteryagain only after all
		// five flags are set.
		guakai.setBackgroundResource(R.drawable.guakai);
		this.rtn = (ImageButton) findViewById(R.id.bet_jishi_guagua_rtn_btn);

		this.guagua_tv11 = (TextView) findViewById(R.id.guagua_tv11);
		this.guagua_tv22 = (TextView) findViewById(R.id.guagua_tv22);
		this.guagua_tv33 = (TextView) findViewById(R.id.guagua_tv33);
		this.guagua_tv44 = (TextView) findViewById(R.id.guagua_tv44);
		this.guagua_tv55 = (TextView) findViewById(R.id.guagua_tv55);

		this.guagua_tv1 = (TextView) findViewById(R.id.guagua_tv1);
		this.guagua_tv2 = (TextView) findViewById(R.id.guagua_tv2);
		this.guagua_tv3 = (TextView) findViewById(R.id.guagua_tv3);
		this.guagua_tv4 = (TextView) findViewById(R.id.guagua_tv4);
		this.guagua_tv5 = (TextView) findViewById(R.id.guagua_tv5);

		if (null != this.guaguaResponseEntity) {
			final GuaguaEntity[] guaguaEntityArray = this.guaguaResponseEntity
					.getGuaguaEntityArray();
			// Bonus labels are filled at once, while scores stay hidden until each cell is
			// revealed.
			guagua_tv11.setText(guaguaEntityArray[0].getBonus());
			guagua_tv22.setText(guaguaEntityArray[1].getBonus());
			guagua_tv33.setText(guaguaEntityArray[2].getBonus());
			guagua_tv44.setText(guaguaEntityArray[3].getBonus());
			guagua_tv55.setText(guaguaEntityArray[4].getBonus());

			// A tap on a single cell only reveals that cell. When it is the last hidden one, the
			// main button image changes, but no draw starts until that button is pressed.
			guagua_tv1.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					guagua_tv1.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[0].getScore())) {
						guagua_tv1.setTextColor(Color.RED);
					}
					guagua_tv1.setText(guaguaEntityArray[0].getScore());
					guakai1 = true;
					if (guakai1 && guakai2 && guakai3 && guakai4 && guakai5)
						guakai.setBackgroundResource(R.drawable.lotteryagain);
				}
			});

			guagua_tv2.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					guagua_tv2.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[1].getScore())) {
						guagua_tv2.setTextColor(Color.RED);
					}
					guagua_tv2.setText(guaguaEntityArray[1].getScore());
					guakai2 = true;
					if (guakai1 && guakai2 && guakai3 && guakai4 && guakai5)
						guakai.setBackgroundResource(R.drawable.lotteryagain);
				}
			});

			guagua_tv3.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					guagua_tv3.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[2].getScore())) {
						guagua_tv3.setTextColor(Color.RED);
					}
					guagua_tv3.setText(guaguaEntityArray[2].getScore());
					guakai3 = true;
					if (guakai1 && guakai2 && guakai3 && guakai4 && guakai5)
						guakai.setBackgroundResource(R.drawable.lotteryagain);
				}
			});

			guagua_tv4.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					guagua_tv4.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[3].getScore())) {
						guagua_tv4.setTextColor(Color.RED);
					}
					guagua_tv4.setText(guaguaEntityArray[3].getScore());
					guakai4 = true;
					if (guakai1 && guakai2 && guakai3 && guakai4 && guakai5)
						guakai.setBackgroundResource(R.drawable.lotteryagain);
				}
			});

			guagua_tv5.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					guagua_tv5.setBackgroundResource(R.drawable.g0);
					if (isBonus(guaguaEntityArray[4].getScore())) {
						guagua_tv5.setTextColor(Color.RED);
					}
					guagua_tv5.setText(guaguaEntityArray[4].getScore());
					guakai5 = true;
					if (guakai1 && guakai2 && guakai3 && guakai4 && guakai5)
						guakai.setBackgroundResource(R.drawable.lotteryagain);
				}
			});

		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * 抽奖
	 */
	private void lottery() {
		// The dialog is opened on the UI thread and is dismissed at the start of the posted
		// Runnable, on every outcome.
		final Dialog progressDialog = ProgressDialog.show(this,
				getString(R.string.progress_view_title), "正在抽奖...");
		// The Handler is created while lottery() runs on the UI thread (it is called from a
		// click), so the posted Runnable runs there too and may touch views.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {

			public void run() {
				progressDialog.dismiss();
				// The response prefix selects the outcome: "00" is success, "01" shows an
				// insufficient-balance tip, "20" goes to session-timeout handling, and null or any
				// other prefix shows the connection-failed tip.
				if (null == responseTmp) {
					Utils.showTipDialog(getContext(),
							getString(R.string.errtips),
							getString(R.string.connfailed));
				} else if (responseTmp.startsWith("00")) {
					Utils.println("responseTmp=", null == responseTmp ? "null"
							: responseTmp);
					// A successful prefix is still treated as a failure if the body cannot be
					// parsed into a card.
					GuaguaResponseEntity guaguaResponseEntity = GameResponseDAO
							.parseGuaguaResponse(responseTmp);
					if (null == guaguaResponseEntity) {
						Utils.showTipDialog(getContext(),
								getString(R.string.errtips),
								getString(R.string.connfailed));
					} else {
						// The user's points are replaced with the value the server returned,
						// parsed as an int.
						Utils.getUserEntity().setPoints(
								Integer.parseInt(guaguaResponseEntity
										.getPoint()));
						Utils.println("guaguaResponseEntity ===",
								guaguaResponseEntity.toString());
						Intent in = new Intent(getContext(),
								ActivityGuaguale.class);
						// With FLAG_ACTIVITY_NO_HISTORY the new card screen is not kept on the
						// back stack once the user leaves it.
						in
								.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						// Only the card entry is replaced, so the new instance reuses the same
						// lotteryResponseEntity for its header.
						ActivityGuaguale.this.bundle.putSerializable(
								"guaguaResponseEntity", guaguaResponseEntity);
						in.putExtras(ActivityGuaguale.this.bundle);
						startActivity(in);
					}
				} else if (responseTmp.startsWith("01")) {
					Utils.showTipDialog(getContext(),
							getString(R.string.errtips), "余额不足...");
				} else if (responseTmp.startsWith("20")) {
					doSessionTimeout();
				} else {
					Utils.showTipDialog(getContext(),
							getString(R.string.errtips),
							getString(R.string.connfailed));
				}
			}
		};
		// The network request runs off the UI thread. responseTmp is written here and read only in
		// the Runnable that is posted afterwards, which sets the order between the two threads.
		new Thread() {

			public void run() {
				INetLottery lotteryNet = (INetLottery) NetFactory
						.create("INetLottery");
				responseTmp = lotteryNet.reqVBetFruit_Guagua("1001", 1);
				Utils.println("response=", null == responseTmp ? "null"
						: responseTmp);
				handler.post(run);
			}
		}.start();
	}

	@Override
	protected void initTitle() {
		if (null != this.lotteryResponseEntity) {
			LotteryEntity[] lotteryEntityArray = this.lotteryResponseEntity
					.getLotteryEntityArray();
			StringBuffer sb = new StringBuffer();
			sb.append("最近中奖信息：      ");
			// The loop is bounded by both the reported count and the real array length. A count of
			// 10 with 3 entries appends 3 entries.
			for (int i = 0; i < Math.min(lotteryResponseEntity.getCount(),
					lotteryEntityArray.length); i++) {
				sb.append(lotteryEntityArray[i].getTerm()).append("期   ");
				sb.append(lotteryEntityArray[i].getUName()).append("   ");
				sb.append("中奖").append(lotteryEntityArray[i].getQuantity())
						.append("   ");
			}
			// A running scroll is stopped before the text is replaced.
			if (header.isStarting) {
				header.stopScroll();
				header.clearComposingText();
			}
			Utils.println("sb.toString()=" + sb.toString());
			header.setText(sb.toString());
		}
		// The scroll is started even when there is no winner data, using whatever text the header
		// already holds.
		header.init(getWindowManager());
		header.startScroll();
	}

	/**
	 * 判断是否中奖：比分 "a:b" 中 a 大于 b
	 * 
	 * @param score
	 *            比分
	 * @return 是否中奖，格式不对时为 false
	 */
	private boolean isBonus(String score) {
		boolean bonus = false;
		try {
			// "3:1" splits to 3 and 1 and returns true. "1:1" and "0:2" return false. "3" has no
			// second part and a null score cannot be split; both throw, the catch swallows it, and
			// the result stays false.
			String[] num = score.split(":");
			bonus = (Integer.parseInt(num[0]) > Integer.parseInt(num[1]));
		} catch (Exception e) {
		}
		return bonus;
	}
}
