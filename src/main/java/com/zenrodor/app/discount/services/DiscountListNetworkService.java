/*
 * Loads the discount listing. discountListService posts the getDiscountList action plus version,
 * IMEI and trace parameters to the discount endpoint and returns the connection. On a response,
 * the handler decodes the Base64 body, parses it into DiscountActivity.discountlist and passes
 * that to the one-shot listener. On a timeout it dismisses the optional progress dialog and shows
 * the alert; an abnormal reply only dismisses the dialog.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenrodor.app.discount.activity.DiscountActivity;
import com.zenrodor.app.discount.models.DiscountList;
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
 * 优惠展示列表网络服务类
 */
public class DiscountListNetworkService extends BaseNetworkService {
    
    private Activity activity;

    private DiscountListNetworkService() {
    }
    
    private static DiscountListNetworkService instance;
    
    /**
     * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
     * IMEI lookup and the timeout notice.
     */
    public static DiscountListNetworkService getInstance(Activity activity) {
        if (instance == null) {
            instance = new DiscountListNetworkService();
        }
        instance.activity = activity;
        return instance;
    }
    
    public NetworkConnection discountListService( final ProgressDialog dialog) {

        NameValuePair act = new BasicNameValuePair("action", "getDiscountList");
        
        List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
        requestDatas.add(act);

        requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
        requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
        requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        // Reading the static trace buffer and then replacing it sends each collected trace exactly
        // once.
        BasicActivity.tracert = new StringBuffer();
        // Logs the assembled parameter list before the request is built.
        Utils.println("discount", "list = " + requestDatas.toString());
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
            	// Starts empty so that a failed decode still reaches the parser and the listener.
            	// The listener is then notified with whatever that parse yields.
            	String xml = "";
                try{
                	String s = new String(data);
                	xml = Base64.decode(s);
                }catch(Exception e){
                	e.printStackTrace();
                }
                Utils.println("network", "discount list = " + xml);
                // Stored statically on DiscountActivity before notifying, so the list outlives the
                // one-shot listener.
                DiscountActivity.discountlist = DiscountList.parserDiscountXml(xml);
                DiscountListNetworkService.this.notifyListeners(DiscountActivity.discountlist);
                
                return false;
            }

            @Override
            public void onAbort(Request r, int statusCode) {
                // Only status 2, treated as a timeout, closes the dialog here. Any other abort
                // status leaves the dialog showing and notifies no one.
                if (statusCode == 2){
                	if (dialog != null)
                		dialog.dismiss();
                	 Utils.println("timeout", "time out!");
                	showTimeOut(activity);
                }
            }

            @Override
            public void handleAbnormal(Request r, int ec, String em) {
                // Closes the dialog without notifying, so the listener stays registered for the
                // next response.
                System.out.println("ConnectionHandler.handleAbnormal!");
                if (dialog != null)
                    dialog.dismiss();
            }
        };

        return NetworkConnection.connect(request, handler, TIME_OUT);
    }
}
