package com.jaltelio.QDReader.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

/**
 * Buys the one audio chapter the player stopped at (the player's ACTION_NEED_PURCHASE): shows its
 * price and the balance, buys it through ReadingApi.a as AudioBuyChapterView buys chapters (loadBy
 * 1 for a whole-book charge type 2, else 3), and hands the result to BuyChapterCallback. The
 * exchange text, when there is one, is a button handed to the BuyDialogClickListener.
 */
public class BuySingleChapterDialog {
    private Context context;
    private long adid;
    private long balance;
    private String exchangeDesc;
    private ChapterItem chapterItem;
    private int chargeType;
    private BuyChapterCallback callback;
    private BuyDialogClickListener clickListener;
    private AlertDialog dialog;

    public BuySingleChapterDialog(Context context, long adid, long balance, String exchangeDesc,
                                  ChapterItem chapterItem, int chargeType, BuyChapterCallback callback) {
        setData(context, adid, balance, exchangeDesc, chapterItem, chargeType, callback);
    }

    public void setData(Context context, long adid, long balance, String exchangeDesc,
                        ChapterItem chapterItem, int chargeType, BuyChapterCallback callback) {
        this.context = context;
        this.adid = adid;
        this.balance = balance;
        this.exchangeDesc = exchangeDesc;
        this.chapterItem = chapterItem;
        this.chargeType = chargeType;
        this.callback = callback;
    }

    public void setClickListener(BuyDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebuilds the dialog from the current data; it shows on the next showDialog.
     */
    public void refresh() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void showWithAnimation() {
        showDialog();
    }

    public void showDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(chapterItem != null ? chapterItem.ChapterName : "")
                    .setMessage(context.getString(R.string.q7, String.valueOf(chapterItem != null ? chapterItem.Price : 0))
                            + "\n" + context.getString(R.string.qy, String.valueOf(balance)))
                    .setPositiveButton(R.string.pe, (d, which) -> buy())
                    .setNegativeButton(android.R.string.cancel, null);
            if (!TextUtils.isEmpty(exchangeDesc)) {
                builder.setNeutralButton(exchangeDesc, null);
            }
            dialog = builder.create();
            if (!TextUtils.isEmpty(exchangeDesc)) {
                // Set once shown, so the exchange button hands its own view to the listener.
                dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(view -> {
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }));
            }
        }
        dialog.show();
    }

    private void buy() {
        if (chapterItem == null) {
            return;
        }
        ReadingApi.a(context, adid, String.valueOf(chapterItem.ChapterId), chargeType == 2 ? 1 : 3, new ReadingApi.StringCallback() {
            @Override
            public void onSuccess(String json) {
                callback.onBuySuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onBuyFailed(errorCode, errorMessage);
            }
        });
    }

    public interface BuyChapterCallback {
        void onBuySuccess();

        void onBuyFailed(int errorCode, String errorMessage);
    }

    public interface BuyDialogClickListener {
        void onClick(View view);
    }
}
