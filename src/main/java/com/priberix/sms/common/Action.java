/*
 * Broadcast action strings marking a successful login or logout.
 */
package com.priberix.sms.common;

public class Action {

    public static final String ACTION_LOGIN_SUCCESS = "com.priberix.sms.action.login.success";
    public static final String ACTION_LOGOUT_SUCCESS = "com.priberix.sms.action.logout.success";

}
