/*
 * Shows the detail page of one audio book, identified by an id from the launching intent, and
 * keeps its header, bottom action bar, shelf state and chapter catalogue in step with the server.
 * On creation it starts two loads. The chapter catalogue is sent to the server, which may ask for
 * the local chapter store to be rebuilt on a background pool. The detail record comes through an
 * Rx pipeline, is stored in mAudioDetailItem and is rendered by notifyData. Most later actions
 * read that shared field, including shelf add, download, the limited-free countdown and the
 * history entry. Pull-to-refresh, the reload button, certain bus events and a return from the
 * comment page all rerun the same detail load, and onDestroy stops the timer, the animation, the
 * subscriptions, handler traffic and the bus registration.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.ChapterListLoader;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.crypto.CryptoUtil;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AudioDetailItem;
import com.jaltelio.QDReader.repository.entity.AudioRecommendItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.share.ShareCardActivity;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog2;
import com.jaltelio.QDReader.ui.view.BookCircleModuleView;
import com.jaltelio.QDReader.ui.view.BookRecommendModuleView;
import com.jaltelio.QDReader.ui.view.BookRoundView;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.transform.BlurTransformation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own handler callback, as the click listener for the bottom bar and cover, and as the
 * reload listener for the error view. The handler is constructed with this activity in onCreate.
 */
public class QDAudioDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, ErrorLoadingView.OnClickReloadListener {
    private static final String TAG = "QDAudioDetailActivity";
    /**
     * Values written into Message.arg1 by addBook and tested by handleMessage for message 626: 0
     * means the shelf insert succeeded, -1 that it failed.
     */
    private static final int ADD_BOOK_SUCCESS = 0;
    private static final int ADD_BOOK_FAILURE = -1;
    /**
     * Tick interval of the limited-free countdown timer, in milliseconds.
     */
    private static final long ONE_SECEND = 1000l;
    /**
     * Intent extra key under which start stores the audio book id; onCreate reads it back with a
     * default of 0.
     */
    public static final String SHOW_AUDIO_DETAIL_ADID = "SHOW_AUDIO_DETAIL_ADID";

    private SmartRefreshLayout mSwipeRefreshLayout;
    private ErrorLoadingView mCommonLoadingView;
    private QDUICollapsingToolBarLayout mCollapsingToolbarLayout;
    private ActivityHandler mHandler;
    private QDUITopBar mToolbar;
    private ImageView shareBtn;
    private AppBarLayout mAppbarLayout;
    private QDUIApplyWindowInsetsFrameLayout topBarLayout;
    private LinearLayout maskLayout;
    private LinearLayout scrollTopLayout;
    private RelativeLayout coverLayout;
    private RelativeLayout dirLayout;
    private RelativeLayout downloadLayout;
    private RelativeLayout addBookShelfLayout;
    private RelativeLayout goReadLayout;
    private BookRoundView bookPeripheralView;
    private BookRecommendModuleView bookRecommendView;
    private BookCircleModuleView bookCircleModuleView;

    private TextView tvStatus;
    private TextView tvLastUpdate;
    private TextView tvDir;
    private TextView tvAddBookShelf;
    private TextView tvRead;
    private TextView tvCountDown;

    private QDUICollapsedTextView tvIntro;
    private TextView tvAuthor;
    private TextView tvBookName;
    private TextView tvCopyright;
    private TextView tvCopyrightDate;
    private TextView tvCopyrightAuthorized;

    private ImageView ivCover;
    private ImageView ivExpanded;
    private ImageView ivAddBookShelf;
    private AppCompatImageView mLeftBack;
    private View mTopBarOverlayLayout; // scroll up 出现的悬浮topbar
    /**
     * True from the moment the overlay fade-in starts until the fade-out starts. The Palette
     * callback also reads it to decide whether the freshly coloured top bar starts fully
     * transparent.
     */
    private boolean mTopBarOverlayVisible;
    /**
     * Audio book id from the launching intent; every server call, shelf lookup, tracking entry and
     * navigation on this page is keyed by it.
     */
    private long adid;
    /**
     * Created on the first free download and then reused; later calls re-point it to this book and
     * a start chapter and re-run init.
     */
    private BatchOrderDialog2 batchOrderDialog;
    private TextView bookChapterCount;
    private TextView bookChapterUnit;
    private TextView bookChapterStatus;
    private LinearLayout bookChapterLayout;
    private TextView bookReadAllCount;
    private TextView bookReadAllUnit;
    private TextView bookReadAllStatus;
    private LinearLayout bookReadAllLayout;
    private TextView bookUpdateCount;
    private TextView bookUpdateUnit;
    private TextView bookUpdateStatus;
    private LinearLayout bookUpdateLayout;
    private LinearLayout bookRecommendLayout;

    private AudioDetailItem mAudioDetailItem;
    /**
     * Most recent share-button rotation, kept so doShare and onDestroy can cancel it.
     */
    private Animation rotateAnimation;
    /**
     * Catalogue returned by the chapter loader. It is cleared and refilled on each successful load
     * and is used here to build the chapter-id list sent to the server.
     */
    private List<ChapterItem> mChapterItems = new ArrayList<>();
    /**
     * Pull-down distance of the refresh header divided by 1.5, added to the app bar's base height
     * while the header moves.
     */
    private float mOffset;
    private ChapterListLoader audioChapterHelper;
    /**
     * Holds every detail-load subscription so onDestroy can dispose any still in flight.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Set by the countdown's onFinish. Once it is true, updateTimer switches mTimeCountStr to the
     * expired text instead of touching the timer.
     */
    private boolean isFinished;
    /**
     * Text placed in tvCountDown by updateBottom. It is assigned only when the limit has ended or
     * the remaining time is not positive; live ticks write to the view directly.
     */
    private String mTimeCountStr;
    private CountDownTicker mTimer;
    /**
     * Becomes true only after the server asks for a catalogue reload with a non-empty chapter
     * list. Until then the download button's click does nothing.
     */
    private boolean isLoadDir;
    /**
     * Loaded in onCreate and reused for every overlay fade; the app bar listener installs a fresh
     * listener on each one before starting it.
     */
    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;
    /**
     * Reused across reloads: it is cleared and refilled with converted recommendation items each
     * time notifyData runs with a non-empty related list.
     */
    private ArrayList<BookRecommendItem> bookRecommendList = null;

    /**
     * Launches the page for one audio book; the id travels as a long extra.
     */
    public static void start(Context context, long adid) {
        Intent intent = new Intent(context, QDAudioDetailActivity.class);
        intent.putExtra(SHOW_AUDIO_DETAIL_ADID, adid);
        context.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handles only message 626, which addBook posts after the shelf insert finishes on the IO
        // pool. arg1 carries the result and arg2 is 1 when a toast is wanted. Any other code
        // returns false, meaning this callback did not consume it.
        switch (msg.what) {
            case 626:
                boolean needShowToast = msg.arg2 == 1;
                if (msg.arg1 == ADD_BOOK_SUCCESS) {
                    if (needShowToast) {
                        QDToast.show(QDAudioDetailActivity.this, getString(R.string.b1_), true, TextMeasureUtil.getToastTag(QDAudioDetailActivity.this));
                    }
                } else {
                    if (needShowToast) {
                        QDToast.show(QDAudioDetailActivity.this, getString(R.string.b1b), false, TextMeasureUtil.getToastTag(QDAudioDetailActivity.this));
                    }
                }
                // Runs whether or not the insert succeeded, so the shelf button re-reads the book
                // manager and shows either the added tick or the add action.
                updateBottom();
                return true;
            default:
                return false;
        }
    }

