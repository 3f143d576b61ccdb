/*
 * Binds one author row of search results. The constructor finds the avatar, name, book, level-tag
 * and gap views once, and bind then fills them from the entity inherited from BookListBaseHolder.
 * Taps on the background layout go to a SearchAuthorClickListener that keeps a reference to this
 * holder, so the entity must still be set when the row is tapped.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

public class SearchAuthorHolder extends BookListBaseHolder {

    Context authorContext;
    View bgLayout;
    QDImageView authorImage;
    TextView authorNameText;
    TextView authorBookText;
    TextView levelTagText;
    View gapView;

    public SearchAuthorHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        authorContext = view.getContext();
        bgLayout = view.findViewById(R.id.bgLayout);
        authorImage = (QDImageView) view.findViewById(R.id.authorImage);
        authorNameText = (TextView) view.findViewById(R.id.authorName);
        authorBookText = (TextView) view.findViewById(R.id.authorBook);
        levelTagText = (TextView) view.findViewById(R.id.author_level_tag);
        gapView = view.findViewById(R.id.gap2);

        // The avatar is made circular once here, so bind only has to load the image.
        authorImage.setCircular();

    }

    @Override
    public void bind() {
        if (entity != null) {
            authorImage.loadImage(entity.authorImageUrl, R.drawable.user_default, R.drawable.user_default);

            // A null or empty keyword shows the plain name. Otherwise the name is highlighted only
            // when it contains the keyword, so authorName must be non-null whenever a keyword is
            // set.
            if (TextUtils.isEmpty(keyword)) {
                authorNameText.setText(entity.authorName);
            } else if (entity.authorName.contains(keyword)) {
                StringUtil.highlight(entity.authorName, keyword, authorNameText);
            } else {
                authorNameText.setText(entity.authorName);
            }

            levelTagText.setText(entity.authorLevel);

            authorBookText.setText(entity.authorBooks);

            // A new listener is attached on each bind. It holds this holder rather than the
            // entity, so a later setEntity changes what the next tap opens.
            bgLayout.setOnClickListener(new SearchAuthorClickListener(this));


        }

    }

}
