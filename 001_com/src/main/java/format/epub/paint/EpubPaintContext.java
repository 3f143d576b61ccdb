/*
 * Lays out and paints EPUB page content on an Android Canvas. setFont picks a typeface for each
 * family and style, caches it, and configures one shared text Paint. drawText, measureChars and
 * the ascent, descent and line-height queries all read that Paint, so a font must be set before
 * measuring or drawing. For images, getImageWidth and getImageHeight run during layout and
 * drawImage runs at paint time. All three resolve the marker's CSS width and height against the
 * content or view box and choose a scaling type before the image data measures or renders. Night
 * mode in the reader settings overrides the typeface and the text colour.
 */
package format.epub.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.DrawableRes2;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.reader.metrics.TextLineMetrics;

import format.epub.common.formats.css.CssAttributes.CssStyle;
import format.epub.common.formats.css.CssParser;
import format.epub.common.text.model.TextElement;
import format.epub.common.text.model.TextMark;
import format.epub.common.utils.ColorUtils;
import format.epub.common.utils.ColorValue;
import format.epub.common.utils.FontManager;
import format.epub.common.utils.OffsetUtils;
import format.epub.view.MarkerElement;
import format.epub.view.StyleNode;
import format.epub.view.style.RoundedBorderStyle;

import engine.render.RenderConfig;
import library.core.image.ImageData;
import app.App;
import app.display.DensityUtils;

import java.io.File;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.HashMap;

public final class EpubPaintContext extends ZLPaintContext {
   /**
    * Width of the layout box: the constructor's width minus the left margin. It is the default box
    * for images unless a scaling type or CSS size replaces it.
    */
   private final int contentWidth;
   private final int contentHeight;
   private final int viewWidth;
   private final int viewHeight;
   private final int leftInset;
   private final int topInset;
   /**
    * Shared text Paint. setFont and setTextColor write it; drawText and every measurement method
    * read it. drawText also writes it in night mode.
    */
   private final Paint textPaint = new Paint();
   /**
    * Width of '中' at the current font and size, measured at the end of each setFont. measureChars
    * returns it for every single character above 255 except curly quotes and the ellipsis.
    */
   private float cjkCharWidth;
   /**
    * Colour comes from fillBackground or setBackgroundColor. fillRect uses it, and drawImage uses
    * it for bitmaps, so an alpha set here also fades images.
    */
   private final Paint fillPaint = new Paint();
   private final Paint highlightPaint = new Paint();
   /**
    * Maps each normalized family name to four typeface slots: 0 regular, 1 bold, 2 italic, 3 bold
    * italic. The slot order matches the Typeface style constants.
    */
   private HashMap<String, Typeface[]> typefaceCache = new HashMap<>();
   /**
    * Loaded the first time a bordered image is drawn, then reused.
    */
   private Drawable borderDrawable;
   /**
    * Scratch buffer for measureChars when RenderConfig.useCharBuffer is on. It only grows, to the
    * longest run measured so far.
    */
   private CharBuffer charBuffer;

   public EpubPaintContext(int width, int height, int leftMargin, int viewWidth, int viewHeight, int leftInset, int topInset) {
      AppMethodBeat.i(67882);
      new Paint();
      new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
      this.charBuffer = null;
      // For example, a width of 1080 and a left margin of 60 give a content width of 1020.
      this.contentWidth = width - leftMargin;
      this.contentHeight = height;
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
      this.leftInset = leftInset;
      this.topInset = topInset;
      this.textPaint.setLinearText(false);
      this.textPaint.setAntiAlias(true);
      this.textPaint.setSubpixelText(false);
      this.highlightPaint.setColor(Color.rgb(255, 127, 0));
      this.highlightPaint.setAntiAlias(true);
      this.highlightPaint.setDither(true);
      this.highlightPaint.setStrokeWidth(4.0F);
      this.highlightPaint.setStyle(Paint.Style.STROKE);
      this.highlightPaint.setPathEffect(new CornerPathEffect(5.0F));
      this.highlightPaint.setMaskFilter(new EmbossMaskFilter(new float[]{1.0F, 1.0F, 1.0F}, 0.4F, 6.0F, 3.5F));
      this.fillPaint.setFilterBitmap(true);
      AppMethodBeat.o(67882);
   }

