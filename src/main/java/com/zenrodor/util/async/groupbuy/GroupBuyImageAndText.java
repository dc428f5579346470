/*
 * Holds the six text values shown in one group-buy list row: image URL, title, sell price, base
 * price, discount and buyer count, all as strings. The list adapter reads them through the getters
 * below. The constructor prints the title to standard output as it stores it, and toString dumps
 * every field as name=value lines.
 */
package com.zenrodor.util.async.groupbuy;

public class GroupBuyImageAndText {
	private String imageUrl;
	private String title;
	private String sellprice;
	private String baseprice;
	private String discount;
	private String buypeople;

	public GroupBuyImageAndText(String imageUrl, String title, String sellprice,
			String baseprice, String discount, String buypeople) {
		this.imageUrl = imageUrl;
		this.title = title;
		// Runs once per constructed item, so building a list of N items prints N title lines; a
		// null title prints as "null".
		System.out.println("GroupBuyTitle===" + title);
		this.sellprice = sellprice;
		this.baseprice = baseprice;
		this.discount = discount;
		this.buypeople = buypeople;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String text) {
		title = text;
	}

	public String getSellPrice() {
		return sellprice;
	}

	public void setSellPrice(String price) {
		sellprice = price;
	}
	public String getBasePrice() {
		
		return baseprice;
	}

	public void setBasePrice(String origprice) {
		
		baseprice = origprice;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		
		this.discount= discount;
	}

	public String getBuypeople() {
		return buypeople;
	}
	public void setBuypeople(String buypeople) {
		
		this.buypeople= buypeople;
	}
	
	@Override
	public String toString(){
		// Output starts with a newline and ends each field with one, e.g.
		// "\nimageUrl=u\ntitle=t\n...". The last label is written "buypeoplev=" as it stands.
		StringBuffer sb = new StringBuffer();
		sb.append("\n").append("imageUrl=").append(this.imageUrl).append("\n");
		
		sb.append("title=").append(this.title).append("\n");
		sb.append("sellprice=").append(this.sellprice).append("\n");
		sb.append("baseprice=").append(this.baseprice).append("\n");
		sb.append("discount=").append(this.discount).append("\n");
		sb.append("buypeoplev=").append(this.buypeople).append("\n");
		
		
		return sb.toString();
	}
}
