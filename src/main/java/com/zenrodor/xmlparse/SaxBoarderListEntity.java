/*
 * Reads a Base64-encoded UTF-8 XML response that lists passenger records into a BoarderInfoEntity
 * using SAX. getBoardingpeopleListEntity decodes the text and runs a new handler over it.
 * startElement raises flags, characters copies text into the current item, and endElement lowers
 * the flags and collects the items. Each airuserinfo inside airuserinfos becomes one BoarderItem,
 * which is added to the list at its close tag, and the list is put on the entity when airuserinfos
 * closes. The entity is one static object reused by every call, so each parse updates the same
 * instance that earlier calls returned.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.BoarderInfoEntity;
import com.zenrodor.model.xmlparse.itom.BoarderItem;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 常用乘机人列表解析类
 */
class SaxBoarderListEntity extends DefaultHandler{

	boolean isReturncode;//<returncode>
	List<BoarderItem> boardingList;
	BoarderItem  boardingitem;
	boolean isAiruserinfos;//<airuserinfos>
	boolean isAiruserinfo;//<airuserinfo>
	boolean isInfoId;   //<info_id>
	boolean isUserId;	//<user_id>
	boolean isUserName;	//<user_name>
	boolean isEngerType; //<enger_type>
	boolean isCertificateType; //<certificate_type>
	boolean isCertificateNum; //<certificate_num>
	boolean isInsuranceNum;//<insurance_number>
	boolean isInsurancePrice;//<insurance_price>
	boolean isPhone;
	boolean isBirthday;
	/**
	 * Scratch holder for the text being passed to a setter in the current characters call.
	 */
	String value;
	/**
	 * Holds the text of the element currently open. It is emptied at every start tag and grown by
	 * every characters call, so a field value split across calls is read whole. Example: chunks
	 * "ab" and "cd" inside user_id give "ab" and then "abcd", and the setter ends with "abcd".
	 */
	StringBuilder text = new StringBuilder();
    /**
     * Created once when the class loads and never replaced; fields set by one parse stay visible
     * through the reference that earlier callers hold.
     */
    static BoarderInfoEntity  boardingpeoplelist = new BoarderInfoEntity();
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Only the list is cleared. The return code from a previous parse remains until a
		// returncode element sets it again, and a response with no airuserinfos yields a null
		// list.
		boardingpeoplelist.setBoarderList(null);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		text.setLength(0);
		if(localName.equals("returncode")){  //如果解析到<returncode>
			isReturncode = true;
		}
		if(localName.equals("airuserinfos")){  //如果解析到<airuserinfos>
			// A new list is made for each airuserinfos, so items from a previous parse are not
			// carried over.
			boardingList = new ArrayList<BoarderItem>();
			isAiruserinfos = true;
		}
		// Item field flags are raised only while inside both airuserinfos and an airuserinfo; the
		// same tag names elsewhere are ignored.
		if(isAiruserinfos){                //判断是否开始解析 <airuserinfos>
			if(localName.equals("airuserinfo")){ //如果解析到<airuserinfo>
				isAiruserinfo = true;
				// Each airuserinfo gets its own item; the setters in characters write into it
				// until the close tag adds it to the list.
				boardingitem = new BoarderItem();
			}
			if(isAiruserinfo){                   //判断是否开始解析 airuserinfo
				if(localName.equals("info_id")){ //如果解析到<info_id>
					isInfoId = true;
				}
				if(localName.equals("user_id")){ //如果解析到<user_id>
					isUserId = true;
				}
				if(localName.equals("user_name")){ //如果解析到<user_name>
					isUserName = true;
				}
				if(localName.equals("enger_type")){ //如果解析到<enger_type>
					isEngerType = true;
				}
				if(localName.equals("certificate_type")){ //如果解析到<certificate_type>
					isCertificateType = true;
				}
				if(localName.equals("certificate_num")){ //如果解析到<certificate_num>
					isCertificateNum = true;
				}
				if(localName.equals("insurance_number")){ //如果解析到<insurance_number>
					isInsuranceNum = true;
				}
				if(localName.equals("insurance_price")){  //如果解析到<insurance_price>
					isInsurancePrice = true;
				}
				if(localName.equals("phone")){  //如果解析到<phone>
					isPhone = true;
				}
				if(localName.equals("birthday")){  //如果解析到<birthday>
					isBirthday = true;
				}
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);
		if(isReturncode){
			
			// The return code uses only this call's chunk, untrimmed, so whitespace around the
			// number makes parseInt throw, which ends the parse with a null result from the catch
			// below.
			value = new String(ch, start, length);
			boardingpeoplelist.setRtnCode(Integer.parseInt(value));
		}
		
		if(isInfoId){   //<info_id>
			
			value = text.toString();
			boardingitem.setInfoId(value);

		}
		
		if(isUserId){   //<user_id>
			
			value = text.toString();
			boardingitem.setUserId(value);

		}
		
		if(isUserName){   //<user_name>
			
			value = text.toString();
			boardingitem.setUserName(value);

		}
		if(isEngerType){  //<enger_type>
			
			value = text.toString();
			boardingitem.setEngerType(value);

		}
		if(isCertificateType){  //<certificate_type>
			
			value = text.toString();
			boardingitem.setCertificateType(value);

		}
		if(isCertificateNum){  //<certificate_num>
			
			value = text.toString();
			boardingitem.setCertificateNum(value);

		}
		if(isInsuranceNum){   //<insurance_number>

			value = text.toString();
			boardingitem.setInsuranceNum(value);

		}
		if(isInsurancePrice){  	//<insurance_price>

			value = text.toString();
			boardingitem.setInserancePrice(value);

		}
		if(isPhone){  	//<phone>

			value = text.toString();
			boardingitem.setPhone(value);

		}
		if(isBirthday){  	//<birthday>

			value = text.toString();
			boardingitem.setBirthday(value);

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if(localName.equals("returncode")){
			isReturncode = false;
		}
		
		// The list reaches the entity only here, after all of its items have been added.
		if(localName.equals("airuserinfos")){
			isAiruserinfos = false;   //airuserinfos解析结束
			boardingpeoplelist.setBoarderList(boardingList);
		}
		if(isAiruserinfos){  //判断是否正在解析airuserinfos
			// isAiruserinfo is lowered before the child checks below, so they are skipped on this
			// tag; each child flag was already lowered by its own close tag.
			if(localName.equals("airuserinfo")){ //如果解析到</airuserinfo>
				isAiruserinfo = false;
				boardingList.add(boardingitem);
			}
			if(isAiruserinfo){             //判断是否解析到airuserinfo
				
			if(localName.equals("info_id")){ //如果解析到</info_id>
				isInfoId = false;
			}
			if(localName.equals("user_id")){ //如果解析到</user_id>
				isUserId = false;
			}
			if(localName.equals("user_name")){ //如果解析到</user_name>
				isUserName = false;
			}
			if(localName.equals("enger_type")){ //如果解析到</enger_type>
				isEngerType = false;
			}
			if(localName.equals("certificate_type")){ //如果解析到</certificate_type>
				isCertificateType = false;
			}
			if(localName.equals("certificate_num")){ //如果解析到</certificate_num>
				isCertificateNum = false;
			}
			if(localName.equals("insurance_number")){ //如果解析到</insurance_number>
				isInsuranceNum = false;
			}
			if(localName.equals("insurance_price")){  //如果解析到</insurance_price>
				isInsurancePrice = false;
			}
			if(localName.equals("phone")){  //如果解析到</phone>
				isPhone = false;
			}
			if(localName.equals("birthday")){  //如果解析到</birthday>
				isBirthday = false;
			}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	/**
	 * 静态解析方法
	 */
	public static BoarderInfoEntity getBoardingpeopleListEntity(String response){

		// Parses the decoded response on a new handler and returns the shared static entity; the
		// method is not synchronized, so concurrent calls write into the same object.
		try{
			//创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			//创建解析器
			SAXParser parser = spf.newSAXParser();
			//得到读取xml文件的对象
			XMLReader xr = parser.getXMLReader();
			//不解析外部实体
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DefaultHandler handler = new SaxBoarderListEntity();
			//设置内容处理器
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			
			//设置编码
			in.setEncoding("UTF-8");
			//开始读取
			xr.parse(in);
		}catch(Exception e){
			// Errors are printed and the caller receives null.
			e.printStackTrace();
			return null;
		}
		
		// This returns the shared static entity.
		return boardingpeoplelist;

	}
}
