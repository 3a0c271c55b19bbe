/*
 * Holds one integer, the total package count, which stays 0 if never set.
 */
package com.priberix.sms.model;

/**
 * 发货回单返回的数据
 */
public class GoodsDeliverSuccessResponse {
    public int totalPackageNum;
}
