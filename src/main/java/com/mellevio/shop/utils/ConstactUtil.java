/*
 * Reads the device contacts into a map from display name to phone number, for callers that list or
 * match contacts by number.
 */
package com.mellevio.shop.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录
 */
public class ConstactUtil {

    /**
     * Every contact's display name with its phone number, digits only. A name with several numbers
     * keeps the last one read.
     */
    public static Map<String, String> getAllCallRecords(Activity context) {
        Map<String, String> records = new HashMap<>();
        // Only the name and number columns are asked for, in that order, so getString(0) and
        // getString(1) below read them; without the contacts read permission the resolver throws
        // instead of answering.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor means the provider gave no answer, and the caller then gets an empty map
        // rather than null.
        if (cursor == null) {
            return records;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                    // Non-digits are stripped, so "+86 138-0000-0000" is stored as
                    // "8613800000000"; rows with an empty name or number are skipped.
                    records.put(name, number.replaceAll("[^0-9]", ""));
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return records;
    }
}
