/*
 * Shows a shopping cart of up to five entries in five fixed row slots and lets the user change
 * quantities, delete entries and go on to checkout. The cart arrives as a serialized entity in the
 * launch bundle. initVariable binds each slot's widgets into parallel arrays indexed like
 * orderList, and initContent relies on those arrays, so it must run after initVariable; it renders
 * the cart through showShoppingCart and wires the edit, finish and checkout buttons. Quantity
 * changes stay in the text editors until finish writes them into the orderList entries, while
 * checkout copies the entries into a pay parameter for DeliverySelected. A delete sends its
 * request on a background thread, posts the result back through a Handler, removes the entry from
 * orderList and redraws once the user confirms. The shared isEdit flag decides whether a row click
 * opens goods details and whether checkout asks for confirmation first.
 */
package com.zenrodor.app.mall;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodor.R;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.model.app.common.GoodsParamEntity;
import com.zenrodor.model.app.common.PayParamEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.ShoppingCarOrderListEntity;
import com.zenrodor.model.xmlparse.itom.ShoppingCarOrder;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.ImageLoader;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on fields supplied by BasicActivity rather than declared here: bundle, tracert, response
 * and the bottom menu buttons.
 */
public class ActivityShoppingCart extends BasicActivity
{
	// 购物车数据初始化
	ShoppingCarOrderListEntity shoppingcarOrderList = null;
	/**
	 * The cart model that every handler reads. Slot i of each widget array shows orderList.get(i),
	 * and a delete removes from this list, so later entries move down one slot.
	 */
	List<ShoppingCarOrder> orderList = null;

	/**
	 * The totals line shows the summed quantity with 件 and the summed price times quantity with 元.
	 * Both showShoppingCart and the finish handler recompute it.
	 */
	TextView numtotal = null;
	TextView moneytotal = null;
	
	/**
	 * Parallel per-row widget arrays: element i of each array belongs to the same layout row, and
	 * that row displays orderList entry i.
	 */
	LinearLayout[] goods = null;
	LinearLayout[] edit_LL = null;
	ImageView[] image = null;
	ImageButton[] del = null;
	TextView[] name = null;
	TextView[] propertytitle1 = null;
	TextView[] propertyname1 = null;
	TextView[] propertytitle2 = null;
	TextView[] propertyname2 = null;
	TextView[] num = null;
	ImageButton[] minus = null;
	ImageButton[] plus = null;
	EditText[] editnum = null;
	TextView[] price = null;
	
	/**
	 * edit and finish swap visibility so that only one of them shows at a time; clearing starts
	 * checkout from either mode.
	 */
	ImageButton edit = null;
	ImageButton finish = null;
	ImageButton clearing = null;
	
	// 编辑界面的FLAG
	private boolean isEdit = false;
	
