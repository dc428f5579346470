/*
 * Base activity for the discount screens: it hides the title bar, keeps the chosen city and loaded
 * discount data in static fields shared by every subclass, and offers a popup menu for the shake
 * game, sharing, complaints, help, about and exit. Sharing runs a network request on a worker
 * thread and stores the raw reply in response. It then posts back through a Handler to the
 * starting thread, which sends an SMS or opens the blog page. When no stored blog access token
 * exists, an OAuth request token is fetched the same way and the authorization page is opened in a
 * browser.
 */
package com.zenrodor.app.discount.activity;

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
import android.view.LayoutInflater;
import android.view.Window;

import com.zenrodor.Home;
import com.zenrodor.Logo;
import com.zenrodor.R;
import com.zenrodor.app.blog.ActivitySinaBlogIndex;
import com.zenrodor.app.discount.models.DiscountInit;
import com.zenrodor.app.discount.models.DiscountList;
import com.zenrodor.app.discount.models.MyDiscountList;
import com.zenrodor.app.discount.models.RegionList;
import com.zenrodor.app.ernie.ActivityErnie;
import com.zenrodor.app.help.ActivityHelp;
import com.zenrodor.app.usercenter.ActivityComplaints;
import com.zenrodor.app.usercenter.ActivityUserCenterIndex;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.constant.BlogSinaConst;
import com.zenrodor.model.app.blog.auth.OAuthAccessToken;
import com.zenrodor.model.app.blog.auth.OAuthToken;
import com.zenrodor.model.xmlparse.LbsCityMapping;
import com.zenrodor.model.xmlparse.ShareMessageEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.HttpUrl;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 打折优惠继承activity
 */
public abstract  class DiscountActivity extends Activity implements BlogSinaConst{
	public static final int REQUEST_CODE_CITY =1;
	/**
	 * Extra keys shared with DiscountChangeCity, which reads the hot-city and province lists from
	 * its starting Intent and writes all three keys into its result.
	 */
	public static final String KEY_HOT_CITY ="hotcity";
	public static final String KEY_PROVINCE ="province";
	public static final String KEY_CITY_NAME ="cityname";
	
	/**
	 * Static, so a city set by one discount screen is seen by every other one.
	 */
	public static String  cityname;
	
	/**
	 * Loaded data shared by all discount screens; DiscountChangeCity resets regionlist to null
	 * when a new city is picked, before requesting that city's regions.
	 */
	public static DiscountInit adList =null;
	public static RegionList regionlist= null;
	public static MyDiscountList myDiscountList=null;
	public static DiscountList discountlist =null;
	
