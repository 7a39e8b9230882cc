package cn.bmob.app.pkball.presenter;

/**
 * Presenter 基础接口
 */
public interface MainPresenter {

}
