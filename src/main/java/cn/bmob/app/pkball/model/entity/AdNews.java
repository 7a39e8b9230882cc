/*
 * Bmob row for one advert or news item. Each field maps to a column of the same name, and the
 * boxed Integer fields stay null until set.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

/**
 * 广告表 AdNews：type 见 Constants.AD_TYPE_*，istop 大的在前。
 */
public class AdNews extends BmobObject {
    private Integer type;
    /**
     * Sort key: in a list ordered by descending istop, istop 3 shows before istop 1.
     */
    private Integer istop;// 置顶顺序
    private String title;// 标题
    private String faceImage;// 封面
    /**
     * url is the content address and shareUrl is a separate address used for sharing, so the two
     * are kept apart and may differ.
     */
    private String url;// 内容地址
    private String shareUrl;// 分享地址

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIstop() {
        return istop;
    }

    public void setIstop(Integer istop) {
        this.istop = istop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
