/*
 * Base for mall screens that need shop start-up data and make mall requests in the background.
 * init loads the shop entity; if it is missing, init shows a tip whose intent goes back to the
 * Logo screen. getMallGoodsList and addOrderToCart follow the same pattern: a progress dialog, a
 * worker thread that stores the raw reply in the inherited response field, and a Handler post back
 * to the calling thread that parses the reply and reacts. A successful cart add opens a dialog
 * that can lead on to getShoppingCarOrderList.
 */
package com.zenrodor.basic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenrodor.Logo;
import com.zenrodor.R;
import com.zenrodor.model.xmlparse.GoodsListEntity;
import com.zenrodor.model.xmlparse.HeadOnlyObject;
import com.zenrodor.model.xmlparse.ShopInitEntity;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.impl.NetFactory;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;
import com.zenrodor.xmlparse.AndroidXmlParser;

public abstract class BasicMallActivity extends BasicActivity {
	
	/**
	 * Null after init means no shop data was available, and the user has been asked to restart.
	 */
	protected ShopInitEntity shopInitEntity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// Loaded before super.init() runs, so the field is already set, or the restart tip already
		// shown, when base initialization starts.
		this.shopInitEntity = UtilsEdsh.getShopInitEntity();
		if(this.shopInitEntity == null){
			in = new Intent(this.getContext(), Logo.class);
			// CLEAR_TOP removes the activities above an existing Logo instance, so the restart
			// returns to that screen instead of stacking another one.
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			UtilsEdsh.showTipDialogGo(getContext(), getString(R.string.tip), getString(R.string.error_waitfor_restart), in);
		}
		// The base init still runs when the entity is null; only the tip reacts to the missing
		// data.
		super.init();
	}
	
	/**
	 * Fetches one page of goods for catalogId in the given order, then starts the caller's intent
	 * with the list, catalogId and order as extras. page and limit are used only in the request.
	 * Must be called on the UI thread, because the Handler binds to the calling thread.
	 */
	protected void getMallGoodsList(final String catalogId,final String order, final int page, final int limit, final Intent in){
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.waittips),"正在查询商品...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable()
        {
            public void run()
            {
            	progressDialog.dismiss();
            	try {
            		Utils.println("response=", response==null ? "null" : response);
					GoodsListEntity goodsListEntity = AndroidXmlParser.parseGoodsListResponse(response);
					// A null parse result throws here, and the catch turns that into the
					// system-error tip instead of starting the intent.
					Utils.println("goodsListEntity=",  goodsListEntity.toString());
					Bundle b = new Bundle();
					b.putSerializable("goodsListEntity",  goodsListEntity);
					b.putString("catalogId",  catalogId);
					b.putString("order",  order);
					// putExtras adds these keys to any extras the caller already placed on the
					// intent.
					in.putExtras(b);
					startActivity(in);
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
            }
        };
		(new Thread(){public void run(){
			INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
			response = i.reqZenrodorMallCoodsList(getContext(), catalogId, order, page, limit);
			handler.post(run);
		};}).start();
	}

	
	/**
	 * 添加商品到购物车
	 * @param goodsId 商品ID
	 * @param goodsNumber 商品数量
	 * @param propertyId 商品属性
	 */
	public void addOrderToCart(final String goodsId, final String goodsNumber, final String propertyId, final Intent in){
		// The progress text is the same as the goods query's.
		final Dialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.tip),"正在查询商品...");
		final Handler handler = new Handler();
		final Runnable run = new Runnable()
        {
            public void run()
            {
            	progressDialog.dismiss();
            	try {
            		Utils.println("response=", response==null ? "null" : response);
					HeadOnlyObject headOnlyObject = AndroidXmlParser.parseHeadOnlyResponse(response);
					Utils.println( headOnlyObject == null ? "null" :  headOnlyObject.toString());
            		// A null parse is reported as a network failure, while a non-zero return code
            		// means the add was refused.
            		if(headOnlyObject != null){
						if(headOnlyObject.getRtnCode() == 0){
							// Calls this class's showTipDialogGo, so a successful add offers a way
							// to the cart.
							showTipDialogGo(getContext(), getString(R.string.tip), "商品添加到购物车成功！", in);
						}else{
							UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "商品添加到购物车失败！");
						}
					}else{
						UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "网络连接失败！");
					}
				} catch (Exception e) {
					UtilsEdsh.showTipDialog(getContext(), getString(R.string.tip), "系统异常，请与管理员联系。");
				}
            }
        };
		(new Thread(){public void run(){
			INetEdsh i = (INetEdsh) NetFactory.create("INetEdsh");
			response = i.reqZenrodorAddToCart(getContext(), goodsId, goodsNumber, propertyId);
			handler.post(run);
		};}).start();
	}
	
	/**
	 * 弹出跳转结果显示对话框
	 * 
	 * @param context  Context
	 * @param title    标题
	 * @param message  提示信息
	 * @param intent   需要跳转的Intent
	 */
	public void showTipDialogGo(Context context, String title, String message,
			final Intent intent) {
		// On success, the dialog lets the user open the cart with the given intent or stay on the
		// current screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton("购物车", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// NO_HISTORY keeps the opened screen off the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			   // Hands the intent to the inherited getShoppingCarOrderList, which opens it.
			   getShoppingCarOrderList(0, 1, 5, intent);
			}
		});
		builder.setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This only closes the dialog, and the user stays on the current screen.
						dialog.dismiss();
					}
				});
		builder.show();
	}
}
