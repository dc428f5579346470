/*
 * Sends a resetMyDiscount request for one order, carrying the reget value, order id and user id
 * plus the common version, IMEI and trace parameters. The handler decodes the Base64 reply into a
 * MyDiscountReset. It notifies the one-shot listener only when the response message equals a fixed
 * success text. No progress dialog is involved, and a timeout shows the alert on the stored
 * activity.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;

import com.zenrodor.app.discount.models.MyDiscountReset;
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
 * 重新领取“我的优惠券”网络服务类
 */
public class MyDiscountResetNetworkService extends BaseNetworkService {
    
    private Activity activity;

	private MyDiscountResetNetworkService(){}
	
	private static MyDiscountResetNetworkService instance;
    
    /**
     * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
     * IMEI lookup and the timeout notice.
     */
    public static MyDiscountResetNetworkService getInstance(Activity act) {
        if (instance == null) {
            instance = new MyDiscountResetNetworkService();
        }
        instance.activity = act;
        return instance;
    }
    
    public NetworkConnection resetMyDiscountService(String reget,Long orderId,String userId) {

		NameValuePair action = new BasicNameValuePair("action","resetMyDiscount");
		NameValuePair regetPair = new BasicNameValuePair("reget",reget);
		// orderId becomes text through string concatenation, so a null Long is sent as "null".
		NameValuePair pv = new BasicNameValuePair("order_id", orderId+"");
		NameValuePair uid = new BasicNameValuePair("user_id", userId);
		
		List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
		requestDatas.add(action);
		requestDatas.add(regetPair);
		requestDatas.add(pv);
		requestDatas.add(uid);
		
        requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
        requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
        requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
		// The trace text has already been copied, so the shared buffer can be emptied for the next
		// request.
		BasicActivity.tracert = new StringBuffer();
		Request request = new Request();
		request.setUri(UtilsEdsh.getZENRODORUrl() + "/discount.php");
		request.setRequestDatas(requestDatas);
		request.setProtocol((byte) 1);
		ConnectionHandler handler = new ConnectionHandler() {

			@Override
			public void onRequest(Request r) {
				System.out.println("ConnectionHandler.onRequest!");
			}

			@Override
			public boolean onResponse(Request r, byte[] data) {
				
				System.out.println("ConnectionHandler.onResponse!");
                String s = new String(data);
                String xml = Base64.decode(s);
				System.out.println("xml----->" + xml);
                MyDiscountReset myDiscountReset = MyDiscountReset.parserDiscountResetXml(xml);
                // Any other message skips notification and leaves the listener set. That listener
                // may then receive the next response handled by this singleton.
                if("成功".equals(myDiscountReset.responseMsg))
                	MyDiscountResetNetworkService.this.notifyListeners(myDiscountReset);
                System.out.println("reqId---->"+myDiscountReset.reqId);
				return false;
			}

			@Override
			public void onAbort(Request r, int statusCode) {
				// Status 2 is the timeout case and shows the alert; other abort statuses are
				// ignored.
				if (statusCode == 2){
                	 Utils.println("timeout", "time out!");
                	showTimeOut(activity);
                }
				
			}

			@Override
			public void handleAbnormal(Request r, int ec, String em) {
				// Abnormal replies are only logged; the listener is not notified.
				System.out.println("ConnectionHandler.handleAbnormal!");

			}
		};
		return NetworkConnection.connect(request, handler, TIME_OUT);
	}
}
