package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.CardApi;
import com.jaltelio.QDReader.component.rx.RxSchedulers;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The piece-exchange dialog of the role-card pieces page: shows one card's name and its pieces
 * (owned / needed) and exchanges the pieces for the card through the card mixture request. On
 * success it posts the bus event of code 8, on which both role-card pages reload.
 */
public class ExchangeDialog extends BaseDialog {
    public static final int EVENT_CARD_EXCHANGED = 8;

    private long mCardId;
    private String mCardName;
    private int mHasNum;
    private int mMixNeedNum;

    public ExchangeDialog(Context context) {
        super(context);
        setTransparent(true);
    }

    public void setCardInfo(long cardId, String cardName, int hasNum, int mixNeedNum) {
        mCardId = cardId;
        mCardName = cardName;
        mHasNum = hasNum;
        mMixNeedNum = mixNeedNum;
    }

    @Override
    protected View getView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_card_exchange, null);
        ((TextView) mView.findViewById(R.id.tvCardName)).setText(mCardName);
        ((TextView) mView.findViewById(R.id.tvPieceCount)).setText(mContext.getString(R.string.card_exchange_count, mHasNum, mMixNeedNum));
        mView.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        mView.findViewById(R.id.btnExchange).setOnClickListener(v -> exchange(v));
        return mView;
    }

    @Override
    public void show() {
        setGravity(Gravity.CENTER);
        setWidth(DensityUtil.dpToPx(290.0f));
        super.show();
    }

    private void exchange(final View button) {
        button.setEnabled(false);
        CardApi.mixCard(mContext, mCardId, new TypeToken<ServerResponse<Object>>() {
        }.getType())
                .compose(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        button.setEnabled(true);
                        QDToast.show(mContext, e.getMessage(), 0);
                    }

                    @Override
                    public void onNext(Object result) {
                        QDToast.show(mContext, R.string.card_exchange_done, true);
                        EventBus.getInstance().post(new BaseParam(EVENT_CARD_EXCHANGED));
                        dismiss();
                    }
                });
    }
}
