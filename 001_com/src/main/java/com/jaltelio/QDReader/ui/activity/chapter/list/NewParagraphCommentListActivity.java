/*
 * Shows the comments on one paragraph of a chapter in a two-page ViewPager: page 0 holds text
 * comments and page 1 holds voice comments, each with its own list, adapter and page counter.
 * onCreate reads the intent extras and wires both adapters and the pager. It then starts the first
 * text page, the first voice page and the reward-tip request, each as its own async call; later
 * pages come from the load-more listeners, and folded comments use a separate fold counter. Likes,
 * dislikes, new replies and deletions made on other screens arrive as bus events and are patched
 * into the list of the page now shown (mCurrentPageIndex). Reading time is reported on resume and
 * on pause, and finish posts an event carrying the book, chapter and paragraph IDs.
 */
package com.jaltelio.QDReader.ui.activity.chapter.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.component.bll.manager.BookReadStatManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.midpage.data.helper.MidPageDataHelper;
import com.jaltelio.QDReader.readerengine.manager.QDParagraphPreLoadHelper;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MyVoiceDetailBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListReplyBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardInfo;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardTip;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VoiceSimpleInfoBean;
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphDubbingActivity;
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphRewardActivity;
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishCommentActivity;
import com.jaltelio.QDReader.ui.adapter.chapter_review.NewParagraphCommentListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDAudioManager;
import com.jaltelio.QDReader.util.ChapterShareHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.RandomTips;
import com.jaltelio.QDReader.util.ReadTimeUploader;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.readtime.ReadTimeReport;
import app.skin.SkinManager2;
import app.skin.SkinManager3;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 段评详情页
 */
public class NewParagraphCommentListActivity extends NewParagraphCommentListBaseUIActivity {
    /**
     * Intent extra keys written by start and read back by getIntentValues; both sides use these
     * constants, so changing a value keeps them in step.
     */
    private static String HEADERTEXT = "headerText";
    private static String BOOKID = "bookID";
    private static String CHAPTERID = "chapterID";
    private static String PARAGRAPHID = "paragraphID";
    private static String ANCHORID = "anchorID";
    private static String TYPE = "type";
    private static String WIDGETKEY = "widgetkey";
    /**
     * Value of mType that isFromMidPage checks for. It makes reply requests use reviewType 3 and
     * text requests use callSource 60, keeps the voice tab hidden, turns off sharing in the text
     * adapter, and makes comment changes notify MidPageDataHelper.
     */
    public static final int TYPE_FROM_MID_PAGE = 1;
    /**
     * Page size for folded-comment requests; onFoldLoadMore and loadMoreFoldData pair it with
     * mFoldPageIndex.
     */
    private static final int mFoldPageSize = 10;
    /**
     * Read from app config once, when the class is initialised; the text and voice list requests
     * both use this value through mPageSize and mVoicePageSize, so it stays fixed for the life of
     * the process.
     */
    private static final int size = QDAppConfigHelper.getProSegmentPageSizeSize();
    private static final int mPageSize = size;
    private static final int mVoicePageSize = mPageSize;

    /**
     * Taken from the intent in getIntentValues, with 0 when absent. mAnchorID goes with every text
     * and fold request, and handleParagraphEvent sets it to 0 when the anchored comment is
     * deleted.
     */
    private long mBookID;
    private long mChapterID;
    private long mParagraphID;
    private long mAnchorID;
    /**
     * Filled from the bookInfo and authorInfo of a first-page response (the author also from the
     * voice response) and passed on to the publish screens; until such a response arrives they
     * keep the field default of null.
     */
    private String mBookName;
    private String mChapterName;
    private String mAuthorName;
    private RelativeLayout mVoiceContainer;
    private View mSendVoiceComment;

    private TextView mCommentCountText;
    private TextView mCommentCountVoice;

    private TextView mIndicatorText;
    private TextView mIndicatorVoice;

    private ViewPager mCommentVP;

    private NewParagraphCommentListAdapter mAdapterText;
    private NewParagraphCommentListAdapter mAdapterVoice;

    /**
     * Set to true once the adapter's fold callback has loaded a page; after that loadMoreTextData
     * asks for fold pages instead of normal pages. Only onCreate sets it back to false; a reload
     * through loadData leaves it as it is.
     */
    private boolean isLoadFold;
    /**
     * Copied from the latest first-page text response and forwarded both to the text adapter and
     * to the reply screen opened from a tapped comment.
     */
    private boolean canSetCommentTop;
    private boolean mCanAuthorForbiddenUserSpeaking;
    /**
     * Whether the last first-page text data came from the paragraph preload cache rather than the
     * network; createCommentObservable sets it, and it is only read by the error report in
     * loadData.
     */
    private boolean mDataFromPreLoad;
    /**
     * Page counters start at 1. Each successful non-empty page adds 1, and a non-load-more call
     * resets the matching counter to 1 before it requests.
     */
    private int mPageIndex = 1;
    private int mVoicePageIndex = 1;
    private int mFoldPageIndex = 1;

    /**
     * Each list is given to its adapter in onCreate, and after that the code only changes it in
     * place (clear, add, remove) and then calls a notify method on that adapter.
     */
    private List<NewParagraphCommentListBean.DataListBean> mParagraphCommentList = new ArrayList<>();
    private List<NewParagraphCommentListBean.DataListBean> mVoiceCommentList = new ArrayList<>();
    /**
     * Paragraph text from the intent. It becomes the adapter header (after leading whitespace is
     * stripped), it fills refferContent for preloaded items that lack it, and it is passed to the
     * publish, dubbing and reward screens.
     */
    private String mHeaderText = "";

    private View mRewardLayout;
    private PAGWrapperView mRewardPagView;

    /**
     * Built lazily by readOnResume the first time the chapter is found locally, then reused on
     * every later resume and pause.
     */
    protected ReadTimeReport mReadTimeSDK;

    /**
     * Voice role filter; 0 requests all roles. switchVoiceRole and event 900011 set it, and
     * loadMoreVoiceData passes it back so later pages keep the same filter.
     */
    private long mCurrentRoleID = 0;
    /**
     * Index handed to the voice adapter's setChooseIndex; event 900011 stores the role's list
     * position plus one, or 0 when the role is not in the list.
     */
    private int mCurrentRoleIndex = 0;

    private String mCurrentRoleName;
    private String mCurrentRoleHeadIcon;

    /**
     * Totals taken from the server and then adjusted locally when comments are added or deleted;
     * they feed the tab titles and the reviewType 9 count row.
     */
    private int mTextCommentCount;
    private int mAudioCommentCount;
    private int mType;
    /**
     * Position of the reviewType 9 count row that loadData inserts into the text list; deletes and
     * new replies update the count on the row found at this index.
     */
    private int mTitleCountIndex = 0;
    /**
     * True when the first row of the last non-empty first text page was a voice comment
     * (commentType 1). It switches the text tab title to a fixed string and changes where the
     * count row is inserted.
     */
    private boolean mHasHotVoice = false;
    /**
     * Sent as the first value of the TimedParam 186 events posted after a comment is added or
     * deleted.
     */
    private String mWidgetKey = "";

    /**
     * Pager pages in order: index 0 is the text list view and index 1 is the voice list view.
     * CommentPagerAdapter serves exactly these views, and mCurrentPageIndex mirrors the selected
     * page so bus events edit the list the user sees.
     */
    private List<View> mCommentViewList = new ArrayList<>();
    private int mCurrentPageIndex = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.new_paragraph_comment_list_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsAutoSetRequestedOrientation(false);
        super.onCreate(savedInstanceState);
        // Registered before any request starts so handleParagraphEvent gets bus events while this
        // screen is alive; onDestroy unregisters it.
        BusHolder.getBus().register(this);

        // Must run before the adapters are built and before the reward check, because both read
        // mBookID and mChapterID.
        getIntentValues();
        isLoadFold = false;
        // One adapter per backing list; the third argument is a tag string that differs between
        // the text and voice adapters.
        mAdapterText = new NewParagraphCommentListAdapter(this, mParagraphCommentList, "NewParagraphCommentListActivity");
        mAdapterVoice = new NewParagraphCommentListAdapter(this, mVoiceCommentList, "VoiceCommentListActivity");

        // Pull-to-refresh is off and load-more is on for both lists; setIsEmpty(false) holds until
        // the first response decides whether an empty view is needed.
        mContentTextListView.setAdapter(mAdapterText);
        mContentTextListView.setRefreshEnable(false);
        mContentTextListView.setIsEmpty(false);
        mContentTextListView.setLoadMoreEnable(true);

        // reloadData restarts the text list from page 1 if a refresh is ever triggered.
        mContentTextListView.setOnRefreshListener(this::reloadData);
        mContentVoiceListView.setAdapter(mAdapterVoice);
        mContentVoiceListView.setIsEmpty(false);
        mContentVoiceListView.setRefreshEnable(false);
        mContentVoiceListView.setLoadMoreEnable(true);

