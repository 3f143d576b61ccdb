/*
 * Binds a list of top-book entries to two kinds of cells: a single-cover cell, and a category cell
 * that shows up to four covers. When a cover bitmap loads, Palette derives a background color that
 * is stored in colorList at that item's position, and imageColorPrepare is notified so its owner
 * can read the color through getPositionBgColor. setData must run before binding, because it sizes
 * colorList to the list and sets defaultPosition, which picks each cell's mask alpha. A tap on
 * either cell's mask view reaches onItemClickListener with the holder's adapter position.
 */
package com.jaltelio.QDReader.ui.adapter.readpage;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.widget.QDUIClipContentFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.BookTopBean;
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryItemBookListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import app.skin.SkinManager2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InfoPageTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped mask view and the holder's adapter position at click time, which can be
     * RecyclerView.NO_POSITION if the holder is no longer bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Fires after a position's color step has finished, from either the palette path or the
     * fallback path, even when the position fell outside colorList and nothing was stored.
     */
    public interface ImageColorPrepare {
        void onColorPrepare(int position);
    }

    /**
     * Null is treated as an empty list by getItemCount. setData replaces the list, and
     * refreshCategoryBook edits its entries in place.
     */
    private ArrayList<BookTopBean> mTopBooks;

    /**
     * Read when the tap happens, not when the holder is created, so replacing it also affects
     * holders that already exist.
     */
    public OnItemClickListener onItemClickListener;
    private ImageColorPrepare imageColorPrepare;

    /**
     * Holds one color per position, recreated by setData with every slot at 0 until a color
     * callback fills it.
     */
    private int[] colorList;
    /**
     * The position shown with a fully clear mask; its two neighbours get alpha 0.2 and every other
     * cell gets 0.4.
     */
    private int defaultPosition;

    /**
     * Palette work runs asynchronously, so the color arrives later than this call returns.
     * position and holder are captured at bind time.
     */
    private void setColorInColorList(@NonNull Bitmap bitmap, final int position, final RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(14019);
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(@NonNull Palette palette) {
                AppMethodBeat.i(13888);
                // Skips storing and notifying when the holder's view has no context, so no color
                // is recorded for this load.
                if (palette != null && holder.itemView.getContext() != null) {
                    float dominationThreshCold=0.64F;
                    float dominationThreshLight=0.32F;
                    // In light skin the thresholds passed to ColorHelper are 0.64 and 0.32; in
                    // dark skin they are 0.72 and 0.96. The 0x66 value and the fallback color are
                    // passed unchanged in both cases.
                    if (SkinManager2.getInstance().isDarkSkin()){
                        dominationThreshCold=0.72F;
                        dominationThreshLight=0.96F;
                    }
                    final int colorDark=0x66;
                    final int defaultColor=ContextCompat.getColor(holder.itemView.getContext(), R.color.tg);
                    int bgColor = ColorHelper.getDarkMutedColor(palette,dominationThreshCold,dominationThreshLight, colorDark,defaultColor);
                    // colorList may have been reallocated by a later setData with fewer items
                    // while the palette ran, so the captured position is checked against the
                    // current array before writing.
                    if(colorList!=null&&position >= 0&&position<colorList.length) {
                        colorList[position]=bgColor;
                    }
                    if (imageColorPrepare!=null){
                        imageColorPrepare.onColorPrepare(position);
                    }
                }
                AppMethodBeat.o(13888);
            }
        });
        AppMethodBeat.o(14019);
    }

    /**
     * Used when no bitmap is available. It stores the same fallback color that the palette path
     * passes to ColorHelper, with the same bounds check, and notifies the same way.
     */
    private void setDefaultColorInColorList(final int position, final RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(14029);
        if(colorList!=null&&position >= 0&&position<colorList.length) {
            colorList[position]= ContextCompat.getColor(holder.itemView.getContext(), R.color.tg);
        }
        if (imageColorPrepare!=null){
            imageColorPrepare.onColorPrepare(position);
        }
        AppMethodBeat.o(14029);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(14038);
        if (mTopBooks != null) {
            int size = mTopBooks.size();
            AppMethodBeat.o(14038);
            return size;
        }
        AppMethodBeat.o(14038);
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        AppMethodBeat.i(13916);
        BookTopBean rankingInfo = mTopBooks.get(position);
        int type = rankingInfo != null ? rankingInfo.getType() : 0;
        AppMethodBeat.o(13916);
        return type;
    }

    /**
     * No bounds check: position must be below the size given to setData. It returns 0 while that
     * position's color has not arrived yet.
     */
    public int getPositionBgColor(int position){
        return colorList[position];
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(14009);
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            final BookTopBean boundBean = mTopBooks.get(position);
            // The bound bean is stored as the tag so the async load can tell whether this holder
            // has since been recycled for another entry.
            imageViewHolder.itemView.setTag(boundBean);
            YWImageLoader.getBitmapAsync(imageViewHolder.itemView.getContext(), BookCoverUrls.getScreenCoverUrl(mTopBooks.get(position).getBook().getBookId()), new ImageLoadListener() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    AppMethodBeat.i(13877);
                    // A stale load does not replace the cover of the entry now shown, but the code
                    // below still records a color for the position captured at bind time.
                    if (holder.itemView.getTag() == boundBean) {
                        ((ImageViewHolder) holder).coverImage.setImageBitmap(bitmap);
                    }
                    // A successful load with a null bitmap falls back to the default color, so the
                    // listener is notified in every outcome.
                    if (bitmap != null) {
                        setColorInColorList(bitmap, position, holder);
                    }else{
                        setDefaultColorInColorList(position, holder);
                    }
                    AppMethodBeat.o(13877);
                }

                @Override
                public void onFail(@Nullable String errMsg) {
                    AppMethodBeat.i(13883);
                    setDefaultColorInColorList(position, holder);
                    AppMethodBeat.o(13883);
                }
            });
            // The mask drawable is chosen on every bind, not when the holder is created, so a skin
            // change shows up on the next rebind.
            if (SkinManager2.getInstance().isDarkSkin()) {
                imageViewHolder.maskView.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.cw));
            } else {
                imageViewHolder.maskView.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.g1));
            }
            // Example: with defaultPosition 3, position 3 gets alpha 0, positions 2 and 4 get 0.2,
            // and 0 or 5 get 0.4.
            if (position == defaultPosition) {
                imageViewHolder.maskView.setAlpha(0);
            } else if (position == defaultPosition + 1 || position == defaultPosition - 1) {
                imageViewHolder.maskView.setAlpha(0.2f);
            }else{
                imageViewHolder.maskView.setAlpha(0.4f);
            }

            // A non-blank icon text shows the badge. Otherwise the badge is hidden and its text
            // cleared, so a recycled holder does not keep the previous entry's badge.
            if (!StringUtils2.isBlank(mTopBooks.get(position).getBook().getIconText())) {
                imageViewHolder.iconBackground.setVisibility(View.VISIBLE);
                imageViewHolder.iconText.setText(mTopBooks.get(position).getBook().getIconText());
            } else {
                imageViewHolder.iconBackground.setVisibility(View.GONE);
                imageViewHolder.iconText.setText("");
            }
        }
        // All four covers are cleared first so a recycled holder does not show the previous
        // entry's covers while the new loads are pending.
        if (holder instanceof CategoryViewHolder) {
            //封面
            ((CategoryViewHolder) holder).image1.setImageBitmap(null);
            ((CategoryViewHolder) holder).image2.setImageBitmap(null);
            ((CategoryViewHolder) holder).image3.setImageBitmap(null);
            ((CategoryViewHolder) holder).image4.setImageBitmap(null);
            if (mTopBooks.get(position) != null && mTopBooks.get(position).getCategoryItemList() != null) {
                // Each list item starts its own load. Indexes 0 to 3 go to image1 to image4, and
                // loads for later indexes finish without being shown.
                for (int i = 0; i < mTopBooks.get(position).getCategoryItemList().size(); i++) {
                    final int finalI = i;
                    YWImageLoader.getBitmapAsync(((CategoryViewHolder) holder).itemView.getContext(), BookCoverUrls.getScreenCoverUrl(mTopBooks.get(position).getCategoryItemList().get(i).getBookId()), new ImageLoadListener() {
                        @Override
                        public void onSuccess(@Nullable Bitmap bitmap) {
                            AppMethodBeat.i(13876);
                            switch (finalI){
                                case 0:
                                    ((CategoryViewHolder) holder).image1.setImageBitmap(bitmap);
                                    break;
                                case 1:
                                    ((CategoryViewHolder) holder).image2.setImageBitmap(bitmap);
                                    break;
                                case 2:
                                    ((CategoryViewHolder) holder).image3.setImageBitmap(bitmap);
                                    break;
                                case 3:
                                    ((CategoryViewHolder) holder).image4.setImageBitmap(bitmap);
                                    break;
                                default:break;
                            }
                            // Only the first cover decides the cell's background color. Loads for
                            // the other covers never touch colorList or the listener.
                            if (finalI == 0) {
                                if (bitmap != null) {
                                    setColorInColorList(bitmap, position, holder);
                                }else{
                                    setDefaultColorInColorList(position, holder);
                                }
                            }
                            AppMethodBeat.o(13876);
                        }

                        @Override
                        public void onFail(@Nullable String errMsg) {
                            AppMethodBeat.i(13882);
                            // A failed first cover still yields the fallback color, so the
                            // listener hears about this position. Failures on later covers are
                            // ignored.
                            if (finalI == 0) {
                                setDefaultColorInColorList(position, holder);
                            }
                            AppMethodBeat.o(13882);
                        }
                    });

                }
            }

            if (SkinManager2.getInstance().isDarkSkin()) {
                ((CategoryViewHolder) holder).maskView.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.cw));
            } else {
                ((CategoryViewHolder) holder).maskView.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.g1));
            }
            // Same alpha rule as the single-cover cell, based on distance from defaultPosition.
            if (position == defaultPosition) {
                ((CategoryViewHolder) holder).maskView.setAlpha(0);
            } else if (position == defaultPosition + 1 || position == defaultPosition - 1) {
                ((CategoryViewHolder) holder).maskView.setAlpha(0.2f);
            } else {
                ((CategoryViewHolder) holder).maskView.setAlpha(0.4f);
            }
        }
        AppMethodBeat.o(14009);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(13907);
        if (viewType == 1) {
            CategoryViewHolder categoryViewHolder = new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_page_top_item_category, parent, false));
            AppMethodBeat.o(13907);
            return categoryViewHolder;
        } else {
            ImageViewHolder imageViewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_page_top_item_image, parent, false));
            AppMethodBeat.o(13907);
            return imageViewHolder;
        }
    }

    /**
     * Puts the same list on every type-1 entry. It calls no notify method, so the new covers
     * appear only after the caller triggers a rebind, and colorList is left as it was.
     */
    public void refreshCategoryBook(ArrayList<CategoryItemBookListBean> firstItemList) {
        AppMethodBeat.i(13889);
        if (mTopBooks != null) {
            for (BookTopBean topBean : mTopBooks) {
                if (topBean.getType() == 1) {
                    topBean.setCategoryItemList(firstItemList);
                }
            }
        }
        AppMethodBeat.o(13889);
    }

    /**
     * Passing null clears the list but keeps the old colorList and defaultPosition. It calls no
     * notify method, so the caller must refresh the RecyclerView itself.
     */
    public void setData(ArrayList<BookTopBean> topBooks, int defaultPosition) {
        AppMethodBeat.i(13875);
        this.mTopBooks = topBooks;
        if(mTopBooks!=null) {
            colorList=new int[mTopBooks.size()];
            this.defaultPosition = defaultPosition;
        }
        AppMethodBeat.o(13875);
    }


    public void setImageColorPrepare(ImageColorPrepare imageColorPrepare) {
        this.imageColorPrepare = imageColorPrepare;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds a single cover. Its views are sized from the screen width when the holder is created,
     * not from the layout file.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        RelativeLayout itemLayout;
        View maskView;

        TextView iconText;
        View iconBackground;

        ImageViewHolder(View view) {
            super(view);
            AppMethodBeat.i(13835);
            coverImage = view.findViewById(R.id.image);
            itemLayout = view.findViewById(R.id.itemLayout);
            maskView = view.findViewById(R.id.maskView);
            iconText = view.findViewById(R.id.iconTv);
            iconBackground = view.findViewById(R.id.iconBg);
            // Example on a 1080 px wide screen: the cover and mask are 378 px wide, the mask is
            // 502 px tall, and the item layout is 540 by 664 px, each value truncated by the int
            // cast.
            coverImage.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.35f);
            iconBackground.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.35f);
            maskView.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.35f);
            maskView.getLayoutParams().height = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.35f * 1.33f);
            itemLayout.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.5f);
            itemLayout.getLayoutParams().height = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.5f * 1.23f);
            // Only the mask view takes taps, so it must stay on top of the cover for clicks to
            // reach the listener.
            maskView.setOnClickListener(view1 -> handleClick(view1));
            AppMethodBeat.o(13835);
        }

        private void handleClick(View view){
            AppMethodBeat.i(13845);
            if(onItemClickListener !=null){
                // The position is read at tap time, so it follows any moves made after binding.
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
            // Tracking runs whether or not a listener is set.
            AppClickTracker.trackView(view);
            AppMethodBeat.o(13845);
        }
    }

    /**
     * Holds a four-cover grid plus the same mask and outer layout as the single-cover cell.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout gridLayout;
        RelativeLayout itemLayout;
        View maskView;
        ImageView image1,image2,image3,image4;
        QDUIClipContentFrameLayout clipLayout1,clipLayout3;

        CategoryViewHolder(View view) {
            super(view);
            AppMethodBeat.i(13905);
            gridLayout = view.findViewById(R.id.fourGridView);
            itemLayout = view.findViewById(R.id.itemLayout);
            maskView = view.findViewById(R.id.maskView);
            image1 = view.findViewById(R.id.imageView1);
            image2 = view.findViewById(R.id.imageView2);
            image3 = view.findViewById(R.id.imageView3);
            image4 = view.findViewById(R.id.imageView4);
            clipLayout1 = view.findViewById(R.id.clipLayout1);
            clipLayout3 = view.findViewById(R.id.clipLayout3);

            // The grid gets the same size as a single cover, so both cell types line up: 378 by
            // 502 px on a 1080 px screen.
            gridLayout.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.35f);
            gridLayout.getLayoutParams().height = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.35f * 1.33f);
            maskView.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.35f);
            maskView.getLayoutParams().height = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.35f * 1.33f);
            itemLayout.getLayoutParams().width = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.5f);
            itemLayout.getLayoutParams().height = (int) (DensityUtil.getScreenWidth(view.getContext()) * 0.5f * 1.23f);

            // On a 1080 px screen, clipLayout1 and clipLayout3 come out at about 150 by 210 px.
            // Only these two clip layouts are resized here.
            int clipLayoutWidth = (int)(DensityUtil.getScreenWidth(view.getContext())* 0.1388889f);
            int clipLayoutHeight = (int)(DensityUtil.getScreenWidth(view.getContext())* 0.1388889f*1.4f);
            clipLayout1.getLayoutParams().width = clipLayoutWidth;
            clipLayout1.getLayoutParams().height = clipLayoutHeight;
            clipLayout3.getLayoutParams().width = clipLayoutWidth;
            clipLayout3.getLayoutParams().height = clipLayoutHeight;

            // Uses the same routing as the single-cover cell: the listener gets the tapped view
            // and the current adapter position, then the view is tracked.
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(13848);
                    // The outer holder is named explicitly because the view parameter hides
                    // nothing, but getAdapterPosition must come from this holder and not from the
                    // anonymous listener.
                    CategoryViewHolder holder = CategoryViewHolder.this;
                    if(onItemClickListener !=null){
                        onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                    }
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(13848);
                }
            });
            AppMethodBeat.o(13905);
        }
    }
}
