/*
 * Shows one charge-way row: bind maps the count of a CountSection to a name string and an icon
 * drawable, and both go into views found once in the constructor.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.a.CountSection;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChargeWayViewHolder extends RecyclerView.ViewHolder {
    private ImageView chargeWayImg;
    private TextView chargeWayName;

    public ChargeWayViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16797);
        this.chargeWayImg = (ImageView) view.findViewById(R.id.charge_way_img);
        this.chargeWayName = (TextView) view.findViewById(R.id.charge_way_name);
        AppMethodBeat.o(16797);
    }

    public void bind(CountSection countSection) {
        AppMethodBeat.i(16821);
        // Each code from 1000 to 1007 sets one string and one drawable together, so name and icon
        // always change as a pair; for example, 1003 sets R.string.a27 and R.drawable.aia. Any
        // other count matches no case and sets neither view. A reused holder then keeps the text
        // and image from its previous bind, and a fresh holder keeps what its layout provides.
        switch (countSection.getCount()) {
            case 1000:
                this.chargeWayName.setText(R.string.a12);
                this.chargeWayImg.setImageResource(R.drawable.ai4);
                break;
            case 1001:
                this.chargeWayName.setText(R.string.a2e);
                this.chargeWayImg.setImageResource(R.drawable.aic);
                break;
            case 1002:
                this.chargeWayName.setText(R.string.a26);
                this.chargeWayImg.setImageResource(R.drawable.ai6);
                break;
            case 1003:
                this.chargeWayName.setText(R.string.a27);
                this.chargeWayImg.setImageResource(R.drawable.aia);
                break;
            case 1004:
                this.chargeWayName.setText(R.string.a2b);
                this.chargeWayImg.setImageResource(R.drawable.aib);
                break;
            case 1005:
                this.chargeWayName.setText(R.string.a1z);
                this.chargeWayImg.setImageResource(R.drawable.ai8);
                break;
            case 1006:
                this.chargeWayName.setText(R.string.a1y);
                this.chargeWayImg.setImageResource(R.drawable.ai_);
                break;
            case 1007:
                this.chargeWayName.setText(R.string.a20);
                this.chargeWayImg.setImageResource(R.drawable.ai9);
                break;
        }
        AppMethodBeat.o(16821);
    }
}
