/*
 * Shows a comic's detail screen. onCreate reads the comic id from the launching intent and binds
 * the views in findViews. mergeBookDetail then zips three observables: the detail, up to ten
 * recommendations and an ad slot. Their combined result flows through onDetailLoaded into
 * notifyData, which fills every section from the shared mComicBase field. Pull-to-refresh, reload
 * clicks, bus events 304/305/307 and activity result 204 all rerun that same merge. Shelf adds run
 * on the IO pool and report back through message 626 on mHandler, after which updateBottomBtn
 * redraws the shelf and read buttons.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.NestedScrollListener;
import com.jaltelio.QDReader.autotracker.impression.ViewImpressionListener;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.ComicRecommend;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.share.ShareCardActivity;
import com.jaltelio.QDReader.ui.dialog.ComicAllSectionBatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.order.ComicBatchOrderDialog;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BookCircleModuleView;
import com.jaltelio.QDReader.ui.view.BookRecommendModuleView;
import com.jaltelio.QDReader.ui.view.BookRoundView;
import com.jaltelio.QDReader.ui.view.BookTagModuleView;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;
import com.ixlefen.component.imageloader.transform.BlurTransformation;

import app.skin.SkinManager2;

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
import org.json.JSONObject;

/**
 * Implements the click, handler-message and reload interfaces itself, so findViews, the
 * ActivityHandler and the ErrorLoadingView all call back into this same instance.
 */
public class DalsaTorDetailActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, ErrorLoadingView.OnClickReloadListener
{
    /**
     * Ad slot key that fetchAd hands to AdView.setPos.
     */
    public static final String AD_POSITION_OF_COMIC_DETAIL_ACTIVITY = "android_comic_info";
    private static final String TAG = DalsaTorDetailActivity.class.getSimpleName();
    /**
     * arg1 values of message 626: saveBookToShelf sets one of them and handleMessage picks the
     * toast text from it.
     */
    private static final int ADD_BOOK_FAILURE = -1;
    private static final int ADD_BOOK_SUCCESS = 0;
    /**
     * Collects every merged detail subscription. Each mergeBookDetail call adds one more without
     * removing earlier ones. onDestroy disposes the whole set so late results are not delivered to
     * a destroyed screen.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Pay result receiver. onStart registers it only while it is still null, so it survives
     * stop/start cycles, and onDestroy unregisters it.
     */
    private BroadcastReceiver receiver;
    /**
     * Set by the countdown's onFinish. After that, updateTimer writes the expired text instead of
     * touching the timer again.
     */
    private boolean isFinished;
    /**
     * The share button wobble currently running. It is kept so doShare and onDestroy can cancel
     * it.
     */
    private Animation rotateAnimation;
    private String comicId;
    /**
     * Text that updateTimer produces for an ended discount. updateBottomBtn copies it into
     * tvCountDown, while the running timer writes tvCountDown directly on every tick.
     */
    private String mTimeCountStr;
    /**
     * Created at most once, by updateTimer; later calls see it non-null and do not start another
     * one.
     */
    private DiscountCountDownTimer mTimer;
    /**
     * Order dialogs are created lazily by openDownload and then kept, so afterCharge and
     * onActivityResult can refresh them after a recharge or purchase.
     */
    private ComicBatchOrderDialog batchOrderdialog;
    private ComicAllSectionBatchOrderDialog allSectionBatchOrderDialog;
    /**
     * Loaded in onCreate. The app bar listener skips the overlay fade while these are still null.
     */
    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;
    //********	素材	********//
    private ImageView ivCover;
    private QDUITopBar mToolbar;
    private QDUIApplyWindowInsetsFrameLayout topBarLayout;
    private ImageView ivExpanded;
    private LinearLayout maskLayout;
    private LinearLayout maskLayout2;
    private LinearLayout maskLayout3;
    private FrameLayout coverShadowLayout;
    private AppBarLayout mAppbarLayout;
    private QDUICollapsingToolBarLayout mCollapsingToolbarLayout;
    private TextView tvComicName;
    private TextView tvComicAuthor;
    private BookTagModuleView tagModuleView;
    private View tagEmptyView;
    private TextView tvComicStatus;
    private TextView tvCopyright;
    private QDUICollapsedTextView tvIntro;
    private TextView tvStatus;
    private TextView tvSectionCount;
    private TextView tvKanguo;
    private TextView tvUpdateDay;
    private TextView tvUpdateUnit;
    private TextView tvLastUpdate;
    private TextView tvAddBookShelf;
    private ImageView ivAddBookShelf;
    private TextView tvRead;
    private TextView tvCountDown;
    private TextView tvReadAll;
    private NestedScrollView mNestedScrollView;
    private RelativeLayout dirLayout;
    private QDUIRoundRelativeLayout downloadLayout;
    private RecyclerView horizontal_pic;
    private TextView picTitle;
    private FrameLayout labelViewLayout;
    private LinearLayout tvStateLayout;
    private RelativeLayout addBookShelfLayout;
    private RelativeLayout goReadLayout;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private View mTopBarOverlayLayout;
    /**
     * Becomes true when the overlay fade-in starts and false as soon as a fade-out is requested.
     * applyPalette also reads it to decide whether the top bar must stay transparent.
     */
    private boolean mTopBarOverlayVisible;
    private ImageView ivBack;
    private ImageView shareBtn;
    private BookCircleModuleView bookCircleModuleView;
   //ad
    private RelativeLayout adLayout;
    private AdView mADView;
    private TextView tvBookName;
    private BookRecommendModuleView bookRecommendView;
    private BookRoundView bookPeripheralView;
    /**
     * Reused list of recommendation items converted for BookRecommendModuleView; notifyData clears
     * and refills it on every render.
     */
    private ArrayList<BookRecommendItem> bookFriendsRecommend = null;
    private LinearLayout bookRecommendLayout;
    private View layoutPart2;
    // ********	业务逻辑	********//
    private ActivityHandler mHandler;
    private ErrorLoadingView mCommonLoadingView;
    /**
     * Latest comic detail. It is null until the first successful load, so render and click paths
     * check it before use.
     */
    private ComicBase mComicBase;
    /**
     * Pull distance divided by 1.5, added to the app bar's default height while the refresh header
     * moves.
     */
    private float mOffset;
    /**
     * Last ad item delivered by the AdView callback; it can be null when the slot has no ad.
     */
    private QDADItem mQDADItem;

    public DalsaTorDetailActivity() {

    }

    /**
     * Launch helper. The id travels as the "ComicId" extra, which onCreate reads back.
     */
    public static void start(Context context, String comicId) {
        Intent intent = new Intent();
        intent.setClass(context, DalsaTorDetailActivity.class);
        intent.putExtra("ComicId", comicId);
        context.startActivity(intent);
    }

    /**
     * onNext of the merged load. A null result is ignored, which leaves the previously rendered
     * content in place.
     */
    private void onDetailLoaded(ComicBase result) throws Exception {
        if (result != null) {
            this.mComicBase = result;
            notifyData();
        }
    }

    /**
     * Error path of the merge: it stops the refresh spinner, then shows the throwable's message
     * both as a toast and in the error view.
     */
    private void onDetailLoadFailed(Throwable t) throws Exception {
        mSwipeRefreshLayout.finishRefresh();
        QDToast.show(this, t.getMessage(), Toast.LENGTH_SHORT);//图书详情加载失败
        mCommonLoadingView.showError(t.getMessage());
    }

