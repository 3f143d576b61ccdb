/*
 * Is the pager-fragment version of the book-list screen. After a login check it reads an optional
 * "type" argument and builds a MyBookListView, passing it that type and the Create button. Four
 * header controls then map onto the view's numbered menu selections. Type 2 hides every header
 * control except the square entry. If no user is logged in, the fragment sends the user to login
 * and leaves the view null, so clicks and destroy do nothing to it.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.view.MyBookListView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

/**
 * 我的书单
 */
public class MyBookListFragment extends BasePagerFragment implements View.OnClickListener
{
    MyBookListView recomBookListMineView;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int mType = 0;
    private TextView mCreate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_booklist;
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisible) {
        AppMethodBeat.i(19841);
        // configActivityData runs each time the fragment becomes visible, not when it is hidden.
        if (isVisible) {
            configActivityData(this,new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisible);
        AppMethodBeat.o(19841);
    }

    @Override
    public void onViewInject(View fragmentView) {
        AppMethodBeat.i(19874);
        // Sends the user to login and returns early, calling AppMethodBeat.o first so the trace
        // bracket stays paired. No listeners are attached and the list view stays null.
        if (!isQDLogin(false)) {
            goToQDLogin();
            AppMethodBeat.o(19874);
            return;
        }

        if (getArguments() != null) {
            // getInt returns 0 when the "type" key is absent from a non-null bundle.
            mType = getArguments().getInt("type");
        }

        View llHua = fragmentView.findViewById(R.id.llHua);
        llHua.setOnClickListener(this);
        View tvAbout = fragmentView.findViewById(R.id.tvAbout);
        tvAbout.setOnClickListener(this);
        mCreate = (TextView) fragmentView.findViewById(R.id.tvCreate);
        mCreate.setOnClickListener(this);

        // Create starts disabled and greyed out. The same TextView is handed to the MyBookListView
        // constructor below, which is the only other place it is passed here.
        mCreate.setEnabled(false);
        mCreate.setTextColor(getResources().getColor(R.color.a28));

        TextView tvSquare = (TextView) fragmentView.findViewById(R.id.tvSquare);
        tvSquare.setOnClickListener(this);

        recomBookListMineView = new MyBookListView(activity, mType, mCreate);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        recomBookListMineView.setLayoutParams(linearParams);

        LinearLayout contentView = (LinearLayout) fragmentView.findViewById(R.id.contentView);
        contentView.addView(recomBookListMineView);

        // With type 2, only tvSquare stays visible among the header controls, and it is
        // recoloured.
        if (mType == 2) {
            llHua.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.divider).setVisibility(View.GONE);
            tvAbout.setVisibility(View.GONE);
            mCreate.setVisibility(View.GONE);
            tvSquare.setTextColor(getResources().getColor(R.color.zm));
        }
        AppMethodBeat.o(19874);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(19879);
        super.onDestroy();
        // Here saveLocalData runs after super.onDestroy, the reverse of the order in
        // MyBookListActivity.
        if (recomBookListMineView != null) {
            recomBookListMineView.saveLocalData();
        }
        AppMethodBeat.o(19879);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(19892);
        // A click that arrives before the view exists is still tracked but triggers no menu
        // action.
        if (recomBookListMineView == null) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(19892);
            return;
        }
        // Maps each control to a menu index: tvCreate to 1, tvSquare to 0, llHua to 2 and tvAbout
        // to 3. Any other id does nothing.
        switch (v.getId()) {
            case R.id.tvCreate:
                recomBookListMineView.onMenuSelected(1);
                break;
            case R.id.tvSquare:
                recomBookListMineView.onMenuSelected(0);
                break;
            case R.id.llHua:
                recomBookListMineView.onMenuSelected(2);
                break;
            case R.id.tvAbout:
                recomBookListMineView.onMenuSelected(3);
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(19892);
    }
}
