/*
 * Shows a paged list of books for which the user has audio items, fetched through
 * getMyChapterAudio at 20 items per page. Each row shows the book cover, name and audio count, and
 * tapping a row opens MyVoiceActivity for that book. Pull-to-refresh, load-more and an OK activity
 * result all go through loadData, which uses mLoading so only one request runs at a time. A
 * refresh restarts at page 1 and replaces the list. Each successful response fills mCommentList,
 * updates the load-more and empty states, rebinds the adapter and then advances mPageIndex.
 */
package com.jaltelio.QDReader.ui.activity.chapter.my_voice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MyVoiceListBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的语音评论列表
 */
public class MyVoiceListFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener
{

    /**
     * Hosts the recycler and handles pull-to-refresh, the load-more footer, the loading spinner
     * and the empty view.
     */
    private QDSuperRefreshLayout mRefreshLayout;
    private BaseRecyclerAdapter mRefreshLayoutAdapter;

    /**
     * The adapter's backing list; appendList changes it in place and bindData hands it back to the
     * adapter.
     */
    private ArrayList<MyVoiceListBean.ReviewListBean> mCommentList = new ArrayList<>();


    /**
     * True while a request is running; loadData drops any further call until onError or
     * onHandleSuccess clears it, rather than queueing it.
     */
    private boolean mLoading;
    /**
     * 1-based page for the next request. It is reset to 1 on refresh and raised only after a
     * successful page, so a failed load-more asks for the same page again.
     */
    private int mPageIndex = 1;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public void onViewInject(View view)
    {
        mRefreshLayout = view.findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The empty view is set up but hidden, and the spinner shows until the first response. The
        // empty view is turned on only when a refresh returns zero items.
        mRefreshLayout.setEmptyIconAndText(getResources().getString(R.string.d9w),
                R.drawable.v7_ic_empty_comment,
                false);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.showLoading();


        (mRefreshLayoutAdapter = new BaseRecyclerAdapter<MyVoiceListBean.ReviewListBean>(getContext(), R.layout.my_voice_list_item_layout, mCommentList)
        {
            @Override
            public void convert(BaseViewHolder holder, final int position, MyVoiceListBean.ReviewListBean voiceListBean)
            {
                // The cover URL is built from the book id, and the same drawable is used for the
                // placeholder and for load errors.
                YWImageLoader.loadImage((ImageView) holder.itemView.findViewById(R.id.bookcover),
                        BookCoverUrls.getScreenCoverUrl(voiceListBean.getBookId()),
                        R.drawable.a8e,
                        R.drawable.a8e);

                holder.setText(R.id.title, voiceListBean.getBookName());
                // The count is joined directly to a string resource, so a count of 3 shows "3"
                // followed by that text.
                holder.setText(R.id.subtitle, voiceListBean.getAudioCount() + getResources().getString(R.string.a8t));
            }
        }).setOnItemClickListener((view1, data, position) -> {
            // The click listener receives an Object, so the type check guards the cast.
            if (data instanceof MyVoiceListBean.ReviewListBean) {
                MyVoiceListBean.ReviewListBean bean = (MyVoiceListBean.ReviewListBean) data;
                MyVoiceActivity.start(view1.getContext(),bean.getBookId(), bean.getBookName());
            }
        });
        mRefreshLayoutAdapter.setValues(mCommentList);
        mRefreshLayout.setAdapter(mRefreshLayoutAdapter);

        // The first page is requested as a refresh as soon as the views are wired.
        loadData(true);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser)
    {
        if (isVisibleToUser)
        {
            // Passes this fragment with an empty parameter map each time it becomes visible,
            // before the base class handles the change.
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100, RESULT_OK reloads from page 1; any other result, including a
        // cancel, finishes the host activity.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                loadData(true);
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onRefresh()
    {
        loadData(true);
    }

    private void loadData(final boolean isRefresh)
    {
        if (mLoading) return;
        if(isRefresh)
        {
            mPageIndex = 1;
            // Turns load-more back on, because an earlier empty page may have marked it complete.
            mRefreshLayout.setLoadMoreComplete(false);
        }
        mLoading = true;
        RetrofitManager.getServiceK()
                .getMyChapterAudio(mPageIndex, 20)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<MyVoiceListBean>() {
                    @Override
                    public void onError(Throwable e)
                    {
                        // The page index is left unchanged. The error message goes to both the
                        // layout's error state and a toast, and showToast skips the toast if the
                        // message is blank.
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingError(e.getMessage());
                        showToast(e.getMessage());
                    }

                    @Override
                    protected void onHandleSuccess(MyVoiceListBean jSONObject)
                    {
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        appendList(isRefresh, jSONObject);
                        // Load-more is marked complete only when a page comes back with zero
                        // items. For example, a page of 7 keeps load-more on, and the following
                        // page of 0 ends it.
                        mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero(jSONObject!=null?jSONObject.getReviewList().size():0));
                        // The empty view is shown only for an empty refresh; an empty load-more
                        // page keeps the rows already shown.
                        if (isRefresh && jSONObject != null && jSONObject.getReviewList() != null && jSONObject.getReviewList().size() == 0) {
                            mRefreshLayout.setIsEmpty(true);
                        }

                        bindData(isRefresh);
                        // Runs after binding, so after the first refresh the next loadMore asks
                        // for page 2.
                        mPageIndex++;
                    }
                });
    }

    @Override
    public void showToast(String text)
    {
        if (!StringUtils2.isBlank(text))
        {
            // The duration argument is passed as given to QDToast.
            QDToast.show(getContext(), text, 1);
        }
    }

    @Override
    public void loadMore()
    {
        loadData(false);
    }

    private void appendList(boolean isRefresh, MyVoiceListBean jSONObject)
    {
        // A null list is replaced with a new one; otherwise a refresh clears it and a load-more
        // appends to it.
        if (mCommentList == null)
        {
            mCommentList = new ArrayList<>();
        }
        else if (isRefresh)
        {
            mCommentList.clear();
        }
        mCommentList.addAll(jSONObject.getReviewList());
    }

    private void bindData(boolean isRefresh)
    {
        // The list is set again because appendList may have replaced the instance; the adapter
        // then redraws every row.
        mRefreshLayoutAdapter.setValues(mCommentList);
        mRefreshLayoutAdapter.notifyDataSetChanged();
    }
}
