package com.jaltelio.QDReader.util;

import static org.junit.Assert.assertEquals;

import com.jaltelio.QDReader.repository.entity.CountryCodeItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The country code list's order: the register screen sorts it with this comparator, a stable sort. */
public class PinyinComparatorTest {

    private static CountryCodeItem item(String name, String letters) {
        CountryCodeItem item = new CountryCodeItem();
        item.setCountryName(name);
        item.setSortLetters(letters);
        return item;
    }

    @Test
    public void entriesUnderTheSameMarkerKeepTheirOrder() {
        CountryCodeItem hot1 = item("hot1", "☆");
        CountryCodeItem hot2 = item("hot2", "☆");
        CountryCodeItem a = item("a", "A");
        CountryCodeItem other1 = item("other1", "#");
        CountryCodeItem other2 = item("other2", "#");
        List<CountryCodeItem> list = new ArrayList<>(Arrays.asList(hot1, hot2, a, other1, other2));
        Collections.sort(list, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (CountryCodeItem sorted : list) {
            names.add(sorted.getCountryName());
        }
        assertEquals(Arrays.asList("hot1", "hot2", "a", "other1", "other2"), names);
    }
}
