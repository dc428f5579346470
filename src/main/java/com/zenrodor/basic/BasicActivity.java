/*
 * Base Android activity that screens extend to share bottom-menu navigation, a pop-up options
 * menu, Sina and QQ weibo sharing with OAuth, and helpers that fetch server data and then open the
 * next screen with it. A subclass assigns whichever ImageButton fields its layout has and calls
 * init(), which loads the cached home entity and the intent extras, runs the initVariable and
 * initContent hooks, and then attaches listeners to the non-null buttons. Most fetch helpers share
 * one shape: show a progress dialog, make the request on a new Thread, and store the reply in the
 * shared response or responseExt field. They then post a Runnable through a Handler, and on the UI
 * thread it parses the reply and either starts an activity with the parsed entity in a Bundle or
 * shows a tip dialog. Actions that need a login start ActivityLogin for a result, and
 * onActivityResult repeats the same fetch when the login returns RESULT_OK.
 */
package com.zenrodor.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.Home;
import com.zenrodor.Logo;
import com.zenrodor.R;
import com.zenrodor.app.blog.ActivityQQBlogShare;
import com.zenrodor.app.blog.ActivitySinaBlogIndex;
import com.zenrodor.app.blog.ActivitySinaBlogShare;
import com.zenrodor.app.blog.AuthenticationWebView;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.communitygame.ActivityCommunityGameIndex;
import com.zenrodor.app.discount.activity.DiscountClassification;
import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.app.discount.services.DiscountListNetworkService;
import com.zenrodor.app.ernie.ActivityErnie;
import com.zenrodor.app.groupbuy.ActivityGroupbuyCatalog;
import com.zenrodor.app.groupbuy.ActivityGroupbuyDetail;
import com.zenrodor.app.groupbuy.ActivityGroupbuyIndex;
import com.zenrodor.app.groupbuy.ActivityGroupbuyMyGroup;
import com.zenrodor.app.help.ActivityHelp;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.app.lifeservice.ActivityLifeServiceIndex;
import com.zenrodor.app.lottery.ActivityLotteryIndex;
import com.zenrodor.app.lottery.common.DAO.InitInfoResponseDAO;
import com.zenrodor.app.lottery.common.model.InitInfoEntity;
import com.zenrodor.app.mall.ActivityMallIndex;
import com.zenrodor.app.mall.ActivityShoppingCart;
import com.zenrodor.app.mall.GoodsCatalog;
import com.zenrodor.app.mall.GoodsDetail;
import com.zenrodor.app.plane.PlaneMyPlaneList;
import com.zenrodor.app.recharge.ActivityStoreMiddle;
import com.zenrodor.app.taskcenter.ActivityTaskCenterIndex;
import com.zenrodor.app.usercenter.ActivityComplaints;
import com.zenrodor.app.usercenter.ActivityUserCenterIndex;
import com.zenrodor.app.waterelectricity.ActivityElectricity;
import com.zenrodor.app.waterelectricity.ActivityNaturalGas;
import com.zenrodor.app.waterelectricity.Water;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.constant.BlogQQConst;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.OAuthToken;
import com.zenrodor.model.xmlparse.AirplaneMyPlaneOrderList;
import com.zenrodor.model.xmlparse.BillCartListEntity;
import com.zenrodor.model.xmlparse.CoalWaterPower;
import com.zenrodor.model.xmlparse.GoodsDetailEntity;
import com.zenrodor.model.xmlparse.GroupbuyClassListEntity;
import com.zenrodor.model.xmlparse.GroupbuyOrderListEntity;
import com.zenrodor.model.xmlparse.HomeInitEntity;
import com.zenrodor.model.xmlparse.ShareMessageEntity;
import com.zenrodor.model.xmlparse.ShopInitEntity;
import com.zenrodor.model.xmlparse.ShoppingCarOrderListEntity;
import com.zenrodor.model.xmlparse.StationLetter;
import com.zenrodor.model.xmlparse.TaskEverydaySignEntity;
import com.zenrodor.model.xmlparse.itom.ActListItem;
import com.zenrodor.model.xmlparse.itom.TaskTaskStatus;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.HttpUrl;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Abstract: a concrete screen must supply getContext, getActivity, initContent and initVariable
 * before init() can run its hooks.
 */
public abstract class BasicActivity extends Activity implements AppConstant, BlogSinaConst ,BlogQQConst {

	/**
	 * Request codes for startActivityForResult. Of this group, onActivityResult in this class
	 * handles only LOGIN_CMD6 and LOGIN_CMD7; the others pass through it unhandled.
	 */
	public static final int LOGIN_CMD1 = 0xff00;// 个人资料
	public static final int LOGIN_CMD2 = 0xff01;// 积分统计
	public static final int LOGIN_CMD3 = 0xff02;// 积分兑换
	public static final int LOGIN_CMD4 = 0xff03;// 积分兑换历史
	public static final int LOGIN_CMD5 = 0xff04;// 修改密码
	public static final int LOGIN_CMD6 = 0xff05;// 我的机票订单
	public static final int LOGIN_CMD7 = 0xff06;// 签到
    /**
     * Every request code here must differ from all the others, hex ones included, because
     * onActivityResult tests them with separate if statements and a shared value would run more
     * than one fetch. In this class only REQUEST_SHOPPINGCAR, MYPLANEORDER and MYGROUPBUY from
     * this block are matched there.
     */
    public static final int HOMELOGIN 			= 10001;// 首页登陆
    public static final int MYGROUPBUY 			= 10002; // 我的团购
	public static final int RECHARGE_GAME 	= 10003; // 游戏充值
	public static final int RECHARGE_QQ 	= 10004; // QQ充值
	public static final int RE_GETGAMEAREA 	= 10005; // 游戏区域
	public static final int RE_GETGAMESERVER 	= 10006; // 游戏服务器
	public static final int REQUEST_SHOPPINGCAR = 10007;// 请求购物车用户登录
	public static final int CMD_SEARCHCITYFROM = 10008;// 机票搜索城市
	public static final int CMD_SEARCHCITYTO = 10009;// 机票搜索城市
	public static final int PAYPLANEORDER = 10010;// 机票订单支付
	public static final int VERIFYCODE = 10011;
	public static final int MYPLANEORDER = 10012;// 我的机票订单
	public static final int MOBILERECHARGE     =   100; // 手机充值
	public static final int CMD_LIFESERVICE_SETUP =0xF001;
	public static final int SCHOOL_FLO 			= 10030;// 我的FLO值
	public static final int SCHOOL_ATTION 			= 10031;// 我的关注数
	public static final int SCHOOL_VOT 			= 10032;// 我的投票数
	public static final int TASKCENTERTOBASEINFO = 10022;// 任务主页 到修改个人资料界面
	public static final int TASKCENTERTODELIVERYINFO = 10023;// 任务主页 到收获信息界面
	public static final int TASKCENTERTOBLOGBOUND = 10024;//任务主页 到微博绑定界面
	public static final int TASKCENTERTONEWHANDAWARD = 10025;//任务中心 绑定微博成功后 到抽奖界面
	public static final int CMD_DELVERYINFO_ADD = 0xff0a;
	public static final int CMD_DELVERYINFO_UPDATE = 0xff0b;

