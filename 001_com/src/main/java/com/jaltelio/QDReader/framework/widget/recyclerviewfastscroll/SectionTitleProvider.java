package com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll;

/**
 * An adapter that names the section of each position, for the fast scroller's bubble.
 */
public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
