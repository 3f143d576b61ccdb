/*
 * Keeps FilterExpandableAdapter's set of selected channels in step with one child checkbox:
 * checking adds the child's value and unchecking removes it. Only children whose note contains
 * "channel" change the set. Every change then triggers a redraw, so getChildView re-reads the set.
 */
package com.jaltelio.QDReader.adapter;

import com.jaltelio.QDReader.components.entity.SubItemInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.OnCheckChangeListener;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;

/**
 * 
 * 渠道点击监听
 * 
 */
class ChannelCheckListener implements OnCheckChangeListener {
    final FilterExpandableAdapter adapter;
    final SubItemInfo channel;

    ChannelCheckListener(FilterExpandableAdapter adapter, SubItemInfo channel) {
        super();
        this.adapter = adapter;
        this.channel = channel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCheckedChanged(QDCheckBox v, boolean isChecked) {
        if (isChecked) {
            // Because the set is a HashSet, adding an existing value or removing a missing one
            // changes nothing.
            if (channel.note.contains("channel")) {
                adapter.channels.add(channel.value);
            }
        } else {
            if (channel.note.contains("channel")) {
                adapter.channels.remove(channel.value);
            }
        }
        // Redraws on every change, even for children whose note lacks "channel".
        adapter.notifyDataSetChanged();
    }
}
