/*
 * Shows account balances and a paged list of recent transactions. The first page is read from an
 * AccountDetailEntity in the bundle, and later pages are fetched from the network when the list is
 * scrolled to its bottom. Each page is appended to two parallel lists: the row text in list and
 * the entries in listEntity. Because both grow in step, a tapped row's position picks the matching
 * entry to open in ActivityAccountDetail. The fields page and isend carry the paging state between
 * fetches. Each fetch runs on a worker thread and hands its reply back to the main thread through
 * a Handler.
 */
package com.zenrodor.app.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.AccountDetailEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户信息主文件 
 * */
public class ActivityAccountSummary extends BasicActivity{

	EditText available=null;
	EditText drawable=null;
	EditText limiteddrawable=null;
	EditText undrawable=null;
	EditText freezed=null;
	EditText points=null;
	ListView recentrecord=null;
	/**
	 * Holds the 1-based index of the first visible row. It is used to restore the scroll position
	 * after the adapter is replaced.
	 */
	private int listindex;
	
	AccountDetailEntity accountResponseEntity=null;
	List<Map<String,Object>> list=null;
	/**
	 * Kept index-aligned with list so that a click position maps directly to its entry.
	 */
	List<AccountDetailEntity.AccountEntity> listEntity=null;
	SimpleAdapter adapter=null;
	/**
	 * The last page loaded; the bundle supplies page 1.
	 */
	int page=1;
	/**
	 * Set once a fetch returns zero records. After that, reaching the bottom shows a tip instead
	 * of fetching again.
	 */
	boolean isend=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.zenrodor_v3_usercenter_accountsummary);
		this.init();
	}
	protected void initVariable(){
		homeMenu=(ImageButton)this.findViewById(R.id.menu_homepage);
		serviceMenu=(ImageButton)this.findViewById(R.id.menu_service);
		accountMenu=(ImageButton)this.findViewById(R.id.menu_account);
		rechargeMenu=(ImageButton)this.findViewById(R.id.menu_recharge);
		moreMenu=(ImageButton)this.findViewById(R.id.menu_more);
		
		available=(EditText)this.findViewById(R.id.account_accountdetail_available);
		drawable=(EditText)this.findViewById(R.id.account_accountdetail_drawable);
		limiteddrawable=(EditText)this.findViewById(R.id.account_accountdetail_limiteddrawable);
		undrawable=(EditText)this.findViewById(R.id.account_accountdetail_undrawable);
		freezed=(EditText)this.findViewById(R.id.account_accountdetail_freezed);
		points=(EditText)this.findViewById(R.id.account_accountdetail_points);
		recentrecord=(ListView)this.findViewById(R.id.account_accountdetail_recentrecord);
		
	}
	
	protected void initContent(){
		
		accountResponseEntity=(AccountDetailEntity)bundle.get("accountResponseEntity");
		// Only return code "00" fills the screen. A missing entity or any other code shows the
		// network error dialog instead.
		if(null!=accountResponseEntity&&accountResponseEntity.getRtnCode()!=null&&accountResponseEntity.getRtnCode().equals("00")){
			Utils.println("accountResponseEntity>>>===<<<" + accountResponseEntity.toString());
			available.setText(accountResponseEntity.getAvailable());
			drawable.setText(accountResponseEntity.getDrawable());
			limiteddrawable.setText(accountResponseEntity.getLimitedDrawable());
			undrawable.setText(accountResponseEntity.getUndrawable());
			freezed.setText(accountResponseEntity.getFreezed());
			points.setText(accountResponseEntity.getPoints());
			
			refreshListView(accountResponseEntity,recentrecord);
			recentrecord.setOnScrollListener(new AbsListView.OnScrollListener(){

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					Utils.println(view.getLastVisiblePosition()+"==="+view.getCount());
					// Scroll state 0 is SCROLL_STATE_IDLE.
					if (scrollState==0){// 当不滚动时
						Utils.println(view.getLastVisiblePosition()+"==="+view.getCount());
						// The bottom row is visible when the last visible position equals count-1.
						// For example, with 10 rows, a last visible index of 9 starts a fetch.
						if(view.getLastVisiblePosition()==view.getCount()-1){
							Utils.println("scroll to end");
							doSomething(getContext());
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					listindex=firstVisibleItem+1;
				}
				
			});
		}else{
			UtilsEdsh.showTipDialogRtn(this,getString(R.string.errtips) , getString(R.string.net_connect_error));
		}
	}

	/**
	 * 刷新适配器
	 * @param accountEntityList
	 */
	private void refreshAdapter(List<AccountDetailEntity.AccountEntity> accountEntityList){
		
		// An empty or null page returns early, so the adapter keeps its previous value.
		if(null!=accountEntityList&&0<accountEntityList.size()){
			StringBuffer sb=null;
			List<String> itemList=new ArrayList<String>();
			if(null==listEntity){
				listEntity=new ArrayList<AccountDetailEntity.AccountEntity>();
			}
			for(int i=0,j=accountEntityList.size();i<j;i++){
				sb=new StringBuffer();
				AccountDetailEntity.AccountEntity accountEntity=accountEntityList.get(i);
				listEntity.add(accountEntity);
				
				// Numbering continues across pages because list.size() is read before this page's
				// rows are added. With 10 rows already shown, the new page's first row is numbered
				// 11.
				sb.append("    ").append((list==null?i+1:list.size()+i+1)).append(". ").append(UtilsEdsh.getTransTypeFromCode(accountEntity.getType())).append(" ");
				
				sb.append(" ").append(accountEntity.getDate()).append(" ");
				itemList.add(sb.toString());
			}

			if(null==list){
				list=new ArrayList<Map<String,Object>>();
			}

			for (int i = 0; i < itemList.size(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				// This key must match the one in the SimpleAdapter's from-array, which binds it to
				// R.id.mview1.
				item.put("最近记录", itemList.get(i));
				
				list.add(item);
			}
			
			// A new adapter is built over the whole accumulated list, not just the new page.
			adapter = new SimpleAdapter(this, list,
				R.xml.zenrodor_v3_accountdetail_listitem, new String[] { "最近记录" },
				new int[] { R.id.mview1 });
		}else{
			return;
		}
		
	}

	/**
	 * 刷新Listview 列表
	 * @param accountResponseEntity
	 * @param lv
	 */
	public void refreshListView(AccountDetailEntity accountResponseEntity,ListView lv){
		try {
			// A recordCount that is not numeric throws, and the catch below swallows it, leaving
			// the list unchanged.
			int count=Integer.parseInt(accountResponseEntity.getRecordCount());		
			if (count > 0) {
				refreshAdapter(accountResponseEntity.getAccountEntityList());
				adapter.notifyDataSetChanged();
				lv.setAdapter(adapter);
				// Setting a new adapter resets the scroll, so this jumps back to the row that was
				// first visible before the reload.
				lv.setSelection(listindex-1);
				adapter.notifyDataSetChanged();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						tracert.append(",").append("AC01-01");

						Intent in=new Intent(getContext(),ActivityAccountDetail.class);
						Bundle b=new Bundle();
						// Valid because listEntity and list are appended together, one entry per
						// row.
						b.putSerializable("accountResponseEntity", listEntity.get(position));
						in.putExtras(b);
						startActivity(in);
					}
				});				
			}
		} catch (Exception e) {
		}
	}
	
	public void doSomething(Context context) {
		if(isend)
		{
			// Shown when an earlier fetch found no more records.
			UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "已经成功查询所有相关记录...");
			
		}else{
			// The progress dialog opens before the worker starts and is dismissed first thing in
			// the Runnable.
			final Dialog progressDialog = ProgressDialog.show(context,getString(R.string.progress_view_title), "正在查询");
			// The Handler is created on the calling thread, so run() executes where dialogs and
			// the list may be touched.
			final Handler handler = new Handler();
			final Runnable run = new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					// response is an inherited field that the worker writes before posting, so
					// run() reads the latest reply.
					if(null==response){
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips) , getString(R.string.net_connect_error));
					}else if (response.startsWith("00")) { // 查询成功
						AccountDetailEntity accountResponseEntity=AndroidXmlParser.parseAccountDetailResponse(response);
						if (null != accountResponseEntity){
							// A page with zero records marks the end. page advances only when
							// records arrive, so a failed fetch asks for the same page again.
							int count=Integer.parseInt(accountResponseEntity.getRecordCount());
							if(count>0){
								page++;
								refreshListView(accountResponseEntity,recentrecord);
							}else{
								isend=true;
							}
						}else{
							UtilsEdsh.showTipDialog(getContext(), "错误", "信息获取错误");
						}
					} else if (response.startsWith("01")) { // 查询失败
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips), "查询失败...");
					} else if (response.startsWith("20")) { // 会话超时
						doSessionTimeout();	
					} else{
						UtilsEdsh.showTipDialog(getContext(),getString(R.string.errtips), "接口返回结果不正确...");
					}
				}
			};
			new Thread() {
				public void run() {
					// The network implementation is looked up from the factory by its interface
					// name.
					INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
					// Asks for the page after page, which is incremented only once that page
					// arrives with records, so the first scroll-triggered fetch asks for page 2.
					response=i.reqAccount(String.valueOf(page + 1));
					Utils.println("responseTmp=", response==null?"null":response);
					// Hands the reply back to the thread that created the Handler.
					handler.post(run);
				}
			}.start();
		}
    }

    /**
     * Returns this activity as the context that the dialogs and the detail Intent need.
     */
    public Context getContext(){
    	return this;
    }
    public Activity getActivity(){
    	return this;
    }


}
