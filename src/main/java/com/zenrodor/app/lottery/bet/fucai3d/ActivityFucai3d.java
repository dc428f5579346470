/*
 * Runs a six-tab betting screen in which the int field tabs picks the layout to load, the ball
 * panels to wire, how a selection is counted and how the bet is encoded. A tab switch writes tabs
 * and calls init() again. initVariable then rebinds the shared base-class views (multi,
 * additional, status, ok, and rand on tabs 0, 2 and 4) to the new layout, and initContent attaches
 * listeners and resets the status to zero. Counts from getLotteryCount reach the screen through
 * setStatus. checkValidate gates submission, onConfirm draws random tickets into rand_vec, and
 * getBetPlan turns rand_vec or the selected balls into pipe- and semicolon-separated plan text.
 */
package com.zenrodor.app.lottery.bet.fucai3d;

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
 * 3D投注界面
 */
public class ActivityFucai3d extends BetBasicActivity {
	
	/**
	 * Index of the active tab, 0 to 5; it selects the layout in initVariable and the branch of
	 * every switch below. It starts at 0, so the first screen is the three-panel layout with
	 * hundreds, tens and units. Any other value reaches only the default branches, which do
	 * nothing.
	 */
	int tabs = 0;
	//直选标准
	public static final int ZHIXUAN_BIAOZHUN_BAIWEI_MINQUALITY = 1;
	/**
	 * Minimum ball counts per position on tab 0, checked together in checkValidate; all three are
	 * 1.
	 */
	public static final int ZHIXUAN_BIAOZHUN_SHIWEI_MINQUALITY = 1;
	public static final int ZHIXUAN_BIAOZHUN_GEWEI_MINQUALITY = 1;
	/**
	 * Cached per-position counts for tab 0. getLotteryCount and checkValidate refresh them from
	 * the panels, and the rand listener sets them to zero when the random count changes.
	 */
	int zhixuanBiaozhunBaiweiQuality = 0;
	int zhixuanBiaozhunShiweiQuality = 0;
	int zhixuanBiaozhunGeweiQuality = 0;
	/**
	 * Navigation buttons are looked up only while their own tab's layout is loaded, so each tab
	 * has its own set of fields; a field for another tab keeps whatever value it held before.
	 */
	Button fucai3d_Zhixuan_Hezhi_Imagebutton;
	BallsPanel zhixuan_Biaozhun_Baiwei_ballpanel,zhixuan_Biaozhun_Shiwei_ballpanel,zhixuan_Biaozhun_Gewei_ballpanel;
	ImageButton fucai3d_Zusan_Imagebutton;
	ImageButton fucai3d_Zuliu_Imagebutton;
	// 直选和值
	public static final int ZHIXUAN_HEZHI_MINQUALITY = 1;
	/**
	 * Number of sums picked on tab 1; getLotteryCount uses it as the loop bound when adding up
	 * weights.
	 */
	int zhixuanHezhiQuality = 0;
	BallsPanel fucai3d_zhixuan_hezhi_ballspanel;
	ImageButton fucai3d_zhixuan_imagebutton2,fucai3d_zhixuan_imagebutton3,fucai3d_zhixuan_imagebutton4;
	ImageButton fucai3d_zhixuan_imagebutton5;
	ImageButton fucai3d_Zusan_Imagebutton1;
	ImageButton fucai3d_Zuliu_Imagebutton1;
	Button fucai3d_Zhixuan_biaozhun_Imagebutton;
	// 组三包号
	int zusanBaohaoQuality = 0;
	/**
	 * Tab 2 needs at least two selected balls before checkValidate lets the bet through.
	 */
	public static final int ZUSAN_BAOHAO_MINQUALITY = 2;
	BallsPanel fucai3d_zusan_baohao_ballspanel;
	Button fucai3d_zusan_baohao_imagebutton2;
	Button fucai3d_Zusan_Hezhi_Imagebutton4;
	ImageButton fucai3d_zuliu_imagebutton2,fucai3d_zuliu_imagebutton4;
	ImageButton fucai3d_zusan_imagebutton3,fucai3d_zusan_imagebutton5;
	// 组三和值
	public static final int ZUSAN_HEZHI_MINQUALITY = 1;
	/**
	 * Number of sums picked on tab 3, refreshed by getLotteryCount and checkValidate.
	 */
	int zusanHezhiQuality = 0;
	BallsPanel fucai3d_zusan_hezhi_ballspanel;
	Button fucai3d_zuliu_hezhi_imagebutton5;
	// 组六包号
	int zuliuBaohaoQuality = 0;
	/**
	 * Tab 4 needs at least three selected balls before checkValidate lets the bet through.
	 */
	public static final int ZULIU_BAOHAO_MINQUALITY = 3;
	BallsPanel fucai3d_zuliu_baohao_ballspanel;
	Button fucai3d_zuliu_baohao_imagebutton3;
	// 组六和值
	int zuliuHezhiQuality = 0;
	/**
	 * Sum tabs 1, 3 and 5 each need only one selected sum.
	 */
	public static final int ZULIU_HEZHI_MINQUALITY = 1;
	BallsPanel fucai3d_zuliu_hezhi_ballspanel;
	// 计划
	ImageButton fucai3d_attendplan_Imagebutton;
	