    /**
     * onComplete of the merge only stops the spinner, because notifyData has already run from
     * onNext by then.
     */
    private void onDetailRefreshDone() throws Exception {
        mSwipeRefreshLayout.finishRefresh();
    }

    /**
     * Opens the intro image gallery at the tapped position. Every gallery item gets the tapped
     * thumbnail's size and its center in window coordinates as its exit point. Example: a 200x300
     * view at window (100,400) gives the exit location (200,550) and the size {200,300}.
     */
    private void onIntroImageClicked(View view, Object data, int position) {
        ImageView mImageView = view.findViewById(R.id.imageView);
        if (mImageView == null) return;
        for (ImageGalleryItem item : mComicBase.getIntroImages()) {
            int[] location = new int[]{0, 0};
            int[] size = new int[]{mImageView.getWidth(), mImageView.getHeight()};
            mImageView.getLocationInWindow(location);
            location[0] += mImageView.getWidth() / 2;
            location[1] += mImageView.getHeight() / 2;
            size[0] = mImageView.getWidth();
            size[1] = mImageView.getHeight();
            item.setImg_size(size);
            item.setExit_location(location);
        }
        QDUIGalleryActivity.GalleryOptions options = new QDUIGalleryActivity.GalleryOptions();
        options.setImages(mComicBase.getIntroImages());
        options.setStartPosition(position);
        options.setMoreIconStyle(0);

        // Request code 0 has no case in onActivityResult, so the gallery's result is ignored.
        options.build().start(this, 0);
    }

    /**
     * Callback of the pay receiver registered in onStart.
     */
    private void onChargeFinished(int resultCode) {
        afterCharge(resultCode);
    }

    /**
     * Bridges AdView's callback into an emitter. The emitter emits and completes only when
     * dataBind calls back, so the zip in mergeBookDetail waits for the ad slot before rendering
     * anything.
     */
    private void fetchAd(@NonNull final ObservableEmitter<QDADItem> emitter) throws Exception {
        mADView.setImageTypeADHasCorner(true);
        mADView.setImageTypeCorner(8);
        mADView.setPos(AD_POSITION_OF_COMIC_DETAIL_ACTIVITY);
        mADView.dataBind((hasData, adItem) -> {
            // The delivered ad is tagged with this comic's id and the column "image", so click
            // tracking can attribute it.
            mQDADItem = adItem;
            if(mQDADItem != null) {
                mQDADItem.ComicId = comicId;
                mQDADItem.Col = "image";

            }
            if (adLayout != null) {
                // The ad section becomes visible only when the callback reports data; findViews
                // hides it beforehand.
                adLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
            }
            if (emitter != null) {
                emitter.onNext(adItem);
                emitter.onComplete();
            }
            // Tracking is set up again each time the ad callback fires, so a refresh re-registers
            // it with the newest ad item.
            configLayouts();
        });
    }

