/*
 * Binds one comic entry from a shared list in one of three layouts chosen by the inherited
 * spanCount: two columns show the item's cover URL and intro, three columns show category and tag
 * text, and any other span shows a ranked row with an icon or number. The constructor sizes the
 * cover from the screen width for types 2 and 3 and looks up the rank views only for type 1.
 * bindView picks the item by the inherited position, and a row tap looks the item up again by
 * adapter position to open its detail page.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class ComicBookViewHolder extends ComicSquareBaseViewHolder {
    /**
     * Holds the list passed in; bindView and the click handler both index into it, so changes made
     * through the owner's reference show up at the next bind or tap.
     */
    private ArrayList<ComicBookItem> items;
    private int type;
    private Context context;
    private View rootLayout;

    private TextView nameText;
    private TextView introText;
    private QDUIBookCoverView coverView;
    private TextView renqiText;
    private TextView rankNumText;
    private ImageView rankIcon;
    private View dividerView;

    public ComicBookViewHolder(Context context, View convertView, ArrayList<ComicBookItem> items, int type, int spanCount, long categoryId, String pageName) {
        super(convertView, pageName);
        AppMethodBeat.i(16100);
        this.context = context;
        this.type = type;
        this.items = items;
        rootLayout = convertView.findViewById(R.id.layoutRoot);
        nameText = convertView.findViewById(R.id.comicName);
        introText = convertView.findViewById(R.id.comicIntro);
        coverView = convertView.findViewById(R.id.comicCover);

        // The popularity text, rank number, rank icon and divider are looked up only for type 1;
        // bindRank uses them without null checks, so the ranked branch needs a holder built with
        // type 1.
        if (this.type == 1) {
            renqiText = convertView.findViewById(R.id.comicRenqi);
            rankNumText = convertView.findViewById(R.id.rankNum);
            rankIcon = convertView.findViewById(R.id.ivComicRankNum);
            dividerView = convertView.findViewById(R.id.devide);
        }
        ContextCompat.getColor(context, R.color.ot);
        ContextCompat.getColor(context, R.color.jb);
        ContextCompat.getColor(context, R.color.m3);
        ContextCompat.getColor(context, R.color.a24);
        ContextCompat.getColor(context, R.color.k3);
        ContextCompat.getColor(context, R.color.ek);
        ContextCompat.getColor(context, R.color.jd);
        ContextCompat.getColor(context, R.color.aj);
        int padding16 = context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16);
        int width = DeviceProfile.getInstance().getScreenWidth();
        if (this.type == 3) {
            // Three covers share the row with four 16-unit gaps and keep a 3:4 width-to-height
            // ratio. Example: a 1080 px screen with 48 px padding gives (1080 - 192) / 3 = 296 px
            // wide and 296 * 4 / 3 = 394 px tall after integer division.
            int itemWidth = (width - padding16 * 4) / 3;
            int height = itemWidth * 4 / 3;
            coverView.getLayoutParams().width = itemWidth;
            coverView.getLayoutParams().height = height;
            coverView.setCoverSize(itemWidth, height);
        } else if (this.type == 2) {
            // Two covers with three gaps are square; the same numbers give (1080 - 144) / 2 = 468
            // px on each side.
            int itemWidth = (width - padding16 * 3) / 2;
            coverView.getLayoutParams().width = itemWidth;
            coverView.getLayoutParams().height = itemWidth;
            coverView.setCoverSize(itemWidth, itemWidth);
        }
        AppMethodBeat.o(16100);
    }

    private void bindRank(ComicBookItem item, int pos) {
        AppMethodBeat.i(16170);
        // A null item returns early and leaves the rank views as the last bind left them.
        if (item == null) {
            AppMethodBeat.o(16170);
            return;
        }
        // The joined category and tag text decides only visibility here: a blank join hides the
        // view, and otherwise the next line replaces its text.
        String tags = DateUtil.joinText(item.CategoryName, item.TagName);
        if (StringUtils2.isBlank(tags)) {
            renqiText.setVisibility(View.GONE);
        } else {
            renqiText.setVisibility(View.VISIBLE);
            renqiText.setText(tags);
        }
        // the extra tag replaces the category text
        renqiText.setText(TextUtils.isEmpty(item.ExtraTag) ? "" : item.ExtraTag);
        FontHelper.applyFont(rankNumText);

        // the first three ranks use an icon, the rest show the number
        if (pos == 0) {
            rankIcon.setVisibility(View.VISIBLE);
            rankNumText.setVisibility(View.GONE);
            rankIcon.setImageResource(R.drawable.ag5);
        } else if (pos == 1) {
            rankIcon.setVisibility(View.VISIBLE);
            rankNumText.setVisibility(View.GONE);
            rankIcon.setImageResource(R.drawable.ag6);
        } else if (pos == 2) {
            rankIcon.setVisibility(View.VISIBLE);
            rankNumText.setVisibility(View.GONE);
            rankIcon.setImageResource(R.drawable.ag7);
        } else {
            rankIcon.setVisibility(View.GONE);
            rankNumText.setVisibility(View.VISIBLE);
            rankNumText.setBackgroundDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.dn, R.color.a27));
            // Ranks are shown 1-based, so position 3 shows "4" on the dn drawable tinted with a27.
            rankNumText.setText(String.valueOf(pos + 1));
        }
        AppMethodBeat.o(16170);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16145);
        // An out-of-range position or a null entry returns early, leaving the views from the
        // previous bind.
        if (position < 0 || position >= items.size()) {
            AppMethodBeat.o(16145);
            return;
        }
        ComicBookItem data = items.get(position);
        if (data == null) {
            AppMethodBeat.o(16145);
            return;
        }

        // Span 2 loads the item's own cover URL, while span 3 and the ranked layout build a medium
        // cover URL from the comic id; only the ranked layout fills the rank views.
        if (spanCount == 2) {
            coverView.setWidget(new QDUIBookCoverView.BookInfo2(data.CoverUrl, 3, DensityUtil.dpToPx(6.0F), 2));
        } else if (spanCount == 3) {
            coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getMediumCoverUrl(data.CmId), 3, DensityUtil.dpToPx(6.0F), 1));
        } else {
            coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getMediumCoverUrl(data.CmId), 3, DensityUtil.dpToPx(6.0F), 1));
            bindRank(data, position);
        }

        // An empty name clears the previous row's name.
        if (!TextUtils.isEmpty(data.getComicName())) {
            nameText.setText(data.getComicName());
        } else {
            nameText.setText("");
        }

        if (spanCount == 2) {
            introText.setText(data.getIntro());
        } else if (spanCount == 3) {
            String tags = DateUtil.joinText(data.getCategoryName(), data.getTagName());
            if (StringUtils2.isBlank(tags)) {
                introText.setVisibility(View.GONE);
            } else {
                introText.setVisibility(View.VISIBLE);
                introText.setText(tags);
            }
        } else {
            // In the ranked layout the intro is set first and then replaced by the author and
            // category text when that is not blank; when it is blank the view is hidden instead.
            introText.setText(data.getIntro());

            String tags = DateUtil.joinText(data.getAuthor(), data.getCategoryName());
            if (StringUtils2.isBlank(tags)) {
                introText.setVisibility(View.GONE);
            } else {
                introText.setVisibility(View.VISIBLE);
                introText.setText(tags);
            }

        }

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(16043);
                if (items != null && items.size() > 0) {
                    // Read at tap time rather than captured at bind, so the tap resolves the row's
                    // current place; a negative value yields null and nothing opens.
                    int position = getAdapterPosition();
                    ComicBookItem item = position >= 0 ? items.get(position) : null;
                    if (item != null) {
                        String comicId = String.valueOf(item.CmId);
                        // The detail page receives the comic id as a string.
                        DalsaTorDetailActivity.start(context, comicId);
                    }
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(16043);
            }
        });
        AppMethodBeat.o(16145);
    }
}
