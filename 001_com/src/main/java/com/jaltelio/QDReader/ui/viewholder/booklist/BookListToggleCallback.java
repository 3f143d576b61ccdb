/*
 * Applies the result of a toggle request to the row that started it. For value 1 it shows btt and
 * sets the tag to "1"; for 0 it shows b1f, sets the tag to "0" and removes the row from the
 * adapter.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.contract.ResultCallback;

class BookListToggleCallback implements ResultCallback {
    final BookListToggleClickListener clickListener;

    BookListToggleCallback(BookListToggleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(int code, String message) {
        // code and message are not read, so the same update runs whatever result is reported.
        BookListMineViewHolder owner = clickListener.owner;
        if (clickListener.toggleValue == 1) {
            TextView tvTip = owner.popupContentView.findViewById(R.id.tvTip);
            tvTip.setText(owner.context.getResources().getString(R.string.btt));
            owner.moreView.setTag("1");
        } else {
            TextView tvTip = owner.popupContentView.findViewById(R.id.tvTip);
            tvTip.setText(owner.context.getResources().getString(R.string.b1f));
            owner.moreView.setTag("0");
            if (owner.adapter != null) {
                owner.adapter.removeViewByPosition(owner.position);
            }
        }
    }
}
