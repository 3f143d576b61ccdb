/*
 * Passes the two values a cover image reports on measure into the owning GroupGridAdapter's
 * measuredSize point, which is why it keeps a reference to that adapter.
 */
package com.jaltelio.QDReader.adapter;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.MeasureListener;

class GroupGridMeasureListener
    implements MeasureListener
{

    GroupGridMeasureListener(GroupGridAdapter groupgridadapter)
    {
        owner = groupgridadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onMeasured(int i, int j)
    {
        // Overwrites rather than accumulates, so only the latest report survives.
        owner.measuredSize.set(i, j);
    }

    final GroupGridAdapter owner;
}
