/*
 * Serializable group of ImageItem entries from one directory, with a name, path and cover. The
 * image list starts empty and is returned by reference, so callers fill it through getImages.
 */
package com.garrenia.imagepicker.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一组图片
 * 假设选择从内存卡中选择图片，此实体表示一个目录下的一组图片
 */
public class ImageFolder implements Serializable {
    private String name;
    private String path;
    private ArrayList<ImageItem> images;

    // 路径  封面
    private String cover;

    public ImageFolder() {
        images = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Folders match when their paths are equal after toLowerCase. For example, "/DCIM" and "/dcim"
     * are equal. Two unset paths are equal, and an unset path never equals a set one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ImageFolder)) return false;

        ImageFolder another = (ImageFolder) obj;

        if (another.getPath() == null || this.path == null) {
            return another.getPath() == this.path;
        }

        return another.getPath().toLowerCase().equals(this.path.toLowerCase());

    }
}
