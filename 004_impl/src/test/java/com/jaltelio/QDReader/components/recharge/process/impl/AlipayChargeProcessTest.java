package com.jaltelio.QDReader.components.recharge.process.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.jaltelio.QDReader.components.recharge.process.IChargeProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The Alipay charge process of part 004. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayChargeProcessTest {

    private String pay(android.content.Context context, String order) throws InterruptedException {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        IChargeProcess process = new ChargeProcessAlipayImpl();
        process.pay(context, order, results::add);
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void orderIsHandedToAlipayWhichAnswersUnpaid() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(pay(activity, "out_trade_no=42").startsWith("resultStatus={6001}"));
    }

    @Test
    public void payingWithoutAScreenFails() throws InterruptedException {
        assertEquals("支付失败", pay(RuntimeEnvironment.getApplication(), "out_trade_no=42"));
    }
}
