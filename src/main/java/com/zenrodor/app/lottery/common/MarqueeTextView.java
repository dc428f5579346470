/*
 * Text view that draws its own text and, while scrolling, moves it 0.5 px left per frame by
 * calling invalidate from onDraw. init caches the text, the widths and the start offset, so it
 * must run again after each text change.
 */
package com.zenrodor.app.lottery.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯文字：文字从右向左循环滚动。
 * 用法：setText 之后调用 init(WindowManager) 计算滚动参数，再 startScroll()；
 * 换文字前若 isStarting 为 true，先 stopScroll()。
 */
public class MarqueeTextView extends TextView {

	/** 是否正在滚动 */
	public boolean isStarting = false;

	private Paint paint = null;
	private String text = "";
	/** 文字宽度 */
	private float textLength = 0f;
	/** 控件宽度 */
	private float viewWidth = 0f;
	/** 当前已滚动的距离 */
	private float step = 0f;
	/** 文字基线 */
	private float y = 0f;
	private float temp_view_plus_text_length = 0f;
	private float temp_view_plus_two_text_length = 0f;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按当前文字计算滚动参数。控件尚未布局（宽度为 0）时用屏幕宽度。
	 */
	public void init(WindowManager windowManager) {
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		text = getText().toString();
		textLength = paint.measureText(text);
		viewWidth = getWidth();
		if (viewWidth == 0 && windowManager != null) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		// 文字起始位置在控件右边缘之外
		step = textLength;
		// The text is drawn at x = viewWidth + textLength - step, so with step = textLength it
		// starts at x = viewWidth, the right edge.
		temp_view_plus_text_length = viewWidth + textLength;
		temp_view_plus_two_text_length = viewWidth + textLength * 2;
		y = getTextSize() + getPaddingTop();
	}

	/** 开始滚动 */
	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	/** 停止滚动 */
	public void stopScroll() {
		isStarting = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// init 之前按普通 TextView 绘制
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		canvas.drawText(text, temp_view_plus_text_length - step, y, paint);
		// When stopped, the text is drawn at its current offset and stays there, and no further
		// frame is requested.
		if (!isStarting) {
			return;
		}
		step += 0.5f;
		// 文字完全移出左边缘后从右边缘重新进入
		if (step > temp_view_plus_two_text_length) {
			// Example: viewWidth 480 and textLength 200 put x at 480 first; the reset fires once
			// step passes 880, when x is below -200, which takes 1360 frames.
			step = textLength;
		}
		invalidate();
	}
}
