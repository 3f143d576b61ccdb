/*
 * Shows a "more" row whose text comes from the inherited entity and whose layout forwards clicks
 * to the callback through a MoreClickListener.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class MoreHolder extends BookListBaseHolder {
    TextView moreText;
    View moreLayout;

    public MoreHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        moreText = (TextView) itemView.findViewById(R.id.more);
        moreLayout = itemView.findViewById(R.id.more_layout);
    }

    @Override
    public void bind() {
        if (entity != null) {
            moreText.setText(entity.moreText);
            // A new listener is attached on each bind that has an entity, and it reads the
            // holder's entity and callback at click time rather than copying them.
            moreLayout.setOnClickListener(new MoreClickListener(this));
        }
    }
}
