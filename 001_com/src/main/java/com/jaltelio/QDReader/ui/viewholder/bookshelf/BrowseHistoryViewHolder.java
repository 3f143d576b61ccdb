/*
 * Binds one browse-history entry to a row: its name, cover, relative read time, an add-to-shelf
 * button and a delete control. One shared click listener, built in the constructor, is attached to
 * the row, the action button and the delete control, and it tells them apart by view id. bind
 * stores the item and its adapter position and tags the button and delete control with the item;
 * the listener later reads those tags and that position to add the item to the shelf, remove the
 * row through the adapter, or open the item. The button moves between states 0 and 2, either read
 * from the shelf or flipped directly.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CheckInManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.adapter.BrowserHistoryAdapter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.BrowseHistoryHelper;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BrowseHistoryViewHolder extends BaseViewHolder {
    /**
     * Used after a confirmed delete to remove the row; the delete path checks it for null first.
     */
    BrowserHistoryAdapter adapter;
    QDUIButton actionButton;
    public ImageView audioIcon;
    public View bottomLine;
    /**
     * Item from the last bind; updateButtonState does nothing while this is still null.
     */
    BookItem bookItem;
    public QDUIBookCoverView coverView;
    QDUIRoundFrameLayout deleteView;
    /**
     * Taken from the item view. The add and delete paths cast it to BrowserHistoryActivity and the
     * newDialog open path casts it to BaseActivity, so the row must live in such an activity.
     */
    Context context;
    public View.OnClickListener itemClickListener;
    public TextView nameText;
    /**
     * Adapter position from the last bind, handed to removeItem after a confirmed delete.
     */
    int position;
    public TextView readTimeText;

    public BrowseHistoryViewHolder(View itemView, BrowserHistoryAdapter adapter) {
        super(itemView);
        AppMethodBeat.i(15338);
        // A single listener serves three kinds of view, chosen by id: the action button adds to
        // the shelf, the delete control removes the row, and anything else is treated as a tap on
        // the row.
        this.itemClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                AppMethodBeat.i(15349);
                // The item comes from the tag set in bind. A null tag only records the click and
                // returns, so the tracker runs exactly once on that path too.
                if (view.getId() == R.id.linAttrLayout) {
                    BookItem bookItem = (BookItem) view.getTag();
                    if (bookItem == null) {
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(15349);
                        return;
                    }
                    BrowseHistoryHelper browseHistoryHelper = new BrowseHistoryHelper((BrowserHistoryActivity) BrowseHistoryViewHolder.this.context);
                    // The type literal is on the left, so a null Type matches no branch here and
                    // nothing is added.
                    if ("qd".equalsIgnoreCase(bookItem.Type)) {
                        browseHistoryHelper.addNovelToShelf(bookItem.QDBookId, false, new CheckInManager.CheckInActionListener() {
                            public void onSuccess() {
                            }

                            // On failure, the button goes back to what QDBookManager reports for
                            // this item.
                            public void onError(String message) {
                                BrowseHistoryViewHolder.this.updateButtonState();
                            }
                        });
                        // For qd, audio and comic, the button flips right away and does not wait
                        // for the callback; onError sets it back from the shelf state. newDialog
                        // instead re-reads the shelf state in onSuccess.
                        BrowseHistoryViewHolder.this.toggleButtonState();
                    } else if ("audio".equalsIgnoreCase(bookItem.Type)) {
                        browseHistoryHelper.addAudioToShelf(bookItem.QDBookId, new CheckInManager.CheckInActionListener() {
                            public void onSuccess() {
                            }

                            public void onError(String message) {
                                BrowseHistoryViewHolder.this.updateButtonState();
                            }
                        });
                        BrowseHistoryViewHolder.this.toggleButtonState();
                    } else if ("comic".equalsIgnoreCase(bookItem.Type)) {
                        browseHistoryHelper.addComicToShelf(bookItem.QDBookId, new CheckInManager.CheckInActionListener() {
                            public void onSuccess() {
                            }

                            public void onError(String message) {
                                BrowseHistoryViewHolder.this.updateButtonState();
                            }
                        });
                        BrowseHistoryViewHolder.this.toggleButtonState();
                    } else if ("newDialog".equalsIgnoreCase(bookItem.Type)) {
                        // onError is empty, so a failed add leaves the button unchanged.
                        browseHistoryHelper.addBookItemToShelf(bookItem, new CheckInManager.CheckInActionListener() {
                            public void onSuccess() {
                                AppMethodBeat.i(15358);
                                BrowseHistoryViewHolder.this.updateButtonState();
                                AppMethodBeat.o(15358);
                            }

                            public void onError(String message) {
                            }
                        });
                    }
                } else if (view.getId() == R.id.ivDelete) {
                    // Delete path: the helper shows a confirmation dialog, and only its onSuccess
                    // changes the list.
                    BookItem bookItem2 = (BookItem) view.getTag();
                    if (bookItem2 == null) {
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(15349);
                        return;
                    }
                    new BrowseHistoryHelper((BrowserHistoryActivity) BrowseHistoryViewHolder.this.context).showRemoveDialog(bookItem2.QDBookId, new CheckInManager.CheckInActionListener() {
                        public void onSuccess() {
                            AppMethodBeat.i(15363);
                            if (BrowseHistoryViewHolder.this.adapter != null) {
                                // The stored position must still match this row's index in the
                                // adapter when the dialog succeeds.
                                BrowseHistoryViewHolder.this.adapter.removeItem(BrowseHistoryViewHolder.this.position);
                                // When the last row is removed, the activity refreshes: with one
                                // row left, removeItem drops it, the count becomes 0, and refresh
                                // runs.
                                if (BrowseHistoryViewHolder.this.adapter.getItemCount() == 0) {
                                    Context context = BrowseHistoryViewHolder.this.context;
                                    if (context != null && (context instanceof BrowserHistoryActivity)) {
                                        ((BrowserHistoryActivity) context).refresh();
                                    }
                                }
                            }
                            AppMethodBeat.o(15363);
                        }

                        public void onError(String message) {
                        }
                    });
                } else {
                    // Row tap: the row's tag must be a non-null BookShelfItem, and here Type is
                    // called on directly, so it must be non-null as well.
                    BookShelfItem bookShelfItem = (BookShelfItem) view.getTag();
                    if (bookShelfItem.getBookItem() != null) {
                        BookItem bookItem3 = bookShelfItem.getBookItem();
                        // Text books open the book detail with the TEXT book type, audio and comic
                        // items start their own detail activities (the comic one takes the id as a
                        // String), and newDialog items open an in-app URL made from a prefix plus
                        // the id.
                        if (bookItem3.Type.equalsIgnoreCase("qd")) {
                            NavigationHelper.openBookDetail(BrowseHistoryViewHolder.this.context, bookItem3.QDBookId, QDBookType.TEXT.getValue());
                        } else if (bookItem3.Type.equalsIgnoreCase("audio")) {
                            QDAudioDetailActivity.start(BrowseHistoryViewHolder.this.context, bookItem3.QDBookId);
                        } else if (bookItem3.Type.equalsIgnoreCase("comic")) {
                            DalsaTorDetailActivity.start(BrowseHistoryViewHolder.this.context, String.valueOf(bookItem3.QDBookId));
                        } else if (bookItem3.Type.equalsIgnoreCase("newDialog")) {
                            // the test environment reads from a separate host
                            String readUrlPrefix = DeviceProfile.isTestEnv() ? "https://test.chat-reader.example/read?bookId=" : "https://chat-reader.example/read?bookId=";
                            ((BaseActivity) BrowseHistoryViewHolder.this.context).openInternalUrl(readUrlPrefix + bookShelfItem.getBookItem().QDBookId);
                        }
                    }
                }
                // Every path that reaches this point is tracked once, including a tap whose type
                // matches no branch; the early returns above track their clicks themselves.
                AppClickTracker.trackView(view);
                AppMethodBeat.o(15349);
            }
        };
        this.adapter = adapter;
        // Each later cast of context relies on this being the activity that hosts the list.
        this.context = itemView.getContext();
        this.coverView = (QDUIBookCoverView) itemView.findViewById(R.id.bookCoveImg);
        this.nameText = (TextView) itemView.findViewById(R.id.bookNameTxt);
        this.readTimeText = (TextView) itemView.findViewById(R.id.readTimeTxt);
        this.bottomLine = itemView.findViewById(R.id.bottom_short_line);
        this.audioIcon = (ImageView) itemView.findViewById(R.id.iv_audio_book);
        this.deleteView = (QDUIRoundFrameLayout) itemView.findViewById(R.id.ivDelete);
        this.actionButton = (QDUIButton) itemView.findViewById(R.id.linAttrLayout);
        this.actionButton.setChangeAlphaWhenDisable(false);
        // The row tap uses the same listener. Because the row's id is neither the button nor the
        // delete control, it reaches the final branch.
        itemView.setOnClickListener(this.itemClickListener);
        bindListeners();
        AppMethodBeat.o(15338);
    }

    /**
     * Turns the time since LastReadTime into a coarse relative label. Under a minute gives one
     * fixed string; otherwise it gives whole minutes, hours, days or 30-day months, each followed
     * by its own resource string. Integer division truncates: 5,400,000 ms (90 minutes) falls in
     * the hour band and gives 1. A LastReadTime in the future makes the difference negative, which
     * lands in the first case.
     */
    private String formatReadTime(BookItem bookItem) {
        AppMethodBeat.i(15404);
        long currentTimeMillis = System.currentTimeMillis() - bookItem.LastReadTime;
        if (currentTimeMillis < 60000) {
            String string = this.context.getString(R.string.aq1);
            AppMethodBeat.o(15404);
            return string;
        }
        String string2;
        if (currentTimeMillis < 3600000) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.valueOf(currentTimeMillis / 60000));
            stringBuilder.append(this.context.getString(R.string.alx));
            string2 = stringBuilder.toString();
            AppMethodBeat.o(15404);
            return string2;
        } else if (currentTimeMillis < 86400000) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(String.valueOf(currentTimeMillis / 3600000));
            stringBuilder2.append(this.context.getString(R.string.cte));
            string2 = stringBuilder2.toString();
            AppMethodBeat.o(15404);
            return string2;
        } else if (currentTimeMillis < 2592000000L) {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(String.valueOf(currentTimeMillis / 86400000));
            stringBuilder3.append(this.context.getString(R.string.cgc));
            string2 = stringBuilder3.toString();
            AppMethodBeat.o(15404);
            return string2;
        } else {
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append(String.valueOf(currentTimeMillis / 2592000000L));
            stringBuilder4.append(this.context.getString(R.string.ari));
            string2 = stringBuilder4.toString();
            AppMethodBeat.o(15404);
            return string2;
        }
    }

    /**
     * Reads the shelf rather than the button: state 2 when QDBookManager reports the id available,
     * otherwise 0.
     */
    private void updateButtonState() {
        AppMethodBeat.i(15382);
        if (this.bookItem == null) {
            AppMethodBeat.o(15382);
        } else if (QDBookManager.getInstance().isBookAvailable(this.bookItem.QDBookId)) {
            this.actionButton.setButtonState(2);
            AppMethodBeat.o(15382);
        } else {
            this.actionButton.setButtonState(0);
            AppMethodBeat.o(15382);
        }
    }

    /**
     * Flips the button without consulting the shelf; any state other than 0 becomes 0.
     */
    private void toggleButtonState() {
        AppMethodBeat.i(15389);
        if (this.actionButton.getButtonState() == 0) {
            this.actionButton.setButtonState(2);
            AppMethodBeat.o(15389);
            return;
        }
        this.actionButton.setButtonState(0);
        AppMethodBeat.o(15389);
    }

    /**
     * position is stored for deletion. hideBottomLine true hides the bottom divider. Type must be non-null. For a type
     * matching no branch, the icon, cover and time text keep what the recycled view last showed.
     */
    public void bind(BookItem bookItem, int position, boolean hideBottomLine) {
        AppMethodBeat.i(15376);
        this.bookItem = bookItem;
        this.position = position;
        this.nameText.setText(bookItem.BookName);
        // Each type picks its own cover URL size and cover-type code; newDialog instead gets its
        // cover through ChatCoversCache.
        if (bookItem.Type.equalsIgnoreCase("qd")) {
            // Text books hide the badge icon; the other types show it with a drawable of their
            // own.
            this.audioIcon.setVisibility(View.GONE);
            this.coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bookItem.QDBookId), 1, DensityUtil.dpToPx(4.0f), 1), new ArrayList());
            this.readTimeText.setText(String.format(this.context.getString(R.string.an3), new Object[]{formatReadTime(bookItem)}));
        } else if (bookItem.Type.equalsIgnoreCase("audio")) {
            this.audioIcon.setVisibility(View.VISIBLE);
            this.audioIcon.setImageResource(R.drawable.au3);
            this.coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getSmallCoverUrl(bookItem.QDBookId), 2, DensityUtil.dpToPx(4.0f), 1), new ArrayList());
            this.readTimeText.setText(String.format(this.context.getString(R.string.aoi), new Object[]{formatReadTime(bookItem)}));
        } else if (bookItem.Type.equalsIgnoreCase("comic")) {
            this.audioIcon.setVisibility(View.VISIBLE);
            this.audioIcon.setImageResource(R.drawable.asx);
            this.coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getMediumCoverUrl(bookItem.QDBookId), 3, DensityUtil.dpToPx(4.0f), 1), new ArrayList());
            this.readTimeText.setText(String.format(this.context.getString(R.string.anj), new Object[]{formatReadTime(bookItem)}));
        } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
            this.audioIcon.setVisibility(View.VISIBLE);
            this.audioIcon.setImageResource(R.drawable.vector_duihua);
            // newDialog uses the same format string as comic for its read-time text.
            String string = this.context.getString(R.string.anj);
            Object[] objArr = new Object[1];
            objArr[0] = formatReadTime(bookItem);
            string = String.format(string, objArr);
            this.readTimeText.setText(string);
            ChatCoversCache.INSTANCE.bindBookCover(bookItem.QDBookId, this.coverView);
        }
        // The button is reset from the shelf on every bind, so a recycled row does not keep a
        // state flipped for its previous item.
        updateButtonState();
        if (hideBottomLine) {
            this.bottomLine.setVisibility(View.GONE);
        } else {
            this.bottomLine.setVisibility(View.VISIBLE);
        }
        // The listener reads these tags, so they are reassigned on each bind to point at the
        // current item.
        this.actionButton.setTag(bookItem);
        this.deleteView.setTag(bookItem);
        // Re-attaches the same listener that bindListeners already set, so the result is
        // unchanged.
        this.actionButton.setOnClickListener(this.itemClickListener);
        AppMethodBeat.o(15376);
    }

    /**
     * Called once from the constructor. The row itself gets the listener there directly, not here.
     */
    public void bindListeners() {
        AppMethodBeat.i(15408);
        this.actionButton.setOnClickListener(this.itemClickListener);
        this.deleteView.setOnClickListener(this.itemClickListener);
        AppMethodBeat.o(15408);
    }
}
