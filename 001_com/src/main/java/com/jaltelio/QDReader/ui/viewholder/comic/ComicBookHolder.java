/*
 * Shows one recommended comic as a card. bindView copies the recommendation, name, intro, author
 * and cover from the item given through setData, then wires the card, the read button and the
 * shelf button to this holder. Tapping the card opens the detail screen, and the read button opens
 * the comic; both use CmId as a string. Adding to the shelf builds a BookItem on the IO pool and
 * waits there for the book manager's answer. It then posts a message to a main-thread handler,
 * which refreshes the shelf button and shows a toast. bindView creates that handler, so it must
 * run before addToBookshelf.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.entity.ComicTopicDetailItem;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

/*****
 * 单书推荐
 */
public class ComicBookHolder extends ComicTopicHolder implements View.OnClickListener {
    private Context context;
    private View extraLayout;//推荐语整体布局
    private TextView recommendationView;//推荐语
    private TextView nameView;//书名
    private TextView introView;//简介
    private TextView authorView;//作者
    private ImageView coverView;//封面
    private TextView readButton;//开始阅读
    private TextView addShelfView;//加入书架
    /**
     * Created on the first bindView and kept for later binds. It is the only path by which a
     * result from the IO thread reaches the views.
     */
    private Handler uiHandler = null;

    public ComicBookHolder(Context context, View view) {
        super(view);
        AppMethodBeat.i(16052);
        this.context = context;
        recommendationView = view.findViewById(R.id.comicExtra);
        nameView = view.findViewById(R.id.comicName);
        introView = view.findViewById(R.id.comicIntro);
        authorView = view.findViewById(R.id.comicAuthor);
        coverView = view.findViewById(R.id.bookCoveImg);
        readButton = view.findViewById(R.id.goReader);
        extraLayout = view.findViewById(R.id.comicExtraLayout);

        addShelfView = view.findViewById(R.id.addBookShelf);
        AppMethodBeat.o(16052);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16080);
        // Every early return calls AppMethodBeat.o with the same id as the i call on entry, so the
        // trace stays balanced.
        if (topicItem == null) {
            AppMethodBeat.o(16080);
            return;
        }
        ComicBookItem bookItem = topicItem.comicBookeItem;
        if (bookItem == null) {
            AppMethodBeat.o(16080);
            return;
        }
        // A blank recommendation hides the whole recommendation block instead of showing an empty
        // line.
        if (StringUtils2.isBlank(topicItem.recommendation)) {
            extraLayout.setVisibility(View.GONE);
        } else {
            extraLayout.setVisibility(View.VISIBLE);
            recommendationView.setText(topicItem.recommendation);
        }

        // A blank field becomes an empty string, so a recycled card never keeps the previous
        // book's text.
        nameView.setText(StringUtils2.isBlank(bookItem.ComicName) ? "" : bookItem.ComicName);
        introView.setText(StringUtils2.isBlank(bookItem.Intro) ? "" : bookItem.Intro);
        authorView.setText(StringUtils2.isBlank(bookItem.Author) ? "" : bookItem.Author);


        YWImageLoader.loadImage(coverView, BookCoverUrls.getMediumCoverUrl(bookItem.CmId), R.drawable.a8e, R.drawable.a8e);

