/*
 * Base holder for discovery list rows: it keeps the context, the bound DiscoveryItem and a click
 * listener, which subclasses read in bindView; the default bindView does nothing.
 */
package com.jaltelio.QDReader.ui.viewholder.find;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.entity.DiscoveryItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FindViewHolder extends BaseViewHolder {
    public Context context;
    public DiscoveryItem item;
    public View.OnClickListener clickListener;

    public FindViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

	protected boolean hasNewVersion(DiscoveryItem discoveryItem) {
        AppMethodBeat.i(15600);
        // The setting Find_ plus KeyName holds the last seen version and defaults to "0";
        // PointVersion 3 against a stored 2 gives true, and equal values give false.
        if (discoveryItem.PointVersion > Long.parseLong(QDConfig.getInstance().GetSetting("Find_" + discoveryItem.KeyName, "0"))) {
            AppMethodBeat.o(15600);
            return true;
        } else {
            AppMethodBeat.o(15600);
            return false;
        }
    }
    
    public void setItem(DiscoveryItem item) {
        this.item = item;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindView() {

    }
}
