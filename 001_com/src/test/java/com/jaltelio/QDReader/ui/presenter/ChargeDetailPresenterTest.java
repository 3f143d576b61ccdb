package com.jaltelio.QDReader.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.entity.a.PayOrder;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.entity.a.RechargeSection;
import com.jaltelio.QDReader.component.recharge.RechargeManager;
import com.jaltelio.QDReader.component.recharge.charge.ChargeProvider;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.recharge.CouponList;
import com.jaltelio.QDReader.ui.contract.IChargeDetailContract;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The detail of one recharge channel, as the charge screens ask for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargeDetailPresenterTest {

    @Test
    public void cardChannelAsksForAndShowsTheCardDetail() throws Exception {
        final List<Integer> asked = new ArrayList<>();
        ChargeProvider provider = new ChargeProvider() {
            @Override
            public Observable<ServerResponse<CouponList>> getCoupons(Context context, double ratio, int channelCode) {
                return Observable.empty();
            }

            @Override
            public IChargeProcess createChargeProcess(Context context, int channelCode, @NonNull PayOrder order) {
                return null;
            }

            @Override
            public Observable<RechargeInfo> prepareCharge(Context context, int channelCode, Map<String, String> extParams) {
                asked.add(channelCode);
                return Observable.just(new RechargeInfo());
            }
        };
        Field instance = RechargeManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Constructor<RechargeManager> constructor = RechargeManager.class.getDeclaredConstructor(ChargeProvider.class);
        constructor.setAccessible(true);
        instance.set(null, constructor.newInstance(provider));
        try {
            final List<Integer> shown = new ArrayList<>();
            IChargeDetailContract.View view = (IChargeDetailContract.View) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{IChargeDetailContract.View.class}, (p, method, args) -> {
                        if (method.getName().equals("setData")) {
                            for (Object section : (List<?>) args[0]) {
                                shown.add(((RechargeSection) section).getType());
                            }
                        }
                        return null;
                    });
            new ChargeFlowPresenter(RuntimeEnvironment.getApplication(), view, 1006).getChargeDetailInfo();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[1006]", asked.toString());
            // the card section (type 7) among the sections shown
            assertTrue(shown.toString(), shown.contains(7));
        } finally {
            instance.set(null, null);
        }
    }
}
