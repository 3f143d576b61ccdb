package com.jaltelio.QDReader.tool;

/**
 * The last Alipay recharge: the amount chosen among the fixed ones and the last amount typed in.
 */
public final class AlipayInfo
{
  public int defaultAmount;
  public int lastAmount;
  final PaymentInfoStore store;

  public AlipayInfo(PaymentInfoStore paramPaymentInfoStore)
  {
    this.store = paramPaymentInfoStore;
  }
}
