package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import okhttp3.az;
import okhttp3.b_2;
import okhttp3.bf;
import okhttp3.bj;

/**
 * Installed on the shared client. It always returns null, whatever route and response are passed.
 */
final class NullAuthenticator implements b_2 {
    NullAuthenticator() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public az a(bj route, bf response) {
        return null;
    }
}
