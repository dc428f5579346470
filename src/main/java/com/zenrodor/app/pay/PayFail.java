/*
 * Shows the payment-failure screen, whose close button finishes the activity and returns to the
 * previous screen.
 */
package com.zenrodor.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;

public class PayFail extends BasicActivity{
	ImageButton rtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_payfail);
		init();
	}
	
	@Override
	protected void initVariable() {
		// The listener is attached here because initContent is left empty on this screen.
		rtn = (ImageButton)findViewById(R.id.close);
		rtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initContent() {
		
	}
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}	
}
