/*
 * Holder for a user name and password, filled by PaymentInfoStore.getUserCredentials from stored
 * settings.
 */
package com.jaltelio.QDReader.tool;

public final class UserCredentials
{
  public String password;
  public String userName;
  final PaymentInfoStore store;

  public UserCredentials(PaymentInfoStore paramPaymentInfoStore)
  {
    this.store = paramPaymentInfoStore;
  }
}
