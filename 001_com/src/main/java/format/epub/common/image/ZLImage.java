/*
 * Images are identified by the string key that getKey returns.
 */
package format.epub.common.image;

public interface ZLImage {
	public abstract String getKey();
}
