/*
 * Holds two mutable Long balances, Balance and CouponsBalance.
 */
package com.jaltelio.QDReader.repository.entity.newbook

data class BalanceData(var Balance: Long, var CouponsBalance: Long)
