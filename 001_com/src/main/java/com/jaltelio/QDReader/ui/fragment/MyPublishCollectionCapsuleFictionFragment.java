/*
 * Shows the signed-in user's created capsules in a paged refresh layout, along with an
 * exchangeable amount and an exchange button. onViewInject wires the views and starts loadData,
 * which merges a list page request (20 per page, page number in mPageIndex) with an exchange-info
 * request into one subscriber. handleListResponse routes each result by its data type, either to
 * appendList and bindData or to solveCapsuleIntegral. The isLoading flag blocks overlapping loads
 * and is cleared when the merged stream completes or fails. exchangeAmount, taken from the latest
 * exchange info, decides whether the exchange button opens a confirm dialog; its OK posts the
 * exchange and then reloads only the amount.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleEntity;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.capsule.CapsuleExchangeBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.adapter.MyPublishCapsuleFictionAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyPublishCollectionCapsuleFictionFragment extends BasePagerFragment 
{
  /**
   * Set by loadData and cleared by onLoadComplete, onLoadError or a failed list response; while it
   * is true, further loadData calls return at once.
   */
  private boolean isLoading;
  private MyPublishCapsuleFictionAdapter mAdapter;
  private List<MyCollectionCapsuleItem> mCapsuleList;
  /**
   * Next page number to request. It is reset to 1 on refresh and advanced by one after each
   * successful list page, so after a refresh the first load-more asks for page 2 and the second
   * for page 3.
   */
  private int mPageIndex = 1;
  private QDSuperRefreshLayout mRefreshLayout;
  private TextView tvExchangeAmount;
  private QDUIButton btnExchangeRecord, btnExchange;

  /**
   * Latest amount from the exchange info; it stays 0 until that arrives, which makes
   * onExchangeClick show a toast instead of the dialog.
   */
  private int exchangeAmount = 0;

  
  /**
   * When isRefresh is true (a refresh), the old items are dropped first, so page 1 replaces the
   * list rather than extending it.
   */
  private void appendList(boolean isRefresh, List<MyCollectionCapsuleItem> capsuleItems) {
    // The list is created lazily on first use; a null page adds nothing beyond the refresh clear.
    AppMethodBeat.i(25294);
    if (mCapsuleList == null) {
      mCapsuleList = new ArrayList();
    }
    if (isRefresh) {
      mCapsuleList.clear();
    }
    if (capsuleItems != null) {
      mCapsuleList.addAll(capsuleItems);
    }
    AppMethodBeat.o(25294);
  }

  
  /**
   * Stores the amount and shows it after the label with only the number coloured. It then rebinds
   * the record button so that it opens the action URL of this newest bean.
   */
  private void solveCapsuleIntegral(CapsuleExchangeBean capsuleExchangeBean) {
    AppMethodBeat.i(25283);
    exchangeAmount = capsuleExchangeBean.getAmount();
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(SkinManager2.getColor(R.color.zm));
    String label = getStr(R.string.aa3) + " ";
    // With the pattern ###.## an int such as 1500 prints as 1500, with no grouping or decimals;
    // the span then runs from label.length() to the end, covering just those digits.
    String amountText = label + new DecimalFormat("###.##").format(exchangeAmount);
    SpannableString spannableString = new SpannableString(amountText);
    spannableString.setSpan(colorSpan, label.length(), amountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvExchangeAmount.setText(spannableString);

    // The listener is replaced on every call, so the record button always uses the most recent
    // bean; until the first exchange info arrives, this class sets no listener on it.
    btnExchangeRecord.setOnClickListener(v -> onExchangeRecordClick(capsuleExchangeBean, v));

    AppMethodBeat.o(25283);
  }


  /**
   * Used only by loadCapsuleIntegral; a failed or empty response leaves the amount and label
   * unchanged.
   */
  private void onCapsuleIntegralLoaded(ServerResponse response) throws Exception {
    AppMethodBeat.i(25325);
    if (response.isSuccess() && response.data != null) {
      solveCapsuleIntegral((CapsuleExchangeBean)response.data);
    }

    AppMethodBeat.o(25325);
  }


  /**
   * Runs once after both merged requests have completed, not after each response, so the refresh
   * indicator stops only when the list and the amount have both arrived.
   */
  private void onLoadComplete() throws Exception {
    AppMethodBeat.i(25333);
    isLoading = false;
    mRefreshLayout.setRefreshing(false);
    AppMethodBeat.o(25333);
  }

  
  /**
   * An error from either merged request ends the whole load, clears isLoading and shows the
   * generic load error text.
   */
  private void onLoadError(Throwable throwable) throws Exception {
    AppMethodBeat.i(25337);
    isLoading = false;
    mRefreshLayout.setRefreshing(false);
    mRefreshLayout.setLoadingError(getStr(R.string.cp7));
    AppMethodBeat.o(25337);
  }

  
  /**
   * The adapter is attached on the first bind only; later binds hand it the same mCapsuleList and
   * redraw every row.
   */
  private void bindData() {
    AppMethodBeat.i(25302);
    if (mRefreshLayout.getAdapter() == null) {
      mRefreshLayout.setAdapter(mAdapter);
    }
    mAdapter.setData(mCapsuleList);
    mAdapter.notifyDataSetChanged();
    AppMethodBeat.o(25302);
  }


  /**
   * Called once per merged emission, so a single loadData run passes through here twice, once for
   * each data type.
   */
  private void handleListResponse(boolean isRefresh, ServerResponse response) throws Exception{
    AppMethodBeat.i(25345);

    if (response.isSuccess()){
      Object responseObject = response.data;
      if (responseObject instanceof MyCollectionCapsuleEntity){
        MyCollectionCapsuleEntity myCollectionCapsuleEntity = (MyCollectionCapsuleEntity) responseObject;

        // Only the first page shows the empty state, and only when the list is absent; an empty
        // but present list on page 1 falls through and binds nothing.
        if (mPageIndex == 1 && (myCollectionCapsuleEntity == null || myCollectionCapsuleEntity.capsuleList == null)) {
          mRefreshLayout.setEmptyData(true);
            AppMethodBeat.o(25345);
            return;
        }

        // The load-more-complete flag comes from ValueUtil.isZero of the page size, with a missing
        // list counted as 0.
        mRefreshLayout.setLoadMoreComplete(ValueUtil.isZero((myCollectionCapsuleEntity != null && myCollectionCapsuleEntity.capsuleList != null) ? myCollectionCapsuleEntity.capsuleList.size() : 0));
        if (myCollectionCapsuleEntity != null){
          appendList(isRefresh, myCollectionCapsuleEntity.capsuleList);
          // The page counter advances only after a list page is appended, so a failed or
          // exchange-only emission never skips a page.
          mPageIndex += 1;
          bindData();
        }
      }else if (responseObject instanceof CapsuleExchangeBean){
        solveCapsuleIntegral((CapsuleExchangeBean)responseObject);
      }
    }else{
      isLoading = false;
      mRefreshLayout.setRefreshing(false);
      mRefreshLayout.setLoadingError(response.message);
    }
    AppMethodBeat.o(25345);
  }

  /**
   * Entry point for every list load: showLoading picks the full loading view, and isRefresh
   * restarts from page 1 and reopens load-more.
   */
  @SuppressLint("CheckResult")
  private void loadData(boolean showLoading, boolean isRefresh) {
    AppMethodBeat.i(25262);
    // Each exit, including this early return, calls AppMethodBeat.o with the same id as its i
    // call.
    if (isLoading) {
      AppMethodBeat.o(25262);
      return;
    }
    // Set before the request, so a pull-to-refresh and a load-more firing together cannot both
    // request the same page.
    isLoading = true;
    if (isRefresh) {
      // Reset before the request is built, because mPageIndex is read when the API call below is
      // created.
      mPageIndex = 1;
      mRefreshLayout.setLoadMoreComplete(false);
    }
    if (showLoading) {
      mRefreshLayout.showLoading();
    }

    // The capsule list and the exchangeable amount arrive through the same subscriber.
    Observable.merge(
            RetrofitManager.getApi().getCreatedCapsules(QDUserManager.getInstance().getUserId(), mPageIndex, 20).compose(RxTransformers.applySchedulers(bindToLifecycle())),
            RetrofitManager.getApi().getCapsuleExchangeInfo().compose(RxTransformers.applySchedulers(bindToLifecycle())))
            .subscribe(
            res -> handleListResponse(isRefresh, res),
                    e -> onLoadError(e),
                    () -> onLoadComplete()
            );

    AppMethodBeat.o(25262);
  }

  /**
   * Refreshes only the exchange amount after a successful exchange; errors are swallowed, so the
   * old amount stays on screen.
   */
  @SuppressLint("CheckResult")
  private void loadCapsuleIntegral() {
    AppMethodBeat.i(25266);
    RetrofitManager.getApi().getCapsuleExchangeInfo()
        .compose(RxTransformers.applySchedulers(bindToLifecycle()))
        .subscribe(res -> onCapsuleIntegralLoaded(res), e -> { });
    AppMethodBeat.o(25266);
  }

  /**
   * On success the amount is reloaded but the list is not; on failure the server message is shown
   * as it is.
   */
  private void handleExchangeResponse(ServerResponse response) throws Exception {
    AppMethodBeat.i(25391);
    if (response.isSuccess()) {
      showQDToast(getStr(R.string.agj));
      loadCapsuleIntegral();
    } else {
      showQDToast(response.message);
    }
    AppMethodBeat.o(25391);
  }

  private void onExchangeError(Throwable throwable) throws Exception {
    AppMethodBeat.i(25383);
    showQDToast(getStr(R.string.cp6));
    AppMethodBeat.o(25383);
  }

  /**
   * OK handler of the confirm dialog: it posts the exchange and records the click at once, before
   * the result is known.
   */
  private void onExchangeConfirmed(DialogInterface dialog, int which) {
    AppMethodBeat.i(25377);
    RetrofitManager.getApi().exchangeCapsule().compose(RxTransformers.applySchedulers(bindToLifecycle()))
        .subscribe(res -> handleExchangeResponse(res), e -> onExchangeError(e));

    AutoTracker.track(new AutoTrackerItem.Builder()
            .setPn("MyPublishCollectionCapsuleFictionFragment")
            .setCol("exchangepopup")
            .setBtn("btnSure")
            .buildClick());
    AppMethodBeat.o(25377);
  }


  /**
   * Pull-to-refresh path: no full loading view, and the load restarts from page 1.
   */
  private void refreshData() {
    AppMethodBeat.i(25406);
    loadData(false, true);
    AppMethodBeat.o(25406);
  }

  /**
   * Load-more path: keeps the current page number and appends to the list.
   */
  private void loadMoreData() {
    AppMethodBeat.i(25405);
    loadData(false, false);
    AppMethodBeat.o(25405);
  }



  /**
   * Opens the bean's action URL when it has one and tracks that tap; the view click is tracked
   * either way.
   */
  private void onExchangeRecordClick(CapsuleExchangeBean capsuleExchangeBean, View view) {
    AppMethodBeat.i(25317);
    String actionUrl = capsuleExchangeBean.getActionUrl();
    if (!TextUtils.isEmpty(actionUrl)){
      ActionUrlProcess.process(activity, Uri.parse(actionUrl));
      AutoTracker.track(new AutoTrackerItem.Builder().setPn("MyPublishCollectionCapsuleFictionFragment").setCol("mypublish").setBtn("btnExchangeRecord").buildClick());
    }
    AppClickTracker.trackView(view);
    AppMethodBeat.o(25317);
  }


  /**
   * Views, listeners and the adapter are set up before the first loadData, so every response finds
   * mAdapter ready; the first load uses the full loading view.
   */
  @Override
  @SuppressLint("CheckResult")
  public void onViewInject(View view){
    AppMethodBeat.i(25245);
    mRefreshLayout = (QDSuperRefreshLayout)view.findViewById(R.id.recycleview);
    tvExchangeAmount = view.findViewById(R.id.tvAmount);
    btnExchangeRecord = view.findViewById(R.id.btnExchangeRecord);
    btnExchange = view.findViewById(R.id.btnExchange);

    mRefreshLayout.setEmptyIconAndText(getString(R.string.d8k), R.drawable.v7_ic_empty_comment, false);
    mRefreshLayout.setOnRefreshListener(() -> refreshData());
    mRefreshLayout.setOnLoadMoreListener(() -> loadMoreData());
    view.findViewById(R.id.tv_goto_capsule_channel).setOnClickListener(v -> onGotoCapsuleChannelClick(v));
    
    mAdapter = new MyPublishCapsuleFictionAdapter(activity);

    btnExchange.setOnClickListener(v -> onExchangeClick(v));

    loadData(true, true);
    AppMethodBeat.o(25245);
  }

  /**
   * A rapid repeat tap is tracked but does not navigate; otherwise this opens MainGroupActivity
   * with the MainScreen and ChildScreen extras set to 1 and 7.
   */
  private void onGotoCapsuleChannelClick(View v) {
    AppMethodBeat.i(25400);
    if (ClickGuard.isRapidClick()) {
      AppClickTracker.trackView(v);
      AppMethodBeat.o(25400);
      return;
    }

    Intent intent = new Intent();
    intent.setClass(activity, MainGroupActivity.class);
    intent.putExtra("MainScreen", 1);
    intent.putExtra("ChildScreen", 7);
    activity.startActivity(intent, null);

    AppClickTracker.trackView(v);
    AppMethodBeat.o(25400);
  }

  /**
   * With a zero amount it shows the label followed by 0 and opens no dialog; otherwise the dialog
   * title is formatted with the amount, and OK leads to onExchangeConfirmed.
   */
  private void onExchangeClick(View v) {
    AppMethodBeat.i(25368);
    if (exchangeAmount == 0) {
      showQDToast(getStr(R.string.aa3) + "0");
      AppClickTracker.trackView(v);
      AppMethodBeat.o(25368);
      return;
    }
    QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(getContext());
    builder.setButtonType(0);
    builder.setTitle(String.format(getStr(R.string.agi), exchangeAmount));
    builder.setOkText(getStr(R.string.b87));
    builder.setOkListener((dialog, which) -> {
          onExchangeConfirmed(dialog, which);
        });
    builder.setOnCancelListener(dialog -> {
          AppMethodBeat.i(25371);
          AutoTracker.track(new AutoTrackerItem.Builder()
                  .setPn("MyPublishCollectionCapsuleFictionFragment")
                  .setCol("exchangepopup")
                  .setBtn("btnCancel")
                  .buildClick());
          AppMethodBeat.o(25371);
        });
    builder.setOnDismissListener(dialog -> {
          dialog.dismiss();
        });
    builder.setWidth(DensityUtil.dpToPx(290.0F));
    builder.build().show();
    // Logged when the dialog is shown, separate from the button click logged below.
    AutoTracker.track(new AutoTrackerItem.Builder()
            .setPn("MyPublishCollectionCapsuleFictionFragment")
            .setCol("exchangepopup")
            .buildCol());

    AutoTracker.track(new AutoTrackerItem.Builder()
            .setPn("MyPublishCollectionCapsuleFictionFragment")
            .setCol("mypublish")
            .setBtn("btnExchange")
            .buildClick());
    AppClickTracker.trackView(v);
    AppMethodBeat.o(25368);
  }

  /**
   * The layout must supply every id looked up in onViewInject.
   */
  @Override
  public int getLayoutId() {
    return R.layout.fragment_mypublishcollection_capsulefiction;
  }
}
