/*
 * Shows RoleTongRen entries in a RecyclerView with two row layouts: each entry's getViewType picks
 * a title-only row (type 1) or an image, title and description row (any other value). The list
 * comes from setData and is read by the count, view-type, bind and getItem paths, and setData does
 * not notify the adapter, so the caller refreshes it afterwards. Tapping an image row opens the
 * entry's action URL through the hosting BaseActivity, which the constructor takes by casting the
 * Context. In every method the AppMethodBeat.i and AppMethodBeat.o calls are paired with the same
 * id on each return path.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.role.RoleTongRen;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class RoleTongRenAdapter extends QDRecyclerViewAdapter {

    private List<RoleTongRen> mTongRens;
    private BaseActivity mActivity;

    public RoleTongRenAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13307);
        // The cast throws ClassCastException unless the Context is a BaseActivity; the click
        // handler needs it for openInternalUrl.
        mActivity = (BaseActivity) context;
        AppMethodBeat.o(13307);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13324);
        // A null list, before setData is called, counts as zero content rows.
        int count = mTongRens != null ? mTongRens.size() : 0;
        AppMethodBeat.o(13324);
        return count;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13320);
        // A missing list or an out-of-range position falls back to type 0, which
        // onCreateContentItemViewHolder turns into an image row.
        if (mTongRens != null && position >= 0 && position < mTongRens.size()) {
            int type = mTongRens.get(position).getViewType();
            AppMethodBeat.o(13320);
            return type;
        }

        AppMethodBeat.o(13320);
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13330);
        // Only viewType 1 gets the title layout; every other value, including 0, inflates the
        // image-and-text row.
        if (viewType == 1) {
            View itemView = mInflater.inflate(R.layout.item_role_tongren_title, parent, false);
            TitleViewHolder holder = new TitleViewHolder(itemView);
            AppMethodBeat.o(13330);
            return holder;
        } else {
            View itemView = mInflater.inflate(R.layout.item_role_tongren_list, parent, false);
            ImageTextViewHolder holder = new ImageTextViewHolder(itemView);
            AppMethodBeat.o(13330);
            return holder;
        }

    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13348);
        RoleTongRen item = getTongRen(position);
        AppMethodBeat.o(13348);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13336);
        // Unlike getContentItemCount, this assumes setData has been called; a null entry returns
        // without binding anything.
        final RoleTongRen tongRen = mTongRens.get(position);
        if (tongRen == null) {
            AppMethodBeat.o(13336);
            return;
        }

        // The type is read again from the entry, so the holder cast below matches the holder that
        // was created for that type.
        int type = getContentItemViewType(position);
        if (type == 1) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Null or empty titles become an empty string, so a recycled row does not keep the
            // text of an earlier entry.
            titleViewHolder.titleText.setText(TextUtils.isEmpty(tongRen.getTitle()) ? "" : tongRen.getTitle() );
        } else {
            ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) holder;
            YWImageLoader.loadCircleCrop(imageTextViewHolder.coverImage, tongRen.getHeadImage());
            imageTextViewHolder.titleText.setText(TextUtils.isEmpty(tongRen.getTitle()) ? "" : tongRen.getTitle() );
            imageTextViewHolder.descText.setText(TextUtils.isEmpty(tongRen.getDesc()) ? "" : tongRen.getDesc() );

            // A new listener is set on every bind, so a recycled row opens the URL of the entry
            // now bound, captured in the final tongRen.
            imageTextViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15120);
                    if (tongRen != null) {
                        mActivity.openInternalUrl( tongRen.getActionUrl());
                    }
                    // Click tracking runs after the URL has been handed to the activity.
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15120);
                }
            });
        }
        AppMethodBeat.o(13336);
    }

    public void setData(List<RoleTongRen> tongRens) {
        // Stores the reference without copying it or notifying the adapter.
        mTongRens = tongRens;
    }

    public RoleTongRen getTongRen(int position) {
        AppMethodBeat.i(13342);
        // There is no range check here, unlike getContentItemViewType; an out-of-range position
        // throws from List.get.
        RoleTongRen tongRen = mTongRens != null ? mTongRens.get(position) : null;
        AppMethodBeat.o(13342);
        return tongRen;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14976);
            titleText = itemView.findViewById(R.id.tvTitle);
            AppMethodBeat.o(14976);
        }
    }

    static class ImageTextViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descText;
        ImageView coverImage;

        public ImageTextViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14616);
            // findViewById returns null if ivImg, tvTitle or tvContent is missing from
            // item_role_tongren_list.
            coverImage = itemView.findViewById(R.id.ivImg);
            titleText = itemView.findViewById(R.id.tvTitle);
            descText = itemView.findViewById(R.id.tvContent);
            AppMethodBeat.o(14616);
        }
    }
}
