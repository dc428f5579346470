/*
 * Sends a pay request for tickets at one cinema to cinema.php and returns the parsed
 * PardCinemaAccountPay to the Caller, without touching any shared cache.
 * pardCinemaAccountPayService turns the ids, phone, ticket count and amount into form fields. It
 * also appends the version, the device IMEI and the shared trace text, resets the trace buffer and
 * starts the connection. The handler then reports one of two outcomes to the same Caller: a parsed
 * reply on success, or a stand-alone object with retrunCode -1 from handleAbnormal.
 */
package com.zenrodor.app.cinema.services;

import android.content.Context;

import com.zenrodor.app.cinema.models.PardCinemaAccountPay;
import com.zenrodor.app.io.ConnectionHandler;
import com.zenrodor.app.io.Request;
import com.zenrodor.app.io.net.Caller;
import com.zenrodor.app.io.net.NetworkConnection;
import com.zenrodor.basic.BasicActivity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import fix.stupid.apilevel3.Base64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PardCinemaAccountPayNetworkService {

    /**
     * ticketCount and payMoney are plain ints sent as decimal text with no range check here; a
     * call with 2 tickets and 60 sends ticket_count "2" and pay_money "60".
     */
    public NetworkConnection pardCinemaAccountPayService(final Long cinemaId,
                                                         final String userId,
                                                         final String phone,
                                                         int ticketCount,
                                                         int payMoney,
                                                         final Caller caller,
                                                         Context context) {

        List<NameValuePair> requestDatas = new ArrayList<NameValuePair>();
        requestDatas.add(new BasicNameValuePair("action", "pardCinemaAccountPay"));
        // A null cinemaId is not rejected; concatenation sends it as the text "null".
        requestDatas.add(new BasicNameValuePair("cinema_id", cinemaId + ""));
        requestDatas.add(new BasicNameValuePair("user_id", userId));
        requestDatas.add(new BasicNameValuePair("phone", phone));
        requestDatas.add(new BasicNameValuePair("ticket_count", ticketCount + ""));
        requestDatas.add(new BasicNameValuePair("pay_money", payMoney + ""));
        requestDatas.add(new BasicNameValuePair("version", UtilsEdsh.getZENRODORVersion()));
        requestDatas.add(new BasicNameValuePair("imei", UtilsEdsh.getIMEI(context)));

        // The trace text is captured into this request before the shared buffer is swapped for an
        // empty one, so it is not sent again by a later request.
        requestDatas.add(new BasicNameValuePair("tracert", BasicActivity.tracert.toString()));
        BasicActivity.tracert = new StringBuffer();


        Request request = new Request();
        request.setUri(UtilsEdsh.getZENRODORUrl() + "/cinema.php");
        request.setRequestDatas(requestDatas);
        request.setProtocol((byte) 1);
        ConnectionHandler handler = new ConnectionHandler() {
            @Override
            public void handleAbnormal(Request request, int reason, String info) {
                // On an abnormal end the caller gets a result with a non-zero return code, so it
                // leaves the waiting screen for the failure page. An abort (the user cancelled the
                // waiting dialog) is only logged.
                Utils.println("ConnectionHandler.handleAbnormal!");
                PardCinemaAccountPay failed = new PardCinemaAccountPay();
                // Only retrunCode is assigned here, so this object carries no data parsed from the
                // server.
                failed.retrunCode = -1;
                caller.doCallback(failed);
            }

            @Override
            public void onAbort(Request request, int reason) {
                Utils.println("ConnectionHandler.onAbort!");
            }

            @Override
            public boolean onResponse(Request request, final byte[] result) {
                Utils.println("ConnectionHandler.onResponse!");

                // The decoded text is parsed as XML; logging cinemaId dereferences the parsed
                // object, so the parser must return non-null for the callback below to be reached.
                String xml = new String(result);
                xml = Base64.decode(xml);
                Utils.println("xml---->" + xml);
                PardCinemaAccountPay pardCinemaAccountPay = PardCinemaAccountPay.parserCinemaAccountPayXml(xml);
                Utils.println("cinemaId---->" + pardCinemaAccountPay.cinemaId);


                // The parsed result is not stored anywhere else; the caller is its only recipient,
                // and it is called once per successful response.
                caller.doCallback(pardCinemaAccountPay);
                return false;
            }

            @Override
            public void onRequest(Request request) {
                Utils.println("ConnectionHandler.onRequest!");
            }
        };
        long intervalTime = 0;
        return NetworkConnection.connect(request, handler, intervalTime);

    }
}
