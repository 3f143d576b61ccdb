package com.jaltelio.QDReader.readerengine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.readerengine.entity.txt.TxtChapterItem;
import com.jaltelio.QDReader.readerengine.manager.TxtChapterDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A local txt book's chapters: lines that start with a "第…章/回" heading, at their byte offsets, are told and saved for the book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChapterParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsHeadingsAndSavesThem() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        String body = "这是一本很长的小说，讲述了一个少年在山村里长大，后来离开家乡去城里读书的故事。\n";
        String[] lines = {"序言\n", body, "第一章 开始\n", body, body, "　　第 2 回 再会\n", body,
                "他想起了第三章里的事情\n", "☆第十二章☆ 终\n", body};
        StringBuilder text = new StringBuilder();
        List<Integer> expectedPositions = new ArrayList<>();
        for (String line : lines) {
            if (line.contains("一章") || line.contains("2 回") || line.contains("十二章")) {
                expectedPositions.add(text.toString().getBytes("GBK").length);
            }
            text.append(line);
        }
        // 2,127 bytes: the second read gets 79, behind which the first read's headings still lie
        text.append(body.repeat(21));
        File book = tmp.newFile("book.txt");
        Files.write(book.toPath(), text.toString().getBytes("GBK"));

        List<String> told = new ArrayList<>();
        assertTrue(new ChapterParser(book.getPath(), 77, (name, percent) -> told.add(name)).parseChapters());
        assertEquals("[第一章 开始, 第 2 回 再会, 第十二章 终]", told.toString());

        List<TxtChapterItem> saved = TxtChapterDao.queryChapters(77);
        assertEquals(3, saved.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(told.get(i), saved.get(i).ChapterName);
            assertEquals((int) expectedPositions.get(i), saved.get(i).Position);
        }

        File plain = tmp.newFile("plain.txt");
        Files.write(plain.toPath(), (body + body).getBytes("GBK"));
        assertFalse(new ChapterParser(plain.getPath(), 78, null).parseChapters());
    }

    @Test
    public void headingAcrossTheBufferEndIsFoundWhole() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        String body = "这是一本很长的小说，讲述了一个少年在山村里长大，后来离开家乡去城里读书的故事。\n";
        StringBuilder text = new StringBuilder("第一章 开始\n");
        while (text.toString().getBytes("GBK").length + body.getBytes("GBK").length < 2040) {
            text.append(body);
        }
        // a filler line ends at byte 2040, so the 12-byte heading runs across the first 2048-byte read
        text.append("a".repeat(2039 - text.toString().getBytes("GBK").length)).append("\n");
        text.append("第三章 远行\n").append(body.repeat(3));
        File book = tmp.newFile("across.txt");
        Files.write(book.toPath(), text.toString().getBytes("GBK"));

        List<String> told = new ArrayList<>();
        assertTrue(new ChapterParser(book.getPath(), 79, (name, percent) -> told.add(name)).parseChapters());
        assertEquals("[第一章 开始, 第三章 远行]", told.toString());
        assertEquals(2040, TxtChapterDao.queryChapters(79).get(1).Position);
    }
}