	LayoutInflater inflater = null ;
	static final String tag ="network";
	/**
	 * Raw reply of the share-info request, written on the worker thread in doShareInfo and parsed
	 * only after the Handler posts back.
	 */
	protected String response = "";
	/**
	 * Filled by the worker thread in initOAuthToken; it is null after a failed request, which the
	 * posted runnable reports as an error.
	 */
	protected OAuthToken oAuthToken = null;
	protected OAuthAccessToken oAuthAccessToken = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater= LayoutInflater.from(this);
		// requestWindowFeature must come before any setContentView, so subclasses set their layout
		// after calling super.onCreate, as DiscountChangeCity does.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	/**
	 * Returns the global mapping's discount city when both the mapping and that city are non-null,
	 * else defvalue; key plays no part in the result.
	 */
	public String getValueString(String key,String defvalue){
		String mValue = defvalue;
		if(Utils.getLbsCityMapping()!=null &&Utils.getLbsCityMapping() .getDiscountCity()!=null){
			mValue = Utils.getLbsCityMapping().getDiscountCity();
		}
		return mValue;
	}
	/**
	 * Acts only when a remembered mapping exists: it sets the new discount city, makes that
	 * mapping the global one read by getValueString, and persists it; with nothing remembered the
	 * call changes nothing.
	 */
	public void saveValueString(String value){
		LbsCityMapping temp = UserRememberUtils.getLbsCityMappingEntity(this);
		if(temp!=null){
			temp.setDiscountCity(value);
			Utils.setLbsCitymapping(temp);
			UserRememberUtils.createLbsCityMappingEntity(this, temp);
		}
	}
	/**
	 * 返回主页
	 * @param activity
	 */
	public void enterHome(DiscountActivity activity){
		Intent in = new Intent(activity,Home.class);
		activity.startActivity(in);
	}
	/**
	 * 返回用户中心列表页面
	 * @param activity
	 */
	public void enterUserCenter(DiscountActivity activity){
		Intent in = new Intent(activity,ActivityUserCenterIndex.class);
		activity.startActivity(in);
	}
	/**
	 * Menu弹出菜单
	 */
	protected void showMenuList(final DiscountActivity activity)	{
		// Item order fixes the index passed to onClick below: 0 shake game, 1 SMS share, 2 blog
		// share, 3 complaints, 4 help, 5 about, 6 exit.
		String[] menuArray = new String[]{
				"摇摇有惊喜",
				getString(R.string.SHARETOMAIL),
				getString(R.string.SHARETOBLOG),
				getString(R.string.COMPLAINTS),
				"帮助",
				"关于",
				getString(R.string.EXIT)
		};
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.MENU);
		builder.setItems(menuArray, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				
				case 0://摇奖
					Intent in1 = new Intent(activity,ActivityErnie.class);
					DiscountActivity.this.startActivity(in1);
					break;
					
				case 1://分享（短信）
					// Appends a menu code to the shared trace string before sharing; complaints
					// and exit are marked the same way.
					BasicActivity.tracert.append(",").append("MO01");
					doShareInfo(0,activity);
					break;
					
				case 2://分享到微博
					BasicActivity.tracert.append(",").append("MO02");
					doShareInfo(1,activity);
					break;
					
				case 3://申诉
					BasicActivity.tracert.append(",").append("MO04");
					// Complaints need a logged-in user; otherwise only a tip dialog is shown.
					if(Utils.isLogin()){
						Intent in = new Intent(activity,ActivityComplaints.class);
						activity.startActivity(in);
					}else{
						UtilsEdsh.showTipDialog(activity, getString(R.string.tip), "您尚未登录，请先登录再进行此操作。");
					}
					break;
					
				case 4://帮助
						Intent in2 = new Intent(activity,ActivityHelp.class);
						DiscountActivity.this.startActivity(in2);
					break;
					
				case 5://关于
					String about_us =  "版 本 号：(android) 版  V4.00" + "\n"
					      +"版权所有：示例软件有限公司 "+"\n"
					      +"手机网址：" + "\n" + "http://shop.example" + "\n" 
					      +"官方微博：" + "\n" + "http://weibo.com/example" + "\n" 
					      +"客服热线：400-000-0000" + "\n"
					      +"邮箱地址：service@shop.example";
					UtilsEdsh.showTipDialog(activity,"E点生活客户端",about_us);
					break;
					
				case 6://退出
					BasicActivity.tracert.append(",").append("MO08");
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("退出提示");
					builder.setMessage("确定退出E点生活客户端？");
					builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							
							// Exit takes one of two paths by the reported Android version: at 8.0
							// or above it starts Logo with CLEAR_TOP, which removes the activities
							// above Logo if it is already in the task, and passes isExit as true;
							// below that it asks ActivityManager to restart the package.
							if(UtilsEdsh.getAndroidVersion()>= 8.0){
								try{								

									Intent intent = new Intent();
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
									intent.setClass(getApplicationContext(), Logo.class);						
		
									intent.putExtra("isExit", true);
									
									startActivity(intent);
								}catch(Exception e){
									e.printStackTrace();	
								}
							}else{   
								ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE); 
								activityManager.restartPackage(getPackageName()); 
							}
							
							
						}
					});
					builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					builder.show();
					break;
					
				// Indexes outside 0 to 6 only dismiss the menu.
				default:
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}
	
	/**
	 * 分享信息
	 */
	public void doShareInfo(final int type,final DiscountActivity activity){
		// The progress dialog stays up until the posted runnable dismisses it, which happens
		// before parsing, so it closes even when parsing fails.
		final Dialog progressDialog = ProgressDialog.show(activity,	getString(R.string.waittips), "正在查询分享内容...");
		// Bound to the calling thread, so run executes there after the worker finishes; this must
		// be the UI thread, because run shows dialogs and starts activities.
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				
				try{
					ShareMessageEntity message = AndroidXmlParser.parseGetShareInfo(response);
	
					// Type 0 sends an SMS whose body is the message text followed directly by its
					// link, e.g. text "Deal" and link "x" give "Dealx"; a null parse result gives
					// an empty body.
					if(type==0){
						Uri smsToUri = Uri.parse("smsto:");
					    Intent in = new Intent(Intent.ACTION_SENDTO, smsToUri);
					    in.putExtra("sms_body",message==null?"":new StringBuffer().append(message.getMessage()).append(message.getLink()).toString());
					    
					    startActivity(in);
					}else if(type ==1){
						Bundle b = new Bundle();
						b.putSerializable("message", message);
						UtilsEdsh.setShareMessage(message);
						oAuthAccessToken = UtilsEdsh.getSinaOAuthAccessToken();
						if(oAuthAccessToken == null ){
							oAuthAccessToken = UserRememberUtils.getRememberedSinaOAuthAccessToken(activity);
							if(oAuthAccessToken !=null){	
								UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken);
	
								Intent in = new Intent(activity,ActivitySinaBlogIndex.class);
								in.putExtras(b);
								DiscountActivity.this.startActivity(in);		
							}else{
								Intent in = new Intent(activity,ActivitySinaBlogIndex.class);
								in.putExtras(b);
								// doOAuthAuthorization reads remembered storage again; it has just
								// been found empty, so this leads on to initOAuthToken.
								doOAuthAuthorization(in, "blog://blogIndex", activity);	
							} 
						}else{
							Intent in = new Intent(activity,ActivitySinaBlogIndex.class);
							in.putExtras(b);
							DiscountActivity.this.startActivity(in);
						}
						}
				}catch(Exception e){
					// Any failure while parsing or launching, such as no app handling the SMS
					// Intent, ends in the same generic error dialog.
					UtilsEdsh.showTipDialog(activity, getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		
		Thread thread = new Thread() {
        	@Override
			public void run() {
        			// The request runs off the UI thread; its reply is stored in response before
        			// run is posted, so run reads this reply.
        			INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
        			response = i	.reqGetShareInfo(type);
        			handler.post(run);
        		}
		};
		thread.start();
    }
	
	/**
	 * 从本地取已保存的oAuthAccessToken，取到则直接跳转，取不到则进行OAuth的RequestToken申请。
	 * @param in 授权认证后需要跳转的页面Intent
	 * @param callback 传给sina的callback地址
	 * @param activity 当前页面的activity对象
	 */
	protected void doOAuthAuthorization(Intent in, String callback, DiscountActivity activity) {

		// 缓存的用户信息中获取AccessToken信息
		oAuthAccessToken =  UserRememberUtils.getRememberedSinaOAuthAccessToken(activity);
		
		// A remembered token is made current and the target Intent is started at once; otherwise a
		// request token is fetched and the browser flow begins, and in is not started here.
		if (oAuthAccessToken == null) {
			// AccessToken为NULL，请求RequestToken
			initOAuthToken(callback, activity);
		} else {
			UtilsEdsh.setSinaOAuthAccessToken(oAuthAccessToken);
			startActivity(in);
		}
	}

	/**
	 * 获取OAuth的RequestToken，并在浏览器中打开新浪微博授权页面
	 * 
	 * @param oauth_callback 传给sina的callback地址
	 * @param activity
	 */
	private void initOAuthToken(String oauth_callback, DiscountActivity activity) {
		
		// Final copies let the runnables below use the arguments.
		final DiscountActivity theActivity = activity;
		final String oauthCallback = oauth_callback;

		final Dialog progressDialog = ProgressDialog.show(activity,	getString(R.string.waittips), getString(R.string.bloguser_login));
		// Posts showDialog back to the thread that called initOAuthToken.
		final Handler handler = new Handler();

		final Runnable showDialog = new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				// A null token covers both a failed request and the encoding error caught on the
				// worker thread.
				if (oAuthToken == null) {
					UtilsEdsh.showTipDialog(theActivity, getString(R.string.errtips), "访问新浪微博失败");
				} else {

					// 保存RequestToken
					UtilsEdsh.setSinaOAuthToken(oAuthToken);

					Utils.println("oAuthToken received");

					HttpUrl url = new HttpUrl("http://api.t.sina.com.cn/oauth/authorize");
					StringBuffer sb = new StringBuffer();
					try {
						sb.append("oauth_token=").append(URLEncoder.encode(oAuthToken.getToken(), "UTF-8"));
						sb.append("&oauth_callback=").append(oauthCallback);

						url.query = sb.toString();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_uri_browsers = Uri.parse(url.toString());
						intent.setData(content_uri_browsers);
						// The authorization page is opened in the stock browser component by
						// explicit class name when it exists, otherwise by any viewer of the URL.
						intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							intent.setComponent(null);
							startActivity(intent);
						}
					} catch (UnsupportedEncodingException e) {
						UtilsEdsh.showTipDialog(theActivity, getString(R.string.errtips), "请求新浪微博时编码失败");
					}
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");

				try {
					// Written on the worker thread and read by showDialog only after the post, so
					// the post orders the write before the read.
					oAuthToken = i.reqSinaOAuthRequestToken(DiscountActivity.this);
				} catch (UnsupportedEncodingException e) {
					oAuthToken = null;
				}

				handler.post(showDialog);
			}
		};
		thread.start();
	}
}
