/*
 * Empty abstract base type with no members of its own.
 */
package format.epub.common.image;

public abstract class ZLImageSource {
}
