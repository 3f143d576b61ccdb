package com.jaltelio.QDReader.util;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.entity.EnumLoginStatus;

/**
 * How a sign-in of AccountHelper ended: its status, the account, the password digest and the
 * service's message.
 */
public interface LoginListener {
    void onLogin(DialogInterface dialog, EnumLoginStatus status, String userName, String md5, String message);
}
