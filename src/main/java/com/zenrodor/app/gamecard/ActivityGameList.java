/*
 * Turns a list of names from the launching intent into a one-column ListView and returns the
 * picked entry by adding extras to that same intent and finishing with RESULT_OK. The game-list
 * mode keeps parallel name and id lists, so one row index maps to both. The area mode does not
 * return at once; it fetches the server list for the picked area on a background thread and
 * returns that list with the area name. The server mode returns only the chosen server name, and
 * getData converts each string into a one-key map for SimpleAdapter.
 */
package com.zenrodor.app.gamecard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.xmlparse.CategoryGoods;
import com.zenrodor.model.xmlparse.GameAreaListEntity;
import com.zenrodor.model.xmlparse.GameServerListEntity;
import com.zenrodor.model.xmlparse.itom.CategoryItem;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picker screen whose mode comes from the "requestcode" extra: RECHARGE_GAME or RECHARGE_QQ
 * list games, RE_GETGAMEAREA lists areas, and RE_GETGAMESERVER lists servers. The choice goes
 * back to the caller in the launching intent.
 */
public class ActivityGameList extends BasicActivity {
	
	private ListView listView;
	/**
	 * Stays -1 until initContent reads the "requestcode" extra; a value that matches no mode
	 * leaves the list empty with no click handler.
	 */
	private int requestCode = -1;
	
	/**
	 * Filled in step by the game-list mode, so the same position gives a card's display name and
	 * its id.
	 */
	List<String> nameList=null;
	List<String> idList=null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zenrodor_v3_game_gamelist);
		
		init();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void initVariable() {
	
		listView = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void initContent() {
		in = getIntent();
		// The mode and all the list data come from the launching intent's extras, so getExtras()
		// must be non-null here.
		requestCode = in.getExtras().getInt("requestcode");
		listView.setSelector(R.drawable.zenrodor_v3_listview_btns);
		if (requestCode == RECHARGE_GAME || requestCode ==RECHARGE_QQ) {
			tracert.append(",").append("BU09P02");
			nameList=new ArrayList<String>();
			idList=new ArrayList<String>();
			CategoryGoods categoryGoods=(CategoryGoods)in.getExtras().getSerializable("GameList");
			List<CategoryItem> list=categoryGoods.getClassList();
			// A null or empty class list shows a tip and finishes, so no adapter is set and no
			// result is returned.
			if(list!=null&&list.size()>0){
				for(int i=0;i<list.size();i++){
					nameList.add(list.get(i).getOthername());
					idList.add(list.get(i).getCardid());
				}
				SimpleAdapter adapter = new SimpleAdapter(getContext(),
				getData(nameList), R.xml.zenrodor_v3_game_listview_item,
					new String[] { "name" }, new int[] {R.id.Item });
				listView.setAdapter(adapter);
			}else{
				Utils.showTipDialog(getContext(), "提示", "服务器暂未更新！");
				finish();
			}
			
			
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Position arg2 indexes both parallel lists, and the intent goes back with
					// "Id" and "Name".
					tracert.append(",").append("BU09P02-01");
					Bundle bundle=new Bundle();
					bundle.putString("Id", idList.get(arg2));
					bundle.putString("Name", nameList.get(arg2));
					in.putExtras(bundle);
					
					setResult(Activity.RESULT_OK,in);
					finish();
				}
			});
		} else if (requestCode == RE_GETGAMEAREA) {
			tracert.append(",").append("BU09P03");
			// The areas come from the intent's extras; the entity's game id is kept and sent with
			// the chosen area when the servers are fetched.
			final GameAreaListEntity areaList=(GameAreaListEntity)in.getExtras().getSerializable("gameAreaList");
			System.out.println("areaList==="+areaList);
			
			SimpleAdapter adapter = new SimpleAdapter(getContext(),
					getData(areaList.getAreaList()), R.xml.zenrodor_v3_game_listview_item,
					new String[] { "name" }, new int[] {R.id.Item });
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					tracert.append(",").append("BU09P03-01");
					
					// Does not finish here; getGameServer returns the result once the server list
					// arrives.
					getGameServer(areaList.getGameId(),areaList.getAreaList().get(arg2));
				}
			});
		} else if (requestCode == RE_GETGAMESERVER) {
			tracert.append(",").append("BU09P04");
			
			// Unlike the other modes, this mode reads its list from the inherited bundle field
			// under the key "gameServerList".
			GameServerListEntity gameServerList=(GameServerListEntity)bundle.getSerializable("gameServerList");
			final List<String> serverlist=gameServerList.getServerList();
			if(serverlist!=null&&serverlist.size()>0){
				SimpleAdapter adapter = new SimpleAdapter(getContext(),
	                getData(serverlist), R.xml.zenrodor_v3_game_listview_item,
						new String[] { "name" }, new int[] {R.id.Item });
				listView.setAdapter(adapter);
			}else{
				Toast.makeText(getContext(), "服务器暂未更新！", Toast.LENGTH_LONG).show();
				finish();
			}
		
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					tracert.append(",").append("BU09P04-01");
					
					Bundle bundle=new Bundle();
					bundle.putString("name", serverlist.get(arg2));
					in.putExtras(bundle);
					// -1 is the value of Activity.RESULT_OK, so callers see the same result code
					// as in the game-list mode.
					setResult(-1,in);
					finish();
				}
			});
		}
	}

	/**
	 * 为listView准备数据
	 */
	public List<Map<String, Object>> getData(List<String> list) {
		// Each string becomes a map with the single key "name", matching the from-array given to
		// SimpleAdapter; for example ["A","B"] yields [{name=A},{name=B}].
		List<Map<String, Object>> maplist=new ArrayList<Map<String,Object>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", list.get(i));
			maplist.add(map);
		}
		return maplist;
	}
	
	
	public void getGameServer(final String id,final String area) {
		final ProgressDialog progressDialog=ProgressDialog.show(getContext(), this.getString(R.string.progress_view_title), "请稍等...");
		// Created on the UI thread, so the posted runnable can dismiss the dialog and finish the
		// activity.
		final Handler handler=new Handler();
		final Runnable runnable=new Runnable(){
			public void run(){
				progressDialog.dismiss();
				if(response!=null&&!response.equals("")){
					GameServerListEntity gameserverList=AndroidXmlParser.parseGameServerResponse(response);
					Utils.println("gameserverList===="+gameserverList);
					// Only a parsed list with return code 0 ends the picker, sending the area back
					// as "name" and the list as "gameserverList"; otherwise an error tip shows and
					// the picker stays open.
					if(gameserverList!=null&&gameserverList.getRtnCode()==0){
						Bundle bundle=new Bundle();
						bundle.putString("name", area);
						bundle.putSerializable("gameserverList", gameserverList);
						in.putExtras(bundle);
						setResult(-1,in);
						finish();
					}else{
						Utils.showTipDialog(getContext(), 
								getString(R.string.errtips), "网络连接异常！");
					}
				}else{
					Utils.showTipDialog(getContext(), 
							getString(R.string.errtips), getString(R.string.net_connect_error));
				}
			}
		};
		new Thread(){
			@Override
			public void run() {
				INetEdsh i=(INetEdsh)NetFactory.create("INetEdsh");
				// Stores the raw reply in the inherited response field, which the runnable reads
				// after handler.post.
				response=i.reqGameServerList(getContext(), id, area);
				System.out.println(response);
				handler.post(runnable);
			}
		}.start();
	}
}
