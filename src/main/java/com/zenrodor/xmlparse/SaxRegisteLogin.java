/*
 * Decodes a Base64 response into UTF-8 XML and reads the user fields of a register or login reply
 * from it with a SAX handler. getRegisteLoginCompleteuserResponseObject parses with a new handler
 * instance, and startDocument puts a new RegisteLoginCompleteuserResponseObject into the static
 * object field. startElement raises the flag of a known element, and characters converts that
 * element's text and stores it. The method returns the static object afterwards, on success or
 * failure.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.RegisteLoginCompleteuserResponseObject;
import com.zenrodor.util.Base64;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SaxRegisteLogin extends DefaultHandler{
	
	/**
	 * 返回码
	 */
	boolean isReturnCode = false;
	/**
	 * 用户类型
	 */
	boolean isUserType = false;
	/**
	 * 昵称
	 */
	boolean isUserName = false;
	/**
	 * 用户ID
	 */
	boolean isUid = false;
	/**
	 * 账户余额
	 */
	boolean isAccount = false;
	/**
	 * 代金券
	 */
	boolean isDaijinquan = false;
	/**
	 * 积分
	 */
	boolean isScore = false;
	/**
	 * 个人中心消息未读总数
	 */
	boolean isMsgcount = false;
	/**
	 * 取款密码
	 */
	boolean isSafePass = false;
	
	/**
	 * Replaced by startDocument on each parse, so a field this response lacks (an empty drawpwd)
	 * is not kept from an earlier login.
	 */
	static RegisteLoginCompleteuserResponseObject object = new RegisteLoginCompleteuserResponseObject();
	
	/**
	 * Scratch holder for the trimmed text of the latest piece; only characters uses it.
	 */
	String s;
	/**
	 * Joins the pieces of username only; it is emptied at every start tag.
	 */
	StringBuilder sb = new StringBuilder();
	
	/*
     * 读到xml文件头时，会触发这个方法    
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()   
     */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		object = new RegisteLoginCompleteuserResponseObject();
	}
	
	/*
     * 读到xml文件尾时，会触发这个方法    
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()   
     */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
    /** 
     * 读到一个开始标签时触发。标签为<hehe/>这种情况时也会触发
     * @param uri 命名空间URI
     * @param localName 不带前缀的标签名字。只有在设置支持命名空间的时候才会有相应的值传进来，否则为空字符串   
     * @param qName 带前缀的标签名字
     * @param attr 标签的属性集合
     */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		super.startElement(uri, localName, qName, attr);
		// Emptying the buffer here keeps text from earlier elements out of the joined username.
		sb.setLength(0);
		if(localName.equals("returncode")){	//返回码
			isReturnCode = true;
		}
		if(localName.equals("usertype")){	//用户类型
			isUserType = true;
		}
		// returncode and usertype are tested by separate ifs, while the remaining tags share one
		// else-if chain, so a start tag sets at most one of those.
		if(localName.equals("username")){	//昵称
			isUserName = true;
		}else if(localName.equals("uid")){	//UID
			isUid = true;
		}else if(localName.equals("account")){	//账户余额
			isAccount = true;
		}else if(localName.equals("daijinquan")){	//代金券
			isDaijinquan = true;
		}else if(localName.equals("score")){	//积分
			isScore = true;
		}else if(localName.equals("msgcount")){	//个人中心消息未读总数
			isMsgcount = true;
		}else if(localName.equals("drawpwd")){	//取款密码
			isSafePass = true;
		}
	}
	
    /** 
     * 读到结束标签时触发
     * @param uri 命名空间URI
     * @param localName 不带前缀的标签名字。只有在设置支持命名空间的时候才会有相应的值传进来，否则为空字符串   
     * @param qName 带前缀的标签名字
     */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equals("returncode")){	//返回码
			isReturnCode = false;
		}
		if(localName.equals("usertype")){	//用户类型
			isUserType = false;
		}
		if(localName.equals("username")){	//昵称
			isUserName = false;
		}else if(localName.equals("uid")){	//UID
			isUid = false;
		}else if(localName.equals("account")){	//账户余额
			isAccount = false;
		}else if(localName.equals("daijinquan")){	//代金券
			isDaijinquan = false;
		}else if(localName.equals("score")){	//积分
			isScore = false;
		}else if(localName.equals("msgcount")){	//个人中心消息未读总数
			isMsgcount = false;
		}else if(localName.equals("drawpwd")){	//取款密码
			isSafePass = false;
		}
	}
	
    /** 
     * 读到开始元素和结束元素之间的字符时触发，一段文本可能分多次传入
     * @param ch 字符数组   
     * @param start 文本在数组中的起始位置
     * @param length 文本长度
     */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Every piece is trimmed before conversion. returncode, usertype and msgcount go through
		// Integer.parseInt, and account and daijinquan through Double.parseDouble, so a
		// non-numeric piece throws, ends the parse and leaves later fields unset.
		if(isReturnCode&&ch.length>0){
			s = new String(ch, start, length).trim();
			object.setRtnCode(Integer.parseInt(s));
		}
		if(isUserType&&ch.length>0){
			s = new String(ch, start, length).trim();
			object.setUserType(Integer.parseInt(s));
		}
		if(isUserName&&ch.length>0){
			// The whole name so far is re-trimmed and stored on each call, so the pieces "ab " and
			// "cd" give "ab" and then "ab cd".
			s = sb.append(ch, start, length).toString().trim();
			object.setUserName(s);
		}
		if(isUid&&ch.length>0){
			s = new String(ch, start, length).trim();
			object.setUid(s);
		}
		if(isAccount&&ch.length>0){
			s = new String(ch, start, length).trim();
			// For example "12.50" is stored as 12.5; daijinquan below is stored the same way
			// through setDikouquan.
			object.setAccount(Double.parseDouble(s));
		}
		if(isDaijinquan&&ch.length>0){
			s = new String(ch, start, length).trim();
			object.setDikouquan(Double.parseDouble(s));
		}
		if(isScore&&ch.length>0){
			s = new String(ch, start, length).trim();
			// A score that is not a whole number, such as "12.5", is stored as 0 instead of ending
			// the parse.
			try{
				object.setScore(Integer.parseInt(s));
			}catch(Exception e){
				object.setScore(0);
			}
		}
		if(isMsgcount&&ch.length>0){
			s = new String(ch, start, length).trim();
			object.setMsgTotal(Integer.parseInt(s));
		}
		if(isSafePass&&ch.length>0){
			s = new String(ch, start, length).trim();
			// drawpwd keeps only the last trimmed piece.
			object.setSafePass(s);
		}
	}
	
	/**
	 * 向外提供注册、登录等响应的解析方法
	 * @param response Base64编码的XML响应
	 * @return
	 */
	public static RegisteLoginCompleteuserResponseObject getRegisteLoginCompleteuserResponseObject(String response){
		try {
			SAXParserFactory saxFac = SAXParserFactory.newInstance();
			try {
				// If the factory rejects either external-entity feature, the inner catch ignores
				// it and parsing uses the defaults.
				saxFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持这些特性时按默认方式解析
			}
			SAXParser sax = saxFac.newSAXParser();
			
			XMLReader xr = sax.getXMLReader();
			// A new handler per call, so every flag starts false; the static object is the only
			// state kept across calls.
			DefaultHandler handler = new SaxRegisteLogin();
			xr.setContentHandler(handler);
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(response));
			InputSource in = new InputSource(is);
			in.setEncoding("UTF-8");
			xr.parse(in);
		} catch (Exception e) {
			// The static object is still returned after an error. If parsing began, it is the one
			// startDocument created, partly filled; otherwise it is the one left by the previous
			// call.
			e.printStackTrace();
		}
		return object;
	}
}
