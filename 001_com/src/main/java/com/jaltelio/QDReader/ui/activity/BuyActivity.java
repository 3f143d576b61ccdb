/*
 * Hosts the chapter-purchase screen: it reads the book and chapter from the launch intent, builds
 * a BuyChapterView as the whole content view and routes outside signals into that view. When no
 * user is logged in, onCreate starts login instead of building the view, and onActivityResult
 * builds it later or finishes. Bus events, charge-result broadcasts and returning child activities
 * each refresh or reload the view, and one bus event fetches a month-ticket message that shows as
 * either a queued dialog or an overlay animation. mBuyChapterView stays null until init runs, so
 * most callbacks check it first.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.crash.QDActivityManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.event.TimestampHolder;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.newuser.MonthTicketMsgBean;
import com.jaltelio.QDReader.ui.dialog.MonthTicketDialog;
import com.jaltelio.QDReader.ui.view.buy.BuyChapterView;
import com.jaltelio.QDReader.ui.widget.MonthTicketAnimatorWidget;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BuyActivity extends BaseActivity {
    /**
     * Null until init runs, which onCreate skips when the user is not logged in.
     */
    private BuyChapterView mBuyChapterView;
    private BroadcastReceiver receiver;
    public long qdBookId;
    public long chapterId;
    public BookItem mBook;
    /**
     * Forwards each charge result code from the pay receiver registered in onStart to
     * onChargeResult.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = i -> onChargeResult(i);

    private void afterCharge(int resultCode) {
        AppMethodBeat.i(20785);
        // Only result code 0 starts the loading animation; other codes do nothing here.
        if (resultCode == 0 && mBuyChapterView != null) {
            mBuyChapterView.showLoadingAnimation();
        }
        AppMethodBeat.o(20785);
    }

    private void configLayouts() {
        AppMethodBeat.i(20797);
        // Reads qdBookId as it stands now, so on the login path, where init has not run yet, the
        // tracker id is "0".
        configLayoutData(new int[]{R.id.action_button_layout, R.id.quick_charge_layout, R.id.other_charge_layout, R.id.discount_coupon_layout}, new SingleTrackerItem.Builder()
                .setId(String.valueOf(qdBookId))
                .setDid(isLogin() ? "1" : "2")
                .build());
        AppMethodBeat.o(20797);
    }

    private void handleYuePiao(long delay) {
        AppMethodBeat.i(20707);
        // The argument is both sent to the API and used as a switch: 0 gives no delay, and any
        // other value (for example a book id of 12345) delays the response by 3 seconds.
        int mDelay = delay == 0 ? 0 : 3;
        RetrofitManager.getNewUserApi().getMonthTicketMsg(delay).delay(mDelay, TimeUnit.SECONDS).compose(RxTransformers.applySchedulers(this.bindToLifecycle())).subscribe(new QDBaseObserver<MonthTicketMsgBean>() {
            @Override
            protected void onHandleSuccess(MonthTicketMsgBean bean) {
                AppMethodBeat.i(22472);
                if (bean != null) {
                    // A value of 1 queues a dialog through the dialog manager, 0 plays the overlay
                    // animation, and any other value shows nothing.
                    if (bean.getFirstGet() == 1) {
                        getDialogManager().add(2500, new QDDialogManager.ShowAble() {
                            @Override
                            public boolean show(String tag, @NonNull Runnable onDismiss) {
                                AppMethodBeat.i(19234);
                                MonthTicketDialog.Builder builder = new MonthTicketDialog.Builder(BuyActivity.this);
                                // Style 1 is used when the author name is empty, otherwise style
                                // 0.
                                builder.setStyle(TextUtils.isEmpty(bean.getAuthorName()) ? 1 : 0);
                                builder.setTitle(bean.getTitle());
                                builder.setSubtitle(bean.getSubTitle());
                                builder.setTip(bean.getTips());
                                builder.setImageUrl(bean.getImageUrl());
                                builder.setButton1Url(bean.getMonthHelpUrl());
                                builder.setButton2Url(bean.getVoteActionUrl());

                                MonthTicketDialog dialog = builder.build();
                                // Running onDismiss when the dialog closes lets the dialog manager
                                // move on to its next queued entry.
                                dialog.setOnDismissListener(di -> {
                                    AppMethodBeat.i(19240);
                                    onDismiss.run();
                                    AppMethodBeat.o(19240);
                                });
                                dialog.show();
                                AppMethodBeat.o(19234);
                                return true;
                            }

                            @Override
                            public boolean dismiss() {
                                // Returning false leaves closing the dialog to the user.
                                return false;
                            }
                        });
                    } else if (bean.getFirstGet() == 0) {
                        showMonthTicketAnimator(bean.getImageUrl(), bean.getTitle(), bean.getSubTitle());
                    }
                }
                AppMethodBeat.o(22472);
            }
        });
        AppMethodBeat.o(20707);
    }

    private void init() {
        AppMethodBeat.i(20753);
        // Missing extras default to book id 0, chapter id -1, not from the browser, activity id 0
        // and not from the reader.
        qdBookId = this.getIntent().getLongExtra("QDBookId", 0);
        chapterId = this.getIntent().getLongExtra("ChapterId", -1L);
        boolean fromQDBrowser = this.getIntent().getBooleanExtra("FromQDBrowser", false);
        long fromActionId = this.getIntent().getLongExtra("ActivityId", 0);
        mBook = QDBookManager.getInstance().getBookByQdId(qdBookId);

        String algInfo = this.getIntent().getStringExtra("AlgInfo");
        // Replaces any earlier view, because onActivityResult calls init again after a successful
        // login.
        mBuyChapterView = new BuyChapterView(this, qdBookId, chapterId);
        mBuyChapterView.setFromQDBrowser(fromQDBrowser);
        mBuyChapterView.setActivityId(fromActionId);
        mBuyChapterView.setAlgInfo(algInfo);
        mBuyChapterView.setFromReadActivity(this.getIntent().getBooleanExtra("FromReadActivity", false));
        this.setContentView(mBuyChapterView);
        AppMethodBeat.o(20753);
    }

    private void showMonthTicketAnimator(String imageUrl, String title, String subTitle) {
        AppMethodBeat.i(20729);
        RelativeLayout rootView = mBuyChapterView.rootView;
        // With no root layout there is nowhere to attach the overlay, so the animation is skipped.
        if (rootView == null) {
            AppMethodBeat.o(20729);
            return;
        }
        MonthTicketAnimatorWidget monthTicketAnimatorWidget = new MonthTicketAnimatorWidget(this);
        // -1 is MATCH_PARENT, so the overlay covers the whole root layout.
        rootView.addView(monthTicketAnimatorWidget, new FrameLayout.LayoutParams(-1, -1));
        monthTicketAnimatorWidget.bindData(imageUrl, title, subTitle);
        monthTicketAnimatorWidget.setAnimatorActionListener(() -> {
            AppMethodBeat.i(20816);
            // Removes the overlay only if it is still attached, so a repeated callback does not
            // remove it twice.
            if (monthTicketAnimatorWidget.getParent() != null) {
                rootView.removeView(monthTicketAnimatorWidget);
            }
            AppMethodBeat.o(20816);
        });
        // Posting to the widget's queue starts loading and playback after the widget has been
        // attached and laid out.
        monthTicketAnimatorWidget.post(monthTicketAnimatorWidget::loadImageAndPlay);
        AppMethodBeat.o(20729);
    }

    private void onChargeResult(int resultCode) {
        AppMethodBeat.i(20801);
        afterCharge(resultCode);
        AppMethodBeat.o(20801);
    }

    private void onTipDialogClick(boolean showCharge, boolean showLogin, DialogInterface di, int which) {
        AppMethodBeat.i(20807);
        // Charging takes priority when both flags are set; with neither flag set the button does
        // nothing.
        if (showCharge) {
            this.charge("BuyActivity");
        } else if (showLogin) {
            this.login();
        }
        AppMethodBeat.o(20807);
    }

    @Override
    public long getPositionBookid() {
        return qdBookId;
    }

    @Subscribe
    public void handleEvent(TimestampHolder timestampHolder) {
        AppMethodBeat.i(20680);
        // Only event type 100 counts, and its timestamp value is passed on as the selected
        // discount coupon id.
        if (timestampHolder.getEventType() == 100 && mBuyChapterView != null) {
            mBuyChapterView.setUserSelectedDiscountCouponId(timestampHolder.getTimestamp());
        }
        AppMethodBeat.o(20680);
    }

    @Subscribe
    public void handleReaderEvent(TimedParam param) {
        AppMethodBeat.i(20704);
        switch (param.getType()) {
            case 163: {
                // Acts only while this screen is the top visible activity, so a BuyActivity
                // underneath does not fetch or show the message.
                if (QDActivityManager.getInstance().getTopVisibleActivity() instanceof BuyActivity) {
                    long bookId = 0;
                    if (param.getArgs() != null && param.getArgs().length > 0) {
                        try {
                            // Casting the Object argument unboxes it through Long, so an argument
                            // of another type, such as an Integer, throws; the catch leaves bookId
                            // at 0, which means no delay in handleYuePiao.
                            bookId = (long) param.getArgs()[0];
                        } catch (Exception e) {
                            //捕获其他情况
                            e.printStackTrace();
                        }
                    }
                    handleYuePiao(bookId);
                }
                break;
            }
            case 226: {
                if (mBuyChapterView != null) {
                    mBuyChapterView.refreshUi();
                }
                break;
            }
            case 227: {
                if (mBuyChapterView != null) {
                    mBuyChapterView.loadBuyInfo(false);
                }
                break;
            }
        }
        AppMethodBeat.o(20704);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(20768);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 closes this screen with RESULT_OK only when the child returned OK; request
        // 100 builds the view if login succeeded and closes otherwise; request 119 reloads the buy
        // info.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 100) {
            if (isLogin()) {
                init();
            } else {
                finish();
            }
        } else if (requestCode == 119 && mBuyChapterView != null) {
            mBuyChapterView.loadBuyInfo(false);
        }
        AppMethodBeat.o(20768);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20639);
        super.onCreate(savedInstanceState);
        // When not logged in, init is skipped, so qdBookId is still 0 for configLayouts and the
        // tracking data below.
        if (!isLogin()) {
            login();
        } else {
            init();
        }
        // Registers for the bus on both paths, so the handlers above must cope with a null
        // mBuyChapterView.
        BusHolder.getBus().register(this);
        configLayouts();

        Map<String, Object> data = new HashMap<>();
        data.put("qdBookId", String.valueOf(qdBookId));
        configActivityData(this, data);
        AppMethodBeat.o(20639);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20670);
        if (mBuyChapterView != null) {
            // Lets the view release what it holds that is tied to this activity before the screen
            // goes away.
            mBuyChapterView.release(this);
        }
        try {
            // receiver is null if onStart never ran; the catch absorbs the exception
            // unregisterReceiver throws in that case.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregisters from the bus in every case, matching the registration in onCreate.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(20670);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(20642);
        super.onResume();
        AppMethodBeat.o(20642);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(20647);
        super.onStart();
        // The field holds the receiver from the first onStart; it stays registered until onDestroy.
        if (receiver == null) {
            receiver = QDReChargeUtil.registerPayReceiver(this, chargeReceiver);
        }
        AppMethodBeat.o(20647);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public void showAlert(String payMessage, boolean showCharge, boolean showLogin) {
        AppMethodBeat.i(20776);
        // Skips building a dialog once the activity is finishing, because it would have no live
        // window to show in.
        if (isFinishing()) {
            AppMethodBeat.o(20776);
            return;
        }

        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);

        // The left button only closes the dialog; the right button's action depends on the
        // showCharge and showLogin flags.
        builder.setButtonType(1);

        builder.setTitle(getResources().getString(R.string.chb));
        builder.setSubtitle(payMessage);

        builder.setLeftText(getResources().getString(R.string.x0));
        builder.setLeftListener((dialog, cancel) -> {
            AppMethodBeat.i(20810);
            dialog.cancel();
            AppMethodBeat.o(20810);
        });

        builder.setRightText(getResources().getString(R.string.bss));
        builder.setRightListener((di, which) -> onTipDialogClick(showCharge, showLogin, di, which));

        QDUICommonTipDialog dialogUnlockShelfOverflowTip = builder.build();
        dialogUnlockShelfOverflowTip.show();
        AppMethodBeat.o(20776);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return true;
    }
}
