/*
 * Image picker screen. show(activity, config) keeps the config (it holds a callback, so it is not
 * put in the intent) and opens the picker. The picker lists the device's images from MediaStore,
 * newest first, in a three-column grid with the camera tile first when the config shows it, and
 * can switch between "全部图片" and one folder at a time.
 * With a select count of 1 a tap on an image picks it at once. With a larger count the check mark
 * toggles a selection, a selection beyond the count is refused with a toast, a tap on a tile
 * previews the folder from that image, "预览" previews the selection and "完成" confirms it.
 * When the config asks for a crop, each picked image is centre-cropped and scaled to
 * cropWidth x cropHeight, and saved as JPEG in the config's title folder under the app's files.
 * The picked paths go to the config's OnResultCallback and the picker closes.
 * The same class also serves as the full-screen preview (started by the picker with the
 * EXTRA_PREVIEW_PATHS extra): a ViewPager of PreviewPagerAdapter pages; a tap closes it.
 */
package com.garrenia.imagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garrenia.imagepicker.adapter.BaseRecyclerAdapter;
import com.garrenia.imagepicker.adapter.CommonViewHolder;
import com.garrenia.imagepicker.adapter.ImageGridAdapter;
import com.garrenia.imagepicker.adapter.PreviewPagerAdapter;
import com.garrenia.imagepicker.base.BaseActivity;
import com.garrenia.imagepicker.config.PickerConfig;
import com.garrenia.imagepicker.model.ImageFolder;
import com.garrenia.imagepicker.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One class serves two roles, picked by whether the launching intent carries EXTRA_PREVIEW_PATHS.
 * getLayoutId and onCreate both ask isPreview, so the layout and the setup read the same intent
 * and always match. The picker role needs sConfig to have been set by show before the activity
 * starts. The preview role reads nothing but its intent extras.
 */
public class SelectImageActivity extends BaseActivity {
    /**
     * Keys of the intent that preview builds: a String array of image paths, and the index of the
     * first page to show.
     */
    public static final String EXTRA_PREVIEW_PATHS = "preview_paths";
    /**
     * initPreview falls back to page 0 when this extra is absent.
     */
    public static final String EXTRA_PREVIEW_POSITION = "preview_position";
    /**
     * onActivityResult matches this code to tell the camera's result from any other result sent to
     * this activity.
     */
    private static final int REQUEST_CAMERA = 1;

    // 配置含回调，无法放入 Intent，由 show 保存
    private static PickerConfig sConfig;

    /**
     * Per-instance copy of sConfig, taken in onCreate. Every picker method reads it; it is never
     * assigned in the preview role.
     */
    private PickerConfig config;
    /**
     * Index 0 always holds the all-images folder that loadImages adds first. onActivityResult
     * relies on this when it puts a new photo into folders.get(0).
     */
    private final List<ImageFolder> folders = new ArrayList<>();
    /**
     * Paths in the order they were picked. The config's preselected paths are copied in first, so
     * that loadImages can mark those items. toggle compares the size of this list with the select
     * count.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Folder whose images fill the grid. It starts as the all-images folder and is replaced when a
     * row of the folder list is tapped.
     */
    private ImageFolder currentFolder;
    private ImageGridAdapter gridAdapter;
    private RecyclerView foldersRv;
    private TextView confirmTv;
    private TextView previewTv;
    private TextView folderTv;
    /**
     * MediaStore row for the photo being taken. openCamera sets it, and onActivityResult clears it
     * before using the row.
     */
    private Uri cameraUri;

    /**
     * The config must go into the static field before the activity starts, because onCreate reads
     * it from there. A second call before the picker opens replaces the first config.
     */
    public static void show(Activity activity, PickerConfig config) {
        sConfig = config;
        activity.startActivity(new Intent(activity, SelectImageActivity.class));
    }

    private boolean isPreview() {
        return getIntent().hasExtra(EXTRA_PREVIEW_PATHS);
    }

    @Override
    protected int getLayoutId() {
        return isPreview() ? R.layout.imagepicker_activity_preview : R.layout.imagepicker_activity_select_image;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPreview()) {
            initPreview();
            return;
        }
        config = sConfig;
        // With no stored config, for example after deliver has cleared it, there is nothing to
        // pick for, so the screen closes at once.
        if (config == null) {
            finish();
            return;
        }
        // These paths are copied before loadImages runs, so each loaded item can take its selected
        // flag from this list.
        if (config.getSelectedPaths() != null) {
            selectedPaths.addAll(config.getSelectedPaths());
        }

