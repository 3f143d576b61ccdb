/*
 * Exposes the protocol checkbox, its title text and the charge button of a recharge row as public
 * fields for callers to fill and wire up.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChargeProtocolViewHolder extends RecyclerView.ViewHolder {
    public Button chargeButton;
    public QDCircleCheckBox checkBox;
    public TextView protocolTitle;

    public ChargeProtocolViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16802);
        this.checkBox = (QDCircleCheckBox) view.findViewById(R.id.checkBox);
        // The checkbox starts checked only when the holder is created; a reused holder keeps
        // whatever state callers left on it, because nothing here resets it.
        this.checkBox.setCheck(true);
        this.protocolTitle = (TextView) view.findViewById(R.id.text_protocol_title);
        this.chargeButton = (Button) view.findViewById(R.id.btn_charge);
        AppMethodBeat.o(16802);
    }
}
