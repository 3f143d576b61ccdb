/*
 * Shows every field of one AutoTrackerItem on a debug screen. start puts the item into an Intent
 * under the key "AutoTrackerItem". onCreate sets the layout, reads the item back with
 * getSerializableExtra and calls initview, which builds the screen. initview fills the screen
 * twice. First, addNotNullParams appends a generated key/value row to layoutNotNull for each
 * non-blank value. Then fixed TextViews looked up from the layout get every field, followed by a
 * full map dump and a copy button that puts the item's toString text on the clipboard.
 */
package com.jaltelio.QDReader.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AutoDebugDetailActivity extends Activity {

    /**
     * Set only in onCreate from the Intent extra. initview reads it without null checks, so it
     * must be set before initview runs.
     */
    AutoTrackerItem autoTrackerItem;
    TextView button;
    TextView pos;
    TextView f_one;
    TextView f_two;
    TextView dt;
    TextView event;
    TextView all;
    TextView logTime;
    TextView pdt;
    TextView pn;
    TextView did;
    TextView guid;
    TextView qimei;
    TextView imei;
    TextView pdid;
    TextView spdid;
    TextView spdt;
    TextView keyword;
    TextView algid;
    TextView ex1;
    TextView ex2;
    TextView userid;
    TextView chapid;
    TextView copy;
    TextView col;
    QDUITopBar topBar;
    /**
     * Looked up lazily on the first non-blank row and reused for every later row. initview calls
     * addNotNullParams before its own findViewById block, so this field cannot rely on that block.
     */
    private LinearLayout layoutNotNull;

    /**
     * The extra key written here must match the one onCreate reads back with getSerializableExtra.
     */
    public static void start(Context context, AutoTrackerItem autoTrackerItem) {
        AppMethodBeat.i(129);
        Intent intent = new Intent(context, AutoDebugDetailActivity.class);
        intent.putExtra("AutoTrackerItem", autoTrackerItem);
        context.startActivity(intent);
        AppMethodBeat.o(129);
    }

    /**
     * Appends one key/value row to layoutNotNull unless StringUtils2.isBlank reports v as blank,
     * so empty fields never produce a row. Each exit path calls AppMethodBeat.o with the same id
     * as the entry call, which keeps the i/o pair balanced. Rows appear in call order, so the
     * order of calls in initview sets the order on screen.
     */
    public void addNotNullParams(String k, String v) {
        AppMethodBeat.i(139);
        if (StringUtils2.isBlank(v)) {
            AppMethodBeat.o(139);
        } else {
            // Inflated with a null parent, so the row is created detached and only joins the
            // screen through the addView call below.
            View item = LayoutInflater.from(this).inflate(R.layout.item_autotrackerdebug_detail, null);
            ((TextView) item.findViewById(R.id.autoTrackerKey)).setText(k);
            ((TextView) item.findViewById(R.id.autoTrackerValue)).setText(v);
            if (layoutNotNull == null) {
                layoutNotNull = findViewById(R.id.layoutNotNull);
            }
            layoutNotNull.addView(item);
            AppMethodBeat.o(139);
        }
    }

    /**
     * Handler for the top bar's back button: closes this screen, then passes the clicked view to
     * AppClickTracker.
     */
    private void onBackClick(View view) {
        AppMethodBeat.i(272);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(272);
    }

    /**
     * Must run after setContentView, because every lookup below searches the content view,
     * including the lazy one in addNotNullParams.
     */
    public void initview() {
        AppMethodBeat.i(254);
        addNotNullParams("pn", autoTrackerItem.getPn());
        addNotNullParams("pdt", autoTrackerItem.getPdt());
        addNotNullParams("did", autoTrackerItem.getDid());
        addNotNullParams("col", autoTrackerItem.getCol());
        // String.valueOf turns the event type into text so it goes through the same blank filter
        // as the string fields.
        addNotNullParams("event", String.valueOf(autoTrackerItem.getEventType()));
        addNotNullParams("pdid", autoTrackerItem.getPdid());
        addNotNullParams("spdid", autoTrackerItem.getSpdid());
        addNotNullParams("spdt", autoTrackerItem.getSpdt());
        addNotNullParams("keyword", autoTrackerItem.getKeyword());
        addNotNullParams("pos", autoTrackerItem.getPos());
        addNotNullParams("button", autoTrackerItem.getButton());
        addNotNullParams("dt", autoTrackerItem.getDt());
        addNotNullParams("chapid", autoTrackerItem.getChapid());
        addNotNullParams("algid", autoTrackerItem.getAlgid());
        addNotNullParams("userid", autoTrackerItem.getUserId());
        addNotNullParams("logtime", autoTrackerItem.getLogTime());
        addNotNullParams("f_one", autoTrackerItem.getF_one());
        addNotNullParams("f_two", autoTrackerItem.getF_two());
        addNotNullParams("ex1", autoTrackerItem.getEx1());
        addNotNullParams("ex2", autoTrackerItem.getEx2());
        addNotNullParams("ex3", autoTrackerItem.getEx3());
        addNotNullParams("ex4", autoTrackerItem.getEx4());
        addNotNullParams("guid", autoTrackerItem.getGuid());
        addNotNullParams("qimei", autoTrackerItem.getQimei());
        addNotNullParams("imei", autoTrackerItem.getImei());
        event = findViewById(R.id.event);
        pn = findViewById(R.id.pn);
        pdt = findViewById(R.id.pdt);
        col = findViewById(R.id.col);
        dt = findViewById(R.id.dt);
        did = findViewById(R.id.did);
        pdid = findViewById(R.id.pdid);
        spdid = findViewById(R.id.spdid);
        spdt = findViewById(R.id.spdt);
        copy = findViewById(R.id.copy);
        keyword = findViewById(R.id.keyword);
        pos = findViewById(R.id.pos);
        button = findViewById(R.id.button);

        chapid = findViewById(R.id.chapid);
        algid = findViewById(R.id.algid);
        userid = findViewById(R.id.userid);
        logTime = findViewById(R.id.logTime);
        f_one = findViewById(R.id.f_one);
        f_two = findViewById(R.id.f_two);
        ex1 = findViewById(R.id.ex1);
        ex2 = findViewById(R.id.ex2);

        guid = findViewById(R.id.guid);
        qimei = findViewById(R.id.qimei);
        imei = findViewById(R.id.imei);
        all = findViewById(R.id.all);
        topBar = findViewById(R.id.topBar);

        // Unlike the filtered rows above, these labels are filled for every field. Concatenating
        // with "" turns a null getter result into the text "null" rather than leaving the label
        // empty.
        event.setText(autoTrackerItem.getEventType() + "");
        pn.setText(autoTrackerItem.getPn() + "");
        pdt.setText(autoTrackerItem.getPdt() + "");
        col.setText(autoTrackerItem.getCol() + "");
        did.setText(autoTrackerItem.getDid() + "");
        dt.setText(autoTrackerItem.getDt() + "");
        pdid.setText(autoTrackerItem.getPdid() + "");
        spdid.setText(autoTrackerItem.getSpdid() + "");
        spdt.setText(autoTrackerItem.getSpdt() + "");
        keyword.setText(autoTrackerItem.getKeyword() + "");
        pos.setText(autoTrackerItem.getPos() + "");
        button.setText(autoTrackerItem.getButton() + "");
        dt.setText(autoTrackerItem.getDt() + "");
        chapid.setText(autoTrackerItem.getChapid() + "");
        algid.setText(autoTrackerItem.getAlgid() + "");
        userid.setText(autoTrackerItem.getUserId() + "");
        logTime.setText(autoTrackerItem.getLogTime() + "");
        f_one.setText(autoTrackerItem.getF_one() + "");
        f_two.setText(autoTrackerItem.getF_two() + "");
        ex1.setText(autoTrackerItem.getEx1() + "");
        ex2.setText(autoTrackerItem.getEx2() + "");
        guid.setText(autoTrackerItem.getGuid() + "");
        qimei.setText(autoTrackerItem.getQimei() + "");
        imei.setText(autoTrackerItem.getImei() + "");
        // Shows the whole item as the text of its toMap() result in one label.
        all.setText(autoTrackerItem.toMap().toString());
        topBar.setTitle("埋点详情");
        // The lambda sends the click through onBackClick, so closing the screen and reporting the
        // click stay together.
        topBar.addBackButton().setOnClickListener(v -> onBackClick(v));

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(114);
                // Copies the item's toString text, not the toMap dump shown in the all label. The
                // activity itself is passed as the context.
                ClipboardToastHelper.copyText(AutoDebugDetailActivity.this, autoTrackerItem.toString());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(114);
            }
        });
        AppMethodBeat.o(254);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(265);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autotrackerdebug_detail);
        // Read before initview, which dereferences the item. The key must match the one start
        // writes.
        autoTrackerItem = (AutoTrackerItem) getIntent().getSerializableExtra("AutoTrackerItem");
        initview();
        AppMethodBeat.o(265);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // super runs first so normal focus handling is kept, then the focus change is reported to
        // AppMethodBeat together with this activity.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
