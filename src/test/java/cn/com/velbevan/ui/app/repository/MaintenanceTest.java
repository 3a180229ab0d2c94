/*
 * Opens articles of the knowledge lists that MaintenanceActivity shows for type 1 and type 2,
 * clicking a row's look button. It checks whether the click starts the PDF viewer, starts the
 * video viewer or enqueues a download. Row lookup and clicking reuse ImproveTest's static helpers.
 * Downloads are checked through the DownloadManager shadow, which keeps each enqueued request.
 */
package cn.com.velbevan.ui.app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.repository.maintenance.MaintenanceActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MaintenanceTest extends AppTestCase {

    private Intent openFirstArticle(int type) throws Exception {
        MaintenanceActivity m = Robolectric.buildActivity(MaintenanceActivity.class, new Intent().putExtra("type", type)).setup().get();
        // The fragment count is checked first in the same condition because ImproveTest.list
        // throws while the fragment manager has no fragments.
        waitFor(() -> m.getSupportFragmentManager().getFragments().size() > 0 && ImproveTest.list(m, 0) != null);
        return ImproveTest.clickFirstRow(m, 0, R.id.tv_look);
    }

    private static DownloadManager downloads() {
        // Robolectric's shadow of this service records each enqueued request, so tests read
        // request 0 as the first download.
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void opensAPdfOfTheMaintenanceLibrary() throws Exception {
        signIn();
        Intent pdf = openFirstArticle(1);
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        PdfViewActivity p = Robolectric.buildActivity(PdfViewActivity.class, pdf).setup().get();
        assertEquals("发动机保养手册", ((TextView) p.findViewById(R.id.header_title)).getText().toString());
        // Opening the PDF viewer enqueues a download of the file from the fake server.
        assertEquals(server.url() + "/files/engine/manual.pdf", shadowOf(shadowOf(downloads()).getRequest(0)).getUri().toString());
        waitFor(() -> server.lastRequest("api/wjworkorder/writeActionLog") != null);
        // Only the prefix of the logged action code is fixed, so the test checks just that.
        assertTrue(server.lastRequest("api/wjworkorder/writeActionLog").param("code").startsWith("C21_C22_"));
    }

    @Test
    public void opensAVideoOfTheMaintenanceLibrary() throws Exception {
        signIn();
        MaintenanceActivity m = Robolectric.buildActivity(MaintenanceActivity.class, new Intent().putExtra("type", 1)).setup().get();
        waitFor(() -> m.getSupportFragmentManager().getFragments().size() > 0 && ImproveTest.list(m, 0) != null);
        // The first row is clicked only to wait for and open the list. The second row holds the
        // video article, whose look button passes the file URL in the url extra.
        ImproveTest.clickFirstRow(m, 0, R.id.tv_look);
        RecyclerView rv = ImproveTest.list(m, 0);
        rv.getChildAt(1).findViewById(R.id.tv_look).performClick();
        Intent video = shadowOf(m).getNextStartedActivity();
        assertEquals(server.url() + "/files/engine/teardown.mp4", video.getStringExtra("url"));
        VideoViewActivity v = Robolectric.buildActivity(VideoViewActivity.class, video).setup().get();
        assertEquals("发动机拆装视频", ((TextView) v.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void downloadsADocumentOfTheStandardLibrary() throws Exception {
        signIn();
        openFirstArticle(2);
        // For the type 2 list the first row's look button enqueues a download instead of starting
        // a viewer.
        assertEquals(server.url() + "/files/hydraulic/oil.docx", shadowOf(shadowOf(downloads()).getRequest(0)).getUri().toString());
    }

    @Test
    public void downloadsADocumentWhoseUrlHasNoExtension() throws Exception {
        signIn();
        // Cloning keeps the put calls off the seeded a3 record. The copy gets a new id and one
        // attachment whose URL has no file extension.
        JSONObject article = (JSONObject) server.one("kbArticles", "Id", "a3").clone();
        article.put("Id", "a9");
        article.put("Attachment", JSONObject.parseArray("[{\"PhotoId\": \"f9\", \"NoteText\": \"http://127.0.0.1/files/hydraulic/filter\", \"Subject\": \"滤芯\"}]"));
        // Inserting at position 0 makes the copy the first row, the one openFirstArticle clicks.
        server.collection("kbArticles").add(0, article);
        openFirstArticle(2);
        // The expected URI is server.url() plus the attachment's path, with no extension added.
        assertEquals(server.url() + "/files/hydraulic/filter", shadowOf(shadowOf(downloads()).getRequest(0)).getUri().toString());
    }
}
