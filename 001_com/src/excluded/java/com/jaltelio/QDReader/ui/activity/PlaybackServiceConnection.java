/*
 * Finishes audio setup once the playback service is bound. It configures the static
 * AudioServiceManager.service with the activity's audio types and the song list, selecting the
 * current chapter. It then starts playback, either at once or after the user confirms a
 * mobile-data prompt. Any exception during setup is printed, and the method ends.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.ui.dialog.MobilePlayTipDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

class PlaybackServiceConnection implements ServiceConnection {
    final AudioPlayActivity playerActivity;
    final SongInfo[] songs;
    final boolean startPlaying;

    PlaybackServiceConnection(AudioPlayActivity playerActivity, SongInfo[] songs, boolean startPlaying) {
        this.playerActivity = playerActivity;
        this.songs = songs;
        this.startPlaying = startPlaying;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        AppMethodBeat.i(23303);
        try {
            AudioServiceManager.service.setSourceType(12);
            AudioServiceManager.service.setAudioTypeItems(playerActivity.audioTypeItems, playerActivity.currentAudioTypeItem, false);
            // Unless the service reports play state 2 or 3, playback is stopped before the new
            // list is installed.
            if (AudioServiceManager.service.getPlayState() != 2 && AudioServiceManager.service.getPlayState() != 3) {
                AudioServiceManager.stopPlayback();
            }

            SongInfo song = null;
            long position = 0;
            // Song and position stay null and 0 unless the service is already playing. Both are
            // later passed to startPlayback together with the chapter index.
            if (AudioServiceManager.service.isPlaying()) {
                song = AudioServiceManager.service.getCurrentSong();
                position = AudioServiceManager.service.getCurrentPosition();
            }

            // Start from the current chapter, or the first one if it is not in the list
            int index = 0;
            for (int i = 0; i < songs.length; i++) {
                if (playerActivity.mCurChapterId == songs[i].getId()) {
                    index = i;
                    break;
                }
            }

            // With an empty songs array this access throws, and the catch block ends setup before
            // anything plays.
            SongInfo song2 = songs[index];
            AudioServiceManager.service.setSongList(songs, null, song2);
            // Clearing the loading state is posted to the activity's handler instead of being
            // called directly.
            playerActivity.mHandler.post(this::refreshPlayerState);
            // On mobile data without permission to play, ask the user first
            if (NetworkUtils2.isNonWifiAvailable() && Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) == 0) {
                // The prompt is skipped when isPlayAllowed accepts the first song's id (0 for an
                // empty list), or when the activity's isTTS flag is set.
                if (AudioPlayActivity.isPlayAllowed(playerActivity, playerActivity.mAdid, songs.length > 0 ? songs[0].getId() : 0) || playerActivity.isTTS) {
                    AudioPlayActivity.startPlayback(playerActivity, song, position, startPlaying, index);
                } else {
                    playerActivity.ivPlayCenter.clearAnimation();
                    playerActivity.ivPlayCenter.setImageResource(R.drawable.azj);
                    new MobilePlayTipDialog(playerActivity, playerActivity.mAdid, new PlayConfirmCallback(this, song, position, index)).show();
                }
            } else {
                AudioPlayActivity.startPlayback(playerActivity, song, position, startPlaying, index);
            }

            // Speed is set on both branches, including the dialog branch before the user has
            // answered.
            AudioServiceManager.service.setPlaySpeed(playerActivity.playSpeed);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        AppMethodBeat.o(23303);
    }

    @Override
    public void onServiceDisconnected(ComponentName service) {
    }

    private void refreshPlayerState() {
        AppMethodBeat.i(23312);
        AudioPlayActivity.setPlayerLoading(playerActivity, false);
        AppMethodBeat.o(23312);
    }
}
