/*
 * Home screen activity. It fills a banner and up to ten service slots from the action and advert
 * lists in homeInitEntity, shows either the account header or the register and login buttons, and
 * routes taps to other screens. initContent dereferences the views that initVariable looks up, so
 * the lookups must come first. Slot taps and banner taps both end in goIntent, which maps a
 * numeric service code to a screen, a browser link or a network lookup. Most taps append a code to
 * the shared tracert trace, and initShow re-runs on each resume and after logout so the header
 * follows the login state.
 */
package com.zenrodor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenrodor.app.cinema.activity.CinemaEntryOfMovie;
import com.zenrodor.app.cinema.data.CinemaData;
import com.zenrodor.app.cinema.models.CinemaList;
import com.zenrodor.app.cinema.models.MovieList;
import com.zenrodor.app.cinema.services.CinemaListNetworkService;
import com.zenrodor.app.cinema.services.MovieListNetworkService;
import com.zenrodor.app.common.ActivityLogin;
import com.zenrodor.app.common.ActivityRegiste;
import com.zenrodor.app.ernie.ActivityErnie;
import com.zenrodor.app.gamecard.ActivityGameIndex;
import com.zenrodor.app.io.net.Callback;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.mobile.MobileRechargeIndex;
import com.zenrodor.app.others.HomeUserDetail;
import com.zenrodor.app.others.PartnerIndex;
import com.zenrodor.app.performance.ActivityPerformanceIndex;
import com.zenrodor.app.plane.PlaneIndex;
import com.zenrodor.app.recharge.ActivityStoreMiddle;
import com.zenrodor.app.train.ActivityTrainIndex;
import com.zenrodor.app.usercenter.letterinsite.Index;
import com.zenrodor.app.waterelectricity.ActivityCoalWaterPower;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.PartnerListEntity;
import com.zenrodor.model.xmlparse.itom.Actions;
import com.zenrodor.model.xmlparse.itom.AdvInfo;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.ImageLoader;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.List;

/**
 * Fields used here but not declared here, such as homeInitEntity, tracert, in, cityid, cityName,
 * response, HOMELOGIN and MOBILERECHARGE, come from BasicActivity.
 */
public class Home extends BasicActivity
{
	ImageButton logo;
	ImageButton letter;
	ImageButton	register;
	ImageButton	login;
	ImageButton logout;
	/**
	 * Account photo in the logged-in header; initShow picks its background by month, and a tap
	 * opens the user detail screen.
	 */
	ImageButton	photo = null;
	TextView sayhello;
	TextView balance;
	LinearLayout accountInfo_LL = null;
	LinearLayout registerlogin_LL = null;
	/**
	 * Ten numbered slot layouts. Slot n shows action entry n-1 and stays in whatever visibility
	 * the layout gives it unless initContent makes it visible.
	 */
	LinearLayout one_LL = null;
	LinearLayout two_LL = null;
	LinearLayout three_LL = null;
	LinearLayout four_LL = null;
	LinearLayout five_LL = null;
	LinearLayout six_LL = null;
	LinearLayout seven_LL = null;
	LinearLayout eight_LL = null;
	LinearLayout nine_LL = null;
	LinearLayout ten_LL = null;
	LinearLayout partner = null;
	/**
	 * Slot titles. initContent fills them from the action titles, and the touch listeners recolor
	 * them while pressed.
	 */
	TextView one_TV = null;
	TextView two_TV = null;
	TextView three_TV = null;
	TextView four_TV = null;
	TextView five_TV = null;
	TextView six_TV = null;
	TextView seven_TV = null;
	TextView eight_TV = null;
	TextView nine_TV = null;
	TextView ten_TV = null;

	/**
	 * Slot icon buttons. Their backgrounds are set by initLogo from each action's service type.
	 */
	ImageButton oneImage = null;
	ImageButton twoImage = null;
	ImageButton threeImage = null;
	ImageButton fourImage = null;
	ImageButton fiveImage = null;
	ImageButton sixImage = null;
	ImageButton sevenImage = null;
	ImageButton eightImage = null;
	ImageButton nineImage = null;
	ImageButton tenImage = null;
	
