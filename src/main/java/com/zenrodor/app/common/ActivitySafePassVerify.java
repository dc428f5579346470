/*
 * Checks a typed safe password against the one stored for the current user, and returns the
 * caller's own intent with RESULT_OK when the two match. If the user has no safe password yet, it
 * shows a tip dialog that leads to the screen for setting one.
 */
package com.zenrodor.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.usercenter.UserInfoSetSafPassword;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.MD5;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

public class ActivitySafePassVerify extends BasicActivity {

    /**
     * Holds the plain text the user types; it is hashed with MD5 before it is compared.
     */
    EditText                         safepass         = null;
    /**
     * Made visible after a wrong password; nothing in this class hides it again.
     */
    TextView                         notice           = null;
    ImageButton                      okBtn            = null;
    ImageButton                      cancelBtn        = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zenrodor_v3_safepass_verify);

        init();
    }

    @Override
    protected void initVariable() {
        safepass = (EditText) findViewById(R.id.inPutPass);
        notice = (TextView) findViewById(R.id.notice);
        okBtn = (ImageButton) findViewById(R.id.submit);
    }

    @Override
    protected void initContent() {
        in = this.getIntent();

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tracert.append(",").append("SP01");
                if (Utils.getUserEntity().hasDrawPassword()) {
                    // The stored value is an MD5 hash, so the typed text is hashed first;
                    // equalsIgnoreCase lets the stored hash be upper or lower case hex.
                    if (MD5.toMD5(safepass.getText().toString()).equalsIgnoreCase(Utils.getUserEntity().getSafePass())) {
                        ActivitySafePassVerify.this.setResult(Activity.RESULT_OK, in);
                        ActivitySafePassVerify.this.finish();
                    } else {
                        notice.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no safe password set, the dialog carries an intent to the screen that
                    // sets one, and this screen stays open.
                    Intent setPassIn = new Intent(getContext(), UserInfoSetSafPassword.class);
                    UtilsEdsh.showTipDialogGo(getContext(), ActivitySafePassVerify.this.getString(R.string.tip), "\u60A8\u8FD8\u672A\u8BBE\u7F6E\u5B89\u5168\u5BC6\u7801\uFF0C\u8BF7\u5148\u8BBE\u7F6E\uFF01", setPassIn);
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches hand the key to super, so the back key and all other keys keep their
        // default behaviour.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            return super.onKeyDown(keyCode, event);
        default:
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected Context getContext() {
        return this;
    }

}
