/*
 * Holds an immutable description of what to play and how, built through PlayConfigBuilder.
 * fromFile starts a builder and sets type 1. The fields are package-private so the players in this
 * package read them directly, and type decides which of context, file, path, rawResId and uri is
 * used. build copies the builder without checks; isValid separately tests that the fields needed
 * by the chosen type are present.
 */
package com.jaltelio.QDReader.util.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.RawRes;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayConfig {

    // 1 = file, 2 = raw resource, 3 = path, 4 = uri
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    final Context context;
    final File file;
    final String path;
    final @RawRes
    int rawResId;
    final int streamType;
    final int type;
    final boolean autoPrepare;
    final boolean looping;
    final @FloatRange(from = 0, to = 1)
    float volumeLeft;
    final @FloatRange(from = 0, to = 1)
    float volumeRight;
    final Uri uri;

    /**
     * Returns the builder rather than a config, so stream type and looping can still be set before
     * build.
     */
    public static PlayConfigBuilder fromFile(File file) {
        AppMethodBeat.i(7459);
        PlayConfigBuilder playConfigBuilder = new PlayConfigBuilder();
        playConfigBuilder.file = file;
        playConfigBuilder.type = 1;
        AppMethodBeat.o(7459);
        return playConfigBuilder;
    }

    @SuppressLint("ResourceType")
    boolean isValid() {
        AppMethodBeat.i(7510);
        switch (type) {
            case 1:
                boolean isValid = file != null && PlayConfig.this.file.exists();
                AppMethodBeat.o(7510);
                return isValid;
            case 2:
                boolean isValid1 = rawResId > 0 && context != null;
                AppMethodBeat.o(7510);
                return isValid1;
            case 3:
                boolean isValid2 = !TextUtils.isEmpty(path);
                AppMethodBeat.o(7510);
                return isValid2;

            case 4:
                boolean isValid3 = uri != null;
                AppMethodBeat.o(7510);
                return isValid3;

            default:
                AppMethodBeat.o(7510);
                return false;

        }
    }

    /**
     * Raw resources (type 2) are the one known kind reported as not seekable.
     */
    boolean supportsSeek() {
        return type == 1 || type == 3 || type == 4;
    }

    private PlayConfig(PlayConfigBuilder builder) {
        type = builder.type;
        context = builder.context;
        rawResId = builder.rawResId;
        file = builder.file;
        streamType = builder.streamType;
        autoPrepare = builder.autoPrepare;
        volumeLeft = builder.volumeLeft;
        volumeRight = builder.volumeRight;
        uri = builder.uri;
        path = builder.path;
        looping = builder.looping;
    }

    public static class PlayConfigBuilder {
        Context context;
        File file;
        String path;
        @RawRes
        int rawResId;
        /**
         * Defaults are the music stream and full volume on both channels, with no looping and no
         * auto-prepare. type stays 0 until a factory sets it.
         */
        int streamType = AudioManager.STREAM_MUSIC;
        @FloatRange(from = 0, to = 1)
        float volumeLeft = 1;
        @FloatRange(from = 0, to = 1)
        float volumeRight = 1;
        @Type
        int type;
        boolean autoPrepare;
        Uri uri;
        boolean looping;

        public PlayConfigBuilder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public PlayConfigBuilder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public PlayConfig build() {
            AppMethodBeat.i(7503);
            PlayConfig config = new PlayConfig(this);
            AppMethodBeat.o(7503);
            return config;
        }
    }
}
