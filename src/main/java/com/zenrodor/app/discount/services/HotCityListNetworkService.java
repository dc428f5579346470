/*
 * Fetches the list of hot cities. hotCitiesService sends the getHotCities action with version,
 * IMEI and trace parameters. The handler decodes the Base64 reply with CityList.parserHotCityList
 * and passes the result to the one-shot listener. The result is not stored anywhere else, so it
 * reaches callers only through the listener.
 */
package com.zenrodor.app.discount.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenrodor.app.discount.models.CityList;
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
 * 热门城市列表网络服务类
 */
public class HotCityListNetworkService extends BaseNetworkService {
    
    private Activity activity;

    private HotCityListNetworkService() {
    }
    
    private static HotCityListNetworkService instance;
    
    /**
     * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
     * IMEI lookup and the timeout notice.
     */
    public static HotCityListNetworkService getInstance(Activity activity) {
        if (instance == null) {
            instance = new HotCityListNetworkService();
        }
        instance.activity = activity;
        return instance;
    }
    
    /**
     * Sends getHotCities with no extra parameters. The dialog is dismissed on timeout or an
     * abnormal reply.
     */
    public NetworkConnection hotCitiesService(final ProgressDialog dialog) {

        NameValuePair act = new BasicNameValuePair("action", "getHotCities");
        
        List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
        requestDatas.add(act);

        requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
        requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
        // The trace string is taken here, but the shared buffer is replaced only after the Request
        // is built. Both steps happen before connect, so the trace is still sent once.
        requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        Request request = new Request();
        request.setUri(UtilsEdsh.getZENRODORUrl() + "/discount.php");
        request.setRequestDatas(requestDatas);
        request.setProtocol((byte) 1);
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
                Utils.println("xml", "hot list = " + xml);
                // Uses the hot-city parser rather than parserCityListXml, which the province
                // service uses for its reply.
                CityList hotCityList = CityList.parserHotCityList(xml);
                HotCityListNetworkService.this.notifyListeners(hotCityList);
                return false;
            }

            @Override
            public void onAbort(Request r, int statusCode) {
                // Status 2 is the timeout case: the dialog is closed and the alert shown. Other
                // statuses leave the dialog as it is.
                if (statusCode == 2){
                	if (dialog != null)
                		dialog.dismiss();
                	Utils.println("timeout", "time out!");
                	showTimeOut(activity);
                }
            }

            @Override
            public void handleAbnormal(Request r, int ec, String em) {
                // An abnormal reply closes the dialog but delivers nothing to the listener.
                System.out.println("ConnectionHandler.handleAbnormal!");
                if (dialog != null)
                    dialog.dismiss();
            }
        };

        // Connects with the base TIME_OUT. The returned handle is the caller's only direct result.
        return NetworkConnection.connect(request, handler, TIME_OUT);
    }
}
