/*
 * Holds the views of a detailed book-list row and opens that list's detail screen when the row is
 * tapped. Unlike the BookListBaseHolder subclasses, it keeps no entity and has no bind. Whatever
 * fills the public view fields must also store the list id as a Long in the root view's tag,
 * because the click handler reads the id from there.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

public class RecomBookListItemHolder2 extends BaseItemViewHolder implements View.OnClickListener {

    public View rootView;
    public QDTripleOverlappedImageView coverView;
    public TextView nameText;
    public TextView briefText;
    public QDImageView creatorImage;
    public TextView creatorNameText;
    public TextView signatureText;
    public TextView leftIcon;
    public RelativeLayout leftLayout;
    public TextView countText;
    private Context context;

    /**
     * The context is passed in, not taken from the view, and it is the one used to start the
     * detail activity.
     */
    public RecomBookListItemHolder2(View itemView, Context context) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context=context;
        rootView = itemView;
        leftIcon = (TextView) itemView.findViewById(R.id.tvLeftIcon);
        leftLayout = (RelativeLayout) itemView.findViewById(R.id.layoutLeftLayout);
        coverView = (QDTripleOverlappedImageView) itemView.findViewById(R.id.qdivCover);
        nameText = (TextView) itemView.findViewById(R.id.tvName);
        signatureText = (TextView) itemView.findViewById(R.id.tvSignature);
        briefText = (TextView) itemView.findViewById(R.id.tvBrief);
        countText = (TextView) itemView.findViewById(R.id.tvCount);
        creatorNameText = (TextView) itemView.findViewById(R.id.tvCreatorName);
        creatorImage = (QDImageView) itemView.findViewById(R.id.qdivCreatorImg);
        // The creator avatar gets its default images and circular shape once, at construction.
        creatorImage.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        creatorImage.setCircular();

        // The listener is attached in the constructor, so it is active before any data is set. A
        // tap on a row with no tag does nothing.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == rootView) {
            Object tag = view.getTag();
            openBookList(tag);
        }
    }

    private void openBookList(Object tag) {
        // Only a Long tag opens anything. A null, String or Integer tag is ignored without error.
        // For example, setTag(42) boxes to an Integer and does not match, while setTag(42L) does.
        if (tag instanceof Long) {
            long bookListId = (Long) tag;
            Intent intent = new Intent(context, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", bookListId);
            context.startActivity(intent);
        }
    }
}