	/**
	 * Runs the base setup, then init(). The same call is made on every tab switch and by freshUI,
	 * so the screen is always rebuilt from the current value of tabs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Loads the layout for the current tab and looks up its views, binding that layout's IDs to
	 * the shared base fields multi, additional, createplan, status, header, menu and ok. Tabs 1, 3
	 * and 5 have no random box, so rand is not reassigned there and still refers to whatever it
	 * last held.
	 */
	@Override
	protected void initVariable() {
		switch (tabs) {
		case 0:
			setContentView(R.layout.bet_fucai3d_zhixuan_biaozhun_layout);
			fucai3d_Zusan_Imagebutton = (ImageButton)findViewById(R.id.fucai3d_zusan_imagebutton);
			fucai3d_Zuliu_Imagebutton = (ImageButton)findViewById(R.id.fucai3d_zuliu_imagebutton);
			fucai3d_attendplan_Imagebutton = (ImageButton)findViewById(R.id.fucai3d_zhixuan_biaozhun_attendplan_imagebutton);
			fucai3d_Zhixuan_Hezhi_Imagebutton=(Button)findViewById(R.id.fucai3d_zhixuan_hezhi_rb);
			zhixuan_Biaozhun_Baiwei_ballpanel = (BallsPanel)findViewById(R.id.fucai3d_zhixuan_biaozhun_ballspanel_baiwei);
			zhixuan_Biaozhun_Shiwei_ballpanel = (BallsPanel)findViewById(R.id.fucai3d_zhixuan_biaozhun_ballspanel_shiwei);
			zhixuan_Biaozhun_Gewei_ballpanel = (BallsPanel)findViewById(R.id.fucai3d_zhixuan_biaozhun_ballspanel_gewei);
			rand = (RangeBox)findViewById(R.id.fucai3d_zhixuan_biaozhun_random);
			multi = (RangeBox)findViewById(R.id.fucai3d_zhixuan_biaozhun_multi);
			additional = (RangeBox)findViewById(R.id.fucai3d_zhixuan_biaozhun_additional);
			createplan = (CheckBox)findViewById(R.id.fucai3d_zhixuan_biaozhun_createplan);
			status = (TextView)findViewById(R.id.fucai3d_zhixuan_biaozhun_status);
			header = (MarqueeTextView)findViewById(R.id.fucai3d_zhixuan_biaozhun_title);
			menu = (ImageButton)findViewById(R.id.fucai3d_zhixuan_biaozhun_menu_btn);
			ok = (ImageButton)findViewById(R.id.fucai3d_zhixuan_biaozhun_ok_btn);
			break;
		case 1:
			setContentView(R.layout.bet_fucai3d_zhixuan_hezhi_layout);
			fucai3d_Zusan_Imagebutton1 = (ImageButton)findViewById(R.id.fucai3d_zusan_imagebutton1);
			fucai3d_Zuliu_Imagebutton1 = (ImageButton)findViewById(R.id.fucai3d_zuliu_imagebutton1);
			fucai3d_attendplan_Imagebutton = (ImageButton)findViewById(R.id.fucai3d_zhixuan_hezhi_attendplan_imagebutton);
			fucai3d_Zhixuan_biaozhun_Imagebutton=(Button)findViewById(R.id.fucai3d_zhixuan_biaozhun_rb);
			fucai3d_zhixuan_hezhi_ballspanel = (BallsPanel)findViewById(R.id.fucai3d_zhixuan_hezhi_ballspanel);
			multi = (RangeBox)findViewById(R.id.fucai3d_zhixuan_hezhi_multi_rangebox);
			additional = (RangeBox)findViewById(R.id.fucai3d_zhixuan_hezhi_additional_rangebox);
			createplan = (CheckBox)findViewById(R.id.fucai3d_zhixuan_hezhi_createplan);
			status = (TextView)findViewById(R.id.fucai3d_zhixuan_hezhi_status);
			header = (MarqueeTextView)findViewById(R.id.fucai3d_zhixuan_hezhi_title);
			menu = (ImageButton)findViewById(R.id.fucai3d_zhixuan_hezhi_menu_btn);
			ok = (ImageButton)findViewById(R.id.fucai3d_zhixuan_hezhi_ok_btn);
			break;
		case 2:
			setContentView(R.layout.bet_fucai3d_zusan_baohao_layout);
			fucai3d_zhixuan_imagebutton4 = (ImageButton)findViewById(R.id.fucai3d_zhixuan_imagebutton4);
			fucai3d_zuliu_imagebutton4 = (ImageButton)findViewById(R.id.fucai3d_zuliu_imagebutton4);
			fucai3d_attendplan_Imagebutton = (ImageButton)findViewById(R.id.fucai3d_zusan_baohao_attendplan_imagebutton);
			fucai3d_Zusan_Hezhi_Imagebutton4=(Button)findViewById(R.id.fucai3d_zusan_hezhi_rb);
			fucai3d_zusan_baohao_ballspanel = (BallsPanel)findViewById(R.id.fucai3d_zusan_baohao_ballspanel);
			rand = (RangeBox)findViewById(R.id.fucai3d_zusan_baohao_random);
			multi = (RangeBox)findViewById(R.id.fucai3d_zusan_baohao_multi);
			additional = (RangeBox)findViewById(R.id.fucai3d_zusan_baohao_additional);
			createplan = (CheckBox)findViewById(R.id.fucai3d_zusan_baohao_createplan);
			status = (TextView)findViewById(R.id.fucai3d_zusan_baohao_status);
			header = (MarqueeTextView)findViewById(R.id.fucai3d_zusan_baohao_title);
			menu = (ImageButton)findViewById(R.id.fucai3d_zusan_baohao_menu_btn);
			ok = (ImageButton)findViewById(R.id.fucai3d_zusan_baohao_ok_btn);
			break;
		case 3:
			setContentView(R.layout.bet_fucai3d_zusan_hezhi_layout);
			fucai3d_zhixuan_imagebutton2 = (ImageButton)findViewById(R.id.fucai3d_zhixuan_imagebutton2);
			fucai3d_zuliu_imagebutton2 = (ImageButton)findViewById(R.id.fucai3d_zuliu_imagebutton2);
			fucai3d_attendplan_Imagebutton = (ImageButton)findViewById(R.id.fucai3d_zusan_hezhi_attendplan_imagebutton);
			fucai3d_zusan_baohao_imagebutton2=(Button)findViewById(R.id.fucai3d_zusan_baohao_rb);
			fucai3d_zusan_hezhi_ballspanel = (BallsPanel)findViewById(R.id.fucai3d_zusan_hezhi_ballspanel);
			multi = (RangeBox)findViewById(R.id.fucai3d_zusan_hezhi_multi);
			additional = (RangeBox)findViewById(R.id.fucai3d_zusan_hezhi_additional);
			createplan = (CheckBox)findViewById(R.id.fucai3d_zusan_hezhi_createplan);
			status = (TextView)findViewById(R.id.fucai3d_zusan_hezhi_status);
			header = (MarqueeTextView)findViewById(R.id.fucai3d_zusan_hezhi_title);
			menu = (ImageButton)findViewById(R.id.fucai3d_zusan_hezhi_menu_btn);
			ok = (ImageButton)findViewById(R.id.fucai3d_zusan_hezhi_ok_btn);
			break;
		case 4:
			setContentView(R.layout.bet_fucai3d_zuliu_baohao_layout);
			fucai3d_zhixuan_imagebutton5 = (ImageButton)findViewById(R.id.fucai3d_zhixuan_imagebutton5);
			fucai3d_zusan_imagebutton5 = (ImageButton)findViewById(R.id.fucai3d_zusan_imagebutton5);
			fucai3d_attendplan_Imagebutton = (ImageButton)findViewById(R.id.fucai3d_zuliu_baohao_attendplan_imagebutton);
			fucai3d_zuliu_hezhi_imagebutton5=(Button)findViewById(R.id.fucai3d_zuliu_hezhi_rb);
			fucai3d_zuliu_baohao_ballspanel = (BallsPanel)findViewById(R.id.fucai3d_zuliu_baohao_ballspanel);
			rand = (RangeBox)findViewById(R.id.fucai3d_zuliu_baohao_random);
			multi = (RangeBox)findViewById(R.id.fucai3d_zuliu_baohao_multi);
			additional = (RangeBox)findViewById(R.id.fucai3d_zuliu_baohao_additional);
			createplan = (CheckBox)findViewById(R.id.fucai3d_zuliu_baohao_createplan);
			status = (TextView)findViewById(R.id.fucai3d_zuliu_baohao_status);
			header = (MarqueeTextView)findViewById(R.id.fucai3d_zuliu_baohao_title);
			menu = (ImageButton)findViewById(R.id.fucai3d_zuliu_baohao_menu_btn);
			ok = (ImageButton)findViewById(R.id.fucai3d_zuliu_baohao_ok_btn);
			break;
		case 5:
			setContentView(R.layout.bet_fucai3d_zuliu_hezhi_layout);
			fucai3d_zhixuan_imagebutton3 = (ImageButton)findViewById(R.id.fucai3d_zhixuan_imagebutton3);
			fucai3d_zusan_imagebutton3 = (ImageButton)findViewById(R.id.fucai3d_zusan_imagebutton3);
			fucai3d_attendplan_Imagebutton = (ImageButton)findViewById(R.id.fucai3d_zuliu_hezhi_attendplan_imagebutton);
			fucai3d_zuliu_baohao_imagebutton3=(Button)findViewById(R.id.fucai3d_zuliu_baohao_rb);
			fucai3d_zuliu_hezhi_ballspanel = (BallsPanel)findViewById(R.id.fucai3d_zuliu_hezhi_ballspanel);
			multi = (RangeBox)findViewById(R.id.fucai3d_zuliu_hezhi_multi);
			additional = (RangeBox)findViewById(R.id.fucai3d_zuliu_hezhi_additional);
			createplan = (CheckBox)findViewById(R.id.fucai3d_zuliu_hezhi_createplan);
			status = (TextView)findViewById(R.id.fucai3d_zuliu_hezhi_status);
			header = (MarqueeTextView)findViewById(R.id.fucai3d_zuliu_hezhi_title);
			menu = (ImageButton)findViewById(R.id.fucai3d_zuliu_hezhi_menu_btn);
			ok = (ImageButton)findViewById(R.id.fucai3d_zuliu_hezhi_ok_btn);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Attaches listeners to the views that initVariable bound, so it depends on initVariable
	 * having run for the same tabs value.
	 */
	@Override
	protected void initContent() {
		// The attend-plan button is bound on all six layouts and always sends the same lottery
		// code that getLotCode returns.
		fucai3d_attendplan_Imagebutton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				doAttendPlan(prop.getProperty("fucai3dcode"), "00", "0");
			}
		});
		// Each tab wires its panels to the shared mOnSelectedChangedListener and has three
		// navigation buttons that only write tabs and call init(). Tab 0 links to 2, 4 and 1; tab
		// 1 to 2, 4 and 0; tab 2 to 0, 4 and 3; tab 3 to 0, 4 and 2; tab 4 to 0, 2 and 5; tab 5 to
		// 0, 2 and 4.
		switch (tabs) {
		case 0:
			// 百位
			zhixuan_Biaozhun_Baiwei_ballpanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			// 十位
			zhixuan_Biaozhun_Shiwei_ballpanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			// 个位
			zhixuan_Biaozhun_Gewei_ballpanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			// 机选
			rand.setOnValueChangedListener(mRandOnValueChangedListener);
			fucai3d_Zusan_Imagebutton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});
			fucai3d_Zuliu_Imagebutton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});
			fucai3d_Zhixuan_Hezhi_Imagebutton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 1;
					init();
				}
			});
			break;
		case 1:
			// 直选和值
			fucai3d_zhixuan_hezhi_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			fucai3d_Zusan_Imagebutton1.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});
			fucai3d_Zuliu_Imagebutton1.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});
			fucai3d_Zhixuan_biaozhun_Imagebutton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});
			break;
		case 2:
			// 组三包号
			fucai3d_zusan_baohao_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			// Only tabs 0, 2 and 4 attach the random listener, matching the layouts where
			// initVariable binds rand.
			rand.setOnValueChangedListener(mRandOnValueChangedListener);
			fucai3d_zhixuan_imagebutton4.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});
			fucai3d_zuliu_imagebutton4.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});
			fucai3d_Zusan_Hezhi_Imagebutton4.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 3;
					init();
				}
			});
			break;
		case 3:
			// 组三和值
			fucai3d_zusan_hezhi_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			fucai3d_zhixuan_imagebutton2.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});
			fucai3d_zuliu_imagebutton2.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 4;
					init();
				}
			});
			fucai3d_zusan_baohao_imagebutton2.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});
			break;
		case 4:
			// 组六包号
			fucai3d_zuliu_baohao_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			rand.setOnValueChangedListener(mRandOnValueChangedListener);
			fucai3d_zhixuan_imagebutton5.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});
			fucai3d_zusan_imagebutton5.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});
			fucai3d_zuliu_hezhi_imagebutton5.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 5;
					init();
				}
			});
			break;
		case 5:
			// 组六和值
			fucai3d_zuliu_hezhi_ballspanel.setOnSelectedChangedListener(mOnSelectedChangedListener);
			fucai3d_zhixuan_imagebutton3.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 0;
					init();
				}
			});
			fucai3d_zusan_imagebutton3.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					tabs = 2;
					init();
				}
			});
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
		// multi and additional are rebound on every tab, so these two listeners are attached after
		// the switch for all six layouts.
		multi.setOnValueChangedListener(mOnValueChangedListener);
		additional.setOnValueChangedListener(mOnValueChangedListener);
		// Each newly built tab starts by showing a count of zero instead of computing one from its
		// panels.
		setStatus(0);
	}
	// RangeBox 选择变化
	protected RangeBox.OnValueChangedListener mRandOnValueChangedListener = new RangeBox.OnValueChangedListener() {
		@Override
		public void onValueChanged(RangeBox view, int value) {
			// Changing the random count throws away manual picks: the tab's panels are cleared and
			// their counters set to zero. The balls are then disabled while random is selected, so
			// manual and random picks cannot mix, and the count is recomputed. On tabs with no
			// random box this only recomputes the count.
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
				}else {
					zhixuan_Biaozhun_Baiwei_ballpanel.setAllBallsEnable();
					zhixuan_Biaozhun_Shiwei_ballpanel.setAllBallsEnable();
					zhixuan_Biaozhun_Gewei_ballpanel.setAllBallsEnable();
				}
				break;
			case 2:
				fucai3d_zusan_baohao_ballspanel.cleanAllSelectedBalls();
				zusanBaohaoQuality = 0;
				if (rand.isSelected())
					fucai3d_zusan_baohao_ballspanel.setAllBallsDisable();
				else
					fucai3d_zusan_baohao_ballspanel.setAllBallsEnable();
				break;
			case 4:
				fucai3d_zuliu_baohao_ballspanel.cleanAllSelectedBalls();
				zuliuBaohaoQuality = 0;
				if (rand.isSelected())
					fucai3d_zuliu_baohao_ballspanel.setAllBallsDisable();
				else
					fucai3d_zuliu_baohao_ballspanel.setAllBallsEnable();
				break;
			default:
				break;
			}
			setStatus(getLotteryCount());
		}
	};
	/**
	 * Returns the total bet count for the current tab, always multiplied by multi and additional,
	 * and updates the tab's quality fields as a side effect. getBetPlan divides that product back
	 * out, so the result must stay an exact multiple of multi * additional. The default branch
	 * returns 0.
	 */
	@Override
	protected int getLotteryCount() {
		int quality = 0;
		int multiQuality = multi.getCurrentValue();
		int additionalQuality = additional.getCurrentValue();
		switch (tabs) {
		case 0:
			quality = multiQuality * additionalQuality;
			int randomQuality = rand.getCurrentValue();
			// In random mode each generated ticket counts as one bet, and the panel counts are
			// ignored.
			if(rand.isSelected()) {
				quality *= randomQuality;
			}else {
				zhixuanBiaozhunBaiweiQuality = zhixuan_Biaozhun_Baiwei_ballpanel.getSelectedQuality();
				zhixuanBiaozhunShiweiQuality = zhixuan_Biaozhun_Shiwei_ballpanel.getSelectedQuality();
				zhixuanBiaozhunGeweiQuality = zhixuan_Biaozhun_Gewei_ballpanel.getSelectedQuality();
				// Direct picks form a Cartesian product of the three positions. With 2 hundreds, 3
				// tens and 1 unit, multi 2 and additional 1, the count is 2 * (2 * 3 * 1) = 12.
				quality *= zhixuanBiaozhunBaiweiQuality*zhixuanBiaozhunShiweiQuality*zhixuanBiaozhunGeweiQuality;
			}
			break;
		case 1:
			zhixuanHezhiQuality = fucai3d_zhixuan_hezhi_ballspanel.getSelectedQuality();
			Vector<Integer> v_hezhi = fucai3d_zhixuan_hezhi_ballspanel.getSelectedBalls();
			// The loop bound comes from getSelectedQuality and the values from getSelectedBalls,
			// so both must describe the same selection.
			for (int i = 0; i < zhixuanHezhiQuality; i++) {
				int num = v_hezhi.get(i).intValue();
				// Sums s and 27 - s share a weight, and each weight equals the number of ordered
				// digit triples 0-9 adding up to s; for example, sum 9 has 55. Picking sums 0 and
				// 13 gives 1 + 75 = 76 before the multiplier. Values outside 0-27 add nothing.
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
			// The multiplier is applied once to the weight total, not once per sum.
			quality *= multiQuality * additionalQuality;
			break;
		case 2:
			quality = multiQuality * additionalQuality;
			int zusanBaohaoRandomQuality = rand.getCurrentValue();
			zusanBaohaoQuality = fucai3d_zusan_baohao_ballspanel.getSelectedQuality();
			// A random ticket counts as one bet. Otherwise the count is
			// LotteryMath.getComposeCount(2, n) doubled, where n is the number of selected balls.
			if (rand.isSelected())
				quality *= zusanBaohaoRandomQuality;
			else
				quality *= LotteryMath.getComposeCount(2, zusanBaohaoQuality) * 2;
			break;
		case 3:
			zusanHezhiQuality = fucai3d_zusan_hezhi_ballspanel.getSelectedQuality();
			Vector<Integer> v_hezhi3 = fucai3d_zusan_hezhi_ballspanel.getSelectedBalls();
			for (int i = 0; i < zusanHezhiQuality; i++) {
				int number = v_hezhi3.get(i).intValue();
				// Weights cover sums 1 to 26, and s again pairs with 27 - s. Sums 0 and 27 reach
				// default and add nothing. Picking sums 4 and 13 gives 3 + 5 = 8 before the
				// multiplier.
				switch (number) {
				case 1:
				case 26:
				case 3:
				case 24:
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
				case 20:
				case 9:
				case 18:
				case 12:
				case 15:
					quality += 4;
					break;
				case 8:
				case 19:
				case 10:
				case 17:
				case 11:
				case 16:
				case 13:
				case 14:
					quality += 5;
					break;
				default:
					break;
				}
			}
			quality *= multiQuality * additionalQuality;
			break;
		case 4:
			quality = multiQuality * additionalQuality;
			int zuliuBaohaoRandomQuality = rand.getCurrentValue();
			zuliuBaohaoQuality = fucai3d_zuliu_baohao_ballspanel.getSelectedQuality();
			if (rand.isSelected())
				quality *= zuliuBaohaoRandomQuality;
			else
				quality *= LotteryMath.getComposeCount(3, zuliuBaohaoQuality);
			break;
		case 5:
			zuliuHezhiQuality = fucai3d_zuliu_hezhi_ballspanel.getSelectedQuality();
			Vector<Integer> v_hezhi5 = fucai3d_zuliu_hezhi_ballspanel.getSelectedBalls();
			for (int i = 0; i < zuliuHezhiQuality; i++) {
				int number = v_hezhi5.get(i).intValue();
				// Only sums 3 to 24 carry a weight, still pairing s with 27 - s. Sums 9 and 12
				// give 7 + 10 = 17, which becomes 34 with multi 2 and additional 1.
				switch (number) {
				case 3:
				case 23:
				case 4:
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
				case 15:
				case 13:
				case 14:
					quality += 10;
					break;
				default:
					break;
				}
			}
			quality *= multiQuality * additionalQuality;
			break;
		default:
			break;
		}
		return quality;
	}
	/**
	 * A refresh rebuilds the current tab through init(), the same path a tab switch takes.
	 */
	@Override
	protected void freshUI() {
		init();
	}
	/**
	 * After the base confirm step, random mode replaces rand_vec with rsize newly drawn tickets
	 * and writes them into showInfo after the random label. getBetPlan later reads rand_vec, so
	 * this step must run before the plan is built.
	 */
	@Override
	protected void onConfirm() {
		super.onConfirm();
		if(rand.isSelected()) {
			int rsize = rand.getCurrentValue();
			rand_vec = new Vector<>(rsize);
			switch (tabs) {
			case 0:
				showInfo.append(getString(R.string.bet_random_str));
				for (int i = 0; i < rsize; i++) {
					StringBuffer sb = new StringBuffer();
					for (int j = 0; j < 3; j++) {
						// Math.random() * 1000000 lies in [0, 1000000). Taking % 10 keeps the
						// value in [0, 10), and the cast truncates it to a digit 0-9, so a ticket
						// reads like 4,0,7. Digits may repeat on this tab.
						sb.append(((int) ((Math.random() * 1000000) % 10))).append(",");
					}
					// Removes the comma left after the third digit.
					sb.deleteCharAt(sb.length() - 1);
					rand_vec.add(sb.toString());
					showInfo.append(sb.toString());
					showInfo.append("\n");
				}
				break;
			case 2:
				showInfo.append(getString(R.string.bet_random_str));
				for (int i = 0; i < rsize; i++) {
					StringBuffer sb = new StringBuffer();
					int number1 = ((int) ((Math.random() * 10000) % 10));
					int number2 = number1;
					// Draws the second digit again until it differs from the first. The first
					// digit is written twice, giving tickets such as 5,5,2.
					while (number1 == number2) {
						number2 = ((int) ((Math.random() * 10000) % 10));
					}
					sb.append(number1).append(",").append(number1).append(
							",").append(number2);
					rand_vec.add(sb.toString());
					showInfo.append(sb.toString());
					showInfo.append("\n");
				}
				break;
			case 4:
				showInfo.append(getString(R.string.bet_random_str));
				for (int i = 0; i < rsize; i++) {
					StringBuffer sb = new StringBuffer();
					int number1 = ((int) ((Math.random() * 10000) % 10));
					int number2 = number1;
					while (number1 == number2) {
						number2 = ((int) ((Math.random() * 10000) % 10));
					}
					int number3 = number1;
					// Draws the third digit again until it differs from both others, so each
					// ticket on tab 4 has three distinct digits, such as 3,8,1.
					while (number1 == number3 || number2 == number3) {
						number3 = ((int) ((Math.random() * 10000) % 10));
					}
					// Tab 4 writes all three digits once each, unlike tab 2, which repeats the
					// first digit.
					sb.append(number1).append(",").append(number2).append(
							",").append(number3);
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
	/** 校验用户选择是否合法 */
	@Override
	public boolean checkValidate(boolean showTips) {
		// Base validation runs first, and any failure there skips the tab rules. Each branch reads
		// the panel counts again and shows the error dialog before returning false, whatever the
		// value of showTips.
		if(!super.checkValidate(showTips)) {
			return false;
		}
		// Random mode skips every ball check, since the rand listener cleared and disabled the
		// balls when random was chosen. The hezhi tabs (1, 3, 5) have no random box, so a rand
		// still selected on an earlier tab does not skip their checks.
		if(!rand.isSelected() || tabs == 1 || tabs == 3 || tabs == 5) {
			switch (tabs) {
			case 0:
				zhixuanBiaozhunBaiweiQuality = zhixuan_Biaozhun_Baiwei_ballpanel.getSelectedQuality();
				zhixuanBiaozhunShiweiQuality = zhixuan_Biaozhun_Shiwei_ballpanel.getSelectedQuality();
				zhixuanBiaozhunGeweiQuality = zhixuan_Biaozhun_Gewei_ballpanel.getSelectedQuality();
				if ((zhixuanBiaozhunBaiweiQuality < ZHIXUAN_BIAOZHUN_BAIWEI_MINQUALITY)
						|| (zhixuanBiaozhunShiweiQuality < ZHIXUAN_BIAOZHUN_SHIWEI_MINQUALITY)
						|| (zhixuanBiaozhunGeweiQuality < ZHIXUAN_BIAOZHUN_GEWEI_MINQUALITY)) {
					Utils.showTipDialog(this,getString(R.string.errtips),getString(R.string.bet_fucai3d_err01));
					return false;
				}
				// Besides at least one ball per position, the three positions may hold at most 24
				// balls in total; for example, 10 + 10 + 5 = 25 is rejected.
				if(zhixuanBiaozhunBaiweiQuality + zhixuanBiaozhunShiweiQuality + zhixuanBiaozhunGeweiQuality > 24) {
					Utils.showTipDialog(this,getString(R.string.errtips),getString(R.string.bet_fucai3d_err010));
					return false;
				}
				break;
			case 1:
				zhixuanHezhiQuality = fucai3d_zhixuan_hezhi_ballspanel.getSelectedQuality();
				if(zhixuanHezhiQuality < ZHIXUAN_HEZHI_MINQUALITY) {
					Utils.showTipDialog(this,getString(R.string.errtips),getString(R.string.bet_fucai3d_err02));
					return false;
				}
				break;
			case 2:
				zusanBaohaoQuality = fucai3d_zusan_baohao_ballspanel.getSelectedQuality();
				if (zusanBaohaoQuality < ZUSAN_BAOHAO_MINQUALITY) {
					Utils.showTipDialog(this,getString(R.string.errtips),getString(R.string.bet_fucai3d_err03));
					return false;
				}
				break;
			case 3:
				zusanHezhiQuality = fucai3d_zusan_hezhi_ballspanel.getSelectedQuality();
				if(zusanHezhiQuality < ZUSAN_HEZHI_MINQUALITY) {
					// All three sum tabs share the err02 message and apply the same one-sum
					// minimum.
					Utils.showTipDialog(this,getString(R.string.errtips),getString(R.string.bet_fucai3d_err02));
					return false;
				}
				break;
			case 4:
				zuliuBaohaoQuality = fucai3d_zuliu_baohao_ballspanel.getSelectedQuality();
				if (zuliuBaohaoQuality < ZULIU_BAOHAO_MINQUALITY) {
					Utils.showTipDialog(this,getString(R.string.errtips),getString(R.string.bet_fucai3d_err04));
					return false;
				}
				break;
			case 5:
				zuliuHezhiQuality = fucai3d_zuliu_hezhi_ballspanel.getSelectedQuality();
				if(zuliuHezhiQuality < ZULIU_HEZHI_MINQUALITY) {
					Utils.showTipDialog(this,getString(R.string.errtips),getString(R.string.bet_fucai3d_err02));
					return false;
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
	/**
	 * Encodes the selection as plan text: the numbers, then two pipe-separated codes that depend
	 * on the tab and on random mode, then the count before multipliers. Random tickets are joined
	 * with semicolons, and each carries a count of 1.
	 */
	@Override
	protected String getBetPlan() {
		StringBuffer sb = new StringBuffer();
		int multiQuality = multi.getCurrentValue();
		int additionalQuality = additional.getCurrentValue();
		Vector<Integer> v_hezhi;
		switch (tabs) {
		case 0:
			if(rand.isSelected()) {
				// Each random ticket becomes "a,b,c|1|1|1". deleteCharAt removes the last ";", so
				// at least one ticket is expected in rand_vec here.
				for (int i = 0; rand_vec != null && i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i));
					sb.append("|1|1");
					sb.append("|" + 1).append(";");
				}
				sb.deleteCharAt(sb.length() - 1);
			}else {
				// Manual picks are written position by position, with no separator inside a
				// position and commas between positions. Hundreds {1,2}, tens {3} and units {4,5}
				// give "12,3,45|1|1|4".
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
				for(int i = 0; v_ge != null && i < v_ge.size(); i++){
					sb.append(v_ge.get(i));
				}
				sb.append("|1|1");
				// Dividing the total by multi * additional recovers the count before multipliers,
				// 2 * 1 * 2 = 4 in the example above. Both values must be nonzero, or the integer
				// division throws.
				sb.append("|" + (getLotteryCount() / (multiQuality * additionalQuality)));
			}
			break;
		case 1:
			// Sums are joined with commas and the last comma is removed, so sums 0 and 13 give
			// "0,13|1|2|76".
			v_hezhi = fucai3d_zhixuan_hezhi_ballspanel.getSelectedBalls();
			for (int i = 0; v_hezhi != null && i < v_hezhi.size(); i++) {
				sb.append(v_hezhi.get(i));
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("|1|2");
			sb.append("|" + (getLotteryCount() / (multiQuality * additionalQuality)));	
			break;
		case 2:
			if(rand.isSelected()) {
				for (int i = 0; rand_vec != null && i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i));
					sb.append("|2|3");
					sb.append("|" + 1).append(";");
				}
				sb.deleteCharAt(sb.length() - 1);
			}else {
				v_hezhi = fucai3d_zusan_baohao_ballspanel.getSelectedBalls();
				for (int i = 0; v_hezhi != null && i < v_hezhi.size(); i++) {
					sb.append(v_hezhi.get(i));
					sb.append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				// Manual picks on tab 2 use the code pair 2|1, while random tickets on the same
				// tab use 2|3.
				sb.append("|2|1");
				sb.append("|" + (getLotteryCount() / (multiQuality * additionalQuality)));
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
			sb.append("|" + (getLotteryCount() / (multiQuality * additionalQuality)));
			break;
		case 4:
			if (rand.isSelected()) {
				for (int i = 0; rand_vec != null && i < rand_vec.size(); i++) {
					sb.append(rand_vec.get(i));
					// Tab 4 uses 3|1 for both random and manual picks.
					sb.append("|3|1");
					sb.append("|" + 1).append(";");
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
				sb.append("|" + (getLotteryCount() / (multiQuality * additionalQuality)));
			}
			break;
		case 5:
			v_hezhi = fucai3d_zuliu_hezhi_ballspanel.getSelectedBalls();
			for (int i = 0; v_hezhi != null && i < v_hezhi.size(); i++) {
				sb.append(v_hezhi.get(i));
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			// The sum tabs use the code pair x|2, where x is 1, 2 or 3 for tabs 1, 3 and 5.
			sb.append("|3|2");
			sb.append("|" + (getLotteryCount() / (multiQuality * additionalQuality)));
			break;
		default:
			break;
		}
		return sb.toString();
	}
	/**
	 * Reads the lottery code from the base prop properties, under the same key that the
	 * attend-plan button sends.
	 */
	@Override
	protected String getLotCode() {
		return prop.getProperty("fucai3dcode");
	}
	/**
	 * Both accessors give the base class this activity.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
	@Override
	protected Context getContext() {
		return this;
	}
}
