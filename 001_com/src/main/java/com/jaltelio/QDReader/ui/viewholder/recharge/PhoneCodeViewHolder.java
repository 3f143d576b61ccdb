/*
 * Exposes the phone number input, the verification code input and the get-code text of a recharge
 * row as public fields; the holder binds no data, so callers fill these views and attach listeners
 * to them directly.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PhoneCodeViewHolder extends RecyclerView.ViewHolder {
    public EditText phoneNumberEdit;
    public TextView getValidateCodeText;
    public EditText validateCodeEdit;

    public PhoneCodeViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16794);
        this.phoneNumberEdit = (EditText) view.findViewById(R.id.edit_phone_number);
        this.validateCodeEdit = (EditText) view.findViewById(R.id.edit_validate_code);
        this.getValidateCodeText = (TextView) view.findViewById(R.id.text_get_validate_code);
        AppMethodBeat.o(16794);
    }
}
