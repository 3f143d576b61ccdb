/*
 * Forwards a click on a "more" entry to the holder's adapter callback, passing the type of the
 * entity bound in the holder; with no callback set, the click does nothing.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MoreClickListener implements View.OnClickListener {
    final MoreHolder holder;
    MoreClickListener(MoreHolder moreholder){
        this.holder = moreholder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {

        if(holder.callback!=null){
            holder.callback.onAction(holder.entity.entityType);
        }
    }
}
