package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.ui.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of QDRecomBookSquareActivity: the page views handed in by setViewList, in their order.
 */
public class RecomBookSquarePagerAdapter extends ViewListPagerAdapter {

    private final ArrayList<View> views;

    public RecomBookSquarePagerAdapter() {
        this(new ArrayList<View>());
    }

    private RecomBookSquarePagerAdapter(ArrayList<View> views) {
        super(views);
        this.views = views;
    }

    public void setViewList(List<View> list) {
        views.clear();
        views.addAll(list);
        notifyDataSetChanged();
    }
}
