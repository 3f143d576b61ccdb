/*
 * Shows a paged list of recommended circles, each carrying a few posts, on top of
 * CircleBasicFragment, which holds mCircleList, mPageIndex and the load callbacks. loadData asks
 * CircleApi.Q for the current page and passes the result or error to the inherited onLoadSuccess
 * and onLoadError on the main thread. Each row view calls back through ClickContract with its
 * adapter position, which is turned into a bean to open a circle, open a post or join it. Bus
 * events change those same beans in place, and each change is followed by a full adapter refresh
 * so rows rebind from them.
 */
package com.jaltelio.QDReader.ui.fragment.circle;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareRecomBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.ui.dialog.CircleJoinSuccessDialog;
import com.jaltelio.QDReader.ui.view.circle.CircleSquareRecomItemView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.json.JSONObject;

public class CircleSquareRecomFragment
        extends CircleBasicFragment<CircleSquareRecomBean>
        implements CircleSquareRecomItemView.ClickContract {

    /**
     * Returns the post at position within one circle's post list, or null when the bean or its
     * list is null or the index is outside 0..size-1; for a list of three posts, both 3 and -1
     * give null.
     */
    private PostBasicBean getPostBeanByPosition(CircleSquareRecomBean circleSquareRecomBean, int position) {
        AppMethodBeat.i(26168);
        ArrayList<PostBasicBean> postList = circleSquareRecomBean == null ? null : circleSquareRecomBean.getPostList();
        if (postList != null && position > -1 && position < postList.size()) {
            PostBasicBean postBasicBean = postList.get(position);
            AppMethodBeat.o(26168);
            return postBasicBean;
        }
        AppMethodBeat.o(26168);
        return null;
    }

    /**
     * Removes the first post whose id equals postId from the circle's own list, so the row loses
     * it on rebind. The loop breaks right after remove because going on with the for-each iterator
     * after changing the list would throw ConcurrentModificationException. The adapter is
     * refreshed even when no post matched.
     */
    private void handleDeletePostEvent(CircleSquareRecomBean circleBean, long postId) {
        AppMethodBeat.i(26178);
        if (circleBean == null) {
            AppMethodBeat.o(26178);
            return;
        }
        ArrayList<PostBasicBean> postList = circleBean.getPostList();
        if (postList != null && postList.size() > 0) {
            for (PostBasicBean postBasicBean : postList) {
                if (postBasicBean != null && postBasicBean.getPostId() == postId) {
                    postList.remove(postBasicBean);
                    break;
                }
            }
        }
        notifyDataSetChanged();
        AppMethodBeat.o(26178);
    }

    /**
     * A null bean means the event's circle is not in this list, so nothing changes and no redraw
     * happens.
     */
    private void handleJoinEvent(CircleSquareRecomBean circleBean, boolean isJoined) {
        AppMethodBeat.i(26175);
        if (circleBean == null) {
            AppMethodBeat.o(26175);
            return;
        }
        circleBean.setIsJoin(isJoined);
        notifyDataSetChanged();
        AppMethodBeat.o(26175);
    }

    /**
     * Finds the circle whose id equals the event's chapter id field and dispatches on the type:
     * 851 marks it joined, 852 marks it not joined and 854 deletes a post, with the event's
     * position field carrying the post id. Other types are ignored, and a circle missing from the
     * list reaches the handlers as null and is skipped there.
     */
    @Subscribe
    public void handleEvent(ChapterParam param) {
        AppMethodBeat.i(26174);
        if (param == null) {
            AppMethodBeat.o(26174);
            return;
        }
        int type = param.getType();
        CircleSquareRecomBean circleBean = getCircleBeanById(param.getChapterId());
        switch (type) {
            case 851:
                handleJoinEvent(circleBean, true);
                break;
            case 852:
                handleJoinEvent(circleBean, false);
                break;
            case 854:
                handleDeletePostEvent(circleBean, param.getPosition());
                break;
        }
        AppMethodBeat.o(26174);
    }

    @Override
    protected void initAdapter() {
        AppMethodBeat.i(26166);
        // Built only once, and only after the fragment has an activity. The adapter is given the
        // shared mCircleList, so changes to that list show after a notify.
        if (mRefreshLayoutAdapter == null && activity != null) {
            mRefreshLayoutAdapter = new BaseRecyclerAdapter<CircleSquareRecomBean>(activity, R.layout.item_circle_square_recom, mCircleList) {
                @Override
                public void convert(BaseViewHolder holder, int position, CircleSquareRecomBean item) {
                    AppMethodBeat.i(26219);
                    View contentView = holder.itemView;
                    if (contentView != null) {
                        // The cast requires the root of item_circle_square_recom to be a
                        // CircleSquareRecomItemView; the fragment is set as click target on every
                        // bind because holders are recycled across positions.
                        CircleSquareRecomItemView itemView = (CircleSquareRecomItemView) contentView;
                        itemView.setClickContract(CircleSquareRecomFragment.this);
                        itemView.bind(item, position);
                    }
                    AppMethodBeat.o(26219);
                }
            };
            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);

            //用来做列表项打点的
            RecyclerScrollListener scrollListener = new RecyclerScrollListener(new ImpressionListener() {
                @Override
                public void onImpression(ArrayList<Object> items) {
                    AppMethodBeat.i(26162);
                    // Impressions are reported per post, not per circle: each visible circle's
                    // post list is flattened into one list, so two circles with two and three
                    // posts give five items, and circles with a null list add nothing.
                    ArrayList<Object> subItems = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        CircleSquareRecomBean squareRecomBean = (CircleSquareRecomBean) items.get(i);
                        if (squareRecomBean != null && squareRecomBean.getPostList() != null) {
                            subItems.addAll(squareRecomBean.getPostList());
                        }
                    }
                    configColumnData(TAG, subItems);
                    AppMethodBeat.o(26162);
                }
            });
            mRefreshLayout.getQDRecycleView().addOnScrollListener(scrollListener);
            mRefreshLayout.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView rv, int state) {
                }
            });
        }
        AppMethodBeat.o(26166);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData(boolean isAsync, boolean isCache) {
        AppMethodBeat.i(26167);
        // Requests page mPageIndex and observes the answer on the main thread, since the inherited
        // success and error handlers update views.
        CircleApi.Q(activity, mPageIndex, true)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(arrayList -> {
            handleLoadSuccess(arrayList);
        }, throwable -> {
            handleLoadError(throwable);
        });
        AppMethodBeat.o(26167);
    }

    private void handleLoadSuccess(ArrayList arrayList) throws Exception {
        AppMethodBeat.i(26180);
        onLoadSuccess(arrayList);
        AppMethodBeat.o(26180);
    }

    private void handleLoadError(Throwable throwable) throws Exception {
        AppMethodBeat.i(26179);
        // A QDRxNetException keeps its server code and message; any other failure is reported with
        // a fixed code and a generic message from ErrorCode.
        if (throwable != null && throwable instanceof QDRxNetException) {
            QDRxNetException exception = (QDRxNetException) throwable;
            int errorCode = exception.getCode();
            String errorMsg = exception.getMessage();
            onLoadError(errorCode, errorMsg);
        } else {
            onLoadError(-10006, ErrorCode.getResultMessage(-10004));
        }
        AppMethodBeat.o(26179);
    }

    @Override
    public void onClickCircleInfoView(View v, int position) {
        AppMethodBeat.i(26169);
        CircleSquareRecomBean circleSquareRecomBean = getCircleBeanByPosition(position);
        // A circle id of zero or below opens nothing.
        if (circleSquareRecomBean != null && circleSquareRecomBean.getCircleId() > 0) {
            NavigationHelper.openCircleHomePage(getContext(), circleSquareRecomBean.getCircleId(), circleSquareRecomBean.getCircleType());
        }
        AppMethodBeat.o(26169);
    }

    @Override
    public void onClickJoinView(View v, int position) {
        AppMethodBeat.i(26170);
        // A user who is not logged in is sent to login and the join is not retried afterwards, so
        // they must tap again.
        if (activity != null && !activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(26170);
            return;
        }
        CircleSquareRecomBean circleSquareRecomBean = getCircleBeanByPosition(position);
        if (circleSquareRecomBean == null || circleSquareRecomBean.getCircleId() <= 0) {
            AppMethodBeat.o(26170);
            return;
        }
        // On success the bean is marked joined locally and the list redrawn without reloading the
        // page, then a join-success dialog is shown; on error only the server message is toasted.
        CircleApi.x(
                getContext(),
                circleSquareRecomBean.getCircleId(),
                true,
                new QDHttpCallbackForData<JSONObject>() {

                    @Override
                    public boolean onLogout() {
                        AppMethodBeat.i(26158);
                        if (activity != null) {
                            activity.login();
                        }
                        AppMethodBeat.o(26158);
                        return false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        AppMethodBeat.i(26157);
                        showToast(errorMsg);
                        AppMethodBeat.o(26157);
                    }

                    @Override
                    public void onSuccess(JSONObject result, String resultVal, int resultCode) {
                        AppMethodBeat.i(26155);
                        if (circleSquareRecomBean != null) {
                            circleSquareRecomBean.setIsJoin(true);
                            notifyDataSetChanged();
                        }
                        CircleJoinSuccessDialog.showJoinSuccessDialog(activity);
                        AppMethodBeat.o(26155);
                    }
                }
        );
        AppMethodBeat.o(26170);
    }

    @Override
    public void onClickPostView(View v, int position, int postIndex) {
        AppMethodBeat.i(26172);
        CircleSquareRecomBean circleSquareRecomBean = getCircleBeanByPosition(position);
        // Opens a post only when both the circle id and the post id are positive; postIndex
        // indexes the circle's post list, not the adapter.
        if (circleSquareRecomBean != null && circleSquareRecomBean.getCircleId() > 0) {
            PostBasicBean postBeanByPosition = getPostBeanByPosition(circleSquareRecomBean, postIndex);
            if (postBeanByPosition != null && postBeanByPosition.getPostId() > 0) {
                NavigationHelper.startPostDetail(getContext(), circleSquareRecomBean.getCircleId(), postBeanByPosition.getPostId(), postBeanByPosition.getPostType());
            }
        }
        AppMethodBeat.o(26172);
    }
}
