/*
 * Orders CountryCodeItem entries by their sort letters, putting "☆" first and "#" last, with all
 * others in String order.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.repository.entity.CountryCodeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
    @Override
    public int compare(Object o, Object o1) {
        AppMethodBeat.i(7442);
        // Any argument that is not a CountryCodeItem throws ClassCastException here.
        int result = compare((CountryCodeItem) o, (CountryCodeItem) o1);
        AppMethodBeat.o(7442);
        return result;
    }

    public int compare(CountryCodeItem item, CountryCodeItem other) {
        AppMethodBeat.i(7436);
        if (item.getSortLetters().equals(other.getSortLetters())) {
            AppMethodBeat.o(7436);
            return 0;
        } else if (item.getSortLetters().equals("☆") || other.getSortLetters().equals("#")) {
            AppMethodBeat.o(7436);
            return -1;
        } else if (item.getSortLetters().equals("#") || other.getSortLetters().equals("☆")) {
            AppMethodBeat.o(7436);
            return 1;
        } else {
            int compareTo = item.getSortLetters().compareTo(other.getSortLetters());
            AppMethodBeat.o(7436);
            return compareTo;
        }
    }
}
