/*
 * Lays out a list of date strings as a grid of four cells per row, giving the top, middle and
 * bottom rows different background sets that also vary by column. Cells past the end of the list
 * are still added, with a background but no text, so every row has four cells.
 */
package com.zenrodor.app.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;

import java.util.ArrayList;

public class ScheduleView extends LinearLayout {
	private Context context;
	private ArrayList<String> movieDate;
	private int numberPerLine = 4;
	private int count;
	
	/**
	 * One background per column 0..3; the row's position in the grid chooses which of the three
	 * arrays a row uses.
	 */
	private int[] topBg = {R.drawable.cinema_schedule_item_bg_0,
						R.drawable.cinema_schedule_item_bg_1,
						R.drawable.cinema_schedule_item_bg_1,
						R.drawable.cinema_schedule_item_bg_2};
	private int[] middleBg = {R.drawable.cinema_schedule_item_bg_3,
							R.drawable.cinema_schedule_item_bg_1,
							R.drawable.cinema_schedule_item_bg_1,
							R.drawable.cinema_schedule_item_bg_1};
	private int[] bottomBg = {R.drawable.cinema_schedule_item_bg_4,
							R.drawable.cinema_schedule_item_bg_5,
							R.drawable.cinema_schedule_item_bg_5, 
							R.drawable.cinema_schedule_item_bg_6};
	
	public ScheduleView(Context c) {
		super(c);
		this.context = c;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
	}
	
	
	public ScheduleView(Context c, ArrayList<String> _movieDate) {
		this(c);
		this.movieDate = _movieDate;
		this.count = this.movieDate.size();
		int middleLineCount;
		// Up to 16 entries always produce four rows starting at 0, 4, 8 and 12, blank where the
		// list is shorter. Above 16, 20 entries give 20/4-2 = 3 middle rows (4, 8, 12) and a
		// bottom row at 16; 18 entries give 18/4-1 = 3 middle rows and a bottom row at 18-2 = 16
		// holding two dates.
		if(this.count > 16) {
			int last = 0;
			if(this.count%this.numberPerLine == 0) {
				last = count/this.numberPerLine - 2;
				middleLineCount = last;
			} else {
				last = count/this.numberPerLine - 1;
				middleLineCount = last;
			}
			this.addView(this.currentLine(0, this.topBg));
			for(int i=1; i<=middleLineCount; i++) {
				this.addView(this.currentLine(this.numberPerLine*i, this.middleBg));
			}
			if(this.count%this.numberPerLine == 0) {
				this.addView(this.currentLine(count-this.numberPerLine, this.bottomBg));
			} else {
				this.addView(this.currentLine(count-count%this.numberPerLine, this.bottomBg));
			}
		} else {
			this.addView(this.currentLine(0, this.topBg));
			this.addView(this.currentLine(4, this.middleBg));
			this.addView(this.currentLine(8, this.middleBg));
			this.addView(this.currentLine(12, this.bottomBg));
		}
	}
	
	
	
	// =============================================================
	
	
	private LinearLayout currentLine(int location, int[] bg) {
		LinearLayout line = new LinearLayout(this.context);
		line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		for(int i=0; i<this.numberPerLine; i++) {
			TextView textView = new TextView(this.context);
			textView.setBackgroundResource(bg[i]);
			textView.setGravity(Gravity.CENTER);
			// The index advances only while it is inside the list, so cells after the end keep
			// their background and stay empty.
			if(location < count) {
				textView.setText(this.movieDate.get(location));
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(16f);
				location += 1;
			}
			line.addView(textView);
		}
		return line;
	}
	

}
