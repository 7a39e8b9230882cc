/*
 * Pairs one site with the integer time slots ordered on it; times starts as an empty list.
 */
package cn.bmob.app.pkball.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//订单明细
public class MyOrderDetails implements Serializable{
	public StadiumBallSite sbs;
	public List<Integer> times=new ArrayList<Integer>();
}