	// 变量
	protected HomeInitEntity homeInitEntity=null;
	/**
	 * Holds the launch extras after initPost and is not null from then on in this class.
	 * getGroupbuyDetail, getSignStatus and getTaskStatus reassign it to a fresh Bundle for
	 * outgoing extras, after which it no longer holds the launch extras.
	 */
	protected Bundle bundle;
	protected StringBuffer sb;
	protected String tmp;
	/**
	 * Reply text of the latest request made through most helpers here. Each worker thread assigns
	 * it and only then posts its Runnable, which parses it on the UI thread.
	 */
	protected String response = "";
	/**
	 * Separate reply slot used only by searchCart and getShoppingCarOrderList, so those two do not
	 * overwrite response.
	 */
	protected String responseExt = "";
	/**
	 * Stays true only when the launching intent carried extras. Otherwise initPost sets it false
	 * and substitutes an empty Bundle, so later reads of bundle need no null check.
	 */
	protected boolean isGetBundle = true;
	/**
	 * Shared intent reused by listeners and callbacks, each of which assigns it just before use.
	 * getTaskStatus is the exception: it adds its result to whatever intent the field already
	 * holds and returns that intent via setResult.
	 */
	protected Intent in = null;
	protected Properties prop = UtilsEdsh.getConfigProperties();
    /**
     * Static, so one click trail is shared by every activity in the process. Each tracked click
     * appends a comma and a code: pressing home and then life service adds ",HM-01,HM-02". Nothing
     * in this class reads or clears it.
     */
    public static StringBuffer tracert = new StringBuffer();
	// 控件
	protected ImageButton homeMenu = null; // 首页
	protected ImageButton businessMenu = null; // 彩票
	protected ImageButton serviceMenu = null; // 生活服务
	protected ImageButton accountMenu = null; // 账号中心
	protected ImageButton rechargeMenu =null;  //充值缴费 

	protected ImageButton moreMenu = null; // 更多
	protected ImageButton cartMenu = null; // 购物车
	protected ImageButton sortMenu = null; // 分类
	protected ImageButton myplaneMenu=null; //我的机票
	protected ImageButton mygroupbuyMenu=null; // 我的团购
	protected ImageButton blogMenu = null; // 微博分享
	protected ImageButton groupbuysort=null;//团购按钮
	protected ImageButton login = null;
	protected TextView status = null; // 状态显示
	//新浪微博OAuth授权
	protected OAuthToken oAuthToken4Sina = null;
	/**
	 * Access tokens are looked up in this order: the value held by UtilsEdsh, then the copy kept
	 * by UserRememberUtils, which is then also handed to UtilsEdsh. Only when both are null does a
	 * new authorization start.
	 */
	protected OAuthAccessToken oAuthAccessToken4Sina = null;
	//QQ微博OAuth授权
	protected OAuthToken oAuthToken4QQ = null;
	protected OAuthAccessToken oAuthAccessToken4QQ = null;	
	//日期
	public String[] dateString = {"", "", "", "", "", ""}; 
	/**
	 * Static, so a value set from one screen is visible to every screen built on this class;
	 * nothing in this class reads or writes them.
	 */
	protected static String cityid = "",cityName = "";  //天气城市id
	
	/**定义方法*/
	protected abstract Context getContext();
	protected abstract Activity getActivity();
    /**初始化页面内容*/
	protected abstract void initContent();
    /**初始化变量*/
	protected abstract void initVariable();
	
