/*
 * Builds an in-memory text model as a list of paragraphs, each filled with view elements by the
 * add calls. addParagraph must come before any content call, because content always goes to the
 * last paragraph. addText splits text into word and space elements, and addImage turns an encoded
 * id into a marker element. The style calls append tags. The state byte and the last style kind
 * and flag carry over between calls and decide whether the next image floats or has a link.
 */
package format.epub.common.text.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.formats.css.CssAttributes.BorderStyle;
import format.epub.common.formats.css.CssAttributes.CssStyle;
import format.epub.common.image.ZLFileImage;
import format.epub.common.image.ZLImage;
import format.epub.common.image.ZLImageMap;
import format.epub.common.text.model.entry.BlockMark;
import format.epub.common.text.model.entry.TextModelVisitor;
import format.epub.common.text.model.entry.WordMark;
import format.epub.view.ContentElement;
import format.epub.view.ElementBase;
import format.epub.view.MarkerElement;
import format.epub.view.SpaceElement;
import format.epub.view.StyleTag;
import format.epub.view.StyleTagWithData;
import format.epub.view.TextData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.core.image.ImageData;
import library.core.image.ImageManager;
import library.core.io.file.ZLFile;

public class ZLTextPlainModel implements ZLTextModel, TextModel {
	/**
	 * Passed to each ZLTextImageData as its path map, so loadImage resolves keys that are missing
	 * from images through it.
	 */
	protected final Map<String, String>cssClasses = new HashMap<String, String>();

	/**
	 * Kind of the last addition: 1 text, 2 image, 3 style or entry, 5 space, or the entry kind of
	 * a styled element.
	 */
	private byte state;
	/**
	 * Kind and enabled flag of the most recent addStyle call; addEntry leaves them unchanged.
	 */
	private byte kind;
	private boolean inlineFlag;

	protected final String modelId;
	private List<ZLTextParagraph> paragraphs;
	protected final ZLImageMap images;
	/**
	 * Running index for words and images, incremented before use so the first element gets 1;
	 * breaks, spaces and tags do not advance it.
	 */
	private int elementCounter;
	/**
	 * Characters of text added so far, over all paragraphs in order (the sum of their indents); a word
	 * or image takes its text offset from it.
	 */
	private int textLength;
	/** The text offset where the run being split into words by addText starts. */
	private int runStart;

	public ZLTextPlainModel(String id, String language, ZLImageMap imageMap) {
		AppMethodBeat.i(60922);
		modelId = id;
		paragraphs = new ArrayList<ZLTextParagraph>();
		images = imageMap;
		elementCounter = 0;
		AppMethodBeat.o(60922);
	}

	@Override
	public void addCustomElement(TextModelVisitor visitor) { }

	/**
	 * wordCounter is the word's start within the current run, so its text offset is runStart plus
	 * that value; e.g. a run starting at 10 with the word at 3 gives 13.
	 */
	private void addWord(char[] textData, int offset, int length, int wordCounter) {
		AppMethodBeat.i(60960);
		final TextData element = new TextData(textData, offset, length, wordCounter);
		element.charIndex = ++elementCounter;
		element.textOffset = runStart + wordCounter;
		getCurrentParagraph().addElement(element);
		AppMethodBeat.o(60960);
	}

	private void copyStyle(BorderStyle from, BorderStyle to) {
		to.width = from.width;
		to.widthUnit = from.widthUnit;
		to.style = from.style;
		to.color = from.color;
		to.radius = from.radius;
		to.radiusUnit = from.radiusUnit;
	}

