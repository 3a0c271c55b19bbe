/*
 * Key code 66, which equals Android's KeyEvent.KEYCODE_ENTER.
 */
package com.priberix.sms.common;

public class DeviceKeyCode {
    public static final int ENT = 66;

}
