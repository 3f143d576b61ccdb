/*
 * Turns parser callbacks into paragraphs, styles, text and images in a book's text model, and
 * builds a table-of-contents tree from the same stream. Text is held in charBuffer and written out
 * by flushChars before any other entry, so entries keep document order. beginElement opens a
 * paragraph and replays the style bytes from appendByte and any pending attribute; endElement
 * flushes and closes it. TOC nodes are pushed and popped around headings, and text gathered in
 * textBuilder becomes a node's title. resetModel must run before content calls, since model starts
 * null and methods such as writeFlag use it unchecked.
 */
package format.epub.common.bookmodel;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.image.ZLImage;
import format.epub.common.text.model.TextMark;
import format.epub.common.text.model.TextModel;
import format.epub.common.text.model.ZLTextModel;
import format.epub.common.text.model.entry.TextModelVisitor;
import format.epub.common.utils.ArrayUtils;

import java.nio.charset.CharsetDecoder;
import java.util.HashMap;

public class ChapterModelBuilder2 {
    /**
     * Style kinds that beginElement reapplies at the start of every new paragraph, in insertion
     * order; byteCount holds how many are valid.
     */
    private byte[] byteBuffer;
    private int byteCount;
    /**
     * Current TOC node; starts at the book's root tree, moves down in pushTocNode and back up
     * through Parent in popTocNode.
     */
    private TOCTree tocNode;
    private CharsetDecoder decoder;
    /**
     * Text accepted but not yet written to the model; charCount is its valid length.
     */
    private char[] charBuffer;
    private int charCount;
    /**
     * True between beginElement and endElement; most write methods drop their input while it is
     * false.
     */
    private boolean started;
    /**
     * Last attribute from setAttribute, which beginElement repeats in each new paragraph while
     * pendingValue is non-empty.
     */
    private byte lastType;
    private boolean hasText;
    private String pendingValue;
    /**
     * Text gathered for the current TOC node's title.
     */
    private StringBuilder textBuilder;
    /**
     * When true, leading whitespace is kept, all text is buffered and also copied into
     * textBuilder, and dirty is left alone.
     */
    private boolean collectText;
    private TextModel model;
    /**
     * Set once content reaches the model; leading whitespace is stripped only while it is false.
     */
    private boolean dirty;

    public final BookModelBase book;

    /**
     * Writes all buffered chars as a single text entry and empties the buffer; with nothing
     * buffered it does nothing.
     */
    private final void flushChars() {
        AppMethodBeat.i(54858);
        if (this.charCount > 0) {
            this.model.addText(this.charBuffer, 0, this.charCount);
            this.charCount = 0;
            if (this.decoder != null) {
                this.decoder.reset();
            }
        }
        AppMethodBeat.o(54858);
    }

    // Starts a paragraph of the given kind unless the last paragraph already has it.
    private final void closeOpenElement(byte b) {
        AppMethodBeat.i(54902);
        TextModel textModel = this.model;
        // Needs content written since the last such paragraph and at least one existing paragraph;
        // clearing dirty makes a repeat call add nothing until more content arrives.
        if (textModel != null && this.dirty) {
            int l = textModel.getParagraphCount();
            if (l > 0) {
                int i = l - 1;
                if (textModel.getParagraph(i).getKind() != b) {
                    textModel.addParagraph(b);
                    this.dirty = false;
                }
            }
        }
        AppMethodBeat.o(54902);
    }

    /**
     * Second argument for addEntry: kind 37 gives 2, every other kind gives 1.
     */
    private static byte attributeKind(byte b) {
        return b == (byte) 37 ? (byte) 2 : (byte) 1;
    }

    public boolean hasText() {
        return this.hasText;
    }

    public final boolean isInBlock() {
        return this.started;
    }

    /**
     * When the buffer is full it is replaced by one of double length, e.g. the 21st byte grows it
     * from 20 to 40.
     */
    public final void appendByte(byte b) {
        AppMethodBeat.i(54882);
        byte[] bArr = this.byteBuffer;
        int i = this.byteCount;
        if (bArr.length == i) {
            bArr = ArrayUtils.copyBytes(this.byteBuffer, this.byteCount, i << 1);
            this.byteBuffer = bArr;
        }
        bArr = this.byteBuffer;
        i = this.byteCount;
        this.byteCount = i + 1;
        bArr[i] = b;
        AppMethodBeat.o(54882);
    }

