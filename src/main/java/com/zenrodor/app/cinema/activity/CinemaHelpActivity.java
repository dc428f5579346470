/*
 * Builds a static purchase-help screen: a title bar, a scrolling list of question-and-answer
 * cards, and a bottom strip with a decoration image and a five-icon menu bar. init reads the
 * "line" extra and fills helpMassages with four copies of one question/answer pair.
 * createContentView then stacks createTitle and createBody in a vertical layout. createBody turns
 * each pair into a card through createHelpItem, and createMenuBar uses line to choose the icons
 * and the highlighted slot. So line must be set before the menu bar is built.
 */
package com.zenrodor.app.cinema.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.cinema.conf.AppConf;
import com.zenrodor.app.cinema.view.BottomMenuBar;

import java.util.ArrayList;

public class CinemaHelpActivity extends BaseActivity {
	/**
	 * Extra from the launching intent, compared with AppConf.LINE_MOVIE to pick menu icons and
	 * focus; Bundle.getInt yields 0 when the key is absent.
	 */
	private int line;
	/**
	 * Each entry is a two-element array: index 0 is shown after the question label and index 1
	 * after the answer label. createHelpItem reads both indexes, so a shorter array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private ArrayList<String[]> helpMassages;

	@Override
	protected void init() {
		// getExtras returns null when the intent carries no extras, in which case the next line
		// throws NullPointerException.
		Bundle bundle = getIntent().getExtras();
		line = bundle.getInt("line");
		
		helpMassages = new ArrayList<String[]>();
		// Adds the same pair four times, so the list shows four identical cards.
		for(int i=0;i<4;i++){
			helpMassages.add(new String[]{
					"您所购买的影票为电子兑换券，有效期为购买之日起3个月。",
					"支付成功后，您填写的手机号码将收到示例商城 10650000000000000的短信电子兑换券。可持电子兑换券号码，到任何一家支持影院兑换电影票。如有疑问请拨打客服电话：400-1234-567。"
			});
		}
		
	}

	@Override
	protected View createContentView() {
		LinearLayout content = new LinearLayout(this);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		content.setBackgroundResource(R.drawable.zenrodor_v3_background);
		content.setOrientation(LinearLayout.VERTICAL);

		addViewWithMargin(content, createTitle(), 0, 0, 0, 0);
		addViewWithMargin(content, createBody(), 0, 0, 0, 0);

		return content;
	}

	private View createTitle() {
		TextView title = (TextView) LayoutInflater.from(CinemaHelpActivity.this)
				.inflate(R.layout.cinema_title_0, null);
		title.setText("购买帮助");
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return title;
	}

	private View createBody() {

		// A RelativeLayout lets the bottom strip be pinned to the lower edge while the scroll view
		// fills the rest; both are children of body, so the strip is drawn over the scroll view's
		// lower part.
		RelativeLayout body = new RelativeLayout(this);
		body.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addViewWithMargin(body, scrollView, 0, 0, 0, 0);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// 60 pixels of bottom padding leave blank space after the last card, so it can be scrolled
		// up from under the overlaid bottom strip.
		linearLayout.setPadding(0, 0, 0, 60);
		addViewWithMargin(scrollView, linearLayout, 0, 0, 0, 0);
		for(String[] helpMassage:helpMassages){
			addViewWithMargin(linearLayout, createHelpItem(helpMassage), 0, 0, 0, 8);
		}
		
		LinearLayout lineBottom = new LinearLayout(this);
		lineBottom.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Keeps the decoration and menu bar at the bottom of body however long the card list is.
		lineBottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		body.addView(lineBottom, lineBottomLp);
		
		ImageView page = new ImageView(this);
		page.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		page.setBackgroundResource(R.drawable.cinema_page_decoration);
		addViewWithMargin(lineBottom, page, 0, 0, 0, 0);

		addViewWithMargin(lineBottom, createMenuBar(), 0, 0, 0, 0);

		return body;

	}

	/**
	 * Items run home, two cinema entries, account, more (indexes 0 to 4). Example: with line equal
	 * to LINE_MOVIE, index 1 gets cinema_menu_1, index 2 gets cinema_menu_2_u and index 1 is
	 * focused. Any other value gives cinema_menu_1_u and cinema_menu_2 and focuses index 2.
	 */
	private View createMenuBar() {

		BottomMenuBar menu = new BottomMenuBar(this);
		menu
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		menu.setBackgroundResource(R.drawable.zenrodor_v3_menu_bg);

		ArrayList<Integer> itemsSrc = new ArrayList<Integer>();
		itemsSrc.add(R.drawable.zenrodor_v3_menu_home);
		if(line==AppConf.LINE_MOVIE){
			itemsSrc.add(R.drawable.cinema_menu_1);
			itemsSrc.add(R.drawable.cinema_menu_2_u);
			menu.setFocusItem(1, null, R.drawable.cinema_menu_item_bg_s);
		}else{
			itemsSrc.add(R.drawable.cinema_menu_1_u);
			itemsSrc.add(R.drawable.cinema_menu_2);
			menu.setFocusItem(2, null, R.drawable.cinema_menu_item_bg_s);
		}
		itemsSrc.add(R.drawable.zenrodor_v3_menu_account);
		itemsSrc.add(R.drawable.zenrodor_v3_menu_more);
		menu.setItemsSrc(itemsSrc);

		return menu;

	}
	
	/**
	 * Builds one card: a background drawable holding a question row and an answer row, each a
	 * label TextView followed by the message text at 13sp.
	 */
	private LinearLayout createHelpItem(String[] helpMassage){
		Drawable helpBg = getResources().getDrawable(R.drawable.cinema_help_bg);
		LinearLayout item = new LinearLayout(CinemaHelpActivity.this);
		// Card width comes from the background image's intrinsic width, so the image is not
		// stretched sideways; height wraps the text.
		item.setLayoutParams(new LinearLayout.LayoutParams(helpBg.getIntrinsicWidth(),LinearLayout.LayoutParams.WRAP_CONTENT));
		item.setBackgroundDrawable(helpBg);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setPadding(7, 7, 7, 7);
		
		LinearLayout lineQ = new LinearLayout(CinemaHelpActivity.this);
		lineQ.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		addViewWithMargin(item, lineQ, 0, 0, 0, 3);
		TextView q = new TextView(CinemaHelpActivity.this);
		q.setText("问：");
		q.setTextColor(getResources().getColor(R.color.gray_bold));
		q.setTextSize(13);
		addViewWithMargin(lineQ, q, 0, 0, 0, 0);
		q = new TextView(CinemaHelpActivity.this);
		q.setText(helpMassage[0]);
		q.setTextColor(getResources().getColor(R.color.gray_bold));
		q.setTextSize(13);
		addViewWithMargin(lineQ, q, 0, 0, 0, 0);
		item.setPadding(7, 7, 7, 7);
		
		// The answer row uses a fixed opaque ARGB colour for both label and text, while the
		// question row uses the gray_bold resource.
		LinearLayout lineA = new LinearLayout(CinemaHelpActivity.this);
		lineA.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		addViewWithMargin(item, lineA, 0, 0, 0, 3);
		TextView a = new TextView(CinemaHelpActivity.this);
		a.setText("答：");
		a.setTextColor(0xff794b17);
		a.setTextSize(13);
		addViewWithMargin(lineA, a, 0, 0, 0, 0);
		a = new TextView(CinemaHelpActivity.this);
		a.setText(helpMassage[1]);
		a.setTextColor(0xff794b17);
		a.setTextSize(13);
		addViewWithMargin(lineA, a, 0, 0, 0, 0);
		
		return item;
	}

}
