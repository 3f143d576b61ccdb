package com.jaltelio.QDReader.component.recharge.process;

/**
 * A payment app's own charge process (Alipay, QQ wallet), as the charge pages use it: checks that
 * the app is installed and recent enough, then pays an order and reports the result through
 * CallBack. RechargeProcessFactory makes them.
 */
public interface IChargeProcessLegacy extends com.jaltelio.QDReader.components.recharge.process.IChargeProcess {
}
