/*
 * A LinearLayout that holds a guide panel. Once inflated from XML, it pushes the panel below the
 * status bar and hides itself, and it stays GONE until other code shows it. Only the XML
 * constructors exist, and init does nothing.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MyGroupGuideView extends LinearLayout {
    public MyGroupGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9934);
        init(context);
        AppMethodBeat.o(9934);
    }

    public MyGroupGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9941);
        init(context);
        AppMethodBeat.o(9941);
    }

    private void init(Context context) {

    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(9947);
        super.onFinishInflate();
        // The inflated children must include this id; otherwise guide is null and the lines below
        // throw.
        View guide = findViewById(R.id.llMyGroupGuide);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = StatusBarUtil.getStatusBarHeight(getContext());
            // The cast needs the guide's parent to give it LinearLayout params; the top margin
            // becomes exactly the status bar height.
            LayoutParams params = (LayoutParams) guide.getLayoutParams();
            params.topMargin = height;
        }
        setVisibility(GONE);
        AppMethodBeat.o(9947);
    }
}
