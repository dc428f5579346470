/*
 * Builds a screen of up to twenty partner image buttons, up to twenty site image buttons and four
 * shortcut buttons, and wires each button to a destination. Partner entries come from a serialized
 * list under the "PartnerList" key of the inherited bundle. Site entries come from the init entity
 * fetched once when the activity object is constructed. In initContent, each list's size picks a
 * switch case that shows slots 1 to N and loads an image into each. Slot N always pairs with list
 * index N-1, and the click listeners use the same pairing to open that entry's link through
 * ACTION_VIEW, while the shortcuts open PartnerDetail with a fixed index. Each interaction appends
 * a comma-separated code to the inherited tracert buffer, and the link listeners share the
 * inherited sb, tmp and in fields.
 */
package com.zenrodor.app.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.HomeInitEntity;
import com.zenrodor.model.xmlparse.PartnerListEntity;
import com.zenrodor.model.xmlparse.itom.PartnerEntity;
import com.zenrodor.model.xmlparse.itom.SiteInfo;
import com.zenrodor.util.ImageLoader;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

/**
 * 合作伙伴的界面
 */
public class PartnerIndex extends BasicActivity {

	/**
	 * Each shortcut starts PartnerDetail with a fixed "index" extra: mobile 0, cinema 1, gamecard
	 * 2, lottery 3.
	 */
	ImageButton livehelp_mobile, livehelp_cinema, livehelp_gamecard,
			livehelp_lottery;// 快捷方式的按钮

	/**
	 * Button partnerN shows the image of partner list entry N-1 and, when clicked, opens that
	 * entry's webview link, so the number in the name is always one more than the list index.
	 */
	private ImageButton partner1, partner2, partner3, partner4, partner5,
			partner6, partner7, partner8, partner9, partner10, partner11,
			partner12, partner13, partner14, partner15, partner16, partner17,
			partner18, partner19, partner20;// 合作伙伴的按钮

	/**
	 * Button coolsiteN pairs with site entry N-1 in the same way. It uses the site's name value as
	 * its image source and the site's url value as its click target.
	 */
	private ImageButton coolsite1, coolsite2, coolsite3, coolsite4, coolsite5,
			coolsite6, coolsite7, coolsite8, coolsite9, coolsite10,
			coolsite11, coolsite12, coolsite13, coolsite14, coolsite15,
			coolsite16, coolsite17, coolsite18, coolsite19, coolsite20;// 精彩网站的按钮

	/**
	 * This is set by a field initializer, so it is read once when the activity object is
	 * constructed, before onCreate runs. The site grid and every site click listener read this
	 * same reference.
	 */
	HomeInitEntity initEntity = UtilsEdsh.getInitEntity();// 网站信息

	ImageButton menuBtn;// 菜单的按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires an activity's onCreate to call through to super, and omitting the call
		// throws at runtime.
		super.onCreate(savedInstanceState);
		// Adds this screen's code to the comma-separated trail. Later clicks append codes with the
		// same HM05P01 prefix, so the trail reads as the screen followed by its actions.
		tracert.append(",").append("HM05P01");
		// The layout must be set before any findViewById call, such as those in initVariable,
		// because lookups made earlier return null.
		setContentView(R.layout.zenrodor_v3_partner_index);

