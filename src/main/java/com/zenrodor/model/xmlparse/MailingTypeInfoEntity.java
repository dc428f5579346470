package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.MailTypeInfo;

import java.util.List;

/**
 * Description:商城邮送方式数据bean类
 *
 */
public class MailingTypeInfoEntity extends IBasic {


    private static final long serialVersionUID = 1L;


    private List<MailTypeInfo> mailTypeList;

    public List<MailTypeInfo> getMailTypeList() {
        return mailTypeList;
    }

    public void setMailTypeList(List<MailTypeInfo> mailTypeList) {
        this.mailTypeList = mailTypeList;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("===============MailingTypeInfoEntity start ================\n");
        sb.append(super.toString());
        // mailTypeList may be unset. A null list is written as "null"
        // here because it is appended as an object.
        sb.append("mailTypeList: ").append(mailTypeList).append("\n");
        sb.append("===============MailingTypeInfoEntity  end  ================\n");
        return sb.toString();
    }

   
}
