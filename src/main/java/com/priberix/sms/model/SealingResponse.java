/*
 * Holds the seal number, asset code, package count and store identifiers for one seal.
 */
package com.priberix.sms.model;

/**
 * 封签需要的数据
 */
public class SealingResponse {
    public String sealNum;
    public String assetsCode;
    public int packageCount;
    public String sapId;
    public String storeName;
}
