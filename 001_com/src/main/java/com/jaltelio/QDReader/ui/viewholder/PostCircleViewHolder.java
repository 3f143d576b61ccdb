/*
 * Shows a post's circle as a card: circle logo, circle name, a one-line summary of the post and a
 * detail button. bindPost stores the post, and onClick reads it later. The holder is the listener
 * for both the button, which opens the post detail, and the rest of the card, which opens the
 * circle home page. A click that comes before a post is bound, or after a null one, is only
 * tracked.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

public class PostCircleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView logoView;
    private TextView titleView;
    private MessageTextView subtitleView;
    private QDUIButton detailButton;

    private PostBasicBean post;

    public PostCircleViewHolder(View itemView) {
        super(itemView);

        logoView = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        detailButton = itemView.findViewById(R.id.tv_detail);

        // Both registrations route into the same onClick, which tells the two apart by comparing
        // the view with detailButton.
        detailButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }


    public void bindPost(PostBasicBean post) {
        // The field is assigned before the null check. Binding null therefore clears the stored
        // post, so later clicks only get tracked, while the views keep their old content.
        this.post = post;
        if (post == null) return;

        // The same placeholder drawable is passed for both trailing image arguments.
        YWImageLoader.loadRoundImage(logoView,
                post.getCircleLogo(), 6, 0, 0, R.drawable.a8g, R.drawable.a8g);
        titleView.setText(this.post.getCircleName());

        // A non-empty title is preferred. A null or empty title falls back to the body with blanks
        // and newlines removed, so a multi-line body displays as one continuous run of text.
        if(!TextUtils.isEmpty(this.post.getTitle())) {
            subtitleView.setText(this.post.getTitle());
        } else {
            subtitleView.setText(TextCleanUtils.removeBlankAndNewlines(this.post.getBody()));
        }

        detailButton.setText(itemView.getContext().getString(R.string.cgr));
    }

    @Override
    public void onClick(View v) {
        if(post != null){
            if(v == detailButton) {
                NavigationHelper.openPostDetailForResult(this.itemView.getContext(), post.getCircleId(),
                        post.getPostId(), post.getPostType(), true, false, false);
            }else {
                NavigationHelper.openCircleHomePage(this.itemView.getContext(), post.getCircleId(), post.getCircleType());
            }
        }
        // Tracking runs for every click, even when no post is bound.
        AppClickTracker.trackView(v);
    }
}
