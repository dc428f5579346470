/*
 * Drives the bet page for a three-digit lottery with six play pages chosen by the tabs value: 0 to
 * 5 are the direct standard, direct sum, group-three pack, group-three sum, group-six pack and
 * group-six sum layouts. initVariable inflates the layout for the current tabs and binds the
 * inherited shared widgets (multi, additional, status, header, menu, ok, plus rand on pages 0, 2
 * and 4) to that layout's views. initContent then attaches listeners, including page buttons that
 * set tabs and call init() again. getLotteryCount turns the selection into a bet count,
 * checkValidate enforces per-page minimums, onConfirm fills rand_vec with random picks and
 * getBetPlan serializes everything into a pipe-separated plan string.
 */
package com.zenrodor.app.lottery.bet.ticai.sort3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 * 排列三投注页面，根据 tabs 的值切换直选、组三、组六各玩法的页面。
 * 
 */
public class ActivitySort3 extends BetBasicActivity {
	/**
	 * Selects the play page. Every switch in this class branches on it, and values outside 0 to 5
	 * fall to default branches that bind and count nothing. Starting at 0 makes the direct
	 * standard layout the first page shown.
	 */
	int tabs = 0;
	/** 直选标准 */
	BallsPanel zhixuan_Biaozhun_Baiwei_ballpanel;// 直选标准百位
	BallsPanel zhixuan_Biaozhun_Shiwei_ballpanel;// 直选标准十位
	BallsPanel zhixuan_Biaozhun_Gewei_ballpanel;// 直选标准个位
	/**
	 * Button on page 0 that switches to the direct sum page (tabs 1).
	 */
	Button fucai3d_Zhixuan_Hezhi_Imagebutton;

	/**
	 * Cached per-position selection counts. getLotteryCount and checkValidate refresh them from
	 * the panels, and the random-box listener zeroes them.
	 */
	int zhixuanBiaozhunBaiweiQuality = 0;// 直选标准百位选择号码个数
	int zhixuanBiaozhunShiweiQuality = 0;// 直选标准十位选择号码个数
	int zhixuanBiaozhunGeweiQuality = 0;// 直选标准个位选择号码个数
	/** 直选和值 */
	BallsPanel fucai3d_zhixuan_hezhi_ballspanel;
	/**
	 * Button on page 1 that returns to the direct standard page (tabs 0).
	 */
	Button fucai3d_Zhixuan_biaozhun_Imagebutton;// 直选标准

	int zhixuanHezhiQuality = 0;// 直选和值选择号码个数

	/** 组三包号 */
	BallsPanel fucai3d_zusan_baohao_ballspanel;
	/**
	 * Button on page 3 that switches to the group-three pack page (tabs 2).
	 */
	Button fucai3d_zusan_baohao_imagebutton2;

	/**
	 * Page 2 buttons: this one goes to tabs 0 and the next one goes to tabs 4.
	 */
	ImageButton fucai3d_zhixuan_imagebutton4;

	ImageButton fucai3d_zuliu_imagebutton4;
	/** 组三和值 */
	BallsPanel fucai3d_zusan_hezhi_ballspanel;// 组三和值
	/**
	 * Page 3 buttons: go to tabs 0 and tabs 4 respectively.
	 */
	ImageButton fucai3d_zhixuan_imagebutton2;
	ImageButton fucai3d_zuliu_imagebutton2;
	/**
	 * Button on page 2 that switches to the group-three sum page (tabs 3).
	 */
	Button fucai3d_Zusan_Hezhi_Imagebutton4;

	/**
	 * Cached selection counts for pages 2 to 5, refreshed in the same places as the standard
	 * counts.
	 */
	int zusanBaohaoQuality = 0;// 组三包号选择号码个数
	int zusanHezhiQuality = 0;// 组三和值选择号码个数
	int zuliuBaohaoQuality = 0;// 组六包号选择号码个数
	int zuliuHezhiQuality = 0;// 组六和值选择号码个数
	/** 组六包号 */
	BallsPanel fucai3d_zuliu_baohao_ballspanel;
	/**
	 * Button on page 4 that switches to the group-six sum page (tabs 5).
	 */
	Button fucai3d_zuliu_hezhi_imagebutton5;
	/**
	 * Page 0 button to tabs 2. The next field is the page 5 button to tabs 0.
	 */
	ImageButton fucai3d_Zusan_Imagebutton;
	ImageButton fucai3d_zhixuan_imagebutton3;

