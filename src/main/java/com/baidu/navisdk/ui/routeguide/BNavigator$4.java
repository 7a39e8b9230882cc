/*
 * Observer that reacts to day/night change notifications by applying the reported style mode to
 * the shared map controller and updating the owning navigator.
 */
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNDayNightChangedObserver;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

class BNavigator$4 implements BNDayNightChangedObserver {
    final BNavigator navigator;

    BNavigator$4(final BNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void update(final BNSubject subject, final int method, final int arg1, final Object arg2) {
        // Notifications with any other method code are ignored.
        if (method == 1) {
            BNMapController.getInstance().setStyleMode(arg1);
            // Only modes 2 and 3 reach the navigator, as true and false; any other mode changes
            // the map style alone.
            if (2 == arg1) {
                BNavigator.access$3100(this.navigator, true);
            } else if (3 == arg1) {
                BNavigator.access$3100(this.navigator, false);
            }
        }
    }
}
