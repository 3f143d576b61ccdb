/*
 * Feeds a list view of user avatars through BaseListAdapter, one ImageView per UserInfo, loaded as
 * a circle-cropped image from its UserIcon. Rows reuse convertView and keep the ImageView in an
 * ImageViewHolder stored as the view's tag.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qd.ui.component.widget.recycler.BaseListAdapter;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class ContributeGridAdapter extends BaseListAdapter<UserInfo> {

    public ContributeGridAdapter(Context context, List<UserInfo> list) {
        super(context, list);
    }

    @Override
    protected View getItemView(View convertView, int position) {
        AppMethodBeat.i(13731);
        ImageViewHolder holder;
        // A new view is inflated and tagged only when there is none to recycle; a recycled view
        // already carries its holder as its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_role_story_imageview, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        UserInfo userInfo = mValues.get(position);
        // The same drawable is passed for both fallback image arguments.
        YWImageLoader.loadCircleCrop(holder.imageView, userInfo.UserIcon, R.drawable.alv, R.drawable.alv);
        AppMethodBeat.o(13731);
        return convertView;
    }


    /**
     * Caches the single ImageView lookup so recycled rows skip findViewById.
     */
    final static class ImageViewHolder {
        ImageView imageView;

        public ImageViewHolder(View rootView) {
            AppMethodBeat.i(13745);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            AppMethodBeat.o(13745);
        }
    }

}
