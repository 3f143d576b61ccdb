/*
 * Handles taps on a chapter row by flipping its checkbox with animation. The row's tag must be a
 * ChapterTag holding the position and the view holder. Views with other ids are ignored.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.ChapterTag;
import com.jaltelio.QDReader.bookstore.ChapterViewHolder;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.view.buy.BuyChapterView;

/**
 * 章节列表条目被点击回调
 */
class ChapterClickListener implements View.OnClickListener
{
    final BuyChapterView buyView;

    ChapterClickListener(BuyChapterView buyView)
    {
        this.buyView = buyView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.contentLayout:
                ChapterTag tag = (ChapterTag) v.getTag();
                int position = tag.position;
                ChapterViewHolder holder = tag.holder;
                // Checked boxes get setCheckAnimation(false) and unchecked ones get true, so each
                // tap inverts the current state.
                if (holder.selectBox.isChecked())
                    holder.selectBox.setCheckAnimation(false);
                else
                    holder.selectBox.setCheckAnimation(true);
                break;
            default:
                break;
        }
    }
}
