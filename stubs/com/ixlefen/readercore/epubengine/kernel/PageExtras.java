// Stands in for the epub engine's page extras, which the first commit does not hold; its callers only pass it on.
package com.ixlefen.readercore.epubengine.kernel;

public final class PageExtras {
}
