/*
 * Shows one recommended book from a JSONObject. bindView fills the title, author, description and
 * cover, and optionally shows a group header. It also stores the object as the row's tag, so the
 * shared click listener can read the book id back and open the detail screen. setGroupTitle and
 * setItemData must come before bindView, since bindView only reads the stored fields.
 */
package com.jaltelio.QDReader.ui.viewholder.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.json.JSONObject;

public class BookRecommendViewHolder extends BindableViewHolder {
    public TextView groupTitleText;
    public TextView bookNameText;
    public TextView authorNameText;
    public TextView descText;
    public ImageView coverImage;

    public RelativeLayout titleLayout;

    public String groupTitle ="";

    public BookRecommendViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16380);
        titleLayout = view.findViewById(R.id.title_layout);
        groupTitleText = view.findViewById(R.id.group_title);
        bookNameText = view.findViewById(R.id.book_name);
        authorNameText = view.findViewById(R.id.author_name);
        descText = view.findViewById(R.id.book_desc);
        coverImage = view.findViewById(R.id.book_cover);
        AppMethodBeat.o(16380);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16397);
        if (item != null) {
            // item must be a JSONObject here; any other type throws ClassCastException. Missing
            // keys read below give empty text, and a missing BookId gives 0.
            JSONObject object = (JSONObject) item;
            if (groupStyle == 1) {
                titleLayout.setVisibility(View.VISIBLE);
                groupTitleText.setText(groupTitle);
            } else {
                titleLayout.setVisibility(View.GONE);
                groupTitleText.setText("");
            }

            String bookName = object.optString("BookName");
            bookNameText.setText(bookName);

            String authorName = object.optString("AuthorName");
            authorNameText.setText(authorName);

            String desc = object.optString("Description");
            descText.setText(desc);

            long bookId = object.optLong("BookId");
            YWImageLoader.loadImage(coverImage,
                    BookCoverUrls.getScreenCoverUrl(bookId),
                    R.drawable.a8e, R.drawable.a8e);

            itemView.setOnClickListener(bookClickListener);
            // onClick reads this tag, so the tag must be set on every bind along with the
            // listener.
            itemView.setTag(object);
        }
        AppMethodBeat.o(16397);
    }


    /**
     * There is one listener instance per holder. It takes the book from the clicked view's tag
     * rather than from item, so it opens the book of the latest bind.
     */
    private View.OnClickListener bookClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppMethodBeat.i(16365);
            JSONObject jsonObject = (JSONObject) view.getTag();
            long bookId = jsonObject.optLong("BookId");

            QDBookDetailActivity.start(itemView.getContext(), bookId);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(16365);
        }
    };

    public void setGroupTitle(String title) {
        groupTitle = title;
    }
}
