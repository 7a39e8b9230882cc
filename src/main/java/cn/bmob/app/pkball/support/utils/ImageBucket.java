/*
 * Groups one image folder's name, its image count and its images.
 */
package cn.bmob.app.pkball.support.utils;

import java.util.List;

public class ImageBucket {
    public int count = 0;             //bucketName下的图片数量
    public String bucketName;    //文件夹名字
    public List<ImageItem> imageList;        //文件夹下的图片列表
}