	/** 组六和值 */
	BallsPanel fucai3d_zuliu_hezhi_ballspanel;
	/**
	 * Page 5 button to tabs 4. The next field is the page 0 button to tabs 4.
	 */
	Button fucai3d_zuliu_baohao_imagebutton3;
	ImageButton fucai3d_Zuliu_Imagebutton;
	/**
	 * Page 1 buttons to tabs 4 and tabs 2, followed by the page 5 and page 4 buttons to tabs 2,
	 * and the page 4 button to tabs 0.
	 */
	ImageButton fucai3d_Zuliu_Imagebutton1;
	ImageButton fucai3d_Zusan_Imagebutton1;
	ImageButton fucai3d_zusan_imagebutton3;
	ImageButton fucai3d_zusan_imagebutton5;
	ImageButton fucai3d_zhixuan_imagebutton5;
	/** 单式购彩 */
	ImageButton fucai3d_attendplan_Imagebutton;
	/**
	 * Minimum ball counts that checkValidate enforces when random mode is off. Each standard
	 * position needs at least one ball.
	 */
	public static final int ZHIXUAN_BIAOZHUN_BAIWEI_MINQUALITY = 1;// 直选标准百位最小号码个数
	public static final int ZHIXUAN_BIAOZHUN_SHIWEI_MINQUALITY = 1;// 直选标准十位最小号码个数
	public static final int ZHIXUAN_BIAOZHUN_GEWEI_MINQUALITY = 1;// 直选标准个位最小号码个数
	public static final int ZHIXUAN_HEZHI_MINQUALITY = 1;// 直选和值最小选号数
	/**
	 * Group-three pack needs at least two balls and group-six pack at least three, while each sum
	 * page needs one.
	 */
	public static final int ZUSAN_BAOHAO_MINQUALITY = 2;// 组三包号最小号码个数
	public static final int ZUSAN_HEZHI_MINQUALITY = 1;// 组三和值最小号码个数
	public static final int ZULIU_BAOHAO_MINQUALITY = 3;// 组六包号最小号码个数
	public static final int ZULIU_HEZHI_MINQUALITY = 1;// 组六和值最小号码个数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void initVariable() {
		switch (tabs) {
		case 0:
			setContentView(R.layout.bet_fucai3d_zhixuan_biaozhun_layout);
			/** 控件初始化 */
			fucai3d_Zusan_Imagebutton = (ImageButton) findViewById(R.id.fucai3d_zusan_imagebutton);
			fucai3d_Zuliu_Imagebutton = (ImageButton) findViewById(R.id.fucai3d_zuliu_imagebutton);
			fucai3d_attendplan_Imagebutton = (ImageButton) findViewById(R.id.fucai3d_zhixuan_biaozhun_attendplan_imagebutton);
			fucai3d_Zhixuan_Hezhi_Imagebutton = (Button) findViewById(R.id.fucai3d_zhixuan_hezhi_rb);
			zhixuan_Biaozhun_Baiwei_ballpanel = (BallsPanel) findViewById(R.id.fucai3d_zhixuan_biaozhun_ballspanel_baiwei);
			zhixuan_Biaozhun_Shiwei_ballpanel = (BallsPanel) findViewById(R.id.fucai3d_zhixuan_biaozhun_ballspanel_shiwei);
			zhixuan_Biaozhun_Gewei_ballpanel = (BallsPanel) findViewById(R.id.fucai3d_zhixuan_biaozhun_ballspanel_gewei);
			// The random box is bound only on the pack-style pages, the only ones whose onConfirm
			// and getBetPlan branches produce random entries.
			rand = (RangeBox) findViewById(R.id.fucai3d_zhixuan_biaozhun_random);
			multi = (RangeBox) findViewById(R.id.fucai3d_zhixuan_biaozhun_multi);
			additional = (RangeBox) findViewById(R.id.fucai3d_zhixuan_biaozhun_additional);
			createplan = (CheckBox) findViewById(R.id.fucai3d_zhixuan_biaozhun_createplan);
			status = (TextView) findViewById(R.id.fucai3d_zhixuan_biaozhun_status);
			header = (MarqueeTextView) findViewById(R.id.fucai3d_zhixuan_biaozhun_title);
			menu = (ImageButton) findViewById(R.id.fucai3d_zhixuan_biaozhun_menu_btn);
			ok = (ImageButton) findViewById(R.id.fucai3d_zhixuan_biaozhun_ok_btn);
			break;
		case 1:
			setContentView(R.layout.bet_fucai3d_zhixuan_hezhi_layout);
			/** 控件初始化 */
			fucai3d_Zusan_Imagebutton1 = (ImageButton) findViewById(R.id.fucai3d_zusan_imagebutton1);
			fucai3d_Zuliu_Imagebutton1 = (ImageButton) findViewById(R.id.fucai3d_zuliu_imagebutton1);
			fucai3d_attendplan_Imagebutton = (ImageButton) findViewById(R.id.fucai3d_zhixuan_hezhi_attendplan_imagebutton);
			fucai3d_Zhixuan_biaozhun_Imagebutton = (Button) findViewById(R.id.fucai3d_zhixuan_biaozhun_rb);
			fucai3d_zhixuan_hezhi_ballspanel = (BallsPanel) findViewById(R.id.fucai3d_zhixuan_hezhi_ballspanel);
			multi = (RangeBox) findViewById(R.id.fucai3d_zhixuan_hezhi_multi_rangebox);
			additional = (RangeBox) findViewById(R.id.fucai3d_zhixuan_hezhi_additional_rangebox);
			createplan = (CheckBox) findViewById(R.id.fucai3d_zhixuan_hezhi_createplan);
			status = (TextView) findViewById(R.id.fucai3d_zhixuan_hezhi_status);
			header = (MarqueeTextView) findViewById(R.id.fucai3d_zhixuan_hezhi_title);
			menu = (ImageButton) findViewById(R.id.fucai3d_zhixuan_hezhi_menu_btn);
			ok = (ImageButton) findViewById(R.id.fucai3d_zhixuan_hezhi_ok_btn);
			break;
		case 2:
			setContentView(R.layout.bet_fucai3d_zusan_baohao_layout);
			/** 控件初始化 */
			fucai3d_zhixuan_imagebutton4 = (ImageButton) findViewById(R.id.fucai3d_zhixuan_imagebutton4);
			fucai3d_zuliu_imagebutton4 = (ImageButton) findViewById(R.id.fucai3d_zuliu_imagebutton4);
			fucai3d_attendplan_Imagebutton = (ImageButton) findViewById(R.id.fucai3d_zusan_baohao_attendplan_imagebutton);
			fucai3d_Zusan_Hezhi_Imagebutton4 = (Button) findViewById(R.id.fucai3d_zusan_hezhi_rb);
			fucai3d_zusan_baohao_ballspanel = (BallsPanel) findViewById(R.id.fucai3d_zusan_baohao_ballspanel);
			rand = (RangeBox) findViewById(R.id.fucai3d_zusan_baohao_random);
			multi = (RangeBox) findViewById(R.id.fucai3d_zusan_baohao_multi);
			additional = (RangeBox) findViewById(R.id.fucai3d_zusan_baohao_additional);
			createplan = (CheckBox) findViewById(R.id.fucai3d_zusan_baohao_createplan);
			status = (TextView) findViewById(R.id.fucai3d_zusan_baohao_status);
			header = (MarqueeTextView) findViewById(R.id.fucai3d_zusan_baohao_title);
			menu = (ImageButton) findViewById(R.id.fucai3d_zusan_baohao_menu_btn);
			ok = (ImageButton) findViewById(R.id.fucai3d_zusan_baohao_ok_btn);
			break;
		case 3:
			setContentView(R.layout.bet_fucai3d_zusan_hezhi_layout);
			/** 控件初始化 */
			fucai3d_zhixuan_imagebutton2 = (ImageButton) findViewById(R.id.fucai3d_zhixuan_imagebutton2);
			fucai3d_zuliu_imagebutton2 = (ImageButton) findViewById(R.id.fucai3d_zuliu_imagebutton2);
			fucai3d_attendplan_Imagebutton = (ImageButton) findViewById(R.id.fucai3d_zusan_hezhi_attendplan_imagebutton);
			fucai3d_zusan_baohao_imagebutton2 = (Button) findViewById(R.id.fucai3d_zusan_baohao_rb);
			fucai3d_zusan_hezhi_ballspanel = (BallsPanel) findViewById(R.id.fucai3d_zusan_hezhi_ballspanel);
			multi = (RangeBox) findViewById(R.id.fucai3d_zusan_hezhi_multi);
			additional = (RangeBox) findViewById(R.id.fucai3d_zusan_hezhi_additional);
			createplan = (CheckBox) findViewById(R.id.fucai3d_zusan_hezhi_createplan);
			status = (TextView) findViewById(R.id.fucai3d_zusan_hezhi_status);
			header = (MarqueeTextView) findViewById(R.id.fucai3d_zusan_hezhi_title);
			menu = (ImageButton) findViewById(R.id.fucai3d_zusan_hezhi_menu_btn);
			ok = (ImageButton) findViewById(R.id.fucai3d_zusan_hezhi_ok_btn);
			break;
		case 4:
			setContentView(R.layout.bet_fucai3d_zuliu_baohao_layout);
			/** 控件初始化 */
			fucai3d_zhixuan_imagebutton5 = (ImageButton) findViewById(R.id.fucai3d_zhixuan_imagebutton5);
			fucai3d_zusan_imagebutton5 = (ImageButton) findViewById(R.id.fucai3d_zusan_imagebutton5);
			fucai3d_attendplan_Imagebutton = (ImageButton) findViewById(R.id.fucai3d_zuliu_baohao_attendplan_imagebutton);
			fucai3d_zuliu_hezhi_imagebutton5 = (Button) findViewById(R.id.fucai3d_zuliu_hezhi_rb);
			fucai3d_zuliu_baohao_ballspanel = (BallsPanel) findViewById(R.id.fucai3d_zuliu_baohao_ballspanel);
			rand = (RangeBox) findViewById(R.id.fucai3d_zuliu_baohao_random);
			multi = (RangeBox) findViewById(R.id.fucai3d_zuliu_baohao_multi);
			additional = (RangeBox) findViewById(R.id.fucai3d_zuliu_baohao_additional);
			createplan = (CheckBox) findViewById(R.id.fucai3d_zuliu_baohao_createplan);
			status = (TextView) findViewById(R.id.fucai3d_zuliu_baohao_status);
			header = (MarqueeTextView) findViewById(R.id.fucai3d_zuliu_baohao_title);
			menu = (ImageButton) findViewById(R.id.fucai3d_zuliu_baohao_menu_btn);
			ok = (ImageButton) findViewById(R.id.fucai3d_zuliu_baohao_ok_btn);
			break;
		case 5:
			setContentView(R.layout.bet_fucai3d_zuliu_hezhi_layout);
			/** 控件初始化 */
			fucai3d_zhixuan_imagebutton3 = (ImageButton) findViewById(R.id.fucai3d_zhixuan_imagebutton3);
			fucai3d_zusan_imagebutton3 = (ImageButton) findViewById(R.id.fucai3d_zusan_imagebutton3);
			fucai3d_attendplan_Imagebutton = (ImageButton) findViewById(R.id.fucai3d_zuliu_hezhi_attendplan_imagebutton);
			fucai3d_zuliu_baohao_imagebutton3 = (Button) findViewById(R.id.fucai3d_zuliu_baohao_rb);
			fucai3d_zuliu_hezhi_ballspanel = (BallsPanel) findViewById(R.id.fucai3d_zuliu_hezhi_ballspanel);
			multi = (RangeBox) findViewById(R.id.fucai3d_zuliu_hezhi_multi);
			additional = (RangeBox) findViewById(R.id.fucai3d_zuliu_hezhi_additional);
			createplan = (CheckBox) findViewById(R.id.fucai3d_zuliu_hezhi_createplan);
			status = (TextView) findViewById(R.id.fucai3d_zuliu_hezhi_status);
			header = (MarqueeTextView) findViewById(R.id.fucai3d_zuliu_hezhi_title);
			menu = (ImageButton) findViewById(R.id.fucai3d_zuliu_hezhi_menu_btn);
			ok = (ImageButton) findViewById(R.id.fucai3d_zuliu_hezhi_ok_btn);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initContent() {

		/** 单式购彩 */

		fucai3d_attendplan_Imagebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAttendPlan(prop.getProperty("sort3code"), "00", "0");
			}
		});

		switch (tabs) {
		case 0:
			/** 设置改变玩法时相应的处理机制 */
			zhixuan_Biaozhun_Baiwei_ballpanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			zhixuan_Biaozhun_Shiwei_ballpanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			zhixuan_Biaozhun_Gewei_ballpanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			rand.setOnValueChangedListener(mRandOnValueChangedListener);

			/** 设置组三页面按钮监听器 */
			fucai3d_Zusan_Imagebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Setting tabs and calling init() rebuilds the page, and the new layout's
					// views replace the old ones. The same pattern repeats for every page button
					// below.
					tabs = 2;
					init();
				}
			});

			/** 设置组六页面按钮监听器 */
			fucai3d_Zuliu_Imagebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});

			/** 设置直选和值页面按钮监听器 */
			fucai3d_Zhixuan_Hezhi_Imagebutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tabs = 1;
					init();
				}
			});

			break;
		case 1:
			/** 设置直选和值号码面板监听器 */
			fucai3d_zhixuan_hezhi_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);

			/** 设置组三页面按钮监听器 */
			fucai3d_Zusan_Imagebutton1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});
			/** 设置组六页面按钮监听器 */
			fucai3d_Zuliu_Imagebutton1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});

			/** 设置直选标准页面按钮监听器 */
			fucai3d_Zhixuan_biaozhun_Imagebutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});

			break;
		case 2:
			/** 设置组三包号监听器 */
			fucai3d_zusan_baohao_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			rand.setOnValueChangedListener(mRandOnValueChangedListener);

			/** 设置直选页面按钮监听器 */
			fucai3d_zhixuan_imagebutton4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});

			/** 设置组六页面按钮监听器 */
			fucai3d_zuliu_imagebutton4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});

			/** 设置组三和值页面按钮监听器 */
			fucai3d_Zusan_Hezhi_Imagebutton4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 3;
					init();
				}
			});

			break;
		case 3:
			/** 设置组三和值号码面板监听器 */
			fucai3d_zusan_hezhi_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);

			/** 设置直选页面按钮监听器 */
			fucai3d_zhixuan_imagebutton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});

			/** 设置组六页面按钮监听器 */
			fucai3d_zuliu_imagebutton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});

			/** 设置组三包号按钮监听器 */
			fucai3d_zusan_baohao_imagebutton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});

			break;
		case 4:
			/** 设置组六包号监听器 */
			fucai3d_zuliu_baohao_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			rand.setOnValueChangedListener(mRandOnValueChangedListener);

			/** 设置直选页面按钮监听器 */
			fucai3d_zhixuan_imagebutton5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});

			/** 设置组三页面按钮监听器 */
			fucai3d_zusan_imagebutton5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});

			/** 设置组六和值按钮监听器 */
			fucai3d_zuliu_hezhi_imagebutton5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 5;
					init();
				}
			});

			break;
		case 5:
			/** 设置组六和值号码面板监听器 */
			fucai3d_zuliu_hezhi_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);

			/** 设置直选页面按钮监听器 */
			fucai3d_zhixuan_imagebutton3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});

			/** 设置组三页面按钮监听器 */
			fucai3d_zusan_imagebutton3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});

			/** 设置组六包号按钮监听器 */
			fucai3d_zuliu_baohao_imagebutton3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});

			break;

		default:
			break;
		}

		/** 设置倍数和追加改变时相应的处理机制 */
		multi.setOnValueChangedListener(mOnValueChangedListener);
		additional.setOnValueChangedListener(mOnValueChangedListener);
		setStatus(0);
	}

	@Override
	protected int getLotteryCount() {
		int quality = 0;
		int multiQuality = multi.getCurrentValue();
		int additionalQuality = additional.getCurrentValue();
		int randomQuality;

		switch (tabs) {
		case 0:
			// In random mode each random pick is one bet. For example, rand 5 with multi 2 and
			// additional 1 gives 10.
			quality = multiQuality * additionalQuality;
			randomQuality = rand.getCurrentValue();
			if (rand.isSelected()) {
				quality = quality * randomQuality;
			} else {
				/** 获取各位选择号码个数 */
				zhixuanBiaozhunBaiweiQuality = zhixuan_Biaozhun_Baiwei_ballpanel.getSelectedQuality();
				zhixuanBiaozhunShiweiQuality = zhixuan_Biaozhun_Shiwei_ballpanel.getSelectedQuality();
				zhixuanBiaozhunGeweiQuality = zhixuan_Biaozhun_Gewei_ballpanel.getSelectedQuality();
				// Every combination of one ball per position is a bet. With 2 hundreds balls, 1
				// tens ball and 3 units balls, and multi and additional both 1, the count is 6.
				quality = quality * zhixuanBiaozhunBaiweiQuality * zhixuanBiaozhunShiweiQuality
						* zhixuanBiaozhunGeweiQuality;
			}
			break;
		case 1:
			/** 获取直选和值选择号码个数 */
			zhixuanHezhiQuality = fucai3d_zhixuan_hezhi_ballspanel.getSelectedQuality();
			Vector<Integer> v_hezhi = fucai3d_zhixuan_hezhi_ballspanel.getSelectedBalls();
			// Each selected sum adds a fixed weight. The table is symmetric, so sums n and 27
			// minus n weigh the same, rising from 1 at 0 and 27 to 75 at 13 and 14. Picking 0 and
			// 13 gives 76, which becomes 152 with multi 2 and additional 1. Values outside 0 to 27
			// add nothing.
			for (int i = 0; i < zhixuanHezhiQuality; i++) {
				int num = v_hezhi.get(i);
				switch (num) {
				case 0:
				case 27:
					quality += 1;
					break;
				case 1:
				case 26:
					quality += 3;
					break;
				case 2:
				case 25:
					quality += 6;
					break;
				case 3:
				case 24:
					quality += 10;
					break;
				case 4:
				case 23:
					quality += 15;
					break;
				case 5:
				case 22:
					quality += 21;
					break;
				case 6:
				case 21:
					quality += 28;
					break;
				case 7:
				case 20:
					quality += 36;
					break;
				case 8:
				case 19:
					quality += 45;
					break;
				case 9:
				case 18:
					quality += 55;
					break;
				case 10:
				case 17:
					quality += 63;
					break;
				case 11:
				case 16:
					quality += 69;
					break;
				case 12:
				case 15:
					quality += 73;
					break;
				case 13:
				case 14:
					quality += 75;
					break;
				default:
					break;
				}
			}
			quality = quality * multiQuality * additionalQuality;
			break;
		case 2:
			quality = multiQuality * additionalQuality;
			randomQuality = rand.getCurrentValue();
			zusanBaohaoQuality = fucai3d_zusan_baohao_ballspanel.getSelectedQuality();
			if (rand.isSelected()) {
				quality = quality * randomQuality;
			} else {
				// The manual count is LotteryMath.getComposeCount for 2 and the selected ball
				// count, doubled, then scaled by multi and additional.
				quality = quality * LotteryMath.getComposeCount(2, zusanBaohaoQuality) * 2;
			}
			break;
		case 3:
			/** 获取组三和值选择号码个数 */
			zusanHezhiQuality = fucai3d_zusan_hezhi_ballspanel.getSelectedQuality();
			v_hezhi = fucai3d_zusan_hezhi_ballspanel.getSelectedBalls();
			// Group-three sum weights: sums 1, 3, 24 and 26 add 1; sums 2 and 25 add 2; 4 to 6 and
			// 21 to 23 add 3; and the rest up to 5. Sums 0 and 27 add nothing, so selecting 2 and
			// 13 gives 7 before scaling.
			for (int i = 0; i < zusanHezhiQuality; i++) {
				int num = v_hezhi.get(i);
				switch (num) {
				case 1:
				case 3:
				case 24:
				case 26:
					quality += 1;
					break;
				case 2:
				case 25:
					quality += 2;
					break;
				case 4:
				case 5:
				case 6:
				case 21:
				case 22:
				case 23:
					quality += 3;
					break;
				case 7:
				case 9:
				case 12:
				case 15:
				case 18:
				case 20:
					quality += 4;
					break;
				case 8:
				case 10:
				case 11:
				case 13:
				case 14:
				case 16:
				case 17:
				case 19:
					quality += 5;
					break;

				default:
					break;
				}
			}
			quality = quality * multiQuality * additionalQuality;
			break;
		case 4:
			quality = multiQuality * additionalQuality;
			randomQuality = rand.getCurrentValue();
			zuliuBaohaoQuality = fucai3d_zuliu_baohao_ballspanel.getSelectedQuality();
			if (rand.isSelected()) {
				quality = quality * randomQuality;
			} else {
				// The manual count is LotteryMath.getComposeCount for 3 and the selected ball
				// count, with no doubling, unlike group three.
				quality = quality * LotteryMath.getComposeCount(3, zuliuBaohaoQuality);
			}
			break;
		case 5:
			/** 获取组六和值选择号码个数 */
			zuliuHezhiQuality = fucai3d_zuliu_hezhi_ballspanel.getSelectedQuality();
			v_hezhi = fucai3d_zuliu_hezhi_ballspanel.getSelectedBalls();
			// Group-six sum weights run from 1 at sums 3, 4, 23 and 24 up to 10 at sums 12 to 15.
			// Sums below 3 or above 24 add nothing. Selecting 5 and 12 gives 2 plus 10, so 12
			// before multi and additional.
			for (int i = 0; i < zuliuHezhiQuality; i++) {
				int num = v_hezhi.get(i);
				switch (num) {
				case 3:
				case 4:
				case 23:
				case 24:
					quality += 1;
					break;
				case 5:
				case 22:
					quality += 2;
					break;
				case 6:
				case 21:
					quality += 3;
					break;
				case 7:
				case 20:
					quality += 4;
					break;
				case 8:
				case 19:
					quality += 5;
					break;
				case 9:
				case 18:
					quality += 7;
					break;
				case 10:
				case 17:
					quality += 8;
					break;
				case 11:
				case 16:
					quality += 9;
					break;
				case 12:
				case 13:
				case 14:
				case 15:
					quality += 10;
					break;

				default:
					break;
				}
			}
			quality = quality * multiQuality * additionalQuality;
			break;
		default:
			break;
		}
		return quality;
	}

	@Override
	protected void freshUI() {
		init();
	}

	@Override
	protected void onConfirm() {
		super.onConfirm();

		if (rand.isSelected()) {
			int randomValue = rand.getCurrentValue();
			rand_vec = new Vector<String>(randomValue);
			switch (tabs) {
			case 0:
				showInfo.append(getString(R.string.bet_random_str));
				for (int i = 0; i < randomValue; i++) {
					StringBuffer sb = new StringBuffer();
					for (int j = 0; j < 3; j++) {
						// Each digit is the scaled Math.random value taken modulo 10, so it lies
						// in 0 to 9. Three digits are joined with commas and the trailing comma is
						// dropped, giving entries such as 3,0,9.
						sb.append((int) (Math.random() * 1000000) % 10).append(",");
					}
					sb.deleteCharAt(sb.length() - 1);
					rand_vec.add(sb.toString());
					showInfo.append(sb.toString());
					showInfo.append("\n");
				}
				break;
			case 2:
				showInfo.append(getString(R.string.bet_random_str));
				for (int i = 0; i < randomValue; i++) {
					StringBuffer sb = new StringBuffer();
					// Group three repeats the first digit and redraws the third until it differs,
					// giving entries such as 4,4,7.
					int i1 = (int) (Math.random() * 10000) % 10;
					int i2 = 0;
					do{
						i2 = (int)(Math.random() * 10000) % 10;
					}while(i1 == i2);
					sb.append(i1).append(",").append(i1).append(",").append(i2);
					rand_vec.add(sb.toString());
					showInfo.append(sb.toString());
					showInfo.append("\n");
				}
				break;
			case 4:
				showInfo.append(getString(R.string.bet_random_str));
				for (int i = 0; i < randomValue; i++) {
					StringBuffer sb = new StringBuffer();
					// Group six redraws the second digit until it differs from the first, then
					// redraws the third until it differs from both, giving entries such as 1,8,5.
					int i1 = (int) (Math.random() * 10000) % 10;
					int i2 = 0; 
					do{
						i2 = (int)(Math.random() * 10000) % 10;
					}while(i1 == i2);
					int i3 = 0; 
					do{
						i3 = (int)(Math.random() * 10000) % 10;
					}while(i1 == i3 || i2 == i3);
					sb.append(i1).append(",").append(i2).append(",").append(i3);
					rand_vec.add(sb.toString());
					showInfo.append(sb.toString());
					showInfo.append("\n");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean checkValidate(boolean showTips) {
		boolean ret = true;
		if (!super.checkValidate(showTips)) {
			ret = false;
		} else {
			if (!rand.isSelected()) {
				switch (tabs) {
				case 0:
					zhixuanBiaozhunBaiweiQuality = zhixuan_Biaozhun_Baiwei_ballpanel.getSelectedQuality();
					zhixuanBiaozhunShiweiQuality = zhixuan_Biaozhun_Shiwei_ballpanel.getSelectedQuality();
					zhixuanBiaozhunGeweiQuality = zhixuan_Biaozhun_Gewei_ballpanel.getSelectedQuality();
					// Each position needs at least one ball. The break leaves the switch, so only
					// one dialog is shown.
					if (zhixuanBiaozhunBaiweiQuality < ZHIXUAN_BIAOZHUN_BAIWEI_MINQUALITY
							|| zhixuanBiaozhunShiweiQuality < ZHIXUAN_BIAOZHUN_SHIWEI_MINQUALITY
							|| zhixuanBiaozhunGeweiQuality < ZHIXUAN_BIAOZHUN_GEWEI_MINQUALITY) {
						ret = false;
						Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_fucai3d_err01));
						break;
					}
					// The total of balls across the three positions is capped at 24. For example,
					// 10, 10 and 5 gives 25 and is refused.
					if (zhixuanBiaozhunBaiweiQuality + zhixuanBiaozhunShiweiQuality + zhixuanBiaozhunGeweiQuality > 24) {
						ret = false;
						Utils
								.showTipDialog(this, getString(R.string.errtips),
										getString(R.string.bet_fucai3d_err010));
						break;
					}
					break;
				case 1:
					zhixuanHezhiQuality = fucai3d_zhixuan_hezhi_ballspanel.getSelectedQuality();
					if (zhixuanHezhiQuality < ZHIXUAN_HEZHI_MINQUALITY) {
						ret = false;
						Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_fucai3d_err02));
					}
					break;
				case 2:
					zusanBaohaoQuality = fucai3d_zusan_baohao_ballspanel.getSelectedQuality();
					if (zusanBaohaoQuality < ZUSAN_BAOHAO_MINQUALITY) {
						ret = false;
						Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_fucai3d_err03));
					}
					break;
				case 3:
					zusanHezhiQuality = fucai3d_zusan_hezhi_ballspanel.getSelectedQuality();
					if (zusanHezhiQuality < ZUSAN_HEZHI_MINQUALITY) {
						ret = false;
						Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_fucai3d_err02));
					}
					break;
				case 4:
					zuliuBaohaoQuality = fucai3d_zuliu_baohao_ballspanel.getSelectedQuality();
					if (zuliuBaohaoQuality < ZULIU_BAOHAO_MINQUALITY) {
						ret = false;
						Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_fucai3d_err04));
					}
					break;
				case 5:
					zuliuHezhiQuality = fucai3d_zuliu_hezhi_ballspanel.getSelectedQuality();
					if (zuliuHezhiQuality < ZULIU_HEZHI_MINQUALITY) {
						ret = false;
						Utils.showTipDialog(this, getString(R.string.errtips), getString(R.string.bet_fucai3d_err02));
					}
					break;
				default:
					break;
				}
			}
		}
		return ret;
	}

	@Override
	protected String getBetPlan() {
		StringBuffer sb = new StringBuffer();
		int multiQuality = multi.getCurrentValue();
		int additionalQuality = additional.getCurrentValue();
		Vector<Integer> v_hezhi;
		switch (tabs) {
		case 0:
			if (rand.isSelected()) {
				// Random mode writes one entry per rand_vec item, for example
				// 3,0,9|1|1|1;5,5,2|1|1|1, and removes the last semicolon.
				for (int i = 0; rand_vec != null && i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i));
					sb.append("|1|1");
					sb.append("|1").append(";");
				}
				sb.deleteCharAt(sb.length() - 1);
			} else {
				// Manual standard mode concatenates the digits of each position without separators
				// and joins the positions with commas. Hundreds 1 and 2, tens 3 and units 5 and 6
				// give 12,3,56|1|1|4, where 4 is getLotteryCount divided by multi times
				// additional.
				Vector<Integer> v_bai = zhixuan_Biaozhun_Baiwei_ballpanel.getSelectedBalls();
				for (int i = 0; v_bai != null && i < v_bai.size(); i++) {
					sb.append(v_bai.get(i));
				}
				sb.append(",");
				Vector<Integer> v_shi = zhixuan_Biaozhun_Shiwei_ballpanel.getSelectedBalls();
				for (int i = 0; v_shi != null && i < v_shi.size(); i++) {
					sb.append(v_shi.get(i));
				}
				sb.append(",");
				Vector<Integer> v_ge = zhixuan_Biaozhun_Gewei_ballpanel.getSelectedBalls();
				for (int i = 0; v_ge != null && i < v_ge.size(); i++) {
					sb.append(v_ge.get(i));
				}
				sb.append("|1|1");
				sb.append("|").append(getLotteryCount() / (multiQuality * additionalQuality));
			}
			break;
		case 1:
			// Sum and pack pages list each selected ball followed by a comma, then drop the
			// trailing comma before adding the codes.
			v_hezhi = fucai3d_zhixuan_hezhi_ballspanel.getSelectedBalls();
			for (int i = 0; v_hezhi != null && i < v_hezhi.size(); i++) {
				sb.append(v_hezhi.get(i));
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("|1|2");
			sb.append("|").append(getLotteryCount() / (multiQuality * additionalQuality));
			break;
		case 2:
			if (rand.isSelected()) {
				for (int i = 0; rand_vec != null && i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i));
					// Random group-three entries use codes 2|3, while the manual pack below uses
					// 2|1.
					sb.append("|2|3");
					sb.append("|1").append(";");
				}
				sb.deleteCharAt(sb.length() - 1);
			} else {
				v_hezhi = fucai3d_zusan_baohao_ballspanel.getSelectedBalls();
				for (int i = 0; v_hezhi != null && i < v_hezhi.size(); i++) {
					sb.append(v_hezhi.get(i));
					sb.append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				sb.append("|2|1");
				sb.append("|").append(getLotteryCount() / (multiQuality * additionalQuality));
			}
			break;
		case 3:
			v_hezhi = fucai3d_zusan_hezhi_ballspanel.getSelectedBalls();
			for (int i = 0; v_hezhi != null && i < v_hezhi.size(); i++) {
				sb.append(v_hezhi.get(i));
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("|2|2");
			sb.append("|").append(getLotteryCount() / (multiQuality * additionalQuality));
			break;
		case 4:
			if (rand.isSelected()) {
				for (int i = 0; rand_vec != null && i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i));
					// Group six uses codes 3|1 for both random and manual entries; its sum page
					// uses 3|2.
					sb.append("|3|1");
					sb.append("|1").append(";");
				}
				sb.deleteCharAt(sb.length() - 1);
			} else {
				v_hezhi = fucai3d_zuliu_baohao_ballspanel.getSelectedBalls();
				for (int i = 0; v_hezhi != null && i < v_hezhi.size(); i++) {
					sb.append(v_hezhi.get(i));
					sb.append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				sb.append("|3|1");
				sb.append("|").append(getLotteryCount() / (multiQuality * additionalQuality));
			}
			break;
		case 5:
			v_hezhi = fucai3d_zuliu_hezhi_ballspanel.getSelectedBalls();
			for (int i = 0; v_hezhi != null && i < v_hezhi.size(); i++) {
				sb.append(v_hezhi.get(i));
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("|3|2");
			sb.append("|").append(getLotteryCount() / (multiQuality * additionalQuality));
			break;
		default:
			break;
		}
		return sb.toString();
	}

	/**
	 * Handles changes to the random box on pages 0, 2 and 4. It clears the page's panels and
	 * cached counts, disables the balls while random mode is selected and re-enables them
	 * otherwise, then updates the status with the recomputed count. Manual picks are therefore
	 * discarded every time the random value changes.
	 */
	protected RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int value) {
			switch (tabs) {
			case 0:
				zhixuan_Biaozhun_Baiwei_ballpanel.cleanAllSelectedBalls();
				zhixuan_Biaozhun_Shiwei_ballpanel.cleanAllSelectedBalls();
				zhixuan_Biaozhun_Gewei_ballpanel.cleanAllSelectedBalls();
				zhixuanBiaozhunBaiweiQuality = 0;
				zhixuanBiaozhunShiweiQuality = 0;
				zhixuanBiaozhunGeweiQuality = 0;

				if (rand.isSelected()) {
					zhixuan_Biaozhun_Baiwei_ballpanel.setAllBallsDisable();
					zhixuan_Biaozhun_Shiwei_ballpanel.setAllBallsDisable();
					zhixuan_Biaozhun_Gewei_ballpanel.setAllBallsDisable();
				} else {
					zhixuan_Biaozhun_Baiwei_ballpanel.setAllBallsEnable();
					zhixuan_Biaozhun_Shiwei_ballpanel.setAllBallsEnable();
					zhixuan_Biaozhun_Gewei_ballpanel.setAllBallsEnable();
				}
				break;
			case 2:
				fucai3d_zusan_baohao_ballspanel.cleanAllSelectedBalls();
				zusanBaohaoQuality = 0;
				if (rand.isSelected()) {
					fucai3d_zusan_baohao_ballspanel.setAllBallsDisable();
				} else {
					fucai3d_zusan_baohao_ballspanel.setAllBallsEnable();
				}
				break;
			case 4:
				fucai3d_zuliu_baohao_ballspanel.cleanAllSelectedBalls();
				zuliuBaohaoQuality = 0;
				if (rand.isSelected()) {
					fucai3d_zuliu_baohao_ballspanel.setAllBallsDisable();
				} else {
					fucai3d_zuliu_baohao_ballspanel.setAllBallsEnable();
				}
				break;
			default:
				break;
			}
			setStatus(getLotteryCount());
		}

	};

	@Override
	protected String getLotCode() {
		return prop.getProperty("sort3code");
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
