/*
 * Bmob data object for a booking at a stadium. It holds the buyer's name and phone number as plain
 * text, the price, the sale time, and pointers to the Stadium and MyUser rows. Every getter and
 * setter only stores or returns its field, except getPrice.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

// 无服务站点预定记录
public class NoServiceSiteSellRecord extends BmobObject {
	private String content;
	private String userName;
	private String phoneNumber;

	private Float price;// 价格
	private BmobDate sellTime;// 交易时间
	private Stadium stadium;// 球场表 Pointer
	private MyUser buyer;// 用户

	public BmobDate getSellTime() {
		return sellTime;
	}

	public Stadium getStadium() {
		return stadium;
	}

	public String getContent() {
		return content;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * An absent price reads as 0.
	 */
	public float getPrice() {
		// price is a nullable Float but the getter returns a primitive, so without this check an
		// unset price would throw a NullPointerException when unboxed.
		return price == null ? 0f : price;
	}

	public String getUserName() {
		return userName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public void setSellTime(BmobDate sellTime) {
		this.sellTime = sellTime;
	}

	public void setStadium(Stadium stadium) {
		this.stadium = stadium;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setBuyer(MyUser buyer) {
		this.buyer = buyer;
	}
	public MyUser getBuyer() {
		return buyer;
	}
}
