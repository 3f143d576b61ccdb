/*
 * Inflates a login-error panel with two actions: the forgot-password text dismisses the supplied
 * alert builder's dialog and opens the Urls.O2() page in the hosting BaseActivity, while the
 * cancel text only dismisses. Every click is then reported to AppClickTracker.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LoginErrorView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private QDAlertDialogBuilder listener;

    public LoginErrorView(Context context, QDAlertDialogBuilder Listener) {
        super(context);
        AppMethodBeat.i(23983);
        this.context = context;
        this.listener = Listener;
        initView();
        AppMethodBeat.o(23983);
    }

    /**
     * Dismisses first, then opens the page. A null listener skips only the dismiss; context must
     * be a BaseActivity, or the cast throws ClassCastException.
     */
    private void onForgotPasswordClick() {
        AppMethodBeat.i(24014);
        if (this.listener != null) {
            this.listener.dismiss();
        }
        ((BaseActivity) context).openInternalUrl(Urls.O2());
        AppMethodBeat.o(24014);
    }

    private void initView() {
        AppMethodBeat.i(23998);
        // Inflated with no parent and added as this layout's only child, so the inflated root's
        // layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.multi_loginerror_view, null);
        addView(view);
        view.findViewById(R.id.mSearchPwdTextView).setOnClickListener(this);
        view.findViewById(R.id.mCancelTextView).setOnClickListener(this);
        AppMethodBeat.o(23998);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(24005);
        // Any other view id, or cancel with a null listener, does nothing except tracking.
        if (v.getId() == R.id.mSearchPwdTextView) {
            onForgotPasswordClick();
        } else if (v.getId() == R.id.mCancelTextView && this.listener != null) {
            this.listener.dismiss();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(24005);
    }
}
