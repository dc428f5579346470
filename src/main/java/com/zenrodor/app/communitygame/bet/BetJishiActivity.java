/*
 * Base screen for instant games: it returns itself as activity and context. The menu button opens
 * a list whose first item closes the screen, and the lottery button gets a click handler that does
 * nothing.
 */
package com.zenrodor.app.communitygame.bet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.app.communitygame.common.BasicActivity;
import com.zenrodor.app.communitygame.help.ActivityHelpinfo;

public abstract class BetJishiActivity extends BasicActivity {

	public static final int LOGIN_CMD_MENGUO = 0xff0001;
	public static final int LOGIN_CMD_FRUIT = 0xff1002;

	protected ImageButton menu = null;
	protected ImageButton lottery = null;

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	/**
	 * Only index 0 has an action here. Picking the second item (index 1) matches no case, and the
	 * item-list dialog closes on its own.
	 */
	protected void showMenuList(final Context context, final Class toActivity) {
		String[] menu = new String[] { getString(R.string.RETURN),//返回
				getString(R.string.CANCEL) };//取消
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.MENU);//菜单
		builder.setItems(menu, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					finish();
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.show();
	}

	@Override
	protected void initMenu() {
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMenuList(getContext(), ActivityHelpinfo.class);
			}
		});

		// Subclasses that need this button to act must replace the listener.
		lottery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 什么也不作
			}
		});

	}
}
