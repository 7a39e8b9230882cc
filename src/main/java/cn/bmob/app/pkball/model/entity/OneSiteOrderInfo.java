/*
 * Serializable pair of a charge name and the list of priced time slots it covers.
 */
package cn.bmob.app.pkball.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

//订单内容：name为消费名称，charge为消费的时间段
public class OneSiteOrderInfo implements Serializable{
		public String name;
		public ArrayList<StadiumBallSiteTime> charge;
}
