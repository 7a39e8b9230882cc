package cn.bmob.app.pkball.support.view;

/**
 * 能自己横向滚动的子视图（如可缩放的图片），ExtendedViewPager 翻页前先问它
 */
public interface Scrollable {
    /**
     * @param direction 负数向左、正数向右
     * @return 还能朝这个方向滚动时为 true
     */
    boolean canScrollHorizontal(int direction);
}
