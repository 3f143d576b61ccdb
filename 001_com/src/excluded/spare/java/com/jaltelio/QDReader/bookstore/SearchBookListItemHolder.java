/*
 * Binds one book-list result: a highlighted name and description, a label background chosen by
 * labelType, a count line, and up to three cover images from the entity's bookIds. A tap records a
 * statistics event whose name depends on the hosting search screen, then opens the list's detail
 * screen by bookListId. keyword must be non-null before bind, because String.contains throws
 * NullPointerException on a null argument. An empty keyword is contained in every string, so every
 * name and description then goes through highlight.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.QDSearchBookListMoreActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.widget.QDImageView;

public class SearchBookListItemHolder extends BookListBaseHolder implements View.OnClickListener {


    RelativeLayout itemLayout;
    RelativeLayout coverLayout;
    TextView nameText;
    TextView tagText;
    TextView descText;
    TextView countText;
    QDImageView leftImage;
    QDImageView rightImage;
    QDImageView centerImage;

    public SearchBookListItemHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        itemLayout = (RelativeLayout) view.findViewById(R.id.booklist_item);
        coverLayout = (RelativeLayout) view.findViewById(R.id.bookbooklist_item_cover);

        nameText = (TextView) view.findViewById(R.id.booklist_item_name);
        tagText = (TextView) view.findViewById(R.id.booklist_item_tag);
        descText = (TextView) view.findViewById(R.id.booklist_item_description);
        countText = (TextView) view.findViewById(R.id.booklist_item_bookcounts);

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

            // labelType values 1 to 5 each pick a background. Any other value leaves the
            // background as the layout or an earlier bind left it.
            if (entity.labelType == 1) {
                tagText.setBackgroundResource(R.drawable.booklist_label_highv);
            } else if (entity.labelType == 2) {
                tagText.setBackgroundResource(R.drawable.booklist_label_classic);
            } else if (entity.labelType == 3) {
                tagText.setBackgroundResource(R.drawable.booklist_label_selected);
            } else if (entity.labelType == 4) {
                tagText.setBackgroundResource(R.drawable.booklist_label_user);
            } else if (entity.labelType == 5) {
                tagText.setBackgroundResource(R.drawable.booklist_label_author);
            }

            // Layout params are rebuilt on each bind: 26dp tall, aligned to the parent's top-right
            // with a 7dp top margin. The padding is 16dp on the left and 5dp on the right, each
            // converted to pixels for this context.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 26.0F));
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.setMargins(0, DensityUtil.dip2px(context, 7.0F), 0, 0);
            tagText.setPadding(DensityUtil.dip2px(context, 16.0F), 0, DensityUtil.dip2px(context, 5.0F), 0);
            tagText.setLayoutParams(p);

            // A null or empty labelText hides the tag with GONE. Otherwise the tag is filled and
            // made VISIBLE again, undoing any hide from an earlier bind.
            if (TextUtils.isEmpty(entity.labelText)) {
                tagText.setVisibility(View.GONE);
            } else {
                tagText.setText(entity.labelText);
                tagText.setVisibility(View.VISIBLE);
            }


            // bookListDescription must be non-null, because contains is called on it.
            if (entity.bookListDescription.contains(keyword)) {
                StringUtil.highlight(entity.bookListDescription, keyword, descText);
            } else {
                descText.setText(entity.bookListDescription);
            }

            // For example, bookCount 12 and followerCount 340 give "12", then the ben resource
            // text, then " · ", then "340" and the guanzhu resource text.
            String countStr = entity.bookCount + context.getString(R.string.ben);
            String attentionStr = entity.followerCount + context.getString(R.string.guanzhu);
            String txt = countStr + " · " + attentionStr;
            countText.setText(txt);


            // Defaults, shadow background and visibility are reset on all three covers before
            // choosing which to fill. This way a rebind with fewer ids does not keep covers hidden
            // by an earlier bind.
            leftImage.setDefaultImage(R.drawable.defaultcover_v640, R.drawable.defaultcover_v640);
            centerImage.setDefaultImage(R.drawable.defaultcover_v640, R.drawable.defaultcover_v640);
            rightImage.setDefaultImage(R.drawable.defaultcover_v640, R.drawable.defaultcover_v640);

            leftImage.setBackgroundResource(R.drawable.book_cover_shandow);
            centerImage.setBackgroundResource(R.drawable.book_cover_shandow);
            rightImage.setBackgroundResource(R.drawable.book_cover_shandow);

            leftImage.setVisibility(View.VISIBLE);
            centerImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);

            // Covers are placed by count. With three or more ids, the first three fill left,
            // center and right, and the rest are ignored. With two, the first goes in the center
            // and the second on the left, and the right is hidden. With one, only the center is
            // filled. With none, all three are hidden. INVISIBLE keeps each view's space in the
            // layout.
            if (entity.bookIds.size() > 2) {
                leftImage.setBookid(entity.bookIds.get(0).intValue());
                centerImage.setBookid(entity.bookIds.get(1).intValue());
                rightImage.setBookid(entity.bookIds.get(2).intValue());
            } else if (entity.bookIds.size() > 1) {
                centerImage.setBookid(entity.bookIds.get(0).intValue());
                leftImage.setBookid(entity.bookIds.get(1).intValue());
                rightImage.setVisibility(View.INVISIBLE);
            } else if (entity.bookIds.size() > 0) {
                centerImage.setBookid(entity.bookIds.get(0).intValue());
                leftImage.setVisibility(View.INVISIBLE);
                rightImage.setVisibility(View.INVISIBLE);
            } else {
                leftImage.setVisibility(View.INVISIBLE);
                centerImage.setVisibility(View.INVISIBLE);
                rightImage.setVisibility(View.INVISIBLE);
            }
            itemLayout.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        QDLog.e("跳转书单");
        // The list id falls back to "" for a null entity, but the intent below still reads
        // entity.bookListId, so a tap needs a bound entity.
        EventParam eventParam = new EventParam(20161023, entity != null ? entity.bookListId + "" : "");
        EventParam keywordParam = new EventParam(20161025, keyword);

        // Only the two search screens get an event, each under a different name. From any other
        // host context no event is recorded, but the detail screen still opens.
        if (context instanceof QDSearchActivity) {
            StatTracker.trackEvent("qd_G24", false, eventParam, keywordParam);
        } else if (context instanceof QDSearchBookListMoreActivity) {
            StatTracker.trackEvent("qd_G26", false, eventParam, keywordParam);
        }

        Intent intent = new Intent();
        intent.setClass(context, RecomBookListDetailActivity.class);
        // Put as a long extra under RecomBookListId, the same key RecomBookListItemHolder2 uses
        // for the detail screen.
        intent.putExtra("RecomBookListId", new Long(entity.bookListId).longValue());
        context.startActivity(intent);
    }
}
