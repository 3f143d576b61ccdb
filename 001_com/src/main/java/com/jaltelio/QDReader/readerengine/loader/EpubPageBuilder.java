/*
 * Splits one EPUB chapter, held as a list of HTML paragraphs, into pages of positioned lines.
 * buildPages lays out the paragraphs given to setParagraphs and reads image bytes through the book
 * given to setEpubBook, so both setters must be called first. Text paragraphs are cut into lines
 * with Paint.breakText against the content width and passed to prepareLine for per-character
 * positions. Image paragraphs become a run of image lines sized by computeImageLines, and the
 * bitmap is decoded into a cache. A paragraph cut off at the bottom of a page resumes on the next
 * page from its unconsumed tail.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.epub.EpubBook;
import com.jaltelio.QDReader.readerengine.entity.epub.HtmlParagraph;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

public class EpubPageBuilder extends RichPageBuilder {

	/**
	 * Supplies image streams, and its BookName prefixes every image URL, file name and cache key
	 * built here.
	 */
	private EpubBook epubBook;
	/**
	 * Each entry is either an image (Type 1) or a text paragraph; getTotalLength and getParagraph
	 * read it during layout.
	 */
	private ArrayList<HtmlParagraph> paragraphs;
	private String chapterName;

	public EpubPageBuilder(int w, int h) {
		super(w, h);
		AppMethodBeat.i(97013);
		paragraphs = new ArrayList<>();
		AppMethodBeat.o(97013);
	}

	@Override
	public Vector<QDRichPageItem> buildPages(ChapterContentItem chapterContentItem, QDSpannableStringBuilder qdSpannableStringBuilder, long id, String chapterName) {
		AppMethodBeat.i(97014);
		this.chapterName = chapterName;
		Vector<QDRichPageItem> pages = null;
		try {
			pages = layoutPages();
		} catch (Exception ex) {
			Logger.exception(ex);
		}
		AppMethodBeat.o(97014);
		return pages;
	}

	private Vector<QDRichPageItem> layoutPages() {
		AppMethodBeat.i(97024);
		// Text from the start of an unfinished paragraph up to its first punctuation mark; it is
		// stored on the following page.
		String remainTopStr = "";
		int pageIndex = 0;
		int pageStartLineId;
		int pageStartPostion = 0;
		// pageEndPostion counts consumed characters against getTotalLength and decides when layout
		// ends. pageStartPostion is the offset written as page start and end: it adds each text
		// line's byte length and 1 per image.
		int pageEndPostion = 0;
		int maxLineCount = settings.getLineCount();
		final int singleLineWidth = settings.getContentWidth();
		final float titleTopSpacing = settings.getHeaderOffsetTop();

		float footerTop = settings.getFooterHeight();
		float lineSpace = settings.getLineSpacing();
		float indentSpace = settings.getParagraphSpacing();
		// 用于计算每行文字宽度
		Paint paint = settings.getContentPaint();

		int itemIndex = 0;
		QDRichPageItem richPageItem;
		boolean layoutFinished;
		int paragraphStart = 0;
		float contentItemY;
		Vector<QDRichPageItem> pageItems = new Vector<QDRichPageItem>();
		int totalLength = getTotalLength();
		// True after a line that ended its paragraph, so the next line gets the larger lineSpace *
		// indentSpace gap.
		boolean newLine = false;

		// Each pass builds one page, and a page's end offset becomes the next page's start.
		while (pageEndPostion < totalLength) {
			richPageItem = new QDRichPageItem();
			richPageItem.setChapterName(chapterName);
			richPageItem.setPageIndex(pageIndex);
			richPageItem.setStartPos(pageStartPostion);
			richPageItem.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
			richPageItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_EPUB);
			richPageItem.setRemainTopStr(remainTopStr);

			contentItemY = titleTopSpacing;

			layoutFinished = false;
			pageStartLineId = 0;
			remainTopStr = "";

			int contentIndex;
			// Fills the page until every paragraph is consumed, maxLineCount lines exist, or the
			// next text line would fall below the footer.
			while (pageEndPostion < totalLength && richPageItem.getRichLineItems().size() < maxLineCount && !layoutFinished) {
				HtmlParagraph paragraph = getParagraph(itemIndex);
				int contentLength;
				contentLength = getParagraphLength(paragraph);
				String content = paragraph != null ? paragraph.Content : null;
				// paragraphStart > 0 means this paragraph was cut on the previous page and holds
				// its unconsumed character count, so only that tail is laid out and counted.
				if (paragraphStart > 0) {
					content = content.substring(contentLength - paragraphStart);
					pageEndPostion += content.length();
				} else {
					pageEndPostion += contentLength;
				}

				if (paragraph != null) {
					if (paragraph.Type == 1) {
						int lineCount = computeImageLines(paragraph);
						// An image that does not fit leaves itemIndex unchanged, so it starts the
						// next page. On an empty page it is placed anyway, as no page holds more.
						if (pageStartLineId > 0 && pageStartLineId + lineCount > maxLineCount) {
							pageEndPostion -= contentLength;
							break;
						}
						for (int i = 0; i < lineCount; i++) {
							QDRichLineItem imgItem = new QDRichLineItem();
							imgItem.setLineType(2);
							// Only the first line carries the image item; the other lines reserve
							// vertical space for it. Y moves by lineSpace before and after that
							// line, so the image takes one extra line of height.
							if (i == 0) {
								contentItemY += lineSpace;
								pageStartLineId++;
								QDBookImageItem bookImageItem = new QDBookImageItem();
								bookImageItem.setImgUrl(epubBook.BookName+paragraph.Href);
								String pictureName = paragraph.Href;
								pictureName = pictureName.substring(pictureName.lastIndexOf("/") + 1);
								bookImageItem.setImgFileName(epubBook.BookName+"_" + pictureName);
								bookImageItem.setImgLine(lineCount);
								bookImageItem.setImgScale(paragraph.inSampleSize);
								bookImageItem.setImgWidth(paragraph.width);
								bookImageItem.setImgHeight(paragraph.height);
								imgItem.setBookImage(bookImageItem);
							}
							imgItem.setY(contentItemY);
							richPageItem.addLineItem(imgItem);
							contentItemY += lineSpace;
							pageStartLineId++;
						}
						// Decodes the full bitmap at the sample size chosen in computeImageLines,
						// under the same key used as the image URL above.
						String src = paragraph.Href;
						if (!TextUtils.isEmpty(src)) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							opts.inSampleSize = paragraph.inSampleSize;
							try {
								InputStream bookResource = epubBook.GetResourceByHref(src);
								if (bookResource != null) {
									BitmapUtil.decodeToCache(null, epubBook.BookName+src, bookResource, opts);
									bookResource.close();
								}
							} catch (IOException e) {
								Logger.exception(e);
							}
						}
						itemIndex++;
						pageStartPostion += contentLength;
						continue;
					} else {
						int len = content.length();
						// From here paragraphStart counts the characters of content not yet placed
						// on a line.
						paragraphStart = len;
						String remaining = content;
						int pos = 0;
						while (paragraphStart > 0) {
							// Number of leading characters of remaining that fit in one line width.
							int widthR = paint.breakText(remaining, true, singleLineWidth, null);
							if (paragraphStart <= 0) {
								break;
							}
							int contentInPara;
							// If more is left than fits, take widthR characters from pos;
							// otherwise take the rest of the paragraph.
							if (paragraphStart > widthR) {
								contentInPara = pos + widthR;
							} else {
								contentInPara = len;
							}

							String strShow = content.substring(pos, contentInPara);
							if (!TextUtils.isEmpty(strShow)) {
								// 是否是段落末尾
								boolean isParaEnd = contentInPara == len;
								// The first line on a page moves down by the text height, a line
								// after a paragraph end by lineSpace * indentSpace, and any other
								// line by lineSpace.
								contentItemY = contentItemY + (pageStartLineId == 0 ? TextMeasureUtil.getTextHeight(settings.getContentPaint()) : (newLine ? lineSpace * indentSpace : lineSpace));
								// A line that would cross into the footer area is not added, and
								// its characters stay unconsumed for the next page.
								if (contentItemY > settings.getPageHeight() - (int) footerTop) {
									layoutFinished = true;
									break;
								}
								QDRichLineItem line = new QDRichLineItem();
								line.setContent(strShow);
								line.setY(contentItemY);
								line.setLineType(1);
								prepareLine(line);
								richPageItem.addLineItem(line);
								pageStartLineId++;
								try {
									// The offset grows by encoded bytes, not characters; in UTF-8
									// the line "中文" adds 6.
									pageStartPostion += strShow.getBytes(charset).length;
								} catch (UnsupportedEncodingException e) {
									Logger.exception(e);
								}
								newLine = isParaEnd;
							}
							// This equals the length of remaining after this line; zero or less
							// ends the loop.
							paragraphStart = remaining.length() - widthR;
							remaining = content.substring(contentInPara);
							if (richPageItem.getRichLineItems().size() >= maxLineCount) {
								break;
							}
							pos = contentInPara;
						}

						// 下一页顶部保留到第一个标点为止的剩余文字
						int strLength = remaining.length();
						// The prefix keeps the punctuation mark itself. If no mark is found,
						// remainTopStr stays as it was.
						for (contentIndex = 0; contentIndex < strLength; contentIndex++) {
							char c = remaining.charAt(contentIndex);
							if (c == '，' || c == '。' || c == '：' || c == '？' || c == '！') {
								contentIndex++;
								try {
									remainTopStr = remaining.substring(0, contentIndex);
								} catch (Exception e) {
									Logger.exception(e);
								}
								break;
							}
						}
						// A positive count here means a break left part of the paragraph. Its
						// unplaced characters are taken back off pageEndPostion, and the inner
						// loop condition then ends the page.
						if (paragraphStart > 0) {
							pageEndPostion -= remaining.length();
							continue;
						}
						itemIndex++;
						// paragraphStart can be negative after the last line, so it is reset for
						// the check at the top of the loop.
						paragraphStart = 0;
					}
				} else {
					// A null paragraph (an index past the list) adds no length and is skipped.
					itemIndex++;
				}

			}
			richPageItem.setEndPos(pageStartPostion);
			pageItems.add(richPageItem);
			pageIndex++;
		}

		AppMethodBeat.o(97024);
		return pageItems;
	}

	/**
	 * Sets the weight of a paragraph in the layout totals: 0 for null, 1 for an image, and its
	 * character count for text.
	 */
	public int getParagraphLength(HtmlParagraph paragraph) {
		AppMethodBeat.i(97029);
		int length = 0;
		if (paragraph == null) {
			length = 0;
		} else if (paragraph.Type == 1) {
			length = 1;
		} else {
			length = paragraph.Content.length();
		}
		AppMethodBeat.o(97029);
		return length;
	}

	public int getTotalLength() {
		AppMethodBeat.i(97031);
		int length = 0;
		for (int i = 0; i < paragraphs.size(); i++) {
			length += getParagraphLength(paragraphs.get(i));
		}
		AppMethodBeat.o(97031);
		return length;
	}

	/**
	 * Returns null for an index outside the list instead of throwing.
	 */
	public HtmlParagraph getParagraph(int itemIndex) {
		AppMethodBeat.i(97026);
		HtmlParagraph result = null;
		if ((paragraphs.size() > itemIndex) && (itemIndex >= 0)) {
			result = paragraphs.get(itemIndex);
		}
		AppMethodBeat.o(97026);
		return result;
	}

	/**
	 * Fits an image inside the content area, keeping its aspect ratio. The fitted size, sample
	 * size and line count are written back to the paragraph, and layoutPages reads them. It
	 * returns 0 if the resource is missing or reading fails.
	 */
	private int computeImageLines(HtmlParagraph item) {
		AppMethodBeat.i(97036);
		if (item == null) {
			AppMethodBeat.o(97036);
			return 0;
		}
		int result = 0;

		int contentWidth = settings.getContentWidth();
		int contentHeight = settings.getContentHeight();
		float lineSpace = settings.getLineSpacing();

		try {
			boolean isLandScape = false;
			int[] wh;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Only the image size is read here, without allocating the bitmap.
			opts.inJustDecodeBounds = true;
			InputStream bookResource = epubBook.GetResourceByHref(item.Href);
			if (bookResource == null) {
				AppMethodBeat.o(97036);
				return 0;
			}
			BitmapFactory.decodeStream(bookResource, null, opts);
			bookResource.close();

			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;
			// 按内容区域等比缩放
			if (srcWidth != contentWidth) {
				// A source wider in ratio than the content area is fitted to the width: for a
				// 1000x1500 area and a 2000x1000 image, the result is 1000x500. Other images are
				// fitted to the height and marked isLandScape.
				if ((float) srcWidth / srcHeight > (float) contentWidth / contentHeight) {
					wh = new int[] { contentWidth, contentWidth * srcHeight / srcWidth };
				} else {
					isLandScape = true;
					wh = new int[] { contentHeight * srcWidth / srcHeight, contentHeight };
				}
			} else {
				wh = new int[] { srcWidth, srcHeight };
			}
			item.isLandScape = isLandScape;

			item.width = wh[0];
			item.height = wh[1];
			int scale = 1;
			// Halves the source width until it is below the content width: 2000 against 1000 gives
			// 1000 and then 500, so the sample size is 4.
			while (srcWidth >= contentWidth) {
				srcWidth = srcWidth / 2;
				scale *= 2;
			}
			item.inSampleSize = scale;
			// One line per lineSpace of fitted height, plus one: a height of 500 with a spacing of
			// 50 gives 11 lines. Height-fitted images get one line less.
			result = wh[1] / (int) lineSpace + 1;
			if (isLandScape) {
				result--;
			}
			item.lineNum = result;
		} catch (Exception e) {
			Logger.exception(e);
		}
		AppMethodBeat.o(97036);
		return result;
	}

	public void setParagraphs(ArrayList<HtmlParagraph> paragraphs) {
		this.paragraphs = paragraphs;
	}

	public void setEpubBook(EpubBook epubBook) {
		this.epubBook = epubBook;
	}
}
