/*
 * Declares two callbacks: one receiving an error file, and one receiving a thread and a throwable.
 */
package com.priberix.sms.utils.log;

import java.io.File;

public interface CrashListener {
    void sendFile(File errFile);

    void closeApp(Thread thread, Throwable ex);
}
