/*
 * Shows one audiobook in a RecyclerView row and lets the user open its detail page or add it to
 * the bookshelf. The constructor looks up the child views once. setAudioBook fills them for each
 * bound item and stores the item as the row's tag. The single row click listener reads that tag
 * back and starts QDAudioDetailActivity with the item's Adid. The shelf button writes a BookItem
 * through QDBookManager on the IO pool, then returns to the main thread to update the button.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AudioBookViewHolder extends BaseViewHolder{
    private ImageView coverImage;
    private TextView nameView;
    private TextView tagView;
    private TextView infoView;
    private QDUIButton addShelfButton;
    private RelativeLayout playCountLayout;
    /**
     * Context from the creator, used to start the detail activity, read string resources and show
     * toasts.
     */
    private Context context;
    View divider;
    View rootView;

    public AudioBookViewHolder(Context context, View itemView) {
        super(itemView);
        // Each AppMethodBeat.i in this class is matched by an AppMethodBeat.o on every exit path,
        // including early returns.
        AppMethodBeat.i(16477);
        this.context = context;
        bindViews(itemView);
        AppMethodBeat.o(16477);
    }

    private void bindViews(View itemView) {
        AppMethodBeat.i(16497);
        coverImage = itemView.findViewById(R.id.ivBookCover);
        nameView = itemView.findViewById(R.id.tvBookName);
        tagView = itemView.findViewById(R.id.tvBookTag);
        infoView = itemView.findViewById(R.id.tvBookInfo);
        addShelfButton = itemView.findViewById(R.id.btnAddBookShelf);
        TextView playCountText = itemView.findViewById(R.id.tvPlayCount);
        playCountLayout = itemView.findViewById(R.id.layoutPlayCount);
        divider = itemView.findViewById(R.id.divide);
        rootView = itemView;
        // One listener serves the whole row and finds its book through the view tag set in
        // setAudioBook, so it never needs rebinding.
        itemView.setOnClickListener(itemClickListener);
        AppMethodBeat.o(16497);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(16766);
            AudioBookItem bookItem = (AudioBookItem) v.getTag();
            // The tag stays null until setAudioBook has run for this row, and the click is then
            // only tracked.
            if (bookItem == null) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(16766);
                return;
            }
            QDAudioDetailActivity.start(context, bookItem.Adid);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16766);
        }
    };

    public void setAudioBook(AudioBookItem audioBook) {
        AppMethodBeat.i(16543);
        // Null input returns at once and leaves the views showing whatever item was bound before.
        if (audioBook == null) {
            AppMethodBeat.o(16543);
            return;
        }
        playCountLayout.setVisibility(View.GONE);
        // The button gets state 2 when QDBookManager already has this Adid and 0 otherwise. A
        // successful add later sets the same state 2.
        boolean isBookOnShelf = QDBookManager.getInstance().isBookAvailable(audioBook.Adid);
        YWImageLoader.loadImage(coverImage, BookCoverUrls.getSmallCoverUrl(audioBook.Adid),  R.drawable.a8e, R.drawable.a8e);
        nameView.setText(TextUtils.isEmpty(audioBook.AudioName) ? "" : audioBook.AudioName);
        // Builds the tag line from anchor, category and status, joining the non-empty parts with
        // '·', then always appends the chapter count and a suffix string. For example, anchor "A",
        // an empty category, status "S" and 12 chapters give "A·S·12" followed by the suffix.
        StringBuffer tagBuffer = new StringBuffer();
        if(!TextUtils.isEmpty(audioBook.AnchorName)) {
            tagBuffer.append(audioBook.AnchorName);
        }
        if (!TextUtils.isEmpty(audioBook.CategoryName)) {
            if (tagBuffer.length() > 0) {
                tagBuffer.append("·");
            }
            tagBuffer.append(audioBook.CategoryName);
        }
        if (!TextUtils.isEmpty(audioBook.BookStatus)) {
            if (tagBuffer.length() > 0) {
                tagBuffer.append("·");
            }
            tagBuffer.append(audioBook.BookStatus);
        }
        // The separator before the count is added only if an earlier part was written, so with all
        // three parts empty the line starts directly with the count.
        if (tagBuffer.length() > 0) {
            tagBuffer.append("·");
        }
        addShelfButton.setButtonState(isBookOnShelf ? 2 : 0);
        tagBuffer.append(audioBook.AllAudioChapters).append(context.getResources().getString(R.string.b0f));
        tagView.setText(tagBuffer.toString());
        infoView.setText(TextUtils.isEmpty(audioBook.Description) ? "" : audioBook.Description);
        divider.setVisibility(View.VISIBLE);
        // Stores the item on the row so itemClickListener can read it. Rebinding a recycled row
        // overwrites it with the new item.
        rootView.setTag(audioBook);
        // A new listener is set on every bind, so the captured audioBook always matches the item
        // now shown.
        addShelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(16081);
                // The add runs on the IO pool because blockingGet waits for QDBookManager to
                // finish, and waiting on the main thread would stall the UI.
                ThreadPools.getIoPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(16583);
                        BookItem book = new BookItem();
                        book.Type = "audio";
                        book.QDBookId = audioBook.Adid;
                        book.CategoryId = 0;
                        book.Author = TextUtils.isEmpty(audioBook.AnchorName) ? "" : audioBook.AnchorName;
                        book.BookName = TextUtils.isEmpty(audioBook.AudioName) ? "" : audioBook.AudioName;
                        book.LastChapterTime = audioBook.LastUpdateTime;
                        book.LastChapterName = TextUtils.isEmpty(audioBook.LastChapterName) ? "" : audioBook.LastChapterName;
                        // Only success changes the button; on failure it keeps the state set at
                        // bind time.
                        if (QDBookManager.getInstance().addBook(book, false).blockingGet()) {
                            QDToast.show(context, context.getString(R.string.b1_), 0);
                            // Observable.empty completes at once, and observeOn moves that
                            // completion onto the main thread, so the button is changed there and
                            // not on the IO thread.
                            Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> updateButtonState()).subscribe();
                        } else {
                            QDToast.show(context, context.getString(R.string.b1b), 0);
                        }
                        AppMethodBeat.o(16583);
                    }

                    private void updateButtonState() throws Exception {
                        AppMethodBeat.i(16589);
                        addShelfButton.setButtonState(2);
                        AppMethodBeat.o(16589);
                    }
                });
                AppClickTracker.trackView(v);
                AppMethodBeat.o(16081);
            }
        });
        AppMethodBeat.o(16543);
    }

}
