package com.jaltelio.QDReader.tool;

/**
 * The last phone-card recharge: the card's carrier and the amount.
 */
public final class MobileCardInfo
{
  public String carrierName;
  public int amount;
  final PaymentInfoStore store;

  public MobileCardInfo(PaymentInfoStore paramPaymentInfoStore)
  {
    this.store = paramPaymentInfoStore;
  }
}
