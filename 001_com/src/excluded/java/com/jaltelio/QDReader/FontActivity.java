/*
 * Shows a list of fonts fetched through ApiClient, with FontLoadCallback receiving the result.
 * onCreate loads the user settings, wires the back button and the list, and starts the first
 * fetch. Presses on the back button and the hardware back key share one path. That path closes at
 * once only when pendingRequests is empty and otherwise asks for confirmation first. onPause
 * removes any pending posts of reloadTask from handler.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.jaltelio.QDReader.components.api.ApiClient;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;

import java.util.ArrayList;

public class FontActivity extends BaseActivity implements View.OnClickListener {

    QDRefreshRecyclerView listView;
    FontAdapter fontAdapter;

    ArrayList<FontItem> fontList = new ArrayList<>();
    ArrayList<QDHttp> pendingRequests = new ArrayList<>();

    FontItem selectedFont;
    Handler handler = new Handler();
    /**
     * Created once at construction, so posting it on handler and removing it in onPause refer to
     * the same instance.
     */
    Runnable reloadTask = new PendingReloadTask(this);

    public FontActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);

        QDReaderUserSetting.getInstance().loadSettings();

        findViewById(R.id.btnBack).setOnClickListener(this);

        listView = (QDRefreshRecyclerView) findViewById(R.id.listview);
        listView.setRefreshEnable(false);
        listView.setOnRefreshListener(new FontRefreshListener(this));
        fontAdapter = new FontAdapter(this, this);
        listView.setAdapter(fontAdapter);

        loadFonts(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                handleBackPress();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Returning true consumes the key, so the default back handling does not run and
            // handleBackPress decides instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // An empty request list means nothing would be cut off, so the activity closes without a
        // dialog; otherwise ExitConfirmListener receives the confirm choice.
        if (pendingRequests.size() == 0) {
            finish();
            return;
        }
        ConfirmDialog.show(this,
                getResources().getString(R.string.tishi),
                getResources().getString(R.string.dangqianweiwanchng),
                getResources().getString(R.string.queding),
                getResources().getString(R.string.quxiao),
                new ExitConfirmListener(this),
                null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(reloadTask);
    }

    private void loadFonts(boolean forceRefresh) {
        // The spinner is shown before the request; the second argument is the inverse of
        // forceRefresh, so the onCreate call with false passes true.
        listView.setRefreshing(true);
        ApiClient.getFontList(this, !forceRefresh, new FontLoadCallback(this));
    }
}
