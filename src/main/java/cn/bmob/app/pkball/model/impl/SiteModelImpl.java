/*
 * Fetches venue listings through DaZhongDianPingSupport. It turns the JSON reply into a success or
 * failure call on OnSiteListener. A transport failure, and any reply whose status field is not
 * "OK", reach the listener as onFindNearSiteFailure. Only an "OK" reply is parsed and forwarded as
 * a result.
 */
package cn.bmob.app.pkball.model.impl;

import cn.bmob.app.pkball.model.SiteModel;
import cn.bmob.app.pkball.presenter.listener.OnSiteListener;
import cn.bmob.app.pkball.support.common.DaZhongDianPingSupport;
import cn.bmob.app.pkball.support.utils.L;

import com.tandong.sa.g.u_2;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * <p>
 * 描述 ：场馆实现层<br>
 * 功能 ：根据需求从网络或数据库中获取数据<br>
 * </p>
 */
public class SiteModelImpl implements SiteModel {

    @Override
    public void findNearSites(final OnSiteListener listener) {
        // The query values are fixed here: an empty first argument, a city literal and 0, so
        // callers cannot choose them.
        DaZhongDianPingSupport.findBusinesses("", "广州", 0, new u_2() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The superclass handler runs first, before the status is examined.
                super.onSuccess(statusCode, headers, response);

                // optString returns an empty string when the field is absent, so a reply without
                // status falls through to the final else and is a failure.
                String status = response.optString("status");
                // Any status other than "OK" is reported to the listener as a failure.
                if ("OK".equals(status)) {
                    listener.onFindNearSiteSuccess(DaZhongDianPingSupport.parseDianPingResult(response));
                } else if ("ERROR".equals(status)) {
                    // On "ERROR" the details are logged and the listener is told of the failure.
                    JSONObject error = response.optJSONObject("error");
                    L.d("获取场馆数据错误：errorCode=" + error.optDouble("errorCode") +
                            ";" + error.optString("errorMessage"));
                    listener.onFindNearSiteFailure();
                } else {
                    listener.onFindNearSiteFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // An HTTP-level failure skips JSON inspection entirely; statusCode and
                // responseString are not passed on to the listener.
                listener.onFindNearSiteFailure();
            }
        });
    }
}
