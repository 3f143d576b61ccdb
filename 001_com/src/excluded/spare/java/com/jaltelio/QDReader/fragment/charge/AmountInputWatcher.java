package com.jaltelio.QDReader.fragment.charge;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.loadbutton.CircularProgressButton;

/**
 * Guards the amount field. The submit button is enabled only while the field holds text.
 */
class AmountInputWatcher
        implements TextWatcher {

    AmountInputWatcher(SmsChargeFragment fragment_, CircularProgressButton button_) {
        fragment = fragment_;
        button = button_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String editable_ = editable.toString();
        // drop the last multi-byte character when the text holds multi-byte characters
        if (editable.toString().getBytes().length != editable.length()) {
            // Deleting inside afterTextChanged runs this watcher again, so multi-byte characters
            // keep being dropped until bytes equal chars. Empty text never gets here, because 0
            // equals 0.
            int i = editable_.length() - 1;
            while (i > 0 && editable_.charAt(i) < 0x80) {
                i--;
            }
            editable.delete(i, i + 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        if (TextUtils.isEmpty(s)) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

    private final SmsChargeFragment fragment;

    private final CircularProgressButton button;

}
