/*
 * Fetches ads for several position marks in one request and reports them through ADLoadCallback.
 * Also shows two dialogs: a tip dialog whose link opens a URL and whose showings are counted per
 * user, and a reward-choice dialog built from a config fetched with RxJava. requestAds joins the
 * marks with commas for ChapterApi.c. It then passes the response text to
 * ADModelsResult.parseAdItems with the same marks array, so items keep the request order. The
 * reward dialog keeps its selection state in the Reward objects of the fetched list, which the
 * adapter, its click listener and the confirm button share.
 */
package com.jaltelio.QDReader.ui.widget.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.ChapterApi;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.Reward;
import com.jaltelio.QDReader.repository.entity.RewardConfig;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ADUtil {

    /**
     * @param positionMarkArray 广告位，一次性传入全部.
     */
    public static void loadAds(final Context context, final String[] positionMarkArray,
                               final ADLoadCallback listener) {
        AppMethodBeat.i(12580);
        // loadAds always drops positions whose ad list is empty, so its callers never receive
        // placeholder items.
        requestAds(context, positionMarkArray, true, listener);
        AppMethodBeat.o(12580);
    }

    /**
     * The listener may be null. On success with a null response object, neither callback runs.
     * Otherwise each outcome ends in exactly one of onSuccess or onEmpty.
     */
    public static void requestAds(final Context context, final String[] positionMarkArray,
                                  final boolean isNeedFilterEmpty, final ADLoadCallback listener) {
        AppMethodBeat.i(12579);
        // The callback captures the same positionMarkArray, so parsing matches results to the
        // requested marks.
        ChapterApi.c(context, joinWithComma(positionMarkArray), new ResultCallback() {
            public void onSuccess(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(12581);
                if (qdHttpResp != null) {
                    String result = qdHttpResp.getData();
                    ArrayList<QDADItem> itemArray = ADModelsResult.parseAdItems(result, positionMarkArray, isNeedFilterEmpty);
                    // An empty list, for example when every mark is missing or filtered out, goes
                    // to onEmpty rather than onSuccess.
                    if (itemArray == null || itemArray.size() <= 0) {
                        if (listener != null) {
                            listener.onEmpty();
                        }

                    } else {
                        if (listener != null) {
                            listener.onSuccess(itemArray);
                        }

                    }
                }
                AppMethodBeat.o(12581);
            }

            // Request failures are reported exactly like an empty result, so callers cannot tell
            // the two apart.
            public void onError(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(12582);
                if (listener != null) {
                    listener.onEmpty();
                }
                AppMethodBeat.o(12582);
            }
        });
        AppMethodBeat.o(12579);
    }

    /**
     * bziiCount is shown as the subtitle text. The link opens downloadUrl only when the context is
     * a BaseActivity; in every case it then dismisses the dialog.
     */
    public static void showPiecesDialog(final Context context, String bziiCount, final String downloadUrl) {
        AppMethodBeat.i(12588);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        builder.setButtonType(0);
        builder.setOkText(context.getResources().getString(R.string.crz));
        builder.setTitle(context.getResources().getString(R.string.b8r));
        builder.setSubtitle(bziiCount);
        builder.setLinkText(context.getResources().getString(R.string.bov));
        builder.setLinkIconVisible(true);
        builder.setLinkListener((dialog, which) -> {
            AppMethodBeat.i(12589);
            if(context instanceof BaseActivity){
                ((BaseActivity) context).openInternalUrl(downloadUrl);
            }
            dialog.dismiss();
            AppMethodBeat.o(12589);
        });
        QDUICommonTipDialog tipDialog = builder.build();
        tipDialog.show();

        // The show counter is stored per user by prefixing the user id to the key. A negative
        // stored value is reset to 0 before incrementing, so a fresh or broken count writes 1.
        int times = PreferenceUtils.getInt(context, QDUserManager.getInstance().getUserId() + "SHOW_PIECES_DIALOG_TIME", 0);
        if (times < 0) {
            times = 0;
        }
        times++;
        PreferenceUtils.setInt(context, QDUserManager.getInstance().getUserId() + "SHOW_PIECES_DIALOG_TIME", times);
        AppMethodBeat.o(12588);
    }

    /**
     * Called after the reward dialog's left button is pressed.
     */
    public interface OnRewardCancelListener {
        void onClick();
    }

    /**
     * Receives the selected Reward after the right button is pressed.
     */
    public interface OnRewardReceiveListener {
        void onReceive(Reward rewardInfo);
    }


    /**
     * Nothing appears unless the config request succeeds with code 0. Any other code or an error
     * shows nothing, and neither listener runs. cancelListener and onRewardReceive are called
     * without null checks, so both must be non-null.
     */
    @SuppressLint("CheckResult")
    public static void showRewardDialog(Context context, OnRewardCancelListener cancelListener, OnRewardReceiveListener onRewardReceive,String type) {
        AppMethodBeat.i(12586);
        // The request runs on the shared IO pool, and the result is handled on the main thread,
        // where Android requires views to be built.
        RetrofitManager.getServiceB()
                .getRewardConfig()
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    AppMethodBeat.i(12591);
                    //成功
                    if (result.getCode() == 0) {
                        RewardConfig rewardConfig = result.data;
                        // This list is shared by the adapter, its click listener and the right
                        // button. The setSelect flags on its items are the dialog's only selection
                        // state.
                        final List<Reward> list = rewardConfig.getRewardsList();
                        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                        builder.setButtonType(1);
                        builder.setTitle(rewardConfig.getTitle());
                        builder.setSubtitle(rewardConfig.getDesc());
                        builder.setCustomLayoutRes(R.layout.view_reward_config_select);
                        // The reward list can only be wired up after the custom layout is
                        // inflated, so the RecyclerView is looked up here.
                        builder.setOnViewInflatedListener((dialog, view, parentLinearLayout) -> {
                            AppMethodBeat.i(12596);
                            RecyclerView mRecyclerView = parentLinearLayout.findViewById(R.id.recyclerView);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

                            if (list != null && list.size() > 0) {
                                // Any reward with id 1 is preselected, and so is the first item.
                                // For ids [3, 1] both start selected, and until the user taps a
                                // row the right button returns id 1, the last selected.
                                for (Reward rewardInfo : list) {
                                    if (rewardInfo.getRewardId() == 1) {
                                        rewardInfo.setSelect(true);
                                    }
                                }
                                list.get(0).setSelect(true);
                                // Each row binds a Reward. The untyped convert overload casts and
                                // forwards to the typed one.
                                final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(context, R.layout.item_reward_config, list) {
                                    public void convert(final BaseViewHolder holder, int position, Reward rewardInfo) {
                                        AppMethodBeat.i(12583);
                                        ImageView ivReward = (ImageView) holder.getView(R.id.ivReward);
                                        TextView tvReward = (TextView) holder.getView(R.id.tvReward);
                                        ImageView ivToast = (ImageView) holder.getView(R.id.ivToast);
                                        QDListViewCheckBox rewardCheckBox = (QDListViewCheckBox) holder.getView(R.id.rewardCheckBox);
                                        YWImageLoader.loadImage(ivReward, rewardInfo.getIcon());
                                        // When a sub icon is present, tapping it opens a popup
                                        // above the icon showing the reward's description.
                                        if (!TextUtils.isEmpty(rewardInfo.getSubIcon())) {
                                            ivToast.setVisibility(View.VISIBLE);
                                            YWImageLoader.loadImage(ivToast, rewardInfo.getSubIcon());
                                            ivToast.setOnClickListener(v -> {
                                                AppMethodBeat.i(12650);
                                                QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(context);
                                                builder.setBackgroundColor(ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.ti), 0.9f));
                                                builder.setTextColor(SkinManager2.getColor(R.color.y0));
                                                builder.setTitle(rewardInfo.getDesc());
                                                builder.setTitleColor(5);
                                                builder.setWidth(DensityUtil.dpToPx(220.0f));
                                                builder.setOutsideTouchable2(true);
                                                builder.setArrowWidth(DensityUtil.dpToPx(8.0f));
                                                builder.setCornerRadius(DensityUtil.dpToPx(14.0f));
                                                builder.setStrokeWidth(DensityUtil.dpToPx(4.0f));
                                                builder.setPadding(DensityUtil.dpToPx(12.0f), 0, DensityUtil.dpToPx(6.0f), 0);
                                                QDUIPopupWindow popupWindow = builder.build();
                                                // Gives the popup the same sub-panel window type
                                                // that the dialog's window gets below.
                                                PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
                                                try {
                                                    // The popup is skipped for a non-Activity context or
                                                    // a finishing activity. Any exception thrown while
                                                    // showing it is logged, not rethrown.
                                                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                                        popupWindow.showAbove(v);
                                                    }
                                                } catch (Exception e) {
                                                    Logger.d(e.getMessage());
                                                }
                                                AppClickTracker.trackView(v);
                                                AppMethodBeat.o(12650);
                                            });
                                        }
                                        tvReward.setText(rewardInfo.getRewardTitle());
                                        // Both branches set the check state because recycled rows
                                        // keep their previous state.
                                        if (rewardInfo.isSelect()) {
                                            rewardCheckBox.setCheck(true);

                                        } else {
                                            rewardCheckBox.setCheck(false);
                                        }
                                        AppMethodBeat.o(12583);
                                    }

                                    @Override
                                    public void convert(BaseViewHolder holder, int position, Object item) {
                                        AppMethodBeat.i(12585);
                                        convert(holder, position, (Reward) item);
                                        AppMethodBeat.o(12585);
                                    }
                                };
                                // Tapping a row makes it the only selected item, then redraws
                                // every row.
                                adapter.setOnItemClickListener((view1, holder, position) -> {
                                    AppMethodBeat.i(12599);
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == position) {
                                            list.get(i).setSelect(true);
                                        } else {
                                            list.get(i).setSelect(false);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    AppMethodBeat.o(12599);
                                });
                                mRecyclerView.setAdapter(adapter);

                            }
                            AppMethodBeat.o(12596);
                        });

                        builder.setLeftText(context.getResources().getString(R.string.ajv));
                        // Notifies the caller, then records a cancel click event.
                        builder.setLeftListener((dialog, which) -> {
                            AppMethodBeat.i(12593);
                            cancelListener.onClick();
                            AutoTrackerItem lEventWrapper = new AutoTrackerItem.Builder()
                                    .setPn("RewardChoiceDialog")
                                    .setCol("jlreward")
                                    .setBtn("btnCancel")
                                    .buildClick();
                            AutoTracker.trackClick(lEventWrapper);
                            AppMethodBeat.o(12593);

                        });
                        builder.setRightText(context.getResources().getString(R.string.b8_));
                        builder.setRightListener((dialog, which) -> {
                            AppMethodBeat.i(12592);
                            // If several items are selected, the loop keeps the last one in list
                            // order.
                            Reward rewardInfo = null;
                            if (list != null) {
                                for (Reward rewardInfo1 : list) {
                                    if (rewardInfo1.isSelect()) {
                                        rewardInfo = rewardInfo1;
                                    }
                                }
                            }
                            // With no selection, nothing is reported or tracked.
                            if (rewardInfo == null) {
                                AppMethodBeat.o(12592);
                                return;
                            }
                            onRewardReceive.onReceive(rewardInfo);
                            // The click event carries the chosen reward's id as its data id.
                            AutoTrackerItem lEventWrapper = new AutoTrackerItem.Builder()
                                    .setPn("RewardChoiceDialog")
                                    .setCol("jlreward")
                                    .setBtn("btnReceive")
                                    .setDt("15")
                                    .setDid(String.valueOf(rewardInfo.getRewardId()))
                                    .buildClick();
                            AutoTracker.trackClick(lEventWrapper);
                            AppMethodBeat.o(12592);
                        });
                        // The width is given in dp and converted, so the dialog keeps its physical
                        // size on screens of any density.
                        builder.setWidth(DensityUtil.dpToPx(284.0f));

                        QDUICommonTipDialog rewardDialogFragment = builder.build();
                        // Touching outside does not close the dialog, so the user must choose a
                        // button.
                        rewardDialogFragment.setCanceledOnTouchOutside(false);
                        rewardDialogFragment.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
                        rewardDialogFragment.show();

                        // Records an exposure event tagged with the caller's type once the dialog
                        // is shown.
                        AutoTrackerItem lEventWrapper = new AutoTrackerItem.Builder()
                                .setPn("RewardChoiceDialog")
                                .setCol("jlreward")
                                .setEx2(type)
                                .buildCol();
                        AutoTracker.trackColumn(lEventWrapper);
                    }
                    AppMethodBeat.o(12591);
                }, error -> {});
        AppMethodBeat.o(12586);
    }


    /**
     * Joins with commas and leaves no trailing separator. {"a","b","c"} gives "a,b,c", and a
     * one-element array gives that element unchanged.
     */
    private static String joinWithComma(String[] ids) {
        AppMethodBeat.i(12584);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            builder.append(ids[i]);
            if (i < ids.length - 1) {
                builder.append(",");
            }
        }
        String result = builder.toString();
        AppMethodBeat.o(12584);
        return result;
    }

    /**
     * requestAds uses onEmpty both for empty results and for request errors.
     */
    public interface ADLoadCallback {
        void onSuccess(ArrayList<QDADItem> items);
        void onEmpty();
    }
}
