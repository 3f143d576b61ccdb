/*
 * Shows a paged list of circles that are waiting to open, where each row shows how many assists a
 * circle has against how many it needs. The row button's action depends on the bean's state: an
 * opened circle navigates to its home page, an unassisted one goes through login, network and
 * action-limit checks before an assist request, and an assisted, shareable one opens a share
 * dialog. Assist responses change the bean inside mCircleList, and notifyDataSetChanged then
 * rebinds the rows so that labels, progress and button state follow. List pages load through
 * loadData and go to the base class's onLoadSuccess or onLoadError.
 */
package com.jaltelio.QDReader.ui.fragment.circle;

import android.annotation.SuppressLint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinDrawableUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareInfo;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareOpeningBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ShareItemFactory;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener because every row's join button is given this fragment as its
 * listener, so all button clicks end up in onClick.
 */
public class CircleSquareOpeningFragment extends CircleBasicFragment<CircleSquareOpeningBean> implements View.OnClickListener {

    @Subscribe
    public void handleEvent(ChapterParam chapterParam) {
    }

    /**
     * Updates the bean that was tapped, in place, according to response.code. A null response
     * leaves both the bean and the list untouched.
     */
    private void onAssistResponse(CircleSquareOpeningBean bean, ServerResponse response) throws Exception {
        AppMethodBeat.i(26082);
        if (response != null) {
            switch (response.code) {
                // For this code the bean's assist count is raised to its need count, so the row
                // shows full progress. For example, 40/100 becomes 100/100. isAssisted is not
                // changed.
                case -100001:
                    showToast(response.message);
                    if (bean != null) {
                        bean.setAssistCount(bean.getNeedCount());
                    }
                    notifyDataSetChanged();
                    break;
                case 0:
                    // The local count is raised by one first, so the row changes even if no data
                    // comes back. Setting assisted moves the button on to its share or disabled
                    // state at the next bind.
                    if (bean != null) {
                        bean.setAssistCount(bean.getAssistCount() + 1);
                        bean.setAssisted(true);
                        if (response.data != null) {
                            // Values parsed from the server replace the local increment when
                            // parsing works. For example, need 100 and count 40 gives 41 locally,
                            // then 57 if the server sends 57. A parse failure is only logged, and
                            // the local 41 stays.
                            try {
                                Gson gson = new Gson();
                                CircleSquareOpeningBean circleSquareOpeningBean = gson.fromJson(((JSONObject) response.data).toString(), new TypeToken<CircleSquareOpeningBean>() {
                                }.getType());
                                if (circleSquareOpeningBean != null) {
                                    bean.setAssistCount(circleSquareOpeningBean.getAssistCount());
                                    bean.setShareInfo(circleSquareOpeningBean.getShareInfo());
                                }
                            } catch (Exception ex) {
                                Logger.exception(ex);
                            }
                        }
                        if (response.data != null) {
                            // optInt gives 0 when IsOpen is absent, so only an explicit 1 forces
                            // the count up to the need count. In the example that is 100. The
                            // toast appears only when the message is not blank.
                            int isOpen = ((JSONObject) response.data).optInt("IsOpen");
                            // the circle has been opened: show the progress as full
                            if (isOpen == 1) {
                                bean.setAssistCount(bean.getNeedCount());
                                if (!StringUtils2.isBlank(response.message)) {
                                    showToast(response.message);
                                }
                            }
                        }
                    }
                    // Rebinds every row, so convert reads the changed count, progress and assisted
                    // flag from the bean.
                    notifyDataSetChanged();
                    break;
                // Code -2 shows the message and asks the user to log in. The bean is not changed.
                case -2:
                    showToast(response.message);
                    if (activity != null) {
                        activity.login();
                    }
                    break;
                default:
                    showToast(response.message);
                    break;
            }
        }
        AppMethodBeat.o(26082);
    }

    /**
     * On a failed assist request the bean stays as it was, so the button still offers the assist
     * action.
     */
    private void onAssistError(Throwable e) throws Exception {
        AppMethodBeat.i(26078);
        if (e != null) {
            showToast(e.getMessage());
        }
        AppMethodBeat.o(26078);
    }

    private void onListReceived(ArrayList list) throws Exception {
        AppMethodBeat.i(26085);
        onLoadSuccess(list);
        AppMethodBeat.o(26085);
    }

    /**
     * A QDRxNetException passes its own code and message on. Any other throwable, null included,
     * is reported with code -10006 and the message that ErrorCode gives for -10004.
     */
    private void onListError(Throwable e) throws Exception {
        AppMethodBeat.i(26083);
        if (e != null && e instanceof QDRxNetException) {
            onLoadError(((QDRxNetException) e).getCode(), e.getMessage());
        } else {
            onLoadError(-10006, ErrorCode.getResultMessage(-10004));
        }
        AppMethodBeat.o(26083);
    }

