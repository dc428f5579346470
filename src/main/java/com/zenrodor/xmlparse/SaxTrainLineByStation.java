/*
 * Parses a Base64-encoded XML reply into a TrainLineByStation: a return code plus one TrainLine
 * per trainline element inside trainlines. getTrainLineByStation replaces the static result,
 * builds a SAX reader and a fresh handler, and parses. startElement clears the text buffer and
 * raises the flag for the element entered; field flags are raised only inside an open trainline
 * within trainlines. characters appends to the buffer and writes the accumulated text to every
 * field whose flag is up, and endElement lowers flags, adds each finished TrainLine and attaches
 * the list. The flags, buffer and list live in the handler instance, while the result is shared
 * statically.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.TrainLineByStation;
import com.zenrodor.model.xmlparse.itom.TrainLine;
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

class SaxTrainLineByStation extends DefaultHandler {

    /**
     * Replaced with a new object at the start of each call, so a value absent from a later
     * response does not keep what an earlier one set.
     */
    static TrainLineByStation trainLineByStation = new TrainLineByStation();

    /**
     * Field flags. Each is up only between a field's start and end tag inside a trainline, and
     * characters uses them to pick which TrainLine setter gets the text.
     */
    boolean isTrainCode = false;
    boolean isStartStation = false;
    boolean isEndStation = false;
    boolean isStartTime = false;
    boolean isEndTime = false;
    boolean isTimes = false;
    boolean isBStation = false;
    boolean isEStation = false;
    boolean isType = false;

    /**
     * Container flags: isTrainLines gates trainline detection, and isTrainLine gates the field
     * flags, so field names outside a trainline are ignored.
     */
    boolean isTrainLines = false;
    boolean isTrainLine = false;
    boolean isReturncode = false;
    String str;
    StringBuilder sb = new StringBuilder();
    List<TrainLine> trainLineList;

    TrainLine trainLine;

    @Override
    public void startDocument() throws SAXException {
        // Nothing is reset here, unlike the task parsers; the shared result is replaced before
        // each parse.
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Clearing only at start tags is enough: whitespace between elements is never appended,
        // because no field flag is up there.
        sb.setLength(0);
        String nameComment = localName;

        if (nameComment.equals("returncode")) {
            isReturncode = true;
        }

        if (nameComment.equals("trainlines")) {
            isTrainLines = true;
            // A second trainlines element would start a new list, and its end tag would replace
            // the list stored on the result, so the last one wins.
            trainLineList = new ArrayList<TrainLine>();
        }

        if (isTrainLines) {
            if (nameComment.equals("trainline")) {
                isTrainLine = true;
                // Each trainline opens a fresh TrainLine, so values never carry over from the
                // previous line. An element missing from a line leaves that setter uncalled.
                trainLine = new TrainLine();

            }

            if (isTrainLine) {
                if (nameComment.equals("train_code")) {
                    isTrainCode = true;
                }
                if (nameComment.equals("start_station")) {
                    isStartStation = true;
                }
                if (nameComment.equals("end_station")) {
                    isEndStation = true;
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
                if (nameComment.equals("b_station")) {
                    isBStation = true;
                }
                if (nameComment.equals("e_station")) {
                    isEStation = true;
                }
                if (nameComment.equals("type")) {
                    isType = true;
                }
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        if (isReturncode) {
            // The return code goes through the buffer, so digits split as '1' and '0' are first
            // parsed as 1, then as 10 on the second call.
            str = sb.append(ch, start, length).toString();
            // Non-numeric text throws NumberFormatException, which ends the parse, and
            // getTrainLineByStation returns null.
            trainLineByStation.setRtnCode(Integer.parseInt(str));
        }
        if (isTrainCode) {
            // Each call resets the field to all text so far: for 'G' then '12', the setter sees
            // 'G' and then 'G12'.
            str = sb.append(ch, start, length).toString();
            trainLine.setTrainCode(str);
        }
        if (isStartStation) {
            str = sb.append(ch, start, length).toString();
            trainLine.setStartStation(str);
        }
        if (isEndStation) {
            str = sb.append(ch, start, length).toString();
            trainLine.setEndStation(str);
        }
        if (isStartTime) {
            str = sb.append(ch, start, length).toString();
            trainLine.setStartTime(str);
        }
        if (isEndTime) {
            str = sb.append(ch, start, length).toString();
            trainLine.setEndTime(str);
        }
        if (isTimes) {
            str = sb.append(ch, start, length).toString();
            trainLine.setTimes(str);
        }
        if (isBStation) {
            str = sb.append(ch, start, length).toString();
            trainLine.setbStation(str);
        }
        if (isEStation) {
            str = sb.append(ch, start, length).toString();
            trainLine.seteStation(str);
        }
        if (isType) {
            str = sb.append(ch, start, length).toString();
            trainLine.setType(str);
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

        if (nameComment.equals("trainlines")) {
            isTrainLines = false;
            // The list reaches the shared result only at the trainlines end tag. If the parse
            // stops earlier, the list stays unset.
            trainLineByStation.setTrainLinesList(trainLineList);
        }

        if (isTrainLines) {
            if (nameComment.equals("trainline")) {
                // isTrainLine drops before the field checks below. This does no harm, because
                // trainline matches none of the field names.
                isTrainLine = false;
                // Lines are added in document order, and only for trainline end tags inside
                // trainlines.
                trainLineList.add(trainLine);
            }

            if (isTrainLine) {
                if (nameComment.equals("train_code")) {
                    isTrainCode = false;
                }
                if (nameComment.equals("start_station")) {
                    isStartStation = false;
                }
                if (nameComment.equals("end_station")) {
                    isEndStation = false;
                }
                if (nameComment.equals("start_time")) {
                    isStartTime = false;
                }
                if (nameComment.equals("end_time")) {
                    isEndTime = false;
                }
                if (nameComment.equals("times")) {
                    isTimes = false;
                }
                if (nameComment.equals("b_station")) {
                    isBStation = false;
                }
                if (nameComment.equals("e_station")) {
                    isEStation = false;
                }
                if (nameComment.equals("type")) {
                    isType = false;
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
    public static TrainLineByStation getTrainLineByStation(String s) {
        trainLineByStation = new TrainLineByStation();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            try {
                // Turns off external entity loading. An unsupported feature throws SAXException,
                // which is ignored (a failure on the first call skips the second), and the parse
                // uses the reader's defaults.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // parser does not support these features
            }
            // A new handler per call means the flags, buffer and lists start fresh; only the
            // static result is shared across calls.
            DefaultHandler handler = new SaxTrainLineByStation();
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
            trainLineByStation = null;
        }

        return trainLineByStation;
    }
}
