/*
 * Maps key strings to images; getImage is a plain lookup that returns null when the key is absent.
 */
package format.epub.common.image;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public final class ZLImageMap extends HashMap<String,ZLImage> {
	private static final long serialVersionUID = -4488377408233803199L;

	public ZLImage getImage(String url) {
		AppMethodBeat.i(52393);
		ZLImage image = get(url);
		AppMethodBeat.o(52393);
		return image;
	}
}
