/*
 * Binds one discovery group whose layout depends on item.ShowType. bindView fills the header with
 * the name, the subtitle or action name, and a new-version dot. For type 2 it lays out strips of
 * book covers in the left and right columns. For type 3 it puts one wide image in each column and
 * feeds any further children to a scroll banner, whose page changes report exposure. Child views
 * carry their DiscoveryChildItem as a tag, and the shared itemClickListener opens that item's
 * ActionUrl; setItem and setClickListener must run before bindView, which reads both.
 */
package com.jaltelio.QDReader.ui.viewholder.find;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.QDFontTextView;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.DiscoveryChildItem;
import com.jaltelio.QDReader.repository.entity.DiscoveryItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class FindSplitViewHolder extends FindViewHolder {

    /**
     * Created once in the constructor and attached to the banner's page view; the same instance is
     * passed to the banner as its page-change listener on every bind.
     */
    private PagerScrollListener exposureTracker;
    private TextView nameView;
    private TextView moreTextView;
    private SmallDotsView dotsView;
    private QDUIScrollBanner scrollBanner;
    private RelativeLayout nameLayout;
    private GroupLayout centerLayout;
    private LinearLayout leftLayout;
    private QDFontTextView leftDescView;
    private LinearLayout rightLayout;
    private QDFontTextView rightDescView;
    private RelativeLayout otherLayout;
    /**
     * Reassigned on each bindView; the centre GroupLayout adapter reads this field at call time,
     * so it always sees the children of the latest bound item.
     */
    private ArrayList<DiscoveryChildItem> childItems;
    /**
     * Shared by every column image and by otherLayout; onItemClick resolves the clicked view's
     * tag.
     */
    private View.OnClickListener itemClickListener = v -> FindSplitViewHolder.this.onItemClick(v);
    private View dividerLine;

    public FindSplitViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(15581);
        nameLayout = itemView.findViewById(R.id.group_name_layout);
        nameView = itemView.findViewById(R.id.group_name);
        LinearLayout moreLayout = itemView.findViewById(R.id.group_more);
        moreTextView = itemView.findViewById(R.id.group_more_text);
        dotsView = itemView.findViewById(R.id.point);
        centerLayout = itemView.findViewById(R.id.center_content_layout);
        leftLayout = itemView.findViewById(R.id.container_left_layout);
        leftDescView = itemView.findViewById(R.id.description_left_tv);
        rightLayout = itemView.findViewById(R.id.container_right_layout);
        rightDescView = itemView.findViewById(R.id.description_right_tv);
        scrollBanner = itemView.findViewById(R.id.scrollBanner);
        otherLayout = itemView.findViewById(R.id.other_layout);
        dividerLine = itemView.findViewById(R.id.divider_line);

        FontHelper.applyTitleFont(nameView);

        // Must follow the scrollBanner lookup, since the tracker is built on
        // scrollBanner.getPageView().
        initExposureTracker();
        AppMethodBeat.o(15581);
    }

    /**
     * Configures the banner in one builder chain: createView inflates each page, bindView sets its
     * text from childItemlist at the page index, page changes go to exposureTracker, clicks go to
     * onBannerItemClick, and execute starts it with the list.
     */
    private void bindBanner(ArrayList<DiscoveryChildItem> childItemlist) {
        AppMethodBeat.i(15594);
        scrollBanner.createView(this::createBannerItemView)
                .bindView((itemView, item, index) -> {
                    AppMethodBeat.i(15690);
                    TextView textView = itemView.findViewById(R.id.scroll_banner_item);

                    DiscoveryChildItem childItem = childItemlist.get(index);
                    // Null entries stay in the list, so their page is still created but its text
                    // is left as inflated.
                    if (childItem != null) {
                        textView.setText(childItem.ShowName);
                    }

                    AppMethodBeat.o(15690);
                })
                .setOnPageChangeListener(exposureTracker)
                .setOnClickBannerListener((view, item, index) -> {
                    FindSplitViewHolder.this.onBannerItemClick(view, (DiscoveryChildItem) item, index);
                })
                .execute(childItemlist);
        AppMethodBeat.o(15594);
    }

    /**
     * The null check keeps the tracker to a single instance even if this runs again.
     */
    private void initExposureTracker() {
        AppMethodBeat.i(15601);
        if (exposureTracker == null) {
            exposureTracker = new PagerScrollListener(scrollBanner.getPageView(),
                    FindSplitViewHolder.this::onExposure, null);
        }
        AppMethodBeat.o(15601);
    }

    private View createBannerItemView(Context context, ViewGroup container, int viewType) {
        AppMethodBeat.i(15695);
        // Inflates with attachToRoot false so that the banner adds the page itself; the holder's
        // context is used rather than the context argument.
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.find_list_common_scroll_banner_item, container, false);
        AppMethodBeat.o(15695);
        return view;
    }

    private void onBannerItemClick(View itemView, DiscoveryChildItem item, int index) {
        AppMethodBeat.i(15682);
        // Null items in the banner list do nothing when clicked.
        if (item != null) {
            ActionUrlProcess.process(context, Uri.parse(item.ActionUrl));
        }
        AppMethodBeat.o(15682);
    }

    private void onExposure(ArrayList list) {
        AppMethodBeat.i(15675);
        // Exposure data is reported under the column key FindFragment_AD only when the context is
        // a BaseActivity; otherwise the list is dropped.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configColumnData("FindFragment_AD", list);
        }
        AppMethodBeat.o(15675);
    }

    private void onItemClick(View view) {
        AppMethodBeat.i(15671);
        // A missing or non-DiscoveryChildItem tag, or a failure while processing the URL, ends in
        // the catch and is logged; the click is tracked in both cases.
        try {
            DiscoveryChildItem childItem = (DiscoveryChildItem) view.getTag();
            ActionUrlProcess.process(context, Uri.parse(childItem.ActionUrl));
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15671);
    }

    /**
     * Fills the left column (pos 0) or the right column (pos 1) with one cover per id in Content,
     * a semicolon-separated list of numeric book ids; positions above 1 have no column and return
     * at once.
     */
    private void bindImageColumn(int pos, DiscoveryChildItem childItem) {
        AppMethodBeat.i(15646);
        if (pos > 1) {
            // Each early return closes the trace with AppMethodBeat.o so that entry and exit marks
            // stay paired.
            AppMethodBeat.o(15646);
            return;
        }
        if (childItem != null) {
            LinearLayout layout = pos == 0 ? leftLayout : rightLayout;
            QDFontTextView descView = pos == 0 ? leftDescView : rightDescView;
            int column = 3;
            int allWidth = ScreenUtil.getScreenWidth();
            // Worked example for a 1080px screen at density 3: 16dp is 48px, so childWith = (1080
            // - 144) / 2 = 468, childSpace = 12, singleWidth = (468 - 24) / 3 = 148 and
            // singleHeight = 148 * 4 / 3 = 197, all with integer division.
            int childWith = (allWidth - DensityUtil.dpToPx(16.0F) * column) / 2;
            int childSpace = DensityUtil.dpToPx(4.0F);
            // three covers share one column
            int singleWidth = (childWith - childSpace * 2) / 3;
            int singleHeight = singleWidth * 4 / 3;

            // Clearing first stops covers from an earlier bind from piling up when the holder is
            // reused.
            layout.removeAllViews();
            String[] urls = childItem.Content.split(";");
            for (String url : urls) {
                ImageView imageView = new ImageView(context);
                imageView.setId(R.id.imgAd);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(singleWidth,
                        singleHeight);

                // Each id becomes a cover URL through BookCoverUrls, and the same drawable is used
                // while loading and on error.
                YWImageLoader.loadImage(imageView, BookCoverUrls.getCoverUrl(Long.parseLong(url))
                        , R.drawable.a8e, R.drawable.a8e);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                layout.addView(imageView, l);

                childItem.Pos = pos;
                // Every cover in a column carries the same child item, so tapping any of them
                // opens that item's ActionUrl.
                imageView.setTag(childItem);
                imageView.setOnClickListener(itemClickListener);
            }
            descView.setText(childItem.ShowName);
        }
        AppMethodBeat.o(15646);
    }

    /**
     * Puts one rounded image of childItem.IconUrl into the left or right column; like
     * bindImageColumn, it ignores positions above 1 and null items.
     */
    private void bindSingleImageColumn(int pos, DiscoveryChildItem childItem) {
        AppMethodBeat.i(15623);
        if (pos > 1) {
            AppMethodBeat.o(15623);
            return;
        }
        if (childItem != null) {
            LinearLayout layout = pos == 0 ? leftLayout : rightLayout;
            QDFontTextView descView = pos == 0 ? leftDescView : rightDescView;
            int column = 3;
            int allWidth = ScreenUtil.getScreenWidth();
            int childWith = (allWidth - DensityUtil.dpToPx(16.0F) * column) / 2;
            int singleWidth = childWith;
            // The height keeps a 108:45 ratio; with childWith 468 as in the example above,
            // singleHeight = 468 * 45 / 108 = 195.
            int singleHeight = singleWidth * 45 / 108;

            layout.removeAllViews();

            ImageView imageView = new QDUIRoundImageView(context);

            imageView.setId(R.id.imgAd);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(singleWidth,
                    singleHeight);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(imageView, l);

            childItem.Pos = pos;
            imageView.setTag(childItem);
            imageView.setOnClickListener(itemClickListener);
            descView.setText(childItem.ShowName);

            YWImageLoader.loadImage(imageView, childItem.IconUrl, 0, 0);
        }
        AppMethodBeat.o(15623);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15583);
        super.bindView();

        // Without an item nothing is bound, and the views keep whatever an earlier bind set.
        if (item == null) {
            AppMethodBeat.o(15583);
            return;
        }

        nameView.setText(item.ShowName);
        // A blank subtitle falls back to the group's action name for the more text.
        if (StringUtils2.isBlank(item.SubTitle)) {
            moreTextView.setText(item.ActionName);
        } else {
            moreTextView.setText(item.SubTitle);
        }

        // Header clicks go to the listener from setClickListener, which can read the group from
        // the tag.
        nameLayout.setTag(item);
        nameLayout.setOnClickListener(clickListener);

        dotsView.setDotsColor(ContextCompat.getColor(context, R.color.zm));
        // The dot shows only while the group's PointVersion is above the stored version; see
        // hasNewVersion.
        if (hasNewVersion(item))
            dotsView.setVisibility(View.VISIBLE);
        else
            dotsView.setVisibility(View.GONE);

        childItems = item.ChildItems;
        // A new adapter is made on every bind, and getItem returns null when the group has no
        // children.
        centerLayout.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int i) {
                AppMethodBeat.i(15554);
                Object object = childItems == null ? null : childItems.get(i);
                AppMethodBeat.o(15554);
                return object;
            }
        });

        // Type 2: each non-null child gets its index as Pos and is passed to bindImageColumn,
        // which draws only indexes 0 and 1.
        if (item.ShowType == 2) {
            for (int i = 0; i < childItems.size(); i++) {
                DiscoveryChildItem childItem = childItems.get(i);
                if (childItem != null) {
                    childItem.Pos = i;
                    bindImageColumn(i, childItem);
                }
            }

        }

        // Type 3 expects at least two children; indexes 0 and 1 fill the left and right columns.
        if (item.ShowType == 3) {
            int startPos = 0;
            for (int i = startPos; i < 2; i++) {
                DiscoveryChildItem childItem = childItems.get(i);
                bindSingleImageColumn(i, childItem);
            }


            // items after the first two go into the scroll banner
            if (childItems.size() > 2) {
                startPos = 2;
                ArrayList<DiscoveryChildItem> childItemlist =new ArrayList<>();
                // Pos records each child's index in the whole group, for example 2, 3 and 4 in a
                // five-child group, and null children still take a banner slot.
                for (int i = startPos; i < childItems.size(); i++) {
                    DiscoveryChildItem childItem = childItems.get(i);
                    if (childItem != null) {
                        childItem.Pos = i;
                    }
                    childItemlist.add(childItem);
                }
                // otherLayout shares the column click listener, so its tag decides what
                // onItemClick opens.
                otherLayout.setOnClickListener(itemClickListener);
                bindBanner(childItemlist);

                // The banner row and the divider line are shown alternately: the divider appears
                // only when there is no banner.
                if (childItemlist.size() > 0) {
                    otherLayout.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.GONE);
                } else {
                    otherLayout.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.VISIBLE);
                }
            } else {
                otherLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.VISIBLE);
            }

        } else {
            // Every type other than 3 hides the banner row and shows the divider.
            otherLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        }


        AppMethodBeat.o(15583);
    }
}
