/*
 * Reacts to a chosen product row. It marks and redraws the row in the owner's adapter, then passes
 * an amount, a coin count and a product code from the ChargeProduct to the owner's fillRecord,
 * choosing the fields by charge type and operator type.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import com.jaltelio.QDReader.components.entity.charge.ChargeProduct;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Products selection listener.
 */
class ProductSelectListener implements ProductSelectCallback {
  final MobileChargeView owner;

  /** Constructor. */
  ProductSelectListener(MobileChargeView owner) {
    this.owner = owner;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onProductSelected(int position) {
    owner.productAdapter.checkViewType(position);
    owner.productAdapter.notifyDataSetChanged();
    ChargeProduct product = owner.productList.get(position);
    // In charge type 0, amounts are divided by 100, so 3000 becomes 30.0. Operator type 2 uses
    // price, passes amount as the coin count and uses altProductCode. Any other operator type
    // records nothing.
    if (owner.chargeType == 0) {
      if (product.operatorType == 0) {
        owner.mobileAmount = product.amount / 100.0;
        owner.fillRecord(owner.mobileAmount, product.coins, product.productCode);
      } else if (product.operatorType == 1) {
        owner.unicomAmount = product.amount / 100.0;
        owner.fillRecord(owner.unicomAmount, product.coins, product.productCode);
      } else if (product.operatorType == 2) {
        owner.telecomAmount = product.price / 100.0;
        owner.fillRecord(owner.telecomAmount, (int) product.amount, product.altProductCode);
      }
    } else if (owner.chargeType == 1) {
      // Charge type 1 passes the raw amount without dividing it.
      owner.fillRecord(product.amount, product.coins, product.productCode);
    }
  }
}
