package format.epub.view;

import java.util.ArrayList;

/**
 * The items drawn on a page, in drawing order.
 */
public final class ZLTextElementAreaArrayList extends ArrayList<LineItem> {
    private static final long serialVersionUID = 1L;
}
