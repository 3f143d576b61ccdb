package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.jaltelio.QDReader.repository.entity.CardResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardResultAllUseComparatorTest {

    private static CardResultItem item(String json) {
        return new Gson().fromJson(json, CardResultItem.class);
    }

    @Test
    public void cardsOfTheSameTypeCompareEqualInBothOrders() {
        CardResultItem a = item("{\"CardId\":1,\"Type\":2}");
        CardResultItem b = item("{\"CardId\":2,\"Type\":2}");
        assertEquals(0, CardResultAllUseComparator.INSTANCE.compare(a, b));
        assertEquals(0, CardResultAllUseComparator.INSTANCE.compare(b, a));
    }
}
