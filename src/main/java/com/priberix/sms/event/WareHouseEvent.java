/*
 * Event that carries one WareHouseInfo, exposed through the public, mutable data field.
 */
package com.priberix.sms.event;

import com.priberix.sms.model.WareHouseInfo;

/**
 * 设置仓库信息 事件
 */
public class WareHouseEvent extends BaseEvent {

    public WareHouseInfo data;

    public WareHouseEvent(WareHouseInfo info){
        this.data = info;
    }

}
