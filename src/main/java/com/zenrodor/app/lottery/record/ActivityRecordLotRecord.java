/*
 * Shows one page of a lottery purchase record query. The totals and a clickable list of entries
 * come from a LotRecordResponseEntity in the launching intent's extras, and the "type" extra picks
 * the title. initContent fills the views and calls initList, then initMenu reads the entity's
 * isEndPage and pageId to wire the return and menu buttons for next, previous or both. Paging goes
 * through doSomething, which queries on a background thread and, on a "00" reply, starts a new
 * instance of this activity with the parsed entity and the requested page. Tapping an entry opens
 * ActivityRecordLotRecordTransaction with that entry.
 */
package com.zenrodor.app.lottery.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.app.lottery.common.BasicActivity;
import com.zenrodor.app.lottery.record.DAO.LotRecordResponseDao;
import com.zenrodor.app.lottery.record.model.LotRecordResponseEntity;
import com.zenrodor.net.INetLottery;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsLottery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecordLotRecord extends BasicActivity {
	
	TextView title=null;
	
	EditText lotamount=null;
	EditText bonusamount=null;
	ListView recentrecord=null;
	
	/**
	 * Extras of the launching intent; its "type" and "page" entries are read again later by the
	 * click handlers and by doSomething.
	 */
	Bundle bundle=null;
	/**
	 * The parsed query result this page shows; initMenu reads its paging fields, so it must be set
	 * before initMenu runs.
	 */
	LotRecordResponseEntity lotRecordResponseEntity=null;
	
	static int  commonPageNum = 1;
    static int  createPlanPageNum = 1;
    static int  attendPlanPageNum = 1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_lotrecord_layout);
        init();
        
    }
    
    /**
     * 初始化
     */
    @Override
    public void init(){
    	// Order matters: initContent assigns bundle and lotRecordResponseEntity, and initMenu then
    	// reads both.
    	initContent();
    	initMenu();
    }
    
    /**
     * 初始化内容区域控件
     */
    @Override
    public void initContent(){
    	title=(TextView)this.findViewById(R.id.account_lotrecord_title);
    	lotamount=(EditText)this.findViewById(R.id.account_lotrecord_lotamount);
    	bonusamount=(EditText)this.findViewById(R.id.account_lotrecord_bonusamount);

    	recentrecord=(ListView)this.findViewById(R.id.account_lotrecord_recentrecord);
    	
    	bundle=this.getIntent().getExtras();
    	if(bundle!=null){
    		// The type is compared with values from prop; a type that matches none leaves the
    		// title as the layout defines it.
    		if(bundle.getString("type").equals(prop.getProperty("common"))){
    			title.setText(UtilsLottery.getTranscodingString(prop.getProperty("commontitle")));
    		} else if(bundle.getString("type").equals(prop.getProperty("createplan"))){
    			title.setText(UtilsLottery.getTranscodingString(prop.getProperty("createplantitle")));
    		} else if(bundle.getString("type").equals(prop.getProperty("attendplan"))){
    			title.setText(UtilsLottery.getTranscodingString(prop.getProperty("attendplantitle")));
    		}
    		lotRecordResponseEntity=(LotRecordResponseEntity)bundle.get("lotRecordResponseEntity");
    		Utils.println("lotRecordResponseEntity:", lotRecordResponseEntity.toString());
    		// Only a return code of "00" fills the amounts and the list; any other code leaves
    		// those views as the layout defines them.
    		if (lotRecordResponseEntity != null && lotRecordResponseEntity.getRtnCode() != null &&
    				lotRecordResponseEntity.getRtnCode().equals("00")){
    			lotamount.setText(lotRecordResponseEntity.getLotAmount());
    			bonusamount.setText(lotRecordResponseEntity.getBonusAmount());
    			initList(lotRecordResponseEntity,recentrecord);
    		}
    	}
    }
    
    /*
     * 对列表进行初始化
     */
    public void initList(final LotRecordResponseEntity lotRecordResponseEntity,ListView lv){
    	
    	try{
    		// The record count only gates the list: a non-numeric count throws
    		// NumberFormatException, which is caught below, and a count of zero or less leaves lv
    		// with no adapter. The loop itself runs over the real list size, not this count.
    		int size=Integer.parseInt(lotRecordResponseEntity.getRecordCount());
    	  
			if ( size> 0){
				//构造用来显示到listview上的字符串
				List<String> recordLines =new ArrayList<String>();
				final List<LotRecordResponseEntity.LotRecordEntity> lotRecordEntityList=lotRecordResponseEntity.getLotRecordEntityList();
				for(int i=0;i<lotRecordEntityList.size();i++)
				{
					StringBuffer sb=new StringBuffer();
					LotRecordResponseEntity.LotRecordEntity lotRecordEntity=lotRecordEntityList.get(i);
					// Each row reads "1.<lottery name> <buy date label><date> ", numbered from 1
					// by using i+1.
					sb.append(i+1).append(".").append(UtilsLottery.getNameFromLotCode(lotRecordEntity.getLotType())).append(" ");
					sb.append(getString(R.string.account_lotrecord_recentrecord_buydate)).append(lotRecordEntity.getLotDate()).append(" ");
					recordLines.add(sb.toString());
				}
				//填充适配器
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> item = null;
				for (int i = 0; i < recordLines.size(); i++) {
					item = new HashMap<String, Object>();
					// The key is the same string resource passed to the adapter as its from-key
					// below, which is how the text reaches R.id.mview1.
					item.put(getString(R.string.account_lotrecord_recentrecord), recordLines.get(i));
					list.add(item);
				}
				//构造适配器
				SimpleAdapter adapter = new SimpleAdapter(this,
						list, 
						R.layout.account_lotrecord_detail_listitem, //列表项对应的layout的文件名
						new String[] { getString(R.string.account_lotrecord_recentrecord) //对应的map中的key
						}, new int[] { R.id.mview1 //layout文件中对应的id
						}); //构造适配器
				//添加并且显示
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, 
							long id) {
						Intent in = new Intent(ActivityRecordLotRecord.this, ActivityRecordLotRecordTransaction.class);
						// position indexes lotRecordEntityList directly because the rows were
						// built in the same order. The type is forwarded so the detail screen can
						// decide whether to show plan fields.
						in.putExtra("detail", (Serializable)lotRecordEntityList.get(position));
						in.putExtra("type", bundle.getString("type"));	//将代表当前交易的type传过去
						startActivity(in);//启动Activity
					}
				});
				return;
			}
    	}catch (Exception e){
    		// 记录数无效或列表构造失败时不显示列表
    	}
    	
    }
    
    /**
     * 初始化菜单控件
     */
    @Override
    public void initMenu(){
    	// isEndPage "0" means more pages follow; pageId 0 or 1 means the first page. Both are
    	// parsed as int further down.
    	String isEndPage=lotRecordResponseEntity.getIsEndPage();
    	String pageId=lotRecordResponseEntity.getPageId();
    	
    	Utils.println("isEndPage=", isEndPage);
    	Utils.println("pageId:", pageId);
    	
    	final ImageButton rtn=(ImageButton)this.findViewById(R.id.account_lotrecord_rtn_btn);
		final ImageButton menu=(ImageButton)this.findViewById(R.id.account_lotrecord_menu_btn);
    	
    	// Without paging info only the return button gets a listener; the menu button gets none.
    	if(isEndPage==null||pageId==null)
		{
			rtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		else if(Integer.parseInt(isEndPage)==0)
		{
			// Not the last page and on the first page: the menu button becomes "next". Example: a
			// current page of "1" sends "2".
			if(Integer.parseInt(pageId)==0||Integer.parseInt(pageId)==1)
			{
				menu.setImageResource(R.drawable.next);
				//还有下一页
				menu.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						final Intent in = new Intent(ActivityRecordLotRecord.this, ActivityRecordLotRecord.class);
						in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						// The requested page goes on the intent, because doSomething reads it from
						// there and the type from the bundle.
						int curr_page = Integer.parseInt(bundle.getString("page"));
						in.putExtra("page", String.valueOf(curr_page + 1));
						doSomething(ActivityRecordLotRecord.this,in);
					}
				});
				rtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			else
			{
				// A middle page: the menu button opens showMenuList to choose next or previous.
				menu.setImageResource(R.drawable.menu);
				//中间页，可向前或向后翻页
				menu.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						showMenuList(ActivityRecordLotRecord.this,ActivityRecordLotRecord.class);
					}
				});
				rtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
		else
		{
			// Last page: a pageId of 0 or 1 means there is only this page, so only return is
			// wired; otherwise the menu button becomes "previous".
			if(Integer.parseInt(pageId)==0||Integer.parseInt(pageId)==1)
			{
				//表示只有当前这一页，或者根本没有数据
				rtn.setImageResource(R.drawable.rtn);
				rtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			else
			{
				menu.setImageResource(R.drawable.prev);
				menu.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						final Intent in = new Intent(ActivityRecordLotRecord.this, ActivityRecordLotRecord.class);
						in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						int curr_page = Integer.parseInt(bundle.getString("page"));
						// The page never drops below 1: a current page of "3" sends "2", and "1"
						// sends "1".
						in.putExtra("page", curr_page > 1?String.valueOf(curr_page - 1):"1");
						doSomething(ActivityRecordLotRecord.this,in);
					}
				});
				
				rtn.setImageResource(R.drawable.rtn);
				rtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
    }
    
    /**
	 * 菜单处理
	 * @param context
	 */
	public void showMenuList(final Context context, final Class<ActivityRecordLotRecord> activity) {
        // The index matters: item 0 is handled as next and item 1 as previous in the switch below.
        final String[] menus={"下一页", "上一页"};
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("菜单列表");
        builder.setItems(menus,
                    new DialogInterface.OnClickListener() {
            			@Override
            			public void onClick(DialogInterface dialog,
                                int arg1) {
            					Utils.println("arg1=", String.valueOf(arg1));
            					final Intent in = new Intent(context, activity);
            					in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        
            					switch (arg1) {
                                	case 0:
                                		int curr_page0 = Integer.parseInt(bundle.getString("page"));
                                		in.putExtra("page", String.valueOf(curr_page0 + 1));
                                		doSomething(context,in);
                                		break;
                                	case 1:
                                		int curr_page = Integer.parseInt(bundle.getString("page"));
                                		// Same lower bound of 1 as the previous button: a current
                                		// page of 1 stays at 1.
                                		in.putExtra("page", String.valueOf(curr_page > 1?curr_page - 1:1));
                                		doSomething(context,in);
                                		break;
                            	}
                        		return;
                		}
        					}).show();
	}
	
	public void doSomething(final Context context,final Intent in){
		// The page is read once here so the worker thread and the callback both use the same
		// requested value.
		final String page = in.getStringExtra("page");
		final Dialog progressDialog2 = ProgressDialog.show(context,
    			getString(R.string.progress_view_title),
    			getString(R.string.progress_view_search_message));
		// Created on the calling thread so that run executes there after the network call, where
		// views and dialogs may be touched.
		final android.os.Handler handler = new android.os.Handler();
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				progressDialog2.dismiss();
				// The first two characters of the reply choose the branch: "00" success, "01"
				// query failed, "20" session timeout, anything else an error tip; null means the
				// connection failed.
				if(responseTmp==null){
					Utils.showTipDialog(getContext(), getString(R.string.errtips), getString(R.string.connfailed));
				}else if(responseTmp.startsWith("00")){
					LotRecordResponseEntity lotRecordResponseEntity = LotRecordResponseDao.parseResponse(responseTmp);
					if(lotRecordResponseEntity != null){
						// The whole bundle, holding type and this entity, becomes the next
						// instance's extras, with the requested page.
						bundle.putSerializable("lotRecordResponseEntity",lotRecordResponseEntity);
						in.putExtras(bundle);
						// Set after putExtras so the requested page replaces the old "page" value
						// copied from the bundle.
						in.putExtra("page", page);
						startActivity(in);
					}else{
						Utils.showTipDialog(getContext(), "错误", "信息获取错误");
					}
				}
				else if(responseTmp.startsWith("01")){
					Utils.showTipDialog(getContext(), getString(R.string.tipstitle), "查询失败...");
				}
				else if(responseTmp.startsWith("20")){
					doSessionTimeout();
				}
				else{
					Utils.showTipDialog(getContext(), getString(R.string.errtips), "接口返回结果不正确...");
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				//获取实例化对象
				INetLottery i = (INetLottery)NetFactory.create("INetLottery");
				// Uses the bundle's type and the page the caller put on the intent.
				responseTmp = i.reqQueryTrans(bundle.getString("type"), page);
				Utils.println("responseTmp=", responseTmp==null?"null":responseTmp);
				// Posted only after responseTmp is assigned, so run sees the reply of this
				// request.
				handler.post(run);
			}
		}.start();
	}
    
	/**
	 * 覆盖BasicActivity类的getActivity方法
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
	/**
	 * 覆盖BasicActivity类的getContext方法
	 */
	@Override
	protected Context getContext() {
		// Supplies this activity as the context for the tip dialogs shown in doSomething.
		return this;
	}

	@Override
	protected void initVariable() {
	}
}
