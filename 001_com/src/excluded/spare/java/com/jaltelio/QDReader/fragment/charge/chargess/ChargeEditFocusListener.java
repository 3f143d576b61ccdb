/*
 * Swaps the custom-amount row between its selected and unselected look when the amount EditText
 * gains or loses focus. Focus gain also marks the edit field as the current choice by setting
 * selectedIndex to -1 and pushing it to the adapter. Focus loss clears the typed amount.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChargeEditFocusListener implements View.OnFocusChangeListener {
    final ChargeProductView owner;

    ChargeEditFocusListener(ChargeProductView view)
    {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            this.owner.editItemView.setSelected(true);
            // Gaining focus highlights the edit row and sets selectedIndex to -1, so that
            // setSelectedList clears the highlight from every listed product.
            this.owner.productImage.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.charge_gold_selected));
            this.owner.editItemView.setBackgroundColor(this.owner.context.getResources().getColor(R.color.color_fffece));
            this.owner.selectedIndex = -1;
            this.owner.setSelectedList(this.owner.selectedIndex);
        }
        else
        {
            this.owner.editItemView.setSelected(false);
            this.owner.productImage.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.charge_gold_unselected));
            this.owner.editItemView.setBackgroundColor(this.owner.context.getResources().getColor(R.color.white));
            // Clearing the text on focus loss throws away a typed amount when focus moves to the
            // product list.
            this.owner.costEditText.setText("");
        }
    }
}
