/*
 * Holds the layout data for one image in the text model and resolves the image itself on demand.
 * Fields set at construction are final, while fit, alignment, kind and link are filled in
 * afterwards by setters. loadImage checks the shared image map first. On a miss it builds a
 * whole-file image from the path map and stores it back, so later calls return the cached image.
 */
package format.epub.common.text.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.image.ZLFileImage;
import format.epub.common.image.ZLImage;
import format.epub.common.image.ZLImageMap;

import java.util.Map;

import library.core.io.file.ZLFile;

public final class ZLTextImageData {
	private final Map<String, String> imageSources;
	private final ZLImageMap images;
	private boolean fitsInline;
	private int verticalAlign;
	private byte kind;
	private String href;

	public final String key;
	public final boolean floating;
	public final boolean hasLink;
	public final boolean embedded;
	public String style = "";
	/**
	 * This default is replaced by addImage in ZLTextPlainModel, which sets 3 unless the id gives
	 * another spacing.
	 */
	public int spacing = 3;
	public String caption;
	public String altText;

	ZLTextImageData(ZLImageMap images, Map<String, String> imageSources, String key, short dimension, boolean floating, String displayStyle, boolean hasLink, boolean embedded){
		this.images = images;
		this.imageSources = imageSources;
		this.key = key;
		this.floating = floating;
		style = displayStyle;
		this.hasLink = hasLink;
		this.embedded = embedded;
	}

	public int getVerticalAlign() {
		return verticalAlign;
	}

	public byte getKind() {
		return kind;
	}

	/**
	 * Returns null when the key is in neither map. A new image covers the whole file and is stored
	 * under the same key, so the shared map changes as a side effect.
	 */
	public ZLImage loadImage() {
		AppMethodBeat.i(60205);
		ZLImage image = images.getImage(key);
		if (image == null) {
			final String fileName = imageSources.get(key);
			if (fileName != null) {
				final ZLFile imageFile = ZLFile.createFileByPath(fileName);
				final ZLFileImage newImage = new ZLFileImage("image/auto", imageFile);
				images.put(key, newImage);
				image = newImage;
			}
		}
		AppMethodBeat.o(60205);
		return image;
	}

	public String getHref() {
		return href;
	}

	public boolean getFitsInline() {
		return fitsInline;
	}

	public void setFitsInline(boolean fitsInline) {
		this.fitsInline = fitsInline;
	}

	public void setVerticalAlign(int verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
