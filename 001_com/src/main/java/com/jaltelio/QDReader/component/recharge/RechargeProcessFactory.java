package com.jaltelio.QDReader.component.recharge;

import com.jaltelio.QDReader.component.recharge.process.IChargeProcessLegacy;
import com.jaltelio.QDReader.components.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.components.recharge.process.impl.ChargeProcessAlipayImpl;
import com.jaltelio.QDReader.components.recharge.process.impl.ChargeProcessQQWalletImpl;
import com.jaltelio.QDReader.components.recharge.process.impl.ChargeProcessWeChatImpl;

/**
 * Makes the charge process of a payment type (IChargeProcess.CHARGE_TYPE_*).
 */
public final class RechargeProcessFactory {

    private RechargeProcessFactory() {
    }

    /**
     * A new process for Alipay (1), the QQ wallet (2) or WeChat (3); null for any other type,
     * which the charge page then skips.
     */
    public static IChargeProcessLegacy create(int type) {
        switch (type) {
            case IChargeProcess.CHARGE_TYPE_ALIPAY:
                return new ChargeProcessAlipayImpl();
            case IChargeProcess.CHARGE_TYPE_QQ_WALLET:
                return new ChargeProcessQQWalletImpl();
            case IChargeProcess.CHARGE_TYPE_WEI_XIN:
                return new ChargeProcessWeChatImpl();
            default:
                return null;
        }
    }
}
