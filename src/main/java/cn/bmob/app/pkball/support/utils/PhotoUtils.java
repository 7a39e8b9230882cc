package cn.bmob.app.pkball.support.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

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
     * Built once, when the class loads.
     */
    private static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator
            + "Pkball" + File.separator + "Images" + File.separator;

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes with the
     * smallest power-of-two sample size that brings both sides to at most 1000 px. For example,
     * 3000x2000 needs i = 2 (750x500), so inSampleSize = 4.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, only outWidth and outHeight are filled in and no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            //不断将图片宽高除以2，直到宽高都不超过1000
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                // This must be reset, or the second decode would again return no bitmap.
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                break;
            }
            i += 1;
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under IMAGE_PATH. Returns the file path, or null
     * when there is no SD card, the file cannot be created, or opening or closing the stream
     * fails.
     */
    public static String savePhotoToSDCard(Bitmap photoBitmap) {
        String photoPath = null;
        if (FileUtil.isSdcardExist()) {
            FileUtil.createDirFile(IMAGE_PATH);
            // A random UUID name means a save never overwrites an earlier photo.
            String photoName = UUID.randomUUID().toString() + ".jpg";
            String filePath = IMAGE_PATH + photoName;
            if (FileUtil.createNewFile(filePath) != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(filePath);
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
                        return null;
                    }

                }
            }
        }
        return photoPath;
    }
}
