/*
 * Shows a static page for a book list that has been deleted or reported, using the id, type,
 * collection flag and message passed in the intent. If the id is negative or the type is not one
 * of the two known codes, the activity finishes itself. An adapter renders the state message and,
 * only when the list was collected, a cancel view. The same click listener handles that cancel
 * view and the back button. A cancel tap prompts login when needed, otherwise sends a request
 * whose success posts a bus event and closes the page.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.event.TimedCounter;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.ui.adapter.AbnormalStateAdapter;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecomBookListDetailAbnormalActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * These two codes are the only accepted values of the "Type" extra.
     */
    public static final int ABNORMAL_TYPE_DELETED = 1;
    public static final int ABNORMAL_TYPE_REPORTED = 2;

    private QDActionBarView mActionBar;
    private QDSuperRefreshLayout mRecyclerView;
    private AbnormalStateAdapter mRecyclerViewAdapter;

    /**
     * The -1 defaults mark missing extras and fail the validity check.
     */
    private long bookListId = -1;
    private int mType = -1;
    private boolean mCollected = false;
    private String mMessage;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21733);
        super.onCreate(savedInstanceState);
        // Reading and validating the intent comes first. `finish()` does not stop `onCreate`, so
        // the views are still built for invalid input.
        getDataFromIntent();
        setContentView(R.layout.qd_common_layout);
        initView();

        Map<String, Object> dataMap = new HashMap<>();
        // The id is passed as a string, so a missing id reads as "-1".
        dataMap.put("bookListId", String.valueOf(bookListId));
        configActivityData(this, dataMap);
        AppMethodBeat.o(21733);
    }

    private void getDataFromIntent() {
        AppMethodBeat.i(21751);
        Intent intent = getIntent();
        if (intent != null) {
            bookListId = intent.getLongExtra("Id", -1);
            mType = intent.getIntExtra("Type", -1);
            mCollected = intent.getBooleanExtra("Collection", false);
            mMessage = intent.getStringExtra("Message");
        }

        checkFieldValidity(true);
        AppMethodBeat.o(21751);
    }

    private void checkFieldValidity(boolean needReturn) {
        AppMethodBeat.i(21760);
        // Valid means id >= 0 and type 1 or 2; for example, a missing "Id" gives -1 and the screen
        // closes. With `needReturn` false the method would only return, but its single caller
        // passes true.
        if (bookListId < 0 || !(mType == ABNORMAL_TYPE_DELETED || mType == ABNORMAL_TYPE_REPORTED)) {
            if (needReturn) {
                finish();
            }
            AppMethodBeat.o(21760);
            return;
        }
        AppMethodBeat.o(21760);
    }

    private void initView() {
        AppMethodBeat.i(21783);
        mActionBar = findViewById(R.id.viewActionBar);
        mActionBar.setBackButtonOnClickListener(this);
        mActionBar.setTitle(getString(R.string.bxn));

        mRecyclerViewAdapter = new AbnormalStateAdapter(this, this);
        // The adapter receives the type and message to render, and it shows the cancel view only
        // when the list was collected.
        mRecyclerViewAdapter.setStateMessage(mType, mMessage);
        mRecyclerViewAdapter.setShowCancel(mCollected);
        mRecyclerViewAdapter.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.qdRefreshRecycleView);
        // Refresh and load-more are off because this page holds fixed content.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.setLoadMoreEnable(false);
        AppMethodBeat.o(21783);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(21788);
        int id = v.getId();
        // The adapter's cancel view and the action bar's back button share this listener.
        switch (id) {
            case R.id.tvCancelCollect:
                cancelCollect();
                break;
            case R.id.tvBackBtn:
                finish();
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(21788);
    }

    private void cancelCollect() {
        AppMethodBeat.i(21799);
        // Without login, only the login prompt happens and no request is sent.
        if (!isLogin()) {
            login();
            AppMethodBeat.o(21799);
            return;
        }
        BookNetApi.v(this, bookListId, 1, new JsonHttpCallback() {

            @Override
            public void onJsonSuccess(JSONObject jsonObject, String s, int i) {
                AppMethodBeat.i(18748);
                int result = jsonObject.optInt("Result", -1);
                String message = jsonObject.optString("Message", "");
                showToast(message);
                if (result == 0) {
                    BusHolder.getBus().post(new TimedCounter(501));
                    finish();
                }
                AppMethodBeat.o(18748);
            }

            @Override
            public void onFailed(QDHttpResp resp, String s) {
                AppMethodBeat.i(18754);
                // With a null response there is no toast, and the page stays as it was.
                if (resp != null) {
                    showToast(resp.getErrorMessage());
                }
                AppMethodBeat.o(18754);
            }
        });
        AppMethodBeat.o(21799);
    }
}
