/*
 * Feeds the share grid of ShareGridDialog, where each options entry is a numeric string naming a
 * share target. getView inflates or reuses an item view and fills the icon and label for codes 1,
 * 2, 3 and 5. It picks the normal or disabled background depending on whether the matching package
 * is installed, and hides any other code. Each icon is tagged with its code and sends clicks to
 * the dialog, so the dialog as click listener receives a view carrying that code.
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

public class ShareOptionAdapter2 extends BaseAdapter
{
    /**
     * Option codes as strings; may be null, which the adapter treats as an empty grid.
     */
    private final String[] options;
    final ShareGridDialog dialog;

    public ShareOptionAdapter2(final ShareGridDialog dialog, final String[] options) {
        this.dialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null array yields zero items rather than failing.
        return (this.options == null) ? 0 : this.options.length;
    }

    @Override
    public Object getItem(final int position) {
        return this.getOption(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Returns the raw code string, or null when there are no options; an out-of-range position
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getOption(final int position) {
        if (this.options == null) {
            return null;
        }
        return this.options[position];
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ShareOptionHolder holder;
        // A new view has its children looked up once and stored as its tag in a ShareOptionHolder;
        // a recycled view reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.dialog.activity).inflate(R.layout.share_dialog_grid_layout_item, null);
            holder = new ShareOptionHolder(dialog);
            holder.icon = (ImageView)convertView.findViewById(R.id.share_option_icon);
            holder.label = (TextView)convertView.findViewById(R.id.share_option_txt);
            convertView.setTag(holder);
        }
        else {
            holder = (ShareOptionHolder)convertView.getTag();
        }
        // Every entry must parse as an integer; a non-numeric entry throws NumberFormatException
        // here.
        final int option = Integer.parseInt(this.options[position]);
        // Visibility is reset on every bind because a recycled view may have been hidden by the
        // default case.
        convertView.setVisibility(View.VISIBLE);
        // Options whose app is not installed get the disabled background (1001)
        switch (option) {
            default: {
                // Unknown codes, for example 4, are hidden; the code below still tags the icon and
                // wires its click listener.
                convertView.setVisibility(View.GONE);
                break;
            }
            case 5: {
                holder.icon.setImageResource(R.drawable.v640_share_weibo);
                holder.label.setText(R.string.share_sina);
                if (AppInstallChecker.getInstance().isPackageInstalled(this.dialog.activity, "com.sina.weibo")) {
                    holder.icon.setBackgroundDrawable(this.dialog.createIconBackground(option));
                    break;
                }
                holder.icon.setBackgroundDrawable(this.dialog.createIconBackground(1001));
                break;
            }
            case 1: {
                holder.icon.setImageResource(R.drawable.v640_share_pyq);
                holder.label.setText(R.string.share_pyq);
                // Codes 1 and 2 check the same package, so they are enabled or disabled together.
                if (AppInstallChecker.getInstance().isPackageInstalled(this.dialog.activity, "com.tencent.mm")) {
                    holder.icon.setBackgroundDrawable(this.dialog.createIconBackground(option));
                    break;
                }
                holder.icon.setBackgroundDrawable(this.dialog.createIconBackground(1001));
                break;
            }
            case 2: {
                holder.icon.setImageResource(R.drawable.v640_share_wechat);
                holder.label.setText(R.string.share_wechat);
                if (AppInstallChecker.getInstance().isPackageInstalled(this.dialog.activity, "com.tencent.mm")) {
                    holder.icon.setBackgroundDrawable(this.dialog.createIconBackground(option));
                    break;
                }
                holder.icon.setBackgroundDrawable(this.dialog.createIconBackground(1001));
                break;
            }
            case 3: {
                holder.icon.setImageResource(R.drawable.v640_share_qq);
                holder.label.setText(R.string.share_qq);
                if (AppInstallChecker.getInstance().isPackageInstalled(this.dialog.activity, "com.tencent.mobileqq")) {
                    holder.icon.setBackgroundDrawable(this.dialog.createIconBackground(option));
                    break;
                }
                holder.icon.setBackgroundDrawable(this.dialog.createIconBackground(1001));
                break;
            }
        }
        // Tagging the icon with its code lets the one shared listener tell the options apart.
        holder.icon.setTag(Integer.valueOf(option));
        holder.icon.setOnClickListener(this.dialog);
        return convertView;
    }
}
