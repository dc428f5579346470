/*
 * Static helpers that start the login or registration activity from a given Context, using a plain
 * intent with no extras.
 */
package com.zenrodor.app.lottery.common;

import android.content.Context;
import android.content.Intent;

public class CommonUtils {
	
	public static void showLoginPage(Context context) {
		Intent in = new Intent(context, ActivityLogin.class);
		context.startActivity(in);
	}
	public static void showLoginPage(int requestCode,Intent in) {
		
	}

	public static void showRegisterPage(Context context) {
		Intent in = new Intent(context, ActivityRegister.class);
		context.startActivity(in);
	}

}
