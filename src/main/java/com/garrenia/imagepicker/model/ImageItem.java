/*
 * Serializable record of one picker entry: its type, file path, name, thumbnail, folder, size and
 * a mutable selection flag. Only some of these fields have getters.
 */
package com.garrenia.imagepicker.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    // 类型
    private int type;

    // 实际路径
    private String path;

    private String name;

    private boolean selected;

    // 缩略图
    private String thumbnail;

    private String folderName;

    private long size;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Equality uses path alone, so two items for the same file match regardless of selection or
     * type. Lookups such as List.contains or indexOf therefore find items by path. path must be
     * non-null on this object, or the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageItem) {
            return path.equals(((ImageItem) obj).getPath());
        }

        return false;
    }
}
