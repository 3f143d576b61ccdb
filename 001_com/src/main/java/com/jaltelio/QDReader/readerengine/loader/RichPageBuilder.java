/*
 * Base class for chapter page builders. Every build method returns null unless a subclass
 * overrides it. prepareLine is the shared step for a laid-out line: it chooses a paint by line
 * type and computes extra per-character spacing that stretches the line across the available
 * width. layoutLine then fills the line's QDLinePosItem with an x,y drawing position and a tap
 * rectangle for each character. All layout values come from the shared ReaderLayoutConfig
 * instance.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.callback.ReaderMarkerCallback;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;

import java.util.Vector;

public abstract class RichPageBuilder {

	/**
	 * Subclasses measure position offsets in bytes of this encoding; setCharset changes it.
	 */
	protected String charset = "UTF-8";
	protected ReaderLayoutConfig settings;

	public RichPageBuilder(int w, int h) {
		// Every builder reads the same shared layout config, so setting changes reach all of them.
		settings = ReaderLayoutConfig.getInstance();
	}

	public QDSpannableStringBuilder buildSpannable(ChapterContentItem chapterPage, long bookId, String usedUserName) {
		return null;
	}

	public QDRichPageItem buildSinglePage(boolean b) {
		return null;
	}

	public Vector<QDRichPageItem> buildPages(ChapterContentItem contentItem, QDSpannableStringBuilder builder, long chapterId, String chapterName) {
		return null;
	}

	public Vector<QDRichPageItem> buildPagesWithSettings(ChapterContentItem contentItem, QDSpannableStringBuilder builder, long chapterId, String chapterName, ReaderMarkerCallback callback) {
		return null;
	}

	public Vector<QDRichPageItem> buildPagesForChapter(long chapterIndx, String chapterName) {
		return null;
	}

	protected void layoutLine(String strLine, float linePosY, Paint paint, float needAddTextWidth, boolean isTitleLine, float tailWidth, QDRichLineItem line) {
		QDLinePosItem posItem = new QDLinePosItem();
		int lineType = line.getLineType();

		float[] arrWidths = null;
		float x = 0;
		int len = strLine.length();
		arrWidths = new float[len];
		// The value returned, the count of widths filled, sizes both pos and rects below.
		int totalWidth = paint.getTextWidths(strLine, arrWidths);
		try {
			for (int i = 0; i < len; i++) {
				// Zero widths and every 'f' are measured again on their own with measureText.
				if (arrWidths[i] == 0 || strLine.charAt(i) == 'f') {
					arrWidths[i] = paint.measureText(String.valueOf(strLine.charAt(i)));
				}

			}
		} catch (Exception e) {
			Logger.exception(e);
		}
		// Holds one x,y pair for each character.
		float[] pos = new float[totalWidth * 2];
		// The starting x depends on the line type: 3 and 7 use the header offset, 6 the header
		// bottom, 4 the header text top, and all other types the left margin.
		if (lineType == 3) {
			x = x + settings.getHeaderOffset();
		} else if (lineType == 7) {
			x = x + settings.getHeaderOffset();
		} else if (lineType == 6) {
			x = x + settings.getHeaderBottom();
		} else if (lineType == 4) {
			x = x + settings.getHeaderTextTop();
		} else if (lineType == 5) {
			x = x + settings.getLeftMargin();
		} else {
			x = x + settings.getLeftMargin();
		}
		if(isTitleLine){
			if(tailWidth > 0){
				x = x + tailWidth;
			}
		}
		line.setX(x);
		Rect[] rects = new Rect[totalWidth];

		int lineStartIndex = 0;
		int rectTop;
		int rectBottom;
		// Comment head lines sit 5dp above the baseline. Type 6 ends 2dp below the baseline and is
		// one header height tall, and type 7 sits 30dp plus the paragraph spacing lower. Other
		// lines end 2dp below the baseline and are as tall as the title text height, the indent
		// width or the line spacing.
		if (!line.isAuthorCommentHeadLine() && !line.isChapterCommentHeadLine()) {
			if (lineType == 6) {
				rectBottom = (int) (linePosY + this.dpToPx(2));
				rectTop = rectBottom - (int) (settings.getHeaderHeight());
			} else if (lineType != 7) {
				rectBottom = (int) (linePosY + this.dpToPx(2));
				if (isTitleLine) {
					rectTop = (int) (rectBottom - TextMeasureUtil.getTextHeight(paint));
				} else if (line.isAuthorContentLine() || line.isChapterContentLine()) {
					rectTop = rectBottom - (int) (settings.getIndentWidth(false));
				} else {
					rectTop = rectBottom - (int) (settings.getLineSpacing());
				}
			} else {
				rectBottom = (int) (linePosY + this.dpToPx(30) + settings.getParagraphSpacing());
				rectTop = rectBottom - (int) (settings.getParagraphSpacing());
			}

		} else {
			rectBottom = (int) (linePosY - this.dpToPx(5));
			rectTop = rectBottom - (int) (settings.getIndentWidth(true));
		}
		int rectLeft = 0;
		int rectRight = 0;

		for (int i = 0; i < totalWidth; i++) {
			pos[i * 2] = x;
			float y = linePosY;
			if (line.isAuthorCommentHeadLine() || line.isChapterCommentHeadLine()) {
				y -= this.dpToPx(5);
			}
			pos[i * 2 + 1] = y;
			rectLeft = (int) x;
			// Each character advances x by its width plus the extra spacing, and its rectangle
			// spans the old and new x: at x 40 with a width of 30 and spacing of 2, the rectangle
			// covers 40 to 72 and the next character starts at 72.
			x = x + arrWidths[i] + needAddTextWidth;
			rectRight = (int) x;

			// 全角空格不占点击区域
			if ((int) strLine.charAt(i) == 12288) {
				rects[i] = new Rect(0, 0, 0, 0);
				if (posItem.getLineLeft() == 0) {
					posItem.setLineStartRect(rects[i]);
				}
			} else {
				rects[i] = new Rect(rectLeft, rectTop, rectRight, rectBottom);
				if (posItem.getLineLeft() == 0) {
					posItem.setLineStartRect(rects[i]);
					lineStartIndex = i;
				}
			}

		}

		posItem.setPos(pos);
		posItem.setRects(rects);
		posItem.setLineTop(rectTop);
		posItem.setLineBottom(rectBottom);
		posItem.setLineCenterY((rectTop + rectBottom) >> 1);

		int lineEndRectIndex = totalWidth - 1;
		// A line with no characters has no end rectangle.
		Rect lineEndRect = totalWidth == 0 ? null : rects[lineEndRectIndex];
		posItem.setLineEndRect(lineEndRect);
		posItem.setLineStartRectIndex(lineStartIndex);
		line.setLinePosItem(posItem);
	}

	protected float dpToPx(float dp) {
		return DensityUtil.dpToPx(dp);
	}

	protected void prepareLine(QDRichLineItem line) {
		String content = line.getContent();
		// When TTS is on, the converted text is what gets drawn, but widths and spacing are
		// measured on the original content.
		String strLine = settings.isTtsEnabled() ? settings.getSpeechEngine().convert(content) : content;

		boolean isTitleLine = line.isChapterName();
		boolean inDescent = line.getLineType() == 3;
		boolean isTilte = line.getLineType() == 4;
		boolean isImg = line.getLineType() == 7;
		boolean isAuthor = line.getLineType() == 5;
		boolean isQuote = line.getLineType() == 6;
		boolean isSpecialLine = line.getLineType() == 8 || line.getLineType() == 9;
		// Types 3 to 9 and special lines use the description paint and width. Chapter-name lines
		// use the title paint, and all others use the content paint.
		boolean isWordNoTrim = isSpecialLine || inDescent || isTilte || isAuthor || isQuote || isImg;
		TextPaint textPaint;
		if (isTitleLine) {
			textPaint = settings.getTitlePaint();
		} else if (isWordNoTrim) {
			textPaint = settings.getDescPaint();
		} else {
			textPaint = settings.getContentPaint();
		}

		int availableWidth = settings.getContentWidth();
		float actuallyWidth = TextMeasureUtil.getTextWidth(textPaint, content);

		float extraSpacing = 0.0f;
		if (isTitleLine) {
			// Spreads the leftover width over the gaps between characters: 40px left over across 9
			// characters gives 5px per gap. Spacing is dropped when the leftover exceeds the text
			// size times the line-spacing multiplier.
			float widthRemains = availableWidth - actuallyWidth;
			extraSpacing = widthRemains / (content.length() - 1);
			if (widthRemains > (settings.getTextSize() * settings.getLineSpacingMultiplier())) {
				if (widthRemains / 2 >= 0)
					extraSpacing = 0;
			}
		} else {
			float fontSize = 0.0f;
			if (isTilte) {
				if (QDReaderUserSetting.getInstance().getPageSwitch() == 6)
					availableWidth = settings.getAvailableWidth();
				else
					availableWidth = settings.getTextWidth();
			} else if (isWordNoTrim) {
				availableWidth = settings.getAvailableWidth();
			}
			fontSize = (isWordNoTrim ? settings.getDescTextSize() : settings.getTextSize());
			// A line that is not a paragraph end is justified only when its leftover is below
			// three font sizes: 30px left over with a 40px font across 20 characters adds about
			// 1.58px per gap.
			if (!line.isParaEnd()) {
				float widthRemainsContent = availableWidth - actuallyWidth;

				if (widthRemainsContent < fontSize * 3) {
					extraSpacing = widthRemainsContent / (content.length() - 1);
				}
			}
		}

		layoutLine(strLine, line.getY(), textPaint, extraSpacing, isTitleLine, 0.0f, line);
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

}
