/*
 * Builds the settings screen where the user chooses which life services count as theirs, with at
 * most five checked at once. The service list comes from ServiceConfUtil, or from initServiceList
 * when nothing is stored. Up to five selected services and up to eight unselected ones are then
 * written into fixed layout rows, each with an icon, a name and a checkbox. Each filled row and
 * its checkbox get click listeners that flip the box, update the matching Service's selected flag
 * and move the shared checkedTotal counter, showing a tip dialog instead when a new check would
 * pass the cap. Pressing back hands serviceListEntity to ServiceConfUtil.createServiceListEntity,
 * sets RESULT_OK and closes the screen; initContent depends on initVariable having filled the view
 * fields first.
 */
package com.zenrodor.app.lifeservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicLifeServiceActivity;
import com.zenrodor.model.app.lifeservice.ServiceListEntity;
import com.zenrodor.util.ServiceConfUtil;
import com.zenrodor.util.Utils;

import java.util.List;

/**
 * 我的生活服务-->设置界面
 */
public class ActivitySetup extends BasicLifeServiceActivity {

	/**
	 * Row containers for the chosen services; initContent makes row n visible only when the
	 * selected list has at least n entries, and row n always shows list index n-1.
	 */
	LinearLayout selectedservice1, selectedservice2, selectedservice3,
			selectedservice4, selectedservice5;// 已经选择了的服务列表

	/**
	 * Icon buttons of the chosen rows; their background comes from each Service's resource name,
	 * resolved as a drawable by name at runtime.
	 */
	ImageButton selectedservice_iv1, selectedservice_iv2,
			selectedservice_iv3, selectedservice_iv4, selectedservice_iv5;// 已经选择了的服务列表

	/**
	 * Name labels of the chosen rows, filled from getServiceName.
	 */
	TextView selectedservice_tv1, selectedservice_tv2, selectedservice_tv3,
			selectedservice_tv4, selectedservice_tv5;// 已经选择了的服务列表

	/**
	 * Checkboxes of the chosen rows; each starts checked, and it and its row container both drive
	 * checkedTotal.
	 */
	CheckBox selectedservice_cb1, selectedservice_cb2, selectedservice_cb3,
			selectedservice_cb4, selectedservice_cb5;

	/**
	 * Containers for the not-yet-chosen services; row n shows unselected list index n-1 and is
	 * filled only when the list has n or more entries.
	 */
	LinearLayout unselectedservice1, unselectedservice2, unselectedservice3,
			unselectedservice4, unselectedservice5, unselectedservice6,
			unselectedservice7, unselectedservice8;// 未选择的服务列表

	/**
	 * Icon buttons of the unchosen rows, set by the same drawable-name lookup as the chosen rows.
	 */
	ImageButton unselectedservice_iv1, unselectedservice_iv2,
			unselectedservice_iv3, unselectedservice_iv4,
			unselectedservice_iv5, unselectedservice_iv6,
			unselectedservice_iv7, unselectedservice_iv8;// 未选择的服务列表

	/**
	 * Name labels of the unchosen rows.
	 */
	TextView unselectedservice_tv1, unselectedservice_tv2,
			unselectedservice_tv3, unselectedservice_tv4,
			unselectedservice_tv5, unselectedservice_tv6,
			unselectedservice_tv7, unselectedservice_tv8;// 未选择的服务列表
	
	/**
	 * Checkboxes of the unchosen rows; the user can tick one only while checkedTotal is below
	 * five.
	 */
	CheckBox unselectedservice_cb1,unselectedservice_cb2,unselectedservice_cb3,
		unselectedservice_cb4,unselectedservice_cb5,unselectedservice_cb6,
		unselectedservice_cb7,unselectedservice_cb8;
	
	/**
	 * The loaded service list, shared by initContent and onKeyDown; it stays null until
	 * initContent loads it, and back-key saving is skipped while it is null.
	 */
	ServiceListEntity serviceListEntity = null;
	
