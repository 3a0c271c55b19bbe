/*
 * Saves a UserResponse in the private preferences file named account, one string key per declared
 * field, found by reflection. init must run once with a Context before getInstance returns
 * anything but null. update writes a user, getAccount rebuilds one, and clear wipes every key.
 */
package com.priberix.sms.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.priberix.sms.model.UserResponse;

import java.lang.reflect.Field;

public class AccountPreference {
    private static final String ACCOUNT_PREFERENCE = "account";
    private static AccountPreference mInstance;
    private SharedPreferences mPreferences;

    private AccountPreference(Context context) {
        mPreferences = context.getSharedPreferences(ACCOUNT_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static AccountPreference getInstance() {
        return mInstance;
    }

    /**
     * Only the first call creates the instance; later calls keep the first Context's preferences.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (AccountPreference.class) {
                mInstance = new AccountPreference(context);
            }
        }
    }

    public void update(UserResponse acc) {
        // A null user is replaced by an empty one, so every key is written as an empty string.
        if (acc == null) {
            acc = new UserResponse();
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        try {
            Class clazz = Class.forName(acc.getClass().getName());
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                // A null field is stored as an empty string, as getAccount returns for a missing key.
                editor.putString(field.getName(), field.get(acc) == null ? "" : field.get(acc) + "");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // apply writes to disk asynchronously, but it updates the in-memory values at once, so a
        // following getAccount sees them.
        editor.apply();
    }

    public UserResponse getAccount() {
        UserResponse acc = new UserResponse();
        Class clazz;
        try {
            clazz = Class.forName(acc.getClass().getName());
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.isSynthetic()) {
                    continue;
                }
                // A missing key comes back as an empty string, never null; set works only because
                // every UserResponse field is a String.
                field.set(acc, mPreferences.getString(field.getName(), ""));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return acc;
    }

    public void clear() {
        // After this, getAccount returns a user whose fields are all empty strings.
        mPreferences.edit().clear().apply();
    }


}
