/*
 * Lays out a chapter whose text is mixed with images, chapter comments, an author note and a
 * red-packet block, and splits it into pages. buildContent assembles the source: a title, the body
 * after convertToHtml has turned image markup into [[[...]]] tags, comment lines, then author and
 * red-packet lines, each block marked by a bracket tag. buildPages serializes that builder, and
 * paginate encodes it with the inherited charsetName and reads it back one line at a time through
 * readLineBytes. Each line becomes PageElements whose type codes mean 1 text, 2 image, 3 author, 4
 * chapter comment, 5 comment count and 6 red packet. Block flags, offsets and the comment counter
 * carry over from page to page. After each page is filled, word segments are cut from its LineText
 * records, and layoutDecorations computes the background rectangles for the comment and red-packet
 * areas.
 */
package com.jaltelio.QDReader.readerengine.layout;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.jaltelio.QDReader.components.entity.DeleteCallback;
import com.jaltelio.QDReader.components.entity.Review;
import com.jaltelio.QDReader.components.entity.ReviewPage;
import com.jaltelio.QDReader.components.entity.ChapterInfo;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.readerengine.ReaderStringRes;
import com.jaltelio.QDReader.readerengine.config.ReaderSettings;
import com.jaltelio.QDReader.readerengine.entity.ChapterContentBuilder;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.content.ImageSpec;
import com.jaltelio.QDReader.readerengine.entity.qd.BookmarkInfo;
import com.jaltelio.QDReader.readerengine.entity.qd.ElementExtra;
import com.jaltelio.QDReader.readerengine.entity.qd.ImageInfo;
import com.jaltelio.QDReader.readerengine.entity.qd.LineText;
import com.jaltelio.QDReader.readerengine.entity.qd.PageElement;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.qd.WordSegment;
import com.jaltelio.QDReader.readerengine.util.TextFormatter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 图文混排的排版实现
 */
public class RichPageLayout extends PageLayout
{
	
