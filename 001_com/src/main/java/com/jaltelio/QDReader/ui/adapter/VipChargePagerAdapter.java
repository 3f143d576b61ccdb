/*
 * Shows VIP charge options in a ViewPager that appears endless: getCount reports
 * Integer.MAX_VALUE, and each page position is reduced modulo the item count before an item is
 * read. At construction, a row of small indicator dots, one per item, is built into the given
 * layout. The public pageChangeListener keeps exactly one dot enabled, the one for the current
 * item. Each page is freshly inflated and styled as selected or unselected from the item's own
 * flag, and clicks are forwarded to an optional ViewCallback. The caller must attach the listener
 * to the pager and can use getStartPosition as the first page.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.layout.smartrefresh.util.DensityUtil;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.VipChargeItem;
import com.jaltelio.QDReader.ui.ViewCallback;

import app.skin.SkinManager2;

import java.util.List;

public class VipChargePagerAdapter extends PagerAdapter {

    LinearLayout indicatorLayout;
    List<VipChargeItem> items;
    ViewCallback itemClickListener;
    /**
     * Real index of the dot currently enabled; it starts at 0 to match the dot enabled in
     * initIndicators.
     */
    public int lastPosition = 0;
    /**
     * realPosition and pagePosition are both set to the real item index on each page selection.
     */
    public int realPosition;
    public int pagePosition;

    private Context context;

    public VipChargePagerAdapter(Context context, LinearLayout indicatorLayout, List<VipChargeItem> items) {
        this.context = context;
        this.indicatorLayout = indicatorLayout;
        this.items = items;
        initIndicators();
    }

    /**
     * Every dot starts disabled and 6dp square, with a 10dp left margin for all but the first; the
     * first dot is then enabled. The item list must not be empty, since its size is also used as a
     * modulus elsewhere.
     */
    private void initIndicators() {
        for (int i = 0; i < items.size(); i++) {
            View itemIndicator = new View(context);
            itemIndicator.setBackgroundResource(R.drawable.bw);
            itemIndicator.setEnabled(false);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(6f), DensityUtil.dp2px(6f));
            if (i != 0)
                lp.leftMargin = DensityUtil.dp2px(10f);
            indicatorLayout.addView(itemIndicator, lp);
        }
        indicatorLayout.getChildAt(0).setEnabled(true);
    }

    /**
     * Picks a page near the middle of the huge range so the user can swipe both ways, rounded down
     * to a multiple of the item count so it maps to item 0. Example: 2147483647 / 2 = 1073741823;
     * with 4 items, 1073741823 % 4 = 3, giving 1073741820.
     */
    public int getStartPosition() {
        int start = getCount() / 2;
        start = start - start % items.size();
        return start;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_vip_charge, container, false);

        TextView tvName = itemView.findViewById(R.id.tvTitle);
        TextView tvPrice = itemView.findViewById(R.id.tvSubTitle);
        TextView tvDiscount = itemView.findViewById(R.id.tvTips);
        TextView tvActualAmount = itemView.findViewById(R.id.tvAmount);
        QDUITagView tagView = itemView.findViewById(R.id.btnActivity);
        QDUITagView recTagView = itemView.findViewById(R.id.tagRec);
        QDUIUnderLineTextView btnBuy = itemView.findViewById(R.id.tvOriginalAmount);
        QDUIRoundRelativeLayout itemRoundLayout = itemView.findViewById(R.id.itemRoundLayout);

        // Maps the virtual page position to a real item. Example: page 1073741821 with 4 items
        // gives index 1.
        position = position % items.size();


        VipChargeItem item = items.get(position);
        // The selected flag is read from the item itself, so which card is highlighted follows the
        // items' data, not the swipe position.
        if (item.isSelected()) {
            GradientDrawable gradientDrawable = itemRoundLayout.getRoundDrawable();
            if (gradientDrawable != null) {
                gradientDrawable.setStroke(context.getResources()
                        .getDimensionPixelOffset(R.dimen.je), ContextCompat.getColor(context, R.color.zm));
            }
            itemRoundLayout.setBackgroundGradientColor(SkinManager2.getColorWithContext(context, R.color.zl), SkinManager2.getColorWithContext(context, R.color.zl));
            tvName.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            tvPrice.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvDiscount.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            tvActualAmount.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            btnBuy.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
        } else {
            GradientDrawable gradientDrawable = itemRoundLayout.getRoundDrawable();
            if (gradientDrawable != null) {
                gradientDrawable.setStroke(context.getResources()
                        .getDimensionPixelOffset(R.dimen.gj), SkinManager2.getColorWithContext(context, R.color.a24));
            }
            itemRoundLayout.setBackgroundColor(SkinManager2.getColorWithContext(context, R.color.a22));
            tvName.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a));
            tvPrice.setTextColor(SkinManager2.getColorWithContext(context, R.color.a28));
            tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvDiscount.setTextColor(SkinManager2.getColorWithContext(context, R.color.a28));
            tvActualAmount.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a));
            btnBuy.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a));
        }

        recTagView.setVisibility(item.getIsRec() == 1 ? View.VISIBLE : View.GONE);
        if (!StringUtils2.isBlank(item.getActivityText())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(item.getActivityText());
        } else {
            tagView.setVisibility(View.GONE);
        }
        tvName.setText(item.getTitle());
        tvDiscount.setText(item.getTips());
        // The subtitle ends with " | " only when tips text exists, which separates it from the
        // tips view.
        tvPrice.setText(item.getSubTitle() + (StringUtils2.isBlank(item.getTips()) ? "" : " | "));
        tvActualAmount.setText(String.format(context.getString(R.string.jb), String.valueOf(item.getAmount())));
        // An original amount above zero is shown struck through; zero or less hides it.
        if (item.getOriginalAmount() > 0) {
            btnBuy.setVisibility(View.VISIBLE);
            btnBuy.setText(String.format(context.getString(R.string.ant), String.valueOf(item.getOriginalAmount())));
            btnBuy.applyStrikeThrough();
        } else {
            btnBuy.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onView(view);
                }
                AppClickTracker.trackView(view);
            }
        });

        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    public void setItemClickListener(ViewCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager drop and re-create every page on notifyDataSetChanged, so
        // changed selection states are redrawn.
        return POSITION_NONE;
    }


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Both the previous dot and the new dot are addressed by real index, so the indicator
            // wraps along with the endless paging.
            position = position % items.size();
            indicatorLayout.getChildAt(lastPosition).setEnabled(false);
            indicatorLayout.getChildAt(position).setEnabled(true);
            lastPosition = position;
            pagePosition = realPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


}