    /**
     * Blanks the UI title and subtitle on the given ShareInfo object before it is turned into a
     * share item. A null info shows nothing.
     */
    private void openShareDialog(ShareInfo info, long circleId) {
        AppMethodBeat.i(26075);
        if (info != null) {
            info.setUITitle("");
            info.setUISubTitle("");
            ShareDialogBuilder builder = new ShareDialogBuilder(activity, ShareItemFactory.toCircleShareItem(info, 17, circleId));
            builder.show();
        }
        AppMethodBeat.o(26075);
    }

    /**
     * The disposable from subscribe is not kept, hence the CheckResult suppression. Results are
     * observed on the main thread because the handlers show toasts and notify the adapter.
     */
    @SuppressLint("CheckResult")
    private void assistCircle(CircleSquareOpeningBean bean) {
        AppMethodBeat.i(26073);
        if (bean == null) {
            AppMethodBeat.o(26073);
            return;
        }

        CircleApi.loadCircleMyInfo(getContext(), bean.getCircleId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> onAssistResponse(bean, data),
                        throwable -> onAssistError(throwable));
        AppMethodBeat.o(26073);
    }

    /**
     * The checks run in this order: login, then network, then the action-limit validation. Each
     * earlier failure returns before the later checks. When activity is null the login check is
     * skipped. bean is used without a null check, and the only caller, onClick, passes a non-null
     * bean.
     */
    private void startToAssistCircle(CircleSquareOpeningBean bean) {
        AppMethodBeat.i(26072);
        if (activity != null && !activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(26072);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(26072);
            return;
        }

        ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.objId = bean.getCircleId();
        // Only onPassed goes on to send the assist request. onAllPassed shows requestId as a toast
        // and sends nothing. onError shows the message. The permission-denied and limits-failed
        // callbacks do nothing.
        ValidateActionLimitUtil.validateActionWithParams(getContext(), 15, params, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String requestId, JSONObject obj) {
                AppMethodBeat.i(26153);
                assistCircle(bean);
                AppMethodBeat.o(26153);
            }

            @Override
            public void onAllPassed(String requestId, JSONObject obj) {
                AppMethodBeat.i(26154);
                showToast(requestId);
                AppMethodBeat.o(26154);
            }

            @Override
            public void onPermissionDenied(String message, JSONArray requestIds, JSONObject obj) {
            }

            @Override
            public void onError(int errorCode, String message) {
                AppMethodBeat.i(26156);
                showToast(message);
                AppMethodBeat.o(26156);
            }

            @Override
            public void onLimitsFailed(String message, JSONArray values, JSONObject obj) {
            }
        });
        AppMethodBeat.o(26072);
    }

    @Override
    protected void initAdapter() {
        AppMethodBeat.i(26067);
        // The adapter binds directly over mCircleList, so changes to the beans made in the
        // response handlers show up at the next bind.
        mRefreshLayoutAdapter = new BaseRecyclerAdapter<CircleSquareOpeningBean>(getContext(), R.layout.item_circle_square_opening, mCircleList) {
            @Override
            public void convert(BaseViewHolder holder, int position, CircleSquareOpeningBean item) {
                AppMethodBeat.i(26171);
                if (item != null) {
                    holder.load(R.id.iv_cover, item.getIcon(), R.drawable.a8g, R.drawable.a8g);
                    TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                    FontHelper.applyTitleTypeface(tvTitle);
                    tvTitle.setText(item.getName());
                    TextView tvSubNum = (TextView) holder.getView(R.id.tv_subnum);
                    FontHelper.applyNumberTypeface(tvSubNum);
                    tvSubNum.setVisibility(View.VISIBLE);
                    // Builds "assisted/needed" with the assisted part in red, for example 40 of
                    // 100 as a red 40 followed by /100, with both numbers passed through
                    // formatChinese.
                    tvSubNum.setText(Html.fromHtml(String.format("<font color='#ed424b'>%1$s</font>/%2$s", NumberFormatter.formatChinese(item.getAssistCount()), NumberFormatter.formatChinese(item.getNeedCount()))));
                    // The remaining count is clamped at zero. With need 100 and count 120 it shows
                    // 0, not -20.
                    holder.setText(R.id.tv_subtitle, item.isOpened() ? getStr(R.string.dcw) : String.format(getStr(R.string.dcx), NumberFormatter.formatChinese(Math.max(0, item.getNeedCount() - item.getAssistCount()))));
                    ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
                    // The max is set before the progress because ProgressBar clamps progress to
                    // its current max. Setting progress first could cut it off against the
                    // previous row's max.
                    progressBar.setMax(item.getNeedCount());
                    progressBar.setProgress(item.getAssistCount());
                    QDUIButton qdBtnJoin = (QDUIButton) holder.getView(R.id.tv_join);
                    // The row position is stored on the button, and onClick reads it back to find
                    // the bean.
                    qdBtnJoin.setTag(R.id.tag_position, position);
                    qdBtnJoin.setOnClickListener(CircleSquareOpeningFragment.this);
                    // The four button states match onClick's branches: open the circle, assist,
                    // share, or do nothing. The disabled, selected state is the case where onClick
                    // takes no action. Each branch also stores the shown label on the bean through
                    // setText.
                    if (item.isOpened()) {
                        qdBtnJoin.setEnabled(true);
                        qdBtnJoin.setSelected(false);
                        qdBtnJoin.setText(getStr(R.string.zr));
                        item.setText(getStr(R.string.zr));
                    } else if (!item.isAssisted()) {
                        qdBtnJoin.setEnabled(true);
                        qdBtnJoin.setSelected(false);
                        qdBtnJoin.setText(getStr(R.string.dcu));
                        item.setText(getStr(R.string.dcu));
                    } else if (item.canShare()) {
                        qdBtnJoin.setEnabled(true);
                        qdBtnJoin.setSelected(false);
                        qdBtnJoin.setText(getStr(R.string.alu));
                        item.setText(getStr(R.string.alu));
                    } else {
                        qdBtnJoin.setEnabled(false);
                        qdBtnJoin.setSelected(true);
                        qdBtnJoin.setText(getStr(R.string.d1a));
                        item.setText(getStr(R.string.d1a));
                    }

                    holder.setText(R.id.tvDesc, TextCleanUtils.compressWhitespace(item.getDesc()));
                    QDUIFlowLayout flowLabels = (QDUIFlowLayout) holder.getView(R.id.layoutLabels);
                    flowLabels.setRowSpacing(0);
                    flowLabels.setChildSpacing(DensityUtil.dpToPx(6f));
                    // Recycled holders keep the label views from their previous binding, so the
                    // views are cleared before this item's labels are added.
                    flowLabels.removeAllViews();
                    if (item.hasLabel()) {
                        flowLabels.setVisibility(View.VISIBLE);
                        ArrayList<String> labels = item.getLabels();
                        for (int i = 0; i < labels.size(); i++) {
                            // Blank label strings get no view, so they leave no empty chip in the
                            // flow layout.
                            if (!StringUtils2.isBlank(labels.get(i))) {
                                TextView tvLabel = new TextView(this.ctx);
                                // The view is added before its height is set because
                                // getLayoutParams returns params only after addView has given the
                                // child its default layout params.
                                flowLabels.addView(tvLabel);

                                tvLabel.getLayoutParams().height = DensityUtil.dpToPx(20f);
                                tvLabel.setPadding(DensityUtil.dpToPx(6f), 0, DensityUtil.dpToPx(6f), 0);
                                tvLabel.setTextColor(ContextCompat.getColor(this.ctx, R.color.a25));
                                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                tvLabel.setGravity(Gravity.CENTER);
                                tvLabel.setText(labels.get(i));
                                ViewUtils.setBackgroundCompat(tvLabel, SkinDrawableUtil.loadDrawable(CircleSquareOpeningFragment.this.activity, R.drawable.s0));
                            }
                        }
                    } else {
                        flowLabels.setVisibility(View.GONE);
                    }
                }
                AppMethodBeat.o(26171);
            }
        };
        mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        // Impressed items reported by the scroll listener are handed to configColumnData under
        // this fragment's TAG.
        mRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener(new ImpressionListener() {
            @Override
            public void onImpression(ArrayList impressedItems) {
                AppMethodBeat.i(26149);
                configColumnData(TAG, impressedItems);
                AppMethodBeat.o(26149);
            }
        }));
        mRefreshLayout.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        AppMethodBeat.o(26067);
    }

    @Override
    protected void loadData(boolean firstLoad, boolean refresh) {
        AppMethodBeat.i(26068);
        CircleApi
                .P(activity, mPageIndex, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onListReceived(data), e -> onListError(e));
        AppMethodBeat.o(26068);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(26071);
        // A click that isRapidClick rejects is still tracked but triggers no action.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(26071);
            return;
        }

        if (v.getId() == R.id.tv_join) {
            // The position comes from the tag set in convert. getCircleBeanByPosition may give
            // null, and then nothing happens apart from tracking.
            int pos = (Integer) v.getTag(R.id.tag_position);
            CircleSquareOpeningBean bean = getCircleBeanByPosition(pos);
            if (bean != null) {
                if (bean.isOpened()) {
                    NavigationHelper.openCircleHomePage(getContext(), bean.getCircleId(), bean.getCircleType());
                } else if (!bean.isAssisted()) {
                    startToAssistCircle(bean);
                } else {
                    // An assisted bean that cannot be shared gets no action, which matches its
                    // disabled button.
                    if (bean.canShare()) {
                        openShareDialog(bean.getShareInfo(), bean.getCircleId());
                    }
                }
            }
        }
        // Every click that gets past the rapid-click check is tracked here, whatever branch it
        // took.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(26071);
    }
}
