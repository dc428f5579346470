/*
 * Parses a Base64-encoded XML reply into a TrainLineByTrain: a return code plus one TrainStation
 * per trainstation element inside trainline. getTrainLineByTrain resets the static result, then
 * parses with a new handler whose callbacks work through flags. startElement clears the text
 * buffer and raises the flag for the element entered, with field flags only inside an open
 * trainstation. characters writes the buffered text to the flagged TrainStation field, and
 * endElement lowers flags, appends each finished stop and hands the list to the result at the
 * trainline end tag.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.TrainLineByTrain;
import com.zenrodor.model.xmlparse.itom.TrainStation;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxTrainLineByTrain extends DefaultHandler {

    /**
     * Replaced with a new object at the start of each parse, so a value absent from a response
     * is not carried over from an earlier one.
     */
    static TrainLineByTrain trainLineByTrain = new TrainLineByTrain();

    /**
     * Container flags: isTrainLine gates recognition of trainstation, and isTrainStation gates the
     * field flags, so field names found elsewhere are skipped.
     */
    boolean isTrainLine = false;
    boolean isTrainStation = false;
    boolean isReturncode = false;
    boolean isTrainCode = false;
    boolean isStation = false;
    boolean isStartTime = false;
    boolean isEndTime = false;
    boolean isTimes = false;
    String str;
    /**
     * Text of the current element, reset at every start tag. Appending across characters calls
     * keeps split text whole.
     */
    StringBuilder sb = new StringBuilder();

    List<TrainStation> trainStationList;
    TrainStation tstation;


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        sb.setLength(0);
        String nameComment = localName;

        if (nameComment.equals("returncode")) {
            isReturncode = true;
        }

        if (nameComment.equals("trainline")) {
            isTrainLine = true;
            // Every trainline start makes a new list, and its end tag stores it on the result, so
            // with more than one trainline only the last one's stops remain.
            trainStationList = new ArrayList<TrainStation>();

        }

       if (isTrainLine) {
            if (nameComment.equals("trainstation")) {
                isTrainStation = true;
                // Each trainstation gets a fresh object, so a stop missing a field leaves that
                // field unset instead of copying the previous stop's value.
                tstation = new TrainStation();
            }

            if (isTrainStation) {
                if (nameComment.equals("train_code")) {
                    isTrainCode = true;
                }

                if (nameComment.equals("station")) {
                    isStation = true;
                }
                if (nameComment.equals("start_time")) {
                    isStartTime = true;
                }
                if (nameComment.equals("end_time")) {
                    isEndTime = true;
                }
                if (nameComment.equals("times")) {
                    isTimes = true;
                }
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);


        //returncode
        if (isReturncode) {
            str = sb.append(ch, start, length).toString();
            // Parsed from the accumulated buffer, so digits split as '2' and '00' end as 200. Text
            // that is not an integer throws NumberFormatException and stops the parse.
            trainLineByTrain.setRtnCode(Integer.parseInt(str));
        }

        if (isTrainCode) {
            str = sb.append(ch, start, length).toString();
            // Each call overwrites the field with all text so far, so the final call leaves the
            // complete value.
            tstation.setTrainCode(str);

        }

        if (isStation) {
            str = sb.append(ch, start, length).toString();
            tstation.setStation(str);
        }
        if (isStartTime) {
            str = sb.append(ch, start, length).toString();
            tstation.setStartTime(str);
        }
        if (isEndTime) {
            str = sb.append(ch, start, length).toString();
            tstation.setEndTime(str);
        }
        if (isTimes) {
            str = sb.append(ch, start, length).toString();
            tstation.setTimes(str);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        String nameComment = localName;

        if (nameComment.equals("returncode")) {
            isReturncode = false;
        }

        if (nameComment.equals("trainline")) {
            isTrainLine = false;
            // The list reaches the shared result only at the trainline end tag. An interrupted
            // parse leaves the list unset.
            trainLineByTrain.setTrainStationList(trainStationList);
        }

        if (isTrainLine) {
            if (nameComment.equals("trainstation")) {
                // isTrainStation drops before the field checks below. This does no harm, because
                // trainstation matches no field name.
                isTrainStation = false;
                // Stops are added in document order, and only at a trainstation end tag inside an
                // open trainline.
                trainStationList.add(tstation);
            }

            if (isTrainStation) {
                if (nameComment.equals("train_code")) {
                    isTrainCode = false;
                }
                if (nameComment.equals("station")) {
                    isStation = false;
                }
                if (nameComment.equals("start_time")) {
                    isStartTime= false;
                }
                if (nameComment.equals("end_time")) {
                    isEndTime = false;
                }
                
                if (nameComment.equals("times")) {
                    isTimes= false;
                }
                
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * Decodes Base64 and parses as UTF-8. Exceptions are printed, not thrown, and then null is
     * returned.
     */
    public static TrainLineByTrain getTrainLineByTrain(String s) {
        trainLineByTrain = new TrainLineByTrain();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            try {
                // A reader that rejects a feature throws SAXException, which is ignored, skipping
                // any feature not yet set, and the parse proceeds.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // parser does not support these features
            }
            // The handler is new per call, so its flags, buffer and list never carry between
            // parses; only the static result is shared.
            DefaultHandler handler = new SaxTrainLineByTrain();
            xr.setContentHandler(handler);

            InputStream inputstream = null;
            InputSource _inputsource = null;
            inputstream = new ByteArrayInputStream(Base64
                    .decode(s));
            _inputsource = new InputSource(inputstream);
            _inputsource.setEncoding("UTF-8");
            xr.parse(_inputsource);

        } catch (Exception e) {
            e.printStackTrace();
            trainLineByTrain = null;
        }

        return trainLineByTrain;
    }
}
