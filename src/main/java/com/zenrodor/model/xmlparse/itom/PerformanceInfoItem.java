/*
 * Holds one performance listing whose fields are filled in by setters, then derives selectable
 * show times and price options from its raw text once finished() is called. Every String field
 * starts as an empty string rather than null. The setters for brief, desc and detail turn each
 * literal <br/> into a newline as the value is stored. finished() splits ticketTime on '|' into
 * time and location. genTimeChoices then splits time on commas, and genPriceChoices splits
 * priceSeats and prices on '#' into groups and on commas within each group. The derived choices
 * stay null until finished() runs, so ticketTime, prices and priceSeats must be set before it.
 */
package com.zenrodor.model.xmlparse.itom;

import com.zenrodor.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class PerformanceInfoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 商品ID
	 */
	private int goodsId = 0;

	/**
	 * 演出名称
	 */
	private String name = new String();

	private int catalogId = 0;

	/**
	 * 价格区
	 */
	private String priceSeats = new String();

	/**
	 * 演出来源
	 */
	private String from = new String();

	
	/**
	 * 演出价格
	 */
	private String prices = new String();

	
	/**
	 * 小尺寸图片
	 */
	private String smallPicUri = new String();
	
	
	/**
	 * 中尺寸图片
	 */
	private String mediumPicUri = new String();
	
	
	/**
	 * 大尺寸图片
	 */
	private String largePicUri = new String();

	
	/**
	 * 简介
	 */
	private String brief = new String();

	/**
	 * 说明
	 */
	private String desc = new String();

	
	/**
	 * 情节介绍
	 */
	private String detail = new String();

	
	/**
	 * 售票时间 日期时间|地址
	 */
	private String ticketTime = new String();

	
	/**
	 * 演出日期
	 */
	private String time = new String();

	/**
	 * 演出地点
	 */
	private String location = new String();
	
	/**
	 * Show times split from time by genTimeChoices; null until finished() runs with a non-empty
	 * ticketTime.
	 */
	private String[] time_choices;
	
	/**
	 * One array of seat labels per '#'-separated group that passed the length checks in
	 * genPriceChoices; null when either source string is empty or the group counts differ.
	 */
	private ArrayList<String[]> price_choices;
	
	/**
	 * Parallel to price_choices: entry i holds the parsed numbers for the labels in entry i of
	 * price_choices.
	 */
	private ArrayList<Integer[]> price_value_choices;

	
	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getPriceSeats() {
		return priceSeats;
	}

	public void setPriceSeats(String priceSeats) {
		this.priceSeats = priceSeats;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getPrices() {
		return prices;
	}

	public void setPrices(String prices) {
		this.prices = prices;
	}

	public String getSmallPicUri() {
		return smallPicUri;
	}

	public void setSmallPicUri(String smallPicUri) {
		this.smallPicUri = smallPicUri;
	}

	public String getMediumPicUri() {
		return mediumPicUri;
	}

	public void setMediumPicUri(String mediumPicUri) {
		this.mediumPicUri = mediumPicUri;
	}

	public String getLargePicUri() {
		return largePicUri;
	}

	public void setLargePicUri(String largePicUri) {
		this.largePicUri = largePicUri;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		// replaceAll reads its first argument as a regex, but <br/> has no special characters, so
		// only that exact tag is replaced; a null argument is stored as null.
		this.brief = brief != null ? brief.replaceAll("<br/>", "\n") : brief;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc != null ? desc.replaceAll("<br/>", "\n") : desc;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail != null ? detail.replaceAll("<br/>", "\n")
				: detail;
	}

	public String getTicketTime() {
		return ticketTime;
	}

	public void setTicketTime(String ticketTime) {
		this.ticketTime = ticketTime;
	}

	
	/**
	 * Relies on time having been set, which finished() does just before calling it; a null or
	 * empty time returns early and leaves time_choices unchanged, and if split throws, a single
	 * fixed placeholder choice is used.
	 */
	protected void genTimeChoices()
	{
		if (time == null || time.length() == 0 )
			return;
		
		try
		{
			time_choices = time.split(",");
		}
		catch (Exception e) 
		{
			time_choices = new String[]{"暂无时间信息"};
		}
	}
	
	/**
	 * Example: priceSeats "A,B#C" and prices "80,120#200" give label groups ["A","B"] and ["C"]
	 * with values [80,120] and [200].
	 */
	protected void genPriceChoices()
	{
		if (priceSeats == null || prices == null || priceSeats.length() == 0 || prices.length() == 0)
		{
			price_choices = null;
			return;
		}

		price_choices = new ArrayList<String[]>();
		price_value_choices = new ArrayList<Integer[]>();
		
		String[] ps_split = priceSeats.split("#");
		String[] p_split = prices.split("#");
		
		// The group counts must match; otherwise the mismatch is logged and price_choices is set
		// to null.
		if (ps_split.length != p_split.length)
		{
			Utils.println("PerformanceInfoItem", " price choices not same length");
			price_choices = null;
			return;
		}
			
			for (int i = 0; i <  ps_split.length; i++)
			{
				String[] p = ps_split[i].split(",");
				String[] pv = p_split[i].split(",");
				// A group whose label and value counts differ is skipped, so both lists stay
				// index-aligned but may hold fewer entries than there are groups.
				if (p != null && p.length !=0 && pv != null && pv.length != 0 && pv.length == p.length)
				{
					Integer[] pvint = new Integer[pv.length];
					for (int j = 0; j < pv.length; j++)
					{
						// A value that is not a valid integer leaves null at that position, and
						// its label is still kept.
						try {
							pvint[j] = new Integer(pv[j]);
						} catch (Exception e) {
						}
					}
					price_choices.add(p);
					price_value_choices.add(pvint);
				}
			}
		
	}
	
	public String getTime() {
		return time;
	}

	/**
	 * Protected, so code outside the package and subclasses can set the time only through
	 * finished().
	 */
	protected void setTime(String time) {
		this.time = time;
	}

	public String getLocation() {
		return location;
	}

	protected void setLocation(String location) {
		this.location = location;
	}

	public String[] getTimeChoices() {
		return time_choices;
	}

	public ArrayList<String[]> getPriceChoices() {
		return price_choices;
	}
	
	public ArrayList<Integer[]> getPriceValueChoices() {
		return price_value_choices;
	}
	
	public void finished()
	{
		//预先解析 时间和地点
		if (ticketTime != null && ticketTime.length() > 0)
		{
			// Example: "A,B|Hall" gives time "A,B", location "Hall" and time choices ["A","B"];
			// text with no '|', with two of them, or with a trailing '|' whose empty part split
			// drops puts fixed placeholder text in both fields.
			String[] s = ticketTime.split("\\|");

			if (s.length == 2)
			{
				setTime(s[0]);
				setLocation(s[1]);
			}
			else
			{
				setTime("暂无信息");
				setLocation("暂无信息");
			}
			
			// Runs after either branch, so a placeholder time becomes a single choice.
			genTimeChoices();
		}
		
		
		// genPriceChoices repeats this emptiness check itself; when the check fails here, the
		// price lists keep whatever values they already had.
		if (prices != null && prices.length() > 0 && priceSeats != null && priceSeats.length() > 0)
		{
			genPriceChoices();
		}
	}

	@Override
	public String toString() {
		// Leaves out time, location and the derived choices.
		return "PerformanceInfoItem [goodsId=" + goodsId + ", name=" + name
				+ ", catalogId=" + catalogId + ", priceSeats=" + priceSeats
				+ ", from=" + from + ", prices=" + prices + ", smallPicUri="
				+ smallPicUri + ", mediumPicUri=" + mediumPicUri
				+ ", largePicUri=" + largePicUri + ", brief=" + brief
				+ ", desc=" + desc + ", detail=" + detail + ", ticketTime="
				+ ticketTime + "]";
	}

}
