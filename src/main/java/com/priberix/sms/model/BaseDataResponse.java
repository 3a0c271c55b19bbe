/*
 * Groups three lookup maps: stores keyed to nested string maps, plus flat order and box maps, with
 * a toString that prints all three.
 */
package com.priberix.sms.model;

import java.util.HashMap;

public class BaseDataResponse {
    public HashMap<String, HashMap<String, String>> stores;
    public HashMap<String, String> orders;
    public HashMap<String, String> boxes;

    @Override
    public String toString() {
        return "BaseDataResponse{" +
                "stores=" + stores +
                ", orders=" + orders +
                ", boxes=" + boxes +
                '}';
    }
}