	/**
	 * Copies only the properties that from reports through hasProperty, by the same indices, so
	 * unset ones keep to's values; the feature mask and display mode are always copied.
	 */
	private TextMark copyControl(TextMark from, TextMark to) {
		AppMethodBeat.i(60977);
		to.setFeatureMask(from.getFeatureMask());
		to.setDisplayMode(from.getDisplayMode());
		for (int i = 0; i < 12; ++i) {
			if (from.hasProperty(i)) {
				to.setLength(i, from.lengths[i].size, from.lengths[i].unit);
			}
		}
		if (from.hasProperty(12)) {
			to.setAlignmentType(from.getAlignmentType());
		}
		if (from.hasProperty(16)) {
			to.setTextDecoration(from.getTextDecoration());
		}
		if (from.hasProperty(13)) {
			to.setFontFamily(from.getFontFamily());
		}
		if (from.hasProperty(14)) {
			to.setFontModifiers(from.fontModifierMask, from.fontModifiers);
		}
		if (from.hasProperty(15)) {
			to.setVerticalAlign(from.getVerticalAlign());
		}
		if (from.hasProperty(22)) {
			to.setLineHeight(from.getLineHeight());
		}
		if (from.hasProperty(24)) {
			// The background image is resolved through ImageManager only when a file object comes
			// back; the URL string is copied either way.
			final ZLFile image = ZLFile.createFileByPath(from.getBackgroundImageUrl());
			if (image != null) {
				to.setBackgroundImage(ImageManager.getInstance().getImageData(new ZLFileImage("image/auto", image)));
			}
			to.setBackgroundImageUrl(from.getBackgroundImageUrl());
		}
		if (from.hasProperty(23)) {
			to.setBackgroundColor(from.getBackgroundColor());
		}
		if (from.hasProperty(26)) {
			to.setColor(from.getColor());
		}
		// Four fresh border styles are always set, so any border not flagged in from ends up at
		// BorderStyle defaults rather than keeping to's old one.
		BorderStyle[] style = new BorderStyle[]{
				new BorderStyle(), new BorderStyle(), new BorderStyle(), new BorderStyle()
		};
		if (from.hasProperty(18)) {
			copyStyle(from.getBorders()[0], style[0]);
		}
		if (from.hasProperty(19)) {
			copyStyle(from.getBorders()[1], style[1]);
		}
		if (from.hasProperty(20)) {
			copyStyle(from.getBorders()[2], style[2]);
		}
		if (from.hasProperty(21)) {
			copyStyle(from.getBorders()[3], style[3]);
		}
		to.setBorders(style);
		if (from.hasProperty(25)) {
			// Copies the fields into a new CssStyle so the two marks do not share one; a null
			// source style still yields an empty new style.
			final CssStyle f = from.getCssStyle();
			CssStyle t = new CssStyle();
			if (f != null) {
				t.valueA = f.valueA;
				t.unitA = f.unitA;
				t.valueB = f.valueB;
				t.unitB = f.unitB;
				t.valueC = f.valueC;
				t.unitC = f.unitC;
				t.colorString = f.colorString;
			}
			to.setCssStyle(t);
		}
		AppMethodBeat.o(60977);
		return to;
	}

	/**
	 * Throws IndexOutOfBoundsException if no paragraph has been added yet.
	 */
	private ZLTextParagraph getCurrentParagraph() {
		AppMethodBeat.i(60957);
		ZLTextParagraph zlTextParagraph = paragraphs.get(paragraphs.size() - 1);
		AppMethodBeat.o(60957);
		return zlTextParagraph;
	}

	@Override
	public void addBreak(boolean isHard) {
		AppMethodBeat.i(60984);
		if (isHard) {
			getCurrentParagraph().addElement(ElementBase.HARD_BREAK);
		} else {
			getCurrentParagraph().addElement(ElementBase.SOFT_BREAK);
		}
		AppMethodBeat.o(60984);
	}

