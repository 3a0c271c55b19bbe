/*
 * LitePal record base for scanned goods, holding a package id, a timestamp and an upload flag. The
 * delivery, packing and take records extend it and add their own fields.
 */
package com.priberix.sms.model.db;

import org.litepal.crud.DataSupport;

/**
 * 同步异步都通用的数据库model
 */
public class GoodsDBModel extends DataSupport {
    /**
     * Defaults to false, so a newly saved row counts as not uploaded until setUpload(true) is
     * saved.
     */
    private boolean isUpload;
    private long time;
    private String packageId;//箱号（自提本身就是就是sapID）

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "GoodsDBModel{" +
                "isUpload=" + isUpload +
                ", time=" + time +
                ", packageId='" + packageId + '\'' +
                '}';
    }
}
