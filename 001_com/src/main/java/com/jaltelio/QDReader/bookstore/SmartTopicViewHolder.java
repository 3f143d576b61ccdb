/*
 * Binds one smart topic bar: a title, a close button and an optional link on the whole bar. The
 * constructor builds the shared SmartTopicClickHandler and settles the divider from the origin
 * string. bindData then fills the title from the base holder's item and attaches the handler to
 * the bar and to the close button.
 */
package com.jaltelio.QDReader.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class SmartTopicViewHolder extends BookstoreBaseHolder {
    View.OnClickListener clickListener;
    View divider;
    RelativeLayout layout;
    QDImageView closeButton;
    TextView titleText;
    View topicLayout;

    public SmartTopicViewHolder(View paramView, String paramString, String from) {
        super(paramView, paramString);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.clickListener = new SmartTopicClickHandler(this);
        // layout and topicLayout below are looked up by the same id and so refer to one view.
        this.layout = ((RelativeLayout) paramView.findViewById(R.id.bookstore_smart_topic_layout));
        this.titleText = ((TextView) paramView.findViewById(R.id.bookstore_smart_topic_textview));
        this.closeButton = ((QDImageView) paramView.findViewById(R.id.bookstore_smart_topic_close));
        this.topicLayout = paramView.findViewById(R.id.bookstore_smart_topic_layout);
        this.divider = paramView.findViewById(R.id.topic_divider);
        // Inside MainGroupActivity the divider is hidden. Any other or empty origin
        // shows it. The origin is fixed per holder, so this is decided once.
        if (!TextUtils.isEmpty(from) && from.equals("MainGroupActivity")) {
            this.divider.setVisibility(View.GONE);
            return;
        }
        this.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData() {
        this.titleText.setText(this.item.title);
        // The bar gets the listener only for a non-null, non-empty link, so taps that reach the
        // handler's open branch carry a link. With an empty link, a listener set by an earlier
        // bind of this holder stays in place.
        if ((this.item.linkUrl != null) && (this.item.linkUrl.length() > 0))
            this.layout.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.clickListener);
    }
}
