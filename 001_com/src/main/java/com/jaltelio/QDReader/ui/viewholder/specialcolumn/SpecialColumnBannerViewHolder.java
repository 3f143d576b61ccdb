/*
 * Shows up to three ad banners for a column-square list: one full-width banner on top and a row of
 * two half-width banners below. The constructor sizes the banners from the screen width and wires
 * click tracking. setItems stores the ad list, and bindView, called later, shows the banners whose
 * items carry an image and reports an exposure for each banner shown. Clicks are logged by
 * trackBannerClick, using the list held at click time and the banner's fixed index 0, 1 or 2.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.doodle.style.DoodleConstant;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.viewholder.bookstore.SmartLineViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class SpecialColumnBannerViewHolder extends SmartLineViewHolder {
    private Context context;

    private AdView banner1;
    private AdView banner2;
    private AdView banner3;

    private View divider;
    private View layout;
    private View contentView;

    private ArrayList<QDADItem> items;

    public SpecialColumnBannerViewHolder(Context context, View itemView) {
        super(itemView, "");
        AppMethodBeat.i(15649);
        this.context = context;
        // Full width leaves a 16dp margin on each side. The half width splits what is left after
        // three 16dp gaps: two margins and the gap between the banners. On a 1080px screen where
        // 16dp is 48px, width is 984.
        int width = DoodleConstant.getScreenWidth() - 2 * DensityUtil.dpToPx(16f);
        int width2 = (DoodleConstant.getScreenWidth() - 3 * DensityUtil.dpToPx(16f)) / 2;
        banner1 = itemView.findViewById(R.id.img1);
        banner2 = itemView.findViewById(R.id.img2);
        banner3 = itemView.findViewById(R.id.img3);
        banner1.setImageTypeADHasCorner(true);
        banner2.setImageTypeADHasCorner(true);
        banner3.setImageTypeADHasCorner(true);

        divider = itemView.findViewById(R.id.spaceLine);
        contentView = itemView.findViewById(R.id.contentView);
        if (banner1.getLayoutParams() != null) {
            // Heights follow a 0.417 ratio of width, truncated: 984 gives (int) 410.328 = 410.
            banner1.getLayoutParams().height = (int) (width * 0.417);
        }
        if (banner2.getLayoutParams() != null) {
            // With width2 = 468 this sets width 468 and height (int) 195.156 = 195.
            banner2.getLayoutParams().width = width2;
            banner2.getLayoutParams().height = (int) (width2 * 0.417);
        }
        if (banner3.getLayoutParams() != null) {
            banner3.getLayoutParams().width = width2;
            banner3.getLayoutParams().height = (int) (width2 * 0.417);
        }
        layout = itemView.findViewById(R.id.layout);

        initBannerClicks();
        AppMethodBeat.o(15649);
    }

    private void trackBannerClick(int index) {
        AppMethodBeat.i(15736);
        // Nothing is tracked until setItems has supplied a list; null entries are skipped as well.
        if (items != null) {
            QDADItem adItem = items.get(index);
            if (adItem != null) {
                // The page name here is the simple class name of the context, while the exposure
                // events in bindView use a fixed page name.
                AutoTrackerItem item = new AutoTrackerItem.Builder()
                        .setPn(context.getClass().getSimpleName())
                        .setBtn("layoutAD")
                        .setDt("5")
                        .setDid(adItem.ActionUrl)
                        .setCol("banner")
                        .setPos(String.valueOf(index))
                        .setEx2(adItem.PositionMark)
                        .buildClick();
                AutoTracker.trackClick(item);
            }
        }
        AppMethodBeat.o(15736);
    }

    private void initBannerClicks() {
        AppMethodBeat.i(15661);
        banner1.setClickListener(new AdView.AdClickListener() {
            @Override
            public void onAdClick(QDADItem item) {
                AppMethodBeat.i(15651);
                trackBannerClick(0);
                AppMethodBeat.o(15651);
            }
        });
        banner2.setClickListener(new AdView.AdClickListener() {
            @Override
            public void onAdClick(QDADItem item) {
                AppMethodBeat.i(15668);
                trackBannerClick(1);
                AppMethodBeat.o(15668);
            }
        });
        banner3.setClickListener(new AdView.AdClickListener() {
            @Override
            public void onAdClick(QDADItem item) {
                AppMethodBeat.i(15610);
                trackBannerClick(2);
                AppMethodBeat.o(15610);
            }
        });
        AppMethodBeat.o(15661);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15726);
        // A null or empty list returns without touching any visibility, so the views keep their
        // earlier state.
        if (items == null) {
            AppMethodBeat.o(15726);
            return;
        }
        int size = this.items.size();
        if (size == 0) {
            AppMethodBeat.o(15726);
            return;
        }

        contentView.setVisibility(View.VISIBLE);
        QDADItem adItem = null;
        // The top banner needs a non-null item with a non-empty ADImage; otherwise it is hidden.
        if (items.get(0) != null && !TextUtils.isEmpty(items.get(0).ADImage)) {
            adItem = items.get(0);
            banner1.setVisibility(View.VISIBLE);
            banner1.setHasFixedWidthAndHeight(true);
            banner1.bindView(adItem);
            AutoTracker.trackCol(new AutoTrackerItem.Builder()
                    .setPn("SpecialColumnSquareFragment")
                    .setDid(adItem.ActionUrl)
                    .setCol("banner")
                    .setPos("0")
                    .setPdt("8")
                    .setPdid("0")
                    .setDt("5")
                    .setEx2(adItem.PositionMark)
                    .buildCol());
        } else {
            banner1.setVisibility(View.GONE);
        }

        // The lower pair is all-or-nothing: it needs at least three items, with items 1 and 2 both
        // usable, or the whole row is hidden. For example, if there are three items and item 2 has
        // no image, only the top banner shows.
        if (size > 2 && items.get(1) != null && !TextUtils.isEmpty(items.get(1).ADImage) && items.get(2) != null && !TextUtils.isEmpty(items.get(2).ADImage)) {
            layout.setVisibility(View.VISIBLE);
            banner2.setVisibility(View.VISIBLE);
            banner3.setVisibility(View.VISIBLE);

            banner2.setHasFixedWidthAndHeight(true);
            banner3.setHasFixedWidthAndHeight(true);
            adItem = items.get(1);
            QDADItem adItem2 = items.get(2);
            banner2.bindView(adItem);
            banner3.bindView(adItem2);
            // The divider between the two rows is shown only when the top banner is also visible.
            divider.setVisibility(banner1.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            // One exposure event is sent per banner shown, with positions 1 and 2 matching the
            // indices used for clicks.
            AutoTracker.trackCol(new AutoTrackerItem.Builder()
                    .setPn("SpecialColumnSquareFragment")
                    .setDid(adItem.ActionUrl)
                    .setCol("banner")
                    .setPos("1")
                    .setPdt("8")
                    .setPdid("0")
                    .setDt("5")
                    .setEx2(adItem.PositionMark)
                    .buildCol());
            AutoTracker.trackCol(new AutoTrackerItem.Builder()
                    .setPn("SpecialColumnSquareFragment")
                    .setDid(adItem2.ActionUrl)
                    .setCol("banner")
                    .setPos("2")
                    .setPdt("8")
                    .setPdid("0")
                    .setDt("5")
                    .setEx2(adItem2.PositionMark)
                    .buildCol());
        } else {
            divider.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        }

        AppMethodBeat.o(15726);
    }

    /**
     * Only stores the list; bindView must be called afterwards to show it.
     */
    public void setItems(ArrayList<QDADItem> items) {
        this.items = items;
    }
}
