/*
 * Declares a public class in the utils package that has no members.
 */
package com.priberix.sms.utils;

public class ReflectUtils {
}
