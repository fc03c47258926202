/*
 * Writes generated PNGs into the app cache's DCIM folder, records their absolute paths in the
 * static paths list, and registers this provider under the "media" authority, so MediaStore
 * queries reach query and get one row per path. put and putPhoto each replace the whole list, and
 * query reads the list at call time, so a query sees whatever the latest call left. The insert,
 * delete, update and getType methods do nothing and return null or 0.
 */
package com.lormenia.zaodaifu.images;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The device's MediaStore for picker tests (Robolectric has none): PNG files made on disk and
 * listed by a provider registered under the "media" authority. Needs @GraphicsMode(NATIVE).
 */
public class MediaStoreImages extends ContentProvider {

    /**
     * Shared between the static writers and the provider instance that query runs on.
     */
    static final List<String> paths = new ArrayList<>();

    /** Puts one width x height image per colour into the MediaStore; returns their paths. */
    public static List<String> put(int width, int height, int... colors) throws Exception {
        // Clearing first means images from an earlier call no longer appear.
        paths.clear();
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            paths.add(write(bitmap, "IMG_" + Integer.toHexString(color) + ".png"));
        }
        // The provider is registered after the files exist.
        Robolectric.buildContentProvider(MediaStoreImages.class).create("media");
        // A copy is returned, so callers cannot change the list the provider reads.
        return new ArrayList<>(paths);
    }

    /** Puts one photo of random pixels (over Luban's 100 KB, so it gets compressed); returns its path. */
    public static String putPhoto(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // Seeded with the width, so the same size gives the same pixels on every run.
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            // ORing in 0xFF000000 makes every pixel opaque, while the low 24 bits stay random.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        paths.clear();
        paths.add(write(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), "PHOTO_" + width + ".png"));
        Robolectric.buildContentProvider(MediaStoreImages.class).create("media");
        return paths.get(0);
    }

    private static String write(Bitmap bitmap, String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        // An existing folder is fine; the result of mkdirs is not checked.
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The columns are DATA (absolute path), DISPLAY_NAME (file name) and SIZE (bytes on disk);
        // the uri, projection, selection and order arguments are not used.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE});
        for (String path : paths) {
            cursor.addRow(new Object[]{path, new File(path).getName(), new File(path).length()});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