    /**
     * A current model other than the book's own is finished before being replaced; the book's
     * model is never finished here.
     */
    public final void resetModel() {
        AppMethodBeat.i(54917);
        if (!(this.model == null || this.model == this.book.textModel)) {
            this.model.finish();
        }
        this.model = (TextModel) this.book.textModel;
        AppMethodBeat.o(54917);
    }

    public final void setTocRef(String str) {
        AppMethodBeat.i(54983);
        TOCTree tOCTree = this.tocNode;
        if (tOCTree != null) {
            tOCTree.setContentRef(str);
        }
        AppMethodBeat.o(54983);
    }

    public final void setTocFreeflag(int i) {
        AppMethodBeat.i(54980);
        TOCTree tOCTree = this.tocNode;
        if (tOCTree != null) {
            tOCTree.setFreeflag(i);
        }
        AppMethodBeat.o(54980);
    }

    /**
     * Unlike writeFlagIfOpen, adds the break even when no paragraph is open.
     */
    public final void writeFlag(boolean z) {
        AppMethodBeat.i(54873);
        flushChars();
        this.model.addBreak(z);
        AppMethodBeat.o(54873);
    }

    public final void appendChars(char[] cArr) {
        AppMethodBeat.i(54958);
        appendRange(cArr, 0, cArr.length);
        AppMethodBeat.o(54958);
    }

    /**
     * Text is dropped when the length is zero or there is no current TOC node.
     */
    public final void appendRange(char[] cArr, int i, int i2) {
        AppMethodBeat.i(54962);
        if (!(i2 == 0 || this.tocNode == null)) {
            this.textBuilder.append(cArr, i, i2);
        }
        AppMethodBeat.o(54962);
    }

    public final void writeByte(byte b, boolean z) {
        AppMethodBeat.i(54862);
        if (this.started) {
            flushChars();
            this.model.addStyle(b, z);
        }
        // Closing (z false) the same kind as the pending attribute clears it, so later paragraphs
        // stop reopening it.
        if (!(z || this.pendingValue.length() == 0 || b != this.lastType)) {
            this.pendingValue = "";
        }
        AppMethodBeat.o(54862);
    }

    public final void appendPlain(char[] cArr) {
        AppMethodBeat.i(54923);
        appendText(cArr, 0, cArr.length, false);
        AppMethodBeat.o(54923);
    }

    public final void appendText(char[] cArr, int i, int i2, boolean z) {
        AppMethodBeat.i(54930);
        // Text outside an open paragraph, or of zero length, is ignored.
        if (this.started && i2 != 0) {
            if (!(this.collectText || this.dirty)) {
                // Skip leading whitespace at the start of a paragraph.
                while (i2 > 0 && Character.isWhitespace(cArr[i])) {
                    i2--;
                    i++;
                }
                // All-whitespace input returns here without setting hasText or dirty.
                if (i2 == 0) {
                    AppMethodBeat.o(54930);
                    return;
                }
            }
            this.hasText = true;
            // With z true the caller's array goes straight to the model, but only when nothing is
            // buffered and no title is being collected; otherwise the text is copied so it stays
            // behind earlier buffered chars.
            if (!z || this.charCount != 0 || this.collectText) {
                int i3 = this.charCount + i2;
                char[] cArr2 = this.charBuffer;
                // Grows to exactly the needed size, e.g. 4090 buffered plus 10 new gives 4100
                // against a length of 4096.
                if (cArr2.length < i3) {
                    this.charBuffer = ArrayUtils.copyChars(cArr2, this.charCount, i3);
                }
                System.arraycopy(cArr, i, this.charBuffer, this.charCount, i2);
                // i2 now holds the old end, so appendRange receives only the chars just added.
                i2 = this.charCount;
                this.charCount = i3;
                if (this.collectText) {
                    appendRange(this.charBuffer, i2, i3 - i2);
                }
            } else {
                this.model.addText(cArr, i, i2);
            }
            if (!this.collectText) {
                this.dirty = true;
            }
            AppMethodBeat.o(54930);
            return;
        }
        AppMethodBeat.o(54930);
    }

