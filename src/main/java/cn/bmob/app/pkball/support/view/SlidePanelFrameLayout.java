/*
 * Stacks up to visibleCount adapter views as a fanned pile of cards and lets the user drag the top
 * card sideways through a ViewDragHelper, fading it and reporting drag progress and preview
 * indexes to a PanelListener. On release the card either settles back to originLeft or slides
 * fully off-screen. When the card lands exactly on minus its width or on screenWidth,
 * onViewPositionChanged advances currentIndex, pulls the card back, rebinds the other cards
 * through the adapter and rotates the cards list so the old top becomes the bottom. A CycleThread
 * then posts timed messages to handler, and while isAnimating is set no card can be captured;
 * animateCardRotation is the only method here that clears it. setAdapter or reloadCards must run
 * before any drag or slideCard call, since both use topView.
 */
package cn.bmob.app.pkball.support.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import cn.bmob.app.pkball.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑卡片面板
 */
public class SlidePanelFrameLayout extends FrameLayout {

    //面板监听器
    private PanelListener panelListener;
    //适配器
    private BaseAdapter adapter;
    //keep the card views
    private List<View> cards = new ArrayList<View>();
    //元视图左边，即untouched状态下的view.getLeft()
    private int originLeft = 0;
    //屏幕宽度，用于计算头部view目前所在的宽度位置
    private int screenWidth = 0;
    //代码实现的拖动帮助类
    private final ViewDragHelper dragHelper;
    //cycleToNext发送的消息类型
    private static final int MODE_STACK_LIMIT = 2;
    //卡片被捕获后尚未发生位移
    private boolean isDragging;
    //track the top view
    private View topView;
    //startCycle发送的消息类型
    private static final int DIRECTION_RIGHT = 1;
    //当前卡片索引
    private int currentIndex = 0;

    //每张卡片距离前面卡片的旋转度数
    private int rotationStep = 2;
    //属性动画时长
    private int animDuration = 100;
    //卡片切换动画进行中
    private boolean isAnimating = false;
    //最多显示的卡片数量
    private int visibleCount = 3;
    //为true时预览的是当前卡片
    private boolean notifyPending = true;
    //滑动速度阈值
    private static final int SWIPE_THRESHOLD = 100;
    //动画消息处理器
    private Handler handler;
    //按间隔依次发送消息
    class CycleThread extends Thread {
        /**
         * Value placed in Message.what for every message this thread posts.
         */
        private int messageWhat;
        /**
         * Number of messages posted; run sends cycleNum values 0 to cycleCount - 1.
         */
        private int cycleCount;
        /**
         * Pause in milliseconds after each message, so n messages span about n times this delay.
         */
        private int delayMillis;
        public CycleThread(int messageWhat, int cycleCount, int timeGap) {
            this.messageWhat = messageWhat;
            this.cycleCount = cycleCount;
            this.delayMillis = timeGap;
        }

