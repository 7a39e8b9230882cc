/*
 * Routes animation messages back to its SlidePanelFrameLayout. The cycleNum extra is read from the
 * message bundle and passed to animateCardIn when what is 1, or to animateCardRotation when what
 * is 2. Other values of what are ignored.
 */
package cn.bmob.app.pkball.support.view;

import android.os.Handler;
import android.os.Message;

/**
 * SlidePanelFrameLayout 的动画消息：1（startCycle）依次显示卡片，2（cycleToNext）依次转正卡片
 */
class CycleHandler extends Handler {
    private final SlidePanelFrameLayout panel;

    CycleHandler(SlidePanelFrameLayout panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        int cycleNum = msg.getData().getInt("cycleNum");
        if (msg.what == 1) {
            panel.animateCardIn(cycleNum);
        } else if (msg.what == 2) {
            panel.animateCardRotation(cycleNum);
        }
    }
}
