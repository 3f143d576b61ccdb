package com.jaltelio.QDReader.repository.entity;

import static org.junit.Assert.assertEquals;

import com.jaltelio.QDReader.component.json.QDGsonProvider;

import org.junit.Test;

/** A tag page whose reply leaves out the name, list or feedback address still reads as empty values. */
public class BookLabelConcatTest {

    @Test
    public void keysMissingFromTheReplyKeepTheirDefaults() {
        BookLabelConcat concat = QDGsonProvider.getGson().fromJson("{\"TagId\":7}", BookLabelConcat.class);
        assertEquals("", concat.getTagName());
        assertEquals("", concat.getFeedBackUrl());
        assertEquals(0, concat.getBookLabelItems().size());
    }
}
