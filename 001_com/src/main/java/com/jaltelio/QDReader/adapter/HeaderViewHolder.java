/*
 * Holds the count and tips text views of the header row in HongBaoMineAdapter, which fills them in
 * bindHeader from the header record's flag and state values.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HeaderViewHolder extends RecyclerView.ViewHolder
{

    public HeaderViewHolder(HongBaoMineAdapter hongbaomineadapter, View view)
    {
        super(view);
        adapter = hongbaomineadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        // The ids tvAll_count and tvAll_tips must exist in item_hongbao_mine_header, the layout
        // createDataViewHolder inflates for this holder.
        count = (TextView)view.findViewById(R.id.tvAll_count);
        tips = (TextView)view.findViewById(R.id.tvAll_tips);
    }

    final HongBaoMineAdapter adapter;
    TextView count;
    TextView tips;
}
