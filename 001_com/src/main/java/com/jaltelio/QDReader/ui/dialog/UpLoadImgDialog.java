/*
 * Uploads a list of local image paths through UploadImageApi while showing a current-of-total
 * count, then hands the collected results to the caller sorted by their original position. The
 * upload starts in onStart and its subscription is disposed in onStop; results come to the main
 * thread, gather in results and advance the count text. On completion onUploadFinished sorts,
 * calls back and dismisses; on error the cancel button gives way to close and reload buttons. The
 * cancel button and the Back key open a confirmation tip, and confirming it finishes with whatever
 * results have arrived so far.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.UploadImageApi;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.jaltelio.QDReader.core.network.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpLoadImgDialog extends AlertDialog implements View.OnClickListener {

    private TextView tipView;
    private TextView cancelView;
    private TextView closeView;
    private TextView reloadView;
    private List<String> imagePaths;
    /**
     * The 1-based count shown in the progress text; onNext raises it until it equals totalCount.
     */
    private int currentCount = 1;
    private int totalCount;
    private UploadCallback callback;
    /**
     * Filled in completion order; each result's index gives its position in imagePaths.
     */
    private List<UploadImageResult> results = new ArrayList<>();
    private DisposableObserver uploadObserver;
    private QDUICommonTipDialog tipDialog;
    /**
     * Set once results have been handed to the callback; onNext then drops any later item.
     */
    private boolean callbackSent = false;
    /**
     * Maximum number of uploads in parallel, passed to uploadImages; 3 unless the four-argument
     * constructor sets it.
     */
    private int concurrency = 3;
    public interface UploadCallback{
        void onUrlCallBack(List<UploadImageResult> uploadImageResults);
    }

    /**
     * Reached on completion and on a confirmed cancel. The tip is closed first, and if this dialog
     * is no longer showing nothing is sent; the callback fires only when at least one result
     * exists.
     */
    private void onUploadFinished() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (!isShowing()) {
            return;
        }
        if (callback != null && results.size() > 0) {
            callbackSent = true;
            // Results arrive in completion order; restore the order of the requests
            Collections.sort(results, (UploadImageResult a, UploadImageResult b) -> {
                // Returns only the sign of the index difference: results with indices 2, 0, 1 come
                // out as 0, 1, 2.
                int diff = a.getIndex() - b.getIndex();
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
                return 0;
            });
            callback.onUrlCallBack(results);
        }
        dismiss();
    }

    private void showError(Throwable e) {
        // Offline gives a fixed message; otherwise the exception's own message is shown.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            QDToast.show(getContext(), getContext().getString(R.string.cmd), 0);
        } else {
            QDToast.show(getContext(), e.getMessage(), 0);
        }

    }

    private void onCancelConfirmed(DialogInterface dialogInterface, int which) {
        onUploadFinished();
    }

    private void onUploadError(Throwable e) {
        // The toast is posted 500 ms later on the main looper, while the buttons switch at once.
        new ActivityHandler(Looper.getMainLooper(), null).postDelayed(() -> {
            showError(e);
        }, 500);
        cancelView.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.VISIBLE);
    }

    private void showCancelTip() {
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.cn2));
        builder.setLeftText(getContext().getString(R.string.cn0));
        builder.setRightText(getContext().getString(R.string.cn1));
        // Left confirms the cancel and finishes the upload; right only closes the tip.
        builder.setLeftListener((dialog, which) -> {
            onCancelConfirmed(dialog, which);
        });
        builder.setRightListener((dialog, which) -> {
            dialog.dismiss();
        });
        // Kept so onKeyDown can show the same tip again and onUploadFinished can close it.
        tipDialog = builder.build();
        tipDialog.show();
    }

    public UpLoadImgDialog(Context context, List<String> imagePaths, UploadCallback callback) {
        super(context, R.style.fq);
        // The window type is changed before the dialog is shown, while the window exists.
        if (getWindow() != null && getWindow().getAttributes() != null) {
            getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }
        this.imagePaths = imagePaths;
        // Fixed from the path list at construction; a null list throws here.
        totalCount = imagePaths.size();
        this.callback = callback;
    }

    public UpLoadImgDialog(Context context, List<String> imagePaths, int concurrency, UploadCallback callback) {
        super(context, R.style.fq);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }
        this.imagePaths = imagePaths;
        this.concurrency = concurrency;
        totalCount = imagePaths.size();
        this.callback = callback;
    }

    private void startUpload() {
        // Installs a global RxJava error handler only if none is set and plugins are not locked
        // down; it logs the throwable's cause.
        if (RxJavaPlugins.getErrorHandler() == null && !RxJavaPlugins.isLockdown()) {
            RxJavaPlugins.setErrorHandler(throwable -> Logger.exception(throwable.getCause()));
        }
        List<UploadImageRequest> requests = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            UploadImageRequest uploadImageRequest = new UploadImageRequest(imagePaths.get(i));
            // The index lets onUploadFinished put results back into path order.
            uploadImageRequest.setIndex(i);
            requests.add(uploadImageRequest);
        }
        // Results are observed on the main thread, so onNext can update tipView directly; the new
        // subscription replaces any stored uploadObserver.
        uploadObserver = (DisposableObserver) UploadImageApi.uploadImages(concurrency, 1, requests)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UploadImageResult>() {
                    @Override
                    public void onNext(UploadImageResult uploadImageResult) {
                        if (callbackSent) {
                            return;
                        }
                        results.add(uploadImageResult);
                        // Post-increment shows the old value: with totalCount 3 the first result
                        // shows 1 and sets 2, the second shows 2 and sets 3, and the third shows 3
                        // without changing it.
                        tipView.setText(String.format(getContext().getResources().getString(R.string.cn3), currentCount < totalCount ? currentCount++ : "" + currentCount, "" + totalCount));
                    }

                    @Override
                    public void onError(Throwable e) {
                        onUploadError(e);
                    }

                    @Override
                    public void onComplete() {
                        onUploadFinished();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.uploading_cancel_tv:
                showCancelTip();
                break;
            case R.id.uploading_close_tv:
                // Close hands over the partial results even when empty, unlike onUploadFinished,
                // which needs at least one.
                dismiss();
                if (callback != null){
                    callback.onUrlCallBack(results);
                }
                break;
            case R.id.uploading_reload_tv:
                // Reload resets the count and results, brings back the cancel button and starts a
                // new upload of every path.
                currentCount = 1;
                tipView.setText(String.format(getContext().getResources().getString(R.string.cn3), "" + currentCount, "" + totalCount));
                results.clear();
                cancelView.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);
                startUpload();
                break;
        }

        AppClickTracker.trackView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_uploading_img, null);

        tipView = view.findViewById(R.id.uploading_tip_tv);
        cancelView = view.findViewById(R.id.uploading_cancel_tv);
        closeView = view.findViewById(R.id.uploading_close_tv);
        reloadView = view.findViewById(R.id.uploading_reload_tv);

        cancelView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        reloadView.setOnClickListener(this);

        // Starts at 1 of total before any result has arrived.
        tipView.setText(String.format(getContext().getResources().getString(R.string.cn3), "" + currentCount, "" + totalCount));

        setContentView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is consumed and never closes the dialog directly; it creates the
        // tip once and then shows the same tip again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (tipDialog == null) {
                showCancelTip();
            } else if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time onStart runs, a fresh upload of every path begins.
        startUpload();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (uploadObserver != null) {
            // Disposing stops further results and callbacks; results already gathered stay in the
            // list.
            uploadObserver.dispose();
        }
    }
}
