/*
 * Shows one author row: the name, with the search keyword highlighted when it occurs in the name,
 * plus the level tag and a book summary. A tap on the whole row opens that author's works list. It
 * relies on entity and keyword, inherited from BookListBaseHolder, being set before bind is
 * called.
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

/**
 * 作者ViewHolder
 */
public class AuthorViewHolder extends BookListBaseHolder
{
    View container;
    QDImageView avatarImage;
    TextView authorNameText;
    TextView authorBookText;
    TextView levelTagText;
    /**
     * Kept so the click listener can start activities from this holder.
     */
    Context context;

    public AuthorViewHolder(View itemView)
    {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        context = itemView.getContext();
        container = itemView.findViewById(R.id.bgLayout);
        avatarImage = (QDImageView) itemView.findViewById(R.id.authorImage);
        authorNameText = (TextView) itemView.findViewById(R.id.authorName);
        authorBookText = (TextView) itemView.findViewById(R.id.authorBook);
        levelTagText = (TextView) itemView.findViewById(R.id.author_level_tag);
        avatarImage.setCircular();// 设置圆形
    }

    @Override
    public void bind()
    {
        // Binding with no entity leaves the previous texts and click listener in place, so a
        // recycled row keeps its old content.
        if (entity != null)
        {
            // 有关键字时高亮显示作者名中的关键字
            if (TextUtils.isEmpty(keyword))
            {
                authorNameText.setText(entity.authorName);
            } else if (entity.authorName.contains(keyword))
            {
                // Highlights only when contains finds the keyword, which is case-sensitive: "Li"
                // matches "Li Bai" but not "li bai", which then shows as plain text.
                StringUtil.highlightKeyword(entity.authorName, keyword, authorNameText);
            } else
            {
                authorNameText.setText(entity.authorName);
            }
            levelTagText.setText(entity.levelTag);
            authorBookText.setText(entity.authorBooks);

            // A fresh listener is attached on each bind. It reads entity at tap time, so it uses
            // whatever entity the holder holds then.
            container.setOnClickListener(new OpenAuthorClickListener(this));
        }
    }
}
