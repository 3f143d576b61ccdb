/*
 * Shows and edits the admin setup of one book's discussion area: the current admins and the lowest
 * fans level a user needs to be made admin. onCreate reads the user type, book id and admin cap
 * from the launching Intent, builds the refresh list and adapter, registers a broadcast receiver
 * and starts loading. Server replies are parsed into mAdminList, mFansLevelList,
 * mCurrentAdminCount and mLowestFansLevel, which the adapter reads when refreshed. Adapter
 * callbacks for removing an admin or changing the level go through a confirm or choice dialog to a
 * request whose success updates that shared state in place.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.component.entity.msg.DiscussPermission;
import com.jaltelio.QDReader.component.entity.msg.FansUser;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.ReportKeyValuePair;
import com.jaltelio.QDReader.ui.adapter.DiscussAreaManageViewAdapter;
import com.jaltelio.QDReader.ui.dialog.ChoiceDialogHelper;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussAreaManageActivity extends BaseActivity implements View.OnClickListener, DiscussAreaManageViewAdapter.AdminActionListener {
    public static final int REMOVE_ADMIN = 0;
    public static final int SET_ADMIN = 1;
    private QDSuperRefreshLayout mManageView;
    private LinearLayout mNoAdminLayout;
    private DiscussAreaManageViewAdapter mAdapter;
    private BroadcastReceiver receiver;
    /**
     * User type from the "UserType" extra, -1 when absent; it must pass
     * DiscussPermission.isSendableType or finish is called, and owner types (see isAuthor) also
     * get the fans-level list preloaded.
     */
    private int mType;
    private long mBookId;
    private int mMaxAdminNum;//最大管理员数目
    /**
     * Set from the admin array length on each load and from the Data field of a successful remove
     * reply; 0 makes mNoAdminLayout visible.
     */
    private int mCurrentAdminCount;//当前管理员数
    /**
     * Text from the server's IgnoreFansLevelText field, or the chosen pair's description after a
     * successful set request.
     */
    private String mLowestFansLevel;//最低加管理灯牌等级
    private String mDiscussAreaActivityFrom; // 从哪里进入页面的
    public DiscussAreaManageActivity() {
        // Each AppMethodBeat.i call is paired with an o call carrying the same number, and every
        // early return in this class calls o first so each entry marker is closed.
        AppMethodBeat.i(21739);
        // The lists are created here, so they are non-null before onCreate, and later loads refill
        // these same instances instead of replacing them.
        mAdminList= new ArrayList<>();
        mFansLevelList = new ArrayList<>();
        AppMethodBeat.o(21739);
    }

    /**
     * Admins handed to the adapter by bindDataWithView; a successful removal edits this list
     * directly and then refreshes the adapter without calling setAdminList again.
     */
    private List<FansUser> mAdminList;
    /**
     * Selectable levels as (FansId, FansLevel) pairs; while it is empty, showFansLevelListDialog
     * fetches levels instead of opening the picker.
     */
    private List<ReportKeyValuePair> mFansLevelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21754);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_area_manage);
        // Must run first: isAuthor, used when the adapter is built and when deciding whether to
        // preload levels, reads the mType set here.
        getDataFromIntent();
        initViewAndListener();
        initBroadcastReceiver();
        // The loading state stays until a manage-info callback stops refreshing or sets an error.
        mManageView.showLoading();
        loadDataWhenCreating();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(21754);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(21763);
        super.onDestroy();
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
        AppMethodBeat.o(21763);
    }

    @Override
    public void removeAdmin(FansUser user) {
        AppMethodBeat.i(21935);
        if (!isLogin()) {
            DiscussAreaManageActivity.this.login();
        }
        // Only the positive button's listener sends the request, and it passes the same FansUser
        // so a successful reply can remove that exact object from mAdminList.
        TipDialogHelper2.showTipDialog(this, " ", String.format(getString(R.string.au9), user.getUserName()), getString(R.string.bzi), getString(R.string.btf), (dialog, which) -> {
            AppMethodBeat.i(17266);
            postRemoveAdminRequest(user);
            AppClickTracker.onDialogClick(dialog, which);
            AppMethodBeat.o(17266);
        }, null);
        AppMethodBeat.o(21935);
    }
    @Override
    public void resetLowestFansLevel() {
        AppMethodBeat.i(21929);
        showFansLevelListDialog();
        QDReaderActivity.TAG.equals(mDiscussAreaActivityFrom);
        AppMethodBeat.o(21929);
    }

    @Override
    public void onClick(View button) {
        AppMethodBeat.i(21918);
        // Every click is tracked below, whether or not it was the back button.
        if (button.getId() == R.id.btn_back) {
            finish();
        }
        AppClickTracker.trackView(button);
        AppMethodBeat.o(21918);
    }

    /**
     * Pushes all shared state into the adapter, redraws, then toggles the no-admin layout; called
     * only from a successful manage-info load.
     */
    private void bindDataWithView() {
        AppMethodBeat.i(21867);
        mManageView.setCheckEmpty(false);
        mAdapter.setAdminList(mAdminList);
        mAdapter.setLowestFansLevel(mLowestFansLevel);
        mAdapter.setMaxAdminNum(mMaxAdminNum);
        mAdapter.refresh();
        checkHasAdmin();
        AppMethodBeat.o(21867);
    }

    private void checkHasAdmin() {
        AppMethodBeat.i(21854);
        // Follows mCurrentAdminCount rather than mAdminList.size(), so after a removal it depends
        // on the count the server returned.
        mNoAdminLayout.setVisibility(mCurrentAdminCount == 0 ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(21854);
    }

    /**
     * A 401 error code from any request callback starts login; other codes are left to the
     * caller's toast or error view.
     */
    private void checkLogin(int errorCode) {
        AppMethodBeat.i(21770);
        if (errorCode == 401) {
            login();
        }
        AppMethodBeat.o(21770);
    }

    private void checkNetwork() {
        AppMethodBeat.i(21924);
        // Only shows a toast when offline and does not stop the caller, so the following request
        // is still sent.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
        }
        AppMethodBeat.o(21924);
    }

    /**
     * Always clears first, so a null or empty array gives no admins and a count of 0; otherwise
     * the count is the array length, e.g. three entries give mCurrentAdminCount 3 and three
     * FansUser objects built from optJSONObject, which yields null for a non-object entry.
     */
    private void generateAdminList(JSONArray serverData) {
        AppMethodBeat.i(21846);
        mAdminList.clear();
        if (serverData == null || serverData.length() == 0) {
            mCurrentAdminCount = 0;
            AppMethodBeat.o(21846);
            return;
        }

        mCurrentAdminCount = serverData.length();

        for (int i = 0; i < mCurrentAdminCount; i++) {
            mAdminList.add(new FansUser(serverData.optJSONObject(i)));
        }

        AppMethodBeat.o(21846);
    }
    private void generateFansList(JSONArray serverData) {
        AppMethodBeat.i(21882);
        // Unlike generateAdminList, a null or empty array returns before clearing, so previously
        // loaded levels are kept.
        if (serverData == null || serverData.length() == 0) {
            AppMethodBeat.o(21882);
            return;
        }
        mFansLevelList.clear();
        for (int i = 0; i < serverData.length(); i++) {
            JSONObject fansInfo = serverData.optJSONObject(i);
            // Each entry becomes a pair of FansId (default -1) and FansLevel text (default empty
            // string).
            mFansLevelList.add(new ReportKeyValuePair(fansInfo.optInt("FansId", -1), fansInfo.optString("FansLevel", "")));

        }
        AppMethodBeat.o(21882);
    }
    private void getDataFromIntent() {
        AppMethodBeat.i(21792);
        // Each value falls back to a default when there is no Intent or extra, e.g. a missing
        // BookId yields -1, which leads to finish below.
        mType = getIntent() != null ? getIntent().getIntExtra("UserType", -1) : -1;
        mBookId = getIntent() != null ? getIntent().getLongExtra("BookId", -1) : -1;
        mMaxAdminNum = getIntent() != null ? getIntent().getIntExtra("MaxAdminNum", 0) : 0;
        mDiscussAreaActivityFrom = getIntent() != null ? getIntent().getStringExtra("From") : "";
        if (!DiscussPermission.isSendableType(mType) || mBookId == -1) {
            // finish does not end onCreate, so the view setup, receiver registration and loads
            // that follow still run with these values.
            finish();
            AppMethodBeat.o(21792);
            return;
        }
        AppMethodBeat.o(21792);
    }

    private void initBroadcastReceiver() {
        AppMethodBeat.i(21824);
        // The receiver is built once and reused; onDestroy unregisters it.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AppMethodBeat.i(19430);
                    // Of the two actions in the filter, only message.NEW is passed on to
                    // processReceive; broadcasts with the other action reach here and are ignored.
                    if (intent != null && "com.jaltelio.QDReader.message.NEW".equals(intent.getAction())) {
                        processReceive(intent);
                    }
                    AppMethodBeat.o(19430);
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.QDReader.message.NEW");
        filter.addAction("com.jaltelio.QDReader.components.push.MDSHandler.ACTION_SEND_COMOLATE");
        registerReceiver(this.receiver, filter);
        AppMethodBeat.o(21824);
    }

    private void initViewAndListener() {
        AppMethodBeat.i(21808);
        mNoAdminLayout = (LinearLayout) findViewById(R.id.no_admin_layout);
        mManageView = (QDSuperRefreshLayout) findViewById(R.id.qd_refresh_recycler_view);
        mManageView.setCheckEmpty(false);
        // Pull-to-refresh reloads only the manage info; fans levels are not refetched here.
        mManageView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(23040);
                loadDataAndBindView();
                AppMethodBeat.o(23040);
            }
        });
        // The owner flag is fixed when the adapter is created, from the mType read in
        // getDataFromIntent.
        mAdapter = new DiscussAreaManageViewAdapter(this, isAuthor());
        mManageView.setAdapter(mAdapter);
        findViewById(R.id.btn_back).setOnClickListener(this);
        AppMethodBeat.o(21808);
    }

    private boolean isAuthor() {
        AppMethodBeat.i(21885);
        boolean authorFlag = DiscussPermission.isOwnerType(mType);
        AppMethodBeat.o(21885);
        return authorFlag;
    }

    private void loadDataAndBindView() {
        AppMethodBeat.i(21834);
        MessageApi.getManageInfo(this, mBookId, new JsonHttpCallback() {
            @Override
            public void onFailed(@Nullable QDHttpResp resp, String msg) {
                AppMethodBeat.i(19693);
                // The error text goes to the refresh view, and a login prompt follows for a 401
                // code.
                if (resp != null) {
                    mManageView.setLoadingError(resp.getErrorMessage());
                    checkLogin(resp.getErrorCode());
                }
                // While the error view shows, the adapter's widgets are hidden; the next
                // successful load shows them again.
                if(mManageView.isErrorViewShowing()){
                    mManageView.setCheckEmpty(false);
                    mAdapter.showWidgets(false);
                }
                AppMethodBeat.o(19693);
            }

            @Override
            public void onJsonSuccess(@Nullable JSONObject json, String msg, int code) {
                AppMethodBeat.i(19692);
                // Refreshing stops and widgets are shown before the Data check, so a reply without
                // Data leaves the previous list on screen.
                mManageView.setRefreshing(false);
                mAdapter.showWidgets(true);
                JSONObject obj = json.optJSONObject("Data");
                if (obj == null) {
                    AppMethodBeat.o(19692);
                    return;
                }
                generateAdminList(obj.optJSONArray("Adminlist"));
                // optString yields an empty string when the field is missing.
                mLowestFansLevel = obj.optString("IgnoreFansLevelText");
                bindDataWithView();
                AppMethodBeat.o(19692);
            }

            @Override
            protected void onMissingJson(@NonNull QDHttpResp resp) {
                AppMethodBeat.i(19694);
                mManageView.setRefreshing(false);
                showToast(resp.getErrorMessage());
                AppMethodBeat.o(19694);
            }
        });
        AppMethodBeat.o(21834);
    }

    private void loadDataWhenCreating() {
        AppMethodBeat.i(21829);
        loadDataAndBindView();
        // The two requests are independent; levels are preloaded with showDialog false so the
        // picker can later open without waiting.
        if (isAuthor()) {
            loadFansList(false);
        }
        AppMethodBeat.o(21829);
    }

    /**
     * showDialog is true when the picker asked for levels it lacked, so the picker opens again
     * once the reply has filled mFansLevelList.
     */
    private void loadFansList(boolean showDialog) {
        AppMethodBeat.i(21870);
        MessageApi.d(this, new JsonHttpCallback() {
            @Override
            public void onFailed(@Nullable QDHttpResp resp, String msg) {
                AppMethodBeat.i(17984);
                if (resp != null) {
                    showToast(resp.getErrorMessage());
                    checkLogin(resp.getErrorCode());
                }
                AppMethodBeat.o(17984);
            }

            @Override
            public void onJsonSuccess(@Nullable JSONObject json, String msg, int code) {
                AppMethodBeat.i(17968);
                // A non-zero Result shows msg and leaves the cached levels unchanged.
                if(json.optInt("Result") != 0) {
                    showToast(msg);
                    AppMethodBeat.o(17968);
                    return;
                }
                JSONArray data = json.optJSONArray("Data");
                generateFansList(data);
                if(showDialog){
                    showFansLevelListDialog();
                }
                AppMethodBeat.o(17968);
            }

            @Override
            protected void onMissingJson(@NonNull QDHttpResp resp) {
                AppMethodBeat.i(17991);
                showToast(resp.getErrorMessage());
                AppMethodBeat.o(17991);
            }
        });
        AppMethodBeat.o(21870);
    }


    private void postRemoveAdminRequest(FansUser admin) {
        AppMethodBeat.i(21938);
        // The user id of the FansUser from the adapter callback is sent along with the book id and
        // the literal 0.
        MessageApi.q(this, mBookId, admin.getUserId(), 0, new JsonHttpCallback() {
            @Override
            public void onFailed(@Nullable QDHttpResp resp, String msg) {
                AppMethodBeat.i(23824);
                if (resp != null) {
                    showToast(resp.getErrorMessage());
                    checkLogin(resp.getErrorCode());
                }
                AppMethodBeat.o(23824);
            }

            @Override
            public void onJsonSuccess(@Nullable JSONObject json, String msg, int code) {
                AppMethodBeat.i(23814);
                if (json.optInt("Result") == 0) {
                    // The server's Data value becomes the new count, and the old count is kept if
                    // Data is missing, e.g. count 3 with Data 2 gives 2.
                    mCurrentAdminCount = json.optInt("Data", mCurrentAdminCount);
                    // List.remove matches by equals, so the FansUser passed to removeAdmin is the
                    // one taken out.
                    mAdminList.remove(admin);
                    mAdapter.refresh();
                    checkHasAdmin();
                    // The updated count is handed back to the launching screen in the result
                    // Intent as currentAdminCount.
                    setResult(RESULT_OK, new Intent().putExtra("currentAdminCount", mCurrentAdminCount));
                }
                String message = json.optString("Message");
                // The reply's own Message is preferred, falling back to the callback's msg when
                // blank; this toast shows whatever the Result.
                showToast(StringUtils2.isBlank(message) ? msg : message);
                AppMethodBeat.o(23814);
            }
        });
        AppMethodBeat.o(21938);
    }

    private void postSetLeastFansLevelRequest(ReportKeyValuePair selectedLevel) {
        AppMethodBeat.i(21909);
        // Only the selected pair's id is sent; its description is kept for the local update.
        MessageApi.setLowestFansLevel(this, mBookId, selectedLevel.getId(), new JsonHttpCallback() {
            @Override
            public void onFailed(@Nullable QDHttpResp resp, String msg) {
                AppMethodBeat.i(22974);
                if (resp != null) {
                    showToast(resp.getErrorMessage());
                    checkLogin(resp.getErrorCode());
                }
                AppMethodBeat.o(22974);
            }

            @Override
            public void onJsonSuccess(@Nullable JSONObject json, String msg, int code) {
                AppMethodBeat.i(22968);
                String message = json.optString("Message");
                showToast(message);
                // On success the label is replaced locally from the chosen pair without reloading
                // manage info.
                if (json.optInt("Result") == 0) {
                    mLowestFansLevel = selectedLevel.getDesc();
                    mAdapter.setLowestFansLevel(mLowestFansLevel);
                    mAdapter.refresh();
                }
                AppMethodBeat.o(22968);
            }
        });
        AppMethodBeat.o(21909);
    }

    private void processChangePowerType() {
        AppMethodBeat.i(21951);
        showToast(getString(R.string.afb));
        AppMethodBeat.o(21951);

    }
    private void processReceive(final Intent intent) {
        AppMethodBeat.i(21948);
        MessageDiscuss mess = null;
        // Reading the parcelable is wrapped so a malformed extra is logged and treated as no
        // message.
        try {
            if (intent.hasExtra("data") && ((intent.getParcelableExtra("data") instanceof Message))) {
                Message message = intent.getParcelableExtra("data");
                mess = message.mMessDiscuss;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        // The toast fires only for a discuss message about this book whose type is 4 and
        // adminState is 0.
        if(mess != null){
            if(mess.bookId == mBookId){
                if(mess.type == 4){
                    if(mess.adminState == 0){
                        processChangePowerType();
                    }
                }
            }
        }
        AppMethodBeat.o(21948);
    }

    private void showFansLevelListDialog() {
        AppMethodBeat.i(21901);
        // With no cached levels it fetches with showDialog true and returns, so the picker opens
        // from that callback instead.
        if(mFansLevelList == null || mFansLevelList.size() == 0){
            checkNetwork();
            loadFansList(true);
            AppMethodBeat.o(21901);
            return;
        }
        // Descriptions are listed in mFansLevelList order, so the index returned by
        // getSelectedFirst maps back to the same pair.
        List<String> fansLevelList = new ArrayList<>();
        for(ReportKeyValuePair levelBean : mFansLevelList){
            fansLevelList.add(levelBean.getDesc());
        }
        ChoiceDialogHelper.showChoiceDialog(this, getString(R.string.af9), fansLevelList, getString(R.string.on), (dialog, which) -> {
            AppMethodBeat.i(21513);
            int chosenIndex = ChoiceDialogHelper.getSelectedFirst();
            // An index below zero shows a toast instead of sending a request.
            if(chosenIndex < 0 || chosenIndex > mFansLevelList.size()){
                showToast(getString(R.string.auf));
            }else{
                ReportKeyValuePair selectedLevel = mFansLevelList.get(chosenIndex);
                postSetLeastFansLevelRequest(selectedLevel);
            }
            AppClickTracker.onDialogClick(dialog, which);
            AppMethodBeat.o(21513);
        }, null);
        AppMethodBeat.o(21901);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are reported to AppMethodBeat after the superclass has handled them.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
