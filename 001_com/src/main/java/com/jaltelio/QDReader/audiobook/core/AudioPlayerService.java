/*
 * Runs the audiobook and text-to-speech playback service. It keeps a PlayList and an
 * AudioPlayerWrapper and exposes them to clients through an AIDL binder. It also takes commands
 * from start intents, local broadcasts, media buttons, phone-call state and a countdown alarm.
 * Transport requests converge on loadAndPlay, which plays a local audio file directly, asks
 * ReadingApi for a missing one, or loads chapter text for TTS before handing the song to the
 * player. Player events return through onStateChanged, which advances the playlist, counts down
 * chapter-based stop timers and broadcasts state through LocalBroadcastManager. A one-minute idle
 * handler stops the service once nothing plays, no call paused it and no client is bound.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.session.MediaButtonReceiver;

import com.jaltelio.QDReader.audiobook.AudioBookApplication;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.constant.PlaybackFlags;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.audiobook.util.ChapterLoader;
import com.jaltelio.QDReader.audiobook.util.HeadsetUtil;
import com.jaltelio.QDReader.audiobook.util.PlayPrefs;
import com.jaltelio.QDReader.audiobook.util.ReadTimeTracker;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.AudioAlarmType;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.bugly.crashreport.CrashReport;
import com.yw.baseutil.ActivityForegroundManager;

import app.tts.TextByteUtils;
import app.tts.TtsStatistics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class AudioPlayerService extends Service implements PlayStateListener {
    /**
     * Starts at -1 so the first setSleepMode call from onCreate, whose stored value defaults to
     * 12, is never skipped by the equality check; saveProgress persists it through PlayPrefs.
     */
    private int sleepMode = -1;
    /**
     * Latest startId from onStartCommand; stopSelf(int) with it stops the service only if no newer
     * start request has arrived since.
     */
    private int lastStartId = -1;
    /**
     * Monitor shared by playlist reads, the transport methods that change playback and the fade
     * handler, so a fade step never interleaves with a chapter switch.
     */
    private final Object lock = new Object();
    /**
     * Set by onBind and onRebind, cleared by onUnbind; while true the idle handler will not stop
     * the service.
     */
    private boolean isBound = false;
    private AudioPlayerWrapper player = null;
    private PlayList playlist = new PlayList();
    private BroadcastReceiver mediaReceiver = null;
    private AudioTypeItem[] audioTypes;
    private AudioTypeItem currentAudioType;

    /**
     * Wall-clock time and player position captured when playback starts; reportPlayProgress
     * measures listened time against them.
     */
    private long playStartTime = 0;
    private long playStartPosition = 0;

    /**
     * Only the headset click counter posts here; countClick clears every pending callback on this
     * handler before posting a new one.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaSessionCompat mediaSession;
    private NotificationManager notificationManager;
    private AlarmManager alarmManager;
    /**
     * Pending service intent of the scheduled countdown alarm, or null when none is scheduled;
     * cancelAlarm cancels it and resets it to null.
     */
    private PendingIntent alarmIntent;

    /**
     * Built with the binder in initPlayerHelper; releaseHelper calls requestFocus on it before
     * playback and releaseDecoder calls abandonFocus in onDestroy.
     */
    private AudioFocusHelper mediaHelper;

    /**
     * Routes media-session button events, acting only on key-up and only once the player exists.
     */
    MediaSessionCompat.Callback mediaCallback = new MediaSessionCompat.Callback() {
        // Number of headset-hook presses seen within the current 300 ms window; reset to 0 after
        // each resolution.
        private int clickCount = 0;

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (player != null && event.getAction() == KeyEvent.ACTION_UP) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        togglePlayback();
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        countClick();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        handleNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        handlePrevious();
                        break;
                }
            }
            // Returns true for every event, including key-downs and ignored keys, so the session
            // never falls back to its default button handling.
            return true;
        }

        // Chooses by the player's state code: 0 goes to stopPlayback, 1 resumes, 7 starts from
        // position zero, and any other state ignores the button.
        private void togglePlayback() {
            int state = player.getPlayState();
            if (state == 0) {
                stopPlayback(false);
            } else if (state == 1) {
                resumePlayback();
            } else if (state == 7) {
                // The baseline is reset before the start report, so with isStart true the end
                // equals the start and the report carries 0 seconds played and a last listen time
                // of 0.
                playStartPosition = 0;
                playStartTime = System.currentTimeMillis();

                reportPlayProgress(true);

                player.start();
            }
        }

        // Closes the current chapter if it is playing, then requestPause(false) moves forward
        // through the 500 ms switch throttle and plays at once.
        private void handleNext() {
            if (isPlaying()) {
                stopCurrent();
            }
            requestPause(false);
        }

        // Same as handleNext but moves backward through the playlist.
        private void handlePrevious() {
            if (isPlaying()) {
                stopCurrent();
            }
            requestPause(true);
        }

        // Each press restarts the 300 ms wait, so presses closer together than that accumulate;
        // three presses 200 ms apart resolve once, about 300 ms after the last press, with a count
        // of 3.
        private void countClick() {
            clickCount++;

            // get rid of existing message if it exists to avoid duplicates
            mainHandler.removeCallbacksAndMessages(null);

            // wait a moment to distinguish between single/double/triple clicks
            mainHandler.postDelayed(() -> resolveClicks(), 300);
        }

        // One press toggles, two skip forward and three skip back; four or more do nothing but
        // still reset the count.
        private void resolveClicks() {

            if (clickCount == 1) {
                togglePlayback();
            } else if (clickCount == 2) {
                handleNext();
            } else if (clickCount == 3) {
                handlePrevious();
            }

            clickCount = 0;
        }
    };

    /**
     * Sends the bundle under ACTION_AUTHORIZE_FAILED; loadAndPlay uses it to publish purchase
     * details for a locked chapter.
     */
    final void broadcastBundle(Bundle updateBundle) {
        Intent updateIntent = new Intent(PlaybackActions.ACTION_AUTHORIZE_FAILED);
        updateIntent.putExtras(updateBundle);
        LocalBroadcastManager.getInstance(AudioBookApplication.getApplication()).sendBroadcast(updateIntent);
    }

    /**
     * AIDL entry points, delegating to the service methods below, several of which take lock.
     * setSpeed, setVolume and getPlayerSpeed use player directly, which onCreate creates before
     * any client can bind.
     */
    private final IAudioPlayerService.Stub binder = new IAudioPlayerService.Stub() {
        @Override
        public void setMuted(boolean muted) {
            onBeforePlay();
            requestPlayback(true, muted);
        }

        @Override
        public SongInfo getCurrentSong() {
            return AudioPlayerService.this.getCurrentSong();
        }

        @Override
        public int getPlayState() {
            return AudioPlayerService.this.getPlayerStateCode();
        }

        @Override
        public int getPlayMode() {
            return AudioPlayerService.this.getPlaybackState();
        }

        @Override
        public void setSpeed(float speed) throws RemoteException {
            player.setSpeed(speed);
        }

        @Override
        public SongInfo getNextSong() throws RemoteException {
            return AudioPlayerService.this.playlist.getNext();
        }

        @Override
        public void playNext() throws RemoteException {
            onBeforePlay();
            requestPlayback(false, true);
        }

        @Override
        public long getPosition() throws RemoteException {
            return AudioPlayerService.this.getPosition();
        }

        @Override
        public void setVolume(float vol) throws RemoteException {
            player.setVolume(vol);
        }

        @Override
        @Deprecated
        public void setPlaylist(SongInfo[] songs, Bundle extras) throws RemoteException {
            AudioPlayerService.this.setPlaylist(songs, extras, null);
        }

        @Override
        public void addSong(SongInfo song) {
            AudioPlayerService.this.removeSong(song);
        }

        @Override
        public float getPlayerSpeed() throws RemoteException {
            return player.getSpeed();
        }

        @Override
        public int getCurrentIndex() {
            return AudioPlayerService.this.getPlayMode();
        }

        @Override
        public void pause() {
            AudioPlayerService.this.stopPlayback(false);
        }

        @Override
        public void setCurrentIndex(int index) {
            AudioPlayerService.this.removeSongAt(index);
        }

        @Override
        public void seekTo(long pos) {
            AudioPlayerService.this.seekTo(pos);
        }

        // Returns 0 while there is no player rather than failing.
        @Override
        public int getChapterCount() {
            if (player != null) {
                return player.getChapterCount();
            }
            return 0;
        }

        @Override
        public void setShuffle(boolean shuffle) {
            AudioPlayerService.this.stopPlayback(shuffle);
        }

        @Override
        public long getPositionAt(long pos) {
            return AudioPlayerService.this.seekTo(pos);
        }

        @Override
        public long getBufferedPosition() throws RemoteException {
            return AudioPlayerService.this.getCachedPosition();
        }

        @Override
        public int getPlayedCount() throws RemoteException {
            return AudioPlayerService.this.getBufferedPosition();
        }

        // Forwards the playlist position, start offset and flag unchanged to playAt.
        @Override
        public void playSongAt(int pos, long startTime, boolean paused) {
            AudioPlayerService.this.playAt(pos, startTime, paused);
        }

        // Replaces the whole playlist and selects startSong, or a default entry when it is absent.
        @Override
        public void playSongs(SongInfo[] songs, Bundle extras, SongInfo startSong) throws RemoteException {
            AudioPlayerService.this.setPlaylist(songs, extras, startSong);
        }

        @Override
        public void exit() {
            AudioPlayerService.this.stopService();
        }

        @Override
        public long getDuration() {
            return AudioPlayerService.this.getDurationMs();
        }

        @Override
        public SongInfo[] getList() {
            return AudioPlayerService.this.getSongList();
        }

        @Override
        public boolean isAlive() {
            return AudioPlayerService.this.isPlayerAlive();
        }

        @Override
        public int getQueueIndex() throws RemoteException {
            return AudioPlayerService.this.getPlayerStateCode();
        }

        @Override
        public void clearQueue() {
            AudioPlayerService.this.hideForegroundNotification();
        }

        // Stores the list and current type for later play calls, and pushes the type to an
        // existing player at once; fromSetting is passed through unchanged.
        @Override
        public void setAudioTypes(AudioTypeItem[] audioTypes, AudioTypeItem currentType, boolean fromSetting) {
            AudioPlayerService.this.audioTypes = audioTypes;
            AudioPlayerService.this.currentAudioType = currentType;
            if (AudioPlayerService.this.player != null) {
                AudioPlayerService.this.player.setAudioType(currentType, fromSetting);
            }
        }

        // Resumes from state 7 or otherwise reloads the current entry from offset 0.
        @Override
        public void play() {
            onBeforePlay();
            AudioPlayerService.this.playOrRestart(false);
        }

        @Override
        public boolean isPlaying() {
            return AudioPlayerService.this.isPlaying();
        }

        @Override
        public SongInfo getPreviousSong() throws RemoteException {
            return AudioPlayerService.this.playlist.getPrevious();
        }

        @Override
        public void resume() throws RemoteException {
            AudioPlayerService.this.resumePlayback();
        }

        @Override
        public AudioTypeItem getCurrentAudioType() {
            return AudioPlayerService.this.currentAudioType;
        }

        @Override
        public int size() {
            return AudioPlayerService.this.getQueueSize();
        }

        @Override
        public void stop() {
            AudioPlayerService.this.stopCurrent();
        }

        @Override
        public AudioTypeItem[] getAudioTypes() {
            return AudioPlayerService.this.audioTypes;
        }

        @Override
        public void insertSongs(SongInfo[] songs, int position) {
            AudioPlayerService.this.setQueue(songs, position);
        }

        @Override
        public int getSleepTimer() {
            return AudioPlayerService.this.getSleepMode();
        }

        @Override
        public void setRepeatMode(int mode) {
            AudioPlayerService.this.setSleepMode(mode);
        }

        @Override
        public void setLooping(boolean looping) {
            onBeforePlay();
            requestPlayback(false, looping);
        }

        @Override
        public void playPrevious() {
            onBeforePlay();
            requestPlayback(true, true);
        }

        @Override
        public long getCachedBytes() {
            return AudioPlayerService.this.getCurrentPosition();
        }

        @Override
        public float getSpeed() throws RemoteException {
            // Returns a constant 1.0 whatever the player's speed; getPlayerSpeed reads the player
            // itself.
            return 1.0f;
        }
    };

    /**
     * Sends ACTION_NET_ERROR with the text under "ACTION_ERROR_MESSAGE"; the locked-chapter path
     * sends an empty string here.
     */
    final void sendErrorBroadcast(String errorPayload) {
        Intent errIntent = new Intent(PlaybackActions.ACTION_NET_ERROR);
        Bundle bundle = new Bundle();
        bundle.putString("ACTION_ERROR_MESSAGE", errorPayload);
        errIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(AudioBookApplication.getApplication()).sendBroadcast(errIntent);
    }

    /**
     * Plays a song once its file path is known. On a non-Wi-Fi network with the mobile-playback
     * setting at its default "0" and no local copy, it broadcasts ACTION_META_AUTO_SWITCH_SONG and
     * does not play. If the player refuses the song, onStateChanged(2, 2) routes to stopCurrent.
     */
    final void startPlayback(SongInfo songInfo, String filePath, int decodeMode, boolean isTtsDecoded, long result, boolean resumePlayback) {
        songInfo.setFilePath(filePath);
        boolean needPlayOnWifi = NetworkUtils2.isNonWifiAvailable() && "0".equals(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) && !isSongDownloaded(songInfo.getBookId(), songInfo.getId());
        if (needPlayOnWifi) {
            sendPlayerAction(PlaybackActions.ACTION_META_AUTO_SWITCH_SONG);
            return;
        }
        if (this.player.play(AudioBookApplication.getApplication(), songInfo, 2, decodeMode, currentAudioType)) {
            startPlayingSong(songInfo, result, resumePlayback);
            // Records the book, chapter and start offset so a later session can resume from the
            // same point.
            AudioServiceManager.setStopSettings(songInfo.getBookId(), songInfo.getId(), result, songInfo.isTTS());
        } else {
            onStateChanged(2, 2, songInfo);
        }
    }

    private void sendPlayerAction(String action) {
        sendPlayerBroadcast(action, null);
    }

    /**
     * Every player broadcast carries the current song when there is one and the state code, plus
     * an optional payload; exceptions from sending are caught and dropped so they never reach the
     * player callbacks.
     */
    private void sendPlayerBroadcast(String action, String payload) {
        Intent broadcast = new Intent(action);
        if (playlist.hasCurrent()) {
            broadcast.putExtra(PlaybackActions.KEY_SONGINFO, playlist.getCurrent());
        }
        broadcast.putExtra(PlaybackActions.KEY_PLAY_STATE, getPlayerStateCode());
        if (payload != null) {
            broadcast.putExtra(PlaybackActions.KEY_EXTRA, payload);
        }
        try {
            LocalBroadcastManager.getInstance(AudioBookApplication.getApplication()).sendBroadcast(broadcast);
        } catch (Exception e) {

        }
    }

    /**
     * The notification's progress value is the current song's index, or 0 when no song is
     * selected.
     */
    private void updateNotification(boolean completed) {
        int progress = 0;
        SongInfo currentSong = getCurrentSong();
        if (currentSong != null) {
            currentSong = getCurrentSong();
            if (currentSong != null) {
                progress = currentSong.getIndex();
            }
        }

        AudioNotificationUtil.updatePlayerNotification(this, completed, currentSong, progress);
    }

    /**
     * The null check keeps repeated calls from registering a second receiver. Media mount and
     * eject intents carry file URIs, so the filter needs the "file" data scheme to match them.
     * Eject stops playback, and mount rebroadcasts the meta and playlist changes.
     */
    public void registerMediaReceiver() {
        if (mediaReceiver == null) {
            mediaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("android.intent.action.MEDIA_EJECT")) {
                        onMediaEject(intent.getData().getPath());
                    } else if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
                        sendPlayerAction(PlaybackActions.ACTION_META_CHANGED);
                        sendPlayerAction(PlaybackActions.ACTION_PLAYLIST_CHANGED);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_EJECT");
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            filter.addDataScheme("file");
            registerReceiver(mediaReceiver, filter);
        }
    }

    private void cancelAlarm() {
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent = null;
        }
    }

    /**
     * Clamps the request to the range from 0 to the player's current position, then returns
     * getChapterStart for it; -500 becomes 0, and a value past the position becomes the position.
     */
    private long seekTo(long timeMs) {
        AudioPlayerWrapper player = this.player;
        if (player == null) {
            return 0;
        }
        if (timeMs < 0) {
            timeMs = 0;
        }
        if (timeMs > this.player.getPosition()) {
            timeMs = this.player.getPosition();
        }
        return this.player.getChapterStart((int) timeMs);
    }

    /**
     * Targets this service with the ACTION_AUDIO_TIME_COUNT_DOWN action that dispatchAction
     * handles. Request code 0 with FLAG_UPDATE_CURRENT makes each new schedule replace the
     * previous intent. On Android M and later it uses an exact alarm that also fires in idle mode,
     * otherwise an alarm clock.
     */
    private void scheduleSleepTimer(long triggerTimeMs) {
        Intent alarmOpIntent = new Intent(this, AudioPlayerService.class);
        alarmOpIntent.setAction("ACTION_AUDIO_TIME_COUNT_DOWN");
        alarmIntent = PendingIntent.getService(this, 0, alarmOpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMs, alarmIntent);
            } else {
                AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(triggerTimeMs, alarmIntent);
                alarmManager.setAlarmClock(info, alarmIntent);
            }
        }
    }

    /**
     * Synchronized on the service instance rather than lock. It tears down the previous playback,
     * then takes one of three routes: a local audio file plays directly, a missing audio file is
     * requested through ReadingApi with an AudioFileCallback, and a TTS chapter has its text
     * loaded first. Right after starting that route, and without waiting for it, it may pre-buy or
     * prefetch the next chapter.
     */
    private synchronized void loadAndPlay(boolean playAfter, long startPositionChars, boolean isPrev, boolean isQueueTransition) {
        // isQueueTransition is true only when replayOrRestart advances after a chapter finishes,
        // not for manual skips or direct selection.
        TtsStatistics.INSTANCE.setReportPending(isQueueTransition);
        // Releases the shared AudioPlayerManager first, so a locked-chapter prompt started by an
        // earlier call cannot overlap the new chapter.
        AudioPlayerManager.getInstance().release();

        if (!playlist.hasCurrent()) {
            return;
        }

        releaseHelper();

        SongInfo currentSong = this.playlist.getCurrent();
        // Captured before releasePlayer, and handed to AudioFileCallback for the fetched-file
        // path.
        boolean wasReady = this.player.isPrepared();

        this.player.releasePlayer();

        if (currentSong == null) {
            return;
        }

        if (!currentSong.isTTS()) {
            // The local copy lives at audio root + user id + "/" + book id + "/" + chapter id, the
            // same layout isSongDownloaded checks.
            String bookName = StoragePaths2.getAudioPath() + QDUserManager.getInstance().getUserId() + "/" + currentSong.getBookId();
            File songFile = bookName == null ? null : new File(bookName + "/" + currentSong.getId());
            if (songFile == null || !songFile.exists()) {
                boolean teenageMode = QDAppConfigHelper.isTeenagerModeOn();
                boolean isByOrderBook = currentSong.getAudioItem() != null
                        && currentSong.getAudioItem().ChargeType == 2;
                // Auto-buy needs the audio auto-buy setting at "1", teenager mode off, and an
                // audio item whose ChargeType is not 2.
                boolean isAutoBuy = "1".equals(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"))
                        && !teenageMode && !isByOrderBook;

                // Passes 1 or 0 for auto-buy. The callback receives the song, the earlier prepared
                // state, the start offset and the play flag, so it can start playback once the
                // file arrives.
                ReadingApi.e(AudioBookApplication.getApplication(),
                        currentSong.getBookId(), currentSong.getId(), isAutoBuy ? 1 : 0,
                        new AudioFileCallback(this, currentSong, wasReady, startPositionChars, playAfter, isAutoBuy));
            } else {
                if (this.player.play(AudioBookApplication.getApplication(), currentSong, 3, 0, currentAudioType)) {
                    Log.e("ting", "try play directly");
                    startPlayingSong(currentSong, startPositionChars, playAfter);
                    AudioServiceManager.setStopSettings(currentSong.getBookId(), currentSong.getId(), startPositionChars, currentSong.isTTS());
                } else {
                    onStateChanged(2, 2, currentSong);
                }
            }
        } else {
            ChapterItem chapterItem = QDChapterManager
                    .getInstance(currentSong.getBookId(), true)
                    .getChapterById(currentSong.getId());

            if (chapterItem != null) {
                ChapterLoader.loadChapterContent(currentSong.getBookId(), chapterItem, new ChapterLoader.ChapterCallback() {
                    @Override
                    public void onChapterContent(String contentText, long chapterId) {
                        // The chapter name and a full stop are prefixed to the body, so offsets
                        // into the TTS text count from the start of the title.
                        currentSong.setContent(chapterItem.ChapterName + "。" + contentText);

                        if (player.play(AudioBookApplication.getApplication(), currentSong, 1, 0, currentAudioType)) {
                            // stopCurrent saves this offset with utf8ByteLength, and utf8CharCount
                            // maps it back over the same text; a result of -1 falls back to 0.
                            int totalValidCharCount = TextByteUtils.utf8CharCount(currentSong.getContent(), (int) startPositionChars);
                            int decodeMode = totalValidCharCount != -1 ? totalValidCharCount : 0;
                            AudioPlayerService.this.startPlayingSong(currentSong, decodeMode, playAfter);
                            AudioServiceManager.setStopSettings(currentSong.getBookId(), currentSong.getId(), startPositionChars, currentSong.isTTS());
                        } else {
                            onStateChanged(2, 2, currentSong);
                        }
                    }

                    @Override
                    public void onFailed(String message, int code, long chapterId) {
                        // A failed content load is reported as a network error carrying the
                        // loader's message.
                        sendErrorBroadcast(message);
                    }

                    // Normal locked chapters broadcast the purchase info (Balance 0, empty
                    // ExchangeDesc). If playback was requested, a spoken stop prompt plays, and
                    // its end (event type 1) broadcasts UN_BUY_TIP_COMPLETE. Other locked chapters
                    // are skipped in the direction of travel. Going forward with no next entry
                    // shows a toast and sends an empty error broadcast instead.
                    @Override
                    public void onDownloaded(String chapterPurchaseInfo, long chapterId) {
                        if (chapterItem.isNormalChapter()) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("Balance", 0L);
                            bundle.putString("ExchangeDesc", "");
                            bundle.putParcelable("ChapterItem", chapterItem);
                            bundle.putString("BuyInfo", chapterPurchaseInfo);

                            AudioPlayerService.this.broadcastBundle(bundle);

                            AudioNotificationUtil.updatePlayerNotification(AudioPlayerService.this, false, currentSong, currentSong.getIndex());

                            if (playAfter) {
                                currentSong.setContent("朗读已停止，购买本章后即可继续收听");
                                AudioPlayerManager.getInstance().play(AudioBookApplication.getApplication(),
                                        currentSong, currentAudioType, player.getSpeed(),
                                        (eventType, errorCode, extraData) -> {
                                            if (eventType == 1) {
                                                Intent intent = new Intent(PlaybackActions.UN_BUY_TIP_COMPLETE);
                                                LocalBroadcastManager.getInstance(AudioBookApplication.getApplication()).sendBroadcast(intent);
                                            }
                                        });
                            }
                        } else {
                            if (!isPrev && AudioPlayerService.this.playlist.getNext() == null) {
                                QDToast.show(AudioPlayerService.this, "请先解锁该章节", false);
                                AudioPlayerService.this.sendErrorBroadcast("");
                            } else {
                                // Calls playCurrentSong directly rather than startPlaybackSession,
                                // so consecutive locked chapters are stepped over without the 500
                                // ms throttle, each step re-entering loadAndPlay.
                                AudioPlayerService.this.playCurrentSong(isPrev, playAfter);
                            }
                        }
                    }
                });
            } else {
                // The chapter id is absent from QDChapterManager's list for the book, so nothing
                // is played.
                sendErrorBroadcast("章节信息获取失败");
            }
        }

        // Recomputes auto-buy for either kind. TTS follows the auto-download-next-chapter setting
        // and excludes wholesale books, while audio uses the same rule as above.
        boolean teenageMode = QDAppConfigHelper.isTeenagerModeOn();
        boolean isAutoBuy;
        if (currentSong.isTTS()) {
            boolean isWholeSale = QDBookManager.getInstance().isWholeSale(currentSong.getBookId());
            isAutoBuy = QDReaderUserSetting.getInstance().isAutoDownloadNextChapter() &&
                    !teenageMode && !isWholeSale;
        } else {
            boolean isByOrderBook = currentSong.getAudioItem() != null && currentSong.getAudioItem().ChargeType == 2;
            isAutoBuy = "1".equals(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"))
                    && !teenageMode && !isByOrderBook;
        }

        // Reads the list through AudioServiceManager.service rather than the local playlist, which
        // is why a RemoteException handler surrounds it.
        if (isAutoBuy && AudioServiceManager.service != null) {
            try {
                SongInfo[] songList = AudioServiceManager.service.getList();
                if (currentSong.getIndex() < songList.length) {
                    if (currentSong.isTTS()) {
                        long nextSongId = -1;
                        // Finds the entry after the current chapter id; with ids [10, 11, 12] and
                        // current 11, nextSongId becomes 12, while a current id of 12 leaves -1
                        // and nothing is prefetched.
                        for (int i = 0; i < songList.length; i++) {
                            if (songList[i] != null && songList[i].getId() == currentSong.getId() && i < (songList.length - 1) && songList[i + 1] != null) {
                                nextSongId = songList[i + 1].getId();
                                break;
                            }
                        }
                        if (nextSongId != -1) {
                            // The null callback means the chapter is only fetched ahead; nothing
                            // here waits for it.
                            ChapterLoader.loadChapter(currentSong.getBookId(), nextSongId, null);
                        }
                    } else {
                        // Sends the id found at the current song's index, or an empty string when
                        // that slot is null, with task type 3.
                        String chapterIds = songList[currentSong.getIndex()] == null ? "" : songList[currentSong.getIndex()].getId() + "";
                        ReadingApi.loadReadingTask(AudioBookApplication.getApplication(), currentSong.getBookId(), chapterIds, 3, new ReadingApi.StringCallback() {
                            @Override
                            public void onError(int code, String message) {
                                // The outcome is only logged and tracked; Did holds the error code
                                // on failure and "0" on success.
                                Logger.d("ajones", message);

                                AutoTracker.track(new AutoTrackerItem.Builder()
                                        .setPn("OKR_AudioBuyAnalytics")
                                        .setCol("audio_buy_auto_subscribe")
                                        .setPdt("1100")
                                        .setPdid(String.valueOf(currentSong.getBookId()))
                                        .setDt("1101")
                                        .setDid(String.valueOf(code))
                                        .setEx1(message)
                                        .buildCol());

                            }

                            @Override
                            public void onSuccess(String message) {
                                Logger.d("ajones", message);

                                AutoTracker.track(new AutoTrackerItem.Builder()
                                        .setPn("OKR_AudioBuyAnalytics")
                                        .setCol("audio_buy_auto_subscribe")
                                        .setPdt("1100")
                                        .setPdid(String.valueOf(currentSong.getBookId()))
                                        .setDt("1101")
                                        .setDid("0")
                                        .buildCol());
                            }
                        });
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty hook called before each play request; a subclass that overrides it runs first on every
     * such path.
     */
    protected void onBeforePlay() {

    }

    /**
     * The third argument is true on every path that should sound. When true, an optional
     * getChapterStart call derived from result and the chapter count is followed by start and
     * ACTION_PLAY_ADD. When false, only the getChapterStart call is made and nothing starts. A
     * result of 0 skips getChapterStart in both branches; result 3 with 10 chapters passes 30.
     */
    private void startPlayingSong(SongInfo songInfo, long result, boolean paused) {
        onBeforePlay();
        songInfo.setErr(0);
        if (paused) {
            if (result != 0) {
                this.player.getChapterStart((int) (((long) player.getChapterCount()) * result));
            }

            // Only recorded audio reports start progress here; TTS listening time goes through
            // ReadTimeTracker and TtsStatistics.
            if (songInfo != null && !songInfo.isTTS()) {
                playStartPosition = result;
                playStartTime = System.currentTimeMillis();

                reportPlayProgress(true);
            }

            this.player.start();
            sendPlayerAction(PlaybackActions.ACTION_PLAY_ADD);
            return;
        }

        if (result != 0) {
            this.player.getChapterStart(((int) result) * player.getChapterCount());
        }
    }

    /**
     * Kept as a field so onDestroy can remove the same listener instance that onCreate added.
     */
    ActivityForegroundManager.FrontStateListener foregroundListener = this::onForegroundChanged;

    //播放状态发生变化，主要用于TTS统计
    private void onPlayStateChanged() {
        // Runs on state event 4 and branches on the player's new state code. Codes 1 and 2 both
        // update the notification, finish TTS tracking and save progress. Code 1 also disarms the
        // timer flag, while code 2 also reports listened time and cancels notification 1900. Code
        // 0 opens TTS tracking, arms the auto-stop flags and preloads the next TTS chapter.
        if (player != null) {
            switch (player.getPlayState()) {
                case 1:
                    updateNotification(false);
                    AudioServiceManager.setTimerArmed(false);

                    stopTts();
                    saveProgress();
                    break;
                case 2:
                    reportPlayProgress(false);

                    updateNotification(false);
                    notificationManager.cancel(1900);
                    stopTts();
                    saveProgress();
                    break;
                case 0:
                    updateNotification(true);
                    SongInfo playInfo = getCurrentSong();
                    if (playInfo != null) {
                        if (playInfo.isTTS()) {
                            BookItem book = QDBookManager.getInstance().getBookByQdId(playInfo.getBookId());
                            String bookName = playInfo.getSongName();
                            if (book != null) {
                                bookName = book.BookName;
                            }
                            // currentAudioType is dereferenced without a null check, so
                            // setAudioTypes must have run before a TTS song reaches this state.
                            ReadTimeTracker.getInstance().initEntry(playInfo.getBookId(), bookName, playInfo.getId(), playInfo.getIsVip(), currentAudioType.TTSType);
                        }
                    }
                    AudioServiceManager.setAutoStopPending(true);
                    AudioServiceManager.setTimerArmed(true);

                    if (playInfo != null && playInfo.isTTS()) {
                        if (playlist.hasCurrent()) {
                            SongInfo nextInfo = playlist.getNext();
                            if (nextInfo != null) {
                                // Prefetches the next entry's voice with the current TTS type, so
                                // the next chapter can start without waiting for synthesis.
                                VoicePreloader.INSTANCE.preloadChapter(AudioBookApplication.getApplication(), nextInfo,
                                        currentAudioType.getTTSType());
                            }
                        }
                    }

                    if (playInfo != null) {
                        if (playInfo.isTTS()) {
                            TtsStatistics.INSTANCE.reportChapterTime(playInfo.getBookId() + "",
                                    playInfo.getId() + "",
                                    currentAudioType.getTTSType());
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void onStateChanged(int playState, int errType, Object reserve) {
        // Event 1 ends an item, 2 reports an error, 4 is a state change, 8 acts only when the
        // queue is empty and 12 forwards a sentence; other codes are ignored.
        switch (playState) {
            case 1: {
                boolean needContinue = true;
                //启动Timing统计
                SongInfo info = getCurrentSong();
                if (info != null && info.isTTS()) {
                    TtsStatistics.INSTANCE.startTiming(info.getBookId() + "",
                            info.getId() + "",
                            currentAudioType.getTTSType());
                }

                // Both settings default to "0"; Integer.valueOf throws if either holds non-numeric
                // text.
                int timerType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioTimeType", "0"));
                int stopChapterCount = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioStopChapterCount", "0"));
                // With a chapter-type timer and a count of 2, this event stores 1 and playback
                // advances. The next event stores 0, closes the player, resets both settings to
                // "0", broadcasts TIME_END and does not advance.
                if (AudioAlarmType.isChapterType(timerType) && stopChapterCount > 0) {
                    QDConfig.getInstance().SetSetting("SettingAudioStopChapterCount", (--stopChapterCount) + "");
                    if (stopChapterCount == 0 && player != null) {
                        player.close();
                        needContinue = false;
                        QDConfig.getInstance().SetSetting("SettingAudioTimeType", "0");
                        QDConfig.getInstance().SetSetting("SettingAudioStopChapterCount", "0");
                        sendPlayerAction(PlaybackActions.TIME_END);
                    }
                }
                if (needContinue) {
                    onPlayFinished();
                }
                break;
            }
            case 2:
                // errType 1 only broadcasts a network error, 2 stops the current chapter, and any
                // other value advances as if the chapter had finished; TTS tracking is closed in
                // every case.
                if (errType == 1) {
                    sendPlayerAction(PlaybackActions.ACTION_NET_ERROR);
                } else if (errType == 2) {
                    stopCurrent();
                } else {
                    onPlayFinished();
                }
                stopTts();
                break;
            case 4:
                sendPlayerAction(PlaybackActions.ACTION_PLAYSTATE_CHANGED);
                onPlayStateChanged();
                break;
            case 8:
                if (getQueueSize() == 0) {
                    stopCurrent();
                }
                break;
            case 12:
                // reserve must be non-null for event 12, since its text becomes the broadcast
                // payload.
                sendPlayerBroadcast(PlaybackActions.CMD_PLAY_SENTENCE, reserve.toString());
                break;
        }
    }

    /**
     * 阅读统计，监听播放事件，播放进度
     */
    @SuppressLint("CheckResult")
    private void reportPlayProgress(boolean isStart) {
        // A start report uses playStartPosition as the end, so it sends 0 seconds played. A stop
        // report takes the end from getBufferedPosition. Start 60000 and end 150500 give playTime
        // 90 and lastListenTime 150, and a negative difference after seeking back is clamped to 0.
        // The request runs on the IO scheduler, and failures are only logged.
        SongInfo songInfo = playlist.getCurrent();
        if (songInfo == null) {
            return;
        }

        long endPosition;

        if (!isStart) {
            endPosition = player.getBufferedPosition();
        } else {
            endPosition = playStartPosition;
        }

        int playTime = (int) ((endPosition - playStartPosition) / 1000);
        if (playTime < 0) {
            playTime = 0;
        }

        int lastListenTime = (int) (endPosition / 1000);

        RetrofitManager.getAudioApi().reportAudioPlay(songInfo.getBookId(),
                songInfo.getId(),
                playTime,
                lastListenTime,
                playStartTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                }, throwable -> Logger.d("ajones", String.valueOf(throwable)));
    }

    /**
     * Advancing happens under lock, so it cannot interleave with a transport request from the
     * binder.
     */
    public void onPlayFinished() {
        synchronized (this.lock) {
            replayOrRestart();
        }
    }

    // stops the service once nothing is playing and no client is bound
    private Handler idleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!isPlaying() && getPlayerStateCode() != 6 && !pausedByCall
                        && !isBound) {
                    // Passing lastStartId means a start request received after the check was
                    // scheduled keeps the service running; any exception is dropped.
                    stopSelf(lastStartId);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Pauses immediately with no fade and announces the state change.
     */
    public void pauseNow() {
        player.pause();
        sendPlayerAction(PlaybackActions.ACTION_PLAYSTATE_CHANGED);
    }

    /**
     * With PlaybackFlags.enabled, state 6 resets the player instead of resuming it. Either way a
     * fade-in from volume 0 follows; without the flag it resumes at full volume.
     */
    private void resumePlayback() {
        synchronized (this.lock) {
            if (PlaybackFlags.enabled) {
                if (getPlayerStateCode() == 6) {
                    player.reset();
                } else {
                    startPlayAndNotify();
                }
                fadeInPlayback();
            } else {
                startPlayAndNotify();
            }
        }
    }

    /**
     * Moves one entry backward or forward and plays it at once, through the 500 ms throttle.
     */
    public void requestPause(boolean moveBackward) {
        requestPlayback(moveBackward, true);
    }

    public void requestPlayback(boolean playPrevOrNext, boolean muteOutgoing) {
        startPlaybackSession(playPrevOrNext, muteOutgoing);
    }

    /**
     * The first call clears updateAllowed and schedules its reset 500 ms later; calls inside that
     * window are dropped, not queued. Requests at 0 ms and 200 ms switch once, and one at 600 ms
     * switches again.
     */
    public void startPlaybackSession(boolean playPrevOrNext, boolean muteOutgoing) {
        if (updateAllowed) {
            updateAllowed = false;
            unlockHandler.sendEmptyMessageDelayed(0, 500);
            playCurrentSong(playPrevOrNext, muteOutgoing);
        }
    }

    /**
     * SWITCH_CHAPTER is broadcast after the move and before loading, so listeners see the new
     * current entry. Running off either end of the list goes to onPlaybackEnded.
     */
    public void playCurrentSong(boolean previous, boolean playImmediately) {
        if (previous) {
            playlist.movePrevious();
        } else {
            playlist.moveNext(false);
        }

        sendPlayerAction(PlaybackActions.SWITCH_CHAPTER);

        if (playlist.hasCurrent()) {
            loadAndPlay(playImmediately, 0, previous, false);
        } else {
            onPlaybackEnded();
        }
    }

    /**
     * State 7 restarts the prepared player from position zero with a fresh start report; any other
     * state reloads the current entry from offset 0.
     */
    private void playOrRestart(boolean paused) {
        synchronized (lock) {
            if (this.player != null && this.player.getPlayState() == 7) {
                playStartPosition = 0;
                playStartTime = System.currentTimeMillis();

                reportPlayProgress(true);

                this.player.start();
            } else {
                loadAndPlay(true, 0, false, false);
            }
        }
    }

    /**
     * The finished-chapter path passes true to moveNext and marks the load as a queue transition,
     * while manual skips pass false.
     */
    private void replayOrRestart() {
        stopCurrent();

        if (playlist.moveNext(true)) {
            loadAndPlay(true, 0, false, true);
        } else {
            onPlaybackEnded();
        }
    }

    private void onPlaybackEnded() {
        stopCurrent();
        sendPlayerAction(PlaybackActions.ACTION_PLAYBACK_COMPLETE);
    }

    private void removeIdleTimer() {
        idleHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Replaces any pending check with a single one 60 seconds later, so only the most recent stop
     * or unbind starts the countdown.
     */
    private void resetIdleTimer() {
        idleHandler.removeCallbacksAndMessages(null);
        Message msg = idleHandler.obtainMessage();
        idleHandler.sendMessageDelayed(msg, 1000 * 60);
    }

    /**
     * Saves the playlist mode and the player's getBufferedPosition for the current song; the
     * position is skipped when there is no song or player.
     */
    private void saveProgress() {
        PlayPrefs.savePlayMode(AudioBookApplication.getApplication(), sleepMode);
        SongInfo songInfo = getCurrentSong();
        if (songInfo != null && player != null) {
            PlayPrefs.saveProgress(songInfo, player.getBufferedPosition());
        }
    }

    //阅读统计
    private void stopTts() {
        // Closes the ReadTimeTracker entry only for TTS songs; recorded audio is tracked through
        // reportPlayProgress instead.
        SongInfo currentInfo = getCurrentSong();
        if (currentInfo != null && currentInfo.isTTS()) {
            ReadTimeTracker.getInstance().finish(currentInfo.getId());
        }
    }

    private void releaseHelper() {
        // Asks the helper for audio focus before playback starts or resumes; does nothing before
        // initPlayerHelper runs.
        if (mediaHelper != null) {
            mediaHelper.requestFocus();
        }
    }

    private void startPlayAndNotify() {
        if (player != null) {
            releaseHelper();
            player.resume();
            sendPlayerAction(PlaybackActions.ACTION_PLAY_ADD);
        }
        // ACTION_PLAYSTATE_CHANGED is sent even when no player exists, so listeners always get a
        // state update.
        sendPlayerAction(PlaybackActions.ACTION_PLAYSTATE_CHANGED);
    }

    /**
     * 0 means no fade, 1 fading out and 2 fading in; messages that do not match the current state
     * are ignored.
     */
    private int fadeState = 0;
    /**
     * Current fade level between 0 and 1, applied to both channels through setStereoVolume.
     */
    private float volume = 1;
    private Handler fadeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                // Fade-in steps by 0.15 every 100 ms: 0 gives 0.15, then 0.30, 0.45, 0.60, 0.75
                // and 0.90. At 0.90 the volume snaps to 1 and the fade ends, roughly 700 ms in
                // all.
                if (msg.what == 11 && fadeState == 2) {
                    if (volume < 0)
                        volume = 0;
                    if (volume < 0.85F) {
                        volume = volume + 0.15F;
                        player.setStereoVolume(volume);
                        fadeHandler.sendEmptyMessageDelayed(11, 100);
                    } else if (fadeState == 2) {
                        volume = 1;
                        player.setStereoVolume(volume);
                        fadeState = 0;
                    }
                } else if (msg.what == 12 && fadeState == 1) {
                    if (volume > 1)
                        volume = 1;
                    if (volume > 0.15F) {
                        volume = volume - 0.15F;
                        player.setStereoVolume(volume);
                        // A fresh message is posted because the handled one is recycled after
                        // handleMessage returns, and arg1 must reach the final step.
                        Message new_message = Message.obtain();
                        new_message.what = msg.what;
                        new_message.arg1 = msg.arg1;
                        fadeHandler.sendMessageDelayed(new_message, 100);
                    } else if (fadeState == 1) {
                        volume = 1;
                        if (msg.arg1 == 0) {
                            pauseNow();
                        } else if (msg.arg1 == -1) {
                            startPlaybackSession(true, true);
                        } else if (msg.arg1 == 1) {
                            startPlaybackSession(false, true);
                        } else if (msg.arg1 == 2) {
                            loadAndPlay(true, 0, false, false);
                        }
                        fadeState = 0;
                    }
                }

            }
        }
    };

    /**
     * playAt refuses to act while this is true, so a selection cannot interrupt a pending fade
     * operation.
     */
    private boolean isVolumeFading() {
        return fadeState != 0;
    }

    /**
     * From idle it starts at silence. During a fade-out it reverses from the current level, and
     * the pending fade-out message is then ignored, so its follow-up operation never runs. While
     * already fading in it does nothing.
     */
    private void fadeInVolume() {
        if (fadeState == 0) {
            volume = 0;
            player.setStereoVolume(0);
            fadeState = 2;
            fadeHandler.sendEmptyMessage(11);
        } else if (fadeState == 1) {
            fadeState = 2;
            fadeHandler.sendEmptyMessage(11);
        }
    }

    /**
     * From idle it starts at full volume, and during a fade-in it reverses from the current level.
     * If a fade-out is already running the new operation is dropped and the first one still runs.
     */
    private void fadeOutThen(int operation) {
        if (fadeState == 0) {
            volume = 1;
            player.setStereoVolume(1);
            fadeState = 1;
            Message message = fadeHandler.obtainMessage(12);
            message.arg1 = operation;
            fadeHandler.sendMessage(message);
        } else if (fadeState == 2) {
            fadeState = 1;
            Message message = fadeHandler.obtainMessage(12);
            message.arg1 = operation;
            fadeHandler.sendMessage(message);
        }
    }

    /**
     * resumePlayback calls this after the player is resumed or reset.
     */
    private void fadeInPlayback() {
        fadeInVolume();
    }

    /**
     * Operation 2 makes the last fade step call loadAndPlay for the newly selected entry with
     * playback on and offset 0.
     */
    private void fadeOutAndReplay() {
        fadeOutThen(2);
    }

    /**
     * Calls player.resume() and broadcasts the state, then starts a fade-out whose final step,
     * operation 0, calls pauseNow.
     */
    private void pausePlayer() {
        player.resume();
        sendPlayerAction(PlaybackActions.ACTION_PLAYSTATE_CHANGED);
        fadeOutThen(0);
    }

    private void onForegroundChanged(boolean isForeground) {
        // Restarts the read-time entry with the new foreground flag; currentAudioType must already
        // be set, since TTSType is read from it.
        SongInfo currentInfo = getCurrentSong();
        if (currentInfo != null) {
            String bookName;
            BookItem book = QDBookManager.getInstance().getBookByQdId(currentInfo.getBookId());
            bookName = currentInfo.getSongName();
            if (book != null) {
                bookName = book.BookName;
            }

            ReadTimeTracker.getInstance().start(currentInfo.getBookId(), bookName, currentInfo.getId(), currentInfo.getIsVip(), isForeground, currentAudioType.TTSType);
        }
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                // A negative headset state, or a Bluetooth headset state of 0 (disconnected),
                // pauses only when the player's state code is 0. Every other action goes to
                // handleIntentAction.
                if (action.equals("android.intent.action.HEADSET_PLUG")) {
                    if (HeadsetUtil.getHeadsetState(AudioPlayerService.this) < 0 && player != null
                            && player.getPlayState() == 0) {
                        player.pause();
                    }
                } else if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                    if (intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1) == 0
                            && player != null && player.getPlayState() == 0) {
                        player.pause();
                    }
                } else {
                    handleIntentAction(intent, action);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        isBound = true;
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts foreground first, since on Android O and later a service started in the
        // foreground must call startForeground soon after creation.
        showForegroundNotification();
        // The saved mode defaults to 12, which setSleepMode maps to no repeat, no loop and no
        // shuffle.
        setSleepMode(PlayPrefs.getPlayMode(AudioBookApplication.getApplication(), 12));
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            // A failure to listen for call state is reported and the service carries on without
            // call handling.
            CrashReport.postCatchedException(e);
        }

        alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        registerMediaReceiver();

        if (this.player == null) {
            this.player = new AudioPlayerWrapper(this);
        }
        // The player is created before the playlist listener and receivers are registered, so
        // callbacks never see a null player.
        playlist.setListener(this);

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(PlaybackActions.ACTION_EXIT);
        actionFilter.addAction(PlaybackActions.ACTION_NEXT);
        actionFilter.addAction(PlaybackActions.ACTION_PREVIOUS);
        actionFilter.addAction(PlaybackActions.ACTION_TOGGLE_PAUSE);
        actionFilter.addAction(PlaybackActions.ACTION_PAUSE);
        actionFilter.addAction("android.intent.action.HEADSET_PLUG");
        actionFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        registerReceiver(this.actionReceiver, actionFilter);

        initPlayerHelper();

        resetIdleTimer();

        onBeforePlay();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mediaSession = new MediaSessionCompat(this, AudioPlayerService.class.getSimpleName());
        // onStartCommand later passes this session to MediaButtonReceiver, which delivers button
        // intents to mediaCallback.
        mediaSession.setCallback(mediaCallback);

        ActivityForegroundManager.INSTANCE.addListener(foregroundListener);
    }

    @Override
    public void onDestroy() {
        // Teardown runs in a single try block: an exception skips the remaining steps, and
        // super.onDestroy still runs.
        try {
            if (!this.isPlaying()) {
                this.getPlayerStateCode();
            }
            stopCurrent();
            this.unregisterReceiver(this.actionReceiver);
            if (this.mediaReceiver != null) {
                this.unregisterReceiver(this.mediaReceiver);
                this.mediaReceiver = null;
            }
            releaseDecoder();

            if (mediaSession != null) {
                mediaSession.setCallback(null);
                mediaSession.setMediaButtonReceiver(null);
                mediaSession.release();
            }
            ActivityForegroundManager.INSTANCE.removeListener(foregroundListener);
            VoicePreloader.INSTANCE.cancelAll();
            cancelAlarm();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        // A client is back, so any pending idle stop is cancelled; onUnbind returning true is what
        // makes the system call this.
        removeIdleTimer();
        isBound = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;

        if (intent != null) {
            // The action and the command extra are both offered to dispatchAction, so either form
            // can trigger a command.
            dispatchAction(intent.getAction(), intent.getStringExtra(PlaybackActions.CMD_NAME));

            boolean fromService = intent.getBooleanExtra("fromService", false);

            if (!fromService) {
                // Intents not marked fromService re-post the foreground notification.
                showForegroundNotification();
            }
        }
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        // If the process is killed, START_REDELIVER_INTENT has the system restart the service and
        // deliver the last intent again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isBound = false;
        // When nothing holds the service, a non-empty queue gives 60 seconds before the idle stop,
        // while an empty queue stops it at once. It always returns true so later binds arrive
        // through onRebind.
        if (!isPlaying() && getPlayerStateCode() != 6 && !pausedByCall) {
            if (getQueueSize() > 0) {
                resetIdleTimer();
                return true;
            }
            stopSelf(lastStartId);
            return true;
        }
        return true;
    }

    /**
     * Checks are tried in a fixed order: next, previous, toggle, pause, stop, exit, then the
     * countdown. It returns true when one matched, and false when both inputs are null or nothing
     * matched.
     */
    private boolean dispatchAction(String action, String cmd) {
        if (cmd == null && action == null) {
            return false;
        }

        if (PlaybackActions.CMD_NEXT.equals(cmd)
                || PlaybackActions.ACTION_NEXT.equals(action)) {
            requestPause(false);
            return true;
        }

        if (PlaybackActions.CMD_PREVIOUS.equals(cmd)
                || PlaybackActions.ACTION_PREVIOUS.equals(action)) {
            requestPause(true);
            return true;
        }

        if (PlaybackActions.CMD_TOGGLE_PAUSE.equals(cmd)
                || PlaybackActions.ACTION_TOGGLE_PAUSE.equals(action)) {
            // Playing pauses, with a fade when enabled; state 1 or 6 resumes; anything else starts
            // or reloads the current entry.
            if (isPlaying()) {
                stopPlayback(false);
            } else if (getPlayerStateCode() == 1
                    || getPlayerStateCode() == 6) {
                resumePlayback();
            } else {
                playOrRestart(false);
            }
            return true;
        }
        if (PlaybackActions.CMD_PAUSE.equals(cmd)
                || PlaybackActions.ACTION_PAUSE.equals(action)) {
            pauseNow();
            return true;
        }

        // Pauses, returns the position to the start and removes notification 1900.
        if (PlaybackActions.CMD_STOP.equals(cmd)) {
            pauseNow();
            seekTo(0);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1900);
            return true;
        }

        if (PlaybackActions.ACTION_EXIT.equalsIgnoreCase(action)) {
            stopService();
            return true;
        }

        if (action.equals("ACTION_AUDIO_TIME_COUNT_DOWN")) {
            // Acts only when a time-type timer is set and the stored stop time has passed; with a
            // stored value of 1000 and a current time of 1500 it fires. It then resets both
            // settings to "0" and pauses if playing, while an early alarm leaves everything as it
            // is.
            boolean timed = AudioAlarmType.isTimeType(Integer.parseInt(QDConfig.getInstance().GetSetting("SettingAudioTimeType", String.valueOf(0))));
            long countDownTime = Long.parseLong(QDConfig.getInstance().GetSetting("SettingAudioStopTime", String.valueOf(0)));
            if (timed && countDownTime <= System.currentTimeMillis()) {
                QDConfig.getInstance().SetSetting("SettingAudioStopTime", String.valueOf(0));
                QDConfig.getInstance().SetSetting("SettingAudioTimeType", String.valueOf(0));
                if (isPlaying()) {
                    stopPlayback(false);
                }
            }
            return true;
        }

        return false;
    }

    private void handleIntentAction(Intent intent, String action) {
        Logger.d("ajones", "action:" + action);

        // Runs for local broadcasts other than headset events, using the same dispatcher as start
        // intents.
        String cmd = intent.getStringExtra(PlaybackActions.CMD_NAME);
        final boolean isActionDispatched = dispatchAction(action, cmd);

        if (!isActionDispatched && PlaybackActions.ACTION_EXIT.equalsIgnoreCase(action)) {
            stopService();
        }
    }

    private void showForegroundNotification() {
        // Below Android O nothing is shown here. Creating a channel with an existing id does not
        // duplicate it, and the foreground notification uses id 1900, which other methods cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channelService = new NotificationChannel("audio_notify_id", "听书播放", NotificationManager.IMPORTANCE_LOW);
            NotificationManagerCompat.from(this).createNotificationChannel(channelService);
            startForeground(1900, AudioNotificationUtil.createBaseBuilder(this, "audio_notify_id").build());
        }
    }

    private void hideForegroundNotification() {
        // Removes notification 1900 and leaves the foreground state, removing the notification as
        // well.
        NotificationManagerCompat.from(this).cancel(1900);
        stopForeground(true);
    }

    /**
     * Maps a mode to playlist flags: 10 repeats one item, 11 repeats one item and loops, 12 sets
     * nothing, 13 loops, 14 shuffles, and 15 loops and shuffles. Other values are stored but leave
     * the flags unchanged, and a value equal to the current mode returns early.
     */
    public void setSleepMode(int powerMode) {
        if (sleepMode == powerMode)
            return;
        sleepMode = powerMode;
        switch (powerMode) {
            case 10:
                playlist.setRepeatSingle(true);
                playlist.setLoop(false);
                playlist.setShuffle(false);
                break;
            case 11:
                playlist.setRepeatSingle(true);
                playlist.setLoop(true);
                playlist.setShuffle(false);
                break;
            case 12:
                playlist.setRepeatSingle(false);
                playlist.setLoop(false);
                playlist.setShuffle(false);
                break;
            case 13:
                playlist.setRepeatSingle(false);
                playlist.setLoop(true);
                playlist.setShuffle(false);
                break;
            case 14:
                playlist.setRepeatSingle(false);
                playlist.setLoop(false);
                playlist.setShuffle(true);
                break;
            case 15:
                playlist.setRepeatSingle(false);
                playlist.setLoop(true);
                playlist.setShuffle(true);
                break;
        }
    }

    private PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        startPlayAndNotify();
                        pausedByCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // pausedByCall stays true through ringing into off-hook, so a ringing call
                    // that is then answered still resumes on hang-up, provided a current entry
                    // exists.
                    pausedByCall = (isPlaying() || pausedByCall) && playlist.hasCurrent();
                    pauseNow();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing pauses only when the ring stream volume is above 0, so a silent
                    // ringer leaves playback running.
                    if (((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING) > 0) { //有响铃
                        pausedByCall = (isPlaying() || pausedByCall) && playlist.hasCurrent();
                        pauseNow();
                    }
                    break;
            }
        }
    };
    /**
     * Besides resuming after a call, it keeps the idle handler and onUnbind from stopping the
     * service.
     */
    private boolean pausedByCall = false;

    // guards against switching chapters again within a short interval
    private boolean updateAllowed = true;

    /**
     * Reopens startPlaybackSession 500 ms after each accepted switch.
     */
    private Handler unlockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                updateAllowed = true;
            } catch (Exception e) {

            }
        }
    };

    /**
     * The path is ignored; any eject of file media stops the current chapter.
     */
    public void onMediaEject(String path) {
        stopCurrent();
    }

    public void stopService() {
        stopCurrent();
        // Saves the stop point and closes the player before stopping, so the resume data is
        // written first.
        stopSelf(lastStartId);
    }

    /**
     * Selects the entry equal to song. If there is none, it selects 0, or -1 when shuffle is on;
     * with ten songs, no match and shuffle off, index 0 is selected.
     */
    public void setPlaylist(SongInfo[] mediaList, Bundle settings, SongInfo song) {
        playlist.setSongs(mediaList);

        int selected = -1;

        if (song != null && mediaList != null) {
            for (int i = 0; i < mediaList.length; i++) {
                if (mediaList[i].equals(song)) {
                    selected = i;
                    break;
                }
            }
        }

        if (selected == -1) {
            selected = playlist.isShuffle() ? -1 : 0;
        }
        playlist.selectIndex(selected);
    }

    /**
     * Uses the same path layout as loadAndPlay: audio root, user id, book id, then chapter id.
     */
    private boolean isSongDownloaded(long bi, long ci) {
        String path = StoragePaths2.getAudioPath() + QDUserManager.getInstance().getUserId() + "/" + bi;
        File file = new File(path + "/" + ci);
        boolean exists = file.exists();
        return exists;
    }

    /**
     * Calls stopPlayback only when the player's state code is 0, under lock.
     */
    public void playIfStopped() {
        synchronized (lock) {
            if (getPlayerStateCode() == 0) {
                stopPlayback(false);
            }
        }
    }

    /**
     * With PlaybackFlags.enabled and a state other than 5, it fades out before pausing; otherwise
     * it pauses at once. A progress report is sent only when asked and the player screen is not on
     * top.
     */
    public void stopPlayback(boolean updateSession) {
        synchronized (lock) {
            int playerState = getPlayerStateCode();
            if (playerState != 5 && PlaybackFlags.enabled) {
                pausePlayer();
            } else {
                pauseNow();
            }

            if (updateSession && !isAudioPlayActivityOnTop()) {
                reportPlayProgress(false);
            }
        }
    }

    public void stopCurrent() {
        SongInfo currentSong = getCurrentSong();
        if (currentSong != null) {
            // For TTS the saved start is a byte offset computed from the text and the player's
            // progress percent; blank content, as with recorded audio, saves 0.
            long start = !StringUtils2.isBlank(currentSong.getContent()) ? TextByteUtils.utf8ByteLength(currentSong.getContent(), this.getPlaybackState()) : 0L;
            AudioServiceManager.setStopSettings(currentSong.getBookId(), currentSong.getId(), start, currentSong.isTTS());
        }
        long position = player.getPosition();
        player.close();
        // The position before close is sent as the payload, so listeners get the last point even
        // after the player is closed.
        sendPlayerBroadcast(PlaybackActions.ACTION_PLAYSTATE_CHANGED, position + "");
        resetIdleTimer();
    }

    private boolean isAudioPlayActivityOnTop() {
        ActivityManager mActivityManager = (ActivityManager) AudioBookApplication.getApplication().
                getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns only the top task, and on recent Android versions only this
        // app's own tasks; the match is any component name containing "AudioPlayActivity".
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = mActivityManager.getRunningTasks(1);
        String cmpName = null;
        if (null != runningTaskInfo && runningTaskInfo.size() > 0) {
            cmpName = runningTaskInfo.get(0).topActivity.toString();
        }
        if (cmpName == null) {
            return false;
        } else if (cmpName.contains("AudioPlayActivity")) {
            return true;
        } else {
            return false;
        }
    }

    public void playAt(int pos, long result, boolean paused) {
        onBeforePlay();
        synchronized (lock) {
            playlist.selectIndex(pos);
            // The selection is made first, but loading is skipped while a fade is running or the
            // state code is 6. If playing with fades enabled, the reload happens after the fade
            // with offset 0 and playback on, so result and paused apply only to the direct load.
            if (!isVolumeFading() && getPlayerStateCode() != 6) {
                if (playlist.hasCurrent()) {
                    if (isPlaying() && PlaybackFlags.enabled) {
                        fadeOutAndReplay();
                    } else {
                        loadAndPlay(paused, result, false, false);
                    }
                } else {
                    onPlaybackEnded();
                }
            }
        }
    }

    public void removeSongAt(int index) {
        // Stops playback and broadcasts only when removeAt reports a change.
        if (playlist.removeAt(index)) {
            stopCurrent();
            sendPlayerAction(PlaybackActions.ACTION_PLAYLIST_CHANGED);
        }
    }

    public void removeSong(SongInfo song) {
        // Whatever indexOf returns is passed on, so a missing song is left to removeAt to handle.
        int index = playlist.indexOf(song);
        removeSongAt(index);
    }

    public void setQueue(SongInfo[] list, int type) {
        playlist.addSongs(list, type);
    }

    public boolean isPlaying() {
        // Reports the player's prepared flag, which loadAndPlay also reads before releasing the
        // player.
        return this.player.isPrepared();
    }

    private boolean isPlayerAlive() {
        // Counts as alive only with a player whose state code is neither 2 nor 3.
        return this.player != null
                && (this.player.getPlayState() != 2
                && this.player.getPlayState() != 3);
    }

    public long getDurationMs() {
        AudioPlayerWrapper player = this.player;
        if (player != null) {
            return player.getPosition();
        } else {
            return 0;
        }
    }

    public long getPosition() {
        AudioPlayerWrapper player = this.player;
        if (player != null) {
            return player.getPosition();
        } else {
            return 0;
        }
    }

    public long getCurrentPosition() {
        AudioPlayerWrapper player = this.player;
        if (player != null) {
            return player.getBufferedPosition();
        } else {
            return 0;
        }
    }

    public int getBufferedPosition() {
        AudioPlayerWrapper player = this.player;
        if (player != null) {
            return player.getBufferPercent();
        } else {
            return 0;
        }
    }

    public int getPlaybackState() {
        AudioPlayerWrapper player = this.player;
        if (player != null) {
            // Progress percent from the player, or 0 without one; stopCurrent passes it to
            // utf8ByteLength to derive the saved offset.
            return player.getProgressPercent();
        } else {
            return 0;
        }
    }

    public SongInfo getCurrentSong() {
        SongInfo songInfo;
        synchronized (lock) {
            songInfo = playlist.getCurrent();
        }
        return songInfo;
    }

    public int getPlayMode() {
        int currentIndex;
        synchronized (lock) {
            currentIndex = playlist.getCurrentIndex();
        }
        return currentIndex;
    }

    public SongInfo[] getSongList() {
        return playlist.getSongs();
    }

    public int getQueueSize() {
        if (playlist != null) {
            return playlist.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns 2 when no player exists, so callers treat a missing player like state 2.
     */
    public int getPlayerStateCode() {
        if (this.player != null) {
            return this.player.getPlayState();
        } else {
            return 2;
        }
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public long getCachedPosition() {
        if (this.player != null) {
            return this.player.getTimeRemaining();
        } else {
            return 0;
        }
    }

    private void releaseDecoder() {
        // Gives up audio focus; called only from onDestroy.
        if (mediaHelper != null) {
            mediaHelper.abandonFocus();
        }
    }

    private void initPlayerHelper() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            // The helper receives the binder, the same interface clients use.
            mediaHelper = new AudioFocusHelper(AudioBookApplication.getApplication(), binder);
        } else {
            mediaHelper = null;
        }
    }
}
