/*
 * Shows one hong bao item as a full-screen overlay card with an avatar, a nickname, a message and
 * a get button, and turns a tap on that button into a server request. A get tap calls
 * requestGetHongBao. handleResponse then branches on the reply's TargetType and Result: it may
 * open a captcha whose ticket feeds a second requestGetHongBao, show a confirm dialog, open the
 * result activity, or restyle the button. The owner supplies the HongbaoDialog and the
 * HongBaoCallBack, and every close goes through dismissOrCallBack, which acts according to mode.
 * The async callbacks share the loading spinner, isRequesting and the button style chosen from
 * state.
 */
package com.jaltelio.QDReader.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.ui.dialog.HongbaoDialog;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.resources.ResourceHub;

import java.util.List;

import org.json.JSONObject;

public class HongBaoView extends RelativeLayout implements View.OnClickListener {
    private ImageView closeButton;
    private Context context;
    private HongBaoItem hongBaoItem;
    private List<HongBaoItem> hongbaoItems;
    private ImageView userIcon;
    private TextView nicknameView;
    private TextView messageView;
    private TextView linkButton;
    private TextView getButton;
    private View rootView;
    /**
     * Set by the start callback of getHongBaoByDaShang's request and cleared only after its
     * handleResponse has run, so handleResponse sees it as true on that path.
     */
    private boolean isRequesting;
    /**
     * Time in ms of the last accepted or rejected get-button tap, used to reject taps less than
     * one second apart.
     */
    private long lastClickTime;

    private View nightView;

    /**
     * Button state for setOpenHourHongBaoDialogBtn: 0 gives an enabled button, 1 and 2 a disabled
     * one, and other values leave the button as it is.
     */
    private int state = 0;
    /**
     * Selects how dismissOrCallBack closes; playExitAnimation only runs when this is 0.
     */
    private int mode = 0;
    private boolean isFromSquare;
    /**
     * Owning dialog, set from outside; every dismiss checks it for null first.
     */
    private HongbaoDialog alertDialog;
    private QDUIBaseLoadingView loadingView;
    private com.jaltelio.QDReader.ui.view.HongBaoView.HongBaoCallBack callBack;
    private com.jaltelio.QDReader.ui.view.HongBaoView.AddToBookShelfListener addToBookShelfListener;

    /**
     * Shows a single item with a button state chosen by the caller.
     */
    public HongBaoView(Context paramContext, HongBaoItem hongBaoItem, int state, int mode) {
        super(paramContext);
        AppMethodBeat.i(9470);
        context = paramContext;
        this.state = state;
        this.mode = mode;
        this.hongBaoItem = hongBaoItem;
        init();
        AppMethodBeat.o(9470);
    }

    /**
     * Takes the first item out of the given list, so the caller's own list shrinks by one and the
     * rest stays in hongbaoItems. For example, with three items the card shows the first and two
     * remain, which makes playExitAnimation return early. A null or empty list leaves hongBaoItem
     * null, and bindHongBaoData then fills nothing.
     */
    public HongBaoView(Context paramContext, List<HongBaoItem> hongbaoItems, int mode, BookItem book) {
        super(paramContext);
        AppMethodBeat.i(9463);
        context = paramContext;
        state = 0;
        this.mode = mode;
        this.hongbaoItems = hongbaoItems;
        if (hongbaoItems != null && hongbaoItems.size() > 0) {
            hongBaoItem = this.hongbaoItems.remove(0);
        } else {
            hongBaoItem = null;
        }

        init();
        AppMethodBeat.o(9463);
    }

    /**
     * Cancelling the captcha ends the attempt: a toast is shown and reset drops the callback and
     * restores the button.
     */
    private void onCaptchaCancelled(DialogInterface paramDialogInterface) {
        AppMethodBeat.i(9852);
        QDToast.show(context, context.getString(R.string.btv), 0);
        reset();
        AppMethodBeat.o(9852);
    }

    /**
     * A ret of 0 carries the captcha ticket and randstr, which are sent back together with the
     * session key from the earlier -70019 reply. Both non-zero branches show a toast and reset,
     * but -1001 has its own message.
     */
    private void onCaptchaResult(final String sessionKey, JSONObject paramJSONObject) {
        AppMethodBeat.i(9849);
        int ret = paramJSONObject.optInt("ret", -1);
        if (ret == 0) {
            requestGetHongBao(paramJSONObject.optString("ticket"), paramJSONObject.optString("randstr"), sessionKey);
        } else if (ret == -1001) {
            QDToast.show(context, context.getString(R.string.cq7), 0);
            reset();
        } else {
            QDToast.show(context, context.getString(R.string.btv), 0);
            reset();
        }
        AppMethodBeat.o(9849);
    }

