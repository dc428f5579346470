/*
 * Shared base for the request services. It holds an optional listener that receives only the next
 * parsed response, the timeout that subclasses pass to their connection, and a helper that shows a
 * timeout alert on the UI thread.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenrodor.app.discount.models.DiscountNetworkListener;
import com.zenrodor.util.Utils;

/**
 * 网络服务基类
 */
public class BaseNetworkService {

    public static final Long TIME_OUT= 30000L;
    
    private DiscountNetworkListener listener;
    
    public final void setViewListener(DiscountNetworkListener lis) {
        this.listener = lis;
    }
    
    /**
     * The listener is cleared after one delivery, so setViewListener must be called again before
     * each request whose result should be delivered.
     */
    protected final void notifyListeners(Object obj) {
        if (listener != null) {
            listener.onRespone(obj);
            //对于监听一次的，用完之后置空
            listener = null;
        }
    }
    
    public void showTimeOut(final Activity activty){
   	 Utils.println("", "show no data");
   	// The alert is posted to the activity's UI thread because this method is invoked from
   	// connection abort callbacks.
   	activty.runOnUiThread(new Runnable(){
   		@Override
   		public void run (){
   		final AlertDialog.Builder builder = new AlertDialog.Builder(activty);
   		
   		final AlertDialog alert = builder.create();
   		alert.setMessage("网络连接超时！");
   		
   		 alert.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
   	            @Override
   	            public void onClick(DialogInterface dialog, int which) {
   	                    alert.hide();
   	            }
   	        });
   	        
   	        Utils.println("", "show no data 2");
   	        
   	        alert.show();
   		}
   	});
    }
}
