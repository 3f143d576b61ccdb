package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.entity.a.CountSection;
import com.jaltelio.QDReader.component.entity.a.RechargeSection;
import com.jaltelio.QDReader.component.entity.a.TitleSection;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.ui.adapter.ChargeDetailAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.recharge.ActivityGear;
import com.jaltelio.QDReader.repository.entity.recharge.Billing;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeCommonView;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeChannelActivity;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeGearsView;
import com.jaltelio.QDReader.ui.modules.recharge.RechargeGiftDialogBuilder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import kotlin.Unit;

/**
 * The wallet's charge screen, opened by its action link ("QDReader://UserCenter/Recharge") on the
 * manifest's QDApplication: its pay-way row opens the channel choice. (Needs layout/activty_recharge's
 * bottomLayout as the include of layout_recharge_bottom and a background on topBarLayout.) The
 * WeChat charge tab takes a typed amount as "¥12" and, WeChat being missing, says so. Each row that
 * the charge adapter makes holds only its own views: a pay-way row shows its way's name and no input.
 * The charge screen's gear grid binds its gear row and its typed-amount row. A charge tab's amounts, answered again
 * fewer than the chosen row's place, select their first amount.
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
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity",
        // The charge tabs' promotion request, a native of the shell too.
        "com.jaltelio.QDReader.component.api.NoticeApi"})
public class ChargeScreenTest {

    @Test
    public void payWayRowOpensTheChannelChoice() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.process(host, "QDReader://UserCenter/Recharge");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(QDRechargeActivity.class.getName(), open.getComponent().getClassName());

        QDRechargeActivity charge = Robolectric.buildActivity(QDRechargeActivity.class, open).setup().get();
        charge.findViewById(R.id.layoutCharge).performClick();
        ShadowActivity.IntentForResult channels = shadowOf(charge).getNextStartedActivityForResult();
        assertEquals(QDRechargeChannelActivity.class.getName(), channels.intent.getComponent().getClassName());
        assertEquals(12004, channels.requestCode);
    }

    @Test
    public void weChatTabTakesATypedAmountAndSaysWeChatIsMissing() {
        // The extras that ActionUrlProcess puts together for "QDReader://UserCenter/Recharge/Detail".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChargeDetailActivity.class);
        open.putExtra("name", "WeChat");
        open.putExtra("key", RuntimeEnvironment.getApplication().getString(R.string.qs));
        ChargeDetailActivity detail = Robolectric.buildActivity(ChargeDetailActivity.class, open).setup().get();
        EditText cost = detail.findViewById(R.id.edit_cost);
        cost.requestFocus();
        cost.setText("12");
        assertEquals("\u00a512", cost.getText().toString());

        detail.findViewById(R.id.charge_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.bmf),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.qdtoast_text)).getText().toString());
    }

    @Test
    public void eachChargeRowHoldsOnlyItsOwnViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChargeDetailAdapter adapter = new ChargeDetailAdapter(activity);
        RechargeSection cardInput = new RechargeSection() {
            @Override
            public int getType() {
                return 7;
            }
        };
        adapter.setData(Arrays.asList(new CountSection(1000), cardInput, new TitleSection("prompt")));
        adapter.getItemCount();
        FrameLayout parent = new FrameLayout(activity);
        View[] rows = new View[3];
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        assertEquals(activity.getString(R.string.a12), ((TextView) rows[0].findViewById(R.id.charge_way_name)).getText().toString());
        for (int input : new int[]{R.id.cardNumEdit, R.id.passWordEdit, R.id.edit_phone_number, R.id.btn_charge}) {
            assertNull(rows[0].findViewById(input));
        }
        assertNotNull(rows[1].findViewById(R.id.passWordEdit));
        assertNull(rows[1].findViewById(R.id.charge_way_name));
        assertNull(rows[1].findViewById(R.id.edit_phone_number));
        assertEquals("prompt", ((TextView) rows[2].findViewById(R.id.text_prompt)).getText().toString());
        assertNull(rows[2].findViewById(R.id.cardNumEdit));
    }

    @Test
    public void gearRowsOfTheChargeScreenBind() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.process(host, "QDReader://UserCenter/Recharge");
        QDRechargeActivity charge = Robolectric.buildActivity(QDRechargeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // As the screen does with its data's gears: one gear with an event text, and the typed-amount row.
        Billing billing = new Billing();
        billing.setYwAmount(600);
        billing.setAmount(6.0);
        QDRechargeGearsView gears = new QDRechargeGearsView(charge);
        gears.bindGears(Arrays.asList(new ActivityGear(billing, "event", "tip", 0, 0L)), 0.0, 100.0, "\u00a5", true, gear -> Unit.INSTANCE);
        gears.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        gears.layout(0, 0, 1080, gears.getMeasuredHeight());
        RecyclerView rows = gears.findViewById(R.id.columnView);
        assertEquals(2, rows.getChildCount());
        assertEquals("600", ((TextView) rows.getChildAt(0).findViewById(R.id.charge_product)).getText().toString());
        assertNotNull(rows.getChildAt(1).findViewById(R.id.edit_cost));
    }

    @Test
    public void aShorterAmountListAfterAChoiceSelectsItsFirstAmount() {
        // As the WeChat tab of the charge screen shows its amounts, with no amount asked for.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChargeDetailActivity.class);
        open.putExtra("name", "WeChat");
        open.putExtra("key", RuntimeEnvironment.getApplication().getString(R.string.qs));
        ChargeDetailActivity activity = Robolectric.buildActivity(ChargeDetailActivity.class, open).setup().get();
        ChargeCommonView amounts = new ChargeCommonView(activity, "newcharge1");
        amounts.setRefreshing(false);
        amounts.loadProducts(new ArrayList<>(Arrays.asList(amount(6), amount(12), amount(30))), 0.0);
        activity.setContentView(amounts);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = amounts.findViewById(R.id.charge_products);
        rows.getChildAt(2).performClick();
        // A refresh of the tab answers fewer amounts than the chosen row's place.
        amounts.setRefreshing(false);
        amounts.loadProducts(new ArrayList<>(Arrays.asList(amount(6))), 0.0);
        assertEquals(String.format(activity.getString(R.string.an3), "6"),
                ((TextView) amounts.findViewById(R.id.charge_button)).getText().toString());
    }

    @Test
    public void aChannelListRefusedByTheServerShowsTheErrorView() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.process(host, "QDReader://UserCenter/Recharge");
        QDRechargeActivity charge = Robolectric.buildActivity(QDRechargeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        charge.findViewById(R.id.layoutCharge).performClick();
        Intent choice = shadowOf(charge).getNextStartedActivityForResult().intent;

        // The channel service is a local server that answers with a server error code.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = "{\"Result\":-1,\"Message\":\"busy\"}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String oldBaseUrl = RetrofitManager.baseUrl;
        pointServicesAt("http://localhost:" + server.getAddress().getPort() + "/");
        try {
            QDRechargeChannelActivity channels = Robolectric.buildActivity(QDRechargeChannelActivity.class, choice).setup().get();
            QDSuperRefreshLayout list = channels.findViewById(R.id.recycle_view);
            for (int i = 0; i < 250 && !list.isErrorViewShowing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(list.isErrorViewShowing());
        } finally {
            pointServicesAt(oldBaseUrl);
            server.stop(0);
        }
    }

    /** The services are cached per type with the base URL they were made with: drop them so they are made again. */
    private static void pointServicesAt(String base) throws Exception {
        RetrofitManager.baseUrl = base;
        Field cache = RetrofitManager.class.getDeclaredField("serviceCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aGiftOfferWithoutAPictureShowsNoPictureArea() {
        // The charge screen's gift offer, built as its trigger collector builds it, for an offer
        // whose icon is blank.
        QDRechargeActivity charge = Robolectric.buildActivity(QDRechargeActivity.class).setup().get();
        RechargeGiftDialogBuilder builder = new RechargeGiftDialogBuilder(charge);
        builder.setTitle("title");
        builder.setContent("content");
        builder.setLeftButtonText("no");
        builder.setRightButtonText("ok");
        builder.setImageUrl("");
        Dialog offer = builder.create();
        offer.show();
        assertEquals(View.GONE, offer.findViewById(R.id.imageLayout).getVisibility());
    }

    private static ChargeProductItem amount(int yuan) {
        return new ChargeProductItem(yuan * 100, yuan, yuan * 100 + "", "", "g" + yuan, yuan * 100);
    }
}
