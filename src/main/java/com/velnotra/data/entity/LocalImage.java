/*
 * Plain serializable holder for one image on the device and the album it belongs to. It stores the
 * image's path, size and dimensions, and repeats the album's id, title and image count in every
 * image. It has no logic beyond getters, setters and a readable toString.
 */
package com.velnotra.data.entity;

import java.io.Serializable;

/**
 * 本地图片
 */
public class LocalImage implements Serializable {
    /**
     * With an explicit id, adding or removing fields does not by itself make older serialized
     * copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 图片id
     */
    private int id;

    /**
     * 图片路径
     */
    private String mImagePath;

    /**
     * 这张图片所属相册的ID
     */
    private long mBulletId;

    /**
     * 相册的标题
     */
    private String mBulletName;

    /**
     * 这个相册下图片的数量
     */
    private int mCount;

    /**
     * 图片大小
     */
    private long mSize;

    /**
     * 图片宽度
     */
    private int width;

    /**
     * 图片高度
     */
    private int height;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public long getmBulletId() {
        return mBulletId;
    }

    public void setmBulletId(long mBulletId) {
        this.mBulletId = mBulletId;
    }

    public String getmBulletName() {
        return mBulletName;
    }

    public void setmBulletName(String mBulletName) {
        this.mBulletName = mBulletName;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public long getmSize() {
        return mSize;
    }

    public void setmSize(long mSize) {
        this.mSize = mSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare, as in
        // LocalImage{id=3, mImagePath='a.jpg', ...}; a null path prints as 'null'.
        return "LocalImage{" +
                "id=" + id +
                ", mImagePath='" + mImagePath + '\'' +
                ", mBulletId=" + mBulletId +
                ", mBulletName='" + mBulletName + '\'' +
                ", mCount=" + mCount +
                ", mSize=" + mSize +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