   /**
    * Walks the comma-separated family list in order and stops at the first family that yields a
    * non-null typeface. It then applies size, decoration, fake bold and shadow to the shared text
    * Paint and remeasures the CJK width.
    */
   @Override
   protected void setFont(String familyList, int size, boolean bold, boolean italic, boolean underline, boolean strikeThrough, CssStyle style) {
      AppMethodBeat.i(67946);
      // "Georgia, serif" splits into "Georgia" and " serif". Each part goes through
      // normalizeFontName before it is used as a cache key.
      String[] familyElement = familyList.split(",");
      Typeface font = null;

      for (String rawFamily : familyElement) {
         String family = this.normalizeFontName(rawFamily);
         int fontStyle;
         // Bold italic maps to slot 3, bold alone to slot 1 and italic alone to slot 2.
         if (bold) {
            fontStyle = italic ? 3 : 1;
         } else if (italic) {
            fontStyle = 2;
         } else {
            fontStyle = 0;
         }

         // The slot array is stored the first time a family is seen, even if no font is ever found
         // for it.
         Typeface[] faceArr = this.typefaceCache.get(family);
         if (faceArr == null) {
            faceArr = new Typeface[4];
            this.typefaceCache.put(family, faceArr);
         }

         font = faceArr[fontStyle];
         if (font == null) {
            // In night mode the reader's typeface is used without being stored in the cache slot,
            // so later day-mode lookups of this family and style still read the font index.
            if (ReaderSettingsHolder.getInstance().isNightMode()) {
               font = ReaderSettingsHolder.getInstance().getTypeface();
            } else {
               // The font index holds up to four files per family, in the same slot order as the
               // cache.
               File[] fontFileArr = FontManager.getFontIndex(false).get(family);
               if (fontFileArr != null) {
                  try {
                     if (fontFileArr[fontStyle] == null) {
                        // no file for the requested style: take the first style that has one
                        for (int fontFileIndex = 0; fontFileIndex < 4; ++fontFileIndex) {
                           if (fontFileArr[fontFileIndex] != null) {
                              Typeface typeface = faceArr[fontFileIndex] != null
                                      ? faceArr[fontFileIndex]
                                      : FontManager.loadTypeface(fontFileArr[fontFileIndex]);
                              faceArr[fontFileIndex] = typeface;
                              font = typeface;
                              break;
                           }
                        }
                     } else {
                        font = FontManager.loadTypeface(fontFileArr[fontStyle]);
                     }
                  } catch (Throwable ignored) {
                  }
               }

               if (font == null) {
                  // Fallback order: a font file for this family, then the default font file, then
                  // a platform typeface created by family name with the slot number as its style.
                  String fontFilePath = OffsetUtils.getFontFilePath(family);
                  File fontFile = new File(fontFilePath);
                  File defaultFontFile = OffsetUtils.getDefaultFontFile();
                  if (fontFile.exists()) {
                     font = Typeface.createFromFile(fontFile);
                  } else if (defaultFontFile != null && defaultFontFile.exists()) {
                     font = Typeface.createFromFile(defaultFontFile);
                  } else {
                     font = Typeface.create(family, fontStyle);
                  }
               }

               faceArr[fontStyle] = font;
            }
         }

         if (font != null) {
            break;
         }
      }

      // If every family yields null, setTypeface(null) restores the platform default typeface.
      this.textPaint.setTypeface(font);
      this.textPaint.setTextSize(size);
      this.textPaint.setUnderlineText(underline);
      this.textPaint.setStrikeThruText(strikeThrough);
      // Cleared first so that a bold setting from an earlier call does not carry over to non-bold
      // text. It is set again even when the loaded face is already bold.
      this.textPaint.setFakeBoldText(false);
      if (bold) {
         this.textPaint.setFakeBoldText(true);
      }

      if (style != null) {
         // setShadowLayer takes radius, dx, dy and colour, so resolvedC is the blur radius and
         // resolvedA/resolvedB are the offsets. A null style clears any earlier shadow.
         this.textPaint.setShadowLayer(style.resolvedC, style.resolvedA, style.resolvedB, style.colorValue);
      } else {
         this.textPaint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
      }

      // Must come after setTypeface and setTextSize so the cached width matches the new font.
      this.cjkCharWidth = this.textPaint.measureText("中");
      AppMethodBeat.o(67946);
   }

