/*
 * Fills the red-packet header with a total amount in the number font and a count line taken from a
 * format resource. The constructor paints the header background a fixed color and builds the
 * grouping formatter once, and bindAmount can then be called again and again to refresh both
 * texts.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DecimalFormat;

public class HongBaoHeaderHolder extends BaseViewHolder {
    private Context context;
    private TextView amountText;
    private TextView countText;
    private DecimalFormat amountFormat;

    public HongBaoHeaderHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15447);
        this.context = this.mView.getContext();
        this.mView.findViewById(R.id.layoutHeader).setBackgroundColor(Color.parseColor("#ea5f56"));
        this.amountText = (TextView) this.mView.findViewById(R.id.tvAmount);
        FontHelper.applyNumberFont(this.amountText);
        this.countText = (TextView) this.mView.findViewById(R.id.tvNum);
        // Groups thousands with no decimals, so 1234567 prints "1,234,567" and 0 prints "0".
        this.amountFormat = new DecimalFormat(",##0");
        AppMethodBeat.o(15447);
    }

    private String getString(int resId) {
        AppMethodBeat.i(15464);
        if (this.context != null) {
            String string = this.context.getString(resId);
            AppMethodBeat.o(15464);
            return string;
        }
        AppMethodBeat.o(15464);
        return "";
    }

    public void bindAmount(int hbAmount, int hbNum) {
        AppMethodBeat.i(15455);
        TextView textView = this.amountText;
        // Any negative amount, such as -1, is shown as "--" instead of a number.
        textView.setText(hbAmount >= 0 ? this.amountFormat.format((long) hbAmount) : "--");
        // The count is put into the av7 format string. With a null context getString returns ""
        // and the line comes out empty.
        this.countText.setText(String.format(getString(R.string.av7), Integer.valueOf(hbNum)));
        AppMethodBeat.o(15455);
    }
}
