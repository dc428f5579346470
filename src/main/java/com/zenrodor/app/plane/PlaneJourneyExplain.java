/*
 * Shows the journey explanation layout with only the bottom menu buttons bound; initContent adds
 * nothing, so everything shown comes from the layout resource.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;

/**
 * 
 *类说明：行程说明
 */
public class PlaneJourneyExplain  extends BasicActivity{
	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_plane_journeyexplain);
		init();
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#initVariable()
	 */
	@Override
	protected void initVariable() {
			// The five menu fields are inherited from BasicActivity and are bound here from this
			// screen's own layout.
			homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
			myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
			accountMenu = (ImageButton) findViewById(R.id.menu_account);
			rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
			moreMenu = (ImageButton) findViewById(R.id.menu_more);
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#initContent()
	 */
	@Override
	protected void initContent() {
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#getActivity()
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#getContext()
	 */
	@Override
	protected Context getContext() {
		return this;
	}
}
