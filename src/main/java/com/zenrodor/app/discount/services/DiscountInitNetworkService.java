/*
 * Fetches the discount home page data. discountInitService sends the getDiscountInit action with
 * version, IMEI and trace parameters to the discount endpoint. The handler decodes the Base64
 * reply, parses it, stores the result in DiscountActivity.adList and passes the same object to the
 * one-shot listener. Timeouts show an alert through the most recently stored activity, and the
 * optional progress dialog is dismissed on every failure path.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenrodor.app.discount.activity.DiscountActivity;
import com.zenrodor.app.discount.models.DiscountInit;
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
 * 优惠券首页初始化网络服务类
 */
public class DiscountInitNetworkService extends BaseNetworkService {
    
    private Activity activity;

    private DiscountInitNetworkService() {
    }
    
    private static DiscountInitNetworkService instance;
    
    /**
     * Lazy singleton. The activity from the latest call is kept for the IMEI lookup and the
     * timeout dialog.
     */
    public static DiscountInitNetworkService getInstance(Activity activity) {
        if (instance == null) {
            instance = new DiscountInitNetworkService();
        }
        instance.activity = activity;
        return instance;
    }
    
    /**
     * The dialog is closed on timeout or failure. On success, dismissing it is left to whoever handles the
     * result.
     */
    public NetworkConnection discountInitService(final ProgressDialog dialog) {

        NameValuePair act = new BasicNameValuePair("action", "getDiscountInit");
        
        List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
        requestDatas.add(act);

        requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
        requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
        // The trace text is captured before the shared buffer is replaced, so it goes out with
        // this request only.
        requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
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
                String s = new String(data);
                String xml = Base64.decode(s);
                Utils.println("base64", new String(data));
                Utils.println("xml ", "xml = " + xml);
                // The parsed data is kept in a static field of DiscountActivity, so it stays
                // readable after the listener has been cleared.
                DiscountActivity.adList = DiscountInit.parserDiscountInitXml(xml);
                DiscountInitNetworkService.this.notifyListeners(DiscountActivity.adList);
                return false;
            }

            @Override
            public void onAbort(Request r, int statusCode) {
                // Status 2 counts as a timeout: the dialog is dismissed first and then the timeout
                // alert is shown. Any other status only dismisses the dialog.
                if (statusCode == 2){
               	 Utils.println("timeout", "time out!");
               	 if (dialog != null)
               		dialog.dismiss();
               	showTimeOut(activity);
                } else if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void handleAbnormal(Request r, int ec, String em) {
                // Abnormal replies close the dialog but never notify, which leaves the listener in
                // place.
                System.out.println("ConnectionHandler.handleAbnormal!");
                if (dialog != null)
                    dialog.dismiss();
            }
        };

        // Returns the handle given by connect, using the base TIME_OUT. The parsed result comes
        // only through the listener.
        return NetworkConnection.connect(request, handler, TIME_OUT);
    }
}
