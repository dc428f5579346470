/*
 * Applies a full-window style: no title bar, the progress feature, and the soft keyboard hidden on
 * entry. requestWindowFeature must run before setContentView.
 */
package com.zenrodor.basic;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class UIStyle {
	
	public static void setFullWindowStyle(Activity activity){
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        activity.requestWindowFeature(Window.FEATURE_PROGRESS);//设置有进度条
		activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//设置软键盘默认总是不自动弹出
	}
	
}
