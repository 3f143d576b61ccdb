package format.epub.common.core.xhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;

import format.epub.common.book.BookEPub;
import format.epub.common.bookmodel.XhtmlBook;
import format.epub.view.ElementList;
import format.epub.view.StyleTagWithData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A chapter's links: one to an anchor in the chapter names that anchor's reference, one to another file names that file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XhtmlParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linksNameTheirAnchorAndTheirFile() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        File chapter = tmp.newFile("ch1.xhtml");
        Files.write(chapter.toPath(), ("<html><body><p id=\"note\">A note.</p>"
                + "<p><a href=\"#note\">Back</a> <a href=\"ch2.xhtml#sec\">On</a></p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        String folder = tmp.getRoot().getPath() + "/";
        XhtmlBook book = new XhtmlBook(BookEPub.createBook(folder + "ch1.xhtml", 0L), folder, "ch1.xhtml", 0);
        assertTrue(book.loadContent());

        List<String> targets = new ArrayList<>();
        for (int p = 0; p < book.textModel.getParagraphCount(); p++) {
            ElementList elements = ElementList.create(book.textModel, p);
            for (int e = 0; e < elements.size(); e++) {
                if (elements.getElement(e) instanceof StyleTagWithData) {
                    targets.add(((StyleTagWithData) elements.getElement(e)).styleData.value);
                }
            }
        }
        assertEquals(2, targets.size());
        assertNotNull("no reference for " + targets.get(0), book.getChapterRef(targets.get(0)));
        assertEquals(folder + "ch2.xhtml#sec", targets.get(1));
    }
}