	/**
	 * The indent and running text length are updated before the empty check, so a zero-length call
	 * still sets runStart and state.
	 */
	@Override
	public void addText(char[] text, int offset, int length) {
		AppMethodBeat.i(60954);
		getCurrentParagraph().setIndent(getCurrentParagraph().getIndent()+length);
		runStart = textLength;
		textLength += length;
		// The slice is copied into a new array indexed from 0, and words are cut from that copy
		// rather than from the caller's buffer.
		final char[] source = text;
		text = new char[length];
		System.arraycopy(source, offset, text, 0, length);
		offset = 0;
		state = 1;
		if (length == 0) {
			AppMethodBeat.o(60954);
			return;
		}

		char ch = 0;
		int firstSpace = 0;
		int firstNonspace = 0;
		final ElementBase space = ElementBase.SPACE;
		final List<ElementBase> elements = getCurrentParagraph().getElements();
		// Each whitespace character yields one SPACE element, and the other characters are cut
		// into words of mostly one character each; e.g. "ab c" gives words a and b, a space, then
		// c.
		for (int i = 0; i < length; ++i) {
			final char oldCh = ch;
			ch = text[offset + i];
			if (Character.isSpace(ch)) {
				if ((i > 0) && (firstSpace == 0)) {
					addWord(text, offset + firstNonspace, i - firstNonspace, firstNonspace);
				}
				if (firstSpace == 1) {
					elements.add(space);
				} else {
					firstSpace = 1;
				}
			} else {
				// After whitespace, the first non-space character starts a new word. Otherwise a
				// word is closed before each character, except that a hyphen followed by an ASCII
				// letter stays joined, so "a-b" gives a and -b.
				if (firstSpace != 0) {
					if (firstSpace == 1) {
						elements.add(space);
						firstNonspace = i;
					}
				} else if ((i > 0) && (i != firstNonspace) && ((oldCh != '-') || (((ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z'))))) {
					addWord(text, offset + firstNonspace, i - firstNonspace, firstNonspace);
					firstNonspace = i;
				}
				firstSpace = 0;
			}
		}
		// If the text does not end in whitespace, the last word is added here; otherwise the SPACE
		// for the final whitespace character is added.
		if (firstSpace != 0) {
			if (firstSpace == 1) {
				elements.add(space);
			}
		} else {
			addWord(text, offset + firstNonspace, length - firstNonspace, firstNonspace);
		}
		AppMethodBeat.o(60954);
	}

	/**
	 * Decodes the id and builds a ZLTextImageData. A marker element is appended only when both
	 * loadImage and ImageManager return an image; otherwise nothing is appended and the counter
	 * stays unchanged. state becomes 2 either way.
	 */
	@Override
	public void addImage(String imageId, short dimension) {
		AppMethodBeat.i(60967);
		final byte oldState = state;
		state = 2;

		String imageKey = imageId;
		boolean floating = false;
		String displayStyle = "";
		int spacing = 3;
		boolean embedded = false;
		boolean fitsInline = false;
		int verticalAlign = 0;
		byte kind = 0;
		String caption = null;
		String altText = null;
		String href = null;

		// The id may carry '|'-separated attributes, each tagged by its first character
		String[] arr = imageId.split("\\|");
		imageId.indexOf("|");
		// A plain id without '|' keeps all defaults; e.g. "pic|0block|28" gives key pic, display
		// style block with fitsInline set, and spacing 8.
		if (arr.length != 1) {
			imageKey = arr[0];
			for (int i = 1; i < arr.length; i++) {
				String arrInfo = arr[i];
				String arrHeader = arrInfo.substring(0, 1);
				if (arrHeader.equals("0")) {
					displayStyle = arrInfo.substring(1);
					fitsInline = true;
				} else if (arrHeader.equals("1")) {
					embedded = true;
				} else if (arrHeader.equals("2")) {
					// Unlike tags 4 and 5, a non-numeric spacing throws NumberFormatException out
					// of addImage; bad alignment or kind values just leave 0.
					spacing = Integer.parseInt(arrInfo.substring(1));
				} else if (arrHeader.equals("3")) {
					caption = arrInfo.substring(1);
				} else if (arrHeader.equals("4")) {
					try {
						verticalAlign = Integer.valueOf(arrInfo.substring(1));
					} catch (Exception e) {
						// ignore;
					}
				} else if (arrHeader.equals("5")) {
					try {
						kind = Byte.valueOf(arrInfo.substring(1));
					} catch (Exception e) {
						// ignore;
					}
				} else if (arrHeader.equals("6")) {
					altText = arrInfo.substring(1);
				} else if (arrHeader.equals("7")) {
					href = arrInfo.substring(1);
				}
			}
		}
		// Floating requires that the previous call was a style tag or entry (state 3) and that the
		// last addStyle had kind 0x0A and was enabled; hasLink is the same test with kind 0x26.
		floating = (oldState == 3) && (this.kind == 0x0A) && inlineFlag;
		final boolean hasLink = (oldState == 3) && (this.kind == 0x26) && inlineFlag;
		// A caption or alt text always turns floating off.
		if ((caption != null) || (altText != null)) {
			floating = false;
		}

		final ZLTextImageData data = new ZLTextImageData(images, cssClasses, imageKey, dimension, floating, displayStyle, hasLink, embedded);
		data.spacing = spacing;

		data.caption = caption;
		data.altText = altText;

		data.setFitsInline(fitsInline);
		data.setVerticalAlign(verticalAlign);
		data.setKind(kind);
		data.setHref(href);

		final ZLImage image = data.loadImage();
		if (image != null) {
			final ImageData img = ImageManager.getInstance().getImageData(image);
			if (img != null) {
				final MarkerElement element = new MarkerElement(data.key, img, image.getKey(), data.floating, data.style, data.hasLink, data.embedded);
				element.spacing = data.spacing;
				element.caption = data.caption;
				element.altText = data.altText;
				element.setFitsInline(data.getFitsInline());
				element.setVerticalAlign(data.getVerticalAlign());
				element.setKind(data.getKind());
				element.setHref(data.getHref());
				if (element.breaksParagraph()){
					getCurrentParagraph().setEndsWithBreak(true);
				}
				element.charIndex = ++elementCounter;
				// An image takes no characters, so it sits at the current end of the text, the
				// offset where the next text run will start.
				element.textOffset = textLength;
				getCurrentParagraph().addElement(element);
			}
		}

		AppMethodBeat.o(60967);
	}

	@Override
	public void addStyle(byte kind, boolean isEnabled) {
		AppMethodBeat.i(60947);
		state = 3;
		this.kind = kind;
		inlineFlag = isEnabled;

		final StyleTag element = StyleTag.get(kind, isEnabled);
		getCurrentParagraph().addElement(element);
		AppMethodBeat.o(60947);
	}

	@Override
	public void addSpace(short length) {
		AppMethodBeat.i(60969);
		state = 5;
		getCurrentParagraph().addElement(SpaceElement.get(length));
		AppMethodBeat.o(60969);
	}

	@Override
	public String getId() {
		return modelId;
	}

	/**
	 * Appends an empty paragraph and passes its position in the list as the paragraph's int
	 * argument; later content calls fill this paragraph.
	 */
	@Override
	public void addParagraph(byte kind) {
		AppMethodBeat.i(60944);
		final int index = paragraphs.size();
		final ZLTextParagraph p = new ZLTextParagraph(this, index);
		paragraphs.add(p);
		AppMethodBeat.o(60944);
	}

	/**
	 * Sets state 3 like addStyle but keeps the recorded style kind and flag, so a following
	 * addImage tests against the last addStyle.
	 */
	@Override
	public void addEntry(byte tag, byte kind, String url) {
		AppMethodBeat.i(60962);
		state = 3;
		getCurrentParagraph().addElement(new StyleTagWithData(tag, kind, url));
		AppMethodBeat.o(60962);
	}

	/**
	 * state takes the control's entry kind. Kind 6 gives a WordMark at offset, cast to short so
	 * values past 32767 wrap; any other kind gives a BlockMark.
	 */
	@Override
	public void addStyledElement(TextMark control, int offset) {
		AppMethodBeat.i(60972);
		TextMark word;
		state = control.getEntryKind();
		if (state == 6) {
			word = new WordMark((short) offset);
		} else {
			word = new BlockMark();
		}
		// The control's properties are copied into the new mark, so the paragraph does not hold
		// the caller's control object.
		word = copyControl(control, word);
		getCurrentParagraph().addElement(new ContentElement(word));
		AppMethodBeat.o(60972);
	}

	@Override
	public ZLTextElement getParagraph(int index) {
		AppMethodBeat.i(60933);
		ZLTextElement zlTextElement = paragraphs.get(index);
		AppMethodBeat.o(60933);
		return zlTextElement;
	}

	@Override
	public int getParagraphCount() {
		AppMethodBeat.i(60930);
		int size = paragraphs.size();
		AppMethodBeat.o(60930);
		return size;
	}

	@Override
	public void finish() {
	}
}
