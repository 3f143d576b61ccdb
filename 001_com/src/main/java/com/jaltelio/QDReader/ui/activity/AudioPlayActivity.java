/*
 * Screen that plays an audio book, or reads a text book aloud, through a bound player service
 * reached as AudioServiceManager.service. For an audio book, requestBookInfo starts three
 * requests: book details (parsed into bookItem, then handler message 4), the chapter list (local
 * chapters first, then a server reply that decides whether they are reused) and coupon data. The
 * chapter list becomes a SongInfo array that reaches startPlay through handler message 1; with no
 * network, message 6 rebuilds the book and chapters from local storage. A text book opened with a
 * QDBookId extra goes through playTTS instead, which hands TTS songs straight to the service.
 * After that, a self-reposting runnable on mHandler polls the service for position and buffering,
 * while player, login and payment broadcasts update the play button, track labels and purchase
 * dialog; adid, bookItem, mSongList, mChapterId and fromDir are shared by all these paths.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.AudioEvents;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.action.AudioActions;
import com.jaltelio.QDReader.audiobook.util.PlayPrefs;
import com.jaltelio.QDReader.audiobook.util.FormatUtil;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.SpeakerHelper;
import com.jaltelio.QDReader.component.api.BookApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.database.dao.AudioBookDao;
import com.jaltelio.QDReader.bll.manager.AudioCacheManager;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.stat.TrackEvent;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.AppConfig2;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.crypto.CryptoUtil;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.NumberFormatUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.ixlefen.component.imageloader.transform.BlurTransformation;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.AudioSquareItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.dialog.BuySingleChapterDialog;
import com.jaltelio.QDReader.ui.dialog.TicketBuyDialog;
import com.jaltelio.QDReader.ui.dialog.MobilePlayTipDialog;
import com.jaltelio.QDReader.ui.dialog.SleepTimerDialog;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.squareup.otto.Subscribe;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mHandler is built with this activity, whose handleMessage acts on message codes 1 (song list
 * ready), 2 (chapter list request failed), 4 (book details parsed) and 6 (no network). One onClick
 * serves both the screen's controls and the rows of the top popup menu.
 */
