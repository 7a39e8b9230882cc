/*
 * One image entry: its id, file and thumbnail paths, and a selection flag. It implements
 * Serializable.
 */
package cn.bmob.app.pkball.support.utils;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String imageId;              //图片id
    public String imagePath;            //图片的路径
    public String thumbnailPath;        //缩略图的路径
    public boolean isSelected = false;  //是否被选择
}
