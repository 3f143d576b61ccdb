/*
 * Shows a translucent, bottom-anchored share sheet for a book or one chapter. It fetches share
 * data, builds one preview page per returned item (plus an invitation page when no chapter id is
 * given), and lets the user copy text, save the pages as PNG files or share them. onCreate reads
 * the ids, calls initViews to disable the controls, then calls requestData; a parsed success
 * stores bookInvitationCode and runs initViewPager, while any failure shows a retryable error
 * view. Save and share both run doCaptureTask, which renders pages to files on an IO pool, records
 * their paths in localPathMap, and then acts on the main thread once every page has a file.
 */
package com.jaltelio.QDReader.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.WindowInsetsCompat;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.api.ChapterApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.ViewCaptureUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.qd.ui.component.util.BookCoverUrls;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.dev.component.ui.indicator.MagicIndicator;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookInvitationCode;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;
import com.jaltelio.QDReader.ui.widget.OperatingWaitingView;
import com.jaltelio.QDReader.util.ClipboardToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChapterShareActivity extends BaseImmerseReaderActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Pages in pager order; a page's index here is also its key in localPathMap and part of its
     * capture file name.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();
    private TextView tvQA;
    private OperatingWaitingView loadingView;
    private android.view.View llInvitationCode;
    private android.widget.TextView tvInvitationCode;
    private android.widget.TextView tvCopy;
    private android.view.View llSave;
    private android.view.View llShare;
    private android.view.View btnCancel;
    private android.view.View viewBlank;
    private ActivityHandler mHandler;
    private ViewPagerAdapter mViewAdapter;
    private QDViewPager mViewPager;
    private MagicIndicator mTabView;
    private long qdBookId;
    private long chapterId;
    /**
     * Stays null until requestData gets a response with code 0 and non-null data; the click
     * handlers check it before reading share fields.
     */
    private BookInvitationCode bookInvitationCode;
    private QDUIBaseLoadingView mLoadingBar;
    private LoadingDialog2 dialog;
    private android.view.View mErrorView;
    private android.view.ViewStub mErrorViewStub;
    private PermissionGuideDialog resPermissionDialog;
    /**
     * Maps a page index to the path of its saved PNG. Capture observables read and write it on IO
     * pool threads, so those accesses lock on the map itself. No code here removes entries, so
     * each page is rendered at most once per activity and later saves or shares reuse its file.
     */
    private LongSparseArray<String> localPathMap = new LongSparseArray<>();
    private android.view.View rlMain;
    /**
     * Set to 1 when a chapter id was passed and 0 otherwise; 0 adds the invitation page and
     * selects the page name given to the share dialog.
     */
    private int type;
    private boolean hasSaveByHand=false;
    /**
     * Holds the capture pipelines so onDestroy can unsubscribe them before their main-thread
     * callback touches views.
     */
    private CompositeSubscription mCaptureSubscriptions = new CompositeSubscription();

    @Override
    public void finish() {
        // The bottom_in/bottom_out pair is applied after super.finish so the sheet animates out
        // when it closes.
        super.finish();
        overridePendingTransition(com.jaltelio.QDReader.R.anim.bottom_in, R.anim.bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new ActivityHandler(this);
        setSwipeBackEnable(false);
        // The window is pinned to the bottom and stretched to full width and height, so the
        // sheet's own layout decides where content sits over the translucent background.
        getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.activity_chapter_share);

        // Missing extras default to 0. For example, chapterId 0 gives type 0 (book share with an
        // extra invitation page), while any positive chapterId gives type 1.
        qdBookId = getIntent().getLongExtra("qdBookId", 0);
        chapterId = getIntent().getLongExtra("chapterId", 0);
        type = chapterId > 0 ? 1 : 0;
        // initViews must run before requestData, because the request callbacks use mLoadingBar and
        // the views it looks up.
        initViews();
        requestData();
          // One tracker item carrying the book and chapter ids is attached to the copy, save and
          // share views; the same ids, as strings, go into the page info map.
          SingleTrackerItem singleTrackerItem = new SingleTrackerItem(String.valueOf(qdBookId));
        singleTrackerItem.setChapid(String.valueOf(chapterId));
        configLayoutData(new int[]{R.id.tvCopy, R.id.llSave, R.id.llShare}, singleTrackerItem);
        Map<String, Object> themePageInfoMap = new HashMap<>();
        themePageInfoMap.put("qdBookId", String.valueOf(qdBookId));
        themePageInfoMap.put("chapterId", String.valueOf(chapterId));
        configActivityData(this, themePageInfoMap);
    }

    @Override
    protected void getSafeInsetRect(Rect area, WindowInsetsCompat realInsets) {
        if (area != null) {
            View view = findViewById(R.id.blankTop);
            if (view != null) {
                view.getLayoutParams().height = DensityUtil.dip2px(32) + area.top;
            }
        }
    }

    @Override
    protected boolean needFitsSystemWindows() {
        // Insets are applied by hand in getSafeInsetRect, not by fitting the window to system
        // windows.
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        // Keeps the window translucent so the screen behind stays visible around the sheet.
        return true;
    }

    /**
     * Looks up and wires the views, then puts the screen into its waiting state. Nothing in here
     * depends on the server data.
     */
    private void initViews() {
        mLoadingBar = findViewById(R.id.mLoadingBar);
        mLoadingBar.playAnimationStyle(1);
        mTabView = findViewById(com.jaltelio.QDReader.R.id.chooseTabView);
        mViewPager = findViewById(com.jaltelio.QDReader.R.id.msgViewPager);
        llInvitationCode = findViewById(com.jaltelio.QDReader.R.id.llInvitationCode);
        tvQA = findViewById(com.jaltelio.QDReader.R.id.tvQA);
        tvQA.setOnClickListener(this);

        tvInvitationCode = findViewById(R.id.tvInvitationCode);
        tvCopy = findViewById(R.id.tvCopy);
        tvCopy.setOnClickListener(this);
        llShare = findViewById(R.id.llShare);
        llShare.setOnClickListener(this);
        llSave = findViewById(R.id.llSave);
        llSave.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        viewBlank = findViewById(R.id.viewBlank);
        loadingView = findViewById(R.id.loadingView);
        mErrorViewStub = (ViewStub) findViewById(R.id.qd_loading_view_error);
        rlMain = findViewById(R.id.rlMain);

        // Until data arrives, the indicator is hidden (INVISIBLE keeps its space), the invitation
        // row is removed and save/share are dimmed and disabled; initViewPager reverses this.
        mTabView.setVisibility(View.INVISIBLE);
        llInvitationCode.setVisibility(View.GONE);
        setShareEnable(false);
        setSaveEnable(false);
    }

    /**
     * Loads share info for the current ids. Success requires a non-null result, a non-null parsed
     * response, code 0 and non-null data; any other outcome, including a network error, hides the
     * loading bar and shows the error view. The retry button calls this method again.
     */
    private void requestData() {
        ChapterApi.getShareInfo(this, qdBookId, chapterId, new QDHttpCallback() {
            @Override
            public void onStart() {
                mLoadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                boolean success = false;
                mLoadingBar.setVisibility(View.GONE);
                if (result != null) {
                    // The raw data string is parsed with Gson into the generic response wrapper;
                    // the TypeToken is what carries the BookInvitationCode type argument at
                    // runtime.
                    ServerResponse<BookInvitationCode> response = new Gson()
                            .fromJson(result.getData(), new TypeToken<ServerResponse<BookInvitationCode>>() {
                            }.getType());
                    if (response != null) {
                        if (response.code == 0) {
                            success = true;
                            bookInvitationCode = response.data;
                            if (bookInvitationCode != null) {
                                initViewPager();
                            } else {
                                // Code 0 with null data still counts as a failure, so the error
                                // view appears rather than an empty pager.
                                success = false;
                            }
                        }
                    }
                }
                if (!success) {
                    showErrorView();
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                mLoadingBar.setVisibility(View.GONE);
                showErrorView();
            }
        });
    }

    /**
     * Builds every pager page from bookInvitationCode, enables save and share, then sets up the
     * adapter and indicator. Page order is fixed here: one page per Item entry, then the
     * invitation page when type is 0. That order is also the key order in localPathMap and the
     * image order when sharing.
     */
    private void initViewPager() {
        if (bookInvitationCode != null) {
            ArrayList<String> titles = new ArrayList<>();
            int size = bookInvitationCode.Item.size();
            // Above the buttons, either the invitation row (help text and code) or a blank spacer
            // is shown, never both.
            if (!bookInvitationCode.InviteCodeSwitch) {//不开启邀请码
                llInvitationCode.setVisibility(View.GONE);
                viewBlank.setVisibility(View.VISIBLE);
            } else {
                viewBlank.setVisibility(View.GONE);
                llInvitationCode.setVisibility(View.VISIBLE);
                tvQA.setText(bookInvitationCode.ShareDesc);
                tvInvitationCode.setText(bookInvitationCode.Code);
            }
            setSaveEnable(true);
            setShareEnable(true);
            // Each item gets its own inflated page, and the book name, cover and footer are
            // repeated on every page, so each captured image stands on its own.
            for (int i = 0; i < size; i++) {
                BookInvitationCode.Item infoBean = bookInvitationCode.Item.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.view_chapter_share_content, null, false);
                ShareContentHolder holder = new ShareContentHolder(view);
                holder.tvBookName1.setText(getResources().getString(R.string.hongbao_result_book_name, bookInvitationCode.BookName));
                FontHelper.applyTypeface(holder.tvBookName1, Typeface.BOLD);
                // Type 0 hides the author block. Type 1 shows AuthorTagDesc on a red gradient in
                // white. Type 2 builds a label as fixed text, a dot, LikeCount and a suffix, in
                // grey on an outlined shape. Any other type shows the author block but leaves the
                // tag as the layout defines it.
                if (infoBean.Type == 0) {
                    holder.rlAuthor.setVisibility(View.GONE);
                } else {
                    holder.rlAuthor.setVisibility(View.VISIBLE);
                    holder.tvAuthorName.setText(infoBean.AuthorName);
                    holder.tvAuthorComment.setText(infoBean.Text);
                    GlideLoaderUtil.loadImage(holder.ivAuthorIcon, infoBean.AuthorHeadUrl);
                    if (infoBean.Type == 1) {//作者评语
                        holder.tvAuthorTagName.setText(infoBean.AuthorTagDesc);
                        holder.tvAuthorTagName.setBackground(getResources().getDrawable(R.drawable.gradient_lr_ed424b_ff6857_radius_6_shape));
                        holder.tvAuthorTagName.setTextColor(getResources().getColor(R.color.white));
                    } else if (infoBean.Type == 2) {
                        holder.tvAuthorTagName.setText(getResources().getString(R.string.jingcai_benzhangshuo) + getResources().getString(R.string.divider_dot) + infoBean.LikeCount + getResources().getString(R.string.zan_one));
                        holder.tvAuthorTagName.setBackground(getResources().getDrawable(R.drawable.rectangle_stroke_a3abb8_radius_6_shape));
                        holder.tvAuthorTagName.setTextColor(getResources().getColor(R.color.color_a3abb8));
                    }
                }
                holder.tvChapterTitle.setText(infoBean.Title);
                FontHelper.applyTypeface(holder.tvChapterTitle, Typeface.BOLD);
                holder.tvChapterContent.setText(infoBean.Content);
                // The cover is loaded as a rounded image with a 3dp radius, and the default cover
                // is used both while loading and on failure.
                YWImageLoader.loadRoundImage(holder.ivBookCover, BookCoverUrls.getScreenCoverUrl(qdBookId),
                        dip2px(3), 0, 0, com.jaltelio.QDReader.R.drawable.defaultcover, com.jaltelio.QDReader.R.drawable.defaultcover);
                holder.tvBookName.setText(bookInvitationCode.BookName);
                FontHelper.applyTypeface(holder.tvBookName, Typeface.BOLD);

                holder.tvShareDesc1.setText(bookInvitationCode.SharePageBottomDesc1);
                // The footer mirrors the invitation switch: when it is off, the second line and
                // the code are hidden and the third line falls back to a fixed string resource.
                if (!bookInvitationCode.InviteCodeSwitch) {//不开启邀请码
                    holder.tvShareDesc2.setVisibility(View.GONE);
                    holder.tvInvitationCode.setVisibility(View.GONE);
                    holder.tvShareDesc3.setText(getString(R.string.lingqu_xinren_changdu_fuli));
                } else {
                    holder.tvShareDesc2.setVisibility(View.VISIBLE);
                    holder.tvInvitationCode.setVisibility(View.VISIBLE);
                    holder.tvShareDesc2.setText(bookInvitationCode.SharePageBottomDesc2);
                    holder.tvInvitationCode.setText(bookInvitationCode.Code);
                    FontHelper.applyTypeface(holder.tvInvitationCode, Typeface.BOLD);
                    holder.tvShareDesc3.setText(bookInvitationCode.SharePageBottomDesc3);
                }
                mViewArray.add(view);
                // Titles are numbered from 1, so the first item's page gets the suffix 1.
                titles.add("章节内容页" + (i + 1));
            }

            // A book-level share (no chapter id) adds one more page, showing the signed-in user's
            // avatar and nickname instead of chapter text; its footer follows the same invitation
            // rules as the item pages.
            if (type == 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.view_chapter_invitation_code, null, false);
                InvitationCodeHolder holder = new InvitationCodeHolder(view);
                GlideLoaderUtil.loadImage(holder.ivAuthorIcon, QDUserManager.getInstance().getAvatarUrl());
                holder.tvAuthorName.setText(QDUserManager.getInstance().getNickName());

                YWImageLoader.loadRoundImage(holder.ivBookCover, BookCoverUrls.getScreenCoverUrl(qdBookId),
                        dip2px(3), 0, 0, com.jaltelio.QDReader.R.drawable.defaultcover, com.jaltelio.QDReader.R.drawable.defaultcover);
                holder.tvBookName.setText(bookInvitationCode.BookName);
                FontHelper.applyTypeface(holder.tvBookName, Typeface.BOLD);

                holder.tvShareDesc1.setText(bookInvitationCode.SharePageBottomDesc1);
                if (!bookInvitationCode.InviteCodeSwitch) {//不开启邀请码
                    holder.tvShareDesc2.setVisibility(View.GONE);
                    holder.tvInvitationCode.setVisibility(View.GONE);
                    holder.tvShareDesc3.setText(getString(R.string.lingqu_xinren_changdu_fuli));
                } else {
                    holder.tvShareDesc2.setVisibility(View.VISIBLE);
                    holder.tvInvitationCode.setVisibility(View.VISIBLE);
                    holder.tvShareDesc2.setText(bookInvitationCode.SharePageBottomDesc2);
                    holder.tvInvitationCode.setText(bookInvitationCode.Code);
                    FontHelper.applyTypeface(holder.tvInvitationCode, Typeface.BOLD);
                    holder.tvShareDesc3.setText(bookInvitationCode.SharePageBottomDesc3);
                }
                mViewArray.add(view);
                titles.add("分享页");
            }

            mViewAdapter = new ViewPagerAdapter(mViewArray);
            mViewAdapter.setPageTitles(titles);
            mViewPager.setAdapter(mViewAdapter);
            mViewPager.setCurrentItem(0);
            // Setting the offscreen limit to the page count keeps every page in mViewArray
            // instantiated by the pager, instead of destroyed when it scrolls away, while
            // doCaptureTask reads them.
            mViewPager.setOffscreenPageLimit(mViewArray.size());
            mTabView.setIndicatorCount(this.mViewArray.size());
            if (mViewArray.size() > 1) {
                mTabView.setVisibility(View.VISIBLE);
                // The indicator width shrinks 10dp for each page below four: 2 pages give 60 − 20
                // = 40dp, 3 give 50dp, 4 give 60dp. The local named height actually holds the page
                // count.
                int height = mViewArray.size();
                mTabView.getLayoutParams().width = DensityUtil.dip2px(60) -
                        DensityUtil.dip2px(10) * (4 - height);
            } else {
                mTabView.setVisibility(View.INVISIBLE);
            }
            // Forwards every pager event to the indicator so its position follows swipes.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mTabView.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mTabView.dispatchPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mTabView.dispatchPageScrollState(state);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed, pending captures are unsubscribed and queued handler
        // messages are dropped before super.onDestroy, so no callback reaches this activity after
        // it is gone.
        dismissLoadingDialog();
        mCaptureSubscriptions.unsubscribe();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCopy:
                if (bookInvitationCode != null) {
                    // The copied text is PastDoc, not the invitation code shown in the row.
                    ClipboardToastHelper.copyTextWithToast(this, bookInvitationCode.PastDoc, true, getString(R.string.chapater_share_copy_hint));
                }
                break;
            case R.id.llSave:
                // A true result from requestPermissions means the permission is already held and
                // saving starts at once. Otherwise the answer arrives in
                // onRequestPermissionsResult under the same request code, 11002.
                if(PermissionUtils.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},11002,true)){
                    saveImage();
                }
                break;
            case R.id.llShare:
                // Sharing needs both loaded data and ShareEnable; otherwise a hint toast explains
                // that the book cannot be shared.
                if (bookInvitationCode != null&&bookInvitationCode.ShareEnable) {
                    doCaptureTask(true, true, false);
                } else {
                    QDToast.show(this, getString(R.string.book_not_support_share_hint), false);
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.tvQA:
                if (bookInvitationCode != null) {
                    if (bookInvitationCode.HelpUrl != null) {
                        // Only a non-null HelpUrl is parsed and handed to ActionUrlProcess to
                        // open.
                        ActionUrlProcess.process(this, Uri.parse(bookInvitationCode.HelpUrl));
                    }
                }
                break;
        }
    }

    /**
     * Applies the same ShareEnable gate as sharing, then captures with save set and share cleared,
     * which produces the saved-location toast.
     */
    private void saveImage() {
        if (bookInvitationCode != null&&bookInvitationCode.ShareEnable) {
            hasSaveByHand=true;
            doCaptureTask(true, false, true);
        } else {
            QDToast.show(ChapterShareActivity.this, getString(R.string.book_not_support_share_hint), false);
        }
    }

    /**
     * Enabled controls draw at full alpha and disabled ones at 0.6; only llShare takes clicks,
     * while the icon and label just change opacity.
     */
    private void setShareEnable(boolean enable) {
        float alpha = enable ? 1.0f : 0.6f;
        llShare.setEnabled(enable);
        (findViewById(R.id.ivShare)).setAlpha(alpha);
        (findViewById(R.id.tvShare)).setAlpha(alpha);
    }

    /**
     * Works the same way as setShareEnable, but for the save button, its icon and its label.
     */
    private void setSaveEnable(boolean enable) {
        float alpha = enable ? 1.0f : 0.6f;
        llSave.setEnabled(enable);
        (findViewById(R.id.ivSave)).setAlpha(alpha);
        (findViewById(R.id.tvSave)).setAlpha(alpha);
    }

    /**
     * The stub is inflated only while its text view is absent, which is the first call; later
     * calls reuse mErrorView. Retry hides the view and calls requestData again.
     */
    private void showErrorView() {
        if (findViewById(R.id.qd_loading_view_error_text) == null) {
               mErrorView = mErrorViewStub.inflate();
        }
        final TextView mLoadingErrorIndicator = (TextView) findViewById(R.id.qd_loading_view_error_text);
        final View mRetryView = findViewById(R.id.qd_loading_view_error_btn);
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingErrorIndicator.setText(getString(R.string.unify_report_network_no_response));
        mRetryView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                requestData();
            }
        });
    }

    /**
     * Renders every page that has no file yet, in parallel on the IO pool, then on the main thread
     * toasts, shares or reports failure. The showLoading branch dismisses any earlier dialog
     * before creating a new one, so only one dialog is tracked in the dialog field.
     */
    private void doCaptureTask(final boolean showLoading, final boolean share, boolean save) {
         if (showLoading) {
            dismissLoadingDialog();
            dialog = new LoadingDialog2(this);
            dialog.showLoadingText(getString(R.string.shengcheng_tupian_zhong), 2);

            setShareEnable(true);
            setSaveEnable(true);
        }

        // One observable is built per page; the array feeds Observable.zip.
        Observable<?>[] observableArray = new Observable<?>[mViewArray.size()];
        List<Observable<?>> observableList = new ArrayList<>();
        for (int i = 0; i < observableArray.length; i++) {
            final int index = i;
            Observable<?> observable = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    boolean missing;
                    // The lookup runs under the map's lock because other page observables may
                    // write to it at the same time from pool threads.
                    synchronized (localPathMap) {
                        missing = localPathMap.indexOfKey(index) < 0;
                    }
                    if (missing) {
                        try {
                            View view = mViewArray.get(index);
                            // Files are named capture_, then the page index, then a timestamp with
                            // underscores in the time part, then .png, all inside
                            // QDConfig.getSaveDir().
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
                            String sourceUrl = QDConfig.getSaveDir() + "/capture_" + index + "_" + sdf.format(new java.util.Date()) + ".png";

                            // Only the page's llContent subtree is rendered to the file. A thrown
                            // Exception or OutOfMemoryError is logged and leaves that page without
                            // a map entry, which the completeness check in onNext then reports.
                            ViewCaptureUtil.saveViewAsPng(view.findViewById(R.id.llContent), sourceUrl, 560, 0);
                            synchronized (localPathMap) {
                                localPathMap.put(index, sourceUrl);
                            }
                        } catch (Exception | OutOfMemoryError e) {
                            Logger.exception(e);
                        }
                    }
                    // A value is emitted even when rendering failed or was skipped, so zip still
                    // fires once per run; success is judged from localPathMap, not from the
                    // emitted values.
                    subscriber.onNext(null);
                }
            }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
            observableArray[i] = observable;
            observableList.add(observable);
        }
        // The combiner returns the raw value array, which onNext ignores; zip here only waits
        // until every page observable has emitted.
        mCaptureSubscriptions.add(Observable.zip(observableArray, new FuncN<Object[]>() {
            @Override
            public Object[] call(Object... args) {
                return args;
            }
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object[]>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object[] args) {
                dismissLoadingDialog();
                setShareEnable(true);
                setSaveEnable(true);
                // The action runs only if every page has a file. For example, with 3 pages and one
                // failed render, the size is 2 < 3 and a failure toast appears; because entries
                // persist, the next attempt renders only the missing page.
                if (localPathMap.size() >= mViewArray.size()) {
                    if (save) {
                        QDToast.show(ChapterShareActivity.this, getString(R.string.yi_baocun_tupian) + " " + QDConfig.getSaveDir(), true);
                    }
                    if (share && bookInvitationCode != null) {
                        String[] imagePathArray = new String[localPathMap.size()];
                        for (int i = 0 ; i < localPathMap.size() ; i++) {
                            imagePathArray[i] = "sdcard://" + localPathMap.valueAt(i);
                        }
                        ShareItem shareItem = new ShareItem();
                        shareItem.BookId = qdBookId;
                        shareItem.ChapterId = chapterId;
                        shareItem.ShareType = 16;
                        shareItem.shareOption = bookInvitationCode.ShareOption;
                        shareItem.BookName = bookInvitationCode.BookName;
                        shareItem.AuthorName = bookInvitationCode.RealAuthorName;
                        // The link is built with the same share type, 16, as the item, plus the
                        // book id and current user id.
                        shareItem.Url = com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(16, qdBookId, 0, 0, QDUserManager.getInstance().getUserId(), null, null);
                        // Several images set wxMiniProgramIntent; a single image sets ShareBitmap
                        // instead.
                        if (imagePathArray.length > 1) {
                            shareItem.wxMiniProgramIntent=true;
                        } else {
                            shareItem.ShareBitmap = true;
                        }
                        shareItem.ImageUrls = imagePathArray;
                        shareItem.Title = bookInvitationCode.ShareTitle;
                        shareItem.Description = bookInvitationCode.ShareDescription;
                        shareItem.SpecalWeiboText=bookInvitationCode.ShareText;
                        ShareDialog shareDialog = new ShareDialog(ChapterShareActivity.this, shareItem, true);
                        // The page name passed to the dialog depends on type, so book-level and
                        // chapter-level shares report different pages.
                        shareDialog.setPageName(type == 0 ? "QDBookShelfPagerFragment" : "QDReaderActivity");
                        shareDialog.show();
                        // The dismiss listener is set on the dialog after show, and it restores
                        // the translucent full-screen look of this activity once the share dialog
                        // closes.
                        shareDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setTransparent(true);
                                setSystemUiFullScreen();
                            }
                        });
                    }
                } else {
                    if (share || save) {
                        QDToast.show(ChapterShareActivity.this, getString(R.string.save_pic_fail_hint), false);
                    }
                }
            }
        }));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are consumed; mHandler is kept only so onDestroy can clear its queue.
        return false;
    }

    /**
     * Null-safe and clears the field, so calling it repeatedly is harmless and a later
     * doCaptureTask starts from no dialog.
     */
    private void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handled only for request 11002 while external storage is mounted. A grant
        // calls saveImage; a denial shows a guide dialog, cancelable by touching outside, with
        // only its secondary item shown.
        if(requestCode==11002&&StorageUtil.isExternalStorageMounted()) {
            if(PermissionUtils.checkPermissionsGranted(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})){
                saveImage();
            }else {
                PermissionGuideDialog dialog = new PermissionGuideDialog(this, false);
                this.resPermissionDialog = dialog;
                dialog.setCanceledOnTouchOutside(true);
                dialog.setShowPrimaryItem(false).setShowQuaternaryItem(false).setShowSecondaryItem(true).setGranted(true);
                dialog.show();
            }
        }
    }

    /**
     * Looks up the views of one chapter-content page once at inflation, so initViewPager can fill
     * them; llContent is the area doCaptureTask renders to a file.
     */
    class ShareContentHolder {
        public RelativeLayout rlBookHead;
        public TextView tvBookName1;
        public RelativeLayout rlAuthor;
        public TextView tvAuthorName;
        public TextView tvAuthorTagName;
        public TextView tvAuthorComment;
        public ImageView ivAuthorIcon;
        public TextView tvChapterTitle;
        public TextView tvChapterContent;
        public RelativeLayout rlChapterBottom;
        public ImageView ivBookCover;
        public TextView tvBookName;
        public TextView tvShareDesc1;
        public TextView tvShareDesc2;
        public TextView tvShareDesc3;
        public TextView tvInvitationCode;
        public ImageView ivQCode;
        public LinearLayout llContent;
         public ShareContentHolder(View view) {
            llContent = view.findViewById(R.id.llContent);
            rlBookHead = view.findViewById(R.id.rlBookHead);
            tvBookName1 = view.findViewById(R.id.tvBookName1);
            rlAuthor = view.findViewById(R.id.rlAuthor);
            tvAuthorName = view.findViewById(R.id.tvAuthorName);
            tvAuthorTagName = view.findViewById(R.id.tvAuthorTagName);
            tvAuthorComment = view.findViewById(R.id.tvAuthorComment);
            ivAuthorIcon = view.findViewById(R.id.ivAuthorIcon);
            tvChapterTitle = view.findViewById(R.id.tvChapterTitle);
            tvChapterContent = view.findViewById(R.id.tvChapterContent);
            rlChapterBottom = view.findViewById(R.id.rlChapterBottom);
            ivBookCover = view.findViewById(R.id.ivBookCover);
            tvBookName = view.findViewById(R.id.tvBookName);
            tvShareDesc1 = view.findViewById(R.id.tvShareDesc1);
            tvShareDesc2 = view.findViewById(R.id.tvShareDesc2);
            tvShareDesc3 = view.findViewById(R.id.tvShareDesc3);
            tvInvitationCode = view.findViewById(R.id.tvInvitationCode);
            ivQCode = view.findViewById(R.id.ivQCode);
        }
    }

    /**
     * Looks up the views of the invitation page; its llContent shares the id that doCaptureTask
     * renders, so this page is captured like the others.
     */
    class InvitationCodeHolder {
        public LinearLayout llContent;
        public RelativeLayout rlAuthorHead;
        public ImageView ivAuthorIcon;
        public TextView tvAuthorName;
        public ImageView ivBookCover;
        public TextView tvBookName;
        public TextView tvShareDesc1;
        public TextView tvShareDesc2;
        public TextView tvShareDesc3;
        public TextView tvInvitationCode;
        public ImageView ivQCode;
        public InvitationCodeHolder(View view) {
            llContent = view.findViewById(R.id.llContent);
            rlAuthorHead = view.findViewById(R.id.rlAuthorHead);
            ivAuthorIcon = view.findViewById(R.id.ivAuthorIcon);
            tvAuthorName = view.findViewById(R.id.tvAuthorName);
            ivBookCover = view.findViewById(R.id.ivBookCover);
            tvBookName = view.findViewById(R.id.tvBookName);
            tvShareDesc1 = view.findViewById(R.id.tvShareDesc1);
            tvShareDesc2 = view.findViewById(R.id.tvShareDesc2);
            tvShareDesc3 = view.findViewById(R.id.tvShareDesc3);
            tvInvitationCode = view.findViewById(R.id.tvInvitationCode);
            ivQCode = view.findViewById(R.id.ivQCode);
        }
    }
}