        TextView titleTv = (TextView) findViewById(R.id.imagepicker_title_tv);
        titleTv.setText(R.string.imagepicker_title);
        findViewById(R.id.imagepicker_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmTv = (TextView) findViewById(R.id.imagepicker_confirm_tv);
        previewTv = (TextView) findViewById(R.id.imagepicker_preview_tv);
        folderTv = (TextView) findViewById(R.id.imagepicker_folder_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is ignored here; refreshButtons also disables this button
                // then.
                if (!selectedPaths.isEmpty()) {
                    deliver(selectedPaths);
                }
            }
        });
        previewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedPaths.isEmpty()) {
                    preview(selectedPaths, 0);
                }
            }
        });
        folderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // foldersRv is assigned further down in onCreate, before any click can reach this
                // listener.
                foldersRv.setVisibility(foldersRv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // 单选时点击图片即选中，不显示勾选框和底部按钮
        boolean multiple = config.getSelectCount() > 1;
        confirmTv.setVisibility(multiple ? View.VISIBLE : View.GONE);
        previewTv.setVisibility(multiple ? View.VISIBLE : View.GONE);

        // This must run before the grid is built. It fills folders and sets currentFolder, which
        // gridItems and the folder button text below both read.
        loadImages();

        RecyclerView imagesRv = (RecyclerView) findViewById(R.id.imagepicker_images_rv);
        imagesRv.setLayoutManager(new GridLayoutManager(this, 3));
        List<ImageItem> items = gridItems(currentFolder);
        gridAdapter = new ImageGridAdapter(this, items);
        // The same list is passed again so the adapter also receives the multiple flag.
        gridAdapter.setData(items, multiple);
        gridAdapter.setOnItemActionListener(new ImageGridAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                ImageItem item = (ImageItem) data;
                // Type 0 marks the camera tile that gridItems puts first; every image loaded from
                // MediaStore or the camera is type 1.
                if (item.getType() == 0) {
                    openCamera();
                } else if (config.getSelectCount() == 1) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(item.getPath());
                    deliver(paths);
                } else {
                    // The preview covers the whole current folder, not only the selection. The
                    // camera tile is not in the folder's image list, so the index is the image's
                    // place in the folder: a tap on the folder's third image opens page 2.
                    ArrayList<String> paths = new ArrayList<>();
                    for (ImageItem image : currentFolder.getImages()) {
                        paths.add(image.getPath());
                    }
                    preview(paths, paths.indexOf(item.getPath()));
                }
            }

            @Override
            public void onItemSelect(View view, Object data, int position) {
                // The tile is redrawn whether or not toggle changed it; at the limit only the
                // toast appears.
                toggle((ImageItem) data);
                gridAdapter.notifyItemChanged(position);
            }
        });
        imagesRv.setAdapter(gridAdapter);

        foldersRv = (RecyclerView) findViewById(R.id.imagepicker_folders_rv);
        foldersRv.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<ImageFolder> folderAdapter = new BaseRecyclerAdapter<ImageFolder>(foldersRv, folders, R.layout.imagepicker_item_folder) {
            @Override
            public void bindItem(CommonViewHolder holder, ImageFolder folder, int position, boolean scrolling) {
                // Each row shows the folder name and its image count through the
                // imagepicker_folder_name format, and Glide loads the folder's cover path with a
                // placeholder shown meanwhile.
                holder.setText(R.id.imagepicker_folder_name_tv,
                        getString(R.string.imagepicker_folder_name, folder.getName(), folder.getImages().size()));
                ImageView coverIv = holder.findView(R.id.imagepicker_folder_cover_iv);
                Glide.with(SelectImageActivity.this)
                        .load(folder.getCover())
                        .placeholder(R.drawable.ic_picker_default_placeholder)
                        .into(coverIv);
            }
        };
        folderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                currentFolder = (ImageFolder) data;
                folderTv.setText(currentFolder.getName());
                foldersRv.setVisibility(View.GONE);
                // The grid is rebuilt through gridItems so the camera tile stays first in every
                // folder.
                gridAdapter.setData(gridItems(currentFolder), config.getSelectCount() > 1);
            }
        });
        foldersRv.setAdapter(folderAdapter);
        folderTv.setText(currentFolder.getName());
        // Called once here so the labels show the preselected count before any tap.
        refreshButtons();
    }

    /**
     * 从 MediaStore 读取图片，按时间倒序；第一个目录为全部图片，其余按所在文件夹分组
     */
    private void loadImages() {
        // The all-images folder is added before the query. It therefore stays at index 0 even when
        // the cursor is null or returns no rows.
        ImageFolder all = new ImageFolder();
        all.setName(getString(R.string.imagepicker_all_images));
        all.setPath("");
        folders.add(all);
        currentFolder = all;
        // LinkedHashMap keeps folders in the order their first image appears. Because the rows
        // come newest first, each folder's cover is its newest image, and folders are listed by
        // their newest image.
        Map<String, ImageFolder> byPath = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // A null cursor leaves just the empty all-images folder, with no cover.
            return;
        }
        try {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows whose path is null, or no longer names a regular file, are left out of
                // every folder.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                File dir = new File(path).getParentFile();
                ImageItem item = new ImageItem();
                item.setType(1);
                item.setPath(path);
                item.setName(cursor.getString(nameColumn));
                item.setSize(cursor.getLong(sizeColumn));
                item.setThumbnail(path);
                item.setFolderName(dir.getName());
                item.setSelected(selectedPaths.contains(path));
                // The same ImageItem object goes into both the all-images folder and its own
                // folder. A selection made in one view therefore shows in the other.
                all.getImages().add(item);
                ImageFolder folder = byPath.get(dir.getAbsolutePath());
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.setName(dir.getName());
                    folder.setPath(dir.getAbsolutePath());
                    folder.setCover(path);
                    byPath.put(dir.getAbsolutePath(), folder);
                }
                folder.getImages().add(item);
            }
        } finally {
            cursor.close();
        }
        if (!all.getImages().isEmpty()) {
            // The overall cover is the first image, which is the newest.
            all.setCover(all.getImages().get(0).getPath());
        }
        folders.addAll(byPath.values());
    }

    /**
     * 网格数据：需要时在最前面加相机项（类型 0）
     */
    private List<ImageItem> gridItems(ImageFolder folder) {
        // A new list is built on each call, so the camera item, a fresh type-0 entry with an empty
        // path, is never stored in any folder.
        List<ImageItem> items = new ArrayList<>();
        if (config.isShowCamera()) {
            ImageItem camera = new ImageItem();
            camera.setType(0);
            camera.setPath("");
            items.add(camera);
        }
        items.addAll(folder.getImages());
        return items;
    }

    /**
     * 选中或取消；已选满 selectCount 张时拒绝再选
     */
    private void toggle(ImageItem item) {
        if (item.isSelected()) {
            item.setSelected(false);
            selectedPaths.remove(item.getPath());
        } else if (selectedPaths.size() >= config.getSelectCount()) {
            Toast.makeText(this, getString(R.string.imagepicker_max_count, config.getSelectCount()), Toast.LENGTH_SHORT).show();
        } else {
            item.setSelected(true);
            selectedPaths.add(item.getPath());
        }
        // Runs after each of the three branches, including the refused one.
        refreshButtons();
    }

    /**
     * Both buttons are enabled only while something is selected. The confirm label is given the
     * selected count and the select count, for example 2 and 9; the preview label is given only
     * the count.
     */
    private void refreshButtons() {
        confirmTv.setEnabled(!selectedPaths.isEmpty());
        previewTv.setEnabled(!selectedPaths.isEmpty());
        confirmTv.setText(getString(R.string.imagepicker_confirm_count, selectedPaths.size(), config.getSelectCount()));
        previewTv.setText(getString(R.string.imagepicker_preview_count, selectedPaths.size()));
    }

    /**
     * Starts a second instance of this class in preview mode. toArray builds a new array, so later
     * changes to the list do not reach that intent.
     */
    private void preview(List<String> paths, int position) {
        Intent intent = new Intent(this, SelectImageActivity.class);
        intent.putExtra(EXTRA_PREVIEW_PATHS, paths.toArray(new String[0]));
        intent.putExtra(EXTRA_PREVIEW_POSITION, position);
        startActivity(intent);
    }

    /**
     * Page index p of n pages is shown as "p+1/n", so the first of 5 pages reads "1/5". The text
     * is also set directly after setCurrentItem, which covers a start page where no page change is
     * reported.
     */
    private void initPreview() {
        final String[] paths = getIntent().getStringArrayExtra(EXTRA_PREVIEW_PATHS);
        int position = getIntent().getIntExtra(EXTRA_PREVIEW_POSITION, 0);
        final TextView indexTv = (TextView) findViewById(R.id.imagepicker_preview_index_tv);
        ViewPager viewPager = (ViewPager) findViewById(R.id.imagepicker_preview_vp);
        viewPager.setAdapter(new PreviewPagerAdapter(this, paths));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexTv.setText((position + 1) + "/" + paths.length);
            }
        });
        viewPager.setCurrentItem(position);
        indexTv.setText((position + 1) + "/" + paths.length);
    }

    /**
     * 拍照：照片先在 MediaStore 中建一条记录，相机把照片写入该记录
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The MediaStore row is created only when some app can handle the capture intent.
        // Otherwise cameraUri stays null and the toast below is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cameraUri == null) {
            Toast.makeText(this, R.string.imagepicker_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // The camera writes its photo into the row that was just created, not into a file this
        // class names.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, and any result that arrives with no row pending.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        Uri uri = cameraUri;
        // The field is cleared before any early return, so a later result cannot reuse this row.
        cameraUri = null;
        if (resultCode != RESULT_OK) {
            // On cancel or failure the empty row made by openCamera is deleted.
            getContentResolver().delete(uri, null, null);
            return;
        }
        String path = null;
        // The DATA column gives the file path of the photo; the rest of the picker works with
        // paths, not content URIs.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null) {
            return;
        }
        // With a select count of 1 the photo is delivered at once, just like a tap on an image.
        if (config.getSelectCount() == 1) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            deliver(paths);
            return;
        }
        // The photo is put at the front of the all-images folder only, and toggle selects it,
        // subject to the limit. The grid is rebuilt from currentFolder, so the photo shows only
        // while the all-images folder is current.
        ImageItem item = new ImageItem();
        item.setType(1);
        item.setPath(path);
        item.setFolderName(new File(path).getParentFile().getName());
        folders.get(0).getImages().add(0, item);
        toggle(item);
        gridAdapter.setData(gridItems(currentFolder), true);
    }

    /**
     * 需要时先裁剪，再把路径交给回调并关闭
     */
    private void deliver(ArrayList<String> paths) {
        // The result keeps the order of the input paths. If any crop fails, a toast is shown,
        // nothing is delivered, and the picker stays open.
        ArrayList<String> result = new ArrayList<>();
        for (String path : paths) {
            if (config.isCrop()) {
                try {
                    result.add(crop(path));
                } catch (IOException e) {
                    Toast.makeText(this, R.string.imagepicker_crop_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                result.add(path);
            }
        }
        if (config.getResultCallback() != null) {
            config.getResultCallback().onResult(result);
        }
        // Cleared after the callback, so a later onCreate without a new show closes at once.
        sConfig = null;
        finish();
    }

    /**
     * 居中裁剪为 cropWidth:cropHeight 的比例，缩放到 cropWidth x cropHeight，存为 JPEG
     */
    private String crop(String path) throws IOException {
        int width = config.getCropWidth();
        int height = config.getCropHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, this first decode fills only outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // inSampleSize doubles while the halved size still covers the target in both directions.
        // Example: a 4000x3000 source with an 800x600 target goes 1, then 2 (2000x1500), then 4
        // (1000x750); 8 would give 500x375, which is too small. So the bitmap decodes at 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            // deliver turns this into the crop-failed toast.
            throw new IOException("not an image: " + path);
        }
        // 取源图中与目标同比例的最大居中区域
        int cropW = source.getWidth();
        // Takes the largest centred region with the target's ratio. Example: a 1000x750 bitmap
        // with a 500x500 target gives cropH 1000, which is more than 750, so the region becomes
        // 750x750 at offset (125, 0).
        int cropH = cropW * height / width;
        if (cropH > source.getHeight()) {
            cropH = source.getHeight();
            cropW = cropH * width / height;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropW) / 2, (source.getHeight() - cropH) / 2, cropW, cropH);
        // The region is then scaled, with filtering, to exactly the target size.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);

        // The app's external files dir is used when available; when getExternalFilesDir returns
        // null, the internal files dir is used instead.
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        // The subfolder is the config's title, or "images" when the title is null.
        File dir = new File(base, config.getTitle() != null ? config.getTitle() : "images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The name comes from the current time in milliseconds, and the file is written as JPEG at
        // quality 90.
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            // The stream is closed even if compress throws.
            stream.close();
        }
        return out.getAbsolutePath();
    }
}
