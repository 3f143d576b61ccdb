package com.jaltelio.QDReader.component.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;

/**
 * The charge tabs' requests, on the manifest's QDApplication with a local server: a served product list
 * reaches the callback as ChargeProductItems with the answer's AppId, while an order still answers refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class RechargeApiTest {

    private HttpServer server;
    private Map<String, String> urlMap;
    private String oldUrl;
    private volatile ReChargeRespItem answer;
    private volatile int error;

    private final RechargeCallback callback = new RechargeCallback() {
        @Override
        public void onSuccess(ReChargeRespItem result) {
            answer = result;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            error = errorCode;
        }
    };

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"Result\":0,\"Message\":\"\",\"AppId\":\"wx1\",\"Data\":[{\"Amount\":6,\"RMBAmount\":6,"
                    + "\"Display\":\"600\",\"GoodsInfo\":\"600 points\",\"GoodsId\":\"g6\",\"QDAmount\":600}]}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Field map = Urls.class.getDeclaredField("urlMap");
        map.setAccessible(true);
        urlMap = (Map<String, String>) map.get(null);
        oldUrl = urlMap.put("GetWeChatGoodsListUrl", "http://localhost:" + server.getAddress().getPort() + "/WeChatPayList");
    }

    @After
    public void tearDown() {
        urlMap.put("GetWeChatGoodsListUrl", oldUrl);
        server.stop(0);
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void servedProductListReachesTheCallbackAndAnOrderIsRefused() throws Exception {
        RechargeApi.getWeChatProducts(RuntimeEnvironment.getApplication(), callback);
        idleUntil(() -> answer != null || error != 0);
        assertEquals(0, error);
        assertEquals("wx1", answer.AppId);
        ChargeProductItem product = ((ArrayList<ChargeProductItem>) answer.Data).get(0);
        assertEquals("g6", product.goodsId);
        assertEquals(600, product.qdAmount);
        assertEquals(6.0, product.amount, 0);

        answer = null;
        RechargeApi.createWeChatOrder(RuntimeEnvironment.getApplication(), callback, 6.0);
        idleUntil(() -> error != 0);
        assertNull(answer);
        assertEquals(ErrorCode.ERROR_NO_CONNECTION, error);
    }
}
