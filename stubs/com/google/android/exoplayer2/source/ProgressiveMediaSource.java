// Stand-in for ExoPlayer (com.google.android.exoplayer2), kept to the few calls the TTS player
// makes and run on the platform android.media.MediaPlayer: a media file to play.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ProgressiveMediaSource {

    public final Context context;
    public final Uri uri;

    private ProgressiveMediaSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static final class Factory {

        private final DefaultDataSourceFactory mDataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            mDataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(mDataSourceFactory.getContext(), uri);
        }
    }
}