        readButton.setOnClickListener(this);
        addShelfView.setOnClickListener(this);
        // Sets the button from the book manager now, so its state is right before any add happens.
        updateShelfButton(bookItem.CmId);
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AppMethodBeat.i(16044);
                    super.handleMessage(msg);
                    // arg2 carries the notifyUI flag; when it is 0 the result is dropped without a
                    // toast. arg1 is 1 on success and 2 on failure. Only success refreshes the
                    // button, which then turns disabled because the book is now on the shelf.
                    if (msg.arg2 == 1) {
                        // obj holds the boxed CmId that addToBookshelf puts in, which is what this
                        // cast reads back.
                        long bookId = (Long) msg.obj;
                        if (msg.arg1 == 1) {
                            updateShelfButton(bookId);
                        }
                        QDToast.show(context, msg.arg1 == 1 ? context.getResources().getString(R.string.b1_) : context.getResources().getString(R.string.b1a), 0);
                    }
                    AppMethodBeat.o(16044);
                }
            };
        }
        // The listener reads topicItem at click time, so after a rebind it opens whichever book
        // the holder shows then.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(16026);
                ComicBookItem bookItem = topicItem.comicBookeItem;
                if (bookItem != null) {
                    DalsaTorDetailActivity.start(context, String.valueOf(bookItem.CmId));
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(16026);
            }
        });
        AppMethodBeat.o(16080);
    }

    /*****
     * 按钮文案随书籍是否在书架改变
     */
    private void updateShelfButton(long bookid) {
        AppMethodBeat.i(16092);
        if (addShelfView == null) {
            AppMethodBeat.o(16092);
            return;
        }
        // One lookup decides both the label and whether the button can be pressed. A book already
        // on the shelf gets a disabled button with the other text and colour.
        boolean inShelf = QDBookManager.getInstance().isBookAvailable(bookid);
        if (inShelf) {
            addShelfView.setText(context.getResources().getText(R.string.d19));
            addShelfView.setEnabled(false);
            addShelfView.setTextColor(ContextCompat.getColor(context, R.color.a25));
        } else {
            addShelfView.setEnabled(true);
            addShelfView.setText(context.getResources().getText(R.string.b19));
            addShelfView.setTextColor(ContextCompat.getColor(context, R.color.l3));
        }
        AppMethodBeat.o(16092);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16099);
        // Only the read and shelf buttons act here; any other view only reaches the click tracking
        // below.
        switch (v.getId()) {
            case R.id.goReader:
                ComicBookItem bookItem = topicItem.comicBookeItem;
                if (bookItem != null) {
                    ComicHelper.getInstance().openComic(context, String.valueOf(bookItem.CmId));
                }
                break;
            case R.id.addBookShelf:
                addToBookshelf(true);
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16099);
    }

    /*****
     *@param notifyUI 是否需要通知ui
     *添加图书
     */
    public void addToBookshelf(boolean notifyUI) {
        AppMethodBeat.i(16103);
        // The add runs on the IO pool because blockingGet below waits for the result on the
        // calling thread.
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(16046);
                ComicBookItem bookItem = topicItem.comicBookeItem;
                // With no book item nothing is posted, so no toast appears.
                if (bookItem != null) {
                    Message m = new Message();
                    m.what = 626;
                    m.arg2 = notifyUI ? 1 : 0;
                    BookItem book = new BookItem();
                    // The shelf entry is typed as a comic with category 0, and a missing author or
                    // name becomes an empty string.
                    book.Type = "comic";
                    book.QDBookId = bookItem.CmId;
                    book.CategoryId = 0;
                    book.Author = TextUtils.isEmpty(bookItem.getAuthor()) ? "" : bookItem.getAuthor();
                    book.BookName = TextUtils.isEmpty(bookItem.getComicName()) ? "" : bookItem.getComicName();
                    book.LastChapterTime = bookItem.getLastUpdateSectionUpdateTime();
                    book.LastChapterName = TextUtils.isEmpty(bookItem.getComicName()) ? "" : (bookItem.getComicName());
                    book.LastChapterId = bookItem.getLastUpdateSectionUpdateTime() ;
                    // Waits on this IO thread for the add to finish. true maps to arg1 1 and
                    // anything else maps to 2.
                    if (QDBookManager.getInstance().addBook(book, false).blockingGet()) {
                        m.arg1 = 1;
                    } else {
                        m.arg1 = 2;
                    }
                    m.obj = bookItem.CmId;
                    // The result goes to the main-thread handler because views and toasts must be
                    // touched on the UI thread.
                    uiHandler.sendMessage(m);
                }
                AppMethodBeat.o(16046);
            }
        });
        AppMethodBeat.o(16103);

    }
}
