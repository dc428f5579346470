/*
 * Requests the cities of one province from the discount endpoint and hands the decoded result to
 * the registered listener. getCityListService sends the action, province, version, IMEI and trace
 * parameters, then starts the connection. Its handler Base64-decodes the reply, parses it into a
 * CityList and notifies once. A timeout status shows an alert on the stored activity.
 */
package com.zenrodor.app.discount.services;

import com.zenrodor.app.discount.activity.DiscountActivity;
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
 * 获取城市列表信息网络服务类
 */
public class CityListNetworkService extends BaseNetworkService {
    
    private DiscountActivity activity;

    private CityListNetworkService() {
    }
    
    private static CityListNetworkService instance;
    
    /**
     * Lazy singleton. Each call stores its activity, so the latest caller's is used for the
     * IMEI lookup and the timeout notice.
     */
    public static CityListNetworkService getInstance(DiscountActivity activity) {
        if (instance == null) {
            instance = new CityListNetworkService();
        }
        instance.activity = activity;
        return instance;
    }
    
    /**
     * Returns the NetworkConnection from connect. The city list itself arrives later through the
     * listener set with setViewListener.
     */
    public NetworkConnection getCityListService(String province) {

        NameValuePair act = new BasicNameValuePair("action", "getCitiesByProvince");
        NameValuePair pv = new BasicNameValuePair("province", province);
        
        List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
        requestDatas.add(act);
        requestDatas.add(pv);

        requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
        requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(activity)));
        // The shared trace buffer is read into the request and then replaced with an empty one, so
        // each trace entry goes out with only one request.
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
                Utils.println("network", "CityListNetworkService!");
                // The body is treated as Base64 text and decoded to XML before parsing.
                String s = new String(data);
                String xml = Base64.decode(s);
                CityList cityList = CityList.parserCityListXml(xml);
                CityListNetworkService.this.notifyListeners(cityList);
                System.out.println("xml---->" + xml);
                return false;
            }

            @Override
            public void onAbort(Request r, int statusCode) {
                 // Status 2 is handled as a timeout; any other abort status is ignored here.
                 if (statusCode == 2){
                	 Utils.println("timeout", "time out!");
                 	showTimeOut(activity);
                 }
            }

            @Override
            public void handleAbnormal(Request r, int ec, String em) {
                System.out.println("ConnectionHandler.handleAbnormal!");
            }
        };

        return NetworkConnection.connect(request, handler, TIME_OUT);
    }
}
