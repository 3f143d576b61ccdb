// Stand-in for ExoPlayer (com.google.android.exoplayer2), kept to the few calls the TTS player
// makes and run on the platform android.media.MediaPlayer: where media is read from.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    final Context context;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
