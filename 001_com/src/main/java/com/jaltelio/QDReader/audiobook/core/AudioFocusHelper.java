/*
 * Pauses and resumes an audiobook player service as Android audio focus changes, and queues audio
 * downloads that report progress and results through notifications. The focus part keeps a flag
 * that is set only when a focus loss paused playback, so a later focus gain resumes only a pause
 * that focus caused. requestFocus registers the focus listener and abandonFocus unregisters it;
 * both return false below Android 2.2 or on any exception. The nested download manager builds each
 * request with a shared retry policy and a single status listener, then hands it to a shared
 * scheduler. That listener throttles progress notifications and forwards completion or failure to
 * an optional callback.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.RemoteException;

import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.download.DownloadRequest;
import com.jaltelio.QDReader.audiobook.download.DefaultRetryPolicy;
import com.jaltelio.QDReader.audiobook.download.DownloadStatusListener;
import com.jaltelio.QDReader.audiobook.download.RetryPolicy;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class AudioFocusHelper {

    private AudioManager audioManager;
    private IAudioPlayerService playerService;
    /**
     * True only between a focus-driven pause and the next focus gain; a pause the user makes
     * leaves it false, so a gain does not restart playback the user stopped.
     */
    private boolean pausedByFocus;

    /**
     * The same listener instance is passed to both requestAudioFocus and abandonAudioFocus,
     * because AudioManager matches the abandon call to the request by this object.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        public void onAudioFocusChange(final int focusChange) {
            AppMethodBeat.i(73285);
            // Every early return calls AppMethodBeat.o with the same id as the matching i, so the
            // pair stays balanced on each exit path.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
                AppMethodBeat.o(73285);
                return;
            }
            try {

                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        if (playerService != null) {
                            try {
                                if (!playerService.isPlaying()) {
                                    // Clearing the flag before resume means a second gain event,
                                    // with no loss in between, does nothing.
                                    if (pausedByFocus) {
                                        pausedByFocus = false;
                                        playerService
                                                .resume();
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // All three loss kinds are handled alike: even a loss that would allow ducking
                    // pauses playback instead of lowering volume.
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        try {
                            // Only a loss during playback sets the flag and pauses playback.
                            if (playerService.isPlaying()) {
                                pausedByFocus = true;
                                playerService.pause();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
            }
            AppMethodBeat.o(73285);
        }
    };

    /**
     * Keeps the player service binder for the listener to call; the AudioManager comes from the
     * given context.
     */
    public AudioFocusHelper(final Context context, final IAudioPlayerService p) {
        AppMethodBeat.i(73058);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        playerService = p;
        AppMethodBeat.o(73058);
    }

    public boolean abandonFocus() {
        AppMethodBeat.i(73079);
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
                AppMethodBeat.o(73079);
                return false;
            }
            // abandonAudioFocus returns AUDIOFOCUS_REQUEST_GRANTED on success, so any other
            // result, or an exception, gives false.
            boolean isSuccess = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(focusListener);
            AppMethodBeat.o(73079);
            return isSuccess;
        } catch (Exception e) {
        }
        AppMethodBeat.o(73079);
        return false;
    }

    public boolean requestFocus() {
        AppMethodBeat.i(73068);
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
                AppMethodBeat.o(73068);
                return false;
            }
            // Asks for lasting focus on the music stream; true only when the request is granted at
            // once.
            boolean isSuccess = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            AppMethodBeat.o(73068);
            return isSuccess;
        } catch (Exception e) {
        }
        AppMethodBeat.o(73068);
        return false;
    }

    /**
     * Queues chapter audio downloads for the current user and reports each finished or failed
     * download to one optional callback.
     */
    public static class AudioDownloadManager {
        private final RetryPolicy retryPolicy;
        private com.jaltelio.QDReader.audiobook.download.AudioDownloadManager downloadScheduler;
        private Context appContext;
        private DownloadCallback listener;

        public AudioDownloadManager(Context context) {
            AppMethodBeat.i(77242);
            this.retryPolicy = new DefaultRetryPolicy();
            new ArrayList<>();
            appContext = context.getApplicationContext();
            // Takes the scheduler's shared instance, so every AudioDownloadManager created here
            // feeds the same queue.
            downloadScheduler = com.jaltelio.QDReader.audiobook.download.AudioDownloadManager.getInstance(4);

            com.jaltelio.QDReader.audiobook.download.AudioDownloadManager.setDebug(true);
            AppMethodBeat.o(77242);
        }

        /**
         * One listener object serves every request, so lastProgressTime is shared: progress from
         * two parallel downloads is throttled together, not per download.
         */
        DownloadStatusListener statusListener = new DownloadStatusListener() {
            long lastProgressTime = 0;

            @Override
            public void onProgress(DownloadRequest request, long totalSize, long downloadedSize, int progress) {
                AppMethodBeat.i(73756);
                if (request.getSong() == null) {
                    AppMethodBeat.o(73756);
                    return;
                }
                // Posts at most about once a second: the first call posts because the time is 0;
                // with a post at t=1000 ms, a call at 1500 is skipped and one at 2001 posts.
                if (lastProgressTime == 0 || System.currentTimeMillis() - lastProgressTime > 1000) {
                    lastProgressTime = System.currentTimeMillis();
                    AudioNotificationUtil.showDownloadingNotification(appContext, request.getSong(), totalSize, downloadedSize, progress);
                }
                AppMethodBeat.o(73756);
            }

            @Override
            public void onError(DownloadRequest request, int errorCode, String errorMessage) {
                AppMethodBeat.i(73752);
                // A request with no song is ignored, and error code 1008 is skipped without a
                // notification or callback.
                if (request.getSong() == null || errorCode == 1008) {
                    AppMethodBeat.o(73752);
                    return;
                }
                AudioNotificationUtil.showDownloadResultNotification(appContext, request.getSong(), false);
                if (listener != null) {
                    listener.onDownloadFailed(request);
                }
                AppMethodBeat.o(73752);
            }

            @Override
            public void onComplete(DownloadRequest request) {
                AppMethodBeat.i(73749);
                if (request.getSong() == null) {
                    AppMethodBeat.o(73749);
                    return;
                }
                // Shows the success notification first, then tells the callback, if one is set.
                AudioNotificationUtil.showDownloadResultNotification(appContext, request.getSong(), true);
                if (listener != null) {
                    listener.onDownloadSucceeded(request);
                }
                AppMethodBeat.o(73749);
            }

        };

        /**
         * Joins the audio storage path and the user id with no separator between them; with path P
         * and user 42 the result is P42, and enqueueDownload then appends "/" and the book id.
         */
        private String getDownloadBaseUri() {
            AppMethodBeat.i(77286);
            String baseUri = StoragePaths2.getAudioPath()
                    + QDUserManager.getInstance().getUserId();
            AppMethodBeat.o(77286);
            return baseUri;
        }

        /**
         * Only acts when a scheduler exists; it cancels queued work and then broadcasts the
         * cancel-all action for receivers elsewhere in the app.
         */
        public void cancelAll() {
            AppMethodBeat.i(77276);
            if (downloadScheduler != null) {
                downloadScheduler.cancelAll2();
                Intent cancelAllIntent = new Intent("ACTION_CANCEL_ALL_DOWNLOADN");
                appContext.sendBroadcast(cancelAllIntent);
            }
            AppMethodBeat.o(77276);
        }

        public void enqueueDownload(SongInfo song) {
            AppMethodBeat.i(77245);
            Uri downloadUri = Uri.parse(song.getFilePath());
            // Downloads are grouped per user and then per book, so two users on one device get
            // separate folders.
            Uri destinationFolderUri = Uri.parse(getDownloadBaseUri() + "/" + song.getBookId());

            DownloadRequest request = new DownloadRequest(downloadUri)
                    .setBaseURI(destinationFolderUri)
                    .setPriority(DownloadRequest.Priority.NORMAL)
                    .setSong(song)
                    .setRetryPolicy(this.retryPolicy)
                    .setStatusListener(statusListener);
            // Each request carries the shared retry policy and status listener, so every download
            // reports through the same throttle and callback.
            downloadScheduler.addRequest(request);
            AppMethodBeat.o(77245);
        }

        /**
         * The status listener reads this field on each result; passing null stops the callbacks
         * but keeps the notifications.
         */
        public void setListener(DownloadCallback listener) {
            this.listener = listener;
        }

        /**
         * Called from the download status listener after its notification has been shown; failures
         * with error code 1008 never reach onDownloadFailed.
         */
        public interface DownloadCallback {
            void onDownloadSucceeded(DownloadRequest request);
            void onDownloadFailed(DownloadRequest request);
        }
    }
}
