/*
 * Reopens an existing circle post for editing by reusing the post editor it extends. It reads the
 * post id from the intent and closes when the id is missing or not positive. It then loads the
 * saved draft through CirclePostReEditPresenter, and loading is cleared on success or error.
 * Saving here just closes the screen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDraftBean;
import com.jaltelio.QDReader.ui.presenter.CirclePostReEditPresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class CirclePostReEditActivity extends CirclePostEditActivity {

    /**
     * The context is cast to BaseActivity in both branches, so it must be one. A requestCode above
     * 0 starts the screen for a result, and 0 or less starts it plainly.
     */
    public static void start(Context context, int requestCode, long circleId, long postId) {
        Intent intent = new Intent(context, CirclePostReEditActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("PostId", postId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestCode > 0) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(R.anim.z, 0);
    }

    /**
     * This overload only logs a throwable and never starts the screen.
     */
    public static void start(Context context, int requestCode, long circleId, long postId, int topicId) {
        Logger.exception(new Throwable("Invalid start function"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configActivityData(this, new HashMap<>());
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        Intent intent = getIntent();
        if (intent != null) {
            mPostId = intent.getLongExtra("PostId", 0);
        }
        // A missing extra defaults to 0, so the screen finishes when no valid post id was passed.
        if (mPostId <= 0) {
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setSyncToDynamicVisible(false);
    }

    @Override
    protected void initPresenter() {
        // The presenter is created before the login and network checks. When either check fails it
        // returns early, and no draft is requested.
        mPresenter = new CirclePostReEditPresenter(this,this);
        if(!isLogin()) {
            login();
            return;
        }
        if(!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        showLoading(true);
        mPresenter.getPostDraftData(mCircleId, mPostId, false);
    }

    @Override
    public void onGetDraftSuccess(PostDraftBean draftBean) {
        super.onGetDraftSuccess(draftBean);
        showLoading(false);
    }

    @Override
    public void onGetDraftError(int code, String error) {
        super.onGetDraftError(code, error);
        showLoading(false);
        showToast(error);
    }

    /**
     * Finishes without saving anything and returns true.
     */
    @Override
    protected boolean doSaveAction() {
        finish();
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
