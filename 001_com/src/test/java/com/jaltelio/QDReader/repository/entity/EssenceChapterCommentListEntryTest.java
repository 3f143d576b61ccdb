package com.jaltelio.QDReader.repository.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A chapter's essence comments as the server sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EssenceChapterCommentListEntryTest {

    private static final String PAGE = "{\"TotalCount\":12,\"DataList\":["
            + "{\"ReviewId\":0,\"Id\":9001,\"UserId\":42,\"UserName\":\"书友甲\",\"Content\":\"好看\","
            + "\"AgreeAmount\":3,\"userDisLiked\":1,\"From\":\"iPhone\",\"TitleInfoList\":[{\"TitleId\":7,\"TitleName\":\"盟主\"}]},"
            + "{\"ReviewId\":9002,\"UserName\":\"书友乙\",\"FansTitleType\":1,\"ShowTag\":\"作者\"}]}";

    @Test
    public void serverPageIsRead() throws Exception {
        EssenceChapterCommentListEntry page = new EssenceChapterCommentListEntry(new JSONObject(PAGE));
        assertEquals(12, page.getTotalCount());
        ChapterCommentItem first = page.getChapterCommentItems().get(0);
        assertEquals(9001, first.getReviewId());
        assertEquals("书友甲", first.getUserName());
        assertEquals(1, first.getUserDisLiked());
        assertEquals(4, first.getFansTitleType());
        assertEquals("盟主", first.getUserTagList().get(0).getTitleName());
        assertEquals("作者", page.getChapterCommentItems().get(1).getShowTag());
    }
}
