/*
 * Shows up to two promotional tiles in a list row, built from the adItems of the
 * FictionSelectionItem passed to setSelectionItem, which has to be called before bindView.
 * bindView hides the whole row when that list is null or empty. Otherwise it fills the first tile
 * from entry 0 and the second from entry 1, and hides the second tile when only one entry exists.
 * A tap on a tile hands that entry's ActionUrl to ActionUrlProcess and then reports the tapped
 * view to AppClickTracker.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.FictionSelectionAD;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class CollectionAdHolder extends BaseViewHolder {
    private Context context;
    private View item1Container;
    private View item2Container;
    private ImageView image1;
    private ImageView image2;
    private TextView title1;
    private TextView title2;
    private FictionSelectionItem selectionItem;

    public CollectionAdHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16740);
        // Kept so the click handlers can pass a context to ActionUrlProcess.
        context = itemView.getContext();
        item1Container = itemView.findViewById(R.id.flItem1);
        item2Container = itemView.findViewById(R.id.flItem2);
        image1 = itemView.findViewById(R.id.ivItem1);
        image2 = itemView.findViewById(R.id.ivItem2);
        title1 = itemView.findViewById(R.id.tvItem1);
        title2 = itemView.findViewById(R.id.tvItem2);
        AppMethodBeat.o(16740);
    }

    public void bindView() {
        AppMethodBeat.i(16762);
        // With no selection item the views are left exactly as the previous bind set them; like
        // every exit path here, this one closes the AppMethodBeat.i call with its matching o call.
        if (selectionItem == null) {
            AppMethodBeat.o(16762);
            return;
        }
        final ArrayList<FictionSelectionAD> adItems = selectionItem.adItems;
        if (adItems != null && adItems.size() > 0) {
            itemView.setVisibility(View.VISIBLE);
            if (adItems.size() > 0) {
                item1Container.setVisibility(View.VISIBLE);
                title1.setText(adItems.get(0).Name);
                // Loads entry 0's BackImage into image1 with a rounding value of 6, and passes
                // R.drawable.sp for both drawable arguments.
                YWImageLoader.loadRoundImage(image1, adItems.get(0).BackImage, 6, 0, 0, R.drawable.sp,
                        R.drawable.sp);
                // The lambda captures the adItems list read during this bind, so a later
                // setSelectionItem does not change what a tap on this tile opens until bindView
                // runs again.
                item1Container.setOnClickListener(v -> onFirstAdClick(adItems, v));
            }
            if (adItems.size() > 1) {
                item2Container.setVisibility(View.VISIBLE);
                title2.setText(adItems.get(1).Name);
                YWImageLoader.loadRoundImage(image2, adItems.get(1).BackImage, 6, 0, 0, R.drawable.sp,
                        R.drawable.sp);
                item2Container.setOnClickListener(v -> onSecondAdClick(adItems, v));
            } else {
                item2Container.setVisibility(View.GONE);
            }
        } else {
            itemView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16762);
    }

    private void onFirstAdClick(ArrayList<FictionSelectionAD> adItems, View v) {
        AppMethodBeat.i(16771);
        // The URL is opened first and the tap is tracked afterwards; an ActionUrl Uri.parse cannot
        // handle would stop the method before the tracking call.
        ActionUrlProcess.process(context, Uri.parse(adItems.get(0).ActionUrl));
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16771);
    }

    private void onSecondAdClick(final ArrayList<FictionSelectionAD> adItems, View v) {
        AppMethodBeat.i(16765);
        ActionUrlProcess.process(context, Uri.parse(adItems.get(1).ActionUrl));
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16765);
    }

    public void setSelectionItem(FictionSelectionItem selectionItem) {
        this.selectionItem = selectionItem;
    }
}
