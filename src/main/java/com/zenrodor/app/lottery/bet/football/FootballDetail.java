/*
 * Shows the detail page for one fixture. It reads a title and four detail strings from the
 * launching Intent's extras and passes them to the title view and the info table, and the return
 * button closes the screen.
 */
package com.zenrodor.app.lottery.bet.football;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.app.lottery.common.FootballInfoTable;

/**
 * 足彩对阵详情
 * 
 */
public class FootballDetail extends BasicActivity {
	
	// 比赛信息
	TextView football_detail;
	/**
	 * Table widget that receives the four per-match detail strings.
	 */
	FootballInfoTable footballInfoTable;
	ImageButton rtn;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init() so the lookups in initVariable find these views.
		setContentView(R.layout.bet_football_detail);
		init();
	}
	
	@Override
	protected void initVariable() {
		football_detail = (TextView) findViewById(R.id.football_detail_title);
		footballInfoTable = (FootballInfoTable) findViewById(R.id.football_detail_table);
		rtn = (ImageButton) findViewById(R.id.football_detail_rtn_btn);
	}
	
	
	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}
	
	@Override
	protected void initContent() {
		
		//比赛对阵
		String againstTeam = getIntent().getStringExtra("title");
		String average = getIntent().getStringExtra("average");
		String outcome_relationship = getIntent().getStringExtra("outcome_relationship");
		String master_record = getIntent().getStringExtra("master_record");
		String away_record = getIntent().getStringExtra("away_record");
		
		football_detail.setText(againstTeam);
		footballInfoTable.setAverage(average);
		footballInfoTable.setOutcome_relationship(outcome_relationship);
		footballInfoTable.setMaster_record(master_record);
		footballInfoTable.setAway_record(away_record);
	}
	
	@Override
	protected void initMenu(){
		//返回按钮
		rtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closes this activity.
				finish();
			}
		});
	}
}
