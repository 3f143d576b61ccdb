/*
 * Base image that keeps one fixed name and leaves stream opening to subclasses.
 */
package format.epub.common.image;

import java.io.InputStream;

public abstract class ZLAbstractImage implements ZLImage {
	private final String name;

	public ZLAbstractImage(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public abstract InputStream openStream();
}
