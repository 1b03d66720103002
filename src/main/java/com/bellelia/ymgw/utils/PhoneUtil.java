/*
 * Reads every phone-number row of the device contacts through the ContentResolver and turns each
 * row into a PhoneBean holding a name and the number. Rows without a number are skipped, and a row
 * without a name is labelled with its number. A SecurityException from the query is logged, and
 * whatever was collected before it is returned. The cursor is closed in the finally block whenever
 * one was opened.
 */
package com.bellelia.ymgw.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.bellelia.ymgw.bean.PhoneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (needs READ_CONTACTS). Call it off the main thread.
 */
public class PhoneUtil {

    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * One PhoneBean per contact number, with the contact's display name and the number as stored.
     * An empty list when nothing can be read.
     */
    public List<PhoneBean> getPhone() {
        List<PhoneBean> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = null;
        try {
            // With no selection and no sort order, each phone row comes back in the provider's
            // order, so a contact with two numbers yields two beans.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            if (cursor == null) {
                return list;
            }
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext()) {
                String number = cursor.getString(numberIndex);
                if (number == null) {
                    continue;
                }
                String name = cursor.getString(nameIndex);
                PhoneBean bean = new PhoneBean();
                // A contact saved without a name is listed under its own number.
                bean.setName(name == null ? number : name);
                bean.setTelPhone(number);
                list.add(bean);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
