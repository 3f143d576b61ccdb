/*
 * Publishes one picture with a short text for a book's role, building on the image-input screen.
 * It reads the book and role IDs, sets the text length range to 1–150 and sets its own labels
 * through the base class hooks. On submit, handleSubmit checks the network, takes the path of the
 * first picked image and passes the text and path to BookRoleApi.A. A response with code 0 sets
 * RESULT_OK and finishes, so the caller that used start gets a result for request code 8001.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class QDRoleGalleryPublishActivity extends QDImageInputActivity {

    private long mBookId;
    private long mRoleId;

    /**
     * An Activity is required because the screen is opened with startActivityForResult and request
     * code 8001. The images list is cast to Serializable, so the caller must pass a serializable
     * list such as an ArrayList, or the cast fails at runtime.
     */
    public static void start(Activity context, long bookId, long mCharacterId, int maxPicNumber, List<String> images) {
        AppMethodBeat.i(23078);
        Intent intent = new Intent(context, QDRoleGalleryPublishActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", mCharacterId);
        intent.putExtra("extra_max_image_count", maxPicNumber);
        intent.putExtra("extra_image_data", (Serializable) images);
        intent.putExtra("extra_image_type", false);
        context.startActivityForResult(intent, 8001);
        AppMethodBeat.o(23078);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23085);
        super.onCreate(savedInstanceState);
        configActivityData(this, new HashMap<String, String>());
        AppMethodBeat.o(23085);
    }

    @Override
    protected void getIntentExtra() {
        AppMethodBeat.i(23094);
        // The base class reads its own extras first; a missing book or role ID becomes 0.
        super.getIntentExtra();
        Intent intent = getIntent();
        if (intent != null) {
            mBookId = intent.getLongExtra("BOOK_ID", 0);
            mRoleId = intent.getLongExtra("ROLE_ID", 0);
        }
        AppMethodBeat.o(23094);
    }

    @Override
    protected void initValue() {
        AppMethodBeat.i(23099);
        // The base defaults are set first and then overridden, so these values win.
        super.initValue();
        mMinInputLength = 1;
        mMaxInputLength = 150;
        mDialogMarginTop = 0;
        AppMethodBeat.o(23099);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(23108);
        // The title, submit label and hint are set after the base has created the views, because
        // the fields would not be ready before super.initView().
        super.initView();
        mTvTitle.setText(getString(R.string.cg8));
        mTvSubmit.setText(getString(R.string.cfq));
        mEditText.setHint(getString(R.string.cnu));
        AppMethodBeat.o(23108);
    }

    @Override
    protected void handleSubmit() {
        AppMethodBeat.i(23134);
        // The network check runs before any input is read, so an offline tap does nothing but show
        // a toast.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(getString(R.string.bgh));
            AppMethodBeat.o(23134);
            return;
        }
        String content = mEditText.getText().toString();
        List<Uri> images = getImages();
        // Only the first image is sent, even if several were picked. An empty or null list leaves
        // filePath as "", which makes the blank check below show a toast and return.
        String filePath = "";
        if (images != null) {
            if (images.size() > 0) {
                Uri uri = images.get(0);
                if (uri != null) {
                    filePath = uri.getPath();
                }
            }
        }

        if (StringUtils2.isBlank(filePath)) {
            showToast(getString(R.string.bn9));
            AppMethodBeat.o(23134);
            return;
        }
        // The response is delayed 500 ms and observed on the main thread, so the UI changes in the
        // callbacks run on the UI thread.
        BookRoleApi.A(this, mBookId, mRoleId, content, filePath, getInputTempDir())
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ServerResponse<JSONObject>>() {
                    @Override
                    protected void onStart() {
                        // Input and the submit button are disabled while the request is in flight,
                        // so a second submit cannot start.
                        AppMethodBeat.i(17163);
                        mEditText.setEnabled(false);
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setText(getString(R.string.cg_));
                        AppMethodBeat.o(17163);
                    }

                    @Override
                    public void onNext(ServerResponse<JSONObject> response) {
                        AppMethodBeat.i(17203);
                        // On success the result is RESULT_OK with an empty intent before
                        // finishing, so the caller learns only that the post succeeded.
                        if (response.code == 0) {
                            String msg = response.message;
                            showToast(StringUtils2.isBlank(msg) ? getString(R.string.d0o) : msg);
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(StringUtils2.isBlank(response.message) ? getString(R.string.cg7) : response.message);
                        }
                        AppMethodBeat.o(17203);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(17176);
                        // An error ends the stream without onComplete, so the controls must be
                        // re-enabled here as well.
                        mEditText.setEnabled(true);
                        mTvSubmit.setEnabled(true);
                        mTvSubmit.setText(getString(R.string.cfq));
                        showToast(getString(R.string.cg7));
                        Logger.exception(e);
                        AppMethodBeat.o(17176);
                    }

                    @Override
                    public void onComplete() {
                        // This runs after onNext, so after a non-zero code the user can edit the
                        // text and submit again.
                        AppMethodBeat.i(17181);
                        mEditText.setEnabled(true);
                        mTvSubmit.setEnabled(true);
                        mTvSubmit.setText(getString(R.string.cfq));
                        AppMethodBeat.o(17181);
                    }
                });
        AppMethodBeat.o(23134);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
