/*
 * Holds references to the views of a panel row: several RelativeLayout sections with info texts,
 * icons, bubble counters, and an empty-state layout. It sets no text or images itself, and the
 * public fields are left for other code to use. The constructor calls bindViews once to fill them.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDBubbleView;
import com.jaltelio.QDReader.widget.QDImageView;

public class RewardPanelHolder
  extends BaseItemViewHolder
{
  /**
   * Every field stays null until bindViews runs, which the constructor does right after super.
   */
  public LinearLayout jinghuaLayout;
  public TextView jinghuaInfo;
  public View topDivider;
  public RelativeLayout dashangLayout;
  public RelativeLayout yuepiaoLayout;
  public RelativeLayout tuijianLayout;
  public RelativeLayout fensibangLayout;
  public TextView dashangInfo;
  public TextView yuepiaoInfo;
  public TextView tuijianInfo;
  public TextView fensibangInfo;
  public LinearLayout emptyLayout;
  public TextView emptyText;
  public QDImageView yuepiaoIcon;
  public QDImageView dashangIcon;
  public TextView yuepiaoText;
  public TextView dashangText;
  public QDBubbleView yuepiaoCount;
  public QDBubbleView tuijianCount;
  
  public RewardPanelHolder(View view)
  {
    super(view);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    bindViews(view);
  }
  
  /**
   * Public, so it can be called again with another view to point every field at that view's
   * children instead.
   */
  public void bindViews(View view)
  {
    // findViewById searches the given view and its descendants; a missing id yields null, and a
    // view of a different type than the cast throws ClassCastException here.
    this.topDivider = view.findViewById(R.id.top_divider_area);
    this.dashangLayout = ((RelativeLayout)view.findViewById(R.id.dashang_layout));
    this.yuepiaoLayout = ((RelativeLayout)view.findViewById(R.id.yuepiao_layout));
    this.tuijianLayout = ((RelativeLayout)view.findViewById(R.id.tuijianpiao_layout));
    this.fensibangLayout = ((RelativeLayout)view.findViewById(R.id.fensibang_layout));
    this.jinghuaLayout = ((LinearLayout)view.findViewById(R.id.jinghua_layout));
    this.dashangInfo = ((TextView)view.findViewById(R.id.ds_info));
    this.yuepiaoInfo = ((TextView)view.findViewById(R.id.yp_info));
    this.tuijianInfo = ((TextView)view.findViewById(R.id.tjp_info));
    this.fensibangInfo = ((TextView)view.findViewById(R.id.fsb_info));
    this.jinghuaInfo = ((TextView)view.findViewById(R.id.jh_info));
    this.yuepiaoIcon = ((QDImageView)view.findViewById(R.id.yp_icon));
    this.dashangIcon = ((QDImageView)view.findViewById(R.id.ds_icon));
    this.yuepiaoText = ((TextView)view.findViewById(R.id.yp_txt));
    this.dashangText = ((TextView)view.findViewById(R.id.ds_txt));
    this.emptyLayout = ((LinearLayout)view.findViewById(R.id.empty_layout));
    this.emptyText = ((TextView)view.findViewById(R.id.empty_text_view));
    // The two counters are QDBubbleView and the two icons QDImageView, so the layout must declare
    // those exact types for these ids.
    this.yuepiaoCount = ((QDBubbleView)view.findViewById(R.id.yp_count));
    this.tuijianCount = ((QDBubbleView)view.findViewById(R.id.tjp_count));
  }
}
