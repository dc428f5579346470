/*
 * Base screen for the community-game pages that wires a shared bottom menu, a scrolling notice and
 * a balance line, and runs two network requests off the UI thread. A subclass assigns the
 * ImageButton, marquee and cash fields, then calls init and initMenu; any field left null is
 * skipped. doShareInfo and searchLotteryRecord each show a progress dialog and fetch on a new
 * Thread. Each then posts a Runnable through a Handler made on the calling thread, which dismisses
 * the dialog and acts on the reply. Opening records needs a login: otherwise ActivityLogin is
 * started for a result, and onActivityResult resumes the record query.
 */
package com.zenrodor.app.communitygame.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.R;
import com.zenrodor.app.communitygame.ActivityCommunityGameIndex;
import com.zenrodor.app.communitygame.award.ActivityAward;
import com.zenrodor.app.communitygame.help.Activity_Help;
import com.zenrodor.app.communitygame.record.ActivityRecord;
import com.zenrodor.app.lottery.common.ActivityLogin;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.model.xmlparse.ShareMessageEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.util.UtilsLottery;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.Properties;

/**
 * 基础的Activity
 */
public abstract class CommunityGameBasicActivity extends BasicActivity {

	public static final int BTN_SERVICE_PRIZE = 30;
	public static final int BTN_SERVICE_PREDICT = 31;
	public static final int BTN_SERVICE_CUSTOM = 32;
	public static final int BTN_SERVICE_PUBLIC = 33;

	public static final int BTN_HELP_REGISTER = 50;
	public static final int BTN_HELP_STORE = 51;
	public static final int BTN_HELP_WIN = 52;
	public static final int BTN_HELP_DRAW = 53;
	public static final int BTN_HELP_HOWTOPLAY = 54;
	public static final int BTN_HELP_LAW = 58;
	public static final int BTN_HELP_SERVICE = 59;

	// 玩法
	public static final int BTN_HELP_HOWTOPLAY_SHUANGSE = 541;
	public static final int BTN_HELP_HOWTOPLAY_FUCAI3D = 542;
	public static final int BTN_HELP_HOWTOPLAY_QILE = 543;
	public static final int BTN_HELP_HOWTOPLAY_SHISHI = 544;
	public static final int BTN_HELP_HOWTOPLAY_DALETOU = 545;
	public static final int BTN_HELP_HOWTOPLAY_SORT3 = 546;
	public static final int BTN_HELP_HOWTOPLAY_SORT5 = 547;
	public static final int BTN_HELP_HOWTOPLAY_QIXING = 548;
	public static final int BTN_HELP_HOWTOPLAY_22S5 = 549;
	public static final int BTN_HELP_HOWTOPLAY_11S5 = 550;
	public static final int BTN_HELP_HOWTOPLAY_WINORLOSE = 551;
	public static final int BTN_HELP_HOWTOPLAY_OPTIONAL9 = 552;
	// 游戏
	public static final int BTN_HELP_HOWTOPLAY_GAME_SHUANGSE = 560;
	public static final int BTN_HELP_HOWTOPLAY_GAME_C115 = 561;
	public static final int BTN_HELP_HOWTOPLAY_GAME_SHISHI = 562;
	public static final int BTN_HELP_HOWTOPLAY_GAME_DAMENGUO = 563;
	public static final int BTN_HELP_HOWTOPLAY_GAME_GUAGUA = 564;
	public static final int BTN_HELP_HOWTOPLAY_GAME_FRUIT = 565;

	/**
	 * Request code for the login started before opening records; onActivityResult matches it to
	 * run the record query once login succeeds.
	 */
	public static final int LOGIN_CMD_COMMUNITYGAME_RECORD = 16715791;

	/**
	 * 下注
	 */
	protected ImageButton bet = null;

	/**
	 * 中奖
	 */
	protected ImageButton award = null;

	/**
	 * 记录
	 */
	protected ImageButton record = null;

	/**
	 * 推广
	 */
	protected ImageButton invite = null;

	/**
	 * 帮助中心
	 */
	protected ImageButton help = null;

	/**
	 * 首页
	 */
	protected ImageButton home_btn = null;

	/**
	 * 登录
	 */
	protected ImageButton login_btn = null;

	/**
	 * Loaded once per instance, when the activity object is constructed.
	 */
	protected final Properties prop = UtilsLottery.getConfigProperties();
	
	protected MarqueeTextView marquee = null;
	
	protected TextView cash = null;
	