public class AudioPlayActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private RelativeLayout bottomLayout;
    private LinearLayout muluLayout, timeLayout;

    /**
     * Audio book id that keys the server requests, the chapter manager, the local audio store and
     * the download directory. It is 0 when the screen was opened through startTTS, because those
     * extras carry no AudioAdid and Bundle.getLong returns 0 for a missing key.
     */
    private long adid;
    private RelativeLayout qdBookLayout;
    private ActivityHandler mHandler;
    private TextView tvBookTitle, tvChapter, tvTime, tvMulu, tvCountDown;
    private ImageView ivPre, ivNext, ivTime, ivPlayOrPause, ivMulu;
    private TextView tvCurrent, tvTotal, tvAnchor;
    private SeekBar seekbar;
    private LinearLayout maskLayout2, errorLayout, feedBackLayout;
    private ImageView ivBook, ivCD;
    private RelativeLayout topLayout;
    private AudioBookItem bookItem;
    /**
     * Last playlist built for the service, set by handleMessage case 1 and by playTTS. The play
     * button uses its nullness to decide whether a reload is worth starting while no service is
     * bound.
     */
    private SongInfo[] mSongList;
    private com.jaltelio.QDReader.bll.helper.ChapterListLoader audioChapterHelper;
    private TextView iv_hasBook;
    private TextView tvTryAgain;
    /**
     * A value of 0 means no chapter was asked for, which lets handleMessage case 1 fall back to
     * the chapter stored on the shelf entry unless fromDir is set.
     */
    private long mChapterId;// 上次听到哪一章
    /**
     * Set from the presence of the QDBookId key, not from its value, so a QDBookId of 0 still
     * selects the read-aloud path.
     */
    private boolean isTTS;// 朗读文字书（打开时带 QDBookId）
    private long qdBookId;
    private boolean fromDir;// 是否从目录界面跳过来的
    private ObjectAnimator anim;
    private QDPopupWindow mMorePopup;
    private ScrollView mScrollView;
    private ImageView mTopMoreBtn, arrow, nightView, mDotImage;
    private LinearLayout layoutAutoBuy, layoutDetail;
    private TextView mMobilePlay, tvAutoBuy, tvCoupon;
    private ImageView ivMobilePlay, ivAutoBuy, ivCoupon, ivPingLun;
    private LinearLayout mLayoutMobilePlay, mLayoutCoupon;
    private View mMoreRootView;
    private LinearLayout mLayoutTopMore;
    private View mTopView;
    private com.jaltelio.QDReader.ui.dialog.BuySingleChapterDialog buySingleChapterDialog;


    /**
     * Fixed scale of the seek bar, so progress is position * 10000 / duration; for example, 30000
     * ms into a 120000 ms chapter gives 2500.
     */
    private static final int MAX_PROGRESS_LENGTH = 10000;
    /**
     * Chapter length in ms as last read by refreshTime, clamped to at least 0. The seek listener
     * converts the bar back into ms with it, so a drag made before the first refresh seeks to 0.
     */
    private long mDuration;
    private SleepTimer mTimer;
    /**
     * Coupon data from getAudioWelfare, reset to null when the server reports an amount of 0 or
     * less. It controls the coupon row in the top menu and the description shown in the coupon
     * dialog.
     */
    private AudioSquareItem mWelfareItem;

    private com.jaltelio.QDReader.ui.dialog.TicketBuyDialog mCommonTicketBuyDialog;

    /**
     * Set after startPlay asks the service to play, and cleared by refreshTime the first time a
     * positive duration is seen. That refresh is the one that seeks to the position saved on the
     * shelf entry.
     */
    private boolean isFirstLoad;

    /**
     * Chapters read from local storage by getAudioChapter, kept so that parseChapterData can reuse
     * them when the server answers IsReload 0.
     */
    private ArrayList<ChapterItem> mChapterItems = new ArrayList<>();

    /**
     * Passes an empty AudioBookItem, which parseJsonCovert fills in place when the book details
     * arrive. FromDir is absent here, so it reads as false.
     */
    public static void start(Context context, long adid, long chapterId) {
        Intent intent = new Intent();
        intent.setClass(context, AudioPlayActivity.class);
        Bundle bundle = new Bundle();
        AudioBookItem audioBookItem = new AudioBookItem();
        bundle.putLong("AudioAdid", adid);
        bundle.putLong("AudioBookChapterId", chapterId);
        bundle.putParcelable("AudioBookItem", audioBookItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bh, R.anim.ac);
        }
    }

    /**
     * A true fromDir stops refreshTime from seeking to the shelf position and stops handleMessage
     * case 1 from replacing the requested chapter with the shelf chapter.
     */
    public static void start(Context context, long adid, long chapterId, boolean fromDir) {
        Intent intent = new Intent();
        intent.setClass(context, AudioPlayActivity.class);
        Bundle bundle = new Bundle();
        AudioBookItem audioBookItem = new AudioBookItem();
        bundle.putLong("AudioAdid", adid);
        bundle.putBoolean("FromDir", fromDir);
        bundle.putParcelable("AudioBookItem", audioBookItem);
        bundle.putLong("AudioBookChapterId", chapterId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bh, R.anim.ac);
        }
    }

    /**
     * immediatelyPlay is the "ImmediatelyPlay" extra that the player notification also hands to
     * this screen.
     */
    public static void start(Context context, long adid, long chapterId, boolean fromDir, boolean immediatelyPlay) {
        Bundle bundle = new Bundle();
        bundle.putLong("AudioAdid", adid);
        bundle.putLong("AudioBookChapterId", chapterId);
        bundle.putBoolean("FromDir", fromDir);
        bundle.putParcelable("AudioBookItem", new AudioBookItem());
        bundle.putBoolean("ImmediatelyPlay", immediatelyPlay);
        open(context, bundle);
    }

    /**
     * Read-aloud of a text book, opened with the extras the player notification uses for a TTS
     * song: QDBookId, QDBookChapterId, PlayOffset and ImmediatelyPlay.
     */
    public static void startTTS(Context context, long qdBookId, long chapterId, long playOffset, boolean immediatelyPlay) {
        startTTS(context, qdBookId, chapterId, playOffset, immediatelyPlay, false);
    }

    public static void startTTS(Context context, long qdBookId, long chapterId, long playOffset, boolean immediatelyPlay, boolean fromDir) {
        Bundle bundle = new Bundle();
        bundle.putLong("QDBookId", qdBookId);
        bundle.putLong("QDBookChapterId", chapterId);
        bundle.putLong("PlayOffset", playOffset);
        bundle.putBoolean("ImmediatelyPlay", immediatelyPlay);
        bundle.putBoolean("FromDir", fromDir);
        open(context, bundle);
    }

    /**
     * Reopens the player on what is playing: a TTS song by its text book, an audio song by its
     * audio book.
     */
    public static void universalStart(Context context, long bookId, long chapterId, boolean isTTS) {
        // Both branches pass playOffset 0 and immediatelyPlay true, so playTTS's reopen check
        // keeps a read-aloud chapter that is already playing instead of restarting it.
        if (isTTS) {
            startTTS(context, bookId, chapterId, 0L, true);
        } else {
            start(context, bookId, chapterId, false, true);
        }
    }

    /**
     * Shared launcher for the bundle-based entry points. The enter animation is applied only when
     * the context is an Activity, since overridePendingTransition exists only there.
     */
    private static void open(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bh, R.anim.ac);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because playTTS reads its chapter, offset and play
        // flag from getIntent(), not from this argument.
        setIntent(intent);
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                long newadid = bundle.getLong("AudioAdid");
                long newchapterid = bundle.getLong("AudioBookChapterId");
                if (adid != 0) {
                    // && binds tighter than ||, so this reads (adid differs and newadid != 0) or
                    // (newchapterid != 0 and differs from mChapterId).
                    if (adid != newadid && newadid != 0 || newchapterid != 0
                            && mChapterId != newchapterid) {
                        adid = newadid;
                        bookItem = bundle.getParcelable("AudioBookItem");
                        mChapterId = newchapterid;
                        fromDir = bundle.getBoolean("FromDir");
                        if (bookItem != null) {
                            bookItem.setCurChapterId(mChapterId);
                        }
                    } else {
                        return;
                    }
                } else {

                    // With no book shown yet, the new extras are adopted whatever their values,
                    // including zeros.
                    adid = newadid;
                    bookItem = bundle.getParcelable("AudioBookItem");
                    mChapterId = newchapterid;
                    fromDir = bundle.getBoolean("FromDir");
                    if (bookItem != null) {
                        bookItem.setCurChapterId(mChapterId);
                    }
                }
            }

            // Runs even when the intent had no extras, which restarts loading for the current
            // adid.
            requestBookInfo();

        }
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        setTransparent(true);
        EventTracker.track("qd_P_TingShuPlay", false);
        // Registered before any request starts so ChapterSwitchEvent and SleepTimerChangedEvent
        // can reach the @Subscribe methods. onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                adid = bundle.getLong("AudioAdid");
                bookItem = bundle.getParcelable("AudioBookItem");
                mChapterId = bundle.getLong("AudioBookChapterId");
                fromDir = bundle.getBoolean("FromDir");
                if (bookItem != null) {
                    bookItem.setCurChapterId(mChapterId);
                }
                // The extras from startTTS have no AudioBookItem, so bookItem stays null on this
                // path. That null is what makes the SONG_START handler, updateUi and configLayouts
                // skip their audio-book work.
                isTTS = bundle.containsKey("QDBookId");
                qdBookId = bundle.getLong("QDBookId");
            }
        }

        // The handler and the chapter loader must exist before requestBookInfo, which may post
        // message 6 right away. findViews must run first as well, because requestBookInfo and
        // initTimeDown touch views.
        mHandler = new ActivityHandler(this);
        audioChapterHelper = new com.jaltelio.QDReader.bll.helper.ChapterListLoader(mHandler);

        findViews();
        addListener();
        registerPlayerReceiver();
        requestBookInfo();
        initTimeDown();
        try {
            // If the service is playing a song from another book (the text book id on the
            // read-aloud path, adid otherwise), that song is paused so this screen does not open
            // over foreign playback.
            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {

                SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.isPlaying() && (isTTS ? qdBookId : adid) != songInfo.getBookId()) {
                    com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.pause();
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Does nothing on the read-aloud path, where bookItem is null.
        configLayouts();
        Map<String, Object> activityData = new HashMap<>();
        activityData.put("adid", String.valueOf(adid));
        configActivityData(this, activityData);

        HashMap<String, Object> trackerMap = new HashMap<>();

        configLayoutData(getResIdArr("ivPlayOrPause,ivNext,ivPre,tvMulu,tvTime"), trackerMap);
    }

    private void configLayouts() {
        if (bookItem != null) {
            configLayoutData(new int[]{R.id.tvMulu, R.id.tvTime, R.id.ivPlayOrPause, R.id.ivNext, R.id.ivPre},
                    new SingleTrackerItem(String.valueOf(bookItem.Adid)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTimeDown() {
        // The setting holds the wall-clock ms at which the sleep timer ends, and "0" means no
        // timer. For example, an end 600000 ms from now starts a countdown of 600000 ms ticking
        // every 1000 ms.
        final long leftTime = Long.valueOf(QDConfig.getInstance().GetSetting("SettingAudioStopTime", "0"));
        if (leftTime > 0) {
            // The remaining time is recomputed from the stored end time, so reopening the screen
            // shows the true time left rather than a fresh full period.
            mTimer = new SleepTimer(leftTime - System.currentTimeMillis(), 1000);
            mTimer.start();

        } else {
            tvTime.setText("定时");
            tvTime.setTextColor(ContextCompat.getColor(this, R.color.e));
            ivTime.setImageResource(R.drawable.ao8);
        }
    }

    private void requestBookInfo() {
        // The play button shows image aoa with the R.anim.y animation until a handler message, a
        // broadcast or setPlayOrPauseButton replaces it; each of those calls clearAnimation first.
        ivPlayOrPause.clearAnimation();
        ivPlayOrPause.setImageResource(R.drawable.aoa);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.y);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ivPlayOrPause.startAnimation(operatingAnim);

        // The read-aloud path needs no network here; playTTS works from the locally stored chapter
        // list.
        if (isTTS) {
            playTTS();
            return;
        }
        // Offline, message 6 rebuilds the screen from the locally saved audio book and the locally
        // stored chapters.
        if (!NetworkUtil.isNetworkAvailable()) {
            Message msg = Message.obtain();
            msg.what = 6;
            mHandler.sendMessage(msg);
        } else {
            // The three requests run independently and their replies may arrive in any order.
            // SongInfos built before the details arrive still see them, because they hold the same
            // bookItem object that parseJsonCovert fills in place.
            getAudioBaseInfo(adid);
            getAudioChapter(adid);
            getAudioWelfare();
        }
    }

    /**
     * Reads Data.CouponAmount and Data.RemarksText. An amount of 0 or less clears mWelfareItem; a
     * positive amount creates or updates it and may show the red dot on the menu button.
     */
    private void getAudioWelfare() {
        BookApi.getWelfare(this, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.getJsonObject();
                if (json != null) {
                    JSONObject data = json.optJSONObject("Data");

                    if (data != null) {
                        int couponAmount = data.optInt("CouponAmount");
                        String remarksText = data.optString("RemarksText");

                        if (couponAmount <= 0) {
                            mWelfareItem = null;
                        } else {
                            if (mWelfareItem == null) {
                                mWelfareItem = new AudioSquareItem();
                            }
                            mWelfareItem.setCouponAmount(couponAmount);
                            mWelfareItem.setDescription(remarksText);
                            // The per-user key holds "0" until the top menu button is pressed,
                            // when onClick writes "1". The red dot therefore appears at most until
                            // the user's first visit to the menu.
                            String newKey = QDUserManager.getInstance().getUserId() + "-SettingAudioDetailMenuDot";
                            int newBehavior = Integer.parseInt(QDConfig.getInstance().GetSetting(newKey, "0"));
                            if (couponAmount > 0 && newBehavior == 0) {
                                mDotImage.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                Logger.e("getAudioWelfare error");
            }
        });
    }

    /**
     * Nothing is loaded while bookItem is null. The cover goes into ivBook, a blurred copy of the
     * cover becomes the top background, and a blurred bundled drawable becomes the backdrop of
     * maskLayout2.
     */
    private void pullCover() {
        if (bookItem != null) {
            GlideLoaderUtil.loadCover(GlideLoaderUtil.CoverType.AUDIO_SQUARE, adid, ivBook, 0, 0);
            // Glide delivers into a SimpleTarget so the blurred result can be layered under a tint
            // instead of being set as a plain image.
            Glide.with(this).load(BookCoverUtil.getCoverUrl(adid, QDBookType.AUDIO.getValue()))
                    .apply(new RequestOptions()
                            .transform(new BlurTransformation(this, 25)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            setBackground(resource, transition);
                        }

                        public void setBackground(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            Drawable[] layers = new Drawable[2];
                            layers[0] = drawable;
                            // ARGB 0x7f000000 is black at alpha 127 of 255, roughly half opacity,
                            // which darkens the blurred cover behind the header text.
                            layers[1] = new ColorDrawable(Color.parseColor("#7f000000"));
                            LayerDrawable layerDrawable = new LayerDrawable(layers);
                            topLayout.setBackgroundDrawable(layerDrawable);

                        }

                    });
            // This blur runs on the calling thread, the main thread here, at the same radius of 25
            // used for the cover.
            Bitmap b = com.ixlefen.component.imageloader.transform.internal.BlurHelper.blur(AudioPlayActivity.this,
                    android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.a9u), 25);
            maskLayout2.setBackgroundDrawable(new BitmapDrawable(b));

        }
    }

    private void findViews() {
        bottomLayout = findViewById(R.id.rl_bottom);
        muluLayout = findViewById(R.id.layoutMulu);
        timeLayout = findViewById(R.id.layoutTime);
        qdBookLayout = findViewById(R.id.rl_book);
        errorLayout = findViewById(R.id.layout_error);
        seekbar = findViewById(R.id.seek_bar);
        ivBook = findViewById(R.id.ivBook);
        topLayout = findViewById(R.id.top_layout);
        mTopView = findViewById(R.id.tabTop);
        mTopMoreBtn = findViewById(R.id.mTopMoreBtn);
        iv_hasBook = findViewById(R.id.tvHasBook);
        mDotImage = findViewById(R.id.dotImg);
        ivMulu = findViewById(R.id.ivMulu);
        tvBookTitle = findViewById(R.id.showbook_activity_text);
        tvChapter = findViewById(R.id.tvChapterName);
        tvMulu = findViewById(R.id.tvMulu);
        tvTime = findViewById(R.id.tvTime);
        tvCountDown = findViewById(R.id.tvCountDown);
        ivTime = findViewById(R.id.ivTimeDown);
        ivPre = findViewById(R.id.ivPre);
        ivNext = findViewById(R.id.ivNext);
        tvCurrent = findViewById(R.id.tvCurrent);
        tvAnchor = findViewById(R.id.tvAnchor);
        tvTotal = findViewById(R.id.tvTotal);
        ivPlayOrPause = findViewById(R.id.ivPlayOrPause);
        maskLayout2 = findViewById(R.id.maskLayout2);
        ivCD = findViewById(R.id.ivCD);
        ivPingLun = findViewById(R.id.iv_ping_lun);
        tvTryAgain = findViewById(R.id.tv_try_again);
        // The directory entry starts disabled and greyed, and handleMessage case 1 enables it once
        // a song list exists.
        muluLayout.setEnabled(false);
        ivMulu.setImageResource(R.drawable.ao0);
        tvMulu.setTextColor(ContextCompat.getColor(this, R.color.i));
    }

    private void addListener() {
        // The seek bar max must equal MAX_PROGRESS_LENGTH, because refreshTime and the seek
        // listener both scale by that constant.
        seekbar.setMax(MAX_PROGRESS_LENGTH);
        seekbar.setOnSeekBarChangeListener(mSeekListener);
        mTopMoreBtn.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        muluLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        ivPre.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPlayOrPause.setOnClickListener(this);
        qdBookLayout.setOnClickListener(this);
        tvTryAgain.setOnClickListener(this);
        ivPingLun.setOnClickListener(this);
    }

    private void registerPlayerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioActions.ACTION_SONG_START);
        filter.addAction(AudioActions.ACTION_PLAY_STATE);
        filter.addAction(AudioActions.ACTION_SONG_CHANGED);
        filter.addAction(AudioActions.ACTION_PLAY_MODE);
        filter.addAction(AudioActions.ACTION_PAUSED);
        filter.addAction(AudioActions.ACTION_NEED_PURCHASE);
        filter.addAction(AudioActions.ACTION_ERROR);
        filter.addAction(AudioActions.ACTION_PLAYER_IDLE);
        filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        filter.addAction("com.jaltelio.QDReader.QQWALLET_PAY");
        filter.addAction("com.jaltelio.QDReader.WECHAT_PAY");
        filter.addAction("com.jaltelio.QDReader.ALIPAY");
        // The filter is copied, so both filters hold the same actions: the player service sends
        // its actions through LocalBroadcastManager, login and payment results come globally.
        IntentFilter playerStatusFilter = new IntentFilter(filter);
        registerReceiver(mBroadcastReceiver, playerStatusFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * One receiver serves both registrations. Every branch runs on the main thread and any
     * exception is caught and printed, so a missing extra never crashes the screen.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive before a service has been bound are dropped, including
            // payment results.
            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service == null) {
                return;
            }
            try {
                String action = intent.getAction();
                // Reports each chapter start to the add-click URL, with a VIP flag of 1 or 0 and
                // source "AudioPlay". The reply is only logged. The bookItem check makes
                // read-aloud songs skip this report.
                if (action.equals(AudioActions.ACTION_SONG_START)) {
                    if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
                        if (bookItem == null) {
                            return;
                        }
                        SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                        if (songInfo != null) {
                            QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
                            String url = com.jaltelio.QDReader.component.api.Urls.getAddClickUrl(adid, songInfo.getId(), songInfo.getIsVip() == 1 ? 1 : 0, "AudioPlay", 2);
                            qdHttpClient.get(this.toString(), url,
                                    new QDHttpCallback() {
                                        @Override
                                        public void onSuccess(QDHttpResp result) {
                                            Logger.d("onSuccess");
                                        }

                                        @Override
                                        public void onError(QDHttpResp error) {
                                            Logger.d("onError");
                                        }
                                    });

                        }

                    }
                } else if (action.equals(AudioActions.ACTION_PAUSED)) {
                    ivPlayOrPause.clearAnimation();
                    ivPlayOrPause.setImageResource(R.drawable.aoc);
                } else if (action.equals(AudioActions.ACTION_SONG_CHANGED)) {
                    // On a chapter change the labels and buttons are refreshed, and the polling
                    // loop is started after 1 ms if it is not already running.
                    updateTrackInfo();
                    // 切换了章节
                    setPlayOrPauseButton();
                    refreshPlayNext(1);
                    if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
                        SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                        if (songInfo != null) {
                            // SongInfo indexes count from 1, hence index - 1. The shelf entry
                            // keeps its stored Position2 while the chapter and unread count are
                            // updated. The local bookItem here shadows the field.
                            int unreadCount = QDChapterManager.getInstance(songInfo.getBookId(), false).reverseIndex(
                                    songInfo.getIndex() - 1);
                            BookItem bookItem = QDBookManager.getInstance().getBookByQdId(
                                    songInfo.getBookId());
                            if (bookItem != null) {
                                QDBookManager.getInstance().saveReadProgressAsync(bookItem.QDBookId,
                                        songInfo.getId(), (int) bookItem.Position2, 0.0F, unreadCount);
                            }
                        }
                    }

                } else if (action.equals(AudioActions.ACTION_PLAY_STATE)) {
                    setPlayOrPauseButton();
                } else if (action.equals(AudioActions.ACTION_PLAY_MODE)) {
                    setPlayOrPauseButton();
                } else if (action.equals(AudioActions.ACTION_ERROR)) {
                    // The error message is optional; with an empty or missing text only the play
                    // button is reset.
                    ivPlayOrPause.clearAnimation();
                    ivPlayOrPause.setImageResource(R.drawable.aoc);
                    Bundle bundle = intent.getExtras();
                    String message = bundle.getString("ACTION_ERROR_MESSAGE");
                    if (!TextUtils.isEmpty(message)) {
                        QDToast.show(AudioPlayActivity.this, message, 0);
                    }
                } else if (action.equals(AudioActions.ACTION_PLAYER_IDLE)) {

                } else if (action.equals(AudioActions.ACTION_NEED_PURCHASE)) {
                    // The service supplies the chapter to buy together with the balance and
                    // exchange text, and showBuyDialog reuses a single dialog for them.
                    ivPlayOrPause.clearAnimation();
                    ivPlayOrPause.setImageResource(R.drawable.aoc);
                    Bundle bundle = intent.getExtras();
                    ChapterItem chapterItem = bundle.getParcelable("ChapterItem");
                    long balance = bundle.getLong("Balance");
                    String exchangeDesc = bundle.getString("ExchangeDesc");
                    showBuyDialog(balance, exchangeDesc, chapterItem);
                } else if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(action)) {
                    // After login, a stopped player replays the current chapter from its start.
                    // SongInfo.getIndex() is 1-based and playSongAt takes a 0-based position, so
                    // index 3 becomes position 2.
                    if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null && !com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.isPlaying()) {
                        SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                        seekToPos(songInfo.getIndex() - 1);
                    }
                } else if (action.equals("com.jaltelio.QDReader.QQWALLET_PAY") || action.equals("com.jaltelio.QDReader.WECHAT_PAY")
                        || action.equals("com.jaltelio.QDReader.ALIPAY")) {
                    // Each of the three payment-result actions leads to the same retry of the
                    // current chapter's purchase.
                    chargeSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * The linked-book entry shows only when the server gave a linked text book id greater than 0.
     */
    private void updateUi() {
        errorLayout.setVisibility(View.GONE);
        iv_hasBook.setVisibility(bookItem == null || bookItem.BookId <= 0 ? View.GONE
                : View.VISIBLE);

        if (bookItem != null) {
            tvBookTitle.setText(TextUtils.isEmpty(bookItem.AudioName) ? "" : bookItem.AudioName);
            // For a limited-free book the remaining time is written once, as EndTime minus now; it
            // is not updated afterwards.
            if (bookItem.IsFreeLimit == 1) {
                String timer = NumberFormatUtil.formatDuration(bookItem.EndTime - System.currentTimeMillis());
                tvCountDown.setText(String.format(getString(R.string.f3), timer));
            }
        }
    }

    /**
     * An empty or null list returns early, which is the case when
     * translateChapterDataToSongInfoList failed. Otherwise the service is started and bound and
     * the comparison runs once the connection is up.
     */
    private void startPlay(final SongInfo[] list) {
        if (list == null || list.length == 0) {
            return;
        }
        try {
            com.jaltelio.QDReader.audiobook.core.AudioServiceManager.startAndBind(AudioPlayActivity.this, true, new ServiceConnection(){

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.setRepeatMode(12);
                        SongInfo[] currPlaylist = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getList();
                        SongInfo currSong = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                        long lastChapterId = bookItem.getCurChapterId();

                        // A chapter change counts only when a current song exists and its id
                        // differs from the chapter bookItem points at.
                        boolean idChanged = (currSong != null) && ((int) currSong.getId() != lastChapterId);
                        // When the service holds an equal playlist on the same chapter and its
                        // state is not 2, the playlist is kept and only the screen is synced. A
                        // state of 3 is paused instead of being resumed.
                        if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState() != 2 && (currPlaylist != null)
                                && java.util.Arrays.equals(currPlaylist, list)
                                && !idChanged) {
                            refreshPlayNext(100);
                            setPlayOrPauseButton();
                            updateTrackInfo();
                            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState() == 3) {
                                com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.pause();
                            }
                        } else {
                            // The position of the song being interrupted is captured before
                            // setPlaylist replaces it, so PlayPrefs can store that position
                            // afterwards.
                            final SongInfo lastPlayingSong;
                            long lastPlayingPosition = 0;
                            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.isPlaying()) {
                                lastPlayingSong = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                                lastPlayingPosition = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPosition();
                            } else {
                                lastPlayingSong = null;
                            }
                            com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.setPlaylist(list, null);

                            // Finds the 1-based index of the current chapter in the new list; the
                            // last match wins, and the default is 0. playSongAt then receives
                            // index - 1 as a 0-based position, so index 5 plays position 4.
                            int curChapterIndex = 0;
                            if (bookItem != null) {
                                long id = bookItem.getCurChapterId();
                                for (SongInfo songInfo : list) {
                                    if (id == songInfo.getId()) {
                                        curChapterIndex = songInfo.getIndex();
                                    }
                                }
                            }


                            final int finalIndex = curChapterIndex;
                            final SongInfo finalSong = lastPlayingSong;
                            final long finalSongTime = lastPlayingPosition;

                            // On mobile data, with mobile playback not allowed ("0") and the first
                            // song of the list not cached on disk, playback waits for
                            // MobilePlayTipDialog. Cancel leaves the new playlist loaded but not
                            // started.
                            if (NetworkUtil.isMobileNetwork() && Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) == 0
                                    && !isDownload(adid, list.length > 0 ? list[0].getId() : 0)) {
                                new MobilePlayTipDialog(AudioPlayActivity.this, adid, new MobilePlayTipDialog.MobilePlayListener() {
                                    @Override
                                    public void onConfirm() {
                                        QDToast.show(AudioPlayActivity.this, R.string.arm, true);
                                        try {
                                            com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.playSongAt(finalIndex - 1, 0, false);

                                            // isFirstLoad makes the first refresh with a known
                                            // duration seek to the shelf position, and the polling
                                            // loop begins 1000 ms later.
                                            isFirstLoad = true;
                                            refreshPlayNext(1000);

                                            if (finalSong != null) {
                                                PlayPrefs.saveProgress(finalSong, finalSongTime);
                                            }

                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    @Override
                                    public void onCancel() {
                                    }
                                }).show();
                            } else {
                                com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.playSongAt(finalIndex - 1, 0, false);
                                isFirstLoad = true;
                                refreshPlayNext(1000);
                                if (lastPlayingSong != null) {
                                    PlayPrefs.saveProgress(lastPlayingSong, lastPlayingPosition);
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            });

        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    /**
     * Read-aloud of the text book qdBookId: its chapters go to the player service as TTS songs
     * (the service loads each chapter's text by book and chapter id), read with the voice that the
     * speaker list selects, from the chapter QDBookChapterId at PlayOffset, playing when
     * ImmediatelyPlay says so. The book's chapter that the service is on goes on as it is when the
     * player is reopened on it (from the reader while it plays, or from the notification).
     */
    private void playTTS() {
        Bundle bundle = getIntent().getExtras();
        final long chapterId = bundle.getLong("QDBookChapterId");
        final long playOffset = bundle.getLong("PlayOffset");
        final boolean immediatelyPlay = bundle.getBoolean("ImmediatelyPlay");
        // The chapter list is read from the chapter manager on the calling thread, and an empty or
        // missing list shows the error view.
        List<ChapterItem> chapters = QDChapterManager.getInstance(qdBookId, true).getChapterListCopy();
        if (chapters == null || chapters.isEmpty()) {
            showErrorView();
            return;
        }
        BookItem book = QDBookManager.getInstance().getBookByQdId(qdBookId);
        tvBookTitle.setText(book == null ? "" : book.BookName);
        mSongList = new SongInfo[chapters.size()];
        // The start position stays 0, the first chapter, when QDBookChapterId is 0 or names no
        // chapter in the list. Song indexes are i + 1, matching the 1-based convention of the
        // audio path.
        int index = 0;
        for (int i = 0; i < mSongList.length; i++) {
            ChapterItem chapter = chapters.get(i);
            mSongList[i] = new SongInfo("", chapter.ChapterId);
            mSongList[i].setBookId(qdBookId);
            mSongList[i].setIndex(i + 1);
            mSongList[i].setSongName(chapter.ChapterName);
            mSongList[i].setIsVip(chapter.IsVip);
            mSongList[i].setTTS(true);
            if (chapter.ChapterId == chapterId) {
                index = i;
            }
        }
        final int startIndex = index;
        // The speaker list arrives through a callback; playback is set up only inside it, after
        // the service is bound.
        new SpeakerHelper().getSpeakerList(this, qdBookId, 0, true, null, (success, voices) -> {
            AudioTypeItem voice = null;
            // The last voice flagged isSelect wins, and with none flagged currentVoice is null.
            for (AudioTypeItem item : voices) {
                if (item.isSelect) {
                    voice = item;
                }
            }
            final AudioTypeItem currentVoice = voice;
            com.jaltelio.QDReader.audiobook.core.AudioServiceManager.startAndBind(AudioPlayActivity.this, true, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    try {
                        IAudioPlayerService service = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service;
                        service.setRepeatMode(12);
                        service.setAudioTypes(voices.toArray(new AudioTypeItem[0]), currentVoice, false);
                        SongInfo currSong = service.getCurrentSong();
                        // Example: the reader plays chapter 42 and the screen reopens with chapter
                        // 42, offset 0, while playing, so reopened is true and nothing restarts.
                        // If the player was paused and immediatelyPlay is true, the check fails
                        // and the chapter restarts at the offset.
                        boolean reopened = currSong != null && currSong.isTTS() && currSong.getBookId() == qdBookId
                                && (chapterId == 0 || chapterId == currSong.getId()) && playOffset == 0
                                && (service.isPlaying() || !immediatelyPlay);
                        if (!reopened) {
                            // The whole book is loaded as the playlist, and playSongAt then
                            // positions on the chosen chapter at playOffset. Song i sits at
                            // 0-based position i.
                            service.playSongs(mSongList, null, mSongList[startIndex]);
                            service.playSongAt(startIndex, playOffset, immediatelyPlay);
                        }
                        refreshPlayNext(1000);
                        setPlayOrPauseButton();
                        updateTrackInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            });
            // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A new song list exists, so the directory entry is enabled with its active colour and
            // icon.
            case 1:
                muluLayout.setEnabled(true);
                tvMulu.setTextColor(ContextCompat.getColor(this, R.color.e));
                ivMulu.setImageResource(R.drawable.anz);
                // 获取当前播放的章节id设置给bookItem
                BookItem audioBookItem = QDBookManager.getInstance().getBookByQdId(adid);
                if (audioBookItem != null && bookItem != null && mChapterId == 0 && !fromDir) {
                    bookItem.setCurChapterId(audioBookItem.Position);
                }
                // msg.obj may be null when the list could not be built, and startPlay returns
                // early on null.
                mSongList = (SongInfo[]) msg.obj;
                ivPlayOrPause.clearAnimation();
                ivPlayOrPause.setImageResource(R.drawable.aoc);
                startPlay(mSongList);
                break;
            case 2:
                showErrorView();
                break;

            case 4:
                pullCover();
                updateUi();
                AudioBookDao.saveAudioBook(bookItem);
                if (AudioCacheManager.INSTANCE.getCachedBooks().get(adid) == null) {
                    AudioCacheManager.INSTANCE.getCachedBooks().put(adid, bookItem);
                } else {
                    AudioCacheManager.INSTANCE.getCachedBooks().remove(adid);
                }
                if (bookItem != null && bookItem.IsFreeLimit == 1) {
                    endTimeToast(bookItem.EndTime, bookItem.IsFreeLimitMsg);
                }
                break;
            case 6:
                // Offline, the book comes from the local audio store; if it is absent the error
                // view shows, but the local chapter list is still tried.
                AudioBookItem bookAudioItem = AudioBookDao.getAudioBookById(adid);
                if (bookAudioItem != null) {
                    this.bookItem = bookAudioItem;
                    pullCover();
                    updateUi();
                } else {
                    showErrorView();
                }
                // On success the local chapters are converted and re-posted as message 1, which
                // runs the same startPlay path as online loading.
                audioChapterHelper.loadBook(adid, new com.jaltelio.QDReader.bll.helper.ChapterListLoader.ChapterListCallback() {

                    @Override
                    public void onSuccess(List<ChapterItem> chapterItems) {
                        SongInfo[] songList = translateChapterDataToSongInfoList(new ArrayList<>(chapterItems));
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = songList;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError() {
                        ivPlayOrPause.clearAnimation();
                        ivPlayOrPause.setImageResource(R.drawable.aoc);

                    }
                });
                break;
        }
        return false;
    }

    /**
     * Retries the purchase of the current chapter with the stored auto-buy flag. The reply only
     * updates a buy dialog that showBuyDialog created earlier; when none exists, nothing is shown.
     */
    private void chargeSuccess() {
        if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
            try {
                SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                if (songInfo != null && songInfo.getBookItem() != null) {
                    // "SettingAudioBookAutoBuy" holds "1" when automatic purchase is on and "0"
                    // otherwise, toggled from the top menu.
                    int autoBuy = Integer.valueOf(QDConfig.getInstance().GetSetting(
                            "SettingAudioBookAutoBuy", "0"));
                    BookApi.buyChapter(getApplicationContext(), songInfo.getBookId(), songInfo.getId(), autoBuy,
                            new BookApi.ChargeCallback() {

                                @Override
                                public void onSuccess(Bundle bundle) {
                                    if (bundle == null) {
                                        return;
                                    }
                                    long balance = bundle.getLong("Balance");
                                    String exchangeDesc = bundle.getString("ExchangeDesc");
                                    ChapterItem chapterItem = bundle.getParcelable("ChapterItem");

                                    // The dialog's success callback replays the bought chapter at
                                    // ChapterIndex - 1, the 0-based playlist position; an error
                                    // code of 401 sends the user to login.
                                    if (buySingleChapterDialog != null) {
                                        buySingleChapterDialog.setData(AudioPlayActivity.this, adid, balance, exchangeDesc,
                                                chapterItem, bookItem.ChargeType, new BuySingleChapterDialog.BuyChapterCallback() {
                                                    @Override
                                                    public void onBuySuccess() {
                                                        QDToast.show(AudioPlayActivity.this, R.string.a2l, true);
                                                        seekToPos(chapterItem.ChapterIndex - 1);
                                                    }

                                                    @Override
                                                    public void onBuyFailed(int errorCode, String errorMessage) {
                                                        if (errorCode == 401) {
                                                            login();
                                                        } else {
                                                            QDToast.show(AudioPlayActivity.this, errorMessage, false);
                                                        }
                                                    }
                                                });
                                        buySingleChapterDialog.setClickListener(new BuySingleChapterDialog.BuyDialogClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                showCouponDialog(chapterItem);
                                            }
                                        });
                                        buySingleChapterDialog.refresh();
                                        buySingleChapterDialog.showWithAnimation();
                                    }
                                }

                                @Override
                                public void onError(String message, int errorCode) {

                                }

                                @Override
                                public void onError(String message) {

                                }

                            });

                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the current song from the service and must only run while the service is bound. It
     * writes the chapter label, writes the anchor line when bookItem names an anchor, and moves
     * bookItem's current chapter to the playing song.
     */
    private void updateTrackInfo() {
        SongInfo currSong;
        try {
            currSong = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
            if (currSong != null && currSong.getSongName() != null) {
                String chapterName = String.format(getString(R.string.e5), String.valueOf(currSong.getIndex()), currSong.getSongName());
                tvChapter.setText(chapterName);
                if (bookItem != null) {
                    // The anchor text is taken from the song's own bookItem, which is the same
                    // object only for songs built by translateChapterDataToSongInfoList.
                    if (!TextUtils.isEmpty(bookItem.AnchorName)) {
                        String anchorName = String.format(getResources().getString(R.string.anp), currSong.getBookItem().AnchorName);
                        tvAnchor.setText(anchorName);
                    }
                    // Keeping bookItem in step with the player is what lets a later startPlay
                    // treat the same playlist and chapter as unchanged.
                    bookItem.setCurChapterId(currSong.getId());
                }
            }
        } catch (RemoteException e) {
            Logger.d(e.getMessage());
        }

    }

    /**
     * mRefreshRunning lets only one polling loop exist. Nothing in the class sets it back to
     * false, so later calls only matter before the first start; onDestroy ends the loop by
     * removing the runnable.
     */
    private void refreshPlayNext(long millis) {
        if (mRefreshRunning == false) {
            mHandler.postDelayed(runnable, millis);
            mRefreshRunning = true;

        }
    }

    boolean mRefreshRunning = false;
    /**
     * Each run reposts itself with the delay refreshTime returns.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long millis = refreshTime();
            mHandler.postDelayed(runnable, millis);

        }
    };

    /**
     * Returns the next delay: 500 ms after updating the views while the state is 0, 1 or 5, and 0
     * for any other state, an exception or an unbound service (500 in that last case).
     */
    private long refreshTime() {
        long millis = 500;
        if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
            try {
                int state = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState();
                switch (state) {
                    case 0:
                    case 1:
                    case 5:
                        // Buffered progress uses the same scale as playback; 60000 ms buffered of
                        // 240000 gives 2500, and a fully buffered chapter gives exactly the max.
                        long total = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getDuration();
                        long postion = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getBufferedPosition();
                        if (total > 0) {
                            if (postion == total) {
                                seekbar.setSecondaryProgress(MAX_PROGRESS_LENGTH);
                            } else
                                seekbar.setSecondaryProgress((int) (postion * MAX_PROGRESS_LENGTH / total));
                        } else {
                            seekbar.setSecondaryProgress(0);
                        }

                        // The position is clamped to the duration so the bar never passes its end
                        // while the duration is still settling.
                        postion = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPosition();
                        mDuration = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getDuration();
                        if (mDuration < 0) {
                            mDuration = 0;
                        }
                        if (postion > mDuration)
                            postion = mDuration;

                        tvTotal.setText(FormatUtil.formatSeconds(mDuration / 1000));
                        // The shelf position is applied only once, on the first refresh after
                        // startPlay with a positive duration, and is skipped when the screen came
                        // from the directory.
                        if (mDuration > 0 && isFirstLoad) {
                            BookItem bookItem = QDBookManager.getInstance().getBookByQdId(adid);
                            if (bookItem != null) {
                                if (bookItem.Position2 > 0) {
                                    if (!fromDir) {
                                        com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.seekTo(bookItem.Position2);
                                    }

                                }
                            }
                            isFirstLoad = false;
                        }
                        // Example: 90000 ms into a 180000 ms chapter shows 90 seconds and sets
                        // progress to 90000 * 10000 / 180000 = 5000. Multiplying before dividing
                        // keeps that precision in long arithmetic.
                        if (postion >= 0 && mDuration > 0) {
                            long current = (postion / 1000);
                            if (current < 0) {
                                current = 0;
                            }
                            if (current > mDuration) {
                                current = mDuration;
                            }
                            tvCurrent.setText(FormatUtil.formatSeconds(current));
                            seekbar.setProgress((int) (postion * MAX_PROGRESS_LENGTH / mDuration));
                        } else {
                            tvCurrent.setText("00:00");
                            seekbar.setProgress(0);

                        }
                        break;
                    // States outside 0, 1 and 5 leave the labels and bar as they were.
                    default:
                        millis = 0;
                }
            } catch (Exception e) {
                Logger.exception(e);
                millis = 0;
            }
        }
        return millis;
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        // Only the released position is sent to the service; onProgressChanged does nothing, so
        // dragging does not seek.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
                try {
                    int progress = seekBar.getProgress();
                    // The bar maps back to ms; at progress 2500 of a 200000 ms chapter the seek
                    // goes to 50000 and the label shows 50 seconds.
                    long newposition = mDuration * progress / MAX_PROGRESS_LENGTH;
                    Logger.e("onStopTrackingTouch", "pos:" + newposition +
                            ",progress:" + progress + ",mDuration:" + mDuration);
                    com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.seekTo(newposition);
                    if (mDuration > 0) {
                        long curr = progress * mDuration / MAX_PROGRESS_LENGTH / 1000;
                        tvCurrent.setText(FormatUtil.formatSeconds(curr));
                    }
                } catch (Exception e) {
                    Logger.d(e.getMessage());
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

    /**
     * 避免频繁点击
     */
    private long lastClickTime = 0;

    /**
     * Only accepted clicks move lastClickTime, so the 1500 ms window counts from the last click
     * that went through. Clicks at 0, 1000 and 1600 ms are accepted, rejected and accepted.
     */
    public synchronized boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        mHandler.removeCallbacks(runnable);
        // Removing every callback and message stops the polling loop and any queued load results
        // before the views are gone.
        mHandler.removeCallbacksAndMessages(null);
        // Both registrations of the shared receiver must be undone, the global one and the
        // LocalBroadcastManager one.
        unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (anim != null) {
            anim.cancel();
        }
        try {
            com.jaltelio.QDReader.audiobook.core.AudioServiceManager.unbindConnection(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void closeMoreMenu() {
        if (mMorePopup != null) {
            mMorePopup.dismiss();
        }
    }

    /**
     * The menu view is inflated once and reused, but a new popup window is built on every call.
     * The auto-buy, mobile-play and coupon rows are re-read from settings and mWelfareItem each
     * time, so the menu reflects changes made since it was last shown.
     */
    private void initTopMorePop() {

        // Listeners and the background are set only on the first inflation, since the same views
        // are reused afterwards.
        if (mMoreRootView == null) {
            mMoreRootView = LayoutInflater.from(this).inflate(
                    R.layout.play_menu_top_more, null);
            mMoreRootView.setTag("Reader");
            mLayoutTopMore = mMoreRootView.findViewById(
                    R.id.layoutTopMore);
            feedBackLayout = mMoreRootView.findViewById(R.id.layoutFeedBack);
            ivAutoBuy = mMoreRootView.findViewById(R.id.imgAutoBuy);
            tvAutoBuy = mMoreRootView.findViewById(R.id.txvAutoBuy);
            layoutAutoBuy = mMoreRootView.findViewById(R.id.layoutAutoBuy);
            layoutDetail = mMoreRootView.findViewById(R.id.layoutDetail);
            mMobilePlay = mMoreRootView.findViewById(R.id.txvMobilePlay);
            ivMobilePlay = mMoreRootView.findViewById(R.id.imgMobilePlay);
            mLayoutMobilePlay = mMoreRootView
                    .findViewById(R.id.layoutMobilePlay);

            tvCoupon = mMoreRootView.findViewById(R.id.txvCoupon);
            ivCoupon = mMoreRootView.findViewById(R.id.imgCoupon);
            mLayoutCoupon = mMoreRootView.findViewById(R.id.layoutCoupon);

            mScrollView = mMoreRootView.findViewById(
                    R.id.scollView);
            mScrollView.setBackgroundResource(R.drawable.akq);
            arrow = mMoreRootView.findViewById(R.id.arrow);
            nightView = mMoreRootView.findViewById(R.id.nightView);
            nightView.setBackgroundResource(R.drawable.q5);
            setIsNight(false);

            mLayoutMobilePlay.setOnClickListener(this);
            layoutDetail.setOnClickListener(this);
            layoutAutoBuy.setOnClickListener(this);
            feedBackLayout.setOnClickListener(this);
            mLayoutCoupon.setOnClickListener(this);

        }
        // A value of 1 means auto-buy is on; any other value shows the off state.
        int autoBuy = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"));
        if (autoBuy == 1) {
            tvAutoBuy.setText(R.string.dv);
            ivAutoBuy.setImageResource(R.drawable.adj);
            tvAutoBuy.setTextColor(ContextCompat.getColor(this, R.color.jw));
        } else {
            tvAutoBuy.setText(R.string.c83);
            tvAutoBuy.setTextColor(ContextCompat.getColor(this, R.color.e));
            ivAutoBuy.setImageResource(R.drawable.ar3);
        }


        int mobile = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0"));
        if (mobile == 1) {
            mMobilePlay.setText(R.string.arm);
            mMobilePlay.setTextColor(ContextCompat.getColor(this, R.color.jw));
            ivMobilePlay.setImageResource(R.drawable.avq);
        } else {
            mMobilePlay.setText(R.string.ark);
            mMobilePlay.setTextColor(ContextCompat.getColor(this, R.color.e));
            ivMobilePlay.setImageResource(R.drawable.avp);
        }


        if (mWelfareItem != null && mWelfareItem.getCouponAmount() > 0) {
            int couponAmount = mWelfareItem.getCouponAmount();
            String description = mWelfareItem.getDescription();
            String text = getString(R.string.xb, String.valueOf(couponAmount));
            tvCoupon.setText(text);
            ivCoupon.setImageResource(R.drawable.avr);

            mLayoutCoupon.setVisibility(View.VISIBLE);
        } else {
            mLayoutCoupon.setVisibility(View.GONE);
        }

        // Portrait uses a width of 180 dp and wraps the height. Landscape uses the jf dimension
        // for width and a height of 1080 px minus the status bar and the ma dimension.
        int menuWidth = (int) getResources().getDimension(R.dimen.jf);
        int menuHeight = 1080 - ScreenUtil.getStatusBarHeight()
                - (int) this.getResources().getDimension(R.dimen.ma);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏方向
            mMorePopup = new QDPopupWindow(mMoreRootView,
                    dip2px(180.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mMorePopup = new QDPopupWindow(mMoreRootView,
                    menuWidth, menuHeight);
        }
        mMorePopup.setFocusable(true);
        mMorePopup.setOutsideTouchable(true);
        mMorePopup.setClippingEnabled(true);
        mMorePopup.setBackgroundDrawable(new BitmapDrawable());
        mMorePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mMorePopup.setAnimationStyle(R.style.m9);
        mMorePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }


    /**
     * arrow is null until initTopMorePop has inflated the menu, and then mScrollView is set too,
     * so the checks make early calls harmless. Night mode uses a 10 dp top margin and day mode 6
     * dp.
     */
    public void setIsNight(boolean isNigt) {
        if (isNigt) {
            if (arrow != null) {
                arrow.setBackgroundResource(R.drawable.ayj);
                mScrollView.setBackgroundResource(R.drawable.qb);
                ((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).setMargins(0, DensityUtil.dipToPx(10.0F), 0, 0);
            }
            if (nightView != null) {
                nightView.setVisibility(View.VISIBLE);
            }

        } else {
            if (arrow != null) {
                mScrollView.setBackgroundResource(R.drawable.akq);
                arrow.setBackgroundResource(R.drawable.ayi);
                ((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).setMargins(0, DensityUtil.dipToPx(6.0F), 0, 0);
            }
            if (nightView != null) {
                nightView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.iv_ping_lun:
                goInteractionActivity();
                break;
            case R.id.mTopMoreBtn:
                if (!this.isFinishing()) {
                    mDotImage.setVisibility(View.GONE);
                    // Writing "1" under the per-user key keeps getAudioWelfare from showing the
                    // red dot again for this user.
                    String key = QDUserManager.getInstance().getUserId() + "-SettingAudioDetailMenuDot";
                    QDConfig.getInstance().SetSetting(key, "1");
                    initTopMorePop();
                    final int statusBarHeight = ScreenUtil.getStatusBarHeight();
                    mMorePopup.showAtLocation(v, Gravity.END | Gravity.TOP,
                            0, statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.l5));
                }
                break;
            // Opens the reader on the linked text book, only when the server gave one (BookId >
            // 0).
            case R.id.rl_book:
                EventTracker.track("qd_Z06", false, new TrackEvent(20161017, String.valueOf(adid)));
                if (bookItem != null && bookItem.BookId > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("QDBookId", bookItem.BookId);
                    intent.setClass(AudioPlayActivity.this, QDReaderActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_try_again:
                requestBookInfo();
                break;
            case R.id.layoutMulu:
                EventTracker.track("qd_Z09", false, new TrackEvent(20161017, String.valueOf(adid)));
                // The directory receives 1 for ChargeType 2 and 0 for any other type.
                AudioDirectoryActivity.start(this, adid, bookItem.ChargeType == 2 ? 1 : 0);
                break;
            case R.id.ivPlayOrPause:
                try {
                    // With no service bound, loading restarts only if a playlist was built before;
                    // that load ends in startPlay, which binds the service.
                    if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service == null) {
                        if (mSongList != null) {
                            getAudioChapter(adid);
                        }
                        break;
                    }
                    SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                    // The toggle applies only when the current song belongs to this audio book;
                    // for any other song, or none, the chapter list is reloaded so this book takes
                    // over.
                    if (songInfo != null && songInfo.getBookId() == adid) {
                        // Playing, or state 4 or 5, counts as active and is paused. Otherwise
                        // states 1 and 6 resume and any other state calls pause.
                        if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.isPlaying() || com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState() == 4
                                || com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState() == 5) {
                            EventTracker.track("qd_Z14", false, new TrackEvent(20161017, String.valueOf(adid)));
                            com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.pause();
                        } else {
                            // Resuming on mobile data with mobile playback not allowed and the
                            // current chapter not cached asks first; Cancel changes nothing.
                            if (NetworkUtil.isMobileNetwork() && Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) == 0
                                    && !isDownload(adid, songInfo.getId())) {
                                new MobilePlayTipDialog(AudioPlayActivity.this, adid, new MobilePlayTipDialog.MobilePlayListener() {
                                    @Override
                                    public void onConfirm() {
                                        QDToast.show(AudioPlayActivity.this, R.string.arm, true);
                                        EventTracker.track("qd_Z12", false, new TrackEvent(20161017, String.valueOf(adid)));
                                        try {
                                            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState() == 1 || com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState() == 6) {
                                                com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.resume();
                                            } else {
                                                com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.pause();
                                            }
                                            setPlayOrPauseButton();
                                        } catch (RemoteException e) {
                                            e.printStackTrace();

                                        }
                                    }
                                    @Override
                                    public void onCancel() {
                                    }
                                }).show();
                            } else {
                                EventTracker.track("qd_Z12", false, new TrackEvent(20161017, String.valueOf(adid)));
                                try {
                                    if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState() == 1 || com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState() == 6) {
                                        com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.resume();
                                    } else {
                                        com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.pause();
                                    }
                                    setPlayOrPauseButton();
                                } catch (RemoteException e) {
                                    e.printStackTrace();

                                }
                            }
                        }
                    } else {
                        // Reached when the player holds another book's song or nothing, which
                        // loads this book's chapter list and ends in startPlay.
                        getAudioChapter(adid);
                    }

                } catch (RemoteException e) {
                }
                break;
            case R.id.ivNext:
                EventTracker.track("qd_Z11", false, new TrackEvent(20161017, String.valueOf(adid)));
                // Rapid repeat taps are dropped, and so is a tap with no service bound; the
                // tracking event has already been sent.
                if (isFastClick() || com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service == null) {
                    return;
                }
                try {
                    // The cache check uses the next song's id, or 0 when there is none, and a
                    // chapter id of 0 is not expected to have a cached file.
                    SongInfo nextSong = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getNextSong();
                    if (NetworkUtil.isMobileNetwork() && Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) == 0
                            && !isDownload(adid, nextSong != null ? nextSong.getId() : 0)) {
                        new MobilePlayTipDialog(AudioPlayActivity.this, adid, new MobilePlayTipDialog.MobilePlayListener() {
                            @Override
                            public void onConfirm() {
                                QDToast.show(AudioPlayActivity.this, R.string.arm, true);
                                try {
                                    if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.isPlaying()) {
                                        com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.stop();
                                    }
                                    final SongInfo info = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                                    if (info != null && info.getBookId() == adid) {
                                        com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.playNext();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    } else {
                        try {
                            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.isPlaying()) {
                                com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.stop();
                            }
                            final SongInfo info = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                            if (info != null && info.getBookId() == adid) {
                                com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.playNext();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivPre:
                EventTracker.track("qd_Z10", false, new TrackEvent(20161017, String.valueOf(adid)));
                if (isFastClick() || com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service == null) {
                    return;
                }
                try {
                    SongInfo previousSong = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPreviousSong();
                    if (NetworkUtil.isMobileNetwork() && Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) == 0
                            && !isDownload(adid, previousSong != null ? previousSong.getId() : 0)) {
                        new MobilePlayTipDialog(AudioPlayActivity.this, adid, new MobilePlayTipDialog.MobilePlayListener() {
                            @Override
                            public void onConfirm() {
                                QDToast.show(AudioPlayActivity.this, R.string.arm, true);
                                try {
                                    if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.isPlaying()) {
                                        com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.stop();
                                    }
                                    final SongInfo info = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                                    if (info != null && info.getBookId() == adid) {
                                        com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.playPrevious();
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    } else {
                        try {
                            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.isPlaying()) {
                                com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.stop();
                            }
                            final SongInfo info = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                            if (info != null && info.getBookId() == adid) {
                                com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.playPrevious();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            // The dialog only changes the stored sleep setting; the countdown here is rebuilt by
            // handleMenuEvent(SleepTimerChangedEvent).
            case R.id.layoutTime: {
                EventTracker.track("qd_Z13", false, new TrackEvent(20161017, String.valueOf(adid)));
                SleepTimerDialog sleepTimerDialog = new SleepTimerDialog(this, adid);
                sleepTimerDialog.show();
                break;
            }
            case R.id.layoutAutoBuy: {
                // Auto-buy can only be changed while logged in; otherwise login() runs and the
                // setting stays as it was.
                if (isLogin()) {
                    int autoBuy = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"));
                    if (autoBuy == 1) {
                        QDConfig.getInstance().SetSetting("SettingAudioBookAutoBuy", String.valueOf(0));
                        tvAutoBuy.setText(R.string.c83);
                        tvAutoBuy.setTextColor(ContextCompat.getColor(this, R.color.e));
                        ivAutoBuy.setImageResource(R.drawable.adi);
                        QDToast.show(this, R.string.of, true);
                        EventTracker.track("qd_Z23", false, new TrackEvent(20161017, String.valueOf(adid)));
                    } else {
                        QDConfig.getInstance().SetSetting("SettingAudioBookAutoBuy", String.valueOf(1));
                        tvAutoBuy.setText(R.string.dv);
                        ivAutoBuy.setImageResource(R.drawable.adj);
                        tvAutoBuy.setTextColor(ContextCompat.getColor(this, R.color.jw));
                        QDToast.show(this, R.string.dv, true);
                        EventTracker.track("qd_Z22", false, new TrackEvent(20161017, String.valueOf(adid)));
                    }
                    mMorePopup.dismiss();
                } else {
                    login();
                }
                break;
            }
            case R.id.layoutFeedBack:
                closeMoreMenu();
                if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
                    try {
                        SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                        new ReportH5Util(this).requestReport(1501, adid, songInfo.getId());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.layoutDetail:
                closeMoreMenu();
                QDAudioDetailActivity.start(this, adid);
                break;
            case R.id.layoutMobilePlay:
                // "SettingMobilePlayAudio" is the flag every playback path checks before showing
                // MobilePlayTipDialog; "0" makes that dialog appear on mobile data for chapters
                // not cached.
                int mobile = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0"));
                if (mobile == 1) {
                    QDConfig.getInstance().SetSetting("SettingMobilePlayAudio", String.valueOf(0));
                    mMobilePlay.setText(R.string.arm);
                    mMobilePlay.setTextColor(ContextCompat.getColor(this, R.color.e));
                    ivMobilePlay.setImageResource(R.drawable.avp);
                    QDToast.show(this, R.string.arl, true);
                    EventTracker.track("qd_Z45", false, new TrackEvent(20161017, String.valueOf(adid)));
                } else {
                    QDConfig.getInstance().SetSetting("SettingMobilePlayAudio", String.valueOf(1));
                    mMobilePlay.setText(R.string.ark);
                    mMobilePlay.setTextColor(ContextCompat.getColor(this, R.color.jw));
                    ivMobilePlay.setImageResource(R.drawable.avq);
                    QDToast.show(this, R.string.arm, true);
                    EventTracker.track("qd_Z44", false, new TrackEvent(20161017, String.valueOf(adid)));
                }
                mMorePopup.dismiss();
                break;
            case R.id.layoutCoupon:
                EventTracker.track("qd_C231", false);
                closeMoreMenu();
                // Passing null means a coupon applied from the menu does not replay any chapter
                // afterwards.
                showCouponDialog(null);
                break;
            default:
                break;

        }

    }

    /**
     * The dialog is built once and reused; its confirm action applies a coupon for adid and then
     * closes the dialog. The welfare description is set only when one is known, and the ticket
     * type is set to 1 on every show.
     */
    private void showCouponDialog(@Nullable final ChapterItem chapterItem) {
        if (mCommonTicketBuyDialog == null) {
            mCommonTicketBuyDialog = new TicketBuyDialog(this, 2, () -> {
                applyCoupon(adid, chapterItem);
                mCommonTicketBuyDialog.dismiss();
            });
        }

        if (mWelfareItem != null && !TextUtils.isEmpty(mWelfareItem.getDescription())) {

            mCommonTicketBuyDialog.setDescription(mWelfareItem.getDescription());

        }
        mCommonTicketBuyDialog.setTicketType(1);

        mCommonTicketBuyDialog.showAtCenter();
    }

    private void goInteractionActivity() {
        if (bookItem != null) {
            NavigationHelper.openCirclePostTab(this, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, bookItem.Adid, QDBookType.AUDIO.getValue());
        }
    }

    /**
     * A Result of 0 with data shows when the coupon expires, stores the returned amount in
     * mWelfareItem and replays the chapter if one was given. A non-zero Result shows the server
     * message, and an unreadable reply goes to onError.
     */
    private void applyCoupon(final long adid, @Nullable final ChapterItem chapterItem) {
        EventTracker.track("qd_C232", false);

        BookApi.useCoupon(this, adid, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                if (result != null) {
                    JSONObject json = result.getJsonObject();
                    if (json == null) {
                        onError(result);
                    } else {
                        // CouponAmount is read with optInt and narrowed back to int, so the value
                        // stored is the one the server sent.
                        int code = json.optInt("Result");

                        if (code == 0) {
                            JSONObject data = json.optJSONObject("Data");
                            if (data != null) {
                                long couponAmount = data.optInt("CouponAmount");
                                long endTime = data.optLong("EndTime");
                                String remarks = data.optString("RemarksText");

                                endTimeToast(endTime, getString(R.string.ee));

                                if (mWelfareItem != null) {
                                    mWelfareItem.setCouponAmount((int) couponAmount);
                                }
                                if (chapterItem != null) {
                                    seekToPos(chapterItem.ChapterIndex - 1);
                                }
                            }

                        } else {
                            String msg = json.optString("Message");
                            QDToast.show(AudioPlayActivity.this, msg, Toast.LENGTH_LONG);
                        }
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                QDToast.show(AudioPlayActivity.this, error.getErrorMessage(), Toast.LENGTH_LONG);
            }
        });


    }

    /**
     * @param timeStamp 过期时间
     * @param msg       描述
     */
    private void endTimeToast(long timeStamp, String msg) {
        // Past or current timestamps show nothing.
        long now = System.currentTimeMillis();
        if (timeStamp > now) {
            long left = timeStamp - now;
            // Whole hours and leftover minutes of the remaining ms; 5400000 ms left gives hour 1
            // and minute 30.
            int hour = (int) (left / (60 * 60 * 1000));
            int minute = (int) (left % (60 * 60 * 1000)) / (60 * 1000);
            QDToast.show(AudioPlayActivity.this, String.format(getString(R.string.xg),
                    msg, String.valueOf(hour), String.valueOf(minute)), Toast.LENGTH_LONG);
        }
    }

    /**
     * Maps the service state onto the play button and the rotating disc, then enables or disables
     * prev and next by list position. A RemoteException leaves the views as they were.
     */
    private void setPlayOrPauseButton() {

        try {
            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
                int state = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getPlayState();
                Logger.d("lins", state + "");
                // States 1, 6 and 2 show image aoc with the disc stopped. States 4, 5 and 3 show
                // aoa with the R.anim.y animation and the disc stopped. Any other state shows aob
                // and turns the disc.
                switch (state) {

                    case 1:
                    case 6:
                    case 2:
                        ivPlayOrPause.clearAnimation();
                        ivPlayOrPause.setImageResource(R.drawable.aoc);
                        stopAnimationCD();
                        break;
                    case 4:
                    case 5:
                    case 3:
                        ivPlayOrPause.clearAnimation();
                        ivPlayOrPause.setImageResource(R.drawable.aoa);
                        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.y);
                        LinearInterpolator lin = new LinearInterpolator();
                        operatingAnim.setInterpolator(lin);
                        ivPlayOrPause.startAnimation(operatingAnim);
                        stopAnimationCD();
                        break;
                    default:
                        ivPlayOrPause.clearAnimation();
                        ivPlayOrPause.setImageResource(R.drawable.aob);
                        startAnimationCD();
                        break;
                }
                // Position 0 disables prev and the last position disables next, so a one-song list
                // disables both.
                int index = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentIndex();
                if (index == 0) {
                    ivPre.setClickable(false);
                    ivPre.setImageResource(R.drawable.ao4);
                } else {
                    ivPre.setClickable(true);
                    ivPre.setImageResource(R.drawable.ao3);
                }
                if (index == com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.size() - 1) {
                    ivNext.setClickable(false);
                    ivNext.setImageResource(R.drawable.ao2);
                } else {
                    ivNext.setClickable(true);
                    ivNext.setImageResource(R.drawable.ao1);
                }
            }
        } catch (RemoteException e) {

        }

    }

    /**
     * The animator is built once: a full turn every 4000 ms, linear, repeating without end. Each
     * start begins again from 0 degrees.
     */
    private void startAnimationCD() {
        if (anim == null) {
            anim = ObjectAnimator.ofFloat(ivCD, "rotation", 0f, 360f);
            anim.setDuration(4000);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(ObjectAnimator.INFINITE);
        }
        anim.start();
    }

    /**
     * cancel() keeps the animator object, so startAnimationCD can reuse it.
     */
    private void stopAnimationCD() {
        if (anim != null && anim.isRunning()) {
            anim.cancel();
        }
    }

    /**
     * The error layout contains the try-again button, which calls requestBookInfo again.
     */
    private void showErrorView() {
        ivPlayOrPause.clearAnimation();
        ivPlayOrPause.setImageResource(R.drawable.aoc);
        errorLayout.setVisibility(View.VISIBLE);
        QDToast.show(this, ErrorCode.getResultMessage(-10004), false);
    }

    /**
     * 添加书架
     * <p>
     * silent 为 true 时不提示
     */
    private void addBookMark(boolean silent) {
        int chapterIndex = 0;
        long lastChapterId = 0;
        try {
            if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
                chapterIndex = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentIndex();
                if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong() != null) {
                    lastChapterId = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong().getId();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // getCurrentIndex is 0-based, so chapterIndex + 1 is the 1-based chapter passed to
        // reverseIndex; it stays 0 when no service is bound.
        int unreadCount = QDChapterManager.getInstance(adid, false).reverseIndex(chapterIndex + 1);
        BookItem item = castBookItem();
        item.Position = 1;
        item.UnReadChapter = unreadCount;
        // blockingGet waits for the shelf insert on the calling thread, which here is the
        // chapter-list callback in parseChapterData.
        boolean isSuccess = QDBookManager.getInstance().addBook(item, false).blockingGet();
        // 放置关联书的id
        if (bookItem != null) {
            QDBookManager.getInstance().putBookExtra(adid, "AudioReleId", String.valueOf(bookItem.BookId));
        }
        if (!silent && isSuccess) {
            QDToast.show(this, R.string.byw, true);
            // 手动更新读到的章节信息
            QDBookManager.getInstance().saveReadProgressAsync(adid, lastChapterId, 0, 0.0F, unreadCount);
        }
    }

    /**
     * 获取有声书信息
     */
    private void getAudioBaseInfo(long adid) {
        // On success with Result 0 and a Data object, the data is copied into the existing
        // bookItem and message 4 shows it.
        BookApi.getAudioBookInfo(this, adid, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp error) {
                Message msg = Message.obtain();
                msg.what = 5;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.getJsonObject();
                if (json == null) {
                    return;
                }
                int code = json.optInt("Result");
                if (code == 0 && json.has("Data")) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        parseJsonCovert(bookItem, data);
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Reads the local chapters first so their ids can go with the server request, letting the
     * server answer whether the stored list is still usable.
     */
    private void getAudioChapter(final long requestedAdid) {
        BookItem book = QDBookManager.getInstance().getBookByQdId(adid);
        // The value sent is the chapter manager's latest update time, and only for a book on the
        // shelf; any other book sends 0.
        final long lastChapterId = book != null ? QDChapterManager.getInstance(adid, false).getLatestUpdateTime() : 0;
        final StringBuilder ids = new StringBuilder();
        audioChapterHelper.loadBook(adid, new com.jaltelio.QDReader.bll.helper.ChapterListLoader.ChapterListCallback() {

            @Override
            public void onSuccess(List<ChapterItem> chapterItems) {
                mChapterItems.clear();
                mChapterItems.addAll(chapterItems);
                try {
                    // Ids are joined as "|id|id"; entries with ChapterId -10000 are left out.
                    for (int i = 0; i < mChapterItems.size(); i++) {
                        ChapterItem chapterItem = mChapterItems.get(i);
                        if (chapterItem.ChapterId != -10000) {
                            ids.append("|").append(chapterItem.ChapterId);
                        }
                    }
                    String input = ids.toString();
                    // The leading "|" is cut off before encoding, so chapters 11 and 12 give
                    // "11|12". An encoding failure sends an empty string.
                    if (input.length() > 0) {
                        try {
                            input = CryptoUtil.encode(input.substring(1));
                        } catch (Exception e) {
                            Logger.exception(e);
                            input = "";
                        }
                    }
                    getAudioChapterList(adid, lastChapterId, input);
                } catch (OutOfMemoryError e) {
                    Logger.exception(e);
                    getAudioChapterList(adid, lastChapterId, "");
                }
            }

            @Override
            public void onError() {
                getAudioChapterList(adid, lastChapterId, "");
            }
        });
    }


    private void getAudioChapterList(long adid, long lastChapterId, String ids) {
        BookApi.getChapterList(this, adid, lastChapterId, ids, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp error) {
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.getJsonObject();
                parseChapterData(json);
            }
        });
    }

    /**
     * With Result 0, IsFreeLimit is stored on the chapter manager and IsReload decides the list. 1
     * replaces the stored chapters with the server list, 0 replays the local chapters. A non-zero
     * Result shows the server message.
     */
    private void parseChapterData(JSONObject json) {
        if (json != null) {
            int code = json.optInt("Result");
            if (code == 0) {
                JSONObject data = json.optJSONObject("Data");
                // A non-zero IsFreeLimit marks the book as limited-free on the chapter manager.
                if (data != null && data.has("IsFreeLimit")) {
                    int freeLimit = data.optInt("IsFreeLimit");
                    QDChapterManager.getInstance(adid, false).setFreeLimit(freeLimit != 0);
                }

                if (data != null && data.has("IsReload")) {
                    int isReloadValue = data.optInt("IsReload");
                    // The stored chapter rows are cleared before the new list is parsed, so the
                    // later write on the IO pool replaces them instead of merging.
                    if (isReloadValue == 1) {
                        QDChapterManager.getInstance(adid, false).clearChapterDb();
                        if (data.has("ChapterList")) {
                            JSONArray jsonChapterList = data.optJSONArray("ChapterList");
                            if (jsonChapterList != null && jsonChapterList.length() > 0) {
                                ArrayList<ChapterItem> lst = new ArrayList<>();
                                for (int i = 0; i < jsonChapterList.length(); i++) {
                                    try {
                                        // A malformed chapter entry is skipped and the rest still
                                        // load.
                                        lst.add(new ChapterItem(jsonChapterList.getJSONObject(i), true));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                SongInfo[] songList = translateChapterDataToSongInfoList(lst);

                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = songList;
                                mHandler.sendMessage(msg);
                                final ArrayList<ChapterItem> chapterItemArrayList = lst;
                                // Chapters are written on the IO pool, and the unread count is
                                // then recomputed from the shelf entry's Position, defaulting to
                                // chapter id 0 when the book is not on the shelf.
                                ThreadPools.getIoPool().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        QDChapterManager chapterManager = QDChapterManager.getInstance(adid, false);
                                        chapterManager.addAudioChapters(chapterItemArrayList);
                                        if (chapterItemArrayList.size() > 0) {
                                            BookItem bookItem = QDBookManager.getInstance().getBookByQdId(adid);
                                            long lastChapterId = bookItem == null ? 0 : bookItem.Position;
                                            int chapterIndex = chapterManager.getChapterIndex(lastChapterId);
                                            int unread = chapterManager.reverseIndex(chapterIndex);
                                            QDBookManager.getInstance().updateUnReadChapter(adid, unread);
                                        }
                                    }
                                });
                                // The book is added to the shelf without a prompt each time the
                                // server sends a full list.
                                addBookMark(true);
                            }
                        }

                    } else if (isReloadValue == 0) {
                        SongInfo[] songList = translateChapterDataToSongInfoList(mChapterItems);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = songList;
                        mHandler.sendMessage(msg);
                    }
                }
            } else {
                String message = json.optString("Message");
                QDToast.show(this, message, 0);
            }
        }
    }

    /**
     * Returns null for a null or empty list or on any exception, and handleMessage case 1 passes
     * that null to startPlay, which ignores it.
     */
    private SongInfo[] translateChapterDataToSongInfoList(ArrayList<ChapterItem> chapterList) {
        SongInfo[] songList;
        try {
            if (chapterList == null || chapterList.size() == 0) {
                return null;
            }
            List<SongInfo> lstSong = new ArrayList<>();
            for (int i = 0; i < chapterList.size(); i++) {
                ChapterItem item = chapterList.get(i);
                // Each song carries this adid, the chapter's 1-based ChapterIndex and a reference
                // to the shared bookItem, and is flagged for decryption.
                SongInfo songInfo = new SongInfo("", item.ChapterId);
                songInfo.setBookId(adid);
                songInfo.setIndex(item.ChapterIndex);
                songInfo.setBookItem(bookItem);
                songInfo.mIsNeedDecrypt = true;
                songInfo.setSongName(item.ChapterName);
                // The chapter's WordsCount is what is passed as the song duration.
                songInfo.setDuration(item.WordsCount);
                songInfo.setIsVip(item.IsVip);
                lstSong.add(songInfo);
            }
            songList = new SongInfo[lstSong.size()];

            lstSong.toArray(songList);
        } catch (Exception e) {
            songList = null;
        }

        return songList;
    }

    /**
     * pos is a 0-based playlist position, not a time, so callers pass ChapterIndex - 1. Starting
     * at offset 0, any failure, including no bound service, is only printed.
     */
    private void seekToPos(long pos) {
        try {
            com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.playSongAt((int) pos, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the audio book into a shelf BookItem: QDBookId takes the audio book id and Adid takes
     * the linked text book id. With no bookItem, an empty BookItem is returned.
     */
    private BookItem castBookItem() {
        BookItem baseBookItem = new BookItem();
        if (bookItem != null) {

            // Type "audio" marks the shelf entry as an audio book.
            baseBookItem.QDBookId = bookItem.Adid;
            baseBookItem.BookName = bookItem.AudioName;
            baseBookItem.Cover = bookItem.CoverUrl;
            baseBookItem.Type = "audio";
            baseBookItem.CategoryId = 0;
            baseBookItem.Adid = bookItem.BookId;

            baseBookItem.QDUserId = QDUserManager.getInstance().getUserId();
            baseBookItem.Author = bookItem.AnchorName;
            baseBookItem.LastChapterTime = bookItem.LastUpdateTime;
            baseBookItem.LastChapterName = bookItem.LastChapterName;
            baseBookItem.LastChapterId = bookItem.LastChapterId;
        }
        return baseBookItem;
    }


    /**
     * 事件
     * 跳转至另外一首歌，另外一集
     */
    @Subscribe
    public void handleMenuEvent(AudioEvents.ChapterSwitchEvent event) {
        final long nextChapterId = event.chapterId;
        final long postion = event.position;
        if (com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service != null) {
            if (NetworkUtil.isMobileNetwork() && Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) == 0
                    && !isDownload(adid, nextChapterId)) {
                new MobilePlayTipDialog(AudioPlayActivity.this, adid, new MobilePlayTipDialog.MobilePlayListener() {
                    @Override
                    public void onConfirm() {
                        QDToast.show(AudioPlayActivity.this, R.string.arm, true);
                        try {
                            SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                            // A switch to the chapter already playing is ignored. Otherwise
                            // bookItem's current chapter is updated before playback moves, so
                            // updateTrackInfo and later startPlay calls agree with it.
                            if (songInfo != null && songInfo.getId() != nextChapterId) {
                                bookItem.setCurChapterId(nextChapterId);
                                seekToPos(postion);
                            }

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                }).show();
            } else {
                try {
                    SongInfo songInfo = com.jaltelio.QDReader.audiobook.core.AudioServiceManager.service.getCurrentSong();
                    if (songInfo != null && songInfo.getId() != nextChapterId) {
                        bookItem.setCurChapterId(nextChapterId);
                        seekToPos(postion);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Any earlier countdown is cancelled first so two timers never write the label at once;
     * initTimeDown then reads the new end time from settings.
     */
    @Subscribe
    public void handleMenuEvent(AudioEvents.SleepTimerChangedEvent event) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        initTimeDown();
    }

    /**
     * The dialog is created on the first purchase request and refreshed with setData afterwards.
     * Every path then receives the click listener on the exchange text, which opens the coupon
     * dialog for the same chapter.
     */
    private void showBuyDialog(long balance, String exchangeDesc, final ChapterItem chapterItem) {
        if (buySingleChapterDialog != null) {
            buySingleChapterDialog.setData(AudioPlayActivity.this, adid, balance, exchangeDesc,
                    chapterItem, bookItem.ChargeType, new BuySingleChapterDialog.BuyChapterCallback() {
                        @Override
                        public void onBuySuccess() {
                            QDToast.show(AudioPlayActivity.this, R.string.a2l, true);
                            seekToPos(chapterItem.ChapterIndex - 1);
                        }

                        @Override
                        public void onBuyFailed(int errorCode, String errorMessage) {
                            if (errorCode == 401) {
                                login();
                            } else {
                                QDToast.show(AudioPlayActivity.this, errorMessage, false);
                            }
                        }
                    });
            buySingleChapterDialog.refresh();
            buySingleChapterDialog.showDialog();

        } else {
            buySingleChapterDialog = new BuySingleChapterDialog(AudioPlayActivity.this, adid, balance, exchangeDesc,
                    chapterItem, bookItem.ChargeType, new BuySingleChapterDialog.BuyChapterCallback() {
                @Override
                public void onBuySuccess() {
                    QDToast.show(AudioPlayActivity.this, R.string.a2l, true);
                    seekToPos(chapterItem.ChapterIndex - 1);
                }

                @Override
                public void onBuyFailed(int errorCode, String errorMessage) {
                    if (errorCode == 401) {
                        login();
                    } else {
                        QDToast.show(AudioPlayActivity.this, errorMessage, false);
                    }
                }
            });
            buySingleChapterDialog.showDialog();
        }
        // The tracking call uses the inherited tag with the view name "tv_exchange_desc" and the
        // book id.
        buySingleChapterDialog.setClickListener(view -> {
            showCouponDialog(chapterItem);
            com.jaltelio.QDReader.autotracker.AutoTracker.trackClick(tag, "3",
                    "tv_exchange_desc", String.valueOf(adid), null, null, null, null, null);
        });

    }

    /**
     * Copies each field with JSONObject.opt* defaults, 0 or "", for missing keys into the object
     * that was passed in. SongInfos that already reference bookItem see the new values, and a null
     * bookItem is left untouched.
     */
    public void parseJsonCovert(AudioBookItem bookItem, JSONObject data) {
        if (bookItem != null) {
            bookItem.Adid = data.optLong("Adid");
            bookItem.AudioName = data.optString("AudioName");
            bookItem.CoverUrl = data.optString("CoverUrl");
            bookItem.AnchorName = data.optString("AnchorName");
            bookItem.AuthorName = data.optString("AuthorName");
            bookItem.BookId = data.optLong("BookId");
            bookItem.AllAudioChapters = data.optInt("AllAudioChapters");
            bookItem.Intro = data.optString("Intro");
            bookItem.ChargeType = data.optInt("ChargeType");
            bookItem.Price = data.optInt("Price");
            bookItem.StartChargeChapterSort = data.optInt("StartChargeChapterSort");
            bookItem.LastChapterId = data.optLong("LastChapterId");
            bookItem.LastChapterName = data.optString("LastChapterName");
            bookItem.ScheduleStatus = data.optInt("ScheduleStatus");
            bookItem.Creator = data.optString("Creator");
            bookItem.Status = data.optInt("Status");
            bookItem.CreateTime = data.optLong("CreateTime");
            bookItem.UpdateTime = data.optLong("UpdateTime");
            bookItem.LastUpdateTime = data.optLong("LastUpdateTime");
            bookItem.RecordText = data.optString("RecordText");
            bookItem.IsFreeLimit = data.optInt("IsFreeLimit");
            bookItem.IsFreeLimitMsg = data.optString("IsFreeLimitMsg");
            bookItem.RemainingTime = data.optLong("RemainingTime");
            bookItem.EndTime = data.optLong("EndTime");
            bookItem.LimitFreeType = data.optInt("LimitFreeType");
        }
    }

    /**
     * Drives the timer label from the stored end time: each tick shows the formatted remaining
     * time and highlights the icon, and finishing restores the plain "定时" label.
     */
    private class SleepTimer extends CountDownTimer2 {
        public SleepTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Called every 1000 ms, the interval initTimeDown passes in.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            String timeStr = com.jaltelio.QDReader.core.util.DateUtil.formatCountdown(millisUntilFinished);
            tvTime.setText(timeStr);
            tvTime.setTextColor(ContextCompat.getColor(AudioPlayActivity.this, R.color.j3));
            ivTime.setImageResource(R.drawable.ao9);
        }

        @Override
        public void onFinish() {
            tvTime.setText("定时");
            tvTime.setTextColor(ContextCompat.getColor(AudioPlayActivity.this, R.color.e));
            ivTime.setImageResource(R.drawable.ao8);

        }
    }

    /**
     * Only RESULT_OK replies count: request 119 retries the chapter purchase and request 100
     * reloads the coupon data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 119) {
                chargeSuccess();
            } else if (requestCode == 100) {
                getAudioWelfare();
            }
        }
    }

    /**
     * Checks for a file at cacheDir + userId + "/" + adid + "/" + chapterId; user 7, book 123 and
     * chapter 456 give <cacheDir>7/123/456. Only existence is tested, not the file's size or
     * contents.
     */
    private boolean isDownload(long adid, long capterId) {
        final String directoryName = AppConfig2.getAudioCacheDir() + QDUserManager.getInstance().getUserId() + "/" + adid;
        final String fileName = directoryName + "/" + capterId;
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * The exit transition is applied after super.finish() so it replaces the default closing
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.ac, R.anim.bi);
    }
}
