/*
 * Database record pairing a package with an asset code; it adds only that code to the fields
 * GoodsDBModel provides, and toString prints the code followed by the parent's string.
 */
package com.priberix.sms.model.db;

/**
 * 包裹与固资(保温箱)的绑定
 */
public class BindDBModel extends GoodsDBModel {
    private String assetsCode;

    public String getAssetsCode() {
        return assetsCode;
    }

    public void setAssetsCode(String assetsCode) {
        this.assetsCode = assetsCode;
    }

    @Override
    public String toString() {
        return "BindDBModel{" +
                "assetsCode='" + assetsCode + '\'' +
                ", " + super.toString() +
                '}';
    }
}