	/**
	 * Raw share-info reply, written by the worker thread in doShareInfo and read by the Runnable
	 * it posts; empty until the first reply arrives.
	 */
	protected String response = "";

	/**
	 * 公共初始化。
	 */
	protected void init() {
		// The superclass setup runs first, so the fields the marquee and balance code read are in
		// place.
		super.init();
		initMarquee();
		initCash();
	}

	/**
	 * 公用按钮：下注/中奖/记录/推广/帮助/首页/登录。
	 */
	protected void initMenu() {
		// Bet, award and help forward the activity's bundle, so the next screen gets the same
		// extras, such as initInfo and page.
		if (bet != null) {
			bet.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(CommunityGameBasicActivity.this
							.getContext(),
							ActivityCommunityGameIndex.class);
					in.putExtras(bundle);
					startActivity(in);
				}
			});
		}

		if (award != null) {
			award.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(CommunityGameBasicActivity.this
							.getContext(), ActivityAward.class);
					in.putExtras(bundle);
					startActivity(in);
				}
			});
		}

		if (record != null) {
			record.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records need a logged-in user; otherwise the login screen is started for a
					// result, and the query resumes in onActivityResult.
					if (Utils.isLogin()) {
						Intent in = new Intent(CommunityGameBasicActivity.this
								.getContext(), ActivityRecord.class);
						searchLotteryRecord(
								CommunityGameBasicActivity.this.getContext(),
								in);
					} else {
						Intent in_login = new Intent(
								CommunityGameBasicActivity.this.getContext(),
								ActivityLogin.class);
						startActivityForResult(in_login,
								LOGIN_CMD_COMMUNITYGAME_RECORD);
					}
				}
			});
		}

		if (invite != null)
			invite.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doShareInfo();
				}
			});

		if (help != null) {
			help.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(CommunityGameBasicActivity.this
							.getContext(), Activity_Help.class);
					in.putExtras(bundle);
					startActivity(in);
				}
			});
		}
		
		if (home_btn != null) {
			home_btn.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent ins = new Intent(CommunityGameBasicActivity.this
							.getContext(), Home.class);
					// If Home is already in the task, the activities above it are finished and
					// Home comes to the front instead of a new copy being stacked.
					ins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(ins);
				}
			});
		}
		
		if (login_btn != null) {
			login_btn.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same button logs in when logged out and offers logout when logged in;
					// syncButtonImage keeps its image in step.
					if(!Utils.isLogin()) {
						Intent in_login = new Intent(
								CommunityGameBasicActivity.this.getContext(),
								ActivityLogin.class);
						startActivity(in_login);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(CommunityGameBasicActivity.this.getContext());
						builder.setTitle("注销提示");
						builder.setMessage("是否注销该用户？");
						builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// After logout, the button image and balance text are refreshed so
								// the screen shows the logged-out state at once.
								Utils.logOutUserEntity();
								syncButtonImage();
								initCash();
								Utils
										.showTipDialog(
												getContext(),
												"提示",
												"用户已经成功注销...");
							}
						});
						builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();							
							}
						});
						builder.show();
					}
				}
			});
		}
		
	}

	/**
	 * Joins each public info string with six trailing spaces, so ["A","B"] becomes "A      B
	 * ". The text is set only when bundle exists and is empty if initInfo is missing. Scrolling
	 * starts whenever a marquee is assigned.
	 */
	protected void initMarquee() {
		if (marquee != null) {
			StringBuffer sb = new StringBuffer();
			if (bundle != null) {
				InitInfoEntity initInfoEntity = (InitInfoEntity) bundle
						.get("initInfo");
				if (initInfoEntity != null) {
					String[] info = initInfoEntity.getPublicInfo();
					for (int i = 0; info != null && i < info.length; i++) {
						sb.append(info[i]).append("      ");
					}
				}
				marquee.setText(sb.toString());
			}
			marquee.init(getWindowManager());
			marquee.startScroll();
		}
	}
	
	/**
	 * Logged in, this gives "余额：" plus the formatted available balance plus "元"; otherwise
	 * "余额：未登录". The string is built even when cash is null but applied only when it is set.
	 */
	protected void initCash() {
		StringBuffer sb = new StringBuffer();
		sb.append("余额：");
		if(Utils.isLogin()) {
			sb.append(UtilsLottery.formatFloat(Utils.getUserEntity().getAvailableBalance())).append("元");
		} else {
			sb.append("未登录");
		}
		if (cash != null)
			cash.setText(sb.toString());
	}
	
	/**
	 * Pins login_btn to the parent's bottom-right with a 10 px right and 2 px bottom margin, and
	 * picks the login or logout image from the current login state. login_btn must already be
	 * assigned.
	 */
	protected void syncButtonImage() {
		RelativeLayout.LayoutParams listParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		listParams2.alignWithParent = true;
		listParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		listParams2.rightMargin = 10;
		listParams2.bottomMargin = 2;
		if (!Utils.isLogin()) {
			login_btn.setAdjustViewBounds(true);
			login_btn.setImageResource(R.drawable.login);
			login_btn.setPadding(0, 0, 0, 0);
		} else {
			login_btn.setAdjustViewBounds(true);
			login_btn.setImageResource(R.drawable.logout);
			login_btn.setPadding(0, 0, 0, 0);
		}
		login_btn.setLayoutParams(listParams2);
	}
	
	/**
	 * 分享赚钱
	 */
	public void doShareInfo() {
		// The Handler binds to the calling thread's looper, so this must be called on the UI
		// thread; the posted Runnable then runs there and may show dialogs and start activities.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.waittips), "正在查询分享内容...");
		final Handler handler = new Handler();
		Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					// A null parse result gives an empty SMS body; otherwise the body is the
					// message text followed directly by the link. Any exception from parsing or
					// from starting the SMS activity shows an error tip instead.
					ShareMessageEntity message = AndroidXmlParser
							.parseGetShareInfo(response);
					System.out.println(String.valueOf(message));
					// An smsto URI with no number opens the SMS composer with an empty recipient.
					Uri smsToUri = Uri.parse("smsto:");
					Intent ins = new Intent(
							android.content.Intent.ACTION_SENDTO, smsToUri);
					ins.putExtra(
							"sms_body",
							message == null ? "" : new StringBuffer().append(
									message.getMessage())
									.append(message.getLink()).toString());
					startActivity(ins);
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
				// The request runs off the UI thread and is posted back only after the reply is
				// stored in response.
				response = netEdsh.reqGetShareInfo(0);
				handler.post(run);
			}
		}.start();
	}
	

	/**
	 * 彩票记录接口
	 */
	public void searchLotteryRecord(Context context, final Intent in) {
		// The worker queries transactions with the bundle's "page" string and stores the reply in
		// responseTmp. The posted Runnable branches on its first two characters.
		final Dialog progressDialog2 = ProgressDialog.show(context,
				getString(R.string.progress_view_title),
				getString(R.string.progress_view_search_message));
		final Handler handler = new Handler();
		Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog2.dismiss();
				// Null means no reply: connection failed. "00" is parsed and opens the record
				// screen. "01" reports a failed query, "20" runs doSessionTimeout, and any other
				// prefix is reported as a bad result. For example, a reply starting "00" that
				// parses to null shows "信息获取错误".
				if (responseTmp == null)
					Utils.showTipDialog(getContext(),
							getString(R.string.errtips),
							getString(R.string.connfailed));
				else if (responseTmp.startsWith("00")) {
					LotRecordResponseEntity lotRecordResponseEntity = LotRecordResponseDao
							.parseResponse(responseTmp);
					if (lotRecordResponseEntity != null) {
						// The entity is written into the shared bundle, so it also travels with
						// any later intent that copies this bundle.
						bundle.putSerializable("lotRecordResponseEntity",
								lotRecordResponseEntity);
						in.putExtras(bundle);
						startActivity(in);
					} else {
						Utils.showTipDialog(getContext(), "错误", "信息获取错误");
					}
				} else if (responseTmp.startsWith("01")) {
					Utils.showTipDialog(getContext(),
							getString(R.string.tipstitle), "查询失败...");
				} else if (responseTmp.startsWith("20")) {
					doSessionTimeout();
				} else {
					Utils.showTipDialog(getContext(),
							getString(R.string.errtips), "接口返回结果不正确...");
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				INetLottery netLottery = (INetLottery) NetFactory
						.create("INetLottery");
				responseTmp = netLottery
						.reqVQueryTrans(bundle.getString("page"));
				Utils.println("responseTmp=", responseTmp == null ? "null"
						: responseTmp);
				handler.post(run);
			}
		}.start();
	}
	
	/**
	 * Acts only on the record-login request code with RESULT_OK; a cancelled login or any other
	 * request code is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOGIN_CMD_COMMUNITYGAME_RECORD
				&& resultCode == RESULT_OK) {
			Intent in = new Intent(CommunityGameBasicActivity.this.getContext(),
					ActivityRecord.class);
			searchLotteryRecord(CommunityGameBasicActivity.this.getContext(), in);
		}
	}
}
