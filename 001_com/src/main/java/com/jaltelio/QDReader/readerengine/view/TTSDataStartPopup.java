package com.jaltelio.QDReader.readerengine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.util.DownloadCallback;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.tts.TtsSoManager;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;

/**
 * Offers to read the book aloud: on yes the offline voice (bdtts) is made ready through
 * TtsSoManager (loaded, or downloaded first with the user's consent) and the engine view starts
 * reading.
 */
public class TTSDataStartPopup {
    private final Context context;
    private final QDSuperEngineView engineView;
    private final long bookId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TTSDataStartPopup(Context context, QDSuperEngineView engineView, long bookId) {
        this.context = context;
        this.engineView = engineView;
        this.bookId = bookId;
    }

    public void showAtCenter() {
        new QDUICommonTipDialog.Builder(context)
                .setTitle(context.getString(R.string.langdu))
                .setButtonType(1)
                .setLeftText(context.getString(R.string.quxiao))
                .setRightText(context.getString(R.string.queding))
                .setLeftListener((QDUICommonTipDialog.LeftClickListener) (d, which) -> d.dismiss())
                .setRightListener((QDUICommonTipDialog.RightClickListener) (d, which) -> {
                    d.dismiss();
                    startWhenReady();
                })
                .build()
                .show();
    }

    private void startWhenReady() {
        if (!(context instanceof Activity)) {
            engineView.startTTS();
            return;
        }
        TtsSoManager.INSTANCE.loadTtsEngine((Activity) context, "bdtts", new DownloadCallback() {
            @Override
            public void onStartDownload() {
                mainHandler.post(() -> QDToast.show(context, context.getString(R.string.tts_dat_download_start), 0));
            }

            @Override
            public void onError(String errStr, int errId) {
                mainHandler.post(() -> QDToast.show(context,
                        String.format(context.getString(R.string.tts_dat_download_fail), errId), 1));
            }

            @Override
            public void updatePercent(int xPercent) {
                Logger.d("TTSDataStartPopup", "voice data of book " + bookId + ": " + xPercent + "%");
            }

            @Override
            public void onCancel() {
                Logger.d("TTSDataStartPopup", "voice data download declined");
            }

            @Override
            public void onComplete() {
                mainHandler.post(engineView::startTTS);
            }
        });
    }
}
