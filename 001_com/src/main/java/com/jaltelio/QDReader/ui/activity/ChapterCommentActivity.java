/*
 * Hosts two comment pages for one book chapter in a ViewPager: a chapter comment list and a
 * paragraph comment list. Book and chapter values arrive as Intent extras, are copied into fields,
 * and are passed on to both fragments as argument Bundles. Page selection is kept in
 * mCurrentIndex. Bus events then route inserted, deleted, liked or disliked comments to the
 * fragment on that page. The activity registers with the bus in onCreate and unregisters in
 * onDestroy, so events reach it only between those two calls.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishCommentActivity;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.ChapterCommentListFragment;
import com.jaltelio.QDReader.ui.fragment.reader.ChapterParagraphCommentFragment;
import com.jaltelio.QDReader.ui.view.ChapterCommentFragment;
import com.jaltelio.QDReader.util.RandomTips;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class ChapterCommentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Book, chapter and paging values read once from the launching Intent. buildParams hands them
     * to the fragments.
     */
    private long chapterId;
    private String refContent;
    private long fragId;
    private long replyReviewId;
    private long qdBookId;
    private long mCursorId;
    private String authorName;
    private String coverUrl;
    /**
     * Tab request from the "tabIndex" extra. Values 0 and 1 open page 0, and any other value opens
     * page 1.
     */
    private int mType = 0;
    private String bookName = "";
    private String chapterName = "";
    private boolean showBookCard;
    private Intent intent;
    /**
     * Fragments for page 0 and page 1. The adapter may swap them for instances the FragmentManager
     * already holds.
     */
    private ChapterCommentListFragment item1Fragment;
    private ChapterParagraphCommentFragment item2Fragment;
    private QDViewPager viewPager;
    /**
     * Index of the selected page, updated only in onPageSelected and read by the bus handler to
     * pick a target fragment.
     */
    private int mCurrentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21283);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_comment);
        // Registered before the fragments exist, so a bus event delivered during setup would find
        // item1Fragment or item2Fragment still null.
        BusHolder.getBus().register(this);
        // Fields must be filled before initView, because buildParams copies them into the fragment
        // arguments and the tracker below reads qdBookId.
        acceptIntentData();
        initView();
        configLayoutData(new int[]{R.id.tvRightBtn}, new SingleTrackerItem.Builder()
                .setId(String.valueOf(qdBookId))
                .build());
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(21283);
    }

    private void acceptIntentData(){
        AppMethodBeat.i(21338);
        intent = getIntent();
        // Absent numeric extras fall back to 0 and the boolean to false. Absent strings stay null,
        // which replaces the "" initial values of bookName and chapterName.
        qdBookId = intent.getLongExtra("bookId", 0);
        bookName = intent.getStringExtra("bookName");
        coverUrl = Urls.Y1(qdBookId);
        authorName = intent.getStringExtra("authorName");
        chapterId = intent.getLongExtra("chapterId", 0);
        chapterName = intent.getStringExtra("chapterName");
        replyReviewId = intent.getLongExtra("reviewId", 0);
        showBookCard = intent.getBooleanExtra("showBookCard", false);
        fragId = intent.getLongExtra("fragId", 0);
        mCursorId = intent.getLongExtra("fragId", 0);
        refContent = intent.getStringExtra("refContent");
        mType = intent.getIntExtra("tabIndex", 0);
        AppMethodBeat.o(21338);
    }

    private void initView() {
        AppMethodBeat.i(21354);
        viewPager = findViewById(R.id.viewpagerContainer);
        QDUIViewPagerIndicator indicator = findViewById(R.id.indicator);
        findViewById(R.id.btnBack).setOnClickListener(onClickListener);
        TextView rightBtn = findViewById(R.id.tvRightBtn);
        rightBtn.setOnClickListener(onClickListener);
        TextView tvSend = findViewById(R.id.tvSend);
        tvSend.setText(RandomTips.getRandomTip(1));
        //评论输入框文本文字
        tvSend.setOnClickListener(onClickListener);

        // Both fragments get their arguments here, before the adapter is built. If the adapter's
        // restore step replaces them, these new instances are simply not used.
        item1Fragment = new ChapterCommentListFragment();
        item1Fragment.setArguments(buildParams(0));
        item2Fragment = new ChapterParagraphCommentFragment();
        item2Fragment.setArguments(buildParams(1));

        ChapterCommentPagerAdapter adapter = new ChapterCommentPagerAdapter(getSupportFragmentManager());
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.d_u));
        titles.add(getString(R.string.aga));
        adapter.setPageTitles(titles);
        viewPager.setAdapter(adapter);
        // The listener is added before setCurrentItem, so the initial page is set with the
        // listener already in place.
        viewPager.addOnPageChangeListener(this);
        // Example: a launch with tabIndex 2 gives position 1, the paragraph page, and the
        // indicator is bound to that same position.
        int position = (mType == 0 || mType == 1) ? 0 : 1;
        viewPager.setCurrentItem(position);
        if (showBookCard) {
            // The right button gets this text only when showBookCard is true. Its click handler
            // opens the reader in either case.
            rightBtn.setText(getString(R.string.d_o));
        }
        indicator.bindViewPager(viewPager, position);
        AppMethodBeat.o(21354);
    }

    /**
     * Shared by the back button, the right button and the send box. Every path ends with
     * AppClickTracker.trackView and a matching AppMethodBeat.o, early returns included.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppMethodBeat.i(23464);
            if (view.getId() == R.id.btnBack) {
                ChapterCommentActivity.this.finish();
            } else if (view.getId() == R.id.tvRightBtn) {
                // Opens the reader on this chapter using the book and chapter ids read from the
                // Intent.
                Intent intent = new Intent(ChapterCommentActivity.this, QDReaderActivity.class);
                intent.putExtra("QDBookId", qdBookId);
                intent.putExtra("ChapterId", chapterId);
                intent.putExtra("FromSource", "bookinfo");
                startActivity(intent);
            } else if (view.getId() == R.id.tvSend) {
                // A click that TouchZoneUtils treats as too fast after the previous one is
                // dropped, so the publish screen is not opened twice.
                if (TouchZoneUtils.isFastClick()) {
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(23464);
                    return;
                }

                // A user who is not logged in is sent to login and no publish screen opens. The
                // user must tap again after logging in.
                if (!isLogin()) {
                    ChapterCommentActivity.this.login();
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(23464);
                    return;
                }
                // Starts a new top-level chapter comment with the stored book and chapter values.
                // The 0L and "" arguments are passed as literals and do not come from the Intent.
                PublishCommentActivity.startPublishChapterComment(ChapterCommentActivity.this, qdBookId, chapterId, 0L, "", bookName, chapterName, authorName, true, false);
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(23464);
        }
    };


    /**
     * Serves a fixed list of two pages. Its fragment order, list then paragraph, is the index
     * order used by mCurrentIndex and onActivityResult.
     */
    class ChapterCommentPagerAdapter extends FragmentPagerAdapter {
        private List<String> pageTitles = new ArrayList<>();
        private List<BasePagerFragment> fragments = new ArrayList<>();

        ChapterCommentPagerAdapter(FragmentManager fm) {
            super(fm);
            AppMethodBeat.i(18245);
            // Runs before the two fields are added, so reused fragments take the place of the
            // fresh ones made in initView.
            restoreFragment(fm);
            fragments.add(item1Fragment);
            fragments.add(item2Fragment);
            AppMethodBeat.o(18245);
        }

        /**
         * Scans the FragmentManager's current fragments. The first ChapterCommentFragment found
         * becomes item1Fragment and the second becomes item2Fragment. Any exception is logged and
         * leaves both fields unchanged.
         */
        private void restoreFragment(FragmentManager fm) {
            AppMethodBeat.i(18265);
            try {
                List<Fragment> list = fm.getFragments();
                int count = list.size();
                int index = 0;
                for (int i = 0; i < count; i++) {
                    Fragment fragment = list.get(i);
                    if (fragment instanceof ChapterCommentFragment) {
                        if (index == 0) {
                            item1Fragment = (ChapterCommentListFragment) fragment;
                        } else if (index == 1) {
                            item2Fragment = (ChapterParagraphCommentFragment) fragment;
                        }
                        // Counts only matching fragments, so unrelated fragments in the list do
                        // not shift which field a match fills.
                        index++;
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(18265);
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(18291);
            int size = fragments.size();
            AppMethodBeat.o(18291);
            return size;
        }

        @Override
        public Fragment getItem(int position) {
            AppMethodBeat.i(18287);
            Fragment fragment = fragments.get(position);
            AppMethodBeat.o(18287);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            AppMethodBeat.i(18279);
            CharSequence temp = "";
            // Returns "" when no titles are set or the entry is null. A position beyond the title
            // list still throws.
            if (pageTitles != null && pageTitles.size() != 0) {
                if (pageTitles.get(position) != null) {
                    temp = pageTitles.get(position);
                }
            }
            AppMethodBeat.o(18279);
            return temp;
        }

        public void setPageTitles(List<String> pageTitles) {
            this.pageTitles = pageTitles;
        }
    }

    /**
     * Same as the overload below with tab index 0, so the chapter comment page opens first.
     */
    public static void start(Context context, int requestCode, long bookId, String bookName, String authorName,
                             long chapterId, String chapterName,
                             long replyReviewId, boolean showBookCard) {
        AppMethodBeat.i(21305);
        start(context,requestCode,bookId,bookName,authorName,chapterId,chapterName,replyReviewId,showBookCard,0);
        AppMethodBeat.o(21305);
    }

    public static void start(Context context, int requestCode, long bookId, String bookName, String authorName,
                             long chapterId, String chapterName,
                             long replyReviewId, boolean showBookCard, int mType) {
        AppMethodBeat.i(21296);
        Intent intent = new Intent(context, ChapterCommentActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("authorName", authorName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        // The extra is set only for positive ids. The reader's default of 0 gives the same result
        // when it is absent.
        if (replyReviewId > 0) {
            intent.putExtra("reviewId", replyReviewId);
        }
        intent.putExtra("showBookCard", showBookCard);
        intent.putExtra("tabIndex", mType);
        // A positive requestCode casts context to BaseActivity, so in that case the caller must be
        // a BaseActivity. Otherwise a plain startActivity is used and no result comes back.
        if (requestCode > 0) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        AppMethodBeat.o(21296);
    }


    /**
     * Type 0 is the list page and also gets fragId and refContent. Both pages get cursorId, which
     * holds the value read from the "fragId" extra.
     */
    private Bundle buildParams(int type) {
        AppMethodBeat.i(21378);
        Bundle bundle = new Bundle();
        bundle.putLong("bookId", qdBookId);
        bundle.putString("bookName", bookName);
        bundle.putString("authorName", authorName);
        bundle.putLong("chapterId", chapterId);
        bundle.putString("chapterName", chapterName);
        bundle.putLong("reviewId", replyReviewId);
        bundle.putBoolean("showBookCard", showBookCard);
        if (type == 0) {
            bundle.putLong("fragId", fragId);
            bundle.putString("refContent", refContent);
        }
        bundle.putLong("cursorId", mCursorId);
        AppMethodBeat.o(21378);
        return bundle;
    }

    /**
     * Bus subscriber. 900001 and 900013 require exactly 13 args, and 900006 and 900007 require
     * exactly 2. A payload of another length is ignored.
     */
    @Subscribe
    public void handleParagraphEvent(ValueParam valueParam) {
        AppMethodBeat.i(21447);
        switch (valueParam.getType()) {
            case 900001:
                if (valueParam.getArgs().length != 13) {
                    AppMethodBeat.o(21447);
                    return;
                }

                // Arg 12 names the target tab. Value 1 inserts a paragraph reply into the list
                // page and switches to it. Value 2 only reloads the paragraph page, and other
                // values do nothing.
                int tabIndex = (int) valueParam.getArgs()[12];
                if (tabIndex == 1) {
                    // Arg 7 serves both as the paragraph reference passed here and as rootReviewId
                    // inside the built bean.
                    long paraRef = (long) valueParam.getArgs()[7];
                    NewParagraphCommentListBean.DataListBean dataListBean = createDataBean(valueParam, true);
                    item1Fragment.insertLocalReply(true, paraRef, dataListBean);
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (tabIndex == 2) {
                    item2Fragment.loadData();
                }

                break;
            case 900013:
                if (valueParam.getArgs().length != 13) {
                    AppMethodBeat.o(21447);
                    return;
                }

                long paraRef = (long) valueParam.getArgs()[7];
                // Built with isParaGraph false, so reviewType is 2. It goes to whichever fragment
                // is on the selected page.
                NewParagraphCommentListBean.DataListBean dataListBean = createDataBean(valueParam, false);
                if (mCurrentIndex == 0) {
                    item1Fragment.insertLocalReply(false, paraRef, dataListBean);
                } else {
                    item2Fragment.insertLocalReply(paraRef, dataListBean);
                }
                break;
            case 900002:
                // Arg 0 is the review id to remove. The deletion goes only to the fragment on the
                // selected page.
                long reviewId = (long) valueParam.getArgs()[0];
                if (mCurrentIndex == 0) {
                    item1Fragment.delItemByReviewID(reviewId);
                } else {
                    item2Fragment.delItemByReviewID(reviewId);
                }

                break;
            //处理的回复点赞
            case 900006:
                if (valueParam.getArgs() == null || valueParam.getArgs().length != 2) {
                    break;
                }
                // Arg 0 is the review id and arg 1 is the like or cancel action code. Both are
                // passed through unchanged.
                long reviewid = (long) valueParam.getArgs()[0];
                int likeOrCancelAction = (int) valueParam.getArgs()[1];
                if (mCurrentIndex == 0) {
                    item1Fragment.handleReplyCommentLink(reviewid, likeOrCancelAction);
                } else {
                    item2Fragment.handleReplyCommentLink(reviewid, likeOrCancelAction);
                }
                break;
            //回复踩
            case 900007:

                if (valueParam.getArgs() == null || valueParam.getArgs().length != 2) {
                    break;
                }
                // Same layout as the like event: arg 0 is the review id and arg 1 is the dislike
                // value.
                long id = (long) valueParam.getArgs()[0];
                int dislike = (int) valueParam.getArgs()[1];
                if (mCurrentIndex == 0) {
                    item1Fragment.handleReplyDislike(id, dislike);
                } else {
                    item2Fragment.handleReplyDislike(id, dislike);
                }
                break;

        }
        AppMethodBeat.o(21447);
    }

    /**
     * 构造评论数据
     */
    @NonNull
    private NewParagraphCommentListBean.DataListBean createDataBean(ValueParam valueParam, boolean isParaGraph) {
        AppMethodBeat.i(21500);
        long id = (long) valueParam.getArgs()[0];
        String preImage = (String) valueParam.getArgs()[1];
        String imageDetail = (String) valueParam.getArgs()[2];//全图地址
        String content = (String) valueParam.getArgs()[3];
        long relatedUserId = (long) valueParam.getArgs()[4];
        String relatedUser = (String) valueParam.getArgs()[5];
        String refferContent = (String) valueParam.getArgs()[6];
        long rootReviewId = (long) valueParam.getArgs()[7];
        long roleId = (long) valueParam.getArgs()[8];
        long roleBookId = (long) valueParam.getArgs()[9];
        String userName = (String) valueParam.getArgs()[10];
        String headIcon = (String) valueParam.getArgs()[11];
        NewParagraphCommentListBean.DataListBean dataListBean = new NewParagraphCommentListBean.DataListBean();
        // Example: the paragraph path of event 900001 passes true and gets reviewType 1. The reply
        // path of 900013 passes false and gets 2.
        dataListBean.setReviewType(isParaGraph ? 1 : 2);
        dataListBean.setCommentType(0);
        dataListBean.setId(id);
        dataListBean.setUserId(QDUserManager.getInstance().getUserId());
        dataListBean.setUserName(userName);
        dataListBean.setUserHeadIcon(headIcon);
        dataListBean.setRoleId(roleId);
        dataListBean.setRoleBookId(roleBookId);
        dataListBean.setInteractionStatus(2);
        dataListBean.setUserDisLiked(0);
        dataListBean.setFrameUrl(QDUserManager.getInstance().getHeadFrameUrl());
        dataListBean.setPreImage(preImage);
        dataListBean.setImageDetail(imageDetail);
        dataListBean.setContent(content);
        dataListBean.setRelatedUserId(relatedUserId);
        dataListBean.setRelatedUser(relatedUser);
        dataListBean.setRefferContent(refferContent);
        dataListBean.setRootReviewId(rootReviewId);
        dataListBean.setCreateTime(System.currentTimeMillis());
        AppMethodBeat.o(21500);
        return dataListBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(21518);
        // Uses the pager's live current item rather than mCurrentIndex, and forwards the result
        // only to the fragment on that page.
        int tabIndex = viewPager.getCurrentItem();
        if (tabIndex == 0) {
            item1Fragment.onActivityResult(requestCode, resultCode, data);
        } else if (tabIndex == 1) {
            item2Fragment.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(21518);
    }


    @Override
    protected void onDestroy() {
        AppMethodBeat.i(21505);
        // Matches the register call in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(21505);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The only writer of mCurrentIndex. Swipes and the setCurrentItem(0) call in the bus
        // handler both pass through here.
        mCurrentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
