/*
 * Feeds the share grid from an array of option code strings. Each code becomes an icon, a label
 * and a background, with the background greyed via code 1001 when the matching app is not
 * installed. Unknown codes yield hidden cells. Each icon is tagged with its numeric type and
 * routes taps to ShareDialog.onClick, which repeats the install check before sharing.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.share.AppInstallChecker;

public class ShareOptionAdapter extends BaseAdapter {
    final ShareDialog shareDialog;

    /**
     * Returns the raw option string at that position, for example "3", not a parsed type.
     */
    public Object getItem(int position) {
        return getOption(position);
    }

    private final String[] shareOptions;

    public ShareOptionAdapter(ShareDialog dialog, String[] strings) {
        shareDialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        shareOptions = strings;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid rather than an error.
        return shareOptions == null ? 0 : shareOptions.length;
    }

    public String getOption(int position) {
        // Throws on an index outside the array when the array is non-null.
        return shareOptions == null ? null : shareOptions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareOptionViewHolder viewHolder;
        // Standard holder recycling: the cell's own tag holds its ShareOptionViewHolder, while the
        // icon's tag separately holds the share type.
        if (convertView == null) {
            convertView = LayoutInflater.from(shareDialog.context).inflate(R.layout.share_dialog_grid_layout_item, null);
            viewHolder = new ShareOptionViewHolder(shareDialog);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.share_option_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.share_option_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShareOptionViewHolder) convertView.getTag();
        }
        // For example, "5" parses to 5 and selects the weibo icon and label below; a non-numeric
        // entry throws NumberFormatException.
        int shareType = Integer.parseInt(shareOptions[position]);
        // Needed because a recycled cell may have been hidden by an unknown code in its previous
        // binding.
        convertView.setVisibility(View.VISIBLE);
        switch (shareType) {
            case 1:
                viewHolder.icon.setImageResource(R.drawable.v640_share_pyq);
                viewHolder.label.setText(R.string.share_pyq);
                // The install check runs on every bind. A missing app only greys the icon; it
                // stays clickable and onClick shows a toast instead of sharing.
                if (!AppInstallChecker.getInstance().isPackageInstalled(shareDialog.context, "com.tencent.mm")) {
                    viewHolder.icon.setBackgroundDrawable(shareDialog.createIconBackground(1001));
                } else {
                    viewHolder.icon.setBackgroundDrawable(shareDialog.createIconBackground(shareType));
                }
                break;
            case 2:
                viewHolder.icon.setImageResource(R.drawable.v640_share_wechat);
                viewHolder.label.setText(R.string.share_wechat);
                if (!AppInstallChecker.getInstance().isPackageInstalled(shareDialog.context, "com.tencent.mm")) {
                    viewHolder.icon.setBackgroundDrawable(shareDialog.createIconBackground(1001));
                } else {
                    viewHolder.icon.setBackgroundDrawable(shareDialog.createIconBackground(shareType));
                }
                break;
            case 3:
                viewHolder.icon.setImageResource(R.drawable.v640_share_qq);
                viewHolder.label.setText(R.string.share_qq);
                if (!AppInstallChecker.getInstance().isPackageInstalled(shareDialog.context, "com.tencent.mobileqq")) {
                    viewHolder.icon.setBackgroundDrawable(shareDialog.createIconBackground(1001));
                } else {
                    viewHolder.icon.setBackgroundDrawable(shareDialog.createIconBackground(shareType));
                }
                break;
            case 5:
                viewHolder.icon.setImageResource(R.drawable.v640_share_weibo);
                viewHolder.label.setText(R.string.share_sina);
                if (!AppInstallChecker.getInstance().isPackageInstalled(shareDialog.context, "com.sina.weibo")) {
                    viewHolder.icon.setBackgroundDrawable(shareDialog.createIconBackground(1001));
                } else {
                    viewHolder.icon.setBackgroundDrawable(shareDialog.createIconBackground(shareType));
                }
                break;
            default:
                // An unknown code such as "4" still counts in getCount but its cell is hidden.
                convertView.setVisibility(View.GONE);
                break;
        }
        if (shareDialog.hideText) {
            viewHolder.label.setVisibility(View.GONE);
        } else {
            viewHolder.label.setVisibility(View.VISIBLE);
        }
        // The type is autoboxed to Integer here, which is what onClick unboxes with its int cast.
        viewHolder.icon.setTag(shareType);
        viewHolder.icon.setOnClickListener(shareDialog);
        return convertView;
    }
}
