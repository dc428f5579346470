/*
 * Lists four bet types and, when one is tapped, fetches the latest term data before opening that
 * type's bet screen. The fetch runs on a worker thread, and its reply is handled on the main
 * thread through a Handler posted runnable, which parses the reply and passes the entity onward in
 * the bundle that launched this screen. The header shows the first term's number and end time from
 * the entity received at launch.
 */
package com.zenrodor.app.lottery.bet.shishi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.app.lottery.bet.shishi.DAO.RealTimeResponseDAO;
import com.zenrodor.app.lottery.bet.shishi.model.RealTimeResponseEntity;
import com.zenrodor.app.lottery.common.MarqueeTextView;
import com.zenrodor.app.lottery.common.UIStyle;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class ActivityShishi extends Activity implements AdapterView.OnItemClickListener
{
	private ListView shishihomepage = null;
	private MarqueeTextView shishi_title = null;

	/**
	 * Taken from the launching intent's extras and later reused: doRealTime overwrites its entity
	 * and copies it into the next intent.
	 */
	protected Bundle bundle = null;
	RealTimeResponseEntity realTimeResponseEntity = null;

	List<RealTimeResponseEntity.RealTimeEntity> realTimeEntityList = null;
	
	Properties prop = UtilsLottery.getConfigProperties();	
	/**
	 * Set to the current time in milliseconds right before each request and sent as its only
	 * argument.
	 */
	long clientDateStamp = -1;
	/**
	 * Written by the worker thread and read by the posted runnable, which runs only after the
	 * write.
	 */
	String  responseTmp = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		UIStyle.setFullWindowStyle(this);
		
		setContentView(R.layout.bet_shishi_layout);
		
		init();
	}

	protected void init()
	{
		// initPost must run before initHeader, which reads the entity, and initVariable must run
		// before any view is used.
		initPost();				
		initVariable();
		initHeader();
		initContent();
		initMenu();
	}
	
	protected void initPost()
	{
		// The launching intent must carry extras; an absent or null entity is tolerated and leaves
		// the list null.
		bundle = getIntent().getExtras();
		realTimeResponseEntity = (RealTimeResponseEntity)bundle.get("realTimeResponseEntity");
		// The list is kept only when at least one term is reported.
		if (realTimeResponseEntity != null && realTimeResponseEntity.getTermCount() > 0)
		{
			realTimeEntityList = realTimeResponseEntity.getRealTimeEntityList();
		}
	}
	
	protected void initVariable()
	{
		shishi_title = (MarqueeTextView)findViewById(R.id.shishi_title);		
		shishihomepage = (ListView)findViewById(R.id.shishihomepage);
	}
	
	protected void initHeader()
	{
		if (realTimeResponseEntity != null && realTimeResponseEntity.getRealTimeEntityList() != null)
		{
			// Uses the first entry; the end time is scaled by 1000L, so a value in seconds becomes
			// long milliseconds for getFormatDate.
			RealTimeResponseEntity.RealTimeEntity realTimeEntity = realTimeResponseEntity.getRealTimeEntityList().get(0);
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.bet_title_str1)).append(realTimeEntity.getTermNumber()).append("  ");
			sb.append(getString(R.string.bet_title_str2)).append(ShishiUtils.getFormatDate(realTimeEntity.getEndTime() * 1000L));
			
			shishi_title.setText(sb.toString());
		}

		// The scrolling title starts even when no entity text was set.
		shishi_title.init(getWindowManager());
		shishi_title.startScroll();		
	}
	
	protected void initContent()
	{
		ArrayList<HashMap<String, Object>> shishiList = new ArrayList<HashMap<String,Object>>();
		// The three arrays are parallel, and their order must match the positions handled in
		// onItemClick.
		String[] shishititle = new String[] { getString(R.string.shishi_daxiaodanshuang_title),
											  getString(R.string.shishi_xingjizhixuan_title),
											  getString(R.string.shishi_erxingzuxuan_title),
											  getString(R.string.shishi_xingjifuxuan_title)};
		String[] shishidesc = new String[] { getString(R.string.shishi_daxiaodanshuang_desc),
											 getString(R.string.shishi_xingjizhixuan_desc),
											 getString(R.string.shishi_erxingzuxuan_desc),
											 getString(R.string.shishi_xingjifuxuan_desc)};
		int[] shishiicon = new int[]{	    R.drawable.daxiaodanshuang, 
											R.drawable.xingjizhixuan,
											R.drawable.erxingzuxuan,
											R.drawable.xingjifuxuan};
			
			// The loop is bounded by titles and icons only, so the description array must be at
			// least as long.
			for(int i=0;i<Math.min(shishititle.length, shishiicon.length); ++i) 
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("icon",   shishiicon[i]);
				map.put("ItemTitle", shishititle[i]);
				map.put("ItemText",  shishidesc[i]);	        
				shishiList.add(map);
			}	
			
			// The key array and the view-id array pair up by index: icon, title, then text.
			SimpleAdapter mSchedule = new SimpleAdapter(this,
												        shishiList,
												        R.xml.layout_listimage,
												        new String[] { "icon", "ItemTitle", "ItemText"},
												        new int[]{ R.id.ItemImage, R.id.ItemTitle, R.id.ItemText});
			shishihomepage.setAdapter(mSchedule);
			shishihomepage.setOnItemClickListener(this);
	}
	
	protected void initMenu()
	{
		ImageButton ret = (ImageButton)findViewById(R.id.shishi_return_btn);
		ret.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				ActivityShishi.this.finish();
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{	
		Intent in = null;
		// The chosen bet screen is not started here; doRealTime starts it only after fresh term
		// data arrives.
		switch(position)
		{
			case 0: //大小单双
				in = new Intent(ActivityShishi.this,ActivityDaXiaoDanShuang.class);
				break;
			case 1: //星级直选
				in = new Intent(ActivityShishi.this,ActivityXingJiZhiXuan.class);
				break;
			case 2: //二星组选
				in = new Intent(ActivityShishi.this,ActivityErXingZuXuan.class);
				break;
			case 3: //星级复选
				in = new Intent(ActivityShishi.this,ActivityXingJiFuXuan.class);
				break;
		}
		doRealTime(in);
	}


	public void doRealTime(final Intent in) 
	{
		final Dialog progressDialog = ProgressDialog.show(ActivityShishi.this, getString(R.string.progress_view_title),getString(R.string.progress_initShishi_title));
		
		final Handler handler = new Handler();
		final Runnable run = new Runnable()
		{
			public void run()
			{
				progressDialog.dismiss();
				// null or an unknown prefix shows the connection error, "01" shows a query
				// failure, and "00" is parsed.
				if(null == responseTmp)
				{
					Utils.showTipDialog(ActivityShishi.this, getString(R.string.errtips), getString(R.string.connfailed));
				}
				else if( responseTmp.startsWith("01") )
				{
					Utils.showTipDialog(ActivityShishi.this, getString(R.string.tipstitle), getString(R.string.shishisearchfailed));
				}
				else if( responseTmp.startsWith("00") )
				{
					Utils.println("responseTmp=",responseTmp == null ? "null" : responseTmp);
					// A reply that fails to parse is reported as a connection failure, and no
					// screen opens.
					realTimeResponseEntity = RealTimeResponseDAO.parseResponse(responseTmp);
					if (realTimeResponseEntity == null)
					{
						Utils.showTipDialog(ActivityShishi.this, getString(R.string.errtips), getString(R.string.connfailed));
					}
					else
					{
						Utils.println("realTimeResponseEntity ===", realTimeResponseEntity.toString());
						
						// Replaces the entity received at launch with the fresh one before the
						// extras are copied into the new intent.
						bundle.putSerializable("realTimeResponseEntity", realTimeResponseEntity);
						in.putExtras(bundle);
						Utils.println("ActivityShishi bundle:", bundle.toString());
						startActivity(in);
					}
				}
				else
				{
					Utils.showTipDialog(ActivityShishi.this, getString(R.string.errtips), getString(R.string.connfailed));
				}
			}
		};
		
		new Thread()
		{
			public void run()
			{
				INetLottery i = (INetLottery)NetFactory.create("INetLottery");
				// Each request carries a fresh timestamp, stored in the field before the network
				// call is made.
				clientDateStamp = System.currentTimeMillis();
				responseTmp = i.reqRealTimeInfo(String.valueOf(clientDateStamp));
				
	
				Utils.println("response=",responseTmp == null ? "null" : responseTmp);
				
				handler.post(run);
			}
		}.start();
	}
}
