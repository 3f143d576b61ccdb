/*
 * Describes what to play as an immutable value made through Builder: a source plus the decoder
 * type. Each static factory starts a builder with one source field and its sourceType code.
 * Callers may then add a decoder type, and build copies the builder's values into a new
 * PlayConfig.
 */
package com.jaltelio.media.audio;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.FloatRange;
import androidx.annotation.RawRes;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayConfig {
    /**
     * The factories set this to 6 for a descriptor, 1 for a file and 3 for a path; it is 0 when a
     * Builder is built without one.
     */
    public final int sourceType;
    public final Context context;
    @RawRes
    public final int rawResId;
    public final File file;
    public final Uri uri;
    public final String path;
    public final FileDescriptor fileDescriptor;

    /**
     * Read by AudioPlayer.prepare: 101 and 102 select dedicated decoders, and any other value, 0
     * by default, selects the general one.
     */
    public final int decoderType;

    public static Builder fromFileDescriptor(FileDescriptor descriptor) {
        AppMethodBeat.i(62007);
        Builder builder = new Builder();
        builder.fileDescriptor = descriptor;
        builder.sourceType = 6;
        AppMethodBeat.o(62007);
        return builder;
    }

    public static Builder fromFile(File file) {
        AppMethodBeat.i(61997);
        Builder builder = new Builder();
        builder.file = file;
        builder.sourceType = 1;
        AppMethodBeat.o(61997);
        return builder;
    }

    public static Builder fromPath(String path) {
        AppMethodBeat.i(62000);
        Builder builder = new Builder();
        builder.path = path;
        builder.sourceType = 3;
        AppMethodBeat.o(62000);
        return builder;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Private, so instances come only from Builder.build; later changes to the builder do not
     * affect a config already built.
     */
    private PlayConfig(Builder builder) {
        sourceType = builder.sourceType;
        context = builder.context;
        rawResId = builder.rawResId;
        file = builder.file;
        int defaultDecoderType = builder.defaultDecoderType;
        boolean preload = builder.preload;
        float leftVolume = builder.leftVolume;
        float rightVolume = builder.rightVolume;
        uri = builder.uri;
        path = builder.path;
        boolean loopEnabled = builder.loopEnabled;
        fileDescriptor = builder.fileDescriptor;
        decoderType = builder.decoderType;
    }

    /**
     * Builder
     */
    public static class Builder {
        int sourceType;

        Context context;
        @RawRes
        int rawResId;
        File file;
        boolean loopEnabled;
        Uri uri;
        int decoderType;
        @FloatRange(from = 0.0, to = 1.0)
        float leftVolume = 1F;
        @FloatRange(from = 0.0, to = 1.0)
        float rightVolume = 1F;
        int defaultDecoderType = 3;
        String path;
        FileDescriptor fileDescriptor;
        boolean preload;

        /**
         * Each call makes a new config from the builder's current values, so one builder can build
         * several.
         */
        public PlayConfig build() {
            AppMethodBeat.i(60931);
            PlayConfig engineConfig = new PlayConfig(this);
            AppMethodBeat.o(60931);
            return engineConfig;
        }

        /**
         * Returns the same builder, so calls can be chained before build.
         */
        public Builder setDecoderType(int type) {
            decoderType = type;
            return this;
        }
    }
}
