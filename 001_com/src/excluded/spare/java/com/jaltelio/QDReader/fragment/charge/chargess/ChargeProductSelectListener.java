/*
 * Reacts to a product being chosen in the list adapter. It leaves the custom-amount row, updates
 * the adapter highlight, and fills the order info and pay button from the chosen product's price.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import com.jaltelio.QDReader.components.entity.charge.ChargeProduct;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.KeyboardUtil;

class ChargeProductSelectListener implements ProductSelectCallback {
    final ChargeProductView owner;

    ChargeProductSelectListener(ChargeProductView view)
    {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onProductSelected(int position)
    {
        this.owner.editItemView.setSelected(false);
        KeyboardUtil.hideKeyboard(this.owner.costEditText, this.owner.context);
        // Moving focus to the list takes it from costEditText, which makes ChargeEditFocusListener
        // clear any typed amount.
        this.owner.productList.requestFocus();
        this.owner.productAdapter.checkViewType(position);
        this.owner.productAdapter.refresh();
        this.owner.editTouched = false;
        // position indexes owner.products; the adapter receives the same list in bindData.
        ChargeProduct product = this.owner.products.get(position);
        this.owner.setOrderInfo(product.money, product.dianNumber);
        this.owner.setButtonText(product.money);
    }
}
