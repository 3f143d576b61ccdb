/*
 * Resumes audio playback after the user confirms the mobile-data prompt shown by
 * PlaybackServiceConnection, using the song, position and chapter index captured when the service
 * connected.
 */
package com.jaltelio.QDReader.ui.activity;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.dialog.MobilePlayTipDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

class PlayConfirmCallback implements MobilePlayTipDialog.MobilePlayListener {
    final PlaybackServiceConnection connection;
    final SongInfo songInfo;
    final long playbackPosition;
    final int chapterIndex;

    PlayConfirmCallback(PlaybackServiceConnection connection, SongInfo songInfo, long playbackPosition, int chapterIndex) {
        this.connection = connection;
        this.songInfo = songInfo;
        this.playbackPosition = playbackPosition;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void onConfirm() {
        AppMethodBeat.i(17125);
        QDToast.show(connection.playerActivity, R.string.be6, true);
        // The start-playing flag is read from the connection rather than stored here, and the
        // toast is shown before playback starts.
        AudioPlayActivity.startPlayback(connection.playerActivity, songInfo, playbackPosition, connection.startPlaying, chapterIndex);
        AppMethodBeat.o(17125);
    }

    /**
     * Cancelling does nothing, so the center play button stays as the connection left it before
     * showing the dialog.
     */
    @Override
    public void onCancel() {
    }
}
