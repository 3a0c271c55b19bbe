/*
 * Holds the list of order ids, as longs, marked as intercepted.
 */
package com.priberix.sms.model;

import java.util.List;

public class OrderInterceptResponse {
    public List<Long> interceptOrders;
}
