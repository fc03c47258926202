/*
 * Static image helpers. The load methods use Glide to show a URL, resource or byte array
 * centre-cropped in an ImageView, with an optional placeholder and an optional
 * CropCircleTransformation. The file helpers copy files and save a bitmap as a JPEG under a
 * timestamped name. After saving, a media-scanner broadcast is sent so the new file can be
 * indexed.
 */
package com.lormenia.zaodaifu.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lormenia.zaodaifu.image.CropCircleTransformation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {

    public static final String THUMB_200X = "?imageMogr2/thumbnail/200x";
    public static final String THUMB_300X = "?imageMogr2/thumbnail/300x";
    public static final String THUMB_500X = "?imageMogr2/thumbnail/500x";
    public static final String THUMB_1000X = "?imageMogr2/thumbnail/1000x";
    public static final String mFilePath = "/ZaoDaiFu/images";
    public static final int GET_IMAGE_BY_SDCARD = 0;//从SD卡获取图片
    public static final int GET_IMAGE_BY_CAMERA = 1;//从照相获取图片
    public static final int GET_IMAGE_BY_CROP = 2;//剪裁获取图片

    /**
     * A null context is logged and the load is skipped instead of being handed to Glide.
     */
    public static void loadResource(Context context, ImageView imageView, int resId) {
        if (context != null) {
            Glide.with(context).load(resId).centerCrop().into(imageView);
        } else {
            Logger.error("hhh", "You cannot start a load on a null Context");
        }
    }

    public static void load(Context context, ImageView imageView, String url) {
        // Same as loadWithPlaceholder, with resource id 0 passed in place of a placeholder.
        loadWithPlaceholder(context, imageView, url, 0);
    }

    /**
     * Unlike the other load methods, this one has no null-context check before calling Glide.
     */
    public static void loadBytes(Context context, ImageView imageView, byte[] bytes) {
        Glide.with(context).load(bytes).centerCrop().into(imageView);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholderResId) {
        if (context != null) {
            Glide.with(context).load(url).centerCrop().placeholder(placeholderResId).into(imageView);
        } else {
            Logger.error("hhh", "You cannot start a load on a null Context");
        }
    }

    public static void loadTransformed(Context context, ImageView imageView, String url) {
        loadTransformed(context, imageView, url, 0);
    }

    /**
     * Same null-context handling as loadWithPlaceholder, with the result also passed through
     * CropCircleTransformation.
     */
    public static void loadTransformed(Context context, ImageView imageView, String url, int placeholderResId) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .centerCrop().placeholder(placeholderResId)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(imageView);
        } else {
            Logger.error("hhh", "You cannot start a load on a null Context");
        }
    }

    /**
     * Failures are only printed. If an exception occurs mid-copy, the streams are closed and dst
     * may be partly written.
     */
    public static void copy(File src, File dst) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name comes from the current millisecond, so two saves in the same millisecond to one
     * directory overwrite each other. null is returned when writing failed.
     */
    public static String saveBitmap(Context context, String path, Bitmap bitmap) {
        // Example: path "/a/b" at millisecond 12345 gives "/a/b/12345.jpg".
        String filePath = path + File.separator + System.currentTimeMillis() + ".jpg";
        FileOutputStream outputStream;
        try {
            // Creates any missing parent directories. If this fails, the FileOutputStream
            // constructor throws, and the catch below returns null.
            new File(path).mkdirs();
            outputStream = new FileOutputStream(filePath);
            BufferedOutputStream bufOut = new BufferedOutputStream(outputStream);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufOut);
            bufOut.flush();
            bufOut.close();
            // The scan runs only after the stream is closed, so the scanner sees the complete
            // file.
            scanMediaFile(context, filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE for the file's URI so the media store can pick up the
     * new file.
     */
    public static void scanMediaFile(Context context, String filePath) {
        Uri data = Uri.fromFile(new File(filePath));
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

}
