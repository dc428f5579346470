/*
 * Makes an Activity full-screen with no title bar, requests the progress feature, and keeps the
 * soft keyboard hidden.
 */
package com.zenrodor.app.communitygame.common;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设置UI的样式
 */
public class UIStyle {
	/**
	 * 设置Activity的风格为全屏
	 */
	public static void setFullWindowStyle(Activity activity) {
		Window win = activity.getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before the content view is set, so this
		// must run before setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.requestWindowFeature(Window.FEATURE_PROGRESS);
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
