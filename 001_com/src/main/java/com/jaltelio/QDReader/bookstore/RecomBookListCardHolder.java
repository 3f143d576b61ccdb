/*
 * Binds a compact book-list card. It shows the name, highlighted when it contains the keyword, a
 * fixed tag text, and up to three cover images from entity.bookIds. Tapping the card records a
 * statistics event with the list id and keyword, then opens RecomBookListDetailActivity for
 * entity.bookListId. keyword and bookListName must both be non-null before bind, because contains
 * is called on the name with the keyword as its argument.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.widget.QDImageView;

public class RecomBookListCardHolder extends BookListBaseHolder implements View.OnClickListener {

    LinearLayout itemLayout;
    TextView nameText;
    TextView tagText;
    QDImageView leftImage;
    QDImageView rightImage;
    QDImageView centerImage;

    public RecomBookListCardHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        itemLayout = (LinearLayout) view.findViewById(R.id.booklist_item);
        nameText = (TextView) view.findViewById(R.id.booklist_name);
        tagText = (TextView) view.findViewById(R.id.booklist_tag);
        leftImage = (QDImageView) view.findViewById(R.id.leftImg);
        rightImage = (QDImageView) view.findViewById(R.id.rightImg);
        centerImage = (QDImageView) view.findViewById(R.id.centerImg);
    }

    @Override
    public void bind() {
        if (entity != null) {
            if (entity.bookListName.contains(keyword)) {
                StringUtil.highlight(entity.bookListName, keyword, nameText);
            } else {
                nameText.setText(entity.bookListName);
            }
            // The tag is the same resource string on every card, not a value from the entity.
            tagText.setText(context.getString(R.string.main_shudan));

            itemLayout.setOnClickListener(this);
            leftImage.setDefaultImage(R.drawable.defaultcover_v640, R.drawable.defaultcover_v640);
            centerImage.setDefaultImage(R.drawable.defaultcover_v640, R.drawable.defaultcover_v640);
            rightImage.setDefaultImage(R.drawable.defaultcover_v640, R.drawable.defaultcover_v640);

            leftImage.setBackgroundResource(R.drawable.book_cover_shandow);
            centerImage.setBackgroundResource(R.drawable.book_cover_shandow);
            rightImage.setBackgroundResource(R.drawable.book_cover_shandow);

            // Unlike SearchBookListItemHolder, no cover is hidden when there are fewer than three
            // ids. With two ids, the first goes in the center and the second on the left, and
            // setBookid is not called on the right image. With one id, only the center is set.
            // With none, no cover gets a book id.
            if (entity.bookIds.size() > 2) {
                leftImage.setBookid(entity.bookIds.get(0).intValue());
                centerImage.setBookid(entity.bookIds.get(1).intValue());
                rightImage.setBookid(entity.bookIds.get(2).intValue());
            } else if (entity.bookIds.size() > 1) {
                centerImage.setBookid(entity.bookIds.get(0).intValue());
                leftImage.setBookid(entity.bookIds.get(1).intValue());
            } else if (entity.bookIds.size() > 0) {
                centerImage.setBookid(entity.bookIds.get(0).intValue());
            }
        }
    }

    @Override
    public void onClick(View v) {
        QDLog.d("跳转书单");
        // The list id falls back to "" for a null entity, but the intent below still dereferences
        // entity, so the card must be bound before a tap.
        StatTracker.trackEvent("qd_G23", false,
                new EventParam(20161023, entity != null ? entity.bookListId + "" : ""),
                new EventParam(20161025, keyword));

        Intent intent = new Intent();
        intent.setClass(context, RecomBookListDetailActivity.class);
        // Same RecomBookListId key as the other list holders, put as a long.
        intent.putExtra("RecomBookListId", new Long(entity.bookListId).longValue());
        context.startActivity(intent);
    }
}