	/**
	 * The content view is set before init, so that findViewById calls made afterwards can find the
	 * slot widgets in this layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Adds the screen code to the inherited tracert trail. Each handler below appends its own
		// comma-separated code in the same way.
		tracert.append(",").append("BU05P15");
		this.setContentView(R.layout.zenrodor_v3_shoppingcart_info);

		this.init();
	}

	/**
	 * Looks up every widget by id. Slot k from 0 to 4 maps to the ids prefixed one to five, and
	 * the row containers, editors, buttons and labels of one row share an index.
	 */
	@Override
	protected void initVariable()
	{
		//底部控制菜单
		this.homeMenu = (ImageButton)this.findViewById(R.id.menu_homepage);
		this.accountMenu = (ImageButton)this.findViewById(R.id.menu_account);
		this.moreMenu = (ImageButton)this.findViewById(R.id.menu_more);
		this.cartMenu = (ImageButton)this.findViewById(R.id.menu_cart);
		this.sortMenu = (ImageButton)this.findViewById(R.id.menu_sort);

		numtotal = (TextView) this.findViewById(R.id.numtotal);
		moneytotal = (TextView) this.findViewById(R.id.totalmoney);
		finish = (ImageButton) this.findViewById(R.id.finish);
		edit = (ImageButton) this.findViewById(R.id.edit);
		clearing = (ImageButton) this.findViewById(R.id.clearing);
		
		// Each array has exactly five slots, matching the five rows in the layout. The handlers
		// index them by orderList position, so the cart must hold at most five entries.
		goods = new LinearLayout[5];
		edit_LL = new LinearLayout[5];
		image = new ImageView[5];
		del = new ImageButton[5];
		name = new TextView[5];
		editnum = new EditText[5];
		propertytitle1 = new TextView[5];
		propertyname1 = new TextView[5];
		propertytitle2 = new TextView[5];
		propertyname2 = new TextView[5];
		num = new TextView[5];
		minus = new ImageButton[5];
		plus = new ImageButton[5];
		price = new TextView[5];
		minus[0] = (ImageButton) this.findViewById(R.id.oneminus);
		minus[1] = (ImageButton) this.findViewById(R.id.twominus);
		minus[2] = (ImageButton) this.findViewById(R.id.threeminus);
		minus[3] = (ImageButton) this.findViewById(R.id.fourminus);
		minus[4] = (ImageButton) this.findViewById(R.id.fiveminus);
		
		plus[0] = (ImageButton) this.findViewById(R.id.oneplus);
		plus[1] = (ImageButton) this.findViewById(R.id.twoplus);
		plus[2] = (ImageButton) this.findViewById(R.id.threeplus);
		plus[3] = (ImageButton) this.findViewById(R.id.fourplus);
		plus[4] = (ImageButton) this.findViewById(R.id.fiveplus);
		
		editnum[0] = (EditText) this.findViewById(R.id.EditNum1);
		editnum[1] = (EditText) this.findViewById(R.id.EditNum2);
		editnum[2] = (EditText) this.findViewById(R.id.EditNum3);
		editnum[3] = (EditText) this.findViewById(R.id.EditNum4);
		editnum[4] = (EditText) this.findViewById(R.id.EditNum5);
		
		goods[0] = (LinearLayout) this.findViewById(R.id.one);
		goods[1] = (LinearLayout) this.findViewById(R.id.two);
		goods[2] = (LinearLayout) this.findViewById(R.id.three);
		goods[3] = (LinearLayout) this.findViewById(R.id.four);
		goods[4] = (LinearLayout) this.findViewById(R.id.five);
		
		edit_LL[0] = (LinearLayout) this.findViewById(R.id.oneEditNumLL);
		edit_LL[1] = (LinearLayout) this.findViewById(R.id.twoEditNumLL);
		edit_LL[2] = (LinearLayout) this.findViewById(R.id.threeEditNumLL);
		edit_LL[3] = (LinearLayout) this.findViewById(R.id.fourEditNumLL);
		edit_LL[4] = (LinearLayout) this.findViewById(R.id.fiveEditNumLL);
		
		del[0] = (ImageButton) this.findViewById(R.id.onedelete);
		del[1] = (ImageButton) this.findViewById(R.id.twodelete);
		del[2] = (ImageButton) this.findViewById(R.id.threedelete);
		del[3] = (ImageButton) this.findViewById(R.id.fourdelete);
		del[4] = (ImageButton) this.findViewById(R.id.fivedelete);
		
		image[0] = (ImageView) this.findViewById(R.id.oneimage);
		image[1] = (ImageView) this.findViewById(R.id.twoimage);
		image[2] = (ImageView) this.findViewById(R.id.threeimage);
		image[3] = (ImageView) this.findViewById(R.id.fourimage);
		image[4] = (ImageView) this.findViewById(R.id.fiveimage);
		
		name[0] = (TextView) this.findViewById(R.id.onename);
		name[1] = (TextView) this.findViewById(R.id.twoname);
		name[2] = (TextView) this.findViewById(R.id.threename);
		name[3] = (TextView) this.findViewById(R.id.fourname);
		name[4] = (TextView) this.findViewById(R.id.fivename);
		
		propertytitle1[0] = (TextView) this.findViewById(R.id.onepropertytitle1);
		propertytitle1[1] = (TextView) this.findViewById(R.id.twopropertytitle1);
		propertytitle1[2] = (TextView) this.findViewById(R.id.threepropertytitle1);
		propertytitle1[3] = (TextView) this.findViewById(R.id.fourpropertytitle1);
		propertytitle1[4] = (TextView) this.findViewById(R.id.fivepropertytitle1);
		
		propertyname1[0] = (TextView) this.findViewById(R.id.onepropertyname1);
		propertyname1[1] = (TextView) this.findViewById(R.id.twopropertyname1);
		propertyname1[2] = (TextView) this.findViewById(R.id.threepropertyname1);
		propertyname1[3] = (TextView) this.findViewById(R.id.fourpropertyname1);
		propertyname1[4] = (TextView) this.findViewById(R.id.fivepropertyname1);
		
		propertytitle2[0] = (TextView) this.findViewById(R.id.onepropertytitle2);
		propertytitle2[1] = (TextView) this.findViewById(R.id.twopropertytitle2);
		propertytitle2[2] = (TextView) this.findViewById(R.id.threepropertytitle2);
		propertytitle2[3] = (TextView) this.findViewById(R.id.fourpropertytitle2);
		propertytitle2[4] = (TextView) this.findViewById(R.id.fivepropertytitle2);
		
		propertyname2[0] = (TextView) this.findViewById(R.id.onepropertyname2);
		propertyname2[1] = (TextView) this.findViewById(R.id.twopropertyname2);
		propertyname2[2] = (TextView) this.findViewById(R.id.threepropertyname2);
		propertyname2[3] = (TextView) this.findViewById(R.id.fourpropertyname2);
		propertyname2[4] = (TextView) this.findViewById(R.id.fivepropertyname2);
		
		num[0] = (TextView) this.findViewById(R.id.onenum);
		num[1] = (TextView) this.findViewById(R.id.twonum);
		num[2] = (TextView) this.findViewById(R.id.threenum);
		num[3] = (TextView) this.findViewById(R.id.fournum);
		num[4] = (TextView) this.findViewById(R.id.fivenum);
		
		propertytitle1[0] = (TextView) this.findViewById(R.id.onepropertytitle1);
		propertytitle1[1] = (TextView) this.findViewById(R.id.twopropertytitle1);
		propertytitle1[2] = (TextView) this.findViewById(R.id.threepropertytitle1);
		propertytitle1[3] = (TextView) this.findViewById(R.id.fourpropertytitle1);
		propertytitle1[4] = (TextView) this.findViewById(R.id.fivepropertytitle1);
		
		propertyname1[0] = (TextView) this.findViewById(R.id.onepropertyname1);
		propertyname1[1] = (TextView) this.findViewById(R.id.twopropertyname1);
		propertyname1[2] = (TextView) this.findViewById(R.id.threepropertyname1);
		propertyname1[3] = (TextView) this.findViewById(R.id.fourpropertyname1);
		propertyname1[4] = (TextView) this.findViewById(R.id.fivepropertyname1);
		
		propertytitle2[0] = (TextView) this.findViewById(R.id.onepropertytitle2);
		propertytitle2[1] = (TextView) this.findViewById(R.id.twopropertytitle2);
		propertytitle2[2] = (TextView) this.findViewById(R.id.threepropertytitle2);
		propertytitle2[3] = (TextView) this.findViewById(R.id.fourpropertytitle2);
		propertytitle2[4] = (TextView) this.findViewById(R.id.fivepropertytitle2);
		
		price[0] = (TextView) this.findViewById(R.id.oneprice);
		price[1] = (TextView) this.findViewById(R.id.twoprice);
		price[2] = (TextView) this.findViewById(R.id.threeprice);
		price[3] = (TextView) this.findViewById(R.id.fourprice);
		price[4] = (TextView) this.findViewById(R.id.fiveprice);
	}

