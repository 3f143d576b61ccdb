/*
 * Binds a list of messages into a RecyclerView as four row kinds: incoming text, incoming image,
 * incoming book list, and outgoing. getContentItemViewType picks the kind from sender and format
 * fields, onCreateContentItemViewHolder inflates the matching layout, and
 * onBindContentItemViewHolder routes each holder to its update method. The update methods share
 * the showIngTime list of five-minute windows through setTime, so whether a row shows its time
 * label depends on which rows were bound before it. addFirstTime and clearTime reset that list.
 * Row clicks go to the owning MsgActivity, to ActionUrlProcess, or to a book detail screen.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.activityoptions.TransitionImageHolder;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.ui.activity.MsgActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class MsgAdapter extends QDRecyclerViewAdapter {
    private static final String TAG = "MsgList system msg";
    private static final int TYPE_IN = 0;
    private static final int TYPE_IN_BOOK = 3;
    private static final int TYPE_IN_IMG = 2;
    private static final int TYPE_OUT = 1;
    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000). It is both the length of a TimeWindow
     * and the gap addFirstTime needs before it starts a new window.
     */
    private static final long TIME_DISTANCE = 5 * 60 * 1000;
    Integer book_id = 0;
    String book_name = "";
    String book_author = "";
    String book_introduction = "";
    Context context;
    /**
     * The constructor stores the caller's list by reference, so the adapter always reads the
     * current contents, and its size is the content item count.
     */
    private ArrayList<Message> msgList = new ArrayList<>();
    private MsgActivity activity;
    /**
     * Scratch reference that updateViewIn reuses for the text layout's params; it carries nothing
     * from one bind to the next.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Windows whose time labels are already shown. setTime grows the list during binding, and
     * addFirstTime rebuilds it.
     */
    private ArrayList<TimeWindow> showIngTime = new ArrayList<>();
    /**
     * Avatar for incoming rows, set through setHeadUrl. While it is null or empty, the incoming
     * head views are not loaded at all.
     */
    private String headUrl;

    /**
     * Click handler for recognized numbers, links and action links inside a MessageTextView. Only
     * the outgoing and image holders attach it.
     */
    private MessageTextView.OnMessageClickListener listener = new MessageTextView.OnMessageClickListener() {

        @Override
        public void onNumClick(String num) {
            AppMethodBeat.i(13988);
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
            // place the call.
            Uri uri = Uri.parse("tel:" + num);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            activity.startActivity(intent);
            AppMethodBeat.o(13988);
        }

        @Override
        public void onLinkClick(String url) {
            AppMethodBeat.i(13975);
            // Any failure to start a viewer for the URL, such as a malformed URI or no activity to
            // handle it, is logged and the click is dropped.
            try {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(13975);
        }

        @Override
        public void onActionClick(String url) {
            AppMethodBeat.i(13993);
            ActionUrlProcess.process(activity, Uri.parse((url)));
            AppMethodBeat.o(13993);
        }
    };

    /**
     * The context must be a MsgActivity because it is cast directly; any other context throws
     * ClassCastException here.
     */
    public MsgAdapter(Context context, ArrayList<Message> msgList) {
        super(context);
        AppMethodBeat.i(14345);
        this.context = context;
        activity = (MsgActivity) context;
        this.msgList = msgList;
        AppMethodBeat.o(14345);
    }

    // Shows the time label only when the message falls outside every time window already shown.
    private void setTime(TextView time, long ms) {
        AppMethodBeat.i(14409);
        // isAdd turns false once any window starts exactly at ms, so a message at a window's start
        // shows its label without adding a duplicate window. Example with one window at 1000: ms
        // 1000 is not inside, because the bounds are strict, so its label is shown but no window
        // is added. ms 150000 is inside, so its label is hidden. ms 301000 is outside, so its
        // label is shown and it starts a new window.
        boolean isInThere = false;
        boolean isAdd = true;
        // The search stops at the first window that contains ms. If nothing matches, or the list
        // is empty, the label is shown.
        for (TimeWindow tw : showIngTime) {
            if (ms == tw.startTime) {
                isAdd = false;
            }
            if (tw.isInTimeWindow(ms)) {
                isInThere = true;
                break;
            } else {
                isInThere = false;
            }
        }
        if (isInThere) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
            if (isAdd) {
                showIngTime.add(new TimeWindow(ms));
            }
            time.setText(DateUtil.formatTime(ms));
        }
        AppMethodBeat.o(14409);
    }

    /**
     * An open interval of TIME_DISTANCE starting at startTime. startTime is public because setTime
     * compares against it directly.
     */
    private class TimeWindow {
        public long startTime;
        private long endTime;

        public TimeWindow(long startTime) {
            super();
            AppMethodBeat.i(14887);
            this.startTime = startTime;
            this.endTime = startTime + TIME_DISTANCE;
            AppMethodBeat.o(14887);
        }

        /**
         * Both bounds are exclusive, so a time equal to startTime or endTime is outside. That is
         * why setTime checks startTime separately.
         */
        public boolean isInTimeWindow(long date) {
            return date < endTime && date > startTime;
        }
    }

    /**
     * Prebuilds windows in list order from each message's Time. The first message starts a window,
     * and each later message more than TIME_DISTANCE after the latest start opens the next one.
     * For times 1000, 200000 and 302000 this gives windows at 1000 and 302000, since 302000 > 1000
     * + 300000; binding then shows labels on the first and third rows only. An empty list leaves
     * the existing windows untouched.
     */
    public void addFirstTime() {
        AppMethodBeat.i(14400);
        if (msgList.size() > 0) {
            showIngTime.clear();
            long time = 0;
            for (Message msg : msgList) {
                // A time of 0 means no window has been started yet in this pass.
                if (time == 0) {
                    showIngTime.add(new TimeWindow(msg.Time));
                    time = msg.Time;
                } else {
                    if (msg.Time > (time + TIME_DISTANCE)) {
                        showIngTime.add(new TimeWindow(msg.Time));
                        time = msg.Time;
                    }
                }
            }
        }
        AppMethodBeat.o(14400);
    }

    /**
     * Drops all windows, so later binds rebuild them through setTime alone.
     */
    public void clearTime() {
        AppMethodBeat.i(14357);
        showIngTime.clear();
        AppMethodBeat.o(14357);
    }

    /**
     * Holder for incoming text rows. Besides the common views, it carries the outer layout whose
     * bottom padding marks the last row and the optional advertisement strip.
     */
    class InMessageViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        MessageTextView textView;
        TextView moreText;
        ImageView headView;
        TextView titleView;
        RelativeLayout moreLayout;
        RelativeLayout textLayout;
        RelativeLayout allLayout;
        RelativeLayout advertisementLayout;
        TextView advertisementText;

        public InMessageViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14654);
            headView = (ImageView) itemView.findViewById(R.id.message_item_head);
            timeView = (TextView) itemView.findViewById(R.id.message_item_time);
            titleView = (TextView) itemView.findViewById(R.id.message_item_title);
            textView = (MessageTextView) itemView.findViewById(R.id.message_item_text);
            moreText = (TextView) itemView.findViewById(R.id.message_item_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.layout_message_more);
            textLayout = (RelativeLayout) itemView.findViewById(R.id.message_item_text_lay);
            allLayout = (RelativeLayout) itemView.findViewById(R.id.all_layout);
            advertisementLayout = (RelativeLayout) itemView.findViewById(R.id.layout_advertisement);
            advertisementText = (TextView) itemView.findViewById(R.id.advertisement);
            AppMethodBeat.o(14654);
        }

    }

    /**
     * Holder for the user's own messages. updateViewOut toggles its spinner and failure icon by
     * send state.
     */
    class OutMessageViewHolder extends RecyclerView.ViewHolder {

        MessageTextView textView;
        ProgressBar progressBar;
        ImageView headView;
        ImageView sendFailView;
        TextView timeView;
        RelativeLayout textLayout;


        public OutMessageViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13334);
            textView = (MessageTextView) itemView.findViewById(R.id.message_item_text);
            textView.setListener(listener);
            progressBar = (ProgressBar) itemView.findViewById(R.id.message_item_sending);
            headView = (ImageView) itemView.findViewById(R.id.message_item_head);
            sendFailView = (ImageView) itemView.findViewById(R.id.message_item_sendfail);
            timeView = (TextView) itemView.findViewById(R.id.message_item_time);
            textLayout = (RelativeLayout) itemView.findViewById(R.id.message_item_text_lay);
            AppMethodBeat.o(13334);
        }

    }


    /**
     * Holder for incoming rows that list books. bookListLayout is refilled with one inflated row
     * per book on every bind.
     */
    class BookListViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView headView;
        TextView timeView;
        LinearLayout bookListLayout;
        RelativeLayout moreLayout;
        TextView moreText;
        TextView titleView;
        View textLayout;
        CharSequence defaultMoreText;

        public BookListViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13624);
            timeView = (TextView) itemView.findViewById(R.id.message_item_time);
            headView = (ImageView) itemView.findViewById(R.id.message_item_head);
            titleView = (TextView) itemView.findViewById(R.id.message_item_title);
            textView = (TextView) itemView.findViewById(R.id.message_item_text);
            bookListLayout = (LinearLayout) itemView.findViewById(R.id.message_item_list_book_new);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.layout_message_more);
            moreText = (TextView) itemView.findViewById(R.id.message_item_more);
            textLayout = itemView.findViewById(R.id.message_item_text_lay);
            // The layout's own label is saved so that binds without ActionText can restore it on a
            // reused holder.
            defaultMoreText = moreText.getText();
            AppMethodBeat.o(13624);
        }

    }

    /**
     * Holder for incoming rows that may carry an image above the text.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        MessageTextView textView;
        ImageView headView;
        TextView timeView;
        RelativeLayout moreLayout;
        RelativeLayout textLayout;
        ImageView imageView;
        TextView titleView;
        TextView moreText;
        CharSequence defaultMoreText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(15137);
            headView = (ImageView) itemView.findViewById(R.id.message_item_head);
            timeView = (TextView) itemView.findViewById(R.id.message_item_time);
            titleView = (TextView) itemView.findViewById(R.id.message_item_title);
            textView = (MessageTextView) itemView.findViewById(R.id.message_item_text);
            textView.setListener(listener);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.layout_message_more);
            moreText = (TextView) itemView.findViewById(R.id.message_item_more);
            textLayout = (RelativeLayout) itemView.findViewById(R.id.message_item_text_lay);
            imageView = (ImageView) itemView.findViewById(R.id.message_item_img);
            defaultMoreText = moreText.getText();
            AppMethodBeat.o(15137);
        }

    }

    @Override
    public int getContentItemViewType(int position) {
        int nItemType;
        AppMethodBeat.i(14376);
        Message msg = msgList.get(position);
        // A message counts as incoming only when SenderFrom is 0 and FromUserId differs from
        // Userid; everything else, including a message whose sender equals Userid, renders as
        // outgoing. For incoming messages, FormatType 1 gives an image row, 3 a book list, and any
        // other value plain text.
        if (msg.SenderFrom == 0 && msg.FromUserId != msg.Userid) {
            if (msg.FormatType == 1) {
                nItemType = TYPE_IN_IMG;
            } else {
                if (msg.FormatType == 3) {
                    nItemType = TYPE_IN_BOOK;
                } else {
                    nItemType = TYPE_IN;
                }
            }
        } else {
            nItemType = TYPE_OUT;
        }
        AppMethodBeat.o(14376);
        return nItemType;
    }

    /**
     * The id is the position itself, so ids move with their rows whenever messages are inserted or
     * removed ahead of them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14785);
        // Goes through getMessageAt, so it carries the same null returns and the same col update.
        Message message=getMessageAt(position);
        AppMethodBeat.o(14785);
        return message;
    }

    /**
     * There are no header or footer rows, so every row is a message.
     */
    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        return 0;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14714);
        int contentItemCount = msgList.size();
        AppMethodBeat.o(14714);
        return contentItemCount;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14743);
        // The four cases cover every value getContentItemViewType returns; any other type would
        // yield null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_IN:
                viewHolder = new InMessageViewHolder(mInflater.inflate(R.layout.item_message_item_in, parent, false));
                break;
            case TYPE_OUT:
                viewHolder = new OutMessageViewHolder(mInflater.inflate(R.layout.item_message_item_out, parent, false));
                break;
            case TYPE_IN_IMG:
                viewHolder = new ImageViewHolder(mInflater.inflate(R.layout.message_item_in_img, parent, false));
                break;
            case TYPE_IN_BOOK:
                viewHolder = new BookListViewHolder(mInflater.inflate(R.layout.message_item_in_and_book, parent, false));
                break;
        }
        AppMethodBeat.o(14743);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14769);
        // A null entry leaves the holder showing whatever it was last bound to.
        Message msg = getMessageAt(position);
        if (msg != null) {
            // Dispatch is by holder class, which matches the view type chosen for this position.
            if (holder instanceof InMessageViewHolder) {
                updateViewIn(holder, msg, position);
            } else if (holder instanceof OutMessageViewHolder) {
                updateViewOut(holder, msg);
            } else if (holder instanceof ImageViewHolder) {
                updateViewInWithImg(holder, msg);
            } else if (holder instanceof BookListViewHolder) {
                updateViewInWithBook(holder, msg, position);
            }
        }
        AppMethodBeat.o(14769);
    }

    /**
     * Builds one book row: it fills the name, author and extra text, starts the cover load from
     * the book id with the same drawable for placeholder and error, and returns the view
     * unattached, since it is inflated with a null parent.
     */
    public View getAddView(Message.BookListItem bookListItem) {
        AppMethodBeat.i(14698);
        BookItemHolder holder = new BookItemHolder();
        LayoutInflater layoutInflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View add = layoutInflater.inflate(R.layout.message_in_and_book_item, null);
        TextView textView = (TextView) add.findViewById(R.id.textview_in_and_book_view);
        holder.icon = (ImageView) add.findViewById(R.id.image_book_icon_new);
        holder.nameView = (TextView) add.findViewById(R.id.text_book_name);
        holder.authorView = (TextView) add.findViewById(R.id.text_book_author);
        holder.introductionView = (TextView) add.findViewById(R.id.text_book_introduction);

        add.setTag(holder);
        holder.nameView.setText(bookListItem.bookName);
        holder.authorView.setText(bookListItem.authorName);
        holder.introductionView.setText(bookListItem.extra);


        // After the cover load starts, the row's tag is replaced by a TransitionImageHolder of the
        // icon and book id. viewlistener's click casts the tag to that type, so the final tag must
        // stay a TransitionImageHolder.
        YWImageLoader.loadImage(holder.icon, BookCoverUrls.getScreenCoverUrl(bookListItem.bookId),
                R.drawable.a8e, R.drawable.a8e);
        (add).setTag(new TransitionImageHolder(holder.icon, bookListItem.bookId));
        AppMethodBeat.o(14698);
        return add;
    }


    private void updateViewInWithBook(RecyclerView.ViewHolder holder, final Message msg, int position) {
        AppMethodBeat.i(14636);
        BookListViewHolder vh = (BookListViewHolder) holder;
        // setTime runs for every bound row, so the bind order decides which label in a window is
        // shown.
        setTime(vh.timeView, msg.Time);

        // The avatar is loaded only when headUrl is non-empty.
        if (headUrl != null && headUrl.length() > 0) {
            if (msg.FromUserId == 33597L || msg.FromUserId == 215147885) {
                YWImageLoader.loadCircleCrop(vh.headView, headUrl);
            } else {
                YWImageLoader.loadCircleCrop(vh.headView, headUrl);
            }
        }


        // Hides the title for the literal text "null" in any case and for an empty string. A Java
        // null title matches neither test and reaches setText.
        if ("null".equalsIgnoreCase(msg.MessageTitle)
                || "".equalsIgnoreCase(msg.MessageTitle)) {
            vh.titleView.setVisibility(View.GONE);
        } else {
            vh.titleView.setVisibility(View.VISIBLE);
            vh.titleView.setText(msg.MessageTitle);
        }

        vh.textView.setText(msg.showBody);

        // The action row appears only for a non-empty ActionUrl other than the exact text "null".
        // Its label is ActionText when that is usable, else the label saved when the holder was
        // created.
        if (msg.ActionUrl != null && msg.ActionUrl.length() > 0
                && !"null".equals(msg.ActionUrl)) {

            if (msg.ActionText != null && !"null".equals(msg.ActionText)
                    && !"".equals(msg.ActionText)) {
                vh.moreText.setText(msg.ActionText);
            } else {
                vh.moreText.setText(vh.defaultMoreText);
            }
            vh.moreLayout.setVisibility(View.VISIBLE);
        } else {
            vh.moreLayout.setVisibility(View.GONE);
        }

        // Old book rows are removed first because the holder is reused. Without this, a recycled
        // row would keep the previous message's books and add the new ones below them.
        vh.bookListLayout.removeAllViews();
        for (Message.BookListItem bookListItem : msg.bookList) {
            View addView = getAddView(bookListItem);
            vh.bookListLayout.addView(addView);
            viewlistener(addView, bookListItem.bookId);
        }

        // The listener is replaced on every bind and captures this msg, so a click acts on the
        // message currently shown.
        vh.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(15172);
                activity.doAction(msg.ActionUrl, msg, false);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(15172);
            }
        });
        AppMethodBeat.o(14636);

    }

    private void updateViewInWithImg(RecyclerView.ViewHolder holder,
                                     final Message msg) {
        AppMethodBeat.i(14572);
        ImageViewHolder vh = (ImageViewHolder) holder;
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) vh.imageView
                .getLayoutParams();
        rl.height = 0;
        vh.imageView.setLayoutParams(rl);
        // Every bind starts with the image hidden at zero height, so a reused holder never shows
        // the previous message's image; it is shown again, at the height of its content, only for
        // FormatType 1 with a non-null bodyImg.
        vh.imageView.setVisibility(View.GONE);
        if (msg.FormatType == 1 && msg.bodyImg != null) {
            rl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            vh.imageView.setLayoutParams(rl);
            YWImageLoader.loadImage(vh.imageView, msg.bodyImg, 0, 0);
            vh.imageView.setVisibility(View.VISIBLE);
        } else {
            vh.imageView.setVisibility(View.GONE);
        }

        if ("null".equalsIgnoreCase(msg.MessageTitle)
                || "".equalsIgnoreCase(msg.MessageTitle)) {
            vh.titleView.setVisibility(View.GONE);
        } else {
            vh.titleView.setVisibility(View.VISIBLE);
            vh.titleView.setText(msg.MessageTitle);
        }

        // The body goes through setRecognizedText here, while the book and text rows use plain
        // setText.
        vh.textView.setRecognizedText(msg.showBody, true);
        setTime(vh.timeView, msg.Time);

        if (headUrl != null && headUrl.length() > 0) {
            if (msg.FromUserId == 33597L || msg.FromUserId == 215147885) {
                YWImageLoader.loadCircleCrop(vh.headView, headUrl);
            } else {
                YWImageLoader.loadCircleCrop(vh.headView, headUrl);
            }
        }

        if (msg.ActionUrl != null && msg.ActionUrl.length() > 0
                && !"null".equals(msg.ActionUrl)) {
            if (msg.ActionText != null && !"null".equals(msg.ActionText)
                    && !"".equals(msg.ActionText)) {
                vh.moreText.setText(msg.ActionText);
            } else {
                vh.moreText.setText(vh.defaultMoreText);
            }
            vh.moreLayout.setVisibility(View.VISIBLE);
        } else {
            vh.moreLayout.setVisibility(View.GONE);
        }

        vh.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(13456);
                activity.doAction(msg.ActionUrl, msg, false);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(13456);
            }
        });
        AppMethodBeat.o(14572);
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their avatar until they are
     * rebound.
     */
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Binds an incoming text row in this order: padding, title, body, time label, text spacing,
     * avatar, advertisement, action row and click handler.
     */
    private void updateViewIn(RecyclerView.ViewHolder holder, final Message msg, int position) {
        AppMethodBeat.i(14518);
        InMessageViewHolder vh = (InMessageViewHolder) holder;
        // The last message gets 20dp bottom padding and all others get 0. Both branches set it, so
        // a reused holder does not keep the value from its previous position.
        if (position == getContentItemCount() - 1) {
            vh.allLayout.setPadding(vh.allLayout.getPaddingLeft(), vh.allLayout.getPaddingTop(), vh.allLayout.getPaddingRight(), DensityUtil.dpToPx(20));
        } else {
            vh.allLayout.setPadding(vh.allLayout.getPaddingLeft(), vh.allLayout.getPaddingTop(), vh.allLayout.getPaddingRight(), 0);
        }
        if ("null".equalsIgnoreCase(msg.MessageTitle)
                || "".equalsIgnoreCase(msg.MessageTitle)) {
            vh.titleView.setVisibility(View.GONE);
        } else {
            vh.titleView.setVisibility(View.VISIBLE);
            vh.titleView.setText(msg.MessageTitle);
        }
        vh.textView.setText(msg.showBody);
        setTime(vh.timeView, msg.Time);

        // Must follow setTime because it reads the visibility setTime just chose. The text gets
        // 7dp above it when a time label is shown and 14dp when the label is hidden.
        if (vh.timeView.getVisibility() == View.VISIBLE) {

            layoutParams = (RelativeLayout.LayoutParams) vh.textLayout
                    .getLayoutParams();
            layoutParams.topMargin = DensityUtil.dpToPx(7);
            vh.textLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) vh.textLayout
                    .getLayoutParams();
            layoutParams.topMargin = DensityUtil.dpToPx(14);
            vh.textLayout.setLayoutParams(layoutParams);
        }

        if (headUrl != null && headUrl.length() > 0) {
            if (msg.FromUserId == 33597L || msg.FromUserId == 215147885) {
                YWImageLoader.loadCircleCrop(vh.headView, headUrl);
            } else {
                YWImageLoader.loadCircleCrop(vh.headView, headUrl);
            }
        }

        // The advertisement shows only while the current time lies between ADBeginTime and
        // ADEndTime, both ends included, and ADText is not blank. Otherwise the text is cleared
        // and the strip is hidden.
        long time = System.currentTimeMillis();
        boolean shown = time >= msg.ADBeginTime && time <= msg.ADEndTime && !StringUtils2.isBlank(msg.ADText);
        if (shown) {
            // The message is kept as the view's tag and read back on click, so the handler follows
            // the message last bound to this holder.
            vh.advertisementText.setTag(msg);
            vh.advertisementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(14080);
                    try {
                        Message tag = (Message) view.getTag();
                        // Any failure while parsing or processing ADUrl is only logged, and the
                        // click is still tracked.
                        ActionUrlProcess.process(context, Uri.parse(tag.ADUrl));
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(14080);
                }
            });
            vh.advertisementLayout.setVisibility(View.VISIBLE);
            vh.advertisementText.setText(msg.ADText);
        } else {
            vh.advertisementText.setText("");
            vh.advertisementLayout.setVisibility(View.GONE);
        }

        if (msg.ActionUrl != null && msg.ActionUrl.length() > 0
                && !"null".equals(msg.ActionUrl)) {
            if (msg.ActionText != null && !"null".equals(msg.ActionText)
                    && !"".equals(msg.ActionText)) {
                vh.moreText.setText(msg.ActionText);
            } else {
                // Falls back to a string resource rather than a label saved on the holder, unlike
                // the image and book rows.
                vh.moreText.setText(ctx.getResources().getString(R.string.a0d));
            }
            vh.moreLayout.setVisibility(View.VISIBLE);
            // With the action row shown, the text is at least 100dp wide; the other branch resets
            // the minimum to 0 for reused holders.
            vh.textView.setMinWidth(DensityUtil.dpToPx(100));
        } else {
            vh.moreLayout.setVisibility(View.GONE);
            vh.textView.setMinWidth(0);
        }


        vh.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(13279);
                try {
                    // The id comes from the openHongbaoId query parameter, falling back to
                    // hongBaoId. When one is present and non-empty, it is parsed as a long and
                    // GetHongBaoResultActivity is opened; otherwise ActionUrl goes to doAction.
                    Map<String, String> map = UrlUtil.parseQueryParams(msg.ActionUrl);
                    String hongBaoId = map.get("openHongbaoId");
                    if (hongBaoId == null)
                        hongBaoId = map.get("hongBaoId");

                    if (hongBaoId != null && !TextUtils.isEmpty(hongBaoId)) {
                        // A non-numeric id throws NumberFormatException, which the catch below
                        // logs, so the click then does nothing beyond tracking.
                        long id = Long.parseLong(hongBaoId);
                        GetHongBaoResultActivity.start(ctx, id);
                    } else {
                        activity.doAction(msg.ActionUrl, msg, false);

                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(13279);
            }
        });
        AppMethodBeat.o(14518);
    }

    /**
     * Only State 0 shows an indicator: the spinner while showingProgressbar is true, the failure
     * icon while it is false. Any other State hides both. INVISIBLE rather than GONE keeps their
     * space, so the bubble does not shift.
     */
    private void updateViewOut(RecyclerView.ViewHolder holder, final Message msg) {
        AppMethodBeat.i(14664);
        OutMessageViewHolder viewHolder = (OutMessageViewHolder) holder;

        viewHolder.textView.setRecognizedText(msg.MessageBody, true);
        if (msg.State == 0 && msg.showingProgressbar == true) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
        if (msg.State == 0 && msg.showingProgressbar == false) {
            viewHolder.sendFailView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sendFailView.setVisibility(View.INVISIBLE);
        }
        // Tapping the text resends only in the failure-icon state. After sendMsg, the whole list
        // is rebound so the indicators follow the message's new fields.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(14987);
                if (msg.State == 0 && !msg.showingProgressbar) {
                    activity.sendMsg(msg);
                    notifyDataSetChanged();
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(14987);
            }
        });

        // This only records the click.
        viewHolder.textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(13795);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(13795);
            }
        });

        // Outgoing rows use the head image from QDUserManager's current user, not headUrl.
        YWImageLoader.loadImage(viewHolder.headView, QDUserManager.getInstance()
                .getHeadImageUrl(), R.drawable.alv, R.drawable.alv);
        setTime(viewHolder.timeView, msg.Time);
        AppMethodBeat.o(14664);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Sets the click for one book row from getAddView. The click records a tracking event, then
     * opens the book detail for id through a BaseActivity cast. The row's tag must be a
     * TransitionImageHolder, as getAddView leaves it, or the cast throws.
     */
    public void viewlistener(View add, final long id) {
        AppMethodBeat.i(14702);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(13364);
                TransitionImageHolder transitionImageHolder = (TransitionImageHolder) v.getTag();
                ReportHelper2.getInstance().track("\u6d88\u606f");
                ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(id);
                ((BaseActivity) ctx).showBookDetail(showBookDetailItem);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(13364);
            }
        });
        AppMethodBeat.o(14702);

    }

    /**
     * View references for one book row. getAddView fills it, then replaces it as the row's tag.
     */
    class BookItemHolder {
        ImageView icon;
        TextView nameView;
        TextView authorView;
        TextView introductionView;
    }

    /**
     * Returns null when the list is null or the entry is null; an out-of-range position throws
     * from ArrayList.get. Every call that finds a non-null entry sets its col to "sysmsg",
     * including calls from getItem and from binding.
     */
    public Message getMessageAt(int position) {
        AppMethodBeat.i(14780);
        if (msgList == null) {
            AppMethodBeat.o(14780);
            return null;
        } else {
            if (msgList.get(position) == null) {
                AppMethodBeat.o(14780);
                return null;
            }
            msgList.get(position).setCol("sysmsg");
            Message message=msgList.get(position);
            AppMethodBeat.o(14780);
            return message;
        }
    }
}
