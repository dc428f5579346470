/*
 * A compound view for one match row: it inflates its layout, then wires a team label, three toggle
 * image buttons for the outcomes 3, 1 and 0, and an analysis button. Each toggle click flips its
 * flag, swaps between the plain drawable and the one with an "s" suffix, and then notifies the
 * listener with this view, so the listener can read getCheckedValue or getCheckedNumbers. The four
 * string fields are only stored through their setters and forwarded as extras when the analysis
 * button opens FootballDetail. refresh and clearAll reset all three toggles without notifying the
 * listener.
 */
package com.zenrodor.app.lottery.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.football.FootballDetail;

public class FootballAgainst extends FrameLayout{

	private final TextView againstTeam;
	
	/**
	 * The checked state of these buttons lives in the booleans below, not in the buttons, so each
	 * image change must go with the matching flag change.
	 */
	private final ImageButton three;
	private final ImageButton one;
	private final ImageButton zero;
	private final ImageButton analysis;
	
	/**
	 * These start as empty strings, not null, so the analysis button sends empty extras when no
	 * setter has been called.
	 */
	private String average = "";
	private String outcome_relationship = "";
	private String master_record = "";
	private String away_record = "";
	
	/**
	 * A value of false means unchecked. Clicks flip these flags, and refresh and clearAll set them
	 * back to false.
	 */
	private boolean threeStatus = false;
	private boolean oneStatus = false;
	private boolean zeroStatus = false;
	
	private int currentValue = -1;
	
	private OnButtonCheckChangedListener mOnButtonCheckChangedListener;

	
	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getOutcome_relationship() {
		return outcome_relationship;
	}

	public void setOutcome_relationship(String outcomeRelationship) {
		outcome_relationship = outcomeRelationship;
	}

	public String getMaster_record() {
		return master_record;
	}

	public void setMaster_record(String masterRecord) {
		master_record = masterRecord;
	}

	public String getAway_record() {
		return away_record;
	}

	public void setAway_record(String awayRecord) {
		away_record = awayRecord;
	}

	public void setOnButtonCheckChangedListener(
			OnButtonCheckChangedListener mOnButtonCheckChangedListener) {
		this.mOnButtonCheckChangedListener = mOnButtonCheckChangedListener;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	
	/**
	 * Puts the unselected images back and clears the flags, with the same effect as clearAll. The
	 * listener is not called.
	 */
	public void refresh(){
		three.setImageResource(R.drawable.football3);
		one.setImageResource(R.drawable.football1);
		zero.setImageResource(R.drawable.football0);
		threeStatus = false;
		oneStatus = false;
		zeroStatus = false;
	}
	
	/**
	 * Called after every toggle click with the view whose flag has already flipped, so the getters
	 * return the new state.
	 */
	public interface OnButtonCheckChangedListener{
		public void onButtonCheckChanged(FootballAgainst v);
	}
	
	
	
	/**
	 * Passes null attrs on to the three-argument constructor, which then leaves the team name
	 * empty.
	 */
	public FootballAgainst(Context context) {
		this(context,null);
	}

	
	public FootballAgainst(Context context,AttributeSet attrs) {
		this(context, attrs,0);
	}

	public FootballAgainst(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  

		LayoutInflater mInflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // attachToRoot is true, so the inflated children become children of this view. This has to
	    // happen before the findViewById calls below, or they would find nothing.
	    mInflater.inflate(R.layout.football_against, this, true);  
  	      
	    againstTeam = (TextView)findViewById(R.id.football_team);
	    three = (ImageButton)findViewById(R.id.football3);
	    one = (ImageButton)findViewById(R.id.football1);
	    zero = (ImageButton)findViewById(R.id.football0);
	    analysis = (ImageButton)findViewById(R.id.analysis);
	    
	    // When attrs are given, the label starts from android:text in the layout XML, and
	    // setAgainstInfo can replace it later.
	    if (attrs != null) {
	    	// android:text is read straight from the framework namespace because this view
	    	// declares no attributes of its own.
	    	String name = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
	    	"text");
	    	againstTeam.setText(name);
	    }
	    
	   
	    
	    three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new image is chosen from the old flag: when unchecked it switches to
				// football3s, and when checked it switches back to football3. The flag flips only
				// after the image is set.
				if(threeStatus)
					three.setImageResource(R.drawable.football3);
				else 
					three.setImageResource(R.drawable.football3s);
				
				threeStatus = !threeStatus;

				// The listener is optional. When it is null, a click only toggles the button.
				if (mOnButtonCheckChangedListener != null) {
					mOnButtonCheckChangedListener.onButtonCheckChanged(FootballAgainst.this);
				}			}
		});
	    
	    
	    one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(oneStatus)
					one.setImageResource(R.drawable.football1);
				else 
					one.setImageResource(R.drawable.football1s);
				
				oneStatus = !oneStatus;

				if (mOnButtonCheckChangedListener != null) {
					mOnButtonCheckChangedListener.onButtonCheckChanged(FootballAgainst.this);
				}			
			}
		});
	    
	    
	    zero.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(zeroStatus)
					zero.setImageResource(R.drawable.football0);
				else 
					zero.setImageResource(R.drawable.football0s);
				
				zeroStatus = !zeroStatus;

				if (mOnButtonCheckChangedListener != null) {
					mOnButtonCheckChangedListener.onButtonCheckChanged(FootballAgainst.this);
				}
			}
		});
	    
	    
	    analysis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras hold the values present at click time, under fixed keys. The title is
				// the label text, which may come from android:text or from setAgainstInfo.
				Intent in = new Intent(FootballAgainst.this.getContext(), FootballDetail.class);
				
				in.putExtra("title", againstTeam.getText());
				in.putExtra("average", average);
				in.putExtra("outcome_relationship", outcome_relationship);
				in.putExtra("master_record", master_record);
				in.putExtra("away_record", away_record);
				FootballAgainst.this.getContext().startActivity(in);
			}
		});
	
	}		
	
	/**
	 * True when at least one of the three outcomes is checked.
	 */
	public boolean getCheckedStatus(){
		return threeStatus || oneStatus || zeroStatus ;
	}
	
	
	
	/**
	 * Counts the checked outcomes, from 0 to 3. For example, with 3 and 0 checked the result is 2.
	 */
	public int getCheckedNumbers(){
		int i = 0;
		if(threeStatus)
			i++;
		if(oneStatus)
			i++;
		if(zeroStatus)
			i++;
		
		return i;
	}
	
	/**
	 * Digits always come out in the order 3, 1, 0, whatever the click order was. Clicking 0 and
	 * then 3 gives "30", and nothing checked gives "".
	 */
	public String getCheckedValue(){
		StringBuffer sb = new StringBuffer("");
		if(threeStatus || oneStatus || zeroStatus){
			if(threeStatus){
				sb.append("3");
			}
			if(oneStatus){
				sb.append("1");
			}
			if(zeroStatus){
				sb.append("0");
			}
		}
			
		return sb.toString();
	}
	
	public void clearAll(){
		threeStatus = false;
		three.setImageResource(R.drawable.football3);
		oneStatus = false;
		one.setImageResource(R.drawable.football1);
		zeroStatus = false;
		zero.setImageResource(R.drawable.football0);
	}
	
	/**
	 * Replaces any text that was set from android:text.
	 */
	public void setAgainstInfo(String againstInfo){
		this.againstTeam.setText(againstInfo);
	}
}
