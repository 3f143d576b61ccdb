/*
 * Binds an author result row. The avatar is loaded circle-cropped, with the same placeholder for
 * loading and for error. The name and description are set, and the level badge is chosen by
 * matching searchItem.AuthorLevel against string resources. The row's click listener is attached
 * inside bindView only when an item is present, and a tap opens the author home page with the
 * item's id and name. context is taken from the item view in the constructor, so bindView and the
 * click handler can resolve strings and navigate.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

/**
 * 作者
 */
public class AuthorViewHolder extends BaseSearchViewHolder {

    private View authorItemView;
    private ImageView authorImageView;
    private TextView authorNameView;
    private TextView authorBookView;
    private ImageView levelTagView;
    private final View gapView;

    public AuthorViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        authorItemView = itemView.findViewById(R.id.author_item);
        authorImageView = itemView.findViewById(R.id.authorImage);
        authorNameView = itemView.findViewById(R.id.authorName);
        authorBookView = itemView.findViewById(R.id.authorBook);
        levelTagView = itemView.findViewById(R.id.author_level_tag);
        gapView = itemView.findViewById(R.id.gap1);
    }

    /**
     * Reads searchItem when tapped, so it uses whatever item was last bound. The listener is only
     * attached while searchItem is non-null.
     */
    private void onAuthorClick(View v) {
        NavigationHelper.openAuthorHomePageWithName(context, searchItem.AuthorId, searchItem.AuthorName);
        AppClickTracker.trackView(v);
    }

    @Override
    public void bindView() {
        if (searchItem != null) {
            YWImageLoader.loadCircleCrop(authorImageView, searchItem.RealImageUrl, R.drawable.alv, R.drawable.alv);
            authorNameView.setText(searchItem.AuthorName);
            // Order matters here. The first two resources are compared case-sensitively. After
            // that, the nl resource with a digit from 1 to 6 appended is compared ignoring case,
            // so a level equal to that text plus "3" gets ast. Any other value, and a null level,
            // falls back to avy, so the badge is set on every bind that has an item.
            if (searchItem.AuthorLevel != null) {
                if (searchItem.AuthorLevel.equals(context.getString(R.string.nj))) {
                    levelTagView.setImageResource(R.drawable.ar1);
                } else if (searchItem.AuthorLevel.equals(context.getString(R.string.nk))) {
                    levelTagView.setImageResource(R.drawable.arc);
                } else if (searchItem.AuthorLevel.equalsIgnoreCase(context.getString(R.string.nl) + "1")) {
                    levelTagView.setImageResource(R.drawable.asr);
                } else if (searchItem.AuthorLevel.equalsIgnoreCase(context.getString(R.string.nl) + "2")) {
                    levelTagView.setImageResource(R.drawable.ass);
                } else if (searchItem.AuthorLevel.equalsIgnoreCase(context.getString(R.string.nl) + "3")) {
                    levelTagView.setImageResource(R.drawable.ast);
                } else if (searchItem.AuthorLevel.equalsIgnoreCase(context.getString(R.string.nl) + "4")) {
                    levelTagView.setImageResource(R.drawable.asu);
                } else if (searchItem.AuthorLevel.equalsIgnoreCase(context.getString(R.string.nl) + "5")) {
                    levelTagView.setImageResource(R.drawable.asv);
                } else if (searchItem.AuthorLevel.equalsIgnoreCase(context.getString(R.string.nl) + "6")) {
                    levelTagView.setImageResource(R.drawable.asw);
                } else {
                    levelTagView.setImageResource(R.drawable.avy);
                }
            } else {
                levelTagView.setImageResource(R.drawable.avy);
            }
            authorBookView.setText(searchItem.AuthorDesc);
            authorItemView.setOnClickListener(v -> onAuthorClick(v));
        }
        // Runs even when searchItem is null. The gap is GONE only at adapter position 0, so the
        // first row shows no gap.
        if (getAdapterPosition() == 0) {
            gapView.setVisibility(View.GONE);
        } else {
            gapView.setVisibility(View.VISIBLE);
        }
    }

}
