/*
 * Runs a charge screen where payment needs a phone number and an SMS-style validation code, driven
 * by ChargeOrderPresenter. When the adapter builds a PhoneCodeViewHolder, the fragment takes that
 * holder's phone field, code field and "get code" text and attaches listeners. Tapping "get code"
 * places an order through startPlaceOrder with the phone number and starts a 60-second countdown.
 * The pay button then sends the phone and code through payWithAuthCode. The inCountDown flag and
 * mTimer are shared by the phone watcher, the timer, the order-failure handler and onDestroyView.
 * Coupon callbacks are ignored.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.recharge.CouponList;
import com.jaltelio.QDReader.ui.contract.Releasable;
import com.jaltelio.QDReader.ui.presenter.ChargeOrderPresenter;
import com.jaltelio.QDReader.ui.viewholder.recharge.PhoneCodeViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChargePhoneFragment extends ChargeDetailFragment{
    private ChargeOrderPresenter mPresenter;

    private EditText mPhoneEdit;
    private TextView mGetValidateCodeText;
    private EditText mValidateCodeEdit;
    /**
     * Set in requestValidateCode. It is cancelled and nulled by onPlaceOrderFailed and
     * onDestroyView, but not by onFinish.
     */
    private CountDownTimer mTimer;
    /**
     * True from timer start until onFinish, order failure or view destruction. While it is true,
     * the phone watcher does not touch the "get code" button.
     */
    private boolean inCountDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(26049);
        super.onCreate(savedInstanceState);
        mPresenter = new ChargeOrderPresenter(getNotNullContext(),this,getPayType());
        AppMethodBeat.o(26049);
    }

    @Override
    public Releasable getPresenter() {
        return mPresenter;
    }

    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(26051);
        super.onViewInject(view);
        // The adapter calls checkInputComplete to decide the pay button's state.
        mChargeDetailAdapter.setCheckPayButtonListener(this::checkInputComplete);
        mPresenter.getChargeDetailInfo();
        AppMethodBeat.o(26051);
    }

    @Override
    protected boolean onCreateViewHolder(int viewType, RecyclerView.ViewHolder viewHolder) {
        AppMethodBeat.i(26055);
        // Returns true only for the phone-code holder. Every other holder is left to the caller.
        if (viewHolder instanceof PhoneCodeViewHolder) {
            PhoneCodeViewHolder holder = (PhoneCodeViewHolder) viewHolder;
            mPhoneEdit = holder.phoneNumberEdit;
            mValidateCodeEdit = holder.validateCodeEdit;
            mGetValidateCodeText = holder.getValidateCodeText;
            mGetValidateCodeText.setOnClickListener(this::requestValidateCode);
            mPhoneEdit.addTextChangedListener(mPhoneTextWatcher);
            mValidateCodeEdit.addTextChangedListener(mValidateCodeTextWatcher);
            AppMethodBeat.o(26055);
            return true;
        }
        AppMethodBeat.o(26055);
        return false;
    }

    @Override
    protected void onPayButtonClick() {
        AppMethodBeat.i(26056);
        // These fields stay null until the phone-code holder is created. A click before that does
        // nothing.
        if (mPhoneEdit != null && mValidateCodeEdit != null) {
            String phone = mPhoneEdit.getText().toString();
            String code = mValidateCodeEdit.getText().toString();
            mPresenter.payWithAuthCode(mChargeDetailAdapter.getSelectedQdAmount(), mChargeDetailAdapter.getSelectedAmount(), phone, code);
        }
        AppMethodBeat.o(26056);
    }

    private TextWatcher mPhoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            AppMethodBeat.i(25999);
            // During the countdown this returns early, which also skips notifyPayButtonChanged for
            // phone edits.
            if (inCountDown) {
                AppMethodBeat.o(25999);
                return;
            }
            if (s.length() > 0) {
                mGetValidateCodeText.setEnabled(true);
            } else {
                mGetValidateCodeText.setEnabled(false);
            }
            mChargeDetailAdapter.notifyPayButtonChanged();
            AppMethodBeat.o(25999);
        }
    };


    private TextWatcher mValidateCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            AppMethodBeat.i(25987);
            mChargeDetailAdapter.notifyPayButtonChanged();
            AppMethodBeat.o(25987);
        }

    };

    @Override
    public void onPlaceOrderFailed(String message) {
        AppMethodBeat.i(26053);
        super.onPlaceOrderFailed(message);
        // Re-enables the button and restores its text. Cancelling the timer stops onTick from
        // overwriting that text.
        if (mGetValidateCodeText != null) {
            mGetValidateCodeText.setEnabled(true);
            mGetValidateCodeText.setText(R.string.a1v);
            inCountDown = false;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        AppMethodBeat.o(26053);
    }

    private void requestValidateCode(View v) {
        AppMethodBeat.i(26061);
        // Disabled before the order request, so the button cannot be tapped again while the
        // countdown runs.
        mGetValidateCodeText.setEnabled(false);
        mPresenter.startPlaceOrder(mChargeDetailAdapter.getSelectedQdAmount(), mChargeDetailAdapter.getSelectedAmount(), mPhoneEdit.getText().toString());
        // Counts 60000 ms with 1000 ms ticks. onTick shows whole seconds by integer division, so
        // 59500 ms shows "59".
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppMethodBeat.i(26027);
                mGetValidateCodeText.setText(getString(R.string.a1w, String.valueOf(millisUntilFinished / 1000)));
                AppMethodBeat.o(26027);
            }
            @Override
            public void onFinish() {
                AppMethodBeat.i(26029);
                mGetValidateCodeText.setEnabled(true);
                mGetValidateCodeText.setText(R.string.a1v);
                inCountDown = false;
                AppMethodBeat.o(26029);
            }
        };
        // Set before start() so the phone watcher is suppressed from the very first tick.
        inCountDown = true;
        mTimer.start();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(26061);
    }

    private boolean checkInputComplete() {
        AppMethodBeat.i(26062);
        // If either field is null, input counts as complete. Otherwise both the phone and the code
        // must be non-empty.
        boolean complete = mPhoneEdit == null || mValidateCodeEdit == null ||
                (!TextUtils.isEmpty(mPhoneEdit.getText()) && !TextUtils.isEmpty(mValidateCodeEdit.getText()));
        AppMethodBeat.o(26062);
        return complete;
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(26059);
        super.onDestroyView();
        // Cancelling the timer stops its callbacks from writing to the text view of a destroyed
        // view.
        if (mTimer != null) {
            mTimer.cancel();
            inCountDown = false;
            mTimer = null;
        }
        AppMethodBeat.o(26059);
    }

    /**
     * This screen uses no coupons, so all three coupon callbacks are empty.
     */
    @Override
    public void onChargeCouponInfoFail(String message) {}

    @Override
    public void onChargeCouponInfoStart() {}

    @Override
    public void onChargeCouponInfoSuccess(CouponList couponList) {}
}
