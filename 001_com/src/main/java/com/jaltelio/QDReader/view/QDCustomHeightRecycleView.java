/*
 * A RecyclerView that adds one overload, setLayoutManager(Context), which installs a
 * DebugLayoutManager built from this view and the given context.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;

public class QDCustomHeightRecycleView extends RecyclerView
{

    public QDCustomHeightRecycleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public QDCustomHeightRecycleView(Context context)
    {
        super(context);
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public QDCustomHeightRecycleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * 使用自定义的 LayoutManager
     */
    public void setLayoutManager(Context ctx)
    {
        // This overload takes a Context, so it does not replace
        // RecyclerView.setLayoutManager(LayoutManager); the custom manager is used only when this
        // method is called.
        setLayoutManager(new DebugLayoutManager(this, ctx));
    }

}
