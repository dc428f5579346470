/*
 * Shows a three-reel fruit slot animation built from the fruit_machine layout. start schedules a
 * TimerTask every 75 ms on a daemon Timer thread. The task wraps the three counters to 1 past 7
 * and sends message 1, and the Handler then calls changePic on its looper thread to draw and
 * advance each reel. stop cancels the timer, drops queued ticks and shows the three given fruits.
 */
package com.zenrodor.app.communitygame.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zenrodor.R;

import java.util.Timer;
import java.util.TimerTask;

public class Fruit extends FrameLayout {

	ImageButton fruit1 = null;
	ImageButton fruit2 = null;
	ImageButton fruit3 = null;
	protected Timer timer = new Timer(true);
	/**
	 * This initial timer and task are never scheduled; only start creates the pair that runs.
	 */
	protected TimerTask task = new TimerTask() {
		public void run() {
			// wrap back to the first fruit image after the last one
			if (id1 > 7)
				id1 = 1;
			if (id2 > 7)
				id2 = 1;
			if (id3 > 7)
				id3 = 1;
			Message message = new Message();
			message.what = 1;
			handler2.sendMessage(message);
		}
	};

	protected Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				changePic();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The reels start at different offsets, so on the first tick they show fruit2, fruit4 and
	 * fruit6, not the same image.
	 */
	private int id1 = 2;
	private int id2 = 4;
	private int id3 = 6;

	public Fruit(Context context) {
		this(context, null);
	}

	public Fruit(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Fruit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initialization
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fruit_machine, this, true);
		fruit1 = (ImageButton) findViewById(R.id.fruit1);
		fruit2 = (ImageButton) findViewById(R.id.fruit2);
		fruit3 = (ImageButton) findViewById(R.id.fruit3);
		fruit1.setBackgroundResource(R.drawable.fruit1);
		fruit2.setBackgroundResource(R.drawable.fruit1);
		fruit3.setBackgroundResource(R.drawable.fruit1);
	}

	public void start() {

		// A cancelled Timer cannot be rescheduled, so each start builds a fresh Timer and task;
		// this allows starting again after stop.
		timer = new Timer(true);
		task = new TimerTask() {

			@Override
			public void run() {
				// wrap back to the first fruit image after the last one
				if (id1 > 7)
					id1 = 1;
				if (id2 > 7)
					id2 = 1;
				if (id3 > 7)
					id3 = 1;
				Message message = new Message();
				message.what = 1;
				handler2.sendMessage(message);
			}

		};
		handler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					changePic();
					break;
				}
				super.handleMessage(msg);
			}
		};
		timer.schedule(task, 0, 75);
	}

	private int matchDrawingId(int index) {
		int rtn;
		switch (index) {
		case 1:
			rtn = R.drawable.fruit1;
			break;
		case 2:
			rtn = R.drawable.fruit2;
			break;
		case 3:
			rtn = R.drawable.fruit3;
			break;
		case 4:
			rtn = R.drawable.fruit4;
			break;
		case 5:
			rtn = R.drawable.fruit5;
			break;
		case 6:
			rtn = R.drawable.fruit6;
			break;
		case 7:
			rtn = R.drawable.fruit7;
			break;
		default:
			// Out-of-range indexes wrap into 1..7: 8 maps to 2, 9 to 3, 0 to 1 and -8 to 2.
			rtn = matchDrawingId(Math.abs(index) % 7 + 1);
			break;
		}
		return rtn;
	}

	public void stop(int f1, int f2, int f3) {
		timer.cancel();
		// Removing queued tick messages keeps a late changePic from overwriting the final images
		// set below.
		handler2.removeMessages(1);
		fruit1.setBackgroundResource(matchDrawingId(f1));
		fruit2.setBackgroundResource(matchDrawingId(f2));
		fruit3.setBackgroundResource(matchDrawingId(f3));
	}

	private synchronized void changePic() {
		// The ids advance as fruit indexes mapped through matchDrawingId, which wraps any index;
		// the timer task resets each counter to 1 once it passes 7.
		fruit1.setBackgroundResource(matchDrawingId(id1++));
		fruit2.setBackgroundResource(matchDrawingId(id2++));
		fruit3.setBackgroundResource(matchDrawingId(id3++));
	}

}