	/**
	 * The bundle must carry a ShoppingCarOrderListEntity under "ShoppingCarOrderList", because
	 * getList is called on the result directly. The cart is rendered first and the three button
	 * listeners are attached after that.
	 */
	@Override
	protected void initContent()
	{
		shoppingcarOrderList = (ShoppingCarOrderListEntity) bundle
				.getSerializable("ShoppingCarOrderList");
		orderList = shoppingcarOrderList.getList();
		Utils.println("shoppingcarOrderList=========>"+shoppingcarOrderList);
		// showShoppingCart reads orderList and both totals, so orderList has to be assigned before
		// this call.
		showShoppingCart();

		// 编辑
		edit.setOnClickListener(new View.OnClickListener()
		{
			// Enters edit mode. For each entry it shows the delete button and the quantity editor,
			// hides the plain quantity and refills the editor from the model, so every edit
			// session starts from the stored quantity.
			public void onClick(View v)
			{
				tracert.append(",").append("BU05P15-01");
				edit.setVisibility(View.GONE);
				finish.setVisibility(View.VISIBLE);
				// Row clicks and checkout read this flag. While it is true, rows do not open
				// details and checkout asks for confirmation first.
				isEdit = true;
				
				// Only the slots that hold entries are touched; empty slots stay hidden.
				for (int i = 0; i < orderList.size(); i++)
				{
					// Switches the row to the edit background. finish puts back the other
					// drawable.
					goods[i].setBackgroundResource(R.drawable.zenrodor_v3_itembg_300x104);
					del[i].setVisibility(View.VISIBLE);
					edit_LL[i].setVisibility(View.VISIBLE);
					num[i].setVisibility(View.GONE);
					editnum[i].setText(orderList.get(i).getGoodsNum() + "");
				}
			}
		});

		// 完成
		finish.setOnClickListener(new View.OnClickListener()
		{
			
			// Leaves edit mode and commits each editor value into its entry, then recomputes both
			// totals from the updated entries. The plus and minus buttons only change editor text,
			// so no quantity reaches the model until this runs.
			public void onClick(View v)
			{
				tracert.append(",").append("BU05P15-06");
				edit.setVisibility(View.VISIBLE);
				finish.setVisibility(View.GONE);
				// Once this is false, row clicks open goods details again.
				isEdit = false;
				double payment=0;
				int totalnum=0;
				for (int i = 0; i < orderList.size(); i++)
				{
					goods[i].setBackgroundResource(R.drawable.zenrodor_v3_itembg_point_300x104);
					del[i].setVisibility(View.GONE);
					edit_LL[i].setVisibility(View.GONE);
					
					num[i].setVisibility(View.VISIBLE);
					// The plain quantity first takes the raw editor text. If that text does not
					// parse, the catch below replaces it with the stored value.
					num[i].setText(editnum[i].getText().toString());
					
					// A field that is not a whole number keeps the earlier quantity. The value is
					// written to the model before the totals read it.
					try
					{
						orderList.get(i).setGoodsNum(
								Integer.parseInt(editnum[i].getText().toString()));
					} catch (NumberFormatException e)
					{
						num[i].setText(orderList.get(i).getGoodsNum() + "");
					}
					// Total is the sum of price times quantity, e.g. 12.5 x 2 + 3.0 x 1 = 28.0,
					// shown as "28.00元".
					payment+=orderList.get(i).getGoodsPrice()*orderList.get(i).getGoodsNum();
					totalnum+=orderList.get(i).getGoodsNum();
				}
				// 修改结算
				moneytotal.setText(UtilsEdsh.formatFloat2dot(payment)+"元");
				numtotal.setText(totalnum+"件");
			}
		});

		// 结算
		clearing.setOnClickListener(new View.OnClickListener()
		{
			// Checkout reads the stored quantities, not the editors. In edit mode any uncommitted
			// editor values would therefore be dropped, so the user is asked to confirm first;
			// outside edit mode checkout starts at once.
			public void onClick(View v)
			{
				tracert.append(",").append("BU05P15-02");
				if(isEdit){
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getContext());
					builder.setTitle(getString(R.string.tip));
					builder.setMessage("您确定要放弃修改订单信息去结算吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1)
						{
							// Confirming starts checkout without leaving edit mode or saving the
							// editor values.
							clearingOrder();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1)
						{
							// Cancel only closes the dialog. Edit mode and the editor contents
							// stay as they were.
							arg0.dismiss();
						}
					});
					builder.show();
		
				}
				else{
					clearingOrder();
				}
			}
		});
	}
	/**
	 * Copies each cart entry into a GoodsParamEntity, wraps the list in a PayParamEntity and
	 * starts DeliverySelected with it. Quantities come from the model, which holds the values last
	 * committed by finish or the values first received.
	 */
	public void clearingOrder()
	{
		Intent in=new Intent(getContext(), DeliverySelected.class);
		// The list is filled by the switch below, so its order follows the switch's fall-through
		// order.
		List<GoodsParamEntity> _list = new ArrayList<GoodsParamEntity>();
		GoodsParamEntity goodsParam = null;
		// The switch falls through from the highest index down, so entries are added in reverse:
		// with three entries, case 3 adds entry 2, then entry 1, then entry 0. A size of zero or
		// more than five matches no case and adds nothing.
		switch(orderList.size()){
		case 5:
			// The quantity is passed as a string and the price as the string returned by
			// formatFloat2dot. The property titles are stored in the property id fields and the
			// property names in the property fields.
			goodsParam=new GoodsParamEntity();
			goodsParam
					.setGoodsid(orderList.get(4).getGoodsId());
			goodsParam.setGoodsname(orderList
					.get(4).getGoodsName());
			goodsParam.setGoodsnum((orderList
					.get(4).getGoodsNum()) + "");
			goodsParam.setGoodsprice(UtilsEdsh
					.formatFloat2dot(orderList
							.get(4).getGoodsPrice()));
			goodsParam.setProperty1Id(orderList
					.get(4).getPropertyTitle1());
			goodsParam.setProperty1(orderList
					.get(4).getPropertyName1());
			goodsParam.setProperty2Id(orderList
					.get(4).getPropertyTitle2());
			goodsParam.setProperty2(orderList
					.get(4).getPropertyName2());
			goodsParam.setOrderid(orderList.get(4)
					.getOrderId());
			goodsParam.setDikouquan(orderList.get(4)
					.getDaijinquan());
			_list.add(goodsParam);
			// No break comes before this label, so after entry 4 control continues here with entry
			// 3, and so on down to entry 0.
			case 4:
				goodsParam=new GoodsParamEntity();
				goodsParam
						.setGoodsid(orderList.get(3).getGoodsId());
				goodsParam.setGoodsname(orderList
						.get(3).getGoodsName());
				goodsParam.setGoodsnum((orderList
						.get(3).getGoodsNum()) + "");
				goodsParam.setGoodsprice(UtilsEdsh
						.formatFloat2dot(orderList
								.get(3).getGoodsPrice()));
				goodsParam.setProperty1Id(orderList
						.get(3).getPropertyTitle1());
				goodsParam.setProperty1(orderList
						.get(3).getPropertyName1());
				goodsParam.setProperty2Id(orderList
						.get(3).getPropertyTitle2());
				goodsParam.setProperty2(orderList
						.get(3).getPropertyName2());
				goodsParam.setOrderid(orderList.get(3)
						.getOrderId());
				goodsParam.setDikouquan(orderList.get(3)
						.getDaijinquan());
				_list.add(goodsParam);		
			case 3:
				goodsParam=new GoodsParamEntity();
				goodsParam
						.setGoodsid(orderList.get(2).getGoodsId());
				goodsParam.setGoodsname(orderList
						.get(2).getGoodsName());
				goodsParam.setGoodsnum((orderList
						.get(2).getGoodsNum()) + "");
				goodsParam.setGoodsprice(UtilsEdsh
						.formatFloat2dot(orderList
								.get(2).getGoodsPrice()));
				goodsParam.setProperty1Id(orderList
						.get(2).getPropertyTitle1());
				goodsParam.setProperty1(orderList
						.get(2).getPropertyName1());
				goodsParam.setProperty2Id(orderList
						.get(2).getPropertyTitle2());
				goodsParam.setProperty2(orderList
						.get(2).getPropertyName2());
				goodsParam.setOrderid(orderList.get(2)
						.getOrderId());
				goodsParam.setDikouquan(orderList.get(2)
						.getDaijinquan());
				_list.add(goodsParam);
		   case 2:
			   goodsParam=new GoodsParamEntity();
				goodsParam
						.setGoodsid(orderList.get(1).getGoodsId());
				goodsParam.setGoodsname(orderList
						.get(1).getGoodsName());
				goodsParam.setGoodsnum((orderList
						.get(1).getGoodsNum()) + "");
				goodsParam.setGoodsprice(UtilsEdsh
						.formatFloat2dot(orderList
								.get(1).getGoodsPrice()));
				goodsParam.setProperty1Id(orderList
						.get(1).getPropertyTitle1());
				goodsParam.setProperty1(orderList
						.get(1).getPropertyName1());
				goodsParam.setProperty2Id(orderList
						.get(1).getPropertyTitle2());
				goodsParam.setProperty2(orderList
						.get(1).getPropertyName2());
				goodsParam.setOrderid(orderList.get(1)
						.getOrderId());
				goodsParam.setDikouquan(orderList.get(1)
						.getDaijinquan());
				_list.add(goodsParam);
		    case 1:
		    	goodsParam=new GoodsParamEntity();
				goodsParam
						.setGoodsid(orderList.get(0).getGoodsId());
				goodsParam.setGoodsname(orderList
						.get(0).getGoodsName());
				goodsParam.setGoodsnum((orderList
						.get(0).getGoodsNum()) + "");
				goodsParam.setGoodsprice(UtilsEdsh
						.formatFloat2dot(orderList
								.get(0).getGoodsPrice()));
				goodsParam.setProperty1Id(orderList
						.get(0).getPropertyTitle1());
				goodsParam.setProperty1(orderList
						.get(0).getPropertyName1());
				goodsParam.setProperty2Id(orderList
						.get(0).getPropertyTitle2());
				goodsParam.setProperty2(orderList
						.get(0).getPropertyName2());
				goodsParam.setOrderid(orderList.get(0)
						.getOrderId());
				goodsParam.setDikouquan(orderList.get(0)
						.getDaijinquan());
				_list.add(goodsParam);
		      // This is the only break: every matched case ends here after adding entry 0.
		      break;
		}
		
        // Navigation happens only when at least one entry was copied, so an empty cart leaves the
        // user on this screen.
        if (_list != null && _list.size() > 0)
        {
         PayParamEntity param = new PayParamEntity();   
         param.setGoodsParamEntity(_list);

         // DeliverySelected receives isPayDirect set to false and the pay parameter under "param".
         Bundle b = new Bundle();
         
         b.putBoolean("isPayDirect", false);

         b.putSerializable("param",param);
         in.putExtras(b);
        
         startActivity(in);
        }
	}
	
	/**
	 * Redraws the five slots from orderList. It hides every row, makes the property labels visible
	 * again, recomputes the totals, then fills and shows one slot per entry and re-sets that
	 * slot's listeners. It runs on start and again after each confirmed delete, so it must work on
	 * slots that last showed other entries. It does not touch isEdit, the delete buttons, the
	 * editor rows or the plain quantity visibility.
	 */
	public void showShoppingCart()
	{
		// 初始化界面
		goods[4].setVisibility(View.GONE);
		// Every slot starts hidden so that a slot freed by a delete stays hidden. For example,
		// going from three entries to two leaves goods[2] hidden, because the switch below then
		// starts at case 2.
		goods[3].setVisibility(View.GONE);
		goods[2].setVisibility(View.GONE);
		goods[1].setVisibility(View.GONE);
		goods[0].setVisibility(View.GONE);
		// 属性行先全部显示，下面按每条记录再隐藏
		for (int i = 0; i < 5; i++) {
			// An earlier render may have hidden these labels for an entry without properties.
			// Resetting them here stops a slot from keeping that state for the entry that moves
			// into it.
			propertytitle1[i].setVisibility(View.VISIBLE);
			propertyname1[i].setVisibility(View.VISIBLE);
			propertytitle2[i].setVisibility(View.VISIBLE);
			propertyname2[i].setVisibility(View.VISIBLE);
		}
		// 初始赋值
		double payment=0;
		int totalnum=0;
		// Totals cover every entry and do not depend on the return code check below. For example,
		// 12.5 x 2 and 3.0 x 1 give a payment of 28.0 and a count of 3.
		for(int i=0;i< orderList.size();i++)
		{
			payment+=orderList.get(i).getGoodsPrice()*orderList.get(i).getGoodsNum();
			totalnum+=orderList.get(i).getGoodsNum();
		}
		moneytotal.setText(UtilsEdsh.formatFloat2dot(payment)+"元");
		numtotal.setText(totalnum+"件");
		
		// Slots are filled only when the entity's return code is 0 and there is at least one
		// entry. Otherwise every row stays hidden while the totals above are still shown.
		if (shoppingcarOrderList != null && shoppingcarOrderList.getRtnCode() == 0
				&& orderList.size() > 0)
		{
			// Entering at case n fills slots n-1 down to 0 by falling through. For example, two
			// entries enter at case 2, fill slot 1, then fall into case 1 and fill slot 0.
			switch (orderList.size())
			{
				case 5:
					Utils.println("5555555555");
					goods[4].setVisibility(View.VISIBLE);
					ImageLoader.download(orderList.get(4).getGoodsSmallpic(),
							image[4]);
					Utils.println("imageurl44444========"
							+ orderList.get(4).getGoodsSmallpic());
					name[4].setText(orderList.get(4).getGoodsName());
					// A property row is shown only when both its title and its name are non-null,
					// and the title gets a full-width colon appended. If either is null, both
					// labels of that row are hidden.
					if (orderList.get(4).getPropertyTitle1() != null
							&& orderList.get(4).getPropertyName1() != null)
					{
						propertytitle1[4].setText(orderList.get(4)
								.getPropertyTitle1()
								+ "：");
						propertyname1[4].setText(orderList.get(4)
								.getPropertyName1());

					} else
					{
						propertytitle1[4].setVisibility(View.GONE);
						propertyname1[4].setVisibility(View.GONE);
					}
					if (orderList.get(4).getPropertyTitle2() != null
							&& orderList.get(4).getPropertyName2() != null)
					{
						propertytitle2[4].setText(orderList.get(4)
								.getPropertyTitle2()
								+ "：");
						propertyname2[4].setText(orderList.get(4)
								.getPropertyName2());
					} else
					{
						propertytitle2[4].setVisibility(View.GONE);
						propertyname2[4].setVisibility(View.GONE);
					}
					// The plain quantity and the editor both take the stored quantity, so any
					// unsaved editor text is overwritten when the cart is redrawn.
					num[4].setText(orderList.get(4).getGoodsNum() + "");
					editnum[4].setText(orderList.get(4).getGoodsNum() + "");
					price[4].setText(UtilsEdsh.formatFloat2dot(orderList.get(4).getGoodsPrice())
							+ "元");

					// Listeners are replaced on every redraw. Each one calls orderList.get(4) when
					// it is clicked, not when it is set, so it acts on whatever entry holds that
					// index at click time.
					del[4].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-05");
							// The slot index is passed along so the success path removes the same
							// position from orderList.
							deleteOrderForCart(orderList.get(4).getOrderId(), 4);
						}
					});

					// Lowers the editor value by one but never below 1: 3 becomes 2, and 1 stays
					// 1. Editor text that is not an integer throws, which is caught and logged, so
					// the click changes nothing.
					minus[4].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-03");
							try
							{
								int count = Integer.parseInt(editnum[4]
										.getText().toString());
								if (count > 1)
									editnum[4]
											.setText(String.valueOf(count - 1));
							} catch (Exception e)
							{
								Utils
										.println("minus.setOnClickListener exception:");
							}
						}
					});

					// Raises the editor value by one, capped by the entry's inventory string when
					// that string is present. With inventory "3", 2 becomes 3 and 3 stays 3; with
					// no inventory there is no cap. If the editor text or the inventory does not
					// parse, the exception is caught and logged and nothing changes.
					plus[4].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-04");
							try
							{
								int count = Integer.parseInt(editnum[4]
										.getText().toString());
								if (orderList.get(4).getPropertyInventory() != null)
								{
									if (count < Integer.parseInt(orderList
											.get(4).getPropertyInventory()))
										editnum[4]
												.setText(String
														.valueOf(count + 1));
								} else
									editnum[4].setText(String
											.valueOf(count + 1));
							} catch (Exception e)
							{
								Utils.println("plus.setOnClickListener exception:");
							}
						}
					});

					// A row click works only outside edit mode. It passes the goods id and an
					// intent for GoodsDetail to the inherited searchGoodsDetail.
					goods[4].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if(!isEdit){
								Intent in = new Intent(getContext(),
										GoodsDetail.class);
								searchGoodsDetail(orderList.get(4).getGoodsId(), in);
							}
						}
					});
				// Cases 4 to 1 repeat the same steps for slots 3 to 0, each falling into the next,
				// and differ only in their debug output.
				case 4:
					goods[3].setVisibility(View.VISIBLE);
					ImageLoader.download(orderList.get(3).getGoodsSmallpic(),
							image[3]);
					Utils.println("imageurl3333========"
							+ orderList.get(3).getGoodsSmallpic());
					name[3].setText(orderList.get(3).getGoodsName());
					if (orderList.get(3).getPropertyTitle1() != null
							&& orderList.get(3).getPropertyName1() != null)
					{
						propertytitle1[3].setText(orderList.get(3)
								.getPropertyTitle1()
								+ "：");
						propertyname1[3].setText(orderList.get(3)
								.getPropertyName1());

					} else
					{
						propertytitle1[3].setVisibility(View.GONE);
						propertyname1[3].setVisibility(View.GONE);
					}
					if (orderList.get(3).getPropertyTitle2() != null
							&& orderList.get(3).getPropertyName2() != null)
					{
						propertytitle2[3].setText(orderList.get(3)
								.getPropertyTitle2()
								+ "：");
						propertyname2[3].setText(orderList.get(3)
								.getPropertyName2());
					} else
					{
						propertytitle2[3].setVisibility(View.GONE);
						propertyname2[3].setVisibility(View.GONE);
					}
					num[3].setText(orderList.get(3).getGoodsNum() + "");
					editnum[3].setText(orderList.get(3).getGoodsNum() + "");
					price[3].setText(UtilsEdsh.formatFloat2dot(orderList.get(3).getGoodsPrice())
							+ "元");
					del[3].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-05");
							deleteOrderForCart(orderList.get(3).getOrderId(), 3);
						}
					});

					minus[3].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-03");
							try
							{
								int count = Integer.parseInt(editnum[3]
										.getText().toString());
								if (count > 1)
									editnum[3]
											.setText(String.valueOf(count - 1));
							} catch (Exception e)
							{
								Utils
										.println("minus.setOnClickListener exception:");
							}
						}
					});

					plus[3].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-04");
							try
							{
								int count = Integer.parseInt(editnum[3]
										.getText().toString());
								if (orderList.get(3).getPropertyInventory() != null)
								{
									if (count < Integer.parseInt(orderList
											.get(3).getPropertyInventory()))
										editnum[3]
												.setText(String
														.valueOf(count + 1));
								} else
									editnum[3].setText(String
											.valueOf(count + 1));
							} catch (Exception e)
							{
								Utils.println("plus.setOnClickListener exception:");
							}
						}
					});

					goods[3].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if(!isEdit){
								Intent in = new Intent(getContext(),
										GoodsDetail.class);
								searchGoodsDetail(orderList.get(3).getGoodsId(), in);
							}
						}
					});
				case 3:
					goods[2].setVisibility(View.VISIBLE);
					ImageLoader.download(orderList.get(2).getGoodsSmallpic(),
							image[2]);
					Utils.println("imageurl2222========"
							+ orderList.get(2).getGoodsSmallpic());
					name[2].setText(orderList.get(2).getGoodsName());
					if (orderList.get(2).getPropertyTitle1() != null
							&& orderList.get(2).getPropertyName1() != null)
					{
						propertytitle1[2].setText(orderList.get(2)
								.getPropertyTitle1()
								+ "：");
						propertyname1[2].setText(orderList.get(2)
								.getPropertyName1());

					} else
					{
						propertytitle1[2].setVisibility(View.GONE);
						propertyname1[2].setVisibility(View.GONE);
					}
					if (orderList.get(2).getPropertyTitle2() != null
							&& orderList.get(2).getPropertyName2() != null)
					{
						propertytitle2[2].setText(orderList.get(2)
								.getPropertyTitle2()
								+ "：");
						propertyname2[2].setText(orderList.get(2)
								.getPropertyName2());
					} else
					{
						propertytitle2[2].setVisibility(View.GONE);
						propertyname2[2].setVisibility(View.GONE);
					}
					num[2].setText(orderList.get(2).getGoodsNum() + "");
					editnum[2].setText(orderList.get(2).getGoodsNum() + "");
					price[2].setText(UtilsEdsh.formatFloat2dot(orderList.get(2).getGoodsPrice())
							+ "元");
					del[2].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-05");
							deleteOrderForCart(orderList.get(2).getOrderId(), 2);
						}
					});

					minus[2].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-03");
							try
							{
								int count = Integer.parseInt(editnum[2]
										.getText().toString());
								if (count > 1)
									editnum[2]
											.setText(String.valueOf(count - 1));
							} catch (Exception e)
							{
								Utils
										.println("minus.setOnClickListener exception:");
							}
						}
					});

					plus[2].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-04");
							try
							{
								int count = Integer.parseInt(editnum[2]
										.getText().toString());
								if (orderList.get(2).getPropertyInventory() != null)
								{
									if (count < Integer.parseInt(orderList
											.get(2).getPropertyInventory()))
										editnum[2]
												.setText(String
														.valueOf(count + 1));
								} else
									editnum[2].setText(String
											.valueOf(count + 1));
							} catch (Exception e)
							{
								Utils.println("plus.setOnClickListener exception:");
							}
						}
					});

					goods[2].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if(!isEdit){
								Intent in = new Intent(getContext(),
										GoodsDetail.class);
								searchGoodsDetail(orderList.get(2).getGoodsId(), in);
							}
						}
					});
				case 2:
					Utils.println("22222222222");
					goods[1].setVisibility(View.VISIBLE);
					ImageLoader.download(orderList.get(1).getGoodsSmallpic(),
							image[1]);
					Utils.println("imageurl1111========"
							+ orderList.get(1).getGoodsSmallpic());
					name[1].setText(orderList.get(1).getGoodsName());
					if (orderList.get(1).getPropertyTitle1() != null
							&& orderList.get(1).getPropertyName1() != null)
					{
						propertytitle1[1].setText(orderList.get(1)
								.getPropertyTitle1()
								+ "：");
						propertyname1[1].setText(orderList.get(1)
								.getPropertyName1());

					} else
					{
						propertytitle1[1].setVisibility(View.GONE);
						propertyname1[1].setVisibility(View.GONE);
					}
					if (orderList.get(1).getPropertyTitle2() != null
							&& orderList.get(1).getPropertyName2() != null)
					{
						propertytitle2[1].setText(orderList.get(1)
								.getPropertyTitle2()
								+ "：");
						propertyname2[1].setText(orderList.get(1)
								.getPropertyName2());
					} else
					{
						propertytitle2[1].setVisibility(View.GONE);
						propertyname2[1].setVisibility(View.GONE);
					}
					num[1].setText(orderList.get(1).getGoodsNum() + "");
					editnum[1].setText(orderList.get(1).getGoodsNum() + "");
					price[1].setText(UtilsEdsh.formatFloat2dot(orderList.get(1).getGoodsPrice())
							+ "元");
					del[1].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-05");
							deleteOrderForCart(orderList.get(1).getOrderId(), 1);
						}
					});

					minus[1].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-03");
							try
							{
								int count = Integer.parseInt(editnum[1]
										.getText().toString());
								if (count > 1)
									editnum[1]
											.setText(String.valueOf(count - 1));
							} catch (Exception e)
							{
								Utils
										.println("minus.setOnClickListener exception:");
							}
						}
					});

					plus[1].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-04");
							try
							{
								int count = Integer.parseInt(editnum[1]
										.getText().toString());
								if (orderList.get(1).getPropertyInventory() != null)
								{
									if (count < Integer.parseInt(orderList
											.get(1).getPropertyInventory()))
										editnum[1]
												.setText(String
														.valueOf(count + 1));
								} else
									editnum[1].setText(String
											.valueOf(count + 1));
							} catch (Exception e)
							{
								Utils.println("plus.setOnClickListener exception:");
							}
						}
					});
					goods[1].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if(!isEdit){
								Intent in = new Intent(getContext(),
										GoodsDetail.class);
								searchGoodsDetail(orderList.get(1).getGoodsId(), in);
							}
						}
					});
				case 1:
					Utils.println("111111111");
					goods[0].setVisibility(View.VISIBLE);
					ImageLoader.download(orderList.get(0).getGoodsSmallpic(),
							image[0]);
					Utils.println("imageurl0000========"
							+ orderList.get(0).getGoodsSmallpic());
					name[0].setText(orderList.get(0).getGoodsName());
					if (orderList.get(0).getPropertyTitle1() != null
							&& orderList.get(0).getPropertyName1() != null)
					{
						propertytitle1[0].setText(orderList.get(0)
								.getPropertyTitle1()
								+ "：");
						propertyname1[0].setText(orderList.get(0)
								.getPropertyName1());

					} else
					{
						propertytitle1[0].setVisibility(View.GONE);
						propertyname1[0].setVisibility(View.GONE);
					}
					if (orderList.get(0).getPropertyTitle2() != null
							&& orderList.get(0).getPropertyName2() != null)
					{
						propertytitle2[0].setText(orderList.get(0)
								.getPropertyTitle2()
								+ "：");
						propertyname2[0].setText(orderList.get(0)
								.getPropertyName2());
					} else
					{
						propertytitle2[0].setVisibility(View.GONE);
						propertyname2[0].setVisibility(View.GONE);
					}
					num[0].setText(orderList.get(0).getGoodsNum() + "");
					editnum[0].setText(orderList.get(0).getGoodsNum() + "");
					price[0].setText(UtilsEdsh.formatFloat2dot(orderList.get(0).getGoodsPrice())
							+ "元");
					del[0].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-05");
							deleteOrderForCart(orderList.get(0).getOrderId(), 0);
						}
					});

					minus[0].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-03");
							try
							{
								int count = Integer.parseInt(editnum[0]
										.getText().toString());
								if (count > 1)
									editnum[0]
											.setText(String.valueOf(count - 1));
							} catch (Exception e)
							{
								Utils
										.println("minus.setOnClickListener exception:");
							}
						}
					});

					plus[0].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							tracert.append(",").append("BU05P15-04");
							try
							{
								int count = Integer.parseInt(editnum[0]
										.getText().toString());
								if (orderList.get(0).getPropertyInventory() != null)
								{
									if (count < Integer.parseInt(orderList
											.get(0).getPropertyInventory()))
										editnum[0]
												.setText(String
														.valueOf(count + 1));
								} else
									editnum[0].setText(String
											.valueOf(count + 1));
							} catch (Exception e)
							{
								Utils.println("plus.setOnClickListener exception:");
							}
						}
					});
					goods[0].setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if(!isEdit){
								Intent in = new Intent(getContext(),
										GoodsDetail.class);
								searchGoodsDetail(orderList.get(0).getGoodsId(), in);
							}
						}
					});
			}
		}
	}
	/**
	 * Supplies this activity to the base class wherever it asks for its Activity.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
	
	// 删除购物车订单
	private void deleteOrderForCart(final String orderId,final int delindex)
	{
		// Deletes the entry orderId on the server and, on success, removes index delindex from
		// orderList. The Handler is created here, on the thread of the click that calls this
		// method, so the posted Runnable runs on that thread and can touch dialogs and views. The
		// progress dialog stays up until that Runnable runs.
		final Dialog progressDialog = ProgressDialog.show(getContext(),
				getString(R.string.tip),
				"正在查询商品...");
		final Handler handler = new Handler();
		Runnable run = new Runnable()
		{
			public void run()
			{
				// The progress dialog is dismissed first, so it closes on every path, including
				// failures.
				progressDialog.dismiss();
				try {
					// response is an inherited field that the worker thread assigns just before
					// posting this Runnable, so at this point it holds that request's result.
					Utils.println("response=",
							response == null ? "null" : response);
					// A null parse result is reported as a network failure, and a parsed header
					// with a non-zero return code as a failed delete. Any exception during parsing
					// or handling shows the system error tip.
					HeadOnlyObject headOnlyObject = AndroidXmlParser
							.parseHeadOnlyResponse(response);
					Utils.println(headOnlyObject == null ? "null"
							: headOnlyObject.toString());
					if (headOnlyObject != null) {
						if (headOnlyObject.getRtnCode() == 0) {
							 // Removing an entry shifts the later entries down. For example,
							 // deleting index 1 of three entries moves entry 2 to index 1, and the
							 // next redraw shows it in slot 1.
							 orderList.remove(delindex);
							 delShow();
						} else {
							UtilsEdsh.showTipDialog(getContext(),
									getString(R.string.tip), "删除购物车订单失败！");
						}
					} else {
						UtilsEdsh.showTipDialog(getContext(),
								getString(R.string.tip), "网络连接失败！");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(),
							getString(R.string.tip), "系统异常，请与管理员联系。");
				}
			}
		};
		
		
		final Runnable runnable=run;
		
		new Thread()
		{
			public void run()
			{
				
				// Runs off the UI thread. NetFactory is asked for the "INetEdsh" implementation,
				// and the request's result is stored in response before the Runnable is posted, so
				// the handler reads it only after it is written.
				INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
				response = i.reqZenrodorDelFromCart(getContext(), orderId);
				handler.post(runnable);
			}
		}.start();
	}
	/**
	 * Returns this activity as the Context used for dialogs, intents and the network call.
	 */
	@Override
	protected Context getContext() {
		return this;
	}
    // 删除成功
	public void delShow()
	{
		// Confirms the delete. Its only button calls showShoppingCart, so the rows show the
		// shortened orderList only after the user presses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getString(R.string.tip));
		builder.setMessage("删除成功！");
		
		
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showShoppingCart();
			}
		});

		builder.show();
	}
}
