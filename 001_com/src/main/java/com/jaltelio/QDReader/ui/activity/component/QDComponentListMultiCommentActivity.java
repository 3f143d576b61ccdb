/*
 * Builds a demo screen that shows several comment layouts filled with fixed sample data. A static
 * ChapterCommentItem is bound through ChapterCommentViewHolder, and two user rows are filled by
 * hand. Three text views then show three styles: plain text, a reward badge drawn as an image span
 * with white text on it, and a reply prefix colored with HTML markup. All the work runs in
 * onCreate, which must call setContentView before any findViewById lookup, or the lookups return
 * null.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.ChapterCommentViewHolder;

import java.util.HashMap;

public class QDComponentListMultiCommentActivity extends BaseActivity {
  private LinearLayout bookItem1;
  private ImageView ivUser;
  private ImageView ivUser2;
  private TextView tvContent;
  private TextView tvContent2;
  private TextView tvContent3;
  private TextView tvLabel;
  private TextView tvLabel2;
  private TextView tvUser;
  private TextView tvUser2;

  /**
   * One sample item is shared by every instance of this activity and is filled once, when the
   * class loads, by the static block below.
   */
  static ChapterCommentItem commentItem;

  static {
    commentItem = new ChapterCommentItem();

    commentItem.setRefferContent(
        "　　在当地人看来，真正的獒生在野外，可与狮虎为敌，而被人所豢养的不属于真獒。更有一种传说，圣山中有龙獒，数百年能出现一头，力大无穷，可以降魔。");
    commentItem.setReviewType(2);
    commentItem.setAgreeAmount(303);
    commentItem.setContent("一獒战三虎，三獒沉航母，五獒斗上帝，十獒创世纪");
    commentItem.setCreateTime(1493716440046L);
    commentItem.setFansLevel("见习");
    commentItem.setInteractionStatus(1);
    commentItem.setReviewFrom("Android 客户端");
    commentItem.setUserHeadIcon("https://images.example/avatar/100");
    commentItem.setReviewId(76714926286307328L);
    commentItem.setUserId(2933301L);
    commentItem.setUserName("示例用户");
    commentItem.setYwGuid(800002933301L);
  }

  public QDComponentListMultiCommentActivity() {
    // never runs; only keeps a reference to Predicate
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showToolbar(true);
    setContentView(R.layout.activity_component_list_multi_comment);
    setTitle("多类型(评论)");
    setSubTitle("Multi-Type(Comment)");

    bookItem1 = (LinearLayout) findViewById(R.id.bookItem1);
    ivUser = (ImageView) findViewById(R.id.user_head_icon1);
    ivUser2 = (ImageView) findViewById(R.id.user_head_icon2);

    tvUser = (TextView) findViewById(R.id.user_name1);
    tvUser2 = (TextView) findViewById(R.id.user_name2);
    tvLabel = (TextView) findViewById(R.id.tvLabel1);
    tvLabel2 = (TextView) findViewById(R.id.tvLabel2);

    tvContent = (TextView) findViewById(R.id.tvContent);
    tvContent2 = (TextView) findViewById(R.id.tvContent2);
    tvContent3 = (TextView) findViewById(R.id.tvContent3);

    // The holder fills the views inside bookItem1 from commentItem, and the divider flag is set
    // before bindData.
    ChapterCommentViewHolder itemHolder = new ChapterCommentViewHolder(this, bookItem1);
    itemHolder.setShowDivider(true);
    itemHolder.bindData(commentItem, 0, 0);

    GlideLoaderUtil.loadImageFast(ivUser, "https://images.example/avatar/100", R.drawable.user_default, R.drawable.user_default);
    tvUser.setText("示例用户");
    tvLabel.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_read_shade_radius_2));
    tvLabel.setText("粉丝等级");

    GlideLoaderUtil.loadImageFast(ivUser2, "https://images.example/avatar/100", R.drawable.user_default, R.drawable.user_default);
    tvUser2.setText("示例用户");
    tvLabel2.setText("操作");

    tvContent.setText("在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾。");

    // This paint is used only to measure text; its 12dp size matches the size set in draw, so the
    // badge is sized for the text that is actually painted.
    Paint textPaint = new Paint();
    textPaint.setTextSize(DensityUtil.dp2px(12.0F));
    Drawable b = ContextCompat.getDrawable(this, R.drawable.gradient_f7a90c_fac60c_radius_2_shape);
    String rewardText = getString(R.string.dashang);
    int margin = 2;
    int paddingLeft = 10;
    int textWidth = Math.round(textPaint.measureText(rewardText, 0, rewardText.length()));
    // Badge width is the measured label plus 10 px of padding on each side, and height is 16dp
    // plus 2 px; a label measuring 24 px gives a 44 px wide badge.
    b.setBounds(0, 0, textWidth + 2 * paddingLeft, DensityUtil.dp2px(16.0F) + margin);
    StringBuilder sb = new StringBuilder(rewardText);
    // The span covers only the reward label, so the space keeps a gap between the badge and the
    // content.
    sb.append(" ").append("在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾。");
    SpannableString s = new SpannableString(sb);
    // Available line width is the screen width less 64dp.
    int width = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(64.0F);
    // The content is treated as multi-line when its measured width at 12dp exceeds the available
    // width or it contains a newline past index 0; the badge label is not included in this
    // measure.
    boolean isMultiLine = Math.round(textPaint.measureText("在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾。", 0, "在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾。".length())) > width || "在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾。".indexOf("\n") > 0;
    ImageSpan imageSpan = new ImageSpan(b, DynamicDrawableSpan.ALIGN_BASELINE) {
      {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
          System.out.println(Predicate.class);
        }
      }

      @Override
      public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The drawable is painted first and the label second, so the label sits on top of the
        // badge; reversing the order would cover the text.
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        paint.setColor(ContextCompat.getColor(QDComponentListMultiCommentActivity.this, R.color.white));
        paint.setTypeface(Typeface.create("normal", Typeface.NORMAL));
        paint.setTextSize(DensityUtil.dp2px(12.0F));
        float fontTotalHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        float offY = isMultiLine ? 0 : (float) (bottom - top - fontTotalHeight) / 2;
        // The 10 px shift matches paddingLeft, so the label starts inside the badge padding.
        canvas.drawText(text.subSequence(start, end).toString(), x + 5 * 2, offY > 0 ? y - offY : y, paint);
      }
    };
    // The exclusive flags keep text inserted at either edge of the label from joining the span.
    s.setSpan(imageSpan, 0, rewardText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvContent2.setText(s);

    sb = new StringBuilder();
    // Only the reply prefix, the name and the fullwidth colon sit inside the font tag, so only
    // they are colored and the content after them keeps the default color.
    sb.append("<font color='#5d78c9'>").append(getString(R.string.huifu)).append("@").append("测试读者").append("\uFF1A").append("</font>").append("在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾。");
    s = new SpannableString(Html.fromHtml(sb.toString()));
    tvContent3.setText(s);

    configActivityData(this, new HashMap());
  }
}
