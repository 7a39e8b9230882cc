/*
 * Holds one selectable ball's id, colour and chosen flag. A new instance starts unchosen, and its
 * colour stays null until setColor is called.
 */
package cn.bmob.app.pkball.model.entity;

public class BallDead {
	private Integer color;//颜色
	private Integer id;
	private Boolean ischoose;//是否已经选择
	public Integer getColor() {
		return color;
	}
 
	public void setColor(Integer color) {
		this.color = color;
	}

	public Boolean getIschoose() {
		return ischoose;
	}

	public void setIschoose(Boolean ischoose) {
		this.ischoose = ischoose;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	public BallDead(Integer id){
		this.id=id;
		this.ischoose=false;
	}
}
