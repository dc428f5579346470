/*
 * Gathers one checkout's inputs: the goods lines, delivery and postage choice, card number, phone
 * and whether vouchers are used. It derives comma-joined order ids and quantities from the goods
 * lines, and computes the amount due as the goods sum plus postage minus the voucher amount.
 * calTotal calls calDikouquanTotal, which reads the useDikouquan flag, so the flag and goods list
 * must be set before totals are read. The stored total field is set only through setTotal and is
 * independent of calTotal.
 */
package com.zenrodor.model.app.common;

import java.io.Serializable;
import java.util.List;

public class PayParamEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Package-private; null here makes the format methods return null and both totals return 0.
     */
    List<GoodsParamEntity> goodsParamEntity;
    private String deliveryid;
    /**
     * Whole-unit postage added to the goods sum by calTotal.
     */
    private int postfee;
    private String posttype;
    private String posttypename;
    /**
     * Written only by setTotal; calTotal neither reads nor updates it.
     */
    private double total;
    private String cardnum;
    private String phone;
    /**
     * Gates the voucher deduction: when false, calDikouquanTotal yields 0 even if items carry
     * voucher values.
     */
    private boolean useDikouquan;

    public PayParamEntity() {

    }

    public List<GoodsParamEntity> getGoodsParamEntity() {
        return goodsParamEntity;
    }

    public void setGoodsParamEntity(List<GoodsParamEntity> goodsParamEntity) {
        this.goodsParamEntity = goodsParamEntity;
    }

    /**
     * 同一时间购买商品订单号
     */
    public String formatOrderid() {
        // Joins each line's order id followed by a comma, e.g. ids "A1" and "B2" give "A1,B2"
        // after the trailing comma is removed.
        if (null != goodsParamEntity) {
            StringBuffer sb = new StringBuffer();
            for (GoodsParamEntity goodsParam : goodsParamEntity) {
                sb.append(goodsParam.getOrderid()).append(",");
            }
            // Drops the trailing comma; on an empty list the buffer is empty, so deleteCharAt(-1)
            // throws StringIndexOutOfBoundsException.
            return sb.deleteCharAt(sb.length() - 1).toString();
        }
        return null;
    }

    /**
     * 同一时间获取商品购买数目
     */
    public String formatGoodsNum() {
        // Same joining as formatOrderid over quantities, e.g. 2 and 5 give "2,5", with the same
        // exception on an empty list.
        if (null != goodsParamEntity) {
            StringBuffer sb = new StringBuffer();
            for (GoodsParamEntity goodsParam : goodsParamEntity) {
                sb.append(goodsParam.getGoodsnum()).append(",");
            }
            return sb.deleteCharAt(sb.length() - 1).toString();
        }
        return null;
    }

    /**
     * 计算总价钱
     */
    public double calTotal() {
        // Sums price times quantity, then adds postage and subtracts the voucher amount; e.g.
        // price "10.5", quantity "2", postage 8 and no vouchers give 21.0 + 8 = 29.0.
        double total = 0;
        if (null != goodsParamEntity) {
            // A non-numeric or null price or quantity throws inside parseDouble; the empty catch
            // then returns whatever was summed before that line, with no postage or voucher
            // applied.
            try {
                for (GoodsParamEntity goodsParam : goodsParamEntity) {
                    total += Double.parseDouble(goodsParam.getGoodsprice()) * Double.parseDouble(goodsParam.getGoodsnum());
                }
                total += postfee - calDikouquanTotal();
            } catch (Exception e) {
            }
        }
        return total;
    }

    /**
     * 计算抵扣券总价钱
     */
    public double calDikouquanTotal() {
        double total = 0;
        if (null != goodsParamEntity) {
            try {
                for (GoodsParamEntity goodsParam : goodsParamEntity) {
                    // Adds each line's voucher value times its parsed quantity, e.g. voucher 5 and
                    // quantity "3" add 15.
                    total += goodsParam.getDikouquan() * Double.parseDouble(goodsParam.getGoodsnum());
                }
                // The sum is always computed but zeroed when the user has not chosen vouchers; if
                // parsing fails first, this check is skipped and the partial sum is returned
                // regardless of the flag.
                total = useDikouquan() ? total : 0;
            } catch (Exception e) {
            }
        }
        return total;
    }

    /**
     * 用户是否选择使用抵扣券
     */
    public boolean useDikouquan() {
        return useDikouquan;
    }

    public void setUseDikouquan(boolean useDikouquan) {
        this.useDikouquan = useDikouquan;
    }

    public String getDeliveryid() {
        return deliveryid;
    }

    public void setDeliveryid(String deliveryid) {
        this.deliveryid = deliveryid;
    }

    public int getPostfee() {
        return postfee;
    }

    public void setPostfee(int postfee) {
        this.postfee = postfee;
    }

    public String getPosttype() {
        return posttype;
    }

    public void setPosttype(String posttype) {
        this.posttype = posttype;
    }

    public String getPosttypename() {
        return posttypename;
    }

    public void setPosttypename(String posttypename) {
        this.posttypename = posttypename;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // The header says "UserEntity"; the dikouquan line is recomputed from the flag and goods,
        // while total prints the stored field, not calTotal.
        StringBuffer sb = new StringBuffer();
        sb.append("\n").append("==========UserEntity Start==========").append("\n");
        sb.append("goodsParamEntity = ").append(goodsParamEntity).append("\n");
        sb.append("deliveryid = ").append(deliveryid).append("\n");
        sb.append("postfee = ").append(postfee).append("\n");
        sb.append("posttype = ").append(posttype).append("\n");
        sb.append("posttypename = ").append(posttypename).append("\n");
        sb.append("dikouquan = ").append(calDikouquanTotal()).append("\n");
        sb.append("total = ").append(total).append("\n");
        sb.append("cardnum = ").append(cardnum).append("\n");
        sb.append("phone = ").append(phone).append("\n");
        return sb.toString();
    }
}
