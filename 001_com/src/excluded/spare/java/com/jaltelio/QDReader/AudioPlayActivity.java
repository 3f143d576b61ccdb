/*
 * Runs the audiobook playback screen: it reads an audiobook id and optional chapter from the
 * launching intent, loads the chapter list and book details, and hands the chapters to the shared
 * player service held in AudioPlayerHolder. Loading goes through AudioApi and AudioDetailLoader
 * when the network is up, or through AudioBookDao when it is not. Results come back as numbered
 * messages on handler and are dispatched in handleMessage, where message 1 starts playback, 4 and
 * 6 show book details and 2 shows the error layout. The progress bar, timers and play button are
 * refreshed by querying the service's state, position and chapter index. The sleep-timer end time,
 * the auto-buy flag and the shelf entry live in QDConfig settings and BookShelfManager, so they
 * are shared with the rest of the app; onDestroy undoes each registration made in onCreate.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.audiobook.AudioChapter;
import com.jaltelio.QDReader.audiobook.AudioStopEvent;
import com.jaltelio.QDReader.audiobook.PlayProgressEvent;
import com.jaltelio.QDReader.audiobook.broadcast.AudioBroadcastActions;
import com.jaltelio.QDReader.audiobook.core.AudioPlayerHolder;
import com.jaltelio.QDReader.audiobook.format.FormatUtil;
import com.jaltelio.QDReader.components.api.AudioApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookShelfManager;
import com.jaltelio.QDReader.components.book.ChapterManager;
import com.jaltelio.QDReader.components.entity.AudioBookInfo;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.ChapterItem;
import com.jaltelio.QDReader.components.sqlite.AudioBookDao;
import com.jaltelio.QDReader.components.sqlite.ShelfCacheDao;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.CommentViewHelper;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.AppEventBus;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.detail.AudioDetailLoader;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.BlurTransformation;
import com.jaltelio.QDReader.util.FeedbackHelper;
import com.jaltelio.QDReader.view.dialog.ChapterListDialog;
import com.jaltelio.QDReader.view.dialog.SleepTimerDialog;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.widget.QDScrollLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlayActivity extends BaseActivity implements Handler.Callback, View.OnClickListener
{
    CommentViewHelper handler;
    private AudioDetailLoader detailLoader;
    long audioId;
    /**
     * Starts at -1 so that a launch without a chapter extra is distinguishable; onCreate only
     * applies it to bookInfo when it is greater than 0.
     */
    int chapterId = -1;
    AudioBookInfo bookInfo;
    private QDScrollLayout scrollLayout;
    private TextView chapterNameText;
    private TextView totalTimeText;
    TextView currentTimeText;
    private RelativeLayout bookLayout;
    private SeekBar seekBar;
    private RelativeLayout bottomLayout;
    TextView timeText;
    ImageView timeIcon;
    private TextView anchorNameText;
    private TextView bookNameText;
    private TextView addBookText;

    private ImageView preButton;
    private ImageView nextButton;

    ImageView playButton;
    private LinearLayout catalogLayout;
    private TextView catalogText;
    private LinearLayout timeLayout;

    private LinearLayout errorLayout;
    LinearLayout topLayout;

    private BroadcastReceiver playerReceiver = new PlayerBroadcastReceiver(this);
    private StopTimeCountDown stopTimer;
    /**
     * Despite its name, holds the total length in milliseconds that updateProgress reads from
     * getDuration, clamped to 0 when negative.
     */
    long position;
    /**
     * Guards scheduleProgress so progressRunnable is posted at most once while this flag is true.
     */
    boolean progressScheduled = false;

    private ImageView hasBookIcon;
    private QDImageView moreButton;
    private QDPopupWindow moreMenu;
    private View moreMenuView;
    private LinearLayout moreLayout;
    private LinearLayout bookDescLayout;
    private QDImageView bookImage;
    private TextView nameText;
    private TextView menuAuthorText;
    private TextView autoBuyText;
    private ImageView autoBuyImage;
    private LinearLayout autoBuyLayout;
    private ImageView catalogIcon;

    private LinearLayout baseInfoLayout;;
    private TextView contentText;
    private TextView authorText;
    private TextView anchorText;
    private TextView stateText;
    private TextView recordText;
    private TextView priceText;
    private TextView retryText;
    private LinearLayout dotLayout;
    private ImageView bookCover;

    public AudioPlayActivity() {
        //条件恒为假，不会执行
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Packs the id, the chapter and a freshly created empty AudioBookInfo into the extras; the
     * empty info is what onCreate reads back, so bookInfo is non-null before any details are
     * loaded.
     */
    public static void start(Context context, long id, int chapterId) {
        Intent i = new Intent();
        i.setClass(context, AudioPlayActivity.class);
        Bundle b = new Bundle();
        AudioBookInfo info=new AudioBookInfo();
        b.putLong("AudioAdid", id);
        b.putInt("AudioBookChapterId", chapterId);
        b.putParcelable("AudioBookItem", info);
        i.putExtras(b);
        context.startActivity(i);
    }



    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: handler must exist before detailLoader, which reports through
        // it; views must be bound before bindListeners and startStopTimer touch them; and
        // loadBookData runs last because its callbacks fill views that are already bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        ActionTracker.track("", false);
		AppEventBus.getInstance().register(this);
        if(tintManager!=null){
            tintManager.setTintEnabled(false);
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                audioId = data.getLong("AudioAdid");
                bookInfo= data.getParcelable("AudioBookItem");
                chapterId = data.getInt("AudioBookChapterId");
                // Only positive chapter ids are applied, so the default of -1, or 0, leaves the
                // book's stored current chapter untouched.
                if(chapterId>0){
                    bookInfo.setCurrentChapter(chapterId);
                }
            }
        }

        handler = new CommentViewHelper(this);
        detailLoader = new AudioDetailLoader(handler);
        bindViews();
        bindListeners();
        scrollLayout.setDefaultScreen(0);


        scrollLayout.post(new ScrollLayoutInitRunnable(this));
        scrollLayout.setOnScrollToScreen(new ScreenScrollListener(this));

        registerReceivers();
        // Hides the add-to-shelf button up front when this audiobook is already on the shelf.
        boolean hasB = BookShelfManager.getInstance().isInShelf(audioId);
        addBookText.setVisibility(hasB ? View.GONE : View.VISIBLE);
        loadBookData();


        startStopTimer();

        // If the shared service is playing a different audiobook, it is paused so that the two
        // books do not compete; the same book keeps playing uninterrupted.
        if (AudioPlayerHolder.service != null) {
            //正在播放其他有声书时暂停
            try {
                AudioChapter currChapter = AudioPlayerHolder.service.getCurrentChapter();
                if (AudioPlayerHolder.service.isPlaying() && audioId!= currChapter.getAudioId()) {
                    AudioPlayerHolder.service.pause(false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * 计时播放
     */
    private void startStopTimer() {
        //判断时间
        long time = Long.valueOf(QDConfig.getInstance().GetSetting("SettingAudioStopTime", "0"));
        // The setting holds the absolute end time in epoch milliseconds, not a duration, so the
        // countdown length is the difference from now. For example, a stored value of
        // 1,000,600,000 read at 1,000,000,000 gives 600,000 ms, ten minutes, ticking every 1000
        // ms. The default "0" falls into the else branch, which clears the label and resets its
        // color and icon; a non-numeric value makes Long.valueOf throw NumberFormatException.
        if (time > 0) {
            stopTimer = new StopTimeCountDown(this, time - System.currentTimeMillis(), 1000);
            stopTimer.startCountDown();
        } else {
            timeText.setText("");
            timeText.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            timeIcon.setImageResource(R.drawable.v680_ic_time);
        }
    }
    /**
     * 加载书籍信息
     */
    private void loadBookData() {
        // Shows a spinning loading icon on the play button until refreshPlayButton or
        // showLoadError replaces it.
        playButton.clearAnimation();
        playButton.setImageResource(R.drawable.v680_icon_panel_loading);
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.audio_rotate);
        rotateAnim.setInterpolator(new LinearInterpolator());
        playButton.startAnimation(rotateAnim);

        // Offline, message 6 makes handleMessage fall back to the details cached in AudioBookDao;
        // online, the chapter list and the detail sync are requested in parallel.
        if(!NetworkUtil.isAvailable(this)){
            Message msg=Message.obtain();
            msg.what=6;
            handler.sendMessage(msg);
        }else{
            loadChapters(audioId);
            loadChapterCount(audioId);
        }

    }
    private void loadBookCover(){
        // Makes two image requests from the same audiobook id: a 180-size cover drawn directly
        // into bookCover, and a 150-size copy blurred with radius 25 that BlurCoverTarget
        // receives, presumably as a backdrop.
        if(bookInfo!=null){
            com.bumptech.glide.Glide.with(this)
                    .load(com.jaltelio.QDReader.component.api.Urls.getAudioCoverImageUrlWithSize(audioId, 180))
                    .into(bookCover);
            com.bumptech.glide.Glide.with(this)
                    .load(com.jaltelio.QDReader.component.api.Urls.getAudioCoverImageUrlWithSize(audioId, 150))
                    .transform(new com.bumptech.glide.load.Transformation[]{new BlurTransformation(this, 25)})
                    .into(new BlurCoverTarget(this));
        }
    }

    private void bindViews() {
        scrollLayout = (QDScrollLayout) findViewById(R.id.scrollLayout);
        bottomLayout= (RelativeLayout) findViewById(R.id.rl_bottom);
        catalogLayout= (LinearLayout) findViewById(R.id.mulu_layout);
        timeLayout= (LinearLayout) findViewById(R.id.time_layout);
        bookLayout= (RelativeLayout) findViewById(R.id.rl_book);
        errorLayout= (LinearLayout) findViewById(R.id.layout_error);
        seekBar= (SeekBar) findViewById(R.id.seek_bar);
        bookCover= (ImageView) findViewById(R.id.iv_book);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        tabTop = findViewById(R.id.tabTop);
        // From API 19 on, the top bar is padded by the status bar height so its content sits below
        // the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            tabTop.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        moreButton= (QDImageView) findViewById(R.id.mTopMoreBtn);
        hasBookIcon= (ImageView) findViewById(R.id.iv_hasBook);
        catalogIcon= (ImageView) findViewById(R.id.iv_mulu);
        bookNameText= (TextView) findViewById(R.id.showbook_activity_text);
        addBookText= (TextView) findViewById(R.id.tv_add_book);
        chapterNameText= (TextView) findViewById(R.id.tv_chapter_name);
        catalogText= (TextView) findViewById(R.id.tv_mulu);
        timeText= (TextView) findViewById(R.id.tv_time);
        timeIcon= (ImageView) findViewById(R.id.iv_time_down);
        preButton= (ImageView) findViewById(R.id.iv_pre);
        nextButton= (ImageView) findViewById(R.id.iv_next);
        currentTimeText= (TextView) findViewById(R.id.tvCurrent);
        anchorNameText= (TextView) findViewById(R.id.tv_anchor);
        totalTimeText= (TextView) findViewById(R.id.tvTotal);
        playButton= (ImageView) findViewById(R.id.tv_play_or_pause);

        contentText= (TextView) findViewById(R.id.tv_book_content);
        authorText= (TextView) findViewById(R.id.tv_detail_author_name);
        anchorText= (TextView) findViewById(R.id.tv_detail_anchor);
        stateText= (TextView) findViewById(R.id.tv_detail_state);
        recordText= (TextView) findViewById(R.id.tv_book_record);
        priceText= (TextView) findViewById(R.id.tv_detail_price);
        retryText= (TextView) findViewById(R.id.tv_try_again);
        baseInfoLayout= (LinearLayout) findViewById(R.id.ll_base_info);
        dotLayout= (LinearLayout) findViewById(R.id.layout_scroll_dot);
        // The catalog entry starts disabled and greyed out; handleMessage case 1 enables and
        // recolors it once the chapter list has arrived.
        catalogLayout.setEnabled(false);

        catalogIcon.setImageResource(R.drawable.v680_ic_mulu_grey);
        catalogText.setTextColor(getResources().getColor(R.color.color_9b9b9b));


    }
    private void bindListeners() {
        // The bar works on a 0..10000 scale, so updateProgress maps positions as a fraction of the
        // total times 10000, which gives a resolution of 0.01%.
        seekBar.setMax(10000);
        seekBar.setOnSeekBarChangeListener(seekListener);
        moreButton.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        addBookText.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
        retryText.setOnClickListener(this);
    }
    private void registerReceivers() {
        // One receiver handles player events together with the login-complete and the three
        // payment actions, so purchase and login results reach the screen while it is open.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioBroadcastActions.ACTION_PLAYER_STATE_CHANGED);
        filter.addAction(AudioBroadcastActions.ACTION_PLAY_PROGRESS);
        filter.addAction(AudioBroadcastActions.ACTION_QUEUE_CHANGED);
        filter.addAction(AudioBroadcastActions.ACTION_PLAY_STARTED);
        filter.addAction(AudioBroadcastActions.ACTION_PLAY_STOPPED);
        filter.addAction(AudioBroadcastActions.ACTION_PLAY_ERROR);
        filter.addAction(AudioBroadcastActions.ACTION_SHOW_BUY_DIALOG);
        filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        filter.addAction("android.intent.action.QQWALLET_PAY");
        filter.addAction("android.intent.action.WEIXIN_PAY");
        filter.addAction("android.intent.action.ALIPAY");
        registerReceiver(playerReceiver, new IntentFilter(filter));

    }
    @Override
    public boolean handleMessage(Message msg) {
        // Each message number is a result from a loader or callback; the method always returns
        // false.
        switch (msg.what) {
            case 1:
                catalogLayout.setEnabled(true);
                catalogText.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                catalogIcon.setImageResource(R.drawable.v680_ic_mulu);
                // When the book is on the shelf, its saved chapter id replaces the current chapter
                // before playback starts, so listening resumes where the shelf entry points.
                BookItem bookItem= BookShelfManager.getInstance().getBookItem(audioId);
                if(bookItem!=null){
                    bookInfo.setCurrentChapter( Integer.parseInt(String.valueOf(bookItem.chapterId)));
                }
                playChapters((AudioChapter[]) msg.obj);
                break;
            case 2:
                showLoadError();
                break;
            case 4:
                // Details loaded online are shown, then cached in AudioBookDao for offline use,
                // and the shelf cache entry is added the first time or updated afterwards.
                loadBookCover();
                showBookInfo();
                //保存书籍信息到数据库
                AudioBookDao.save(bookInfo);
                //保存书签到书架
                if(!ShelfCacheDao.contains(audioId)){
                    ShelfCacheDao.add(buildBookItem(), "audio");
                }else{
                    ShelfCacheDao.update(audioId);
                }
                break;
            case 6:
                // The offline path shows the cached copy if one exists, or else the error layout;
                // either way the detail loader still runs with LocalDetailCallback.
                AudioBookInfo bookInfo = AudioBookDao.query(audioId);
                if (bookInfo != null) {
                    this.bookInfo =bookInfo;
                    loadBookCover();
                    showBookInfo();
                } else {
                    showLoadError();
                }
                detailLoader.load(audioId, new LocalDetailCallback(this));
                break;

        }
        return false;
    }
    /**
     * 按自动购买设置购买当前章节
     */
    final void checkAutoBuy() {
        // Does nothing when the service is unbound or the current chapter has no book info.
        // Otherwise it buys the playing chapter, passing the stored auto-buy flag, where 1 is on
        // and the default 0 is off.
        if (AudioPlayerHolder.service != null) {
            try {
                AudioChapter chapter = AudioPlayerHolder.service.getCurrentChapter();
                if (chapter != null && chapter.getBookInfo() != null) {
                    //判断自动购买设置
                    int autoBuy = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"));

                    //带上自动购买设置发起购买
                    AudioApi.buyChapter(this.getApplicationContext(), chapter.getAudioId(), chapter.getChapterId(), autoBuy, new AutoBuyCallback(this));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads the chapter from the service on every call, so the title shows the chapter index and
     * name of whatever is actually playing, and bookInfo's current chapter follows it.
     */
    final void refreshChapterInfo() {
        //重置章节信息
        try {
            //获取正在播放的章节信息
            AudioChapter chapter = AudioPlayerHolder.service.getCurrentChapter();

            if (chapter != null && chapter.getChapterName() != null) {
                String chapterName = String.format(getString(R.string.audio_chapter_name), String.valueOf(chapter.getChapterIndex()), chapter.getChapterName());
                chapterNameText.setText(chapterName);
                if (bookInfo != null && !TextUtils.isEmpty(bookInfo.anchorName)) {
                    String name = String.format(getResources().getString(R.string.listen_book_anchor), chapter.getBookInfo().anchorName);
                    anchorNameText.setText(name);
                }
                bookInfo.setCurrentChapter(chapter.getChapterIndex());
            }
        } catch (RemoteException e) {
            QDLog.d(e.getMessage());
        }
    }
    /**
     * Posting again while a post is pending is ignored, which keeps a single refresh loop alive
     * instead of several stacked ones.
     */
    private void scheduleProgress(long delay) {
        if (!progressScheduled) {
            handler.postDelayed(progressRunnable, delay);
            progressScheduled = true;
        }
    }
    /**
     * The returned value is the delay before the next progress refresh: 500 ms after a successful
     * update or when no service is bound, and 0 when the service reports any state other than 0, 1
     * or 5, or when a call throws.
     */
    final long updateProgress() {
        //返回下次刷新进度的间隔
        long delay = 500;

        if (AudioPlayerHolder.service != null) {
            try {
                //当前播放的状态
                int state = AudioPlayerHolder.service.getState();
                switch (state) {
                    case 0:
                    case 1:
                    case 5:
                        //缓冲进度
                        long duration = AudioPlayerHolder.service.getTotalLength();
                        long bufferPosition = AudioPlayerHolder.service.getBufferedLength();
                        // The buffer bar is a fraction of the total length scaled to 10000; for
                        // example, 3,000,000 buffered out of 6,000,000 gives 5000, half of the
                        // bar. An equal buffer is set to 10000 directly, and an unknown length (0
                        // or less) shows nothing buffered.
                        if (duration > 0) {
                            if (bufferPosition == duration) {
                                seekBar.setSecondaryProgress(10000);
                            } else {
                                seekBar.setSecondaryProgress((int) (bufferPosition * 10000 / duration));
                            }
                        } else {
                            seekBar.setSecondaryProgress(0);
                        }

                        //当前位置
                        long current = 0;
                        //获取当前时间
                        current = AudioPlayerHolder.service.getPosition();
                        //获取总时长
                        position = AudioPlayerHolder.service.getDuration();
                        if (position < 0) {
                            position = 0;
                        }
                        //播放进度不能超过总进度
                        if (current > position) {
                            current = position;
                        }
                        //显示总时间
                        totalTimeText.setText(FormatUtil.formatTime(position / 1000));
                        //第一次进入，自动跳转到上次播放的位置
                        if (position > 0&&needSeekToBookmark) {
                            BookItem item= BookShelfManager.getInstance().getBookItem(audioId);
                            QDLog.d("","bookItem.Position2"+item.position);
                            if (item.position> 0) {
                                    AudioPlayerHolder.service.seek(item.position);
                            }
                            needSeekToBookmark = false;
                        }

                        //计算播放进度
                        if (current >= 0 && position > 0) {
                            long currPosition = current / 1000;
                            //播放进度最小为0
                            if (currPosition < 0) {
                                currPosition = 0;
                            }
                            //播放进度不能超过总进度
                            if (currPosition > position) {
                                currPosition = position;
                            }
                            //显示当前时间进度
                            currentTimeText.setText(FormatUtil.formatTime(currPosition));
                            //设置进度条
                            seekBar.setProgress((int) (current * 10000 / position));
                            return delay;
                        } else {
                            currentTimeText.setText("00:00");
                            seekBar.setProgress(0);
                            return delay;
                        }
                }
            } catch (Exception e) {
                QDLog.d(e.getMessage());
            }
            delay = 0;
        }
        //设置句柄多少时间执行
        return delay;
    }
    private Runnable progressRunnable = new ProgressRunnable(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);
    /**
     * The window is measured from the last accepted click, because lastClickTime only moves when a
     * click passes. With an accepted click at 0 ms, a click at 1000 ms is rejected and one at 1600
     * ms is accepted. The same clock is shared by the next and previous buttons.
     */
    public synchronized boolean isFastClick() {
        boolean fastClick = false;
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1500) {
            fastClick = true;
        } else {
            lastClickTime = time;
        }
        return fastClick;
    }
    private long lastClickTime = 0;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);

        // Pending progress refreshes and handler messages are dropped first, so no queued work
        // touches this activity's views after it is destroyed.
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacksAndMessages(null);
        //注销广播
        unregisterReceiver(playerReceiver);
        //注销倒计时
        if (stopTimer != null) {
            stopTimer.cancelCountDown();
            stopTimer = null;
        }

        //关闭service
        try {
            // Releases this activity's binding made through AudioPlayerHolder.bind in
            // playChapters; failures are only printed.
            AudioPlayerHolder.unbind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ChapterListDialog chapterDialog;
    private View tabTop;

    private int getStatusBarHeight() {
        // Returns 0 when there is no tint manager, which leaves the top bar without extra padding.
        return tintManager == null ? 0 : tintManager.getConfig().getStatusBarHeight();
    }
    public void dismissMoreMenu() {
        if (moreMenu != null)
            moreMenu.dismiss();
    }
    private void initMoreMenu() {
        // The menu view is inflated and wired once and then reused; the auto-buy row and the
        // related-book section below are refreshed on every call, so they reflect the current
        // setting and bookInfo.
        if (moreMenuView == null) {
            moreMenuView = LayoutInflater.from(this).inflate(R.layout.play_menu_top_more, null);
            moreMenuView.setTag("Reader");

            moreLayout = (LinearLayout) moreMenuView.findViewById(R.id.layoutTopMore);
            bookDescLayout = (LinearLayout) moreMenuView.findViewById(R.id.layoutBookDes);
            nameText = (TextView) moreMenuView.findViewById(R.id.name);
            menuAuthorText = (TextView) moreMenuView.findViewById(R.id.author);
            bookImage = (QDImageView) moreMenuView.findViewById(R.id.book_img);
            autoBuyImage= (ImageView) moreMenuView.findViewById(R.id.imgAutoBuy);
            autoBuyText = (TextView) moreMenuView.findViewById(R.id.txvAutoBuy);
            autoBuyLayout = (LinearLayout) moreMenuView.findViewById(R.id.layoutAutoBuy);

            feedbackLayout = (LinearLayout) moreMenuView.findViewById(R.id.layoutFeedBack);
            bookDescLayout.setOnClickListener(this);
            autoBuyLayout.setOnClickListener(this);
            feedbackLayout.setOnClickListener(this);
        }

        int autoBuy = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"));
        if (autoBuy == 1) {
            autoBuyText.setText(R.string.audio_auto_buy_open);
            autoBuyImage.setImageResource(R.drawable.v680_ic_auto_buy_open);
        }else{
            autoBuyText.setText(R.string.audio_auto_buy);
            autoBuyImage.setImageResource(R.drawable.v680_ic_auto_buy);
        }
        // The related-book section only appears when the audiobook has a positive related book id.
        if(bookInfo!=null&&bookInfo.bookId>0){
            bookDescLayout.setVisibility(View.VISIBLE);
            nameText.setText(bookInfo.audioName);
            String author= bookInfo.authorName;
            menuAuthorText.setText(author);
            bookImage .setAudioBookid(audioId);
        }else{
            bookDescLayout.setVisibility(View.GONE);
        }

        int width =(int)( getResources().getDimension(R.dimen.length_190));
        int height = 1080 - DensityUtil.getStatusBarHeight(this) - (int) getResources().getDimension(R.dimen.length_47);

        // A new popup is built on every call: in portrait it wraps its content, while in other
        // orientations it gets a fixed width from a dimension resource and a fixed height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            moreMenu = new QDPopupWindow(moreMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            moreMenu = new QDPopupWindow(moreMenuView, width, height);
        }

        moreMenu.setFocusable(true);
        moreMenu.setOutsideTouchable(true);
        moreMenu.setClippingEnabled(true);
        moreMenu.setBackgroundDrawable(new BitmapDrawable());
        moreMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        moreMenu.setAnimationStyle(R.style.ReadMenu_PopupWin_Anim_Style);
        moreMenu.setOnDismissListener(new MoreMenuDismissListener(this));
    }
    private LinearLayout feedbackLayout;
    @Override
    public void onClick(View view) {
        // Most actions send a tracking event before acting, and the playback actions all go
        // through the shared service in AudioPlayerHolder.
        switch (view.getId()) {
               case R.id.btnBack:
                // 退出
                   finish();
                break;
            case R.id.tv_try_again:
                //重新加载
                loadBookData();
                break;
            case R.id.mulu_layout:
                ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));

                //全本收费时传1，否则传0
                AudioDirectoryActivity.start(this, audioId, bookInfo.chargeType != 2 ? 0 : 1);
                break;
            case R.id.tv_play_or_pause:
                try {
                    if (AudioPlayerHolder.service != null) {
                        AudioChapter tmpChapter = AudioPlayerHolder.service.getCurrentChapter();
                        // Playback controls only act when the service's current chapter belongs to
                        // this audiobook; otherwise an error toast is shown and nothing is played.
                        if (tmpChapter != null && tmpChapter.getAudioId() == audioId) {
                            // 如果在播放或者在缓冲或者准备
                            if (AudioPlayerHolder.service.isPlaying()
                                    || AudioPlayerHolder.service.getState() == 4
                                    || AudioPlayerHolder.service.getState() == 5) {
                                ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));
                                AudioPlayerHolder.service.pause(false);
                            } else {
                                    ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));
                                // States 1 and 6 are resumed from where they stopped, while every
                                // other non-playing state starts playback with play.
                                if (AudioPlayerHolder.service.getState() != 1
                                        && AudioPlayerHolder.service.getState() != 6) {
                                    AudioPlayerHolder.service.play();
                                } else {
                                    AudioPlayerHolder.service.resume();
                                }
                            }
                            refreshPlayButton();
                        } else {
                            QDToast.Show(this, ErrorCode.getResultMessage(-10004), false);
                        }
                    }
                } catch (RemoteException e) {
                }
                break;
            case R.id.iv_next:
                ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));

                // A rejected fast click or an unbound service skips the switch entirely. A playing
                // chapter is stopped first, and the move to the next chapter only happens when the
                // current chapter belongs to this audiobook.
                if(!isFastClick()&&AudioPlayerHolder.service!=null){
                    try {
                        //如果是非暂停状态，暂停播放之后,拖拽章节
                        if (AudioPlayerHolder.service.isPlaying()) {
                            AudioPlayerHolder.service.stop();
                        }
                        //判断当前是否播放的是当前章节，如果是，继续调位置
                        AudioChapter tmpChapter = AudioPlayerHolder.service.getCurrentChapter();
                        if (tmpChapter != null && tmpChapter.getAudioId() == audioId) {
                            AudioPlayerHolder.service.next();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_pre:
                ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));

                // Works like the next button, but moves to the previous chapter.
                if(!isFastClick()&&AudioPlayerHolder.service!=null){
                    try {
                        //如果是非暂停状态，暂停播放之后,拖拽章节
                        if (AudioPlayerHolder.service.isPlaying()) {
                            AudioPlayerHolder.service.stop();
                        }
                        //判断当前是否播放的是当前章节，如果是，继续调位置
                        AudioChapter tmpChapter = AudioPlayerHolder.service.getCurrentChapter();
                        if (tmpChapter != null && tmpChapter.getAudioId() == audioId) {
                            AudioPlayerHolder.service.previous();
                        }
                    } catch (RemoteException e) {
                    }
                }
                break;
            case R.id.time_layout:
                ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));

                // 听书定时显示
                new SleepTimerDialog(this, audioId).showDialog();
                break;
            case R.id.mTopMoreBtn:
                if (!isFinishing()) {
                    initMoreMenu();
                    // The popup is offset down by the status bar height so that it opens below the
                    // status bar.
                    int height = DensityUtil.getStatusBarHeight(this);
                    moreMenu.showAtLocation(view, 8388661, 0, height);
                }
                break;
            case R.id.rl_book:
                ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));
                if(bookInfo!=null&&bookInfo.bookId>0){
                    Intent intent = new Intent();
                    intent.putExtra("", bookInfo.bookId);
                    intent.setClass(this, QDReaderActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.tv_add_book:
                ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));
                addToShelf(false);
                break;
            case R.id.layoutBookDes:
                ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));
                //查看关联书籍
                this.dismissMoreMenu();
                if (bookInfo!= null&&bookInfo.bookId>0) {
                    showBookDetail(new BookInfo(this.bookInfo.bookId));
                }

                break;
            case R.id.layoutAutoBuy:
                // Changing auto-buy requires a logged-in user; otherwise login starts and the menu
                // stays open.
                if (!isLogin()) {
                    login();
                    break;
                }
                // Flips the stored flag between 1 and 0 and updates the row's text and icon to
                // match, so the next purchase in checkAutoBuy uses the new value.
                int autoBuy = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0"));
                if (autoBuy == 1) {
                    QDConfig.getInstance().SetSetting("SettingAudioBookAutoBuy", String.valueOf(0));
                    autoBuyText.setText(R.string.audio_auto_buy);
                    autoBuyImage.setImageResource(R.drawable.v680_ic_auto_buy);
                    QDToast.Show(this, R.string.cancel_autobuy_success, true);
                    ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));
                }else{
                    QDConfig.getInstance().SetSetting("SettingAudioBookAutoBuy", String.valueOf(1));
                    autoBuyText.setText(R.string.audio_auto_buy_open);
                    autoBuyImage.setImageResource(R.drawable.v680_ic_auto_buy_open);
                    QDToast.Show(this, R.string.audio_auto_buy_open, true);
                    ActionTracker.trackEvent("", false, new EventParam(20161017, String.valueOf(audioId)));
                }
                moreMenu.dismiss();
                break;
            case R.id.layoutFeedBack:
                //问题反馈
                this.dismissMoreMenu();
                // The report names the chapter the service is currently playing, so nothing is
                // sent while the service is unbound.
                if (AudioPlayerHolder.service != null) {
                    try {
                        AudioChapter chapterCur = AudioPlayerHolder.service.getCurrentChapter();
                        FeedbackHelper f=new FeedbackHelper(this);
                        f.feedback(audioId,chapterCur.getChapterId());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }
    /**
     * 刷新 播放/暂停的按钮状态
     */
    final void refreshPlayButton() {
        //设置播放按钮状态
        try {
            // Maps service states to the icon: 1, 6 and 2 show play; 4, 5 and 3 show the spinning
            // loading icon; any other state shows pause.
            if (AudioPlayerHolder.service != null) {
                int status = AudioPlayerHolder.service.getState();
                QDLog.d("tomas", status + "");
                if (status == 1
                        || status == 6
                        || status == 2) {
                    //如果当前暂停了，会显示‘play’图标
                    playButton.clearAnimation();
                    playButton.setImageResource(R.drawable.v680_icon_panel_play);
                } else if (status == 4
                        || status == 5
                        || status == 3) {
                    //缓冲或准备中，会显示‘等待’图标
                    playButton.clearAnimation();
                    playButton.setImageResource(R.drawable.v680_icon_panel_loading);
                    Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.audio_rotate);
                    rotateAnim.setInterpolator(new LinearInterpolator());
                    playButton.startAnimation(rotateAnim);
                } else {
                    //当前章节正常播放时，会显示‘暂停’图标
                    playButton.clearAnimation();
                    playButton.setImageResource(R.drawable.v680_icon_panel_pause);
                }

                //获取当前播放章节的位置
                int chapterPostion = AudioPlayerHolder.service.getCurrentIndex();
                //显示书签上一页，下一页
                //不是第一页，显示上一页
                if (chapterPostion ==  0) {
                    preButton.setClickable(false);
                    preButton.setImageResource(R.drawable.v680_ic_pre_grey);
                } else {
                    preButton.setClickable(true);
                    preButton.setImageResource(R.drawable.v680_ic_pre);
                }

                //不是最后一页，显示下一页
                if (chapterPostion ==  AudioPlayerHolder.service.getChapterCount() - 1) {
                    nextButton.setClickable(false);
                    nextButton.setImageResource(R.drawable.v680_ic_next_grey);
                } else {
                    nextButton.setClickable(true);
                    nextButton.setImageResource(R.drawable.v680_ic_next);
                }
            }
        } catch (RemoteException e) {
        }
    }
    /**
     * Stops the loading spinner and swaps the scrolling content for the error layout, whose retry
     * text calls loadBookData again.
     */
    private void showLoadError() {
        playButton.clearAnimation();
        playButton.setImageResource(R.drawable.v680_icon_panel_play);
        scrollLayout.setVisibility(View.GONE);
        dotLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        QDToast.Show(this, ErrorCode.getResultMessage(-10004), false);
    }
    /**
     * Controls the one-time jump to the shelf bookmark inside updateProgress.
     */
    boolean needSeekToBookmark;
    /**
     * The local chapterId is the service's 0-based chapter index, so the index + 1 passed to
     * countChapters and updateReadPosition is 1-based; without a service it stays 0. The read
     * position is only written, and the add button only hidden, when the book was added and a
     * toast was requested. The silent call from parseChapterResponse skips both steps.
     */
    private void addToShelf(boolean noToast) {
        int chapterId = 0;
        try {
            if (AudioPlayerHolder.service != null) {
                chapterId = AudioPlayerHolder.service.getCurrentIndex();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Fetches the chapter count before the shelf item is built, because the item is added with
        // that count.
        int count = ChapterManager.getInstance(audioId, false).countChapters(chapterId+1);
        //构造书架条目
        BookItem bookItem = buildBookItem();
        bookItem.chapterId = 1;
        bookItem.chapterCount = count;
        boolean success = BookShelfManager.getInstance().addBook(bookItem, noToast,false);
        if(bookInfo!=null){
            BookShelfManager.getInstance().setBookExtra(audioId, "AudioReleId", String.valueOf(bookInfo.bookId));
        }

        if (!noToast && success) {
            QDToast.Show(this, R.string.yijiarushujia, true);
            //加入书架后隐藏“加入书架”按钮
            addBookText.setVisibility(View.INVISIBLE);

            BookShelfManager.getInstance().updateReadPosition(audioId, chapterId+1, 0, 0f, count);
        }
    }
    /**
     * 异步加载来章节
     */
    private void loadChapters(long audioId) {
        AudioApi.getChapters(this, audioId, new LoadChaptersCallback(this));
    }
    private void loadChapterCount(long audioId) {
        long count = 0;
        //如果加入了书架。查询数据表章节数
        if (BookShelfManager.getInstance().getBookItem(audioId) != null) {
            count = ChapterManager.getInstance(audioId, false).getChapterCount();
        }

        StringBuilder builder = new StringBuilder();
        detailLoader.load(audioId, new ChapterSyncCallback(this,builder,count));
    }
    /**
     * 订阅章节信息
     */
    private void submitOrder(long audioId, long size, String chapters) {
        AudioApi.subscribeChapters(this, audioId, size, chapters, new SubscribeCallback(this));
    }
    /**
     * 对返回的结果处理
     */
    private void parseChapterResponse(JSONObject response) {
        // A non-zero Result only shows the server's Message. On success, IsFreeLimit 1 marks the
        // book as in a free-limit period, and IsReload decides whether the local chapter list is
        // rebuilt.
        if (response != null) {
            int result = response.optInt("Result");
            if (result != 0) {
                //失败提示
                QDToast.Show(this, response.optString("Message"), Toast.LENGTH_SHORT);
            } else {
                if (response.has("Data")) {
                    final JSONObject dataObject = response.optJSONObject("Data");
                    //是否限免
                    if (dataObject != null && dataObject.has("IsFreeLimit")) {
                        int isFreeLimit = dataObject.optInt("IsFreeLimit");
                        ChapterManager.getInstance(audioId, false).setFreeLimit(isFreeLimit == 1);
                    }

                    if (dataObject != null && dataObject.has("IsReload")) {
                        int isReload = dataObject.optInt("IsReload");

                        // With a reload, the local chapters are cleared, entries that fail to
                        // parse are skipped, and the rest are sent to handleMessage as a play
                        // list, saved on a background thread, and added to the shelf without a
                        // toast. All of this is skipped when ChapterList is missing or empty.
                        if (isReload == 1) {
                            //重载
                            ChapterManager.getInstance(audioId, false).clear();
                            //刷新目录
                            if (dataObject != null && dataObject.has("ChapterList")) {
                                JSONArray json = dataObject.optJSONArray("ChapterList");
                                if (json != null && json.length() > 0) {
                                    ArrayList<ChapterItem> chapterList = new ArrayList<>();
                                    for (int i = 0; i < json.length(); i++) {
                                        try {
                                            ChapterItem c = new ChapterItem(json.getJSONObject(i), true);
                                            chapterList.add(c);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //配置播放列表
                                    AudioChapter[] chapters = buildPlayList(chapterList);
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = chapters;
                                    handler.sendMessage(msg);
                                    //将集合存入数据库
                                    QDThreadPool.getInstance(0).submit(new SaveChaptersTask(this,chapterList));
                                    //加入书架
                                    addToShelf(true);
                                }
                            }
                        } else if (isReload == 0) {
                            //在本地的目录上更新操作
                            AudioChapter[] chapters = buildPlayList(chapterList);
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = chapters;
                            handler.sendMessage(msg);

                        }
                    }
                }
            }
        }
    }
    /**
     * Chapter list that the IsReload 0 branch of parseChapterResponse builds its play list from.
     */
    ArrayList<ChapterItem> chapterList= new ArrayList<>();
    /**
     * A null or empty array leaves the player untouched; binding errors are swallowed, so nothing
     * plays and no message is shown.
     */
    private void playChapters(AudioChapter[] chapters) {
        //播放
        if (chapters != null && chapters.length != 0) {
            try {
                AudioPlayerHolder.bind(this, new PlayerBindCallback(this,chapters));
            } catch (Exception e) {
            }
        }
    }
    /**
     * 构造章节
     */
    private AudioChapter[] buildPlayList(ArrayList<ChapterItem> list) {
        // Returns null for a null or empty list, or when any step throws. Otherwise each
        // ChapterItem becomes an online AudioChapter in the same order, carrying this audiobook's
        // id and sharing the same bookInfo object.
        AudioChapter[] chapters = null;
        try {
            if (list == null || list.size() == 0) {
                return null;
            }
            //更新播放列表
            List<AudioChapter> chapterList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ChapterItem chapterItem = list.get(i);
                AudioChapter chapter = new AudioChapter("", chapterItem.chapterId);
                chapter.setAudioId(audioId);
                chapter.setUrl(chapterItem.url);
                chapter.setBookInfo(bookInfo);
                chapter.online=true;
                chapter.setChapterName(chapterItem.chapterName);
                chapter.setDuration((long) chapterItem.duration);
                chapterList.add(chapter);
            }
            chapters = new AudioChapter[chapterList.size()];
            chapterList.toArray(chapters);
        } catch (Exception e) {
            chapters = null;
        }
        return chapters;
    }
    /**
     * The long index is narrowed to an int and passed to the service as a chapter index, not as a
     * time offset; errors, including an unbound service, are swallowed.
     */
    private void seekTo(long p) {
        try {
            //切换到指定章节
            AudioPlayerHolder.service.playChapter((int) p);
        } catch (Exception e) {
        }
    }
    /**
     * Returns an empty item when bookInfo is null. Otherwise the audio id becomes the shelf id,
     * the anchor becomes the author, and the item is marked as type "audio" for the current user.
     */
    private BookItem buildBookItem() {
        BookItem itm = new BookItem();
        if (bookInfo != null) {
            itm.bookId = bookInfo.adid;
            itm.bookName = bookInfo.audioName;
            itm.cover = bookInfo.coverUrl;
            itm.type = "audio";
            itm.status = 0;
            itm.relatedBookId = bookInfo.bookId;;
            itm.userId = QDUserManager.getInstance().getUserId();
            itm.author = bookInfo.anchorName;
            itm.lastUpdateTime=bookInfo.lastUpdateTime;//最新更新时间
            itm.lastChapterName=bookInfo.lastChapterName;//最新章节名
            itm.lastChapterId=bookInfo.lastChapterId;//最新章节ID
        }
        return itm;
	}
    @com.squareup.a.l
    public void handleMenuEvent(PlayProgressEvent event) {
        // Only switches chapters when the index differs from the one playing, so choosing the
        // current chapter again does not restart it.
        long index = event.index;
        if (AudioPlayerHolder.service != null) {
            try {
                if (AudioPlayerHolder.service.getCurrentIndex() != index) {
                    //位置需要重置
                    bookInfo.setCurrentChapter(Integer.valueOf(String.valueOf(index)));
                    seekTo(index);
                }
            }catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @com.squareup.a.l
    public void handleMenuEvent(AudioStopEvent event) {


        // Cancels any running countdown before rebuilding it from the stored end time, so a
        // changed or cleared setting replaces the old timer instead of running beside it.
        if (stopTimer != null) {
            stopTimer.cancelCountDown();
            stopTimer = null;
        }
        startStopTimer();
    }
    private void showChapterDialog(long position, ChapterItem chapter) {
        // A single dialog is kept and reused: later calls update it with the new position and
        // chapter, and pass a refresh callback instead of the first-creation callback.
        if(chapterDialog!=null){
            chapterDialog.update(this, audioId, position, chapter, bookInfo.chargeType, new ChapterDialogRefreshCallback(this,chapter));
            chapterDialog.refresh();
            chapterDialog.showDialog();
        }else{
            chapterDialog = new ChapterListDialog(this, audioId, position, chapter, bookInfo.chargeType, new ChapterDialogCallback(this,chapter));
            chapterDialog.showDialog();
        }
    }
    public void fillBookInfo(AudioBookInfo itm, JSONObject obj) {
        // Every field is read with opt methods, so a missing key gives 0 or an empty string
        // instead of an exception; itm being null skips the copy, but obj must not be null.
        if (itm != null) {
            itm.adid = obj.optLong("Adid");
            itm.audioName = obj.optString("AudioName");
            itm.coverUrl = obj.optString("CoverUrl");
            itm.anchorName = obj.optString("AnchorName");
            itm.authorName = obj.optString("AuthorName");
            itm.bookId = obj.optLong("BookId");
            itm.allAudioChapters = obj.optInt("AllAudioChapters");
            itm.intro = obj.optString("Intro");
            itm.chargeType = obj.optInt("ChargeType");
            itm.price = obj.optInt("Price");
            itm.startChargeChapterSort = obj.optInt("StartChargeChapterSort");
            itm.lastChapterId = obj.optLong("LastChapterId");
            itm.lastChapterName = obj.optString("LastChapterName");
            itm.scheduleStatus = obj.optInt("ScheduleStatus");
            itm.creator = obj.optString("Creator");
            itm.status = obj.optInt("Status");
            itm.createTime = obj.optLong("CreateTime");
            itm.updateTime = obj.optLong("UpdateTime");
            itm.lastUpdateTime = obj.optLong("LastUpdateTime");
            itm.recordText= obj.optString("RecordText");
            itm.isFreeLimit = obj.optInt("IsFreeLimit");
            itm.isFreeLimitMsg=obj.optString("IsFreeLimitMsg");
            itm.remainingTime = obj.optLong("RemainingTime");
            itm.endTime = obj.optLong("EndTime");
        }
    }

    private void showBookInfo() {
        scrollLayout.setVisibility(View.VISIBLE);
        dotLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // The related-book icon shows only for a positive related book id. Author, anchor and
        // latest-chapter labels are only overwritten when their values are non-empty, so they
        // otherwise keep their previous text.
        hasBookIcon.setVisibility(bookInfo!=null&&bookInfo.bookId>0?View.VISIBLE:View.GONE);
        bookNameText.setText(TextUtils.isEmpty(bookInfo.audioName) ? "" : bookInfo.audioName);
        if(bookInfo!=null&&!TextUtils.isEmpty(bookInfo.authorName)){
            authorText.setText(String.format(getResources().getString(R.string.listen_book_author),bookInfo.authorName));
        }
        if(bookInfo!=null&&!TextUtils.isEmpty(bookInfo.anchorName)){
            anchorText.setText(String.format(getResources().getString(R.string.listen_book_anchor),bookInfo.anchorName));
        }
        if(bookInfo!=null&&!TextUtils.isEmpty(bookInfo.lastChapterName)){
            stateText.setText(String.format(getResources().getString(R.string.listen_book_state),bookInfo.lastChapterName));
        }
        contentText.setText(bookInfo!=null&&!TextUtils.isEmpty(bookInfo.intro)?bookInfo.intro:"");
        recordText.setText(!TextUtils.isEmpty(bookInfo.recordText) ? bookInfo.recordText:"");
        //限免
        if (bookInfo.isFreeLimit == 1) {
            long date=bookInfo.endTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            priceText.setText(String.format(getResources().getString(R.string.audio_limit_price),
                    (calendar.get(Calendar.MONTH)+1) + "" + calendar.get(Calendar.DATE) + ""));
            return;
        }
        //按收费类型显示价格
        switch (bookInfo.chargeType) {
            case 1:
                priceText.setText( R.string.batch_filter_list_item_free);
                break;
            case 2:
                priceText.setText(String.format(getResources().getString(R.string.listen_book_price_all), bookInfo.price));
                break;
            case 3:
                priceText.setText(String.format( getResources().getString(R.string.listen_book_price), bookInfo.price));
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 119 returns, checkAutoBuy retries buying the current chapter, whatever
        // the result code.
        if (requestCode == 119) {
            checkAutoBuy();
        }
    }
}
