/*
 * Shows one round of a timed points game: the round state passed in by the launching screen sets a
 * countdown, a term number and how many players joined each of four stake tiers (1000, 100, 50 and
 * 10 points), and the user can join any tier not yet joined. A daemon Timer fires once a second
 * and posts to handler2 on the main thread; while time remains each tick redraws the clock and
 * tier widgets, and at zero the timer is cancelled and doRealTime fetches the next round, then
 * starts a new Timer. Bets and the winners history each send their request on a background thread
 * and post the result back to the UI thread. The bet and history paths both pass their reply
 * through the inherited responseTmp field.
 */
package com.zenrodor.app.communitygame.bet.jishi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.bet.jishi.DAO.GameResponseDAO;
import com.zenrodor.app.communitygame.bet.jishi.model.LotteryResponseEntity;
import com.zenrodor.app.communitygame.bet.jishi.model.MenguoResponseEntity;
import com.zenrodor.app.communitygame.common.BasicActivity;
import com.zenrodor.app.communitygame.common.UIStyle;
import com.zenrodor.app.communitygame.help.ActivityHelpinfo;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMenguo extends BasicActivity {
	
	public final static int LOTTERYQUALITYMAX = 10000;
	
	public final static int PRICE = 2; // 价格
	/**
	 * Seconds left in the round as the ticks count them: set from end timestamp minus server
	 * timestamp, shown and then lowered by one in handler2 on each tick, and read on the timer
	 * thread to choose the message type.
	 */
	public int timeCountDown = 0;
	public String termNo = "";
	/**
	 * Player counts per tier, first copied from the round entity and then raised locally by
	 * lottery after a successful bet; initPublicVariable shows these fields, not the entity's
	 * counts.
	 */
	public int lottery1000quantity = 0;
	public int lottery100quantity = 0;
	public int lottery50quantity = 0;
	public int lottery10quantity = 0;
	
	/**
	 * Round state; doRealTime replaces it on each refresh, and its isLotteryN flags decide which
	 * tier buttons get a click listener.
	 */
	MenguoResponseEntity menguoResponseEntity=null;
	
	TextView damenguo_desc= null;
	protected TextView damenguo_time = null;	
	protected TextView damenguo_term = null;
	
	TextView menguo_tv1000=null;
	TextView menguo_tv100=null;
	TextView menguo_tv50=null;
	TextView menguo_tv10=null;
	ImageButton menguo_btn1000 = null;
	ImageButton menguo_btn100 = null;	
	ImageButton menguo_btn50 = null;
	ImageButton menguo_btn10 = null;
	ImageButton result=null;
	
	ImageButton help = null;
	TextView status = null;
	ImageButton rtn = null;
	
	/**
	 * A daemon timer, so it does not keep the process alive. A cancelled Timer cannot be scheduled
	 * again, which is why doRealTime builds a fresh Timer and TimerTask instead of reusing these.
	 */
	protected Timer timer = new Timer(true);
	protected TimerTask task = new TimerTask(){
		@Override
		public void run() {
			//刷新屏幕
			Utils.println("timeCountDown=", String.valueOf(timeCountDown));
			Message message = new Message();
			message.what = 1;
			// The check runs on the timer thread before the handler lowers the count: with
			// timeCountDown at 1 a tick posts 1, shows "00:01" and drops it to 0, so the next tick
			// posts 2.
			if(timeCountDown <=0){
				message.what = 2;
			}
			handler2.sendMessage(message);
		}
    };

	// 页面刷新
	protected Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Post-decrement: the value shown is the one before this tick's decrement.
				damenguo_time.setText("剩余时间：" + toTimeFormat(timeCountDown--));
				damenguo_term.setText("期数："+termNo);
				// Re-rendering each second makes tier counts changed by a bet or a refresh appear;
				// it also sets the click listeners again.
				initPublicVariable();
				break;
			case 2:
				// Cancelling first stops further ticks while the request is in flight; otherwise
				// every second would post 2 and start another request.
				timer.cancel();
				freshRealTime();//刷新时间戳
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	protected long clientDateStamp = -1;//获取调用成功时间戳，fresh界面用
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 全屏
		UIStyle.setFullWindowStyle(this);
		
		//设置页面布局
		setContentView(R.layout.bet_jikai_damenguo_game);
		init();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		// Drops queued tick messages and posted runnables on handler2, so they do not reach views
		// after the screen is gone.
		handler2.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void init() {
		// initPost must come first because initVariable reads the entity it loads, and initMenu
		// must follow initVariable because help and rtn are only looked up there.
		initPost();
		initVariable();	
		timer.schedule(task, 0, 1000);
		initContent();
		initMenu();
	}

	@Override
	protected void initPost() {
		// The inherited bundle is kept; initLotteryInfo later adds the history reply to it and
		// hands all its entries to the history screen.
		bundle = getIntent().getExtras();
		menguoResponseEntity = (MenguoResponseEntity)bundle.get("menguoResponseEntity");
		Utils.println(" test menguoResponseEntity=", (menguoResponseEntity==null?"null":"menguoResponseEntity not null"));
	}

	@Override
	protected void initVariable() {
		if(menguoResponseEntity!=null){
			// The long difference is narrowed to int; for example an end of 1000500 and a server
			// time of 1000380 give 120, shown as "02:00".
			timeCountDown = (int)(menguoResponseEntity.getEndtimestamp() - menguoResponseEntity.getServertimestamp());
			termNo = menguoResponseEntity.getTermNo();
			lottery1000quantity = this.menguoResponseEntity.getLottery1000Quantity();
			lottery100quantity = this.menguoResponseEntity.getLottery100Quantity();
			lottery50quantity = this.menguoResponseEntity.getLottery50Quantity();
			lottery10quantity = this.menguoResponseEntity.getLottery10Quantity();	
			Utils.println("timeCountDown=", timeCountDown+"");
		}
		damenguo_desc = (TextView)findViewById(R.id.damenguo_desc);
		damenguo_time = (TextView)findViewById(R.id.damenguo_time);
		damenguo_term = (TextView)findViewById(R.id.damenguo_term);
		menguo_tv1000 = (TextView)findViewById(R.id.menguo_tv1000);
		menguo_tv100 = (TextView)findViewById(R.id.menguo_tv100);
		menguo_tv50 = (TextView)findViewById(R.id.menguo_tv50);
		menguo_tv10 = (TextView)findViewById(R.id.menguo_tv10);
		menguo_btn1000 = (ImageButton) findViewById(R.id.menguo_btn1000);
		menguo_btn100 = (ImageButton) findViewById(R.id.menguo_btn100);		
		menguo_btn50 = (ImageButton) findViewById(R.id.menguo_btn50);
		menguo_btn10 = (ImageButton) findViewById(R.id.menguo_btn10);
		result = (ImageButton) findViewById(R.id.menguo_award_result);
		
		// The history screen opens only after its data loads; this intent is started by
		// initLotteryInfo on success.
		result.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getContext(), ActivityMenguoHistoryAward.class);
				initLotteryInfo(in);
			}
		});
		
		// Needs the tier views found above, so it cannot move before those lookups.
		initPublicVariable();

		help = (ImageButton)findViewById(R.id.bet_jishi_menguo_help_btn);
		rtn = (ImageButton)findViewById(R.id.bet_jishi_menguo_rtn_btn);
		status = (TextView)findViewById(R.id.bet_jishi_menguo_status);
		
		status.setText("积分：" + String.valueOf(Utils.getUserEntity().getPoints()));
	}
	
	/**
	 * A tier already joined gets the attend background and no listener; an unjoined tier gets
	 * attend_un and a listener that calls lottery with its amount as a string. Any exception
	 * thrown here is caught, and the widgets not yet set keep their old state.
	 */
	public void initPublicVariable(){
		MenguoResponseEntity menguoResponseEntity = this.menguoResponseEntity;
		try{
			if(menguoResponseEntity != null){
				damenguo_desc.setText(this.menguoResponseEntity.getNotice());
				menguo_tv1000.setText("1000积分："+lottery1000quantity+"人");
				menguo_tv100.setText("100积分："+lottery100quantity+"人");
				menguo_tv50.setText("50积分："+lottery50quantity+"人");
				menguo_tv10.setText("10积分："+lottery10quantity+"人");
				
				if (this.menguoResponseEntity.isLottery1000()){
					menguo_btn1000.setBackgroundResource(R.drawable.attend);
				}else{
					menguo_btn1000.setBackgroundResource(R.drawable.attend_un);
					menguo_btn1000.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							lottery("1000",(ImageButton) arg0);
						}
					});
				}
				if (this.menguoResponseEntity.isLottery100()){
					menguo_btn100.setBackgroundResource(R.drawable.attend);
				}else{
					menguo_btn100.setBackgroundResource(R.drawable.attend_un);
					menguo_btn100.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							lottery("100",(ImageButton) arg0);
						}
					});
				}
				if (this.menguoResponseEntity.isLottery50()){
					menguo_btn50.setBackgroundResource(R.drawable.attend);
				}else{
					menguo_btn50.setBackgroundResource(R.drawable.attend_un);
					menguo_btn50.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							lottery("50",(ImageButton) arg0);
						}
					});
				}
				if (this.menguoResponseEntity.isLottery10()){
					menguo_btn10.setBackgroundResource(R.drawable.attend);
				}else{
					menguo_btn10.setBackgroundResource(R.drawable.attend_un);
					menguo_btn10.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							lottery("10",(ImageButton) arg0);
						}
					});
				}
				
			}
		}catch(Exception e){
			
		}
		
	}
	
	@Override
	protected void initContent() {
		
	}

	@Override
	protected void initMenu() {
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent in = new Intent(getContext(), ActivityHelpinfo.class);
				in.putExtra("btncode", 563);
				startActivity(in);
			}
		});
		
		rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected Activity getActivity() {
		return this;
	}


	@Override
	protected Context getContext() {
		return this;
	}
	
	//服务端更新时间戳方法
		public void freshRealTime(){
			doRealTime(this);
		}
		
		//服务端更新时间戳网络交互方法
		public void doRealTime(final Context context ){
			
			// The reply is kept apart from responseTmp, which a bet or the history sent meanwhile writes.
			final String[] realTimeResponse = new String[1];
			//交互完成后跟新画面处理方法
			Runnable run = new Runnable(){
				@Override
				public void run() {
					String responseTmp = realTimeResponse[0];
					// A null reply means the request failed; "01" and "00" prefixes choose a
					// query-failed tip or parsing, and anything else is an error. On none of the
					// failure paths is the timer restarted, so the clock stays stopped.
					if (responseTmp == null)
						Utils.showTipDialog(context,getString(R.string.errtips), getString(R.string.connfailed));
					else if (responseTmp.startsWith("01")){
						Utils.showTipDialog(context, getString(R.string.tipstitle), getString(R.string.shishisearchfailed));
					}else if (responseTmp.startsWith("00"))
					{
						Utils.println("responseTmp=", responseTmp==null?"null":responseTmp);
						
						// The field is replaced even when parsing yields null; initPublicVariable
						// then skips all tier widgets.
						menguoResponseEntity = GameResponseDAO.parseMenguoInfoResponse(responseTmp);
						if(menguoResponseEntity == null)
							Utils.showTipDialog(context, getString(R.string.errtips), getString(R.string.connfailed));
						else
						{
							Utils.println("menguoResponseEntity ===", menguoResponseEntity.toString());
							
							//更新timer
							timeCountDown = (int)(menguoResponseEntity.getEndtimestamp() - menguoResponseEntity.getServertimestamp());
							termNo = menguoResponseEntity.getTermNo();
							lottery1000quantity = menguoResponseEntity.getLottery1000Quantity();
							lottery100quantity = menguoResponseEntity.getLottery100Quantity();
							lottery50quantity = menguoResponseEntity.getLottery50Quantity();
							lottery10quantity = menguoResponseEntity.getLottery10Quantity();
							
							//更新任务
							timer = new Timer(true);
							task = new TimerTask(){
								@Override
								public void run() {
									//刷新屏幕
									Utils.println("timedown=", String.valueOf(timeCountDown));
									Message message = new Message();
									message.what = 1;
									if(timeCountDown <=0){
										message.what = 2;
									}
									handler2.sendMessage(message);
								}
						    };
						    //重启timer
						    timer.schedule(task, 0, 1000);
						}
					}
					else
						//其他失败 如码错误等
						Utils.showTipDialog(context, getString(R.string.errtips), getString(R.string.connfailed));
				}
			};
			
			//交互处理任务
			new Thread()
			{
				public void run() {
					INetLottery netLottery =
						(INetLottery)NetFactory.create("INetLottery");
					
					//设置客户端获取时间戳
					clientDateStamp = System.currentTimeMillis();

					realTimeResponse[0] = netLottery.reqVMenguoInfo();
					Utils.println("response=",realTimeResponse[0] ==null?"null":realTimeResponse[0]);
					
					//处理服务端交互之后画面
					handler2.post(run);
				}
			}.start();
		}
		
		/**
		 * Turns seconds into mm:ss and drops whole hours: 3725 gives m = 125 / 60 = 2 and s = 125
		 * % 60 = 5, so "02:05".
		 */
		public String toTimeFormat(int t)
		{
			StringBuffer sb = new StringBuffer();
			int m = (t % 3600) / 60;
			int s = (t % 3600) % 60;
			
			sb.append(m < 10 ? "0" : "").append(m).append(":");
			sb.append(s < 10 ? "0" : "").append(s);
			
			return sb.toString();
		}
		
		/**
		 *客户端交互投注
		 * // 主网络交互方法 点击确认后
		 */
		public void lottery(final String point,final ImageButton btn) {
			//Progress dialog
			final Dialog progressDialog = ProgressDialog.show(this, getString(R.string.progress_view_title), "正在投注...");
			//Message handler
			final Handler handler = new Handler();
			//Run1 服务端交互后执行画面处理方法
			final Runnable run = new Runnable() {
				public void run() {
					progressDialog.dismiss();
					
					if (responseTmp == null)
						Utils.showTipDialog(getContext(),getString(R.string.errtips), getString(R.string.connfailed));
					else if (responseTmp.startsWith("00")) {
						// 特定处理
						StringTokenizer stringTokenizer=	
							new StringTokenizer(responseTmp, UtilsLottery.getResponseSeprator());
						stringTokenizer.nextToken();//解析码
						stringTokenizer.nextToken();//消息
						String points = stringTokenizer.nextToken();//积分
						
						//设置积分显示
						try {
							// If the points token is not a number the stored points stay
							// unchanged, though the label below still shows the raw token.
							Utils.getUserEntity().setPoints(Integer.parseInt(points));
						} catch (Exception e) {
						}
						status.setText("积分："+points);
						Utils.showTipDialog(getContext(),getString(R.string.TIP), "投注成功。当前用户积分："+points);
						// The amount string comes only from the four tier listeners, so it parses
						// to one of the listed cases.
						switch (Integer.parseInt(point)) {
							case 1000: 
									menguoResponseEntity.setLottery1000(true);
									menguoResponseEntity.setLottery1000Quantity(lottery1000quantity++);
									menguo_tv1000.setText("1000积分："+lottery1000quantity+"人");
								break;
								
							case 100:
									menguoResponseEntity.setLottery100(true);
									menguoResponseEntity.setLottery100Quantity(lottery100quantity++);
									menguo_tv100.setText("100积分："+lottery100quantity+"人");
								break;
								
							case 50:
									menguoResponseEntity.setLottery50(true);
									menguoResponseEntity.setLottery50Quantity(lottery50quantity++);
									menguo_tv50.setText("50积分："+lottery50quantity+"人");
								break;
							case 10:	
									menguoResponseEntity.setLottery10(true);
									menguoResponseEntity.setLottery10Quantity(lottery10quantity++);
									menguo_tv10.setText("10积分："+lottery10quantity+"人");
							default:
								break;
						}	
						
						// Marking the button joined and unclickable stops a second bet on the same
						// tier; the entity flag set above keeps the next render from attaching a
						// listener again.
						btn.setBackgroundResource(R.drawable.attend);
						btn.setClickable(false);
					}
					else if(responseTmp.startsWith("01")){
						Utils.showTipDialog(getContext(),getString(R.string.errtips), "余额不足...");
					}	
					else if (responseTmp.startsWith("20")) //会话超时
						doSessionTimeout();
					else Utils.showTipDialog(getContext(),
							getString(R.string.errtips), getString(R.string.connfailed));//弹出错提示
				}
			};
			
			//网络交互方法
			new Thread() {
				public void run() {
					INetLottery netLottery =
						(INetLottery)NetFactory.create("INetLottery");
					// Written on the worker thread and read by the runnable only after
					// handler.post, so the read sees this reply unless another request writes the
					// field first.
					responseTmp = netLottery.reqVBetMenguo(point);
					Utils.println("response=", responseTmp==null?"null":responseTmp);
					//Post View changing handler
					handler.post(run);
				}
			}.start();
			
		}
		
		 /**
	     * 获取彩种信息。
	     * 主网络交互方法
	     */
	    private void initLotteryInfo(final Intent in) {
	          
	          //Progress dialog
	          final Dialog progressDialog = ProgressDialog.show(this, getString(R.string.progress_view_title), "初始化中奖信息...");
	          //Message handler
	          final Handler handler = new Handler();
	          //Run1 服务端交互后执行画面处理方法
	          final Runnable run = new Runnable() {
	              public void run() {
	                    progressDialog.dismiss();
	                    
	                    if (responseTmp == null)
	                          Utils.showTipDialog(getContext(),getString(R.string.errtips), getString(R.string.connfailed));
	                    else if (responseTmp.startsWith("00")) {
	                          //--------解析响应服务端回报-------
	                          Utils.println("responseTmp=", responseTmp==null?"null":responseTmp);
	                          //转为返回的当前期信息实例
	                          LotteryResponseEntity lotteryResponseEntity = GameResponseDAO.parseLotteryInfoResponse(responseTmp);
	                          if(lotteryResponseEntity == null)
	                        	  Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
	  						  else{
	  							  //---------打印 返回实例---------
	  							  Utils.println("lotteryResponseEntity ===", lotteryResponseEntity.toString());
	  							  bundle.putSerializable("lotteryResponseEntity", lotteryResponseEntity);
	  							  
	  							  // The intent carries every entry of the inherited bundle,
	  							  // including the round entity read in initPost.
	  							  in.putExtras(bundle);
	  							  startActivity(in);  
	  						  }
	                          
	                          //--------解析响应服务端回报end----
	                    }else 
	                          Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
	              }
	          };
	          
	          //网络交互方法
	          new Thread() {
	              public void run() {
	                    INetLottery netLottery =
	                          (INetLottery)NetFactory.create("INetLottery");
	                    responseTmp = netLottery.reqVLotteryInfo("1002", 10);
	                    Utils.println("response=", responseTmp==null?"null":responseTmp);
	                    //Post View changing handler
	                    handler.post(run);
	              }
	          }.start();
	    }

		
}
