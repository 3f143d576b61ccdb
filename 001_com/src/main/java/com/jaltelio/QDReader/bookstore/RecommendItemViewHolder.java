/*
 * Shows one recommendation banner as picture, title and description, and owns the click handler
 * that opens its action URL. The constructor wires that handler to the row layout once. bind
 * stores the banner in item, which the handler reads on each tap, and copies the banner's non-null
 * fields into the views.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Banner;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class RecommendItemViewHolder extends BaseItemViewHolder {
    Banner item;
    View.OnClickListener clickListener;
    private LinearLayout itemLayout;
    private QDImageView picView;
    private String sourcePage;
    private TextView titleView;
    private TextView descView;
    public RecommendItemViewHolder(View paramView, String paramString) {
        super(paramView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The constructor argument replaces this empty value a few lines later, so sourcePage ends
        // up as whatever the caller passed.
        this.sourcePage = "";
        this.clickListener = new RecommendItemClickHandler(this);
        this.picView = ((QDImageView) paramView.findViewById(R.id.pic_view));
        this.titleView = ((TextView) paramView.findViewById(R.id.title_textview));
        this.descView = ((TextView) paramView.findViewById(R.id.desc_textview));
        this.itemLayout = ((LinearLayout) paramView.findViewById(R.id.list_item_layout));
        this.sourcePage = paramString;
        this.itemLayout.setOnClickListener(this.clickListener);
    }

    public void bind(Banner paramBanner, int paramInt) {
        // A null banner changes nothing. A null picture, title or description leaves that view as
        // the last bind set it.
        if (paramBanner != null) {
            this.item = paramBanner;
            if (this.item.picture != null)
                this.picView.setImageUrl(this.item.picture);
            if (this.item.title != null)
                this.titleView.setText(this.item.title);
            if (this.item.description != null) {
                // Carriage returns and line feeds are stripped, and the cleaned text is written
                // back into the banner itself, so "a\r\nb" becomes "ab" in both the banner and the
                // view.
                this.item.description = this.item.description.replaceAll("\r", "").replaceAll("\n", "");
                this.descView.setText(this.item.description);
            }
        }
    }
}
