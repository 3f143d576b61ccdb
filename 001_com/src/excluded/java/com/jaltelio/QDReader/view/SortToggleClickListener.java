/*
 * Click handler for the chapter sort button. It flips owner.reversed, relabels the clicked
 * TextView and pushes the new order into both adapters. It then rebinds the chapters, logs a
 * statistics event and saves the choice in settings.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SortToggleClickListener implements View.OnClickListener {

    final ChapterDirectoryView owner;

    SortToggleClickListener(ChapterDirectoryView view) {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the list is scrolling or before listAdapter exists.
        if (owner.listAdapter != null && !owner.scrolling) {
            // Because the flag flips first, the label below shows zhengxu once reversed and daoxu
            // otherwise; the clicked view must be a TextView for the cast.
            owner.reversed = !owner.reversed;
            ((TextView) v).setText(owner.reversed ? owner.getStringById(R.string.zhengxu) : owner.getStringById(R.string.daoxu));
            if (owner.listAdapter != null) {
                owner.listAdapter.setReversed(owner.reversed);
            }
            if (owner.chapterAdapter != null) {
                owner.chapterAdapter.setReversed(owner.reversed);
            }

            owner.bindChapters();
            // 数据统计-章节页排序
            StatTracker.trackEvent("qd_M02", false, new EventParam(20161017, String.valueOf(owner.bookId)));
            // Stored as "1" for reversed and "0" otherwise under the IsDirectoryDesc key, after
            // the list has been rebound.
            QDConfig.getInstance().SetSetting("IsDirectoryDesc", owner.reversed ? "1" : "0");
        }
    }
}
