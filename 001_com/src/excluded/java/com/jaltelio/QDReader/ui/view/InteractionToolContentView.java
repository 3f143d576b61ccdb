/*
 * Shows one of three interaction panels for a book, picked by setType: donate (MODE_DS), month
 * ticket vote (MODE_YP) or recommendation ticket (MODE_TJP). Data arrives through setDSData
 * (grades, roles and balance for donating) and setBalanceInfo (balance and a TicketItem for the
 * ticket modes). Both move the view between page states through setPageState, which decides which
 * of the grid, bottom bar, error box and loading view are visible. A grid tap passes through
 * onGradeSelected and canSelectGrade into setActionViewText. The action button leads via
 * onActionClick to doDonate, doMonthTicket or doRecommend, which call InteractionApi with the
 * shared interactionCallback, and replies end in handleDonateResult, which shows a result dialog
 * or a toast. The fields type, balance, gradeList, ticketItem, donateItem, roleId, inputAmount and
 * actionMode are shared by all these steps, and the non-donate grid adapter only exists once
 * setType has run applyTypeLayout.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qd.ui.component.helper.MaskTransform;
import com.qd.ui.component.util.KeyboardUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIFloatingButton;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTrackerReporter;
import com.jaltelio.QDReader.autotracker.TrackerLayoutInflater;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.InteractionApi;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.report.ReportData;
import com.jaltelio.QDReader.component.report.ReportUtils;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ExecutorHolder;
import com.jaltelio.QDReader.core.util.ActivityUtils;
import com.jaltelio.QDReader.core.util.DensityUtils;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils;
import com.jaltelio.QDReader.core.util.TextSpanUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.dev.component.ui.grid.GridViewForScrollView;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.module.event.EventMessage;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BigGear;
import com.jaltelio.QDReader.repository.entity.DSGradeItem;
import com.jaltelio.QDReader.repository.entity.DaShangItem;
import com.jaltelio.QDReader.repository.entity.Role;
import com.jaltelio.QDReader.repository.entity.TicketItem;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.tracker.midpage.report.MidPageReporter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDVideoActivity;
import com.jaltelio.QDReader.ui.adapter.InteractionGridAdapter;
import com.jaltelio.QDReader.ui.contract.ActionCallback;
import com.jaltelio.QDReader.ui.contract.InteractionPage;
import com.jaltelio.QDReader.ui.dialog.RewardResultDialog;
import com.jaltelio.QDReader.util.NumberUtils;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.skin.SkinManager2;

/**
 * The hosting code drives this view through the InteractionPage methods below; the activity passed
 * as context must be a BaseActivity, because init casts it and later code uses it for login,
 * charging and opening URLs.
 */
public class InteractionToolContentView extends InteractionToolBaseVIew implements InteractionPage {
    private QDUIBaseLoadingView loadingView;
    private ViewGroup basicInfoLayout;
    private RecyclerView roleView;
    private BaseRecyclerAdapter roleAdapter;
    private GridViewForScrollView gridView;
    private InteractionGridAdapter gridAdapter;
    private RelativeLayout toastLayout;
    /**
     * Filled from a donate grade's toastText and actionText when that grade is shown in
     * setActionViewText; onGradeSelected hides the surrounding toastLayout first.
     */
    private TextView toastText, actionText;
    private View bottomLayout;
    private View rootLayout;
    private TextView infoText, availableText;
    private ImageView helpIcon;
    /**
     * Enabled or disabled by page state and selection; interactionCallback disables it when a
     * request starts and enables it again on success or error, so a second tap cannot start a
     * parallel request.
     */
    private QDUIFloatingButton actionButton;
    private QDUIButton loginButton;
    /**
     * The whole error box acts as a button: its click goes to onLoginButtonClick, whose result
     * depends on pageState.
     */
    private QDUIRoundFrameLayout errorLayout;
    private TextView errorText;
    private QDUIRoundRelativeLayout taskLayout;
    private ImageView taskIcon;
    private TextView taskText;
    /**
     * Visible while the preference "YP_DIALOG_TASK_RED_DOT" is still 0; onTaskClick stores 1
     * there.
     */
    private SmallDotsView redDotView;

    /**
     * In donate mode this is the list object taken from giftGearList or gearList in setDSData, and
     * gridAdapter shows it; for the ticket modes applyTypeLayout hands its current value to the
     * new adapter.
     */
    private ArrayList<DSGradeItem> gradeList;
    /**
     * Only replaced by setBalanceInfo when that call passes a non-null item, so an older
     * TicketItem stays in use otherwise.
     */
    private TicketItem ticketItem;
    private DaShangItem donateItem;
    /**
     * Starts at 0, which equals STATE_NORMAL, so the STATE_DEFAULT call in initViews is not
     * skipped by the equality check in setPageState.
     */
    public int pageState;
    //mode 标记操作 0:无意义
    // 1: 打赏
    // 2: 月票(YP)
    // 3: 推荐票(TJP)
    private int actionMode;
    /**
     * Holds one of MODE_DS, MODE_YP or MODE_TJP once setType has run; every branch that lays out,
     * sends or formats text switches on it.
     */
    private int type;
    /**
     * Only forwarded to each InteractionGridAdapter built in applyTypeLayout or setDSData.
     */
    private boolean isOwnerView = false;
    private String bookData;
    private long bookId;
    private long chapterId;
    /**
     * When greater than 0, requests use the variants that carry midPageId, and dismissing a result
     * dialog reports to MidPageReporter and posts an EventMessage.
     */
    private long midPageId;
    /**
     * Units depend on the mode: in donate mode it comes from DaShangItem.balance and is compared
     * with gradePrice and custom amounts; in ticket modes it is the ticket count from
     * setBalanceInfo.
     */
    private int balance;
    /**
     * helpUrl and actionUrl cache the last URLs that openHelpUrl read, so they are kept when the
     * current item has no help URL.
     */
    private String actionUrl;
    private String helpUrl;
    private int pageNumber = 0;
    private int pageSize = 0;
    /**
     * Starts empty; doRecommend, doMonthTicket and sendGift put a default string resource into it
     * the first time it is needed.
     */
    private String sendText = "";
    /**
     * 0 means no role; onRoleItemClick sets it. A value above 0 makes setDSData select the first
     * grade by default, makes doDonate confirm gifts of 5000 or more, and changes the tracking
     * data type to "18".
     */
    private long roleId;
    /**
     * Read by the role adapter's convert to highlight the chosen role chip.
     */
    private int selectedRolePosition = 0;
    /**
     * The host's ui.contract ActionCallback; it is a different type from interactionCallback
     * below, which receives network results.
     */
    private ActionCallback callback;
    /**
     * Set once in init by casting the view context.
     */
    private BaseActivity activity;
    /**
     * Shows money with at most two decimals and no trailing zeros, for example 12.34 as "12.34"
     * and 12.0 as "12".
     */
    private NumberFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Custom donate amount typed into the custom dialog; 0 means the selected grid grade sets the
     * price. doDonate and a normal grade selection both reset it to 0.
     */
    private int inputAmount;
    /**
     * Page name used in click reports; when empty, each report falls back to the activity's class
     * name or tag.
     */
    private String fragmentName;

    private InteractionEventListener eventListener;

    /**
     * Same as the three-argument constructor with isOwnerView false.
     */
    public InteractionToolContentView(Context context, long bookId) {
        this(context, false, bookId);
    }

    /**
     * isOwnerView and bookId are stored before init so the adapters built later read the right
     * values.
     */
    public InteractionToolContentView(Context context, boolean isOwnerView, long bookId) {
        super(context);
        this.isOwnerView = isOwnerView;
        this.bookId = bookId;
        init();
    }

    private String getStringRes(@StringRes int resid) {
        return getResources().getString(resid);
    }

    private String getFormattedString(@StringRes int resid, Object... object) {
        return getResources().getString(resid, object);
    }

    /**
     * activity must be set first, because initViews inflates through
     * TrackerLayoutInflater.from(activity).
     */
    private void init() {

        activity = (BaseActivity) getContext();

        initViews();
        // Listeners are bound after initViews, since the view fields are null until then.
        bindListeners();
    }

    /**
     * Only the static views are wired here; the task row, video block, error button, trumpet
     * banner and role chips get their listeners when their data arrives.
     */
    private void bindListeners() {
        errorLayout.setOnClickListener(this::onLoginButtonClick);
        gridView.setOnItemClickListener(this::onGridItemClick);
        helpIcon.setOnClickListener(this::onHelpClick);
        actionButton.setOnClickListener(this::onActionClick);
    }

    /**
     * NEED_LOGIN starts login, OFFLINE asks the host to refresh, and any other state opens the
     * current item's action URL through openHelpUrl(true).
     */
    private void onLoginButtonClick(View view) {
        if (pageState == STATE_NEED_LOGIN) {
            goToLogin();
        } else if (pageState == STATE_OFFLINE) {
            if (callback != null) {
                callback.onRefresh();
            }
        } else {
            openHelpUrl(true);
        }
    }

