/*
 * Turns a response into a CommentInfo holding a return code, the paging values count, limit, page
 * and pages, and one CommentEntity per comment element. getCommentInfo puts a new result in a
 * static field before parsing, and a new SaxComment handler fills it through SAX callbacks.
 * Boolean flags mark which element is open. A nested flag is set only while its parent flag is
 * set, so the paging values are read only inside comments, and comment fields only inside a
 * comment.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.CommentInfo;
import com.zenrodor.model.xmlparse.itom.CommentEntity;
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

public class SaxComment extends DefaultHandler {
	/**
	 * getCommentInfo creates this object before parsing, so a failed parse still returns an
	 * object, possibly partly filled.
	 */
	static CommentInfo commentsInfoEntity = null;
	String str;
	boolean isReturncode;
	boolean isComments;
	boolean isCount;
	boolean isLimit;
	boolean isPage;
	boolean isPages;

	boolean isComment;
	boolean isCmId;
	boolean isGoodsid;
	boolean isUserId;
	boolean isCmContent;
	boolean isTime;
	/**
	 * Gathers cm_content text across characters calls and is replaced at each cm_content start.
	 */
	private StringBuilder cmContentBuffer;

	CommentEntity commentinfo;
	List<CommentEntity> commentList;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equals("returncode")) {
			isReturncode = true;
		}

		if (localName.equals("comments")) {
			isComments = true;
			// Each comments element gets a new list. The list reaches the result only at the
			// comments end tag, so a reply without comments leaves it unset.
			commentList = new ArrayList<CommentEntity>();
		}

		if (isComments) {
			if (localName.equals("count")) {
				isCount = true;
			}
			if (localName.equals("limit")) {
				isLimit = true;
			}
			if (localName.equals("page")) {
				isPage = true;
			}
			if (localName.equals("pages")) {
				isPages = true;
			}

			if (localName.equals("comment")) {
				isComment = true;
				// A new entity for each comment element; it is added to commentList at the comment
				// end tag.
				commentinfo = new CommentEntity();
			}

			// comment子元素
			if (isComment) {
				if (localName.equals("cm_id")) {
					isCmId = true;
				}
				if (localName.equals("goods_id")) {
					isGoodsid = true;
				}
				if (localName.equals("user_id")) {
					isUserId = true;
				}
				if (localName.equals("cm_content")) {
					isCmContent = true;
					cmContentBuffer = new StringBuilder();
				}
				if (localName.equals("time")) {
					isTime = true;
				}
			}
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// returncode text goes to Integer.parseInt untrimmed, so surrounding whitespace throws and
		// ends the parse. getCommentInfo then prints the error and returns what was read so far.
		if (isReturncode) {
			str = new String(ch, start, length);
			commentsInfoEntity.setRtnCode(Integer.parseInt(str));
		}
		// Each of these fields takes the text of one characters call on its own, so text split
		// over several calls keeps only the last part.
		if (isCount) {
			str = new String(ch, start, length);
			commentsInfoEntity.setCount(str);
		}
		if (isLimit) {
			str = new String(ch, start, length);
			commentsInfoEntity.setLimit(str);
		}
		if (isPage) {
			str = new String(ch, start, length);
			commentsInfoEntity.setPage(str);
		}
		if (isPages) {
			str = new String(ch, start, length);
			commentsInfoEntity.setPages(str);
		}

		if (isCmId) {
			str = new String(ch, start, length);
			commentinfo.setCmId(str);
		}
		if (isGoodsid) {
			str = new String(ch, start, length);
			commentinfo.setGoodsId(str);
		}
		if (isUserId) {
			str = new String(ch, start, length);
			commentinfo.setUserId(str);
		}
		// cm_content is the only field joined across calls: text "good " followed by "item" is
		// stored as "good item".
		if (isCmContent) {
			cmContentBuffer.append(ch, start, length);
			str = cmContentBuffer.toString();
			commentinfo.setCmContent(str);
		}
		if (isTime) {
			str = new String(ch, start, length);
			commentinfo.setTime(str);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (localName.equals("returncode")) {
			isReturncode = false;
		}
		if (localName.equals("comments")) {
			isComments = false;
			// The list is attached only here, after every comment end tag inside it has already
			// added its entity.
			commentsInfoEntity.setCommentList(commentList);
		}

		if (isComments) {
			if (localName.equals("count")) {
				isCount = false;
			}
			if (localName.equals("limit")) {
				isLimit = false;
			}
			if (localName.equals("page")) {
				isPage = false;
			}
			if (localName.equals("pages")) {
				isPages = false;
			}

			if (localName.equals("comment")) {
				isComment = false;
				commentList.add(commentinfo);
			}

			// comment子元素
			if (isComment) {
				if (localName.equals("cm_id")) {
					isCmId = false;
				}
				if (localName.equals("goods_id")) {
					isGoodsid = false;
				}
				if (localName.equals("user_id")) {
					isUserId = false;
				}
				if (localName.equals("cm_content")) {
					isCmContent = false;
				}
				if (localName.equals("time")) {
					isTime = false;
				}
			}
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public static CommentInfo getCommentInfo(String response) {
		try {
			// Each call replaces the static result with a new CommentInfo and uses a new handler
			// and reader.
			commentsInfoEntity = new CommentInfo();
			// 使用SAX来解释XML文件
			SAXParserFactory saxpf = SAXParserFactory.newInstance();
			SAXParser saxp = saxpf.newSAXParser();
			XMLReader xr = saxp.getXMLReader();
			// 禁止解析外部实体
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// 解析器不支持这些特性
			}
			DefaultHandler dh = new SaxComment();
			xr.setContentHandler(dh);
			ByteArrayInputStream br = new ByteArrayInputStream(Base64
					.decode(response));
			InputSource is = new InputSource(br);
			is.setEncoding("UTF-8");
			xr.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentsInfoEntity;
	}
}