        // The book extra is parsed as an integer with "0" as default. The reward entry shows only
        // when the value is 1, the chapter is found locally and it is not an extend chapter;
        // otherwise the layout is hidden.
        int rewardEnabled = Integer.parseInt(
                QDBookManager.getInstance().getBookExtraOrDefault(mBookID, "IsParagraphRewardEnable", "0"));
        ChapterItem chapterItem = QDChapterManager.getInstance(mBookID, true).getChapterById(mChapterID);
        if (rewardEnabled == 1 && chapterItem != null && !chapterItem.isExtendChapter()) {
            mRewardLayout.setVisibility(View.VISIBLE);

            // The animation file and placeholder follow the system-skin setting. Repeat count 1
            // plus progress 0 and flush leave the first frame on screen until openParagraphReward
            // plays it.
            mRewardPagView.setPagFilePath(SkinManager3.isFollowSystemSkin()
                    ? "pag/reward_zan_dark.pag" : "pag/reward_zan.pag");
            mRewardPagView.setPlaceholderResource(SkinManager3.isFollowSystemSkin()
                    ? R.drawable.akd : R.drawable.akc);
            mRewardPagView.setRepeatCount(1);
            mRewardPagView.setProgress(0f);
            mRewardPagView.flush();

            // A preference value of 0 means the reward tooltip has not been shown yet. It appears
            // 1500 ms later, and showRewardPopup writes 1 only if it actually showed, so leaving
            // the screen within that delay lets it appear on the next visit.
            if (PreferenceUtils.getInt(this, "PARAGRAPH_REWARD_SHOW", 0) == 0) {
                QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(this);
                builder.setTheme(1);
                builder.setTitle(getString(R.string.bkj));
                QDUIPopupWindow tooltip = builder.build();
                mRewardPagView.postDelayed(() -> showRewardPopup(tooltip), 1500);
            }

            // Exposure event sent each time the reward entry is made visible; the click branch in
            // onClick sends the matching click event with the same fields plus the button name.
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn(this.tag)
                    .setPdt("1")
                    .setPdid(String.valueOf(mBookID))
                    .setCol("paragraph_list_reward")
                    .setChapid(String.valueOf(mChapterID))
                    .buildCol());
        } else {
            mRewardLayout.setVisibility(View.GONE);
        }

        mAdapterText.setLoadListener(new NewParagraphCommentListAdapter.LoadListener() {

            @Override
            public void onFoldLoadMore() {
                // Requests fold page mFoldPageIndex with callSource 1. On success it sets
                // isLoadFold so later load-more calls go to loadMoreFoldData, passes false, false
                // to setLoadMoreComplete, appends the rows and advances the fold counter.
                RetrofitManager.getServiceK().getParagraphsComments(mBookID, mChapterID, mParagraphID, mFoldPageIndex, mFoldPageSize, 1, mAnchorID, 0)
                        .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                        .subscribe(new QDBaseObserver<NewParagraphCommentListBean>() {
                            @Override
                            protected void onHandleSuccess(NewParagraphCommentListBean data) {
                                isLoadFold = true;
                                mContentTextListView.setLoadMoreComplete(false, false);
                                mParagraphCommentList.addAll(data.getDataList());
                                mAdapterText.notifyDataSetChanged();
                                mFoldPageIndex++;
                            }
                        });
            }

            @Override
            public void loadMoreReplies(int position, long rootReviewID, int pageIndex, int pageSize, int reviewType) {
                // true tells loadMoreReply to insert the replies into the text list and notify the
                // text adapter.
                loadMoreReply(position, rootReviewID, pageIndex, pageSize, true);
            }

            @Override
            public void onReviewStatusChanged(int replyAmount, int opposeAmount, int userDisLiked) {

            }

            @Override
            public void onCommentSelected(NewParagraphCommentListBean.DataListBean data) {
                // isLandScape shows a toast and returns true in landscape, so tapping a comment
                // there opens nothing.
                if (isLandScape()) {
                    return;
                }
                // commentType 1 is a voice comment and opens the voice reply screen with its audio
                // URL, length and role; any other type opens the text reply screen.
                if (data.getCommentType() == 1) {
                    PublishCommentActivity.startPublishReplyVoiceComment(NewParagraphCommentListActivity.this, mBookID, mChapterID,
                            mParagraphID, data.getContent(), mBookName, mChapterName, mAuthorName, mCurrentRoleHeadIcon,
                            data.getUserId(), data.getId(), data.getUserHeadIcon(), data.getUserName(), data.getEssenceType(),
                            data.getInteractionStatus(), data.getUserDisLiked(), data.getAudioUrl(), data.getAudioTime(),
                            data.getAudioRoleId(), true, false, data.getRefferContent(), data.getCreateTime(),
                            data.getShareInfo(), NewParagraphCommentListActivity.this.mCanAuthorForbiddenUserSpeaking, data.getReportUrl(),
                            data.getAuditInfo());
                } else {
                    // Image meaning wrapped in brackets and put in front of the content; for
                    // example, meaning "smile" and content "hi" give "[smile]hi", while an empty
                    // meaning adds nothing.
                    String mImageMeaning = TextUtils.isEmpty(data.getImageMeaning()) ? "" : "[" + data.getImageMeaning() + "]";
                    // Compared with the voice page, the text page passes true for the third flag
                    // and also forwards canSetCommentTop and whether the comment's topStatus is 1.
                    PublishCommentActivity.startPublishReplyComment(NewParagraphCommentListActivity.this,
                            mBookID, mChapterID, mParagraphID, mImageMeaning + data.getContent(), mBookName, mChapterName, mAuthorName,
                            data.getUserId(), data.getId(), data.getUserHeadIcon(), data.getUserName(),
                            data.getRelatedUser(), data.getRelatedUserId(), data.getEssenceType(),
                            data.getInteractionStatus(), data.getUserDisLiked(),
                            true, false, true, data.getRefferContent(), data.getCreateTime(),
                            NewParagraphCommentListActivity.this.mCanAuthorForbiddenUserSpeaking, data.getReportUrl(), data.getAuditInfo(),
                            data.getReviewType(), mType, data.getShowType(), data.getRoleId(), data.getRoleBookId(),
                            canSetCommentTop, data.getTopStatus() == 1);
                }
            }
        });

        // The voice list has no folded comments, so onFoldLoadMore does nothing here; replies are
        // inserted into the voice list (false below).
        mAdapterVoice.setLoadListener(new NewParagraphCommentListAdapter.LoadListener() {

            @Override
            public void onFoldLoadMore() {

            }

            @Override
            public void loadMoreReplies(int position, long rootReviewID, int pageIndex, int pageSize, int reviewType) {
                loadMoreReply(position, rootReviewID, pageIndex, pageSize, false);
            }

            @Override
            public void onReviewStatusChanged(int replyAmount, int opposeAmount, int userDisLiked) {

            }

            @Override
            public void onCommentSelected(NewParagraphCommentListBean.DataListBean data) {
                if (isLandScape()) {
                    return;
                }
                if (data.getCommentType() == 1) {
                    PublishCommentActivity.startPublishReplyVoiceComment(NewParagraphCommentListActivity.this, mBookID, mChapterID,
                            mParagraphID, data.getContent(), mBookName, mChapterName, mAuthorName, mCurrentRoleHeadIcon,
                            data.getUserId(), data.getId(), data.getUserHeadIcon(), data.getUserName(), data.getEssenceType(),
                            data.getInteractionStatus(), data.getUserDisLiked(), data.getAudioUrl(), data.getAudioTime(),
                            data.getAudioRoleId(), true, false, data.getRefferContent(), data.getCreateTime(),
                            data.getShareInfo(), mCanAuthorForbiddenUserSpeaking, data.getReportUrl(), data.getAuditInfo());
                } else {
                    String mImageMeaning = TextUtils.isEmpty(data.getImageMeaning()) ? "" : "[" + data.getImageMeaning() + "]";
                    PublishCommentActivity.startPublishReplyComment(NewParagraphCommentListActivity.this,
                            mBookID, mChapterID, mParagraphID, mImageMeaning + data.getContent(), mBookName, mChapterName, mAuthorName,
                            data.getUserId(), data.getId(), data.getUserHeadIcon(), data.getUserName(),
                            data.getRelatedUser(), data.getRelatedUserId(), data.getEssenceType(),
                            data.getInteractionStatus(), data.getUserDisLiked(),
                            true, false, false, data.getRefferContent(), data.getCreateTime(), mCanAuthorForbiddenUserSpeaking,
                            data.getReportUrl(), data.getAuditInfo(), data.getReviewType(), mType,
                            data.getShowType(), data.getRoleId(), data.getRoleBookId(), false, false);
                }
            }
        });
        // Choosing a role in the voice adapter resets voice paging and reloads the first page for
        // that role.
        mAdapterVoice.setVoiceLoadListener((roleId, index) -> switchVoiceRole(roleId, index));
        // Tapping a reward tip in the text list runs the same animation-then-open sequence as the
        // reward button.
        mAdapterText.setRewardTipListener(this::openParagraphReward);
        mAdapterText.setLoadingColor(SkinManager2.getColor(R.color.aj));
        mAdapterVoice.setLoadingColor(SkinManager2.getColor(R.color.aj));

        mContentVoiceListView.setOnLoadMoreListener(this::loadMoreVoiceData);
        mContentTextListView.setOnLoadMoreListener(this::loadMoreTextData);

        // The order of these two adds fixes page 0 as text and page 1 as voice; onPageSelected,
        // onClick and the bus events all depend on that order.
        mCommentVP = findViewById(R.id.commentVP);
        mCommentViewList.add(mContentTextListView);
        mCommentViewList.add(mContentVoiceListView);

        mCommentVP.setAdapter(new CommentPagerAdapter());
        mCommentVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored first so events handled afterwards edit the list now shown. The draggable
                // container is told whether the shown list is at its top (canScrollVertically(-1)
                // false), and left dragging is allowed only on the text page.
                mCurrentPageIndex = position;
                if (position == 1) {
                    toggleCommentCount(false);
                    mDraggableView.setScrollToTop(!mContentVoiceListView.getQDRecycleView().canScrollVertically(-1));
                    mDraggableView.setScrollToLeft(false);
                } else if (position == 0) {
                    toggleCommentCount(true);
                    mDraggableView.setScrollToTop(!mContentTextListView.getQDRecycleView().canScrollVertically(-1));
                    mDraggableView.setScrollToLeft(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Initial loads: the first text page with isFirst true so the page exposure event fires,
        // the voice list with no role filter, and the paragraph reward tips.
        loadData(false, true, false);
        loadVoiceData(false, 0, 0);
        getParagraphTip();
        // The preference is written only while it is still false, so it is set once and never
        // touched again.
        if (!PreferenceUtils.getBoolean(this, "has_show_chapter_advance_guide")) {
            PreferenceUtils.setBoolean(this, "has_show_chapter_advance_guide", true);  //只提示一次
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with RESULT_OK makes this screen return 1101 to its own caller. Request
        // 12002 with RESULT_OK rewinds the reward animation and opens the returned ActionUrl when
        // it is not empty.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(1101);
            }
        } else if (requestCode == 12002 && resultCode == RESULT_OK) {
            if (mRewardPagView != null) {
                mRewardPagView.setProgress(0f);
                mRewardPagView.flush();
            }
            String actionUrl = data.getStringExtra("ActionUrl");
            if (!StringUtils2.isEmpty(actionUrl)) {
                openInternalUrl(actionUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no bus event reaches a destroyed screen; the animation resources
        // are freed only when the view is visible, that is, when the reward entry was shown.
        BusHolder.getBus().unregister(this);
        if (mRewardPagView != null && mRewardPagView.getVisibility() == View.VISIBLE) {
            mRewardPagView.stopPlayback();
            mRewardPagView.freeCache();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        readOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All audio is stopped on pause so a voice comment does not keep playing after the screen
        // leaves the foreground; reading time is then flushed.
        QDAudioManager.INSTANCE.stopAllPlay();
        readOnPause();
    }

    /**
     * The report is built only once, and only when the chapter is found locally; if it is not
     * found, nothing is reported and the next resume tries again. The interval is 300000 ms, which
     * is five minutes.
     */
    private void readOnResume() {
        if (mReadTimeSDK == null) {
            ChapterItem qdChapterItem = QDChapterManager.getInstance(mBookID, true).getChapterById(mChapterID);
            if (qdChapterItem == null) {
                return;
            }
            String bname = "";
            BookItem qdBookItem = QDBookManager.getInstance().getBookByQdId(mBookID);
            if (qdBookItem != null) {
                bname = qdBookItem.BookName;
            }
            ReadTimeReport.Builder builder = new ReadTimeReport.Builder();
            builder.withStartTime(QDUserManager.getInstance().getUserId());
            builder.withIntervalMs(300000);
            builder.withEndTime(mBookID);
            builder.withBookName(bname);
            builder.withBookType(5);
            builder.withUserId(mChapterID);
            builder.withStartChapter(qdChapterItem.IsVip);
            builder.withEndChapter(0);
            builder.withDateStart(BookReadStatManager.ReadTimeKeyHelper.getReadTimeKey(mBookID));
            mReadTimeSDK = builder.build();
        }
        mReadTimeSDK.report();
    }

    /**
     * Sends any pending report at once, then uploads reading time on the IO pool.
     */
    private void readOnPause() {
        if (mReadTimeSDK != null) {
            mReadTimeSDK.sendNow();
        }

        reportReadTimeData();
    }

    /**
     * Runs reportUserReadTime on the IO thread pool, off the main thread.
     */
    protected void reportReadTimeData() {
        ThreadPools.getIoPool().submit(() -> reportUserReadTime());
    }

    /**
     * Collects every index whose ID matches, since the same review ID can appear more than once,
     * then redraws only those rows rather than the whole list.
     */
    private void refreshTextCommentList(long reviewID) {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < mParagraphCommentList.size(); i++) {
            if (mParagraphCommentList.get(i).getId() == reviewID) {
                indexList.add(i);
            }
        }
        if (indexList.size() > 0) {
            for (int index : indexList) {
                mAdapterText.notifyContentItemChanged(index);
            }
        }
    }

    /**
     * Same as refreshTextCommentList but for the voice list and adapter.
     */
    private void refreshVoiceCommentList(long reviewID) {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < mVoiceCommentList.size(); i++) {
            if (mVoiceCommentList.get(i).getId() == reviewID) {
                indexList.add(i);
            }
        }
        if (indexList.size() > 0) {
            for (int index : indexList) {
                mAdapterVoice.notifyContentItemChanged(index);
            }
        }
    }

    /**
     * Adds a share prompt at the bottom centre of the content view, 70 dp above the edge. It
     * animates translationY from 0 to the view's height as read at that moment over 2000 ms, and
     * then removes itself from its parent.
     */
    private void showAudioShareToastView(MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareDate, VoiceSimpleInfoBean voiceInfo) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_toast_audio_share, null);
        QDUIButton shareBtn = inflate.findViewById(R.id.mShareBtn);
        shareBtn.setOnClickListener(view -> onShareClick(shareDate, voiceInfo, view));
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params1.bottomMargin = DensityUtil.dpToPx(70.0F);
        addContentView(inflate, params1);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(inflate, "translationY", 0.0F, inflate.getHeight());
        objectAnimator.setDuration(2000L).start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (inflate != null) {
                    if (inflate.getParent() != null)
                        ((ViewGroup) inflate.getParent()).removeView(inflate);
                }
            }
        });
    }

    /**
     * The share dialog opens only when share info exists; the click is tracked either way.
     */
    private void onShareClick(MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareDate, VoiceSimpleInfoBean voiceInfo, View v) {
        if (shareDate != null) {
            ChapterShareHelper.showVoiceShareDialog(this, shareDate, voiceInfo);
        }
        AppClickTracker.trackView(v);
    }

    private void reportUserReadTime() {
        new ReadTimeUploader().uploadReadTime(getApplicationContext(), QDUserManager.getInstance().getUserId());
    }

    /**
     * Applies a like change from another screen to the list of the current page. amount 1 adds one
     * agree, sets interaction status 1 and clears the dislike. Any other amount removes one agree,
     * floored at 0 so 0 stays 0, and sets status 2.
     */
    private void handleReplyCommentLink(long reviewID, int amount) {
        List<NewParagraphCommentListBean.DataListBean> list = mCurrentPageIndex == 1 ? mVoiceCommentList : mParagraphCommentList;
        for (NewParagraphCommentListBean.DataListBean dataBean : list) {
            if (dataBean.getId() == reviewID) {
                if (amount == 1) {
                    dataBean.setAgreeAmount(dataBean.getAgreeAmount() + 1);
                    dataBean.setInteractionStatus(1);
                    dataBean.setUserDisLiked(0);
                } else {
                    dataBean.setAgreeAmount(dataBean.getAgreeAmount() > 0 ? dataBean.getAgreeAmount() - 1 : 0);
                    dataBean.setInteractionStatus(2);
                }
            }
        }
        if (mCurrentPageIndex == 1) {
            refreshVoiceCommentList(reviewID);
        } else {
            refreshTextCommentList(reviewID);
        }
    }

    /**
     * userDisLiked 0 withdraws a dislike: oppose count minus one, floored at 0. Any other value
     * adds a dislike and, if the user had liked the comment (status 1), removes that like. For
     * example, agree 5 with status 1 becomes agree 4 with status 2 and the oppose count goes up by
     * one.
     */
    private void handleReplyDislike(long reviewID, int userDisLiked) {
        List<NewParagraphCommentListBean.DataListBean> list = mCurrentPageIndex == 1 ? mVoiceCommentList : mParagraphCommentList;
        for (NewParagraphCommentListBean.DataListBean dataBean : list) {
            if (dataBean.getId() == reviewID) {
                if (userDisLiked == 0) {
                    dataBean.setOpposeAmount(dataBean.getOpposeAmount() > 0 ? dataBean.getOpposeAmount() - 1 : 0);
                } else {
                    dataBean.setOpposeAmount(dataBean.getOpposeAmount() + 1);
                    if (dataBean.getInteractionStatus() == 1) {
                        dataBean.setInteractionStatus(2);
                        dataBean.setAgreeAmount(dataBean.getAgreeAmount() > 0 ? dataBean.getAgreeAmount() - 1 : 0);
                    }
                }
                dataBean.setUserDisLiked(userDisLiked);
            }
        }
        if (mCurrentPageIndex == 1) {
            refreshVoiceCommentList(reviewID);
        } else {
            refreshTextCommentList(reviewID);
        }
    }

    /**
     * A page index or size of 0 becomes 1 or 20. reviewType is 3 on mid page, otherwise 0 for the
     * text list and 1 for the voice list. position is the list index of the row that asked for
     * more replies.
     */
    private void loadMoreReply(int position, long rootReviewID, int pageIndex, int pageSize, boolean isParagraph) {

        if (pageIndex == 0) {
            pageIndex = 1;
        }
        if (pageSize == 0) {
            pageSize = 20;
        }
        int reviewType;
        if (isFromMidPage()) {
            reviewType = 3;
        } else {
            reviewType = isParagraph ? 0 : 1;
        }
        // pageIndex may be reassigned above, so the inner observer cannot capture it; this copy
        // keeps the requested page number for the first-page check below.
        int currentPageNew = pageIndex;
        RetrofitManager.getServiceK().getParagraphsCommentsReview(mBookID, mChapterID, mParagraphID, pageIndex,
                pageSize, rootReviewID, reviewType)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<NewParagraphCommentListReplyBean>() {
                    @Override
                    protected void onHandleSuccess(NewParagraphCommentListReplyBean dataBeans) {
                        List<NewParagraphCommentListBean.DataListBean> list = dataBeans.getDataList();
                        // An empty or missing reply page leaves the list unchanged.
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        NewParagraphCommentListBean.DataListBean lastReply = list.get(list.size() - 1);
                        NewParagraphCommentListBean.DataListBean dataBean;
                        if (isParagraph) {
                            dataBean = mParagraphCommentList.get(position);
                        } else {
                            dataBean = mVoiceCommentList.get(position);
                        }
                        boolean needRemove = true;
                        // When the last returned row has reviewType 4, it is not inserted. Its
                        // page index and size are copied onto the row at position, whose review
                        // count becomes -1, and that row stays in the list; otherwise that row is
                        // removed after the replies are inserted.
                        if (lastReply.getReviewType() == 4) {
                            needRemove = false;
                            list.remove(list.size() - 1);
                            dataBean.setReviewCount(-1);
                            dataBean.setPageIndex(lastReply.getPageIndex());
                            dataBean.setPageSize(lastReply.getPageSize());
                        }
                        if (isParagraph) {
                            if (mParagraphCommentList != null) {
                                // Inserting at position pushes the requesting row down by
                                // list.size(). For example, with position 5 and three replies, the
                                // replies take 5 to 7 and the old row moves to 8, which is the
                                // index removed below.
                                mParagraphCommentList.addAll(position, list);
                                mAdapterText.notifyContentItemRangeInserted(position, list.size());
                                if (needRemove) {
                                    int removePosition = position + list.size();
                                    mParagraphCommentList.remove(removePosition);
                                    mAdapterText.notifyContentItemRangeChanged(0, mParagraphCommentList.size());
                                }
                                // On the first reply page, up to three rows just above position
                                // are removed, walking upward until the root comment's own row is
                                // met. For example, at position 8 with the root at 4, rows 7, 6
                                // and 5 are removed; with the root at 7, nothing is removed.
                                if (currentPageNew == 1) {
                                    int foldRemoveCount = 0;
                                    int minIndex = Math.max(0, position - 3);
                                    for (int i = position - 1; i >= minIndex; i--) {
                                        NewParagraphCommentListBean.DataListBean dataBean1 = mParagraphCommentList.get(i);
                                        if (dataBean1.getId() != rootReviewID) {
                                            mParagraphCommentList.remove(i);
                                            foldRemoveCount++;
                                        } else {
                                            break;
                                        }
                                    }
                                    mAdapterText.notifyContentItemRangeChanged(position - foldRemoveCount, foldRemoveCount);
                                }
                            }
                        } else {
                            // Voice-list twin of the text branch above, with the same insert,
                            // remove and trim steps on mVoiceCommentList and mAdapterVoice.
                            if (mVoiceCommentList != null) {
                                mVoiceCommentList.addAll(position, list);
                                mAdapterVoice.notifyContentItemRangeInserted(position, list.size());
                                if (needRemove) {
                                    int removePosition = position + list.size();
                                    mVoiceCommentList.remove(removePosition);
                                    mAdapterVoice.notifyContentItemRangeChanged(0, mVoiceCommentList.size());
                                }
                                if (currentPageNew == 1) {
                                    int foldRemoveCount = 0;
                                    int minIndex = Math.max(0, position - 3);
                                    for (int i = position - 1; i >= minIndex; i--) {
                                        NewParagraphCommentListBean.DataListBean dataBean1 = mVoiceCommentList.get(i);
                                        if (dataBean1.getId() != rootReviewID) {
                                            mVoiceCommentList.remove(i);
                                            foldRemoveCount++;
                                        } else {
                                            break;
                                        }
                                    }
                                    mAdapterVoice.notifyContentItemRangeChanged(position - foldRemoveCount, foldRemoveCount);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * A non-load-more call resets the voice page to 1 and shows the loading view only for the
     * unfiltered list (roleID 0), so a role switch keeps the current content on screen while it
     * loads.
     */
    private void loadVoiceData(boolean isLoadMore, long roleID, int index) {
        if (!isLoadMore) {
            mVoicePageIndex = 1;
            if (roleID == 0) {
                mContentVoiceListView.showLoading();
            }
        }
        RetrofitManager.getServiceK().getParagraphsAudioComments(mBookID, mChapterID, mParagraphID, mVoicePageIndex, mVoicePageSize, roleID)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<NewParagraphCommentListBean>() {

                    @Override
                    protected void onHandleSuccess(NewParagraphCommentListBean data) {
                        // First page: an empty page with total 0 shows the plain empty view and
                        // "label 0". An empty page with a positive total shows a retry view and
                        // sets the count to 0, and a non-empty page shows the label with the
                        // total.
                        if (!isLoadMore) {
                            mAudioCommentCount = data.getTotalCount();
                            if (data.getDataList().size() == 0 && mAudioCommentCount == 0) {
                                mCommentCountVoice.setText(getString(R.string.bky) + " 0");
                                int icon = mIsLandScape ? 0 : R.drawable.v7_ic_empty_zhongxing;
                                mContentVoiceListView.setEmptyIconAndText(getString(R.string.atk), icon, false);
                            } else if (data.getDataList().size() == 0 && mAudioCommentCount > 0) {
                                mCommentCountVoice.setText(R.string.bky);
                                mAudioCommentCount = 0;
                                mContentVoiceListView.setEmptyViewContent(getString(R.string.atk), R.drawable.at0, true, "", "", "重试");
                                mContentVoiceListView.setEmptyViewCallBack(new QDSuperRefreshLayout.EmptyViewCallback() {
                                    @Override
                                    public void onEmptyViewClick() {
                                        loadVoiceData(false, 0, 0);
                                    }

                                    @Override
                                    public void onLinkClick() {

                                    }
                                });
                            } else if (mAudioCommentCount > 0) {
                                mCommentCountVoice.setText(String.format(Locale.getDefault(), "%s %d", getResources().
                                        getString(R.string.bky), mAudioCommentCount));
                            }
                            mContentVoiceListView.setIsEmpty(true);
                            mAdapterVoice.notifyDataSetChanged();
                            mContentVoiceListView.setRefreshing(false);
                            List<NewParagraphCommentListBean.AudioRoleBean> audioRoleList = data.getAudioRole();
                            if (audioRoleList != null) {
                                mAdapterVoice.setAudioRoleListData(audioRoleList);
                            }
                            NewParagraphCommentListBean.AuthorInfoBean authorInfo = data.getAuthorInfo();
                            if (authorInfo != null) {
                                mAuthorName = authorInfo.getAuthorName();
                            }

                            // The header, role data, author and book info are set on the adapter
                            // before the old rows are cleared, and the clear comes before the
                            // addAll below, so a first page replaces the list rather than adding
                            // to it.
                            mAdapterVoice.setHeaderData(getString(R.string.d2f) + mHeaderText.replaceAll("^\\s+", ""));
                            mAdapterVoice.setCanAuthorForbiddenUserSpeaking(data.isCanAuthorForbiddenUserSpeaking());
                            mAdapterVoice.setChooseIndex(index);
                            mAdapterVoice.setAuthorInfo(authorInfo);
                            mAdapterVoice.setCanShare(false);
                            mAdapterVoice.setDataParam(mBookID, mChapterID, mParagraphID);
                            mAdapterVoice.setBookInfo(data.getBookInfo());
                            mAdapterVoice.setAudioRoleName("");
                            mAdapterVoice.setRoleHeadIcon(mCurrentRoleHeadIcon);
                            mVoiceCommentList.clear();
                            mContentVoiceListView.scrollLayoutToPosition(0);
                            if (data.getAudioRoleInfo() != null) {
                                mCurrentRoleName = data.getAudioRoleInfo().getAudioRoleName();
                            }
                        } else {
                            // An empty load-more page marks loading as finished. With a role
                            // filter active, a reviewType 10 row carrying the role ID, role name
                            // and book ID is appended, and the method returns without advancing
                            // the page.
                            if (data.getDataList().size() == 0) {
                                mContentVoiceListView.setLoadMoreComplete(true, false);
                                if (mCurrentRoleID != 0) {
                                    NewParagraphCommentListBean.DataListBean dataListBean = new NewParagraphCommentListBean.DataListBean();
                                    dataListBean.setReviewType(10);
                                    dataListBean.setAudioRoleId(mCurrentRoleID);
                                    NewParagraphCommentListBean.AudioRoleBean audioRoleBean = new NewParagraphCommentListBean.AudioRoleBean();
                                    audioRoleBean.setAudioRoleTag(mCurrentRoleName);
                                    dataListBean.setAudioRoleInfo(audioRoleBean);
                                    dataListBean.setRoleBookId(mBookID);
                                    mVoiceCommentList.add(dataListBean);
                                }
                                return;
                            }
                        }
                        // Runs for both first and later pages; the page counter advances only
                        // after a page has been appended.
                        mVoiceCommentList.addAll(data.getDataList());
                        mAdapterVoice.setRoleId(roleID);
                        mAdapterVoice.notifyDataSetChanged();
                        mVoicePageIndex++;

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the voice list shows an error, and both tab titles fall back
                        // to their labels without counts.
                        mContentVoiceListView.setLoadingError(getResources().getString(R.string.cmd));
                        mCommentCountVoice.setText(R.string.bky);
                        mCommentCountText.setText(R.string.blw);
                    }
                });

        // Sent on every call, including load-more and role switches, with the role ID as the
        // content ID.
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("VoiceCommentListActivity")
                .setPdt("18")
                .setPdid(String.valueOf(roleID))
                .setCol("chapter_voice")
                .buildCol());
    }

    /**
     * Keeps the current role filter and index so the next page matches the rows already shown.
     */
    private void loadMoreVoiceData() {
        loadVoiceData(true, mCurrentRoleID, mCurrentRoleIndex);
    }

    /**
     * Resets paging, the load-more state and the reached-top flag before the first page for the
     * new role, so the old role's end-of-list state does not carry over.
     */
    private void switchVoiceRole(long roleID, int index) {
        mVoicePageIndex = 1;
        mCurrentRoleIndex = index;
        mCurrentRoleID = roleID;
        mContentVoiceListView.setLoadMoreComplete(false);
        mContentVoiceListView.getQDRecycleView().resetReachedTop();
        loadVoiceData(false, roleID, index);
    }

    /**
     * Once a fold page has loaded, further load-more requests continue with fold pages and no
     * longer fetch normal pages.
     */
    private void loadMoreTextData() {
        if (isLoadFold) {
            loadMoreFoldData();
        } else {
            loadData(true, false, false);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every branch ends at the trackView call after the switch; the early returns track the
        // view themselves, so each click is tracked once.
        switch (view.getId()) {
            case R.id.fake_top:
                finish();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.send_comment:
                // Posting a comment is blocked in landscape and when the network is down.
                if (isLandScape() || !NetworkUtils2.isNetworkAvailable()) {
                    AppClickTracker.trackView(view);
                    return;
                }
                String headImageUrl = "";
                long authorId = 0;
                // Author head image and author ID come from the locally stored chapter JSON, with
                // "" and 0 when the chapter JSON is absent.
                JSONObject chapterObject = QDChapterManager.getInstance(mBookID, true).getChapterJson(mChapterID);
                if (chapterObject != null) {
                    headImageUrl = chapterObject.optString("HeadImageUrl", "");
                    authorId = chapterObject.optLong("AuthorId", 0);
                }
                // Audio posting is offered only when the book extra equals "1".
                boolean audioEnable = QDBookManager.getInstance().getBookExtraOrDefault(mBookID, "IsChapterCommentAudioEnable", "0").equals("1");
                PublishCommentActivity.startPublishComment(this, mBookID, mChapterID, mParagraphID, mHeaderText,
                        mBookName, mChapterName,
                        mAuthorName, true, audioEnable, false, headImageUrl, authorId, mType);
                break;
            case R.id.send_voice_comment:
                if (isLandScape()) {
                    AppClickTracker.trackView(view);
                    return;
                }
                publishAddVoice();
                break;
            // Switching to the text tab also refreshes its title from the current count, but only
            // when the text list has rows.
            case R.id.comment_count_text:
                mCommentVP.setCurrentItem(0, true);
                toggleCommentCount(true);
                if (mParagraphCommentList.size() > 0) {
                    String commentCount = mHasHotVoice ? getString(R.string.brm) :
                            getResources().getString(R.string.blw) + " " + mTextCommentCount;
                    mCommentCountText.setText(commentCount);
                }
                break;
            case R.id.comment_count_voice:
                mCommentVP.setCurrentItem(1, true);
                toggleCommentCount(false);
                break;
            case R.id.rewardLayout:
                if (isLandScape()) {
                    AppClickTracker.trackView(view);
                    return;
                }
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn(this.tag)
                        .setPdt("1")
                        .setPdid(String.valueOf(mBookID))
                        .setCol("paragraph_list_reward")
                        .setChapid(String.valueOf(mChapterID))
                        .setBtn("rewardLayout")
                        .buildClick());
                openParagraphReward();
                break;
        }
        AppClickTracker.trackView(view);
    }


    /**
     * Convenience overload that allows the preload cache; only the bus event reloads pass
     * ignorePreload true.
     */
    public void loadData(boolean isLoadMore, boolean isFirst, boolean showToastWhenError) {
        loadData(isLoadMore, isFirst, false, showToastWhenError);
    }

    /**
     * isLoadMore false restarts both the normal and the fold counters and shows loading. isFirst
     * controls the page exposure event, and showToastWhenError adds a toast to the error view.
     */
    @SuppressLint("CheckResult")
    public void loadData(boolean isLoadMore, boolean isFirst, boolean ignorePreload, boolean showToastWhenError) {
        if (!isLoadMore) {
            mPageIndex = 1;
            mFoldPageIndex = 1;
            mContentTextListView.showLoading();
        }

        // The callSource is 60 on mid page and 0 otherwise.
        int callSource = isFromMidPage() ? 60 : 0;
        // flatMap from Observable.just defers createCommentObservable until subscription, so the
        // choice between preload cache and network, and the mPageIndex it reads, are taken when
        // the request actually starts.
        Observable.just(mParagraphID)
                .flatMap(paragraphId -> createCommentObservable(ignorePreload, callSource, paragraphId))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<NewParagraphCommentListBean>() {
                    @Override
                    protected void onHandleSuccess(NewParagraphCommentListBean data) {
                        List<NewParagraphCommentListBean.DataListBean> list = data.getDataList();
                        // The voice tab, its container and the voice post button show only outside
                        // mid page, when the book has audio comments enabled and the paragraph ID
                        // is not -10; otherwise they are hidden.
                        if (!isFromMidPage() && QDBookManager.getInstance()
                                .getBookExtraOrDefault(mBookID, "IsChapterCommentAudioEnable", "0").equals("1")
                                && mParagraphID != -10L) {
                            mCommentCountVoice.setVisibility(View.VISIBLE);
                            mIndicatorText.setVisibility(View.VISIBLE);
                            mSendVoiceComment.setVisibility(View.VISIBLE);
                            mVoiceContainer.setVisibility(View.VISIBLE);
                        } else {
                            mCommentCountVoice.setVisibility(View.GONE);
                            mIndicatorVoice.setVisibility(View.GONE);
                            mVoiceContainer.setVisibility(View.GONE);
                            mSendVoiceComment.setVisibility(View.GONE);
                        }
                        if (!isLoadMore) {
                            mContentTextListView.setRefreshing(false);
                            // First page: no rows and a total of 0 show the empty view, whose
                            // title depends on mid page. No rows with a positive total show a
                            // retry view; its retry reloads with the error toast enabled.
                            if (data.getTextCount() == 0 && list.size() == 0) {
                                int icon = mIsLandScape ? 0 : R.drawable.v7_ic_empty_comment;
                                String title = isFromMidPage() ? getString(R.string.d8m) : getString(R.string.atj);
                                mContentTextListView.setEmptyIconAndText(title, icon, false);
                                mContentTextListView.setIsEmpty(true);
                                mAdapterText.notifyDataSetChanged();
                            } else if (data.getTextCount() > 0 && list.size() == 0) {
                                mCommentCountText.setText(R.string.blw);
                                mContentTextListView.setEmptyViewContent("出错了，请稍后再试", R.drawable.at0, true, "", "", "重试");
                                mContentTextListView.setEmptyViewCallBack(new QDSuperRefreshLayout.EmptyViewCallback() {
                                    @Override
                                    public void onEmptyViewClick() {
                                        loadData(false, true, true);
                                    }

                                    @Override
                                    public void onLinkClick() {

                                    }
                                });
                                mContentTextListView.setIsEmpty(true);
                            }
                            NewParagraphCommentListBean.BookInfoBean bookInfo = data.getBookInfo();
                            if (bookInfo != null) {
                                mBookName = bookInfo.getBookName();
                                mChapterName = bookInfo.getChapterName();
                            }
                            NewParagraphCommentListBean.AuthorInfoBean authorInfo = data.getAuthorInfo();
                            if (authorInfo != null) {
                                mAuthorName = authorInfo.getAuthorName();
                            }
                            mAdapterText.setHeaderData(getString(R.string.d2f) + mHeaderText.replaceAll("^\\s+", ""));
                            mAdapterText.setFoldHelpUrl(data.getFoldHelp());
                            mCanAuthorForbiddenUserSpeaking = data.isCanAuthorForbiddenUserSpeaking();
                            canSetCommentTop = data.isCanMarkTop();
                            mAdapterText.setCanAuthorForbiddenUserSpeaking(mCanAuthorForbiddenUserSpeaking);
                            mAdapterText.setCanSetCommentTop(canSetCommentTop);
                            mAdapterText.setCanShare(!isFromMidPage());
                            mAdapterText.setDataParam(mBookID, mChapterID, mParagraphID);
                            mAdapterText.setBookInfo(bookInfo);
                            mAdapterText.setAuthorInfo(authorInfo);
                            mTextCommentCount = data.getTextCount();
                            // Only a non-empty page updates mHasHotVoice, so an empty first page
                            // keeps the previous value.
                            if (list.size() > 0 && list.get(0) != null) {
                                mHasHotVoice = list.get(0).getCommentType() == 1;
                            }
                            String commentCount;
                            // With a hot voice comment, the reviewType 9 count row goes before the
                            // first row with commentType 0 and reviewType 1. For example, [voice,
                            // voice, text of type 1, ...] puts it at index 2, and mTitleCountIndex
                            // becomes 2.
                            if (mHasHotVoice) {
                                commentCount = getString(R.string.brm);
                                mAdapterText.setAudioRoleName(getString(R.string.bzh));
                                int count = 0;
                                for (; count < list.size(); count++) {
                                    NewParagraphCommentListBean.DataListBean oldBean = list.get(count);
                                    if (oldBean.getCommentType() == 0 && oldBean.getReviewType() == 1) {
                                        break;
                                    }
                                }
                                // no plain text comment found: the title goes to the top
                                if (count >= list.size()) {
                                    count = 0;
                                }
                                NewParagraphCommentListBean.DataListBean dataListBean = new NewParagraphCommentListBean.DataListBean();
                                dataListBean.setReviewType(9);
                                dataListBean.setReviewCount(mTextCommentCount);
                                list.add(count, dataListBean);
                                mTitleCountIndex = count;
                            } else {
                                // Without a hot voice comment, the count row is added at index 0
                                // only when the voice tab is visible and the page has rows.
                                if (mCommentCountVoice.getVisibility() == View.VISIBLE && list.size() > 0) {
                                    NewParagraphCommentListBean.DataListBean dataListBean = new NewParagraphCommentListBean.DataListBean();
                                    dataListBean.setReviewType(9);
                                    dataListBean.setReviewCount(mTextCommentCount);
                                    list.add(0, dataListBean);
                                    mTitleCountIndex = 0;
                                }

                                commentCount = getResources().getString(R.string.blw) + " " + mTextCommentCount;
                            }
                            // Both counts are read after the count row was inserted. A positive
                            // total with rows shows the computed title, zero with no rows shows
                            // "label 0", and any mix shows the bare label.
                            if (data.getTextCount() > 0 && list.size() > 0) {
                                mCommentCountText.setText(commentCount);
                            } else if (data.getTextCount() == 0 && list.size() == 0){
                                mCommentCountText.setText(getString(R.string.blw) + " 0");
                            } else {
                                mCommentCountText.setText(R.string.blw);
                            }
                            // Clears the old rows, scrolls to the top and resets the load-more
                            // state, so the addAll below replaces the list on a first page.
                            mAudioCommentCount = data.getAudioCount();
                            mParagraphCommentList.clear();
                            mContentTextListView.scrollLayoutToPosition(0);
                            mContentTextListView.setLoadMoreComplete(false);

                            // When the only row has reviewType 3, a reviewType 5 row is put in
                            // front of it.
                            if (list.size() == 1 && list.get(0).getReviewType() == 3) {
                                NewParagraphCommentListBean.DataListBean dataListBean = new NewParagraphCommentListBean.DataListBean();
                                dataListBean.setReviewType(5);
                                list.add(0, dataListBean);
                            }
                            // Outside mid page, an empty text page with the voice tab visible
                            // switches to the voice tab through performClick, which runs the
                            // comment_count_voice branch of onClick.
                            if (callSource != 60 && list.size() == 0 && mCommentCountVoice.getVisibility() == View.VISIBLE) {
                                mCommentCountVoice.performClick();
                            }
                        } else {
                            // An empty load-more page marks the list finished without advancing
                            // mPageIndex.
                            if (list.size() == 0) {
                                mContentTextListView.setLoadMoreComplete(true, false);
                                return;
                            }
                        }
                        // A final row with reviewType 3 also marks loading finished, on first and
                        // later pages alike.
                        if (list.size() - 1 >= 0 && list.get(list.size() - 1).getReviewType() == 3) {
                            mContentTextListView.setLoadMoreComplete(true, false);
                        }
                        mParagraphCommentList.addAll(list);
                        mAdapterText.notifyDataSetChanged();
                        mPageIndex++;
                        // Page exposure is tracked, with the server's AB test value, only when
                        // isFirst is true.
                        if (isFirst) {
                            AutoTracker.track(new AutoTrackerItem.Builder()
                                    .setPn(getTag())
                                    .setAbtest(String.valueOf(data.getABTest()))
                                    .buildPage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the text list shows a retry view that reloads with the toast
                        // enabled, both titles lose their counts, and the error message plus the
                        // preload flag are sent to the monitor.
                        mContentTextListView.setEmptyViewContent(getResources().getString(R.string.cmd), R.drawable.at0, true, "", "", "重试");
                        mContentTextListView.setEmptyViewCallBack(new QDSuperRefreshLayout.EmptyViewCallback() {
                            @Override
                            public void onEmptyViewClick() {
                                loadData(false, true, true);
                            }

                            @Override
                            public void onLinkClick() {

                            }
                        });
                        mContentTextListView.setIsEmpty(true);
                        mCommentCountVoice.setText(R.string.bky);
                        if (showToastWhenError) {
                            QDToast.show(NewParagraphCommentListActivity.this, "出错了，请稍后再试", Toast.LENGTH_SHORT);
                        }
                        mCommentCountText.setText(R.string.blw);
                        mAdapterText.notifyDataSetChanged();
                        Map<String, Object> params = new HashMap<>();
                        params.put("message", String.valueOf(e.getMessage()));
                        params.put("DataFromPreLoad", mDataFromPreLoad);
                        MonitorUtil.upload("PARAGRAPH_COMMENT_LIST_ERROR", params);
                    }
                });

    }

    /**
     * extractServerData unwraps the server reply. The tip list is applied on the main thread, and
     * errors are only printed, so a failed request leaves the header as it was.
     */
    @SuppressLint("CheckResult")
    private void getParagraphTip() {
        RetrofitManager.getServiceK().getParagraphDonateTips(mBookID, mChapterID, mParagraphID)
                .compose(RxTransformers.extractServerData())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyRewardTip, Throwable::printStackTrace);
    }

    /**
     * Preload data is used only on page 1 and when ignorePreload is false. A cache hit fills empty
     * refferContent with the header text and is wrapped in a ServerResponse with code 0, the same
     * shape a network reply has, so the observer in loadData handles both alike. A cache miss
     * falls back to the network request.
     */
    private ObservableSource<ServerResponse<NewParagraphCommentListBean>> createCommentObservable(boolean ignorePreload, int callSource, Long paragraphId) throws Exception {
        Observable<ServerResponse<NewParagraphCommentListBean>> resultObservable;
        boolean canUsePreloadData = !ignorePreload && mPageIndex == 1;
        if (!canUsePreloadData) {
            mDataFromPreLoad = false;
            resultObservable = RetrofitManager.getServiceK().getParagraphsComments(mBookID, mChapterID, mParagraphID, mPageIndex, mPageSize, callSource, mAnchorID, 0);
        } else {
            NewParagraphCommentListBean data = QDParagraphPreLoadHelper.INSTANCE.getParagraphDataSource(mBookID, mChapterID, mParagraphID);
            ServerResponse<NewParagraphCommentListBean> serverResponse = new ServerResponse<>();
            if (data != null) {
                List<NewParagraphCommentListBean.DataListBean> dataListBeans = data.getDataList();
                if (dataListBeans != null) {
                    for (int i = 0; i < dataListBeans.size(); i++) {
                        NewParagraphCommentListBean.DataListBean dataBean = dataListBeans.get(i);
                        if (TextUtils.isEmpty(dataBean.getRefferContent())) {
                            dataBean.setRefferContent(mHeaderText);
                        }
                    }
                }
                serverResponse.code = 0;
                serverResponse.data = data;
                mDataFromPreLoad = true;
                resultObservable = Observable.just(serverResponse);
            } else {
                mDataFromPreLoad = false;
                resultObservable = RetrofitManager.getServiceK().getParagraphsComments(mBookID, mChapterID, mParagraphID, mPageIndex, mPageSize, callSource, mAnchorID, 0);
            }
        }
        return resultObservable;
    }

    /**
     * A null tip is ignored; otherwise only the header row, index 0, is redrawn with the new
     * reward list.
     */
    private void applyRewardTip(ParagraphRewardTip rewardTip) throws Exception {
        if (rewardTip != null) {
            List<ParagraphRewardInfo> rewardInfoList = rewardTip.getDonateList();
            mAdapterText.setParagraphRewardList(rewardInfoList);
            mAdapterText.notifyHeaderItemChanged(0);
        }
    }

    /**
     * Has side effects: it reloads mIsLandScape from the reading setting, where the value 2 is
     * treated as landscape, and shows a toast when it returns true. The empty-view code reads
     * mIsLandScape to leave out its icon.
     */
    private boolean isLandScape() {
        mIsLandScape = QDReaderUserSetting.getInstance().getScreenOrientation() == 2;
        if (mIsLandScape) {
            QDToast.show(this, getString(R.string.br0), Toast.LENGTH_LONG);
            return true;
        }
        return false;
    }

    private void reloadData() {
        loadData(false, true, false);
    }

    /**
     * A null response changes nothing. An empty fold page marks the list finished (true, true);
     * otherwise the rows are appended and the fold counter advances.
     */
    private void loadMoreFoldData() {
        RetrofitManager.getServiceK().getParagraphsComments(mBookID, mChapterID, mParagraphID, mFoldPageIndex, mFoldPageSize, 1, mAnchorID, 0)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<NewParagraphCommentListBean>() {
                    @Override
                    protected void onHandleSuccess(NewParagraphCommentListBean data) {
                        if (data != null) {
                            boolean isEmpty = data.getDataList().size() == 0;
                            if (isEmpty) {
                                mContentTextListView.setLoadMoreComplete(true, true);
                                return;
                            }
                            mParagraphCommentList.addAll(data.getDataList());
                            mAdapterText.notifyDataSetChanged();
                            mFoldPageIndex++;
                        }
                    }
                });
    }

    /**
     * Removes, from the list of the current page, the comment itself and every row whose root
     * review ID matches it. Each removed row not of reviewType 4 lowers mTextCommentCount by one,
     * floored at 0; for example, a comment with two replies and one reviewType 4 row removes four
     * rows and lowers the count by three.
     */
    protected void delItemByReviewID(long reviewID) {
        List<NewParagraphCommentListBean.DataListBean> list = mCurrentPageIndex == 1 ? mVoiceCommentList : mParagraphCommentList;
        Iterator<NewParagraphCommentListBean.DataListBean> it = list.iterator();
        while (it.hasNext()) {
            NewParagraphCommentListBean.DataListBean dataBean = it.next();
            if (dataBean.getId() == reviewID || dataBean.getRootReviewId() == reviewID) {
                it.remove();
                if (dataBean.getReviewType() != 4) {
                    mTextCommentCount--;
                }
            }
        }
        if (mTextCommentCount < 0) mTextCommentCount = 0;
        // Computed after the decrement, so the text title shows the new count unless mHasHotVoice
        // selects the fixed title.
        String commentCount = mHasHotVoice ? getString(R.string.brm) :
                getResources().getString(R.string.blw) + " " + mTextCommentCount;
        // The row at mTitleCountIndex is only updated when it is the review type 9 count row. A
        // list with fewer than mTitleCountIndex + 1 rows has no such row to update.
        if (mCurrentPageIndex == 1) {
            NewParagraphCommentListBean.DataListBean dataBean = mTitleCountIndex < mVoiceCommentList.size()
                    ? mVoiceCommentList.get(mTitleCountIndex) : null;
            // The voice total drops by one per deletion call, floored at 0, whatever number of
            // rows was removed.
            mAudioCommentCount -= 1;
            if (mAudioCommentCount < 0) {
                mAudioCommentCount = 0;
            }
            if (dataBean != null && dataBean.getReviewType() == 9) {
                dataBean.setReviewCount(mAudioCommentCount);
            }
        } else {
            NewParagraphCommentListBean.DataListBean dataBean = mTitleCountIndex < mParagraphCommentList.size()
                    ? mParagraphCommentList.get(mTitleCountIndex) : null;
            if (mTextCommentCount < 0) {
                mTextCommentCount = 0;
            }
            if (dataBean != null && dataBean.getReviewType() == 9) {
                dataBean.setReviewCount(mTextCommentCount);
            }
        }
        mCommentCountText.setText(commentCount);
        // Either list becoming empty switches on its empty view, whichever page the deletion came
        // from.
        if (mParagraphCommentList.size() == 0) {
            setEmptyView(false);
        }
        if (mVoiceCommentList.size() == 0) {
            setEmptyView(true);
        }
        if (mCurrentPageIndex == 1) {
            mAdapterVoice.notifyDataSetChanged();
        } else {
            mAdapterText.notifyDataSetChanged();
        }
    }

    /**
     * Checks the user's action limits with action code 24 before dubbing. A pass opens the dubbing
     * screen, the denied, all-passed and error callbacks show a toast, and a failed limit check
     * does nothing.
     */
    private void publishAddVoice() {
        ValidateActionLimitUtil.ActionLimitParams actionLimitParams = new ValidateActionLimitUtil.ActionLimitParams();
        actionLimitParams.bookId = mBookID;
        actionLimitParams.objId = mBookID;
        ValidateActionLimitUtil.validateActionWithParams(this, 24, actionLimitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String action, JSONObject result) {
                ParagraphDubbingActivity.start(NewParagraphCommentListActivity.this, mBookID, mChapterID, mParagraphID,
                        mHeaderText, true, false);
            }

            @Override
            public void onPermissionDenied(String action, JSONArray denyReasons, JSONObject result) {
                showToast(action);
            }

            @Override
            public void onAllPassed(String action, JSONObject result) {
                showToast(action);
            }

            @Override
            public void onError(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onLimitsFailed(String action, JSONArray limits, JSONObject result) {
            }
        });
    }

    /**
     * Bold text, highlight colour and the indicator mark the selected tab; the other tab gets the
     * plain colour and a hidden (INVISIBLE) indicator, so the header layout keeps its width.
     */
    private void toggleCommentCount(boolean textEnable) {
        if (textEnable) {
            mCommentCountText.setTextColor(SkinManager2.getColor(R.color.a2b));
            mCommentCountText.getPaint().setFakeBoldText(true);
            mCommentCountVoice.getPaint().setFakeBoldText(false);
            mIndicatorVoice.setVisibility(View.INVISIBLE);
            mIndicatorText.setVisibility(View.VISIBLE);
            mCommentCountVoice.setTextColor(SkinManager2.getColor(R.color.a28));
        } else {
            mIndicatorVoice.setVisibility(View.VISIBLE);
            mIndicatorText.setVisibility(View.INVISIBLE);
            mCommentCountText.getPaint().setFakeBoldText(false);
            mCommentCountVoice.getPaint().setFakeBoldText(true);
            mCommentCountText.setTextColor(SkinManager2.getColor(R.color.a28));
            mCommentCountVoice.setTextColor(SkinManager2.getColor(R.color.a2b));
        }
    }

    /**
     * Passes the reward layout's X and Y within its parent to the reward screen.
     */
    private void openRewardActivity() {
        ParagraphRewardActivity.start(this, mBookID, mChapterID, mParagraphID, mHeaderText, 2,
                mRewardLayout.getX(), mRewardLayout.getY());
    }

    /**
     * Replays the animation from the start and opens the reward screen 400 ms later, letting the
     * animation begin before the new screen covers it.
     */
    private void openParagraphReward() {
        mRewardPagView.setProgress(0f);
        mRewardPagView.play();

        mRewardPagView.postDelayed(this::openRewardActivity, 400);
    }

    /**
     * Skips the tooltip if the screen is finishing when the delayed call runs, and records it as
     * shown only after it appears.
     */
    private void showRewardPopup(QDUIPopupWindow popup) {
        if (!isFinishing()) {
            popup.showAbove(mRewardPagView);
            PreferenceUtils.setInt(NewParagraphCommentListActivity.this, "PARAGRAPH_REWARD_SHOW", 1);
        }
    }

    private boolean isFromMidPage() {
        return mType == TYPE_FROM_MID_PAGE;
    }

    /**
     * onCreate uses these views right after super.onCreate returns, so they have to be found by
     * then. The final INVISIBLE call leaves the text indicator hidden even though
     * toggleCommentCount(true) had just shown it.
     */
    @Override
    protected void initOtherViews() {
        ImageView ivClose = findViewById(R.id.iv_close);
        DrawableTintHelper.setTintedDrawable(this, ivClose, R.drawable.vector_guanbi, R.color.a2b);
        TextView sendCommentText = findViewById(R.id.send_comment);
        sendCommentText.setText(RandomTips.getRandomTip(3));

        mSendVoiceComment = findViewById(R.id.send_voice_comment);
        mRewardLayout = findViewById(R.id.rewardLayout);
        mRewardPagView = findViewById(R.id.pagView);

        mCommentCountText = findViewById(R.id.comment_count_text);
        mCommentCountVoice = findViewById(R.id.comment_count_voice);
        mVoiceContainer = findViewById(R.id.header_title_voice);
        mIndicatorText = findViewById(R.id.indicatorText);
        mIndicatorVoice = findViewById(R.id.indicatorVoice);
        mCommentCountText.setOnClickListener(this);
        mCommentCountVoice.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        sendCommentText.setOnClickListener(this);
        mSendVoiceComment.setOnClickListener(this);
        mRewardLayout.setOnClickListener(this);
        toggleCommentCount(true);
        mIndicatorText.setVisibility(View.INVISIBLE);
    }

    public long getBookID() {
        return mBookID;
    }

    public long getChapterID() {
        return mChapterID;
    }

    public long getParagraphID() {
        return mParagraphID;
    }

    /**
     * Both close buttons call finish, so the event with book, chapter and paragraph IDs is posted
     * on every normal close, before super.finish.
     */
    @Override
    public void finish() {
        BusHolder.getBus().post(new TimedParam(185,
                new Object[]{mBookID, mChapterID, mParagraphID}));
        super.finish();
    }

    /**
     * Bus events are dispatched by event code, and codes not listed are ignored. Events that edit
     * rows use mCurrentPageIndex to pick the list.
     */
    @Subscribe
    public void handleParagraphEvent(ValueParam event) {
        switch (event.getEventCode()) {
            case 900001:
                // A new comment was posted: TimedParam 186 with the widget key and 1 is sent, the
                // text tab is shown, and the first page is reloaded from the network
                // (ignorePreload true) so the new comment appears.
                BusHolder.getBus().post(new TimedParam(186, new Object[]{mWidgetKey, 1}));
                toggleCommentCount(true);
                mCommentVP.setCurrentItem(0, true);
                loadData(false, false, true, false);
                if (isFromMidPage()) {
                    MidPageDataHelper.getInstance().onCommentChanged(2, mBookID, mChapterID);
                }
                PushNotifyHelper.tryShowSceneNotifyDialog(3, this, mBookID);
                break;
            case 900002:
                BusHolder.getBus().post(new TimedParam(186, new Object[]{mWidgetKey, 0}));
                // The first parameter is the deleted review ID. If it is the anchor, mAnchorID is
                // cleared so later requests no longer send it, and the rows are then removed
                // locally.
                long reviewId = (long) event.getParams()[0];
                if (reviewId == mAnchorID) {
                    mAnchorID = 0;
                }
                delItemByReviewID(reviewId);
                break;
            case 900006:
                // The like and dislike updates run only when exactly two parameters are supplied:
                // the review ID and the new value.
                if (event.getParams() != null && event.getParams().length == 2) {
                    handleReplyCommentLink((long) event.getParams()[0], (int) event.getParams()[1]);
                }
                break;
            case 900007:
                if (event.getParams() != null && event.getParams().length == 2) {
                    handleReplyDislike((long) event.getParams()[0], (int) event.getParams()[1]);
                }
                break;
            case 900016:
                // Reloads the first page of whichever tab is shown, the text page from the
                // network.
                if (mCurrentPageIndex == 1) {
                    loadVoiceData(false, 0, 0);
                } else {
                    loadData(false, false, true, false);
                }
                break;
            case 900011:
                try {
                    // Parameter 0 is the role list and parameter 2 the role ID. The index stored
                    // is the matching position plus one, or 0 when the role is not found; a cast
                    // failure is printed and the steps after the try still run.
                    List<NewParagraphCommentListBean.AudioRoleBean> mAudioRoleList = (List<NewParagraphCommentListBean.AudioRoleBean>) event.getParams()[0];
                    mCurrentRoleID = (long) event.getParams()[2];
                    mCurrentRoleIndex = 0;
                    for (int i = 0; i < mAudioRoleList.size(); i++) {
                        if (mAudioRoleList.get(i).getAudioRoleId() == mCurrentRoleID) {
                            mCurrentRoleIndex = i + 1;
                            break;
                        }
                    }
                    mAdapterVoice.setAudioRoleListData(mAudioRoleList);
                    mCommentVP.setCurrentItem(1, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCurrentPageIndex == 0) {
                    toggleCommentCount(false);
                }
                // The title shows the current voice total plus one before the reload, and the
                // reload then resets mAudioCommentCount from the server.
                mCommentCountVoice.setText(String.format(Locale.getDefault(), "%s %d",
                        getResources().getString(R.string.bky),
                        mAudioCommentCount + 1));
                loadVoiceData(false, mCurrentRoleID, mCurrentRoleIndex);
                // Optional parameter 3 is share info and parameter 4 voice info; voice info gets
                // the book and chapter names before the share prompt is shown.
                if (event.getParams().length >= 4 && event.getParams()[3] != null) {
                    MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareDate = (MyVoiceDetailBean.ReviewListBean.ShareInfoBean) event.getParams()[3];
                    VoiceSimpleInfoBean voiceInfo = null;
                    if (event.getParams().length >= 5) {
                        voiceInfo = (VoiceSimpleInfoBean) event.getParams()[4];
                        if (voiceInfo != null) {
                            voiceInfo.setBookName(mBookName);
                            voiceInfo.setChapterName(mChapterName);
                        }
                    }
                    showAudioShareToastView(shareDate, voiceInfo);
                }
                if (isFromMidPage()) {
                    MidPageDataHelper.getInstance().onCommentChanged(2, mBookID, mChapterID);
                }
                PushNotifyHelper.tryShowSceneNotifyDialog(3, this, mBookID);
                break;
            case 900013:
                // TimedParam 186 is posted before the parameter check, so it is sent even when the
                // event is then dropped for not having exactly 23 parameters. Parameter 12 is not
                // read.
                BusHolder.getBus().post(new TimedParam(186, new Object[]{mWidgetKey, 1}));

                if (event.getParams().length != 23) {
                    return;
                }
                long reviewID = (long) event.getParams()[0];
                String preImage = (String) event.getParams()[1];
                String mImageDetail = (String) event.getParams()[2];
                String mDataContent = (String) event.getParams()[3];
                long relatorID = (long) event.getParams()[4];
                String relatedUser = (String) event.getParams()[5];
                String refferContent = (String) event.getParams()[6];
                long rootReviewID = (long) event.getParams()[7];
                long audioRoleID = (long) event.getParams()[8];
                long roleBookId = (long) event.getParams()[9];
                String userName = (String) event.getParams()[10];
                String userHeadIcon = (String) event.getParams()[11];
                int reviewType = (int) event.getParams()[13];
                String showTag = (String) event.getParams()[14];
                int showType = (int) event.getParams()[15];
                int relatedShow = (int) event.getParams()[16];
                long relatedRoleId = (long) event.getParams()[17];
                long relatedRoleBookId = (long) event.getParams()[18];
                long ugcmemeId = (long) event.getParams()[19];
                long bigmemeId = (long) event.getParams()[20];
                long faceId = (long) event.getParams()[21];
                List userTags = (List) event.getParams()[22];

                // Builds the new reply row locally: reviewType 2, isReplyReview set to the event's
                // reviewType minus one, the current user's ID and head frame, status 2 with no
                // dislike, and the current time as creation time.
                NewParagraphCommentListBean.DataListBean dataBean = new NewParagraphCommentListBean.DataListBean();
                dataBean.setReviewType(2);
                dataBean.setIsReplyReview(reviewType - 1);
                dataBean.setCommentType(0);
                dataBean.setId(reviewID);
                dataBean.setUserId(QDUserManager.getInstance().getUserId());
                dataBean.setUserName(userName);
                dataBean.setUserHeadIcon(userHeadIcon);
                dataBean.setRoleId(audioRoleID);
                dataBean.setRoleBookId(roleBookId);
                dataBean.setInteractionStatus(2);
                dataBean.setUserDisLiked(0);
                dataBean.setFrameUrl(QDUserManager.getInstance().getHeadFrameUrl());
                dataBean.setPreImage(preImage);
                dataBean.setImageDetail(mImageDetail);
                dataBean.setContent(mDataContent);
                dataBean.setRelatedUserId(relatorID);
                dataBean.setRelatedUser(relatedUser);
                dataBean.setRefferContent(refferContent);
                dataBean.setRootReviewId(rootReviewID);
                dataBean.setCreateTime(System.currentTimeMillis());
                dataBean.setShowTag(showTag);
                dataBean.setShowType(showType);
                dataBean.setRelatedShowType(relatedShow);
                dataBean.setRelatedRoleId(relatedRoleId);
                dataBean.setRelatedRoleBookId(relatedRoleBookId);
                dataBean.setUgcmemeId(ugcmemeId);
                dataBean.setBigmemeId(bigmemeId);
                dataBean.setFaceId(faceId);
                dataBean.setUserTagList(userTags);
                List<NewParagraphCommentListBean.DataListBean> list;
                if (mCurrentPageIndex == 1) {
                    list = mVoiceCommentList;
                } else {
                    list = mParagraphCommentList;
                }
                // The reply is inserted right after the row whose ID equals rootReviewID, or at
                // index 0 when no such row exists.
                int addPosition = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == rootReviewID) {
                        addPosition = i + 1;
                        break;
                    }
                }
                // The current tab's total goes up by one, the row at mTitleCountIndex gets the new
                // total if it is the reviewType 9 count row, and the tab title is rewritten with
                // the new total.
                if (mCurrentPageIndex == 1) {
                    NewParagraphCommentListBean.DataListBean dataBean1 = mVoiceCommentList.get(mTitleCountIndex);
                    mAudioCommentCount += 1;
                    if (dataBean1.getReviewType() == 9) {
                        dataBean1.setReviewCount(mAudioCommentCount);
                    }
                    mVoiceCommentList.add(addPosition, dataBean);
                    mAdapterVoice.notifyDataSetChanged();
                    mCommentCountVoice.setText(String.format(Locale.getDefault(), "%s%d", getString(R.string.bky), mAudioCommentCount));
                } else {
                    NewParagraphCommentListBean.DataListBean dataBean1 = mParagraphCommentList.get(mTitleCountIndex);
                    mTextCommentCount += 1;

                    if (dataBean1.getReviewType() == 9) {
                        dataBean1.setReviewCount(mTextCommentCount);
                    }
                    mParagraphCommentList.add(addPosition, dataBean);
                    mAdapterText.notifyDataSetChanged();
                    mCommentCountText.setText(String.format(Locale.getDefault(), "%s%d", getString(R.string.blw), mTextCommentCount));
                }
                if (isFromMidPage()) {
                    MidPageDataHelper.getInstance().onCommentChanged(2, mBookID, mChapterID);
                }
                PushNotifyHelper.tryShowSceneNotifyDialog(3, this, mBookID);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports each window focus change to the method tracing library.
        AppMethodBeat.at(this,hasFocus);
    }

    /**
     * Opens with no widget key and type 0, that is, not from mid page.
     */
    public static void start(Activity activity, String headerText, long bookID,
                             long chapterID, long paragraphID, long anchorID) {
        start(activity, headerText, bookID, chapterID, paragraphID, anchorID, "", 0);
    }

    /**
     * Started for result with request code 1041 and a custom enter and exit transition; type
     * decides mid-page behaviour through isFromMidPage.
     */
    public static void start(Activity activity, String headerText, long bookID,
                             long chapterID, long paragraphID, long anchorID, String widgetKey, int type) {
        Intent intent = new Intent(activity, NewParagraphCommentListActivity.class);
        intent.putExtra(HEADERTEXT, headerText);
        intent.putExtra(BOOKID, bookID);
        intent.putExtra(CHAPTERID, chapterID);
        intent.putExtra(PARAGRAPHID, paragraphID);
        intent.putExtra(ANCHORID, anchorID);
        intent.putExtra(WIDGETKEY, widgetKey);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, 1041);
        activity.overridePendingTransition(R.anim.z, R.anim.a0);
    }

    /**
     * Absent numeric extras default to 0, so a missing type means the screen did not come from mid
     * page.
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        mHeaderText = intent.getStringExtra(HEADERTEXT);
        mBookID = intent.getLongExtra(BOOKID, 0L);
        mChapterID = intent.getLongExtra(CHAPTERID, 0L);
        mParagraphID = intent.getLongExtra(PARAGRAPHID, 0L);
        mAnchorID = intent.getLongExtra(ANCHORID, 0L);
        mWidgetKey = intent.getStringExtra(WIDGETKEY);
        mType = intent.getIntExtra(TYPE, 0);
    }

    /**
     * Serves the two prebuilt list views as pager pages. instantiateItem adds the view at full
     * size and returns the view itself as the page key, which is why isViewFromObject compares by
     * identity.
     */
    class CommentPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mCommentViewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mCommentViewList.get(position), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return mCommentViewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view only when the index is within the list, so an index outside it
            // leaves the container unchanged.
            if (position < mCommentViewList.size()) {
                container.removeView(mCommentViewList.get(position));
            }
        }
    }
}
