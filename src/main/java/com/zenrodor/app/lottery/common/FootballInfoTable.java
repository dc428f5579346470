/*
 * A compound view that shows four win/draw/lose triples (average, outcome relationship, home
 * record, away record) in twelve TextViews. The constructor inflates the layout and looks up every
 * TextView once. Each setter splits one comma-separated string and fills its three cells in the
 * order win, draw, lose.
 */
package com.zenrodor.app.lottery.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrodor.R;

public class FootballInfoTable extends FrameLayout {

	private final TextView average_win;
	private final TextView average_draw;
	private final TextView average_lose;
	
	private final TextView outcome_relationship_win;
	private final TextView outcome_relationship_draw;
	private final TextView outcome_relationship_lose;
	
	private final TextView master_record_win;
	private final TextView master_record_draw;
	private final TextView master_record_lose;
	
	private final TextView away_record_win;
	private final TextView away_record_draw;
	private final TextView away_record_lose;
	
	public FootballInfoTable(Context context) {
		this(context,null);
	}

	
	public FootballInfoTable(Context context,AttributeSet attrs) {
		this(context, attrs,0);
	}

	public FootballInfoTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true must come before the lookups below, because they search
		// this view's children.
		mInflater.inflate(R.layout.football_against_detail, this, true);  
		
		average_win = (TextView)findViewById(R.id.average_win);
		average_draw = (TextView)findViewById(R.id.average_draw);
		average_lose = (TextView)findViewById(R.id.average_lose);
		
		outcome_relationship_win = (TextView)findViewById(R.id.outcome_relationship_win);
		outcome_relationship_draw = (TextView)findViewById(R.id.outcome_relationship_draw);
		outcome_relationship_lose = (TextView)findViewById(R.id.outcome_relationship_lose);
		
		master_record_win = (TextView)findViewById(R.id.master_record_win);
		master_record_draw = (TextView)findViewById(R.id.master_record_draw);
		master_record_lose = (TextView)findViewById(R.id.master_record_lose);
		
		away_record_win = (TextView)findViewById(R.id.away_record_win);
		away_record_draw = (TextView)findViewById(R.id.away_record_draw);
		away_record_lose = (TextView)findViewById(R.id.away_record_lose);
	}


	/**
	 * Expects "win,draw,lose". For example, "2.10,3.20,3.50" fills the cells with 2.10, 3.20 and
	 * 3.50. Parts after the third are ignored. With fewer than three parts, an
	 * ArrayIndexOutOfBoundsException is thrown. A trailing empty part is dropped by split, so
	 * "1,2," gives only two parts and also throws.
	 */
	public void setAverage(String average) {
		
		String[] tmp = average.split(",");
		
		average_win.setText(tmp[0]);
		average_draw.setText(tmp[1]);
		average_lose.setText(tmp[2]);
		
	}


	/**
	 * Uses the same three-part comma format as setAverage.
	 */
	public void setOutcome_relationship(String outcomeRelationship) {
		
		String[] tmp = outcomeRelationship.split(",");
		
		outcome_relationship_win.setText(tmp[0]);
		outcome_relationship_draw.setText(tmp[1]);
		outcome_relationship_lose.setText(tmp[2]);
		
	}


	/**
	 * Uses the same three-part comma format as setAverage.
	 */
	public void setMaster_record(String masterRecord) {
		
		String[] tmp = masterRecord.split(",");
		
		master_record_win.setText(tmp[0]);
		master_record_draw.setText(tmp[1]);
		master_record_lose.setText(tmp[2]);
		
	}


	/**
	 * Uses the same three-part comma format as setAverage.
	 */
	public void setAway_record(String awayRecord) {
		
		String[] tmp = awayRecord.split(",");
		
		away_record_win.setText(tmp[0]);
		away_record_draw.setText(tmp[1]);
		away_record_lose.setText(tmp[2]);
		
	}
	
	
}
