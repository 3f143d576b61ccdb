/*
 * Click handler for one HongBaoRecord's author area in HongBaoMineAdapter; on click it starts the
 * author books activity through the adapter's openAuthorBooks, and does nothing when the record
 * carries no positive creator author id.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.components.entity.HongBaoRecord;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class AuthorClickListener2
    implements android.view.View.OnClickListener
{

    AuthorClickListener2(HongBaoMineAdapter hongbaomineadapter, HongBaoRecord hongbaorecord)
    {
        adapter = hongbaomineadapter;
        item = hongbaorecord;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View view)
    {
        // Ids of 0 or below mean there is no author to open; bindContent uses the same test to
        // hide the author label.
        if (item.getCreatorAuthorId() > 0L)
            adapter.openAuthorBooks(String.valueOf(item.getCreatorAuthorId()));
    }

    final HongBaoMineAdapter adapter;
    final HongBaoRecord item;
}
