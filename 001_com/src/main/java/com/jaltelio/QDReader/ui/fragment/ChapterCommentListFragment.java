/*
 * Shows the paged comment list at the end of one chapter and keeps it in step with likes,
 * dislikes, deletions and locally posted replies. The fragment and its adapter share mCommentList:
 * the methods here change that list in place and then notify the adapter, either by position or in
 * full. Setup reads the book and chapter from the arguments, wires pull-to-refresh and load-more
 * to loadData, and fires the first request. Each successful page is appended and advances
 * mPageIndex. Inline "more replies" items are expanded through loadMoreReply, which splices the
 * fetched replies into the list at that item's position.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentListBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListReplyBean;
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishCommentActivity;
import com.jaltelio.QDReader.ui.adapter.chapter_review.NewParagraphCommentListAdapter;
import com.jaltelio.QDReader.ui.adapter.chapter_review.BookCircleCommentListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChapterCommentListFragment extends BasePagerFragment {

    private BookCircleCommentListAdapter mAdapter;
    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * The next page to request. It is reset to 1 on a refresh and raised by one after each
     * successful page.
     */
    private int mPageIndex = 1;
    private static final int mPageSize = 20;
    private long mBookID;
    private long mChapterID;
    private String mChapterName;
    private String mBookName;
    private String mAuthorName;
    private boolean mCanAuthorForbiddenUserSpeaking;
    /**
     * The same list object is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<NewParagraphCommentListBean.DataListBean> mCommentList = new ArrayList<NewParagraphCommentListBean.DataListBean>();
    /**
     * Stays 0 within this class, yet it is still sent with reply requests and passed to the
     * adapter and the publish screen.
     */
    private long mParagraphID = 0L;


    private void refreshData() {
        AppMethodBeat.i(25951);
        // A pull-to-refresh reloads from page 1 and replaces the list.
        loadData(false, true);
        AppMethodBeat.o(25951);
    }

    private void loadNextPage() {
        AppMethodBeat.i(25950);
        // Load-more keeps mPageIndex, which already points at the page after the last one
        // received.
        loadData(true, false);
        AppMethodBeat.o(25950);
    }

    private void init(View view) {
        AppMethodBeat.i(25929);
        // Without arguments the method returns before any view is set up, so no data is requested.
        if (getArguments() == null) {
            AppMethodBeat.o(25929);
            return;
        }

        mBookID = getArguments().getLong("bookId");
        mBookName = getArguments().getString("bookName");
        mAuthorName = getArguments().getString("authorName");
        mChapterID = getArguments().getLong("chapterId");
        mChapterName = getArguments().getString("chapterName");

        mRefreshLayout = (QDSuperRefreshLayout) view.findViewById(R.id.mRefreshLayout);
        int currentTheme = QDReaderUserSetting.getInstance().getThemeMode();
        // Theme mode 1 takes its empty-view background from the activity context here. Other modes
        // get theirs below from the activity's resource colour.
        if (currentTheme == 1) {
            mRefreshLayout.setEmptyBgColor(ContextCompat.getColor(getActivity(), R.color.dl));
        }
        mAdapter = new BookCircleCommentListAdapter(getActivity(), mCommentList);
        mRefreshLayout.setAdapter(mAdapter);
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setEmptyTextColor(activity.getResColor(R.color.a28));
        if (currentTheme != 1) {
            mRefreshLayout.setEmptyBgColor(activity.getResColor(R.color.a39));
        }
        mRefreshLayout.setEmptyIconAndText(activity.getString(R.string.d_8),
                R.drawable.v7_ic_empty_comment, false);

        mRefreshLayout.setEmptyLayoutPaddingTop(DensityUtil.dpToPx(200.0F));
        // The empty view stays hidden while the first page loads. loadData shows it only if that
        // page comes back empty.
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.showLoading();
        mRefreshLayout.setLoadMoreEnable(true);
        mRefreshLayout.setOnRefreshListener(this::refreshData);
        mRefreshLayout.setOnLoadMoreListener(this::loadNextPage);

        // Adapter callbacks send reply paging to loadMoreReply and reply taps to the publish
        // screen. Fold loading and review status changes do nothing here.
        mAdapter.setLoadListener(new NewParagraphCommentListAdapter.LoadListener() {
            @Override
            public void onFoldLoadMore() {
            }

            /**
             * 加载更多回复
             */
            @Override
            public void loadMoreReplies(int paramInt1, long paramLong,
                                        int paramInt2, int paramInt3, int paramInt4) {
                AppMethodBeat.i(26417);
                // 最后一个参数这里一直传入true
                loadMoreReply(paramInt1, paramLong, paramInt2, paramInt3, true);
                AppMethodBeat.o(26417);
            }

            @Override
            public void onCommentSelected(NewParagraphCommentListBean.DataListBean dataListBean) {
                AppMethodBeat.i(26422);
                // An image meaning of "smile" with content "hi" gives the quoted text "[smile]hi".
                // With no image meaning, only the content is quoted.
                String refferContent = "";
                if (!TextUtils.isEmpty(dataListBean.getImageMeaning())) {
                    refferContent = "[" + dataListBean.getImageMeaning() + "]";
                }
                // Opens the reply editor with this fragment's book, chapter and paragraph ids and
                // the selected comment's author, counters and audit data. It also passes the
                // stored flag for whether the author may ban users from speaking.
                PublishCommentActivity.startPublishReplyComment(getActivity(),
                        mBookID, mChapterID, mParagraphID, refferContent + dataListBean.getContent(),
                        mBookName, mChapterName, mAuthorName, dataListBean.getUserId(),
                        dataListBean.getId(), dataListBean.getUserHeadIcon(), dataListBean.getUserName(), dataListBean.getRelatedUser(),
                        dataListBean.getRelatedUserId(), dataListBean.getEssenceType(), dataListBean.getInteractionStatus(), dataListBean.getUserDisLiked(),
                        true, false, true, dataListBean.getRefferContent(), dataListBean.getCreateTime(),
                        mCanAuthorForbiddenUserSpeaking, dataListBean.getReportUrl(), dataListBean.getAuditInfo(), dataListBean.getReviewType(),
                        0, dataListBean.getShowType(), dataListBean.getRoleId(), dataListBean.getRoleBookId(), false, false);
                AppMethodBeat.o(26422);
            }

            @Override
            public void onReviewStatusChanged(int replyAmount, int opposeAmount, int userDisLiked) {

            }
        });

        loadData(false, true);
        AppMethodBeat.o(25929);
    }

    /**
     * 获取更多评论，页码或条数为0时使用默认值
     */
    private void loadMoreReply(final int replyId, final long lastedCommentId,
                               final int currentPageIndex, final int currentPageSize,
                               boolean isGetParent) {

        AppMethodBeat.i(25933);
        // The review type: true (paragraph replies) sends 0, false 1, as the paragraph comment
        // list does for its text and voice tabs.
        int isAsc = isGetParent ? 0 : 1;
        // Zero page values fall back to defaults: index 0 and size 0 request page 1 with 20 items,
        // while index 3 and size 10 are sent unchanged.
        int pageIndex = currentPageIndex == 0 ? 1 : currentPageIndex;
        int pageSize = currentPageSize == 0 ? mPageSize : currentPageSize;
        RetrofitManager.getServiceK()
                .getParagraphsCommentsReview(mBookID, mChapterID, mParagraphID, pageIndex, pageSize, lastedCommentId, isAsc)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<NewParagraphCommentListReplyBean>() {
                    @Override
                    protected void onHandleSuccess(NewParagraphCommentListReplyBean data) {
                        AppMethodBeat.i(25671);
                        List<NewParagraphCommentListBean.DataListBean> dataList = data.getDataList();
                        // An empty batch returns without touching the list or the "more replies"
                        // item.
                        if (dataList == null || dataList.size() == 0) {
                            AppMethodBeat.o(25671);
                            return;
                        }
                        boolean needRemoveLastItem = false;
                        NewParagraphCommentListBean.DataListBean nextNode = dataList.get(dataList.size() - 1);
                        // replyId is the list position of the "more replies" item that asked for
                        // this load, not a comment id.
                        NewParagraphCommentListBean.DataListBean currentNode = mCommentList.get(replyId);
                        // A last element of review type 4 means more replies follow. It is dropped
                        // from the batch, and its page index and size move onto the existing item.
                        // That item stays in the list, with its review count set to -1, as the
                        // entry for the next batch.
                        if (nextNode.getReviewType() == 4) {
                            dataList.remove(dataList.size() - 1);
                            currentNode.setReviewCount(-1);
                            currentNode.setPageIndex(nextNode.getPageIndex());
                            currentNode.setPageSize(nextNode.getPageSize());
                        } else {
                            // Otherwise this was the last batch, and the existing item is removed
                            // once the replies are in place.
                            needRemoveLastItem = true;
                        }
                        if (mCommentList != null) {
                            // Inserting at replyId pushes the existing item down behind the new
                            // replies.
                            mCommentList.addAll(replyId, dataList);
                            mAdapter.notifyContentItemRangeInserted(replyId, dataList.size());
                            if (needRemoveLastItem) {
                                //把之前的更多回复Item也去掉
                                //回复插入位置+子级回复个数 之后的位置就是更多回复item的位置
                                int position = replyId + dataList.size();

                                // With replyId 5 and three replies, the replies fill positions 5
                                // to 7 and the old item, now at 8, is removed.
                                mCommentList.remove(position);
                                mAdapter.notifyContentItemRemoved(position);
                            }
                        }
                        AppMethodBeat.o(25671);
                    }
                });
        AppMethodBeat.o(25933);
    }

    /**
     * 更新回复列表，主要更新喜欢不喜欢的状态
     */
    private void refreshTextCommentList(long id) {
        AppMethodBeat.i(25939);
        // Several entries may share an id, so every matching position is refreshed, not only the
        // first.
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mCommentList.size(); i++) {
            NewParagraphCommentListBean.DataListBean dataList = mCommentList.get(i);
            if (dataList.getId() == id) {
                positions.add(i);
            }
        }
        if (positions.size() > 0) {
            for (int position : positions) {
                mAdapter.notifyContentItemChanged(position);
            }
        }
        AppMethodBeat.o(25939);
    }


    /**
     * 删除 itemId 为指定id的
     */
    public void delItemByReviewID(long reviewID) {
        AppMethodBeat.i(25945);
        // A match of review type 1 reloads the first page instead of being removed, and the method
        // returns at once. Matches of any other type are all removed through the iterator, and
        // then the whole list is redrawn.
        for (Iterator<NewParagraphCommentListBean.DataListBean> iter = mCommentList.iterator(); iter.hasNext(); ) {
            NewParagraphCommentListBean.DataListBean item = iter.next();
            if (item.getId() == reviewID) {
                if (item.getReviewType() == 1) {
                    loadData(false, false);
                    AppMethodBeat.o(25945);
                    return;
                } else {
                    iter.remove();
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(25945);
    }

    /**
     * 处理回复评论的点赞链接，更新点赞数，点赞状态，不喜欢状态
     */
    public void handleReplyCommentLink(long reviewId, int interactionStatus) {
        AppMethodBeat.i(25937);
        for (NewParagraphCommentListBean.DataListBean dataList : mCommentList) {
            if (dataList.getId() == reviewId) {
                // Status 1 adds a like, sets the status to 1 and clears the dislike. Any other
                // value takes a like off without going below 0 (3 becomes 2, while 0 stays 0) and
                // sets the status to 2.
                if (interactionStatus == 1) {
                    dataList.setAgreeAmount(dataList.getAgreeAmount() + 1);
                    dataList.setInteractionStatus(1);
                    dataList.setUserDisLiked(0);
                } else {
                    int disLikeNumber = dataList.getAgreeAmount() > 0 ? dataList.getAgreeAmount() - 1 : 0;
                    dataList.setAgreeAmount(disLikeNumber);
                    dataList.setInteractionStatus(2);
                }
            }
        }
        // Refreshing by id redraws every entry that the loop changed.
        refreshTextCommentList(reviewId);
        AppMethodBeat.o(25937);
    }

    /**
     * 处理回复评论的不喜欢链接，为1时候，表示不喜欢，为0时，表示取消不喜欢
     */
    public void handleReplyDislike(long reviewId, int userDisLikedStatus) {
        AppMethodBeat.i(25942);
        for (NewParagraphCommentListBean.DataListBean dataList : mCommentList) {
            if (dataList.getId() == reviewId) {
                // Undoing a dislike lowers the oppose count, with a floor of 0. A new dislike
                // raises it and, if the comment had status 1, also removes that like the same way.
                if (userDisLikedStatus == 0) {
                    int dislikeAmount = dataList.getOpposeAmount() > 0 ? dataList.getOpposeAmount() - 1 : 0;
                    dataList.setOpposeAmount(dislikeAmount);
                } else {
                    dataList.setOpposeAmount(dataList.getOpposeAmount() + 1);
                    // 如果已点过赞，需要将此评论取消赞
                    if (dataList.getInteractionStatus() == 1) {
                        dataList.setInteractionStatus(2);
                        int agreeAmount = dataList.getAgreeAmount() > 0 ? dataList.getAgreeAmount() - 1 : 0;
                        dataList.setAgreeAmount(agreeAmount);
                    }
                }
                // Set after both branches, so the entry always records the new dislike state.
                dataList.setUserDisLiked(userDisLikedStatus);
            }
        }
        refreshTextCommentList(reviewId);
        AppMethodBeat.o(25942);
    }


    /**
     * 插入本地新增评论/回复
     *
     * @param isCommentLevel 为true时插入到列表首位
     * @param id             否则插入到该id的条目之后
     * @param data           新增内容
     */
    public void insertLocalReply(boolean isCommentLevel, long id, NewParagraphCommentListBean.DataListBean data) {
        AppMethodBeat.i(25934);

        // Stays 0 for a top-level comment and also when no entry has the given id, so the reply
        // then goes to the top. If the id is found at index 3, the reply goes to index 4.
        int position = 0;
        if (!isCommentLevel) {
            for (int i = 0; i < mCommentList.size(); i++) {
                NewParagraphCommentListBean.DataListBean bean = mCommentList.get(i);
                if (bean.getId() == id) {
                    position = i + 1;
                    break;
                }
            }
        }

        // The whole list is redrawn rather than only the inserted position.
        mCommentList.add(position, data);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(25934);
    }

    public void loadData(boolean isLoadMore, final boolean isFirstLoad) {
        AppMethodBeat.i(25931);
        // isLoadMore false restarts from page 1 and replaces the list; true appends the next page.
        if (!isLoadMore) {
            mPageIndex = 1;
        }

        RetrofitManager.getServiceK().getChapterEndChapterReview(mBookID, mChapterID, mPageIndex
                , mPageSize)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<ChapterCommentListBean>() {
                    @Override
                    protected void onHandleSuccess(ChapterCommentListBean data) {
                        AppMethodBeat.i(25381);
                        // A null response leaves the list and the page index untouched.
                        if (data == null) {
                            AppMethodBeat.o(25381);
                            return;
                        }

                        List<NewParagraphCommentListBean.DataListBean> list = data.getDataList();
                        if (list == null) {
                            // Replacing a missing list with an empty one lets the checks below
                            // treat no data as an empty page.
                            list = new ArrayList<>();
                        }

                        if (!isLoadMore) {
                            // On a refresh, the loading and refreshing indicators stop, and header
                            // data (author permissions, book, author and circle info) goes to the
                            // adapter before the rows change.
                            mRefreshLayout.showLoadingLayout(false);
                            mRefreshLayout.setRefreshing(false);

                            NewParagraphCommentListBean.BookInfoBean bookInfoBean = data.getBookInfo();
                            NewParagraphCommentListBean.AuthorInfoBean authorInfoBean = data.getAuthorInfo();
                            mCanAuthorForbiddenUserSpeaking = data.isCanAuthorForbiddenUserSpeaking();
                            mAdapter.setCanAuthorForbiddenUserSpeaking(mCanAuthorForbiddenUserSpeaking);
                            // 分享按钮
                            mAdapter.setCanShare(true);
                            // The footer shows only when there are more than 10 comments in total.
                            mAdapter.setShowFooter(data.getTotalCount() > 10);
                            mAdapter.setDataParam(mBookID, mChapterID, mParagraphID);
                            // 更新作者信息
                            mAdapter.setBookInfo(bookInfoBean);
                            mAdapter.setAuthorInfo(authorInfoBean);
                            mAdapter.setAudioRoleName("");
                            mAdapter.setCircleInfo(data.getCircleInfo());
                            mAdapter.setCircleParams(mBookName, mBookID);

                            // An empty first page switches the layout to its empty state, and the
                            // list is still cleared below.
                            if (list == null || list.size() == 0) {
                                mRefreshLayout.setEmptyData(false);
                                mRefreshLayout.setIsEmpty(true);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Clearing only once the response has arrived keeps the old rows on
                            // screen until the new page replaces them.
                            mCommentList.clear();
                            mRefreshLayout.scrollLayoutToPosition(0);

                            // Load-more is opened again for the new first page. A last-page marker
                            // below may close it again.
                            mRefreshLayout.setLoadMoreComplete(false);

                            // A first page holding only one item of review type 3 gets a blank
                            // type 5 item in front of it, so the list shows two rows.
                            if (list.size() == 1) {
                                //增加占位数据
                                if (list.get(0).getReviewType() == 3) {
                                    NewParagraphCommentListBean.DataListBean bean = new NewParagraphCommentListBean.DataListBean();
                                    bean.setReviewType(5);
                                    list.add(0, bean);
                                }
                            }
                        } else {
                            // An empty later page marks loading as complete and returns without
                            // raising mPageIndex.
                            if (list.size() == 0) {
                                mRefreshLayout.setLoadMoreComplete(true, false);
                                AppMethodBeat.o(25381);
                                return;
                            }
                        }

                        //最后一页
                        if (list.size() - 1 >= 0 && list
                                .get(list.size() - 1).getReviewType() == 3) {
                            // A last item of review type 3 ends paging, whether it arrives on the
                            // first page or a later one.
                            mRefreshLayout.setLoadMoreComplete(true, false);
                        }
                        mCommentList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // Raised only after a page is stored, so a failed request leaves the index
                        // on the same page.
                        mPageIndex++;
                        AppMethodBeat.o(25381);
                    }

                    @Override
                    protected boolean onHandleException(Throwable e) {
                        AppMethodBeat.i(25386);
                        // Shows the exception message in the layout before the base observer
                        // handles the error.
                        mRefreshLayout.setLoadingError(e.getMessage());
                        boolean isHandle = super.onHandleException(e);
                        AppMethodBeat.o(25386);
                        return isHandle;
                    }
                });
        AppMethodBeat.o(25931);
    }


    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(25927);
        init(view);
        AppMethodBeat.o(25927);

    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(25926);
        // When the page becomes visible, the book id is passed as text under the key "mBookID" to
        // configActivityData.
        if (isVisibleToUser) {
            Map<String, Object> data = new HashMap<>();
            data.put("mBookID", String.valueOf(mBookID));
            configActivityData(this, data);
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        AppMethodBeat.o(25926);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chapter_comment;
    }
}
