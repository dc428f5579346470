/*
 * Serializable reply to a city-list request, filled from XML by two static pull-parser methods.
 * Both walk the document one event at a time, copying req_id, response_code, response_msg and sign
 * into the fields and collecting city names into citys. They differ only in the tag that holds a
 * city: city_name in one, city in the other. Tags are matched case-insensitively at any depth, and
 * any exception is printed and swallowed, so callers always get an object back, possibly only
 * partly filled.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CityList implements Serializable {
    private static final long serialVersionUID = -2850810609498527843L;

    /**
     * Boxed, so it stays null when the reply has no req_id tag.
     */
    public Long reqId;
    public int responseCode;
    public String responseMsg;
    public List<String> citys;
    public String sign;

    /**
     * Reads each city_name element's text in document order; duplicates and empty names are kept.
     */
    public static CityList parserCityListXml(String xmlStr) {

        CityList cityList = new CityList();
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlStr.getBytes())));

            List<String> citys = new ArrayList<String>();

            int eventType = xmlParser.getEventType();

            // Each pass handles one event and then advances; nextText consumes an element's text
            // and leaves the parser on its END_TAG, so the following next() moves past that
            // element.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: break;
                    case XmlPullParser.START_TAG:

                        String tagName = xmlParser.getName();

                        if ("req_id".equalsIgnoreCase(tagName)) {
                            String reqId = xmlParser.nextText();
                            if (reqId == null) reqId = "0";
                            // Empty or non-numeric req_id text makes parseLong throw, which jumps
                            // to the catch before citys is assigned.
                            cityList.reqId = Long.parseLong(reqId);
                        }

                        if ("response_code".equalsIgnoreCase(tagName)) {
                            String responseCode = xmlParser.nextText();
                            if (responseCode == null) responseCode = "0";
                            cityList.responseCode = Integer.parseInt(responseCode);
                        }

                        if ("response_msg".equalsIgnoreCase(tagName)) {
                            String response_msg = xmlParser.nextText();
                            if (response_msg == null) response_msg = "";
                            cityList.responseMsg = response_msg;
                        }

                        if ("city_name".equalsIgnoreCase(tagName)) {
                            String city = xmlParser.nextText();
                            if (city == null) city = "";
                            citys.add(city);
                        }

                        if ("sign".equalsIgnoreCase(tagName)) {
                            String sign = xmlParser.nextText();
                            cityList.sign = sign;
                        }

                        break;

                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

            // Assigned only after END_DOCUMENT, so a thrown exception leaves citys null while
            // fields set earlier keep their values.
            cityList.citys = citys;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cityList;
    }

    /**
     * Same walk as parserCityListXml, except that city names come from city elements.
     */
    public static CityList parserHotCityList(String xmlStr) {

        CityList cityList = new CityList();
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlStr.getBytes())));

            List<String> citys = new ArrayList<String>();

            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: break;
                    case XmlPullParser.START_TAG:

                        String tagName = xmlParser.getName();

                        if ("req_id".equalsIgnoreCase(tagName)) {
                            String reqId = xmlParser.nextText();
                            if (reqId == null) reqId = "0";
                            cityList.reqId = Long.parseLong(reqId);
                        }

                        if ("response_code".equalsIgnoreCase(tagName)) {
                            String responseCode = xmlParser.nextText();
                            if (responseCode == null) responseCode = "0";
                            cityList.responseCode = Integer.parseInt(responseCode);
                        }

                        if ("response_msg".equalsIgnoreCase(tagName)) {
                            String response_msg = xmlParser.nextText();
                            if (response_msg == null) response_msg = "";
                            cityList.responseMsg = response_msg;
                        }

                        // Any element named city counts, whatever its depth in the document.
                        if ("city".equalsIgnoreCase(tagName)) {
                            String city = xmlParser.nextText();
                            if (city == null) city = "";
                            citys.add(city);
                        }

                        if ("sign".equalsIgnoreCase(tagName)) {
                            String sign = xmlParser.nextText();
                            cityList.sign = sign;
                        }

                        break;

                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

            cityList.citys = citys;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cityList;
    }
}
