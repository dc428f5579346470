/*
 * Shows the flight search form, where the user picks departure and arrival cities and a date, then
 * opens the city picker or the flight list. initContent reads the views bound in initVariable, so
 * initVariable must run first. Both network lookups show a ProgressDialog and run the request on a
 * worker thread, which stores the raw reply in the inherited responseExt field. A Handler post
 * then parses that reply on the calling thread and starts the next screen. The city and airport
 * list is cached in cityAirPortSearchResponse, and the picker's choice returns through
 * onActivityResult, told apart by request code.
 */
package com.zenrodor.app.plane;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.AirLineSearchResponse;
import com.zenrodor.model.xmlparse.CityAirPortSearchResponse;
import com.zenrodor.model.xmlparse.LbsCityMapping;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.UserRememberUtils;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 *类说明：机票首页  
 */
public class PlaneIndex extends BasicActivity {
	//出发城市
	EditText leavecity;
	//到达城市
	EditText arrivecity;
	//出发时间
	EditText leavetime;
	//查询按钮
	ImageButton query;					
	//快速选择 
	ImageButton hotcityleave;			
	ImageButton hotcityarrive;			
	/**
	 * Parsed city and airport list, null until searchCityAirport first fetches it; once set it is
	 * reused by later pickers and by the departure airport lookup in the query handler.
	 */
	CityAirPortSearchResponse cityAirPortSearchResponse = null;
	/**
	 * Holds the last date chosen in the date dialog; the dialog opens at these fields, so it
	 * starts at today and then follows the user's choice.
	 */
	Calendar  cal = Calendar.getInstance();//时间
	/**
	 * Set from the departure picker's result, or looked up in the cached city list at query time,
	 * and passed on to the flight list.
	 */
	String leaveAirportName;			//出发机场
	/**
	 * Only set from the arrival picker's result, so it stays null if the arrival city was never
	 * picked.
	 */
	String arriveAirportName;			//到达机场
	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Appends this screen's marker to the inherited tracert trail.
		tracert.append(",").append("BU08P01");
		setContentView(R.layout.zenrodor_v3_plane_index);
		// The views are looked up with findViewById, which needs setContentView to have run first.
		init();
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#initVariable()
	 */
	@Override
	protected void initVariable() {
			homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
			myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
			accountMenu = (ImageButton) findViewById(R.id.menu_account);
			rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
			moreMenu = (ImageButton) findViewById(R.id.menu_more);
			
			myplaneMenu = (ImageButton) findViewById(R.id.menu_plane);
			
			leavetime=(EditText)findViewById(R.id.leavetime);		//出发时间
			leavecity=(EditText)findViewById(R.id.leavecity);		//出发城市
			arrivecity=(EditText)findViewById(R.id.arrivecity);		//到达城市
			hotcityleave=(ImageButton)findViewById(R.id.hotcityleave);
			hotcityarrive=(ImageButton)findViewById(R.id.hotcityarrive);
			query=(ImageButton)findViewById(R.id.query);			//查询
	}

	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#initContent()
	 */
	@Override
	protected void initContent() {
		
		//默认出发城市
		if(Utils.getLbsCityMapping()!=null&& Utils.getLbsCityMapping().getPlaneCity()!=null){
			// The default departure comes from the shared mapping that the query handler updates,
			// so the last searched departure city reappears here.
			leavecity.setText(Utils.getLbsCityMapping().getPlaneCity());
			Utils.println("Utils.getLbsCityMapping().getPlaneCity()========" + Utils.getLbsCityMapping().getPlaneCity());
		}
		//查询
		query.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				tracert.append(",").append("BU08P01-02");
				String leaveCity = leavecity.getText().toString();
				String arriveCity = arrivecity.getText().toString();
				LbsCityMapping mapping = UserRememberUtils.getLbsCityMappingEntity(getContext());
				// Validation runs before anything is saved, so an invalid form neither overwrites
				// the remembered departure city nor starts a search.
				if(!checkValidate(true))
					return;
				// Without a stored mapping nothing is remembered; otherwise the departure text
				// goes both to the in-memory mapping and to persistent storage.
				if(mapping!=null){
					mapping.setPlaneCity(leaveCity);
					Utils.setLbsCitymapping(mapping);
					UserRememberUtils.createLbsCityMappingEntity(getContext(), mapping);
				}
				// When no airport name came from the picker, it is looked up in the cached list by
				// city name; if the list was never loaded the name stays empty.
				if((leaveAirportName==null||leaveAirportName.equals(""))&&cityAirPortSearchResponse!=null){
					for(int i=0;i<cityAirPortSearchResponse.getCityAirPortInfo().size();i++){
						// The field text is treated as a city name, one separator character and a
						// three-character code, so for "Name-ABC" this compares "Name"; if several
						// entries match, the last one wins.
						if(cityAirPortSearchResponse.getCityAirPortInfo().get(i).getCityName().equals(leaveCity.substring(0,leaveCity.length()-4))){
							leaveAirportName = cityAirPortSearchResponse.getCityAirPortInfo().get(i).getAirportName();
						}
					}
				}
				in = new Intent(getActivity(), PlaneFlightList.class);
				// Only the last three characters of each city field go to the search as codes
				// ("ABC" in the example above), with a fixed limit of 100 and page 1.
				searchAirLineInfo(in,leaveCity.substring(leaveCity.length()-3),arriveCity.substring(arriveCity.length()-3),leavetime.getText().toString(),100,1);
			}
		});
		//时间
		leavetime.setText(UtilsEdsh.getToday());
		leavetime.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The dialog opens at cal, the last date chosen in it, not at whatever text the
				// field holds.
				leavetime.setHint(UtilsEdsh.getToday());
				new DatePickerDialog(
					      getContext(),
					      listener,
					      cal.get(Calendar.YEAR),
					      cal.get(Calendar.MONTH),
					      cal.get(Calendar.DAY_OF_MONTH)
					      ).show();
			}
		});
		//热门城市-出发
		hotcityleave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				tracert.append(",").append("BU08P01-01");
				Intent in = new Intent(getContext(),PlaneCityList.class);
				// Request code CMD_SEARCHCITYFROM marks the departure field in onActivityResult.
				searchCityAirport(in,CMD_SEARCHCITYFROM);
			}
		});
		//热门城市-到达
		hotcityarrive.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				tracert.append(",").append("BU08P01-01");
				Intent in = new Intent(getContext(),PlaneCityList.class);
				// Request code CMD_SEARCHCITYTO marks the arrival field in onActivityResult.
				searchCityAirport(in,CMD_SEARCHCITYTO);
			}
		});
		
	}
	
	/**
	 * 时间日期
	 */
	private DatePickerDialog.OnDateSetListener listener=new DatePickerDialog.OnDateSetListener()
	{
					
		// DatePicker passes a zero-based month, matching Calendar.MONTH, so it is copied
		// unchanged; the yyyy-MM-dd text matches the pattern checkValidate requires.
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
					cal.set(Calendar.YEAR,arg1);
					cal.set(Calendar.MONTH,arg2);
					cal.set(Calendar.DAY_OF_MONTH,arg3);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					leavetime.setText(df.format(cal.getTime()));
		}
		        
	};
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
	
	/**
	 * Opens the screen given in in with request code code, fetching the city and airport list
	 * first only when nothing is cached. The fetched reply is cached even when its return code is
	 * not 0, and a cached reply with a non-zero code goes straight to the failure tip without a
	 * new request.
	 */
	public void searchCityAirport(Intent in,int code){
		//查询城市机场信息
		if(cityAirPortSearchResponse==null)
		{
			final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),
					"正在查询城市机场信息...");
			// The Handler is bound to the calling thread, so run executes there once the worker
			// posts it; the callers here are click handlers, so parsing and dialogs happen on the
			// main thread.
			final Handler handler = new Handler();  
	        final Runnable run = new Runnable(){  
	            public void run(){  
	            	// Dismissing first closes the dialog on the success path and on both failure
	            	// paths.
	            	progressDialog.dismiss();
	            	try{
					Utils.println("responseExt=", responseExt==null?"null":responseExt);
					// responseExt was written by the worker thread just before posting; any
					// exception from parsing leads to the generic error tip.
					cityAirPortSearchResponse=AndroidXmlParser.parseCityAirportResponse(responseExt);
					Utils.println("cityAirPortSearchResponse========" + cityAirPortSearchResponse);
					if(cityAirPortSearchResponse!=null&&cityAirPortSearchResponse.getRtnCode()==0)
					{
						Bundle b=new Bundle();
						b.putSerializable("cityAirPortSearchResponse", cityAirPortSearchResponse);
						in.putExtras(b);
						// The list travels to the picker as a serializable extra; the chosen city
						// comes back through onActivityResult.
						startActivityForResult(in, code);
					}
					else
					{
						Utils.showTipDialog(getContext(), getString(R.string.tip), "城市机场信息查询失败...");	
					}
	            	}catch(Exception e){
	            		Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
	            	}
	            }  
	        };  
	        // The request runs off the main thread, and its reply is handed back only through the
	        // handler post.
	        new Thread() {
				public void run() {
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					responseExt = i.reqZenrodorCityAirportInfo(getContext());
					handler.post(run);
				}
			}.start();
		}
		else if(cityAirPortSearchResponse!=null&&cityAirPortSearchResponse.getRtnCode()==0)
		{
			// Cached path: no request and no dialog, the picker opens at once.
			Bundle b=new Bundle();
			b.putSerializable("cityAirPortSearchResponse", cityAirPortSearchResponse);
			in.putExtras(b);
			startActivityForResult(in, code);
		}
		else
		{
			Utils.showTipDialog(getContext(), getString(R.string.tip), "城市机场信息查询失败...");	
		}
		
	}
	
	/**
	 * 查询机票
	 */
	public void searchAirLineInfo(Intent in,String leaveCityCode,String arriveCityCode,
			String date, int limit, int page){
		
			// Same dialog, worker and handler sequence as searchCityAirport, but nothing is
			// cached, so each query sends a fresh request.
			final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.progress_view_title),
					"正在查询航班信息...");
			final Handler handler = new Handler();  
	        final Runnable run = new Runnable(){  
	            public void run(){  
	            	progressDialog.dismiss();
	            	try{
					Utils.println("responseExt=", responseExt==null?"null":responseExt);
					AirLineSearchResponse airLineSearchResponse=AndroidXmlParser.parseAirLineSearchResponse(responseExt);
					Utils.println("*******************" + airLineSearchResponse);
					// Only a parsed reply with return code 0 opens the flight list; a null parse
					// or any other code shows the failure tip.
					if(airLineSearchResponse!=null&&airLineSearchResponse.getRtnCode()==0)
					{
						Bundle b=new Bundle();
						b.putSerializable("AirLineSearchResponse", airLineSearchResponse);
						// The city fields are read again when the reply arrives, so the full texts
						// reach the flight list along with the codes and both airport names, which
						// may be null.
						b.putString("LeaveCity", leavecity.getText().toString());
						b.putString("ArriveCity", arrivecity.getText().toString());
						b.putString("LeaveCityCode", leaveCityCode);
						b.putString("ArriveCityCode", arriveCityCode);
						b.putString("leaveAirportName", leaveAirportName);
						b.putString("arriveAirportName", arriveAirportName);
						b.putString("DateTime", leavetime.getText().toString());
						in.putExtras(b);
						startActivity(in);
					}
					else
					{
						Utils.showTipDialog(getContext(), getString(R.string.tip), "航班信息查询失败...");	
					}
	            	}catch(Exception e){
	            		Utils.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
	            	}
	            }  
	        };  
	        new Thread() {
				public void run() {
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					responseExt = i.reqZenrodorAirLineInfo(getContext(),leaveCityCode,arriveCityCode,
							date, limit, page);
					handler.post(run);
				}
			}.start();
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Extras are read only on RESULT_OK, so a cancelled picker leaves both the field and its
		// airport name unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==CMD_SEARCHCITYFROM){
			if(resultCode==RESULT_OK){
				Bundle b=data.getExtras();
				// The display text set here is what the query handler later splits into city name
				// and three-character code.
				leaveAirportName=b.getString("airportName");
				leavecity.setText(b.getString("citystr"));
			}
		}else if(requestCode==CMD_SEARCHCITYTO){
			if(resultCode==RESULT_OK){
				Bundle b=data.getExtras();
				arriveAirportName=b.getString("airportName");
				arrivecity.setText(b.getString("citystr"));
			}
		}	
	}
	/* (non-Javadoc)
	 * @see com.zenrodor.basic.BasicActivity#checkValidate(boolean)
	 */
	@Override
	public boolean checkValidate(boolean showTips) {
		// Checks run in order and stop at the first failure: departure, arrival, date pattern,
		// calendar validity, then the range from today to one year ahead; showTips only decides
		// whether the tip dialog appears.
		if(leavecity.getText().toString().trim().equals(""))
		{
			if(showTips){
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请选择出发城市！");
			}
			return false;
		}
		
		if(arrivecity.getText().toString().trim().equals(""))
		{
			if(showTips){
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请选择到达城市！");
			}
			return false;
		}
		
		String leavetimeStr=leavetime.getText().toString();
		// Only four, two and two digits joined by hyphens pass, the form the date listener writes;
		// the next check rejects impossible values such as month 13.
		if(!leavetimeStr.matches("^\\d{4}-\\d{2}-\\d{2}$"))
		{
			if(showTips){
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确日期！");
			}
			return false;
		}
		if(!UtilsEdsh.isLegalDateFormat(leavetimeStr))
		{	
			if(showTips){
				Utils.showTipDialog(getContext(), getString(R.string.tip), "请输入正确日期！");
			}
			return false;
		}
		//过去时间，和一年后之前的
		Calendar today = Calendar.getInstance();
		// inputDay is created just after today and keeps the current time of day, so choosing
		// today's date passes the past check; if parsing throws, inputDay stays at the current
		// moment.
		Calendar inputDay = Calendar.getInstance();
		try{
			String[] tmp = leavetimeStr.split("-");
			// Calendar months are zero-based, so "07" becomes 6.
			inputDay.set(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1])-1, Integer.parseInt(tmp[2]));
		}catch(Exception e){}
		if(today.compareTo(inputDay)>0)
		{
			if(showTips){
				Utils.showTipDialog(getContext(), getString(R.string.tip), "查询航班已经过期！");
			}
			return false;
		}
		// today becomes the same moment one year later, and any input date after it fails.
		today.add(Calendar.YEAR, 1);
		if(today.compareTo(inputDay)<0)
		{
			if(showTips){
				Utils.showTipDialog(getContext(), getString(R.string.tip), "只能查询一年之内的航班！");
			}
			return false;
		}
		return true;
	}

	
}
