/*
 * Holds the single month label of a section row in HongBaoMineAdapter; bindSection writes the
 * month number and the yue_one string into it, taking the time field picked by the adapter's mode.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SectionViewHolder extends RecyclerView.ViewHolder
{

    public SectionViewHolder(HongBaoMineAdapter hongbaomineadapter, View view)
    {
        super(view);
        adapter = hongbaomineadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        section = (TextView)view.findViewById(R.id.tv_section);
    }

    final HongBaoMineAdapter adapter;
    TextView section;
}
