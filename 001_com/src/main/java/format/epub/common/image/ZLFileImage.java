/*
 * Image backed by a byte range of a file. The key names the path, offset and length, and
 * openStream reads only that range through a slice stream.
 */
package format.epub.common.image;

import com.tencent.matrix.trace.core.AppMethodBeat;

import format.epub.common.utils.SliceInputStream;

import java.io.InputStream;

import library.core.io.file.ZLFile;

public class ZLFileImage extends ZLAbstractImage {
	private final ZLFile mySource;
	private final int myOffset;
	private final int myLength;

	public ZLFileImage(String mimeType, ZLFile source, int offset, int length) {
		super(mimeType);
		mySource = source;
		myOffset = offset;
		myLength = length;
	}

	@Override
	public String getKey() {
		AppMethodBeat.i(46981);
		// NUL characters separate the parts, so two ranges of one file get different keys, e.g.
		// offset 0 length 500 versus offset 500 length 200.
		String key = "imagefile://" + mySource.getPath() + '\0' + myOffset + '\0' + myLength;
		AppMethodBeat.o(46981);
		return key;
	}

	@Override
	public InputStream openStream() {
		AppMethodBeat.i(46989);
		SliceInputStream stream = null;
		try {
			stream = new SliceInputStream(mySource.getInputStream(), myOffset, myLength);
		} catch (Exception e) {
			e.printStackTrace();
			AppMethodBeat.o(46989);
			return null;
		}
		AppMethodBeat.o(46989);
		return stream;
	}

	public ZLFileImage(String mimeType, ZLFile source) {
		this(mimeType, source, 0, (int) source.size());
		AppMethodBeat.i(46974);
		AppMethodBeat.o(46974);
	}
}
