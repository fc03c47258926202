/*
 * Read-only picker settings produced by Builder: crop size, result callback, camera tile,
 * selection limit, preselected paths and title. The builder checks the crop size and count as they
 * are set. build copies every field into a new PickerConfig, whose only constructor is private.
 * The defaults are no crop, camera shown, one selectable image and an empty preselected list.
 */
package com.garrenia.imagepicker.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PickerConfig {
    // 是否剪切图片
    private boolean crop = false;
    // 剪切宽度
    private int cropWidth;
    // 剪切高度
    private int cropHeight;
    // 回调
    private OnResultCallback resultCallback;
    // 是否展示相机
    private boolean showCamera = true;
    // 可选择图片数量
    private int selectCount = 1;
    // 已经选取了的
    private List<String> selectedPaths;

    // 标题
    private String title;

    private PickerConfig() {
    }

    public boolean isCrop() {
        return crop;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public OnResultCallback getResultCallback() {
        return resultCallback;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getSelectCount() {
        return selectCount;
    }

    /**
     * Returns the list shared with the builder, not a copy.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public static class Builder {
        private boolean crop = false;
        private int cropWidth;
        private int cropHeight;
        private OnResultCallback resultCallback;
        private boolean showCamera = true;
        private int selectCount = 1;
        private List<String> selectedPaths = new ArrayList<>();
        private String title;

        /**
         * Both sides must be positive, so 0 by 300 throws. A valid call also turns crop on, and
         * this builder has no way to turn it back off.
         */
        public Builder setCrop(int cropWidth, int cropHeight) {
            if (cropWidth <= 0 || cropHeight <= 0) {
                throw new IllegalArgumentException("cropWidth or cropHeight mast be greater than 0 ");
            }
            this.crop = true;
            this.cropWidth = cropWidth;
            this.cropHeight = cropHeight;

            return this;
        }

        public Builder setResultCallback(OnResultCallback callback) {
            this.resultCallback = callback;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * A count of zero or less throws. The default of 1 allows a single image.
         */
        public Builder setSelectCount(int selectCount) {
            if (selectCount <= 0) {
                throw new IllegalArgumentException("selectCount mast be greater than 0 ");
            }
            this.selectCount = selectCount;
            return this;
        }


        /**
         * Null or empty input is ignored. Paths are appended, so repeated calls accumulate and
         * duplicates are kept.
         */
        public Builder addSelectedPaths(String[] paths) {
            if (paths == null || paths.length == 0) {
                return this;
            }
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }
            selectedPaths.addAll(Arrays.asList(paths));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The config shares selectedPaths with this builder, so paths added after build also
         * appear in configs already built.
         */
        public PickerConfig build() {
            PickerConfig config = new PickerConfig();
            config.showCamera = showCamera;
            config.crop = crop;
            config.cropHeight = cropHeight;
            config.cropWidth = cropWidth;
            config.resultCallback = this.resultCallback;
            config.selectCount = selectCount;
            config.selectedPaths = this.selectedPaths;
            config.title = title;

            return config;
        }
    }

    /**
     * Receives the list of chosen image paths.
     */
    public interface OnResultCallback {
        void onResult(ArrayList<String> imagePaths);
    }

    public String getTitle() {
        return this.title;
    }
}