    public final void writeShort(short s) {
        AppMethodBeat.i(55025);
        if (this.started) {
            this.model.addSpace(s);
        }
        AppMethodBeat.o(55025);
    }

    public final void writeEntityRef(String str, short s) {
        AppMethodBeat.i(55020);
        TextModel textModel = this.model;
        if (textModel != null) {
            this.dirty = true;
            // Inside an open paragraph the image is inline; otherwise it gets its own plain
            // paragraph wrapped in style 38 start and end, which is closed again at once.
            if (this.started) {
                flushChars();
                textModel.addImage(str, s);
            } else {
                beginElement((byte) 0);
                textModel.addStyle((byte) 38, true);
                textModel.addImage(str, s);
                textModel.addStyle((byte) 38, false);
                endElement();
            }
        }
        AppMethodBeat.o(55020);
    }

    public final void setAttribute(byte b, String str) {
        AppMethodBeat.i(54948);
        if (this.started) {
            flushChars();
            // The attribute is also remembered below, so beginElement repeats it in later
            // paragraphs until writeByte closes it.
            this.model.addEntry(b, attributeKind(b), str);
        }
        this.lastType = b;
        this.pendingValue = str;
        AppMethodBeat.o(54948);
    }

    public final void addReference(String str) {
        AppMethodBeat.i(54952);
        ZLTextModel zLTextModel = this.model;
        if (zLTextModel != null) {
            int l = zLTextModel.getParagraphCount();
            // An open paragraph is the last one, so the reference points at it; otherwise it
            // points at the next paragraph to be added, e.g. 5 paragraphs gives 4 when started and
            // 5 when not.
            if (this.started) {
                l--;
            }
            this.book.putChapterRef(str, zLTextModel, l);
        }
        AppMethodBeat.o(54952);
    }

    public final void addImage(String str, ZLImage zLImage) {
        AppMethodBeat.i(55023);
        this.book.putImage(str, zLImage);
        AppMethodBeat.o(55023);
    }

    public final void writeNamedValue(String str, short s) {
        AppMethodBeat.i(55013);
        TextModel textModel = this.model;
        if (textModel != null) {
            this.dirty = true;
            // Same scheme as writeEntityRef, with style 10 around a standalone image.
            if (this.started) {
                flushChars();
                textModel.addImage(str, s);
            } else {
                beginElement((byte) 0);
                textModel.addStyle((byte) 10, true);
                textModel.addImage(str, s);
                textModel.addStyle((byte) 10, false);
                endElement();
            }
        }
        AppMethodBeat.o(55013);
    }

    public final void writeFlagIfOpen(boolean z) {
        AppMethodBeat.i(54869);
        if (this.started) {
            flushChars();
            this.model.addBreak(z);
        }
        AppMethodBeat.o(54869);
    }

    public final void applyStyle(TextMark textMark, int i) {
        AppMethodBeat.i(54866);
        if (this.started) {
            flushChars();
            this.model.addStyledElement(textMark, i);
        }
        AppMethodBeat.o(54866);
    }

    /**
     * Gives the custom element a plain paragraph of its own: any open paragraph is closed first,
     * and the new one is closed right after.
     */
    public void writeBlock(TextModelVisitor textModelVisitor) {
        AppMethodBeat.i(54876);
        if (this.model != null) {
            this.dirty = true;
            endElement();
            beginPlainElement();
            this.model.addCustomElement(textModelVisitor);
            endElement();
        }
        AppMethodBeat.o(54876);
    }

    /**
     * A paragraph index of -1 makes the new node point at the next paragraph of the book's main
     * model.
     */
    public final void beginTocEntry(int i) {
        AppMethodBeat.i(54970);
        pushTocNode(this.book.textModel, i);
        AppMethodBeat.o(54970);
    }

