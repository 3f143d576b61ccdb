/*
 * Hosts AudioBuyChapterView for a book and chapter read from the launching Intent, but only once
 * the user is logged in; otherwise it calls login and waits in onActivityResult. A charge-complete
 * listener is registered in onStart and unregistered in onDestroy; a result type of 0 asks the
 * chapter view to show its loading view. Each resume refreshes the chapter list once the view
 * exists. Request codes 111, 100 and 119 lead respectively to finishing with a result, retrying
 * init, and reloading the chapter list.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.view.buy.AudioBuyChapterView;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class AudioBuyActivity extends BaseActivity {
    /**
     * Taken from the Intent extra QDBookId, or 0 when absent; it stays 0 until init runs.
     */
    public long qdbookid;
    public long chapterid;
    /**
     * Null until init runs, so every use is null-guarded; on the login path it stays null until
     * the user comes back logged in.
     */
    private AudioBuyChapterView mBuyChapterView;
    public BookItem mBook;

    //充值广播
    private BroadcastReceiver receiver;
    /**
     * Forwards charge-complete callbacks to afterCharge; it is passed to QDReChargeUtil in
     * onStart.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = new ChargeReceiver.OnChargeCompleteListener(){
        @Override
        public void onReceiveComplete(int mRefreshResultType){
            AppMethodBeat.i(18480);
            afterCharge(mRefreshResultType);
            AppMethodBeat.o(18480);
        }
    };

    private void afterCharge(int resultType)
    {
        AppMethodBeat.i(18744);
        // Only result type 0 has an effect; any other value leaves the chapter view unchanged.
        if (resultType == 0){
            if (mBuyChapterView != null) {
                mBuyChapterView.showLoadingView();
            }
        }
        AppMethodBeat.o(18744);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18663);
        super.onCreate(savedInstanceState);
        // When not logged in, building the view is deferred until onActivityResult checks the
        // login state again.
        if (!isLogin()) {
            login();
        }else {
            init();
        }

        Map<String, Object> data = new HashMap<>();
        // On the login path init has not run yet, so the value recorded here is still the field
        // default 0.
        data.put("qdbookid",String.valueOf(qdbookid));

        configActivityData(this, data);
        AppMethodBeat.o(18663);
    }

    @Override
    protected boolean getFlingBackFeature(){
        return true;
    }

    private void init() {
        AppMethodBeat.i(18706);
        qdbookid = getIntent().getLongExtra("QDBookId", 0);
        // ChapterId falls back to -1 when the extra is absent.
        chapterid = getIntent().getLongExtra("ChapterId", -1);
        mBook = QDBookManager.getInstance().getBookByQdId(qdbookid);

        mBuyChapterView = new AudioBuyChapterView(this, qdbookid, chapterid);
        // The chapter view is built in code and becomes the whole content view; no layout resource
        // is inflated.
        setContentView(mBuyChapterView);
        AppMethodBeat.o(18706);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(18720);
        super.onActivityResult(requestCode, resultCode, data);
        // Code 111 with RESULT_OK passes success back to this activity's caller and closes. Code
        // 111 with any other result matches no branch and does nothing.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 100) {
            // Builds the screen only if the user is now logged in; otherwise the screen closes.
            if (isLogin()) {
                init();
            } else {
                finish();
            }
        }else if (requestCode == 119) {

            if (mBuyChapterView != null) {
                mBuyChapterView.loadChapterList(false);
            }
        }
        AppMethodBeat.o(18720);
    }

    public void showAlert(String msg, boolean type, boolean isCloseCallback) {
        AppMethodBeat.i(18736);
        // Skips building and showing the dialog once the activity is finishing.
        if (isFinishing()) {
            AppMethodBeat.o(18736);
            return;
        }

        final QDUICommonTipDialog qdAlert = new QDUICommonTipDialog.Builder(this)
                .setButtonType(0)
                .setTitle(msg)
                .setOkText(getResources().getString(R.string.bss))
                .setOkListener(new QDUICommonTipDialog.OkClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setOnDismissListener(new QDUICommonTipDialog.DismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .setWidth(DensityUtil.dpToPx(290.0F))
                .build();
        qdAlert.show();
        AppMethodBeat.o(18736);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(18671);
        super.onResume();
        if(mBuyChapterView != null) {
            // Runs on every resume once init has created the view, including the first resume
            // after init.
            mBuyChapterView.refreshList();
        }
        AppMethodBeat.o(18671);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(18676);
        super.onStart();

        //充值
        receiver = QDReChargeUtil.registerPayReceiver(this, chargeReceiver);
        AppMethodBeat.o(18676);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(18692);
        super.onDestroy();
        if (mBuyChapterView != null) {
            mBuyChapterView.onDetach(this);
        }
        // Guarded because the receiver is only assigned in onStart.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        AppMethodBeat.o(18692);
    }

    @Override
    public long getPositionBookid() {
        return qdbookid;
    }
}
