/*
 * Parses a discount-type XML reply into request metadata and a list of TypeList groups. One
 * pull-parser pass copies req_id, response_code, response_msg and sign into the fields. Each types
 * element starts a new TypeList, which collects its type text and small_type texts until the types
 * end tag appends it. Any exception is printed and swallowed, and typeLists then stays null.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DiscountList implements Serializable {
    private static final long serialVersionUID = 7747818400356137586L;

    public Long reqId;
    public int responseCode;
    public String responseMsg;
    /**
     * One entry per types element, in document order.
     */
    public List<TypeList> typeLists;
    public String sign;

    public static DiscountList parserDiscountXml(String xmlStr) {

        DiscountList discountList = new DiscountList();

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlStr.getBytes())));

            List<TypeList> typeLists = new ArrayList<TypeList>();

            // The initial group and list receive only tags that come before the first types start
            // tag, which then replaces both, so those values are lost.
            TypeList typeList = new TypeList();

            List<String> smallTypes = new ArrayList<String>();

            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: break;
                    case XmlPullParser.START_TAG:

                        String tagName = xmlParser.getName();

                        if ("req_id".equalsIgnoreCase(tagName)) {
                            String reqId = xmlParser.nextText();
                            if (reqId == null) reqId = "0";
                            discountList.reqId = Long.parseLong(reqId);
                        }

                        if ("response_code".equalsIgnoreCase(tagName)) {
                            String responseCode = xmlParser.nextText();
                            if (responseCode == null) responseCode = "0";
                            discountList.responseCode = Integer.parseInt(responseCode);
                        }

                        if ("response_msg".equalsIgnoreCase(tagName)) {
                            String response_msg = xmlParser.nextText();
                            if (response_msg == null) response_msg = "";
                            discountList.responseMsg = response_msg;
                        }

                        // Resets both the group and its small-type list. After a group closes,
                        // both are null, so type or small_type tags outside a types block are
                        // skipped.
                        if ("types".equalsIgnoreCase(tagName)) {
                            typeList = new TypeList();
                            smallTypes = new ArrayList<String>();
                        }

                        if (typeList != null) {

                            if ("type".equalsIgnoreCase(tagName)) {
                                String type = xmlParser.nextText();
                                typeList.type = type;
                            }

                            // Text is stored as read, so duplicates and empty strings are kept.
                            if ("small_type".equalsIgnoreCase(tagName)) {
                                String smallType = xmlParser.nextText();
                                smallTypes.add(smallType);
                            }

                        }

                        if ("sign".equalsIgnoreCase(tagName)) {
                            String sign = xmlParser.nextText();
                            discountList.sign = sign;
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        // Unlike the start-tag checks, this match is case-sensitive, so only a
                        // lowercase types end tag closes a group.
                        if ("types".equals(xmlParser.getName())) {
                            typeLists.add(typeList);
                            // Example:
                            // <types><type>A</type><small_type>x</small_type><small_type>y</small_type></types>
                            // gives one TypeList with type A and smallTypes [x, y].
                            typeList.smallTypes = smallTypes;
                            typeList = null;
                            smallTypes = null;
                        }

                        break;

                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

            discountList.typeLists = typeLists;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return discountList;
    }
}
