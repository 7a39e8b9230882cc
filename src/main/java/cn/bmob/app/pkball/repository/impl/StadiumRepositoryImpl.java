/*
 * Builds Bmob queries for stadiums and hands the results to the caller's FindListener. One is a
 * paged list filtered by area. The other is an unpaged name search that can also filter by ball
 * code and by distance from the app's last known point. Both ask for the city and area pointers to
 * come back filled.
 */
package cn.bmob.app.pkball.repository.impl;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.impl.ModelManager;
import cn.bmob.app.pkball.repository.StadiumRepository;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import java.util.Arrays;

/**
 * 场馆经 Bmob 查询。
 */
public class StadiumRepositoryImpl extends ModelManager implements StadiumRepository {

    @Override
    public void queryStadiums(Area area, int page, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        if (area != null) {
            query.addWhereEqualTo("area", area);
        }
        query.include("city,area");
        query.setLimit(15);
        // Pages are zero-based: page 0 skips nothing, and page 2 skips 30 and returns rows 31 to
        // 45.
        query.setSkip(page * 15);
        query.findObjects(mContext, listener);
    }

    @Override
    public void searchStadiums(String keyword, int ballCode, boolean nearby, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        query.addWhereContains("name", keyword);
        if (ballCode != -1) {
            query.addWhereContainedIn("ball", Arrays.asList(ballCode));
        }
        if (nearby) {
            // The center is whatever App.lastPoint holds when the query is built.
            query.addWhereWithinKilometers("location", App.lastPoint, 50);
        }
        query.include("city,area");
        query.findObjects(mContext, listener);
    }
}
