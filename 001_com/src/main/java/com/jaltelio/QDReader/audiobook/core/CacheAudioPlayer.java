/*
 * Plays one local audio file through the base class's MediaPlayer2, first decrypting it into a
 * shared cache file when the song says it needs decryption. prepare() sets the data source, starts
 * the player and moves to state 7. A seek that arrives in that state is held in seekPosition, and
 * startPlayback() applies it and moves to state 0. While a seek is pending, getBufferedPosition()
 * reports that target. Chapter, buffer, progress and duration queries return fixed values, and
 * completion reaches the listener as code 1 unless the song's error value is negative.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.Context;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.util.CipherUtil;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.player.audio.MediaPlayer2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheAudioPlayer extends MediaPlayerBase {
    /**
     * Path that is played directly, or read as the encrypted input. When the constructor gets
     * null, it falls back to the song's own file path.
     */
    private final String filePath;
    private long seekPosition;

    public CacheAudioPlayer(Context context, SongInfo songinfo, String filePath, PlayStateListener listener) {
        super(context, songinfo, listener, 1);
        AppMethodBeat.i(74478);
        // -1 means no pending seek; startPlayback() and getBufferedPosition() act on it only when it is
        // above 0.
        this.seekPosition = -1;
        if (filePath == null) {
            this.filePath = songinfo.getFilePath();
        } else {
            this.filePath = filePath;
        }
        AppMethodBeat.o(74478);
    }

    @Override
    public boolean isPrepared() {
        // True only in state 0, which startPlayback, stopPlayback and reset set.
        return this.state == 0;
    }

    @Override
    protected long getChapterStart(int time) {
        AppMethodBeat.i(74527);
        if (this.state == 7) {
            // Still preparing: remember the position and seek once playback starts
            this.seekPosition = time;
        } else if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(time);
            AppMethodBeat.o(74527);
            return time;
        }
        AppMethodBeat.o(74527);
        return 0;
    }

    @Override
    protected boolean prepare() {
        AppMethodBeat.i(74511);
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                // Deletes and recreates a per-user, per-book file. If creating it fails, the early
                // return still runs the finally block, so AppMethodBeat.o stays paired.
                File f = new File(StoragePaths2.getAudioPath() + QDUserManager.getInstance().getUserId() + "/" + this.songInfo.getBookId());
                if (f.exists()) {
                    f.delete();
                }
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    return false;
                }
                if (this.songInfo.mIsNeedDecrypt) {
                    setState(4);
                    // Decrypt the source into the cache file and play that instead
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(this.filePath));
                    // Every decrypted song goes to the same "cache" file, so each prepare()
                    // overwrites the last one.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(StoragePaths2.getAudioPath() + "cache"));
                    // The key comes from both the book id and the song id, so each song uses its
                    // own key.
                    String bookId = CipherUtil.md5Token(this.songInfo.getBookId(), this.songInfo.getId());
                    byte[] buffer = new byte[51200];
                    while (true) {
                        // A read can return fewer than 51200 bytes. Only len bytes go to rc4Range,
                        // so the output is as long as the input: a 120000-byte file is written as
                        // 51200 + 51200 + 17600 bytes.
                        int len = bufferedInputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        bufferedOutputStream.write(CipherUtil.rc4Range(buffer, 0, len, bookId));
                    }
                    // Flushed before the player is pointed at the file, so all buffered bytes are
                    // on disk. The stream itself is closed only in finally.
                    bufferedOutputStream.flush();
                    this.mediaPlayer.setDataSourceUrl(StoragePaths2.getAudioPath() + "cache");
                } else {
                    this.mediaPlayer.setDataSourceUrl(this.filePath);
                }
                this.mediaPlayer.setAudioStreamType(3);
                this.mediaPlayer.start();
                this.isRunning = true;
                setState(7);
            }
        } catch (Exception e) {
            this.isRunning = false;
            e.printStackTrace();
            setState(2);
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip closing
            // the other.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(74511);
        }
        return this.isRunning;
    }

    @Override
    protected void startPlayback() {
        AppMethodBeat.i(74519);
        if (this.mediaPlayer != null) {
            // With a pending seek, the player is only sought and the seek is cleared, because
            // prepare() already called start(). Otherwise start() is called again, and a failure
            // is only logged. In both cases state becomes 0 whenever a player exists.
            if (this.seekPosition > 0) {
                this.mediaPlayer.seekTo(this.seekPosition);
                this.seekPosition = -1;
            } else {
                try {
                    this.mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setState(0);
        }
        AppMethodBeat.o(74519);
    }

    @Override
    protected void pause() {
        AppMethodBeat.i(74515);
        // Pauses only after a successful prepare() has set isRunning.
        if (this.mediaPlayer != null && this.isRunning) {
            this.mediaPlayer.pause();
            setState(1);
        }
        AppMethodBeat.o(74515);
    }

    @Override
    protected void resumePlayback() {
        AppMethodBeat.i(74516);
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setState(6);
        }
        AppMethodBeat.o(74516);
    }

    @Override
    protected void stopPlayback() {
        AppMethodBeat.i(74521);
        if (this.mediaPlayer != null) {
            // Releases the player instead of stopping it. The field and isRunning are left as they
            // are.
            this.mediaPlayer.release();
            setState(0);
        }
        AppMethodBeat.o(74521);
    }

    @Override
    protected void reset() {
        AppMethodBeat.i(74520);
        if (this.mediaPlayer != null) {
            // Changes only the state; the player itself is untouched.
            setState(0);
        }
        AppMethodBeat.o(74520);
    }

    @Override
    protected void release() {
        AppMethodBeat.i(74525);
        // State 2 is set before the pause and release, and the context is dropped last.
        setState(2);
        if (this.isRunning) {
            this.mediaPlayer.pause();
            this.isRunning = false;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.context = null;
        AppMethodBeat.o(74525);
    }

    @Override
    public int getChapterCount() {
        return 1;
    }

    @Override
    protected long getDuration() {
        return 100;
    }

    @Override
    protected long getPosition() {
        AppMethodBeat.i(74485);
        if (this.mediaPlayer != null) {
            long duration = this.mediaPlayer.getDuration();
            AppMethodBeat.o(74485);
            return duration;
        }
        AppMethodBeat.o(74485);
        return 0;
    }

    @Override
    protected long getBufferedPosition() {
        AppMethodBeat.i(74482);
        // While a deferred seek is pending, this returns its target instead of the player's
        // position. For example, a seek to 30000 in state 7 makes this return 30000 until
        // startPlayback clears it.
        if (this.seekPosition > 0) {
            long seekPosition = this.seekPosition;
            AppMethodBeat.o(74482);
            return seekPosition;
        } else if (this.mediaPlayer != null) {
            long currentPosition = this.mediaPlayer.getCurrentPosition();
            AppMethodBeat.o(74482);
            return currentPosition;
        } else {
            AppMethodBeat.o(74482);
            return 0;
        }
    }

    @Override
    protected int getBufferPercent() {
        return 100;
    }

    @Override
    protected int getProgressPercent() {
        return 0;
    }

    @Override
    protected long getTimeRemaining() {
        return 100;
    }

    @Override
    protected void onPlaybackCompleted(MediaPlayer2 mp) {
        AppMethodBeat.i(74533);
        // A negative error value on the song suppresses the completion notice.
        if (this.songInfo.getErr() >= 0) {
            notifyListener(1, 0, null);
        }
        AppMethodBeat.o(74533);
    }
}
