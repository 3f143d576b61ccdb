/*
 * Shows the audiobook square: a refreshable list of server-defined sections, a coupon row and
 * dialog, an optional splash popup, and a bar for the audio that is playing. onCreate starts two
 * async paths. refreshData fetches and parses the list into squareItems, while loadData reads the
 * popup config and fetches coupon status into couponItem. Both paths meet in handleMessage on the
 * main-thread uiHandler. There message 2 merges couponItem into squareItems and pushes the result
 * to the adapter, and message 1 shows the coupon dialog once its gates allow. Claiming a coupon
 * may detour through login and resume in onActivityResult, and player-state broadcasts keep the
 * playing bar in sync.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.constants.AudioConstants;
import com.jaltelio.QDReader.audiobook.core.AudioPlayerManager;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.component.api.ApiClient;
import com.jaltelio.QDReader.component.entity.PopupConfig;
import com.jaltelio.QDReader.component.entity.SquareAuthorItem;
import com.jaltelio.QDReader.component.entity.SquareBookItem;
import com.jaltelio.QDReader.component.entity.SquareCardItem;
import com.jaltelio.QDReader.component.entity.SquareItem;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.util.DateUtil;
import com.jaltelio.QDReader.framework.core.MainHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.network.qd.HttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.adapter.SquareAdapter;
import com.jaltelio.QDReader.ui.dialog.CouponDialog;
import com.jaltelio.QDReader.ui.dialog.CouponDialogListener;
import com.jaltelio.QDReader.ui.dialog.CouponHoldDialog;
import com.jaltelio.QDReader.ui.widget.QDCircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own handler callback, refresh listener and click listener, so uiHandler messages,
 * pull-to-refresh and every button route back into this instance.
 */
