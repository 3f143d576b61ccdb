/*
 * Feeds a RecyclerView with one header row followed by one row per HongbaoDetail. The header shows
 * up to three banner images and a scrolling barrage of topic messages, built from whatever
 * setBanners and setTopicList stored before it is bound. Data rows take their colours, labels and
 * button text from the detail's type and status codes. All clicks go to one shared
 * HongbaoClickListener, which reads each view's tag, so binding must set those tags. A
 * CallbackHandler on the main looper is given to the barrage, and release clears its queue.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BannerInfo;
import com.jaltelio.QDReader.components.entity.ChatMessage;
import com.jaltelio.QDReader.components.entity.HongbaoDetail;
import com.jaltelio.QDReader.components.entity.MessageList;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HongbaoSquareAdapter extends BaseRecyclerAdapter
    implements Handler.Callback
{

    /**
     * Shown only when it holds exactly three entries, read in order as the top, rich and ad slots.
     */
    private List<BannerInfo> banners;
    /**
     * One listener instance is shared by every row and header image, and it tells views apart by
     * id.
     */
    View.OnClickListener clickListener;
    private CallbackHandler handler;
    /**
     * Stored by reference, not copied, so bind reads whatever the caller's list holds at that
     * moment; it must not be null.
     */
    private List<HongbaoDetail> hongbaoList;
    private MessageList topicList;

    public HongbaoSquareAdapter(Context context, List<HongbaoDetail> list)
    {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        clickListener = new HongbaoClickListener(this);
        hongbaoList = list;
        // Created on the main looper with this adapter as its callback; handleMessage below
        // returns false for every message.
        handler = new CallbackHandler(Looper.getMainLooper(), this);
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewgroup, int i)
    {
        View view = layoutInflater.inflate(R.layout.item_hongbao_square, viewgroup, false);
        return new HongbaoViewHolder(this, view);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewgroup, int i)
    {
        View view = layoutInflater.inflate(R.layout.item_hongbao_topic, viewgroup, false);
        return new TopicViewHolder(this, view);
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        // i goes straight into hongbaoList.get, so it has to be the data index, not an adapter
        // position that counts the header row.
        bindHongbao((HongbaoViewHolder)viewholder, i);
    }

    public void bindHongbao(HongbaoViewHolder hongbaoviewholder, int i)
    {
        HongbaoDetail hongbaodetail = hongbaoList.get(i);
        // A null entry returns at once, so the reused holder keeps showing its previous contents.
        if (hongbaodetail == null)
        {
            return;
        }
        // Types 2, 1 and 3 each pick a colour set and a label. Types 1 and 2 show an icon (0 is
        // View.VISIBLE) and type 3 hides it (8 is View.GONE). Any other type changes none of these
        // views, so they keep the styles from the holder's last binding.
        if (hongbaodetail.getType() == 2)
        {
            hongbaoviewholder.container.setBackgroundResource(R.drawable.bg_red_stroke_corners);
            hongbaoviewholder.topView.setBackgroundResource(R.drawable.bg_red_solid_corners);
            hongbaoviewholder.typeIcon.setVisibility(0);
            hongbaoviewholder.typeIcon.setImageResource(R.drawable.ic_square_tuijianpiao);
            hongbaoviewholder.typeText.setText(mContext.getString(R.string.tuijianpiao));
        } else
        if (hongbaodetail.getType() == 1)
        {
            hongbaoviewholder.container.setBackgroundResource(R.drawable.bg_yellow_stroke_corners);
            hongbaoviewholder.topView.setBackgroundResource(R.drawable.bg_yellow_solid_corners);
            hongbaoviewholder.typeIcon.setVisibility(0);
            hongbaoviewholder.typeIcon.setImageResource(R.drawable.ic_square_yuepiao);
            hongbaoviewholder.typeText.setText(mContext.getString(R.string.yue_piao));
        } else
        if (hongbaodetail.getType() == 3)
        {
            hongbaoviewholder.container.setBackgroundResource(R.drawable.bg_blue_stroke_corners);
            hongbaoviewholder.topView.setBackgroundResource(R.drawable.bg_blue_solid_corners);
            hongbaoviewholder.typeIcon.setVisibility(8);
            hongbaoviewholder.typeText.setText(mContext.getString(R.string.putonghongbao));
        }
        // Status 0 shows the go_rob text on a red button, and -1, -3 and -2 each show their own
        // text on a gray button. Any other value leaves the last text and background in place.
        if (hongbaodetail.getStatus() == 0)
        {
            hongbaoviewholder.goText.setText(mContext.getString(R.string.go_rob));
            hongbaoviewholder.goText.setBackgroundResource(R.drawable.btn_red_solid_corners);
        } else
        if (hongbaodetail.getStatus() == -1)
        {
            hongbaoviewholder.goText.setText(mContext.getString(R.string.already_get_hongbao));
            hongbaoviewholder.goText.setBackgroundResource(R.drawable.btn_gray_solid_corners);
        } else
        if (hongbaodetail.getStatus() == -3)
        {
            hongbaoviewholder.goText.setText(mContext.getString(R.string.already_have_not));
            hongbaoviewholder.goText.setBackgroundResource(R.drawable.btn_gray_solid_corners);
        } else
        if (hongbaodetail.getStatus() == -2)
        {
            hongbaoviewholder.goText.setText(mContext.getString(R.string.already_past));
            hongbaoviewholder.goText.setBackgroundResource(R.drawable.btn_gray_solid_corners);
        }
        // The image view is reset between setting the defaults and loading the new URL, because
        // holders are reused across rows; user_default is passed as both default images.
        hongbaoviewholder.userPic.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        hongbaoviewholder.userPic.reset();
        hongbaoviewholder.userPic.loadImage(hongbaodetail.getHeadIconUrl(), R.drawable.user_default, R.drawable.user_default);
        hongbaoviewholder.bookPic.setBookid(hongbaodetail.getBookId());
        // TextUtils.isEmpty treats null and "" alike, so a missing book name becomes an empty
        // label.
        hongbaoviewholder.bookNameText.setText(TextUtils.isEmpty(hongbaodetail.getBookName()) ? "" : hongbaodetail.getBookName());
        hongbaoviewholder.contentText.setText(TextUtils.isEmpty(hongbaodetail.getHongbaoMessage()) ? "" : hongbaodetail.getHongbaoMessage());
        hongbaoviewholder.timeText.setText(StringUtil.formatTime(hongbaodetail.getCreateTime()));
        hongbaoviewholder.userNameText.setText(TextUtils.isEmpty(hongbaodetail.getUserName()) ? "" : hongbaodetail.getUserName());
        // The tag carries the detail to HongbaoClickListener, which reads it in its ll_container
        // case.
        hongbaoviewholder.container.setTag(hongbaodetail);
        hongbaoviewholder.container.setOnClickListener(clickListener);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        TopicViewHolder topicviewholder = (TopicViewHolder)viewholder;
        // Exact size check: for example, two or four banners, or a null list, hide the whole ad
        // layout.
        if (banners != null && banners.size() == 3)
        {
            topicviewholder.adLayout.setVisibility(0);
            // A slot is filled only when both the image source and the action URL are present.
            // Otherwise its image and tag keep whatever they held before, and a null tag makes the
            // click do nothing.
            if (!TextUtils.isEmpty(banners.get(0).getSrc()) && !TextUtils.isEmpty(banners.get(0).getActionUrl()))
            {
                topicviewholder.topImage.setImageUrl(banners.get(0).getSrc());
                topicviewholder.topImage.setTag(banners.get(0).getActionUrl());
            }
            if (!TextUtils.isEmpty(banners.get(1).getSrc()) && !TextUtils.isEmpty(banners.get(1).getActionUrl()))
            {
                topicviewholder.richImage.setImageUrl(banners.get(1).getSrc());
                topicviewholder.richImage.setTag(banners.get(1).getActionUrl());
            }
            if (!TextUtils.isEmpty(banners.get(2).getSrc()) && !TextUtils.isEmpty(banners.get(2).getActionUrl()))
            {
                // The ad image is made visible only here; in any other case its visibility is
                // whatever the layout or the last binding left.
                topicviewholder.adImage.setVisibility(0);
                topicviewholder.adImage.setImageUrl(banners.get(2).getSrc());
                topicviewholder.adImage.setTag(banners.get(2).getActionUrl());
            }
        } else
        {
            topicviewholder.adLayout.setVisibility(8);
        }
        // A non-null topic list with no messages changes nothing and leaves topicLayout as it was;
        // only a null list hides it.
        if (topicList != null)
        {
            List<ChatMessage> messages = topicList.getMessages();
            if (messages != null && messages.size() > 0)
            {
                // Only the text of each ChatMessage is passed to the barrage, in list order.
                ArrayList<String> arraylist = new ArrayList<String>();
                for (int j = 0; j < messages.size(); j++)
                {
                    arraylist.add(messages.get(j).getMessage());
                }

                topicviewholder.topicLayout.setVisibility(0);
                // The barrage is configured before setData and start: the handler, show type 1,
                // one item at a time, no item background, and a fixed text colour.
                topicviewholder.topicBarrage.setHandler(handler);
                topicviewholder.topicBarrage.setShowType(1);
                topicviewholder.topicBarrage.setShowItemNum(1);
                topicviewholder.topicBarrage.setHasItemBackground(false);
                topicviewholder.topicBarrage.setData(arraylist);
                topicviewholder.topicBarrage.setColor(mContext.getResources().getColor(R.color.color_99664b));
                topicviewholder.topicBarrage.start();
            }
        } else
        {
            topicviewholder.topicLayout.setVisibility(8);
        }
        // Listeners are attached even to slots whose tag was never set, because the click listener
        // skips a null URL.
        topicviewholder.richImage.setOnClickListener(clickListener);
        topicviewholder.topImage.setOnClickListener(clickListener);
        topicviewholder.adImage.setOnClickListener(clickListener);
    }

    @Override
    protected int getDataCount()
    {
        // Both branches give the list size: 5 items give 5, and an empty list gives 0.
        return hongbaoList.size() != 0 ? hongbaoList.size() : 0;
    }

    @Override
    protected int getHeaderCount()
    {
        // There is always exactly one header row, even when the banners and topics are both
        // hidden.
        return 1;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // Returning false means this callback consumes no message.
        return false;
    }

    void openDiscuss(HongbaoDetail hongbaodetail)
    {
        // The from extra names the square screen as where the discussion area was opened from,
        // next to the book id and name.
        Intent intent = new Intent(mContext, DiscussAreaActivity.class);
        intent.putExtra("QDBookId", hongbaodetail.getBookId());
        intent.putExtra("BookName", hongbaodetail.getBookName());
        intent.putExtra("from", "HongBaoSquareActivity");
        mContext.startActivity(intent);
    }

    public void release()
    {
        // A null token asks the handler to drop every pending callback and message.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setBanners(List<BannerInfo> list)
    {
        // Only stores the list; the header shows the new banners the next time it is bound.
        banners = list;
    }

    public void setTopicList(MessageList messagelist)
    {
        topicList = messagelist;
    }
}
