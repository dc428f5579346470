/*
 * Binds the rows of the delete screen. Each row shows a time and a title from lists shared with
 * the activity, plus a checkbox backed by checkedStates. The activity also reads and writes
 * checkedStates directly, so the array's length must match the lists whenever the data changes.
 */
package com.zenrodor.app.usercenter.letterinsite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.model.xmlparse.StationLetter;

import java.util.List;

public class DeleAdapter extends BaseAdapter {
	public Context myContext;
	/**
	 * One flag per row; it is package-visible so ActivityDeleteList can select all rows and reset
	 * the array after deletions.
	 */
	boolean[] checkedStates = null;
	private List<String> timelist = null;
	private List<String> titlelist = null;
	protected StationLetter stationLetter = null;

	public DeleAdapter(Context context, List<String> timelist,List<String> titlelist, Object object) {
		this.myContext = context;
		this.timelist = timelist;
		this.titlelist = titlelist;
		this.stationLetter = (StationLetter) object;
		this.checkedStates = new boolean[this.timelist.size()];
	}

	/**
	 * The row count follows timelist, which the activity trims in place.
	 */
	public int getCount() {
		return timelist.size();
	}

	public Object getItem(int position) {
		return stationLetter.getLetter().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is ignored, so no listener from an
	 * earlier position carries over. The checkbox state is set before the listener is attached, so
	 * setting it does not write back.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(myContext,R.xml.zenrodor_v3_usercenter_letterinsite_delete_listitem, null);
		TextView tv01 = (TextView) convertView.findViewById(R.id.time);
		tv01.setText(timelist.get(position));
		TextView tv02 = (TextView) convertView.findViewById(R.id.title);
		tv02.setText(titlelist.get(position));
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);
		if (checkedStates[position]) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}
		// Each toggle writes to this row's slot, so the selection survives when the row is
		// redrawn.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					DeleAdapter.this.checkedStates[position] = true;
				} else {
					DeleAdapter.this.checkedStates[position] = false;
				}
			}
		});
		return convertView;
	}
}
