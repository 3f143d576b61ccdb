package com.jaltelio.QDReader.tool;

/**
 * The last SMS recharge: the phone number, the operator and the chosen amount's position.
 */
public final class MobileMsgInfo
{
  public String phoneNumber;
  public String operatorName;
  public int mobileMsgInfoType;
  final PaymentInfoStore store;

  public MobileMsgInfo(PaymentInfoStore paramPaymentInfoStore)
  {
    this.store = paramPaymentInfoStore;
  }
}