	/**
	 * Running count of checked services across both sections, seeded from getCheckedTotal and
	 * changed by exactly one on each accepted toggle; every listener compares it with 5 to enforce
	 * the cap.
	 */
	int checkedTotal = 0;//当前选中的个数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById lookup, otherwise every view field
		// assigned in initVariable would be null.
		setContentView(R.layout.zenrodor_v3_lifeservice_setup);
		init();
	}

	/* 
	 * 初始化变量 
	 */
	@Override
	protected void initVariable() 
	{
		// The five bottom menu buttons are inherited fields; this class only looks them up in its
		// own layout.
		homeMenu = (ImageButton) findViewById(R.id.menu_homepage);
		serviceMenu = (ImageButton) findViewById(R.id.menu_service);
		accountMenu = (ImageButton) findViewById(R.id.menu_account);
		rechargeMenu = (ImageButton) findViewById(R.id.menu_recharge);
		moreMenu = (ImageButton) findViewById(R.id.menu_more);
		
		// Every row view is looked up once here, so the layout must define all these ids; five
		// chosen rows and eight unchosen rows match the caps that initContent applies.
		selectedservice1 = (LinearLayout) findViewById(R.id.selectedservice1);
		selectedservice2 = (LinearLayout) findViewById(R.id.selectedservice2);
		selectedservice3 = (LinearLayout) findViewById(R.id.selectedservice3);
		selectedservice4 = (LinearLayout) findViewById(R.id.selectedservice4);
		selectedservice5 = (LinearLayout) findViewById(R.id.selectedservice5);
		selectedservice_iv1 = (ImageButton) findViewById(R.id.selectedservice_iv1);
		selectedservice_iv2 = (ImageButton) findViewById(R.id.selectedservice_iv2);
		selectedservice_iv3 = (ImageButton) findViewById(R.id.selectedservice_iv3);
		selectedservice_iv4 = (ImageButton) findViewById(R.id.selectedservice_iv4);
		selectedservice_iv5 = (ImageButton) findViewById(R.id.selectedservice_iv5);
		selectedservice_tv1 = (TextView) findViewById(R.id.selectedservice_tv1);
		selectedservice_tv2 = (TextView) findViewById(R.id.selectedservice_tv2);
		selectedservice_tv3 = (TextView) findViewById(R.id.selectedservice_tv3);
		selectedservice_tv4 = (TextView) findViewById(R.id.selectedservice_tv4);
		selectedservice_tv5 = (TextView) findViewById(R.id.selectedservice_tv5);
		
		selectedservice_cb1 = (CheckBox)findViewById(R.id.selectedservice_cb1);
		selectedservice_cb2 = (CheckBox)findViewById(R.id.selectedservice_cb2);
		selectedservice_cb3 = (CheckBox)findViewById(R.id.selectedservice_cb3);
		selectedservice_cb4 = (CheckBox)findViewById(R.id.selectedservice_cb4);
		selectedservice_cb5 = (CheckBox)findViewById(R.id.selectedservice_cb5);
		
		unselectedservice1 = (LinearLayout) findViewById(R.id.unselectedservice1);
		unselectedservice2 = (LinearLayout) findViewById(R.id.unselectedservice2);
		unselectedservice3 = (LinearLayout) findViewById(R.id.unselectedservice3);
		unselectedservice4 = (LinearLayout) findViewById(R.id.unselectedservice4);
		unselectedservice5 = (LinearLayout) findViewById(R.id.unselectedservice5);
		unselectedservice6 = (LinearLayout) findViewById(R.id.unselectedservice6);
		unselectedservice7 = (LinearLayout) findViewById(R.id.unselectedservice7);
		unselectedservice8 = (LinearLayout) findViewById(R.id.unselectedservice8);
		unselectedservice_iv1 = (ImageButton) findViewById(R.id.unselectedservice_iv1);
		unselectedservice_iv2 = (ImageButton) findViewById(R.id.unselectedservice_iv2);
		unselectedservice_iv3 = (ImageButton) findViewById(R.id.unselectedservice_iv3);
		unselectedservice_iv4 = (ImageButton) findViewById(R.id.unselectedservice_iv4);
		unselectedservice_iv5 = (ImageButton) findViewById(R.id.unselectedservice_iv5);
		unselectedservice_iv6 = (ImageButton) findViewById(R.id.unselectedservice_iv6);
		unselectedservice_iv7 = (ImageButton) findViewById(R.id.unselectedservice_iv7);
		unselectedservice_iv8 = (ImageButton) findViewById(R.id.unselectedservice_iv8);
		unselectedservice_tv1 = (TextView) findViewById(R.id.unselectedservice_tv1);
		unselectedservice_tv2 = (TextView) findViewById(R.id.unselectedservice_tv2);
		unselectedservice_tv3 = (TextView) findViewById(R.id.unselectedservice_tv3);
		unselectedservice_tv4 = (TextView) findViewById(R.id.unselectedservice_tv4);
		unselectedservice_tv5 = (TextView) findViewById(R.id.unselectedservice_tv5);
		unselectedservice_tv6 = (TextView) findViewById(R.id.unselectedservice_tv6);
		unselectedservice_tv7 = (TextView) findViewById(R.id.unselectedservice_tv7);
		unselectedservice_tv8 = (TextView) findViewById(R.id.unselectedservice_tv8);
		
		unselectedservice_cb1 = (CheckBox)findViewById(R.id.unselectedservice_cb1);
		unselectedservice_cb2 = (CheckBox)findViewById(R.id.unselectedservice_cb2);
		unselectedservice_cb3 = (CheckBox)findViewById(R.id.unselectedservice_cb3);
		unselectedservice_cb4 = (CheckBox)findViewById(R.id.unselectedservice_cb4);
		unselectedservice_cb5 = (CheckBox)findViewById(R.id.unselectedservice_cb5);
		unselectedservice_cb6 = (CheckBox)findViewById(R.id.unselectedservice_cb6);
		unselectedservice_cb7 = (CheckBox)findViewById(R.id.unselectedservice_cb7);
		unselectedservice_cb8 = (CheckBox)findViewById(R.id.unselectedservice_cb8);
	}

	/* 
	 * 从数据持久化中获取用户自己喜好设置的生活服务列表数据，并标示出已设置和未设置的每一个服务列表
	 */
	@Override
	protected void initContent() {
		
		// The stored list is read first; a null result means nothing has been stored yet, and
		// initServiceList supplies a starting list.
		serviceListEntity = ServiceConfUtil.getServiceListEntity(getContext());
		
		if(serviceListEntity == null){
			serviceListEntity = initServiceList();
		}
		
		// If even the fallback gives null, no row is filled, no listener is set and checkedTotal
		// stays 0.
		if(serviceListEntity != null){
			// The counter starts from the entity's own total, not from selectedList.size(), so the
			// cap checks rely on those two agreeing.
			checkedTotal = serviceListEntity.getCheckedTotal();
			// Debug output of the counter and the whole entity.
			Utils.println("checkedTotal=??="+checkedTotal);
			Utils.println("serviceListEntity=??="+serviceListEntity.toString());
			// Both lists are final so the anonymous listeners below can capture them; each
			// listener reaches its Service through a fixed index into one of these lists.
			final List<ServiceListEntity.Service> selectedList = serviceListEntity.getSelectedServiceList();//已勾选的
			final List<ServiceListEntity.Service> unSelectedList = serviceListEntity.getUnselectedServiceList();//未勾选的
			
			Utils.println("unSelectedList size is===="+(unSelectedList == null ? "null" : unSelectedList.size()));
			
			// A null selected list skips only the chosen rows; the unchosen section below still
			// runs.
			if(selectedList != null){
				int size = selectedList.size();
				// Entries past the fifth get no row. Example: 7 selected services give size 5, so
				// indices 0 to 4 are shown and indices 5 and 6 are not.
				size = Math.min(5, size);
				// No case ends with break, so entering at case n fills rows n down to 1. Example:
				// size 3 runs cases 3, 2 and 1, filling rows 3, 2 and 1 from indices 2, 1 and 0;
				// rows 4 and 5 keep the visibility the layout gives them. Size 0 matches no case
				// and fills nothing.
				switch(size){
				case 5:
					// Row 5 is reached only when the list has five or more entries and shows index
					// 4.
					selectedservice5.setVisibility(View.VISIBLE);
					// getIdentifier returns 0 when no drawable has that name in package com.zenrodor.
					// setBackgroundResource(0) then leaves the button with no background instead
					// of throwing.
					selectedservice_iv5.setBackgroundResource(getResources().getIdentifier(selectedList.get(4).getResourceName(), "drawable", "com.zenrodor"));
					// Name and checked state are set together so the row matches its place in the
					// selected list.
					selectedservice_tv5.setText(selectedList.get(4).getServiceName());
					selectedservice_cb5.setChecked(true);
					
					//添加点击事件
					selectedservice5.setOnClickListener(new View.OnClickListener() {
						// Tapping the row container does not toggle the checkbox, so this listener
						// flips it by hand. At the cap a checked box may still be cleared, but an
						// unchecked one is refused with the tip. Example: total 5 with this box
						// checked gives box cleared, index 4 deselected, total 4.
						@Override
						public void onClick(View v) {
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(selectedservice_cb5.isChecked()){
									selectedservice_cb5.setChecked(false);
									selectedList.get(4).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(selectedservice_cb5.isChecked()){
									selectedservice_cb5.setChecked(false);
									selectedList.get(4).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb5.setChecked(true);
									selectedList.get(4).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// A CheckBox has already toggled its own state when its click listener runs,
					// so isChecked here is the new state and the tests are inverted compared with
					// the row listener. Example: total 5 and the user ticks this box, so isChecked
					// is true; the box is set back to unchecked and the tip shown, leaving the
					// total at 5.
					selectedservice_cb5.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!selectedservice_cb5.isChecked()){
									selectedList.get(4).setSelected(false);
									checkedTotal--;
								}else{
									// Undoing the fresh tick keeps the box in step with the
									// counter, which was not changed.
									selectedservice_cb5.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								// Below the cap any new state is accepted and the counter follows
								// it by one in the same direction.
								if(!selectedservice_cb5.isChecked()){
									selectedList.get(4).setSelected(false);
									checkedTotal--;
								}else{
									selectedList.get(4).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Reached directly for size 4 or by falling through from case 5; row 4 shows index
				// 3.
				case 4:
					selectedservice4.setVisibility(View.VISIBLE);
					selectedservice_iv4.setBackgroundResource(getResources().getIdentifier(selectedList.get(3).getResourceName(), "drawable", "com.zenrodor"));
					selectedservice_tv4.setText(selectedList.get(3).getServiceName());
					selectedservice_cb4.setChecked(true);
					
					//添加点击事件
					selectedservice4.setOnClickListener(new View.OnClickListener() {
						// Same toggle rules as row 5, bound to index 3. Example: total 4 with this
						// box unchecked is below the cap, so the box is checked, index 3 selected
						// and the total becomes 5; the next tap on any unchecked row is then
						// refused.
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(selectedservice_cb4.isChecked()){
									selectedservice_cb4.setChecked(false);
									selectedList.get(3).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(selectedservice_cb4.isChecked()){
									selectedservice_cb4.setChecked(false);
									selectedList.get(3).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb4.setChecked(true);
									selectedList.get(3).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Checkbox counterpart of the row 4 listener; it reads the state the box has
					// already switched to.
					selectedservice_cb4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!selectedservice_cb4.isChecked()){
									selectedList.get(3).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb4.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!selectedservice_cb4.isChecked()){
									selectedList.get(3).setSelected(false);
									checkedTotal--;
								}else{
									selectedList.get(3).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 3 shows index 2 and is filled for any size from 3 to 5.
				case 3:
					selectedservice3.setVisibility(View.VISIBLE);
					selectedservice_iv3.setBackgroundResource(getResources().getIdentifier(selectedList.get(2).getResourceName(), "drawable", "com.zenrodor"));
					selectedservice_tv3.setText(selectedList.get(2).getServiceName());
					selectedservice_cb3.setChecked(true);
					
					//添加点击事件
					selectedservice3.setOnClickListener(new View.OnClickListener() {
						// Example: total 5 with this box checked still takes the at-cap branch
						// that allows clearing, giving box off, index 2 deselected and total 4.
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(selectedservice_cb3.isChecked()){
									selectedservice_cb3.setChecked(false);
									selectedList.get(2).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(selectedservice_cb3.isChecked()){
									selectedservice_cb3.setChecked(false);
									selectedList.get(2).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb3.setChecked(true);
									selectedList.get(2).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Example: at total 4 the user unticks this box, so isChecked reads false and
					// the total drops to 3 with index 2 deselected.
					selectedservice_cb3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!selectedservice_cb3.isChecked()){
									selectedList.get(2).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb3.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!selectedservice_cb3.isChecked()){
									selectedList.get(2).setSelected(false);
									checkedTotal--;
								}else{
									selectedList.get(2).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 2 shows index 1 and is filled for any size of two or more.
				case 2:
					selectedservice2.setVisibility(View.VISIBLE);
					selectedservice_iv2.setBackgroundResource(getResources().getIdentifier(selectedList.get(1).getResourceName(), "drawable", "com.zenrodor"));
					selectedservice_tv2.setText(selectedList.get(1).getServiceName());
					selectedservice_cb2.setChecked(true);
					
					//添加点击事件
					selectedservice2.setOnClickListener(new View.OnClickListener() {
						// In both branches a checked box is cleared the same way; the branches
						// differ only for an unchecked box, which is ticked below the cap and
						// refused at it.
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(selectedservice_cb2.isChecked()){
									selectedservice_cb2.setChecked(false);
									selectedList.get(1).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(selectedservice_cb2.isChecked()){
									selectedservice_cb2.setChecked(false);
									selectedList.get(1).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb2.setChecked(true);
									selectedList.get(1).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// The revert to unchecked happens only on the at-cap path, because below the
					// cap a tick is always allowed.
					selectedservice_cb2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!selectedservice_cb2.isChecked()){
									selectedList.get(1).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb2.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!selectedservice_cb2.isChecked()){
									selectedList.get(1).setSelected(false);
									checkedTotal--;
								}else{
									selectedList.get(1).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 1 shows index 0; every non-zero size ends in this case.
				case 1:
					selectedservice1.setVisibility(View.VISIBLE);
					selectedservice_iv1.setBackgroundResource(getResources().getIdentifier(selectedList.get(0).getResourceName(), "drawable", "com.zenrodor"));
					selectedservice_tv1.setText(selectedList.get(0).getServiceName());
					selectedservice_cb1.setChecked(true);
					
					//添加点击事件
					selectedservice1.setOnClickListener(new View.OnClickListener() {
						// This listener reads and writes the same checkedTotal as every other row
						// in both sections, so clearing this box is what lets another row be
						// ticked once the cap is reached.
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(selectedservice_cb1.isChecked()){
									selectedservice_cb1.setChecked(false);
									selectedList.get(0).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(selectedservice_cb1.isChecked()){
									selectedservice_cb1.setChecked(false);
									selectedList.get(0).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb1.setChecked(true);
									selectedList.get(0).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// setOnClickListener replaces any earlier listener on the box, so it carries
					// only the handler set here.
					selectedservice_cb1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!selectedservice_cb1.isChecked()){
									selectedList.get(0).setSelected(false);
									checkedTotal--;
								}else{
									selectedservice_cb1.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!selectedservice_cb1.isChecked()){
									selectedList.get(0).setSelected(false);
									checkedTotal--;
								}else{
									selectedList.get(0).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				}
			}
			
			// The unchosen section runs even when the selected list was null.
			if (unSelectedList != null) 
			{//未勾选的
				int size = unSelectedList.size();
				// The cap of 8 matches the number of unchosen rows. Example: 10 unselected
				// services give size 8, and indices 8 and 9 are not shown.
				size = Math.min(8, size);
				// Prints the capped size to standard output.
				System.out.println("size=" + size);
				// Same fall-through pattern as the chosen rows: entering at case n fills unchosen
				// rows n down to 1.
				switch (size) {
				// Row 8 shows unselected index 7 and is filled only when the list has eight or
				// more entries.
				case 8:
					unselectedservice8.setVisibility(View.VISIBLE);
					unselectedservice_iv8.setBackgroundResource(getResources().getIdentifier(unSelectedList.get(7).getResourceName(), "drawable", "com.zenrodor"));
					unselectedservice_tv8.setText(unSelectedList.get(7).getServiceName());
					// Unchosen rows start unchecked, so ticking one moves checkedTotal up while
					// the service stays in its row on this screen.
					unselectedservice_cb8.setChecked(false);
					
					//添加点击事件
					unselectedservice8.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							// Logs the counter before each decision.
							Utils.println("checkedTotal="+checkedTotal);
							// The cap check matches the chosen section; an unchosen service can be
							// added only while the total is under 5. Example: total 3 gives row 8
							// ticked, index 7 selected, total 4.
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(unselectedservice_cb8.isChecked()){
									unselectedservice_cb8.setChecked(false);
									unSelectedList.get(7).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(unselectedservice_cb8.isChecked()){
									unselectedservice_cb8.setChecked(false);
									unSelectedList.get(7).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb8.setChecked(true);
									unSelectedList.get(7).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Row 8 checkbox: the box has already flipped when this runs; at the cap a
					// fresh tick is undone and the tip shown, and an untick lowers the total.
					unselectedservice_cb8.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!unselectedservice_cb8.isChecked()){
									unSelectedList.get(7).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb8.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!unselectedservice_cb8.isChecked()){
									unSelectedList.get(7).setSelected(false);
									checkedTotal--;
								}else{
									unSelectedList.get(7).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 7 shows unselected index 6 for any size of seven or more.
				case 7:
					unselectedservice7.setVisibility(View.VISIBLE);
					unselectedservice_iv7.setBackgroundResource(getResources().getIdentifier(unSelectedList.get(6).getResourceName(), "drawable", "com.zenrodor"));
					unselectedservice_tv7.setText(unSelectedList.get(6).getServiceName());	
					unselectedservice_cb7.setChecked(false);
					
					//添加点击事件
					unselectedservice7.setOnClickListener(new View.OnClickListener() {
						// Example: total 5 with row 7 unchecked means the tap is refused with the
						// tip and neither the box, the flag nor the counter changes.
						@Override
						public void onClick(View v) {
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(unselectedservice_cb7.isChecked()){
									unselectedservice_cb7.setChecked(false);
									unSelectedList.get(6).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(unselectedservice_cb7.isChecked()){
									unselectedservice_cb7.setChecked(false);
									unSelectedList.get(6).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb7.setChecked(true);
									unSelectedList.get(6).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Row 7 checkbox, with the same inverted test on its already-toggled state.
					unselectedservice_cb7.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!unselectedservice_cb7.isChecked()){
									unSelectedList.get(6).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb7.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!unselectedservice_cb7.isChecked()){
									unSelectedList.get(6).setSelected(false);
									checkedTotal--;
								}else{
									unSelectedList.get(6).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 6 shows unselected index 5 for any size of six or more.
				case 6:
					unselectedservice6.setVisibility(View.VISIBLE);
					unselectedservice_iv6.setBackgroundResource(getResources().getIdentifier(unSelectedList.get(5).getResourceName(), "drawable", "com.zenrodor"));
					unselectedservice_tv6.setText(unSelectedList.get(5).getServiceName());
					unselectedservice_cb6.setChecked(false);
					
					//添加点击事件
					unselectedservice6.setOnClickListener(new View.OnClickListener() {
						// Example: total 2 with this box checked means the tap clears it,
						// deselects index 5 and leaves the total at 1.
						@Override
						public void onClick(View v) {
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(unselectedservice_cb6.isChecked()){
									unselectedservice_cb6.setChecked(false);
									unSelectedList.get(5).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(unselectedservice_cb6.isChecked()){
									unselectedservice_cb6.setChecked(false);
									unSelectedList.get(5).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb6.setChecked(true);
									unSelectedList.get(5).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Row 6 checkbox; below the cap it takes the new state as given and adjusts
					// the counter by one.
					unselectedservice_cb6.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!unselectedservice_cb6.isChecked()){
									unSelectedList.get(5).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb6.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!unselectedservice_cb6.isChecked()){
									unSelectedList.get(5).setSelected(false);
									checkedTotal--;
								}else{
									unSelectedList.get(5).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 5 shows unselected index 4 for any size of five or more.
				case 5:
					unselectedservice5.setVisibility(View.VISIBLE);
					unselectedservice_iv5.setBackgroundResource(getResources().getIdentifier(unSelectedList.get(4).getResourceName(), "drawable", "com.zenrodor"));
					unselectedservice_tv5.setText(unSelectedList.get(4).getServiceName());	
					unselectedservice_cb5.setChecked(false);
					
					//添加点击事件
					unselectedservice5.setOnClickListener(new View.OnClickListener() {
						// Row 5 listener, bound to index 4 with the same counter rules as the
						// other rows.
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(unselectedservice_cb5.isChecked()){
									unselectedservice_cb5.setChecked(false);
									unSelectedList.get(4).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(unselectedservice_cb5.isChecked()){
									unselectedservice_cb5.setChecked(false);
									unSelectedList.get(4).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb5.setChecked(true);
									unSelectedList.get(4).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Row 5 checkbox, following the same inverted test as the other checkbox
					// listeners.
					unselectedservice_cb5.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!unselectedservice_cb5.isChecked()){
									// Decrement and deselect do not depend on each other, so their
									// order here has no effect.
									checkedTotal--;
									unSelectedList.get(4).setSelected(false);
								}else{
									unselectedservice_cb5.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!unselectedservice_cb5.isChecked()){
									unSelectedList.get(4).setSelected(false);
									checkedTotal--;
								}else{
									unSelectedList.get(4).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 4 shows unselected index 3 for any size of four or more.
				case 4:
					unselectedservice4.setVisibility(View.VISIBLE);
					unselectedservice_iv4.setBackgroundResource(getResources().getIdentifier(unSelectedList.get(3).getResourceName(), "drawable", "com.zenrodor"));
					unselectedservice_tv4.setText(unSelectedList.get(3).getServiceName());	
					unselectedservice_cb4.setChecked(false);
					
					//添加点击事件
					unselectedservice4.setOnClickListener(new View.OnClickListener() {
						// Example: total 4 with this box unchecked gives box ticked, index 3
						// selected, total 5.
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(unselectedservice_cb4.isChecked()){
									unselectedservice_cb4.setChecked(false);
									unSelectedList.get(3).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(unselectedservice_cb4.isChecked()){
									unselectedservice_cb4.setChecked(false);
									unSelectedList.get(3).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb4.setChecked(true);
									unSelectedList.get(3).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Row 4 checkbox; at total 5 an untick is accepted and brings the total back
					// to 4.
					unselectedservice_cb4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!unselectedservice_cb4.isChecked()){
									checkedTotal--;
									unSelectedList.get(3).setSelected(false);
								}else{
									unselectedservice_cb4.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!unselectedservice_cb4.isChecked()){
									unSelectedList.get(3).setSelected(false);
									checkedTotal--;
								}else{
									unSelectedList.get(3).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 3 shows unselected index 2 for any size of three or more.
				case 3:
					unselectedservice3.setVisibility(View.VISIBLE);
					unselectedservice_iv3.setBackgroundResource(getResources().getIdentifier(unSelectedList.get(2).getResourceName(), "drawable", "com.zenrodor"));
					unselectedservice_tv3.setText(unSelectedList.get(2).getServiceName());	
					unselectedservice_cb3.setChecked(false);
					
					//添加点击事件
					unselectedservice3.setOnClickListener(new View.OnClickListener() {
						// Row 3 listener; a refusal changes nothing but shows the tip.
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(unselectedservice_cb3.isChecked()){
									unselectedservice_cb3.setChecked(false);
									unSelectedList.get(2).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(unselectedservice_cb3.isChecked()){
									unselectedservice_cb3.setChecked(false);
									unSelectedList.get(2).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb3.setChecked(true);
									unSelectedList.get(2).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Row 3 checkbox, bound to index 2.
					unselectedservice_cb3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!unselectedservice_cb3.isChecked()){
									checkedTotal--;
									unSelectedList.get(2).setSelected(false);
								}else{
									unselectedservice_cb3.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!unselectedservice_cb3.isChecked()){
									unSelectedList.get(2).setSelected(false);
									checkedTotal--;
								}else{
									unSelectedList.get(2).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 2 shows unselected index 1 for any size of two or more.
				case 2:
					unselectedservice2.setVisibility(View.VISIBLE);
					unselectedservice_iv2.setBackgroundResource(getResources().getIdentifier(unSelectedList.get(1).getResourceName(), "drawable", "com.zenrodor"));
					unselectedservice_tv2.setText(unSelectedList.get(1).getServiceName());	
					unselectedservice_cb2.setChecked(false);
					
					//添加点击事件
					unselectedservice2.setOnClickListener(new View.OnClickListener() {
						// Row 2 listener, bound to index 1.
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(unselectedservice_cb2.isChecked()){
									unselectedservice_cb2.setChecked(false);
									unSelectedList.get(1).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(unselectedservice_cb2.isChecked()){
									unselectedservice_cb2.setChecked(false);
									unSelectedList.get(1).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb2.setChecked(true);
									unSelectedList.get(1).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Row 2 checkbox; ticking it at the cap gets an immediate revert and the tip.
					unselectedservice_cb2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!unselectedservice_cb2.isChecked()){
									checkedTotal--;
									unSelectedList.get(1).setSelected(false);
								}else{
									unselectedservice_cb2.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!unselectedservice_cb2.isChecked()){
									unSelectedList.get(1).setSelected(false);
									checkedTotal--;
								}else{
									unSelectedList.get(1).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				// Row 1 shows unselected index 0 and is filled for every non-zero size.
				case 1:
					unselectedservice1.setVisibility(View.VISIBLE);
					unselectedservice_iv1.setBackgroundResource(getResources().getIdentifier(unSelectedList.get(0).getResourceName(), "drawable", "com.zenrodor"));
					unselectedservice_tv1.setText(unSelectedList.get(0).getServiceName());	
					unselectedservice_cb1.setSelected(false);
					
					//添加点击事件
					unselectedservice1.setOnClickListener(new View.OnClickListener() {
						// Row 1 listener, bound to index 0 and sharing the same counter as all
						// other rows.
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(unselectedservice_cb1.isChecked()){
									unselectedservice_cb1.setChecked(false);
									unSelectedList.get(0).setSelected(false);
									checkedTotal--;
								}else{
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(unselectedservice_cb1.isChecked()){
									unselectedservice_cb1.setChecked(false);
									unSelectedList.get(0).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb1.setChecked(true);
									unSelectedList.get(0).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
					// Row 1 checkbox, the last listener set; a tick is undone here only when the
					// total is already 5.
					unselectedservice_cb1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Utils.println("checkedTotal="+checkedTotal);
							if(checkedTotal>=5){//已经到达了最大值，不能再添加考虑取消选中
								if(!unselectedservice_cb1.isChecked()){
									unSelectedList.get(0).setSelected(false);
									checkedTotal--;
								}else{
									unselectedservice_cb1.setChecked(false);
									Utils.showTipDialog(getContext(),getString(R.string.TIP), "您最多可以设置5个我的生活服务，如需设置此服务， 请先取消已选中的服务后再继续添加。");
								}
							}else{
								if(!unselectedservice_cb1.isChecked()){
									unSelectedList.get(0).setSelected(false);
									checkedTotal--;
								}else{
									unSelectedList.get(0).setSelected(true);
									checkedTotal++;
								}
							}
						}
					});
					
				}
			}
		}
	}

	/**
	 * Supplies this activity to base-class code that asks for one.
	 */
	@Override
	protected Activity getActivity() {

		return this;
	}

	/**
	 * This activity is the Context handed to ServiceConfUtil and to every tip dialog.
	 */
	@Override
	protected Context getContext() {

		return this;
	}
	
	/* 
	 * 界面按键事件 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{	
		// Back saves only when a list was loaded; with a null entity, or for any other key, the
		// event goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK&&serviceListEntity!=null) 
		{
			// Hands the entity whose services the listeners changed to ServiceConfUtil for storage
			// before the screen closes.
			ServiceConfUtil.createServiceListEntity(getContext(), serviceListEntity);
			// Sends RESULT_OK back with the intent that started this screen.
			setResult(RESULT_OK, getIntent());
			finish();
			// finish has already been called, so returning false does not stop the screen from
			// closing.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
