/*
 * Carries six values fixed at construction into an RxJava Consumer whose native accept(Object)
 * handles each item it is given. Because the fields are public and final, code outside the class
 * can read them but cannot replace them.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.functions.Consumer;

import shellsuperv.vmppro;

public final class ApiResponseMapper implements Consumer {

    public final Context context;
    public final long id;
    public final int type;
    public final String name;
    public final String value;
    public final ChapterListApi.ChapterListCallback callback;

    static {
        // Runs once, when the class is first initialized, so it finishes before any constructor or
        // accept call on this class.
        vmppro.init(676);
    }

    public ApiResponseMapper(Context context, long id, int type, String name, String value, ChapterListApi.ChapterListCallback callback) {
        this.context = context;
        this.id = id;
        this.type = type;
        this.name = name;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final native void accept(Object response);
}
