package com.jaltelio.QDReader.fragment.charge;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsObserver  extends ContentObserver
{
    final AlertDialog dialog;

    final EditText editText;

    final ChargeFragment fragment;

    SmsObserver(ChargeFragment chargeFragment, Handler handler, AlertDialog alertdialog, EditText edittext)
    {
        super(handler);

        this.fragment = chargeFragment;
        this.dialog = alertdialog;
        this.editText = edittext;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        // The fragment may be detached by the time a notification arrives, and without an activity
        // there is no resolver to query.
        if (fragment.getActivity() == null || this.fragment.getActivity().getContentResolver() == null)
            return;
        ContentResolver contentresolver = this.fragment.getActivity().getContentResolver();
        String projection[] = new String[2];
        projection[0] = "body";
        projection[1] = "address";

        // Builds a selection of the form " date >  T", where T is the millisecond timestamp taken
        // in startSmsCharge, so only messages received after the charge request are read.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" date >  ");
        stringBuilder.append(this.fragment.smsRequestTime);

        Cursor cursor = contentresolver.query(Uri.parse("content://sms/inbox"), projection, stringBuilder.toString() ,null, "date desc");
        if (cursor != null)
        {
            try
            {
                do
                {
                    // The loop ends when the cursor runs out of rows; rows come newest first, so
                    // the first matching message is the latest one.
                    if (!cursor.moveToNext())
                        break;
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    if (address.startsWith("10655"))
                    {
                        // 从短信内容中取出三位验证码并填入输入框
                        Matcher matcher = Pattern.compile("\\d{3}").matcher(body);
                        // Takes the first run of three digits: for a body containing "482917",
                        // find() matches "482".
                        if (matcher.find())
                        {
                            // Fills only a blank field on a dialog that is still showing, so text
                            // the user already typed is not overwritten; the loop stops at the
                            // first matching message either way, even when nothing was filled.
                            if (this.dialog != null && this.dialog.isShowing() && this.editText != null && "".equals(this.editText.getText().toString().trim()))
                            {
                                editText.setText(matcher.group());
                                // Moves the text cursor to the end of the inserted code.
                                editText.setSelection(editText.getText().toString().length());
                            }
                            break;
                        }
                    }
                } while (true);
            }
            finally
            {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
    }
}
