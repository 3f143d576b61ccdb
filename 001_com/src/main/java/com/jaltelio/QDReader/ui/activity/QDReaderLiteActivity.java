/*
 * Shows one chapter on a scrolling page. The start method puts the book id, chapter id and chapter
 * name into an Intent. onCreate reads them into a ChapterItem, builds the views behind a loading
 * dialog and sends fetchChapterContent to a thread pool. That task posts message 617 to mHandler,
 * which is built with this activity as its callback, and handleMessage then dismisses the dialog
 * and fills in the chapter text and the optional author block. Taps on the scroll view toggle the
 * top bar, scrolls hide it, and a battery receiver that is live only while the activity is resumed
 * passes the battery percentage to the top view.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.ChapterContentLoader;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.view.ReadTopView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so the background result comes back through mHandler, and
 * OnGestureListener so mGestureDetector can report taps and scrolls from the scroll view to this
 * activity.
 */
public class QDReaderLiteActivity extends BaseActivity implements Handler.Callback, GestureDetector.OnGestureListener {
    private GestureDetectorCompat mGestureDetector;
    private LoadingDialog mLoadingDialog;
    private ActivityHandler mHandler;
    private ScrollView mScrollView;
    private LinearLayout mTopBarLayout;
    private ImageView tvBack;
    private ImageView ivAuthor;
    private TextView tvChapterName,tvAuthor,tvAuthorContent;
    private TextView tvContent;
    private RelativeLayout authorLayout;
    private final int ANIM_DURATION = 350;
    /**
     * Set to true when a hide animation starts and to false when a show starts; it stays true
     * after the bar is hidden until the next show, and onScroll reads it so a running hide is not
     * restarted.
     */
    private boolean mTopBarHiding;

    protected boolean retainSystemUiFlag() {
        return true;
    }

    protected boolean needFitsSystemWindows() {
        return false;
    }

    protected boolean getFlingBackFeature() {
        return false;
    }

    /**
     * Computes the percentage with integer math: level 45 and scale 50 give 45*100/50 = 90, and
     * level 1 with scale 3 gives 33. If the level extra is missing it defaults to 0, so the result
     * is 0.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(23432);
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                int percent = level * 100 / scale;
                if (mReadTopView != null) {
                    mReadTopView.setBatteryPercent(percent);
                }
            }
            AppMethodBeat.o(23432);
        }
    };

    private static final String OTHER = "0821CAAD409B8402";

    private long mBookId;
    private long mChapterId;
    private String mChapterName;
    private ReadTopView mReadTopView;
    private RelativeLayout mRootView;
    private int mVIPErrorCode;
    /**
     * Built from the intent extras in onCreate; fetchChapterContent does nothing while this is
     * null, and then no 617 message is posted.
     */
    private ChapterItem mChapterItem;

    /**
     * Moves the request and decryption off the calling thread; the outcome reaches the UI only
     * through the 617 message that fetchChapterContent posts.
     */
    private void downloadVipChapterContent() {
        AppMethodBeat.i(22264);
        QDThreadPool.getInstance(0)
            .submit(
                new Runnable() {
                    public void run() {
                        fetchChapterContent();
                    }
                }
            );
        AppMethodBeat.o(22264);
    }

    /**
     * On a notched display the top view becomes 50dp plus the top inset, replacing the 44dp set
     * just before in initView; at density 3 with an 80px inset that is 150 + 80 = 230px. Without a
     * notch, or with a null inset rect, the height stays 44dp. This runs in onCreate before the
     * first layout, so the changed params take effect.
     */
    private void fitWindowInsets() {
        AppMethodBeat.i(22237);
        if (NotchHelper.hasNotch(getWindow().getDecorView())) {
            Rect safeInsetRect = NotchHelper.getNotchInsets(this);
            if (safeInsetRect != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mReadTopView.getLayoutParams();
                params.height = DensityUtil.dp2px(50)+safeInsetRect.top;
            }
        }
        AppMethodBeat.o(22237);
    }

