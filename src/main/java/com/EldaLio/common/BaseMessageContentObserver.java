/*
 * Takes the Handler twice: ContentObserver delivers onChange on it, and the found code is posted
 * to it as MSG_VERIFY_CODE, with the code string as the message's obj. Each change reads only the
 * single newest inbox row, and any failure to read leaves nothing sent.
 */
package com.EldaLio.common;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store; on a change it reads the newest message of the inbox and sends a 4 to 6
 * digit code found in it to the handler (MessageHandler.MSG_VERIFY_CODE).
 */
public class BaseMessageContentObserver extends ContentObserver {
    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds require a run of exactly 4 to 6 digits: "code 123456." matches 123456, while
     * "1234567" matches nothing.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Context context;
    private final Handler handler;

    public BaseMessageContentObserver(Context context, Handler handler) {
        // Passing the handler here makes onChange run on that handler's looper.
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String body = null;
        Cursor cursor = null;
        try {
            // Sorted newest first. An empty inbox makes moveToFirst false, body stays null, and
            // nothing is sent.
            cursor = context.getContentResolver().query(INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                body = cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch (SecurityException e) {
            // READ_SMS not granted: the code is typed in.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (body != null) {
            Matcher matcher = CODE.matcher(body);
            // Only the first matching number is sent, so a message with two codes reports the
            // earlier one.
            if (matcher.find()) {
                handler.obtainMessage(MessageHandler.MSG_VERIFY_CODE, matcher.group()).sendToTarget();
            }
        }
    }
}
