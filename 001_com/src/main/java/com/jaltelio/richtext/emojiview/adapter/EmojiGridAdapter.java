/*
 * Fills one grid cell for each emoji in the list, reusing recycled cells through a ViewHolder kept
 * in the view tag. Display type 1 draws a 56 dp image loaded from a URL, with the emoji text below
 * it. Any other type draws a 28 dp image from a local drawable resource or a bundled asset, with
 * no text. The list is kept by reference, not copied.
 */
package com.jaltelio.richtext.emojiview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yw.universalrichtext.util.UniversalRichTextUtilKt;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.richtext.DrawableResIds;
import com.jaltelio.richtext.RichTextIds;
import com.jaltelio.richtext.RichTextLayouts;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
    protected Context context;
    protected List<QDEmoji> emojiList;
    protected LayoutInflater inflater;
    /**
     * 1 selects the large captioned cell; every other value selects the small image-only cell.
     */
    protected int displayType;

    /**
     * Caches the two child views of a cell so that recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView image;
        TextView text;

        ViewHolder() {
        }
    }

    public EmojiGridAdapter(Context context, List<QDEmoji> list, int displayType, int rowCount) {
        AppMethodBeat.i(120666);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.emojiList = list;
        this.displayType = displayType;
        AppMethodBeat.o(120666);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        AppMethodBeat.i(120667);
        int size = this.emojiList.size();
        AppMethodBeat.o(120667);
        return size;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        AppMethodBeat.i(120668);
        Object item = this.emojiList.get(position);
        AppMethodBeat.o(120668);
        return item;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are list positions, so they are not stable when the list changes.
        return (long) position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(120674);
        QDEmoji emoji = this.emojiList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout attributes on the item's root element are not
            // applied.
            convertView = this.inflater.inflate(RichTextLayouts.emoji_ex_view_gridview_item, (ViewGroup) null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(RichTextIds.emoji_image);
            holder.text = (TextView) convertView.findViewById(RichTextIds.emoji_text);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries the holder set in the branch above, provided the grid only
            // hands back cells this adapter created.
            holder = (ViewHolder) convertView.getTag();
        }
        // For a null entry the cell is returned without being updated.
        if (emoji != null) {
            // Display type 1 shows large remote images with a caption
            if (displayType == 1) {
                ViewGroup.LayoutParams imageLayoutParams = holder.image.getLayoutParams();
                // Sizes are written on every bind because the params object travels with the
                // recycled cell.
                imageLayoutParams.width = DensityUtil.dpToPx(56.0f);
                imageLayoutParams.height = DensityUtil.dpToPx(56.0f);

                // In this mode a negative position marks an empty cell: the image is cleared and
                // the caption hidden.
                if (emoji.position < 0) {
                    holder.image.setImageBitmap(null);
                    holder.text.setVisibility(View.GONE);
                } else {
                    // No placeholder is shown while loading, and a failed load shows the default
                    // logo drawable.
                    RequestOptionsConfig.RequestConfig requestConfig =
                            RequestOptionsConfig.getRequestConfig()
                                    .toBuilder()
                                    .placeHolderResId(0)
                                    .errorResId(DrawableResIds.circle_apply_logo_default)
                                    .build();
                    // GIF thumbnails are decoded as ARGB_8888, which keeps full color and alpha
                    // for every pixel.
                    if (emoji.Thumb != null && GifUtils.isGifPath(emoji.Thumb)) {
                        requestConfig.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                    }
                    YWImageLoader.loadImage(holder.image, emoji.Thumb, requestConfig);
                    holder.text.setText(emoji.Text);
                    // Set visible explicitly because a recycled cell may have been hidden as an
                    // empty cell.
                    holder.text.setVisibility(View.VISIBLE);
                }
            } else {
                ViewGroup.LayoutParams imageLayoutParams = holder.image.getLayoutParams();
                imageLayoutParams.width = DensityUtil.dpToPx(28.0f);
                imageLayoutParams.height = DensityUtil.dpToPx(28.0f);

                // A negative position means a local drawable resource. Failures are logged instead
                // of thrown. Otherwise the position selects the face image asset emoji/emoji_N.png.
                if (emoji.position < 0) {
                    try {
                        holder.image.setImageResource(emoji.resId);
                    } catch (Exception e) {
                        Log.d("EmojiExGridViewAdapter", e.getMessage());
                    }
                } else {
                    // Example: position 7 loads emoji/emoji_7.png, requested at the 28 dp width
                    // and height converted to pixels.
                    holder.image.setImageBitmap(UniversalRichTextUtilKt.createBitmapByAsset(context, "emoji/emoji_" + emoji.position + ".png", imageLayoutParams.width, imageLayoutParams.height));
                }
                // Small cells never show text, whichever image source was used.
                holder.text.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(120674);
        return convertView;
    }
}
