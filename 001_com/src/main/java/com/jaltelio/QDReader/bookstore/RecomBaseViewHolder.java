/*
 * Binds one recommended book-list card: an overlapped cover from three book ids, the name, a
 * description ellipsized to two lines, the creator's avatar and name, book and collect counts, and
 * a coloured type badge. Widths for the description and creator name are derived from the screen
 * width so the text fits beside the cover and the counts. Tapping the content opens the list's
 * detail screen through OpenDetailClickListener, which calls back into reportClick. Subclasses
 * extend bindViews, which runs from the constructor.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookListBase;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.TextEllipsizer;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

/**
 * 书单基类ViewHolder
 */
public class RecomBaseViewHolder extends BaseItemViewHolder
{
    protected RelativeLayout contentLayout;
    protected QDTripleOverlappedImageView coverImage;
    protected TextView nameText;
    protected TextView briefText;
    protected TextView countText;
    protected Context context;
    protected QDImageView creatorImage;
    protected TextView creatorNameText;
    protected TextView signatureText;
    protected Drawable backgroundDrawable;
    /**
     * Decides which event reportClick logs; a tag matching none of the known values logs nothing.
     */
    protected String sourceTag;// 来源标识
    private int screenWidth;// 屏幕宽度，用于计算书单简介可显示的的最大宽度

