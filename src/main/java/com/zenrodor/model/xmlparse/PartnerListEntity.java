/*
 * Holds a partner list result: the count as text and the list of PartnerEntity items. Its toString
 * output frames both, with IBasic's text, between banner lines.
 */
package com.zenrodor.model.xmlparse;

import com.zenrodor.model.xmlparse.itom.PartnerEntity;

import java.util.List;

/**
 * Description:合作商列表 对象
 *
 */
public class PartnerListEntity extends IBasic {


    private static final long serialVersionUID = 1L;

    /**
     * counts is kept as the string received and is never compared with the size of partnerlist.
     */
    private String counts;
    private List<PartnerEntity> partnerlist;
    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public List<PartnerEntity> getPartnerlist() {
        return partnerlist;
    }

    public void setPartnerlist(List<PartnerEntity> partnerlist) {
        this.partnerlist = partnerlist;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading newline starts the block on a fresh line when it is appended to other text.
        sb.append("\n===============PartnerListEntity start ================\n");
        sb.append(super.toString());
        sb.append("counts: ").append(counts).append("\n");
        // A null partnerlist prints "null" here, as a null counts on the line above does.
        sb.append("partnerlist: ").append(partnerlist).append("\n");
        sb.append("===============PartnerListEntity  end  ================\n");
        return sb.toString();
    }

}