	/**
	 * Passes the measure unit size on to PageLayout. The AntiLazyLoad print runs only when
	 * NotDoVerifyClasses.DO_VERIFY_CLASSES is true, and it does not affect layout.
	 */
	public RichPageLayout(int measureUnitWidth, int measureUnitHeight) {
		super(measureUnitWidth, measureUnitHeight);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * Returns null when json is null, and also when the charset is not supported; in that case the
	 * exception is only logged. Otherwise it returns every page that paginate produces from the
	 * builder's string form.
	 */
	@Override
	public Vector<BookmarkInfo> buildPages(ChapterContentBuilder json, long chapterId,
			String title) {
		Vector<BookmarkInfo>  vector = null;
		if(json != null) {
		    try {
				vector =  paginate(json.toString(), chapterId, title);
			} catch (UnsupportedEncodingException e) {
				QDLog.exception(e);
			}
			
		}
		return vector;
	}

	/**
	 * 把字符转换成字节，使用指定的编码格式
	 * 计算文本绘制的尺寸，分页
	 * 
	 * @param content
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	private Vector<BookmarkInfo> paginate(String content, long chapterId, String chapterTitle) throws UnsupportedEncodingException {
		// All pageOffset values below are byte positions in this encoded array, so rewinding a
		// page means re-encoding text with the same charset.
		byte[] allBytes = content.getBytes(charsetName);
		int allLength = allBytes.length;
		//左边距
		float offsetLeft = metrics.getLeftMargin();
		//上边距
		float offsetTop = metrics.getTopMargin();
		//缩进
		int indent = metrics.getFirstLineIndent();
		//文本宽度
		int textWidth = metrics.getTextWidth();
		//页面高度
		int height = metrics.getPageHeight();
		//一页多少行得文本
		int linesPerPage = metrics.getLinesPerPage();
		//行间距
		float lineSpacing = metrics.getLineSpacing();
		//段间距
		float paragraphSpacing = metrics.getParagraphSpacing();
		
		//本章节的所有页面
		Vector<BookmarkInfo> bookmarks = new Vector<BookmarkInfo>();
		// lineOffset counts characters across all elements for start and end. byteOffset counts
		// encoded bytes of placed text pieces only. pageOffset is the read position in allBytes,
		// and index is the current page number.
		int lineOffset = 0;
		int byteOffset = 0;
		int pageOffset = 0;
		int index = 0;
		//保存上一句得残留遗产
		String retentionSentence = "";
		// 上一行是否是段落最后一行
		boolean paragraphWrapFlag = false;
		// 以下状态会跨行、跨页保留
		boolean bIsAuthorComment = false;
		// These values outlive a single line and a single page. commentIndex numbers the author
		// and comment headers across the whole chapter, so only the first header gets setFirst.
		// The flags make every later line take the style of the block whose tag was seen last.
		int commentIndex = 0;
		boolean bHasCommentCount = false;
		boolean bIsChapterComment = false;
		boolean bHasRedPacket = false;
		// positionX and pagePositionX hold vertical positions: they are compared against the page
		// height and advanced by line and paragraph spacing.
		float pagePositionX = offsetLeft;
		// Each pass builds one page and stops once every byte has been read.
		while(pageOffset < allLength) {
			BookmarkInfo bookmark = new BookmarkInfo();
			bookmark.setTitle(chapterTitle);
			bookmark.setChapterId(chapterId);
			bookmark.setPageIndex(index);
			bookmark.setLineStart(lineOffset);
			// startOffset is the page's first byte in allBytes, and lineStart is its first
			// character index in the element numbering.
			bookmark.setStartOffset(pageOffset);
			//设置页面类型
			bookmark.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
			bookmark.setCategory(QDPageCategory.PAGE_CATEGORY_QD);
			// 设置上一页残留的话，也就是上句话行剩在下一页第一行的内容
			bookmark.setLeftover(retentionSentence);
			//重置
			retentionSentence = "";
			
			// lastPositionX is the position of the last placed line. An image element is placed
			// one lineSpacing below it.
			float lastPositionX = indent;
			int lineCount = 0;
			// dwEndLineCharPos counts the elements placed on this page. LineText start and end
			// indices are expressed in this count.
			int dwEndLineCharPos = 0;
			ArrayList<LineText> lines = new ArrayList<LineText>();
			boolean lineBroke = false;
			float positionX = offsetLeft;
			// A page closes when the data runs out, when it holds linesPerPage elements (image and
			// tag elements count too), or when a line did not fit and set lineBroke.
			while(pageOffset < allLength && bookmark.getElements().size() < linesPerPage && !lineBroke) {
				//读取一行文本,页面偏移量是根据每一行文本的偏移量进行累加的
				byte[] lineBuf = readLineBytes(allBytes, pageOffset, "");
				//通过文本编码格式得到一行文本
				String linestr = new String(lineBuf, charsetName);
				int lenByte  = lineBuf.length;
				//更新流偏移量
				pageOffset += lenByte;
				String tail;
				// The terminator is removed from the text but remembered in tail, because
				// rewinding pageOffset later must also step back over its bytes.
				if(linestr.contains("\r\n")) {
					linestr = linestr.replaceAll("\r\n", "");
					tail = "\r\n";
				} else if(linestr.contains("\n")) {
					linestr = linestr.replaceAll("\n", "");
					tail = "\n";
				} else {
					tail = "";
				}
				
				LineText lineText = new LineText();
				// The LineText copy has the five tag markups removed so that word segmentation
				// sees only visible text. Layout itself still tests the raw linestr.
				lineText.setText(linestr.replaceAll("\\[authorImg=([\\s\\S]+?)\\]", "")
						.replaceAll("\\[auhtorCommentImgTag=([\\s\\S]+?)\\]", "")
						.replaceAll("\\[chapterCommentAuthorImg=([\\s\\S]+?)\\]", "")
						.replaceAll("\\[chapterCommentCountTag=([\\s\\S]+?)\\]", "")
						.replaceAll("\\[passwordRedPacketTag=([\\s\\S]+?)\\]", ""));
				lineText.setStartIndex(dwEndLineCharPos);
				lineText.setSplit(true);
				
				int lineLength = linestr.length();
				//检测linestr里面是否带有标题子串,第一段并且有内容
				boolean IsChapter = (pageOffset - lenByte == 0 && lineLength != 0);
				
				// 图文混排标签的处理
				String imageTag = extractBracketText(linestr);
				String remaining;
				int nReadLength;
				if(!TextUtils.isEmpty(imageTag)) {
					// Each field is split on '|' and its two-letter prefix is cut off. For
					// "CP|W:240|H:320|A:L|U:x" this gives width "240", height "320" and url "x".
					// Too few fields or a non-numeric size throws; the exception is logged and the
					// image is skipped.
					String[] str = imageTag.split("\\|");
					if(str != null) {
						try {
							//去掉指定字符串，截取指定位置后面得字符串
							String imgWidth = str[1].substring(2);
							String imgHeight = str[2].substring(2);
							String url = str[4].substring(2);
							
							PageElement ele = new PageElement();
							int dispHeight = addImageElement(ele, url, imgWidth, imgHeight, positionX, index);
							
							// If the position is already within 10dp of the bottom margin, the
							// whole line is handed back by rewinding pageOffset, so the image
							// opens the next page.
							if(positionX > height - (int)offsetTop - dpToPx(10)) {
								lineBroke = true;
								pageOffset -= lenByte;
							} else {
								// The image top is placed one lineSpacing below the last line, and
								// positionX then jumps past its displayed height. Example:
								// lastPositionX 100, lineSpacing 40 and dispHeight 300 give a top
								// of 140 and a positionX of 440.
								lastPositionX += lineSpacing;
								
								ele.setText(imageTag);
								ele.setType(2);
								ele.setX(lastPositionX);
								ele.setBottom(lastPositionX);
								layoutElement(ele);
								bookmark.addElement(ele);   //将整行字放入缓冲区
								
								positionX = lastPositionX + dispHeight;
								pagePositionX = positionX;
								
								// An image that ends within 10dp of the bottom closes the page,
								// even though the image itself was placed.
								if(positionX > height - (int)offsetTop - dpToPx(10)) {
									lineBroke = true;
								}
							}
						} catch (Exception e) {
							QDLog.exception(e);
						}
					}
					// A tag line produces no text, so nReadLength 0 skips the line-breaking loop
					// and the whole line counts as consumed.
					nReadLength = 0;
					remaining = "";
				} else {
					nReadLength = lineLength;
					remaining = linestr;
				}
				
				// Each tag clears the flags of the blocks it ends. bHasCommentCount is set here
				// and is not cleared anywhere in this method, so its branch below runs for every
				// later line.
				if(findCommentCountTag(linestr) != null) {
					bHasCommentCount = true;
					bIsChapterComment = false;
					bIsAuthorComment = false;
					bHasRedPacket = false;
				}
				
				String bTitle = findCommentImgTag(linestr); 
				if(bTitle != null) {
					bIsChapterComment = true;
					bIsAuthorComment = false;
					bHasRedPacket = false;
				}
				
				String headline = findRedPacketTag(linestr);
				if(headline != null) {
					bHasRedPacket = true;
					bIsAuthorComment = false;
				}
				
				String headImg = findAuthorImgTag(linestr);
				if(headImg != null) {
					// textWidth is switched to the image width and stays switched for later lines
					// of the chapter. The header needs room for twice getSpacing(false) plus
					// imgBottom; otherwise the line is rewound to the next page.
					lineText.setSplit(false);
					textWidth = metrics.getImageWidth();
					float imgBottom = (int)(metrics.getImageSpacing() + metrics.getSpacing(true));
					//如果放不下这行字的话，就放到下一个页面去显示，否则直接显示
					if (height - offsetTop - positionX < metrics.getSpacing(false) * 2 + imgBottom) {
						pageOffset -= lenByte;
						lineBroke = true;
					} else {
						positionX += imgBottom;
						pagePositionX += imgBottom;
						
						PageElement ele = new PageElement();
						ele.setText(linestr);
						ele.setType(3);
						ele.setStart(lineOffset);
						lineOffset += linestr.length();
						ele.setEnd(lineOffset);
						ele.setX(positionX);
						ele.setBottom(pagePositionX);
						ele.setLastOfParagraph(true);
						// The header is numbered across the chapter, and the first one is marked
						// first. layoutDecorations uses that mark to start the top rectangle.
						++commentIndex;
						
						ele.setParagraphIndex(commentIndex);
						if(commentIndex == 1)
							ele.setFirst(true);
						
						ElementExtra extra = new ElementExtra();
						extra.setImageUrl(headImg);
						extra.setImageSize((int) dpToPx(24));
						ele.setExtra(extra);
						layoutElement(ele);
						bookmark.addElement(ele); //将整行字放入缓冲区
						//一行排版完成
						dwEndLineCharPos ++;
					}
					remaining = "";
					bIsAuthorComment = true;
					nReadLength = 0;
				}
				// This runs for every line while bHasRedPacket is set, not only for the tag line,
				// and each line becomes one unbroken type 6 element. The extra commentSpacing
				// applies only to the tag line. Example: with spacingBeforeTag 10 and
				// commentSpacing 20, the tag line advances 50 and later lines advance 30.
				if(bHasRedPacket) {
					lineText.setSplit(false);
					textWidth = metrics.getCommentWidth();
					float spacing = height - offsetTop - positionX;
					float Spacing = metrics.getCommentSpacing();
					float tagSpacing = metrics.getSpacingBeforeTag() + Spacing;
					float redPacketSpacing = (headline != null ? metrics.getCommentSpacing() : 0.0F) + tagSpacing;
					
					if (spacing < metrics.getCommentSpacing() + redPacketSpacing) {
						lineBroke = true;
						pageOffset -= lenByte;
					} else {
						positionX += redPacketSpacing;
						pagePositionX += redPacketSpacing;
						
						PageElement ele = new PageElement();
						ele.setText(linestr);
						ele.setType(6);
						ele.setStart(lineOffset);
						lineOffset += linestr.length();
						ele.setEnd(lineOffset);
						ele.setX(positionX);
						ele.setBottom(pagePositionX);
						if(headline != null) {
							ele.setHasSuffix(true);
						}
						
						// The element placed just before, taken from the previous page when this
						// page is still empty. An author header found there is flagged at top and
						// bottom so the decoration closes around it.
						PageElement unsedElement = bookmark.getLastElement();
						if(unsedElement == null) {
							BookmarkInfo lastBmInfo = bookmarks.lastElement();
							if(lastBmInfo != null) {
								unsedElement = lastBmInfo.getLastElement();
							}
						}
						
						if(unsedElement != null && unsedElement.getType() == 3)
						{
							unsedElement.setTopFlag(true);
							unsedElement.setBottomFlag(true);
						}
						
						layoutElement(ele);
						bookmark.addElement(ele); //将整行字放入缓冲区
						//一行排版完成
						dwEndLineCharPos ++;
					}
					remaining = "";
					nReadLength = 0;
				}
				// The gap before a chapter comment header is the image spacing for the chapter's
				// first header (commentIndex 0) and the comment spacing after that, plus
				// getSpacing(true).
				if(bTitle != null) {
					lineText.setSplit(false);
					textWidth = metrics.getImageWidth();
					float spacing = height - offsetTop -  positionX;
					float Spacing = (int)(commentIndex == 0 ? metrics.getImageSpacing() : metrics.getCommentSpacing()) + metrics.getSpacing(true);
					if (spacing < metrics.getSpacing(false) * 2 + Spacing) {
						lineBroke = true;
						pageOffset -= lenByte;
					} else {
						positionX += Spacing;
						pagePositionX += Spacing;
						
						PageElement ele = new PageElement();
						ele.setText(linestr);
						ele.setType(4);
						ele.setStart(lineOffset);
						lineOffset += linestr.length();
						ele.setEnd(lineOffset);
						ele.setX(positionX);
						ele.setBottom(pagePositionX);
						ele.setLastOfParagraph(true);
						++commentIndex;
						ele.setParagraphIndex(commentIndex);
						if(commentIndex == 1)
							ele.setFirst(true);
						
						PageElement unsedElement = bookmark.getLastElement();
						if(unsedElement == null) {
							BookmarkInfo lastBmInfo = bookmarks.lastElement();
							if(lastBmInfo != null)
								unsedElement = lastBmInfo.getLastElement();
						}
						
						// Marks the element placed before this header. A header of type 3 or 4
						// gets the top flag, and a type 6 element gets the end flag, which ends
						// the red-packet area in layoutDecorations.
						if(unsedElement != null) {
							if(unsedElement.getType() == 3) {
								unsedElement.setTopFlag(true);
							} else if(unsedElement.getType() == 4) {
								unsedElement.setTopFlag(true);
							} else if(unsedElement.getType() == 6) {  
								unsedElement.setEndFlag(true);
							}
						}
						
						ElementExtra extra = new ElementExtra();
						extra.setImageUrl(bTitle);
						extra.setImageSize((int) dpToPx(24));
						ele.setExtra(extra);
						
						layoutElement(ele);
						bookmark.addElement(ele); //将整行字放入缓冲区
						
						//一行排版完成
						dwEndLineCharPos ++;
					}
					remaining = "";
					nReadLength = 0;
				}
				// start is the character index in linestr where the next display line begins.
				int start = 0;
				// Like the red-packet branch, this runs for every line while the flag is set, and
				// each line becomes a single type 5 element. The previous element also gets its
				// bottom flag.
				if(bHasCommentCount) {
					lineText.setSplit(false);
					textWidth = metrics.getImageWidth();
					float Spacing = metrics.getCommentSpacing() + metrics.getSpacing(false);
					
					if (height - offsetTop - positionX < metrics.getCommentSpacing() + Spacing) {
						lineBroke = true;
						pageOffset -= lenByte;
					} else {
						positionX += Spacing;
						pagePositionX += Spacing;
						
						PageElement ele = new PageElement();
						ele.setText(linestr);
						ele.setType(5);
						ele.setStart(lineOffset);
						lineOffset += linestr.length();
						ele.setEnd(lineOffset);
						ele.setX(positionX);
						ele.setBottom(pagePositionX);
						PageElement unsedElement = bookmark.getLastElement();
						if(unsedElement == null) {
							BookmarkInfo lastBmInfo = bookmarks.lastElement();
							if(lastBmInfo != null)
								unsedElement = lastBmInfo.getLastElement();
						}
						
						if(unsedElement != null) {
							if(unsedElement.getType() == 3) {
								unsedElement.setTopFlag(true);
								unsedElement.setBottomFlag(true);
							} else if(unsedElement.getType() == 4) {
								unsedElement.setTopFlag(true);
								unsedElement.setBottomFlag(true);
							} else if(unsedElement.getType() == 6) {  
								unsedElement.setEndFlag(true);
								unsedElement.setBottomFlag(true);
							}
						}
						
						layoutElement(ele);
						bookmark.addElement(ele);   //将整行字放入缓冲区
						
						//一行排版完成
						dwEndLineCharPos ++;
					}
					remaining = "";
					nReadLength = 0;
				}
				// Breaks the remaining text of one source line into display lines. The paint is
				// the title paint for the chapter's first line, the tag paint inside author or
				// comment blocks, and the text paint otherwise.
				while (nReadLength > 0) {

					Paint itemPainter;
					if(IsChapter) {
						itemPainter = metrics.getTitlePaint();
					} else if(bIsAuthorComment) {
						itemPainter = metrics.getTagPaint();
					} else if(bIsChapterComment) {
						itemPainter = metrics.getTagPaint();
					} else {
						//正文字体
						itemPainter = metrics.getTextPaint();
					}
					
					// breakText returns how many characters of remaining, which begins at start,
					// fit into textWidth.
					int numberOfChars = itemPainter.breakText(remaining, true, textWidth, null);
					if (nReadLength <= 0) {
						break;
					} 
					
					// Example: lineLength 50, start 0 and 20 fitting characters give ee 20, which
					// leaves 30 characters for the next pass. When everything left fits, ee is the
					// end of the line.
					int ee = (nReadLength > numberOfChars ) ? start + numberOfChars : lineLength;
					String linestr2 = linestr.substring(start, ee);
					
					//判断文字所占空间的宽度，当文字宽度大于给定的宽度时，就要截取文字了
					float widthTable = DensityUtil.measureText(itemPainter, linestr2);

					// breakText and measureText can disagree. In that case characters are dropped
					// from the end, using their individual widths, until the measured width falls
					// below textWidth.
					if (widthTable > textWidth) {
						float[] widths = new float[linestr2.length()];
						for (int i = itemPainter.getTextWidths(linestr2, widths) - 1; i >= 0 && !(widthTable < textWidth); --i) {
							widthTable -= widths[i];
							--ee;
						}
						
						linestr2 = linestr.substring(start, ee);
					} 
					if (!linestr2.equals(" ") && !TextUtils.isEmpty(linestr2)) {
						//判断是不是放在行最前面，把标点符号放在前一句的准确的方式
						if((lineCount > 0 || index > 0)) {
							String firstStr = linestr2.substring(0, 1);
							// 开头是标点，则把标点并到前一行的末尾
							String tag = "，。？！、；：”)>";
							if(tag.contains(firstStr)) {
								PageElement temp;
								
								// 位于上一页
								if(index > 0 && lineCount == 0) {
									int size = bookmarks.get(index - 1).getElements().size();
									temp = bookmarks.get(index - 1).getElements().get(size - 1);
								} else { // 位于本页
									int size = bookmark.getElements().size();
									temp = bookmark.getElements().get(size - 1);
								}
								// 前一行最后一个文字元素
								String str = temp.getText();
								temp.setText(str + firstStr);
								temp.setEnd(temp.getEnd() +1);
								
								++lineOffset;
								layoutElement(temp);
								
								// 从当前行去掉标点
								linestr2 = linestr2.substring(1);
								
								if(!TextUtils.isEmpty(linestr2)) { 
									if(ee < linestr.length()) {
										// After the mark is moved, one more character from the
										// source line is pulled in, so the line stays close to
										// full width and ee stays in step.
										linestr2 = linestr2 + linestr.substring(ee, ee + 1);
										++ee;
									}
									// 修改下字符串开始下标
									remaining = linestr.substring(start + 1);
								} else {
									remaining = "";
								}
								
							}
							// 行末是左括号、左引号之类的字符时，留到下一行
							if(linestr2.length() > 1) {
								String lastStr = linestr2.substring(linestr2.length() - 1);
								String tag2 = "“【[{（(《<";
								if(tag2.contains(lastStr) && lineCount < linesPerPage - 1) {
									linestr2 = linestr2.substring(0, linestr2.length() - 1);
									ee--;
								}
							}
						}

						// last is true when this piece reaches the end of the source line. The
						// next line then uses the paragraph gap.
						boolean last = (ee == lineLength);// 是否是最后一行
						
						// 前一行是段落最后一行时使用段间距
						float lineGap = paragraphWrapFlag ? lineSpacing * paragraphSpacing : lineSpacing;

						// The first title line on a page sits at the title top plus the title font
						// height. Later title lines step down by lineSpacing times the paragraph
						// scale.
						if (IsChapter) { // 大标题
							if(lineCount == 0) {
								positionX = metrics.getTitleTop() + TextMeasureUtil.getFontHeight(metrics.getTitlePaint());
								pagePositionX = positionX;
							} else {
								float spacing = lineSpacing * metrics.getParagraphScale();
								positionX += spacing;
								pagePositionX += spacing;
							}
						} else if (bIsAuthorComment) {
							positionX = metrics.getSpacing(false) + positionX;
							pagePositionX = metrics.getSpacing(false) + pagePositionX;
						} else if (bIsChapterComment) {
							positionX = metrics.getSpacing(false) + positionX;
							pagePositionX = metrics.getSpacing(false) + pagePositionX;
						} else if (bHasRedPacket) {
							positionX = metrics.getSpacingBeforeTag() + positionX;
							pagePositionX = metrics.getSpacingBeforeTag() + pagePositionX;
						} else {
							// The first body line on a page steps down by one font height; every
							// other line steps down by the gap.
							positionX = lineCount == 0
									? positionX + TextMeasureUtil.getFontHeight(metrics.getTextPaint())
									: positionX + lineGap;
							pagePositionX = lineGap + pagePositionX;
						}
						
						//证明文本内容超过了页面的高度，所以就要舍弃掉，不然就要写越界了
						if (positionX > metrics.getPageHeight()
									- (!bIsAuthorComment && !bIsChapterComment ? (int) offsetTop : metrics.getBottomReserve()))  {
							pagePositionX -= lineGap;
							lineBroke = true;
							break;
						}
						
						float nextPositionX;
						if(!TextUtils.isEmpty(linestr2)) {
							// When several flags are set, the type follows this order: count,
							// chapter comment, red packet, author, then plain text.
							PageElement ele = new PageElement();
							if(bHasCommentCount) {
								ele.setType(5);
								lineText.setSplit(false);
							} else if(bIsChapterComment) {
								ele.setType(4);
								lineText.setSplit(false);
							} else if(bHasRedPacket){
								ele.setType(6);
								lineText.setSplit(false);
							} else if(bIsAuthorComment){
								ele.setType(3);
								lineText.setSplit(false);
							} else {
								ele.setType(1);
							}
							
							if(bIsChapterComment || bIsAuthorComment)
								ele.setParagraphIndex(commentIndex);
							ele.setFirstLine(IsChapter);
							ele.setText(linestr2);
							ele.setX(positionX);
							ele.setBottom(pagePositionX);
							ele.setStart(lineOffset);
							lineOffset += linestr2.length();
							ele.setEnd(lineOffset);
							// byteStart counts only the bytes of placed text pieces. Terminators
							// and tag or image lines are not counted, so it differs from
							// pageOffset.
							ele.setByteStart(byteOffset);
							byteOffset += linestr2.getBytes(charsetName).length;
							layoutElement(ele);
							bookmark.addElement(ele); // 将整行字放入缓冲区
							++lineCount;
							++dwEndLineCharPos;
							nextPositionX = positionX;
						} else if(TextUtils.isEmpty(remaining) && lineCount == 0) {
							nextPositionX = offsetLeft;
						} else {
							pagePositionX -= lineSpacing;
							nextPositionX = positionX - lineSpacing;
						}
							
						// The last title line adds the title spacing below itself.
						if(IsChapter && last) {
							nextPositionX += metrics.getTitleSpacing(); // 段落间距
							pagePositionX += metrics.getTitleSpacing();
						}
						// The position of this line becomes the base for a following image, and
						// positionX moves on to the next line's start.
						lastPositionX = positionX;
						positionX = nextPositionX;
						paragraphWrapFlag = last;
					}
					// This is counted from ee, so a line shortened by the width trim or the
					// bracket rule keeps its trimmed characters in remaining =
					// linestr.substring(ee).
					nReadLength = lineLength - ee;
					//移除已经使用完的文本，从没有显示的位置开始显示
					remaining = linestr.substring(ee);
					
					// A full page stops breaking. The unplaced text stays in remaining and is
					// rewound below.
					if(bookmark.getElements().size() >= linesPerPage) {
						break;
					}
					start = ee;
				}


				// The LineText covers the elements placed for this source line and is kept only if
				// at least one element was placed.
				lineText.setEndIndex(dwEndLineCharPos - 1);
				if(lineText.getStartIndex() <= lineText.getEndIndex()) {
					lines.add(lineText);
				}

				// retentionSentence becomes the unplaced text up to and including its first '，',
				// '。', '：', '？' or '！'. It becomes the next page's leftover.
				for(int i = 0; i < remaining.length(); i++) {
					String current = remaining.charAt(i) + "";
					if(current.equals("，") || current.equals("。")
							||current.equals("：")|| current.equals("？")|| current.equals("！")
					) {
						try{
							retentionSentence = remaining.substring(0, i + 1);
						}catch(Exception e){
							QDLog.exception(e);
						}
						break;
					}
				}
				
				// 回退pagebuf到未排版的位置
				if(nReadLength > 0) {
					int eb = (remaining + tail).getBytes(charsetName).length;
					pageOffset -= eb;
					
					int size = bookmark.getElements().size();
					// The last element records the rewound byte position, but only when the line
					// held more than its terminator.
					if(size > 0 && lineBuf.length > tail.getBytes(charsetName).length) {
						ArrayList<PageElement> eles = bookmark.getElements();
						eles.get(size - 1).setOffset(pageOffset);  
					}
					
					// 当前页面是最后一行，并且句子不是标点开始，需要把残留与上一行合并
					if(remaining.matches("^\\S+.*$") && lines.size() > 0) {
						LineText lastLineText = lines.get(lines.size() - 1);
						String str = lastLineText.getText();
						if(!TextUtils.isEmpty(str)) {
							try{								
								if(str.length() >= remaining.length()) {
									lastLineText.setText(str.substring(0, str.length() - remaining.length()) + retentionSentence);
								}
							}catch(Exception e){
								QDLog.exception(e);
							}
						}
					}
				}

			}
			
			// When the page text starts with a non-space character, trimLeadingText cuts that many
			// characters from the front of the first LineText.
			trimLeadingText(bookmark.getPageText(), lines);
			
			// The end positions let the next page and bookmark lookups continue from the byte and
			// character reached.
			bookmark.setEndOffset(pageOffset);
			bookmark.setEndLine(lineOffset);
			
			ArrayList<WordSegment> words = new ArrayList<WordSegment>();
			// 把标点符号去掉
			for(int k = 0; k < lines.size(); k++) {
		    	LineText line = lines.get(k);
		    	
		    	String[] arrString = line.getText().split("[、，。；？！,.;?!”“……\"]");
		    	
		    	for(int a = 0; a < arrString.length; a++) {
		    		String str = arrString[a].trim();
		    		if(!TextUtils.isEmpty(str)) {
		    			
		    			WordSegment word = new WordSegment();
    					word.setText(str.trim());
    					
    					word.setStart(line.getStartIndex());
    					word.setEnd(line.getEndIndex());
    					word.setType(line.getType());
    					
    					words.add(word); 
		    		}
		    	}
		    	
		    	line.setText("");
			}
			bookmark.setWords(words);
			
			// Decorations need the complete element list and the flags set above, so they are
			// computed just before the page is stored.
			layoutDecorations(bookmark);
			
			bookmarks.add(bookmark);
		    lines.clear();
			index ++;
		}
		return bookmarks;
	}
	
	@Override
	public Vector<BookmarkInfo> buildCopyrightPage(long chapterId,
			String chapterTitle) {
		Vector<BookmarkInfo> pages = new Vector<BookmarkInfo>();
		BookmarkInfo page = new BookmarkInfo();
		page.setChapterId(chapterId);
		page.setTitle(chapterTitle);
		page.setPageType(QDRichPageType.PAGE_TYPE_COPYRIGHT);
		 pages.add(page);
		
		return pages;
	}
	
	/**
	 * Returns null when the converted body is empty, or when conversion failed and returned null.
	 * The title goes first, so paginate's byte-0 test finds it; the comments come before the
	 * red-packet and author block.
	 */
	@Override
	public ChapterContentBuilder buildContent(ReviewPage reviewPage, String name) {
		String json = convertToHtml(reviewPage.getJson());
		ChapterContentBuilder aTypeList = null;
		// 组装
		if (!TextUtils.isEmpty(json)) {
			aTypeList = new ChapterContentBuilder();
			//插入标题
			aTypeList.appendText(name, true);
			aTypeList.appendText(json, false);
			appendChapterComments(aTypeList, reviewPage.getReviews(), reviewPage.getTotal());
			appendRedPacket(aTypeList, reviewPage.getUser(), reviewPage.getAuthorInfo());
		}
		return aTypeList;
	}
	
	/**
	 * 将接口获取到的文本，转成能分析的格式及内容
	 * 处理文本内容，添加标签，添加图片
	 * @param json
	 * @return
	 */
	private String convertToHtml(String json) {
		// Returns null if any step throws. The private marker character and "&lt;" are removed and
		// the text is trimmed. Each [img=x] becomes a [[[...]]] image tag with fixed W:240 and
		// H:320; after the second pass it is followed by two <br/>.
		String value  = null;
		try {
			StringBuffer sb = new StringBuffer();
			String marker = "" + ((char) 0xE004);
			json = json.replaceAll(marker, "");
			json = json.replace("&lt;", "");
			json = json.trim();
			//添加图片链接
			String reg = "\\[img=([\\s\\S]+?)\\]";
			json = json.replaceAll(reg, "[[[CP|W:240|H:320|A:L|U:$1]]]<br/>");
			
			//添加标签
			String reg4 = "\\[\\[\\[([\\s\\S]+?)\\]\\]\\]";
			json = json.replaceAll(reg4, "[[[$1]]]<br/>");
			
		    //末尾的两个全角空格去掉
			int a_length = json.length();
		    if(json.lastIndexOf("　　") == a_length - 2 && json.lastIndexOf("　　") < a_length)
		        json = json.substring(0, a_length - 2);

		    // CRLF pairs become <br/>; the StringBuffer only passes the result through.
		    json = json.replaceAll("\r\n", "<br/>");
		    sb.append(json);
		    value = sb.toString();
		} catch (Exception e) {
			QDLog.exception(e);
		}
		return value;
	}
	
	/**
	 * 追加作者信息
	 * @param aTypeList
	 * @param user
	 * @param showText
	 */
	private void appendAuthorInfo(ChapterContentBuilder aTypeList,
			JSONObject user, boolean showText) {
		// A blank comment or the literal "null" makes the method return when showText is false;
		// with showText true it continues with empty text. It emits an empty paragraph, the author
		// image tag with a 24dp ImageSpec, the name and the tag line, and then the comment in its
		// own paragraph only if it is non-empty.
		if (aTypeList != null && user != null) {
			try {
				String img = user.optString("HeadImageUrl");
				String name = user.optString("AuthorName");
				String text = user.optString("AuthorComments");

				if (text != null && !TextUtils.isEmpty(text.trim())
						&& !"null".equalsIgnoreCase(text)) {
				} else {
					if (showText) {
					} else {
						return;
					}
					text = "";
				}
				text = TextFormatter.unescape(text, "");
				text = TextFormatter.clean(text, "");
				text = text.replaceAll("^\\s*", "");
				
				aTypeList.appendText("", true);
				aTypeList.appendText("[authorImg=" + img + "]", false, new ImageSpec(img,(int)dpToPx(24)));
				aTypeList.appendText(name, false);
				
				aTypeList.appendText("[auhtorCommentImgTag=tag]", false);
				if (text != null && !TextUtils.isEmpty(text.trim())
						&& !"null".equalsIgnoreCase(text)) {
					aTypeList.appendText("", true);
					aTypeList.appendText(text, false);
				}
			} catch (Exception e) {
				QDLog.exception(e);
			}
		}
	}
	
	/**
	 * 章节评论
	 * @param aTypeList
	 * @param reviews
	 * @param total
	 */
	private void appendChapterComments(ChapterContentBuilder aTypeList,
			ArrayList<Review> reviews, int total) {
		// Reviews are listed only when the user setting getShowChapterComment() is 1. Each review
		// is skipped if its content is blank or "null", whether before or after cleaning. The
		// count tag and the closing text follow in every case where no exception occurs.
		if (aTypeList != null) {
			try {
				aTypeList.appendText("", true);
			    boolean isFullSize = QDReaderUserSetting.getInstance().getShowChapterComment() == 1;

				if (isFullSize && reviews != null && reviews.size() > 0) {
					for (int i = 0; i < reviews.size(); i++) {
						Review review = reviews.get(i);
						String img = review.getUserName();
						String name = review.getFrom();
						String text = review.getContent();
						if (text != null
								&& !TextUtils.isEmpty(text.trim())
								&& !"null".equalsIgnoreCase(text)) {
						} else {
							continue;
						}
						text = TextFormatter.unescape(text, "");
						text = TextFormatter.clean(text, "");
						text = text.replaceAll("^\\s*", "");
						if (text != null
								&& !TextUtils.isEmpty(text.trim())
								&& !"null".equalsIgnoreCase(text)) {
						} else {
							continue;
						}
						
						// getUserName supplies the image value for the tag and getFrom supplies
						// the displayed name.
						aTypeList.appendText("[chapterCommentAuthorImg=" + img + "]", false, new ImageSpec(img, (int) dpToPx(24)));
						aTypeList.appendText(name, true);
						aTypeList.appendText(text, true);
					}
				}
				
				aTypeList.appendText("[chapterCommentCountTag=tag]", false);
				// A positive total selects the gengduo_benzhangshuo string formatted with that
				// total; otherwise wo_you_hua_yao_shuo is used.
				if (total > 0) {
					String moreComments = ApplicationContext.getInstance().getResources()
							.getString(ReaderStringRes.gengduo_benzhangshuo, total);
					aTypeList.appendText(moreComments, false);
				} else {
					String notComment = ApplicationContext.getInstance().getResources()
							.getString(ReaderStringRes.wo_you_hua_yao_shuo);
					aTypeList.appendText(notComment, false);
				}
			} catch (Exception e) {
				QDLog.exception(e);
			}
		}
	}
	
	/**
	 * 口令抢红包
	 * @param aTypeList
	 * @param content
	 * @param json
	 */
	private void appendRedPacket(ChapterContentBuilder aTypeList, ChapterInfo content, JSONObject json) {
		try {
				if(aTypeList == null) {
					return;
				}
				// Without a content object or reviews, only the author block is added, and it is
				// omitted entirely when its comment is blank.
				if(content == null
							|| content.getReviewPage() == null
							|| content.getReviewPage().getReviews() == null
							|| content.getReviewPage().getReviews().size() == 0) {
					appendAuthorInfo(aTypeList, json, false);
					return;
				}
				
				// A non-empty AuthorComments value from json is copied into content. The author
				// block is then built from content.getUser() with showText true, so it appears
				// even when the comment is blank.
				if (content != null) {
					if(json != null) {
						String temp = json.optString("AuthorComments");
						if(!TextUtils.isEmpty(temp))
							content.setComments(temp);
					}
					
					JSONObject user = content.getUser();
					appendAuthorInfo(aTypeList, user, true);
				}
				
				if (content.getReviewPage() == null) {
					return;
				}
				
				ArrayList<DeleteCallback> passwordRedPackets = content.getReviewPage().getReviews();
				if (passwordRedPackets == null || passwordRedPackets.size() <= 0) {
					return;
				}
			
			// The header line is the tag, the kouling_hongbao title, a '|' and the qiang text.
			// Each entry line is its text with '|' removed, then "|", the status and "|", and
			// finally the lai_wan_le text when the status is not 2.
			aTypeList.appendText("", true);
			aTypeList.appendText("[passwordRedPacketTag=tag]", false);
			String redPacketTitle = ApplicationContext.getInstance().getResources()
					.getString(ReaderStringRes.kouling_hongbao);
			aTypeList.appendText(redPacketTitle, false);
			aTypeList.appendText("|", false);
			String grabText = ApplicationContext.getInstance().getResources()
					.getString(ReaderStringRes.qiang);
			aTypeList.appendText(grabText, false);
			
			for (int i = 0; i < passwordRedPackets.size(); i++) {
				DeleteCallback deleteTip = passwordRedPackets.get(i);
				String text = deleteTip.getContent();
				if (TextUtils.isEmpty(text)) {
					continue;
				}
				aTypeList.appendText("", true);
				String texts = text.replaceAll("\\|", "");
				aTypeList.appendText(texts, false);
				
				String tails = "";
				if (deleteTip.getStatus() != 2) {
					tails = ApplicationContext.getInstance().getResources()
							.getString(ReaderStringRes.lai_wan_le);
				} 
				aTypeList.appendText("|", false);
				aTypeList.appendText(deleteTip.getStatus() + "|", false);
				aTypeList.appendText(tails, false);
			}
			
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}
	
	/**
	 * 正文缓冲去大小
	 */
	private static final int BUFFER_SIZE = 2000;
	/**
	 * 读取一行文本
	 * @param allBytes
	 * @return
	 */
	private byte[] readLineBytes(byte[] allBytes, int lineOffset,String retentionSentence) {
		// Scans from lineOffset to just past the next newline. For UTF-16LE and UTF-16BE it steps
		// in two-byte units and matches the newline unit in that byte order; for any other charset
		// it looks for a single 0x0a byte. It returns a copy of the scanned bytes, and the
		// retentionSentence argument is not read.
		int allLength = allBytes.length;
		byte[] temp;
		if(allBytes == null || charsetName == null) {
			temp = new byte[0];
			return temp;
		} 
		
		int end;
		if(charsetName.equals("UTF-16LE")) {
			end = lineOffset;
			while(end < allLength - 1) {
				byte first = allBytes[end++];
				byte second = allBytes[end++];
				if(first == 0x0a && second == 0x00) {
					break;
				}
			}
		} else if(charsetName.equals("UTF-16BE")) {
			end = lineOffset;
			while(end < allLength - 1) {
				byte first = allBytes[end++];
				byte second = allBytes[end++];
				if(first == 0x00 && second == 0x0a) {
					break;
				}
			}
		} else {
			end = lineOffset;
			while(end < allLength) {
				if(allBytes[end++] == 0x0a) {
					break;
				}
			}
		}
		int charCount = end - lineOffset;
		
		//如果一行字节数超过BUFFER_SIZE, 它会一行拆分为多行
		charCount = (charCount > BUFFER_SIZE) ? BUFFER_SIZE : charCount;
		
		temp = new byte[charCount];
		for(int j = 0; j  < charCount; j++) {
			temp[j] = allBytes[lineOffset + j];
		}

		return temp;
	}
	
	/**
	 * 去掉"页内第一行为残留标点"这种错误
	 * 
	 * @param pageContent
	 * @param lines
	 */
	private void trimLeadingText(String pageContent,ArrayList<LineText> lines) {
		// Runs only when the page text is non-empty and starts with a non-space character. The
		// first LineText loses that many leading characters, or becomes a single space when it is
		// not longer. An empty list throws, and the exception is logged.
		if (!TextUtils.isEmpty(pageContent) && pageContent.matches("^\\S+.*$")) {
			try{
				LineText lastLineText = lines.get(0);
				if (lastLineText != null) {
					String str = lastLineText.getText();
					if (!TextUtils.isEmpty(str)) {
						if(pageContent.length() < str.length()){
							lastLineText.setText(str.substring(pageContent.length()));
						}else{
							lastLineText.setText(" ");
						}
					}
				}
			}catch(Exception e){
				QDLog.exception(e);
			}
		}
	}
	
	/**
	 * 正则表达式的方法提取图片定义语句中的数据
	 * 格式[[[标签头|W:宽度|H:高度|A:对齐|U:地址]]]
	 * @param str
	 * @return
	 */
	private String extractBracketText(String str) {
		// The non-greedy match stops at the first "]]]", and only the first non-empty tag in the
		// string is returned.
		Pattern p = Pattern.compile("\\[\\[\\[([\\s\\S]+?)\\]\\]\\]");
		Matcher m = p.matcher(str);

		String path = "";
		while (m.find()) {
			path = m.group();
			if (!TextUtils.isEmpty(path)) {
				path = path.replaceAll("\\[\\[\\[([\\s\\S]+?)\\]\\]\\]", "$1");
				break;
			}
		}
		return path;
	}
	
    private int addImageElement(PageElement item,
			String url, String wHint, String hHint, float lineTop, int pageIndex) {
		
		// The image name is whatever follows the last '/', or the whole url when it has none.
		int lastPathSepIndex = url.lastIndexOf("/");
		String imgName = url.substring(lastPathSepIndex + 1);
    	
		ImageInfo img = new ImageInfo();
		img.setName(imgName);
		img.setUrl(url);
		// Non-numeric hints throw NumberFormatException, which the caller's catch logs.
		img.setWidthHint(Integer.valueOf(wHint));
		img.setHeightHint(Integer.valueOf(hHint));
		img.setIndex(pageIndex);
      
		// The available height leaves out twice the first-line indent, the current top and one
		// lineSpacing.
		int pageWidth = metrics.getPageWidth() - (int)metrics.getLeftEdge() * 2;
		int pageHeight = metrics.getPageHeight() - metrics.getFirstLineIndent() * 2 - (int) lineTop - (int) metrics.getLineSpacing();

		int w = img.getWidth();
		int h = img.getHeight();
		
		// Images wider than the page are scaled down keeping their aspect ratio. Example: 800x600
		// on a 400 width becomes 400x300. An image at least as tall as the room left is clamped to
		// it and marked full height.
		if (w >= pageWidth) {
			//这里是在计算缩放后应有的高度
			h = h * pageWidth / w;  
			w = pageWidth;
		}
		
		if (h >= pageHeight) {
			img.setFullHeight(true);
			h = pageHeight;
		}
		
      
		img.setDisplayWidth(w);
		img.setDisplayHeight(h);
		
		// sampleSize doubles while the width is at least pageWidth. Example: a width clamped to
		// exactly 400 on a 400 page gives sampleSize 2.
		int sampleSize = 1;
	    while (w >= pageWidth) {
	    	sampleSize *= 2;
	    	w = w / 2;
	    }
	    img.setSampleSize(sampleSize);
	
	    int displayLine = h/(int)metrics.getLineSpacing() + 1;
	    
	    item.setImage(img);
	    // The displayed height is returned, and the caller advances the vertical position by it.
	    return h;
	}
    
    /**
     * 查找作者头像标签
     * @param text
     * @return
     */
    private String findAuthorImgTag(String text) {
		// Returns the value after "authorImg=" in the first match, or null; paginate treats a
		// non-null result as an author header line.
		Pattern pattern = Pattern.compile("\\[authorImg=([\\s\\S]+?)\\]"); 
		Matcher matcher = pattern.matcher(text); 
		if(matcher.find()) {
			return matcher.group(1);
		}
		return null;
    }
    
    /**
     * 查找章节评论头像标签
     * @param text
     * @return
     */
    private String findCommentImgTag(String text) {
		// Same pattern for the chapterCommentAuthorImg tag; a non-null result marks a chapter
		// comment header.
		Pattern pattern = Pattern.compile("\\[chapterCommentAuthorImg=([\\s\\S]+?)\\]"); 
		Matcher matcher = pattern.matcher(text); 
		if(matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}
    
	/**
	 * Returns the value of the chapterCommentCountTag, or null when the line has none.
	 */
	private String findCommentCountTag(String text) {
		Pattern pattern = Pattern.compile("\\[chapterCommentCountTag=([\\s\\S]+?)\\]"); 
		Matcher matcher = pattern.matcher(text); 
		if(matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}
	
	/**
	 * Returns the value of the passwordRedPacketTag, or null when the line has none.
	 */
	private String findRedPacketTag(String text) {
		Pattern pattern = Pattern.compile("\\[passwordRedPacketTag=([\\s\\S]+?)\\]"); 
		Matcher matcher = pattern.matcher(text); 
		if(matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}
	
	/**
	 * Builds one background rectangle covering the author, comment and red-packet elements on this
	 * page, plus zero-height separator lines inside it. It also builds a second rectangle for the
	 * red-packet area with its own separators. -1 marks an edge that no element has set.
	 */
	public void layoutDecorations(BookmarkInfo page) {
		ArrayList<PageElement> elements = page.getElements();
		if (elements == null)
			return;
		
		ReaderSettings config = ReaderSettings.getInstance();
		RectF topRect = new RectF(-1, -1, -1, -1);
		ArrayList<RectF> topRects = new ArrayList<RectF>();
		float topLeft = config.getLeftEdge();
		float topRight = config.getPageWidth() - config.getLeftEdge();
		topRect.left = topLeft;
		topRect.right = topRight;

		RectF bottomRect = new RectF(-1, -1, -1, -1);
		ArrayList<RectF> bottomRects = new ArrayList<RectF>();
		float bottomLeft = config.getRightEdge();
		float bottomRight = config.getPageWidth()
				- config.getLeftEdge() - dpToPx(15) / 2;
		bottomRect.left = bottomLeft;
		bottomRect.right = bottomRight;
		
		for (int i = 0; i < elements.size(); ++i) {
			PageElement element = elements.get(i);
			if (element == null)
				continue;

			boolean lastElement = (i == elements.size() - 1);
			
			// 作者信息、章节评论、红包区域的上下边距处理
			if (element.getType() == 3 
					|| element.getType() == 6 || element.getType() == 4) {
				
				// The top is 2dp below the element's top, minus one line height. For red-packet
				// elements it is minus the spacing before the tag instead, and the first element
				// on the page takes 1.5 comment spacings more.
				float top = element.getTop() +  dpToPx(2);
				float topTemp = top - config.getLineHeight(element.getLineSize());
				if (element.getType() == 6) {
					topTemp = top - config.getSpacingBeforeTag();
					if(i == 0 ) {
						topTemp -= config.getCommentSpacing() + config.getCommentSpacing() / 2;
					}
				}
				
				float bottom = top + config.getCommentSpacing() / 2;
				// The top edge is set only once, by the first element that is marked first or
				// stands first on the page.
				if (element.isFirst() || i == 0) {
					if (topRect.top == -1) {
						topRect.top = topTemp;
					}
				}
				
				// The bottom edge moves to every paragraph end, end flag or final element, so it
				// ends at the last of these.
				if (element.isLastOfParagraph() || element.isEndFlag() || lastElement) {
					topRect.bottom = bottom;
				} 
				
				// A separator follows each paragraph end or end flag without a suffix, except on
				// the page's final element.
				if (((element.isLastOfParagraph() && !element.isHasSuffix()) || (element.isEndFlag() && !element.isHasSuffix()))
						&& !lastElement) {
					topRects.add(new RectF(topLeft, bottom, topRight, bottom));
				}
			}

			//红包区域
			if (element.getType() == 6) {
				
				// The red-packet area starts at the first type 6 element that has the top flag or
				// opens the page, less one comment spacing. It ends at the element with the end
				// flag or at the page's final element, and a separator is added at every other
				// type 6 element.
				float top = element.getTop() + dpToPx(2);
				float topTemp = top - config.getSpacingBeforeTag();
				if(element.isTopFlag() || i == 0) {
					if (bottomRect.top == -1) {
						bottomRect.top = topTemp - config.getCommentSpacing();
					}
				}
				if(element.isEndFlag() || lastElement) {
					bottomRect.bottom = top;
				}
				
				if (!element.isEndFlag() && !lastElement) {
					bottomRects.add(new RectF(bottomLeft, top, bottomRight,
							top));
				}
			}
		}

		// On a page without these elements the rectangles keep -1 edges and the separator lists
		// stay empty.
		page.setTopRect(topRect);
		page.setTopRects(topRects);
		page.setBottomRect(bottomRect);
		page.setBottomRects(bottomRects);
	}
	
}