public class AudioSquareActivity extends BaseActivity implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RelativeLayout playingLayout;
    private ImageView animationImage;
    private QDCircleImageView audioCover;
    private TextView audioNameView;
    private TextView backButton;
    private TextView titleView;
    private TextView rightButton;
    private SquareAdapter adapter;
    /**
     * Kept so a new coupon dialog is built only when none is showing; the dialog's own button also
     * reads it to dismiss itself.
     */
    CouponDialog couponDialog;
    private CouponHoldDialog holdDialog;
    /**
     * Created on the first coupon-status reply and then updated in place, so message 2 can find
     * this same object in squareItems with contains and take it out again with remove.
     */
    SquareItem couponItem;
    /**
     * Replaced by a fresh list on every successful refresh and null until the first one; message 2
     * cannot merge the coupon while it is null.
     */
    ArrayList<SquareItem> squareItems;
    QDRefreshLayout refreshLayout;
    MainHandler uiHandler;
    PopupConfig popupConfig;
    QDPopupWindow popupWindow = null;
    /**
     * Gates for the coupon dialog in message 1: initDone is set once the splash decision is made,
     * splashShown blocks the dialog when the splash popup appeared, and couponReady is set when
     * coupon status has arrived.
     */
    boolean initDone = false;
    boolean splashShown = false;
    boolean couponReady = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_square);
        EventTracker.track("qd_P_TingShuSquare", false);

        // The handler must exist before initAdapter hands it to the adapter and before either
        // network callback posts to it.
        uiHandler = new MainHandler(this);
        initViews();
        initAdapter();
        initListeners();
        // List load and coupon load run side by side; whichever finishes second still posts
        // message 2, so the coupon is merged in either arrival order.
        refreshData();

        loadData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioConstants.ACTION_PLAYER_STATE);
        // Registered here and released in onDestroy; each player-state broadcast redraws the
        // playing bar.
        registerReceiver(receiver, intentFilter);
        // Sets the bar at once for audio already playing when the screen opens, without waiting
        // for a state change broadcast.
        updatePlayingBar();
    }

    /**
     * Runs the splash decision first; when no type 5 popup is configured, that call sets initDone
     * synchronously, before the coupon request below is even sent.
     */
    private void loadData() {
        loadCloudConfig();
        ApiClient.getCouponStatus(this, new HttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                if (result.getJson() != null) {
                    JSONObject jResponse = result.getJson();
                    if (jResponse != null) {
                        Logger.e(jResponse.toString());

                        JSONObject jData = jResponse.optJSONObject("Data");
                        if (jData != null) {
                            JSONObject jCouponGift = jData.optJSONObject("CouponGift");
                            int hasGift = jData.optInt("HasGift");
                            int couponAmount = jData.optInt("CouponAmount");

                            // Defaults used when the reply has no CouponGift object or its texts
                            // are empty; e.g. CouponAmount 5 puts 5 into the coupon_audio_hold
                            // placeholder.
                            String giftText = String.format(getString(R.string.coupon_audio_hold), String.valueOf(couponAmount));
                            String remarksText = getString(R.string.coupon_audio_hold_tip);
                            if (jCouponGift != null) {
                                giftText = jCouponGift.optString("GiftText");
                                if (TextUtils.isEmpty(giftText))
                                    giftText = String.format(getString(R.string.coupon_audio_hold), String.valueOf(couponAmount));

                                remarksText = jCouponGift.optString("RemarksText");
                                if (TextUtils.isEmpty(remarksText))
                                    remarksText = getString(R.string.coupon_audio_hold_tip);
                            }

                            // Reused across replies, so the instance already sitting in
                            // squareItems is the one that gets the new values.
                            if (couponItem == null) {
                                couponItem = new SquareItem();
                            }

                            // Type 7 marks the coupon row; parseItems only yields types 1 through
                            // 6, so no parsed entry clashes with it.
                            couponItem.setType(7);
                            couponItem.setCouponAmount(couponAmount);
                            couponItem.setGiftText(giftText);
                            couponItem.setRemarksText(remarksText);
                            couponItem.setHasGift(hasGift);
                            couponReady = true;
                            // Message 2 first merges or removes the row in the list, then message
                            // 1 decides whether to pop the dialog.
                            uiHandler.sendEmptyMessage(2);
                            uiHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                // Failure only logs, so couponReady stays false and message 1 keeps the dialog
                // closed.
                Logger.d(error.getErrorMessage());
            }
        });
    }

    /**
     * Skips a missing item or a zero amount; otherwise shows a dialog whose button dismisses it
     * and starts the claim flow. Any exception is logged and swallowed.
     */
    private void showCouponDialog(SquareItem couponItem) {
        try {
            if (couponItem == null || couponItem.getCouponAmount() == 0)
                return;

            String giftText = couponItem.getGiftText();
            String remarksText = couponItem.getRemarksText();
            int hasGift = couponItem.getHasGift();

            // Prevents stacking a second dialog over one already visible.
            if (couponDialog == null || !couponDialog.isShowing()) {
                couponDialog = new CouponDialog(this, giftText, remarksText, hasGift, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (couponDialog != null && couponDialog.isShowing()) {
                            couponDialog.dismiss();
                        }
                        receiveCoupon();
                    }
                });
                couponDialog.setStyle(1);
                couponDialog.show();
                // Storing 1 makes message 1 skip the dialog from then on, so it appears once for
                // as long as the stored value stays 1.
                QDConfig.getInstance().SetSetting("settingShowAudioCouponDialog", "1");
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Request code 6001 is matched in onActivityResult to retry the claim after login succeeds.
     */
    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, QDLoginActivity.class);
        startActivityForResult(intent, 6001);
    }

    /**
     * Claims the coupon for a logged-in user, otherwise detours through login. Result 0 shows the
     * success dialog. Any other Result shows a toast and refetches; -10006 uses the server Message
     * as given (empty when absent), and other codes fall back to lingqu_shibai. A network error
     * only shows a toast.
     */
    final void receiveCoupon() {
        if (!isLogin()) {
            gotoLogin();
        } else {
            CmfuTracker("qd_C230", false);
            ApiClient.receiveCoupon(this, new HttpCallback() {
                @Override
                public void onSuccess(QDHttpResp response) {
                    JSONObject result = response.getJson();
                    if (result != null) {
                        // A missing Result defaults to -1 and so takes the failure path.
                        int responseCode = result.optInt("Result", -1);
                        if (responseCode == 0) {
                            JSONObject jData = result.optJSONObject("Data");
                            jData.optInt("CouponAmount");
                            showCouponSuccessDialog();
                        } else {
                            int resultCode = result.optInt("Result", -1);
                            if (resultCode == -10006) {
                                String message = result.has("Message") ? result.optString("Message") : "";
                                QDToast.show(AudioSquareActivity.this, message, 0);
                                // Both failure branches refetch so the list re-syncs; the
                                // network-error branch below does not.
                                fetchCouponInfo();
                            } else {
                                String errorInfo = result.optString("Message");
                                if (StringUtil.isEmpty(errorInfo)) {
                                    errorInfo = getResources().getString(R.string.lingqu_shibai);
                                }
                                QDToast.show(AudioSquareActivity.this, errorInfo, 0);
                                fetchCouponInfo();
                            }
                        }
                    }
                }

                @Override
                public void onError(QDHttpResp error) {
                    String message = getResources().getString(R.string.lingqu_shibai);
                    QDToast.show(AudioSquareActivity.this, message, 0);
                }
            });
        }
    }

    /**
     * Skipped when the activity is finishing. Confirming dismisses the dialog and refetches, which
     * ends in message 2 and a list redraw.
     */
    final void showCouponSuccessDialog() {
        if (!isFinishing()) {
            holdDialog = new CouponHoldDialog(AudioSquareActivity.this, getResources().getString(R.string.lingquchenggong), getString(R.string.coupon_audio_hold_tip), new CouponDialogListener() {
                @Override
                public void onConfirm(CouponHoldDialog couponDialog) {
                    if (couponDialog != null && couponDialog.isShowing()) {
                        couponDialog.dismiss();
                    }

                    fetchCouponInfo();
                }
            });
            holdDialog.show();
        }
    }

    /**
     * Binds header, list and playing bar; the list starts marked not empty, with the empty-state
     * text and icon prepared for later.
     */
    private void initViews() {
        backButton = (TextView) findViewById(R.id.tvBackBtn);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightButton = (TextView) findViewById(R.id.tvRightBtn);
        refreshLayout = (QDRefreshLayout) findViewById(R.id.recycleView);
        playingLayout = (RelativeLayout) findViewById(R.id.audio_playing_layout);
        audioCover = (QDCircleImageView) findViewById(R.id.iv_audio);
        animationImage = (ImageView) findViewById(R.id.iv_animation);
        audioNameView = (TextView) findViewById(R.id.tv_audio_name);
        refreshLayout.setIsEmpty(false);
        refreshLayout.setEmptyLayoutPadingTop(0);
        refreshLayout.setEmptyView(getString(R.string.audio_square_is_empty), R.drawable.v6_ic_book_top_empty, false);
        titleView.setText(R.string.audio_square);
        rightButton.setText(R.string.quanbu);
    }

    /**
     * Gives the adapter uiHandler, so the adapter can post to handleMessage; within this class
     * nothing sends message 0, the claim message.
     */
    private void initAdapter() {
        adapter = new SquareAdapter(this, refreshLayout);
        adapter.setHandler(uiHandler);
        refreshLayout.setAdapter(adapter);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        playingLayout.setOnClickListener(this);
    }


    /**
     * Without network, shows the ErrorCode message for -10004 and leaves the list untouched.
     * Otherwise it shows the spinner and loads the square list. On success squareItems is replaced
     * and message 2 posted, and updateList then stops the spinner; on failure the spinner stops
     * here and the server error is shown.
     */
    private void refreshData() {
        if (!NetworkUtil.isNetworkAvailable()) {
            refreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
        } else {
            refreshLayout.setRefreshing(true);
            ApiClient.getSquareList(this, new HttpCallback() {
                @Override
                public void onSuccess(QDHttpResp result) {
                    JSONObject jResponse = result.getJson();
                    if (jResponse != null) {
                        // A missing Data array yields an empty list from parseItems, not null.
                        JSONArray jArray = jResponse.optJSONArray("Data");
                        squareItems = parseItems(jArray);
                        uiHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(QDHttpResp error) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoadingError(error.getErrorMessage());
                }
            });
        }
    }

    /**
     * The reply is not read; success and failure both post message 2, which re-syncs the list from
     * the couponItem already held.
     */
    final void fetchCouponInfo() {
        ApiClient.getCouponInfo(this, new HttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                uiHandler.sendEmptyMessage(2);
            }

            @Override
            public void onError(QDHttpResp error) {
                uiHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Called only from message 2. Rebuilds the adapter if absent, stops the spinner, calls
     * setIsEmpty(true) on the layout and hands the whole squareItems list, which is still null
     * before the first load, to the adapter.
     */
    private void updateList() {
        if (adapter == null) {
            initAdapter();
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setIsEmpty(true);
        adapter.setData(squareItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the position of the first type 6 entry, the card list, or -1 when there is none or
     * the list is null. Example: types [1, 6, 2] give 1, so message 2 inserts the coupon at 2,
     * right after the cards.
     */
    private int findCouponIndex() {
        if (squareItems != null) {
            for (int i = 0; i < squareItems.size(); i++) {
                SquareItem item = squareItems.get(i);
                if (item.getType() == 6) return i;
            }

            return -1;
        }

        return -1;
    }

    /**
     * Turns the Data array into list entries, picking each type from ItemType and, for ItemType 0,
     * from its Row and Column shape. Entries with missing or empty ItemData are dropped, as are
     * unknown ItemTypes and shapes. On any JSON error the items parsed so far are returned, and a
     * loading error is shown unless one is already there.
     */
    private ArrayList<SquareItem> parseItems(JSONArray jArray) {
        ArrayList<SquareItem> items = new ArrayList<SquareItem>();
        try {
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jSquareItem = jArray.getJSONObject(i);

                    // optInt and optLong give 0 for missing fields, so an entry without ItemType
                    // is handled as ItemType 0.
                    int type = jSquareItem.optInt("ItemType");
                    int row = jSquareItem.optInt("Row"); //行
                    int column = jSquareItem.optInt("Column"); //列
                    long beginTime = jSquareItem.optLong("BeginTime"); //开始时间
                    long endTime = jSquareItem.optLong("EndTime"); //结束时间
                    String itemName = jSquareItem.optString("ItemName");
                    long itemId = jSquareItem.optLong("ItemId");
                    JSONArray jItemData = jSquareItem.optJSONArray("ItemData");
                    if (type == 0) {
                        if (jItemData != null && jItemData.length() > 0) {
                            // 1 row by 3 columns becomes type 1 and needs at least 3 books; e.g. 2
                            // books are parsed and then discarded.
                            if (row == 1 && column == 3) {
                                SquareItem squareSecondaryBookList = new SquareItem();
                                ArrayList<SquareBookItem> squareBooks = new ArrayList<>();
                                for (int j = 0; j < jItemData.length(); j++) {
                                    JSONObject jItem = jItemData.getJSONObject(j);
                                    SquareBookItem book = new SquareBookItem(jItem);
                                    squareBooks.add(book);
                                }

                                squareSecondaryBookList.setType(1);
                                squareSecondaryBookList.setBooks(squareBooks);
                                squareSecondaryBookList.setName(itemName);
                                squareSecondaryBookList.setBeginTime(beginTime);
                                squareSecondaryBookList.setItemId(itemId);
                                squareSecondaryBookList.setEndTime(endTime);
                                // position is 1-based and index 0-based, both counted in the raw
                                // array, so dropped entries leave gaps: if entry 0 is dropped, the
                                // first kept item has position 2.
                                squareSecondaryBookList.position = i + 1;
                                squareSecondaryBookList.setIndex(i);

                                if (jItemData.length() >= 3)
                                    items.add(squareSecondaryBookList);
                            } else if (row == 1 && column == 4) {
                                // 1 row by 4 columns becomes type 3 and is kept only with at least
                                // 4 books.
                                SquareItem squareBookList = new SquareItem();
                                ArrayList<SquareBookItem> squareFourBooks = new ArrayList<>();
                                for (int j = 0; j < jItemData.length(); j++) {
                                    JSONObject jItem = jItemData.getJSONObject(j);
                                    SquareBookItem book = new SquareBookItem(jItem);
                                    squareFourBooks.add(book);
                                }

                                squareBookList.setType(3);
                                squareBookList.setBooks(squareFourBooks);
                                squareBookList.setName(itemName);
                                squareBookList.setItemId(itemId);
                                squareBookList.setBeginTime(beginTime);
                                squareBookList.setEndTime(endTime);
                                squareBookList.position = i + 1;
                                squareBookList.setIndex(i);
                                if (jItemData.length() >= 4)
                                    items.add(squareBookList);
                            } else if (row == 3 && column == 1) {
                                // 3 rows by 1 column becomes type 4 and is kept with any nonempty
                                // ItemData.
                                SquareItem squareAudioBookList = new SquareItem();
                                ArrayList<SquareBookItem> squareFourBooks = new ArrayList<>();
                                for (int j = 0; j < jItemData.length(); j++) {
                                    JSONObject jItem = jItemData.getJSONObject(j);
                                    SquareBookItem book = new SquareBookItem(jItem);
                                    squareFourBooks.add(book);
                                }

                                squareAudioBookList.setType(4);
                                squareAudioBookList.setBooks(squareFourBooks);
                                squareAudioBookList.setName(itemName);
                                squareAudioBookList.setItemId(itemId);
                                squareAudioBookList.setBeginTime(beginTime);
                                squareAudioBookList.setEndTime(endTime);
                                squareAudioBookList.position = i + 1;
                                squareAudioBookList.setIndex(i);

                                if (jItemData.length() >= 1)
                                    items.add(squareAudioBookList);
                            }
                        }
                    } else if (type == 1) {
                        if (jItemData != null && jItemData.length() > 0) {
                            // ItemType 1 becomes type 2 and is kept only with an even book count:
                            // 4 books are kept, 5 are dropped.
                            SquareItem squareBookList = new SquareItem();
                            ArrayList<SquareBookItem> squareBooks = new ArrayList<>();
                            for (int j = 0; j < jItemData.length(); j++) {
                                JSONObject jItem = jItemData.getJSONObject(j);
                                SquareBookItem book = new SquareBookItem(jItem);
                                squareBooks.add(book);
                            }

                            squareBookList.setBooks(squareBooks);
                            squareBookList.setName(itemName);
                            squareBookList.setBeginTime(beginTime);
                            squareBookList.setItemId(itemId);
                            squareBookList.setEndTime(endTime);
                            squareBookList.position = i + 1;
                            squareBookList.setIndex(i);
                            squareBookList.setType(2);
                            if (jItemData.length() % 2 == 0)
                                items.add(squareBookList);
                        }
                    } else if (type == 2) {
                        if (jItemData != null && jItemData.length() > 0) {
                            // ItemType 2 becomes type 6, the card list findCouponIndex searches
                            // for; any count is kept.
                            SquareItem squareCardList = new SquareItem();
                            ArrayList<SquareCardItem> squareCards = new ArrayList<>();
                            for (int j = 0; j < jItemData.length(); j++) {
                                JSONObject jItem = jItemData.getJSONObject(j);
                                SquareCardItem card = new SquareCardItem(jItem);
                                squareCards.add(card);
                            }

                            squareCardList.setCards(squareCards);
                            squareCardList.setName(itemName);
                            squareCardList.setBeginTime(beginTime);
                            squareCardList.setEndTime(endTime);
                            squareCardList.setItemId(itemId);
                            squareCardList.position = i + 1;
                            squareCardList.setIndex(i);
                            squareCardList.setType(6);
                            items.add(squareCardList);
                        }
                    } else if (type == 3) {
                        if (jItemData != null && jItemData.length() > 0) {
                            // ItemType 3 becomes type 5, a list of authors, kept with any count.
                            SquareItem squareAuthorList = new SquareItem();
                            ArrayList<SquareAuthorItem> squareAuthors = new ArrayList<>();
                            for (int j = 0; j < jItemData.length(); j++) {
                                JSONObject jItem = jItemData.getJSONObject(j);
                                SquareAuthorItem bookAuthor = new SquareAuthorItem(jItem);
                                squareAuthors.add(bookAuthor);
                            }

                            squareAuthorList.setAuthors(squareAuthors);
                            squareAuthorList.setName(itemName);
                            squareAuthorList.setItemId(itemId);
                            squareAuthorList.setBeginTime(beginTime);
                            squareAuthorList.setEndTime(endTime);
                            squareAuthorList.position = i + 1;
                            squareAuthorList.setIndex(i);
                            squareAuthorList.setType(5);
                            items.add(squareAuthorList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
            // Keeps an earlier error message rather than overwriting it.
            if (!refreshLayout.isLoadingError()) {
                refreshLayout.setLoadingError("\u6570\u636e\u89e3\u6790\u5931\u8d25");
            }
        }

        return items;
    }

    /**
     * Single handler for the header buttons, the playing bar and the splash popup's close button,
     * which showSplashPopup wires to this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBackBtn:
                finish();
                break;
            case R.id.tvRightBtn:
                EventTracker.track("qd_C142", false);
                Intent intent = new Intent(this, AudioAllActivity.class);
                startActivity(intent);
                break;
            case R.id.audio_playing_layout:
                // Opens the player for the current song's book; player calls can throw
                // RemoteException, which is only printed.
                if (AudioPlayerManager.player != null) {
                    try {
                        final SongInfo songListInfo = AudioPlayerManager.player.getCurrentSongInfo();
                        EventTracker.track("qd_Z42", false, new EventParam(20161017, String.valueOf(songListInfo.getBookId())));
                        AudioPlayActivity.start(this, songListInfo.getBookId(), 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The close button exists only inside the splash popup, whose window is kept in
            // popupWindow for this dismiss.
            case R.id.imgClose:
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;
        }
    }


    /**
     * While the player reports playing, shows the bar with cover, chapter text and a running
     * animation; otherwise hides the bar and stops the animation. Runs from onCreate and on each
     * player-state broadcast.
     */
    final void updatePlayingBar() {
        try {
            if (AudioPlayerManager.player != null && AudioPlayerManager.player.isPlaying()) {
                playingLayout.setVisibility(View.VISIBLE);
                SongInfo info = AudioPlayerManager.player.getCurrentSongInfo();
                if (info != null && info.getBookItem() != null) {
                    GlideLoaderUtil.loadCoverWithPlaceholder(GlideLoaderUtil.CoverType.AUDIO, info.getBookId(), audioCover, 0, 0, R.drawable.defaultcover);
                }

                String audioName = "";
                if (info != null && info.getBookItem() != null) {
                    // Fills audio_playing_chapter_name with book name, song index and song name;
                    // without a book item the text stays empty.
                    audioName = String.format(this.getResources().getString(R.string.audio_playing_chapter_name), info.getBookItem().bookName, String.valueOf(info.getIndex()), info.getSongName());
                }

                audioNameView.setText(TextUtils.isEmpty(audioName) ? "" : audioName);
                final AnimationDrawable animationDrawable = (AnimationDrawable) animationImage.getBackground();
                // The animation starts from a one-shot pre-draw listener that removes itself on
                // its first call, so it starts just before the view draws; returning true lets
                // that frame proceed.
                animationImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        animationImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (!animationDrawable.isRunning()) {
                            animationDrawable.start();
                        }
                        return true;
                    }
                });
            } else {
                playingLayout.setVisibility(View.GONE);
                // Casts the background to AnimationDrawable just as the visible branch does, so
                // that layout background must stay an animation.
                AnimationDrawable animationDrawable = (AnimationDrawable) animationImage.getBackground();
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Forwards the resume to the adapter, paired with the pause forwarding in onPause.
            adapter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // onPause already forwarded a pause to the adapter, so it receives onPause again here.
        if (adapter != null) {
            adapter.onPause();
        }

        unregisterReceiver(receiver);
        if (uiHandler != null) {
            // Removing every pending message and runnable stops the delayed splash check from
            // loadCloudConfig and any queued list update from running after destroy.
            uiHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Checks the action again, although the filter registered in onCreate holds only
                // this one.
                if (AudioConstants.ACTION_PLAYER_STATE.equals(intent.getAction())) {
                    updatePlayingBar();
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the list only; coupon status is not refetched, but message 2
        // from the reload re-merges the couponItem already held.
        refreshData();
    }

    // 0: claim the coupon, 1: show the coupon dialog when allowed, 2: sync the coupon item into the list
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                receiveCoupon();
                break;
            }
            case 1: {
                // Reads the flag showCouponDialog writes; the default 0 lets the dialog through.
                int settingValue = Integer.parseInt(QDConfig.getInstance().GetSetting("settingShowAudioCouponDialog", "0"));
                // All four gates must hold. Message 1 comes from both the coupon reply and the
                // delayed splash check, so whichever arrives with the last gate open shows the
                // dialog.
                if (initDone && !splashShown && couponReady && settingValue != 1) {
                    showCouponDialog(couponItem);
                }
                break;
            }
            case 2: {
                // Taken before any insert, so the coupon goes right after the card list, or to the
                // top when there is none.
                int index = findCouponIndex();
                if (couponItem != null && squareItems != null) {
                    boolean contains = squareItems.contains(couponItem);
                    // The coupon row belongs in the list when HasGift is positive or CouponAmount
                    // is exactly 1; e.g. HasGift 0 with CouponAmount 5 is left out, or removed if
                    // present.
                    boolean hasCoupon = couponItem.getHasGift() > 0 || couponItem.getCouponAmount() == 1;

                    if (!contains) {
                        // Message 2 merges the coupon only when squareItems already exists. A list
                        // load that finishes later sends message 2 itself.
                        if (hasCoupon) {
                            if (index >= 0) {
                                squareItems.add(index + 1, couponItem);
                            } else {
                                squareItems.add(0, couponItem);
                            }
                        }
                    } else {
                        if (!hasCoupon) {
                            squareItems.remove(couponItem);
                        }
                    }
                }

                // Runs even when nothing merged, so a newly arrived list always reaches the
                // adapter.
                updateList();
            }
        }
        return false;
    }

    /**
     * Decides whether the splash popup comes before the coupon dialog. Only popup config type 5
     * schedules a check, 500 ms later on uiHandler; any other config sets initDone at once without
     * posting message 1.
     */
    public void loadCloudConfig() {
        // Public, so it creates uiHandler itself when called before onCreate has done so.
        if (uiHandler == null)
            uiHandler = new MainHandler(this);

        popupConfig = CloudConfig.getInstance().getPopupConfig();
        if (popupConfig != null && popupConfig.type == 5) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupConfig != null) {
                        Date now = new Date(System.currentTimeMillis());
                        SimpleDateFormat dateFormatYmd = new SimpleDateFormat("yyyy-MM-dd");
                        // The popup is considered only when DateUtil.isSameDay accepts the current
                        // time with this yyyy-MM-dd format.
                        if (DateUtil.isSameDay(now, dateFormatYmd)) {
                            int dailyShowed = Integer.parseInt(QDConfig.getInstance().GetSetting("V515EachDayShowNum", "0"));
                            // The stored count is compared with dailyLimit: with limit 2 and count
                            // 1 the popup shows and the count becomes 2, after which it no longer
                            // shows.
                            if (dailyShowed < popupConfig.dailyLimit) {
                                showSplashPopup(popupConfig.imageUrl, popupConfig.targetUrl);
                                QDConfig.getInstance().SetSetting("V515EachDayShowNum", Integer.toString(dailyShowed + 1));
                                QDConfig.getInstance().SetSetting("V515CurentDate", dateFormatYmd.format(now));
                                // Makes message 1 hold back the coupon dialog so the two do not
                                // overlap.
                                splashShown = true;
                            }
                        }
                    }

                    // Set whether or not the splash showed; message 1 then re-checks the dialog
                    // gates.
                    initDone = true;
                    uiHandler.sendEmptyMessage(1);
                }
            }, 500);
        } else {
            initDone = true;
        }
    }

    final void showSplashPopup(String imageUrl, final String targetUrl) {
        // Builds a full-screen, focusable popup over the decor view with its background at alpha
        // 130 of 255 and the remote image loaded with 10 dp converted to pixels. Tapping the image
        // opens targetUrl, dismisses and tracks; the close button goes through onClick. Skipped
        // when finishing.
        if (!AudioSquareActivity.this.isFinishing()) {
            View popupContentView = LayoutInflater.from(AudioSquareActivity.this).inflate(R.layout.pop_splash_515, null);
            ImageView splashImageView = (ImageView) popupContentView.findViewById(R.id.img515);
            popupContentView.getBackground().setAlpha(130);
            popupWindow = new QDPopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setClippingEnabled(true);
            GlideLoaderUtil.loadImage(splashImageView, imageUrl, DensityUtil.dip2px(10.0F), 0, 0);


            splashImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(targetUrl);
                    popupWindow.dismiss();
                    EventTracker.track("qd_A81", false);
                }
            });

            popupContentView.findViewById(R.id.imgClose).setOnClickListener(AudioSquareActivity.this);
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            EventTracker.track("qd_P_bikandan", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the claim only for login request 6001 and only on RESULT_OK; cancelling login
        // leaves the coupon unclaimed.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6001) {
                receiveCoupon();
            }
        }
    }

}