    /**
     * Donate grades can always be picked. In ticket modes the last cell stands for the whole
     * available balance and cell n stands for n+1 tickets; for example, with 3 available, position
     * 4 (count 5) is refused while the last cell gives count 3.
     */
    private boolean canSelectGrade(int position) {
        if (isDsType()) {
            return true;
        }
        if (gridAdapter == null) {
            return false;
        }
        int availableBalance = getAvailableBalance();
        // With no tickets left, every cell is refused.
        if (availableBalance <= 0) {
            return false;
        }
        int count;
        if (position == gridAdapter.getCount() - 1) {
            count = availableBalance;
        } else {
            count = position + 1;
            if (count > availableBalance) {
                return false;
            }
        }
        if (type == MODE_YP) {
            if (count > availableBalance) {
                return false;
            }
        } else if (type == MODE_TJP) {
            if (ticketItem.mMaxVoteNumType == 2 && count > ticketItem.maxVoteNum) {
                showToast(ticketItem.mMaxVoteNumMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the cell, selects it, and for the last donate cell with no role chosen opens the
     * custom amount dialog instead of updating the action text.
     */
    private void onGradeSelected(int position) {
        if (!canSelectGrade(position)) {
            return;
        }

        if (gridAdapter != null) {
            // The previous selection is kept so onGradeDialogDismiss can put it back when the
            // custom dialog closes.
            savedPosition = gridAdapter.getSelectedPosition();
            gridAdapter.setSelectedPosition(position);
            // Only the last cell in donate mode with roleId <= 0 opens the custom amount dialog;
            // with a role selected the last cell acts like any other grade.
            if (type == MODE_DS && position == gridAdapter.getCount() - 1 && roleId <= 0) {
                String tip = null;
                // Maps each gradePrice to its grade so updateHint can find urge data when the
                // typed amount equals a grade price exactly; a repeated price keeps the last grade
                // in the list.
                HashMap<Integer, DSGradeItem> map = new HashMap<>();
                for (DSGradeItem item : gradeList) {
                    map.put(item.gradePrice, item);
                    // Only the first grade with urgeAmount above 0 builds the default tip,
                    // formatted with amountPerMonth, that grade's price and its urge amount.
                    if (TextUtils.isEmpty(tip)) {
                        if (item.urgeAmount > 0) {
                            tip = String.format(getStringRes(2131757259),
                                    donateItem.amountPerMonth, item.gradePrice, item.urgeAmount);
                        }
                    }
                }
                final String customTip = tip;
                QDUICommonTipDialog.Builder dialogBuilder = new QDUICommonTipDialog.Builder(activity);
                dialogBuilder.setDialogTheme(2131820790);
                dialogBuilder.setWindowStyle(0);
                dialogBuilder.setCustomView(R.layout.item_custom_reward);
                // Runs when the dialog's custom view is bound, so views are found inside
                // dialogView and the OK button inside btnPanelView.
                dialogBuilder.setOnBindViewListener((customDialog, btnPanelView, dialogView) -> {
                    LinearLayout llEdit = dialogView.findViewById(R.id.ll_edit);
                    final TextView balanceView = dialogView.findViewById(R.id.tv_balance_qd);
                    final TextView tipView = dialogView.findViewById(R.id.tv_donate_tip);
                    final TextView detailMoneyView = dialogView.findViewById(R.id.tv_detail_money);
                    final EditText editText = dialogView.findViewById(R.id.et_custom);

                    // Opens the soft keyboard on the amount field straight away.
                    KeyboardUtils.showSoftInput(editText, true);
                    final QDUIButton okButton = btnPanelView.findViewById(R.id.btnOk);


                    // Colours the balance line in three spans: the first two characters default,
                    // then red from index 2 up to the balance's digit count plus 4, then default
                    // again. With balance 500 the red span is [2, 7). The offsets count from the
                    // start, so they rely on the wording of the format resource.
                    SpannableString balanceSpan = new SpannableString(String.format(getStringRes(2131757258), balance));
                    int color_default = SkinManager2.getColorWithContext(activity, com.jaltelio.QDReader.live.R.color.surface_gray_900);
                    int color_red = SkinManager2.getColorWithContext(activity, com.jaltelio.QDReader.live.R.color.primary_red_500);

                    balanceSpan.setSpan(new ForegroundColorSpan(color_default), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    balanceSpan.setSpan(new ForegroundColorSpan(color_red), 2, String.valueOf(balance).length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    balanceSpan.setSpan(new ForegroundColorSpan(color_default), String.valueOf(balance).length() + 4, balanceSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    balanceView.setText(balanceSpan);
                    // The money preview starts at ¥0 before anything is typed.
                    detailMoneyView.setText("¥0");
                    if (!TextUtils.isEmpty(customTip)) {
                        tipView.setText(customTip);
                    }

                    editText.addTextChangedListener(new TextWatcher() {
                        // setText below triggers onTextChanged again; this flag makes that nested
                        // call return at once so the clamp does not run twice.
                        boolean needNoChange = false;

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (needNoChange) {
                                needNoChange = false;
                                return;
                            }
                            int donate;
                            // Empty input resets the preview to ¥0, the tip to customTip or a
                            // default string, and the button text to an amount of 0.
                            if (TextUtils.isEmpty(s)) {
                                detailMoneyView.setText("¥0");
                                if (!TextUtils.isEmpty(customTip)) {
                                    tipView.setText(customTip);
                                } else {
                                    tipView.setText(getStringRes(2131756542));
                                }
                                okButton.setText(getStringRes(2131756538) + "0" + getStringRes(2131756461));
                                return;
                            } else {
                                donate = 0;
                                // If the text cannot be parsed as an int, the error is logged and
                                // donate stays 0.
                                try {
                                    donate = Integer.parseInt(s.toString());
                                } catch (NumberFormatException ex) {
                                    Logger.exception(ex);
                                }
                                // Amounts above the cap are replaced in the field and the cursor
                                // is moved to the end, so typing continues after the capped value.
                                if (donate > 10000000) {
                                    needNoChange = true;
                                    editText.setText(String.valueOf(10000000));
                                    editText.setSelection(editText.getText().length());
                                    // 10000000 = 100000元
                                    donate = 10000000;
                                }

                                // Amounts are in hundredths, so 1234 becomes 12.34 and is shown as
                                // "¥12.34"; above the balance the button shows a fixed string
                                // instead of the amount.
                                double donateMoneyDouble = NumberUtils.divide(donate, 100.0, 2);
                                if (donate > balance) {
                                    detailMoneyView.setText("¥" + decimalFormat.format(donateMoneyDouble));
                                    okButton.setText(getStringRes(2131756543));
                                } else {
                                    detailMoneyView.setText("¥" + decimalFormat.format(donateMoneyDouble));
                                    okButton.setText(getStringRes(2131756538) + donate + getStringRes(2131756461));
                                }
                                // The tip is rebuilt after every non-empty edit, clamped or not.
                                updateHint(tipView, donate, map);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    // The OK button does not close the dialog on its own; onAmountConfirm decides
                    // whether to dismiss it.
                    okButton.setOnClickListener((View v) -> onAmountConfirm(editText, customDialog, v));
                });
                dialogBuilder.setTitle(getStringRes(2131756545));
                dialogBuilder.setTitleTextSize(18.0F);
                dialogBuilder.setButtonText(getStringRes(2131756539));
                dialogBuilder.setDialogWidth(DensityUtils.dpToPx(290));
                dialogBuilder.setButtonOrientation(2);
                QDUICommonTipDialog dialog = dialogBuilder.create();
                // Closing the dialog in any way puts back the earlier selection, so the custom
                // cell stays selected only while the dialog is open.
                dialog.setOnDismissListener((DialogInterface dialog1) -> onGradeDialogDismiss(dialog1));
                dialog.show();
                // Returns before the toast and action text update; that flow continues in
                // onAmountConfirm.
                return;
            } else {
                // A normal grade drops any earlier custom amount, so doDonate prices from the
                // grid, and the adapter is redrawn for the new selection.
                inputAmount = 0;
                gridAdapter.notifyDataSetChanged();
            }
        }

        // Hides a toast left from the last grade; setActionViewText shows it again if the new
        // grade has toastText.
        toastLayout.setVisibility(GONE);
        setActionViewText(position);
    }

    /**
     * If parsing fails, for example on empty text or a number too large for an int, inputAmount
     * is set to 0, so the zero check below shows a toast.
     */
    private void onAmountConfirm(EditText editText, Dialog dialog, View v) {
        try {
            inputAmount = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            Logger.exception(e);
            inputAmount = 0;
        }
        // A zero amount only shows a toast and leaves the dialog open.
        if (inputAmount == 0) {
            showToast(getStringRes(2131758138));
        } else {
            // Amounts go straight to doDonate when the balance or the amount is below 5000;
            // otherwise showConfirmDialog asks first. For example, balance 8000 with 6000 typed
            // asks, and 4000 typed sends. doDonate runs before dismiss, so the custom cell is
            // still selected while the request is built.
            if (balance < 5000 || inputAmount < 5000) {
                doDonate();
                dialog.dismiss();
            } else {
                showConfirmDialog();
                dialog.dismiss();
            }
        }
        // Keeps focus in the field, which matters when a toast was shown and the dialog stays
        // open.
        editText.requestFocus();
    }

    /**
     * savedPosition goes back to 0 after use, so the next custom dialog stores a fresh value.
     */
    private void onGradeDialogDismiss(DialogInterface dialog) {
        gridAdapter.setSelectedPosition(savedPosition);
        savedPosition = 0;
    }

    private void initViews() {
        // The view fills its parent's width and takes its content's height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        TrackerLayoutInflater.from(activity).inflate(R.layout.view_interaction_tool_content, this, true);

        loadingView = findViewById(R.id.loading_animation_view);
        basicInfoLayout = findViewById(R.id.layoutBasicInfo);
        roleView = findViewById(R.id.roleView);
        gridView = findViewById(R.id.interaction_grid_view);
        toastLayout = findViewById(R.id.layoutToast);
        toastText = findViewById(R.id.tvToast);
        actionText = findViewById(R.id.tvActionText);
        bottomLayout = findViewById(R.id.bottom_layout);
        infoText = findViewById(R.id.interaction_info);
        helpIcon = findViewById(R.id.interaction_help);
        availableText = findViewById(R.id.tvAvailable);
        actionButton = findViewById(R.id.interaction_action_btn);
        errorLayout = findViewById(R.id.interaction_error);
        errorText = findViewById(R.id.interaction_error_text);
        loginButton = findViewById(R.id.qdLogin);
        rootLayout = findViewById(R.id.layoutRoot);
        taskLayout = findViewById(R.id.taskLayout);

        taskText = findViewById(R.id.tvTask);
        redDotView = findViewById(R.id.redDotTask);
        taskIcon = findViewById(R.id.ivTask);

        // Shows the loading animation and disables the action button until data arrives.
        setPageState(STATE_DEFAULT);
    }

    /**
     * Second step for large custom amounts; its button runs onConfirmDialogClick, which calls
     * doDonate and relies on inputAmount still holding the typed value. donateItem must be set
     * because its bookName is read.
     */
    private void showConfirmDialog() {
        QDUICommonTipDialog.Builder dialogBuilder = new QDUICommonTipDialog.Builder(activity);
        dialogBuilder.setWindowStyle(0);
        dialogBuilder.setTitle(getStringRes(2131756540));
        dialogBuilder.setSubTitle(getStringRes(2131756540) + "《" + donateItem.bookName + "》" + getStringRes(2131756541));
        dialogBuilder.setButtonText(getStringRes(2131756538) + inputAmount + getStringRes(2131756461));
        dialogBuilder.setOnButtonClickListener(this::onConfirmDialogClick);
        dialogBuilder.setDialogWidth(DensityUtils.dpToPx(290));
        dialogBuilder.setButtonOrientation(2);
        dialogBuilder.create().show();
    }

    /**
     * Validates the choice, opens charging when the balance is too low, then sends the gift or
     * asks for confirmation. The returns inside the try also skip the click report at the end,
     * which runs only after a send, a confirmation dialog or a caught exception.
     */
    private void doDonate() {
        try {
            //当用户还没有选择打赏栏位的时候又没有输入自定义金额则需要提示用户选择
            if ((gridAdapter == null || gridAdapter.getSelectedPosition() < 0 || gradeList == null || gridAdapter.getSelectedPosition() >= gradeList.size())
                    && inputAmount <= 0) {
                showToast(getStringRes(2131758142));
                return;
            }

            //如果充值值大于余额时，直接调取充值页面
            if (inputAmount > balance) {
                activity.charge("Interaction");
                return;
            }
            // With no custom amount, a grade priced above the balance opens charging instead of
            // sending.
            if (inputAmount <= 0 && isDsType() && gradeList.get(gridAdapter.getSelectedPosition()).gradePrice > balance) {
                activity.charge("Interaction");
                return;
            }
            actionMode = 1;
            //查看当前打赏的自定义金额、或者选择的卡片信息，
            // 如果打赏金额>=5000时需要弹窗提示用户
            int gradePrice = inputAmount > 0 ? inputAmount : gradeList.get(gridAdapter.getSelectedPosition()).gradePrice;
            // Cleared before sending so a later grid-only action does not reuse the custom amount;
            // gradePrice keeps the value for the dialog lambda.
            inputAmount = 0;
            // Confirmation for 5000 or more happens here only when a role is chosen; without a
            // role, large custom amounts were already confirmed in onAmountConfirm and large grid
            // grades are sent directly.
            if (gradePrice >= 5000 && roleId != 0) {
                QDUICommonTipDialog.Builder dialogBuilder = new QDUICommonTipDialog.Builder(activity);
                dialogBuilder.setWindowStyle(0);
                dialogBuilder.setButtonOrientation(2);
                dialogBuilder.setTitle(activity.getString(2131758250));
                dialogBuilder.setButtonText(activity.getResources().getString(2131756841, gradePrice));
                dialogBuilder.setOnButtonClickListener((dialog1, which) -> onDonateConfirm(gradePrice, dialog1, which));
                dialogBuilder.setDialogWidth(DensityUtils.dpToPx(290));
                dialogBuilder.create().show();
            } else {
                sendGift(gradePrice);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        //打赏上报
        String pageName;
        // Reports use fragmentName when set and the activity's simple class name otherwise.
        if (!TextUtils.isEmpty(fragmentName)) {
            pageName = fragmentName;
        } else {
            pageName = activity.getClass().getSimpleName();
        }
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn(pageName)
                .setCol("intercationdialog_ds")
                .setPdt("1")
                .setPdid(bookId + "")
                .setBtn("mBottomActionView");
        // With no role the data type is "1"; with a role it is "18" and the role id is added.
        if (roleId == 0) {
            builder.setDt("1");
        } else {
            builder.setDt("18").setDid(String.valueOf(roleId));
        }
        builder.setChapid(String.valueOf(chapterId));
        AutoTrackerReporter.report(builder.buildClick());
    }

    /**
     * Picks one of three requests: a gift grade (giftId > 0) calls sendGift with roleId; otherwise
     * buyChapter is called, with midPageId and flag 1 when midPageId is above 0, or 0L and 0 if
     * not. gradePrice is only used by buyChapter.
     */
    private void sendGift(int gradePrice) {
        if (TextUtils.isEmpty(sendText)) {
            sendText = getStringRes(2131757443);
        }

        // giftId is 0 when the selection is outside gradeList, so that case falls through to
        // buyChapter.
        long giftId = ((gridAdapter.getSelectedPosition() < 0) || (gridAdapter.getSelectedPosition() >= gradeList.size())) ? 0 : gradeList.get(gridAdapter.getSelectedPosition()).giftId;

        if (giftId > 0) {
            InteractionApi.sendGift(getContext(), bookId, roleId, giftId, interactionCallback);
        } else if (midPageId > 0) {
            InteractionApi.buyChapter(getContext(), bookId, chapterId, midPageId, 1, gradePrice, interactionCallback);
        } else {
            InteractionApi.buyChapter(getContext(), bookId, chapterId, 0L, 0, gradePrice, interactionCallback);
        }
    }

    private boolean isDsType() {
        return type == MODE_DS;
    }

    /**
     * Dialog button handler; the button index is ignored and the captured price is sent.
     */
    private void onDonateConfirm(int gradePrice, DialogInterface dialog, int which) {
        sendGift(gradePrice);
    }

    /**
     * Needs any selected cell, but sends the position that findPositionByAmount returns for the
     * whole balance rather than the selected cell; -1 aborts without a message.
     */
    private void doRecommend() {
        try {
            if (gridAdapter != null && gridAdapter.getSelectedPosition() >= 0) {
                actionMode = 3;
                //使用账户余额进行推荐
                int position = gridAdapter.findPositionByAmount(balance);
                if (position == -1) {
                    return;
                }
                if (TextUtils.isEmpty(sendText)) {
                    sendText = getStringRes(2131757443);
                }
                // Passes bookData, sendText and the paging fields; the last flag is 1 only when
                // midPageId is above 0. Only this path tells the host through onRequestSent.
                InteractionApi.recommendBook(getContext(), bookId, bookData, position,
                        sendText, pageNumber, pageSize, midPageId, midPageId > 0 ? 1 : 0, interactionCallback);
                if (callback != null) {
                    callback.onRequestSent();
                }
            } else {
                showToast(getStringRes(2131758146));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Like doRecommend, but looks up the position for getAvailableBalance, which for month tickets
     * is capped by maxVoteNum.
     */
    private void doMonthTicket() {
        try {
            if (gridAdapter != null && gridAdapter.getSelectedPosition() >= 0) {
                actionMode = 2;
                if (TextUtils.isEmpty(sendText)) {
                    sendText = getStringRes(2131757443);
                }

                int position = gridAdapter.findPositionByAmount(getAvailableBalance());
                if (position == -1) {
                    return;
                }

                InteractionApi.voteWithYp(getContext(), bookId, position, midPageId, midPageId > 0 ? 1 : 0, interactionCallback);
            } else {
                showToast(getStringRes(2131758146));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private boolean isYpType() {
        return type == MODE_YP;
    }

    /**
     * Returns how many months an amount covers, or 0 when amountPerMonth is 0 so no division by
     * zero occurs.
     */
    private int calcMonthCount(int amount, int amountPerMonth) {
        if (amountPerMonth == 0) {
            return 0;
        }
        int count;
        //自定义打赏金额大于等于10000.00元获取最大月份时进先进行月份的精确计算
        if (amount >= 100 * 10000) {
            // From 1,000,000 up it rounds up: 1,050,000 with 100,000 per month gives 11, while
            // 2,500 with 1,000 per month rounds down to 2.
            count = (int) Math.ceil((double) amount / amountPerMonth);
        } else {
            count = (int) Math.floor((double) amount / amountPerMonth);
        }

        return count;
    }

    /**
     * Builds the tip under the custom amount from up to three parts: covered months, urge data
     * when the amount equals a grade price, and the gift tier reached. It joins them with "，" and
     * sets the result even when empty, which clears the tip.
     */
    private void updateHint(TextView tipView, int donate, HashMap<Integer, DSGradeItem> map) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean isEnableMonthTicket = donateItem.enableMonthTicket == 1 ? true : false;

        SpannableString monthSpan = null;

        if (isEnableMonthTicket && donateItem != null) {
            int count = calcMonthCount(donate, donateItem.amountPerMonth);
            if (count > 0) {
                monthSpan = new SpannableString(String.format(getStringRes(2131757257), count));
                int color_default = SkinManager2.getColorWithContext(activity, com.jaltelio.QDReader.live.R.color.surface_gray_900);
                int color_red = SkinManager2.getColorWithContext(activity, com.jaltelio.QDReader.live.R.color.primary_red_500);
                monthSpan.setSpan(new ForegroundColorSpan(color_default), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // With count 12 the red span is [1, 5): one default character, then red up to
                // digit count plus 3.
                monthSpan.setSpan(new ForegroundColorSpan(color_red), 1, String.valueOf(count).length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                monthSpan.setSpan(new ForegroundColorSpan(color_default), String.valueOf(count).length() + 3, monthSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        SpannableString urgeSpan = null;
        if (map.containsKey(donate)) {
            DSGradeItem currentItem = map.get(donate);
            // A price key mapped to null ends the method, and the tip is not updated on that edit.
            if (currentItem == null) {
                return;
            }
            int donateVal = currentItem.urgeAmount;
            if (donateVal > 0) {
                urgeSpan = new SpannableString(String.format(getStringRes(2131757256), donateVal));
                int color_default = SkinManager2.getColorWithContext(activity, com.jaltelio.QDReader.live.R.color.surface_gray_900);
                int color_red = SkinManager2.getColorWithContext(activity, com.jaltelio.QDReader.live.R.color.primary_red_500);

                urgeSpan.setSpan(new ForegroundColorSpan(color_default), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Same pattern as the balance line: red from index 2 up to the urge amount's digit
                // count plus 4.
                urgeSpan.setSpan(new ForegroundColorSpan(color_red), 2, String.valueOf(donateVal).length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                urgeSpan.setSpan(new ForegroundColorSpan(color_default), String.valueOf(donateVal).length() + 4, urgeSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        //判断是否有档位信息
        SpannableString giftSpan = null;
        if (donateItem != null && donateItem.bigGears != null && donateItem.bigGears.size() > 0) {
            String gear = null;
            // Keeps the tips of the last gear reached and stops at the first gear above the
            // amount, so bigGears must be in ascending order of condition. With conditions 1000,
            // 5000 and 10000, an amount of 6000 gets the 5000 tier.
            for (BigGear item : donateItem.bigGears) {
                if (donate >= item.condition) {
                    gear = item.tips;
                } else {
                    break;
                }
            }
            if (!TextUtils.isEmpty(gear)) {
                giftSpan = new SpannableString(gear);
                giftSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(activity, com.jaltelio.QDReader.live.R.color.surface_gray_900)), 0, giftSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        // Months come before urge data, and the gift tier is appended last.
        if (monthSpan != null && urgeSpan != null) {
            builder.append(monthSpan).append("，").append(urgeSpan);
        } else {
            if (monthSpan != null) {
                builder.append(monthSpan);
            } else if (urgeSpan != null) {
                builder.append(urgeSpan);
            }
        }

        if (giftSpan != null) {
            if (builder.length() > 0) {
                builder.append("，").append(giftSpan);
            } else {
                builder.append(giftSpan);
            }
        }

        tipView.setText(builder);

    }

    /**
     * Attached to the generic result dialog with the mode handleDonateResult received; only with a
     * mid page does it report a per-mode code and post an EventMessage.
     */
    private void onDialogDismiss(final int mode, final DialogInterface dialog) {
        if (midPageId > 0) {
            switch (mode) {
                case MODE_DS:
                    MidPageReporter.getInstance().report(3, bookId, midPageId);
                    break;
                case MODE_YP:
                    MidPageReporter.getInstance().report(5, bookId, midPageId);
                    break;
                case MODE_TJP:
                    MidPageReporter.getInstance().report(4, bookId, midPageId);
                    break;
            }
            BusProvider.getInstance().post(new EventMessage(187));
        }
    }

    /**
     * Calls doDonate while inputAmount still holds the typed amount, then closes the confirmation
     * dialog.
     */
    private void onConfirmDialogClick(DialogInterface dialog, int which) {
        doDonate();
        dialog.dismiss();
    }

    /**
     * Any exception thrown while dismissing is swallowed.
     */
    private void dismissDialog(final DialogInterface dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens CancelUrl when the reply had one and always closes the dialog.
     */
    private void onCancelDialogClick(final String cancelUrl, final DialogInterface dialog, int which) {
        if (!StringUtils.isEmpty(cancelUrl)) {
            activity.openUrl(cancelUrl);
        }

        dismissDialog(dialog);
    }

    /**
     * Acts only when the button shows the default confirm string, which is the fallback when
     * BtnText is empty; it adds a pageName parameter to actionUrl with "&", so it expects a URL
     * that already has a query. Other button texts leave the dialog open.
     */
    private void onBookShelfClick(final String btnText, final String actionUrl, final DialogInterface dialog, int which) {
        if (btnText.equals(getStringRes(2131756745))) {
            activity.openUrl(actionUrl + "&pageName=QDBookShelfPagerFragment");
            dismissDialog(dialog);
        }
    }

    private void onRecommendDismiss(final DialogInterface dialog) {
        if (midPageId > 0) {
            MidPageReporter.getInstance().report(4, bookId, midPageId);
            BusProvider.getInstance().post(new EventMessage(187));
        }
    }

    private void onDonateSuccessDismiss(final DialogInterface dialog) {
        if (midPageId > 0) {
            MidPageReporter.getInstance().report(3, bookId, midPageId);
            BusProvider.getInstance().post(new EventMessage(187));
        }
    }

    /**
     * "interaction/reload" is a token for the host's refresh; any other URL goes through
     * ActionUrlProcess and is reported. An empty URL does nothing.
     */
    private void onErrorButtonClick(final String unenableActionUrl, View view) {
        if (StringUtils.isEmpty(unenableActionUrl)) {
            return;
        }
        if ("interaction/reload".equals(unenableActionUrl)) {
            if (callback != null) {
                callback.onRefresh();
            }
        } else {
            ActionUrlProcess.process(view.getContext(), Uri.parse(unenableActionUrl));
            trackErrorClick();
        }
    }

    private void showToast(String error) {
        // Empty messages and finished activities produce no toast.
        if (StringUtils.isEmpty(error) || activity == null || ActivityUtils.isDestroyed(activity)) {
            return;
        }
        QDToast.show(activity, error, Toast.LENGTH_LONG);
    }

    /**
     * Writes mMaxVoteNumMsg into the error text and adds mActionText in red after "，" when
     * present.
     */
    private void showMaxVoteMessage(TicketItem ticketItem) {
        if (errorText != null && ticketItem != null) {
            errorText.setText(StringUtils.nullToEmpty(ticketItem.mMaxVoteNumMsg));
            if (!TextUtils.isEmpty(ticketItem.mActionText)) {
                errorText.append("，");

                TextSpanUtils.setColorText(ticketItem.mActionText,
                        SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500),
                        errorText);
            }
        }
    }

    /**
     * mode is actionMode for replies from onSuccess and 0 for errors. For a positive mode the host
     * gets the remaining count: MonthAvailable for month tickets, RecommAvailable for
     * recommendation, -1 otherwise; org.json optInt gives 0 when the key is missing.
     */
    private void handleDonateResult(int mode, JSONObject json, String message) {
        if (callback != null && mode > 0) {
            callback.onActionFinished();
            int balance = -1;
            if (json != null) {
                if (mode == MODE_YP) {
                    balance = json.optInt("MonthAvailable");
                } else if (mode == MODE_TJP) {
                    balance = json.optInt("RecommAvailable");
                }
            }
            callback.onActionResult(mode, balance);
        }

        // Success replies branch by mode: MODE_YP goes to handleRecommendResult, MODE_DS to
        // showDonateSuccess, and any other mode to the generic dialog built below.
        if (mode > 0 && json != null) {
            if (mode == MODE_YP) {
                handleRecommendResult(json);
                return;
            }
            if (mode == MODE_DS) {
                showDonateSuccess(json);
                return;
            }

            int icon = 0;
            String anim = "";
            String title = "";
            // Icon, animation and title follow actionMode; for any other actionMode the title
            // stays empty and the icon 0.
            if (actionMode == MODE_DS) {
                title = json.optString("Tips");
                icon = 2131232635;
                anim = "pag/reward_success.pag";
            } else if (actionMode == MODE_TJP) {
                title = String.format(getStringRes(2131757253), json.optInt("RecommTicket"));
                icon = 2131232640;
                anim = "pag/recommend_ticket.pag";
            }
            // Both button texts fall back to string resources when the reply gives none.
            String btnCancelText = StringUtils.isEmpty(json.optString("BtnText2")) ? getStringRes(2131757040) : json.optString("BtnText2");
            String btnText = StringUtils.isEmpty(json.optString("BtnText")) ? getStringRes(2131756745) : json.optString("BtnText");
            String actionUrl = json.optString("ActionUrl");
            String cancelUrl = json.optString("CancelUrl");
            String messageTips = json.optString("DelayDesc");

            // Optional author thanks; without it the dialog gets empty text and image.
            JSONObject thanksJson = json.optJSONObject("Thanks");

            String authorThank = "";
            String authorImg = "";
            if (thanksJson != null) {
                authorThank = thanksJson.optString("Tips");
                authorImg = thanksJson.optString("AuthorImg");
            }

            QDUICommonTipDialog.Builder dialogBuilder = new QDUICommonTipDialog.Builder(activity);
            dialogBuilder.setWindowStyle(1);
            dialogBuilder.setAnimation(anim);
            dialogBuilder.setImage(icon);
            dialogBuilder.setShadowSize(true, 1);
            dialogBuilder.setTitle(title);
            dialogBuilder.setSubTitle(messageTips);
            dialogBuilder.setCancelText(btnCancelText);
            dialogBuilder.setConfirmText(btnText);
            dialogBuilder.setThanks(authorThank, authorImg);
            dialogBuilder.setOnCancelClickListener((dialog1, which) -> onCancelDialogClick(cancelUrl, dialog1, which));
            dialogBuilder.setOnConfirmClickListener((dialog1, which) -> onBookShelfClick(btnText, actionUrl, dialog1, which));
            dialogBuilder.setOnDismissListener((dialog1) -> onDialogDismiss(mode, dialog1));
            dialogBuilder.create().show();
        } else {

            if (TextUtils.isEmpty(message)) {
                message = StringUtils.defaultIfEmpty(json != null ? json.optString("Message", "") : "",
                        getStringRes(2131759338));
            }

            showToast(message);
        }
    }

    /**
     * Needs ticketItem because getSpdid reads it; the page name falls back to the activity tag.
     */
    private void trackErrorClick() {
        if (ticketItem == null) {
            return;
        }
        String pageName;
        if (!TextUtils.isEmpty(fragmentName)) {
            pageName = fragmentName;
        } else {
            pageName = activity.getTag();
        }
        AutoTrackerReporter.reportClick(
                new AutoTrackerItem.Builder()
                        .setPn(pageName)
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setSpdt("8")
                        .setSpdid(String.valueOf(getSpdid()))
                        .setBtn("qdBtnError")
                        .buildClick()
        );
    }

    /**
     * setPageState also uses the literal state 4, set by setBalanceInfo when mMaxVoteNumType is 2
     * and treated like STATE_NORMAL.
     */
    private static final int STATE_DEFAULT = -1;
    private static final int STATE_NEED_LOGIN = 1;
    private static final int STATE_OFFLINE = 2;
    private static final int STATE_EMPTY = 3;
    private static final int STATE_NORMAL = 0;

    /**
     * These values are also stored in actionMode and passed as mode to handleDonateResult.
     */
    private static final int MODE_DS = 1;//打赏相关参数
    private static final int MODE_YP = 2;//月票相关参数
    private static final int MODE_TJP = 3;//推荐票相关参数

    /**
     * Grid selection from before the custom amount dialog opened.
     */
    private int savedPosition = 0;

    /**
     * Lays out the views for the mode, then shows login or offline state when that applies;
     * otherwise the state is left as it is, which after construction is the loading state.
     */
    @Override
    public void setType(int type) {
        this.type = type;
        applyTypeLayout();

        if (!activity.isLogin()) {
            setPageState(STATE_NEED_LOGIN);
            return;
        } else if (!NetworkUtils.isNetworkAvailable()) {
            setPageState(STATE_OFFLINE);
        }
    }

    @Override
    public void setBookData(long bookId, String bookData) {
        this.bookId = bookId;
        this.bookData = bookData;
    }

    @Override
    public void setCallBack(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing if the state is unchanged. Each change first hides the loading view, and only
     * STATE_DEFAULT shows it again.
     */
    @Override
    public void setPageState(int state) {
        if (pageState == state) {
            Logger.d("setPageState   mPageState == state");
            return;
        }
        pageState = state;
        Logger.d("setPageState   type " + type);

        loadingView.setVisibility(GONE);
        switch (state) {
            case STATE_DEFAULT://网络接口还就绪前的默认状态
                gridView.setVisibility(GONE);
                bottomLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(VISIBLE);
                loadingView.setVisibility(VISIBLE);
                loadingView.playAnimationStyle(1);
                actionButton.setEnabled(false);
                errorText.setText("");
                break;
            case STATE_NEED_LOGIN://需要登录的状态
            // Login and offline states keep the bottom bar's space (INVISIBLE) but hide the grid,
            // and the reason text depends on the mode.
            case STATE_OFFLINE://离线的状态
                gridView.setVisibility(GONE);
                bottomLayout.setVisibility(INVISIBLE);
                actionButton.setEnabled(false);
                errorLayout.setVisibility(VISIBLE);

                if (type == MODE_DS) {
                    showDsCantReason();
                } else {
                    showYpCantReason();
                }

                break;
            case STATE_EMPTY:
                gridView.setVisibility(GONE);
                bottomLayout.setVisibility(VISIBLE);
                actionButton.setEnabled(false);
                errorLayout.setVisibility(VISIBLE);
                break;
            // For state 4 and STATE_NORMAL the adapter is redrawn and the button text follows the
            // current selection; month ticket mode also rebuilds its header and banners in
            // refreshContent.
            case 4:
            case STATE_NORMAL://正常的状态
                gridView.setVisibility(VISIBLE);
                bottomLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);

                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                    setActionViewText(gridAdapter.getSelectedPosition());
                }
                if (isYpType()) {
                    refreshContent();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public int getPageState() {
        return pageState;
    }

    /**
     * Only login and offline states have a reason; in any other state the error text is cleared
     * and nothing else happens. Month ticket mode shows the full error view with a button, while
     * the other modes add the button text in red after the message.
     */
    private void showYpCantReason() {
        String msg = null;
        String btnText = null;
        String actionUrl = "";
        if (pageState == STATE_NEED_LOGIN) {
            msg = getStringRes(2131759217);
            // The login button label differs between month ticket and the other modes.
            btnText = getStringRes(isYpType() ? 2131756954 : 2131757616);
            actionUrl = "QDReader://login";
        } else if (pageState == STATE_OFFLINE) {
            msg = getStringRes(2131757823);
            btnText = getStringRes(2131757825);
            actionUrl = "interaction/reload";
        }
        errorText.setText("");
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        errorText.setText(msg);

        if (isYpType()) {
            showErrorView(StringUtils.defaultIfEmpty(msg, ErrorCode.getResultMessage(-10004)), btnText, actionUrl);
        } else {
            if (TextUtils.isEmpty(btnText)) {
                return;
            }
            errorText.append("，");
            TextSpanUtils.setColorText(btnText,
                    SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500),
                    errorText);
        }
        if (isYpType()) {
            refreshContent();
        }
    }

    /**
     * The login state also shows loginButton; STATE_EMPTY takes its message from
     * donateItem.cantReason.
     */
    private void showDsCantReason() {
        String msg = null;
        if (pageState == STATE_NEED_LOGIN) {
            msg = getStringRes(2131756544);
            loginButton.setVisibility(VISIBLE);
        } else if (pageState == STATE_OFFLINE) {
            msg = getStringRes(2131758355);
        } else if (pageState == STATE_EMPTY) {
            msg = donateItem.cantReason;
            String actionUrl = donateItem.actionUrl;
        }

        errorText.setText("");
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        errorText.setText(msg);

    }

    /**
     * Replaces grid, ad banner and video with the error box; the button appears only when text is
     * given, and its click runs onErrorButtonClick with actionUrl.
     */
    private void showErrorView(String cantReason, String btnText, String actionUrl) {
        gridView.setVisibility(GONE);
        findViewById(R.id.qdScrollBannerAd).setVisibility(GONE);
        findViewById(R.id.layoutVideo).setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);

        errorText.setText(StringUtils.defaultIfEmpty(cantReason, ErrorCode.getResultMessage(-10004)));
        QDUIButton tvTip = errorLayout.findViewById(R.id.qdBtnError);
        if (StringUtils.isEmpty(btnText)) {
            tvTip.setVisibility(GONE);
        } else {
            tvTip.setVisibility(VISIBLE);
            tvTip.setText(btnText);
            tvTip.setOnClickListener(v -> onErrorButtonClick(actionUrl, v));
        }
    }

    /**
     * Shows one message chosen at random: Math.random() times the size gives an index from 0 to
     * size - 1. An empty authorMessageList is the same list object, so the fallback message is
     * added into it.
     */
    private void refreshAuthorMessage() {
        TextView scrollBanner = basicInfoLayout.findViewById(R.id.qdScrollBanner);

        ArrayList<String> messageList = new ArrayList<>();
        if (ticketItem != null && ticketItem.authorMessageList != null) {
            messageList = ticketItem.authorMessageList;
        }
        if (messageList.size() < 1) {
            String msg = getStringRes(2131759929);
            messageList.add(msg);
        }
        int position = (int) (Math.random() * messageList.size());
        scrollBanner.setText(messageList.get(position));
    }

    /**
     * Builds the header for month tickets. Without ticketItem it only shows the default avatar and
     * message. Otherwise it runs a looping two-page banner whose two empty placeholders only set
     * the page count, since bindVoteBanner reads everything from ticketItem.
     */
    private void setupYpBanner() {
        basicInfoLayout.setVisibility(VISIBLE);
        QDUIScrollBanner scrollBanner = basicInfoLayout.findViewById(R.id.ypScrollBanner);
        ImageView icon = basicInfoLayout.findViewById(R.id.qdUserIcon);

        if (ticketItem == null) {
            icon.setImageResource(2131232476);
            refreshAuthorMessage();
            return;
        }

        List data = new ArrayList();
        data.add("");
        data.add("");
        scrollBanner.setLoop(data.size() > 1);

        scrollBanner.createView((Context context, ViewGroup parent, int viewType) -> {
            View view = null;
            if (viewType == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.item_scroll_banner_yp_first, parent, false);

            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_scroll_banner_yp_sec, parent, false);
            }
            return view;
        }).bindView(this::bindVoteBanner).execute(data);

        YWImageLoader.loadCircleCrop(icon,
                ticketItem.authorIcon,
                2131232476, 2131232476);
        refreshAuthorMessage();
    }

    /**
     * Page 0 shows the book's ticket total, rank and gap text; any other page shows the current
     * month's ticket count.
     */
    private void bindVoteBanner(View view, Object itemObj, final int position) {
        if (position == 0) {
            TextView tvTotalCount = view.findViewById(R.id.tvTotalCount);
            FontHelper.applyBold(tvTotalCount);
            TextView tvRank = view.findViewById(R.id.tvRank);
            FontHelper.applyBold(tvRank);
            TextView tvDist = view.findViewById(R.id.tvDist);
            StringBuilder builder = new StringBuilder(getStringRes(2131757742));
            int ticket = ticketItem.bookTicketCount;
            // A negative total is shown as "--".
            tvTotalCount.setText(ticket < 0 ? "--" : String.valueOf(ticket));

            tvRank.setText("--");
            builder.append(getStringRes(com.jaltelio.QDReader.live.R.string.divider_dot));
            builder.append(getFormattedString(2131757418, "--"));
            tvDist.setText(builder.toString());

            // Both branches set width, height and bottom margin, so values left by the other
            // branch are overwritten.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvRank.getLayoutParams();
            int topNum = ticketItem.topNum;
            // Ranks 1 to 3 show a 20dp badge from resIds[topNum - 1], so rank 2 uses the second
            // entry; other ranks show the number, or "--" below 1, on a plain background.
            if (topNum >= 1 && topNum <= 3) {
                layoutParams.width = DensityUtils.dpToPx(20);
                layoutParams.height = DensityUtils.dpToPx(20);
                layoutParams.bottomMargin = DensityUtils.dpToPx(2);
                tvRank.setText("");
                int res = ticketItem.topNum;
                int[] resIds = new int[]{
                        2131233598,
                        2131233596,
                        2131233597
                };

                tvRank.setBackgroundResource(resIds[res - 1]);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.bottomMargin = 0;
                String topText = "--";
                if (topNum >= 1) {
                    topText = String.valueOf(topNum);
                }
                tvRank.setText(topText);

                tvRank.setBackgroundResource(2131232328);
            }
            // A positive monthTicketLess adds a second gap entry after the "--" one already in the
            // builder, and the text is set again.
            if (ticketItem.monthTicketLess > 0) {
                builder.append(getStringRes(com.jaltelio.QDReader.live.R.string.divider_dot));
                builder.append(getFormattedString(2131757418, String.valueOf(ticketItem.monthTicketLess)));
            }
            tvDist.setText(builder.toString());
        } else {
            TextView tvTotalCount = view.findViewById(R.id.tvTotalCount);
            FontHelper.applyBold(tvTotalCount);
            tvTotalCount.setText(String.valueOf(ticketItem.mCurrentMonthTicketCount));
        }
    }

    /**
     * Shows the trumpet banner when ticketItem has trumpet text. Otherwise the banner is INVISIBLE
     * in normal states (keeping its space) and GONE in others, and the task row replaces it when
     * mTaskActionUrl is set. Donate mode always hides the banner.
     */
    private void setupBanner() {
        QDUIScrollBanner scrollBanner = findViewById(R.id.qdScrollBannerAd);
        if (ticketItem != null && ticketItem.operatingActivityInfo != null
                && !StringUtils.isEmpty(ticketItem.operatingActivityInfo.getTrumpetText())) {
            scrollBanner.setVisibility(VISIBLE);
            scrollBanner.setLoop(false);
            scrollBanner.createView((Context context, ViewGroup parent, int viewType) -> {
                View view = LayoutInflater.from(context).inflate(R.layout.item_topic_scroll_style1, parent, false);
                return view;
            }).bindView((view, itemObj, position) -> {
                bindTrumpet(view, itemObj, position);
            }).setOnClickBannerListener(this::onTrumpetClick).execute(Arrays.asList(ticketItem.operatingActivityInfo));
        } else {
            if (pageState == STATE_NORMAL || pageState == 4) {
                scrollBanner.setVisibility(INVISIBLE);
            } else {
                scrollBanner.setVisibility(GONE);
            }

            if (ticketItem != null && !StringUtils.isEmpty(ticketItem.mTaskActionUrl)) {
                scrollBanner.setVisibility(GONE);
                taskLayout.setVisibility(VISIBLE);
                taskText.setText(ticketItem.mTaskTip);
                if (ticketItem.mTaskIcon != null) {
                    YWImageLoader.loadImage(taskIcon, ticketItem.mTaskIcon);
                }
                int dotFlag = PreferenceUtils.getInt(getContext(), "YP_DIALOG_TASK_RED_DOT", 0);

                // The dot stays visible until onTaskClick stores 1, and the task row is reported
                // as an exposure each time it is set up.
                redDotView.setVisibility(dotFlag == 0 ? VISIBLE : GONE);
                AutoTrackerReporter.report(new AutoTrackerItem.Builder()
                        .setPn("InteractionYpDialog")
                        .setCol("fuliyuepiao")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .buildCol());
                taskLayout.setOnClickListener(this::onTaskClick);
            }
        }
        if (isDsType()) {
            scrollBanner.setVisibility(GONE);
        }
    }

    /**
     * Stores the flag that hides the red dot the next time setupBanner runs, opens the task URL
     * and reports the click.
     */
    private void onTaskClick(View view) {
        PreferenceUtils.putInt(getContext(), "YP_DIALOG_TASK_RED_DOT", 1);
        ActionUrlProcess.process(view.getContext(), Uri.parse(ticketItem.mTaskActionUrl));
        AutoTrackerReporter.reportClick(
                new AutoTrackerItem.Builder()
                        .setPn("InteractionYpDialog")
                        .setCol("fuliyuepiao")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setBtn("taskLayout")
                        .buildClick()
        );
    }

    /**
     * Reads icon and text from ticketItem's operatingActivityInfo, the same object passed in as
     * the single banner item.
     */
    private void bindTrumpet(final View view, Object itemObj, final int position) {
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        YWImageLoader.loadImage(ivIcon,
                ticketItem.operatingActivityInfo.getTrumpetIcon(),
                2131232758, 2131232758);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setText(ticketItem.operatingActivityInfo.getTrumpetText());
    }

    /**
     * Opens the trumpet URL only when one is set.
     */
    private void onTrumpetClick(View view, Object obj, final int position) {
        if (ticketItem != null && ticketItem.operatingActivityInfo != null && !StringUtils.isEmpty(ticketItem.operatingActivityInfo.getTrumpetActionUrl())) {
            ActionUrlProcess.process(view.getContext(), Uri.parse(ticketItem.operatingActivityInfo.getTrumpetActionUrl()));
        }
    }

    private void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        onGradeSelected(position);
    }

    private void onHelpClick(View v) {
        openHelpUrl(false);
    }

    /**
     * Takes fresh URLs from the current item only when its helpUrl is not null, so actionUrl is
     * refreshed together with it; false opens the help URL, true the action URL, and an empty URL
     * is skipped.
     */
    private void openHelpUrl(boolean toOpenActionUrl) {
        if (isDsType()) {
            if (donateItem != null && donateItem.helpUrl != null) {
                helpUrl = donateItem.helpUrl;
                actionUrl = donateItem.actionUrl;
            }
        } else {
            if (ticketItem != null && ticketItem.helpUrl != null) {
                helpUrl = ticketItem.helpUrl;
                actionUrl = ticketItem.mActionUrl;
            }
        }

        if (!toOpenActionUrl) {
            if (helpUrl != null && !"".equals(helpUrl)) {
                activity.openUrl(helpUrl);
            }
        } else {
            if (actionUrl != null && !"".equals(actionUrl)) {
                activity.openUrl(actionUrl);
            }
        }
    }

    /**
     * Checks login before sending; an unknown type does nothing.
     */
    private void onActionClick(View v) {

        if (!activity.isLogin()) {
            goToLogin();
            return;
        }

        switch (type) {
            case MODE_YP:
                doMonthTicket();
                break;
            case MODE_DS:
                doDonate();
                break;
            case MODE_TJP:
                doRecommend();
                break;
            default:
                break;
        }
    }

    /**
     * Per-mode layout: month tickets use 3 columns and recommendation 5, while donate sets its
     * columns later in setDSData from the grade count. setId gives each mode its own view id,
     * which getRootViewId returns.
     */
    private void applyTypeLayout() {
        availableText.setVisibility(GONE);
        ViewGroup llContent = findViewById(R.id.layoutRoot);
        switch (type) {
            case MODE_YP:
                if (llContent != null) {
                    llContent.setPadding(0, 0, 0, 0);
                }
                setId(R.id.interaction_tool_yp);
                gridView.setNumColumns(3);
                infoText.setText(2131757212);
                actionButton.setText(getStringRes(2131759215));
                if (errorLayout.getRoundDrawable() != null) {
                    errorLayout.getRoundDrawable().setColors(new int[]{SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_50)});
                }
                loadingView.setBackgroundColor(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.sheetBackground_bw_white));
                errorLayout.findViewById(R.id.ivErrorIcon).setVisibility(VISIBLE);
                break;
            case MODE_DS:
                if (llContent != null) {
                    llContent.setPadding(0, 0, 0, 0);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
                    layoutParams.setMargins(DensityUtils.dpToPx(16), 0, DensityUtils.dpToPx(16), 10);
                    gridView.setLayoutParams(layoutParams);
                }
                availableText.setVisibility(VISIBLE);
                setId(R.id.interaction_tool_ds);
                infoText.setText(2131757215);
                actionButton.setText(getStringRes(2131756366));
                break;
            case MODE_TJP:
                setId(R.id.interaction_tool_tjp);
                gridView.setNumColumns(5);
                infoText.setText(2131757212);
                actionButton.setText(getStringRes(2131759308));
                break;
            default:
                break;
        }

        // Ticket modes get their adapter here with the current gradeList; donate mode waits for
        // setDSData.
        if (!isDsType()) {
            gridAdapter = new InteractionGridAdapter(getContext(), type, isOwnerView, bookId);
            gridAdapter.setData(gradeList);
            gridView.setAdapter(gridAdapter);
        }

        // With no selected cell the action button starts disabled.
        if (gridAdapter != null && gridAdapter.getSelectedPosition() == -1) {
            actionButton.setEnabled(false);
        }
    }

    /**
     * Replaces banner, grid and error box with the video block; ticketItem.videoInfo must be set,
     * which refreshContent checks before calling. Glide applies the mask and then the center crop,
     * with one drawable as placeholder and error image.
     */
    private void showVideo() {
        if (ticketItem != null) {
            findViewById(R.id.qdScrollBannerAd).setVisibility(GONE);
            gridView.setVisibility(GONE);
            errorLayout.setVisibility(GONE);
            ViewGroup layoutVideo = findViewById(R.id.layoutVideo);
            layoutVideo.setVisibility(VISIBLE);
            ImageView ivImage = layoutVideo.findViewById(R.id.ivImage);
            Glide.with(activity)
                    .load(ticketItem.videoInfo.getVideoCoverUrl())
                    .apply(new RequestOptions().placeholder(2131232328).error(2131232328)
                            .transforms(new MaskTransform(102, 102, 0, 0, -1), new CenterCrop()))
                    .into(ivImage);

            YWImageLoader.loadImage(layoutVideo.findViewById(R.id.ivPlay),
                    ticketItem.videoInfo.getVideoIconUrl(),
                    2131232328, 2131232328);

            ((TextView) layoutVideo.findViewById(R.id.tvVideo)).setText(StringUtils.nullToEmpty(ticketItem.videoInfo.getVideoDesc()));
            layoutVideo.setOnClickListener(this::onVideoClick);
        }
    }

    /**
     * Starts the video screen with the video URL and 0, then reports the click with the URL as
     * data id.
     */
    private void onVideoClick(View view) {
        if (ticketItem != null && ticketItem.videoInfo != null) {
            String videoUrl = ticketItem.videoInfo.getVideoUrl();
            QDVideoActivity.start(activity, videoUrl, 0);
            String pageName;
            if (!TextUtils.isEmpty(fragmentName)) {
                pageName = fragmentName;
            } else {
                pageName = activity.getTag();
            }
            AutoTrackerReporter.reportClick(
                    new AutoTrackerItem.Builder()
                            .setPn(pageName)
                            .setPdt("1")
                            .setPdid(String.valueOf(bookId))
                            .setDt("5")
                            .setDid(videoUrl)
                            .setSpdt("8")
                            .setSpdid("4")
                            .setBtn("layoutVideo")
                            .buildClick()
            );
        }
    }

    /**
     * Maps ticketItem to the tracker's secondary id: with userMonthCount above 0, unenableCode
     * -60013 gives 1, -201 gives 3 and any other code 2; without it, 5 when there is no video and
     * 4 when there is. ticketItem must not be null.
     */
    public int getSpdid() {
        int spdid = 1;
        if (ticketItem.userMonthCount > 0) {
            int unenableCode = ticketItem.unenableCode;
            switch (unenableCode) {
                case -60013:
                    spdid = 1;
                    break;
                case -201:
                    spdid = 3;
                    break;
                default:
                    spdid = 2;
                    break;
            }
        } else if (ticketItem.videoInfo == null) {
            spdid = 5;
        } else {
            spdid = 4;
        }
        return spdid;
    }

    /**
     * Shared by every InteractionApi call in this view; onStart disables the action button and
     * both result paths enable it again.
     */
    private com.jaltelio.QDReader.component.bll.callback.ActionCallback interactionCallback = new com.jaltelio.QDReader.component.bll.callback.ActionCallback() {
        @Override
        public void onSuccess(QDHttpResp result) {
            actionButton.setEnabled(true);
            JSONObject json = result == null ? null : result.getJson();
            if (json != null) {
                // A donate reply with error code 6 tells the listener that recharging is needed
                // and shows a toast instead of a result.
                if (type == 1 && result.getErrorCode() == 6) {
                    if (eventListener != null) {
                        eventListener.onRechargeRequired(roleId);
                    }
                    QDToast.show(activity, 2131756367, 0);
                } else {
                    // When MemberSent is 1, the app config is refreshed on a background executor
                    // before the result is handled.
                    if (json.optInt("MemberSent", 0) == 1) {
                        ExecutorHolder.getExecutor().submit(AppConfig.instance::refresh);
                    }
                    handleDonateResult(actionMode, json, null);
                }
            }
        }

        @Override
        public void onError(int status, int showType, QDHttpResp result) {
            actionButton.setEnabled(true);
            JSONObject json = result == null ? null : result.getJson();
            // Status -2 starts login; -1 shows a plain toast for error code -10004 and the failure
            // path for other codes; -6 sends a report chosen by showType and then checks the
            // reply's Result.
            switch (status) {
                case -2:
                    goToLogin();
                    break;
                case -1:
                    if (result == null) return;
                    if (result.getErrorCode() == -10004) {
                        showToast(result.getErrorMessage());
                    } else {
                        handleDonateResult(0, json, result.getErrorMessage());
                    }
                    break;
                case -6:
                    ReportData reportData = new ReportData(20161017, String.valueOf(bookId));
                    switch (showType) {
                        case 1:
                            ReportUtils.report("qd_I11", false, reportData);
                            break;
                        case 2:
                            ReportUtils.report("qd_I09", false, reportData);
                            break;
                        case 3:
                            ReportUtils.report("qd_I10", false, reportData);
                            break;
                    }
                    JSONObject errorJSON = result.getJson();
                    if (errorJSON != null) {
                        int errorCode = errorJSON.optInt("Result", 0);
                        switch (errorCode) {
                            // This Result code only enables the button again, with no message; any
                            // other code goes to the failure path with "Desc".
                            case -1109315:
                                actionButton.setEnabled(true);
                                break;
                            default:
                                handleDonateResult(0, json, errorJSON.optString("Desc"));
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStart() {
            actionButton.setEnabled(false);
        }
    };

    /**
     * Skips login when the activity is missing or destroyed.
     */
    private void goToLogin() {
        if (activity == null || ActivityUtils.isDestroyed(activity)) {
            return;
        }
        activity.login();
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Used by buyChapter and the donate click report.
     */
    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Stores the role, tells the event listener and host callback, and redraws the chips; callback
     * must be set. Position 0 is the "all" chip added in setDSData, and choosing it keeps the
     * grade toast visible.
     */
    private void onRoleItemClick(View view, Object itemObj, int position) {
        if (itemObj instanceof Role) {
            Role item = (Role) itemObj;
            roleId = item.getRoleId();
            if (eventListener != null) {
                eventListener.onRoleSelected(roleId);
            }
            // 选择其它角色时，隐藏toastlayout
            if (position > 0) {
                toastLayout.setVisibility(GONE);
            }
            callback.onRoleChanged(item.getRoleId());
            selectedRolePosition = position;
            roleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns -1 when no adapter exists yet.
     */
    public int getSelectedGridPosition() {
        if (gridAdapter != null) {
            return gridAdapter.getSelectedPosition();
        }
        return -1;
    }

    /**
     * Loads donate data. A null item shows the offline state. With Enable 0 it stops after storing
     * the item and clearing the old grades, and setBalanceInfo later shows the empty state with
     * the reason.
     */
    @Override
    public void setDSData(DaShangItem item) {
        if (item == null) {
            setPageState(STATE_OFFLINE);
            return;
        } else {
            donateItem = item;
            if (gradeList != null) {
                gradeList.clear();
            }
            //Enable大于0才设置角色数据
            if (item.Enable == 0) {
                return;
            }

            balance = item.balance;
            availableText.setTextColor(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_500));
            availableText.setText(TextUtils.isEmpty(item.donateTips) ? "" : item.donateTips);

            if ((item.giftGearList != null) && (item.giftGearList.size() > 0)) {
                gradeList = item.giftGearList;
            } else if ((item.gearList != null) && (item.gearList.size() > 0)) {
                gradeList = item.gearList;
            }

            if (gradeList != null && gradeList.size() > 0) {
                int size = gradeList.size();
                // Grades are laid out in two rows: columns are half the count rounded up, so 5 or
                // 6 grades both give 3 columns.
                int columns = size % 2 == 0 ? size / 2 : (size / 2) + 1;
                gridView.setNumColumns(columns);
                gridView.setHorizontalSpacing(DensityUtils.dpToPx(8));
                gridAdapter = new InteractionGridAdapter(getContext(), type, isOwnerView, bookId);
                gridAdapter.setRoleMode(roleId > 0);
                gridAdapter.setData(gradeList);
                // With a role chosen and no default from the server, the first grade is selected;
                // otherwise dsDefaultSelected is used, and a negative value leaves nothing
                // selected and the button disabled.
                if (roleId > 0 && item.dsDefaultSelected < 0) {
                    gridAdapter.setSelectedPosition(0);
                    setActionViewText(0);
                } else {
                    gridAdapter.setSelectedPosition(item.dsDefaultSelected);
                    setActionViewText(item.dsDefaultSelected);
                }

                gridView.setAdapter(gridAdapter);
                setPageState(STATE_NORMAL);

            }

            if (item.roleList != null && item.roleList.size() > 0) {
                // The role adapter and its leading "all" item are created only once; later calls
                // only rebind the click listener.
                if (roleAdapter == null) {
                    Role allRoleItem = new Role();
                    allRoleItem.setSelected(true);
                    allRoleItem.setRoleName(getResources().getString(2131755728));
                    item.roleList.add(0, allRoleItem);
                    roleView.setVisibility(VISIBLE);
                    roleView.setPadding(roleView.getPaddingLeft(), roleView.getPaddingTop(), 0, roleView.getPaddingBottom());

                    roleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    roleAdapter = new BaseRecyclerAdapter<Role>(getContext(), R.layout.item_dashang_role_layout, item.roleList) {
                        @Override
                        public void convert(BaseViewHolder holder, int position, Role role) {
                            QDUIRoundConstraintLayout roleLayout = (QDUIRoundConstraintLayout) holder.getView(R.id.roleLayout);
                            TextView textView = (TextView) holder.getView(R.id.tvRoleName);
                            if (selectedRolePosition == position) {
                                roleLayout.setBackgroundColor(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_50));
                                textView.setTextColor(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500));
                            } else {
                                roleLayout.setBackgroundColor(SkinManager2.getColor(2131100679));
                                textView.setTextColor(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_500));
                            }

                            textView.setText(role.getRoleName());
                        }
                    };
                    roleView.setAdapter(roleAdapter);
                }
                roleAdapter.setOnItemClickListener((View view, Object itemObj, int position) -> {
                    onRoleItemClick(view, itemObj, position);
                });
            } else {
                // Without roles the grid takes the freed space and the adapter is set unavailable,
                // which needs the adapter built above from a non-empty grade list.
                roleView.setVisibility(GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
                layoutParams.setMargins(DensityUtils.dpToPx(16), 0, DensityUtils.dpToPx(16), 10);
                gridView.setPadding(0, DensityUtils.dpToPx(16), 0, DensityUtils.dpToPx(4));
                gridAdapter.setAvailable(false);
            }
        }
    }

    public void setFragment(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public void setMidPageId(long midPageId) {
        this.midPageId = midPageId;
    }

    /**
     * Rebuilds the month ticket content: no ticket data gives the empty state, an enabled ticket
     * selects the first cell (still checked by canSelectGrade), and a disabled one shows the video
     * if present or else the server's error view.
     */
    private void refreshContent() {
        setupYpBanner();
        if (ticketItem == null) {
            setupBanner();
            showEmptyState();
        } else if (ticketItem.enable == 1) {
            setupBanner();
            onGradeSelected(0);
        } else {
            if (ticketItem.videoInfo != null) {
                showVideo();
            } else {
                setupBanner();
                showErrorView(ticketItem.unenableMessage, ticketItem.unenableBtnText, ticketItem.unenableActionUrl);
            }
        }
    }

    /**
     * Fills placeholder values into the info line, limits and button while no ticket data exists,
     * and keeps the button disabled.
     */
    private void showEmptyState() {
        if (ticketItem == null) {
            bottomLayout.setVisibility(View.VISIBLE);
            infoText.setText(Html.fromHtml(getFormattedString(2131757270, "0")));
            availableText.setVisibility(VISIBLE);
            availableText.setText(Html.fromHtml(getFormattedString(2131759934, "5", "--")));
            actionButton.setText(getFormattedString(2131757264, "0"));
            actionButton.setEnabled(false);
        }
    }

    /**
     * With no selection, the button is disabled and donate mode shows a reward of 0 and the
     * balance. Each red span is placed at the first place the value's text appears in the
     * formatted string.
     */
    private void setActionViewText(int position) {
        if (position < 0 || gridAdapter == null) {
            actionButton.setEnabled(false);
            if (type == MODE_DS) {
                String reward = String.valueOf(0);
                String format = String.format(getStringRes(2131755643), reward);
                SpannableStringBuilder builder = new SpannableStringBuilder(format);
                int startIndex = format.indexOf(reward);
                builder.setSpan(new ForegroundColorSpan(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500)), startIndex, startIndex + reward.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                infoText.setText(builder);
                String reward1 = String.valueOf(balance);
                String format1 = String.format(getStringRes(2131755676), reward1);
                SpannableStringBuilder builder1 = new SpannableStringBuilder(format1);
                int startIndex1 = format1.indexOf(reward1);
                builder1.setSpan(new ForegroundColorSpan(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500)), startIndex1, startIndex1 + reward1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                availableText.setText(builder1);
                if (roleId > 0) {
                    actionButton.setText(getStringRes(2131758962));
                } else {
                    actionButton.setText(getStringRes(2131760238));
                }
            }
            return;
        }
        actionButton.setEnabled(true);

        switch (type) {
            case MODE_YP:
                // The last cell shows the available count; other cells show their grade's
                // gradeText.
                String amountText = position == gridAdapter.getCount() - 1 ?
                        String.valueOf(getAvailableBalance()) :
                        ((DSGradeItem) gridAdapter.getItem(position)).gradeText;
                actionButton.setText(String.format(getStringRes(2131757264), amountText));
                break;

            case MODE_DS:
                if (gradeList != null && position < gradeList.size()) {
                    DSGradeItem item = gradeList.get(position);
                    if (item == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(item.toastText)) {
                        toastLayout.setVisibility(VISIBLE);
                        toastText.setText(item.toastText);
                        actionText.setText(item.actionText);
                        actionText.setOnClickListener((View v) -> openGradeAction(item, v));
                    }

                    int giftGear = item.gradePrice;
                    String amount = String.valueOf(balance);
                    String format = String.format(getStringRes(2131755676), amount);
                    SpannableStringBuilder builder = new SpannableStringBuilder(format);
                    int startIndex = format.indexOf(amount);
                    builder.setSpan(new ForegroundColorSpan(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500)), startIndex, startIndex + amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A grade above the balance changes the button to a charge text and shows the
                    // balance in the info line; otherwise the button text depends on whether the
                    // grade is a gift, the info line shows the price and the available line shows
                    // the balance.
                    if (giftGear > balance) {
                        actionButton.setText(getStringRes(2131756101));
                        if (donateItem != null) {
                            availableText.setTextColor(SkinManager2.getColorWithContext(getContext(), com.jaltelio.QDReader.live.R.color.surface_gray_500));
                            availableText.setText(getStringRes(2131755612));
                            infoText.setText(builder);
                        }
                    } else {
                        actionButton.setText(getStringRes(2131760238));

                        if (item.giftId > 0) {
                            actionButton.setText(getStringRes(2131758962));
                        }

                        availableText.setText(builder);
                        String reward = String.valueOf(giftGear);
                        String format1 = String.format(getStringRes(2131755643), reward);
                        SpannableStringBuilder builder1 = new SpannableStringBuilder(format1);
                        int startIndex1 = format1.indexOf(reward);
                        builder1.setSpan(new ForegroundColorSpan(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500)), startIndex1, startIndex1 + reward.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        infoText.setText(builder1);
                    }
                }
                break;

            case MODE_TJP:
                // The last recommendation cell uses the raw balance rather than
                // getAvailableBalance.
                String text = position == gridAdapter.getCount() - 1 ? String.valueOf(balance) : ((DSGradeItem) gridAdapter.getItem(position)).gradeText;
                actionButton.setText(String.format(getStringRes(2131757263), text));
                break;
        }
    }

    /**
     * Passes the current available count to the adapter; donate mode updates it without redrawing.
     */
    public void refreshBalance() {
        if (gridAdapter != null) {
            gridAdapter.updateBalance(getAvailableBalance());
            if (!isDsType()) {
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For month tickets the count is capped by maxVoteNum and never negative: balance 7 with
     * maxVoteNum 5 gives 5, and maxVoteNum -1 gives 0. Other modes return the raw balance.
     */
    private int getAvailableBalance() {
        if (isYpType() && ticketItem != null) {
            return Math.max(0, Math.min(balance, ticketItem.maxVoteNum));
        }
        return balance;
    }

    /**
     * Reads everything from the reply's "Data" object. An upgrade message sets title and subtitle;
     * otherwise DonateValue makes the title, and FansValue plus an optional MonthTicket part make
     * the subtitle. Closing the dialog calls onDonateSuccessDismiss.
     */
    private void showDonateSuccess(JSONObject json) {
        JSONObject data = json.optJSONObject("Data");

        JSONObject messageJSON = data.optJSONObject("UpgradeMessage");
        UserTag upgradeInfo = UserTag.parseFromJSONObject(messageJSON);

        String title = upgradeInfo != null ? upgradeInfo.getDesc() : String.format(getStringRes(2131756792), data.optInt("DonateValue"));

        StringBuilder subTitleBuilder = new StringBuilder();
        if (upgradeInfo != null) {
            subTitleBuilder.append(getStringRes(2131756946));
        } else {
            subTitleBuilder.append(String.format(getStringRes(2131756791), data.optInt("FansValue")));
            int monthTicket = data.optInt("MonthTicket", 0);
            if (monthTicket > 0) {
                subTitleBuilder.append("，");
                subTitleBuilder.append(String.format(getStringRes(2131756793), monthTicket));
            }
        }

        JSONObject thanksJSON = data.optJSONObject("ThanksInfo");

        String authorImg = "";
        String tips = "";

        if (thanksJSON != null) {
            tips = thanksJSON.optString("Tips");
            authorImg = thanksJSON.optString("AuthorImg");
        }

        RewardResultDialog.Builder dialogBuilder = new RewardResultDialog.Builder(activity);
        dialogBuilder.setDuration(2000);
        dialogBuilder.setTitle(title);
        dialogBuilder.setSubtitle(subTitleBuilder.toString());
        dialogBuilder.setAnimationPath("pag/donate_success.pag");
        dialogBuilder.setUserTag(upgradeInfo);
        dialogBuilder.setCertUrl(upgradeInfo != null ? upgradeInfo.getCertUrl() : "");
        dialogBuilder.setAuthorInfo(authorImg, tips);
        RewardResultDialog tipDialog = dialogBuilder.build();
        tipDialog.setOnDismissListener(this::onDonateSuccessDismiss);
        tipDialog.show();
    }

    /**
     * Result 0 with Data shows the result dialog, with Count defaulting to 1; Result -2 starts
     * login; anything else shows the reply's Message or a default error text.
     */
    private void handleRecommendResult(JSONObject json) {
        if (json == null) {
            return;
        }
        int result = json.optInt("Result", -1);
        JSONObject data = json.optJSONObject("Data");
        if (result == 0 && data != null) {

            JSONObject messageJSON = data.optJSONObject("UpgradeMessage");
            UserTag upgradeInfo = UserTag.parseFromJSONObject(messageJSON);
            String title = upgradeInfo != null ? upgradeInfo.getDesc() : getFormattedString(2131758843,
                    data.optInt("Count", 1));

            String subtitle = upgradeInfo != null ? getStringRes(2131756946) : "";

            RewardResultDialog.Builder dialogBuilder = new RewardResultDialog.Builder(activity);
            dialogBuilder.setDuration(2000);
            dialogBuilder.setTitle(title);
            dialogBuilder.setUserTag(upgradeInfo);
            dialogBuilder.setSubtitle(subtitle);
            dialogBuilder.setCertUrl(upgradeInfo != null ? upgradeInfo.getCertUrl() : "");
            dialogBuilder.setAnimationPath("pag/back_bling.pag");
            dialogBuilder.setAuthorInfo(data.optString("AuthorImage", ""), data.optString("ThankTips", ""));
            RewardResultDialog tipDialog = dialogBuilder.build();
            tipDialog.setOnDismissListener(this::onRecommendDismiss);
            tipDialog.show();
        } else {
            if (result == -2) {
                goToLogin();
            } else {
                showToast(json.optString("Message", ErrorCode.getResultMessage(-10004)));
            }
        }
    }

    /**
     * Opens the grade's own actionUrl only when the context is a BaseActivity.
     */
    private void openGradeAction(final DSGradeItem item, final View v) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).openInternalUrl(item.actionUrl);
        }
    }

    public void setEventListener(InteractionEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public int[] getChildViewIds() {
        return new int[]{
                R.id.interaction_barrage_view,
                R.id.interaction_grid_view,
                R.id.interaction_help,
                R.id.interaction_action_btn,
        };
    }

    /**
     * Returns the per-mode id set in applyTypeLayout.
     */
    @Override
    public int getRootViewId() {
        return getId();
    }

    /**
     * Disables the action button; outside month ticket mode it also replaces the info text and
     * hides the available text.
     */
    @Override
    public void setErrorActionMessage(String message) {
        actionButton.setEnabled(false);
        if (!isYpType()) {
            infoText.setText(2131757213);
            availableText.setVisibility(GONE);
        }
    }

    /**
     * Stores the balance, keeps the old ticketItem when item is null, enables the button and
     * pushes the balance to the adapter before updating text for the mode.
     */
    @Override
    public void setBalanceInfo(int balance, int gearDefaultSelected, TicketItem item) {
        this.balance = balance;
        if (item != null) {
            this.ticketItem = item;
        }

        actionButton.setEnabled(true);
        refreshBalance();

        if (isDsType()) {
            if (donateItem != null && donateItem.Enable == 0) {
                setPageState(STATE_EMPTY);
                bindDaShangItem(donateItem);
            }
        } else if (type == MODE_YP) {
            // A negative balance is shown as "--", and the info text is HTML rendered with
            // Html.fromHtml.
            infoText.setText(Html.fromHtml(getFormattedString(
                    2131757270, balance < 0 ? "--" : String.valueOf(balance)))
            );

            if (item != null) {
                availableText.setVisibility(VISIBLE);
                // mHasVoteCountLimit 0 shows a fixed no-limit text; otherwise the book's monthly
                // maximum and the per-vote limit are shown, each as "--" when negative.
                if (item.mHasVoteCountLimit == 0) {
                    availableText.setText(getStringRes(2131759933));
                } else {
                    String countMonth = item.bookMonthVoteMaxCount < 0 ? "--" : String.valueOf(item.bookMonthVoteMaxCount);
                    String limit = item.maxVoteNum < 0 ? "--" : String.valueOf(item.maxVoteNum);
                    availableText.setText(Html.fromHtml(getFormattedString(2131759934, countMonth, limit)));
                }
            }
        } else if (type == MODE_TJP) {
            // gearDefaultSelected chooses one of four format strings, and each colours the count
            // red from index 2 to its digit count plus 2; balance 15 gives [2, 4).
            if (gearDefaultSelected == 1) {
                String format = String.format(getStringRes(2131757269), balance);
                SpannableString builder = new SpannableString(format);
                int color_default = SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_900);
                int color_red = SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500);
                builder.setSpan(new ForegroundColorSpan(color_default), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color_red), 2, String.valueOf(balance).length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color_default), String.valueOf(balance).length() + 2, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                infoText.setText(builder);
            } else if (gearDefaultSelected == 0) {
                String format = String.format(getStringRes(2131757267), balance);
                SpannableString builder = new SpannableString(format);
                int color_default = SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_900);
                int color_red = SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500);
                builder.setSpan(new ForegroundColorSpan(color_default), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color_red), 2, String.valueOf(balance).length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color_default), String.valueOf(balance).length() + 2, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                infoText.setText(builder);
            } else if (gearDefaultSelected == 2) {
                String format = String.format(getStringRes(2131757268), balance);
                SpannableString builder = new SpannableString(format);
                int color_default = SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_900);
                int color_red = SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500);
                builder.setSpan(new ForegroundColorSpan(color_default), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color_red), 2, String.valueOf(balance).length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color_default), String.valueOf(balance).length() + 2, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                infoText.setText(builder);
            } else {
                String format = String.format(getStringRes(2131757266), balance);
                SpannableString builder = new SpannableString(format);
                int color_default = SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_900);
                int color_red = SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.primary_red_500);
                builder.setSpan(new ForegroundColorSpan(color_default), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color_red), 2, String.valueOf(balance).length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color_default), String.valueOf(balance).length() + 2, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                infoText.setText(builder);
            }
        }
        // mMaxVoteNumType sets the final state: 1 in ticket modes gives the empty state with the
        // limit message, 2 gives state 4, and 0 gives normal; a null item or another value leaves
        // the state as it is.
        if (!isDsType() && item != null && item.mMaxVoteNumType == 1) {
            setPageState(STATE_EMPTY);
            showMaxVoteMessage(item);
        } else if (item != null && item.mMaxVoteNumType == 2) {
            setPageState(4);
        } else if (item != null && item.mMaxVoteNumType == 0) {
            setPageState(STATE_NORMAL);
        }
    }

    /**
     * Shows the reason donating is unavailable, adds the action text in red on a new line, and
     * restores the donate tip in the available line.
     */
    private void bindDaShangItem(DaShangItem daShangItem) {
        if (errorText == null || daShangItem == null) return;
        errorText.setText(StringUtils.nullToEmpty(daShangItem.cantReason));
        if (!TextUtils.isEmpty(daShangItem.actionText)) {
            String msg = "\n" + daShangItem.actionText;
            TextSpanUtils.setColorText(msg,
                    SkinManager2.getColorWithContext(getContext(), com.jaltelio.QDReader.live.R.color.primary_red_500),
                    errorText);
        }
        availableText.setTextColor(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.surface_gray_500));
        availableText.setText(TextUtils.isEmpty(daShangItem.donateTips) ? "" : daShangItem.donateTips);
    }

    /**
     * Hooks for the host: onRechargeRequired comes from a donate reply with error code 6, and
     * onRoleSelected from a role chip tap.
     */
    public interface InteractionEventListener {
        void onRechargeRequired(long roleId);

        void onRoleSelected(long roleId);
    }
}
