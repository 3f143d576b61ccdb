/*
 * Responds to a chapter checkbox toggle by updating the view's selection, recomputing the price
 * and posting a what-0 refresh.
 */
package com.jaltelio.QDReader.view.buychapter;

import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;
import com.jaltelio.QDReader.widget.OnCheckChangeListener;

/**
 * 条目勾选状态改变后，重新计算价格
 */
class CheckChangeListener implements OnCheckChangeListener
{
    final BuyChapterView buyView;

    CheckChangeListener(BuyChapterView buyView)
    {
        this.buyView = buyView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCheckedChanged(QDCheckBox checkBox, boolean checked)
    {
        // When canBuy is false, the box is flipped back and nothing else changes.
        if (!buyView.canBuy())
            checkBox.setCheck(!checkBox.isChecked());
        else {
            // The checkbox tag must be an Integer index into buyView.chapters.
            int position = (Integer) checkBox.getTag();
            Chapter chapter = buyView.chapters.get(position);
            // Per-chapter selection applies unless chapterType is 1 and the chapter has a positive
            // price. In that case the whole list is selected or cleared together.
            if ((buyView.chapterType != 1) || (chapter.price <= 0)) {
                if (checked) {
                    // Ids are added or removed one at a time, so selectedChapterIds tracks
                    // individual choices only on this branch.
                    buyView.selectedChapterIds.add(Long.valueOf(chapter.chapterId));
                } else {
                    buyView.selectedChapterIds.remove(Long.valueOf(chapter.chapterId));
                }
                buyView.updatePriceInfo();
                buyView.handler.sendEmptyMessage(0);
            } else {
                buyView.selectAllChapters(checked);
                buyView.updatePriceInfo();
                buyView.handler.sendEmptyMessage(0);
            }
        }
    }
}
