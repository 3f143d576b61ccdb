/*
 * Lets the user pick one of three reasons for deleting a book list, confirm in a dialog, and then
 * send the delete request for the list id taken from the launching intent. Tapping a reason row
 * stores that row's view id in the shared `reason` field, updates the check and suggestion views,
 * and enables the confirm button. The confirm button opens the dialog, and the dialog's right
 * button disables the confirm button and calls `deleteList`. Every network callback re-enables the
 * button. On success the screen returns RESULT_OK with a "Message" extra and finishes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import org.json.JSONObject;

public class RecomBookListDeleteActivity extends BaseActivity implements View.OnClickListener {
    private QDActionBarView actionBar;
    private LinearLayout littleConcern;
    private LinearLayout reBuild;
    private LinearLayout other;
    private ImageView littleConcern_selected;
    private ImageView reBuild_selected;
    private ImageView other_selected;
    private TextView littleConcern_suggest;
    private TextView reBuild_suggest;
    private QDUIButton btnSure;
    /**
     * Read from the "listId" extra; when that extra is absent the field keeps its default of 0.
     */
    private long listid;
    private String listName;
    /**
     * Holds the view id of the last tapped reason row, or 0 before any tap. The confirm button
     * stays disabled until a row is tapped, so the dialog never opens with 0.
     */
    int reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each `AppMethodBeat.i`/`o` pair uses the same id to bracket a method for tracing, so
        // every early return in this class also calls `o` first.
        AppMethodBeat.i(18455);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_book_list_delete_layout);
        initData();
        initView();
        initListener();
        // Must run after `initView`, because it uses `actionBar` and `btnSure`; it starts the
        // confirm button disabled.
        initStatus();
        // The screen is still built when the user is not logged in; login is only prompted.
        if (!isLogin()) {
            login();
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(18455);
    }

    private void initStatus() {
        AppMethodBeat.i(18460);
        actionBar.setTitle(getString(R.string.byb));
        setSureBtnEnable(false);
        AppMethodBeat.o(18460);
    }

    private void initData() {
        AppMethodBeat.i(18470);
        Intent intent = getIntent();
        // The `hasExtra` checks keep the field defaults when extras are missing. A null `listName`
        // would then be formatted into the dialog title as the text "null".
        if (intent.hasExtra("listId")) {
            listid = intent.getLongExtra("listId", -1);
        }
        if (intent.hasExtra("listName")) {
            listName = intent.getStringExtra("listName");
        }
        AppMethodBeat.o(18470);
    }

    private void initView() {
        AppMethodBeat.i(18489);
        actionBar = (QDActionBarView) findViewById(R.id.actionbar);
        littleConcern = (LinearLayout) findViewById(R.id.reason_little_concern);
        reBuild = (LinearLayout) findViewById(R.id.reason_rebuild);
        other = (LinearLayout) findViewById(R.id.reason_other);
        littleConcern_selected = (ImageView) findViewById(R.id.img_little_concern_selected);
        reBuild_selected = (ImageView) findViewById(R.id.img_rebuild_selected);
        other_selected = (ImageView) findViewById(R.id.img_other_selected);
        littleConcern_suggest = (TextView) findViewById(R.id.tv_little_concern_suggest);
        reBuild_suggest = (TextView) findViewById(R.id.tv_rebuild_suggest);
        btnSure = (QDUIButton) findViewById(R.id.btn_sure);

        AppMethodBeat.o(18489);
    }

    private void initListener() {
        AppMethodBeat.i(18502);
        littleConcern.setOnClickListener(this);
        reBuild.setOnClickListener(this);
        other.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        // A tap anywhere on the action bar closes the screen.
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(21067);
                finish();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(21067);
            }
        });
        AppMethodBeat.o(18502);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(18515);
        int id = v.getId();
        // Row taps only record the reason and refresh the visuals; the request is sent only after
        // the dialog's right button is pressed.
        switch (id) {
            case R.id.reason_little_concern:
                updateSelectedState(R.id.reason_little_concern);
                reason = R.id.reason_little_concern;
                break;
            case R.id.reason_rebuild:
                updateSelectedState(R.id.reason_rebuild);
                reason = R.id.reason_rebuild;
                break;
            case R.id.reason_other:
                updateSelectedState(R.id.reason_other);
                reason = R.id.reason_other;
                break;
            case R.id.btn_sure:
                openConfirmDialog(reason);
                break;
            default:
                break;
        }
        // Every click is tracked, including ids that fall to the default branch.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18515);
    }

    /**
     * Exactly one check icon is left visible. Only the first two reasons have a suggestion text,
     * so choosing "other" hides both. The confirm button is enabled after any of the three
     * selections.
     */
    private void updateSelectedState(int viewId) {
        AppMethodBeat.i(18539);
        switch (viewId) {
            case R.id.reason_little_concern:
                littleConcern_selected.setVisibility(View.VISIBLE);
                reBuild_selected.setVisibility(View.GONE);
                other_selected.setVisibility(View.GONE);

                littleConcern_suggest.setVisibility(View.VISIBLE);
                reBuild_suggest.setVisibility(View.GONE);
                break;
            case R.id.reason_rebuild:
                littleConcern_selected.setVisibility(View.GONE);
                reBuild_selected.setVisibility(View.VISIBLE);
                other_selected.setVisibility(View.GONE);

                littleConcern_suggest.setVisibility(View.GONE);
                reBuild_suggest.setVisibility(View.VISIBLE);
                break;
            case R.id.reason_other:
                littleConcern_selected.setVisibility(View.GONE);
                reBuild_selected.setVisibility(View.GONE);
                other_selected.setVisibility(View.VISIBLE);

                littleConcern_suggest.setVisibility(View.GONE);
                reBuild_suggest.setVisibility(View.GONE);
                break;
        }
        setSureBtnEnable(true);
        AppMethodBeat.o(18539);
    }

    /**
     * A disabled button is also dimmed to half opacity so its state is visible.
     */
    private void setSureBtnEnable(boolean isEnable) {
        AppMethodBeat.i(18550);
        if (isEnable) {
            btnSure.setEnabled(true);
            btnSure.setAlpha(1);
        } else {
            btnSure.setEnabled(false);
            btnSure.setAlpha((float) 0.5);
        }
        AppMethodBeat.o(18550);
    }

    public void openConfirmDialog(final int reason) {
        AppMethodBeat.i(18570);
        String message;
        // ignore repeated taps
        if (ClickGuard.isRapidClick()) {
            AppMethodBeat.o(18570);
            return;
        }
        // The list name fills the placeholder in the dialog title's format string.
        message = String.format(getString(R.string.bxi), listName);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(1);
        builder.setTitle(message);
        builder.setLeftText(getResources().getString(R.string.btf));
        builder.setRightText(getResources().getString(R.string.c5e));

        // The left button only closes the dialog; any exception thrown while dismissing is
        // swallowed.
        builder.setLeftListener(new QDUICommonTipDialog.LeftClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(20080);
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                AppMethodBeat.o(20080);
            }
        });
        builder.setRightListener(new QDUICommonTipDialog.RightClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(22814);
                // A second rapid-tap guard on the dialog button keeps a double tap from sending
                // the delete twice.
                if (ClickGuard.isRapidClick()) {
                    AppMethodBeat.o(22814);
                    return;
                }
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                // Disables the confirm button before the request so it cannot be pressed again
                // while the request is pending. Each callback in `deleteList` enables it again.
                lockDeleteButton(false, getString(R.string.c5e));
                deleteList(listid, reason);
                AppMethodBeat.o(22814);
            }
        });
        builder.setOnDismissListener(new QDUICommonTipDialog.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // 290 dp is converted to pixels for the current screen density.
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        builder.build().show();
        AppMethodBeat.o(18570);
    }

    public void deleteList(long listid, int reason) {
        AppMethodBeat.i(18586);
        BookNetApi.deleteBookList(this, listid, new JsonHttpCallback() {
            @Override
            protected boolean isLogoutHandled() {
                AppMethodBeat.i(18670);
                lockDeleteButton(true, getString(R.string.c5e));
                login();
                AppMethodBeat.o(18670);
                return true;
            }

            @Override
            public void onFailed(QDHttpResp resp, String message) {
                AppMethodBeat.i(18660);
                String displayMessage;
                // A blank error message falls back to a resource string, so the toast is never
                // empty.
                if (StringUtils2.isBlank(message)) {
                    displayMessage = getString(R.string.bxk);
                } else {
                    displayMessage = message;
                }
                QDToast.show(RecomBookListDeleteActivity.this, displayMessage, 1);
                lockDeleteButton(true, getString(R.string.c5e));
                AppMethodBeat.o(18660);
            }

            @Override
            public void onJsonSuccess(JSONObject json, String message, int statusCode) {
                AppMethodBeat.i(18648);
                // A missing "Result" reads as -1 and is treated like any other non-zero value: a
                // toast is shown and the screen stays open.
                int result = json.optInt("Result", -1);
                String Message = json.optString("Message", "");
                if (result == 0) {
                    Intent intent = new Intent();
                    // The caller receives the server message, or a fallback string when it is
                    // blank, via the result intent.
                    intent.putExtra("Message", StringUtils2.isBlank(Message) ? getString(R.string.bxl) : Message);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    QDToast.show(RecomBookListDeleteActivity.this, StringUtils2.isBlank(Message) ? getString(R.string.ajd) : Message, 1);
                }
                // Runs on both branches, so the button is usable again after a server-side
                // refusal.
                lockDeleteButton(true, getString(R.string.c5e));
                AppMethodBeat.o(18648);
            }
        });
        AppMethodBeat.o(18586);
    }

    /**
     * Despite its name, this also unlocks: `clickable` true re-enables the button. The text
     * changes only for a non-blank tip, and every caller passes the same string.
     */
    private void lockDeleteButton(boolean clickable, String tip) {
        AppMethodBeat.i(18580);
        if (tip != null && !StringUtils2.isBlank(tip)) {
            btnSure.setText(tip);
        }
        setSureBtnEnable(clickable);
        AppMethodBeat.o(18580);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards window focus changes to the tracer.
        AppMethodBeat.at(this, hasFocus);
    }
}
