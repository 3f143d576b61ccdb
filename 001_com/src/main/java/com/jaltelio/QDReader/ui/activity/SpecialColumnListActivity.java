/*
 * Hosts a SpecialColumnListView whose mode comes from the intent's type extra. For each mode it
 * sets up the title, the right-hand menu button and the write button, then loads the list. Types 1
 * and 2 need a signed-in user; without one the activity starts login and finishes at once. The
 * write button opens SpecialColumnEditActivity for a result, and only RESULT_OK results are handed
 * back to the list view. The back key always finishes with RESULT_OK.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.view.SpecialColumnListView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class SpecialColumnListActivity extends BaseActivity implements View.OnClickListener {

    private SpecialColumnListView specialColumnListView;

    /**
     * Copied from the intent in onCreate and checked later by setWriteViewState.
     */
    private int type;

    private View llWrite;
    private View shadow;

    /**
     * Must run after setContentView, because the views come from the inflated layout.
     */
    private void init() {
        AppMethodBeat.i(23237);
        llWrite = findViewById(R.id.llWrite);
        shadow = findViewById(R.id.shadow);
        specialColumnListView = (SpecialColumnListView) findViewById(R.id.specialColumnView);
        llWrite.setOnClickListener(this);
        AppMethodBeat.o(23237);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23226);
        super.onCreate(savedInstanceState);

        showToolbar(true);
        setContentView(R.layout.activity_special_column_list);

        init();

        // A missing extra gives 0, which is the mode with the menu button and no write button.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitle(getString(R.string.dcd));
            // The right button opens the list view's write menu, anchored at the tapped view.
            setRightButton(R.drawable.vector_gengduo, R.color.a2a, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(21661);
                    if (specialColumnListView != null) {
                        specialColumnListView.showWriteMenu(v);
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(21661);
                }
            });
            specialColumnListView.setSpecialColumnType(0);

            llWrite.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);

            specialColumnListView.loadList(true, true);

            configRightButton(null);

        } else if (type == 1) {
            // Without a login the list is never loaded: login starts the sign-in flow and finish
            // closes this screen.
            if (!isLogin()) {
                login();
                finish();
            } else {
                setTitle(getString(R.string.cqv));
                specialColumnListView.setSpecialColumnType(1);

                llWrite.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);

                specialColumnListView.loadList(true, true);

                configRightButton(null);
            }
        } else if (type == 2) {
            if (!isLogin()) {
                login();
                finish();
            } else {
                setTitle(getString(R.string.cr7));
                setRightButton(R.drawable.vector_gengduo, R.color.a2a, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(23913);
                        if (specialColumnListView != null) {
                            specialColumnListView.showWriteMenu(v);
                        }
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(23913);
                    }
                });
                specialColumnListView.setSpecialColumnType(2);

                // Type 2 shows the write button and its shadow when the screen is created.
                llWrite.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);

                specialColumnListView.loadList(true, true);

                configRightButton(null);
            }
        } else {
            // Any other type loads the list without setting a title or a list type here.
            specialColumnListView.loadList(true, true);

            configRightButton(null);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        configActivityData(this, map);
        AppMethodBeat.o(23226);
    }
    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23230);
        if (specialColumnListView != null) {
            // Detaches the list view's presenter before super.onDestroy runs.
            specialColumnListView.detachPresenter();
        }
        super.onDestroy();
        AppMethodBeat.o(23230);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(23257);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the list view. Cancelled results are not forwarded.
        if (resultCode == RESULT_OK) {
            specialColumnListView.handleActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(23257);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(23246);
        switch (v.getId()) {
            case R.id.llWrite:
                // Uses request code 1029, and the result comes back through onActivityResult.
                startActivityForResult(new Intent(this, SpecialColumnEditActivity.class), 1029);
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23246);
    }

    public void setWriteViewState(boolean show) {
        AppMethodBeat.i(23271);
        // Types 0 and 1 never show the write button, so calls are ignored in those modes.
        if (type == 1 || type == 0) {
            AppMethodBeat.o(23271);
            return;
        }
        if (show) {
            llWrite.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
        } else {
            llWrite.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
        AppMethodBeat.o(23271);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(23279);
        // The back key is consumed: the activity reports RESULT_OK and finishes. Other keys use
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            AppMethodBeat.o(23279);
            return true;
        }
        boolean result = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(23279);
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
