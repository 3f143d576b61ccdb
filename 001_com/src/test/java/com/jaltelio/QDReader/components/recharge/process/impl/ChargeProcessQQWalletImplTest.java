package com.jaltelio.QDReader.components.recharge.process.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jaltelio.QDReader.components.recharge.process.IChargeProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The QQ wallet charge: an order without a token, or an unreadable one, fails with its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargeProcessQQWalletImplTest {

    @Test
    public void badOrdersFailWithTheirMessage() {
        final List<String> results = new ArrayList<>();
        IChargeProcess.CallBack callBack = results::add;
        ChargeProcessQQWalletImpl process = new ChargeProcessQQWalletImpl();
        process.pay(RuntimeEnvironment.getApplication(), "{\"Appid\":\"100\",\"Nonce\":\"n\"}", callBack);
        process.pay(RuntimeEnvironment.getApplication(), "not json", callBack);
        assertEquals("创建订单失败", results.get(0));
        assertEquals("支付失败", results.get(1));
    }
}
