/*
 * Shows a free-read ticket count and a help text. bindData stores the FreeReadBookList and copies
 * its count and text into the views. onClick on the help text opens the list's FreeReadUrl through
 * ActionUrlProcess. The stored bookList links the two calls, so a tap with no list bound only
 * records the click.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.FreeReadBookList;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FreeReadTicketViewHolder extends BaseViewHolder implements View.OnClickListener {
    private FreeReadBookList bookList;
    Context context;
    TextView ticketCountView;
    private TextView faqView;

    public FreeReadTicketViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15713);
        this.context = view.getContext();
        ImageView imageView = (ImageView) view.findViewById(R.id.ivDesc);
        this.ticketCountView = (TextView) view.findViewById(R.id.tvTicketCount);
        this.faqView = (TextView) view.findViewById(R.id.iv_free_read_ticket_faq);
        AppMethodBeat.o(15713);
    }

    public void bindData(FreeReadBookList freeReadBookList, int position) {
        AppMethodBeat.i(15727);
        // The list is stored even when null. onClick reads it later to decide whether a URL can be
        // opened.
        this.bookList = freeReadBookList;
        if (freeReadBookList != null) {
            // Concatenating with an empty string turns the count into text, so a count of 3 shows
            // as "3".
            this.ticketCountView.setText("" + this.bookList.FreeReadTicketNum);
            TextView faqTextView = this.faqView;
            // A missing or empty WayGetFreeReadText sets empty text instead of keeping the text of
            // a recycled row.
            String faqText = "";
            if (!StringUtils2.isEmpty(this.bookList.WayGetFreeReadText)) {
                faqText = this.bookList.WayGetFreeReadText;
            }
            faqTextView.setText(faqText);
        }
        // The listener is attached even when the list is null. In that case onClick finds nothing
        // to open.
        this.faqView.setOnClickListener(this);
        AppMethodBeat.o(15727);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AppMethodBeat.i(15732);
        if (view.getId() == R.id.iv_free_read_ticket_faq) {
            FreeReadBookList freeReadBookList = this.bookList;
            // Both a bound list and a non-empty FreeReadUrl are needed before the URL is parsed
            // into a Uri and handled.
            if (freeReadBookList != null && !StringUtils2.isEmpty(freeReadBookList.FreeReadUrl)) {
                ActionUrlProcess.process(this.context, Uri.parse(this.bookList.FreeReadUrl));
            }
        }
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(15732);
    }
}
