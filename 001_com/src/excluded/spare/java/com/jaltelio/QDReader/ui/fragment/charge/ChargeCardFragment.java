/*
 * Drives a prepaid-card charge screen. onCreate builds the presenter with the page's pay type, and
 * view injection installs an input check on the adapter before starting the presenter. When the
 * adapter creates the card-input row, the fragment keeps its two fields and attaches one shared
 * watcher, so any edit makes the adapter re-check input. A pay click passes both field texts, with
 * the adapter's selected item and value, to the presenter.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.ui.contract.ChargeContract;
import com.jaltelio.QDReader.ui.adapter.ChargeDetailAdapter;
import com.jaltelio.QDReader.ui.presenter.ChargeCardPresenter;
import com.jaltelio.QDReader.ui.viewholder.ChargeViewHolders.CardInputViewHolder;

public class ChargeCardFragment extends ChargeDetailFragment {
    private EditText mCardSnEdit;
    private EditText mCardPwdEdit;
    private ChargeCardPresenter mPresenter;
    /**
     * Shared by both fields. Only afterTextChanged acts, telling the adapter to refresh after
     * every edit in either field.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mChargeDetailAdapter.notifyInputChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onViewInject calls start on this presenter, so it has to exist before view injection
        // runs.
        mPresenter = new ChargeCardPresenter(getNotNullContext(), this, getPayType());
    }

    @Override
    public void onViewInject(View rootView) {
        super.onViewInject(rootView);

        // Input counts as valid until both fields exist; then both must be filled in.
        mChargeDetailAdapter.setValidator(new ChargeDetailAdapter.Validator() {
            @Override
            public boolean isInputValid() {
                return (mCardSnEdit == null || mCardPwdEdit == null) ||
                        (!TextUtils.isEmpty(mCardSnEdit.getText()) && !TextUtils.isEmpty(mCardPwdEdit.getText()));
            }
        });

        mPresenter.start();
    }

    @Override
    protected boolean onCreateViewHolder(int viewType, RecyclerView.ViewHolder viewHolder) {
        boolean result = false;
        if (viewHolder instanceof CardInputViewHolder) {
            CardInputViewHolder cardInputViewHolder = (CardInputViewHolder) viewHolder;
            mCardSnEdit = cardInputViewHolder.cardSnEdit;
            mCardPwdEdit = cardInputViewHolder.cardPwdEdit;
            mCardSnEdit.addTextChangedListener(mTextWatcher);
            mCardPwdEdit.addTextChangedListener(mTextWatcher);
            result = true;
        }
        return result;
    }

    @Override
    protected void onPayButtonClick() {
        // If the card-input row has not been created yet, the click does nothing. The texts are
        // passed as typed, without trimming.
        if (mCardSnEdit != null && mCardPwdEdit != null) {
            String cardSn = mCardSnEdit.getText().toString();
            String cardPwd = mCardPwdEdit.getText().toString();
            mPresenter.chargeByCard(mChargeDetailAdapter.getSelectedItem(), mChargeDetailAdapter.getSelectedValue(), cardSn, cardPwd);
        }
    }

    @Override
    public ChargeContract.Presenter getPresenter() {
        return mPresenter;
    }
}
