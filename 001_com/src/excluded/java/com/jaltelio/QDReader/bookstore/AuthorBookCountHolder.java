/*
 * Fills an author page row with the author's book count and, when present, a state label; bind
 * reads the entity inherited from BookListBaseHolder and hides the state area and its gap when the
 * state is empty.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

public class AuthorBookCountHolder
  extends BookListBaseHolder
{
  private Context context;
  private View authView;
  private TextView bookCountView;
  private View gapView;
  private TextView stateView;
  
  public AuthorBookCountHolder(View view, Context context)
  {
    super(view);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.context = context;
    this.stateView = ((TextView)view.findViewById(R.id.auth_state));
    this.bookCountView = ((TextView)view.findViewById(R.id.auth_bookcount));
    this.gapView = view.findViewById(R.id.gap2);
    this.authView = view.findViewById(R.id.auth_n);
  }
  
  @Override
  public void bind()
  {
    if (this.entity != null)
    {
      // The label is a resource string followed by the count in parentheses, so a count of 12
      // gives "<label>(12)".
      this.bookCountView.setText(this.context.getResources().getString(R.string.zuopinliebiao) + "(" + this.entity.bookCount + ")");
      // 8 is View.GONE and 0 is View.VISIBLE, so an empty state collapses both views, and a
      // non-empty one shows them with the text; a null entity leaves everything as it was.
      if (StringUtil.isEmpty(this.entity.state))
      {
        this.authView.setVisibility(8);
        this.gapView.setVisibility(8);
      }
      else
      {
        this.authView.setVisibility(0);
        this.gapView.setVisibility(0);
        this.stateView.setText(this.entity.state);
      }
    }
  }
}
