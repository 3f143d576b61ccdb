/*
 * Relays the expand state of the recommendation text to its BookDetailViewHolder2, showing the
 * shadow and arrow when the state is expanded and hiding them otherwise.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.ExpandListener;

class ExpandStateListener implements ExpandListener
{
    final BookDetailViewHolder2 holder;

    ExpandStateListener(BookDetailViewHolder2 holder)
    {
        this.holder = holder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onExpandChanged(boolean isExpanded)
    {
        // Passes the flag straight through: true maps to visible, false to gone.
        if (isExpanded)
        {
            holder.setRecomWordArrowVisible(true);
        } else
        {
            holder.setRecomWordArrowVisible(false);
        }
    }
}
