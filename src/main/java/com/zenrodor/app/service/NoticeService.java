/*
 * Posts a status-bar notification from a server message each time the service is started. onStart
 * calls notice, which fetches the message on a worker thread and stores it in response. It then
 * posts a Runnable to a Handler created on the calling thread, and that Runnable parses the
 * message and posts the notice. Both branches use notification id 0 and open Logo when tapped, so
 * each new notice replaces the previous one.
 */
package com.zenrodor.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.zenrodor.Logo;
import com.zenrodor.R;
import com.zenrodor.constant.AppConstant;
import com.zenrodor.model.xmlparse.ServiceMessage;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

public class NoticeService extends Service implements AppConstant{
	MediaPlayer mediaPlayer ;
	/**
	 * 通过binder实现调用者client与Service之间的通信
	 */
	private IBinder mBinder = new Binder();
	
	@Override
	public void onCreate() {
		super.onCreate();	
	}

	@Override
	public void onStart(Intent intent, int startId) {
		notice();		
		super.onStart(intent,startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Clients that bind get a plain Binder, which exposes no methods of this service.
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		
		return super.onUnbind(intent);
	}



	public Context getContext() {
		return this;
	}
	
	public void notice() {
		
		
		final Handler handler = new Handler();
		final Runnable run = new Runnable() {
			public void run() {
				try{
					
					ServiceMessage serviceMessage = AndroidXmlParser.parsesServiceMessageResponse(response);
					Utils.println("message==="+serviceMessage);
					// Real text is shown only when parsing succeeded, the return code is 0 and the
					// message is not blank; every other case posts a fixed text.
					if(serviceMessage!=null && serviceMessage.getRtnCode()==0 && serviceMessage.getMessage()!=null && !serviceMessage.getMessage().trim().equals("")){
						//不为空，弹出widgets显示
						Intent ins = new Intent(getContext(),Logo.class);
						PendingIntent pending = PendingIntent.getActivity(getContext(), 0, ins, 0);
						Notification noticed = new Notification();
						noticed.icon = R.drawable.icon;
						// Plays the default notification sound.
						noticed.defaults = Notification.DEFAULT_SOUND;
						noticed.setLatestEventInfo(getContext(), "E点生活", 
								serviceMessage.getMessage(), pending);
						NotificationManager notificationManager = 
							(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.notify(0, noticed);
					}else{
						//为空，弹出测试widgets
						Intent ins = new Intent(getContext(),Logo.class);
						PendingIntent pending = PendingIntent.getActivity(getContext(), 0, ins, 0);
						Notification noticed = new Notification();
						noticed.icon = R.drawable.icon;
						noticed.defaults = Notification.DEFAULT_SOUND;
						noticed.setLatestEventInfo(getContext(), "E点生活", 
								"这是测试测试", pending);
						NotificationManager notificationManager = 
							(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.notify(0, noticed);
					}
					
				}catch(Exception e){
					// A failure while parsing or posting is printed, and no notification appears.
					e.printStackTrace();
				}
			}
		};
		new Thread() {
			public void run() {
				INetEdsh netEdsh = (INetEdsh) NetFactory.create("INetEdsh");
				response = netEdsh.reqServiceMessage();
				handler.post(run);
			}
		}.start();
		
	}
	
	/**
	 * Shared between the worker thread, which writes it, and the posted Runnable, which reads it
	 * afterwards.
	 */
	String response=null;
}
