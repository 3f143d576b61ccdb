/*
 * Draws a colored line under the first few characters of the first text line, in addition to the
 * normal text. init reads the color, stroke width and character count from XML attributes, with
 * defaults of red, 2dp and 2. setText(String) measures the width of the leading characters into
 * textWidth. onDraw draws the line at the first line's baseline before the superclass draws the
 * text on top of it.
 */
package com.qd.ui.component.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.resources.StyleableRes;

public class SpecialUnderLineTextView extends MessageTextView {
  private Paint underlinePaint; //文字下划线画笔
  private int underlineColor; //文字下划线的颜色
  private float underlineWidth; //文字下划线画笔的宽度
  private int characterNum; //文字的个数
  /**
   * Pixel width of the leading characters. It is only recomputed by setText(String), and 0 means
   * no underline is drawn.
   */
  private float textWidth = 0;
  private Rect textBounds;
  /**
   * Display density, used to turn dp amounts such as the default stroke width and the 2dp
   * extension into pixels.
   */
  private float density;

  public SpecialUnderLineTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpecialUnderLineTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  private void init(Context context, AttributeSet attrs, int defStyle) {
    density = context.getResources().getDisplayMetrics().density;
    // 获取在自定义控件声明中的自定义属性
    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.SpecialUnderlinedTextView, defStyle, 0);
    underlineColor = typedArray.getColor(StyleableRes.SpecialUnderlinedTextView_special_underlineColor, Color.RED);
    underlineWidth = typedArray.getDimension(StyleableRes.SpecialUnderlinedTextView_special_underlineWidth, density * 2);

    characterNum = typedArray.getInt(StyleableRes.SpecialUnderlinedTextView_special_character_num, 2);
    setPadding(getPaddingLeft(), getPaddingTop(),
        getPaddingRight(), getPaddingBottom());
    typedArray.recycle();

    textBounds = new Rect();

    // 创建画笔
    underlinePaint = new Paint();
    underlinePaint.setStyle(Paint.Style.STROKE);//设置画笔类型为STROKE类型
    underlinePaint.setColor(underlineColor);//画笔的颜色
    underlinePaint.setStrokeWidth(underlineWidth);//设置画笔的宽度
  }

  public int getUnderLineColor() {
    return underlineColor;
  }

  public float getUnderlineWidth() {
    return underlineWidth;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Layout layout = getLayout();
    //　获取控件第一行文本基线的Y坐标
    int y = getLineBounds(0, textBounds);
    //　获取控件第一行第一个字的X坐标
    float startX = layout.getPrimaryHorizontal(layout.getLineStart(0));
    //　按前几个字的宽度绘制下划线
    if(textWidth > 0){
      // The line runs 2dp past the measured width. For example, with density 3 and textWidth 40,
      // it spans from startX to startX + 46.
      canvas.drawLine(startX, y, startX + textWidth + 2 * density, y, underlinePaint);//绘制下划线
    }
    // Called after the line is drawn, so the text is painted over the underline.
    super.onDraw(canvas);
  }

  @Override
  public void setText(SpannableString spannableString) {
    // Does not update textWidth, so the underline keeps the width measured for the last String
    // given to setText.
    super.setText(spannableString);
  }

  public void setUnderLineColor(int underlineColor) {
    this.underlineColor = underlineColor;
    underlinePaint.setColor(underlineColor);
    // Redraws so the new color shows right away.
    invalidate();
  }

  public void setUnderlineWidth(float underlineWidth) {
    this.underlineWidth = underlineWidth;
    underlinePaint.setStrokeWidth(underlineWidth);
    invalidate();
  }

  @Override
  public void setText(String text) {
    // Takes at most characterNum characters. For example, "Hello" with characterNum 2 measures
    // only "He".
    int end = text.length() >= characterNum ? characterNum : text.length();
    String tempText = text.substring(0, end);
    // Empty text gets no underline.
    if(!TextUtils.isEmpty(tempText)){
      Rect rect = new Rect();
      // The width comes from the glyph bounds at the Paint's current text size.
      getPaint().getTextBounds(tempText, 0, tempText.length(), rect);
      textWidth = rect.width();
    }else{
      textWidth = 0;
    }

    super.setText(text);
  }
}
