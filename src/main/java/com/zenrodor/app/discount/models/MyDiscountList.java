/*
 * Parses an order-list XML reply into request metadata and a list of OrderInfo records. One
 * pull-parser pass copies req_id, response_code, response_msg and sign into the fields. Each
 * order_info start tag creates an OrderInfo that its child tags fill, and the order_info end tag
 * appends it and clears the reference. Exceptions are printed and swallowed, so a failure partway
 * through returns the object with orderInfos still null.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyDiscountList implements Serializable {

    private static final long serialVersionUID = -2110952496427990483L;

    public Long reqId;
    public int responseCode;
    public String responseMsg;
    public List<OrderInfo> orderInfos;
    public String sign;

    /**
     * A null xmlStr throws inside the try and is caught, returning an object whose fields all keep
     * their defaults.
     */
    public static MyDiscountList parserDiscountListXml(String xmlStr) {

        MyDiscountList myDiscountList = new MyDiscountList();

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlStr.getBytes())));

            List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();

            // Starts non-null so child tags before the first order_info start tag have a target;
            // that start tag replaces the object, which is never appended.
            OrderInfo orderInfo = new OrderInfo();

            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: break;
                    case XmlPullParser.START_TAG:

                        String tagName = xmlParser.getName();

                        if ("req_id".equalsIgnoreCase(tagName)) {
                            String reqId = xmlParser.nextText();
                            if (reqId == null) reqId = "0";
                            myDiscountList.reqId = Long.parseLong(reqId);
                        }

                        if ("response_code".equalsIgnoreCase(tagName)) {
                            String responseCode = xmlParser.nextText();
                            if (responseCode == null) responseCode = "0";
                            myDiscountList.responseCode = Integer.parseInt(responseCode);
                        }

                        if ("response_msg".equalsIgnoreCase(tagName)) {
                            String response_msg = xmlParser.nextText();
                            if (response_msg == null) response_msg = "";
                            myDiscountList.responseMsg = response_msg;
                        }

                        if ("order_info".equalsIgnoreCase(tagName)) {
                            orderInfo = new OrderInfo();
                        }

                        // Between an order_info end tag and the next start tag orderInfo is null,
                        // so stray child tags are skipped.
                        if (orderInfo != null) {

                            if ("order_id".equalsIgnoreCase(tagName)) {
                                String orderId = xmlParser.nextText();
                                if (orderId == null) orderId = "0";
                                // Empty or non-numeric order_id text makes parseLong throw and
                                // ends the parse.
                                orderInfo.orderId = Long.parseLong(orderId);
                            }

                            if ("return_shop_name".equalsIgnoreCase(tagName)) {
                                String returnShopName = xmlParser.nextText();
                                if (returnShopName == null) returnShopName = "";
                                orderInfo.returnShopName = returnShopName;
                            }

                            if ("city".equalsIgnoreCase(tagName)) {
                                String city = xmlParser.nextText();
                                if (city == null) city = "";
                                orderInfo.city = city;
                            }

                            if ("return_msg".equalsIgnoreCase(tagName)) {
                                String returnMsg = xmlParser.nextText();
                                if (returnMsg == null) returnMsg = "";
                                orderInfo.returnMsg = returnMsg;
                            }

                            if ("return_time".equalsIgnoreCase(tagName)) {
                                // No default applies here: empty or non-numeric text makes
                                // parseLong throw. Example: text 60 becomes new Date(60000), one
                                // minute after the epoch.
                                String returnTime = xmlParser.nextText();
                                // Seconds since the epoch
                                Date date = new Date(Long.parseLong(returnTime) * 1000);
                                orderInfo.returnTime = date;
                            }

                            if ("return_discountrate".equalsIgnoreCase(tagName)) {
                                String returnDiscountrate = xmlParser.nextText();
                                // Together with the next line, an empty rate becomes the empty
                                // string; any other text is stored unparsed.
                                if (returnDiscountrate != null && returnDiscountrate.equals("")) returnDiscountrate = null; 
                                if (returnDiscountrate == null) returnDiscountrate = "";
                                orderInfo.returnDiscountrate = returnDiscountrate;
                            }
                        }

                        // sign is matched at any depth, even inside an order, and the last one
                        // read wins.
                        if ("sign".equalsIgnoreCase(tagName)) {
                            String sign = xmlParser.nextText();
                            myDiscountList.sign = sign;
                        }
                        break;
                        
                    case XmlPullParser.END_TAG:
                        
                        if ("order_info".equalsIgnoreCase(xmlParser.getName())) {
                            orderInfos.add(orderInfo);
                            orderInfo = null;
                        }
                        
                        break;

                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

            // Assigned only after END_DOCUMENT, so a non-null orderInfos shows the parse finished
            // and a null one shows it failed.
            myDiscountList.orderInfos = orderInfos;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myDiscountList;
    }
}
