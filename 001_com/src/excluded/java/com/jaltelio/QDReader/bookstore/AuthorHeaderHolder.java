/*
 * Shows an author's profile header with avatar, name, category, fan and points counts and a level
 * badge, all read from the inherited entity in bind. Large counts go through makeWanSpan, which
 * styles the unit character appended after the scaled number. setLevelBadge picks a badge drawable
 * by comparing the level name with string resources. A click on the back button finishes the
 * hosting activity.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.AuthorWritedBooksActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class AuthorHeaderHolder
  extends BookListBaseHolder
  implements View.OnClickListener
{
  // Counts of at least this value are shown in units of ten thousand
  private static int wanUnit = 10000;
  private AuthorWritedBooksActivity activity;
  private ImageView backButton;
  private TextView categoryView;
  private TextView fansView;
  private TextView levelView;
  private TextView nameView;
  private TextView pointsView;
  private TextView ticketView;
  private QDImageView avatar;
  
  public AuthorHeaderHolder(View view, Context context)
  {
    super(view);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // The context must be an AuthorWritedBooksActivity, or this cast throws ClassCastException;
    // the activity also supplies strings, colors and the span style.
    this.activity = ((AuthorWritedBooksActivity)context);
    this.avatar = ((QDImageView)view.findViewById(R.id.auth_I));
    this.backButton = ((ImageView)view.findViewById(R.id.authhead_back));
    this.backButton.setOnClickListener(this);
    this.levelView = ((TextView)view.findViewById(R.id.auth_level));
    this.nameView = ((TextView)view.findViewById(R.id.auth_T));
    this.categoryView = ((TextView)view.findViewById(R.id.auth_c));
    this.pointsView = ((TextView)view.findViewById(R.id.auth_c1up));
    this.ticketView = ((TextView)view.findViewById(R.id.auth_c2up));
    this.fansView = ((TextView)view.findViewById(R.id.auth_c3up));
  }
  
  // Styles the trailing unit character differently from the number
  private SpannableString makeWanSpan(String text)
  {
    SpannableString span = new SpannableString(text);
    // Spans only the final character, so the digits keep the TextView's normal style; flag 33 is
    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The text is never empty here because callers always put at
    // least one digit before the unit.
    span.setSpan(new TextAppearanceSpan(this.activity, R.style.AuthorDymatic), text.length() - 1, text.length(), 33);
    return span;
  }
  
  /**
   * The checks are separate ifs, not else-ifs, so a level matching several conditions ends with
   * the last matching branch, and a level matching none leaves the badge as it was; only the first
   * branch sets a text color.
   */
  private void setLevelBadge(String level)
  {
    if (level.equals(this.activity.getString(R.string.baijin)))
    {
      this.levelView.setBackgroundResource(R.drawable.author_lv_baijin);
      this.levelView.setText(level);
      this.levelView.setTextColor(this.activity.getResources().getColor(R.color.auhor_baijin));
    }
    if (level.startsWith(this.activity.getString(R.string.level)))
    {
      this.levelView.setBackgroundResource(R.drawable.author_lv_dengji);
      this.levelView.setText(level);
    }
    if (level.equals(this.activity.getString(R.string.dashen)))
    {
      this.levelView.setBackgroundResource(R.drawable.author_lv_dashen);
      this.levelView.setText(level);
    }
    if (level.equals(this.activity.getString(R.string.zuojia)))
    {
      this.levelView.setBackgroundResource(R.drawable.author_lv_zuojia);
      this.levelView.setText(level);
    }
  }
  
  @Override
  public void bind()
  {
    // Circular mode is set before the entity check, so it applies even when there is nothing to
    // bind.
    this.avatar.setCircular();
    if (this.entity != null)
    {
      this.avatar.loadImage(this.entity.headImageUrl, R.drawable.user_default, R.drawable.user_default);
      this.nameView.setText(this.entity.name);
      // When the category is null or empty, the view keeps whatever text it already had.
      if ((this.entity.category != null) && (!this.entity.category.isEmpty()))
      {
        this.categoryView.setText(this.entity.category);
        this.categoryView.setTypeface(FontManager.getInstance().getDefaultTypeface());
      }
      // Integer division picks the format: 25000 / 10000 = 2, so the view shows "2" plus the unit
      // string with its last character styled, while 9999 / 10000 = 0 shows 9999 as plain digits;
      // remainders are dropped, so 19999 shows as 1.
      if (this.entity.fansCount / wanUnit >= 1L)
      {
        SpannableString span = makeWanSpan(String.valueOf(this.entity.fansCount / wanUnit) + this.activity.getResources().getString(R.string.wan));
        this.fansView.setText(span, TextView.BufferType.SPANNABLE);
      }
      else
      {
        this.fansView.setText("" + this.entity.fansCount);
      }
      // Points use the same scaling and styling as fans.
      if (this.entity.pointsCount / wanUnit >= 1L)
      {
        SpannableString span = makeWanSpan(String.valueOf(this.entity.pointsCount / wanUnit) + this.activity.getResources().getString(R.string.wan));
        this.pointsView.setText(span, TextView.BufferType.SPANNABLE);
      }
      else
      {
        this.pointsView.setText("" + this.entity.pointsCount);
      }
      setLevelBadge(this.entity.levelName);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