    public RecomBaseViewHolder(View itemView)
    {
        // Delegates with an empty source tag.
        this(itemView, "");
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public RecomBaseViewHolder(View itemView, String sourceTag)
    {
        super(itemView);
        this.context = itemView.getContext();
        // Read once here and not refreshed when the holder is rebound.
        this.screenWidth = DensityUtil.getScreenWidth(context);
        this.sourceTag = sourceTag;
        // This is a virtual call, so a subclass override of bindViews runs before the subclass
        // constructor body and before its field assignments.
        bindViews();
    }

    protected void bindViews()
    {
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.layoutContent);
        coverImage = (QDTripleOverlappedImageView) itemView.findViewById(R.id.qdivCover);
        RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Cover size and margins are set in code, replacing whatever the layout declared: 72 by 68
        // dp, with margins of 16 dp left, 10 dp top, 12 dp right and 0 bottom.
        coverLayoutParams.width = DensityUtil.dp2px(context, 72);
        coverLayoutParams.height = DensityUtil.dp2px(context, 68);
        coverLayoutParams.setMargins(DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 10),
                DensityUtil.dp2px(context, 12), 0);
        coverImage.setLayoutParams(coverLayoutParams);
        nameText = (TextView) itemView.findViewById(R.id.tvName);
        briefText = (TextView) itemView.findViewById(R.id.tvBrief);
        signatureText = (TextView) itemView.findViewById(R.id.tvSignature);
        creatorImage = (QDImageView) itemView.findViewById(R.id.qdivCreatorImg);
        creatorImage.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        creatorImage.setCircular();// 设置圆形
        creatorNameText = (TextView) itemView.findViewById(R.id.tvCreatorName);
        countText = (TextView) itemView.findViewById(R.id.tvCount);
    }

    public void bind(BookListBase item)
    {
        if (item != null)
        {
            this.itemView.setVisibility(View.VISIBLE);

            // The counters are passed in the order 1, 0, 2.
            coverImage.setBookIds(item.getCounter1(), item.getCounter0(), item.getCounter2());
            nameText.setText(item.getName());

            // The description width is the screen width minus 112 dp; on a 1080 px screen at
            // density 3 that is 1080 - 336 = 744 px for two lines. At zero or less, the text is
            // set without ellipsizing.
            int textViewWidth = screenWidth - DensityUtil.dp2px(context, 112);
            if (textViewWidth <= 0)
                briefText.setText(item.getDes());
            else
                briefText.setText(TextEllipsizer.getInstance().ellipsizeLines(textViewWidth,
                        item.getDes(), briefText, 2));
            creatorImage.loadImage(item.getAuthorHead(), R.drawable.user_default,
                    R.drawable.user_default);

            String countStr = String.format(context.getString(R.string.recombooklist_booknum_collectnum),
                item.getBookCount(), item.getCollectCount());
            // The count text is measured first so its width can be subtracted from the space left
            // for the creator name.
            float countTVLen = countText.getPaint().measureText(countStr);
            countText.setText(countStr);

            // The creator name limit is the display width minus 155 dp minus the count width; at
            // density 3 with a 200 px count, 1080 - 465 - 200 = 415 px. This uses the display
            // metrics, not the cached screenWidth.
            int textMax = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, 155) - (int) countTVLen;
            creatorNameText.setMaxWidth(textMax);
            creatorNameText.setText(TextEllipsizer.getInstance().ellipsize(textMax,
                    item.getAuthorName(), creatorNameText));

            boolean isUseless = false;
            // Only type ids 1 through 5 with a non-empty type name show the badge. Anything else,
            // 0 or 6 included, makes it INVISIBLE, so it still holds its space.
            if (item.getBookListTypeId() > 0 && item.getBookListTypeId() < 6)
            {
                if (!StringUtil.isEmpty(item.getBookListType()))
                {
                    signatureText.setVisibility(View.VISIBLE);
                    // 设置类型
                    signatureText.setText(item.getBookListType());
                    // 设置图片
                    backgroundDrawable = signatureText.getBackground();
                    if (backgroundDrawable != null)
                        backgroundDrawable.setColorFilter(item.getTypeColor(), PorterDuff.Mode.SRC);
                } else
                    isUseless = true;
            } else
                isUseless = true;

            if (isUseless)
                signatureText.setVisibility(View.INVISIBLE);

            // A new listener is created per bind and captures the current item, so a recycled
            // holder opens the right list.
            contentLayout.setOnClickListener(new OpenDetailClickListener(this, item));
        } else
            this.itemView.setVisibility(View.GONE);
    }

    /**
     * 上报用户对推荐书单的点击行为
     */
    protected void reportClick(long id)
    {
        // Any exception from parsing the tag or logging is caught and passed to QDLog, so the
        // click itself is not interrupted.
        try
        {
            EventParam moduleId = new EventParam(20161023, String.valueOf(id));
            // Exact tags map to fixed events. A tag starting with RecomBookListMoreDataActivity
            // carries a numeric type after "@" and, for type 3, a label between "#" and "@".
            if ("RecomBookListWholeView".equals(sourceTag))
            {
                StatTracker.trackEvent("qd_Q62", false, moduleId);
            } else if ("RecomBookListDetailActivity".equals(sourceTag))
            {
                StatTracker.trackEvent("qd_Q79",
                                false, moduleId);
            } else if (sourceTag != null && sourceTag.startsWith("RecomBookListMoreDataActivity"))// 此类型，数字标识类型值，#xyz，xyz表示自定义标签
            {
                // For "RecomBookListMoreDataActivity#abc@3", pos is 33, so type becomes 3; "#"
                // sits at 29, so the label logged below is "abc".
                int pos = sourceTag.indexOf("@");
                int type = -1;
                // A missing "@", an "@" in the last position, or a non-numeric suffix leaves type
                // at -1, and nothing is logged.
                if (pos > -1 && pos < sourceTag.length() - 1)
                {
                    String typeStr = sourceTag.substring(pos + 1);
                    if (StringUtil.isNumeric(typeStr))
                        type = Integer.valueOf(typeStr);
                }

                switch (type)
                {
                    case 0:
                        StatTracker.trackEvent("qd_Q81", false, moduleId);
                        break;
                    case 1:
                        StatTracker.trackEvent("qd_E55", false, moduleId);
                        break;
                    case 3:
                        int sep = sourceTag.indexOf("#");
                        String tag = "";
                        // The label needs at least one character between "#" and "@"; "#@" or a
                        // missing "#" logs an empty label.
                        if (sep > -1 && sep < pos - 1)
                            tag = sourceTag.substring(sep + 1, pos);
                        StatTracker.trackEvent("qd_E56", false,
                                moduleId, new EventParam(20162014, tag));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e)
        {
            QDLog.exception(e);
        }
    }
}