        /**
         * Runs off the UI thread and only hands messages to handler, which delivers them on its
         * own looper thread. An interrupt during sleep is printed and the loop goes on.
         */
        public void run() {
            for (int i = 0; i < this.cycleCount; i++) {
                Message message = handler.obtainMessage();
                message.what = this.messageWhat;
                Bundle bundle = new Bundle();
                bundle.putInt("cycleNum", i);
                message.setData(bundle);
                message.sendToTarget();
                try {
                    sleep(this.delayMillis);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SlidePanelFrameLayout(Context context) {
        this(context, null);
    }

    public SlidePanelFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidePanelFrameLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        // screenWidth is the display width, not this view's width; it is the off-screen target for
        // right swipes, and its half is the centre line for fading and settling.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        handler = new CycleHandler(this);
        // A sensitivity of 10 divides the system touch slop by ten, so a small finger movement
        // already starts a drag.
        dragHelper = ViewDragHelper.create(this, 10.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    //重新设置适配器和视图
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Replacing the adapter always rebuilds the stack and resets currentIndex to 0.
        reloadCards();
    }

    //重新更新真实数据
    public void reloadCards() {
        this.removeAllViews();
        currentIndex = 0;
        if (adapter != null) {
            int childCount;
            // Only the first visibleCount adapter positions get views; with 10 items and
            // visibleCount 3 the stack holds positions 0 to 2.
            if (adapter.getCount() > this.visibleCount) {
                childCount = visibleCount;
            } else {
                childCount = adapter.getCount();
            }
            // Positions are added in reverse so position 0 is the last child, which FrameLayout
            // draws on top.
            for (int i = (childCount-1); i >= 0 ; i--) {
                View cv = adapter.getView(i, null, this);
                this.addView(cv);
            }
            collectCards();
        }
    }

    //根据真实数据预设卡片旋转角度
    public void collectCards() {
        // cards follows child order: index 0 is the bottom card and the last index is topView.
        cards.clear();
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            // The top card gets rotation 0 and each card below it turns rotationStep degrees more,
            // so three children get 4, 2 and 0; onViewPositionChanged only fades a card whose
            // rotation is 0.
            childView.setRotation((childCount - 1 - i) * this.rotationStep);
            cards.add(childView);
        }
        // With no children topView keeps its previous value.
        if (cards.size() > 0) {
            topView = cards.get(cards.size()-1);
        }
    }

    //在每次布局时记录顶部卡片的原始位置
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (topView != null) {
            // Re-read after every layout pass because settleCard and the card change both move the
            // card back to this x position.
            originLeft = topView.getLeft();
        }
    }

    /**
     * Runs after currentIndex has already moved on. With cards [A, B, C] and C on top, B is
     * rebound to currentIndex and A to the position after it, so for currentIndex 1 of 5 items B
     * shows 1 and A shows 2; with only two cards the bottom one gets currentIndex.
     */
    private void cycleToNext() {
        int len = cards.size();
        for (int i = 0; i < len - 1; i++) {
            View changedView = cards.get(i);
            View v;
            if (i == 0) {
                if (len == 2) {
                    v = adapter.getView(currentIndex, changedView, this);
                } else {
                    // Wraps to position 0 when currentIndex is the last adapter position.
                    if (currentIndex < adapter.getCount() - 1) {
                        v = adapter.getView(currentIndex + 1, changedView, this);
                    } else {
                        v = adapter.getView(0, changedView, this);
                    }
                }
            } else {
                v = adapter.getView(currentIndex, changedView, this);
            }
            // When getView returns the recycled card, each rebound card moves above the old top
            // card, which ends up drawn beneath them.
            v.bringToFront();
        }
        invalidate();
        // The old top card was faded during the drag; it gets full alpha back and the largest
        // rotation since it becomes the bottom card.
        topView.setAlpha(1f);
        topView.setRotation((cards.size() - 1) * rotationStep);
        // The list is rotated to keep matching draw order: [A, B, C] becomes [C, A, B] and B
        // becomes topView.
        cards.remove(topView);
        cards.add(0, topView);
        topView = cards.get(cards.size() - 1);
        CycleThread ct = new CycleThread(MODE_STACK_LIMIT, cards.size(), animDuration);
        ct.start();
    }

    /**
     * true steps back and wraps from 0 to the last position; false steps forward through
     * nextIndex. Without an adapter currentIndex is left alone.
     */
    private void shiftIndex(boolean direction) {
        if (this.adapter != null) {
            if (direction) {
                currentIndex--;
                if (currentIndex < 0)
                    currentIndex = adapter.getCount() - 1;
            } else {
                currentIndex = nextIndex(currentIndex);
            }
        }
    }

    /**
     * Velocity decides first, then position. With screenWidth 1080 and |xvel| at most 100 px/s, a
     * card whose left is 600 passes the 540 centre and slides to 1080, and one whose right edge is
     * at 500 slides to minus its width; anything else returns to originLeft. Both off-screen
     * targets are exactly the lefts that onViewPositionChanged checks to change the card.
     */
    private void settleCard(float xvel) {
        int finalLeft = originLeft;
        if (xvel > SWIPE_THRESHOLD)
            finalLeft = screenWidth;
        else if (xvel < -SWIPE_THRESHOLD)
            finalLeft = -topView.getWidth();
        else if (topView.getLeft() > screenWidth / 2)
            finalLeft = screenWidth;
        else if (topView.getRight() < screenWidth / 2)
            finalLeft = -topView.getWidth();

        // smoothSlideViewTo returns true while movement is still needed; computeScroll then steps
        // the slide each frame.
        if (dragHelper.smoothSlideViewTo(topView, finalLeft, topView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    //dir: -1向左滑出, 1向右滑出
    public void slideCard(int dir) {
        // Any dir other than -1 or 1 leaves slideDistance 0 and does nothing; a finished slide
        // changes the card just as a swipe does.
        int slideDistance = 0;
        if (dir == -1) {
            slideDistance = -topView.getWidth();
        } else if (dir == 1) {
            slideDistance = screenWidth;
        }

        if (slideDistance != 0 && dragHelper.smoothSlideViewTo(topView, slideDistance, topView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the card one step and returns true until the slide ends, so
        // redraws are posted only while it runs.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    //渐隐渐显
    private void updateCardAlpha(View capturedView, int left) {
        // Alpha only drops once the card crosses the screen centre. Moving right with screenWidth
        // 1080, left 810 gives alpha 1 - 270/540 = 0.5 and progress -0.5, while left 270 keeps
        // alpha 1 and gives progress 0.5. Moving left works the same way with the card's right
        // edge.
        float alpha = 1f;
        float progress;
        int centerX = screenWidth / 2;

        if (left > originLeft) {//move right
            if (left > centerX) {
                alpha = 1f - (1f * left - centerX) / centerX;
                progress = -1f * alpha;
                // notifyPending makes each preview fire once per crossing: passing the centre
                // previews the next index, and coming back reports currentIndex again.
                if (panelListener != null && notifyPending) {
                    int next = nextIndex(currentIndex);
                    panelListener.onCardPreview(next);
                    notifyPending = false;
                }
            } else {
                progress = 1f * (1 - (1f * (centerX - left) / centerX));
                if (panelListener != null && !notifyPending) {
                    panelListener.onCardPreview(currentIndex);
                    notifyPending = true;
                }
            }
        } else if (left < originLeft) {
            if (capturedView.getRight() < centerX) {
                alpha = 1f - (1f * (centerX - capturedView.getRight()) / centerX);
                progress = -1f * alpha;
                if (panelListener != null && notifyPending) {
                    int next = nextIndex(currentIndex);
                    panelListener.onCardPreview(next);
                    notifyPending = false;
                }
            } else {
                progress = 1f * (1f - (1f * capturedView.getRight() - centerX) / centerX);
                if (panelListener != null && !notifyPending) {
                    panelListener.onCardPreview(currentIndex);
                    notifyPending = true;
                }
            }
        } else {
            // At originLeft progress is 1, which is never sent to the listener.
            progress = 1f;
        }

        if (panelListener != null && (progress != 1f)) {
            panelListener.onDragProgress(progress);
        }
        capturedView.setAlpha(alpha);
    }

    /**
     * Past the last position this wraps to 0, so for 5 items 4 gives 0. With no adapter the index
     * comes back unchanged, and an empty adapter always gives 0.
     */
    private int nextIndex(int current) {
        int next = current;
        if (this.adapter != null) {
            if ((current + 1) > (adapter.getCount() - 1)) {
                next = 0;
            } else
                next = current+1;
        }
        return next;
    }

    //直接拦截处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
        }
        // Returning true for every event sends the whole gesture to onTouchEvent, so child views
        // never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Exceptions from processTouchEvent are discarded and the event is still consumed.
            dragHelper.processTouchEvent(ev);
        } catch (Exception e) {

        }
        return true;
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Reports a scroll as handled only when vertical movement is larger than horizontal
            // movement.
            if (Math.abs(distanceY) > Math.abs(distanceX))
                return true;
            else
                return false;
        }

    }

    private class DragCallback extends ViewDragHelper.Callback{

        //水平移动回调
        @Override
        public void onViewPositionChanged(View changedView, int left,
                                          int top, int dx, int dy) {
            // Any movement clears isDragging, so onViewReleased only reports a release when the
            // card was captured but never moved.
            isDragging = false;
            // A left of exactly minus the width or screenWidth means the slide ended off-screen;
            // only these values start a card change.
            if (left != -topView.getWidth() && left != screenWidth) {
                // Only a card with rotation 0, the top of the stack, is faded.
                if (! isAnimating && changedView.getRotation() == 0) {
                    updateCardAlpha(changedView, left);
                }
            } else if (! isAnimating) {
                // Setting isAnimating first blocks tryCaptureView and keeps this branch from
                // running twice during one change.
                isAnimating = true;
                // abort stops the running slide so it does not keep moving the card after it is
                // pulled back.
                dragHelper.abort();
                int offsetX ;
                // offsetX returns the card to originLeft: with width 900 and originLeft 90, a card
                // at -900 moves by 990 and a card at 1080 moves by -990.
                if (left < 0) {
                    offsetX = Math.abs(left) + originLeft ;
                    shiftIndex(false);
                } else {
                    shiftIndex(false);
                    offsetX = originLeft - left ;
                }
                topView.offsetLeftAndRight(offsetX);
                cycleToNext();
                if (panelListener != null) {
                    panelListener.onCardChanged(currentIndex);
                }
            }
        }

        //尝试捕捉子View以供操作
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Resetting notifyPending on each capture makes the first centre crossing preview the
            // next card.
            isDragging = true;
            notifyPending = true;
            // Only topView can be dragged, and not while a card change is animating.
            return child == topView && !isAnimating;
        }

        //水平方向取值范围
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets ViewDragHelper treat the card as horizontally draggable; the
            // value also scales its settle duration.
            return 256;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Unclamped, so the card can leave the screen on either side.
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top locks the card vertically.
            return child.getTop();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (isDragging && panelListener != null) {
                panelListener.onDragReleased(currentIndex);
            }
            settleCard(xvel);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }
    }

    final void animateCardIn(int _index) {
        Animation cycleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_in);
        cycleAnim.setInterpolator(new OvershootInterpolator(0.8f));
        // Makes the card at this cards index visible and plays view_in with a mild overshoot.
        View v = cards.get(_index);
        v.setVisibility(View.VISIBLE);
        v.startAnimation(cycleAnim);
    }

