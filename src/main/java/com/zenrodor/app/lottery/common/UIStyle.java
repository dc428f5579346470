package com.zenrodor.app.lottery.common;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 
 * 公共类 UI样式
 */
public class UIStyle {

	/**
	 * 
	 * 设置全屏样式
	 * 
	 * @param act
	 */
	public static void setFullWindowStyle(Activity act) {

		// requestWindowFeature only takes effect before the content view is set, so call this
		// before setContentView.
		// 去掉状态栏
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去掉标题栏
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 启用进度条特性
		act.requestWindowFeature(Window.FEATURE_PROGRESS);
		
		// 始终隐藏软键盘
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

}