		// init() is inherited and runs only after the layout above is in place.
		init();
	}

	/**
	 * Binds every button field to its view in the inflated layout. Nothing here sets visibility or
	 * listeners; initContent does that.
	 */
	@Override
	protected void initVariable() {
		// homeMenu, serviceMenu, accountMenu, rechargeMenu and moreMenu are not declared in this
		// class, so these five lines fill inherited fields.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		livehelp_mobile = (ImageButton) findViewById(R.id.livehelp_mobile);
		livehelp_cinema = (ImageButton) findViewById(R.id.livehelp_cinema);
		livehelp_gamecard = (ImageButton) findViewById(R.id.livehelp_gamecard);
		livehelp_lottery = (ImageButton) findViewById(R.id.livehelp_lottery);
		// Each partner id is zero-padded to two digits below 10, so partner3 binds to
		// R.id.partner03 while partner10 binds to R.id.partner10.
		partner1 = (ImageButton) findViewById(R.id.partner01);
		partner2 = (ImageButton) findViewById(R.id.partner02);
		partner3 = (ImageButton) findViewById(R.id.partner03); // 3
		partner4 = (ImageButton) findViewById(R.id.partner04); // 4
		partner5 = (ImageButton) findViewById(R.id.partner05); // 5
		partner6 = (ImageButton) findViewById(R.id.partner06); // 6
		partner7 = (ImageButton) findViewById(R.id.partner07); // 7
		partner8 = (ImageButton) findViewById(R.id.partner08); // 8
		partner9 = (ImageButton) findViewById(R.id.partner09); // 9
		partner10 = (ImageButton) findViewById(R.id.partner10); // 10
		partner11 = (ImageButton) findViewById(R.id.partner11); // 11
		partner12 = (ImageButton) findViewById(R.id.partner12); // 12
		partner13 = (ImageButton) findViewById(R.id.partner13); // 13
		partner14 = (ImageButton) findViewById(R.id.partner14); // 14
		partner15 = (ImageButton) findViewById(R.id.partner15); // 15
		partner16 = (ImageButton) findViewById(R.id.partner16); // 16
		partner17 = (ImageButton) findViewById(R.id.partner17); // 17
		partner18 = (ImageButton) findViewById(R.id.partner18); // 18
		partner19 = (ImageButton) findViewById(R.id.partner19); // 19
		partner20 = (ImageButton) findViewById(R.id.partner20); // 20
		// The coolsite ids follow the same padding rule: coolsite9 binds to R.id.coolsite09 and
		// coolsite10 binds to R.id.coolsite10.
		coolsite1 = (ImageButton) findViewById(R.id.coolsite01);
		coolsite2 = (ImageButton) findViewById(R.id.coolsite02);
		coolsite3 = (ImageButton) findViewById(R.id.coolsite03); // 3
		coolsite4 = (ImageButton) findViewById(R.id.coolsite04); // 4
		coolsite5 = (ImageButton) findViewById(R.id.coolsite05); // 5
		coolsite6 = (ImageButton) findViewById(R.id.coolsite06); // 6
		coolsite7 = (ImageButton) findViewById(R.id.coolsite07); // 7
		coolsite8 = (ImageButton) findViewById(R.id.coolsite08); // 8
		coolsite9 = (ImageButton) findViewById(R.id.coolsite09); // 9
		coolsite10 = (ImageButton) findViewById(R.id.coolsite10); // 10
		coolsite11 = (ImageButton) findViewById(R.id.coolsite11); // 11
		coolsite12 = (ImageButton) findViewById(R.id.coolsite12); // 12
		coolsite13 = (ImageButton) findViewById(R.id.coolsite13); // 13
		coolsite14 = (ImageButton) findViewById(R.id.coolsite14); // 14
		coolsite15 = (ImageButton) findViewById(R.id.coolsite15); // 15
		coolsite16 = (ImageButton) findViewById(R.id.coolsite16); // 16
		coolsite17 = (ImageButton) findViewById(R.id.coolsite17); // 17
		coolsite18 = (ImageButton) findViewById(R.id.coolsite18); // 18
		coolsite19 = (ImageButton) findViewById(R.id.coolsite19); // 19
		coolsite20 = (ImageButton) findViewById(R.id.coolsite20); // 20
	}

	/**
	 * Returns this activity itself as the Activity that the base class asks for through this hook.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * Returns this activity as the Context. The shortcut listeners use it to build their explicit
	 * PartnerDetail intents.
	 */
	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Fills both grids from data and then attaches listeners to all forty-four buttons. Listeners
	 * are attached to every slot, however many slots were made visible. Each listener looks up its
	 * entry at click time, through the final partnerlist local or the initEntity field, rather
	 * than from values copied while filling.
	 */
	@Override
	protected void initContent() {
		// bundle中取的合作伙伴的信息
		final PartnerListEntity partnerlist = (PartnerListEntity) bundle
				.getSerializable("PartnerList");

		// The three conditions short-circuit in order, so the list is sized only after it is known
		// to be non-null. A missing bundle entry or an empty list skips the whole switch and
		// leaves every partner button as the layout defines it.
		if (partnerlist != null && partnerlist.getPartnerlist() != null
				&& partnerlist.getPartnerlist().size() > 0) {
			// Debug output of the entity's whole string form.
			Utils.println("partnerlist=" + partnerlist);
			// Only the size is used here. For a list of 25 entries this is 25, which Math.min
			// below turns into 20.
			int partnercounts = partnerlist.getPartnerlist().size();
			// There is no break anywhere in this switch, so execution enters at the case equal to
			// the list size, capped at 20, and falls through every lower case. Slot N is always filled from list
			// index N-1. For example, a size of 3 enters at case 3 and fills partner3 from get(2),
			// then partner2 from get(1), then partner1 from get(0).
			switch (Math.min(partnercounts, 20)) {
			// 20 is the highest case. A list with more than 20 entries enters here, so only the
			// first twenty are made visible and loaded.
			case 20:
				partner20.setVisibility(View.VISIBLE);
				// get(19) is in range only because reaching case 20 means the size is at least 20.
				// Each lower case likewise relies on the size being at least its own label.
				ImageLoader.download(partnerlist.getPartnerlist().get(19)
						.getImg(), partner20);
			case 19:
				partner19.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(18)
						.getImg(), partner19);
			case 18:
				partner18.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(17)
						.getImg(), partner18);
			case 17:
				partner17.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(16)
						.getImg(), partner17);
			case 16:
				partner16.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(15)
						.getImg(), partner16);
			case 15:
				partner15.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(14)
						.getImg(), partner15);
			case 14:
				partner14.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(13)
						.getImg(), partner14);
			case 13:
				partner13.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(12)
						.getImg(), partner13);
			case 12:
				partner12.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(11)
						.getImg(), partner12);
			case 11:
				partner11.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(10)
						.getImg(), partner11);
			case 10:
				partner10.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(9)
						.getImg(), partner10);
			case 9:
				partner9.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(8)
						.getImg(), partner9);
			case 8:
				partner8.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(7)
						.getImg(), partner8);
			case 7:
				partner7.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(6)
						.getImg(), partner7);
			case 6:
				partner6.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(5)
						.getImg(), partner6);
			case 5:
				partner5.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(4)
						.getImg(), partner5);
			case 4:
				partner4.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(3)
						.getImg(), partner4);
			case 3:
				partner3.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(2)
						.getImg(), partner3);
			case 2:
				partner2.setVisibility(View.VISIBLE);
				ImageLoader.download(partnerlist.getPartnerlist().get(1)
						.getImg(), partner2);
			case 1:
				partner1.setVisibility(View.VISIBLE);
				// Logs only the first entry's image source, so one debug line is printed however
				// many partners there are.
				Utils.println("partnerlist.getPartnerlist().get(0).getImg()="+partnerlist.getPartnerlist().get(0).getImg());
				// case 1 is the last label, so control leaves the switch after this download. A
				// size of 0 never reaches the switch because the guard requires at least one
				// entry.
				ImageLoader.download(partnerlist.getPartnerlist().get(0)
						.getImg(), partner1);
			}
		}

		// Both initEntity and its site list must be present, and the list must hold at least one
		// site; otherwise no site slot is touched here.
		if (initEntity != null
				&& initEntity.getSiteInfo().getSite() != null
				&& initEntity.getSiteInfo().getSite().size() > 0) {
			// A list of 7 sites gives 7, which enters case 7 and fills coolsite7 down to
			// coolsite1.
			int coolsitecounts = initEntity.getSiteInfo().getSite().size();
			// This uses the same fall-through scheme as the partner grid. A count of N fills
			// coolsiteN down to coolsite1 from site indexes N-1 down to 0. More than 20 sites
			// enters at case 20 and shows the first twenty.
			switch (Math.min(coolsitecounts, 20)) {
			case 20:
				coolsite20.setVisibility(View.VISIBLE);
				// Site slots pass each site's getName() value to ImageLoader.download, where
				// partner slots pass getImg(). The same call puts the loaded result into the given
				// button.
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(19).getName(), coolsite20);
			case 19:
				coolsite19.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(18).getName(), coolsite19);
			case 18:
				coolsite18.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(17).getName(), coolsite18);
			case 17:
				coolsite17.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(16).getName(), coolsite17);
			case 16:
				coolsite16.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(15).getName(), coolsite16);
			case 15:
				coolsite15.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(14).getName(), coolsite15);
			case 14:
				coolsite14.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(13).getName(), coolsite14);
			case 13:
				coolsite13.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(12).getName(), coolsite13);
			case 12:
				coolsite12.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(11).getName(), coolsite12);
			case 11:
				coolsite11.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(10).getName(), coolsite11);
			case 10:
				coolsite10.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite()
						.get(9).getName(), coolsite10);
			case 9:
				coolsite9.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(8)
						.getName(), coolsite9);
			case 8:
				coolsite8.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(7)
						.getName(), coolsite8);
			case 7:
				coolsite7.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(6)
						.getName(), coolsite7);
			case 6:
				coolsite6.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(5)
						.getName(), coolsite6);
			case 5:
				coolsite5.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(4)
						.getName(), coolsite5);
			case 4:
				coolsite4.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(3)
						.getName(), coolsite4);
			case 3:
				coolsite3.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(2)
						.getName(), coolsite3);
			case 2:
				coolsite2.setVisibility(View.VISIBLE);
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(1)
						.getName(), coolsite2);
			case 1:
				coolsite1.setVisibility(View.VISIBLE);
				// As with the partners, case 1 is the final label, so the fall-through ends after
				// slot 1.
				ImageLoader.download(initEntity.getSiteInfo().getSite().get(0)
						.getName(), coolsite1);
			}
		}

		// The four shortcut listeners differ only in trace code and index extra: suffixes -01 to
		// -04 pair with indexes 0 to 3.
		livehelp_mobile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-01");
				// An explicit intent naming PartnerDetail, so Android starts that activity
				// directly instead of resolving it by action.
				Intent in = new Intent(getContext(), PartnerDetail.class);

				// This local Bundle shadows the inherited bundle field inside the listener, so the
				// extras that initContent read are left untouched.
				Bundle bundle = new Bundle();
				// PartnerDetail receives 0 for the mobile shortcut.
				bundle.putInt("index", 0);

				in.putExtras(bundle);

				startActivity(in);
			}
		});
		livehelp_cinema.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-02");
				// 电影订票,跳转
				Intent in = new Intent(getContext(), PartnerDetail.class);

				Bundle bundle = new Bundle();
				// Index 1 for the cinema shortcut.
				bundle.putInt("index", 1);

				in.putExtras(bundle);

				startActivity(in);
			}
		});
		livehelp_gamecard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-03");
				Intent in = new Intent(getContext(), PartnerDetail.class);

				Bundle bundle = new Bundle();
				// Index 2 for the game card shortcut.
				bundle.putInt("index", 2);

				in.putExtras(bundle);

				startActivity(in);
			}
		});
		livehelp_lottery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-04");
				// 彩票,跳转
				Intent in = new Intent(getContext(), PartnerDetail.class);

				Bundle bundle = new Bundle();
				// Index 3 for the lottery shortcut.
				bundle.putInt("index", 3);

				in.putExtras(bundle);

				startActivity(in);
			}
		});

		// All twenty partner listeners append the same -05 code, so the trail records that a
		// partner link was opened but not which slot.
		partner1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				// Creates a fresh buffer on each click because sb is an inherited field shared by
				// every listener here. Reusing it would append this link to the previous one.
				sb = new StringBuffer();
				// get(0) matches partner1, the slot the switch filled from index 0.
				tmp = partnerlist.getPartnerlist().get(0).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				// The built string is wrapped into a Uri as it stands; Uri.parse does not check
				// it.
				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				// ACTION_VIEW with an http or https Uri lets Android pick an installed app that
				// can display it. If no app matches, startActivity throws
				// ActivityNotFoundException.
				startActivity(in);
			}
		});
		partner2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(1) pairs with partner2, matching the case 2 download.
				tmp = partnerlist.getPartnerlist().get(1).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(2) pairs with partner3.
				tmp = partnerlist.getPartnerlist().get(2).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(3) pairs with partner4.
				tmp = partnerlist.getPartnerlist().get(3).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(4) pairs with partner5.
				tmp = partnerlist.getPartnerlist().get(4).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(5) pairs with partner6.
				tmp = partnerlist.getPartnerlist().get(5).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(6) pairs with partner7.
				tmp = partnerlist.getPartnerlist().get(6).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(7) pairs with partner8.
				tmp = partnerlist.getPartnerlist().get(7).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(8) pairs with partner9.
				tmp = partnerlist.getPartnerlist().get(8).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(9) pairs with partner10, the first two-digit slot.
				tmp = partnerlist.getPartnerlist().get(9).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(10) pairs with partner11.
				tmp = partnerlist.getPartnerlist().get(10).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(11) pairs with partner12.
				tmp = partnerlist.getPartnerlist().get(11).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(12) pairs with partner13.
				tmp = partnerlist.getPartnerlist().get(12).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(13) pairs with partner14.
				tmp = partnerlist.getPartnerlist().get(13).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(14) pairs with partner15.
				tmp = partnerlist.getPartnerlist().get(14).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(15) pairs with partner16.
				tmp = partnerlist.getPartnerlist().get(15).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(16) pairs with partner17.
				tmp = partnerlist.getPartnerlist().get(16).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(17) pairs with partner18.
				tmp = partnerlist.getPartnerlist().get(17).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(18) pairs with partner19.
				tmp = partnerlist.getPartnerlist().get(18).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		partner20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-05");
				sb = new StringBuffer();
				// get(19) pairs with partner20, the last slot, which case 20 fills for lists of
				// twenty or more.
				tmp = partnerlist.getPartnerlist().get(19).getWebview();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		// Site listeners follow the partner pattern, but they read getUrl() from initEntity's site
		// list and append the -06 code. That code is the same for all twenty sites.
		coolsite1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				// A new buffer for the same reason as in the partner listeners: sb is shared, and
				// each click must start from empty.
				sb = new StringBuffer();
				// get(0) pairs with coolsite1. The site list is reached through initEntity again
				// on every click.
				tmp = initEntity.getSiteInfo().getSite().get(0).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(1) pairs with coolsite2.
				tmp = initEntity.getSiteInfo().getSite().get(1).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(2) pairs with coolsite3.
				tmp = initEntity.getSiteInfo().getSite().get(2).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(3) pairs with coolsite4.
				tmp = initEntity.getSiteInfo().getSite().get(3).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(4) pairs with coolsite5.
				tmp = initEntity.getSiteInfo().getSite().get(4).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(5) pairs with coolsite6.
				tmp = initEntity.getSiteInfo().getSite().get(5).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(6) pairs with coolsite7.
				tmp = initEntity.getSiteInfo().getSite().get(6).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(7) pairs with coolsite8.
				tmp = initEntity.getSiteInfo().getSite().get(7).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(8) pairs with coolsite9.
				tmp = initEntity.getSiteInfo().getSite().get(8).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(9) pairs with coolsite10.
				tmp = initEntity.getSiteInfo().getSite().get(9).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(10) pairs with coolsite11.
				tmp = initEntity.getSiteInfo().getSite().get(10).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(11) pairs with coolsite12.
				tmp = initEntity.getSiteInfo().getSite().get(11).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(12) pairs with coolsite13.
				tmp = initEntity.getSiteInfo().getSite().get(12).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(13) pairs with coolsite14.
				tmp = initEntity.getSiteInfo().getSite().get(13).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(14) pairs with coolsite15.
				tmp = initEntity.getSiteInfo().getSite().get(14).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(15) pairs with coolsite16.
				tmp = initEntity.getSiteInfo().getSite().get(15).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(16) pairs with coolsite17.
				tmp = initEntity.getSiteInfo().getSite().get(16).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(17) pairs with coolsite18.
				tmp = initEntity.getSiteInfo().getSite().get(17).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(18) pairs with coolsite19.
				tmp = initEntity.getSiteInfo().getSite().get(18).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(in);
			}
		});

		coolsite20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tracert.append(",").append("HM05P01-06");
				sb = new StringBuffer();
				// get(19) pairs with coolsite20, the last site slot, which case 20 fills for lists
				// of twenty or more.
				tmp = initEntity.getSiteInfo().getSite().get(19).getUrl();

				if (tmp != null && tmp.indexOf("http://") < 0
						&& tmp.indexOf("https://") < 0)
					sb.append("http://");
				sb.append(tmp);

				Uri uri = Uri.parse(sb.toString());

				// 添加intent的行为
				in = new Intent(Intent.ACTION_VIEW, uri);

				// The site link opens through the same ACTION_VIEW path as the partner links, and
				// the inherited in field is overwritten on each click.
				startActivity(in);
			}
		});
	}
}
