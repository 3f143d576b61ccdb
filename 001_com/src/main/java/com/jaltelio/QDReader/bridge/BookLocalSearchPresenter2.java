/*
 * Reports audio playback state to the reader through StatusProvider. getIds reads the current song
 * from the audio service interface, which can throw RemoteException. isEnabled and isReady forward
 * two AudioServiceManager flags. Every return path closes its AppMethodBeat.i marker with the
 * matching o call.
 */
package com.jaltelio.QDReader.bridge;

import android.os.RemoteException;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.reader.bridge.StatusProvider;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.tts.TextByteUtils;

public class BookLocalSearchPresenter2 implements StatusProvider {
    @Override
    public long[] getIds() {
        AppMethodBeat.i(8673);
        // The result is {bookId, songId, mode}. A missing service, a queue index of 2 or 3, no
        // current song, or a RemoteException all fall through to {0, 0, 0}.
        if (AudioServiceManager.service != null) {
            try {
                if (AudioServiceManager.service.getQueueIndex() != 2 &&
                        AudioServiceManager.service.getQueueIndex() != 3) {
                    SongInfo songInfo = AudioServiceManager.service.getCurrentSong();
                    if (songInfo != null) {
                        int playMode = AudioServiceManager.service.getPlayMode();
                        if (!QDBookManager.getInstance().isJingPai(songInfo.getBookId())) {
                            // For books where isJingPai is false, the third value is whatever
                            // TextByteUtils.utf8ByteLength returns for the song content and the
                            // play mode, not the raw mode.
                            playMode = TextByteUtils.utf8ByteLength(songInfo.getContent(), playMode);
                        }
                        long[] longArray = new long[]{songInfo.getBookId(), songInfo.getId(), (long) playMode};
                        AppMethodBeat.o(8673);
                        return longArray;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        long[] longArray2 = new long[]{0L, 0L, 0L};
        AppMethodBeat.o(8673);
        return longArray2;
    }

    @Override
    public boolean isEnabled() {
        AppMethodBeat.i(8685);
        boolean isServicePlaying = AudioServiceManager.isServicePlaying();
        AppMethodBeat.o(8685);
        return isServicePlaying;
    }

    @Override
    public boolean isReady() {
        AppMethodBeat.i(8681);
        boolean isAutoStopPending = AudioServiceManager.isAutoStopPending();
        AppMethodBeat.o(8681);
        return isAutoStopPending;
    }
}
