/*
 * Bmob data object for a user's order. It keeps the order number, name, total price, order time,
 * status codes, payment channel and ball-certificate number, plus pointers to the Stadium and
 * MyUser and the per-site order contents. Besides plain getters and setters, getStateName and
 * getPayName turn the integer state and payWay codes into display labels.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

import java.util.ArrayList;

public class UserSiteOrder extends BmobObject {
	// //订单
	private int state;// 订单状态
	private Integer paymentState;//订单的真实状态
	private Integer orderStatus;
	private int payWay;// 交易方式 '1' 支付宝 '2'微信

	private String  name;
	private String  orderNumber;
	private float   price;

	private BmobDate orderTime;
	private Stadium stadium;// 球场 Pointer

	private Integer  ballCode;//球证号码
	
	private ArrayList<String> siteSellRecord;// 订单交易记录
	private ArrayList<OneSiteOrderInfo> siteSellContent;//订单内容
	private MyUser user;//用户 Pointer
	
	public Integer getPaymentState() {
		return paymentState;
	}

	public void setPaymentState(Integer paymentState) {
		this.paymentState = paymentState;
	}
 
	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getStateName(){
		
		// Starts empty, so any state other than 1, 0, -1, 2 or -2 yields an empty string rather
		// than null.
		String statusStr = "";
		switch (state) {
		case 1:
			statusStr = "\u4ea4\u6613\u6210\u529f";
			break;
		case 0:
			statusStr = "\u4ea4\u6613\u5931\u8d25";
			break;
		case -1:
			statusStr = "\u53d6\u6d88\u4ea4\u6613";
			break;
		case 2:
			statusStr = "\u9000\u6b3e\u6210\u529f";
			break;
		case -2:
			statusStr = "\u9000\u6b3e\u5931\u8d25";
			break;
		}
		return statusStr;
	}
	
	public String getPayName(){
		// Only payWay 1 selects the first label. Every other value, including 2 and an unset 0,
		// falls to the else branch and returns the second.
		if(payWay==1){
		return "\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef";
		}else{
			return "\u5fae\u4fe1\u5ba2\u6237\u7aef";
		}
		// '1'支付宝  '2'微信
	}
	public Stadium getStadium() {
		return stadium;
	}
	public void setStadium(Stadium stadium) {
		this.stadium = stadium;
	}
	public Integer getBallcode() {
		return ballCode;
	}
	public void setBallcode(Integer ballcode) {
		this.ballCode = ballcode;
	}
	public ArrayList<OneSiteOrderInfo> getSiteSellContent() {
		return siteSellContent;
	}
	public void setSiteSellContent(ArrayList<OneSiteOrderInfo> siteSellContent) {
		this.siteSellContent = siteSellContent;
	}

	public int getPayWay() {
		return payWay;
	}

	public BmobDate getOrderTime() {
		return orderTime;
	}

	public int getState() {
		return state;
	}

	public MyUser getUser() {
		return user;
	}

	public ArrayList<String> getSiteSellRecord() {
		return siteSellRecord;
	}

	public String getName() {
		return name;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public float getPrice() {
		return price;
	}
 

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderTime(BmobDate orderTime) {
		this.orderTime = orderTime;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setSiteSellRecord(ArrayList siteSellRecord) {
		this.siteSellRecord = siteSellRecord;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUser(MyUser user) {
		this.user = user;
	} 
	 
}
