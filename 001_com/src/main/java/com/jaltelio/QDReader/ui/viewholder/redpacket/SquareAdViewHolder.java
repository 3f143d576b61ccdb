/*
 * Binds one advertised book in the red-packet square: cover, name, author and category, a cleaned
 * description, sender, amount sent, and an add-to-shelf or read button. bind copies the book id,
 * name, author, type and sender id into fields, and the click handlers read those fields, so
 * actions follow the most recent bind. bookType 2 takes the comic path and 3 the audio path for
 * cover, shelf, open and detail; other values take the plain-book path. Adding to the shelf runs
 * asynchronously and updates the button only if the row still shows the same book.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoBaseItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareAdItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageInfoActivity;
import com.jaltelio.QDReader.ui.activity.RecommendRedpacketListActivity;
import com.jaltelio.QDReader.util.EllipsisHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;

public class SquareAdViewHolder extends BaseRedPacketViewHolder implements View.OnClickListener {
    private View layoutTitle;
    private ImageView coverImage;
    private TextView bookNameView,bookInfoView,senderView,sendAmountView;
    private QDUIButton actionButton;
    private QDUICollapsedTextView descriptionView;
    private ImageView bookTypeIcon;
    private int screenWidth;
    private DecimalFormat amountFormat;
    /**
     * This field and the ones below hold the last bound item's data for the click handlers. bind
     * leaves them unchanged for a null or non-ad item.
     */
    private long bookId;
    private String bookName;
    private String bookAuthor;
    private long senderId;
    private boolean bookInShelf;
    private long bookType;

    public SquareAdViewHolder(View itemView) {
        super(itemView);
        // The screen width in pixels is the budget for the sender-name line in bind.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Groups thousands with no decimals, so 12345 prints as "12,345".
        amountFormat = new DecimalFormat(",##0");
    }

    @Override
    protected void findView() {
        layoutTitle = mView.findViewById(R.id.layoutTitle);
        TextView tvTitle = mView.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.aw2));
        FontHelper.applyTitleFont(tvTitle);
        coverImage = mView.findViewById(R.id.ivBookCover);
        bookNameView = mView.findViewById(R.id.tvBookName);
        bookInfoView = mView.findViewById(R.id.tvBookInfo);
        senderView = mView.findViewById(R.id.tvSender);
        sendAmountView = mView.findViewById(R.id.tvSendAmount);
        actionButton = mView.findViewById(R.id.tvButton);
        descriptionView = mView.findViewById(R.id.tvBookDescription);
        bookTypeIcon = mView.findViewById(R.id.imgBookType);
        // The sender name and the amount are both clickable, but onClick has a case only for the
        // sender; amount clicks are just tracked.
        senderView.setOnClickListener(this);
        sendAmountView.setOnClickListener(this);
        mView.findViewById(R.id.layoutRoot).setOnClickListener(this);
        mView.findViewById(R.id.vRightBtn).setOnClickListener(this);
        mView.findViewById(R.id.tvMore).setOnClickListener(this);
        descriptionView.setCollapseEnabled(true);
        mView.findViewById(R.id.tvBookDescription).setOnClickListener(this);
    }

    @Override
    public void bind(HourHongBaoBaseItem item) {
        if(item != null && item instanceof HourHongBaoSquareAdItem) {
            // Only the item at index 0 shows the section title, so a run of ad rows gets one
            // heading.
            layoutTitle.setVisibility(item.getIndex() == 0 ? View.VISIBLE : View.GONE);
            this.bookType = item.getBookType();
            // Comics (type 2) load the medium cover, audio (type 3) the small cover, and others
            // the screen-size cover. Only comics and audio show a type badge. R.drawable.a8e
            // serves as both placeholder and error image.
            if(this.bookType == 2) {
                YWImageLoader.loadImage(coverImage, BookCoverUrls.getMediumCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
                bookTypeIcon.setVisibility(View.VISIBLE);
                bookTypeIcon.setImageResource(R.drawable.asx);
            }else if(this.bookType == 3){
                bookTypeIcon.setVisibility(View.VISIBLE);
                bookTypeIcon.setImageResource(R.drawable.au3);
                YWImageLoader.loadImage(coverImage, BookCoverUrls.getSmallCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            }else{
                bookTypeIcon.setVisibility(View.GONE);
                YWImageLoader.loadImage(coverImage, BookCoverUrls.getScreenCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            }
            bookId = item.getBookId();
            bookName = item.getBookName();
            bookAuthor = item.getBookAuthor();
            bookNameView.setText(item.getBookName());
            HourHongBaoSquareAdItem hourHongBaoSquareAdItem = (HourHongBaoSquareAdItem) item;
            // With a blank category the line shows just the author; otherwise it shows
            // "author·category".
            if(StringUtils2.isBlank(hourHongBaoSquareAdItem.getBookCategory())){
                bookInfoView.setText(item.getBookAuthor());
            }else{
                bookInfoView.setText(String.format("%1$s·%2$s", item.getBookAuthor(), hourHongBaoSquareAdItem.getBookCategory()));
            }
            if(item.getQdBookDescription() != null){
                // Strips <br>, newlines, &nbsp; and bold tags. A null description sets empty text
                // so a recycled row keeps no old text.
                String description = item.getQdBookDescription().replaceAll("<br>", "").replaceAll("\\n", "").replaceAll("&nbsp;", "").replaceAll("<b>", "").replaceAll("</b>", "");
                descriptionView.setText(description);
            }else{
                descriptionView.setText("");
            }

            // subType 1 and 2 pick between two amount templates. Any other value leaves the amount
            // empty and its measured width at 0. The width is measured on the HTML-stripped text,
            // which is what the view draws.
            int subType = hourHongBaoSquareAdItem.getSubType();
            float pixel = 0;
            String text = "";
            TextPaint textPaint = sendAmountView.getPaint();
            if (subType == 1){
                text = String.format(getString(R.string.ajc), amountFormat.format(hourHongBaoSquareAdItem.getSendAmount()));
                pixel = textPaint.measureText(Html.fromHtml(text).toString());
            }else if(subType == 2) {
                text = String.format(getString(R.string.aja), amountFormat.format(hourHongBaoSquareAdItem.getSendAmount()));
                pixel = textPaint.measureText(Html.fromHtml(text).toString());
            }
            sendAmountView.setText(Html.fromHtml(text));
            // This is the space left for the sender name: screen width minus 120dp minus the
            // amount text width. For example, 1080 px minus 360 px (120dp at density 3) minus a
            // 200 px amount leaves 520 px, and the name is ellipsized to fit. At 0 or below, the
            // full name is set.
            int width = screenWidth - DensityUtil.dpToPx(120) - (int)pixel;
            if ( width > 0){
                senderView.setText(EllipsisHelper.getInstance().ellipsize(width, hourHongBaoSquareAdItem.getSenderName(), senderView));
            }else{
                senderView.setText(hourHongBaoSquareAdItem.getSenderName());
            }
            senderId = hourHongBaoSquareAdItem.getSenderId();
            // Shelf state is read fresh on each bind; it decides the button label and what a
            // button click does.
            bookInShelf = QDBookManager.getInstance().isBookAvailable(item.getBookId());
            updateActionButton();
        }
    }

    /**
     * A shelved book gets a plain label. Otherwise a larger "+" goes before the add label, set on
     * the button's inner text view.
     */
    private void updateActionButton(){
        if(bookInShelf){
            actionButton.setText(getString(R.string.b8f));
        }else{
            actionButton.getTextView().setText(Html.fromHtml(String.format("<big>+</big> %1$s", getString(R.string.bas))));
        }
    }

    private void addBookToShelf(){
        // Does nothing if the book is already shelved or the id is not positive. Comic and audio
        // items get a type and category 0, and audio also gets the current user id. Other types
        // keep BookItem defaults.
        if(!bookInShelf && bookId > 0){
            BookItem bookItem = new BookItem();
            bookItem.QDBookId = bookId;
            bookItem.BookName = bookName;
            bookItem.Author = bookAuthor;
            if(bookType == 2) {
                bookItem.Type = "comic";
                bookItem.CategoryId = 0;
            }else if(bookType == 3) {
                bookItem.Type = "audio";
                bookItem.CategoryId = 0;
                bookItem.QDUserId = QDUserManager.getInstance().getUserId();
            }
            // The id is captured before the async add. If the row has been rebound to another book
            // when the result arrives, the result is dropped so it cannot mark the wrong book as
            // shelved.
            final long addedBookId = bookId;
            QDBookManager.getInstance().addBook(bookItem, false).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
                if(addedBookId == bookId){
                    onAddBookResult(success);
                }
            });
        }
    }

    private void openSenderProfile(){
        if(senderId > 0) {
            Intent intent = new Intent(context, QDHomePageInfoActivity.class);
            intent.putExtra("UserId", senderId);
            context.startActivity(intent);
        }
    }

    private void onAddBookResult(Boolean success) throws Exception{
        // A failed add leaves the button as it was, so the user can press again.
        if(success){
            bookInShelf = true;
            updateActionButton();
        }
    }

    private void openBook(){
        // Comics open in the comic reader, audio through AudioPlayActivity.start, and others in
        // the reading screen with a QDBookId extra. Without a positive id, the host's lost-book
        // handling runs. The plain and lost paths cast the context to BaseActivity.
        if(bookId > 0){
            if(bookType == 2){
                ComicHelper.getInstance().openComic(context, String.valueOf(bookId));
            }else if(bookType == 3){
                AudioPlayActivity.start(context,bookId,0);
            }else {
                Intent intent = new Intent();
                intent.putExtra("QDBookId",bookId);
                ((BaseActivity)context).openReadingActivity(intent);
            }
        }else{
            ((BaseActivity)context).showLostBook(bookId,bookName);
        }
    }

    private void openBookDetail(){
        // Uses the same type split as openBook but goes to the detail screens. A non-positive id
        // does nothing here.
        if(bookId > 0){
            if(bookType == 2){
                DalsaTorDetailActivity.start(context,String.valueOf(bookId));
            } else if(bookType == 3){
                QDAudioDetailActivity.start(context , bookId);
            }  else {
                ShowBookDetailItem bookDetailItem = new ShowBookDetailItem(bookId);
                ((BaseActivity)context).showBookDetail(bookDetailItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The right button depends on shelf state: it reads the book when shelved and adds it
        // otherwise.
        switch (v.getId()){
            case R.id.layoutRoot:
            case R.id.tvBookDescription:
                openBookDetail();
                break;
            case R.id.vRightBtn:
                if(bookInShelf){
                    openBook();
                }else {
                    addBookToShelf();
                }
                break;
            case R.id.tvMore:
                Intent intent = new Intent(context, RecommendRedpacketListActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tvSender:
                openSenderProfile();
                break;
        }
        // Every click is tracked, including ids with no case.
        AppClickTracker.trackView(v);
    }
}
