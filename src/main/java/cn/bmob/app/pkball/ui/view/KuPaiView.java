/*
 * A single callback that delivers the list of moments to display.
 */
package cn.bmob.app.pkball.ui.view;

import cn.bmob.app.pkball.model.entity.Moments;

import java.util.List;

public interface KuPaiView {

	//显示酷拍信息
	void showKuPai(List<Moments> moments);
	
}
