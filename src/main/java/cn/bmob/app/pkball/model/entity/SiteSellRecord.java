/*
 * Bmob data object for one sale of time on a site. It points to the StadiumBallSite and the buying
 * MyUser, and records the sale time, a lock flag and the list of priced time slots that were
 * charged. Its methods only store and return fields, and none of them checks or derives a value.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

import java.util.ArrayList;

public class SiteSellRecord extends BmobObject {
 
	private Integer isLock;

	private BmobDate sellTime;// 交易时间

	private StadiumBallSite stadiumBallSite;// 球场-站点表关系 Pointer

	private MyUser buyer;// 用户
	
	
	private ArrayList<StadiumBallSiteTime> charge;
 

	public Integer getIsLock() {
		return isLock;
	}

	public void setIsLock(Integer isLock) {
		this.isLock = isLock;
	}

	public BmobDate getSellTime() {
		return sellTime;
	}

	public StadiumBallSite getStadiumBallSite() {
		return stadiumBallSite;
	}

	public void setSellTime(BmobDate sellTime) {
		this.sellTime = sellTime;
	}

	public void setStadiumBallSite(StadiumBallSite stadiumBallSite) {
		this.stadiumBallSite = stadiumBallSite;
	}

	public void setBuyer(MyUser buyer) {
		this.buyer = buyer;
	}

	public MyUser getBuyer() {
		return buyer;
	}

	public ArrayList<StadiumBallSiteTime> getCharge() {
		return charge;
	}

	public void setCharge(ArrayList<StadiumBallSiteTime> charge) {
		this.charge = charge;
	}



}
