/*
 * Forwards stadium searches from the UI to a StadiumModel and relays the found stadium lists back.
 * Every method follows one pattern: onStart on the caller's listener, the model call with the same
 * arguments, then either onSuccess with the list or onFailure with the status and message, each
 * followed by onEnd.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.model.StadiumModel;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.impl.StadiumModelImpl;
import cn.bmob.app.pkball.presenter.StadiumPresenter;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.List;

public class StadiumPresenterImpl implements StadiumPresenter {
    /**
     * Protected rather than private, so subclasses and classes in this package can read or
     * reassign the StadiumModelImpl created with each presenter.
     */
    protected StadiumModel mStadiumModel = new StadiumModelImpl();

    @Override
    public void searchStadiumByBall(Integer ball, City city, Area area, String keyword, int page, final OnObjectsResultListener<Stadium> listener) {
        listener.onStart();
        mStadiumModel.searchStadiumByBall(ball, city, area, keyword, page, new OnFindResultListener<Stadium>() {
            @Override public void onFindSuccess(List<Stadium> stadiums) {
                listener.onSuccess(stadiums);
                listener.onEnd();
            }

            @Override public void onFindFailure(int status, String msg) {
                // The model's status value is passed into the listener's code parameter, so the UI
                // sees the same number under another name.
                listener.onFailure(status, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void searchStadiumByArea(Area area, final OnObjectsResultListener<Stadium> listener) {
        listener.onStart();
        mStadiumModel.searchStadiumByArea(area, new OnFindResultListener<Stadium>() {
            @Override public void onFindSuccess(List<Stadium> stadiums) {
                listener.onSuccess(stadiums);
                listener.onEnd();
            }

            @Override public void onFindFailure(int status, String msg) {
                listener.onFailure(status, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findNearStadium(Integer whichBall, final OnObjectsResultListener<Stadium>
                                        listener) {
        listener.onStart();
        // whichBall is an Integer, so null can be passed through to the model, which decides what
        // it means.
        mStadiumModel.findNearStadium(whichBall, new OnFindResultListener<Stadium>() {
            @Override public void onFindSuccess(List<Stadium> objects) {
                listener.onSuccess(objects);
                listener.onEnd();
            }

            @Override public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void searchStadiumByName(String name, final OnObjectsResultListener<Stadium> listener) {
        listener.onStart();
        // name goes to the model unchanged, with no trimming or empty-string check here.
        mStadiumModel.searchStadiumByName(name, new OnFindResultListener<Stadium>() {
            @Override public void onFindSuccess(List<Stadium> stadiums) {
                listener.onSuccess(stadiums);
                listener.onEnd();
            }

            @Override public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }
}
