/*
 * Loads the list of discounts for a given user id. myDiscountListService posts getMyDiscountList
 * with the user id and the common version, IMEI and trace parameters. The handler decodes the
 * Base64 reply, stores the parsed list in DiscountActivity.myDiscountList and hands it to the
 * one-shot listener. On a timeout it closes the optional dialog and shows the alert.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenrodor.app.discount.activity.DiscountActivity;
import com.zenrodor.app.discount.models.MyDiscountList;
import com.zenrodor.app.io.ConnectionHandler;
import com.zenrodor.app.io.Request;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import fix.stupid.apilevel3.Base64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * “我的优惠券”网络服务类
 */
public class MyDiscountListNetworkService extends BaseNetworkService {
    
    private Activity activity;

	private MyDiscountListNetworkService(){}
	
	private static MyDiscountListNetworkService instance;
    
    /**
     * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
     * IMEI lookup and the timeout notice.
     */
    public static MyDiscountListNetworkService getInstance(Activity activity) {
        if (instance == null) {
            instance = new MyDiscountListNetworkService();
        }
        instance.activity = activity;
        return instance;
    }
    
    /**
     * 获取我的优惠券列表
     */
	public NetworkConnection myDiscountListService(String userId,final ProgressDialog d) {

		NameValuePair action = new BasicNameValuePair("action","getMyDiscountList");
		
		NameValuePair pv = new BasicNameValuePair("user_id", userId);
		
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(action);
		requestDatas.add(pv);
		
        requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
        requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
        requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		
		Request request = new Request();
		request.setUri(UtilsEdsh.getZENRODORUrl() + "/discount.php");
		request.setRequestDatas(requestDatas);
		request.setProtocol((byte) 1);
		// The shared trace buffer is replaced after its text was copied into the parameters, so
		// that text is sent with this request only.
		BasicActivity.tracert = new StringBuffer();
		ConnectionHandler handler = new ConnectionHandler() {

			@Override
			public void onRequest(Request r) {
				System.out.println("ConnectionHandler.onRequest!");
			}

			@Override
			public boolean onResponse(Request r, byte[] data) {
                String s = new String(data);
                String xml = Base64.decode(s);
                // Stored statically before notifying, so the list remains available after the
                // listener is cleared.
                DiscountActivity.myDiscountList = MyDiscountList.parserDiscountListXml(xml);
                Utils.println("network", "my discount xml = " + xml);
                MyDiscountListNetworkService.this.notifyListeners(DiscountActivity.myDiscountList);
				return false;
			}

			@Override
			public void onAbort(Request r, int statusCode) {
				// Status 2 is treated as a timeout. Other abort statuses neither close the dialog
				// nor notify.
				if (statusCode == 2){
					if (d != null)
						d.dismiss();
					 Utils.println("timeout", "time out!");
                	showTimeOut(activity);
                }

			}

			@Override
			public void handleAbnormal(Request r, int ec, String em) {
				// Abnormal replies close the dialog d but never notify the listener.
				System.out.println("ConnectionHandler.handleAbnormal!");
				if (d != null)
					d.dismiss();

			}
		};
		// Returns the connection handle; the list itself is delivered to the listener set through
		// setViewListener.
		return NetworkConnection.connect(request, handler, TIME_OUT);
	}
}
