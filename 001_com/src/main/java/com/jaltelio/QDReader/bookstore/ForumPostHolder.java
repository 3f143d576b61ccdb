/*
 * Holds the views of one forum post row in a RecyclerView. The constructor stores an optional
 * click listener and then calls bindViews, which looks up each child view, sets up the avatar and
 * attaches the listener to the row. setData later records the post on the row as its tag.
 */
package com.jaltelio.QDReader.bookstore;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;
import com.qd.ui.component.widget.textview.MessageTextView;

public class ForumPostHolder
  extends RecyclerView.ViewHolder
{
  /**
   * Must be assigned before bindViews runs, since bindViews reads it; the constructor keeps that
   * order.
   */
  private View.OnClickListener clickListener;
  public View dividerLine;
  public LinearLayout emptyLayout;
  public MessageTextView forumBody;
  public TextView commentIcon;
  public TextView userName;
  public TextView sourceView;
  /**
   * Holds the same view as the inherited itemView; inside this class the private field hides that
   * one.
   */
  private View itemView;
  public TextView replyText;
  public MessageTextView replyBody;
  public TextView replyCount;
  public ImageView jhIcon;
  public RelativeLayout itemLayout;
  public TextView postTime;
  public TextView rankName;
  public QDImageView headIcon;
  private BookReviewEntity post;
  
  public ForumPostHolder(View view, View.OnClickListener clickListener)
  {
    super(view);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.clickListener = clickListener;
    bindViews(view);
  }
  
  /**
   * Because it is protected, a subclass may override it, and the override is called from this
   * constructor before any subclass field initializers have run.
   */
  protected void bindViews(View view)
  {
    this.itemLayout = ((RelativeLayout)view.findViewById(R.id.itemLayout));
    this.forumBody = ((MessageTextView)view.findViewById(R.id.forum_body));
    this.replyBody = ((MessageTextView)view.findViewById(R.id.txtReply_body));
    this.postTime = ((TextView)view.findViewById(R.id.forum_time));
    this.userName = ((TextView)view.findViewById(R.id.user_name));
    this.replyCount = ((TextView)view.findViewById(R.id.txtReplyCount));
    this.replyText = ((TextView)view.findViewById(R.id.txtReply));
    this.commentIcon = ((TextView)view.findViewById(R.id.forum_comment_icon));
    this.sourceView = ((TextView)view.findViewById(R.id.from));
    this.headIcon = ((QDImageView)view.findViewById(R.id.user_head_icon));
    // Circular shape and default image are set once per holder rather than once per post.
    this.headIcon.setCircular();
    this.headIcon.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
    this.jhIcon = ((ImageView)view.findViewById(R.id.jh_icon));
    this.emptyLayout = ((LinearLayout)view.findViewById(R.id.empty_layout));
    this.rankName = ((TextView)view.findViewById(R.id.rankName));
    this.dividerLine = view.findViewById(R.id.interaction_item_divide_line);
    this.itemView = view;
    // A null listener leaves the row without a click handler.
    if (this.clickListener != null) {
      view.setOnClickListener(this.clickListener);
    }
  }
  
  public void setData(BookReviewEntity post)
  {
    // The listener receives only the clicked view, so this tag is how it can find the row's
    // current post.
    this.post = post;
    this.itemView.setTag(this.post);
  }
}
