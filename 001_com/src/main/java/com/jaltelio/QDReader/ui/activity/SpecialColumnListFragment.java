/*
 * Embeds the special column list as a pager fragment and picks the list type from the type
 * argument when the view is injected. Signed-out users are sent to login, and the list is not
 * loaded for them. The header links open the square screen or trigger list menu actions. The write
 * button starts SpecialColumnEditActivity for a result, and a successful return with request code
 * 1029 reloads the list.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.view.SpecialColumnListView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class SpecialColumnListFragment extends BasePagerFragment implements View.OnClickListener {

    private SpecialColumnListView specialColumnListView;
    /**
     * Read only by setWriteViewState. onViewInject declares and uses its own local type instead.
     */
    private int type = 2;

    private View llWrite;
    private View shadow;

    private void init(View view) {
        AppMethodBeat.i(21222);
        llWrite = view.findViewById(R.id.llWrite);
        shadow = view.findViewById(R.id.shadow);
        specialColumnListView = (SpecialColumnListView) view.findViewById(R.id.specialColumnView);
        llWrite.setOnClickListener(this);
        AppMethodBeat.o(21222);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_column_list;
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(21170);
        // Page data is configured each time the fragment becomes visible, and not when it is
        // hidden.
        if (isVisibleToUser) {
            Map<String, Object> map = new HashMap<String, Object>();
            configActivityData(this, map);
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        AppMethodBeat.o(21170);
    }

    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(21210);
        // Binding happens before the login check, so the listener on llWrite is set even when the
        // user is sent to login.
        init(view);
        if (!isQDLogin(false)) {
            goToQDLogin();
            AppMethodBeat.o(21210);
            return;
        }
        // getInt returns 0 when the key is absent, so missing arguments behave like type 0.
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        llWrite.setVisibility(View.VISIBLE);
        shadow.setVisibility(View.VISIBLE);
        View tvAbout = view.findViewById(R.id.tvAbout);
        tvAbout.setOnClickListener(this);
        View tvCreate = view.findViewById(R.id.tvCreate);
        tvCreate.setOnClickListener(this);
        TextView tvSquare = (TextView) view.findViewById(R.id.tvSquare);
        tvSquare.setOnClickListener(this);
        // Argument type 1 maps to list type 1. Type 2 maps to list type 3, hides the about and
        // create links and recolours the square link. Any other value maps to list type 2.
        if (type == 1) {
            specialColumnListView.setSpecialColumnType(1);
            specialColumnListView.loadList(true, true);
        } else if (type == 2) {
            specialColumnListView.setSpecialColumnType(3);
            specialColumnListView.loadList(true, true);
            tvAbout.setVisibility(View.GONE);
            tvCreate.setVisibility(View.GONE);
            tvSquare.setTextColor(getResources().getColor(R.color.zm));
        } else {
            specialColumnListView.setSpecialColumnType(2);
            specialColumnListView.loadList(true, true);
        }
        AppMethodBeat.o(21210);
    }
    @Override
    public void onDestroy() {
        AppMethodBeat.i(21217);
        // Here super.onDestroy runs before the presenter is detached, which is the reverse of the
        // activity.
        super.onDestroy();
        if (specialColumnListView != null) {
            specialColumnListView.detachPresenter();
        }
        AppMethodBeat.o(21217);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen reloads the list, with the same arguments
        // as the first load.
        if (requestCode == 1029 && resultCode == Activity.RESULT_OK) {
            specialColumnListView.loadList(true, true);
        }
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(21246);
        // Without a list view, every click is only tracked.
        if (specialColumnListView == null) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(21246);
            return;
        }
        switch (v.getId()) {
            case R.id.tvSquare:
                Intent intent = new Intent(activity, SpecialColumnSquareActivity.class);
                intent.putExtra("type", 0);
                activity.startActivity(intent);
                break;
            case R.id.tvAbout:
                // Menu positions 2 and 1 are passed to the list view for the about and create
                // links.
                specialColumnListView.onItemMenuClick(2);
                break;
            case R.id.tvCreate:
                specialColumnListView.onItemMenuClick(1);
                break;
            case R.id.llWrite:
                startActivityForResult(new Intent(activity, SpecialColumnEditActivity.class), 1029);
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(21246);
    }

    public void setWriteViewState(boolean show) {
        AppMethodBeat.i(21254);
        // Does nothing while the field type is 0 or 1. Otherwise it shows or hides the write
        // button and its shadow together.
        if (type == 1 || type == 0) {
            AppMethodBeat.o(21254);
            return;
        }
        if (show) {
            llWrite.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
        } else {
            llWrite.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
        AppMethodBeat.o(21254);
    }
}
