/*
 * Shows a translucent pay screen for one comic section or the whole comic, buys it with balance or
 * a comic ticket, and returns the outcome to the calling activity. onCreate reads the extras and
 * then chains requests: the balance request leads to the price request on success and on a 401
 * error, and the price callback labels the buy button and may open the quick-charge dialog.
 * Purchase callbacks post messages to mHandler, and handleMessage restores the button, records
 * outcomes and closes the screen. Every exit goes through finish(int), which copies sectionExtra
 * into the result intent, along with error text and purchase details written along the way. Login
 * and charge broadcasts re-run the balance and ticket requests.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.comic.entity.QDBuyComicSectionResult;
import com.jaltelio.QDReader.comic.util.ComicAutoBuyUtil;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.dialog.ComicQuickChargeDialog;
import com.jaltelio.QDReader.ui.dialog.TicketBuyDialog;
import com.jaltelio.QDReader.util.BuyTipUtil;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DalsaTorSectionPayActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private static final String TAG = DalsaTorSectionPayActivity.class.getName();
    /**
     * Messages sent through this handler are delivered to handleMessage, with this activity as the
     * callback. onDestroy clears whatever is still queued.
     */
    private ActivityHandler mHandler = new ActivityHandler(this);
    /**
     * Message codes for mHandler. The buy request in buySection posts the first two, and the
     * ticket request in buySectionFromTicket posts the third.
     */
    private final int REQUEST_BUY_SUCCESS = 1;
    private final int REQUEST_BUY_FAILED = 2;
    private final int REQUEST_BUY_SUCCESS_TICKET = 3;
    private TextView tvSectionName;
    private QDUIButton btnBuy;
    private QDUIButton tvBuyComicTicket;
    private TextView tvBanlance;
    private TextView tvSection;
    private SwitchCompat tbAutoBuy;
    private TextView mTvBuyTip;
    private SmallDotsView mDotsViewBuyTip;

    private String comicId;
    private String mSectionId;
    private String sTitle;
    private int comicReadMode;
    /**
     * 购买类型，1是单章，2是全本
     */
    private int buyType;
    /**
     * Price of the section or the whole comic. It is filled by callBack and stays 0 until the
     * price request succeeds.
     */
    private int mPrice;

    private DalsaTorManager comicManager;
    private String sectionTitle;
    /**
     * The launch extras. The same bundle is later written with pay results and returned to the
     * caller by finish(int).
     */
    private Bundle sectionExtra;
    /**
     * Balance read from the balance request. It starts at 0 and is compared with mPrice before
     * buying.
     */
    private int mBalance;
    private QDUIRoundRelativeLayout autoBuyLayout;

    private ComicQuickChargeDialog quickChargeDialog;
    private TicketBuyDialog mCommonTicketBuyDialog;
    boolean isLandScape;

    /**
     * Ticket count from the last successful ticket request. The exchange button is shown only when
     * this is positive.
     */
    private int mComicTicketNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window background colour. The activity reports itself as always translucent
        // through isActivityAlwaysTranslucent.
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.aj));

        // Without extras the screen falls back to portrait. Otherwise the IsLandScape extra also
        // chooses the landscape layout below.
        if (getIntent().getExtras() == null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isLandScape = getIntent().getExtras().getBoolean("IsLandScape", false);
            if (isLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        showToolbar(true);
        setContentView(isLandScape ? R.layout.activity_comic_section_pay_land : R.layout.activity_comic_section_pay);

        // The dialog is created before the plugin check, so checkUserBalanceEnough and onClick can
        // find it non-null.
        quickChargeDialog = new ComicQuickChargeDialog(this);

        ComicPlugin comicPlugin = ComicConfigManager.getInstance().getConfig();
        // With no comic config the screen closes at once. finish() routes to finish(int), which
        // creates an empty bundle because sectionExtra is still null.
        if (comicPlugin == null) {
            finish();
        } else {
            comicManager = (DalsaTorManager) comicPlugin.getManager(1);

            sectionExtra = getIntent().getExtras();
            comicId = sectionExtra.getString("key_comic_id");
            mSectionId = sectionExtra.getString("key_section_id");
            comicReadMode = sectionExtra.getInt("key_show_pay_page_orientation");
            buyType = sectionExtra.getInt("key_buy_type");//1是单章，2是全本
            sTitle = sectionExtra.getString("key_comic_title");
            sectionTitle = sectionExtra.getString("key_section_title");
            // Keeps only the last whitespace-separated token of the title. For example, "Part 3
            // Ending" becomes "Ending", and a title without spaces is kept whole.
            if (sectionTitle != null) {
                String[] split = sectionTitle.split("\\s+");
                sectionTitle = split[split.length - 1];
            }
            findViews();
            // Only the balance and ticket requests are started here. The price request is started
            // by the balance callback, so mBalance is set before the price check compares against
            // it.
            getUserBalance();
            getUserComicTicket();

            IntentFilter loginFilter = new IntentFilter();
            loginFilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
            // Both receivers registered here are unregistered in onDestroy. That call is made
            // only if this branch ran.
            registerReceiver(mReceiver, loginFilter);

            //监听加钱
            chargeResultReceiver = QDReChargeUtil.registerPayReceiver(this, chargeReceiver);
            mReceiversRegistered = true;
        }

        // Runs even when the plugin was missing. In that case comicId is still null, and
        // String.valueOf records the text "null".
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("comicId", String.valueOf(comicId));
        configActivityData(this, extraMap);
    }

    @SuppressLint("StringFormatMatches")
    private void findViews() {
        tvSection = findViewById(R.id.tvSection);
        tvSectionName = findViewById(R.id.tvSectionName);
        tvBanlance = findViewById(R.id.text_read_buy_banlance);
        tvBuyComicTicket = findViewById(R.id.btnExchange);
        autoBuyLayout = findViewById(R.id.autoBuyLayout);
        tbAutoBuy = findViewById(R.id.autobuy_cb);
        btnBuy = findViewById(R.id.btnBuy);
        mTvBuyTip = findViewById(R.id.tvBuyTip);
        mDotsViewBuyTip = findViewById(R.id.buyTipDotsView);
        // The red dot under the buy tip shows until the tip is opened once. onClick stores 1 under
        // this key at that point.
        int dotState = PreferenceUtils.getInt(this, "BUY_TIP_RED_DOT", 0);
        mDotsViewBuyTip.setVisibility(dotState == 0 ? View.VISIBLE : View.GONE);

        // Hidden until getUserComicTicket finds a positive ticket count for a single-section buy.
        tvBuyComicTicket.setVisibility(View.GONE);

        btnBuy.setOnClickListener(this);
        mTvBuyTip.setOnClickListener(this);
        tvBuyComicTicket.setOnClickListener(this);

        // The auto-buy setting is stored per comic and user id. It sets the initial switch state
        // below.
        boolean isAutoBuy = ComicAutoBuyUtil.isAutoBuy(comicId, ComicConfigManager.getInstance().getConfig().getUserId());
        int sectionIndex = comicManager.getSectionIndex(null, comicId, mSectionId);
        // getSectionIndex is zero-based, so the label shows index plus one. For example, index 4
        // is shown as section 5.
        tvSection.setText(String.format(getString(R.string.ayx), (sectionIndex + 1)));
        tvSectionName.setText(TextUtils.isEmpty(sectionTitle) ? "" : sectionTitle);

        // The auto-buy switch applies only to single-section buys. Any other buyType leaves the
        // layout at its inflated visibility.
        if (buyType == 1) {
            autoBuyLayout.setVisibility(View.VISIBLE);
        } else if (buyType == 2) {
            autoBuyLayout.setVisibility(View.GONE);
        }
        if (isAutoBuy) {
            tbAutoBuy.setChecked(true);
        } else {
            tbAutoBuy.setChecked(false);
        }

        tbAutoBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes made by a user touch go on. Programmatic setChecked calls, such as
                // the revert below, return here, so the revert does not re-enter the login or buy
                // logic.
                if (!buttonView.isPressed()) {
                    AppClickTracker.trackView(buttonView);
                    return;
                }

                // A logged-out user is sent to login, and the switch is flipped back, so the
                // stored auto-buy setting is left unchanged.
                if (!DalsaTorSectionPayActivity.this.isLogin()) {
                    DalsaTorSectionPayActivity.this.login();
                    DalsaTorSectionPayActivity.this.tbAutoBuy.setChecked(!isChecked);
                    AppClickTracker.trackView(buttonView);
                    return;
                }
                // Turning auto-buy on saves the setting and also buys the current section at once.
                // Turning it off only saves the setting.
                if (isChecked) {
                    ComicAutoBuyUtil.setAutoBuy(true, comicId, ComicConfigManager.getInstance().getConfig().getUserId());
                    buySection();
                } else {
                    ComicAutoBuyUtil.setAutoBuy(false, comicId, ComicConfigManager.getInstance().getConfig().getUserId());
                }
                AppClickTracker.trackView(buttonView);
            }
        });

        // Attaches the comic id as tracking data to the buy layout and the switch.
        configLayoutData(new int[]{R.id.buy_layout, R.id.autobuy_cb}, new SingleTrackerItem(comicId));
    }


    /**
     * 获取用户余额
     */
    private void getUserBalance() {
        new QDHttpClient.Builder().build().get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getUserBalanceUrl(), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // Only a 401 still moves on to the price request. Any other error leaves the
                // button label and the charge dialog unset until a login or charge broadcast
                // retries.
                if (error.getErrorCode() == 401) {
                    queryComicPrice();
                }
                Logger.d("request Balance error ");
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject jsonData = result.toJsonObject();
                if (jsonData != null) {
                    int event = jsonData.optInt("Result");
                    // mBalance and the label change only when Result is 0. Otherwise the previous
                    // value, initially 0, is kept.
                    if (event == 0) {
                        JSONObject dataJsonObj = jsonData.optJSONObject("Data");
                        mBalance = dataJsonObj.optInt("QdBalance");
                        tvBanlance.setText(mBalance + "");
                    }
                }
                // Runs whatever the response says, so the price check always follows a balance
                // reply.
                queryComicPrice();
            }
        });
    }

    /**
     * 获取用户漫画券
     */
    private void getUserComicTicket() {
        new QDHttpClient.Builder().build().get(this.toString(), Urls.getUserComicTicketUrl(), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                Logger.d("request ComicCouponNumber error ");
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject jsonData = result.toJsonObject();
                if (jsonData != null) {
                    int event = jsonData.optInt("Result");
                    if (event == 0) {
                        JSONObject dataJsonObj = jsonData.optJSONObject("Data");
                        mComicTicketNum = dataJsonObj.optInt("CouponAmount");
                        // The exchange button is only ever made visible here, and only for
                        // single-section buys with at least one ticket.
                        if (mComicTicketNum > 0) {
                            if (buyType == 1) {
                                tvBuyComicTicket.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取章节或全本价格
     */
    private void queryComicPrice() {
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        // The price comes from the section price URL when buyType is 1 and from the full-comic URL
        // when it is 2. Any other buyType sends no request, so mPrice stays 0.
        if (buyType == 1) {
            httpClient.get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getComicSectionPriceUrl(comicId, mSectionId), callBack);
        } else if (buyType == 2) {
            httpClient.get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getFullComicPriceUrl(comicId), callBack);
        }
    }

    private void buySection() {
        // The button is disabled and its label is stored in the tag before showing the in-progress
        // text. handleMessage reads the tag to restore the label when a buy result arrives.
        btnBuy.setEnabled(false);
        btnBuy.setTag(btnBuy.getText().toString());
        btnBuy.setText("正在购买…");
        QDHttpClient httpClient = (new QDHttpClient.Builder()).build();
        ArrayList<String> idList = new ArrayList<>();
        idList.add(mSectionId);
        // The buy URL always carries a one-element id list, the current section, together with
        // buyType.
        String url = com.jaltelio.QDReader.component.api.Urls.getBuyComicUrl(comicId, idList, buyType);
        httpClient.get(this.toString(), url, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_ComicBuyAnalytics").setCol("comic_buy_single_chapter").setPdt("1100").setPdid(String.valueOf(comicId)).setDt("1101").setDid(String.valueOf(error.getErrorCode())).setEx1(error.getErrorMessage()).buildCol());
                if (mHandler != null) {
                    mHandler.obtainMessage(REQUEST_BUY_FAILED, "购买失败，请重试").sendToTarget();
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                try {
                    String json = result.getData();
                    Gson gson = new Gson();
                    Type type = new TypeToken<ServerResponse<QDBuyComicSectionResult>>() {
                    }.getType();
                    // A response that parses is passed on whole. handleMessage then checks its
                    // code and data type to decide between success and failure.
                    ServerResponse sectionBuyResult = gson.fromJson(json, type);
                    if (sectionBuyResult != null) {
                        mHandler.obtainMessage(REQUEST_BUY_SUCCESS, sectionBuyResult).sendToTarget();
                    } else {
                        mHandler.obtainMessage(REQUEST_BUY_FAILED, "购买失败，请重试").sendToTarget();
                    }
                    // This success-coded analytics event is sent whenever parsing did not throw,
                    // including when the parsed value was null.
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_ComicBuyAnalytics").setCol("comic_buy_single_chapter").setPdt("1100").setPdid(String.valueOf(comicId)).setDt("1101").setDid("0").buildCol());
                } catch (Exception ex) {
                    // When Gson cannot parse the body, the raw JSON decides. A non-zero Result
                    // shows the server's message. A zero Result or unreadable JSON shows the
                    // generic failure text.
                    JSONObject jsonData = result.toJsonObject();
                    if (jsonData == null) {
                        if (mHandler != null) {
                            mHandler.obtainMessage(REQUEST_BUY_FAILED, "购买失败，请重试").sendToTarget();
                        }
                        return;
                    }
                    int event = jsonData.optInt("Result");
                    String message = jsonData.optString("Message");
                    if (event != 0) {
                        AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_ComicBuyAnalytics").setCol("comic_buy_single_chapter").setPdt("1100").setPdid(String.valueOf(comicId)).setDt("1101").setDid(String.valueOf(event)).setEx1(message).buildCol());
                        if (mHandler != null) {
                            mHandler.obtainMessage(REQUEST_BUY_FAILED, jsonData.optString("Message")).sendToTarget();
                        }
                    } else if (mHandler != null) {
                        mHandler.obtainMessage(REQUEST_BUY_FAILED, "购买失败，请重试").sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * The ticket buy does not touch btnBuy. A failure is shown directly as a toast, and only
     * success goes through mHandler.
     */
    private void buySectionFromTicket() {
        QDHttpClient httpClient = (new QDHttpClient.Builder()).build();
        String url = Urls.getBuySectionByTicketUrl(comicId, mSectionId);
        httpClient.get(this.toString(), url, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // ErrorCode maps the numeric error code to the text shown to the user.
                QDToast.show(DalsaTorSectionPayActivity.this, ErrorCode.getResultMessage(error.getErrorCode()), 0);
                AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_ComicBuyAnalytics").setCol("comic_buy_single_chapter_ticket").setPdt("1100").setPdid(String.valueOf(comicId)).setDt("1101").setDid(String.valueOf(error.getErrorCode())).setEx1(error.getErrorMessage()).buildCol());
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                // A reply without JSON produces no toast, no message and no analytics event.
                JSONObject jsonData = result.toJsonObject();
                if (jsonData != null) {
                    int event = jsonData.optInt("Result");
                    if (event == 0) {
                        if (mHandler != null) {
                            mHandler.obtainMessage(REQUEST_BUY_SUCCESS_TICKET, "").sendToTarget();
                        }
                        AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_ComicBuyAnalytics").setCol("comic_buy_single_chapter_ticket").setPdt("1100").setPdid(String.valueOf(comicId)).setDt("1101").setDid("0").buildCol());
                    } else {
                        String message = jsonData.optString("Message");
                        QDToast.show(DalsaTorSectionPayActivity.this, message, 0);
                        AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_ComicBuyAnalytics").setCol("comic_buy_single_chapter_ticket").setPdt("1100").setPdid(String.valueOf(comicId)).setDt("1101").setDid(String.valueOf(event)).setEx1(message).buildCol());
                    }
                }
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void checkUserBalanceEnough() {
        if (buyType == 1) {
            // The label is formatted with mPrice using the string for a section buy or for the
            // whole comic.
            btnBuy.setText(String.format(getString(R.string.xp, mPrice)));
        } else if (buyType == 2) {
            btnBuy.setText(String.format(getString(R.string.xn, mPrice)));
        }
        // An insufficient balance opens the charge dialog straight away, but only for a logged-in
        // user. For example, a balance of 30 and a price of 50 opens it.
        if (mBalance < mPrice) {
            if (isLogin()) {
                if (quickChargeDialog != null) {
                    quickChargeDialog.show();
                }
            }
        }
    }

    /**
     * Shared by both price URLs. It reads QdPrice into mPrice when Result is 0 and then always
     * runs the balance check, so a failed price lookup keeps the previous mPrice.
     */
    ResultCallback callBack = new ResultCallback() {
        @Override
        public void onError(QDHttpResp error) {
            Logger.d(TAG, "用户余额加载失败");
        }

        @Override
        public void onSuccess(QDHttpResp result) {
            JSONObject jsonData = result.toJsonObject();
            if (jsonData != null) {
                int event = jsonData.optInt("Result");
                if (event == 0) {
                    JSONObject dataJsonObj = jsonData.optJSONObject("Data");
                    mPrice = dataJsonObj.optInt("QdPrice");
                }
            }

            checkUserBalanceEnough();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_BUY_FAILED: {
                // The button is re-enabled and its stored label restored. The error text is kept
                // in sectionExtra, so it reaches the caller if the screen is later closed.
                btnBuy.setEnabled(true);
                if (btnBuy.getTag() instanceof String) {
                    btnBuy.setText((String) btnBuy.getTag());
                }
                String message = (String) msg.obj;
                sectionExtra.putString("key_pay_error_msg", message);
                QDToast.show(DalsaTorSectionPayActivity.this, message, 0);
                return true;
            }
            case REQUEST_BUY_SUCCESS: {
                btnBuy.setEnabled(true);
                if (btnBuy.getTag() instanceof String) {
                    btnBuy.setText((String) btnBuy.getTag());
                }
                Object object = msg.obj;
                if (object instanceof ServerResponse) {
                    ServerResponse serResult = (ServerResponse) object;
                    if (null != serResult) {
                        // A code of 0 adds the comic to the shelf and history through addComic,
                        // even if the data turns out not to be a QDBuyComicSectionResult.
                        if (serResult.code == 0) {
                            addComic(comicId);
                            if (serResult.data instanceof QDBuyComicSectionResult) {
                                QDBuyComicSectionResult qdBuyComicSectionResult = (QDBuyComicSectionResult) serResult.data;
                                if (buyType == 1) {
                                    sectionExtra.putInt("key_buy_type", 1);
                                    sectionExtra.putSerializable("sectionIdList", (Serializable) qdBuyComicSectionResult.sectionIdListSuccess);
                                }
                                // The stored value is the inverse of the switch: checked stores 0
                                // and unchecked stores 1.
                                if (tbAutoBuy.isChecked()) { //选中，针对章节自动购买生效
                                    sectionExtra.putInt("auto_buy_new", 0);
                                } else {
                                    sectionExtra.putInt("auto_buy_new", 1);
                                }
                                sectionExtra.putString("key_pay_error_msg", "");
                                sectionExtra.putInt("section_cost", qdBuyComicSectionResult.cost);
                                // Result code 2 marks a completed purchase for the caller.
                                // finish(int) then replaces sectionIdList with a list holding only
                                // mSectionId.
                                setResultAndFinish(2);
                            } else {
                                sectionExtra.putString("key_pay_error_msg", serResult.message);
                                QDToast.show(DalsaTorSectionPayActivity.this, "购买失败，请重试", 0);
                            }
                        } else {
                            // A non-zero server code keeps the screen open. The caller gets the
                            // retry text, and the user sees the server's own message.
                            sectionExtra.putString("key_pay_error_msg", "请稍后重试");
                            QDToast.show(DalsaTorSectionPayActivity.this, serResult.message, 0);
                        }
                    }
                }
                return true;
            }
            case REQUEST_BUY_SUCCESS_TICKET: {

                // Marks a single-section purchase with result code 2. The ticket path never
                // disabled btnBuy, so nothing is restored here.
                sectionExtra.putInt("key_buy_type", 1);
                ArrayList<String> sectionIdList = new ArrayList<>();
                sectionIdList.add(mSectionId);
                sectionExtra.putSerializable("sectionIdList", sectionIdList);
                setResultAndFinish(2);
                return true;
            }
            default: {
                // Any other message code is treated as a failed buy.
                btnBuy.setEnabled(true);
                if (btnBuy.getTag() instanceof String) {
                    btnBuy.setText((String) btnBuy.getTag());
                }
                sectionExtra.putString("key_pay_error_msg", "请稍后重试");
                QDToast.show(DalsaTorSectionPayActivity.this, "购买失败，请重试", 0);
                break;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBuy:
                if (isLogin()) {
                    // mBalance and mPrice both start at 0 and are filled by the requests. A lower
                    // balance opens the charge dialog instead of buying.
                    if (mBalance < mPrice) {
                        if (quickChargeDialog != null) {
                            quickChargeDialog.show();
                        }
                    } else {
                        buySection();
                    }
                } else {
                    login();
                }
                break;
            case R.id.tvBuyTip:
                // comicId must hold a number here, because Long.valueOf parses it.
                BuyTipUtil.showSubscribeExplain(this, Long.valueOf(comicId), 3);
                PreferenceUtils.setInt(this, "BUY_TIP_RED_DOT", 1);
                mDotsViewBuyTip.setVisibility(View.GONE);
                break;
            case R.id.btnExchange:
                if (mCommonTicketBuyDialog == null || mTicketDialogNum != mComicTicketNum) {
                    // The dialog is built again whenever the ticket count has changed since it
                    // was last built.
                    mTicketDialogNum = mComicTicketNum;
                    mCommonTicketBuyDialog = new TicketBuyDialog(this, mComicTicketNum, () -> {
                        buyWithTicketAndDismiss();
                    });
                }
                // Ticket type 0 is set each time before showing, whether the dialog is new or
                // reused.
                mCommonTicketBuyDialog.setTicketType(0);
                mCommonTicketBuyDialog.showAtCenter();
                break;
        }
        AppClickTracker.trackView(view);
    }

    private void buyWithTicketAndDismiss() {
        // Only starts the request. Its outcome arrives later through buySectionFromTicket's
        // callback, after the dialog is already dismissed.
        buySectionFromTicket();
        mCommonTicketBuyDialog.dismiss();
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // After login, both requests run again. The balance reply then re-runs the price query
            // and check.
            if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(action)) {
                getUserBalance();
                getUserComicTicket();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued buy results, so handleMessage cannot touch views or call finish after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mReceiversRegistered) {
            unregisterReceiver(mReceiver);

            unregisterReceiver(chargeResultReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not go to the default handling. It always closes with RESULT_CANCELED through
        // finish(int), and the key is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            setResultAndFinish(RESULT_CANCELED);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes with RESULT_CANCELED, and the item is still passed to the
        // superclass and to click tracking.
        if (item.getItemId() == android.R.id.home) {
            setResultAndFinish(RESULT_CANCELED);
        }
        boolean result = super.onOptionsItemSelected(item);
        AppClickTracker.trackMenuItemClick(this, item);
        return result;
    }

    /**
     * Callers pass 2 after a completed purchase and RESULT_CANCELED otherwise.
     */
    private void setResultAndFinish(int resultCode) {
        finish(resultCode);
    }

    @Override
    public void finish() {
        // use RESULT_CANCELED for normal case
        finish(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Single exit for the screen. Every finish path writes the result code under key_pay_ressult
     * and sets the extras as the activity result before closing.
     */
    private void finish(int resultCode) {
        Intent intent = new Intent();
        // Null when the screen closes from onCreate because the comic config is missing.
        if (sectionExtra == null) {
            sectionExtra = new Bundle();
        }
        sectionExtra.putInt("key_pay_ressult", resultCode);
        // Always overwrites any sectionIdList written earlier with a list holding only mSectionId.
        ArrayList<String> sectionIdList = new ArrayList<>();
        sectionIdList.add(mSectionId);
        sectionExtra.putSerializable("sectionIdList", sectionIdList);
        intent.putExtras(sectionExtra);
        setResult(resultCode, intent);
        super.finish();
        // The exit animation runs after super.finish().
        overridePendingTransition(R.anim.an, getExitAnimation());
    }

    private int getExitAnimation() {
        return R.anim.by;
    }

    /**
     * Adds a bought comic to the bookshelf and browsing history from the comic details the server
     * returns. Any failure ends in the empty onError, so nothing is shown to the user.
     */
    public void addComic(String comicId) {
        QDHttpClient.Builder cb = new QDHttpClient.Builder();
        cb.setCacheEnabled(true);
        QDHttpClient ch = cb.build();
        ch.get(this.toString(), Urls.getAddComicUrl(String.valueOf(comicId)), new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                // Only a response whose error code is 200 is parsed.
                if (result == null || result.getErrorCode() != 200) {
                    return;
                }

                try {
                    String resultStr = result.getData();
                    Gson g = new Gson();
                    Type type = new TypeToken<ServerResponse<ComicBase>>() {
                    }.getType();
                    ServerResponse<ComicBase> resultObject = g.fromJson(resultStr, type);
                    if (resultObject.code == 0) {
                        ComicBase info = resultObject.data;
                        BookItem book = new BookItem();
                        book.Type = "comic";
                        book.QDBookId = Long.valueOf(comicId);
                        book.CategoryId = 0;
                        book.Author = TextUtils.isEmpty(info.getAuthor()) ? "" : info.getAuthor();
                        book.BookName = TextUtils.isEmpty(info.getComicName()) ? "" : info.getComicName();
                        book.LastChapterTime = info.getLastUpdateSectionUpdateTime();
                        book.LastChapterName = !TextUtils.isEmpty(info.getComicName()) ? info.getComicName() : "";
                        book.LastChapterId = info.getLastUpdateSectionId();
                        // Action status 1 and 2 map to two status strings. Other values leave
                        // BookStatus unset.
                        if (info.getActionStatus() == 1) {
                            book.BookStatus = getResources().getString(R.string.b7f);
                        } else if (info.getActionStatus() == 2) {
                            book.BookStatus = getResources().getString(R.string.cp1);
                        }

                        boolean isBook = QDBookManager.getInstance().isBookAvailable(Long.valueOf(comicId));

                        // The book is added only when the manager does not already list it, so a
                        // repeat purchase does not add it twice.
                        if (!isBook) {
                            QDBookManager.getInstance().addBook(book, false);
                        }

                        // An existing history entry only has its read time updated. Otherwise the
                        // new BookItem is added with type "comic".
                        if (BrowserHistoryDao.exists(Long.valueOf(comicId))) {
                            BrowserHistoryDao.updateLastReadTime(Long.valueOf(comicId));
                        } else {
                            BrowserHistoryDao.add(book, book.Type);
                        }
                    } else {
                        onError(result);
                    }
                } catch (Exception e) {
                    onError(result);
                }
            }

            @Override
            public void onError(QDHttpResp error) {
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes to the Matrix trace library.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    // The requestCode argument is not used; the result always comes back with request code 4097.
    public static void start(Activity context, Bundle bundle, int requestCode) {
        // The bundle becomes sectionExtra in onCreate. It should carry key_comic_id,
        // key_section_id, key_buy_type, and optionally the titles and IsLandScape.
        Intent intent = new Intent(context, DalsaTorSectionPayActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 4097);
        context.overridePendingTransition(R.anim.bx, R.anim.an);
    }

    /**
     * After a charge completes, balance and tickets are fetched again. The new balance then
     * re-runs the price check, so the charge dialog can open again if the balance is still short.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = new ChargeReceiver.OnChargeCompleteListener() {
        @Override
        public void onReceiveComplete(int result) {
            getUserBalance();
            getUserComicTicket();
        }
    };
    /**
     * Handle returned by QDReChargeUtil.registerPayReceiver. onDestroy unregisters it.
     */
    private BroadcastReceiver chargeResultReceiver;
    /**
     * Set only in the onCreate branch that registers both receivers, so onDestroy unregisters them
     * only when they were registered.
     */
    private boolean mReceiversRegistered;
    /**
     * Ticket count the current TicketBuyDialog was built with. A different mComicTicketNum causes
     * the dialog to be rebuilt.
     */
    private int mTicketDialogNum;
}
