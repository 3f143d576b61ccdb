/*
 * Shows a centered dialog listing who contributed to a role in a book, loaded in pages of 20 from
 * BookRoleApi.fetchRoleWeekRank. getView builds the list with load-more on and pull-to-refresh
 * off, and both buttons dismiss the dialog. show opens the dialog and loads page 1 behind a
 * loading view, and loadMore fetches the next page. Each successful page is parsed from JSON and
 * appended to contributors, and load-more closes once the server's count is reached.
 * loadContributors depends on refreshLayout, which getView creates.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleStoryDetail;
import com.jaltelio.QDReader.ui.adapter.RoleStoryContributeAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RoleStoryContributeDialog extends AutoTrackerDialog implements QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView okButton;
    private ImageView closeButton;
    private QDSuperRefreshLayout refreshLayout;
    /**
     * Collects every page loaded since the last refresh. The adapter receives this same list after
     * each page.
     */
    private List<UserInfo> contributors = new ArrayList<>();
    private RoleStoryContributeAdapter contributorAdapter;
    /**
     * Stays zero until the first load. A refresh sets it to 1, and each loadMore adds one before
     * its request.
     */
    private int page;
    private long bookId;
    private long roleId;

    public RoleStoryContributeDialog(Context context,long bookId,long roleId) {
        super(context);
        AppMethodBeat.i(24668);
        contributorAdapter = new RoleStoryContributeAdapter(context);
        this.bookId=bookId;
        this.roleId=roleId;
        AppMethodBeat.o(24668);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24692);
        mView= mInflater.inflate(R.layout.dialog_role_story_contribute, null);
        closeButton=mView.findViewById(R.id.closeBtn);
        okButton = mView.findViewById(R.id.btnOk);
        refreshLayout = mView.findViewById(R.id.recycler_view);
        refreshLayout.setIsEmpty(false);
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        refreshLayout.setAdapter(contributorAdapter);
        AppMethodBeat.o(24692);
        return mView;
    }

    public void loadContributors(boolean isRefresh, boolean needEmptyLoading) {
        AppMethodBeat.i(24714);
        if (needEmptyLoading) {
            refreshLayout.showLoading();
        }

        // A refresh restarts at page 1 and reopens load-more, undoing the close that followed an
        // earlier full load.
        if(isRefresh) {
            page=1;
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.setLoadMoreComplete(false);
        } else {
            // The page is advanced before the request, and onError leaves it unchanged, so the
            // next loadMore asks for the page after it.
            page++;
        }
        BookRoleApi.fetchRoleWeekRank(mContext, bookId,roleId, page, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(24085);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingError(error.getErrorMessage());
                QDToast.show(mContext, error.getErrorMessage(), Toast.LENGTH_SHORT);
                AppMethodBeat.o(24085);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(24070);
                refreshLayout.setRefreshing(false);
                // A null or unsuccessful result only stops the refresh spinner; nothing else
                // changes.
                if(result != null && result.isSuccess()) {
                    try {
                        // TypeToken keeps the generic type so that Gson can fill
                        // ServerResponse<RoleStoryDetail>.
                        Type type = new TypeToken<ServerResponse<RoleStoryDetail>>() {
                        }.getType();
                        ServerResponse<RoleStoryDetail> serverResponse = new Gson().fromJson(result.getData(), type);
                        // Code 0 means success. Any other code shows its message only on a
                        // refresh, so a failed load-more page stays silent.
                        if (serverResponse.code == 0) {
                            RoleStoryDetail data = serverResponse.data;
                            // The master list is replaced only on a refresh; later pages only add
                            // contributors.
                            if (isRefresh) {
                                contributors.clear();
                                contributorAdapter.setMasterList(data.getMasterList());
                            }
                            contributors.addAll(data.getContributorList());
                            contributorAdapter.setContributorList(contributors);
                            // Load-more is closed when count equals the number of contributors
                            // loaded so far.
                            if (data.getCount()==contributors.size()) {
                                // With a count of 45, pages of 20 give sizes 20, 40 and 45, so
                                // load-more closes after the third page. A count that the size
                                // never equals exactly leaves load-more open.
                                refreshLayout.setLoadMoreComplete(true, false);
                                refreshLayout.setLoadMoreEnable(false);
                                contributorAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isRefresh) {
                                refreshLayout.setLoadingError(serverResponse.message);
                            }
                        }
                    } catch (Exception e) {
                        onError(result);
                    }
                }
                AppMethodBeat.o(24070);
            }
        });
        AppMethodBeat.o(24714);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(24718);
        loadContributors(false,false);
        AppMethodBeat.o(24718);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(24721);
        loadContributors(true,false);
        AppMethodBeat.o(24721);
    }

    @Override
    public void show() {
        AppMethodBeat.i(24696);
        // Every show restarts from page 1 behind the loading view.
        super.showAtCenter(DensityUtil.dpToPx(290.0F));
        loadContributors(true, true);
        AppMethodBeat.o(24696);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(24727);
        int id = view.getId();
        // Both the OK and close buttons only dismiss the dialog.
        if (id == R.id.btnOk||id==R.id.closeBtn) {
            dismiss();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(24727);
    }
}
