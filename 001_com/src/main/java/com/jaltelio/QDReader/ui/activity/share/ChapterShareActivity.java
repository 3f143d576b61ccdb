/*
 * Shows a bottom-anchored, translucent share sheet for a book, optionally tied to one chapter, and
 * turns its pages into PNG images to save or share. requestData asks the server for share data; a
 * successful parse fills bookInvitationCode and drives initViewPager, which inflates one page per
 * server item, plus a user invitation page when no chapter was given. Saving or sharing calls
 * doCaptureTask, which renders every page of mViewArray to a file on an IO pool thread and records
 * each path in localPathMap by page index. onCapturesReady then runs on the main thread and shows
 * a toast or opens the share dialog. The pages must exist before any capture runs, and
 * localPathMap stays filled for the life of the activity.
 */
package com.jaltelio.QDReader.ui.activity.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dev.component.ui.indicator.MagicIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.ViewCaptureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookInvitationCode;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.ui.activity.BaseImmerseReaderActivity;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.widget.OperatingWaitingView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * "章节分享落地页"
 */

public class ChapterShareActivity extends BaseImmerseReaderActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Both ids come from intent extras and are 0 when the extra is missing; chapterId alone
     * decides type.
     */
    private long qdBookId,chapterId;
    private ActivityHandler mHandler;
    private LoadingDialog2 dialog;

    private QDUIBaseLoadingView mLoadingBar;
    private MagicIndicator mTabView;
    private QDViewPager mViewPager;
    private QDUIButton btnCancel;
    private QDViewPagerAdapter mViewAdapter;
    /**
     * Pages in pager order. Each index is also the key into localPathMap, and the list is filled
     * only by initViewPager.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();
    private ViewStub mErrorViewStub;
    private View mErrorView;
    private View rlMain,llShare,llSave;
    /**
     * Server payload, which stays null until a response with code 0 and non-null data arrives.
     * Share, save and help clicks all check it first.
     */
    private BookInvitationCode bookInvitationCode;
    /**
     * 0 means no chapter was given, and 1 means a chapter was. It decides whether the invitation
     * page is added and which source name the share dialog gets.
     */
    private int type;
    private PermissionGuideDialog resPermissionDialog;

    /**
     * IO threads write it and the main thread reads it, so the writes and the cache check in
     * saveCapturedPage lock on it. Entries are never removed, so a page rendered once is reused by
     * every later save or share.
     */
    private LongSparseArray<String> localPathMap = new LongSparseArray<>();  //保存本地图片地址，页序号-文件路径
    private OperatingWaitingView loadingView;
    private boolean hasSaveByHand = false;
    /**
     * Holds the zip subscriptions from doCaptureTask. They are disposed in onDestroy so that
     * onCapturesReady does not run for a finished activity.
     */
    private CompositeDisposable mCaptureDisposables = new CompositeDisposable();

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected boolean applyRootBackground() {
        return false;
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new ActivityHandler(this);
        setSwipeBackEnable(false);
        Window window = getWindow();
        // Anchors the window at the bottom across the full width, then sizes it to fill the screen
        // both ways.
        window.getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_chapter_share);
        Intent intent = getIntent();
        qdBookId = intent.getLongExtra("qdBookId",0);
        chapterId = intent.getLongExtra("chapterId",0);
        // For example, chapterId 12345 gives type 1, while a missing extra (0) or a negative value
        // gives type 0.
        type = chapterId > 0 ? 1 : 0; //0未带章节；1章节生成的

        // Views must be bound before requestData, because its callbacks touch mLoadingBar and the
        // error stub right away.
        initViews();
        requestData();
        SingleTrackerItem trackerItem = new SingleTrackerItem(String.valueOf(qdBookId));
        trackerItem.setChapid(String.valueOf(chapterId));
        configLayoutData(new int[] {R.id.llSave, R.id.llShare}, trackerItem);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("qdBookId", String.valueOf(qdBookId));
        dataMap.put("chapterId", String.valueOf(chapterId));
        configActivityData(this, dataMap);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the window goes away. Disposing the capture
        // subscriptions keeps a late zip result from touching the destroyed views.
        dismissLoadingDialog();
        mCaptureDisposables.dispose();
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void initViews() {
        mLoadingBar = findViewById(R.id.mLoadingBar);
        mLoadingBar.playAnimationStyle(1);
        mTabView = findViewById(R.id.chooseTabView);
        mViewPager = findViewById(R.id.msgViewPager);
        llShare = findViewById(R.id.llShare);
        llShare.setOnClickListener(this);
        llSave = findViewById(R.id.llSave);
        llSave.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        loadingView = findViewById(R.id.loadingView);
        mErrorViewStub = findViewById(R.id.qd_loading_view_error);
        rlMain = findViewById(R.id.rlMain);
        // The indicator stays hidden and both buttons stay disabled until data arrives;
        // initViewPager turns them back on.
        mTabView.setVisibility(View.INVISIBLE);
        setShareEnable(false);
        setSaveEnable(false);
    }

    private void requestData() {
        // The callback shows the spinner on start and hides it on any outcome. The error view
        // appears on a network error and also on a success whose body fails any check below. A
        // retry from the error view calls this method again.
        UserApi.c(this, qdBookId, chapterId, new ResultCallback() {
            @Override
            public void onStart() {
                mLoadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(QDHttpResp resp) {
                mLoadingBar.setVisibility(View.GONE);
                showErrorView();
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                mLoadingBar.setVisibility(View.GONE);
                boolean result = false;
                if (resp != null) {
                    Gson gsonObj = new Gson();
                    // An anonymous TypeToken subclass keeps the generic
                    // ServerResponse<BookInvitationCode> type at runtime, so Gson can fill data
                    // with the right class.
                    ServerResponse<BookInvitationCode> response = gsonObj.fromJson(resp.getData(), new TypeToken<ServerResponse<BookInvitationCode>>() {
                    }.getType());
                    // Success needs three things: a non-null response, code 0 and non-null data.
                    // Only then are the pages built.
                    if (response != null && response.code == 0) {
                        bookInvitationCode = response.data;
                        if(bookInvitationCode != null) {
                            result = true;
                            initViewPager();
                        }
                    }
                }
                if(!result) {
                    showErrorView();
                }
            }
        });
    }

    /**
     * Builds one chapter page per entry in the Item list. When type is 0 it adds one invitation
     * page at the end. It then hands all pages to the pager and sizes the indicator to match.
     */
    private void initViewPager() {
        if(bookInvitationCode == null) {
            return;
        }
        ArrayList<String> pageTitleList = new ArrayList<>();
        int count = bookInvitationCode.Item.size();
        setSaveEnable(true);
        setShareEnable(true);

        for(int i=0;i<count;i++) {
            BookInvitationCode.Item item = bookInvitationCode.Item.get(i);
            View rootView = LayoutInflater.from(this).inflate(R.layout.view_chapter_share_content,null,false);
            ChapterPageHolder holder = new ChapterPageHolder(rootView);
            holder.bookTitle.setText(getResources().getString(R.string.ava,bookInvitationCode.BookName));
            FontHelper.applyTypeface(holder.bookTitle,1);
            // Type 0 hides the author block. Types 1 and 2 set its tag text, background and color
            // differently. Any other type shows the author block but leaves the tag as the layout
            // defines it.
            if(item.Type == 0) {
                holder.authorLayout.setVisibility(View.GONE);
            } else {
                holder.authorLayout.setVisibility(View.VISIBLE);
                holder.authorName.setText(item.AuthorName);
                holder.authorComment.setText(item.Text);
                YWImageLoader.loadCircleCrop(holder.authorIcon,item.AuthorHeadUrl);
                if(item.Type == 1) { //作者评论
                    holder.authorTagName.setText(item.AuthorTagDesc);
                    holder.authorTagName.setBackground(getResources().getDrawable(R.drawable.l2));
                    holder.authorTagName.setTextColor(getResources().getColor(R.color.aj));
                }
                else if(item.Type == 2) {   //点赞
                    // The like tag joins three string resources around LikeCount into one line.
                    holder.authorTagName.setText(getResources().getString(R.string.b2_) + getResources().getString(R.string.afe) + item.LikeCount + getResources().getString(R.string.d8h));
                    holder.authorTagName.setBackground(getResources().getDrawable(R.drawable.s0));
                    holder.authorTagName.setTextColor(getResources().getColor(R.color.a25));
                }
            }
            holder.chapterTitle.setText(item.Title);
            FontHelper.applyTypeface(holder.chapterTitle,1);
            holder.chapterContent.setText(item.Content);
            YWImageLoader.loadRoundImage(holder.bookCover, BookCoverUrls.getScreenCoverUrl(qdBookId),3,0,0,R.drawable.a8e,R.drawable.a8e);
            holder.bookName.setText(bookInvitationCode.BookName);
            FontHelper.applyTypeface(holder.bookName,1);
            holder.shareDesc1.setText(bookInvitationCode.SharePageBottomDesc1);
            holder.shareDesc2.setText(bookInvitationCode.SharePageBottomDesc2);

            mViewArray.add(rootView);
            // Titles are numbered from 1, so Item index 0 is titled with 1.
            pageTitleList.add("章节内容页" + (i+1));
        }

        if(type == 0) { //非章节入口，额外加一个邀请码页
            // This page shows the signed-in user's avatar and nickname rather than item data.
            // Being added last, its page index equals the Item list size.
            View rootView = LayoutInflater.from(this).inflate(R.layout.view_chapter_invitation_code,null,false);
            InvitationCodeHolder holder = new InvitationCodeHolder(rootView);
            YWImageLoader.loadCircleCrop(holder.authorIcon,QDUserManager.getInstance().getHeadImageUrl());
            holder.authorName.setText(QDUserManager.getInstance().getNickName());
            YWImageLoader.loadRoundImage(holder.bookCover, BookCoverUrls.getScreenCoverUrl(qdBookId),3,0,0,R.drawable.a8e,R.drawable.a8e);
            holder.bookName.setText(bookInvitationCode.BookName);
            FontHelper.applyTypeface(holder.bookName,1);
            holder.shareDesc1.setText(bookInvitationCode.SharePageBottomDesc1);

            mViewArray.add(rootView);
            pageTitleList.add("分享页");
        }

        mViewAdapter = new QDViewPagerAdapter(mViewArray);
        mViewAdapter.setPageTitles(pageTitleList);

        mViewPager.setAdapter(mViewAdapter);
        mViewPager.setCurrentItem(0);
        // A limit equal to the page count keeps every page instantiated, so none is dropped as the
        // user swipes.
        mViewPager.setOffscreenPageLimit(mViewArray.size());
        mTabView.setIndicatorCount(mViewArray.size());
        if(mViewArray.size() > 1) {
            mTabView.setVisibility(View.VISIBLE);

            // Shrinks the indicator by 10dp for each page below four. Two pages give 60 − 2×10 =
            // 40dp, and four give 60dp. Five give subSize −1, so the width grows to 70dp.
            int initSize = 4; //初始容纳下几个
            int subSize = initSize - mViewArray.size();
            int defaultWidth = DensityUtil.dpToPx(60); //初始容纳下几个的widht
            int sub = DensityUtil.dpToPx(10); //减少一个,缩小的距离
            int width = defaultWidth - subSize * sub;

            mTabView.getLayoutParams().width = width;
        } else {
            mTabView.setVisibility(View.INVISIBLE);
        }

        // Forwards each pager event to the indicator, which has no pager binding of its own.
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

    /**
     * The stub is inflated only the first time, which is detected by looking up the error text id;
     * after inflation the id is found in the tree. mErrorView is set only by that inflate, and a
     * retry hides it and calls requestData again.
     */
    private void showErrorView() {
        if (((TextView)findViewById(R.id.qd_loading_view_error_text)) == null) {
            mErrorView = mErrorViewStub.inflate();
        }
        TextView tvErrorInfo = findViewById(R.id.qd_loading_view_error_text);
        QDUITagView rlError = findViewById(R.id.qd_loading_view_error_btn);
        mErrorView.setVisibility(View.VISIBLE);
        tvErrorInfo.setText(getString(R.string.cmd));

        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorView.setVisibility(View.GONE);
                requestData();
                AppClickTracker.trackView(view);
            }
        });
    }

    /**
     * Holds the views of one chapter page; it is used only while initViewPager fills that page.
     */
    class ChapterPageHolder {
        public TextView bookTitle;
        public RelativeLayout authorLayout;
        public TextView authorName;
        public TextView authorTagName;
        public TextView authorComment;
        public ImageView authorIcon;
        public TextView chapterTitle;
        public TextView chapterContent;
        public ImageView bookCover;
        public TextView bookName;
        public TextView shareDesc1;
        public TextView shareDesc2;

        public ChapterPageHolder(View view) {
            LinearLayout llContent = view.findViewById(R.id.llContent);
            RelativeLayout rlBookHead = view.findViewById(R.id.rlBookHead);
            bookTitle = view.findViewById(R.id.tvBookName1);
            authorLayout = view.findViewById(R.id.rlAuthor);
            authorName = view.findViewById(R.id.tvAuthorName);
            authorTagName = view.findViewById(R.id.tvAuthorTagName);
            authorComment = view.findViewById(R.id.tvAuthorComment);
            authorIcon = view.findViewById(R.id.ivAuthorIcon);
            chapterTitle = view.findViewById(R.id.tvChapterTitle);
            chapterContent = view.findViewById(R.id.tvChapterContent);
            RelativeLayout rlChapterBottom = view.findViewById(R.id.rlChapterBottom);
            bookCover = view.findViewById(R.id.ivBookCover);
            bookName = view.findViewById(R.id.tvBookName);
            shareDesc1 = view.findViewById(R.id.tvShareDesc1);
            shareDesc2 = view.findViewById(R.id.tvShareDesc2);
            ImageView ivQCode = view.findViewById(R.id.ivQCode);
        }
    }

    /**
     * Holds the views of the invitation page that initViewPager adds when type is 0.
     */
    class InvitationCodeHolder {
        public ImageView authorIcon;
        public TextView authorName;
        public ImageView bookCover;
        public TextView bookName;
        public TextView shareDesc1;

        public InvitationCodeHolder(View view) {
            LinearLayout llContent = view.findViewById(R.id.llContent);
            RelativeLayout rlAuthorHead = view.findViewById(R.id.rlAuthorHead);
            authorIcon = view.findViewById(R.id.ivAuthorIcon);
            authorName = view.findViewById(R.id.tvAuthorName);
            bookCover = view.findViewById(R.id.ivBookCover);
            bookName = view.findViewById(R.id.tvBookName);
            shareDesc1 = view.findViewById(R.id.tvShareDesc1);
            TextView shareDesc2 = view.findViewById(R.id.tvShareDesc2);
            ImageView ivQCode = view.findViewById(R.id.ivQCode);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llShare:    //分享
                if(bookInvitationCode != null && bookInvitationCode.ShareEnable) {
                    doCaptureTask(true,true,false);
                } else {
                    QDToast.show(this, getString(R.string.ug), false);
                }
                break;
            case R.id.llSave:     //保存图片
                // A true result lets saveImage run at once; otherwise the flow goes on in
                // onRequestPermissionsResult under the same code.
                if(PermissionUtils.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11002, true)) {
                    saveImage();
                }
                break;
            case R.id.btnCancel:  //取消
                finish();
                break;
            case R.id.topLayout:  //说明
                //打开帮助链接
                if(bookInvitationCode != null && bookInvitationCode.HelpUrl != null) {
                    ActionUrlProcess.process(this, Uri.parse(bookInvitationCode.HelpUrl));
                }
                break;
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Reached from the save click or after the permission grant. It only captures when ShareEnable
     * is set; otherwise it shows a toast.
     */
    private void saveImage() {
        if (bookInvitationCode != null && bookInvitationCode.ShareEnable) {
            hasSaveByHand = true;
            doCaptureTask(true, false, true);
        } else {
            QDToast.show(this, getString(R.string.ug), false);
        }
    }

    /**
     * A disabled state dims both the icon and the label to 0.6 alpha. setSaveEnable changes only
     * the enabled flag and never dims.
     */
    private void setShareEnable(boolean enable) {
        float alpha = 0.6f;
        if(enable) {
            alpha = 1.0f;
        }
        llShare.setEnabled(enable);
        findViewById(R.id.ivShare).setAlpha(alpha);
        findViewById(R.id.tvShare).setAlpha(alpha);
    }

    private void setSaveEnable(boolean enable) {
        llSave.setEnabled(enable);
    }

    /**
     * Reuses the existing dialog if there is one. dismissLoadingDialog clears the field, so the
     * next call builds a fresh dialog.
     */
    private void showLoadingDialog() {
        if(dialog == null) {
            dialog = new LoadingDialog2(this);
        }
        dialog.showLoadingDialog(getString(R.string.c7y), 2, true);
    }

    private void dismissLoadingDialog() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the custom exit animation after every finish, including the one from the cancel
        // button.
        overridePendingTransition(R.anim.z, R.anim.a0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11002 && ScreenUtil.isPermissionCheckNeeded()) {
            if (PermissionUtils.checkPermissionsGranted(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                saveImage();
            } else {
                resPermissionDialog = new PermissionGuideDialog(this, false);
                resPermissionDialog.setCanceledOnTouchOutside(false);
                resPermissionDialog.setShowPrimaryItem(false);
                resPermissionDialog.setShowQuaternaryItem(false);
                resPermissionDialog.setShowSecondaryItem(true);
                resPermissionDialog.setGranted(true);
                resPermissionDialog.show();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void doCaptureTask(boolean isShow,boolean hasShare,boolean hasSave) {
        if(isShow) {
            dismissLoadingDialog();
            showLoadingDialog();
            setShareEnable(true);
            setSaveEnable(true);
        }

        // Each observable emits exactly once, because saveCapturedPage emits even after a failed
        // render. So the zip below fires once all pages are done, and success is judged later from
        // localPathMap.
        ArrayList<Observable<String>> observableList = new ArrayList<Observable<String>>();

        for (int i = 0; i < mViewArray.size(); i++) {
            final int idx = i;
            Observable<String> observable =
                    Observable.<String>create(e -> saveCapturedPage(idx, e)) // 1、对于每个page，调用saveCapturedPage，先保存，然后调用e.onNext("")
                            .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getIoPool()));
            observableList.add(observable);
        }

        // 2、合并所有页面的结果，完成后在主线程执行onCapturesReady
        mCaptureDisposables.add(Observable.zip(observableList, objects -> objects)
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    onCapturesReady(hasSave, hasShare, object);
                }));
    }

    //逐个页面保存
    private void saveCapturedPage(int idx, ObservableEmitter<String> e) throws  Exception {
        boolean missing;
        synchronized (localPathMap) {
            missing = localPathMap.indexOfKey(idx) < 0;
        }
        if (missing) {
            try {
                View currPage = mViewArray.get(idx);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
                final String filePath = StoragePaths2.getPicturesDir() + "/capture_" + idx + "_" + dateFormat.format(new java.util.Date()) + ".png";
                ViewCaptureUtil.saveViewAsPng(currPage.findViewById(R.id.llContent), filePath, 560, 0);
                synchronized (localPathMap) {
                    localPathMap.put(idx, filePath);
                }
            }
            catch (Exception | OutOfMemoryError exp) {
                Logger.exception(exp);
            }
        }
        e.onNext("");
    }

    //合成完成
    private void onCapturesReady(boolean hasSave, boolean hasShare, Object object) throws Exception {
        dismissLoadingDialog();
        setShareEnable(true);
        setSaveEnable(true);
        if(localPathMap.size() >= mViewArray.size()) {  //全部成功
            if(hasSave) {
                QDToast.show(this, getString(R.string.cxo) + " " + StoragePaths2.getPicturesDir(), true);
            }
            if (hasShare && bookInvitationCode != null) {
                String[] pics = new String[localPathMap.size()];
                for (int i = 0; i < localPathMap.size(); ++i) {
                    pics[i] = "sdcard://" + localPathMap.valueAt(i);
                }
                ShareItem shareItem = new ShareItem();
                shareItem.BookId = qdBookId;
                shareItem.ChapterId = chapterId;
                // Share type 16 is also passed to the share link URL below, so the item and its
                // link use the same type.
                shareItem.ShareType = 16;
                shareItem.shareOption = bookInvitationCode.ShareOption;
                shareItem.BookName = bookInvitationCode.BookName;
                shareItem.AuthorName = bookInvitationCode.RealAuthorName;
                shareItem.Url = com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(16, shareItem.BookId, 0, 0, QDUserManager.getInstance().getUserId(), null, null);
                // For example, three pages give three paths, so the mini-program flag is set; a
                // single page is shared as a bitmap instead.
                if (pics.length > 1) {
                    shareItem.wxMiniProgramIntent = true;
                } else {
                    shareItem.ShareBitmap = true;
                }
                shareItem.ImageUrls = pics;
                shareItem.Title = bookInvitationCode.ShareTitle;
                shareItem.Description = bookInvitationCode.ShareDescription;
                shareItem.SpecalWeiboText = bookInvitationCode.ShareText;

                ShareDialogBuilder builder = new ShareDialogBuilder(this, shareItem, true);
                // The source name follows type: 0 is reported as the bookshelf fragment and 1 as
                // the reader.
                builder.setFromSource(type == 0 ? "QDBookShelfPagerFragment" : "QDReaderActivity");
                builder.show();
                // When the share dialog closes, the transparent full-screen look of this activity
                // is applied again.
                builder.getDialog().setOnDismissListener(dialogInterface -> {
                    setTransparent(true);
                    setSystemUiFullScreen();
                });
            }
        } else {
            // A partial capture gives a failure toast. Pages already rendered stay cached, so the
            // next attempt renders only the missing ones.
            if(hasShare || hasSave) {
                QDToast.show(this, getString(R.string.c3q), false);
            }
        }
    }
}
