/*
 * Caches the header views of the hongbao list so that HongbaoSquareAdapter's bindHeaderViewHolder
 * can set banner images, their URL tags, visibility and the topic barrage without looking views up
 * again on each bind.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.BarrageView;
import com.jaltelio.QDReader.widget.QDImageView;

/**
 * Holds the header views. The ids iv_book_top, iv_rich_top and iv_ad are also cases in
 * HongbaoClickListener, so a change to either side must be matched in the other.
 */
class TopicViewHolder extends RecyclerView.ViewHolder
{

    QDImageView adImage;
    /**
     * Hiding this row hides all three banner images at once, which the adapter does when it does
     * not have exactly three banners.
     */
    LinearLayout adLayout;
    final HongbaoSquareAdapter adapter;
    QDImageView richImage;
    QDImageView topImage;
    /**
     * Gets the adapter's handler and is started on each bind that has topic messages.
     */
    BarrageView topicBarrage;
    RelativeLayout topicLayout;

    public TopicViewHolder(HongbaoSquareAdapter hongbaosquareadapter, View view)
    {
        super(view);
        adapter = hongbaosquareadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        topicLayout = (RelativeLayout)view.findViewById(R.id.hongbao_square_topic_layout);
        adImage = (QDImageView)view.findViewById(R.id.iv_ad);
        topImage = (QDImageView)view.findViewById(R.id.iv_book_top);
        richImage = (QDImageView)view.findViewById(R.id.iv_rich_top);
        // The tv_topic id must be a BarrageView in item_hongbao_topic, or this cast throws.
        topicBarrage = (BarrageView)view.findViewById(R.id.tv_topic);
        adLayout = (LinearLayout)view.findViewById(R.id.ll_ad);
    }
}
