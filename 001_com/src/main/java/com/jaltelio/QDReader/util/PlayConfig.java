/*
 * Holds one sound source plus playback settings: concurrency limit, looping and per-channel
 * volume. Instances are built through Builder and keep final fields. The public builder(File)
 * entry sets a file source, and the Builder's only setter is for maxConcurrent. isValid checks
 * that the field matching type is usable, and isAsync reports whether that source type needs
 * asynchronous handling.
 */
package com.jaltelio.QDReader.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import androidx.annotation.FloatRange;
import androidx.annotation.RawRes;
import android.text.TextUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayConfig {
    final Context context;
    @RawRes
    final int rawResId;
    final Uri uri;
    final File file;
    final int type;
    final int maxConcurrent;
    final boolean looping;
    @FloatRange(from = 0.0f, to = 1.0f)
    final float leftVolume;
    @FloatRange(from = 0.0f, to = 1.0f)
    final float rightVolume;
    final String assetPath;

    /**
     * Each field value is copied here, so later edits to the builder do not change a built config.
     */
    private PlayConfig(Builder builder) {
        this.type = builder.type;
        this.context = builder.context;
        this.rawResId = builder.rawResId;
        this.file = builder.file;
        this.maxConcurrent = builder.maxConcurrent;
        this.looping = builder.looping;
        this.leftVolume = builder.leftVolume;
        this.rightVolume = builder.rightVolume;
        this.uri = builder.uri;
        this.assetPath = builder.assetPath;
    }

    public static Builder builder(File file) {
        Builder builder = new Builder();
        builder.file = file;
        builder.type = Type.TYPE_FILE;
        return builder;
    }

    /**
     * With source retention these stay plain ints, and an unknown type only shows up as isValid
     * returning false.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_NONE = 0;
        int TYPE_FILE = 1;
        int TYPE_RAW = 2;
        int TYPE_ASSET = 3;
        int TYPE_URI = 4;
    }

    /**
     * Lint is silenced because rawResId is compared as a number.
     */
    @SuppressLint("ResourceType")
    boolean isValid() {
        boolean result;
        switch (type) {
            case Type.TYPE_FILE:
                // A file source must exist at call time, so the result can change later for the
                // same config.
                result = (file != null && file.exists());
                break;
            case Type.TYPE_RAW:
                // A raw source needs a positive id and a context to resolve it.
                result = (rawResId > 0 && context != null);
                break;
            case Type.TYPE_ASSET:
                result = !TextUtils.isEmpty(assetPath);
                break;
            case Type.TYPE_URI:
                result = uri != null;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    boolean isAsync() {
        // TYPE_RAW and TYPE_NONE fall to the default and report false.
        switch (type) {
            case Type.TYPE_FILE:
            case Type.TYPE_ASSET:
            case Type.TYPE_URI:
                return true;
            default:
                return false;
        }
    }

    public static class Builder {
        Context context;
        @RawRes
        int rawResId;
        Uri uri;
        File file;
        String assetPath;
        int type;
        /**
         * Defaults are up to 3 concurrent plays, full volume on both channels and no looping.
         * Without builder(File), type stays 0 (TYPE_NONE), which isValid rejects.
         */
        int maxConcurrent = 3;
        boolean looping;
        @FloatRange(from = 0.0f, to = 1.0f)
        float leftVolume = 1f;
        @FloatRange(from = 0.0f, to = 1.0f)
        float rightVolume = 1f;

        public Builder() {
        }

        public Builder setMaxConcurrent(int maxConcurrent) {
            this.maxConcurrent = maxConcurrent;

            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
