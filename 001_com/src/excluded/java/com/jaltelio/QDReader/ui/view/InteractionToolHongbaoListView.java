/*
 * Loads the red-packet list for one book through HongbaoListApi and shows it in a grid, moving the
 * page between loading, list, empty and error displays. setBookData stores the book and calls
 * getData, and onWindowFocusChanged calls it again when the view regains focus. Taps route to
 * sending a packet after a bind check, opening the square screen, retrying or logging in from the
 * error area, and a help page. A reward-video tap from the adapter goes through checkLoginAndSend,
 * whose success reloads the list and posts bus event 310.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTrackerReporter;
import com.jaltelio.QDReader.autotracker.TrackerLayoutInflater;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.HongbaoListApi;
import com.jaltelio.QDReader.component.network.HttpCallback;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextSpanUtils;
import com.jaltelio.QDReader.event.bus.BusEventWithCode;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.DaShangItem;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.TicketItem;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.ChooseHongbaoTypeActivity;
import com.jaltelio.QDReader.ui.activity.HongBaoSquareActivity;
import com.jaltelio.QDReader.ui.adapter.InteractionToolHongBaoAdapter;
import com.jaltelio.QDReader.ui.contract.ActionCallback;
import com.jaltelio.QDReader.ui.contract.InteractionPage;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionToolHongbaoListView extends InteractionToolBaseVIew implements InteractionPage, View.OnClickListener {

    TextView sendHongbaoView;
    TextView hongbaoSquareView;
    QDRecyclerView gridView;
    InteractionToolHongBaoAdapter adapter;
    View errorView;
    TextView errorText;
    ImageView helpView;
    QDUIBaseLoadingView loadingView;
    /**
     * Stored by setType and returned by getType, and only logged here.
     */
    int type;
    /**
     * Current display state. -1 is loading, 0 and 4 show the list, 1 is not logged in, 2 is no
     * network and 3 is user locked, as setPageState and showErrorHint read it.
     */
    int pageState;
    /**
     * Sent with every list request. It is 1902 only when fragmentName is "QDReaderActivity" in any
     * case, and stays 0 otherwise, including for the XML constructors where fragmentName is null.
     */
    long pageId;
    String bookName;
    long bookId;
    /**
     * True until a non-null success response arrives. While true, getData shows the loading state
     * and any focus change reloads.
     */
    boolean firstLoad = true;
    /**
     * Set once a list has been shown, so later failed requests keep that list instead of switching
     * to the no-network state.
     */
    boolean dataLoaded = false;

    String fragmentName;
    private long userId;
    boolean hasData;

    /**
     * fragmentName must be set before initView, because initView reads it to choose pageId.
     */
    public InteractionToolHongbaoListView(Context context, boolean isDark, String currentFragment, long userId) {
        super(context);
        fragmentName = currentFragment;
        this.userId = userId;
        initView();
    }

    public InteractionToolHongbaoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public InteractionToolHongbaoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Listener the adapter calls on a reward-video item. It starts the login-or-video flow first,
     * then reports the click with the current book id.
     */
    private void trackVideoClick(View view) {
        checkLoginAndSend();

        AutoTrackerReporter.report(new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(String.valueOf(bookId))
                .setCol("hongbaojlvideo")
                .setBtn("rootLayout")
                .setEx1("41")
                .setEx2("YOUR_GDT_PLACEMENT_ID")
                .buildClick());
    }

    /**
     * Callback from QDSafeBindUtils.checkSafeBind. The type-choice screen opens only when isThird
     * is true and gets the book, source and fragment name as extras.
     */
    private void startHongbaoActivity(boolean isThird, JSONObject userInfoJSON) {
        if (isThird) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ChooseHongbaoTypeActivity.class);
            intent.putExtra("bookName", bookName);
            intent.putExtra("bookId", bookId);
            intent.putExtra("from", "DiscussAreaActivity");
            intent.putExtra("fragmentName", fragmentName);
            getContext().startActivity(intent);
        }
    }

    /**
     * The send counts as a success only when code is 0, data is present and its rewards are
     * non-null. A success toasts, reloads the list and posts event 310. Anything else only toasts
     * the server message on the activity.
     */
    private void handleSendResult(BaseActivity activity, ServerResponse response) throws Exception {
        if (response.code == 0 && response.data != null && ((VerifyRiskWrapper)response.data).getRewards() != null) {
            QDToast.show(getContext(), response.message, Toast.LENGTH_SHORT);
            getData();
            BusProvider.getInstance().post(new BusEventWithCode(310));
        } else {
            QDToast.show(activity, response.message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Used for every missing or empty level of the response. It shows the text and help link but
     * does not change pageState.
     */
    private void showEmptyState() {
        errorText.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorText.setText(getResources().getString(R.string.hongbao_none));
        helpView.setVisibility(VISIBLE);
        helpView.setOnClickListener(this);

        String emptyStr;
        // The book-detail hint is used unless the host is one of these four screens. For example,
        // "QDReaderActivity" gets the hint, while "QDBookDetailActivity" gets the plain "none"
        // text.
        if (!"QDBookShelfPagerFragment".equals(fragmentName) && !"QDBookDetailActivity".equals(fragmentName) && !"BookLastPageActivity".equals(fragmentName) && !"BookShelfGroupActivity".equals(fragmentName)) {
            emptyStr = getResources().getString(R.string.hongbao_none_hint_bookdetail);
        } else {
            emptyStr = getResources().getString(R.string.hongbao_none);
        }
        errorText.setText(emptyStr);
    }

    /**
     * Builds "main, action" text with the action part coloured. For example, state 2 gives the
     * no-network text, a full-width comma, and the retry word in red. States other than 1 and 2
     * leave the text empty.
     */
    private void showErrorHint() {
        String mainStr = null;
        String actionStr = null;

        // 1: not logged in, 2: no network
        if (pageState == 1) {
            mainStr = getResources().getString(R.string.login_tip);
            actionStr = getResources().getString(R.string.login_tip_login);
        } else if (pageState == 2) {
            mainStr = getResources().getString(R.string.interaction_no_network);
            actionStr = getResources().getString(R.string.retry);
        }

        errorText.setVisibility(View.VISIBLE);

        errorText.setText("");
        if (TextUtils.isEmpty(mainStr)) {
            return;
        } else {
            errorText.setText(mainStr);
        }

        if (TextUtils.isEmpty(actionStr)) {
            return;
        }

        errorText.append("\uff0c");
        TextSpanUtils.appendColorText(actionStr, SkinManager2.getColorWithContext(getContext(), com.jaltelio.QDReader.live.R.color.primary_red_500), errorText);
    }

    /**
     * Does nothing outside a BaseActivity. A logged-out user is sent to login and no video starts.
     * The subscription lasts until the activity's DESTROY event, results are handled on the main
     * thread, and errors toast their message.
     */
    @SuppressLint("CheckResult")
    private void checkLoginAndSend() {
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) getContext();

        if (!activity.isLogin()) {
            activity.login();
            return;
        }
        GDTHelper.showRewardVideo(activity, "1902", "YOUR_GDT_APP_ID", "YOUR_GDT_PLACEMENT_ID", String.valueOf(userId))
                .compose(activity.<ServerResponse<VerifyRiskWrapper>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSendResult(activity, response), throwable -> QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_SHORT));
    }

    public void openHongbaoSquare(){
        Intent intent = new Intent();
        intent.setClass(getContext(), HongBaoSquareActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * The adapter is created and wired to the video listener only on the first call; later calls
     * just replace its data. updateLayoutSpan runs after this because it needs the adapter.
     */
    public void showHongbaoList(List<HongBaoSquareItem> hongbaoList) {
        if (adapter == null) {
            adapter = new InteractionToolHongBaoAdapter(getContext(), fragmentName, bookId);
            adapter.setShowRewardVideoListener(this::trackVideoClick);
            gridView.setAdapter(adapter);
        }
        adapter.setData(hongbaoList);
        updateLayoutSpan();
        dataLoaded = true;
    }


    @Override
    public int getPageState() {
        return pageState;
    }


    /**
     * The grid starts with one column until updateLayoutSpan runs. The help link's click listener
     * is added later, in showEmptyState.
     */
    public void initView() {
        if (fragmentName != null && fragmentName.equalsIgnoreCase("QDReaderActivity")) {
            pageId = 1902;
        }
        View contentView = TrackerLayoutInflater.from(getContext())
                .inflate(R.layout.view_interaction_tool_hongbao, null, false);
        addView(contentView);
        sendHongbaoView = findViewById(R.id.sendHongbaoTv);
        hongbaoSquareView = findViewById(R.id.hongbaoSquareTv);
        gridView = findViewById(R.id.interaction_grid_view);
        gridView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        errorText = findViewById(R.id.interaction_error_text);
        helpView = findViewById(R.id.tv_send_red_pocket_help);
        errorView = findViewById(R.id.interaction_error);
        loadingView = findViewById(R.id.loading_animation_view);
        sendHongbaoView.setOnClickListener(this);
        hongbaoSquareView.setOnClickListener(this);
        errorView.setOnClickListener(this);
    }

    @Override
    public int getType() {
        return type;
    }


    @Override
    public int getRootViewId() {
        return getId();
    }

    /**
     * Child views the InteractionPage owner can look up by id.
     */
    @Override
    public int[] getChildViewIds() {
        return new int[]{R.id.interaction_grid_view, R.id.sendHongbaoTv, R.id.hongbaoSquareTv};
    }

    /**
     * Does nothing before setBookData supplies a non-zero bookId. Only the first load shows the
     * spinner; later reloads keep the current content until the response arrives.
     */
    public void getData() {
        if (bookId == 0 || getContext() == null) {
            return;
        }

        if (firstLoad) {
            setPageState(-1);
        }
        HongbaoListApi.getHongbaoList(getContext(), bookId, 0, pageId, 1, 20, userId, new HttpCallback() {
            // A failure switches to no-network only if nothing has been shown yet.
            @Override
            public void onError(QDHttpResp result, String errorMessage) {
                Log.e("code=" + result.getErrorCode(), "message=" + errorMessage);
                if (!dataLoaded) {
                    setPageState(2);
                }
            }

            @Override
            public void onSuccess(JSONObject result, String errorMessage, int errorCode) {
                if (result != null) {
                    firstLoad = false;
                    try {
                        JSONObject data = result.optJSONObject("Data");
                        if (data == null) {
                            showEmptyState();
                            return;
                        }
                        hasData = true;
                        if (data.has("EnableHongBao")) {
                            // The send button is only hidden, never shown again, so one response
                            // with 0 hides it for the life of this view.
                            if (data.optInt("EnableHongBao", 1) == 0) {
                                sendHongbaoView.setVisibility(GONE);
                            }
                        }
                        if (data.has("HongbaoList")) {
                            JSONObject hongbaoObject = data.optJSONObject("HongbaoList");
                            if (hongbaoObject == null) {
                                showEmptyState();
                                return;
                            }
                            if (hongbaoObject.has("Data")) {
                                JSONArray items = hongbaoObject.optJSONArray("Data");
                                if (items != null && items.length() > 0) {
                                    List<HongBaoSquareItem> itemList = new ArrayList<>();
                                    for (int i = 0; i < items.length(); i++) {
                                        // getJSONObject throws JSONException for an element that
                                        // is not an object, which lands in the catch below.
                                        HongBaoSquareItem item = new HongBaoSquareItem(items.getJSONObject(i));
                                        itemList.add(item);
                                    }
                                    // The state is set before the list is filled, so the adapter
                                    // notified inside setPageState is the one that already exists
                                    // at that moment.
                                    setPageState(0);
                                    showHongbaoList(itemList);
                                } else {
                                    showEmptyState();
                                }
                            } else {
                                showEmptyState();
                            }
                        } else {
                            showEmptyState();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!dataLoaded) {
                            setPageState(2);
                        }
                    }
                }
            }
        });

    }

    /**
     * Reloads each time the window regains focus while this view is visible, such as on return
     * from the send or square screens. While firstLoad is true it reloads on any focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if ((this.getVisibility() == View.VISIBLE && hasFocus)
                || firstLoad) {
            getData();
        }
    }

    @Override
    public void setCallBack(ActionCallback callback) {

    }

    @Override
    public void setPageState(int state) {
        // Repeating the current state returns early, so no views change and the adapter is not
        // notified.
        if (pageState == state) {
            Logger.d("setPageState mPageState == state");
            return;
        }
        pageState = state;
        Logger.d("setPageState type " + type);
        // The spinner is hidden first, so only the loading case shows it again.
        loadingView.setVisibility(GONE);
        switch (state) {
            case -1: //loading view
                // INVISIBLE keeps the grid's space in the layout, unlike GONE.
                gridView.setVisibility(INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                errorText.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                loadingView.playAnimationStyle(1);
                Logger.d("setPageState: INTERACTION_PAGESTATE_LOADING");
                break;
            case 0: // ok
            case 4: // error toast
                gridView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    Logger.d("setPageState: INTERACTION_OK/TOAST:adapter.notifyDataSetChanged");
                    adapter.notifyDataSetChanged();
                }
                errorView.setVisibility(View.GONE);
                Logger.d("setPageState: INTERACTION_ERROR_TOAST/INTERACTION_OK");
                break;
            // Shows the error area without changing its text.
            case 3: // user locked
                gridView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                Logger.d("setPageState: INTERACTION_ERROR_USER_LOCK");
                break;
            case 2: // no network
                gridView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                // pageState is already updated here, so showErrorHint reads the new state.
                showErrorHint();
                Logger.d("setPageState: INTERACTION_PAGESTATE_NO_LGOIN/INTERACTION_ERROR_NO_NETWORK");
                break;
        }
    }

    @Override
    public void setErrorActionMessage(String message) {

    }

    /**
     * Two columns in landscape and one in portrait. Other orientation values leave the span count
     * unchanged. The adapter must exist, so this is only called after showHongbaoList creates it.
     */
    public void updateLayoutSpan() {
        int orientation = getContext().getResources().getConfiguration().orientation;

        GridLayoutManager gridLayoutManager = (GridLayoutManager) gridView.getLayoutManager();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridLayoutManager.setSpanCount(2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager.setSpanCount(1);
        }
        adapter.setOrientation(orientation);
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setBalanceInfo(int type, int count, TicketItem ticketItem) {

    }

    /**
     * Setting the book immediately starts a load.
     */
    @Override
    public void setBookData(long bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
        getData();
    }

    @Override
    public void setDSData(DaShangItem daShangItem) {

    }

    /**
     * The bind check replies through startHongbaoActivity with a flag and user info.
     */
    public void sendHongbao() {
        QDSafeBindUtils.checkSafeBind(getContext(), this::startHongbaoActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendHongbaoTv:
                sendHongbao();
                break;
            case R.id.interaction_error:
                // In the not-logged-in state a tap opens login; any other state retries the load.
                if (pageState == 1) {
                    ((BaseActivity)getContext()).login();
                } else {
                    getData();
                }
                break;
            case R.id.hongbaoSquareTv:
                openHongbaoSquare();
                break;
            case R.id.tv_send_red_pocket_help:
                ((BaseActivity)getContext()).openInternalUrl("https://h5.example/statics/help/app/index.htm?to=t16");
                break;
        }
    }
}