    public final void pushTocNode(ZLTextModel zLTextModel, int i) {
        AppMethodBeat.i(54978);
        ZLTextModel zLTextModel2 = this.model;
        // Nothing happens unless the given model is the current one.
        if (zLTextModel2 == zLTextModel) {
            if (i == -1) {
                i = zLTextModel2.getParagraphCount();
            }
            TOCTree tOCTree = this.tocNode;
            // A non-root node takes the collected text as its title, or "..." when it has neither
            // text nor a title; at level 0 the text is discarded.
            if (tOCTree.Level > 0) {
                if (this.textBuilder.length() > 0) {
                    tOCTree.setText(this.textBuilder.toString());
                    StringBuilder stringBuilder = this.textBuilder;
                    stringBuilder.delete(0, stringBuilder.length());
                } else if (tOCTree.getText() == null) {
                    tOCTree.setText("...");
                }
            } else {
                StringBuilder stringBuilder2 = this.textBuilder;
                stringBuilder2.delete(0, stringBuilder2.length());
            }
            // The new node is created from the current one and becomes current, pointing at
            // paragraph i.
            TOCTree tOCTree2 = new TOCTree(tOCTree);
            tOCTree2.setReference(this.model, i);
            this.tocNode = tOCTree2;
        }
        AppMethodBeat.o(54978);
    }

    public final void beginPlainElement() {
        AppMethodBeat.i(54886);
        beginElement((byte) 0);
        AppMethodBeat.o(54886);
    }

    public final void beginElement(byte b) {
        AppMethodBeat.i(54895);
        // Any open paragraph is closed first, so paragraphs never nest.
        endElement();
        TextModel textModel = this.model;
        if (textModel != null) {
            textModel.addParagraph(b);
            byte[] bArr = this.byteBuffer;
            int i = this.byteCount;
            for (int i2 = 0; i2 < i; i2++) {
                textModel.addStyle(bArr[i2], true);
            }
            if (this.pendingValue.length() != 0) {
                b = this.lastType;
                textModel.addEntry(b, attributeKind(b), this.pendingValue);
            }
            // started is only set when a model exists; without one the call does nothing.
            this.started = true;
        }
        AppMethodBeat.o(54895);
    }

    public final void popTocNode() {
        AppMethodBeat.i(54991);
        TOCTree tOCTree = this.tocNode;
        // A level 0 node is never left: only the collected text is discarded.
        if (tOCTree.Level == 0) {
            StringBuilder stringBuilder = this.textBuilder;
            stringBuilder.delete(0, stringBuilder.length());
        } else {
            if (this.textBuilder.length() > 0) {
                tOCTree.setText(this.textBuilder.toString());
                StringBuilder stringBuilder2 = this.textBuilder;
                stringBuilder2.delete(0, stringBuilder2.length());
            } else if (tOCTree.getText() == null) {
                tOCTree.setText("...");
            }
            this.tocNode = tOCTree.Parent;
        }
        AppMethodBeat.o(54991);
    }

    public final void endElement() {
        AppMethodBeat.i(54898);
        if (this.started) {
            flushChars();
            this.started = false;
            this.hasText = false;
        }
        AppMethodBeat.o(54898);
    }

    public final void closeOpenTagA() {
        AppMethodBeat.i(54904);
        closeOpenElement((byte) 4);
        AppMethodBeat.o(54904);
    }

    public final void closeOpenTagB() {
        AppMethodBeat.i(54906);
        closeOpenElement((byte) 6);
        AppMethodBeat.o(54906);
    }

    /**
     * The TOC starts at the book's tree; model stays null until resetModel.
     */
    public ChapterModelBuilder2(BookModelBase bookModelBase) {
        AppMethodBeat.i(54850);
        this.model = null;
        this.started = false;
        this.hasText = false;
        this.charBuffer = new char[4096];
        this.textBuilder = new StringBuilder();
        this.byteBuffer = new byte[20];
        this.pendingValue = "";
        this.collectText = false;
        this.dirty = false;
        new HashMap();
        new HashMap();
        this.book = bookModelBase;
        this.tocNode = bookModelBase.tocTree;
        AppMethodBeat.o(54850);
    }
}
