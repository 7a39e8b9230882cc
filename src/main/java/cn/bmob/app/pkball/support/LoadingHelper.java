/*
 * A single public flag that callers set and read; nothing here changes it.
 */
package cn.bmob.app.pkball.support;

/**
 * 订场页的加载状态：查询各场地的销售记录期间不能选场
 */
public class LoadingHelper {
    public boolean loading;
}