	/**
	 * Only applies the full-window style. init() is not called here, so each subclass has to call
	 * it itself.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
	}
	/**初始化*/
	protected void init() {
		// A null home entity shows a tip dialog carrying an intent to Logo with CLEAR_TOP, which
		// drops the activities above an existing Logo instance. Setup still continues below, so
		// the subclass hooks can run with homeInitEntity null.
		homeInitEntity=UtilsEdsh.getInitEntity();
		if(homeInitEntity==null){
			//有异常，重新操作
			in=new Intent(getContext(),Logo.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			UtilsEdsh.showTipDialogGo(getContext(), getString(R.string.tip), getString(R.string.error_waitfor_restart), in);
		}
		// Order matters: initPost makes bundle non-null before the subclass hooks read it.
		// initMenu runs last, so buttons assigned in initVariable or initContent receive their
		// listeners, and a button assigned later gets none.
		initPost();
		initVariable();
		initContent();
		initMenu();
	}

	/** 初始化传值 */
	protected void initPost() {
		bundle = getIntent().getExtras();
		if (bundle == null) {
			isGetBundle = false;
			bundle = new Bundle();
		}
	}
	
	/**验证数据有效性
	 * @param isAlert 出错时是否提示
	 * */
	protected boolean checkValidate(boolean isAlert) {
		// Base version returns true whatever isAlert is; nothing in this class calls it.
		return true;
	}

	
	/**底部菜单页面跳转*/
	protected void initMenu() {
		
		// Each button is optional: a null field, meaning the layout lacks that button, is skipped
		// without error. Click handlers call getContext() when clicked, not when attached.
		if (homeMenu != null) {
			homeMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("HM-01");
					in=new Intent(getContext(),Home.class);
					startActivity(in);
				}
			});
		}
		
		/* 生活服务 */
		if (serviceMenu != null) {
			serviceMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("HM-02");
					in = new Intent(getContext(), ActivityLifeServiceIndex.class);
					startActivity(in);
					
				}
			});
		}
		
		/* 彩票 */
		if (businessMenu != null) {
			businessMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					// Adds no trail code, unlike the other menu buttons. initLottery opens the
					// lottery index only after its init request succeeds.
					initLottery();
				}
			});
		}
		
		/* 账号中心 */
		if (accountMenu != null) {
			accountMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("HM-03");
					in = new Intent(getContext(), ActivityUserCenterIndex.class);
					startActivity(in);
					
				}
			});
		}
		
		/* 充值缴费 */
		if (rechargeMenu != null) {
			rechargeMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("HM-04");
					in = new Intent(getContext(), ActivityStoreMiddle.class);
					startActivity(in);
					
				}
			});
		}
		
		
		/* 购物车 */
		if (cartMenu != null) {
			cartMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("MA-01");
					// When logged in, fetches the cart with type 0, page 1 and five items and
					// opens ActivityShoppingCart with it. Otherwise the user logs in first, and
					// onActivityResult runs the same fetch when the login answers
					// REQUEST_SHOPPINGCAR with RESULT_OK.
					if (Utils.isLogin()) {
						getShoppingCarOrderList(0, 1, 5,new Intent(getContext(), ActivityShoppingCart.class));
						
					} else {
						in = new Intent(getContext(), ActivityLogin.class);
						startActivityForResult(in, REQUEST_SHOPPINGCAR);
					}
				}
			});
		}

		/* 分类 */
		if (sortMenu != null) {
			sortMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("MA-02");
					in = new Intent(getContext(), GoodsCatalog.class);
					startActivity(in);
				}
			});
		}
		
		/* 我的机票 */
		if (myplaneMenu != null) {
			myplaneMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("PL-01");
					if (Utils.isLogin()) {
						// The arguments are status "1", limit 5 and page 1, the same ones
						// onActivityResult uses after a LOGIN_CMD6 login, so both paths show the
						// same list.
						getMyPlaneOrder("1",5,1);
					} else {
						in = new Intent(getContext(), ActivityLogin.class);
						startActivityForResult(in, LOGIN_CMD6);
					}
					
				}
			});
		}
		
		/*我的团购*/
		if (mygroupbuyMenu != null) {
			mygroupbuyMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("GR-01");
					if (Utils.isLogin()) {//是否已登录
						getGroupbuyOrderList(5,1);//获取我的团购列表
					} else {//未登录，跳转至登陆页
						in = new Intent(getContext(), ActivityLogin.class);//跳转至登陆页
						startActivityForResult(in, MYGROUPBUY);//login requestCode
					}
					
				}
			});
		}
		
		/* 微博分享 */
		if (blogMenu != null) {
			blogMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Type 1 is the Sina weibo share, the same action as options-menu item 2 but
					// without a trail code.
					doShareInfo(1);
				}
			});
		}

		/* 更多 */
		if (moreMenu != null) {
			moreMenu.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					tracert.append(",").append("HM-05");
					Utils.println("moreMenu==More");
					showMenuList();
				}
			});
		}
		
		/*登陆注销按钮*/
		if (login != null) {
			login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses plain startActivity, so returning from this login triggers no follow-up
					// fetch, unlike the login-gated menu actions.
					if (!Utils.isLogin()) { //如果未登陆，跳转到登陆页面
						Intent in_login = new Intent(getContext(),
								ActivityLogin.class);
						startActivity(in_login);
					} else { //如果已经登陆，显示注销对话框
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getContext());
						builder.setTitle("注销提示");
						builder.setMessage("是否注销该用户？");
						builder.setPositiveButton(R.string.OK,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Clearing the user first lets logoutRefresh and
										// syncButtonImage see the logged-out state; the
										// confirmation tip comes last.
										Utils.logOutUserEntity();//设置用户实体为null
										logoutRefresh();//注销后刷新界面
										syncButtonImage();//同步注销按钮图片
										UtilsEdsh.showTipDialog(getContext(),
												"提示", "用户已经成功注销...");
									}
								});
						builder.setNegativeButton(R.string.CANCEL,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								});
						builder.show();
					}// end if

				}
			});
		}
		
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		//刷新底部菜单按钮图片
		syncButtonImage();
	}
	
	/**注销*/
	protected void logoutRefresh() {}
	
	/**session超时*/
	protected void doSessionTimeout() {
		// Clears the user before the dialog is even shown, so the session ends even if the dialog
		// is dismissed without OK. OK opens the login screen with the session-timeout extra set to
		// true. Helpers here call this when a reply carries rtnCode -105 or -106.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
		builder.setMessage("服务器连接超时，请重新登录...");
		Utils.logOutUserEntity();
		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent in_login = new Intent(getContext(),
								ActivityLogin.class);
						in_login.putExtra("session-timeout", true);
						startActivity(in_login);
					}
				});
		builder.show();
	}

	/**显示菜单*/
	protected void showMenuList() {
		// Item positions must match the switch cases below: 0 shake, 1 SMS share, 2 weibo share, 3
		// QQ weibo share, 4 complaints, 5 help, 6 about, 7 exit, 8 daily sign-in (task centre).
		final String[] menuArray = new String[] { "摇摇有惊喜", getString(R.string.SHARETOMAIL),
				getString(R.string.SHARETOBLOG), "QQ微博分享", getString(R.string.COMPLAINTS), "帮助",
				"关于", getString(R.string.EXIT), "签到"};
		// The builder gets this activity directly, while most other dialogs here use getContext().
		// The clicked index is passed unchanged to the switch below.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.MENU);
		builder.setItems(menuArray, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					tracert.append(",").append("MO03");
					in = new Intent(getContext(), ActivityErnie.class);
					startActivity(in);
					break;
				case 1:
					tracert.append(",").append("MO01");
					doShareInfo(0);
					break;
				case 2:
					tracert.append(",").append("MO02");
					doShareInfo(1);
					break;
				case 3:
					// The QQ weibo share records no trail code, unlike the items around it.
					doShareInfo(2);
					break;
				case 4:
					tracert.append(",").append("MO04");
					// When not logged in, this only shows a tip; unlike sign-in, no login screen
					// is started.
					if (Utils.isLogin()) {//投诉
						in = new Intent(getContext(), ActivityComplaints.class);
						startActivity(in);
					} else {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "您尚未登录，请先登录再进行此操作。");
					}
					break;
				case 5:
					tracert.append(",").append("MO05");
					in = new Intent(getContext(), ActivityHelp.class);
					startActivity(in);
					break;
				case 6:
					tracert.append(",").append("MO06");
					UtilsEdsh.showTipDialog(getContext(), "E点生活客户端",
							"版 本 号：(android) 版  V4.00\n"
									+ "版权所有：Example Corp \n手机网址：\nhttp://mobile.example\n"
									+ "官方微博：\nhttp://weibo.com/example\n" + "客服热线：400-000-0000\n"
									+ "邮箱地址：service@mobile.example");
					break;
				case 7:
					tracert.append(",").append("MO07");
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle("退出提示");
					builder.setMessage("确定退出E点生活客户端？");
					builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							//这里结束应用程序
							if(UtilsEdsh.getAndroidVersion()>=8.0){
								Intent intent=null;
								try{
									intent = new Intent();
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(getApplicationContext(), Logo.class);//跳转到Logo页
									intent.putExtra("isExit", true);
									startActivity(intent);
							    }catch(Exception e){
							    	e.printStackTrace();
							    }
							}else{
								ActivityManager am = (ActivityManager) 
								getSystemService(Context.ACTIVITY_SERVICE);
								am.restartPackage(getPackageName()); 
							}
						}
					});
					builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					builder.show();

					break;
				case 8:
					// When logged in, getSignStatus fetches the status and opens the task centre.
					// Otherwise the login is started for LOGIN_CMD7, and onActivityResult calls
					// getSignStatus once it returns RESULT_OK.
					if (Utils.isLogin()) {
						getSignStatus();
					} else {
						startActivityForResult(new Intent(getContext(), ActivityLogin.class), LOGIN_CMD7);
					}
					break;
				// Not reached with the nine items above. Only a new menu entry without its own
				// case would land here.
				default:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.show();
	}
	
	
	/**同步按钮图片*/
	protected void syncButtonImage() {
		// Called on every resume and after logout, so an overriding screen can keep its login
		// button in step with the login state.
		if (login != null) {
			Utils.isLogin();
		}
	}

	/**分享给朋友*/
	@SuppressWarnings("deprecation")
	public void doShareInfo(final int type) {
		// Fetches the share text in the background, then routes it by type on the UI thread. For
		// type 1 the message is both put in the Bundle and stored through
		// UtilsEdsh.setShareMessage.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.waittips), "正在查询分享内容...");
		// Created on the calling thread, which for clicks is the UI thread, so the posted Runnable
		// runs there, where dialogs may be shown and activities started.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				// Dismissed before the try, so the dialog closes on every outcome, including an
				// exception caught below.
				progressDialog.dismiss();
				try {
					ShareMessageEntity message = AndroidXmlParser
							.parseGetShareInfo(response);
					// Type 0 opens the SMS composer with the message text followed by its link, or
					// with an empty body when parsing yields null. Type 1 goes to the Sina page,
					// type 2 shares the weibo text to QQ weibo. Any other type only fetches and
					// closes the dialog.
					if (type == 0) {
						Uri smsToUri = Uri.parse("smsto:");
						in = new Intent(Intent.ACTION_SENDTO, smsToUri);
						in.putExtra(
								"sms_body",
								message == null ? "" : new StringBuffer()
										.append(message.getMessage()).append(
												message.getLink()).toString());
						startActivity(in);
					} else if (type == 1) {
						Bundle b = new Bundle();
						b.putSerializable("message", message);
						
						UtilsEdsh.setShareMessage(message);
						oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
						if (oAuthAccessToken4Sina == null) {
							// Token lookup follows the order used by the other shares: held token,
							// then remembered token (also handed to UtilsEdsh), then
							// authorization. All three branches attach the same Bundle holding the
							// message.
							oAuthAccessToken4Sina = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
							if (oAuthAccessToken4Sina != null) {
								UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
								in = new Intent(getContext(), ActivitySinaBlogIndex.class);
								in.putExtras(b);
								startActivity(in);	
							} else {
								in = new Intent(getContext(), ActivitySinaBlogIndex.class);
								in.putExtras(b);
								doSinaOAuthAuthorization(in, "blog://blogIndex");
							}
						} else {
							in = new Intent(getContext(), ActivitySinaBlogIndex.class);
							in.putExtras(b);
							startActivity(in);
						}

					} else if (type == 2) {
						// A null message gives an empty QQ share text. Otherwise the text and the
						// link are joined with no separator, as in the SMS body.
						doShareInfoForQQ(message == null ? "" : message.getMessage() + message.getLink());
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}

			}
		};
		

		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				// QQ weibo shares the same weibo text as Sina
				response = i.reqGetShareInfo(type == 2 ? 1 : type);
				handler.post(run);
			}
		};
		t.start();
	}
	
	public void doShareInfoForDetail(String content) {
		UtilsEdsh.setMessage(content);
		oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
		if (oAuthAccessToken4Sina == null) {
			oAuthAccessToken4Sina = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
			if (oAuthAccessToken4Sina != null) {
				UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
				in = new Intent(getContext(), ActivitySinaBlogShare.class);
				startActivity(in);	
			} else {
				in = new Intent(getContext(), ActivitySinaBlogShare.class);
				doSinaOAuthAuthorization(in, "blog://sinaBlogShare");
			}
		} else {
			in = new Intent(getContext(), ActivitySinaBlogShare.class);
			startActivity(in);
		}
	}
	
	/**
	 * QQ version of doShareInfoForDetail. Without any token, authorization starts with the string
	 * "null" as callback, and ActivityQQBlogShare is not opened on that path.
	 */
	public void doShareInfoForQQ(String content) {
		UtilsEdsh.setMessage(content);
		oAuthAccessToken4QQ = UtilsEdsh.getQQOAuthAccessToken();
		if (oAuthAccessToken4QQ == null) {
			oAuthAccessToken4QQ = UserRememberUtils.getRememberedQQOAuthAccessToken(getContext());
			if (oAuthAccessToken4QQ != null) {
				UtilsEdsh.setQQOAuthAccessToken(oAuthAccessToken4QQ);
				in = new Intent(getContext(), ActivityQQBlogShare.class);
				startActivity(in);	
			} else {
				in = new Intent(getContext(), ActivityQQBlogShare.class);
				doQQOAuthAuthorization(in, "null");
			}
		} else {
			in = new Intent(getContext(), ActivityQQBlogShare.class);
			startActivity(in);
		}
	}
	
	/**
	 * Looks only at the remembered token. If it is present, it is handed to UtilsEdsh and the
	 * given intent is started; if it is absent, a request token is fetched instead and the given
	 * intent is not used.
	 */
	protected void doSinaOAuthAuthorization(Intent in, String callback) {
		oAuthAccessToken4Sina = UserRememberUtils.getRememberedSinaOAuthAccessToken(getContext());
		if (oAuthAccessToken4Sina == null) {
			initSinaOAuthToken(callback);
		} else {
			UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
			startActivity(in);
		}
	}
	
	/**
	 * Makes the same decision for QQ, ending in initQQOAuthToken when no remembered token exists.
	 */
	protected void doQQOAuthAuthorization(Intent in, String callback) {
		oAuthAccessToken4QQ = UserRememberUtils.getRememberedQQOAuthAccessToken(getContext());
		if (oAuthAccessToken4QQ == null) {
			initQQOAuthToken(callback);
		} else {
			UtilsEdsh.setQQOAuthAccessToken(oAuthAccessToken4QQ);
			startActivity(in);
		}
	}
	
	/**
	 * 初始化新浪OAuth Blog授权登录Token
	 * */
	private void initSinaOAuthToken(final String callback) {
		// First OAuth step for Sina. The worker thread fetches a request token, and the UI
		// runnable stores it in UtilsEdsh and opens the provider's authorize page in a browser,
		// with oauth_token and oauth_callback URL-encoded as the query.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.waittips), getString(R.string.bloguser_login));
		final Handler handler = new Handler();
		final Runnable showDialog = new Runnable() {
			@Override
			public void run() {			
				progressDialog.dismiss();
				if (oAuthToken4Sina == null) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "访问新浪微博失败");
				} else {
					UtilsEdsh.setSinaOAuthToken(oAuthToken4Sina);
					Utils.println("oAuthToken4Sina obtained");
					HttpUrl url = new HttpUrl("https://api.t.sina.com.cn/oauth/authorize");
					StringBuffer sb = new StringBuffer();
					try {
						sb.append("oauth_token=").append(URLEncoder.encode(oAuthToken4Sina.getToken(), "UTF-8"));
						sb.append("&oauth_callback=").append(URLEncoder.encode(callback, "UTF-8"));
						url.query = sb.toString();
						Intent intent = new Intent();  
				        intent.setAction("android.intent.action.VIEW");
				        Uri content_uri_browsers = Uri.parse(url.toString());
				        intent.setData(content_uri_browsers);
				        // Opens the stock browser by class name when it exists, otherwise any viewer of
				        // the URL.
				        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				        try {
				        	startActivity(intent);
				        } catch (ActivityNotFoundException e) {
				        	intent.setComponent(null);
				        	startActivity(intent);
				        }
					} catch (UnsupportedEncodingException e) {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求新浪微博时编码失败");
					}
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				try {
					// An encoding failure leaves the token null, which the UI runnable reports as
					// a failed Sina access.
					oAuthToken4Sina = i.reqSinaOAuthRequestToken(getContext());	
				} catch (UnsupportedEncodingException e) {
					oAuthToken4Sina = null;
				}
				
				handler.post(showDialog);
			}
		};
		t.start();
	}
	
	/**
	 * 初始化QQ OAuth Blog授权登录Token
	 * */
	private void initQQOAuthToken(final String callback) {
		// Same first step for QQ, except the authorize URL opens inside AuthenticationWebView as
		// the url extra. The NO_HISTORY flag keeps that screen off the back stack once the user
		// leaves it.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.waittips), getString(R.string.bloguser_login));
		final Handler handler = new Handler();
		final Runnable showDialog = new Runnable() {
			@Override
			public void run() {			
				progressDialog.dismiss();
				if (oAuthToken4QQ == null) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "访问QQ微博失败");
				} else {
					UtilsEdsh.setQQOAuthToken(oAuthToken4QQ);
					Utils.println("oAuthToken4QQ obtained");
					HttpUrl url = new HttpUrl("https://open.t.qq.com/cgi-bin/authorize");
					StringBuffer sb = new StringBuffer();
					try {
						sb.append("oauth_token=").append(URLEncoder.encode(oAuthToken4QQ.getToken(), "UTF-8"));
						sb.append("&oauth_callback=").append(URLEncoder.encode(callback, "UTF-8"));
						url.query = sb.toString();
						in = new Intent(getContext(), AuthenticationWebView.class);
						Bundle b = new Bundle();
						b.putString("url", url.toString());
						in.putExtras(b);
						in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);	
						startActivity(in);
					} catch (UnsupportedEncodingException e) {
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求QQ微博时编码失败");
					}
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				try {
					oAuthToken4QQ = i.reqQQOAuthRequestToken(getContext());	
				} catch (UnsupportedEncodingException e) {
					oAuthToken4QQ = null;
				}
				
				handler.post(showDialog);
			}
		};
		t.start();
	}
	
	/**
	 * 初始化新浪OAuth AccessToken
	 * */
	protected void initSinaOAuthAccessToken() {
		// Second OAuth step, run only if no access token is held yet. The oauth_verifier query
		// parameter of this activity's launch data is attached to the stored request token, and a
		// worker thread exchanges them for an access token. Success saves the token through
		// UserRememberUtils and UtilsEdsh, so later shares skip authorization.
		oAuthAccessToken4Sina = UtilsEdsh.getSinaOAuthAccessToken();
		if (oAuthAccessToken4Sina == null) {
			Uri data = getIntent().getData();
			// A launch without data, or with no stored request token, throws inside this try. The
			// exception is only printed, and no dialog or request follows.
			try{
				String oauth_verifier = data.getQueryParameter("oauth_verifier");
				UtilsEdsh.getSinaOAuthToken().setOAuthVerifier(oauth_verifier);
				final Dialog progressDialog = ProgressDialog.show(getContext(),
					getString(R.string.waittips), getString(R.string.bloguser_login));
				final Handler handler = new Handler();
				final Runnable showDialog = new Runnable() {
					@Override
					public void run() {			
						progressDialog.dismiss();
						if (oAuthAccessToken4Sina == null) {
							UtilsEdsh.showTipDialogRtn(getActivity(), getString(R.string.errtips), "访问新浪微博失败");
						} else {				
							UserRememberUtils.createRememberedSinaOAuthAccessToken(getContext(), oAuthAccessToken4Sina);
							UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken4Sina);
							Utils.println("oAuthAccessToken obtained");					
						}
					}
				};
				
				Thread t = new Thread() {
					public void run() {
						INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
						try {
							oAuthAccessToken4Sina = i
									.reqSinaOAuthAccessToken(getContext(), UtilsEdsh.getSinaOAuthToken());
						} catch (UnsupportedEncodingException e) {
							oAuthAccessToken4Sina = null;
						}						
						handler.post(showDialog);
					}
				};
				t.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 初始化QQ OAuth AccessToken
	 * */
	protected void initQQOAuthAccessToken() {
		// QQ version of initSinaOAuthAccessToken, with the same verifier handling and the same
		// silent exit when the launch data or stored request token is missing.
		oAuthAccessToken4QQ = UtilsEdsh.getQQOAuthAccessToken();
		if (oAuthAccessToken4QQ == null) {
			Uri data = getIntent().getData();
			try{
				String oauth_verifier = data.getQueryParameter("oauth_verifier");
				UtilsEdsh.getQQOAuthToken().setOAuthVerifier(oauth_verifier);
				final Dialog progressDialog = ProgressDialog.show(getContext(),
					getString(R.string.waittips), getString(R.string.bloguser_login));
				final Handler handler = new Handler();
				final Runnable showDialog = new Runnable() {
					@Override
					public void run() {			
						progressDialog.dismiss();
						if (oAuthAccessToken4QQ == null) {
							UtilsEdsh.showTipDialogRtn(getActivity(), getString(R.string.errtips), "访问QQ微博失败");
						} else {				
							UserRememberUtils.createRememberedQQOAuthAccessToken(getContext(), oAuthAccessToken4QQ);
							UtilsEdsh.setQQOAuthAccessToken(oAuthAccessToken4QQ);
							Utils.println("oAuthAccessToken4QQ obtained");	
						}
					}
				};
				
				Thread t = new Thread() {
					public void run() {
						INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
						try {
							oAuthAccessToken4QQ = i
									.reqQQOAuthAccessToken(getContext(), UtilsEdsh.getQQOAuthToken());
						} catch (UnsupportedEncodingException e) {
							oAuthAccessToken4QQ = null;
						}						
						handler.post(showDialog);
					}
				};
				t.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**账单查询*/
	protected void searchCart(final int type, final int page, final int limit,final Intent in) {
		
		// Type 1 selects the bill wording and sets isPayed true; any other type sets it false. The
		// reply travels through responseExt, and the caller's intent decides which screen receives
		// the list together with the type.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),type == 1 ? "正在查询账单内容..." : "正在查询购物车中内容...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("responseExt=",responseExt == null ? "null" : responseExt);
					BillCartListEntity billCartListEntity = AndroidXmlParser.parseSearchBillCart(responseExt);
					if(billCartListEntity != null){
						// rtnCode 0 opens the target, and -105 or -106 go to doSessionTimeout. Any
						// other code shows a request error, and a null parse result shows a
						// network error.
						if(billCartListEntity.getRtnCode() == 0){
							Bundle b = new Bundle();
							if(type == 1){
								b.putBoolean("isPayed", true);   //区分是待支付还是已支付
							 }else{
								b.putBoolean("isPayed", false);
							}
							b.putInt("type", type);
							b.putSerializable("billCartListEntity", billCartListEntity);
							in.putExtras(b);
							startActivity(in);
						}else if(billCartListEntity.getRtnCode() == -105 || billCartListEntity.getRtnCode() == -106){//-105 没有用户登陆  -106 用户session过期需要，重新登陆
							doSessionTimeout();
						}else{
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						}
					}else{
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
				
			}
		};
		
		Thread t = new Thread() {

			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				responseExt = i.reqZenrodorSearchFromCart(getContext(),type, page, limit);
				handler.post(run);
			}
		};
		t.start();

	}
	
	
	
	
	
	/**获取购物车列表*/
	protected void getShoppingCarOrderList(final int type, final int page, final int limit,final Intent in) {
		// Sends the same request as searchCart but parses it as a ShoppingCarOrderListEntity,
		// passed under ShoppingCarOrderList with no isPayed or type extras. Both calls in this
		// class pass type 0, page 1, limit 5 and an ActivityShoppingCart intent; return codes are
		// handled as in searchCart.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),type == 1 ? "正在查询账单内容..." : "正在查询购物车中内容...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("responseExt=",responseExt == null ? "null" : responseExt);
					ShoppingCarOrderListEntity shoppingCarOrderList = AndroidXmlParser.parseShoppingCarOrderListEntity(responseExt);
					if(shoppingCarOrderList != null){//解析实体不为空
						if(shoppingCarOrderList.getRtnCode() == 0){//返回成功 rtnCode为0
							Bundle b = new Bundle();
							b.putSerializable("ShoppingCarOrderList", shoppingCarOrderList);
							in.putExtras(b);
							startActivity(in);
						}else if(shoppingCarOrderList.getRtnCode() == -105 || shoppingCarOrderList.getRtnCode() == -106){//-105 没有用户登陆  -106 用户session过期需要，重新登陆
							doSessionTimeout();
						}else{
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						}
					}else{
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
				
			}
		};
		Thread t = new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				responseExt = i.reqZenrodorSearchFromCart(getContext(),type, page, limit);
				handler.post(run);
			}
		};
		t.start();

	}
	
	
	
	/**
	 * 初始化商城信息
	 * */
	protected void initHome(final String goodsId) {
		// Shop init data is fetched only while UtilsEdsh holds none; once it is cached, the else
		// branch goes straight to the goods detail or the mall index. A failed init leaves the
		// cache empty, so the next call tries again.
		final Intent homeIn = new Intent(getContext(), ActivityMallIndex.class);
		if (UtilsEdsh.getShopInitEntity() == null) {
			final Dialog progressDialog = ProgressDialog.show(getContext(),
					null, "请稍候...");
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					try {
						ShopInitEntity shopInitEntity = AndroidXmlParser
								.parseShopInitResponse(response);
						Utils.println("shopInitEntity--->>>" + shopInitEntity);
						if (shopInitEntity != null
								&& shopInitEntity.getRtnCode() == 0) {
							UtilsEdsh.setShopInitEntity(shopInitEntity);
							// A non-null goodsId opens the product detail instead of the mall
							// index once init has succeeded.
							if (goodsId != null) {
								Intent goodsDetailIn = new Intent(getContext(),
										GoodsDetail.class);
								// searchGoodsDetail starts its own dialog and thread, so this
								// request's dialog is already closed when the second request
								// begins.
								searchGoodsDetail(goodsId, goodsDetailIn);
							} else {
								startActivity(homeIn);
							}
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.tip),
									getString(R.string.shop_init_failed));
						}
					} catch (Exception e) {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip),
								getString(R.string.shop_init_failed));
					}
				}
			};
			Thread t = new Thread() {
				public void run() {
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					response = i.reqZenrodorShopInit(getContext());
					handler.post(run);
				}
			};
			t.start();
		} else {
			if (goodsId != null) {
				Intent goodsDetailIn = new Intent(getContext(),
						GoodsDetail.class);
				searchGoodsDetail(goodsId, goodsDetailIn);
			} else {
				startActivity(homeIn);
			}
		}
	}

	/**查询商品详细信息*/
	protected void searchGoodsDetail(final String goodsId, final Intent in) {
		// Opens the caller's intent with whatever the parser returns, without an rtnCode check. A
		// null result makes the toString in the log call throw, and the catch turns that into the
		// system-error tip; without that call, a null entity would reach the next screen.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.waittips), "正在查询商品...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=",response == null ? "null" : response);
					GoodsDetailEntity goodsDetailEntity = AndroidXmlParser.parseGoodsDetailResponse(response);
					Utils.println("goodsDetailEntity=",goodsDetailEntity.toString());
					Bundle b = new Bundle();
					b.putSerializable("goodsDetailEntity", goodsDetailEntity);
					in.putExtras(b);
					startActivity(in);
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqZenrodorMallGoodsDetail(getContext(), goodsId);
				handler.post(run);
			}
		};
		t.start();
	}

	/**
	 * 初始化彩票相关信息
	 * */
	protected void initLottery() {
		// Uses INetLottery rather than INetEdsh. A null reply, or one not starting with "00",
		// shows the connection tip, so a reply beginning "01" is rejected before parsing;
		// otherwise InitInfoResponseDAO parses it into the initInfo extra of ActivityLotteryIndex.
		final Handler handler = new Handler();
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在初始化彩票相关信息...");
		final Runnable showDialog = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				// The null check comes first because startsWith on a null reply would throw, and
				// this runnable has no try.
				if (response == null) {
					Utils.showTipDialog(getContext(), "提示", "初始化彩票信息时网络连接失败.");
				} else if (!response.startsWith("00")) {
					Utils.showTipDialog(getContext(), "提示", "初始化彩票信息时网络连接失败.");
				} else {
					Intent ins = new Intent(getContext(), ActivityLotteryIndex.class);
					InitInfoEntity initInfoEntity = InitInfoResponseDAO.parseResponse(response);
					Bundle b = new Bundle();
					b.putSerializable("initInfo", initInfoEntity);
					ins.putExtras(b);
					startActivity(ins);
				}
			}
		};
		Thread t = new Thread() {
			@Override
			public void run() {
				INetLottery i = (INetLottery) NetFactory
						.create("INetLottery");
				response = i.reqInitInfo();
				handler.post(showDialog);
			}
		};
		t.start();
	}

	/**
	 * 初始化休闲游戏相关信息
	 * */
	protected void initCommunityGame() {
		// Same request and reply checks as initLottery, but the parsed InitInfoEntity goes under
		// initInfo to ActivityCommunityGameIndex instead.
		final Handler handler = new Handler();
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.progress_view_title), "正在初始化休闲游戏的相关信息...");
		final Runnable showDialog = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				if (response == null) {
					Utils.showTipDialog(getContext(), "提示", "初始化彩票信息时网络连接失败.");
				} else if (!response.startsWith("00")) {
					Utils.showTipDialog(getContext(), "提示", "初始化彩票信息时网络连接失败.");
				} else {
					Intent ins = new Intent(getContext(),
							ActivityCommunityGameIndex.class);
					InitInfoEntity initInfoEntity = InitInfoResponseDAO
							.parseResponse(response);
					Bundle b = new Bundle();
					b.putSerializable("initInfo", initInfoEntity);
					ins.putExtras(b);
					startActivity(ins);
				}
			}
		};
		Thread t = new Thread() {
			@Override
			public void run() {
				INetLottery i = (INetLottery) NetFactory
						.create("INetLottery");
				response = i.reqInitInfo();
				handler.post(showDialog);
			}
		};
		t.start();
	}
	
	/**取站内信列表*/
	protected void getStationLetter(final Intent ins) {
		// Requests station letters with the fixed arguments 100 and 1. Any non-null parse result
		// is forwarded under letter with no rtnCode check, and the caller's intent picks the
		// screen.
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(),
				null, "请稍候...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					StationLetter stationLetter = AndroidXmlParser
							.parseGetStationLetter(response);
					if (stationLetter != null) {
						Bundle b = new Bundle();
						b.putSerializable("letter", stationLetter);
						ins.putExtras(b);
						startActivity(ins);
					} else {
						Utils.showTipDialog(getContext(),
								getString(R.string.tip),
								"获取站内信列表信息失败！请稍后重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showTipDialog(getContext(),
							getString(R.string.tip),
							"网络连接失败！");
				}
			}

		};
		
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGetStationLetter(getContext(), 100, 1);
				handler.post(run);
			}
		};
		t.start();
	}
	
	/**从首页获取分类列表*/
	protected void getGroupbuyClassListByHome(final String cityId, final String cityName) {
		// Same class-list request as getGroupbuyClassList, but opens ActivityGroupbuyIndex and
		// also passes cityId and cityName. The list key is classList here but ClassList there, so
		// each target must read its own spelling.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null, "请稍候...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					GroupbuyClassListEntity groupbuyClassList = AndroidXmlParser.parseGetGroupbuyClassList(response);
					Utils.println(groupbuyClassList);
					Utils.println("groupbuyClassList.getRtnCode()=="+(groupbuyClassList == null ? "null" : groupbuyClassList.getRtnCode()));
					if (groupbuyClassList != null && groupbuyClassList.getRtnCode()== 0) {
						if(groupbuyClassList.getList().size()>0){
							Intent in = new Intent(getContext(),ActivityGroupbuyIndex.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("classList",groupbuyClassList);
							bundle.putString("cityId", cityId);
							bundle.putString("cityName", cityName);
							in.putExtras(bundle);
							startActivity(in);
						}else{
							UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"未查询到分类信息！");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip),
								"获取团购分类信息失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip),
							"网络连接错误！");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGetTuanClassList(getContext(),cityId);
				handler.post(run);
			}
		};
		t.start();
	}
	
	
	/**获取我的机票订单列表*/
	protected void getMyPlaneOrder(final String status, final int limit, final int page) {
		// Parameters are status, limit and page, in that order. rtnCode 0 opens PlaneMyPlaneList
		// even when no orders come back, unlike the group-buy helpers, which stop on an empty
		// list; status is passed on with the list.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,
				"请稍候...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					AirplaneMyPlaneOrderList myPlaneOrderList = AndroidXmlParser
							.parseAirplaneMyPlaneOrderList(response);
					System.out.println("myPlaneOrderList================="+myPlaneOrderList);
					if (myPlaneOrderList != null && myPlaneOrderList.getRtnCode() == 0) {
						
							Intent in = new Intent(getContext(),
									PlaneMyPlaneList.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("orderList", myPlaneOrderList);
							bundle.putString("status", status);
							in.putExtras(bundle);
							startActivity(in);
						
						
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip),
								"获取机票夹信息失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip),
							"网络连接错误！");
				}
			}

		};
		
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGetMyPlaneOrder(getContext(), status, limit, page);
				handler.post(run);
			}
		};
		t.start();
		
	}
	
	/**获取我的团购列表*/
	protected void getGroupbuyOrderList(final int limit, final int page) {
		// Called with limit 5 and page 1 from the menu button and after a MYGROUPBUY login.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,
		"请稍候...");//弹出等待框
		final Handler handler = new Handler();
		final Runnable run = new Runnable(){
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					//解析获取我的团购列表的返回
					GroupbuyOrderListEntity groupbuyOrderList = AndroidXmlParser.parseGetGroupbuyOrderList(response);
					Utils.println("groupbuyClassList--->>>"+ groupbuyOrderList );
					Utils.println("groupbuyClassList.getRtnCode()--->>>"+ (groupbuyOrderList == null ? "null" : groupbuyOrderList.getRtnCode()));
					if (groupbuyOrderList != null && groupbuyOrderList.getRtnCode() == 0) {//如果返回成功
						if(groupbuyOrderList.getList().size()>0){//列表中有团购实体
							Intent in = new Intent(getContext(),ActivityGroupbuyMyGroup.class);//跳转至我的团购页面
							Bundle bundle = new Bundle();//建立Bundle，用以传值到下一页面
							bundle.putSerializable("mygroupbuy",groupbuyOrderList);//将团购实体对象放入Bundle
							in.putExtras(bundle);//将Bundle传入下一页面
							startActivity(in);//跳转至下一页面
						}else{//列表中没有团购内容，仅弹出无内容提示框
							UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"未查询到我的团购信息！");
						}
					} else {//获取我的团购信息返回结果为失败，仅弹出失败提示框
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"获取我的团购信息失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"网络连接错误！");
				}
			}
		};
		
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGetActionsOrderList(getContext(),limit,page);
				
				handler.post(run);
			}
		};
		t.start();
	}

	/**获取团购详情*/
	protected void getGroupbuyDetail(final String goodsId) {
		// Writes the shared in and bundle fields instead of locals, so afterwards bundle holds the
		// outgoing detail extras rather than this screen's launch extras.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null, "请稍候...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			
			@Override
			public void run() {
				progressDialog.dismiss(); //取消等待框
				try {
					ActListItem groupbuyDetail = AndroidXmlParser.parseGetGroupbuyDetail(response);
					Utils.println("groupbuyDetail====" + groupbuyDetail);
					if (groupbuyDetail != null && groupbuyDetail.getRtnCode() == 0) {
						if(groupbuyDetail.getActId() != null && groupbuyDetail.getClassName() != null  ){//活动id与分类名都存在时才显示详情，否则视为已下架
							in = new Intent(getContext(), ActivityGroupbuyDetail.class);
							bundle = new Bundle();
							bundle.putSerializable("detail",groupbuyDetail);
							in.putExtras(bundle);
							startActivity(in);
						}else{
							UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"该商品可能已经下架！");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"获取团购信息失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"网络连接错误！");
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.getGroupbuyDetail(getContext(), goodsId);
				handler.post(run);
			}
		};
		t.start();
	}
	
	/**获取分类列表*/
	protected void getGroupbuyClassList(final String cityId) {
		// Opens ActivityGroupbuyCatalog with the list under ClassList only when rtnCode is 0 and
		// the list has at least one entry.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,"请稍候...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					GroupbuyClassListEntity groupbuyClassList = AndroidXmlParser.parseGetGroupbuyClassList(response);
					Utils.println("groupbuyClassList--->>>"+groupbuyClassList);
					Utils.println("groupbuyClassList.getRtnCode()--->>>"+(groupbuyClassList == null ? "null" : groupbuyClassList.getRtnCode()));
					if (groupbuyClassList != null && groupbuyClassList.getRtnCode() == 0) {
						if(groupbuyClassList.getList().size()>0){
							Intent in = new Intent(getContext(), ActivityGroupbuyCatalog.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("ClassList",groupbuyClassList);
							in.putExtras(bundle);
							startActivity(in);
						}else{
							UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),	"未查询到分类信息！");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"获取团购分类信息失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UtilsEdsh.showTipDialog(getContext(),getString(R.string.tip),"网络连接错误！");
				}
			}
		};
		Thread t = new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqGetTuanClassList(getContext(),cityId);
				handler.post(run);
			}
		};
		t.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK continues, so a cancelled login does nothing. MYPLANEORDER and LOGIN_CMD6
		// both lead to the same plane-order fetch, with the arguments the menu button uses.
		if (resultCode == RESULT_OK) {//只有返回值为RESULT_OK
			if (requestCode == REQUEST_SHOPPINGCAR) {//REQUEST_SHOPPINGCAR：购物车请求
				getShoppingCarOrderList(0, 1, 5,new Intent(getContext(), ActivityShoppingCart.class));
			}
			if (requestCode == MYPLANEORDER || requestCode == LOGIN_CMD6) {
				getMyPlaneOrder("1",5,1);
			}
			if (requestCode == MYGROUPBUY) {
				getGroupbuyOrderList(5, 1);
			}
			if (requestCode == LOGIN_CMD7) {//签到
				getSignStatus();
			}
			
		}
	}
	
	/**获取签到任务状态*/
	protected void getSignStatus() {
		// Opens ActivityTaskCenterIndex with the status under signstatus and handles return codes
		// as searchCart does. It also overwrites the in and bundle fields.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null,"请稍后...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					Utils.println("response=",response==null?"null":response);
					TaskEverydaySignEntity taskEverydaySign = AndroidXmlParser.parseTaskEverydaySignResponse(response);
					if(taskEverydaySign != null){
						if(taskEverydaySign.getRtnCode() == 0){
							in = new Intent(getContext(),ActivityTaskCenterIndex.class);
							bundle = new Bundle();
							bundle.putSerializable("signstatus",taskEverydaySign);
							in.putExtras(bundle);
							startActivity(in);
						}else if(taskEverydaySign.getRtnCode() == -105 || taskEverydaySign.getRtnCode() == -106){//-105 没有用户登陆  -106 用户session过期需要，重新登陆
							doSessionTimeout();
						}else{
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "请求错误");
						}
					}else{
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.errtips), "网络异常");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		Thread t = new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.getUserSignStatus(getContext());
				handler.post(run);
			}
		};
		t.start();
	}
	
	/**任务中心：查询任务状态，成功后带结果返回上一页*/
	protected void getTaskStatus(final String taskId, final String note) {
		// Returns a result instead of opening a screen. On rtnCode 0, the TaskTaskStatus is added
		// under taskStatus to the intent held in the in field, that intent becomes the RESULT_OK
		// result, and this activity finishes.
		final Dialog progressDialog = ProgressDialog.show(getContext(), null, "请稍后...");
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				Utils.println("response="
						+ (response == null ? "null" : response));
				// An empty reply counts as no reply, like null, and shows net_connect_error before
				// any parsing.
				if (response != null && (!response.equals(""))) {
					TaskTaskStatus taskStatus = AndroidXmlParser
							.parseTaskTaskStatusResponse(response);
					if (taskStatus != null) {
						if (taskStatus.getRtnCode() == 0) {
							bundle = new Bundle();
							bundle.putSerializable("taskStatus", taskStatus);
							in.putExtras(bundle);
							setResult(Activity.RESULT_OK, in);
							finish();
						} else if (taskStatus.getRtnCode() == -105
								|| taskStatus.getRtnCode() == -106) {
							
							doSessionTimeout();
						} else {
							
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.errtips), "请求错误");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.errtips), "网络异常，稍后重试！");
					}
				} else {
					
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.errtips),
							getString(R.string.net_connect_error));
				}
			}
		};

		new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.getTaskStatus(getContext(), taskId, note);
				handler.post(runnable);
			}
		}.start();
	}

	/**
	 * 使用方法 void addViewWithMargin(View，参数)
	 * @param left 距离左侧的边距
	 * @param top 距离顶部的边距
	 * @param right 距离右侧的边距
	 * @param bottom 距离底部的边距
	 */
	public void addViewWithMargin(View view, int left, int top, int right,
			int bottom) {
		// Sets the four margins on the view's current params object and adds nothing to any
		// parent. Params that are null or not MarginLayoutParams make the cast or assignment
		// throw, and the empty catch leaves the view as it was.
		try {

			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			lp.leftMargin = left;
			lp.rightMargin = right;
			lp.bottomMargin = bottom;
			lp.topMargin = top;
		} catch (Exception e) {

		}
	}

	/**
	 * Fills dateString for now. index shifts only the month in slots 0, 2 and 5. The day of month
	 * in slot 0 and the yyyy-MM-dd strings in slots 3 and 4 stay today's, and slot 1 is always
	 * tomorrow.
	 */
	public void Date(int index) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		// One day is 24 × 3600 × 1000 = 86,400,000 ms; the product fits in an int and is widened
		// when added to the long time.
		Date curDate1 = new Date(System.currentTimeMillis() + 24 * 3600 * 1000);// 获取当前时间+24小时
		String str1 = formatter.format(curDate1);
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		// Time.month counts from 0, hence the +1. In November (month 10) with index 2 this gives
		// 13, which the loop below turns into 1 of the next year.
		int month = t.month + 1 + index;
		// A month outside 1 to 12 is wrapped into range and the year adjusted. In March, index -3,
		// -4 and -5 give 12, 11 and 10 of the previous year, whatever the call order.
		while (month <= 0) {
			month += 12;
			year--;
		}
		while (month > 12) {
			month -= 12;
			year++;
		}
		int date = t.monthDay;

		// t is reused for tomorrow only after today's year, month and day have been copied out.
		t.set(System.currentTimeMillis() + 24 * 3600 * 1000);

		int month1 = t.month + 1;
		int date1 = t.monthDay;

		// Zero-pads single-digit months: March gives the year followed by 03, November the year
		// followed by 11.
		String yearMonth = ((month < 10) ? (year + "0" + month) : ("" + year + month));

		// 将获取到的值放到数组dateString中
		setDateString(new StringBuilder().append(month).append("月").append(date).append("日").toString(),
				new StringBuilder().append(month1).append("月").append(date1).append("日").toString(),
				new StringBuilder().append(year).append("年").append(month).append("月").toString(), str, str1,
				yearMonth);

	}

	/**
	 * Returns the array itself, so callers see later calls to Date, and any write through the
	 * returned reference changes the field.
	 */
	public String[] getDateString() {

		return dateString;
	}

	/**
	 * Overwrites the six slots in place. The array object stays the same, so references obtained
	 * from getDateString see the new values.
	 */
	public void setDateString(String today, String tomorrow, String thisMonth, 
			String todayDate, String tomorrowDate, String yearMonth) {

		dateString[0] = today;

		dateString[1] = tomorrow;

		dateString[2] = thisMonth;

		dateString[3] = todayDate;

		dateString[4] = tomorrowDate;

		dateString[5] = yearMonth;
	}
	
	/**取煤/水/电列表*/
	protected void getCoalWaterPowerList(final String type) {
		// Types "01", "02" and "03" choose Water, ActivityElectricity and ActivityNaturalGas. Any
		// non-null parse result is forwarded under CoalWaterPower without an rtnCode check.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				null, "请稍候...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				try {
					CoalWaterPower coalWaterPower = AndroidXmlParser
							.parseCoalWaterPowerList(response);
					if (coalWaterPower != null) {
						Bundle b = new Bundle();
						b.putSerializable("CoalWaterPower", coalWaterPower);
						if(type.equals("01")){
							in = new Intent(getContext(), Water.class);
						}else if(type.equals("02")){
							in = new Intent(getContext(), ActivityElectricity.class);
						}else if(type.equals("03")){
							in = new Intent(getContext(), ActivityNaturalGas.class);
						}
						in.putExtras(b);
						startActivity(in);
					} else {
						Utils.showTipDialog(getContext(),
								getString(R.string.tip),
								"获取煤水电失败！请稍后重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showTipDialog(getContext(),
							getString(R.string.tip),
							"网络连接失败！");
				}
			}

		};
		
		Thread t = new Thread() {
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				System.out.println(type+"----type");
				response = i.reqCoalWaterPowerList(getContext(), type);
				handler.post(run);
			}
		};
		t.start();
	}
	
	@SuppressWarnings("deprecation")
	protected void toDiscountClassPage() {
		
		// Uses the service returned by DiscountListNetworkService.getInstance instead of its own
		// thread. The response callback dismisses the dialog and opens DiscountClassification
		// without looking at the response object.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("请稍候 ");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		DiscountNetworkListener listener = new DiscountNetworkListener() {
			@Override
			public void onRespone(Object obj) {
				dialog.dismiss();
				Intent in = new Intent(getContext(),DiscountClassification.class);
				startActivity(in);

			}
		};
		// The listener is set before the request starts, so even a fast reply finds it in place.
		DiscountListNetworkService.getInstance(this).setViewListener(listener);
		dialog.show();
		final NetworkConnection nc = DiscountListNetworkService.getInstance(
				this).discountListService(dialog);
		// The dialog is cancelable; cancelling it aborts the connection returned by
		// discountListService with -1.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				nc.abort(-1);
			}
		});
		
	}
	
	
}
