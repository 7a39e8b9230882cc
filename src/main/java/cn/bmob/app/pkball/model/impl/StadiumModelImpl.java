/*
 * Routes stadium searches to the shared BmobSupport instance and relays each result list or error
 * to an OnFindResultListener. Every method passes the inherited application Context first, then
 * its own filters. Each one wraps the listener in a FindListener whose success and error callbacks
 * map one to one onto onFindSuccess and onFindFailure.
 */
package cn.bmob.app.pkball.model.impl;

import cn.bmob.app.pkball.model.StadiumModel;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

public class StadiumModelImpl extends ModelManager implements StadiumModel {
    @Override
    public void searchStadiumByBall(Integer ballType, City city, Area area, String name, int page,
                                    final OnFindResultListener<Stadium> listener) {
        // Every filter is forwarded unchanged, including ballType as a boxed Integer and page.
        // This method does not check city, area or name for null, and it puts no bound on page.
        BmobSupport.instance.searchStadiumByBall(mContext, ballType, city, area, name, page, new FindListener<Stadium>() {
            @Override
            public void onSuccess(List<Stadium> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void searchStadiumByArea(Area area, final OnFindResultListener<Stadium> listener) {
        BmobSupport.instance.searchStadiumByArea(mContext, area, new FindListener<Stadium>() {
            @Override
            public void onSuccess(List<Stadium> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findNearStadium(Integer ballType, final OnFindResultListener<Stadium> listener) {
        // ballType is a boxed Integer here too, so a null can reach the query.
        BmobSupport.instance.findNearStadium(mContext, ballType, new FindListener<Stadium>() {
            @Override
            public void onSuccess(List<Stadium> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void searchStadiumByName(String name, final OnFindResultListener<Stadium> listener) {
        // name goes to the query as given, with no trimming or empty-string check here.
        BmobSupport.instance.searchStadiumByName(mContext, name, new FindListener<Stadium>() {
            @Override
            public void onSuccess(List<Stadium> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }
}
