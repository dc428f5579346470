/*
 * Starts NoticeService once the device reports boot completed; any other action is ignored.
 */
package com.zenrodor.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrodor.util.Utils;

public class NoticeBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION = "android.intent.action.BOOT_COMPLETED";
	public void onReceive(Context context, Intent intent){
		Utils.println("ACTION="+ACTION);
		if(intent.getAction().equals(ACTION)){
			Intent ins = new Intent(context, NoticeService.class);
			context.startService(ins);
		}
	}
}
