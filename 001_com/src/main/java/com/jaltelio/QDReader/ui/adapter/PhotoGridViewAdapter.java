/*
 * Backs a photo picker grid in which the user taps cells to select photos up to a maximum count.
 * Selection is a list of path strings kept in the order tapped, and a photo's place in it plus one
 * is the number shown on its badge. Once the limit is reached, unselected cells are dimmed, and a
 * further tap shows a toast built from mMaxCountToast. A successful toggle updates the path list,
 * tells the check listener the new count and refreshes the whole grid. Taps on the photo itself go
 * to the click listener with the holder's current position.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qd.ui.component.widget.imageview.QDFilterImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.ActivityStateUtils;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.photo.OnPhotoCheckListener;
import com.jaltelio.QDReader.repository.entity.photo.OnPhotoClickListener;
import com.jaltelio.QDReader.repository.entity.photo.Photo;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridViewAdapter extends QDRecyclerViewAdapter
{
    /**
     * Built once in initConfig and shared by every non-type-1 image load.
     */
    private RequestOptionsConfig.RequestConfig mGlideConfig;
    /**
     * Only used as the number shown in the limit toasts. It is separate from selectedMaxCount and
     * is not clamped.
     */
    private int mMaxCountToast;
    protected List<Photo> photoList;
    /**
     * Paths in selection order. Null means nothing is selected, and toggling then does nothing.
     */
    protected ArrayList<String> selectedPhotos;
    /**
     * Clamped to at least 0. With 0, nothing can be selected, and every unselected cell is dimmed
     * because 0 >= 0.
     */
    private int selectedMaxCount;
    private OnPhotoCheckListener onPhotoCheckListener;
    private OnPhotoClickListener onPhotoClickListener;
    private int imageSize;
    /**
     * 3dp in pixels, used for cell spacing.
     */
    private int dp3;



    public PhotoGridViewAdapter(Context context, int i, int j)
    {
        super(context);
        AppMethodBeat.i(13713);
        selectedMaxCount = Math.max(0, i);
        dp3 = DensityUtil.dpToPx(3F);
        mMaxCountToast = j;
        initConfig();
        AppMethodBeat.o(13713);
    }

    public PhotoGridViewAdapter(Context context, int i, int j, List<Photo> list, ArrayList<String> arraylist)
    {
        // The check listener is still null at this point, so the callback in setSelectedPhotos
        // cannot fire from this constructor.
        this(context, i, j);
        AppMethodBeat.i(13722);
        setPhotoList(list);
        setSelectedPhotos(arraylist);
        AppMethodBeat.o(13722);
    }

    private int getSelectedCount()
    {
        AppMethodBeat.i(13849);
        int i;
        if (selectedPhotos == null)
        {
            i = 0;
        } else
        {
            i = selectedPhotos.size();
        }
        AppMethodBeat.o(13849);
        return i;
    }

    /**
     * Returns the photo's place in selection order, or -1. The isSelected check also covers a null
     * list or photo before indexOf is reached.
     */
    private int getSelectedIndex(Photo photo)
    {
        AppMethodBeat.i(13825);
        if (isSelected(photo))
        {
            int i = selectedPhotos.indexOf(photo.getPath());
            AppMethodBeat.o(13825);
            return i;
        } else
        {
            AppMethodBeat.o(13825);
            return -1;
        }
    }

    private void initConfig()
    {
        AppMethodBeat.i(13727);
        // Decode size is a third of the screen width, so 1080px gives 360px. It falls back to 300
        // when the width is zero or unknown.
        int i = ScreenUtil.getScreenWidth() / 3;
        int j = i;
        if (i <= 0)
        {
            j = 300;
        }
        // Loads that fail show the error drawable at the same square size.
        mGlideConfig = RequestOptionsConfig.getRequestConfig().newBuilder().errorResId(R.drawable.v7_icon_edit_pic_huise).overrideWidth(j).overrideHeight(j).build();
        AppMethodBeat.o(13727);
    }

    private boolean isSelected(Photo photo)
    {
        AppMethodBeat.i(13819);
        if (selectedPhotos == null || photo == null)
        {
            AppMethodBeat.o(13819);
            return false;
        } else
        {
            // Matching is by path string equality, so two Photo objects with the same path count
            // as one selection.
            boolean flag = selectedPhotos.contains(photo.getPath());
            AppMethodBeat.o(13819);
            return flag;
        }
    }

    /**
     * Does not check the limit; the overlay click enforces it before calling here. The contains
     * check means this method adds a path at most once.
     */
    private void toggleSelection(int i, Photo photo)
    {
        AppMethodBeat.i(13841);
        if (photo == null)
        {
            AppMethodBeat.o(13841);
            return;
        }
        String s = photo.getPath();
        if (selectedPhotos == null)
        {
            AppMethodBeat.o(13841);
            return;
        }
        if (selectedPhotos.contains(s))
        {
            selectedPhotos.remove(s);
        } else
        {
            selectedPhotos.add(s);
        }
        if (onPhotoCheckListener != null)
        {
            // Reports the new size, so adding a third photo reports 3.
            onPhotoCheckListener.onPhotoCheck(i, photo, selectedPhotos.size());
        }
        AppMethodBeat.o(13841);
    }

    @Override
    protected int getContentItemCount()
    {
        AppMethodBeat.i(13732);
        int i;
        if (photoList == null)
        {
            i = 0;
        } else
        {
            i = photoList.size();
        }
        AppMethodBeat.o(13732);
        return i;
    }

    @Override
    public Object getItem(int i)
    {
        AppMethodBeat.i(13853);
        Photo photo = getPhoto(i);
        AppMethodBeat.o(13853);
        return photo;
    }

    @Override
    protected void onBindContentItemViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        AppMethodBeat.i(13788);
        final PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
        final Photo photo = getPhoto(position);
        if (photo == null)
        {
            AppMethodBeat.o(13788);
            return;
        }
        // Cells at positions 0 to 2 get extra top padding. At dp3 = 9px, those cells get 18px top
        // and bottom; later cells get 0 top and 18 bottom, with 9px on each side.
        if (position < 3)
        {
            viewHolder.itemView.setPadding(dp3, dp3 * 2, dp3, dp3 * 2);
        } else
        {
            viewHolder.itemView.setPadding(dp3, 0, dp3, dp3 * 2);
        }
        // Image loading is skipped when the context is no longer alive, but the overlays and
        // labels below are still updated.
        boolean flag = ActivityStateUtils.isContextAlive(ctx);
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (GifUtils.isGifPath(photo.getPath()))
        {
            viewHolder.gifLayout.setVisibility(0);
        } else
        {
            viewHolder.gifLayout.setVisibility(8);
        }
        if (flag)
        {
            // Type 1 paths load through Glide, center-cropped to imageSize, with a 30% thumbnail
            // shown first. Other paths load from the file using mGlideConfig.
            if (photo.getType() == 1)
            {
                Glide.with(ctx).load(photo.getPath()).apply(RequestOptions.centerCropTransform().override(imageSize, imageSize).placeholder(R.drawable.wg)).thumbnail(0.3F).into(viewHolder.photoView);
            } else
            {
                YWImageLoader.loadImage(viewHolder.photoView, new File(photo.getPath()), mGlideConfig, null);
            }
        }
        // With a limit of 9 and 9 selected, unselected cells get alpha 0.4 and selected ones stay
        // at 1.0.
        boolean flag1 = isSelected(photo);
        // dim photos that can no longer be selected once the limit is reached
        float f;
        if (!flag1 && getSelectedCount() >= selectedMaxCount)
        {
            f = 0.4F;
        } else
        {
            f = 1.0F;
        }
        viewHolder.photoView.setAlpha(f);
        viewHolder.selectedIndexView.setSelected(flag1);
        ImageView imageview = viewHolder.selectBgView;
        byte byte0;
        // The background image is hidden when the cell is selected and shown when it is not.
        if (flag1)
        {
            byte0 = 8;
        } else
        {
            byte0 = 0;
        }
        imageview.setVisibility(byte0);
        String indexText;
        if (flag1)
        {
            // A path third in selectedPhotos shows "3".
            indexText = String.valueOf(getSelectedIndex(photo) + 1);
        } else
        {
            indexText = "";
        }
        viewHolder.selectedIndexView.setText(indexText);
        if (photo.getType() == 1)
        {
            viewHolder.videoDesLayout.setVisibility(0);
            // The duration is divided by 1000 before formatting, so 65000 becomes 65 seconds.
            viewHolder.videoTimeView.setText(TimeUtil.formatSeconds(photo.getDuration() / 1000L));
        } else
        {
            viewHolder.videoDesLayout.setVisibility(8);
        }
        viewHolder.photoView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                AppMethodBeat.i(15177);
                if (onPhotoClickListener != null)
                {
                    // Reads the position at click time rather than at bind time, so shifts since
                    // the last bind are reflected.
                    int i = viewHolder.getAdapterPosition();
                    onPhotoClickListener.onPhotoClick(view, i);
                }
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(15177);
            }
        });
        viewHolder.selectedOverlay.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                boolean flag;
                int i;
                AppMethodBeat.i(14672);
                if (photo == null)
                {
                    AppClickTracker.trackClick(view);
                    AppMethodBeat.o(14672);
                    return;
                }
                // Deselecting changes the count by -1 and selecting by +1. With a limit of 9 and 9
                // selected, tapping an unselected cell gives 10 > 9, so it shows the toast, while
                // deselecting gives 8 and is allowed.
                if (isSelected(photo))
                {
                    i = -1;
                } else
                {
                    i = 1;
                }
                if (getSelectedCount() + i <= selectedMaxCount)
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
                if (flag)
                {
                    toggleSelection(position, photo);
                    // Redraws every cell because one toggle can renumber other badges and change
                    // which cells are dimmed. Removing badge 1, for example, shifts every later
                    // number down by one.
                    notifyDataSetChanged();
                } else
                if (photo.getType() == 1)
                {
                    // Type 1 and other photos use different limit messages, both formatted with
                    // mMaxCountToast.
                    QDToast.showAtCenterText(ctx, ctx.getString(R.string.cof, new Object[] {
                        Integer.valueOf(mMaxCountToast)
                    }));
                } else
                {
                    QDToast.showAtCenterText(ctx, ctx.getString(R.string.cm5, new Object[] {
                        Integer.valueOf(mMaxCountToast)
                    }));
                }
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(14672);
            }
        });
        AppMethodBeat.o(13788);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewgroup, int i)
    {
        AppMethodBeat.i(13743);
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.photo_picker_item, viewgroup, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        AppMethodBeat.o(13743);
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewholder)
    {
        AppMethodBeat.i(13799);
        PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewholder;
        ImageView photoView = photoViewHolder.photoView;
        if (photoView != null)
        {
            Context context = photoView.getContext();
            // The image is cleared only when the view's context is an Activity that is not
            // destroyed; otherwise the pending load is left alone before the base recycle runs.
            if ((context instanceof Activity) && !((Activity)context).isDestroyed())
            {
                YWImageLoader.clear(photoViewHolder.photoView);
            }
        }
        super.onViewRecycled(viewholder);
        AppMethodBeat.o(13799);
    }

    public void setOnPhotoCheckListener(OnPhotoCheckListener onphotocheclistener)
    {
        onPhotoCheckListener = onphotocheclistener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onphotoclicklistener)
    {
        onPhotoClickListener = onphotoclicklistener;
    }

    public void setPhotoList(List<Photo> list)
    {
        photoList = list;
    }

    /**
     * Held by reference, so later toggles change the caller's list. The listener gets position -1
     * and a null photo as an update carrying only the count.
     */
    public void setSelectedPhotos(ArrayList<String> arraylist)
    {
        AppMethodBeat.i(13809);
        selectedPhotos = arraylist;
        if (onPhotoCheckListener != null)
        {
            onPhotoCheckListener.onPhotoCheck(-1, null, getSelectedCount());
        }
        AppMethodBeat.o(13809);
    }

    public Photo getPhoto(int i)
    {
        AppMethodBeat.i(13738);
        // Positions outside 0 to count minus 1 give null, and a null list counts as 0.
        if (i > -1 && i < getContentItemCount())
        {
            Photo photo = (Photo)photoList.get(i);
            AppMethodBeat.o(13738);
            return photo;
        } else
        {
            AppMethodBeat.o(13738);
            return null;
        }
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder
    {

        private QDFilterImageView photoView;
        private View selectedOverlay;
        private TextView selectedIndexView;
        private LinearLayout videoDesLayout;
        private TextView videoTimeView;
        private ImageView selectBgView;
        private LinearLayout gifLayout;


        PhotoViewHolder(View view)
        {
            super(view);
            AppMethodBeat.i(14652);
            photoView = (QDFilterImageView)view.findViewById(R.id.iv_photo);
            selectedOverlay = view.findViewById(R.id.v_selected);
            selectedIndexView = (TextView)view.findViewById(R.id.tv_selected);
            videoDesLayout = (LinearLayout)view.findViewById(R.id.video_des_layout);
            videoTimeView = (TextView)view.findViewById(R.id.video_time);
            selectBgView = (ImageView)view.findViewById(R.id.selectBgImg);
            gifLayout = (LinearLayout)view.findViewById(R.id.gif_layout);
            // Applies the app font to the duration and badge number text.
            FontHelper.applyFont(videoTimeView);
            FontHelper.applyFont(selectedIndexView);
            AppMethodBeat.o(14652);
        }
    }

}
