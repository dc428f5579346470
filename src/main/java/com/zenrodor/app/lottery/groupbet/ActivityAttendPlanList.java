/*
 * Lists group-buy plans for one lottery type, record type and page, all three read from the
 * starting intent. init runs reqQueryPlan on a background thread and stores the raw reply in
 * responseTmp. It then posts a Runnable through a Handler created on the UI thread; the Runnable
 * dismisses the progress dialog and acts on the reply's two-character status. A "00" reply is
 * parsed by PlanResponseDAO and rendered by initList as a two-line list, and tapping a row opens
 * the detail screen for that plan. The menu starts a fresh instance of this activity with another
 * record type and page "0".
 */
package com.zenrodor.app.lottery.groupbet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.app.lottery.common.model.PlanEntity;
import com.zenrodor.app.lottery.groupbet.DAO.PlanResponseDAO;
import com.zenrodor.app.lottery.groupbet.model.PlanResponseEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合买方案列表
 */
public class ActivityAttendPlanList extends BasicActivity
{
	ImageButton attendplan_menu_btn;
	ImageButton attendplan_rtn_btn;
	
	EditText et = null;
	ListView lv = null;
	
	//用于存放参数
	String lottype=null;
	String recordtype=null;
	String pagenum=null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_attendplan_list);
		init();
	}
	
	
	@Override
	public void init()
	{
		initButtons();//初始化菜单按钮
		et = (EditText)findViewById(R.id.attendpaln_lottype);
		lv = (ListView)findViewById(R.id.recentrecord_list);
		//初始化各EDITTEXT及LISTVIEW
		Intent in = getIntent();
		if(in != null)
		{
			Bundle bundle =in.getExtras();
			if(bundle != null)
			{
				//获取参数
				lottype=bundle.getString("lottype");//彩种编号
				recordtype=bundle.getString("recordtype");
				pagenum=bundle.getString("pagenum");
				
				if(lottype != null && recordtype != null && pagenum != null)
				{
					//彩种
					et.setText(UtilsLottery.getNameFromLotCode(lottype));
					//最近记录列表
					//初始化响应数据
					/*
					 * 00：查询成功；
						01：查询失败；
						20：超时；
						其他：失败。
					 */
					final Dialog progressDialog=ProgressDialog.show(this, getString(R.string.progress_view_title), getString(R.string.progress_view_search_message));
					// init runs from onCreate, so this Handler is bound to the UI thread. The
					// posted Runnable can therefore dismiss the dialog and set the list adapter
					// safely.
					final Handler handler=new Handler();
					final Runnable run=new Runnable()
					{
						public void run()
						{
							//关闭
							progressDialog.dismiss();
							//初始化执行
							if(responseTmp == null)
							{
								Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
							}
							else if (responseTmp.startsWith("00"))
							{
								PlanResponseEntity response=PlanResponseDAO.parseResponse(responseTmp);
								initList(response,lv);
							}
							else if (responseTmp.startsWith("01"))
							{
								Utils.showTipDialog(getContext(), getString(R.string.tipstitle), "查询失败...");
							}
							
							else if (responseTmp.startsWith("20"))
							{
								doSessionTimeout();
							}
							else
							{
								Utils.showTipDialog(getContext(), getString(R.string.errtips), "接口返回结果不正确...");
							}
						}
					};
					// The network call runs off the UI thread. responseTmp is assigned before
					// handler.post, so the Runnable reads the finished reply.
					new Thread(){
						public void run(){
							INetLottery net=(INetLottery)NetFactory.create("INetLottery");
							responseTmp = net.reqQueryPlan(lottype, recordtype, pagenum);
							Utils.println("responseTmp=", responseTmp == null ? "null" : responseTmp);
							handler.post(run);
						}
					}.start();
				}
			}
		}
		
		
	}


	public void initList(final PlanResponseEntity response , ListView lv)
	{
		if(response != null)
		{
			String rtncode = response.getRtncode();
			// Rendering only happens for a parsed return code of "00". For any other code, or a
			// null entity, the list is left as it was.
			if(rtncode != null && rtncode.equals("00"))
			{
				List<PlanEntity> planEntityList  = response.getPlanEntityList();
				String recordNumber = response.getPlanNumber();
				
				// The plan count is compared as the string "0". Any other value builds one row per
				// entity in the list, and "0" shows a single placeholder row. A null count would
				// throw here.
				if(!recordNumber.equals("0"))
				{
					//最近记录列表
					List<String> _list1=new ArrayList<String>();
					List<String> _list2=new ArrayList<String>();
					// The two lists are filled in parallel, so index i in both describes plan i.
					// For example, the first row's title is "1.方案发起人：" followed by the holder.
					for(int i=0; i<planEntityList.size(); i++)
					{
						StringBuffer sb=new StringBuffer();
						PlanEntity pe=planEntityList.get(i);
						_list1.add(String.valueOf((i+1))+".方案发起人："+pe.getHolder());
						
						sb.append("   剩余份数:").append(pe.getRemainNumber()).append(" ");//剩余份数
						sb.append("进度:").append(UtilsLottery.formatFloat(pe.getProgress())).append("%").append(" ");//进度
						_list2.add(sb.toString());
					}
					List<Map<String, Object>> listems=new ArrayList<Map<String, Object>>();
					
					// The map keys must match the key array passed to SimpleAdapter, which binds
					// them to mview1 and mview2.
					for(int i=0; i<_list2.size(); i++)
					{
						Map<String, Object> map=new HashMap<String , Object>();
						map.put("方案发起人", _list1.get(i));
						map.put("最近记录", _list2.get(i));
						listems.add(map);
					}
					SimpleAdapter adapter=new SimpleAdapter(this,
											       listems, //数据源 
											       R.layout.community_attendplan_list_item, //ListItem的XML实现 
											      new String[] {"方案发起人", "最近记录"},
											    	 //数据键对应的子项 
											      new int[] {R.id.mview1,R.id.mview2} 
											      //列表项中对应的两个子项ID 
											  );
					
					
					lv.setAdapter(adapter);
					
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							Intent in = new Intent(ActivityAttendPlanList.this,ActivityAttendPlanDetail.class);
							// position indexes the same list the rows were built from, so row i
							// opens plan i.
							in.putExtra("PlanEntity", (Serializable)response.getPlanEntityList().get(position));
							Utils.println("PlanEntity=",response.getPlanEntityList().get(position).toString());
							in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);// 不保留在历史栈中
							startActivity(in);
						}
					});
				} 
				else
				{
					//记录为空
					List<Map<String, Object>> listems=new ArrayList<Map<String, Object>>();
					Map<String ,Object> map = new HashMap<String , Object>();
					map.put("title", getString(R.string.RECORDNOTEXIST));
					listems.add(map);
					SimpleAdapter adapter=new SimpleAdapter(this,listems,R.layout.null_list_item,new String[]{"title"},new int[]{R.id.null_tip});
					lv.setAdapter(adapter);
				}
				
				// The hint appears on every "00" reply, even when the list is empty.
				Toast.makeText(this, "在\"菜单\"选项中可以选择按进度，金额，战绩等排列的合买单", Toast.LENGTH_LONG ).show();
			}
		}
		
		
		
		
	}

	private void initButtons()
	{
		attendplan_menu_btn=(ImageButton)findViewById(R.id.attendplan_menu_btn);
		attendplan_rtn_btn=(ImageButton)findViewById(R.id.attendplan_rtn_btn);
		
		attendplan_menu_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The five labels give indices 0 to 4, and the switch maps each to record type
				// "00" to "04".
				final String[] menus=new String[]{"系统推荐","进度状态","方案金额","好友方案","战绩"};
				AlertDialog.Builder builder= new AlertDialog.Builder(ActivityAttendPlanList.this);
				
				builder.setTitle("菜单列表");
				builder.setItems(menus, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int arg1)
					{
						Utils.println("arg1=",String.valueOf(arg1));
						// A new instance of this activity is started rather than the current one
						// refreshed. lottype is carried over and pagenum is reset to "0", so the
						// new screen runs its own query in init.
						Intent in=new Intent(ActivityAttendPlanList.this,ActivityAttendPlanList.class);
						Bundle bundle=new Bundle();
						bundle.putString("lottype", lottype);
						bundle.putString("pagenum", "0");
						switch (arg1)
						{
							case 0:
								//系统推荐
								bundle.putString("recordtype", "00");
								break;
							case 1://进度状态
								bundle.putString("recordtype", "01");
								break;
							case 2://方案金额
								bundle.putString("recordtype", "02");
								break;
							case 3://好友方案
								bundle.putString("recordtype", "03");
								break;
							case 4://战绩
								bundle.putString("recordtype", "04");
								break;
							case 5:
								dialog.dismiss();
								break;
							default:
								break;
						}
						in.putExtras(bundle);
						startActivity(in);
					}
				});
				
				builder.show();
			}
		});
		
		//返回按钮的事件
		attendplan_rtn_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				ActivityAttendPlanList.this.finish();
			}
		});
	}

	/**
	 * Returns this activity itself, used as the context for the tip dialogs.
	 */
	@Override
	protected Activity getActivity()
	{
		return this;
	}

	@Override
	protected Context getContext()
	{
		return this;
	}

	/**
	 * These three hooks are left empty because init overrides the base entry point and does all
	 * setup itself.
	 */
	@Override
	protected void initContent()
	{
		
	}
	@Override
	protected void initMenu()
	{
		
	}
	@Override
	protected void initVariable()
	{
		
	}
}
