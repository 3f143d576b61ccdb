/*
 * Renders a list of user comments as rows in a RecyclerView. setComments stores the list, and
 * getDataCount reports its size. createDataViewHolder inflates one comment row and hands it the
 * activity and the menu callback. bindDataViewHolder then fills that row from the comment at the
 * given position, and asks the activity on each bind whether the row can be deleted.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.QDRecomBooksCommentsActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.ForumCommentHolder;
import com.jaltelio.QDReader.components.entity.UserComment;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.view.dialog.CommentMenuListener;

import java.util.List;

/**
 * Comments on one book list. The constructor casts its context to QDRecomBooksCommentsActivity, so
 * it must be built from that activity.
 */
public class BookListCommentAdapter
  extends BaseRecyclerAdapter
{
  private CommentMenuListener actionCallback;
  private QDRecomBooksCommentsActivity activity;
  private List<UserComment> comments;
  private LayoutInflater inflater;
  
  public BookListCommentAdapter(Context paramContext, CommentMenuListener paramCommentMenuListener)
  {
    super(paramContext);
    // When the flag is set, this only prints the AntiLazyLoad class; no field depends on it.
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // Any other context type throws ClassCastException here.
    this.activity = ((QDRecomBooksCommentsActivity)paramContext);
    // The inflater comes from the activity, which is the same object as the passed context.
    this.inflater = LayoutInflater.from(this.activity);
    this.actionCallback = paramCommentMenuListener;
  }
  
  /**
   * Returns null when comments are unset or empty.
   */
  private UserComment checkViewType(int paramInt)
  {
    // Only a null or empty list yields null; a position past the end of a non-empty list still
    // throws.
    if ((this.comments != null) && (this.comments.size() > 0)) {
      return this.comments.get(paramInt);
    }
    return null;
  }
  
  @Override
  protected int getDataCount()
  {
    if (this.comments == null) {
      return 0;
    }
    return this.comments.size();
  }
  
  public void setComments(List<UserComment> paramList)
  {
    // Only the reference is stored, so later changes to the list show up on the next count or
    // bind.
    this.comments = paramList;
  }
  
  @Override
  protected void bindDataViewHolder(RecyclerView.ViewHolder parambo, int paramInt)
  {
    UserComment localUserComment = checkViewType(paramInt);
    if (localUserComment == null) {
      return;
    }
    // The cast holds because createDataViewHolder builds a ForumCommentHolder for every data row.
    ForumCommentHolder localForumCommentHolder = (ForumCommentHolder)parambo;
    localForumCommentHolder.avatarView.setImageUrl(localUserComment.headImageUrl);
    localForumCommentHolder.avatarView.display();
    localForumCommentHolder.nameView.setText(localUserComment.nickName);
    localForumCommentHolder.timeView.setText(StringUtil.formatTime(localUserComment.createTime));
    localForumCommentHolder.fromView.setText(StringUtil.formatDeviceType(localUserComment.deviceType));
    localForumCommentHolder.bodyView.setContentText(localUserComment.content, false);
    // The numeric id is shown as plain decimal text, so 42 shows "42".
    localForumCommentHolder.commentIdView.setText(Long.toString(localUserComment.id));
    localForumCommentHolder.setAuthorId(localUserComment.userId);
    // Delete permission is read from the activity on every bind, so a change there applies as rows
    // rebind.
    localForumCommentHolder.setDeletable(this.activity.canDeleteComment());
  }
  
  @Override
  protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // Passing false for attachToRoot means the parent only supplies layout params, and
    // RecyclerView attaches the view itself.
    View localView = this.inflater.inflate(R.layout.recom_book_list_comment_item, paramViewGroup, false);
    return new ForumCommentHolder(localView, this.activity, this.actionCallback);
  }
}
