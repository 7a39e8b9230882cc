/*
 * Picks, captures, crops, decodes and saves images for the app. selectPhoto, takePicture and
 * cropPhoto each start an activity for a result, so the caller's activity receives the image under
 * request code 0, 1 or 2. takePicture and savePhotoToSDCard both write files under IMAGE_PATH,
 * named with a random UUID and ".jpg". revitionImageSize and createBitmap both read the image
 * bounds first and then decode with a power-of-two sample size, so a large file is never decoded
 * at full size.
 */
package cn.bmob.app.pkball.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.bmob.app.pkball.ui.me.CropImageActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @Description:图片工具类
 */
public class PhotoUtils {
    public static List<String> drr = new ArrayList<String>();
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static boolean act_bool = true;

    /**
     * Computed once when the class loads. It ends with a separator, so a file name can be appended
     * directly.
     */
    private static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator
            + "Pkball" + File.separator + "Images" + File.separator;

    /**
     * Throws IOException, including FileNotFoundException when path cannot be opened. The file is
     * opened twice: once to read its size and once to decode it.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        // The first decode has consumed this stream, so the loop below opens a new one for the
        // real decode.
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            //不断将图片宽高除以2，直到宽高都不超过1000
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                // i is the smallest shift that brings both sides to 1000 or less. For 3000x2000,
                // i=1 gives 1500x1000, which fails on width, and i=2 gives 750x500, so
                // inSampleSize is 4.
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }

    /**
     * Returns the saved file's path, or null when there is no SD card, the file cannot be created
     * or opened, or flushing and closing fail.
     */
    public static String savePhotoToSDCard(Bitmap photoBitmap) {
        String photoPath = null;
        if (FileUtil.isSdcardExist()) {
            FileUtil.createDirFile(IMAGE_PATH);
            // A random UUID name means each call creates a new file and never overwrites an
            // earlier one.
            String photoName = UUID.randomUUID().toString() + ".jpg";
            String filePath = IMAGE_PATH + photoName;
            if (FileUtil.createNewFile(filePath) != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(filePath);
                    // Quality 100 is the highest JPEG setting the compressor accepts.
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            fileOutputStream);
                    photoPath = filePath;
                } catch (FileNotFoundException e) {
                    photoPath = null;
                } finally {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        // Returning from the finally block discards any path already set, so a
                        // close failure makes the whole call return null.
                        return null;
                    }

                }
            }
        }
        return photoPath;
    }

    /** 宽或高超过它的图片算大图，要先裁剪 */
    private static final int LARGE_SIDE = 480;

    /** 打开相册选图，结果回到 activity 的请求码 0 */
    public static void selectPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 0);
    }

    /** 打开相机拍照，照片存到返回的路径，结果回到 activity 的请求码 1 */
    public static String takePicture(Activity activity) {
        // The directory must exist before the camera app can write to the path. The path is
        // returned at once, before any photo exists, so the caller must keep it and read the file
        // when request code 1 comes back.
        FileUtil.createDirFile(IMAGE_PATH);
        String path = IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to this file, instead of
        // returning only a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, 1);
        return path;
    }

    /**
     * A null bitmap counts as not large. A side of 481 is large, but 480x480 is not, because the
     * test uses strict greater-than.
     */
    public static boolean bitmapIsLarge(Bitmap bitmap) {
        return bitmap != null && (bitmap.getWidth() > LARGE_SIDE || bitmap.getHeight() > LARGE_SIDE);
    }

    /** 打开裁剪界面裁剪 path 处的图片，裁好的图片路径在结果的 "path" 里，回到 activity 的请求码 2 */
    public static void cropPhoto(Activity activity, Context context, String path) {
        // context builds the intent and activity receives the result; they can be the same object.
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 2);
    }

    /** 按 2 的幂缩小解码，使宽高不超过 width、height；解码失败时为 null */
    public static Bitmap createBitmap(String path, int width, int height) {
        // The first decodeFile call only fills the bounds in options and returns no bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit, using integer division. For 1000x600 with
        // limits 300x300: 1 gives 1000, 2 gives 500, and 4 gives 250x150, so 4 is used. width and
        // height must be at least 1 for this loop to end.
        while (options.outWidth / options.inSampleSize > width || options.outHeight / options.inSampleSize > height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The bounds flag is cleared so this second decode returns real pixels at the chosen
        // sample size.
        return BitmapFactory.decodeFile(path, options);
    }
}
