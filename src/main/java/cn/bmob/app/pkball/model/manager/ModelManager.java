/*
 * Base for model managers: each one gets the application instance as its shared Context.
 */
package cn.bmob.app.pkball.model.manager;

import android.content.Context;

import cn.bmob.app.pkball.app.App;

public class ModelManager {

    protected Context mContext;

    public ModelManager() {
        mContext = App.getInstance();
    }
}
