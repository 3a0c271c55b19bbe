/*
 * Checks the two id formats with plain JUnit. Package ids are three groups of digits joined by
 * hyphens, and box ids are one uppercase M followed by digits.
 */
package com.priberix.sms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priberix.sms.utils.ComUtil;

import org.junit.Test;

/** The id rules that take, sort, deliver and asset binding rest on. */
public class ComUtilTest {

    @Test
    public void packageAndBoxIdsFollowTheirFormats() {
        assertTrue(ComUtil.isPackageId("1001-1-1"));
        assertTrue(ComUtil.isPackageId("20181001234-12-3"));
        assertFalse(ComUtil.isPackageId("1001-1"));
        assertFalse(ComUtil.isPackageId("A1001-1-1"));
        assertFalse(ComUtil.isPackageId("1001-1-1-1"));
        // An empty string is not a package id.
        assertFalse(ComUtil.isPackageId(""));

        assertTrue(ComUtil.isBoxId("M1809120003"));
        assertFalse(ComUtil.isBoxId("m1809120003"));
        assertFalse(ComUtil.isBoxId("MM1809120003"));
        // A lone M fails, so at least one digit must follow it.
        assertFalse(ComUtil.isBoxId("M"));
        assertFalse(ComUtil.isBoxId("1809120003"));
    }
}
