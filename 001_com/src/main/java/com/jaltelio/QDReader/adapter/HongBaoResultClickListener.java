/*
 * Row click handler for HongBaoMineAdapter content rows: it keeps the record bound at the time
 * and, on click, starts GetHongBaoResultActivity with the adapter's context and that record's
 * hongbao id.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.components.entity.HongBaoRecord;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HongBaoResultClickListener
    implements android.view.View.OnClickListener
{

    HongBaoResultClickListener(HongBaoMineAdapter hongbaomineadapter, HongBaoRecord hongbaorecord)
    {
        adapter = hongbaomineadapter;
        item = hongbaorecord;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View view)
    {
        // Uses the adapter's context field, which its constructor sets from the context it was
        // given.
        GetHongBaoResultActivity.start(adapter.context, item.getHongbaoId());
    }

    final HongBaoMineAdapter adapter;
    final HongBaoRecord item;
}
