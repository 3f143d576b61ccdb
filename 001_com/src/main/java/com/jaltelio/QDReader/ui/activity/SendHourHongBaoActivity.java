/*
 * Sends an hourly red packet for a chosen book. onQDRefresh calls loadConfig, which fetches the
 * send config, fills mGearList and calls bindContentView. bindContentView puts normal and special
 * gears onto the existing child views of two layouts and tags each view with its item. Tapping a
 * tagged tile needs a book to be chosen first, then asks for confirmation, locks the tiles and
 * fetches a UUID. The UUID success path calls sendHongBao, and most result branches unlock the
 * tiles. The mLoading and mSending flags stop the config load and the send from overlapping with
 * themselves.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.component.api.HourHongBaoApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoGearItem;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.TipDialogHelper2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendHourHongBaoActivity extends BaseNetworkActivity implements View.OnClickListener {
    /**
     * Request code for the book picker, matched again in onActivityResult.
     */
    private final static int REQUEST_BOOK_CODE = 1032;
    /**
     * Gears from the last successful config response, kept in server order; the same list is
     * cleared and refilled on each reload.
     */
    private ArrayList<HourHongBaoGearItem> mGearList;
    private String mQDBookName;
    private String mTargetStr;
    private String mNoticeStr;
    /**
     * True while the config request is in flight; loadConfig drops any call made while it is set.
     */
    private boolean mLoading;
    /**
     * True while createHongBao is in flight; every callback of that request resets it.
     */
    private boolean mSending;
    private LinearLayout mNormalLayout;
    private LinearLayout mSpecialLayout;
    /**
     * -1 means no book is chosen; each check treats any value <= 0 as "no book".
     */
    private long mQDBookId = -1;
    private TextView mBookNameTv;
    private TextView mTargetHintTv;
    private TextView mSpecialRedPocketInfo;
    /**
     * Child views of layoutSpecial in layout order; position i shows the i-th special gear.
     */
    private ArrayList<View> mSpecialViewList;
    /**
     * Child views of layoutNormal in layout order; position i shows the i-th normal gear.
     */
    private ArrayList<View> mNormalViewList;
    private TextView mNoticeTv;
    /**
     * Fetched again right before each send and passed to createHongBao; it is 0 when the response
     * has no UUID field.
     */
    private long mUUID;
    /**
     * Gear of the last tapped tile. The confirm dialog and sendHongBao read it, and it is kept
     * after a failed send so checkBindPhone can show the dialog again.
     */
    private HourHongBaoGearItem mSelectedGearItem;
    /**
     * The ",##0" pattern groups thousands and shows no fraction, e.g. 12345 becomes "12,345".
     */
    private DecimalFormat mDecimalFormat;

    @Override
    protected int setContentView() {
        return R.layout.activity_send_hourhongbao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> map = new HashMap<>();
        configActivityData(this, map);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected ActionBarConfig setTitleView() {
        return new ActionBarConfig(getString(R.string.daf), "", this);
    }

    @Override
    protected void getExtraFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no extra the id stays -1, so the screen starts in the "no book" state.
            mQDBookId = intent.getLongExtra("QDBookId", -1);
            mQDBookName = intent.getStringExtra("QDBookName");
        }
    }

    /**
     * Every direct child gets this activity as its click listener and is added in child order;
     * that order decides which gear lands on which view.
     */
    private void addViewToList(ArrayList<View> list, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            v.setOnClickListener(this);
            list.add(v);
        }
    }

    @Override
    protected void initAdditionViews() {
        setActionBarStyle(ACTIONBAR_STYLE_RED);
        if (actionBarView != null && actionBarView.getBackIv() != null)
            DrawableTintHelper.setTintedDrawable(this, actionBarView.getBackIv(), R.drawable.vector_zuojiantou,
                    R.color.y0);

        mBookNameTv = findViewById(R.id.tvBookName);
        // The name is shown only for a positive id; otherwise the placeholder string is shown,
        // even if a name was passed.
        mBookNameTv.setText(mQDBookId > 0 ? mQDBookName : getString(R.string.cqh));
        mTargetHintTv = findViewById(R.id.tvSlogan);
        mNormalLayout = findViewById(R.id.layoutNormal);

        mNormalViewList = new ArrayList<>();
        // The lists must be filled before any binding, because the bind methods look up views by
        // index in them.
        addViewToList(mNormalViewList, mNormalLayout);

        mSpecialLayout = findViewById(R.id.layoutSpecial);
        mSpecialViewList = new ArrayList<>();
        addViewToList(mSpecialViewList, mSpecialLayout);
        mSpecialRedPocketInfo = findViewById(R.id.tv_red_pocket_info);

        mNoticeTv = findViewById(R.id.tvNotice);
        // Created here because the bind methods format with it, and they only run after a config
        // load succeeds.
        mDecimalFormat = new DecimalFormat(",##0");

        initViewListeners();
    }

    private void initViewListeners() {
        findViewById(R.id.layoutBook).setOnClickListener(this);
    }

    @Override
    protected void onQDRefresh() {
        loadConfig();
    }

    private void loadConfig() {
        // Without a network the error view is shown and mLoading is not set, so a later refresh
        // can still start a load.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showErrorView(ErrorCode.getResultMessage(-10004));
            return;
        }
        // Guards against a second refresh while the first request is pending.
        if (mLoading) {
            return;
        }
        mLoading = true;
        HourHongBaoApi.fetchSendConfig(this, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String url, int pos) {
                // The flag is cleared first, so a refresh can run again whatever the response
                // holds.
                mLoading = false;
                int code = result.optInt("Result", -1);
                JSONObject data = result.optJSONObject("Data");
                if (code == 0 && data != null) {
                    mTargetStr = data.optString("TargetDoc", "");
                    mNoticeStr =  data.optString("DownDoc");
                    mSpecialRedPocketInfo.setText(data.optString("TaskRpDoc", ""));
                    // Clearing the reused list stops gears from piling up across refreshes.
                    if (mGearList == null) {
                        mGearList = new ArrayList<>();
                    } else {
                        mGearList.clear();
                    }
                    JSONArray gearlistJSONArray = data.optJSONArray("GearList");
                    // A missing GearList gives a loop bound of 0, which leaves the list empty and
                    // hides both sections in bindContentView.
                    for (int i = 0; i < (gearlistJSONArray == null ? 0 : gearlistJSONArray.length()); i++) {
                        JSONObject itemObj = gearlistJSONArray.optJSONObject(i);
                        mGearList.add(new HourHongBaoGearItem(itemObj));
                    }
                    bindContentView();
                } else {
                    String msg = result.optString("Message", "");
                    showErrorView(msg);
                }
            }

            @Override
            public void onFailed(QDHttpResp errorResp, String url) {
                mLoading = false;
                // With a null errorResp the current view is left as it is; mLoading is still
                // reset.
                if (errorResp != null) {
                    showErrorView(errorResp.getErrorMessage());
                }
            }
        });

    }

    private void bindContentView() {
        showContentView();
        mTargetHintTv.setText(mTargetStr);
        mNoticeTv.setText(mNoticeStr);
        // With no gears both tile sections are hidden and the special info text keeps its earlier
        // visibility.
        if (mGearList == null || mGearList.isEmpty()) {
            mNormalLayout.setVisibility(View.GONE);
            mSpecialLayout.setVisibility(View.GONE);
        } else {
            mNormalLayout.setVisibility(View.VISIBLE);
            mSpecialLayout.setVisibility(View.VISIBLE);
            int normalGearViewIndex = 0; // 普通红包个数
            int specialGearViewIndex = 0; // 特名红包个数
            // Anything that is not TYPE_NORMAL counts as special. E.g. types [normal, special,
            // normal] bind normal views 0 and 1 and special view 0.
            for (int i = 0; i < mGearList.size(); i++) {
                HourHongBaoGearItem hourHongBaoGearItem = mGearList.get(i);
                if (hourHongBaoGearItem.getType() == HourHongBaoGearItem.TYPE_NORMAL) {// 普通红包
                    bindNormalGearView(hourHongBaoGearItem, normalGearViewIndex);
                    ++normalGearViewIndex;
                } else { // 特名红包
                    bindSpecialGearView(hourHongBaoGearItem, specialGearViewIndex);
                    ++specialGearViewIndex;
                }
            }
            // The info text is shown only when at least one special gear was bound.
            if (specialGearViewIndex > 0) { // 更新提示
                mSpecialRedPocketInfo.setVisibility(View.VISIBLE);
            } else { // 去掉特明红包下发提示
                mSpecialRedPocketInfo.setVisibility(View.GONE);
            }
        }
    }

    private void bindNormalGearView(HourHongBaoGearItem gearItem, int index) {
        // An index past the number of child views is ignored, so extra gears of a type are not
        // shown. Unbound views keep the visibility and tag they had before.
        if (mNormalViewList != null && index >= 0 && index < mNormalViewList.size()) {
            View normalGearRootView = mNormalViewList.get(index);
            TextView tvNum = normalGearRootView.findViewById(R.id.tvNum);
            // The count is the grouped number followed by the unit string, e.g. 1000 gives "1,000"
            // plus the unit.
            tvNum.setText(String.format("%1$s%2$s", mDecimalFormat.format(gearItem.getNum()), getString(R.string.aq7)));
            TextView tvAmount = normalGearRootView.findViewById(R.id.tvAmount);
            FontHelper.applyFont(tvAmount);
            tvAmount.setText(mDecimalFormat.format(gearItem.getAmount()));

            normalGearRootView.setVisibility(View.VISIBLE);
            // startToSend reads this tag back to know which gear was tapped.
            normalGearRootView.setTag(gearItem);
        }
    }

    private void bindSpecialGearView(HourHongBaoGearItem hourHongBaoGearItem, int index) {
        if (mSpecialViewList != null && index >= 0 && index < mSpecialViewList.size()) {
            View specialGearRootView = mSpecialViewList.get(index);
            TextView tvNum = specialGearRootView.findViewById(R.id.tvNum);
            tvNum.setText(String.format("%1$s%2$s", mDecimalFormat.format(hourHongBaoGearItem.getNum()), getString(R.string.aq7)));
            TextView tvAmount = specialGearRootView.findViewById(R.id.tvAmount);
            FontHelper.applyFont(tvAmount);
            tvAmount.setText(mDecimalFormat.format(hourHongBaoGearItem.getAmount()));

            // The slogan and present views are only ever made visible here and never hidden, so
            // text from an earlier bind stays on screen.
            if (!StringUtils2.isBlank(hourHongBaoGearItem.getSolgan())) { // 标语
                TextView guideTV = specialGearRootView.findViewById(R.id.tvGuide);
                guideTV.setLineSpacing(0, 1f);
                guideTV.setText(hourHongBaoGearItem.getSolgan());
                guideTV.setVisibility(View.VISIBLE);
            }

            if (!StringUtils2.isBlank(hourHongBaoGearItem.getPresent())) { // 奖励红包
                QDUIButton presentTv = specialGearRootView.findViewById(R.id.tvPresent);
                presentTv.setText(hourHongBaoGearItem.getPresent());
                presentTv.setVisibility(View.VISIBLE);
            }

            specialGearRootView.setVisibility(View.VISIBLE);
            specialGearRootView.setTag(hourHongBaoGearItem);
        }
    }

    /**
     * Enables or disables every gear tile at once. It is called with true just before the UUID
     * request and with false on each exit of the send flow.
     */
    private void lockClick(boolean lock) {
        if (mNormalViewList != null) {
            for (View view : mNormalViewList) {
                if (view != null) {
                    view.setEnabled(!lock);
                }
            }
        }
        if (mSpecialViewList != null) {
            for (View view : mSpecialViewList) {
                if (view != null) {
                    view.setEnabled(!lock);
                }
            }
        }
    }

    /**
     * Called only after a UUID is fetched, with the tiles already locked.
     */
    private void sendHongBao() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(ErrorCode.getResultMessage(-10004));
            lockClick(false);
            return;
        }
        // An overlapping send or a missing gear aborts, and the tiles are unlocked so the user can
        // try again.
        if (mSending || mSelectedGearItem == null) {
            lockClick(false);
            return;
        }
        mSending = true;
        // Book type codes: 1 by default, 2 for comic, 3 for audio. The type is only read when the
        // manager reports the book as available; otherwise it stays 1.
        int bookType = 1;
        if (QDBookManager.getInstance().isBookAvailable(mQDBookId)) {
            BookItem book = QDBookManager.getInstance().getBookByQdId(mQDBookId);
            if (book != null) {
                if ("comic".equals(book.Type)) { // 漫画
                    bookType = 2;
                } else if ("audio".equals(book.Type)) { // 听书
                    bookType = 3;
                }
            }
        }
        HourHongBaoApi.createHongBao(this, mSelectedGearItem.getType(), mQDBookId, bookType
                , mSelectedGearItem.getNum(), mSelectedGearItem.getAmount(), mUUID, new JsonHttpCallback() {
                    @Override
                    public void onJsonSuccess(JSONObject result, String url, int pos) {
                        mSending = false;
                        int code = result.optInt("Result", -1);
                        JSONObject data = result.optJSONObject("Data");
                        // On success the message is shown as a toast, then the square screen opens
                        // and this activity finishes.
                        if (code == 0 && data != null) {
                            String msg = result.optString("Message", "");
                            showToast(msg);
                            lockClick(false);
                            goToHourHongBaoSquare();
                        } else if (code == -2) { // user not Login
                            onLogin();
                            lockClick(false);
                        } else if (code == -3000007 && data != null) { // charge
                            String title = data.optString("Title");
                            String msg = result.optString("Message", "");
                            String giftMsg = data.optString("GiftMsg", "");
                            showChargeDialog(title, msg, giftMsg);
                        } else if (code == -2001002) { // 需要绑定手机
                            checkBindPhone();
                        } else if (code == -1109315) {
                            lockClick(false);
                        } else {
                            String msg = result.optString("Message", "");
                            showToast(msg);
                            lockClick(false);
                        }
                    }

                    @Override
                    public void onFailed(QDHttpResp errorResp, String url) {
                        mSending = false;
                        if (errorResp != null) {
                            showToast(errorResp.getErrorMessage());
                        }
                        lockClick(false);
                    }

                    // A login prompt also ends the send, so mSending is reset here too.
                    @Override
                    public void onLogin() {
                        mSending = false;
                        SendHourHongBaoActivity.this.login();
                        lockClick(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are still tracked but trigger no action.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tvBackBtn: // 标题栏返回按钮
                finish();
                break;
            // These ids must match the child views gathered by addViewToList, or tapping a tile
            // does nothing.
            case R.id.layoutNormal1:
            case R.id.layoutNormal2:
            case R.id.layoutNormal3:
            case R.id.layoutNormal4:
            case R.id.layoutSpecial1:
            case R.id.layoutSpecial2:
                startToSend(v);
                break;
            case R.id.layoutBook:
                goToSelectBook();
                break;
        }
        AppClickTracker.trackView(v);
    }

    private void goToSelectBook() {
        Intent intent = new Intent(this, QDBookListAddBookActivity.class);
        // Both flags are false so the picker offers audio and comic books as well.
        intent.putExtra("ExcludedAudio", false);
        intent.putExtra("ExcludedComic", false);
        intent.putExtra("Title", getString(R.string.cvw));
        intent.putExtra("ActivityTag", SendHourHongBaoActivity.class.getSimpleName());
        startActivityForResult(intent, REQUEST_BOOK_CODE);
    }

    private void goToHourHongBaoSquare() {
        Intent intent = new Intent(this, HourHongBaoSquareActivity.class);
        // CLEAR_TOP lets an existing square activity come back to the top with the activities
        // above it removed; this screen then finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        finish();
    }

    private void startToSend(View v) {
        // A book must be picked before any gear can be sent.
        if (mQDBookId <= 0) {
            showToast(getString(R.string.bqr));
            return;
        }
        HourHongBaoGearItem item = null;
        // Tiles that were never bound have no tag, so tapping them does nothing.
        if (v != null && v.getTag() != null && v.getTag() instanceof HourHongBaoGearItem) {
            item = (HourHongBaoGearItem) v.getTag();
        }
        if (item != null) {
            mSelectedGearItem = item; // 发红包时使用
            showSendAlertDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BOOK_CODE:
                // Only result code 1011 with data changes the book; any other result keeps the
                // previous choice.
                if (resultCode == 1011 && data != null) {
                    mQDBookId = data.getLongExtra("BookId", -1);
                    mQDBookName = data.getStringExtra("BookName");
                    if (mBookNameTv != null) {
                        mBookNameTv.setText(mQDBookName);
                    }
                }
                // Falls back to the placeholder when the id is not positive or the name is blank,
                // e.g. when the picker returned a BookId but no BookName.
                if (mQDBookId <= 0 || StringUtils2.isBlank(mQDBookName)) {
                    if (mBookNameTv != null) {
                        mBookNameTv.setText(getString(R.string.cqh));
                    }
                }
                break;
            // For request code 100, if the user is still not logged in, the screen finishes.
            case 100:
                if (isLogin()) {
                    if (mQDBookId <= 0 || StringUtils2.isBlank(mQDBookName)) {
                        if (mBookNameTv != null) {
                            mBookNameTv.setText(getString(R.string.cqh));
                        }
                    }
                } else {
                    finish();
                }
                break;
        }

    }

    private void showSendAlertDialog() {
        // A gear with a count or amount of zero or less shows no dialog, so nothing is sent.
        if (mSelectedGearItem == null || mSelectedGearItem.getNum() <= 0 || mSelectedGearItem.getAmount() <= 0) {
            return;
        }
        // The message template takes the amount first and then the count.
        TipDialogHelper2.showTipDialog(SendHourHongBaoActivity.this, getString(R.string.chb),
                getString(R.string.ajb, mSelectedGearItem.getAmount(), mSelectedGearItem.getNum()),
                getString(R.string.bss), getString(R.string.btf),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tiles are locked before any network call, so they cannot be tapped
                        // again until a callback unlocks them.
                        lockClick(true);
                        getHongBaoUUID();
                        dialog.dismiss();
                        AppClickTracker.trackDialogClick(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppClickTracker.trackDialogClick(dialog, which);
                    }
                });
    }

    /**
     * Checks the network and login before asking for a fresh UUID; each failure unlocks the tiles.
     */
    private void getHongBaoUUID() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            lockClick(false);
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (!isLogin()) {
            lockClick(false);
            this.login();
            return;
        }
        HourHongBaoApi.fetchHongBaoUUID(this, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String url, int pos) {
                int code = result.optInt("Result", -1);
                JSONObject data = result.optJSONObject("Data");
                if (code == 0 && data != null) {
                    // A missing UUID becomes 0 and is still passed on to sendHongBao.
                    mUUID = data.optLong("UUID", 0);
                    sendHongBao();
                } else if (code == -2) { // user not Login
                    lockClick(false);
                    onLogin();
                } else {
                    lockClick(false);
                    String msg = result.optString("Message", "");
                    showToast(msg);
                }
            }

            @Override
            public void onFailed(QDHttpResp errorResp, String url) {
                if (errorResp != null) {
                    showToast(errorResp.getErrorMessage());
                }
                lockClick(false);
            }

            @Override
            public void onLogin() {
                SendHourHongBaoActivity.this.login();
                lockClick(false);
            }
        });
    }

    /**
     * If the check passes, the confirm dialog is shown again for the same mSelectedGearItem and
     * the flow starts over.
     */
    private void checkBindPhone() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(ErrorCode.getResultMessage(-10004));
            lockClick(false);
            return;
        }
        QDSafeBindUtils.checkSafePhoneBind(this, new CommentConfigApi.CommentResultListener() {
            @Override
            public void onCommentResult(boolean result, JSONObject resultObj) {
                lockClick(false);
                if (result) {
                    showSendAlertDialog();
                }
            }
        });
    }

    private void showChargeDialog(String title, String errorMsg, String actionStr) {
        // If the activity is finishing, the tiles are unlocked and no dialog is shown.
        if (this.isFinishing()) {
            lockClick(false);
            return;
        }
        lockClick(false);
        TipDialogHelper2.showInputDialog(this, title, errorMsg, actionStr
                , getString(R.string.a3r), getString(R.string.btf)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the recharge screen; the user has to tap a
                        // gear again after recharging.
                        QDRechargeActivity.start(SendHourHongBaoActivity.this);
                        dialog.dismiss();
                        AppClickTracker.trackDialogClick(dialog, which);
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppClickTracker.trackDialogClick(dialog, which);
                    }
                });
    }
}
