/*
 * Adapter that renders each string of a list as one HTML-formatted TextView row; the list is held
 * by reference, not copied, so rows follow the owner's edits.
 */
package com.zenrodor.app.discount.activity;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodor.R;

import java.util.List;

// adapter of discount store comments
class CommentListAdapter extends BaseAdapter {

	private List<String> list = null;
	private DiscountActivity activity = null;

	/**
	 * 每条评论一行。列表与 DiscountStoreInfo 共用，评论加入后由它调用 notifyDataSetChanged。
	 * 评论是 HTML 片段（"名称  日期<br>内容<br>"），也可能是提示文字。
	 */
	public CommentListAdapter(DiscountActivity act, List<String> data) {
		activity = act;
		list = data;
	}

	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return (list != null) ? list.size() : 0;
	}

	public Object getItem(int position) {
		return (list != null && position < list.size()) ? list.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only TextViews are ever created below, so a recycled view can be cast directly; a new
		// one gets the background, colour and pixel padding once.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(activity);
			tv.setBackgroundResource(R.drawable.dis_store_info_comment_bg);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(10, 5, 10, 5);
		}
		// Html.fromHtml turns the <br> tags into line breaks.
		tv.setText(Html.fromHtml(list.get(position)));
		return tv;
	}
}