	/**
	 * Banner carousel. initTop adds one image per advert, or a single default picture, and then
	 * starts flipping.
	 */
	private ViewFlipper flipper;
	/**
	 * The layout is set before init so that any view lookup it triggers can resolve ids against
	 * this layout.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);       
        setContentView(R.layout.zenrodor_v3_home);
        init();
    }
    
    /**
     * Binds every header, slot and banner view to its field. A field stays null if its id is
     * missing from the layout, and the visibility, text and listener calls in initContent would
     * then throw.
     */
    protected void initVariable()
    {
        serviceMenu = (ImageButton)findViewById(R.id.menu_service);
        accountMenu = (ImageButton)findViewById(R.id.menu_account);
        rechargeMenu = (ImageButton)findViewById(R.id.menu_recharge);
        moreMenu = (ImageButton)findViewById(R.id.menu_more);
        register = (ImageButton)findViewById(R.id.home_register);
        login = (ImageButton)findViewById(R.id.home_login);
        logout = (ImageButton)findViewById(R.id.logout);
        accountInfo_LL = (LinearLayout)findViewById(R.id.accountInfo);
        registerlogin_LL = (LinearLayout)findViewById(R.id.registerLogin);
        sayhello = (TextView)findViewById(R.id.sayhello);
        balance = (TextView)findViewById(R.id.accountbalance);
        photo = (ImageButton)findViewById(R.id.accountPhoto);
        logo = (ImageButton)findViewById(R.id.logo);
        letter = (ImageButton)findViewById(R.id.letter);

        one_LL = (LinearLayout)findViewById(R.id.oneLL);
        two_LL = (LinearLayout)findViewById(R.id.twoLL);
        three_LL = (LinearLayout)findViewById(R.id.threeLL);
        four_LL = (LinearLayout)findViewById(R.id.fourLL);
        five_LL = (LinearLayout)findViewById(R.id.fiveLL);
        six_LL = (LinearLayout)findViewById(R.id.sixLL);
        seven_LL = (LinearLayout)findViewById(R.id.sevenLL);
        eight_LL = (LinearLayout)findViewById(R.id.eightLL);
        nine_LL = (LinearLayout)findViewById(R.id.nineLL);
        ten_LL = (LinearLayout)findViewById(R.id.tenLL);
        
        one_TV = (TextView)findViewById(R.id.oneTV);
        two_TV = (TextView)findViewById(R.id.twoTV);
        three_TV = (TextView)findViewById(R.id.threeTV);
        four_TV = (TextView)findViewById(R.id.fourTV);
        five_TV = (TextView)findViewById(R.id.fiveTV);
        six_TV = (TextView)findViewById(R.id.sixTV);
        seven_TV = (TextView)findViewById(R.id.sevenTV);
        eight_TV = (TextView)findViewById(R.id.eightTV);
        nine_TV = (TextView)findViewById(R.id.nineTV);
        ten_TV = (TextView)findViewById(R.id.tenTV);
        
        oneImage = (ImageButton)findViewById(R.id.oneImage);
        twoImage = (ImageButton)findViewById(R.id.twoImage);
        threeImage = (ImageButton)findViewById(R.id.threeImage);
        fourImage = (ImageButton)findViewById(R.id.fourImage);
        fiveImage = (ImageButton)findViewById(R.id.fiveImage);
        sixImage = (ImageButton)findViewById(R.id.sixImage);
        partner = (LinearLayout)findViewById(R.id.partner);
        sevenImage = (ImageButton)findViewById(R.id.sevenImage);
        eightImage = (ImageButton)findViewById(R.id.eightImage);
        nineImage = (ImageButton)findViewById(R.id.nineImage);
        tenImage = (ImageButton)findViewById(R.id.tenImage);
        
        partner = (LinearLayout)findViewById(R.id.partner);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        
    }
    
    
    /**
     * The banner and the slots are filled only when homeInitEntity carries at least one action.
     * Listeners are attached in every case, and each slot listener reads its action by index only
     * when tapped.
     */
    protected void initContent()
    {
    	if(homeInitEntity!=null){
    		if(homeInitEntity.getActions()!=null){
    			if(homeInitEntity.getActions().getActions().size()>0){
		    		Utils.println("homeInitEntity========"+homeInitEntity);
		    		// The banner is built before the slots, from the advert info of the same
		    		// entity.
		    		initTop(homeInitEntity.getAdvInfo());
		    		// Each case falls through on purpose. A list of n entries fills slots n down
		    		// to 1. For example, a size of 3 fills three, two and one with entries 2, 1
		    		// and 0. A size above 10 is capped at 10, so the first ten entries fill all
		    		// ten slots.
		    		switch (Math.min(homeInitEntity.getActions().getActions().size(), 10)) {
						case 10:
							ten_LL.setVisibility(View.VISIBLE);
			            	ten_TV.setText(homeInitEntity.getActions().getActions().get(9).getTitle());
			            	// initLogo receives slot number 10 here, so this icon takes the plain
			            	// drawable; only slot 1 gets the other variant.
			            	initLogo(homeInitEntity.getActions().getActions().get(9).getServicetype(),tenImage,10);
						case 9:
							nine_LL.setVisibility(View.VISIBLE);
			            	nine_TV.setText(homeInitEntity.getActions().getActions().get(8).getTitle());
			            	initLogo(homeInitEntity.getActions().getActions().get(8).getServicetype(),nineImage,9);
						case 8:
							eight_LL.setVisibility(View.VISIBLE);
			            	eight_TV.setText(homeInitEntity.getActions().getActions().get(7).getTitle());
			            	initLogo(homeInitEntity.getActions().getActions().get(7).getServicetype(),eightImage,8);
						case 7:
							seven_LL.setVisibility(View.VISIBLE);
			            	seven_TV.setText(homeInitEntity.getActions().getActions().get(6).getTitle());
			            	initLogo(homeInitEntity.getActions().getActions().get(6).getServicetype(),sevenImage,7);
						case 6:
							six_LL.setVisibility(View.VISIBLE);
			            	six_TV.setText(homeInitEntity.getActions().getActions().get(5).getTitle());
			            	initLogo(homeInitEntity.getActions().getActions().get(5).getServicetype(),sixImage,6);
						case 5:
							five_LL.setVisibility(View.VISIBLE);
							five_TV.setText(homeInitEntity.getActions().getActions().get(4).getTitle());
			            	initLogo(homeInitEntity.getActions().getActions().get(4).getServicetype(),fiveImage,5);
						case 4:
							four_LL.setVisibility(View.VISIBLE);
							four_TV.setText(homeInitEntity.getActions().getActions().get(3).getTitle());
			            	initLogo(homeInitEntity.getActions().getActions().get(3).getServicetype(),fourImage,4);
						case 3:
							three_LL.setVisibility(View.VISIBLE);
							three_TV.setText(homeInitEntity.getActions().getActions().get(2).getTitle());
			            	initLogo(homeInitEntity.getActions().getActions().get(2).getServicetype(),threeImage,3);
						case 2:
							two_LL.setVisibility(View.VISIBLE);
							two_TV.setText(homeInitEntity.getActions().getActions().get(1).getTitle());
			            	initLogo(homeInitEntity.getActions().getActions().get(1).getServicetype(),twoImage,2);
						case 1:
							one_LL.setVisibility(View.VISIBLE);
							one_TV.setText(homeInitEntity.getActions().getActions().get(0).getTitle());
			            	// This is the only call that passes slot number 1, so the first slot's
			            	// icon is the one that takes the variant drawable.
			            	initLogo(homeInitEntity.getActions().getActions().get(0).getServicetype(),oneImage,1);
						default:
							break;
					}
		    		// The header is refreshed here only in the populated case; onResume calls
		    		// initShow again regardless.
		    		initShow();
    			}
		    }
    	}
        photo.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	// Each tap appends a comma and then a code to the shared tracert builder. HM06
	        	// marks a photo tap.
	        	tracert.append(",").append("HM06");
	        	in = new Intent(getContext(), HomeUserDetail.class);
	        	startActivity(in);
	        }
	    });
        
        one_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	// Slot one passes index 0 together with that action's service type, id and url.
	        	// goIntent can then read city fields from the same entry when the code is 2.
	        	goIntent(0,homeInitEntity.getActions().getActions().get(0).getServicetype(),homeInitEntity.getActions().getActions().get(0).getId(),homeInitEntity.getActions().getActions().get(0).getUrl());
	        }
	    });
        
        two_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(1,homeInitEntity.getActions().getActions().get(1).getServicetype(),homeInitEntity.getActions().getActions().get(1).getId(),homeInitEntity.getActions().getActions().get(1).getUrl());
	        }
	    });
        
        three_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(2,homeInitEntity.getActions().getActions().get(2).getServicetype(),homeInitEntity.getActions().getActions().get(2).getId(),homeInitEntity.getActions().getActions().get(2).getUrl());
	        }
	    });
        
        four_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(3,homeInitEntity.getActions().getActions().get(3).getServicetype(),homeInitEntity.getActions().getActions().get(3).getId(),homeInitEntity.getActions().getActions().get(3).getUrl());
	        }
	    });
        
        five_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(4,homeInitEntity.getActions().getActions().get(4).getServicetype(),homeInitEntity.getActions().getActions().get(4).getId(),homeInitEntity.getActions().getActions().get(4).getUrl());
	        }
	    });
        
        six_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(5,homeInitEntity.getActions().getActions().get(5).getServicetype(),homeInitEntity.getActions().getActions().get(5).getId(),homeInitEntity.getActions().getActions().get(5).getUrl());
	        }
	    });
        
        seven_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(6,homeInitEntity.getActions().getActions().get(6).getServicetype(),homeInitEntity.getActions().getActions().get(6).getId(),homeInitEntity.getActions().getActions().get(6).getUrl());
	        }
	    });
        
        eight_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(7,homeInitEntity.getActions().getActions().get(7).getServicetype(),homeInitEntity.getActions().getActions().get(7).getId(),homeInitEntity.getActions().getActions().get(7).getUrl());
	        }
	    });
        
        nine_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(8,homeInitEntity.getActions().getActions().get(8).getServicetype(),homeInitEntity.getActions().getActions().get(8).getId(),homeInitEntity.getActions().getActions().get(8).getUrl());
	        }
	    });
        
        ten_LL.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	goIntent(9,homeInitEntity.getActions().getActions().get(9).getServicetype(),homeInitEntity.getActions().getActions().get(9).getId(),homeInitEntity.getActions().getActions().get(9).getUrl());
	        }
	    });
        
        // The touch listeners only recolor the slot title: white on press, and back to the resting
        // color on release or cancel.
        one_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					one_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	// Slot one returns to red, while slots two to ten return to black.
	            	one_TV.setTextColor(getResources().getColor(R.color.red));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	one_TV.setTextColor(getResources().getColor(R.color.red));
	            }
				// Returning false leaves the event unconsumed, so the click listener on the same
				// layout still fires.
				return false;
			}
        });
        
        two_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					two_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	two_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	two_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        three_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					three_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	three_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	three_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        four_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					four_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	four_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	four_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        five_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					five_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	five_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	five_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        six_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					six_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	six_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	six_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        seven_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					seven_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	seven_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	seven_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        eight_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					eight_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	eight_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	eight_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        nine_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					nine_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	nine_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	nine_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        ten_LL.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()== MotionEvent.ACTION_DOWN)
	            {
					Utils.println("ACTION_DOWN");
					ten_TV.setTextColor(getResources().getColor(R.color.white));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_CANCEL)
	            {
	            	Utils.println("ACTION_CANCEL");
	            	ten_TV.setTextColor(getResources().getColor(R.color.black));
	            }
	            else if(event.getAction()== MotionEvent.ACTION_UP)
	            {
	            	Utils.println("ACTION_UP");
	            	ten_TV.setTextColor(getResources().getColor(R.color.black));
	            }
				return false;
			}
        });
        
        login.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	// HM01 marks a header login tap.
	        	tracert.append(",").append("HM01");
	        	Intent in = new Intent(getContext(), ActivityLogin.class);
	            // Request code HOMELOGIN is matched in onActivityResult to refresh the
	            // station-letter badge after login.
	            startActivityForResult(in, HOMELOGIN);
	        }
	    });
        
        register.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	tracert.append(",").append("HM02");
	        	Intent in = new Intent(getContext(), ActivityRegiste.class);
	            startActivity(in);
	        }
	    });
        
        // Logout asks for confirmation first. Only the positive button clears the user; the
        // negative button just dismisses the dialog.
        logout.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	tracert.append(",").append("HM07");
	        	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("注销提示");
				builder.setMessage("是否注销该用户？");
				builder.setPositiveButton(R.string.OK,
					new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i) 
					{
						// The stored user is cleared first, so initShow below sees the logged-out
						// state and swaps the header back to register and login.
						Utils.logOutUserEntity();
						logoutRefresh();
		    			initShow();
						// The success tip is shown after the header has been switched.
						UtilsEdsh.showTipDialog(getContext(), "提示", "用户已经成功注销...");
					}
				});
				builder.setNegativeButton(R.string.CANCEL,
					new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i) 
					{
						dialogInterface.dismiss(); 
					}
				});
				builder.show();
	        }
	    });
        
        // A partner tap runs searchPartner, which queries on a worker thread.
        partner.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	tracert.append(",").append("HM05");
	        	searchPartner(); 
	        }
	    });
        
        letter.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	tracert.append(",").append("HM08");
	        	Intent in = new Intent(getContext(), Index.class);
            	// The letter screen intent is handed to getStationLetter rather than started here.
            	getStationLetter(in);
	        }
	    });
    }
    
    /**
     * Adds one placeholder image per advert to the flipper and then loads the advert picture into
     * it. With a null or empty advert list it adds a single default picture instead.
     */
    private void initTop(AdvInfo advInfo){
    	ViewGroup.LayoutParams   layoutParams = 
    	    new ViewGroup.LayoutParams(
    	        ViewGroup.LayoutParams.WRAP_CONTENT,
    	        ViewGroup.LayoutParams.WRAP_CONTENT);
    	// With advInfo null, nothing is added before flipping starts.
    	if(advInfo!=null){
    		final List<AdvInfo.Adv> advList = advInfo.getAdvList();
    		// picTotal is 0 for a null list, so the check below sends both a null list and an
    		// empty list to the default-picture branch.
    		int picTotal = advList == null ? 0 : advList.size();
    		if(advList!=null&&picTotal>0){
    			ImageView iv[] = new ImageView[picTotal];
                for(int i=0;i<picTotal;i++){
                	
                	// i is copied into a final local so each click listener keeps its own advert
                	// position. With three adverts the listeners hold 0, 1 and 2.
                	final int index = i;
                    iv[i] = new ImageView(getContext());
                    iv[i].setImageResource(R.drawable.zenrodor_v3_home_moban_image);
                    // Images are inserted at positions 0 to picTotal-1, ahead of any children the
                    // flipper already holds.
                    flipper.addView(iv[i],i,layoutParams);
                    // The placeholder set above shows until ImageLoader fills the view from the
                    // advert url.
                    ImageLoader.download(advList.get(i).getAdvUrl(), iv[i]);
                    iv[i].setOnClickListener(new View.OnClickListener() 
            	    {
            	        @Override
            	        public void onClick(View v)
            	        {
            	        	System.out.println("index===="+index);
            	        	tracert.append(",").append("HM03");
            	        	// The advert's gotoApp string is parsed as a decimal int and used as
            	        	// the goIntent code. An advert is no action, so it passes index -1.
            	        	goIntent(-1,Integer.parseInt(advList.get(index).getGotoApp()),advList.get(index).getAdvId(),advList.get(index).getAdvToUrl());
            	        }
            	    });
                }
    		}else{
    			// The default picture goes in at position 0 and gets no click listener, so tapping
    			// it does nothing.
    			ImageView imageView = new ImageView(getContext());
            	imageView.setImageResource(R.drawable.zenrodor_v3_groupbuypic);
            	flipper.addView(imageView,0,layoutParams);
            }
    	}
    	// Flipping starts even when advInfo is null, which leaves the flipper with whatever
    	// children it already holds.
    	flipper.startFlipping();       
    }
    
    /**
     * Switches the header on Utils.isLogin. When logged in it shows logout and the account block
     * and fills the name, the balance and a month-based photo; otherwise it shows only the
     * register and login block.
     */
    private void initShow()
    {
    	if(Utils.isLogin()){
    		logout.setVisibility(View.VISIBLE);
    		accountInfo_LL.setVisibility(View.VISIBLE);
        	registerlogin_LL.setVisibility(View.GONE);
        	// The greeting is the sayHello prefix joined directly to the user name, with no
        	// separator added here.
        	sayhello.setText(UtilsEdsh.sayHello()+Utils.getUserEntity().getUserName());
        	// The available balance is formatted through formatFloat2dot and prefixed with a label
        	// and a currency sign.
        	balance.setText("账户余额：￥"+UtilsEdsh.formatFloat2dot(Utils.getUserEntity().getAvailableBalance()));
        	// Months 1 to 12 select photo1 to photo12, so month 7 gives photo7. Any other value
        	// leaves the previous background in place.
        	switch (UtilsEdsh.getCurrentMonth()) {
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
    	}else{
    		// Logged out: logout and the account block are hidden, and register and login are
    		// shown.
    		logout.setVisibility(View.GONE);
    		accountInfo_LL.setVisibility(View.GONE);
        	registerlogin_LL.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Sets a slot icon from its service code. Slot 1 gets the drawable ending in s and every other
     * slot gets the plain one. Codes 14 and 15 share the register and login icons, 16 and 19 share
     * the gowap icons, and a code outside 1 to 19 leaves the background unchanged.
     */
    private void initLogo(int code,ImageButton btn,int index)
    {
    	if(code==1){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_shopping_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_shopping_icon);
	    	}
    	}else if(code==2){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_groupbuy_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_groupbuy_icon);
	    	}
    	}else if(code==3){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_lottery_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_lottery_icon);
	    	}
    	}else if(code==4){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_cinema_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_cinema_icon);
	    	}
    	}else if(code==5){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_gamecard_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_gamecard_icon);
	    	}
    	}else if(code==6){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_commgame_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_commgame_icon);
	    	}
    	}else if(code==7){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_performance_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_performance_icon);
	    	}
    	}else if(code==8){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_mobile_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_mobile_icon);
	    	}
    	}else if(code==9){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_train_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_train_icon);
	    	}
    	}else if(code==10){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_airplane_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_airplane_icon);
	    	}
    	}else if(code==11){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_discount_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_discount_icon);
	    	}
    	}else if(code==12){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_wec_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_wec_icon);
	    	}
    	}else if(code==13){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_recharge_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_recharge_icon);
	    	}
    	}else if(code==14){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_registerlogin_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_registerlogin_icon);
	    	}
    	}else if(code==15){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_registerlogin_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_registerlogin_icon);
	    	}
    	}else if(code==17){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_desc_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_desc_icon);
	    	}
    	}else if(code==18){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_yaoyao_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_yaoyao_icon);
	    	}
    	}else if(code==16){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_gowap_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_gowap_icon);
	    	}
    	}else if(code==19){
	    	if(index==1){
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_gowap_icons);
	    	}else{
	    		btn.setBackgroundResource(R.drawable.zenrodor_v3_gowap_icon);
	    	}
    	}
    }
    
    /**
     * The code comes from server data, either an action's service type or a banner's gotoApp
     * value. Index is only read for code 2, where it selects the city fields of the action at that
     * position; a banner passes -1 and has no city of its own. A code with no branch, or 11 or
     * 17, does nothing beyond the HM04 trace.
     */
    private void goIntent(int index,int code,String id,String url){
    	// HM04 is appended on every call, including calls for codes that then do nothing.
    	tracert.append(",").append("HM04");
    	if(code==1){
    		// Code 1 hands the id to initHome.
    		initHome(id);
    	}else if(code==2){
    		// A slot tap, with index 0 or above, first copies that action's city id and name into
    		// the shared cityid and cityName fields.
    		if(index>=0){
    			cityid = homeInitEntity.getActions().getActions().get(index).getCityId();
				cityName = homeInitEntity.getActions().getActions().get(index).getCityName();
    		}
    		// With an id, the group-buy detail for it opens. Without one, the class list opens for
    		// the located city, or for the fallback below.
    		if(id!=null){
    			//跳转到团购
            	getGroupbuyDetail(id);
			}else{
				// The located city is used only when both the city mapping and its group-buy city
				// are non-null.
				if(Utils.getLbsCityMapping()!=null&&Utils.getLbsCityMapping().getGroupbuyCity()!=null){
					Utils.println("Utils.getLbsCityName()===="+Utils.getLbsCityName());
					cityid = Utils.getLbsCityMapping().getGroupbuyCityid();
					cityName = Utils.getLbsCityMapping().getGroupbuyCity();
					getGroupbuyClassListByHome(cityid,cityName);
				}else{
					Utils.println("Utils.getLbsCityName()====null");
					// The fallback is city id 1 with its fixed name. The fields are set after the
					// call, so the call receives the literal values.
					getGroupbuyClassListByHome("1","全国");
					cityid = "1";
					cityName = "全国";
				}
			}
    	}else if(code==3){//跳转到彩票中心
    		initLottery();
    	}else if(code==4){
    		// Code 4 resolves the first movie and then the first cinema for a city, and then opens
    		// CinemaEntryOfMovie with the collected CinemaData. Each list comes from the cache in
    		// cd when it holds the city, and from a network service otherwise.
    		final CinemaData cd = new CinemaData();
    		// The located cinema city is used when known; otherwise a fixed default city name is
    		// used.
    		if(Utils.getLbsCityMapping()!=null&&Utils.getLbsCityMapping().getCinemaCity()!=null){
    			cityName = Utils.getLbsCityMapping().getCinemaCity();
    		}else{
    			cityName = "北京";
    		}
    		// The dialog is shown only before a network fetch. Cache hits skip it, and the dismiss
    		// in the cinema callback covers both paths.
    		final ProgressDialog dialog = new ProgressDialog(getContext());
        	dialog.setMessage("请稍候 ");
        	dialog.setIndeterminate(true);
        	dialog.setCancelable(true);
			// cd gets the city and its saved histories before any cache lookup or fetch below.
			cd.setCurrentCity(cityName);
			cd.setCityNamesHistory(getContext());
			cd.setCinemaIdsHistory(getContext(), cityName);
			// callerCinema is final so the movie callback can chain into it.
			final Caller callerCinema = new Caller();
			callerCinema.setCallback(new Callback(){
				@Override
				public void callback(Object object) {
					CinemaList cinemaLiset = (CinemaList)object;
					// An empty cinema list stores -1 as the current cinema id.
					if( cinemaLiset.cinemas.size() > 0 ){
						cd.setCurrentCinemaId(cinemaLiset.cinemas.get(0).id);
					}else{
						cd.setCurrentCinemaId(-1L);
					}
					// dismiss runs even when the dialog was never shown, as on a full cache hit.
					dialog.dismiss();
					Intent intent = new Intent(getContext(), CinemaEntryOfMovie.class);
	        		Bundle b = new Bundle();
	        		// CinemaData travels to the next screen as a serializable extra under the key
	        		// cinemaData.
	        		b.putSerializable("cinemaData", cd);
	        		intent.putExtras(b);
					startActivity(intent);
				}
			});
			// The movie step runs first. Its callback picks the first movie, or -1 for none, and
			// then starts the cinema step.
			Caller callerMovie = new Caller();
			callerMovie.setCallback(new Callback(){
				@Override
				public void callback(Object object) {
					MovieList movieLiset = (MovieList)object;
					if( movieLiset.movies.size() > 0 ){
						cd.setCurrentMovieId(movieLiset.movies.get(0).id);
					}else{
						cd.setCurrentMovieId(-1L);
					}
					// A cached cinema list calls back at once on this thread. Otherwise the dialog
					// is shown and the network service is handed callerCinema.
					if( cd.containsKeyOfCinemaLists(cityName) ){
						callerCinema.doCallback(cd.getCinemaListByCity(cityName));
					}else{
						dialog.show();
						new CinemaListNetworkService().cinemaListService(cityName, callerCinema, cd, getContext());
					}
				}
			});
			// Starts the chain: a cached movie list calls back at once, otherwise the movie
			// service is handed callerMovie along with cd.
			if( cd.containsKeyOfMovieLists(cityName) ){
				callerMovie.doCallback(cd.getMovieListByCity(cityName));
			}else{
				dialog.show();
				new MovieListNetworkService().movielistService(cityName, callerMovie, cd, getContext());
			}
    	}else if(code==5){//跳转到游戏卡
    		in = new Intent(getContext(), ActivityGameIndex.class);
        	startActivity(in);
    	}else if(code==6){//跳转到公益游戏
    		initCommunityGame();
    	}else if(code==7){//跳转到演出票务
    		in = new Intent(getContext(), ActivityPerformanceIndex.class);
        	startActivity(in);
    	}else if(code==8){//跳转到移动充值
    		// When no user is logged in, login opens with request code MOBILERECHARGE.
    		// onActivityResult then opens mobile recharge once login returns RESULT_OK.
    		if(Utils.isLogin()){
    			in = new Intent(getContext(), MobileRechargeIndex.class);
    			startActivity(in);
    		}else{
    			in = new Intent(getContext(), ActivityLogin.class);
        		startActivityForResult(in, MOBILERECHARGE);
    		}
    	}else if(code==9){//跳转到火车票
    		in = new Intent(getContext(), ActivityTrainIndex.class);
        	startActivity(in);
    	}else if(code==10){//跳转到机票
    		in = new Intent(getContext(), PlaneIndex.class);
        	startActivity(in);
    	}else if(code==11){//特惠专区
    		
    	}else if(code==12){//跳转到电煤水电
    		in = new Intent(getContext(), ActivityCoalWaterPower.class);
    		startActivity(in);
    	}else if(code==13){//跳转到充值点
    		in = new Intent(getContext(), ActivityStoreMiddle.class);
    		startActivity(in);
    	}else if(code==14){//跳转到注册
    		// Codes 14 and 15 show a tip instead of opening register or login when a user is
    		// already logged in.
    		if(Utils.isLogin()){
    			Utils.showTipDialog(getContext(), getString(R.string.tip), "您已经注册为E点生活用户！");
    		}else{
    			in = new Intent(getContext(), ActivityRegiste.class);
    			startActivity(in);
    		}
    	}else if(code==15){//跳转到登录界面
    		if(Utils.isLogin()){
    			Utils.showTipDialog(getContext(), getString(R.string.tip), "您已经为登录状态！");
    		}else{
    			in = new Intent(getContext(), ActivityLogin.class);
    			startActivity(in);
    		}
    	}else if(code==16){//用浏览器打开链接
    		// Code 16 opens the url with a VIEW intent. A null url does nothing, and any exception
    		// from startActivity, such as no app being able to handle the link, is caught and
    		// ignored.
    		if(url!=null){
    			try {
	    			Intent viewIntent;
	    			viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
	    			startActivity(viewIntent);
	    		} catch (Exception e) {
	    			
	    		}
    		}
    	}else if(code==17){
    		
    	}else if(code==18){//跳转到摇摇
    		in = new Intent(getContext(), ActivityErnie.class);
        	startActivity(in);
    	}
    }
    
    /**
     * Back shows an exit confirmation instead of leaving. Other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("退出提示");
			builder.setMessage("确定退出E点生活客户端？");
			builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i) 
				{
					
					// At version 8.0 or above, Logo is started with CLEAR_TOP, which removes the
					// activities above it in the task, and the isExit extra is passed along. Below
					// that version, restartPackage is called with this package name instead.
					if(UtilsEdsh.getAndroidVersion() >= 8.0){
						try {
							Intent intent = new Intent();
							//清除位于Logo之上的Activity
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getApplicationContext(), Logo.class);
							intent.putExtra("isExit", true);//传递退出标示
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
						activityManager.restartPackage(getPackageName());
					}
				}
			});
			builder.setNegativeButton(R.string.CANCEL,
				new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					dialogInterface.dismiss(); 
				}
			});
			builder.show();
			// super is not called for Back, so the default back action does not run; the screen
			// stays until the user confirms in the dialog.
			return false;
		}
		else 
		{
			// Every key other than Back keeps the default behavior.
			return super.onKeyDown(keyCode, event);
		}
	}
    
    /**
     * Only RESULT_OK is acted on. Code HOMELOGIN comes from the header login button and refreshes
     * the letter badge. Code MOBILERECHARGE comes from the mobile-recharge branch of goIntent and
     * continues to that screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode,resultCode,data);
	    
	    // Any other result, such as a cancelled login, leaves the screen unchanged.
	    if (resultCode == Activity.RESULT_OK)
	    {
	        if (requestCode == HOMELOGIN)
	        {
	            // A positive unread count switches the letter button to its highlighted drawable
	            // and shows the count in a long toast; otherwise the plain drawable is restored.
	            if (Utils.getUserEntity().getMsgTotal() > 0)
	            {
	            	letter.setBackgroundResource(R.drawable.zenrodor_v3_home_stationletter_btns);
	                Toast.makeText(getContext(), "您当前有" + Utils.getUserEntity().getMsgTotal() + "条站内信未读！", Toast.LENGTH_LONG).show();
	            }
	            else
	            {
	            	letter.setBackgroundResource(R.drawable.zenrodor_v3_home_stationletter_btn);
	            }
	        }
	        else if(requestCode == MOBILERECHARGE){
	        	in = new Intent(getContext(), MobileRechargeIndex.class);
    			startActivity(in);
	        }
	    }
	}
    
    
    /**
     * Returns this activity for callers that need an Activity reference.
     */
    protected Activity getActivity(){
        return this;
    }

    /**
     * Returns this activity as the Context for the intents, dialogs and views built here.
     */
    protected Context getContext(){
        return this;
    }
    
    /**
     * Calling initShow on each resume keeps the header in step with logins or logouts made on
     * other screens.
     */
    @Override 
    public void onResume() 
    { 
    	super.onResume();
    	initShow();
    }

    /**
     * Fetches the partner list on a worker thread and handles the reply on the thread that made
     * the Handler, passing the raw reply through the shared response field. A null or empty reply
     * shows a connection error, rtnCode 0 opens PartnerIndex with the parsed list, and anything
     * else shows a failure tip.
     */
    public void searchPartner(){
    	final Dialog progressDialog = ProgressDialog.show(
    			getContext(), getString(R.string.progress_view_title), "正在查询...");

    	// The Handler binds to the calling thread, which is the UI thread for the partner tap, so
    	// the posted runnable runs there.
    	final Handler handler = new Handler();
    	final Runnable runnable = new Runnable() {
    		public void run() {
                    
    			// The progress dialog is dismissed before any branch, so it closes on success and
    			// on failure alike.
    			progressDialog.dismiss();

                if (response == null || response.equals("")) 
                {
                    Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
                    return;
                }
                
                // A null parse result gets the same failure tip as a nonzero return code.
                PartnerListEntity partnerListEntity = AndroidXmlParser.parsePartnerListEntityResponse(response);
                if(partnerListEntity!=null){
	                // Only rtnCode 0 counts as success, and the whole entity is passed on as a
	                // serializable extra.
	                if(partnerListEntity.getRtnCode()==0){
	                	Intent in = new Intent(getContext(),PartnerIndex.class);
	                	Bundle bundle = new Bundle();
	                	bundle.putSerializable("PartnerList", partnerListEntity);
	                	in.putExtras(bundle);
	                	startActivity(in);
	                }else{
	                	Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
	                }
                }else{
                	Utils.showTipDialog(getContext(), getString(R.string.errtips), "查询失败");
                }
    		}
    	};
    	Thread thread = new Thread() {
    		public void run() 
    		{
    			// The network service is created by name through NetFactory and cast to INetEdsh.
    			INetEdsh netService = (INetEdsh)NetFactory.create("INetEdsh");
    			response = netService.reqPartnerList(getContext());
    			Utils.println("response="+(response==null?"null":response));
    			// response is written on this worker thread and read by the runnable after the
    			// post, so all UI work stays on the Handler's thread.
    			handler.post(runnable);
    		}
    	};
    	// The thread is started last, after the dialog, the Handler and the runnable are all in
    	// place.
    	thread.start();
    }
}