    final void animateCardRotation(int newIndex) {
        // A newIndex at or past the last cards index only ends the animating state and re-enables
        // capture.
        if (newIndex >= (cards.size()-1)) {
            isAnimating = false;
        } else {
            // newIndex counts from the top: with three cards, 0 turns cards[2] and 1 turns
            // cards[1], each back by rotationStep over 300 ms.
            View v = cards.get(cards.size() - 1 - newIndex);
            float toDegree = v.getRotation();
            ObjectAnimator oa = ObjectAnimator.ofFloat(v, "rotation", new float[]{toDegree, toDegree - rotationStep});
            oa.setDuration(3 * animDuration).start();
        }
    }

    public void startCycle() {
        // Posts one message with what 1 per card, 100 ms apart.
        new CycleThread(1, cards.size(), 100).start();
    }

    /**
     * onDragProgress gets updateCardAlpha's progress: up to 1 while the card is in the near half,
     * minus alpha past the centre. onDragReleased gets currentIndex after a release without
     * movement, and onCardChanged the new currentIndex after a change.
     */
    public static interface PanelListener {
        public void onDragProgress(float alpha);
        public void onDragReleased(int id);
        public void onCardChanged(int id);
        public void onCardPreview(int previewId);
    }
    public void setOnSpfListener(PanelListener panelListener) {
        // Each callback is guarded by a null check, so null turns them all off.
        this.panelListener = panelListener;
    }
}
