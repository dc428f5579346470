/*
 * Callback interface telling a listener that a view's value has changed.
 */
package com.zenrodor.app.lottery.bet.common;

import android.view.View;

public interface ValueChangedListener {

	public void valueChanged(View v);
	
}