   @Override
   public void setTextColor(ColorValue color) {
      AppMethodBeat.i(67950);
      // In night mode the given colour is ignored and the reader's sub-text colour is used
      // instead.
      if (ReaderSettingsHolder.getInstance().isNightMode()) {
         this.textPaint.setColor(ReaderSettingsHolder.getInstance().getSubTextColor());
      } else {
         this.textPaint.setColor(ColorUtils.toArgb(color));
      }

      AppMethodBeat.o(67950);
   }

   public String normalizeFontName(String family) {
      AppMethodBeat.i(68078);
      String normalized = FontManager.normalize(family);
      AppMethodBeat.o(68078);
      return normalized;
   }

   @Override
   public void fillBackground(ColorValue color, Canvas canvas) {
      AppMethodBeat.i(67899);
      fillPaint.setColor(ColorUtils.toArgb(color));
      canvas.drawRect(0.0F, 0.0F, this.viewWidth, this.viewHeight, fillPaint);
      AppMethodBeat.o(67899);
   }

   /**
    * Resolves the target box the same way the measuring methods do, renders the bitmap at that
    * size and draws it. FULLSCREEN uses the view size. Scaling types other than FULLSCREEN and
    * SCALEWIDTH keep the content box and pass through unchanged.
    */
   @Override
   public void drawImage(float x, float y, MarkerElement marker, TextElement textElement, ZLPaintContext.ScalingType scalingType, Canvas canvas) {
      ZLPaintContext.ScalingType appliedType = scalingType;
      AppMethodBeat.i(68062);
      int width = this.contentWidth;
      int height = this.contentHeight;
      if (scalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
         width = this.viewWidth;
         height = this.viewHeight;
      } else if (scalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
         String widthStr = marker.widthValue;
         if (widthStr != null) {
            // Reuses a width cached by getImageWidth. This method never writes cachedWidth itself.
            width = marker.cachedWidth;
            if (width == 0) {
               try {
                  short[] values = new short[1];
                  byte[] units = new byte[1];
                  CssParser.parseValue(widthStr, values, units);
                  width = TextMark.resolveLength(new TextMark.Length(values[0], units[0]), textElement, textElement.baseFontSize, 11);
               } catch (Exception e) {
                  e.printStackTrace();
                  // If CSS parsing fails, the raw string is read as a plain number, so "300"
                  // becomes 300. A non-numeric string throws out of the method.
                  width = (int)Double.parseDouble(widthStr);
               }
            }
         }

         String heightStr = marker.heightValue;
         if (!TextUtils.isEmpty(heightStr)) {
            int cachedHeight = marker.cachedHeight;
            if (cachedHeight != 0) {
               // A CSS height switches the type to SCALEWH when a width was also given, and to
               // SCALEHEIGHT otherwise. If parsing fails, the height stays at the content height
               // and the type stays SCALEWIDTH.
               appliedType = widthStr != null ? ZLPaintContext.ScalingType.SCALEWH : ZLPaintContext.ScalingType.SCALEHEIGHT;
               height = cachedHeight;
            } else {
               try {
                  short[] values = new short[1];
                  byte[] units = new byte[1];
                  CssParser.parseValue(heightStr, values, units);
                  height = TextMark.resolveLength(new TextMark.Length(values[0], units[0]), textElement, textElement.baseFontSize, 5);
                  marker.cachedHeight = height;
                  appliedType = widthStr != null ? ZLPaintContext.ScalingType.SCALEWH : ZLPaintContext.ScalingType.SCALEHEIGHT;
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

      // Only an image that is both full width and full height renders at the view width. The
      // height keeps its resolved value.
      int drawWidth = marker.isFullWidth() && marker.isFullHeight() ? this.viewWidth : width;

      Bitmap bitmap = marker.imageData.render(drawWidth, height, appliedType);
      if (bitmap != null && !bitmap.isRecycled()) {
         Bitmap drawnBitmap = bitmap;
         // Non-blank alt text marks an inline image. It is shrunk to the width of '中' at a text
         // size equal to the reader's line-spacing setting.
         if (marker.altText != null && marker.altText.trim().length() > 0) {
            // images inside text are shrunk to the width of one CJK character
            TextPaint paint = new TextPaint();
            paint.setTextSize(ReaderSettingsHolder.getInstance().getLineSpacing());
            int maxWidth = (int)OffsetUtils.measureCharWidth('中', paint);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth > maxWidth) {
               // Example: a 200x100 bitmap with a maximum width of 40 becomes 40x20, and x moves
               // right by (200-40)/2 = 80, keeping the image centred in its laid-out width.
               Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, (int)(bitmapHeight * ((float)maxWidth / bitmapWidth)), true);
               if (scaled != null) {
                  drawnBitmap = scaled;
                  x += (float)((bitmapWidth - maxWidth) / 2);
               }
            }
         }

         // The destination rectangle places the bitmap within a drawWidth by height box at (x, y),
         // according to the applied scaling type.
         Rect rect = BitmapRectCalculator.computeFitRect(drawnBitmap, drawWidth, height, (int)x, (int)y, appliedType);
         if (marker.hasBorder) {
            canvas.drawBitmap(drawnBitmap, null, rect, fillPaint);
            if (borderDrawable == null) {
               borderDrawable = App.getInstance().getResources().getDrawable(DrawableRes2.img_border);
            }

            // The frame extends 5dp left and right, 4dp above and 7dp below the image. It is drawn
            // after the bitmap so it sits on top.
            Rect borderRect = new Rect(rect);
            borderRect.left -= DensityUtils.dpToPx(5.0F);
            borderRect.top -= DensityUtils.dpToPx(4.0F);
            borderRect.right += DensityUtils.dpToPx(5.0F);
            borderRect.bottom += DensityUtils.dpToPx(7.0F);
            borderDrawable.setBounds(borderRect);
            borderDrawable.draw(canvas);
         } else {
            canvas.drawBitmap(drawnBitmap, null, rect, fillPaint);
         }
      }

      AppMethodBeat.o(68062);
   }

   @Override
   public void drawText(float x, float y, char[] chars, int offset, int length, Canvas canvas) {
      AppMethodBeat.i(67990);
      String text = new String(chars, offset, length);
      // Translation through the reader settings happens only when night mode and vertical layout
      // are both on.
      if (ReaderSettingsHolder.getInstance().isNightMode() && ReaderSettingsHolder.getInstance().isVertical()) {
         text = ReaderSettingsHolder.getInstance().translate(text);
      }

      // The night-mode typeface stays on the shared Paint, so later measurements also use it until
      // the next setFont.
      if (ReaderSettingsHolder.getInstance().isNightMode()) {
         textPaint.setTypeface(ReaderSettingsHolder.getInstance().getTypeface());
      }

      // Both branches draw the same text; the flag only selects the String or char[] overload of
      // drawText.
      if (RenderConfig.useStringDraw) {
         canvas.drawText(text, x, y, this.textPaint);
      } else {
         char[] textChars = text.toCharArray();
         canvas.drawText(textChars, 0, textChars.length, x, y, this.textPaint);
      }

      AppMethodBeat.o(67990);
   }

   /**
    * Sorts each pair of coordinates so corners may come in any order. The +1 makes both end edges
    * inclusive: (10,5) to (4,2) draws the rectangle 4,2 to 11,6.
    */
   @Override
   public void fillRect(float x0, float y0, float x1, float y1, Canvas canvas) {
      AppMethodBeat.i(68074);
      float left;
      float right;
      if (x1 < x0) {
         left = x1;
         right = x0;
      } else {
         left = x0;
         right = x1;
      }

      float top;
      float bottom;
      if (y1 < y0) {
         top = y1;
         bottom = y0;
      } else {
         top = y0;
         bottom = y1;
      }

      canvas.drawRect(left, top, right + 1.0F, bottom + 1.0F, fillPaint);
      AppMethodBeat.o(68074);
   }

   @Override
   public float getAscent() {
      AppMethodBeat.i(68084);
      // Paint.ascent is negative, because it measures upward from the baseline.
      float ascent = textPaint.ascent();
      AppMethodBeat.o(68084);
      return ascent;
   }

   @Override
   public float getDescent() {
      AppMethodBeat.i(67978);
      float descent = textPaint.descent();
      AppMethodBeat.o(67978);
      return descent;
   }

   @Override
   public int getViewHeight() {
      return this.viewHeight;
   }

   @Override
   public int getViewWidth() {
      return this.viewWidth;
   }

   @Override
   public int getContentHeight() {
      return this.contentHeight;
   }

   @Override
   public int getLeftInset() {
      return this.leftInset;
   }

   @Override
   public int getTopInset() {
      return this.topInset;
   }

   @Override
   public float getSpaceWidth() {
      AppMethodBeat.i(67969);
      float spaceWidth = textPaint.measureText(" ", 0, 1);
      AppMethodBeat.o(67969);
      return spaceWidth;
   }

   @Override
   public float getLineHeight() {
      AppMethodBeat.i(67972);
      float lineHeight = TextLineMetrics.getLineHeight(textPaint);
      AppMethodBeat.o(67972);
      return lineHeight;
   }

   @Override
   public float getTextHeight() {
      AppMethodBeat.i(67976);
      // Example: an ascent of -30 and a descent of 8 give a text height of 38.
      float textHeight = textPaint.descent() - textPaint.ascent();
      AppMethodBeat.o(67976);
      return textHeight;
   }

   /**
    * Single characters skip a full measurement when they fall outside Latin-1 and are not curly
    * quotes or the ellipsis. Every such character is given the same CJK width, so setFont must
    * have run first.
    */
   @Override
   public float measureChars(char[] charsArray, int offset, int length) {
      AppMethodBeat.i(67967);
      if (length == 1) {
         char ch = charsArray[offset];
         float charWidth;
         // non-Latin characters other than curly quotes and ellipsis share the cached CJK width
         if (ch <= 255 || ch == '“' || ch == '”' || ch == '‘' || ch == '’' || ch == '…') {
            char[] single = new char[]{ch};
            charWidth = textPaint.measureText(single, 0, 1);
         } else {
            charWidth = this.cjkCharWidth;
         }

         AppMethodBeat.o(67967);
         return charWidth;
      } else {
         float textWidth;
         if (RenderConfig.useCharBuffer) {
            if (this.charBuffer == null) {
               this.charBuffer = CharBuffer.allocate(1);
            }

            // Grows to exactly the requested length. Shorter runs reuse the larger buffer.
            if (length > this.charBuffer.capacity()) {
               this.charBuffer = CharBuffer.allocate(length);
            }

            ((Buffer)this.charBuffer).position(0);
            ((Buffer)this.charBuffer).limit(this.charBuffer.capacity());
            this.charBuffer.put(charsArray, offset, length);
            ((Buffer)this.charBuffer).flip();
            textWidth = textPaint.measureText(this.charBuffer, 0, length);
         } else {
            textWidth = textPaint.measureText(charsArray, offset, length);
         }

         AppMethodBeat.o(67967);
         return textWidth;
      }
   }

   @Override
   public int getContentWidth() {
      return this.contentWidth;
   }

   /**
    * Resolves the box the same way drawImage does, with sizes taken from the element's base font
    * size. It returns the second entry of the measured size, or 0 when measuring yields null. The
    * scalingType parameter is reassigned only locally.
    */
   @Override
   public int getImageHeight(MarkerElement marker, TextElement textElement, ZLPaintContext.ScalingType scalingType) {
      AppMethodBeat.i(68044);
      int width = this.contentWidth;
      int height = this.contentHeight;
      int imageHeight = 0;
      if (scalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
         width = this.viewWidth;
         height = this.viewHeight;
      } else if (scalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
         String widthStr = marker.widthValue;
         if (widthStr != null) {
            width = marker.cachedWidth;
            if (width == 0) {
               try {
                  short[] values = new short[1];
                  byte[] units = new byte[1];
                  CssParser.parseValue(widthStr, values, units);
                  TextMark.Length markValue = new TextMark.Length(values[0], units[0]);
                  width = TextMark.resolveLength(markValue, textElement, textElement.baseFontSize, 11);
               } catch (Exception e) {
                  e.printStackTrace();
                  width = (int)Double.parseDouble(widthStr);
               }
            }
         }

         String heightStr = marker.heightValue;
         if (!TextUtils.isEmpty(heightStr)) {
            int cachedHeight = marker.cachedHeight;
            if (cachedHeight != 0) {
               if (widthStr != null) {
                  scalingType = ZLPaintContext.ScalingType.SCALEWH;
               } else {
                  scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
               }

               height = cachedHeight;
            } else {
               try {
                  short[] values = new short[1];
                  byte[] units = new byte[1];
                  CssParser.parseValue(heightStr, values, units);
                  TextMark.Length markValue = new TextMark.Length(values[0], units[0]);
                  height = TextMark.resolveLength(markValue, textElement, textElement.baseFontSize, 5);
                  // The resolved height is cached on the marker, so drawImage and later layout
                  // passes skip parsing.
                  marker.cachedHeight = height;
                  if (widthStr != null) {
                     scalingType = ZLPaintContext.ScalingType.SCALEWH;
                  } else {
                     scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

      if (marker.isFullWidth() && marker.isFullHeight()) {
         width = this.viewWidth;
      }

      int[] imgSize = marker.imageData.measure(width, height, scalingType);
      if (imgSize != null) {
         imageHeight = imgSize[1];
      }

      AppMethodBeat.o(68044);
      return imageHeight;
   }

   /**
    * Resolves the box like getImageHeight but resolves lengths against the style node's font size.
    * It also writes the resolved width to the marker, and returns the first entry of the measured
    * size or 0.
    */
   @Override
   public int getImageWidth(MarkerElement marker, TextElement textElement, ZLPaintContext.ScalingType scalingType, StyleNode styleNode) {
      AppMethodBeat.i(68021);
      int width = this.contentWidth;
      int height = this.contentHeight;
      int imageWidth = 0;
      if (scalingType == ZLPaintContext.ScalingType.FULLSCREEN) {
         width = this.viewWidth;
         height = this.viewHeight;
      } else if (scalingType == ZLPaintContext.ScalingType.SCALEWIDTH) {
         String widthStr = marker.widthValue;
         if (widthStr != null) {
            width = marker.cachedWidth;
            if (width == 0) {
               try {
                  short[] values = new short[1];
                  byte[] units = new byte[1];
                  CssParser.parseValue(widthStr, values, units);
                  TextMark.Length markValue = new TextMark.Length(values[0], units[0]);
                  int oldFontSize = textElement.fontSize;
                  StyleNode altParent = styleNode.parent;
                  // For a RoundedBorderStyle whose element has property 11, a nonzero value from
                  // the parent's getTextAlign is placed in the element's fontSize for the duration
                  // of the resolve. The old value is restored right after.
                  boolean hasAttribute =
                          styleNode instanceof RoundedBorderStyle && ((RoundedBorderStyle) styleNode).getElement().hasProperty(11);
                  if (hasAttribute && altParent.getTextAlign() != 0) {
                     textElement.fontSize = altParent.getTextAlign();
                  } else {
                     textElement.fontSize = oldFontSize;
                  }

                  width = TextMark.resolveLength(markValue, textElement, styleNode.getFontSize(textElement), 11);
                  textElement.fontSize = oldFontSize;
               } catch (Exception e) {
                  e.printStackTrace();
                  width = (int)Double.parseDouble(widthStr);
               }

               // Stored even when the width came from the plain-number fallback. A resolved width
               // of 0 leaves the cache empty, so it is recomputed on the next call.
               marker.cachedWidth = width;
            }
         }

         String heightStr = marker.heightValue;
         if (!TextUtils.isEmpty(heightStr)) {
            int cachedHeight = marker.cachedHeight;
            if (cachedHeight != 0) {
               if (widthStr != null) {
                  scalingType = ZLPaintContext.ScalingType.SCALEWH;
               } else {
                  scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
               }

               height = cachedHeight;
            } else {
               try {
                  short[] values = new short[1];
                  byte[] units = new byte[1];
                  CssParser.parseValue(heightStr, values, units);
                  TextMark.Length markValue = new TextMark.Length(values[0], units[0]);
                  height = TextMark.resolveLength(markValue, textElement, styleNode.getFontSize(textElement), 5);
                  marker.cachedHeight = height;
                  if (widthStr != null) {
                     scalingType = ZLPaintContext.ScalingType.SCALEWH;
                  } else {
                     scalingType = ZLPaintContext.ScalingType.SCALEHEIGHT;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

      // Same rule as drawImage, so the measured width matches what is later drawn.
      if (marker.isFullWidth() && marker.isFullHeight()) {
         width = this.viewWidth;
      }

      int[] imgSize = marker.imageData.measure(width, height, scalingType);
      if (imgSize != null) {
         imageWidth = imgSize[0];
      }

      AppMethodBeat.o(68021);
      return imageWidth;
   }

   /**
    * The colour must be set before the alpha, because setColor overwrites alpha. An alpha of 128
    * gives a half-transparent fill that persists into fillRect and drawImage until the next
    * setColor.
    */
   @Override
   public void setBackgroundColor(ColorValue color, int alpha) {
      AppMethodBeat.i(67957);
      fillPaint.setColor(ColorUtils.toArgb(color));
      fillPaint.setAlpha(alpha);
      AppMethodBeat.o(67957);
   }
}
