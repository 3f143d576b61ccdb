/*
 * Shows photo albums as a RecyclerView list, one row per PhotoAlbum with its cover, name and photo
 * count. The album list is held by reference and may be null, which counts as empty. getAlbum
 * bounds-checks every position, so getItem and binding get null outside the list. Each bind pads
 * the row, starts an async cover load guarded by a per-bind token, and routes row clicks to the
 * optional listener with the bound position.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.photo.OnPhotoClickListener;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbum;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PhotoAlbumListAdapter extends QDRecyclerViewAdapter
{
    /**
     * Optional. While it is null, row clicks still reach the click tracker but nothing else.
     */
    private OnPhotoClickListener clickListener;
    /**
     * Kept by reference, not copied, so outside edits to the list show up on the next count or
     * bind; null is treated as zero albums.
     */
    private List<PhotoAlbum> albumList;

    public PhotoAlbumListAdapter(Context context, List<PhotoAlbum> list)
    {
        super(context);
        albumList = list;
    }

    @Override
    protected int getContentItemCount()
    {
        // The AppMethodBeat i and o calls mark method entry and exit for Matrix tracing, so every
        // return path calls o before returning.
        AppMethodBeat.i(14861);
        int i;
        if (albumList == null)
        {
            i = 0;
        } else
        {
            i = albumList.size();
        }
        AppMethodBeat.o(14861);
        return i;
    }

    @Override
    public Object getItem(int i)
    {
        AppMethodBeat.i(14897);
        PhotoAlbum photoalbum = getAlbum(i);
        AppMethodBeat.o(14897);
        return photoalbum;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        AppMethodBeat.i(14877);
        PhotoAlbum photoalbum = getAlbum(i);
        if (photoalbum != null)
        {
            ((AlbumViewHolder)viewholder).bind(i, photoalbum);
        }
        AppMethodBeat.o(14877);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewgroup, int i)
    {
        AppMethodBeat.i(14866);
        View view = LayoutInflater.from(ctx).inflate(R.layout.photo_picker_directory_item, viewgroup, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        AppMethodBeat.o(14866);
        return holder;
    }

    public void setClickListener(OnPhotoClickListener onphotoclicklistener)
    {
        clickListener = onphotoclicklistener;
    }

    public void setPhotoAlbumList(List<PhotoAlbum> list)
    {
        // Only swaps the reference and issues no notify call, so the caller must refresh the list
        // itself.
        albumList = list;
    }

    public PhotoAlbum getAlbum(int i)
    {
        AppMethodBeat.i(14885);
        // Valid positions are 0 to count minus 1. With 3 albums, -1 and 3 both give null, and a
        // null list gives count 0 so nothing passes.
        if (i > -1 && i < getContentItemCount())
        {
            PhotoAlbum photoalbum = (PhotoAlbum)albumList.get(i);
            AppMethodBeat.o(14885);
            return photoalbum;
        } else
        {
            AppMethodBeat.o(14885);
            return null;
        }
    }

    /**
     * Caches the row's views and its pixel sizes so each bind only fills data.
     */
    private class AlbumViewHolder extends RecyclerView.ViewHolder
    {

        ImageView coverView;
        TextView nameView;
        int padding;
        TextView countView;
        /**
         * 16dp and 72dp are converted to pixels once per holder; at 3x density they become 48px
         * and 216px.
         */
        int coverSize;


        AlbumViewHolder(View view)
        {
            super(view);
            AppMethodBeat.i(13873);
            coverView = (ImageView)view.findViewById(R.id.iv_dir_cover);
            nameView = (TextView)view.findViewById(R.id.tv_dir_name);
            countView = (TextView)view.findViewById(R.id.tv_dir_count);
            padding = DensityUtil.dpToPx(16F);
            coverSize = DensityUtil.dpToPx(72F);
            AppMethodBeat.o(13873);
        }

        public void bind(final int position, PhotoAlbum photoalbum)
        {
            AppMethodBeat.i(13900);
            if (photoalbum != null)
            {
                android.view.View view = itemView;
                int i = padding;
                // the first album gets the full top padding, the others a quarter of it
                int top;
                if (position == 0)
                {
                    top = i;
                } else
                {
                    top = i / 4;
                }
                // With padding 48px, the first row gets top 48 and every other row gets top 12,
                // and the bottom is always 12 (48 / 4).
                view.setPadding(i, top, i, i / 4);
                // Each bind stores a fresh token in the cover's tag. If a recycled holder is
                // rebound before an earlier load finishes, the tag no longer matches, so the late
                // callback is dropped instead of painting another album's cover.
                final Object loadToken = new Object();
                coverView.setTag(R.id.iv_dir_cover, loadToken);
                // Clears the previous cover so a recycled row shows no stale image while the new
                // one loads.
                coverView.setImageDrawable(null);
                YWImageLoader.getBitmapAsync(ctx, photoalbum.getCoverPath(), new ImageLoadListener() {

                    @Override
                    public void onFail(@Nullable String s)
                    {
                        AppMethodBeat.i(13811);
                        if (coverView.getTag(R.id.iv_dir_cover) == loadToken)
                        {
                            coverView.setImageResource(R.drawable.v7_icon_edit_pic_huise);
                        }
                        AppMethodBeat.o(13811);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap)
                    {
                        AppMethodBeat.i(13818);
                        if (coverView.getTag(R.id.iv_dir_cover) == loadToken)
                        {
                            coverView.setImageBitmap(bitmap);
                        }
                        AppMethodBeat.o(13818);
                    }
                }, RequestOptionsConfig.getRequestConfig().newBuilder().overrideWidth(coverSize).overrideHeight(coverSize).build());
                // The decode request is sized to a coverSize square, matching the cover view's
                // size.
                nameView.setText(photoalbum.getName());
                // The count is wrapped in parentheses, so 12 photos shows "(12)".
                countView.setText(String.format("(%1$d)", new Object[] {
                    Long.valueOf(photoalbum.getPhotoCount())
                }));
                // A new listener replaces the previous one on each bind and reports the position
                // captured at bind time.
                itemView.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View view1)
                    {
                        AppMethodBeat.i(14208);
                        if (clickListener != null)
                        {
                            clickListener.onPhotoClick(view1, position);
                        }
                        AppClickTracker.trackClick(view1);
                        AppMethodBeat.o(14208);
                    }
                });
            }
            AppMethodBeat.o(13900);
        }
    }

}