    /**
     * Must run after setContentView, because every lookup here depends on the inflated layout.
     */
    private void initView() {
        AppMethodBeat.i(22229);
        mLoadingDialog = new LoadingDialog(this, R.style.wv);

        mTopBarLayout = findViewById(R.id.top_bar);
        mReadTopView = findViewById(R.id.readTopView);
        mScrollView = findViewById(R.id.scollView);
        mRootView = findViewById(R.id.rootView);
        mRootView.setBackgroundResource(R.drawable.ak3);
        tvChapterName = findViewById(R.id.tvChapterName);
        tvAuthor = findViewById(R.id.tvAuthor);
        tvBack = findViewById(R.id.tvBack);
        ivAuthor = findViewById(R.id.ivAuthor);
        tvAuthorContent = findViewById(R.id.tvAuthorContent);
        authorLayout = findViewById(R.id.authorLayout);
        tvContent = findViewById(R.id.tvContent);

        // Goes through onBackClick so the click is also tracked after finish.
        tvBack.setOnClickListener((v)->onBackClick(v));

        // The dialog is shown before the download starts, so the later 617 message always has a
        // dialog to dismiss.
        showLoadingDialog();
        mReadTopView.setChapterName(mChapterName);

        // Passes scroll view touches to the gesture detector, which reports back through
        // onSingleTapUp and onScroll.
        mScrollView.setOnTouchListener((v,event)->onScrollViewTouch(v,event) );

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mReadTopView.getLayoutParams();
        // Default height of the top view; fitWindowInsets below may enlarge it.
        params.height = DensityUtil.dp2px(44);

        fitWindowInsets();
        AppMethodBeat.o(22229);
    }

    private void showLoadingDialog() {
        AppMethodBeat.i(22257);
        if (mLoadingDialog!=null){
            mLoadingDialog.showWithMessage(getString(R.string.b_k));
        }
        AppMethodBeat.o(22257);
    }

