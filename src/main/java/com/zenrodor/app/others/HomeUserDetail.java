/*
 * Shows the signed-in user's account summary screen. onCreate sets a full-window style and the
 * layout, then calls the inherited init(); the overrides below supply the view binding and the
 * content. initVariable binds the views, including the inherited menu buttons, and picks a photo
 * background from the current month. initContent fills the user fields from Utils.getUserEntity()
 * only when Utils.isLogin() is true, and wires the close button to finish the activity.
 */
package com.zenrodor.app.others;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.basic.UIStyle;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

public class HomeUserDetail extends BasicActivity {

	TextView balance;
	TextView username;
	TextView point;
	TextView dikouquan;
	ImageView photo;

	// 关闭按钮
	ImageButton close_btn;
	ImageButton menuBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIStyle.setFullWindowStyle(this);
		// The layout is set before init(), since the findViewById calls in initVariable return
		// null until this layout is inflated.
		setContentView(R.layout.zenrodor_v3_account_detail);
		init();
	}

	@Override
	protected void initVariable() {
		// homeMenu and the other menu fields are inherited from BasicActivity and are bound here
		// from this screen's layout.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);

		username = (TextView)findViewById(R.id.v2_username);
		balance = (TextView)findViewById(R.id.v2_balance);
		point = (TextView)findViewById(R.id.v2_point);
		dikouquan = (TextView)findViewById(R.id.v2_dikouquan);
		close_btn = (ImageButton) findViewById(R.id.close_btn);
		photo = (ImageView) findViewById(R.id.photo);
		// The month is matched against 1 to 12, so March (3) selects zenrodor_v3_photo3; any value
		// outside that range matches no case and the photo keeps the background from the layout.
		int month = UtilsEdsh.getCurrentMonth();
		switch (month) {
		case 1:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo1);
			break;
		case 2:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo2);
			break;
		case 3:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo3);
			break;
		case 4:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo4);
			break;
		case 5:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo5);
			break;
		case 6:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo6);
			break;
		case 7:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo7);
			break;
		case 8:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo8);
			break;
		case 9:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo9);
			break;
		case 10:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo10);
			break;
		case 11:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo11);
			break;
		case 12:
			photo.setBackgroundResource(R.drawable.zenrodor_v3_photo12);
			break;
		}
		
	}

	@Override
	protected void initContent() {
		// 用户登陆后
		if (Utils.isLogin()) {
			// All four fields share one try block, so an exception in any getter skips the
			// remaining assignments but leaves the earlier ones in place; the error is discarded.
			try {
				username.setText(Utils.getUserEntity().getUserName());
				// Appending "" turns the formatted value into a String for setText.
				balance.setText(UtilsEdsh.formatFloat2dot(Utils.getUserEntity().getAvailableBalance()) + "");
				point.setText(Utils.getUserEntity().getPoints() + "");
				dikouquan.setText(UtilsEdsh.formatFloat2dot(Utils.getUserEntity().getDikouquan()) + "");
			} catch (Exception e) {
				;
			}

		}

		// The close button is wired whether or not the user is logged in.
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeUserDetail.this.finish();
			}
		});

	}

	@Override
	protected Activity getActivity() {

		// getActivity and getContext both return this activity for the base class to use.
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