    /**
     * 被otto监听的方法
     *
     * @param baseParam
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        // Receives bus events only while registered, from onCreate until onDestroy. Only types
        // 304, 305 and 307 trigger a fresh detail load; null events are ignored.
        if (baseParam != null) {
            // 重新加载页面
            int type = baseParam.getType();
            if (type == 304 || type == 305 || type == 307) {
                mergeBookDetail();
            }
        }
    }

    // 加载章节列表
    private void getAudioChapter(long adid) {
        // Stays 0 when the book is not on the shelf, so the server then receives no previous
        // catalogue update time.
        long updateTime = 0;
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(adid);
        if (bookItem != null) {
            updateTime = QDChapterManager.getInstance(adid, false).getLatestUpdateTime();
        }
        // Collects ids as "|id" pairs, skipping entries whose ChapterId is -10000. Example:
        // chapters 11, -10000 and 12 give "|11|12", and substring(1) trims this to "11|12" before
        // it is encoded.
        final StringBuilder chapterIds = new StringBuilder();
        final long finalUpdateTime = updateTime;
        audioChapterHelper.loadBook(adid, new ChapterListLoader.ChapterListCallback() {
            @Override
            public void onSuccess(List<ChapterItem> list) {
                // Replaces rather than appends, so a repeated load does not duplicate chapters.
                mChapterItems.clear();
                mChapterItems.addAll(list);
                try {
                    for (int i = 0; i < mChapterItems.size(); i++) {
                        ChapterItem chapterItem = mChapterItems.get(i);
                        if (chapterItem.ChapterId != -10000) {
                            chapterIds.append("|")
                                    .append(chapterItem.ChapterId);
                        }
                    }
                    String chapterIDsString = chapterIds.toString();
                    // An empty id list stays the empty string and is sent without encoding.
                    if (chapterIDsString.length() > 0) {
                        try {
                            chapterIDsString = CryptoUtil.encode(chapterIDsString.substring(1));
                        } catch (Exception ex) {
                            Logger.exception(ex);
                            // If encoding throws, the request still goes out, with an empty id
                            // list.
                            chapterIDsString = "";
                        }
                    }
                    getAudioChapterList(adid, finalUpdateTime, chapterIDsString);

                } catch (OutOfMemoryError error) {
                    // An out-of-memory error while building the id string for a very large
                    // catalogue is caught so the server call is still made, again with no ids.
                    Logger.exception(error);
                    getAudioChapterList(adid, finalUpdateTime, "");
                }
            }

            @Override
            public void onError() {
                // A loader failure still reaches the server with the stored update time, just
                // without chapter ids.
                getAudioChapterList(adid, finalUpdateTime, "");
            }
        });
    }

    /**
     * Sends the book id, the last update time and the encoded chapter ids to the server. Success
     * hands the JSON to parseChapterData; failure posts message code 2 to the activity handler,
     * which handleMessage does not consume.
     */
    private void getAudioChapterList(final long adid, long LastUpdateTime, String chapterIDs) {
        ReadingApi.saveReadingNote(this, adid, LastUpdateTime, chapterIDs, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                JSONObject jsonObject = response.toJsonObject();
                parseChapterData(jsonObject);
            }
        });
    }

    /**
     * Applies the server's catalogue answer. Result 0 with a Data object may update the free-limit
     * flag and, when IsReload is 1, replace the local chapter store. Any other Result toasts the
     * server's Message text, and a null object does nothing.
     */
    private void parseChapterData(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optInt("Result") == 0) {
            if (jsonObject.has("Data")) {
                JSONObject contentObject = jsonObject.optJSONObject("Data");

                if (contentObject != null && contentObject.has("IsFreeLimit")) {
                    int IsFreeLimit = contentObject.optInt("IsFreeLimit");
                    // Any non-zero IsFreeLimit counts as true.
                    boolean IsFreeLimitBoolean = IsFreeLimit != 0;
                    QDChapterManager.getInstance(this.adid, false).setFreeLimit(IsFreeLimitBoolean);
                }

                if (contentObject != null && contentObject.has("IsReload")) {
                    int IsReload = contentObject.optInt("IsReload");
                    // Only IsReload 1 touches the store; other values leave both the catalogue and
                    // isLoadDir unchanged.
                    if (IsReload == 1) {
                        // 清空当前章节数据
                        QDChapterManager.getInstance(this.adid, false).clearChapterDb();
                        // 再重新加入
                        if (contentObject.has("ChapterList")) {
                            JSONArray ChapterList = contentObject.optJSONArray("ChapterList");
                            if (ChapterList != null && ChapterList.length() > 0) {
                                final ArrayList<ChapterItem> chapters = new ArrayList<>();
                                for (int j = 0; j < ChapterList.length(); ++j) {
                                    try {
                                        // A chapter entry that fails to parse is skipped and the
                                        // rest are kept.
                                        chapters.add(new ChapterItem(ChapterList.getJSONObject(j), true));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Writing the chapters and computing the unread count run on the
                                // IO pool, keeping the database work off the main thread.
                                ThreadPools.getIoPool().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        QDChapterManager mChapterManager = QDChapterManager.getInstance(QDAudioDetailActivity.this.adid, false);
                                        mChapterManager.addAudioChapters(chapters);

                                        // 可以下载了
                                        isLoadDir = true;
                                        dirLayout.setClickable(true);

                                        // Unread count: the chapter manager's index for the shelf
                                        // book's stored Position, or for 0 when the book is not on
                                        // the shelf, goes through reverseIndex and is saved on the
                                        // shelf entry.
                                        if (chapters.size() > 0) {
                                            BookItem currentBookItem = QDBookManager.getInstance().getBookByQdId(adid);
                                            int lastBuyIndex;
                                            if (currentBookItem != null) {
                                                lastBuyIndex = mChapterManager.getChapterIndex(currentBookItem.Position);
                                            } else {
                                                lastBuyIndex = mChapterManager.getChapterIndex(0);
                                            }
                                            int unReadCount = mChapterManager.reverseIndex(lastBuyIndex);
                                            QDBookManager.getInstance().updateUnReadChapter(adid, unReadCount);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } else {
            if (jsonObject != null) {
                String msg = jsonObject.optString("Message");
                QDToast.show(this, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Starts one detail load. requestBookInfo is subscribed on the IO pool, and its item, error or
     * completion arrives on the main thread at onBookDetailLoaded, showLoadError or
     * finishRefreshing. Each call adds a new subscription to subscriptions, and all of them are
     * disposed together in onDestroy.
     */
    private void mergeBookDetail() {
        subscriptions.add(requestBookInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .subscribe(this::onBookDetailLoaded, e -> showLoadError(e), () -> finishRefreshing()));
    }

    /**
     * Stops the refresh spinner, toasts the error message and shows it in the error view, whose
     * retry comes back through onClickReload.
     */
    private void showLoadError(Throwable e) throws Exception {
        mSwipeRefreshLayout.finishRefresh();
        QDToast.show(this, e.getMessage(), Toast.LENGTH_SHORT);
        mCommonLoadingView.showError(e.getMessage());
    }

    private void finishRefreshing() throws Exception {
        mSwipeRefreshLayout.finishRefresh();
    }

    /**
     * Bridges the callback-based detail request into the Rx emitter. Server code 0 emits the item
     * and completes. Code -404 opens the lost-book page and finishes this activity without
     * emitting. Any other code, an unsuccessful response or a parse exception ends in onError with
     * a message.
     */
    private void fetchBookDetail(ObservableEmitter emitter) throws Exception {
        ReadingApi.loadReadingHistory(this, adid, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                emitter.onError(new Exception(error != null ? error.getErrorMessage() : null));
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                if (result != null && result.isSuccess()) {
                    try {
                        Gson gson = new Gson();
                        ServerResponse<AudioDetailItem> response = gson.fromJson(result.getData(), new TypeToken<ServerResponse<AudioDetailItem>>() {
                        }.getType());
                        if (response.code == 0) {
                            AudioDetailItem item = response.data;
                            emitter.onNext(item);
                            emitter.onComplete();
                        } else if (response.code == -404) {
                            ShowLostBookActivity.start(QDAudioDetailActivity.this, adid, "", 2);
                            finish();
                        } else {
                            emitter.onError(new Exception(response.message));
                        }
                    } catch (Exception e) {
                        // Parse failures go through the same onError path, so the stream fails
                        // with the response's error message.
                        onError(result);
                    }
                } else {
                    onError(result);
                }
            }
        });
    }

    /**
     * Defers the request until subscription. The observeOn here moves emissions to the IO pool,
     * and the later observeOn in mergeBookDetail moves them back to the main thread before they
     * reach the views.
     */
    private Observable<AudioDetailItem> requestBookInfo() {
        return Observable.<AudioDetailItem>create(emitter -> fetchBookDetail(emitter)).observeOn(Schedulers.from(ThreadPools.getIoPool()));
    }

    private void onBookDetailLoaded(AudioDetailItem item) throws Exception {
        // A null item leaves the previous detail and views in place.
        if (item == null) {
            return;
        }

        // Stored before notifyData because notifyData, updateBottom and the click handlers all
        // read the field rather than a parameter.
        mAudioDetailItem = item;

        notifyData();
    }

    /**
     * Shows the book-circle module only when the detail carries a circle scope, binding it to this
     * audio book and logging a column exposure; otherwise the module is hidden. Called from
     * notifyData after mAudioDetailItem is set.
     */
    private void addCommentItem() {
        if (mAudioDetailItem.getAudioCircleScope() != null) {
            bookCircleModuleView.setVisibility(View.VISIBLE);
            bookCircleModuleView.bind(adid, mAudioDetailItem.getAudioName(), false, mAudioDetailItem.getAudioCircleScope(), QDBookType.AUDIO, 0, "");
            AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn(tag)
                    .setPdt("3")
                    .setPdid("" + adid)
                    .setCol("shuyouquan")
                    .buildCol());
        } else {
            bookCircleModuleView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders mAudioDetailItem into every part of the page. The share-button nudge and stopping
     * the loading and refresh indicators run before the null check, so they happen even when no
     * detail is present.
     */
    private void notifyData() {
        shareAnimation();

        mCommonLoadingView.cancelPendingShow();
        mSwipeRefreshLayout.finishRefresh();
        if (mAudioDetailItem == null) return;

        if (mTopBarOverlayLayout != null) {
            // Collapsed-toolbar overlay: the anchor name, a separator string and the category form
            // its subtitle, next to a small cover.
            StringBuffer authorDes = new StringBuffer();
            authorDes.append(mAudioDetailItem.getAnchorName())
                    .append(getString(R.string.afe))
                    .append(mAudioDetailItem.getCategoryName());
            ImageView bookCover = mTopBarOverlayLayout.findViewById(R.id.ivBookCover);
            TextView title = mTopBarOverlayLayout.findViewById(R.id.tvSmallTitle);
            TextView subTitle = mTopBarOverlayLayout.findViewById(R.id.tvSmallSubTitle);
            title.setText(mAudioDetailItem.getAudioName());
            subTitle.setText(authorDes);
            YWImageLoader.loadImage(bookCover, Urls.G(adid), R.drawable.a8e, R.drawable.a8e);
        }

        coverLayout.setVisibility(View.VISIBLE);
        maskLayout.setVisibility(View.VISIBLE);
        // 高斯模糊背景
        Glide.with(this).load(BookCoverUrls.getSmallCoverUrlAlt(adid))
                .apply(new RequestOptions().transform(new BlurTransformation(this, 20)))
                .into(new SimpleTarget<Drawable>(ivCover.getWidth(), ivCover.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ivExpanded.setImageDrawable(resource);
                    }
                });
        // 封面图及主题取色
        Glide.with(this).asBitmap().load(Urls.G(adid))
                .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(@NonNull Palette palette) {
                                if (palette != null) {
                                    // The dark muted colour is taken from the cover, falling back
                                    // to a resource colour, and is then passed through
                                    // ensureMinSaturation.
                                    int color = ColorHelper.ensureMinSaturation(palette.getDarkMutedColor(ContextCompat.getColor(QDAudioDetailActivity.this, R.color.a2a)));
                                    final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                            new int[]{0xB3000000 | color & 0x00FFFFFF, 0xFF000000 | color});
                                    maskLayout.setVisibility(View.VISIBLE);
                                    maskLayout.setBackgroundDrawable(drawable);
                                    scrollTopLayout.setBackgroundColor(0xFF000000 | color);

                                    topBarLayout.setBackgroundColor(color);
                                    // While the overlay is hidden, the new top bar colour starts
                                    // fully transparent, and the app bar listener raises its alpha
                                    // as the page scrolls.
                                    if (!mTopBarOverlayVisible) {
                                        topBarLayout.getBackground().setAlpha(0);
                                    }
                                    // The flag chooses both the status bar mode and the pair of
                                    // title and author colours; setTransparent(true) is applied in
                                    // both branches.
                                    boolean isLightColor = ColorUtil.isDarkColor(color);
                                    if (isLightColor) {
                                        setTransparent(true);
                                        StatusBarUtil.setStatusBarDarkMode(QDAudioDetailActivity.this, false);
                                    } else {
                                        setTransparent(true);
                                        StatusBarUtil.setStatusBarDarkMode(QDAudioDetailActivity.this, true);
                                    }
                                    tvBookName.setTextColor(isLightColor ? ContextCompat.getColor(QDAudioDetailActivity.this, R.color.aj) : ContextCompat.getColor(QDAudioDetailActivity.this, R.color.a2a));
                                    tvAuthor.setTextColor(isLightColor ? ContextCompat.getColor(QDAudioDetailActivity.this, R.color.kr) : ContextCompat.getColor(QDAudioDetailActivity.this, R.color.a2a));
                                    mLeftBack.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(QDAudioDetailActivity.this, R.drawable.vector_zuojiantou, R.color.y0));
                                    shareBtn.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(QDAudioDetailActivity.this, R.drawable.vector_share, R.color.y0));
                                }
                            }
                        });
                        // The cover bitmap is set at once, while the Palette colouring arrives
                        // later through its callback.
                        ivCover.setImageBitmap(resource);
                    }
                });

        // Records the visit, then refreshes the shelf button and the limited-free countdown from
        // the new detail.
        addBookToBrowserHistory();
        updateBottom();


        // The author line holds only the anchor name, and a null or empty name leaves it blank.
        StringBuffer authorDes = new StringBuffer();
        if (!TextUtils.isEmpty(mAudioDetailItem.getAnchorName())) {
            authorDes.append(mAudioDetailItem.getAnchorName());
        }

        tvAuthor.setText(authorDes.toString());
        tvBookName.setText(TextUtils.isEmpty(mAudioDetailItem.getAudioName()) ? "" : this.mAudioDetailItem.getAudioName());
        tvStatus.setText(mAudioDetailItem.getSubCategoryName());
        if (StringUtils2.isBlank(mAudioDetailItem.getDescription())) {
            tvIntro.setText(getString(R.string.d8j));
        } else {
            // Strips a few markup fragments and newlines; "\\n" as a regex matches a newline.
            // Example: "A<br>B&nbsp;<b>C</b>" becomes "ABC".
            String des = mAudioDetailItem.getDescription().replaceAll("<br>", "").replaceAll("\\n", "").replaceAll("&nbsp;", "").replaceAll("<b>", "").replaceAll("</b>", "");
            tvIntro.setText(des);
        }

        bookChapterCount.setText(String.valueOf(mAudioDetailItem.getChapterCount()));
        FontHelper.applyNumberFont(bookChapterCount);
        bookChapterUnit.setText(R.string.b0f);
        bookChapterStatus.setText(mAudioDetailItem.getBookStatus());

        int readAll = mAudioDetailItem.getReadAll();
        FontHelper.applyNumberFont(bookReadAllCount);
        // The read count is split into a scaled number and its unit suffix by NumberFormatter.
        bookReadAllCount.setText(NumberFormatter.formatUnits(readAll, false));
        bookReadAllUnit.setText(NumberFormatter.getUnitSuffix(readAll));
        bookReadAllStatus.setText(R.string.bzy);
        // The elapsed time since the last chapter's creation picks the first unit whose limit it
        // is under: minutes under one hour, hours under a day, days under 30 days, months of 30
        // days under 360 days, and otherwise years of 360 days. Integer division truncates.
        // Example: 5,400,000 ms (90 minutes) is not under 3,600,000 but is under 86,400,000, so
        // the page shows 1 with the hour unit. A creation time later than now gives a negative
        // value, which lands in the minute branch.
        long lastChapterTime = System.currentTimeMillis() - mAudioDetailItem.getLastChapterCreateTime();
        bookUpdateStatus.setText(R.string.aqu);
        if (lastChapterTime < 60L * 60 * 1000) {
            lastChapterTime = lastChapterTime / (60L * 1000);
            bookUpdateCount.setText(String.valueOf(lastChapterTime));
            FontHelper.applyNumberFont(bookUpdateCount);
            bookUpdateUnit.setText(ApplicationContext.getInstance().getString(R.string.alz));
        } else if (lastChapterTime < 60L * 60 * 1000 * 24) {
            lastChapterTime = lastChapterTime / (60L * 60 * 1000);
            bookUpdateCount.setText(String.valueOf(lastChapterTime));
            FontHelper.applyNumberFont(bookUpdateCount);
            bookUpdateUnit.setText(ApplicationContext.getInstance().getString(R.string.ctg));
        } else if (lastChapterTime < 60L * 60 * 1000 * 24 * 30) {
            lastChapterTime = lastChapterTime / (60L * 60 * 1000 * 24);
            bookUpdateCount.setText(String.valueOf(lastChapterTime));
            FontHelper.applyNumberFont(bookUpdateCount);
            bookUpdateUnit.setText(ApplicationContext.getInstance().getString(R.string.cgc));
        } else if (lastChapterTime < 60L * 60 * 1000 * 24 * 30 * 12) {
            lastChapterTime = lastChapterTime / (60L * 60 * 1000 * 24 * 30);
            bookUpdateCount.setText(String.valueOf(lastChapterTime));
            FontHelper.applyNumberFont(bookUpdateCount);
            bookUpdateUnit.setText(ApplicationContext.getInstance().getString(R.string.ari));
        } else {
            lastChapterTime = lastChapterTime / (60L * 60 * 1000 * 24 * 30 * 12);
            bookUpdateCount.setText(String.valueOf(lastChapterTime));
            FontHelper.applyNumberFont(bookUpdateCount);
            bookUpdateUnit.setText(ApplicationContext.getInstance().getString(R.string.bi2));
        }

        tvCopyrightDate.setText(TextUtils.isEmpty(mAudioDetailItem.getJoinTimeCopyRight()) ? "" : mAudioDetailItem.getJoinTimeCopyRight());
        tvCopyrightAuthorized.setText(TextUtils.isEmpty(mAudioDetailItem.getAuthCopyRight()) ? "" : mAudioDetailItem.getAuthCopyRight());
        tvCopyright.setText(TextUtils.isEmpty(mAudioDetailItem.getDescCopyRight()) ? "" : mAudioDetailItem.getDescCopyRight());

        // tvLastUpdate starts as the last chapter name. ActionStatus 0 or 1 then replaces it, and
        // any other value keeps the name.
        tvDir.setText(R.string.bfl);
        tvLastUpdate.setText(TextUtils.isEmpty(mAudioDetailItem.getLastChapterName()) ? "" : mAudioDetailItem.getLastChapterName());
        if (mAudioDetailItem.getActionStatus() == 0) {
            // For status 0 the text is the formatted chapter count, a separator, the formatted
            // update time and an update suffix. The time is left blank when it is 0 or less.
            String updateDate = "";
            if (mAudioDetailItem.getLastChapterUpdateTime() > 0) {
                updateDate = TimeUtil.formatTime(mAudioDetailItem.getLastChapterUpdateTime());
            }
            String lastChapterDisplay = String.format(getString(R.string.b7g), String.valueOf(mAudioDetailItem.getChapterCount()));
            String lastUpdateText = lastChapterDisplay + getString(R.string.afe) + updateDate + getString(R.string.aqu);
            tvLastUpdate.setText(lastUpdateText);
        } else if (mAudioDetailItem.getActionStatus() == 1) {
            // For status 1 the text is the chapter count followed by two string resources, with no
            // time.
            StringBuilder chapterSummary = new StringBuilder();
            chapterSummary.append(mAudioDetailItem.getChapterCount())
                    .append(getString(R.string.b0f))
                    .append(getString(R.string.a7w));
            tvLastUpdate.setText(chapterSummary);
        }

        // bind 书-番外
        if (mAudioDetailItem.getAudioAround() != null && mAudioDetailItem.getAudioAround().size() > 0) {
            // The side-story panel shows only when the list has at least one entry.
            bookPeripheralView.setVisibility(View.VISIBLE);
            bookPeripheralView.setData(mAudioDetailItem.getAudioAround());
        } else {
            bookPeripheralView.setVisibility(View.GONE);
        }

        //bind 书评相关模块
        addCommentItem();
        // bind 相关推荐
        if (mAudioDetailItem.getRelatedAutioPageList() != null && mAudioDetailItem.getRelatedAutioPageList().size() > 0) {
            // Recommendation row: the related audio items are converted to book recommendation
            // items and shown as one row of at most three, tagged with the audio book type and
            // this id.
            if (bookRecommendList == null) {
                bookRecommendList = new ArrayList<>();
            }
            bookRecommendList.clear();
            for (AudioRecommendItem item : mAudioDetailItem.getRelatedAutioPageList()) {
                bookRecommendList.add(item.convertToBookRecommendItem());
            }
            bookRecommendLayout.setVisibility(View.VISIBLE);
            bookRecommendView.setFromBookType(QDBookType.AUDIO.getValue());
            bookRecommendView.setMaxRowCount(1);
            bookRecommendView.setMaxColumnCount(3);
            bookRecommendView.setBookId(adid);
            bookRecommendView.setAddFrom(getString(R.string.ci0));
            bookRecommendView.bindData(getString(R.string.ci0), "", bookRecommendList);
        } else {
            bookRecommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the limited-free countdown text. It writes the formatted remaining time on every tick
     * and the expired string at the end. As an inner class it writes directly to this activity's
     * tvCountDown and isFinished.
     */
    private class CountDownTicker extends CountDownTimer2 {

        public CountDownTicker(long millisInFuture, long countDownInterval) {
            // 第一个参数表示总时间，第二个参数表示间隔时间。
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isFinished = true;
            tvCountDown.setText(getString(R.string.czb));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String time = DateUtil.formatCountDown(millisUntilFinished);
            tvCountDown.setText(time);
        }
    }

    /**
     * Starts the countdown at most once per activity. The first positive remaining time creates
     * and starts mTimer; later calls only switch mTimeCountStr to the expired text once the timer
     * has finished. A remaining time of zero or less sets the expired text directly. Example: a
     * limitEnd 90,000 ms ahead starts a 90-second timer ticking every 1,000 ms.
     */
    private void updateTimer(long timeMillis) {
        if (timeMillis > 0) {
            if (mTimer == null) {
                mTimer = new CountDownTicker(timeMillis, ONE_SECEND);
                mTimer.start();
            } else {
                if (isFinished) {
                    mTimeCountStr = getString(R.string.czb);
                }
            }
        } else {
            mTimeCountStr = getString(R.string.czb);
        }
    }

    /**
     * Sets the bottom bar from the shelf state and the limit window. A book already on the shelf
     * disables the add button and shows the added tick. During a limited-free window the countdown
     * shows and download is disabled; otherwise download is enabled and the countdown is hidden.
     */
    private void updateBottom() {
        if (QDBookManager.getInstance().isBookAvailable(adid)) {
            addBookShelfLayout.setEnabled(false);
            tvAddBookShelf.setText(getString(R.string.d19));
            DrawableTintHelper.setTintedDrawable(this, ivAddBookShelf, R.drawable.vector_duihao, R.color.a25);
        } else {
            addBookShelfLayout.setEnabled(true);
            tvAddBookShelf.setText(getString(R.string.b19));
            DrawableTintHelper.setTintedDrawable(this, ivAddBookShelf, R.drawable.vector_jiarushujia, R.color.a2a);
        }
        if (isDiscountFree()) {
            // 显示倒计时
            updateTimer(mAudioDetailItem.getLimitEnd() - System.currentTimeMillis());
            tvRead.setText(getString(R.string.aoy));
            tvCountDown.setVisibility(View.VISIBLE);
            tvCountDown.setText(mTimeCountStr);
            downloadLayout.setEnabled(false);
        } else {
            // 不需要显示倒计时，正常可点
            downloadLayout.setEnabled(true);
            tvRead.setText(getString(R.string.b84));
            tvCountDown.setVisibility(View.GONE);

        }
    }

    /**
     * True only when a detail is loaded, IsLimit is 1 and the current time lies inside
     * [limitStart, limitEnd], with both ends inclusive. updateBottom and goDownload both depend on
     * it.
     */
    public boolean isDiscountFree() {
        // 有限免
        // limitStart-limitEnd之间需要显示限免倒计时
        if (mAudioDetailItem != null) {
            if (mAudioDetailItem.getIsLimit() == 1) {
                long currentTime = System.currentTimeMillis();
                if (currentTime >= mAudioDetailItem.getLimitStart() && currentTime <= mAudioDetailItem.getLimitEnd()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onBackClick(View v) {
        finish();
        AppClickTracker.trackView(v);
    }

    private void onShareClick(View v) {
        doShare();
        AppClickTracker.trackView(v);
    }

    private void playRotateAnim(boolean isRepeat) {
        // Rocks the share button between 0 and 20 degrees about its centre: 200 ms per pass with 5
        // reversed repeats, so six passes over 1,200 ms. When isRepeat is true, one more burst is
        // scheduled 1,000 ms after the end through resetShareBtnAnim. That burst passes false, so
        // it does not chain again. Each call replaces rotateAnimation.
        rotateAnimation = new RotateAnimation(
                0.0f, 20.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(5);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isRepeat) {
                    return;
                }
                // Posted through mHandler, so onDestroy's removeCallbacksAndMessages drops it if
                // the page closes first.
                mHandler.postDelayed(() -> resetShareBtnAnim(), 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shareBtn.startAnimation(rotateAnimation);
    }

    private void resetShareBtnAnim() {
        shareBtnAnim(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_detail);
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        // Pairs with the unregister in onDestroy; handleEvent only receives events between the
        // two.
        BusHolder.getBus().register(this);
        mHandler = new ActivityHandler(this);
        Intent intent = getIntent();
        if (getIntent() != null) {
            // A missing extra yields id 0, which every later request then uses.
            adid = intent.getLongExtra(SHOW_AUDIO_DETAIL_ADID, 0);

            mCommonLoadingView = new ErrorLoadingView(this, getString(R.string.u1), true);
            // The chapter loader is given the same handler as the rest of the page.
            audioChapterHelper = new ChapterListLoader(mHandler);
            mCommonLoadingView.setOnClickReloadListener(this);
            // Views must be bound before the two loads below start, because their callbacks write
            // into these fields.
            findViews();
            // The loading indicator stays until notifyData cancels it or showLoadError replaces it
            // with the error state.
            mCommonLoadingView.showLoading();

            //加载目录
            getAudioChapter(adid);
            mergeBookDetail();
            reportAudioBrowser();
            fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.bz);
            fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.c1);

            configLayouts();
        }

        // Tracking data: the page and the listed layouts carry the book id as a string.
        Map<String, Object> pageData = new HashMap<>();
        pageData.put("adid", String.valueOf(adid));
        configActivityData(this, pageData);

        Map<String, Object> pos = new HashMap<>();
        pos.put("adid", String.valueOf(adid));
        configLayoutData(getResIdArr("addBookShelfLayout,downloadLayout,goReadLayout,dirLayout,tvIntro"), pos);
    }

    private void configLayouts() {
        // Attaches circle tracking data, with this id and the circle column name, to the circle
        // root view.
        configLayoutData(new int[]{R.id.circleRootView},
                new SingleTrackerItem.Builder()
                        .setId(String.valueOf(adid))
                        .setCol("shuyouquan")
                        .setBtn("circleRootView")
                        .build());
    }

    @SuppressLint("CheckResult")
    private void reportAudioBrowser() {
        long readtime = System.currentTimeMillis();
        RetrofitManager.getAudioApi().reportAudioBrowse(adid, 0, readtime)
                .compose(RxTransformers.extractServerData())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                }, throwable -> {

                });
    }

    /**
     * Binds views and wires listeners, and also installs the scroll-driven top bar behaviour and
     * the refresh header. It must run before any load result arrives, because notifyData and the
     * callbacks use these fields.
     */
    private void findViews() {
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Only pull-down refresh is used; load-more is switched off and the content does not move
        // with the header.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setHeaderHeight(80);

        QDRefreshHeader mRefreshHeader = new QDRefreshHeader(this, 2);
        mRefreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mSwipeRefreshLayout.setRefreshHeader(mRefreshHeader);
        mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);

        ivCover = findViewById(R.id.ivCover);
        coverLayout = findViewById(R.id.coverLayout);
        mToolbar = findViewById(R.id.topBar);
        tvIntro = findViewById(R.id.tvIntro);
        maskLayout = findViewById(R.id.maskLayout);
        mAppbarLayout = findViewById(R.id.appbarLayout);
        topBarLayout = findViewById(R.id.topBarLayout);
        scrollTopLayout = findViewById(R.id.scrollTopLayout);

        tvBookName = findViewById(R.id.tvBookName);
        tvAuthor = findViewById(R.id.tvAuthor);
        tvStatus = findViewById(R.id.tvStatus);
        tvCopyright = findViewById(R.id.tvCopyright);
        tvCopyrightDate = findViewById(R.id.tvCopyrightDate);
        tvCopyrightAuthorized = findViewById(R.id.tvCopyrightAuthorized);
        tvDir = findViewById(R.id.tvDir);
        ivExpanded = findViewById(R.id.ivExpanded);
        dirLayout = findViewById(R.id.dirLayout);
        tvLastUpdate = findViewById(R.id.tvLastUpdate);
        downloadLayout = findViewById(R.id.downloadLayout);
        addBookShelfLayout = findViewById(R.id.addBookShelfLayout);
        goReadLayout = findViewById(R.id.goReadLayout);
        tvAddBookShelf = findViewById(R.id.tvAddBookShelf);
        ivAddBookShelf = findViewById(R.id.ivAddBookShelf);
        tvRead = findViewById(R.id.tvRead);
        tvCountDown = findViewById(R.id.tvCountDown);
        bookPeripheralView = findViewById(R.id.bookPeripheralView);

        bookChapterLayout = findViewById(R.id.bookChapterLayout);
        bookChapterCount = findViewById(R.id.bookChapterCount);
        bookChapterUnit = findViewById(R.id.bookChapterUnit);
        bookChapterStatus = findViewById(R.id.bookChapterStatus);
        bookReadAllLayout = findViewById(R.id.bookReadAllLayout);
        bookReadAllCount = findViewById(R.id.bookReadAllCount);
        bookReadAllUnit = findViewById(R.id.bookReadAllUnit);
        bookReadAllStatus = findViewById(R.id.bookReadAllStatus);
        bookUpdateLayout = findViewById(R.id.updateLayout);
        bookUpdateCount = findViewById(R.id.updateCount);
        bookUpdateUnit = findViewById(R.id.updateUnit);
        bookUpdateStatus = findViewById(R.id.updateStatus);

        bookRecommendLayout = (LinearLayout) findViewById(R.id.bookRecommendLayout);
        bookRecommendView = (BookRecommendModuleView) findViewById(R.id.bookRecommendView);
        bookCircleModuleView = findViewById(R.id.bookCircleModuleView);

        mLeftBack = mToolbar.addBackButton();
        mLeftBack.setOnClickListener(view -> onBackClick(view));

        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.aj));

        downloadLayout.setOnClickListener(this);
        addBookShelfLayout.setOnClickListener(this);
        goReadLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        dirLayout.setOnClickListener(this);
        // The directory stays unclickable until parseChapterData finishes rebuilding the
        // catalogue.
        dirLayout.setClickable(false);

        // The share button is built in code as a square sized by a dimension and added at the
        // right of the top bar.
        shareBtn = new ImageView(this);
        shareBtn.setBackgroundColor(getResources().getColor(R.color.a39));
        shareBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_share));
        RelativeLayout.LayoutParams shareLp = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.ix),
                getResources().getDimensionPixelOffset(R.dimen.ix)
        );
        // Math.max keeps the top margin from going negative.
        shareLp.topMargin = Math.max(0, getResources().getDimensionPixelOffset(R.dimen.ho));
        shareLp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.j6);
        mToolbar.addRightViewWithParams(shareBtn, shareLp);
        shareBtn.setOnClickListener(view -> {
            onShareClick(view);
        });

        // Overlay with the small cover and titles; it stays hidden until the app bar has scrolled
        // past 100 px.
        mTopBarOverlayLayout = LayoutInflater.from(this).inflate(R.layout.view_top_bar_book_info, null);
        mTopBarOverlayLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams topBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mToolbar.addLeftViewWithParams(mTopBarOverlayLayout, topBarLayoutParams);

        // The top bar extends under the status bar. Its height is the bar dimension plus the
        // status bar height, and the same status bar height is used as top padding so its content
        // sits below it. Its background starts fully transparent.
        topBarLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(this);
        topBarLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        topBarLayout.getBackground().setAlpha(0);

        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                // Background alpha follows the absolute offset through ColorHelper.toAlphaFraction
                // with bounds 100 and 220.
                int alpha = ColorHelper.toAlphaFraction(Math.abs(i), 100, 220);
                topBarLayout.getBackground().setAlpha(alpha);
                // The overlay appears once the offset passes 100 px and hides at 100 px or less.
                // mTopBarOverlayVisible is set when the fade-in starts and cleared when the
                // fade-out starts.
                if (Math.abs(i) > 100) { // scrollY > 100 悬浮topbar出现动画
                    if (!mTopBarOverlayVisible && fadeInAnimation != null) {
                        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mTopBarOverlayLayout.setVisibility(View.VISIBLE);
                                mTopBarOverlayVisible = true;
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mTopBarOverlayLayout.startAnimation(fadeInAnimation);
                    }
                } else { // scrollY < 100 悬浮topbar消失动画
                    if (mTopBarOverlayVisible && fadeOutAnimation != null) {
                        mTopBarOverlayVisible = false;
                        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (!mTopBarOverlayVisible) {
                                    mTopBarOverlayLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mTopBarOverlayLayout.startAnimation(fadeOutAnimation);
                    }
                }

                // Expanded: transparent bar, visible title and author, and pull-to-refresh
                // allowed. Collapsed and the final fallback branch disable refresh, so the gesture
                // only works while the header is fully open.
                if (state == State.EXPANDED) {
                    topBarLayout.getBackground().setAlpha(0);
                    tvBookName.setVisibility(View.VISIBLE);
                    tvAuthor.setVisibility(View.VISIBLE);

                    //展开状态
                    mSwipeRefreshLayout.setEnabled(true);
                    mToolbar.setBackgroundDrawable(null);
                } else if (state == State.COLLAPSED) {
                    // Builds anchor and category joined by a middle dot, for example "A·B", or
                    // just one part when the other is empty.
                    StringBuffer title = new StringBuffer();
                    if (mAudioDetailItem != null) {
                        if (!TextUtils.isEmpty(mAudioDetailItem.getAnchorName())) {
                            title.append(mAudioDetailItem.getAnchorName());
                        }
                    }
                    if (mAudioDetailItem != null) {
                        if (!TextUtils.isEmpty(mAudioDetailItem.getCategoryName())) {
                            if (title.length() > 0)
                                title.append("·");
                            title.append(mAudioDetailItem.getCategoryName());
                        }
                    }

                    mSwipeRefreshLayout.setEnabled(false);
                    //折叠状态
                } else if (state == State.TITLE_EXPANDED) {
                    // TITLE_EXPANDED hides the large title and author while leaving the refresh
                    // setting as it was.
                    tvBookName.setVisibility(View.GONE);
                    tvAuthor.setVisibility(View.GONE);
                } else {
                    tvBookName.setVisibility(View.VISIBLE);
                    tvAuthor.setVisibility(View.VISIBLE);

                    mSwipeRefreshLayout.setEnabled(false);
                    mToolbar.setBackgroundDrawable(null);
                }
            }
        });

        mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onHeaderMoving(com.layout.smartrefresh.api.RefreshHeader refreshHeader, boolean isDragging, float dragPercent, int offset, int headerHeight, int maxDragHeight) {
                // Example: a header offset of 60 px gives mOffset 40, so the app bar becomes its
                // base dimension height plus 40 px and stretches as the user pulls.
                int originalHeight = getResources().getDimensionPixelOffset(R.dimen.k1);
                mOffset = offset / 1.5f;
                mAppbarLayout.getLayoutParams().height = (int) (originalHeight + mOffset);
                mAppbarLayout.requestLayout();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                //刷新数据
                mergeBookDetail();

            }
        });
    }

    /**
     * Adds the loaded book to the shelf on the IO pool, then posts message 626 so the toast and
     * updateBottom run on the main thread. Nothing is posted when no detail is loaded. arg2 is 1
     * when showResult asks for a toast.
     */
    public void addBook(final boolean showResult) {
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                if (mAudioDetailItem != null) {
                    Message msg = new Message();
                    msg.what = 626;
                    msg.arg2 = showResult == true ? 1 : 0;
                    if (mAudioDetailItem != null) {
                        BookItem item = getBookItem();
                        // blockingGet waits for the add result on the pool thread, not on the main
                        // thread.
                        boolean isSuccess = (boolean) QDBookManager.getInstance().addBook(item, false).blockingGet();
                        msg.arg1 = isSuccess ? 0 : -1;
                    } else {
                        msg.arg1 = -1;
                    }
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Builds an "audio" shelf or history entry from the current detail, turning null or empty text
     * into the empty string. It needs mAudioDetailItem to be non-null, and its callers check that
     * first.
     */
    private BookItem getBookItem() {
        BookItem bookItem = new BookItem();
        bookItem.Type = "audio";
        bookItem.QDBookId = adid;
        bookItem.CategoryId = 0;
        bookItem.Author = TextUtils.isEmpty(mAudioDetailItem.getAnchorName()) ? "" : mAudioDetailItem.getAnchorName();
        bookItem.BookName = TextUtils.isEmpty(mAudioDetailItem.getAudioName()) ? "" : mAudioDetailItem.getAudioName();
        bookItem.LastChapterTime = mAudioDetailItem.getLastChapterCreateTime();
        bookItem.LastChapterName = TextUtils.isEmpty(mAudioDetailItem.getLastChapterName()) ? "" : mAudioDetailItem.getLastChapterName();
        bookItem.LastChapterId = mAudioDetailItem.getLastChapterId();
        bookItem.BookStatus = TextUtils.isEmpty(mAudioDetailItem.getBookStatus()) ? "" : mAudioDetailItem.getBookStatus();
        return bookItem;
    }

    /**
     * Inserts a history row the first time this id is seen; otherwise it only refreshes the last
     * read time, so a reload updates the row instead of adding another.
     */
    public void addBookToBrowserHistory() {
        if (mAudioDetailItem == null) return;

        BookItem item = getBookItem();
        if (!BrowserHistoryDao.exists(item.QDBookId)) {
            BrowserHistoryDao.add(item, "audio");
        } else {
            BrowserHistoryDao.updateLastReadTime(item.QDBookId);
        }
    }

    private void shareAnimation() {
        // Limits the share-button nudge with two preferences, a view count and a day stamp.
        // Example on a new day: the first two views store counts 1 and 2. The third stores today's
        // time and resets the count to 0. Further views that day return at the same-day check.
        // Each call that gets past the check plays the repeating animation.
        int mAnimShowNum = PreferenceUtils.getInt(QDAudioDetailActivity.this, "SettingNumTingShuAnim", 0);
        long lastShowTime = PreferenceUtils.getLong(QDAudioDetailActivity.this, "SettingTimeTingShuAnim");
        boolean isSameDay = DateUtil.isSameDay(lastShowTime, System.currentTimeMillis());
        if (mAnimShowNum >= 3 || isSameDay) {
            return;
        }
        if (mAnimShowNum == 2) {
            PreferenceUtils.setLong(QDAudioDetailActivity.this, "SettingTimeTingShuAnim", System.currentTimeMillis());
            PreferenceUtils.setInt(QDAudioDetailActivity.this, "SettingNumTingShuAnim", 0);
        } else {
            PreferenceUtils.setInt(QDAudioDetailActivity.this, "SettingNumTingShuAnim", mAnimShowNum + 1);
        }
        shareBtnAnim(true);
    }

    private void shareBtnAnim(boolean isRepeat) {
        shareBtn.post(() -> playRotateAnim(isRepeat));
    }

    /**
     * 去评论区
     */
    public void goToComment() {
        // Uses request code 204, so onActivityResult reloads the detail when the circle page
        // returns.
        NavigationHelper.openCircleHomePageForResult(QDAudioDetailActivity.this, 204, 0, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_POST, adid, QDBookType.AUDIO.getValue());
    }

    /**
     * 分享
     */
    private void doShare() {
        // Sharing stamps today's time and resets the count, which stops the nudge for the rest of
        // the day, and any running rotation is cancelled.
        PreferenceUtils.setLong(QDAudioDetailActivity.this, "SettingTimeTingShuAnim", System.currentTimeMillis());
        PreferenceUtils.setInt(QDAudioDetailActivity.this, "SettingNumTingShuAnim", 0);

        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        // Share type 24 with options "1,2,3,5", plus one extra dialog item that leads to the share
        // card.
        ShareItem shareItem = new ShareItem();
        shareItem.BookId = adid;
        shareItem.ShareType = 24;
        shareItem.shareOption = "1,2,3,5";
        shareItem.wxMiniProgramIntent = true;
        ShareDialogBuilder builderShare = new ShareDialogBuilder(this, shareItem, true);
        List<ShareMoreItem> shareMoreBookItems = new ArrayList<>();
        shareMoreBookItems.add(new ShareMoreItem(R.drawable.vector_charu_tupian, getResources().getString(R.string.hq), 8));
        builderShare.setExtraItems(shareMoreBookItems);
        builderShare.setShareExtraItemClickListener((view, shareMoreItem, position) -> {
            onShareMoreItemClick(builderShare, view, shareMoreItem, position);
        });
        builderShare.show();
    }

    private void onShareMoreItemClick(ShareDialogBuilder builderShare, View view, ShareMoreItem shareMoreItem, int position) {
        // The extra item opens the share card only for a logged-in user and otherwise starts
        // login; the dialog closes either way.
        if (isLogin()) {
            ShareCardActivity.start(this, adid + "", 24);
        } else {
            login();
        }
        builderShare.dismiss();
    }

    private void goDownload() {
        // Checks run in order. During a limited-free window only a toast is shown. A logged-out
        // user is sent to login. A charge type of 2 opens the purchase page with request 120,
        // starting at the shelf position or 0. Otherwise the batch dialog opens, starting from the
        // currently playing song when the audio service exists, else from the shelf position.
        if (isDiscountFree()) {
            // 判断还在限免期间的话提示免费到期后才能购买
            QDToast.show(this, getString(R.string.mo), Toast.LENGTH_SHORT);
            return;
        }

        if (!isLogin()) {
            login();
            return;
        }

        BookItem item = QDBookManager.getInstance().getBookByQdId(adid);
        if (mAudioDetailItem != null && mAudioDetailItem.getChargeType() == 2) {
            // 付费需要跳转到购买页
            Intent intent = new Intent();
            intent.setClass(this, AudioBuyActivity.class);
            intent.putExtra("QDBookId", adid);
            intent.putExtra("ChapterId", item != null ? item.Position : 0L);
            startActivityForResult(intent, 120);
        } else {
            // 免费可下载
            SongInfo songInfo = null;
            if (AudioServiceManager.service != null) {
                try {
                    // A remote failure leaves songInfo null, so the dialog starts from chapter 0.
                    songInfo = AudioServiceManager.service.getCurrentSong();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (batchOrderDialog == null) {
                    batchOrderDialog = new BatchOrderDialog2(this, adid, songInfo != null ? songInfo.getId() : 0L);
                } else {
                    batchOrderDialog.resetBookAndChapter(adid, songInfo != null ? songInfo.getId() : 0L);
                    batchOrderDialog.init();
                }
            } else {
                if (batchOrderDialog == null) {
                    batchOrderDialog = new BatchOrderDialog2(this, adid, item != null ? item.Position : 0L);
                } else {
                    batchOrderDialog.resetBookAndChapter(adid, item != null ? item.Position : 0L);
                    batchOrderDialog.init();
                }
            }
            // The dialog is shown only when it is not already on screen, so repeated taps do not
            // stack it.
            if (batchOrderDialog != null && !batchOrderDialog.isShowing()) {
                batchOrderDialog.show();
            }
        }
    }

    private void openAddPostActivity() {
        // Opens the post editor only when a detail is loaded and the id is positive; any exception
        // is logged rather than thrown.
        try {
            if (mAudioDetailItem != null) {
                if (adid > 0) {
                    NavigationHelper.startPostEdit(this, adid, 1, adid, QDBookType.AUDIO.getValue());
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The chosen action runs first, and the click is then tracked
        // for every view, including ids with no action.
        switch (v.getId()) {
            case R.id.addBookShelfLayout:
                addBook(true);
                break;
            case R.id.downloadLayout:
                // Download only responds once the catalogue has been rebuilt.
                if (isLoadDir) {
                    goDownload();
                }
                break;
            case R.id.goReadLayout:
                AudioPlayActivity.start(this, adid, 0, false, true);
                break;
            case R.id.coverLayout: // 进播放器
                AudioPlayActivity.start(this, adid, 0, false, true);
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(tag)
                        .setPdt("3")
                        .setPdid("" + adid)
                        .setBtn("book_detail_cover")
                        .buildClick());
                break;
            case R.id.dirLayout:
                // 播放器章节列表
                int payMode = 0;
                if (mAudioDetailItem != null) {
                    if (mAudioDetailItem.getChargeType() == 2) {
                        payMode = 1;
                    }
                }
                AudioDirectoryActivity.start(this, adid, payMode);
                break;
            case R.id.more_layout:
                goToComment();
                break;
            case R.id.rlSection:
                openAddPostActivity();
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void onClickReload() {
        // The error view's retry reruns the detail load only.
        mergeBookDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 204 is the return from the comment page and reloads the detail. Code 9005 with
        // RESULT_OK opens the circle post tab when a detail is loaded and the id is positive.
        switch (requestCode) {
            case 204:
                mergeBookDetail();
                break;
            case 9005:
                if (resultCode == RESULT_OK) {
                    if (mAudioDetailItem == null) {
                        return;
                    }
                    if (adid > 0) {
                        NavigationHelper.openCirclePostTab(this, adid, CircleStaticValue.TYPE_BOOK_CIRCLE, adid, QDBookType.AUDIO.getValue());
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops everything that could call back into the destroyed views: the rotation, the
        // countdown, pending Rx loads, and delayed handler messages and posts. It then leaves the
        // bus before calling super.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (subscriptions != null && !subscriptions.isDisposed()) {
           subscriptions.dispose();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are passed to the method-tracing helper after the normal handling.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