    /**
     * The extra keys must match the ones onCreate reads; if an extra is missing there, the ids
     * fall back to 0 and the name to null.
     */
    public static void start(Context context, long bookId,long id,String chapterName) {
        AppMethodBeat.i(22188);
        Intent intent = new Intent(context, QDReaderLiteActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("CHAPTER_ID", id);
        intent.putExtra("CHAPTER_NAME", chapterName);
        context.startActivity(intent);
        AppMethodBeat.o(22188);
    }

    /**
     * Runs on a pool thread, so it only prepares a result and leaves every view change to
     * handleMessage.
     */
    private void fetchChapterContent() {
        AppMethodBeat.i(22363);

        if (mChapterItem != null) {
            // The flag is passed to UserApi.n as 1 or 0, not as a boolean.
            int isFreeFl = QDBookManager.getInstance().isFlBook(mBookId) ? 1 : 0;
            ChapterContentItem result = null;
            // The same book id and chapter item give both the file path passed with the request
            // and the input to decryptChapterFile.
            if (UserApi.n(mBookId, mChapterId, isFreeFl, ChapterContentLoader.getChapterFilePath(mBookId, mChapterItem)).isSuccess()) {
                ChapterContentItem chapterContentItem = ChapterContentLoader.decryptChapterFile(mBookId, mChapterItem);
                // The item is passed on only when the request succeeded, decryption returned an item,
                // its error code is 0 and its text is non-empty. In every other case a null item is
                // posted so handleMessage still dismisses the loading dialog.
                if (chapterContentItem != null && chapterContentItem.getErrorCode() == 0 && !TextUtils.isEmpty(chapterContentItem.getChapterContent())) {
                    result = chapterContentItem;
                }
            }
            // 617: chapter load finished; obj holds the content, or null if none is available
            Message msg = mHandler.obtainMessage();
            msg.obj = result;
            msg.what = 617;
            mHandler.sendMessage(msg);
        }

        AppMethodBeat.o(22363);
    }

    /**
     * Closes the page first, then records the click on the tapped view.
     */
    private void onBackClick(View view) {
        AppMethodBeat.i(22371);
        finish();
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(22371);
    }

    /**
     * Returns false, so the ScrollView still handles the touch and scrolls; the detector only
     * observes it.
     */
    private boolean onScrollViewTouch(View v, MotionEvent event) {
        AppMethodBeat.i(22367);
        Log.d("lins","onTouch");
        mGestureDetector.onTouchEvent(event);
        AppMethodBeat.o(22367);
        return false;
    }

    /**
     * Passing true slides the bar in from -25px to 0 and passing false slides it out to -25px,
     * each over 350ms. The offset is in raw pixels. VISIBLE is set when the show starts so the bar
     * can be seen while it slides in, and INVISIBLE is set only when the hide ends so it stays
     * visible while it slides out. The start offset is reset on each call, so a call made
     * mid-animation jumps to that offset.
     */
    public void animateTopBar(boolean value) {
        AppMethodBeat.i(22249);
        if (value) {
            mTopBarHiding = false;
            mTopBarLayout.setTranslationY(-25);
            mTopBarLayout.animate().translationY(0).setDuration(350).setListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    AppMethodBeat.i(22305);
                    mTopBarLayout.setVisibility(View.VISIBLE);
                    AppMethodBeat.o(22305);
                }
            }).start();
        } else {
            mTopBarHiding = true;
            mTopBarLayout.setTranslationY(0);
            mTopBarLayout.animate().translationY(-25).setDuration(350).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    AppMethodBeat.i(17550);
                    mTopBarLayout.setVisibility(View.INVISIBLE);
                    AppMethodBeat.o(17550);
                }
            }).start();
        }
        AppMethodBeat.o(22249);
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(22293);
        // Only message 617 is handled; returning false lets the handler go on with its own
        // processing.
        if (msg.what == 617) {
            ChapterContentItem item = (ChapterContentItem) msg.obj;
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // A null item leaves the chapter and author views as the layout defined them, with
            // only the dialog dismissed.
            if (item != null) {
                tvChapterName.setText(mChapterName);
                tvContent.setText(item.getChapterContent());
                if (item.getAuthorContent() != null) {
                    JSONObject resultObj = item.getAuthorContent();
                    // optString returns an empty string for a missing key, so an absent field
                    // shows as empty text rather than failing.
                    String headImageUrl = resultObj.optString("HeadImageUrl");
                    String authorName = resultObj.optString("AuthorName");
                    String authorComments = resultObj.optString("AuthorComments");
                    authorLayout.setVisibility(View.VISIBLE);
                    YWImageLoader.loadCircleCrop(ivAuthor, headImageUrl, R.drawable.alv, R.drawable.alv);
                    tvAuthor.setText(authorName);
                    tvAuthorContent.setText(authorComments);
                }
            }
        }
        AppMethodBeat.o(22293);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22193);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_lite);
        com.qd.ui.component.helper.StatusBarHelper.setLightStatusBar(this, false);
        mHandler = new ActivityHandler(this);
        mGestureDetector = new GestureDetectorCompat(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            mBookId = intent.getLongExtra("BOOK_ID", 0L);
            mChapterId = intent.getLongExtra("CHAPTER_ID", 0L);
            mChapterName = intent.getStringExtra("CHAPTER_NAME");
        }

        mChapterItem = new ChapterItem();
        // Marked as VIP before the fetch; the same ids and name from the intent feed both the
        // request and the decryption.
        mChapterItem.IsVip = 1;
        mChapterItem.ChapterId = this.mChapterId;
        mChapterItem.QDBookId = this.mBookId;
        mChapterItem.ChapterName = this.mChapterName;
        // initView must come before the download so the views and dialog exist before the 617
        // message can arrive.
        initView();
        downloadVipChapterContent();
        configActivityData(this,new HashMap<>());
        AppMethodBeat.o(22193);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22332);
        super.onPause();
        // Pairs with the registration in onResume; the receiver is live only while the activity is
        // resumed.
        unregisterReceiver(mBatInfoReceiver);
        AppMethodBeat.o(22332);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(22327);
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once rather than waiting for the next change.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        AppMethodBeat.o(22327);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * An INVISIBLE bar is shown and a VISIBLE one is hidden; a tap during a hide animation still
     * sees VISIBLE and starts the hide again.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        AppMethodBeat.i(22308);
        Log.d("lins","onSingleTapUp");
        animateTopBar(mTopBarLayout.getVisibility() != View.VISIBLE);
        AppMethodBeat.o(22308);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        AppMethodBeat.i(22316);
        // The hide animation runs only if the bar is visible and not already hiding, so continuous
        // scroll events don't restart it.
        if (mTopBarLayout.getVisibility() == View.VISIBLE && !mTopBarHiding){
            animateTopBar(false);
        }
        AppMethodBeat.o(22316);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
