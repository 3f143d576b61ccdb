/*
 * A vertical row that inflates two buttons and gives both the same click listener, so that
 * listener must tell them apart and read the comment data from view tags. Setters store the
 * comment id, user name, liked and reply state, and ownership in fields. setCommentId, setUserName
 * and setContents also push their value onto the buttons at once. setState and setSelfCreated take
 * effect only at the next updateButtons call, which copies the fields into tags and picks labels
 * and visibility.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.QDRecomBookCommentsItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CommentActionBar extends LinearLayout {
    protected Context context;
    private TextView leftButton;
    private TextView rightButton;

    private QDRecomBookCommentsItem comment;
    private String userName;

    private long commentId;

    protected boolean isLiked;
    protected boolean hasReply;
    private boolean selfCreated;

    /**
     * This listener is the only link to the caller, which reads tag_entity, tag_position and
     * tag_bg_color from the clicked view.
     */
    private View.OnClickListener clickListener;


    public CommentActionBar(Context context, View.OnClickListener clickListener) {
        super(context);
        AppMethodBeat.i(9968);
        this.context = context;
        this.clickListener = clickListener;

        initView();
        AppMethodBeat.o(9968);
    }


    private void initView() {
        AppMethodBeat.i(9982);
        setOrientation(LinearLayout.VERTICAL);

        // The layout is inflated with a null root, so layout_ attributes on its root element are
        // not applied before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_horizontal_item, null);
        this.addView(view);

        bindViews(view);

        AppMethodBeat.o(9982);
    }

    private void bindViews(View view) {
        AppMethodBeat.i(9991);
        leftButton = view.findViewById(R.id.tvLeftBtn);
        rightButton = view.findViewById(R.id.tvRightBtn);

        // The listener is attached once, at construction. No setter replaces it later.
        rightButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        AppMethodBeat.o(9991);
    }


    public void updateButtons() {
        AppMethodBeat.i(10029);
        // The same key holds different types per button: tag_entity is the userName String on the
        // left button and the isLiked Boolean on the right one.
        leftButton.setTag(R.id.tag_entity, userName);
        leftButton.setTag(R.id.tag_position, commentId);

        rightButton.setTag(R.id.tag_position, commentId);
        rightButton.setTag(R.id.tag_entity, isLiked);
        rightButton.setTag(R.id.tag_bg_color, userName);

        // Trace: if hasReply is true and selfCreated is false, both buttons show and the right one
        // uses c0f. If hasReply is false, the left button is GONE and the right one shows c5e
        // whatever selfCreated is.
        if (hasReply) {
            leftButton.setText(context.getString(R.string.ax1));

            if (selfCreated) {
                rightButton.setText(context.getString(R.string.c5e));

            } else {
                rightButton.setText(context.getString(R.string.c0f));
            }
            rightButton.setVisibility(VISIBLE);
            leftButton.setVisibility(VISIBLE);
        } else {
            rightButton.setText(context.getString(R.string.c5e));
            leftButton.setVisibility(GONE);
            rightButton.setVisibility(VISIBLE);
        }
        AppMethodBeat.o(10029);
    }


    /**
     * Stores flags only. Call updateButtons to apply them to the views.
     */
    public void setState(boolean isLiked, boolean hasReply) {
        this.isLiked = isLiked;
        this.hasReply = hasReply;
    }

    public void setCommentId(long commentId) {
        AppMethodBeat.i(10039);
        this.commentId = commentId;
        // The tag is written directly, so the id is current without waiting for the next
        // updateButtons call.
        if (rightButton != null) {
            rightButton.setTag(R.id.tag_position, commentId);
        }
        if (leftButton != null) {
            leftButton.setTag(R.id.tag_position, commentId);
        }
        AppMethodBeat.o(10039);
    }

    public void setContents(QDRecomBookCommentsItem comment) {
        AppMethodBeat.i(10064);
        this.comment = comment;

        if (rightButton != null) {
            // setTag(Object) fills the unkeyed tag slot, which is separate from the keyed tags set
            // in updateButtons.
            rightButton.setTag(this.comment);
        }
        if (leftButton != null) {
            leftButton.setTag(this.comment);
        }

        AppMethodBeat.o(10064);
    }


    public void setSelfCreated(boolean selfCreated) {
        this.selfCreated = selfCreated;
    }

    public void setUserName(String userName) {
        AppMethodBeat.i(10047);
        this.userName = userName;
        // Only the right button's copy is refreshed here. The left button's tag_entity keeps the
        // old name until updateButtons runs.
        if (rightButton != null) {
            rightButton.setTag(R.id.tag_bg_color, userName);
        }

        AppMethodBeat.o(10047);
    }
}
