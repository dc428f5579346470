/*
 * Help menu screen: it binds the shared navigation buttons and cash label from the help layout,
 * then wires each help topic button to a detail screen. The layout is set before init() because
 * findViewById returns null until a content view exists, and initContent relies on the buttons
 * that initVariable has stored in inherited fields. Navigation buttons forward the inherited
 * bundle to the other main screens. Most topic buttons instead launch ActivityHelpinfo with a
 * "btncode" extra that picks the topic.
 */
package com.zenrodor.app.lottery.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.ActivityLotteryIndex;
import com.zenrodor.app.lottery.common.MainBasicActivity;
import com.zenrodor.app.lottery.groupbet.ActivityGroupBet;
import com.zenrodor.app.lottery.record.ActivityRecord;
import com.zenrodor.app.lottery.service.Activity_Service;

public class Activity_Help extends MainBasicActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        init();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes back into view, not only at creation, so the button
        // images and the cash label are refreshed after returning from a screen started below.
        syncButtonImage();
        initCash();
    }
    
    @Override
    protected void initVariable() {
        // Fills the navigation fields inherited from the base class; here the help field is not
        // assigned, and record is bound to the view with id help_recharge_btn.
        bet = (ImageButton) findViewById(R.id.help_bet_btn);
        groupbet = (ImageButton) findViewById(R.id.help_account_btn);
        service = (ImageButton) findViewById(R.id.help_service_btn);
        record = (ImageButton) findViewById(R.id.help_recharge_btn);
        cash = (TextView) findViewById(R.id.help_cash);
        main_home_btn = (ImageButton) findViewById(R.id.help_home_btn);
        main_login_btn = (ImageButton) findViewById(R.id.help_login_btn);
        
        // Also called from onResume; calling it here sets the images as soon as the views are
        // bound.
        syncButtonImage();
    }
    
    @Override
    protected Context getContext() {
        // The anonymous listeners below call getContext() because inside them this refers to the
        // listener, not the activity.
        return this;
    }
    
    @Override
    protected Activity getActivity() {
        return this;
    }
    
    @Override
    protected void initContent() {
        // Each navigation click copies the inherited bundle into the Intent, so whatever the
        // screen has put in it is handed on to the target screen.
        bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityLotteryIndex.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        groupbet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityGroupBet.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), Activity_Service.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityRecord.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });
        
        Button btnRegister = (Button) findViewById(R.id.help_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The same constant is sent as the "btncode" extra and used as the request code,
                // so ActivityHelpinfo can pick the topic and a returned result can be matched to
                // the button that asked for it.
                Intent in = new Intent(getContext(), ActivityHelpinfo.class);
                in.putExtra("btncode", BTN_HELP_REGISTER);
                startActivityForResult(in, BTN_HELP_REGISTER);
            }
        });
        
        Button btnStore = (Button) findViewById(R.id.help_store);
        btnStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityHelpinfo.class);
                in.putExtra("btncode", BTN_HELP_STORE);
                startActivityForResult(in, BTN_HELP_STORE);
            }
        });
        
        Button btnWin = (Button) findViewById(R.id.help_win);
        btnWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityHelpinfo.class);
                in.putExtra("btncode", BTN_HELP_WIN);
                startActivityForResult(in, BTN_HELP_WIN);
            }
        });
        
        Button btnDraw = (Button) findViewById(R.id.help_draw);
        btnDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityHelpinfo.class);
                in.putExtra("btncode", BTN_HELP_DRAW);
                startActivityForResult(in, BTN_HELP_DRAW);
            }
        });
        
        Button btnHowToPlay = (Button) findViewById(R.id.help_howtoplay);
        btnHowToPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unlike the other topic buttons, how-to-play opens ActivityHelpMiddle with no
                // extras and no request code.
                Intent in = new Intent(getContext(), ActivityHelpMiddle.class);
                startActivity(in);
            }
        });
        
        Button btnLaw = (Button) findViewById(R.id.help_law);
        btnLaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityHelpinfo.class);
                in.putExtra("btncode", BTN_HELP_LAW);
                startActivityForResult(in, BTN_HELP_LAW);
            }
        });
        // A topic button, separate from the service navigation field: its content comes from
        // ActivityHelpinfo with BTN_HELP_SERVICE.
        Button btnService = (Button) findViewById(R.id.help_service);
        btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(getContext(), ActivityHelpinfo.class);
                in.putExtra("btncode", BTN_HELP_SERVICE);
                startActivityForResult(in, BTN_HELP_SERVICE);
            }
        });
        
        
    }
    
}
