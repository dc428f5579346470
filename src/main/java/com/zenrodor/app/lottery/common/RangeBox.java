/*
 * Compound control that pairs a check box with a counter. Checking the box lets the left and right
 * arrows step a number between 1 and a per-instance maximum, and unchecking resets the number to
 * 1. The check box's selected flag mirrors its checked state, and it is this flag that the arrow
 * handlers and isSelected test. currentValue holds the number, and each change, including check
 * toggles, is reported to the optional OnValueChangedListener.
 */
package com.zenrodor.app.lottery.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;

/**
 * 过关选择按钮
 */
public class RangeBox extends FrameLayout {

	public static interface OnValueChangedListener {
		void onValueChanged(RangeBox view, int value);
	}

	/**
	 * A {@link RangeBox.OnValueChangedListener} to this RangeBox to get
	 * notified when the current value changes.
	 */
	private OnValueChangedListener mOnValueChangedListener;
	private static final int DEFAULT_START_VALUE = 1;
	/**
	 * Per-instance upper bound, replaced in the constructor by the maxvalue attribute of a custom
	 * namespace; it stays 50 when that attribute is absent.
	 */
	private int DEFAULT_MAX_VALUE = 50;
	private int currentValue = DEFAULT_START_VALUE;
	private final TextView value;
	private final CheckBox cb;
	private final ImageButton leftArrow ;
	private final ImageButton rightArrow;

	/**
	 * Set the listener to be notified on change of the current value.
	 * 
	 * @param listener
	 *            The listener.
	 */
	public void setOnValueChangedListener(OnValueChangedListener listener) {
		mOnValueChangedListener = listener;
	}
	/**
	 * 
	 * 获取当前值
	 * 
	 * @return
	 */
	public int getCurrentValue(){
		return currentValue;
	}

	/**
	 * 刷新选项 已选的删除，赔率重置为1
	 */
	public void refresh(){
		// Unchecking fires the checked listener only if the box was checked; that listener resets
		// the text, re-reads currentValue and notifies. If the box was already unchecked, no
		// callback runs.
		this.value.setText("1");
		this.cb.setChecked(false);
	}

	@Override
	public boolean isSelected(){
		// Reports the check box's selected flag, which the checked listener keeps equal to its
		// checked state, not this layout's own selection.
		return this.cb.isSelected();
	}

	public RangeBox(Context context) {
		this(context, null);
	}

	public RangeBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.range_box, this, true);
		value = (TextView) findViewById(R.id.value);
		cb = (CheckBox) findViewById(R.id.checkbox);
		String name = null;
		if (attrs != null) {
			name = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
			this.DEFAULT_MAX_VALUE = attrs.getAttributeIntValue("http://www.brilot.com/com.brilot.app", "maxvalue",50);
		}
		if(null != name){
			cb.setText(name);
		}
		
		// This listener uses leftArrow and rightArrow, which are assigned later in this
		// constructor, so nothing may change the checked state before those lookups.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if (isChecked) {
					leftArrow.setImageResource(R.drawable.arrow_left_gray);
					rightArrow.setImageResource(R.drawable.arrow_right);

				} else {
					leftArrow.setImageResource(R.drawable.arrow_left_gray);
					rightArrow.setImageResource(R.drawable.arrow_right_gray);
					value.setText(String.valueOf(DEFAULT_START_VALUE));				
				}
				cb.setSelected(isChecked);
				// currentValue is re-read from the text so it matches what is shown: 1 after
				// unchecking, or the existing text when checking.
				currentValue = Integer.parseInt(value.getText().toString());
				if(null != mOnValueChangedListener){
					mOnValueChangedListener.onValueChanged(RangeBox.this, currentValue);
				}

			}
		});
		

		leftArrow = (ImageButton) findViewById(R.id.leftarrow);
		leftArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb.isSelected()) {
					// At the lower bound of 1 a click only greys the arrow; otherwise a value of
					// 3, for example, becomes 2, and reaching 1 greys the arrow as well.
					if (currentValue <= DEFAULT_START_VALUE) {
						leftArrow.setImageResource(R.drawable.arrow_left_gray);
					} else {
						currentValue--;
						value.setText(String.valueOf(currentValue));
						if (currentValue <= DEFAULT_START_VALUE) {
							leftArrow.setImageResource(R.drawable.arrow_left_gray);
						}
						if ((null != mOnValueChangedListener)) {
							mOnValueChangedListener.onValueChanged(RangeBox.this, currentValue);
						}					
					}
				}
			}
		});
		rightArrow = (ImageButton) findViewById(R.id.rightarrow);
		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cb.isSelected()) {
					leftArrow.setImageResource(R.drawable.arrow_left);
					// The right arrow always switches the left arrow back to its active icon, but
					// at the maximum (50 by default) the value stays the same and no callback
					// fires.
					if (currentValue < DEFAULT_MAX_VALUE) {
						currentValue++;
						value.setText(String.valueOf(currentValue));
						if ((null != mOnValueChangedListener)) {
							mOnValueChangedListener.onValueChanged(RangeBox.this, currentValue);
						}
					}
				}
			}
		});
		
		// A disabled state that the superclass constructor applied from XML is pushed down to the
		// child views through the overridden setEnabled.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}
	

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.cb.setEnabled(enabled);
		this.leftArrow.setEnabled(enabled);
		this.value.setEnabled(enabled);
		this.rightArrow.setEnabled(enabled);
	}

}
