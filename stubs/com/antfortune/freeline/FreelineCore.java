/*
 * Stand-in for Freeline's FreelineCore, a build-time incremental deployment tool that is not
 * served anywhere here. It only lets SMSApp's call run; it does nothing.
 */
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {

    public static void init(Application application) {
    }
}