    /**
     * Registers the ad item as click data for R.id.ivAd and installs a scroll listener that
     * reports an ad impression. An impression counts only when the reported uuid equals
     * adLayout.hashCode() and an ad item exists. Setting the listener replaces any earlier scroll
     * listener on mNestedScrollView.
     */
    private void configLayouts() {
        configLayoutData(new int[]{R.id.ivAd}, mQDADItem);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollListener(new ViewImpressionListener() {
            @Override
            public void onViewImpression(int uuid) {
                if ((uuid == adLayout.hashCode()) && mQDADItem != null) {
                    ArrayList<Object> items = new ArrayList<>();
                    items.add(mQDADItem);
                    configColumnData(tag + "_AD", items);
                }
            }

            @Override
            public void onRecyclerViewImpression(int uuid, ArrayList<Object> items) {
            }
        }, adLayout));
    }

    /**
     * Click-tracking data for the book circle view, keyed by the comic id with column
     * "shuyouquan". onCreate calls it once.
     */
    private void configLayoutsNew() {
        configLayoutData(new int[]{R.id.circleRootView}, new SingleTrackerItem.Builder()
                .setId(String.valueOf(comicId))
                .setCol("shuyouquan")
                .setBtn("circleRootView")
                .build());
    }

    /**
     * Loads recommendations for the merge. Transport errors, a non-zero "Result" and parse
     * failures all emit an empty list rather than an error, so the detail can still render without
     * recommendations.
     */
    private void fetchComicRecommend(@NonNull final ObservableEmitter<List<ComicRecommend>> emitter) throws Exception {
        ComicBookApi.getComicRecommend(this, comicId, new ResultCallback() {
            @Override
            public void onError(@NonNull QDHttpResp error) {
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
            }

            @Override
            public void onSuccess(@NonNull QDHttpResp result) {
                if (result == null) return;
                JSONObject json = result.toJsonObject();
                // "Result" 0 is the only value treated as success; anything else takes the
                // empty-list path through onError.
                if (json != null && json.optInt("Result") == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    try {
                        JSONArray dataArray = data
                                .optJSONArray("Items");
                        String statId = data.optString("StatId");

                        List<ComicRecommend> recommends = new ArrayList();
                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                // Keeps at most ten items. Example: fourteen returned items give
                                // indexes 0 to 9 and drop the last four.
                                if (i >= 10) break;

                                ComicRecommend recommendItem = new ComicRecommend(dataArray.getJSONObject(i));
                                // Every item carries the response-wide StatId for tracking.
                                recommendItem.statId = statId;
                                recommends.add(recommendItem);
                            }
                        }
                        emitter.onNext(recommends);
                        emitter.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse exception, including a missing "Data" object, falls back to the
                        // empty-list path.
                        onError(result);
                    }
                } else {
                    onError(result);
                }
            }
        });
    }

    /**
     * Loads the detail and parses it as ServerResponse<ComicBase> with Gson. Code 0 stores and
     * emits the data. Code -404 opens the lost-book screen and finishes this activity without
     * emitting. Any other code emits an error carrying the server message. A parse exception falls
     * through to onError(result).
     */
    private void fetchComicDetail(ObservableEmitter emitter) throws Exception {
        ComicBookApi.loadComicDetail(this, comicId, new ResultCallback() {
            @Override
            public void onError(@NonNull QDHttpResp error) {
                if (error != null) {
                    emitter.onError(new Exception(error.getErrorMessage()));
                }
            }

            @Override
            public void onSuccess(@NonNull QDHttpResp result) {
                // A null or non-success response returns here without emitting anything.
                if (result == null || !result.isSuccess()) return;
                try {
                    ServerResponse<ComicBase> response = new Gson().fromJson(result.getData(),
                            new TypeToken<ServerResponse<ComicBase>>() {
                            }.getType());
                    if (response.code == 0) {
                        // The detail is stored here as well as in onDetailLoaded, so the field is
                        // current even before the zip combines the results.
                        mComicBase = response.data;
                        emitter.onNext(response.data);
                        emitter.onComplete();
                    } else if (response.code == -404) {
                        ShowLostBookActivity.start(DalsaTorDetailActivity.this, Long.parseLong(comicId), "", 3);
                        DalsaTorDetailActivity.this.finish();
                    } else {
                        emitter.onError(new Exception(response.message));
                    }
                    // Each normal path ends here, so the onError fallback below runs only after a
                    // parse exception.
                    return;
                } catch (Exception e) {
                }

                onError(result);
            }
        });
    }

    /**
     * Opening the share dialog stamps the current time and zeroes the counter. shareAnimation then
     * sees the same day and does not wobble the button again today, and any running wobble is
     * cancelled.
     */
    private void doShare() {
        PreferenceUtils.setLong(this, "SettingTimeComicAnim", System.currentTimeMillis());
        PreferenceUtils.setInt(this, "SettingNumComicAnim", 0);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        ShareItem item = new ShareItem();
        item.BookId = Long.parseLong(comicId);
        item.ShareType = 25;
        item.shareOption = "1,2,3,5";
        item.wxMiniProgramIntent = true;
        ShareDialogBuilder dialog = new ShareDialogBuilder(DalsaTorDetailActivity.this, item, true);
        List<ShareMoreItem> extraItems = new ArrayList<>();
        // One extra share entry. Choosing it leads to onShareItemSelected, which opens the share
        // card screen.
        extraItems.add(new ShareMoreItem(R.drawable.vector_charu_tupian, getResources().getString(R.string.hq), 8));
        dialog.setExtraItems(extraItems);
        dialog.setShareExtraItemClickListener((View, item1, position) -> {
            onShareItemSelected(dialog, View, item1, position);
        });
        dialog.show();
    }

    /**
     * Swings the share button from 0 to 20 degrees around its center. Each pass lasts 200 ms; with
     * 5 repeats in REVERSE mode there are six passes, about 1.2 s, ending back at 0. When repeat
     * is true, the end listener plays one more burst 1 s later with repeat false, so a trigger
     * gives at most two bursts.
     */
    private void startShareAnimation(boolean repeat) {
        rotateAnimation = new RotateAnimation(0f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
                if (!repeat) {
                    return;
                }
                // The delay goes through mHandler, so onDestroy's removeCallbacksAndMessages drops
                // a pending restart.
                mHandler.postDelayed(() -> restartShareAnim(), 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            private void restartShareAnim() {
                shareBtnAnim(false);
            }
        });
        shareBtn.startAnimation(rotateAnimation);
    }

    /**
     * Only result code 0 refreshes the order dialogs; both dialogs are refreshed if both exist.
     */
    private void afterCharge(int resultCode) {
        if (resultCode == 0) {
            if (batchOrderdialog != null) {
                batchOrderdialog.refreshAfterRecharge();
            }
            if (allSectionBatchOrderDialog != null) {
                allSectionBatchOrderDialog.onRechargeReturn();
            }
        }
    }

    /**
     * Binds all views, sets up the refresh header and builds the top bar with its back button,
     * share button and overlay. It also wires the app bar offset and refresh listeners. It must
     * run before mergeBookDetail, whose results write into these fields.
     */
    private void findViews() {
        ivCover = findViewById(R.id.ivCover);
        mToolbar = findViewById(R.id.topBar);
        topBarLayout = findViewById(R.id.topBarLayout);
        ivExpanded = findViewById(R.id.ivExpanded);
        maskLayout = findViewById(R.id.maskLayout);
        layoutPart2 = findViewById(R.id.layoutPic);
        bookCircleModuleView = findViewById(R.id.bookCircleModuleView);
        picTitle = findViewById(R.id.tv_horizontal_pic_title);
        maskLayout2 = findViewById(R.id.maskLayout2);
        maskLayout3 = findViewById(R.id.maskLayout3);
        coverShadowLayout = findViewById(R.id.coverShadowLayout);
        mAppbarLayout = findViewById(R.id.appbarLayout);
        tvComicName = findViewById(R.id.tvComicName);
        tagModuleView = findViewById(R.id.tagModuleView);
        tagEmptyView = findViewById(R.id.tagEmptyView);
        tvStateLayout = findViewById(R.id.tvStateLayout);
        labelViewLayout = findViewById(R.id.labelViewLayout);
        tvComicStatus = findViewById(R.id.tvComicStatus);
        tvComicAuthor = findViewById(R.id.tvComicAuthor);
        tvCopyright = findViewById(R.id.txvCopyright);
        dirLayout = findViewById(R.id.dirLayout);
        tvIntro = findViewById(R.id.tvIntro);
        tvStatus = findViewById(R.id.tv_status);
        tvSectionCount = findViewById(R.id.tv_section_count);
        tvKanguo = findViewById(R.id.tv_kanguo);
        tvUpdateDay = findViewById(R.id.tv_update_day);
        tvUpdateUnit = findViewById(R.id.tv_update_unit);
        tvReadAll = findViewById(R.id.tvReadAll);
        horizontal_pic = findViewById(R.id.horizontal_pic);
        adLayout = findViewById(R.id.adLayout);
        bookRecommendView = findViewById(R.id.comicRecommendView);
        bookRecommendLayout = findViewById(R.id.bookRecommendLayout);
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mNestedScrollView = findViewById(R.id.recycler_view_target);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The refresh layout is used for pull-down only, with no load-more.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setHeaderHeight(80.0F);
        QDRefreshHeader refreshHeader = new QDRefreshHeader(this, 2);
        refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mSwipeRefreshLayout.setRefreshHeader(refreshHeader);
        // The header does not push the content down. Instead, onHeaderMoving below grows the app
        // bar by the pull distance.
        mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);

        tvBookName = findViewById(R.id.tvBookName);
        tvLastUpdate = findViewById(R.id.tvLastUpdate);
        downloadLayout = findViewById(R.id.downloadLayout);
        addBookShelfLayout = findViewById(R.id.addBookShelfLayout);
        goReadLayout = findViewById(R.id.goReadLayout);
        tvAddBookShelf = findViewById(R.id.tvAddBookShelf);
        ivAddBookShelf = findViewById(R.id.ivAddBookShelf);
        tvRead = findViewById(R.id.tvRead);
        tvCountDown = findViewById(R.id.tvCountDown);
        bookPeripheralView = findViewById(R.id.bookPeripheralView);
        mADView = findViewById(R.id.adView);

        // The ad section stays hidden until fetchAd's callback reports that it has data.
        adLayout.setVisibility(View.GONE);

        downloadLayout.setOnClickListener((View.OnClickListener) this);
        addBookShelfLayout.setOnClickListener((View.OnClickListener) this);
        goReadLayout.setOnClickListener((View.OnClickListener) this);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.aj));
        dirLayout.setOnClickListener((View.OnClickListener) this);

        // The share button is added to the bar's right side, and its click goes through
        // onShareClicked, which also tracks it.
        ivBack = mToolbar.addBackButton();
        ivBack.setOnClickListener(view -> onBackClicked(view));
        shareBtn = new ImageView(this);
        shareBtn.setBackgroundColor(getResources().getColor(R.color.a39));
        shareBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_share));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.ix),
                getResources().getDimensionPixelOffset(R.dimen.ix));
        // Math.max keeps the top margin at zero or more even if the dimension resolves negative.
        lp.topMargin = Math.max(0, getResources().getDimensionPixelOffset(R.dimen.ho));
        lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.j6);
        mToolbar.addRightViewWithParams(shareBtn, lp);
        shareBtn.setOnClickListener(view -> onShareClicked(view));

        // Compact cover, title and subtitle row that notifyData fills. It becomes visible only
        // once the app bar has moved more than 100 px.
        mTopBarOverlayLayout = LayoutInflater.from(this).inflate(R.layout.view_top_bar_book_info, null);
        mTopBarOverlayLayout.setVisibility(View.GONE);
        mToolbar.addLeftViewWithParams(mTopBarOverlayLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The bar's height is its own dimension plus the status bar height, and the top padding
        // pushes its content below the status bar.
        topBarLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.mf) +
                StatusBarUtil.getStatusBarHeight(this);
        topBarLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // The bar starts fully transparent; its alpha then follows the app bar offset.
        topBarLayout.getBackground().setAlpha(0);

        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                // ColorHelper.toAlphaFraction turns the absolute offset, with the bounds 100 and
                // 240, into the bar background's alpha.
                int alpha = ColorHelper.toAlphaFraction(Math.abs(offset), 100, 240);
                topBarLayout.getBackground().setAlpha(alpha);
                // The overlay threshold of 100 px is the same value as the lower alpha bound.
                if (Math.abs(offset) > 100) {
                    if (!mTopBarOverlayVisible && fadeInAnimation != null) {
                        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The flag flips at the start of the fade-in and of the fade-out,
                                // so later offsets do not restart a running fade.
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
                } else {
                    // The flag is cleared before the fade-out starts. If a fade-in begins before
                    // the fade-out ends, it sets the flag again, and onAnimationEnd then leaves
                    // the overlay visible.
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

                // Pull-to-refresh is re-enabled only in EXPANDED. COLLAPSED and the final branch
                // disable it, and TITLE_EXPANDED leaves it as it was.
                if (state == State.EXPANDED) {
                    topBarLayout.getBackground().setAlpha(0);
                    tvComicName.setVisibility(View.VISIBLE);
                    tvComicAuthor.setVisibility(View.VISIBLE);
                    //开启下拉刷新
                    mSwipeRefreshLayout.setEnabled(true);
                    mToolbar.setBackgroundDrawable(null);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    StringBuilder subTitle = new StringBuilder();
                    if (mComicBase != null) {
                        if (!TextUtils.isEmpty(mComicBase.getAuthor())) {
                            subTitle.append(mComicBase.getAuthor());
                        }
                        if (!TextUtils.isEmpty(mComicBase.getSubCategoryName())) {
                            if (subTitle.length() > 0) {
                                subTitle.append(" · ");
                            }
                            subTitle.append(mComicBase.getSubCategoryName());
                        }
                    }
                    //禁用下拉刷新
                    mSwipeRefreshLayout.setEnabled(false);
                } else if (state == State.TITLE_EXPANDED) {
                    // In TITLE_EXPANDED the large name and author are hidden.
                    tvComicName.setVisibility(View.GONE);
                    tvComicAuthor.setVisibility(View.GONE);
                } else {
                    tvComicName.setVisibility(View.VISIBLE);
                    tvComicAuthor.setVisibility(View.VISIBLE);
                    //禁用下拉刷新
                    mSwipeRefreshLayout.setEnabled(false);
                    mToolbar.setBackgroundDrawable(null);
                }
            }
        });
        mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mergeBookDetail();
            }

            @Override
            public void onHeaderMoving(com.layout.smartrefresh.api.RefreshHeader header, boolean isDragging, float percent, int offset, int height, int maxOffset) {
                // The pull distance is scaled down before it is added to the app bar. Example: a
                // header offset of 90 px gives mOffset 60, so the app bar becomes its default
                // height plus 60; an offset of 0 restores the default height.
                int defaultAppbarHeight = getResources().getDimensionPixelOffset(R.dimen.ju);
                mOffset = offset / 1.5f;
                mAppbarLayout.getLayoutParams().height = (int) (defaultAppbarHeight + mOffset);
                mAppbarLayout.requestLayout();
            }
        });
    }

    /**
     * Each source wraps a callback API in Observable.create. observeOn moves its emissions to the
     * IO pool, so the zip combiner runs there.
     */
    private Observable<QDADItem> getAd() {
        return Observable.<QDADItem>create(emitter -> fetchAd(emitter))
                .observeOn(Schedulers.from(ThreadPools.getIoPool()));
    }

    private Observable<List<ComicRecommend>> getComicRecommend() {
        return Observable.<List<ComicRecommend>>create(emitter -> fetchComicRecommend(emitter))
                .observeOn(Schedulers.from(ThreadPools.getIoPool()));
    }

    /**
     * Zips the detail, recommendations and ad streams, so one result appears only after all three
     * have emitted. The ad value only delays the result and is not used in it. Results are
     * delivered on the main thread. This is the single reload path used by onCreate,
     * pull-to-refresh, reload clicks, bus events and result 204.
     */
    private void mergeBookDetail() {
        subscriptions.add(Observable.zip(requestDetail(), getComicRecommend(),
                getAd(), (base, recommends, adItem) -> {
                    // Recommendations are attached to the detail object, and notifyData reads them
                    // from there.
                    if (base != null && recommends != null) {
                        base.setComicRecommends(recommends);
                    }
                    return base;
                })
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onDetailLoaded(result);
                }, t -> {
                    onDetailLoadFailed(t);
                }, () -> {
                    onDetailRefreshDone();
                }));
    }

    /**
     * Renders every section from mComicBase on the main thread. The share wobble check and
     * cancelling the pending loading view happen before the null check, so they run even without
     * data.
     */
    private void notifyData() {
        shareAnimation(); // 该分享的动画效果
        mCommonLoadingView.cancelPendingShow();
        if (mComicBase == null) return;
        // Only status values 1 and 2 set this text; any other value leaves the previous text in
        // place.
        if (mComicBase.getActionStatus() == 1) {
            tvStatus.setText(getString(R.string.a7v));
        } else if (mComicBase.getActionStatus() == 2) {
            tvStatus.setText(getString(R.string.a7w));
        }
        if (mTopBarOverlayLayout != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(mComicBase.getAuthor()).append(getString(R.string.afe)).append(mComicBase.getSubCategoryName());
            final ImageView ivBookCover = mTopBarOverlayLayout.findViewById(R.id.ivBookCover);
            final TextView tvTitle = mTopBarOverlayLayout.findViewById(R.id.tvSmallTitle);
            final TextView tvSubTitle = mTopBarOverlayLayout.findViewById(R.id.tvSmallSubTitle);
            tvTitle.setText(mComicBase.getComicName());
            tvSubTitle.setText(buffer);
            // The overlay cover URL is built from comicId, not from a field of mComicBase.
            YWImageLoader.loadImage(ivBookCover, BookCoverUrls.getMediumCoverUrl(Long.parseLong(comicId)), R.drawable.a8e, R.drawable.a8e);
        }
        // With a head image, that image fills ivExpanded under masks 1 and 3, and the cover shadow
        // is hidden. Without one, a blurred cover (radius 25) fills ivExpanded, the sharp cover
        // goes into ivCover, mask 2 shows and the state label is shifted right of the cover.
        if (!TextUtils.isEmpty(mComicBase.getHeadImage())) {
            coverShadowLayout.setVisibility(View.INVISIBLE);
            maskLayout.setVisibility(View.VISIBLE);
            maskLayout2.setVisibility(View.GONE);
            maskLayout3.setVisibility(View.VISIBLE);
            renderComicBackGroud(ivExpanded, mComicBase.getHeadImage());
            tvComicAuthor.setTextColor(SkinManager2.getColorWithContext(this, R.color.y3));
        } else {
            coverShadowLayout.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.GONE);
            maskLayout2.setVisibility(View.VISIBLE);
            maskLayout3.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) tvStateLayout.getLayoutParams()).setMargins(DensityUtil.dpToPx(120.0F), 0, 0, DensityUtil.dpToPx(40.0F));
            tvComicAuthor.setTextColor(SkinManager2.getColorWithContext(this, R.color.y0));
            com.bumptech.glide.Glide.with(DalsaTorDetailActivity.this)
                    .load(com.jaltelio.QDReader.component.api.Urls.getComicCoverImageUrl(Long.valueOf(comicId), 150))
                    .apply(new RequestOptions().transform(new BlurTransformation(this, 25.0F)))
                    .into(new SimpleTarget<Drawable>(ivCover.getWidth(), ivCover.getHeight()) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivExpanded.setImageDrawable(resource);
                        }
                    });
            renderComicBackGroud(ivCover, BookCoverUrls.getMediumCoverUrl(Long.valueOf(comicId)));
        }
        tvSectionCount.setText(String.valueOf(mComicBase.getSectionCount()));
        FontHelper.applyFont(tvSectionCount);
        tvKanguo.setText(String.valueOf(mComicBase.getReadAll()));
        // Counts of 10000 or more are divided by 10000 with integer division and shown with a
        // different unit string. Example: 123456 shows "12". Smaller counts show the raw number.
        if (mComicBase.getReadAll() >= 10000) {
            int readAll = mComicBase.getReadAll() / 10000;
            tvKanguo.setText(readAll + "");
            tvReadAll.setText(getString(R.string.cpb));
        } else {
            tvKanguo.setText(String.valueOf(mComicBase.getReadAll()));
            tvReadAll.setText(getString(R.string.bzm));
        }

        FontHelper.applyFont(tvKanguo);
        // Splits the formatted date at its first non-digit character: the leading digits go to the
        // number view and the rest to the unit view. Example: "12abc" gives "12" and "abc". A
        // string that starts with a non-digit gives an empty number, and the whole string becomes
        // the unit.
        String formatStr = com.jaltelio.QDReader.core.util.TimeUtil.formatDate(mComicBase.getLastUpdateSectionUpdateTime());
        String number = formatStr;
        String unit = "";
        String parts[] = formatStr.split("[^\\d]");
        if (parts != null && parts.length > 0) {
            number = parts[0];
            unit = formatStr.substring(parts[0].length(), formatStr.length());
        }
        tvUpdateDay.setText(number);
        FontHelper.applyFont(tvUpdateDay);
        tvUpdateUnit.setText(unit);
        StringBuilder authorBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(mComicBase.getAuthor())) {
            authorBuilder.append(mComicBase.getAuthor());
        }
        tvComicAuthor.setText(authorBuilder.toString());
        tvComicName.setText(TextUtils.isEmpty(mComicBase.getComicName()) ? "" : mComicBase.getComicName());
        // The status label defaults to the status-1 string and switches only for status 2.
        String bookStatus = getString(R.string.a7v);
        if (mComicBase.getActionStatus() == 2) {
            bookStatus = getString(R.string.a7w);
        }
        StringBuffer comicStatusString = new StringBuffer();
        // Subcategory, status and section count are joined with the same separator string that the
        // overlay subtitle uses.
        comicStatusString.append(mComicBase.getSubCategoryName()).append(getString(R.string.afe))
                .append(bookStatus).append(getString(R.string.afe))
                .append(mComicBase.getSectionCount()).append(getString(R.string.a7u));
        tvComicStatus.setText(comicStatusString);

        tvIntro.setText(TextUtils.isEmpty(mComicBase.getIntro()) ? "" : DateUtil.formatIntro(mComicBase.getIntro()));
        tvCopyright.setText(TextUtils.isEmpty(mComicBase.getCopyRight()) ? "" : mComicBase.getCopyRight());

        // For status 1 the line holds the formatted section count and, when the timestamp is above
        // 0, the update time. Status 2 shows the count with its own strings. Other statuses leave
        // the previous text.
        if (mComicBase.getActionStatus() == 1) {
            String chapterTime = "";
            if (mComicBase.getLastUpdateSectionUpdateTime() > 0) {
                chapterTime = TimeUtil.formatDate(mComicBase.getLastUpdateSectionUpdateTime());
            }
            StringBuilder updateStatus = new StringBuilder();
            updateStatus.append(String.format(getString(R.string.b7h), String.valueOf(mComicBase.getSectionCount()))).append(getString(R.string.afe)).append(chapterTime).append(getString(R.string.aqu));
            tvLastUpdate.setText(updateStatus);
        } else if (mComicBase.getActionStatus() == 2) {
            StringBuilder status = new StringBuilder();
            status.append(mComicBase.getSectionCount()).append(getString(R.string.awa)).append(getString(R.string.a7w));
            tvLastUpdate.setText(status);
        }
        // The intro image strip shows only when images exist. The first item's padding is zeroed,
        // and a tap opens the gallery through onIntroImageClicked.
        if (mComicBase.getIntroImages() != null && mComicBase.getIntroImages().size() > 0) {
            layoutPart2.setVisibility(View.VISIBLE);
            horizontal_pic.setNestedScrollingEnabled(false);
            horizontal_pic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            BaseRecyclerAdapter<ImageGalleryItem> adapter = new BaseRecyclerAdapter<ImageGalleryItem>(this, R.layout.view_comic_detail_picture, mComicBase.getIntroImages()) {
                @Override
                public void convert(BaseViewHolder holder, int position, ImageGalleryItem data) {
                    if (position == 0) {
                        holder.itemView.setPadding(0, 0, 0, 0);
                    }
                    holder.load(R.id.imageView, data.getImgPreview(), 0, 0);
                }
            };
            adapter.setOnItemClickListener((itemView, data, position) -> onIntroImageClicked(itemView, data, position));
            horizontal_pic.setAdapter(adapter);
        } else {
            layoutPart2.setVisibility(View.GONE);
        }
        if (mComicBase.getTagList() != null) {
            // The tag module needs at least two tags. Null or one-tag lists show the empty
            // placeholder instead.
            if (mComicBase.getTagList().size() >= 2) {
                tagModuleView.bind(Long.parseLong(comicId), mComicBase.getCategoryName(), mComicBase.getTagList(), "", null, QDBookType.COMIC);
                tagEmptyView.setVisibility(View.GONE);
                tagModuleView.setVisibility(View.VISIBLE);
            } else {
                tagEmptyView.setVisibility(View.VISIBLE);
                tagModuleView.setVisibility(View.GONE);
            }
        } else {
            tagEmptyView.setVisibility(View.VISIBLE);
            tagModuleView.setVisibility(View.GONE);
        }
        //书圈
        if (mComicBase.getComicCircleScope() != null) {
            bookCircleModuleView.setVisibility(View.VISIBLE);
            bookCircleModuleView.bind(Long.parseLong(comicId), mComicBase.getComicName(), false, mComicBase.getComicCircleScope(), QDBookType.COMIC, 0, "");
            AutoTracker.track(new AutoTrackerItem.Builder().setPn(tag).setPdt("2").setPdid(String.valueOf(comicId)).setCol("shuyouquan").buildCol());
        } else {
            bookCircleModuleView.setVisibility(View.GONE);
        }
        //购买按钮状态
        updateBottomBtn();

        // Recommendations are converted to BookRecommendItem and bound in a single row of at most
        // three columns. An empty or null list hides the whole section.
        if ((mComicBase.getComicRecommends() != null && mComicBase.getComicRecommends().size() > 0)) {
            if (bookFriendsRecommend == null)
                bookFriendsRecommend = new ArrayList<>();

            bookFriendsRecommend.clear();
            for (ComicRecommend object : mComicBase.getComicRecommends()) {
                bookFriendsRecommend.add(object.convertToBookRecommendItem());
            }
            bookRecommendLayout.setVisibility(View.VISIBLE);
            bookRecommendView.setFromBookType(QDBookType.COMIC.getValue());
            bookRecommendView.setMaxRowCount(1);
            bookRecommendView.setMaxColumnCount(3);
            bookRecommendView.setBookId(Long.valueOf(comicId));
            bookRecommendView.setAddFrom(getString(R.string.b4p));
            bookRecommendView.bindData(getString(R.string.b4p), Urls.getComicRecommendUrl(Long.valueOf(comicId)), bookFriendsRecommend);
        } else {
            bookRecommendLayout.setVisibility(View.GONE);
        }

        // The merchandise strip is shown only when the detail lists items for it.
        if ((mComicBase.getComicAroundItems() != null && mComicBase.getComicAroundItems().size() > 0)) {
            bookPeripheralView.setVisibility(View.VISIBLE);
            bookPeripheralView.setData(mComicBase.getComicAroundItems());
        } else {
            bookPeripheralView.setVisibility(View.GONE);
        }
        // Every render, including each refresh, writes to browser history.
        addBookToBrowserHistory();
    }

    /**
     * Opens the post editor for the comic's circle when cmId parses to a value above 0. A parse
     * failure is caught and logged.
     */
    private void openAddPostActivity() {
        try {
            if (mComicBase == null)
                return;
            long cmId = Long.parseLong(mComicBase.getCmId());
            if (cmId > 0) {
                NavigationHelper.startPostEdit(this, cmId, 1, Long.parseLong(comicId), QDBookType.COMIC.getValue());
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Chooses the download path. A VIP comic with buy type 2 gets the all-section dialog, which
     * requires login. Any other VIP comic gets the batch order dialog, reused and re-initialized
     * on later taps. A non-VIP comic opens the download screen with request code 120, which
     * onActivityResult does not handle.
     */
    private void openDownload() {
        if (mComicBase == null) return;
        if (mComicBase.getIsVip() == 1) {
            if (mComicBase.getBuyType() == 2) {
                if (isLogin()) {
                    if (allSectionBatchOrderDialog == null) {
                        allSectionBatchOrderDialog = new ComicAllSectionBatchOrderDialog(this, comicId, mComicBase.getComicName());
                    }
                    if (!allSectionBatchOrderDialog.isShowing()) {
                        allSectionBatchOrderDialog.show();
                    }
                } else {
                    login();
                }
            } else {
                if (batchOrderdialog == null) {
                    batchOrderdialog = new ComicBatchOrderDialog(this, comicId, "");
                    // The batch dialog is created with a null buy-success listener.
                    batchOrderdialog.setBuySuccessListener(null);
                } else {
                    batchOrderdialog.updateComicAndSection(comicId, "");
                    batchOrderdialog.init();
                }
                if (batchOrderdialog != null) {
                    if (!batchOrderdialog.isShowing()) {
                        batchOrderdialog.show();
                    }
                }
            }
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(this, DalsaTorDownloadActivity.class);
            intent.putExtra("comicID", comicId);
            intent.putExtra("sectionId", "");
            intent.putExtra("comicBuyType", 0);
            startActivityForResult(intent, 120);
        }
    }

    /**
     * Loads the bitmap asynchronously, sets it on the view, then lets Palette derive the header
     * colors in the background and apply them in applyPalette. A failed load changes nothing.
     */
    private void renderComicBackGroud(ImageView imageView, String imgUrl) {
        YWImageLoader.getBitmapAsync(imageView.getContext(), imgUrl, new ImageLoadListener() {
            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                Palette.from(bitmap).generate(palette -> applyPalette(palette));
            }

            @Override
            public void onFail(@org.jetbrains.annotations.Nullable String errorInfo) {

            }

            private void applyPalette(Palette palette) {
                if (palette != null) {
                    int colorPrimary;
                    int textColor;
                    int colorToActionBar;

                    // The dark muted swatch is used, with color a2a as the fallback, and then
                    // passed through ensureMinSaturation.
                    colorPrimary = palette.getDarkMutedColor(ContextCompat.getColor(DalsaTorDetailActivity.this, R.color.a2a));
                    if (!TextUtils.isEmpty(mComicBase.getHeadImage())) {
                        colorToActionBar = ColorHelper.ensureMinSaturation(colorPrimary);
                        // OR-ing with 0xFF000000 forces full opacity; for example 0x40336699
                        // becomes 0xFF336699.
                        textColor = colorToActionBar | 0xFF000000;
                        GradientDrawable linearFadeGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, textColor});
                        maskLayout.setBackgroundDrawable(linearFadeGradient);
                        labelViewLayout.setBackgroundColor(textColor);
                        topBarLayout.setBackgroundColor(colorToActionBar);
                    } else {
                        int labelFakeColor;
                        colorToActionBar = ColorHelper.ensureMinSaturation(palette.getDarkMutedColor(ContextCompat.getColor(DalsaTorDetailActivity.this, R.color.a2a)));
                        textColor = colorToActionBar | 0xFF000000;
                        // The mask keeps the RGB channels and sets the alpha to 0xB3 (179 of 255,
                        // about 70%). Example: 0xFF336699 becomes 0xB3336699, so the gradient runs
                        // from 70% to full opacity of the same color.
                        labelFakeColor = 0xB3FFFFFF & textColor;
                        GradientDrawable linearFadeGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{labelFakeColor, textColor});
                        maskLayout2.setBackgroundDrawable(linearFadeGradient);
                        labelViewLayout.setBackgroundColor(textColor);
                        topBarLayout.setBackgroundColor(colorToActionBar);
                    }
                    // setBackgroundColor installs a new opaque background, so it is made
                    // transparent again unless the overlay is showing, which matches the
                    // offset-driven alpha.
                    if (!mTopBarOverlayVisible)
                        topBarLayout.getBackground().setAlpha(0);

                    //状态栏
                    if (ColorUtil.isDarkColor(colorToActionBar)) {
                        setTransparent(true);
                        StatusBarUtil.setStatusBarDarkMode(DalsaTorDetailActivity.this, false);
                    } else {
                        setTransparent(true);
                        StatusBarUtil.setStatusBarDarkMode(DalsaTorDetailActivity.this, true);
                    }
                    //顶部back arrow、分享图标
                    ivBack.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(DalsaTorDetailActivity.this, R.drawable.vector_zuojiantou, R.color.y0));
                    shareBtn.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(DalsaTorDetailActivity.this, R.drawable.vector_share, R.color.y0));
                }
            }
        });
    }

    /**
     * Detail source for the merge; it emits nothing for a -404 response or a non-success result.
     */
    private Observable<ComicBase> requestDetail() {
        return Observable.<ComicBase>create(emitter -> fetchComicDetail(emitter))
                .observeOn(Schedulers.from(ThreadPools.getIoPool()));
    }

    /**
     * Decides whether the share button wobbles on this render. Runs only while the counter is
     * below 3 and the stamp is not today. Trace from a stamp of yesterday: count 0 becomes 1 and 1
     * becomes 2, each with a wobble. At count 2 the stamp becomes today and the count is reset to
     * 0, with a final wobble. Later renders that day are skipped.
     */
    private void shareAnimation() {
        int numComicShareAnim = PreferenceUtils.getInt(this, "SettingNumComicAnim", 0);
        long timeComicShareAnim = PreferenceUtils.getLong(this, "SettingTimeComicAnim");
        if ((numComicShareAnim < 3) && !com.jaltelio.QDReader.core.util.DateUtil.isSameDay(timeComicShareAnim, System.currentTimeMillis())) {
            if (numComicShareAnim == 2) {
                PreferenceUtils.setLong(this, "SettingTimeComicAnim", System.currentTimeMillis());
                PreferenceUtils.setInt(this, "SettingNumComicAnim", 0);
            } else {
                numComicShareAnim++;
                PreferenceUtils.setInt(this, "SettingNumComicAnim", numComicShareAnim);
            }
            shareBtnAnim(true);
        }
    }

    /**
     * Posting to the button's queue starts the animation after the current frame, once the button
     * is attached.
     */
    private void shareBtnAnim(boolean repeat) {
        shareBtn.post(() -> startShareAnimation(repeat));
    }

    /**
     * The shelf write runs on the IO pool, and its outcome returns to the main thread as message
     * 626.
     */
    public void addBook(boolean showToast) {
        ThreadPools.getIoPool().submit(() -> {
            saveBookToShelf(showToast);
        });
    }

    /**
     * A comic not yet in history gets a new row with CategoryId 0; one already present only has
     * its last read time updated.
     */
    public void addBookToBrowserHistory() {
        if (mComicBase != null) {
            BookItem bookItem = new BookItem();
            bookItem.Type = "comic";
            bookItem.BookName = mComicBase.getComicName();
            bookItem.QDBookId = Long.valueOf(comicId);
            bookItem.Author = mComicBase.getAuthor();
            bookItem.QDUserId = QDUserManager.getInstance().getUserId();
            bookItem.CategoryId = 0;
            if (!BrowserHistoryDao.exists(Long.valueOf(comicId))) {
                BrowserHistoryDao.add(bookItem, bookItem.Type);
            } else {
                BrowserHistoryDao.updateLastReadTime(bookItem.QDBookId);
            }
        }
    }

    /**
     * Opens the circle home page only when comicId is all digits. Its request code 204 makes
     * onActivityResult reload the detail on return.
     */
    public void goToComment() {
        if (StringUtils2.isAllDigits(comicId)) {
            NavigationHelper.openCircleHomePageForResult(this, 204,
                    0L,
                    CircleStaticValue.TYPE_BOOK_CIRCLE,
                    CircleStaticValue.TAB_TYPE_POST,
                    Long.valueOf(comicId),
                    QDBookType.COMIC.getValue());
        }
    }

    /**
     * Otto subscriber, registered in onCreate and unregistered in onDestroy. Event types 304, 305
     * and 307 each rerun the full detail load; all others are ignored.
     */
    @Subscribe
    public void handleEvent(BaseParam param) {
        if (param != null) {
            int type = param.getType();
            switch (type) {
                case 304:
                case 305:
                case 307: {
                    mergeBookDetail();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Only message 626 is handled. arg1 carries the shelf result and arg2 is 1 when a toast is
     * wanted. Other messages return false so they are not consumed. After 626 the bottom buttons
     * are redrawn.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 626: // 向书架中添加一本书时的回调
                boolean isShowToast = msg.arg2 == 1;
                if (msg.arg1 == ADD_BOOK_SUCCESS) {
                    if (isShowToast)
                        QDToast.show(this, getString(R.string.b1_), true, TextMeasureUtil.getToastOffset(this));
                } else {
                    if (isShowToast)
                        QDToast.show(this, getString(R.string.b1b), false, TextMeasureUtil.getToastOffset(this));
                }
                break;
            default:
                return false;
        }
        updateBottomBtn();
        return true;
    }

    /**
     * Builds a shelf entry from the detail and blocks on QDBookManager.addBook. It runs on the IO
     * pool through addBook, so the wait stays off the main thread. Nothing is sent while
     * mComicBase is null.
     */
    private void saveBookToShelf(boolean isShowToast) {
        if (mComicBase != null) {
            Message msg = new Message();
            msg.what = 626;
            msg.arg2 = isShowToast ? 1 : 0;
            if (mComicBase != null) {

                BookItem book = new BookItem();
                book.Type = "comic";
                book.QDBookId = Long.valueOf(comicId);
                book.CategoryId = 0;
                book.Author = TextUtils.isEmpty(mComicBase.getAuthor()) ? "" : mComicBase.getAuthor();
                book.BookName = TextUtils.isEmpty(mComicBase.getComicName()) ? "" : mComicBase.getComicName();
                book.LastChapterTime = mComicBase.getLastUpdateSectionUpdateTime();
                // The last chapter name is filled with the comic name, not a section title.
                book.LastChapterName = !TextUtils.isEmpty(mComicBase.getComicName()) ? mComicBase.getComicName() : "";
                book.LastChapterId = mComicBase.getLastUpdateSectionId();
                // Only status 1 and 2 set a BookStatus string.
                if (mComicBase.getActionStatus() == 1) {
                    book.BookStatus = getString(R.string.b7f);
                } else if (mComicBase.getActionStatus() == 2) {
                    book.BookStatus = getString(R.string.cp1);
                }
                if (QDBookManager.getInstance().addBook(book, false).blockingGet()) {
                    msg.arg1 = ADD_BOOK_SUCCESS;
                } else {
                    msg.arg1 = ADD_BOOK_FAILURE;
                }
            } else {
                msg.arg1 = ADD_BOOK_FAILURE;
            }
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 更新购买按钮状态
     */
    @SuppressLint({"NewApi", "StringFormatMatches"})
    private void updateBottomBtn() {
        // A comic already on the shelf disables the shelf button and shows a check icon; otherwise
        // the add icon returns.
        if (QDBookManager.getInstance().isBookAvailable(Long.valueOf(comicId))) {
            addBookShelfLayout.setEnabled(false);
            tvAddBookShelf.setText(getString(R.string.d19));
            DrawableTintHelper.setTintedDrawable(this, ivAddBookShelf, R.drawable.vector_duihao, R.color.a25);
        } else {
            addBookShelfLayout.setEnabled(true);
            tvAddBookShelf.setText(getString(R.string.b19));
            DrawableTintHelper.setTintedDrawable(this, ivAddBookShelf, R.drawable.vector_jiarushujia, R.color.a2a);
        }

        // Inside the discount window the countdown is started or refreshed, the read label changes
        // and the download layout is disabled. isDiscountFree returns false while mComicBase is
        // null, so the dereference below always has data.
        if (isDiscountFree()) {
            updateTimer(mComicBase.getDiscountend() - System.currentTimeMillis());
            tvRead.setText(getString(R.string.aoy));
            tvCountDown.setVisibility(View.VISIBLE);
            tvCountDown.setText(mTimeCountStr);
            downloadLayout.setEnabled(false);
        } else {
            downloadLayout.setEnabled(true);
            tvRead.setText(getString(R.string.b8f));
            tvCountDown.setVisibility(View.GONE);
        }
    }

    //限免时间
    private void updateTimer(long timeLeft) {
        // A positive remaining time starts the single countdown with 1000 ms ticks. Zero or
        // negative time shows the expired text.
        if (timeLeft > 0) {
            if (mTimer == null) {
                mTimer = new DiscountCountDownTimer(timeLeft, 1000);
                mTimer.start();
            } else if (isFinished) {
                mTimeCountStr = getString(R.string.czb);
            }
        } else {
            mTimeCountStr = getString(R.string.czb);
        }
    }

    /**
     * The share card needs a logged-in user, otherwise login starts. The dialog is dismissed in
     * both cases.
     */
    private void onShareItemSelected(@NonNull ShareDialogBuilder dialog, @NonNull View View, @NonNull ShareMoreItem item, int position) {

        if (isLogin()) {
            ShareCardActivity.start(this, comicId, 25);
        } else {
            login();
        }
        dialog.dismiss();
    }

    /**
     * The screen finishes first, then the click is tracked.
     */
    private void onBackClicked(View view) {
        finish();
        AppClickTracker.trackView(view);
    }

    private void onShareClicked(View view) {
        doShare();
        AppClickTracker.trackView(view);
    }

    /**
     * Code 204 reloads the detail. Code 9005 with RESULT_OK opens the circle post tab when cmId is
     * above 0. Code 100 with RESULT_OK reloads buy status in an open batch dialog. Other codes,
     * such as 0 and 120, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 204: {
                mergeBookDetail();
                break;
            }
            case 9005: {
                if (resultCode == RESULT_OK) {
                    if (mComicBase == null) return;
                    long cmId = Long.parseLong(mComicBase.getCmId());
                    if (cmId > 0) {
                        NavigationHelper.openCirclePostTab(this, cmId, CircleStaticValue.TYPE_BOOK_CIRCLE, Long.parseLong(comicId), QDBookType.COMIC.getValue());
                    }
                }
                break;
            }
            case 100: {
                if (resultCode == RESULT_OK) {
                    if (batchOrderdialog != null && batchOrderdialog.isShowing()) {
                        batchOrderdialog.loadBuyStatus();
                    }


                }
                break;
            }

        }
    }

    /**
     * Dispatches by view id, and every click is tracked after it is handled, including ids with no
     * case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downloadLayout://下载
                openDownload();
                break;
            case R.id.goReadLayout://阅读
                ComicHelper.getInstance().openComic(this, comicId);

                break;
            case R.id.dirLayout:
                if (mComicBase != null) {
                    // The directory screen gets 0 for buy type 1 and 1 for every other buy type,
                    // plus the current discount state.
                    DalsaTorDirectoryActivity.start(DalsaTorDetailActivity.this, comicId, (mComicBase.getBuyType() == 1) ? 0 : 1, isDiscountFree(), mComicBase.getComicName(), false);
                }
                break;
            case R.id.addBookShelfLayout:
                addBook(true);
                break;
            case R.id.rlSection:
                //发帖
                openAddPostActivity();
                break;
            case R.id.more_layout:
                //评论
                goToComment();
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void onClickReload() {
        mergeBookDetail();
    }

    /**
     * The order matters. The handler must exist before any shelf message, and findViews must bind
     * the views before mergeBookDetail's results can render into them. Tracking maps use
     * String.valueOf, so a missing id is recorded as "null".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusHolder.getBus().register(this);
        setContentView(R.layout.activity_comic_detail);
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        mHandler = new ActivityHandler(this);
        // Without an intent none of the views are bound and no load starts.
        if (getIntent() != null) {
            comicId = getIntent().getStringExtra("ComicId");
            mCommonLoadingView = new ErrorLoadingView(this, getString(R.string.u1), true);
            mCommonLoadingView.setOnClickReloadListener(this);
            findViews();
            mCommonLoadingView.showLoading();
            mergeBookDetail();
            fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.bz);
            fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.c1);
            configLayoutsNew();
        }

        Map<String, Object> activityData = new HashMap<>();
        activityData.put("comicId", String.valueOf(comicId));
        configActivityData(this, activityData);

        Map<String, Object> layoutData = new HashMap<>();
        layoutData.put("comicId", String.valueOf(comicId));
        // Attaches the comic id as tracking data to five named views.
        configLayoutData(getResIdArr("addBookShelfLayout,downloadLayout,goReadLayout,dirLayout,tvIntro"), layoutData);
    }

    /**
     * Tears down in turn: the share animation, the countdown, the subscriptions, the pay receiver,
     * the batch dialog listener and pending handler work, which includes queued 626 messages.
     * Unregistering from the bus comes last.
     */
    @Override
    protected void onDestroy() {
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
        unregisterReceiver(receiver);
        if (batchOrderdialog != null)
            batchOrderdialog.unregisterComicListener();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the screen, but the item is still passed to super and tracked.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        boolean ret = super.onOptionsItemSelected(item);
        AppClickTracker.trackMenuItemClick(this, item);
        return ret;
    }

    /**
     * Countdown for the discount window. Each tick writes the formatted remaining time, and on
     * finish isFinished is set and the expired text shown.
     */
    private class DiscountCountDownTimer extends com.jaltelio.QDReader.core.util.CountDownTimer2 {

        public DiscountCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isFinished = true;
            tvCountDown.setText(getString(R.string.czb));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String countStr = DateUtil.formatCountdown(millisUntilFinished);
            tvCountDown.setText(countStr);
        }

    }

    /**
     * Redraws the buttons on every resume, so a shelf change or a discount end made elsewhere
     * shows up. Because the timer already exists, the extra updateTimer call only changes the text
     * once the timer has finished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBottomBtn();
        if (isDiscountFree() && mComicBase != null) {
            updateTimer(mComicBase.getDiscountend() - System.currentTimeMillis());
        }

    }

    /**
     * Registers the pay receiver on the first start only; later starts keep the same receiver.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (receiver == null) {
            receiver = QDReChargeUtil.registerPayReceiver(this, rechargeCode -> onChargeFinished(rechargeCode));
        }
    }

    //限时免费判断
    public boolean isDiscountFree() {
        if (mComicBase != null && mComicBase.getDiscount() == 1) {
            long nowMills = System.currentTimeMillis();
            return nowMills >= mComicBase.getDiscountstart() && nowMills <= mComicBase.getDiscountend();
        }
        return false;
    }

    /**
     * Passes each focus change to AppMethodBeat after the platform handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }
}
