/*
 * Holds one product row: image URL, name and two price lines already formatted as text. The values
 * are set once in the constructor with no setters, and ImageAndTextListAdapter reads them to fill
 * each row.
 */
package com.zenrodor.util.async;

/**
 * 商品列表的一项：图片地址、名称和两行价格(已格式化好的文字)
 */
public class ImageAndText {
	private String imageUrl;
	private String title;
	private String price;
	private String basePrice;

	public ImageAndText(String imageUrl, String title, String price, String basePrice) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.price = price;
		this.basePrice = basePrice;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * 第二行价格(市场价或 VIP 价)
	 */
	public String getBasePrice() {
		return basePrice;
	}
}
