/*
 * Parses the discount start-up XML into a transcode plus two lists, image ads and recommendations.
 * One pull-parser pass uses the businessid text to switch which section later tags feed:
 * ticket_advs routes name and item tags to the ImageAdList, and discount routes them to the
 * RecommandList. Each ticket_adv or recommand start tag opens a fresh item, its child tags fill
 * it, and its end tag appends it and clears the reference. Exceptions are printed and swallowed,
 * so a failed parse returns an object whose two lists are null and whose transcode may be set.
 */
package com.zenrodor.app.discount.models;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DiscountInit implements Serializable {
    private static final long serialVersionUID = 8909505884825412040L;

    public String transcode;
    /**
     * Hold the ticket_advs and discount sections respectively; both stay null unless the whole
     * document parses.
     */
    public ImageAdList imageAdList;
    public RecommandList recommandList;

    public static DiscountInit parserDiscountInitXml(String xmlStr) {

        DiscountInit discountInit = new DiscountInit();

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = factory.newPullParser();
            xmlParser.setInput(new InputStreamReader(new ByteArrayInputStream(xmlStr.getBytes())));

            List<ImageAd> imageAds = new ArrayList<ImageAd>();
            List<Recommand> recommands = new ArrayList<Recommand>();
            ImageAdList imageAdList = new ImageAdList();
            RecommandList recommandList = new RecommandList();

            // Items start non-null, so child tags met before the first ticket_adv or recommand
            // start tag fill an object that the start tag then replaces, losing those values.
            ImageAd imageAd = new ImageAd();
            Recommand recommand = new Recommand();
            // 1: inside the image ad section, 2: inside the recommendation section
            int ref = 0;

            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: break;
                    case XmlPullParser.START_TAG:

                        String tagName = xmlParser.getName();

                        // transcode is read wherever it appears, whatever the current section.
                        if ("transcode".equalsIgnoreCase(tagName)) {
                            String transcode = xmlParser.nextText();
                            discountInit.transcode = transcode;
                        }

                        // Only ticket_advs or discount change ref; any other businessid value
                        // leaves it as it was, so later tags keep feeding the previous section.
                        if ("businessid".equalsIgnoreCase(tagName)) {
                            String businessid = xmlParser.nextText();

                            if ("ticket_advs".equalsIgnoreCase(businessid)) {
                                if (businessid == null) businessid = "";
                                imageAdList.businessid = businessid;
                                ref = 1;
                            }

                            if ("discount".equalsIgnoreCase(businessid)) {
                                if (businessid == null) businessid = "";
                                recommandList.businessid = businessid;
                                ref = 2;
                            }

                        }

                        // Tag names are matched at any depth, so any name element seen while ref
                        // is 1 overwrites imageAdList.name, and the last one wins.
                        if (ref == 1) {
                            if ("name".equalsIgnoreCase(tagName)) {
                                String name = xmlParser.nextText();
                                if (name == null) name = "";
                                imageAdList.name = name;
                            }

                            if ("ticket_adv".equalsIgnoreCase(tagName)) {
                                imageAd = new ImageAd();
                            }

                            // After a ticket_adv end tag imageAd is null, so child tags between
                            // items are skipped until the next ticket_adv start tag.
                            if (imageAd != null) {

                                if ("adv_link".equalsIgnoreCase(tagName)) {
                                    String advLink = xmlParser.nextText();
                                    if (advLink == null) advLink = "";
                                    imageAd.advLink = advLink;
                                }

                                if ("adv_num".equalsIgnoreCase(tagName)) {
                                    String advNum = xmlParser.nextText();
                                    if (advNum == null) advNum = "0";
                                    // Empty or non-numeric adv_num text makes parseInt throw,
                                    // which ends the whole parse.
                                    imageAd.advNum = Integer.parseInt(advNum);
                                }

                                // recommand_city, recommand_shopid, type_id and subtype_id are
                                // also used in the recommendation section; ref alone decides which
                                // object receives them.
                                if ("recommand_city".equalsIgnoreCase(tagName)) {
                                    String recommandCity = xmlParser.nextText();
                                    if (recommandCity == null) recommandCity = "";
                                    imageAd.city = recommandCity;
                                }

                                if ("recommand_shopid".equalsIgnoreCase(tagName)) {
                                    String shopId = xmlParser.nextText();
                                    if (shopId == null) shopId = "0";
                                    imageAd.shopId = Long.parseLong(shopId);
                                }

                                if ("type_id".equalsIgnoreCase(tagName)) {
                                    String typeId = xmlParser.nextText();
                                    if (typeId == null) typeId = "";
                                    imageAd.typeId = typeId;
                                }

                                if ("subtype_id".equalsIgnoreCase(tagName)) {
                                    String subtypeId = xmlParser.nextText();
                                    if (subtypeId == null) subtypeId = "";
                                    imageAd.subtypeId = subtypeId;
                                }

                            }
                        }

                        // Mirrors the image-ad branch, with recommand as the item tag and
                        // recommandList as the target.
                        if (ref == 2) {
                            if ("name".equalsIgnoreCase(tagName)) {
                                String name = xmlParser.nextText();
                                if (name == null) name = "";
                                recommandList.name = name;
                            }

                            if ("recommand".equalsIgnoreCase(tagName)) {
                                recommand = new Recommand();
                            }

                            if (recommand != null) {

                                if ("recommand_id".equalsIgnoreCase(tagName)) {
                                    String recommandId = xmlParser.nextText();
                                    if (recommandId == null) recommandId = "";
                                    // An empty recommand_id reaches parseLong as an empty string
                                    // and throws, ending the parse before either list is assigned.
                                    recommand.id = Long.parseLong(recommandId);
                                }

                                if ("recommand_name".equalsIgnoreCase(tagName)) {
                                    String recommandName = xmlParser.nextText();
                                    if (recommandName == null) recommandName = "";
                                    recommand.name = recommandName;
                                }

                                if ("recommand_city".equalsIgnoreCase(tagName)) {
                                    String recommandCity = xmlParser.nextText();
                                    if (recommandCity == null) recommandCity = "";
                                    recommand.city = recommandCity;
                                }

                                if ("recommand_shopid".equalsIgnoreCase(tagName)) {
                                    String shopId = xmlParser.nextText();
                                    if (shopId == null) shopId = "0";
                                    recommand.shopId = Long.parseLong(shopId);
                                }

                                if ("type_id".equalsIgnoreCase(tagName)) {
                                    String typeId = xmlParser.nextText();
                                    if (typeId == null) typeId = "";
                                    recommand.typeId = typeId;
                                }

                                if ("subtype_id".equalsIgnoreCase(tagName)) {
                                    String subtypeId = xmlParser.nextText();
                                    if (subtypeId == null) subtypeId = "";
                                    recommand.subtypeId = subtypeId;
                                }

                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        // Example: two ticket_adv blocks give two ImageAds in document order, each
                        // a new object created at its start tag.
                        if ("ticket_adv".equalsIgnoreCase(xmlParser.getName())) {
                            imageAds.add(imageAd);
                            imageAd = null;
                        }

                        if ("recommand".equalsIgnoreCase(xmlParser.getName())) {
                            recommands.add(recommand);
                            recommand = null;
                        }

                        break;

                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

            // Lists are attached only here, after END_DOCUMENT, so an exception thrown earlier
            // leaves imageAdList and recommandList null.
            imageAdList.imageAds = imageAds;
            recommandList.recommands = recommands;
            discountInit.imageAdList = imageAdList;
            discountInit.recommandList = recommandList;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return discountInit;
    }
}
