package com.jaltelio.QDReader.repository.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The donate panel read from the server: options numbered by position, the first gear marked "Selected" is the default, carousel records become big and plain danmaku, and missing parts stay empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaShangItemTest {

    @Test
    public void readsTheDonatePanel() throws Exception {
        DaShangItem panel = new DaShangItem(new JSONObject("{\"Enable\":1,\"Balance\":880,\"Author\":\"作者甲\","
                + "\"GetDonateOptionsObj\":[{\"Id\":31,\"Name\":\"玉佩\",\"Price\":100},{\"Id\":7,\"Name\":\"皇冠\",\"Price\":10000}],"
                + "\"GearList\":[{\"Price\":500,\"Selected\":\"0\"},{\"Price\":1000,\"Selected\":\"1\"},{\"Price\":5000,\"Selected\":\"1\"}],"
                + "\"Thanks\":{\"Tips\":\"谢谢\",\"AuthorId\":99},"
                + "\"LargeRecordCarousels\":[{\"UserId\":5,\"NickName\":\"书友A\",\"ImgUrl\":\"http://img/a.png\",\"Text\":\"打赏了盟主\"}],"
                + "\"NonLargeRecordCarousels\":[{\"NickName\":\"书友B\",\"Text\":\"打赏了100\"}],"
                + "\"IsCrowd\":1,\"CrowdFunding\":{\"CurrProcess\":3,\"TotalProcess\":10}}"));

        assertEquals(880, panel.balance);
        assertEquals("作者甲", panel.bookAuthor);
        assertEquals(1, panel.options.get(1).index);
        assertEquals(7, panel.options.get(1).id);
        assertEquals(1, panel.dsDefaultSelected);
        assertTrue(panel.gearList.get(1).isDefaultSelect);
        assertFalse(panel.gearList.get(2).isDefaultSelect);
        assertEquals(99, panel.ThanksAuthorId);
        assertEquals(1, panel.giftList.get(0).IsBig);
        assertEquals("http://img/a.png", panel.giftList.get(0).ImageSelected);
        assertEquals("书友B打赏了100", panel.roleTagList.get(0).getTagName());
        assertEquals(3, panel.crowdFundingItem.currProcess);

        DaShangItem empty = new DaShangItem(new JSONObject("{\"GearList\":[{\"Price\":500}]}"));
        assertEquals(-1, empty.dsDefaultSelected);
        assertTrue(empty.options.isEmpty());
        assertNull(empty.ThanksTips);
        assertNull(empty.crowdFundingItem);
    }
}