    /**
     * In mode 1 the dialog is always dismissed and the callback is then told result 0. In mode 0 a
     * true flag hands paramInt to the callback and leaves dismissal to the owner, while false, or a
     * missing callback, dismisses directly. Any other mode only dismisses.
     */
    private void dismissOrCallBack(boolean paramBoolean, int paramInt) {
        AppMethodBeat.i(9695);
        if (mode == 1) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            if (paramBoolean && callBack != null) {
                // Mode 1 always reports 0 whatever paramInt is, so a successful get that passes 1
                // still arrives as result 0.
                callBack.onResult(0, this);
            }
        } else {
            if (mode == 0) {
                if (paramBoolean && callBack != null) {
                    callBack.onResult(paramInt, this);
                } else if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            } else if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }

        AppMethodBeat.o(9695);
    }

    /**
     * A blank title or button text falls back to a string resource, and a blank message or gift
     * message is passed as null. The positive button either retries through getHongBaoByDaShang
     * (result -30001) or opens a non-blank actionUrl. The negative button only dismisses.
     */
    private void showConfirmDialog(final int resultCode, final String title, final String btnText, final String message, final String giftMsg, final String actionUrl) {
        AppMethodBeat.i(9664);
        TipDialogHelper2.showInputDialog(getContext(), StringUtils2.isBlank(title) ? getResources().getString(R.string.b8p) : title,
                StringUtils2.isBlank(message) ? null : message, StringUtils2.isBlank(giftMsg) ? null : giftMsg, StringUtils2.isBlank(btnText) ? getResources().getString(R.string.atw) : btnText,
                getResources().getString(R.string.btf), (di, which) -> {
                    AppMethodBeat.i(9825);
                    if (resultCode == -30001) {
                        getHongBaoByDaShang();
                    } else if (!StringUtils2.isBlank(actionUrl)) {
                        ActionUrlProcess.process(getContext(), Uri.parse(actionUrl));
                    }

                    di.dismiss();
                    AppClickTracker.onDialogClick(di, which);
                    AppMethodBeat.o(9825);
                }, (di, paramAnonymous2Int) -> {
                    AppMethodBeat.i(9815);
                    di.dismiss();
                    AppClickTracker.onDialogClick(di, paramAnonymous2Int);
                    AppMethodBeat.o(9815);
                });
        AppMethodBeat.o(9664);
    }

    /**
     * Turning loading on blanks the text and swaps the background so the spinner sits inside the
     * button. Turning it off only hides the spinner; the button's look comes back through
     * setOpenHourHongBaoDialogBtn, which handleResponse, reset and the failure callbacks call.
     */
    private void setLoading(boolean paramBoolean) {
        AppMethodBeat.i(9797);
        if (getButton == null) {
            AppMethodBeat.o(9797);
            return;
        }

        if (paramBoolean) {
            getButton.setBackgroundResource(R.drawable.xe);
            getButton.setText("");
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimationStyle(2);
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.stopAnimation();
        }

        AppMethodBeat.o(9797);
    }

    /**
     * paramString1 is the captcha URL and is only checked for blank; paramString2 goes to the
     * dialog and sessionKey is kept for onCaptchaResult. A blank URL ends the attempt with a toast
     * and reset.
     */
    private void showCaptcha(String paramString1, String paramString2, final String sessionKey) {
        AppMethodBeat.i(9591);

        if (context == null) {
            AppMethodBeat.o(9591);
            return;
        }

        if (StringUtils2.isBlank(paramString1)) {
            QDToast.show(context, context.getString(R.string.cxg), 0);
            reset();
            AppMethodBeat.o(9591);
            return;
        }

        try {
            new TCaptchaDialog(context, true, di -> onCaptchaCancelled(di), paramString2, jsonObj -> onCaptchaResult(sessionKey, jsonObj), null).show();
        } catch (Exception exception) {
            // Failures while building or showing the captcha are only reported to monitoring.
            MonitorUtil.uploadException("tcaptch_init_error", exception);
        }
        AppMethodBeat.o(9591);
    }

    private void showLoading() {
        AppMethodBeat.i(9548);
        setLoading(true);
        AppMethodBeat.o(9548);
    }

    private void hideLoading() {
        AppMethodBeat.i(9551);
        setLoading(false);
        AppMethodBeat.o(9551);
    }

    /**
     * Same flow as requestGetHongBao but through MessageApi.f with no captcha fields. It also
     * marks isRequesting from start until its result has been handled, on both success and
     * failure.
     */
    private void getHongBaoByDaShang() {
        AppMethodBeat.i(9674);
        if (hongBaoItem == null) {
            AppMethodBeat.o(9674);
        } else {
            // Site type id comes from config, defaulting to "0".
            String siteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
            MessageApi.f(getContext(), siteTypeId, hongBaoItem.getHongBaoId(), hongBaoItem.getBookId(), hongBaoItem.getHongBaoSign(), new JsonHttpCallback() {
                @Override
                public void onFailed(QDHttpResp paramAnonymousQDHttpResp, String paramAnonymousString) {
                    AppMethodBeat.i(10396);
                    if (paramAnonymousQDHttpResp != null) {
                        QDToast.show(getContext(), paramAnonymousQDHttpResp.getErrorMessage(), false);
                    }

                    // Failure restores the button from state after the error toast, so the user
                    // can tap again.
                    isRequesting = false;
                    hideLoading();
                    setOpenHourHongBaoDialogBtn(state);
                    AppMethodBeat.o(10396);
                }

                @Override
                public void onJsonSuccess(JSONObject paramAnonymousJSONObject, String paramAnonymousString, int paramAnonymousInt) {
                    AppMethodBeat.i(10402);
                    handleResponse(paramAnonymousJSONObject);
                    isRequesting = false;
                    hideLoading();
                    AppMethodBeat.o(10402);
                }

                @Override
                public void onStart() {
                    AppMethodBeat.i(10381);
                    isRequesting = true;
                    showLoading();
                    AppMethodBeat.o(10381);
                }
            });
            AppMethodBeat.o(9674);
        }
    }

    /**
     * Adds the item's book to the local store on the IO pool, only when QDBookManager does not
     * already report it available.
     */
    private void cacheBookAsync() {
        AppMethodBeat.i(9747);
        if (hongBaoItem != null && !QDBookManager.getInstance().isBookAvailable(hongBaoItem.getBookId())) {
            ThreadPools.getIoPool().submit(() -> updateBookAndRefresh());
        }
        AppMethodBeat.o(9747);
    }

    /**
     * Fills the card from hongBaoItem; a null item leaves the inflated views unfilled and the
     * button unstyled.
     */
    private void bindHongBaoData() {
        AppMethodBeat.i(9566);
        if (hongBaoItem == null) {
            AppMethodBeat.o(9566);
            return;
        }

        YWImageLoader.loadCircleCrop(userIcon, hongBaoItem.getHeadIconImage(), R.drawable.alv, R.drawable.alv);
        nicknameView.setText(hongBaoItem.getNickName());
        messageView.setText(hongBaoItem.getMessage());
        setOpenHourHongBaoDialogBtn(state);

        hongBaoItem.getResultActionUrl();

        AppMethodBeat.o(9566);
    }

    /**
     * The first attempt from the get button passes empty ticket, randStr and sessionKey. After a
     * captcha, onCaptchaResult calls again with real values.
     */
    private void requestGetHongBao(String ticket, String randStr, final String sessionKey) {
        AppMethodBeat.i(9575);
        if (hongBaoItem == null) {
            AppMethodBeat.o(9575);
            return;
        }

        String siteId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        MessageApi.e(getContext(), ticket, randStr, siteId, hongBaoItem.getHongBaoId(), hongBaoItem.getBookId(), hongBaoItem.getHongBaoSign(), sessionKey, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp paramAnonymousQDHttpResp, String paramAnonymousString) {
                AppMethodBeat.i(11031);
                if (paramAnonymousQDHttpResp != null) {
                    QDToast.show(getContext(), paramAnonymousQDHttpResp.getErrorMessage(), false);
                }

                hideLoading();
                // Only the failure path restyles here; on success handleResponse chooses the
                // button style before the spinner is hidden.
                setOpenHourHongBaoDialogBtn(state);
                AppMethodBeat.o(11031);
            }

            @Override
            public void onJsonSuccess(JSONObject paramAnonymousJSONObject, String paramAnonymousString, int paramAnonymousInt) {
                AppMethodBeat.i(11036);
                handleResponse(paramAnonymousJSONObject);
                hideLoading();
                AppMethodBeat.o(11036);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(11025);
                showLoading();
                AppMethodBeat.o(11025);
            }
        });
        AppMethodBeat.o(9575);
    }

    /**
     * Each reply either triggers a captcha or leads to one outcome chosen by TargetType.
     */
    private void handleResponse(JSONObject paramJSONObject) {
        AppMethodBeat.i(9637);
        if (paramJSONObject == null) {
            AppMethodBeat.o(9637);
            return;
        }

        int targetType = paramJSONObject.optInt("TargetType");
        int result = paramJSONObject.optInt("Result");
        // -70019: the server asks for a captcha before the request can go on
        if (result == -70019) {
            showCaptcha(paramJSONObject.optString("CaptchaURL"), paramJSONObject.optString("CaptchaAId"), paramJSONObject.optString("SessionKey"));
        } else {
            // The button is restored to its state style before any outcome, so later branches may
            // override it, as TargetType 2 does with state 1.
            setOpenHourHongBaoDialogBtn(state);
            String actionUrl = paramJSONObject.optString("ActionUrl");
            String message = paramJSONObject.optString("Message");
            // TargetType 0 opens the confirm dialog, 1 is the success path, 2 is an error reply
            // and any other value only toasts Message when it is not blank.
            if (targetType != 0) {
                if (targetType != 1) {
                    if (targetType != 2) {
                        if (!StringUtils2.isBlank(message)) {
                            QDToast.show(getContext(), message, 0);
                        }
                    } else if (result == -1004003) {
                        // Result -1004003 shows the disabled button style instead of a toast.
                        setOpenHourHongBaoDialogBtn(1);
                    } else {
                        // A non-blank Msg is preferred over Message for the toast.
                        String msg = paramJSONObject.optString("Msg", "");
                        if (!StringUtils2.isBlank(msg)) {
                            QDToast.show(getContext(), msg, 0);
                        } else {
                            QDToast.show(getContext(), paramJSONObject.optString("Message", ""), 0);
                        }
                    }
                } else {
                    // On the getHongBaoByDaShang path isRequesting is still true here, so both
                    // toasts are shown when the result is 0 and the rule type is 1; on the plain
                    // get path only the second one is.
                    if (result == 0 && hongBaoItem.getGetRuleType() == 1) {
                        if (isRequesting) {
                            QDToast.show(getContext(), getResources().getString(R.string.aai), true);
                        }

                        QDToast.show(getContext(), getResources().getString(R.string.cio), true);
                    }

                    // Closes with result 1, which the owner receives in mode 0 and which becomes 0
                    // in mode 1.
                    dismissOrCallBack(true, 1);

                    // The result screen opens only for a positive id, after the close request.
                    if (hongBaoItem != null && hongBaoItem.getHongBaoId() > 0L) {
                        GetHongBaoResultActivity.start(getContext(), hongBaoItem.getHongBaoId());
                    }
                }
            } else {
                showConfirmDialog(result, paramJSONObject.optString("Title"), paramJSONObject.optString("BtnText"), message, paramJSONObject.optString("GiftMsg"), actionUrl);
            }
        }

        AppMethodBeat.o(9637);
    }

    /**
     * An OutOfMemoryError while inflating or loading images is logged and not rethrown, so the
     * view can be left partly built.
     */
    private void init() {
        AppMethodBeat.i(9508);
        try {
            initViews();
            bindListeners();
            bindHongBaoData();
        } catch (OutOfMemoryError paramContext) {
            Logger.exception(paramContext);
        }
        AppMethodBeat.o(9508);
    }

    /**
     * The card, the close button and the link button all route to onClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        AppMethodBeat.i(9544);
        rootView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        // Every tap that reaches this overlay closes it with result 0. The card has its own
        // click listener, so touches inside it are consumed by the child and never reach here.
        setOnTouchListener((view, motionEvent) -> {
            AppMethodBeat.i(9860);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                dismissOrCallBack(true, 0);
            }
            AppMethodBeat.o(9860);
            return true;
        });

        AppMethodBeat.o(9544);
    }

    private void initViews() {
        AppMethodBeat.i(9538);
        // -1 on both axes fills the parent, which makes the overlay cover the screen.
        setLayoutParams(new LayoutParams(-1, -1));
        TrackingLayoutInflater.from(getContext()).inflate(R.layout.reader_hong_bao_view, this, true);

        rootView = findViewById(R.id.rootView);
        nightView = findViewById(R.id.vNight);
        // The night overlay view is shown only when ResourceHub reports the feature enabled.
        if (ResourceHub.isFeatureEnabled()) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            nightView.setVisibility(View.GONE);
        }
        // The card starts invisible and playEnterAnimation reveals it.
        rootView.setVisibility(INVISIBLE);

        closeButton = (ImageView) findViewById(R.id.btnHongbaoClose);
        userIcon = (ImageView) findViewById(R.id.hongbao_view_user_icon);
        nicknameView = (TextView) findViewById(R.id.hongbao_view_nickname);
        nicknameView.setLineSpacing(0.0F, 0.0F);
        messageView = (TextView) findViewById(R.id.hongbao_view_message);
        messageView.setLineSpacing(0.0F, 0.0F);
        linkButton = (TextView) findViewById(R.id.btnHongbaoLink);
        getButton = (TextView) findViewById(R.id.btnHongbaoGet);
        FontHelper.applyFont(getButton);
        getButton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_animation_view);
        // The enter animation reads rootView.getTop(), so it is posted to run later rather than
        // during construction, before layout has happened.
        postDelayed(() -> playEnterAnimation(), 200L);
        AppMethodBeat.o(9538);
    }

    /**
     * Runs on the IO pool. The shelf refresh is posted to the main looper because the listener is
     * view code. It happens only when addBookByInfo returns true and a listener is set.
     */
    private void updateBookAndRefresh() {
        AppMethodBeat.i(9807);
        if (QDBookManager.getInstance().addBookByInfo(hongBaoItem.getBookId(), hongBaoItem.getBookName(), hongBaoItem.getNickName()) && addToBookShelfListener != null) {
            Handler localHandler = new Handler(Looper.getMainLooper());
            localHandler.post(() -> refreshBookShelf());
        }
        AppMethodBeat.o(9807);
    }

    /**
     * Clears the text so the background image carries the label. State 0 enables the button with
     * an image chosen by rule type (1, 2 or another value); states 1 and 2 show the disabled
     * image. For example, state 2 with rule type 1 still gets the disabled image, and state 5
     * returns without touching the button.
     */
    private void setOpenHourHongBaoDialogBtn(int state) {
        AppMethodBeat.i(9780);
        int btnResId = R.drawable.xt;
        boolean isEnable = false;
        if (state == 0) {
            btnResId = R.drawable.aoe;
            if (hongBaoItem.getGetRuleType() == 1) {
                btnResId = R.drawable.xv;
            } else if (hongBaoItem.getGetRuleType() == 2) {
                btnResId = R.drawable.xu;
            }

            isEnable = true;
        } else if (state != 1 && state != 2) {
            AppMethodBeat.o(9780);
            return;
        }

        if (getButton != null) {
            getButton.setText("");
            getButton.setBackgroundResource(btnResId);
            getButton.setEnabled(isEnable);
        }
        AppMethodBeat.o(9780);
    }

    /**
     * The card fades in over one second while sliding down from an offset of minus its top. For
     * example, a top of 300 px starts it 300 px higher, at the parent's top edge. It is made
     * visible right after start, while alpha is still 0.
     */
    private void playEnterAnimation() {
        AppMethodBeat.i(9882);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(ObjectAnimator.ofFloat(rootView, "alpha", 0.0F, 1.0F),
                ObjectAnimator.ofFloat(rootView, "translationY", -rootView.getTop(), 0.0F));
        animatorSet.start();

        rootView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(9882);
    }

    private void refreshBookShelf() {
        AppMethodBeat.i(9811);
        addToBookShelfListener.refresh();
        AppMethodBeat.o(9811);
    }

    /**
     * Besides restoring the button, clearing callBack means a later close in mode 0 dismisses the
     * dialog directly instead of calling back.
     */
    public void reset() {
        AppMethodBeat.i(9733);
        callBack = null;
        setLoading(false);
        setOpenHourHongBaoDialogBtn(state);
        AppMethodBeat.o(9733);
    }

    /**
     * Runs only in mode 0 and only when no queued items remain. The card shrinks to nothing while
     * moving its centre to the click point over 1.5 s.
     */
    public void playExitAnimation(int clickX, int clickY) {
        AppMethodBeat.i(9727);
        if (mode != 0) {
            AppMethodBeat.o(9727);
            return;
        }

        if (hongbaoItems != null && hongbaoItems.size() > 0) {
            AppMethodBeat.o(9727);
            return;
        }

        // Offset from the card's centre to the click. For example, left 100 and width 400 give a
        // centre x of 300, so a click at x 500 gives dx 200.
        int dx = clickX - (rootView.getLeft() + rootView.getMeasuredWidth() / 2);
        int dy = clickY - (rootView.getTop() + rootView.getMeasuredHeight() / 2);
        setBackgroundResource(R.color.a3b);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(ObjectAnimator.ofFloat(rootView, "alpha", 1.0F, 0.0F),
                ObjectAnimator.ofFloat(rootView, "scaleX", 1.0F, 0.0F),
                ObjectAnimator.ofFloat(rootView, "scaleY", 1.0F, 0.0F),
                ObjectAnimator.ofFloat(rootView, "translationX", 0.0F, dx),
                ObjectAnimator.ofFloat(rootView, "translationY", 0.0F, dy));
        animatorSet.start();
        // Added right after start on the same thread, so it still receives the end event. At the
        // end it dismisses the owner dialog, and only an AnimatedCallBack is notified.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator paramAnonymousAnimator) {
                AppMethodBeat.i(11530);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                if (callBack != null && callBack instanceof AnimatedCallBack) {
                    ((AnimatedCallBack) callBack).onExitAnimationEnd();
                }

                AppMethodBeat.o(11530);
            }
        });
        AppMethodBeat.o(9727);
    }

    /**
     * Returns the live list of items still queued after the constructor took the first.
     */
    public List<HongBaoItem> getHongbaoItems() {
        return this.hongbaoItems;
    }

    /**
     * A tap on the card itself falls to default and is only tracked, which keeps it from reaching
     * the overlay's closing touch listener.
     */
    @Override
    public void onClick(View paramView) {
        AppMethodBeat.i(9498);
        switch (paramView.getId()) {
            case R.id.btnHongbaoClose: {
                dismissOrCallBack(true, 0);
                break;
            }
            case R.id.btnHongbaoGet: {
                // A tap less than one second after the last one is rejected and also moves the
                // timestamp. For example, taps at 0 s, 0.8 s and 1.5 s: the second is rejected and
                // resets the time to 0.8 s, so the third, 0.7 s later, is rejected too. Math.abs
                // also rejects taps when the clock has moved backwards by under a second.
                if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000L) {
                    lastClickTime = System.currentTimeMillis();
                    QDToast.show(getContext(), getResources().getString(R.string.auu), false);

                    break;
                }
                lastClickTime = System.currentTimeMillis();
                // The first attempt sends empty captcha fields, and the book is cached at the same
                // time as the request.
                requestGetHongBao("", "", "");
                cacheBookAsync();

                break;
            }
            case R.id.btnHongbaoLink: {
                // Opens the result screen with the square flag; it does nothing without a non-zero
                // id and a context.
                if (hongBaoItem != null && hongBaoItem.getHongBaoId() != 0L && context != null) {
                    GetHongBaoResultActivity.start(getContext(), hongBaoItem.getHongBaoId(), isFromSquare);
                }
                break;
            }
            default:
                break;
        }
        AppClickTracker.trackView(paramView);
        AppMethodBeat.o(9498);
    }

    public void setAddToBookShelfListener(com.jaltelio.QDReader.ui.view.HongBaoView.AddToBookShelfListener listener) {
        addToBookShelfListener = listener;
    }

    /**
     * The dialog set here is the one that dismissOrCallBack and the exit animation dismiss.
     */
    public void setAlertDialog(HongbaoDialog dialog) {
        alertDialog = dialog;
    }

    /**
     * reset clears this again, so the callback must be set anew after a cancelled or failed
     * captcha.
     */
    public void setCallBack(HongBaoCallBack callBack) {
        this.callBack = callBack;
    }

    public void setIsFromHongbaoSquare(boolean isFromSquare) {
        this.isFromSquare = isFromSquare;
    }

    /**
     * onResult receives this view so the owner can dismiss or animate it, for example through
     * playExitAnimation.
     */
    public interface HongBaoCallBack {
        void onClose();

        void onResult(int result, HongBaoView dialog);
    }

    /**
     * Callbacks of this type are also told when the exit animation ends, after the dialog is
     * dismissed.
     */
    public interface AnimatedCallBack extends HongBaoCallBack {
        void onExitAnimationEnd();
    }

    /**
     * Called on the main thread after the item's book has been added by updateBookAndRefresh.
     */
    public interface AddToBookShelfListener {
        void refresh();
    }
}
