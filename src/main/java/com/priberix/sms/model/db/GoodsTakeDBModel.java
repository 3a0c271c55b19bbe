package com.priberix.sms.model.db;

/**
 * 自提
 */
public class GoodsTakeDBModel extends GoodsDBModel {
}
