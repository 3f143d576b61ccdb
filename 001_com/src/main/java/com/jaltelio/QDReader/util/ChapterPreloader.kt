/*
 * Passes a read-time value and its context to uploadReadTime on the one ReadTimeUploader instance
 * this object holds.
 */
package com.jaltelio.QDReader.util

import android.content.Context

object ChapterPreloader{

    private var preloader = ReadTimeUploader()

    fun preload(context: Context,readTime:Long){
        preloader.uploadReadTime(context,readTime)
    }

}
