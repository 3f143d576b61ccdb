/*
 * Shows a bottom sheet that explains a role's star data for one book and role, loaded over HTTP.
 * start passes both ids as extras. onViewInject binds the views, reads the ids, shows the loading
 * view and requests the data. The parsed RoleStarExplain is stored in mRoleStarExplain. notifyData
 * renders it into a title row, a scrolling broadcast banner and a list of upgrade items, and
 * onClick reads it later to choose which URL to open. Every non-null response, good or bad, ends
 * in notifyData, so the loading view is hidden either way.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleStarExplain;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class RoleStarExplainActivity extends BaseBottomSheetActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ImageView mIvArraw;
    private ImageView mIvYiwen;
    private LinearLayout mContentLayout;
    private TextView mTvTitle;
    private TextView mTvRight;
    private QDUIScrollBanner mScrollBanner;

    private long mBookId;
    private long mRoleId;
    private QDUIBaseLoadingView mLoadingView;

    /**
     * Both ids are stored as long extras under the same keys that readExtras reads back.
     */
    public static void start(Context context, long bookId, long roleId) {
        AppMethodBeat.i(20681);
        Intent intent = new Intent(context, RoleStarExplainActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        context.startActivity(intent);
        AppMethodBeat.o(20681);
    }

    @Override
    public void onViewInject(LayoutInflater inflater, ViewGroup rootView) {
        AppMethodBeat.i(20708);
        // Makes the sheet transparent and gives the window its own background colour before the
        // layout is inflated.
        setTransparent(true);
        getWindow().setBackgroundDrawableResource(R.color.role_star_window_background);
        // Passing rootView as the parent attaches the layout and returns rootView, so the lookups
        // below search the whole sheet.
        View view = inflater.inflate(R.layout.activity_role_star_explain, rootView);
        mLoadingView = view.findViewById(R.id.loading_view);
        mContentLayout = view.findViewById(R.id.content_layout);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvRight = view.findViewById(R.id.tv_right);
        mIvYiwen = view.findViewById(R.id.iv_yiwen);
        mIvArraw = view.findViewById(R.id.iv_arraw);
        mScrollBanner = view.findViewById(R.id.scroll_banner);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws vertical-list dividers using the height and colour from resources. The start and
        // end offsets inset each divider from the row edges.
        DividerDecoration dividerDecoration = new DividerDecoration(this, RecyclerView.VERTICAL, getResources().getDimensionPixelSize(R.dimen.role_star_divider_height),
                (ContextCompat.getColor(this, R.color.role_star_divider)));
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(R.dimen.role_star_divider_start));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        mRecyclerView.addItemDecoration(dividerDecoration);

        View fakeTopView = view.findViewById(R.id.fake_top);
        // Tapping the area above the sheet closes it.
        fakeTopView.setOnClickListener(this::finishOnClick);
        mTvRight.setOnClickListener(this);
        mIvArraw.setOnClickListener(this);
        mIvYiwen.setOnClickListener(this);

        // Order matters: the ids must be read before getExplainInfo builds its URL, and the
        // loading view stays up until notifyData runs.
        readExtras();
        showLoading(true);
        getExplainInfo();
        AppMethodBeat.o(20708);
    }

    private void finishOnClick(View view) {
        AppMethodBeat.i(20832);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(20832);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void readExtras() {
        AppMethodBeat.i(20723);
        Intent intent = getIntent();
        if (intent != null) {
            // If an extra is missing, its id defaults to 0 and the request is still sent with that
            // value.
            mBookId = intent.getLongExtra("BOOK_ID", 0);
            mRoleId = intent.getLongExtra("ROLE_ID", 0);
        }
        AppMethodBeat.o(20723);
    }

    private void showLoading(boolean show) {
        AppMethodBeat.i(20731);
        // The loading view and the content layout are never visible together; GONE also removes
        // the hidden one from layout.
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        mContentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(20731);
    }


    private void getExplainInfo() {
        AppMethodBeat.i(20788);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        // The URL is built from the ids that readExtras set, so this must run after it.
        String url = Urls.getRoleStarExplainUrl(mBookId, mRoleId);
        httpClient.get(this.toString(), url, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(19424);
                // A null response skips all handling, so the loading view stays visible.
                if (qdHttpResp != null) {
                    if (qdHttpResp.isSuccess()) {
                        try {
                            Gson gson = new Gson();
                            // The raw ServerResponse is parsed with the generic type token, and
                            // its data is cast below. A parse or cast failure is caught and
                            // treated as an error.
                            ServerResponse response = gson.fromJson(qdHttpResp.getData(),
                                    new TypeToken<ServerResponse<RoleStarExplain>>() {
                                    }.getType());
                            // Only code 0 binds data. Other codes and a parse exception are
                            // routed to onError instead.
                            if (response.code == 0) {
                                mRoleStarExplain = (RoleStarExplain) response.data;
                                notifyData();
                            } else {
                                onError(qdHttpResp);
                            }
                        } catch (Exception e) {
                            onError(qdHttpResp);
                        }
                    } else {
                        onError(qdHttpResp);
                    }
                }
                AppMethodBeat.o(19424);
            }

            @Override
            public void onError(QDHttpResp qdHttpResp) {
                // The error path only re-renders: it hides the loading view and shows whatever
                // data is already held, which is nothing on a first load.
                notifyData();
            }
        });
        AppMethodBeat.o(20788);
    }

    /**
     * Stays null until a code-0 response is parsed. notifyData and onClick both check it, so
     * clicks before loading open nothing.
     */
    private RoleStarExplain mRoleStarExplain;

    private void notifyData() {
        AppMethodBeat.i(20758);
        // Loading is hidden before the null check, so a failed load leaves the empty content
        // layout showing rather than a spinner.
        showLoading(false);
        if (mRoleStarExplain == null) {
            AppMethodBeat.o(20758);
            return;
        }
        // A blank title or subtitle is written as "" so it replaces any text set in the layout.
        mTvTitle.setText(!StringUtils2.isBlank(mRoleStarExplain.getTitle()) ? mRoleStarExplain.getTitle() : "");
        mTvRight.setText(!StringUtils2.isBlank(mRoleStarExplain.getSubTitle()) ? mRoleStarExplain.getSubTitle() : "");
        // This visibility test matches the help-URL check in onClick, so the icon appears only
        // when tapping it can open something.
        mIvYiwen.setVisibility(StringUtils2.isBlank(mRoleStarExplain.getHelpActionUrl()) ? View.GONE : View.VISIBLE);
        bindScrollBanner(mRoleStarExplain.getBroadCastList());

        List<RoleStarExplain.UpgradeItem> upgradeList = mRoleStarExplain.getUpgradeList();
        // A new adapter is created on every call, replacing the previous list contents.
        mRecyclerView.setAdapter(new BaseRecyclerAdapter<RoleStarExplain.UpgradeItem>(this, R.layout.item_role_star_explain, upgradeList) {
            @Override
            public void convert(BaseViewHolder holder, int position, RoleStarExplain.UpgradeItem data) {
                AppMethodBeat.i(20696);
                holder.setText(R.id.tv_title, data.getTitle());
                holder.setText(R.id.tv_sub_title, data.getSubTitle());
                holder.load(R.id.icon, data.getIcon(), R.drawable.role_star_icon_placeholder, R.drawable.role_star_icon_placeholder);
                LinearLayout layout = (LinearLayout) holder.getView(R.id.item_layout);

                List<RoleStarExplain.UpgradeItem.ContentItem> items = data.getItem();
                // Holders are recycled, so rows left from an earlier item are cleared before this
                // item's content rows are added; otherwise they would pile up.
                layout.removeAllViews();
                if (items != null && items.size() > 0) {
                    for (RoleStarExplain.UpgradeItem.ContentItem item : items) {
                        // Null content items are skipped, so the row count can be smaller than the
                        // list size.
                        if (item != null) {
                            View itemView = LayoutInflater.from(RoleStarExplainActivity.this).inflate(R.layout.item_role_star_explain_content, null, false);
                            TextView tvTitle = itemView.findViewById(R.id.tv_title);
                            TextView tvProgress = itemView.findViewById(R.id.tv_progress);
                            tvTitle.setText(!StringUtils2.isBlank(item.getText()) ? item.getText() : "");
                            // Action text takes priority over progress. Example: action text "Go"
                            // gives a clickable "Go" in the action colours. No action text with
                            // target 10 and current 3 gives the label "3/10". No action text with
                            // target 0 hides the progress view.
                            if (!StringUtils2.isBlank(item.getActionText())) {
                                tvTitle.setTextColor(ContextCompat.getColor(RoleStarExplainActivity.this, R.color.role_star_item_title_action));
                                tvProgress.setVisibility(View.VISIBLE);
                                tvProgress.setText(item.getActionText());
                                // Each row's listener captures its own item, so tapping opens that
                                // item's action URL.
                                tvProgress.setOnClickListener(view -> openContentAction(item, view));
                                tvProgress.setTextColor(ContextCompat.getColor(RoleStarExplainActivity.this, R.color.role_star_item_action));
                            } else if (item.getTargetValue() > 0) {
                                tvTitle.setTextColor(ContextCompat.getColor(RoleStarExplainActivity.this, R.color.role_star_item_progress));
                                tvProgress.setVisibility(View.VISIBLE);
                                tvProgress.setText(item.getCurrentValue() + "/" + item.getTargetValue());
                                tvProgress.setTextColor(ContextCompat.getColor(RoleStarExplainActivity.this, R.color.role_star_item_progress));
                            } else {
                                tvProgress.setVisibility(View.GONE);
                            }
                            layout.addView(itemView);
                        }
                    }
                }
                AppMethodBeat.o(20696);
            }

            private void openContentAction(RoleStarExplain.UpgradeItem.ContentItem item, View view) {
                AppMethodBeat.i(20706);
                openInternalUrl(item.getActionUrl());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(20706);
            }
        });
        AppMethodBeat.o(20758);
    }

    private void bindScrollBanner(List<RoleStarExplain.BroadCastItem> list) {
        AppMethodBeat.i(20775);
        // A null or empty list hides the banner completely; otherwise the banner is built and fed
        // this list.
        if (list != null && list.size() > 0) {
            mScrollBanner.setVisibility(View.VISIBLE);
            mScrollBanner.createView((context, rootView, viewType) -> createBannerView(context, rootView, viewType))
                    .bindView((itemView, banner, pos) -> {
                        AppMethodBeat.i(20825);
                        TextView tvContent = itemView.findViewById(R.id.tv_content);
                        // pos indexes the same list that is passed to execute below, so the two
                        // stay aligned.
                        RoleStarExplain.BroadCastItem item = list.get(pos);
                        // A null entry leaves the recycled item view's previous text in place.
                        if (item != null) {
                            tvContent.setText((!TextUtils.isEmpty(item.getText()) ? item.getText() : ""));
                        }
                        AppMethodBeat.o(20825);
                    })
                    .setOnClickBannerListener((itemView, broadCastItem, position) -> {

                    })
                    .execute(list);
        } else {
            mScrollBanner.setVisibility(View.GONE);
        }
        AppMethodBeat.o(20775);
    }

    private View createBannerView(Context context, ViewGroup rootView, int viewType) {
        AppMethodBeat.i(20829);
        // attachToRoot is false, so rootView only supplies layout params and the caller decides
        // where the view is added.
        View view = LayoutInflater.from(this).inflate(R.layout.item_role_explain_banner, rootView, false);
        AppMethodBeat.o(20829);
        return view;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(20805);
        int id = v.getId();
        // the right text and the arrow both open the action page
        if (id == R.id.tv_right || id == R.id.iv_arraw) {
            // Both checks are needed: the data may not have loaded yet, and an empty action URL
            // opens nothing.
            if (mRoleStarExplain != null && !StringUtils2.isBlank(mRoleStarExplain.getActionUrl())) {
                openInternalUrl(mRoleStarExplain.getActionUrl());
            }
        } else if (id == R.id.iv_yiwen) {
            // Opens the help URL only under the same condition that made the icon visible in
            // notifyData.
            if (mRoleStarExplain != null && !StringUtils2.isBlank(mRoleStarExplain.getHelpActionUrl())) {
                openInternalUrl(mRoleStarExplain.getHelpActionUrl());
            }
        }
        // The click is tracked even when no URL was opened.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20805);
    }
}
