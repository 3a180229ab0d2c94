/*
 * Checks the technical-support screens. These are the main screen's three state tabs with their
 * lists and counts, opening a request's detail from the replied list, and the detail screen's
 * replies, attachments and looked-up action. Each list check goes through waitRows before it reads
 * any row view. Marking a request looked up both finishes the detail screen and, once its result
 * is delivered, reloads the main screen's replied list.
 */
package cn.com.velbevan.ui.app.technologySupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;

import com.androidkun.xtablayout.XTabLayout;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class TechSupportTest extends AppTestCase {

    /**
     * The fragment must already have a view, or getView gives null and findViewById throws.
     */
    private static RecyclerView list(androidx.fragment.app.Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** Waits for the rows, then runs the frames that lay them out. */
    static void waitRows(RecyclerView rv, int n) throws InterruptedException {
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        // Idling the main looper for 100 ms runs the pending layout work, so that getChildAt can
        // reach the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static XTabLayout tabs(TechSupportActivity a) {
        return a.findViewById(R.id.xTabLayout);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRequestsByStateWithCounts() throws Exception {
        signIn();
        TechSupportActivity a = Robolectric.buildActivity(TechSupportActivity.class).setup().get();
        // The tab views are filled in after loading, so the test waits for tab 0's custom view
        // before reading counts.
        waitFor(() -> tabs(a).getTabAt(0).getCustomView() != null);
        waitRows(list(a.replyingFragment), 1);
        waitRows(list(a.replyedFragment), 2);
        waitRows(list(a.alreadyLoopUpFragment), 1);
        // Tab 0's count badge reads "1", matching the single row in replyingFragment.
        assertEquals("1", text(tabs(a).getTabAt(0).getCustomView(), R.id.tv_number));
        assertEquals("已回复", text(tabs(a).getTabAt(1).getCustomView(), R.id.tv_name));
        assertEquals("TS202612001", text(list(a.replyingFragment).getChildAt(0), R.id.tv_replyId));
        assertEquals("TS202612002", text(list(a.replyedFragment).getChildAt(0), R.id.tv_replyId));
        assertEquals("TS202611003", text(list(a.alreadyLoopUpFragment).getChildAt(0), R.id.tv_replyId));

        // Clicking a replied row opens the detail screen with the request's form id and
        // checkListType 2.
        list(a.replyedFragment).getChildAt(0).findViewById(R.id.linear_father).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TechnologyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ts-2", next.getStringExtra("formId"));
        assertEquals(2, next.getIntExtra("checkListType", 0));

        // The second replied row shows linear_2 with a work-order number in tv_replyId2.
        View noModel = list(a.replyedFragment).getChildAt(1);
        assertEquals(View.VISIBLE, noModel.findViewById(R.id.linear_2).getVisibility());
        assertEquals("WO202612004", text(noModel, R.id.tv_replyId2));
        TechnologyDetailActivity detail = Robolectric.buildActivity(TechnologyDetailActivity.class, next).setup().get();
        detail.findViewById(R.id.tv_already_lookup).performClick();
        waitFor(detail::isFinishing);
        // Delivering the detail screen's result reloads the replied list, which then has one row
        // left, TS202612004, with an empty reply content.
        shadowOf(a).receiveResult(next, shadowOf(detail).getResultCode(), null);
        waitRows(list(a.replyedFragment), 1);
        assertEquals("TS202612004", text(list(a.replyedFragment).getChildAt(0), R.id.tv_replyId));
        assertEquals("", text(list(a.replyedFragment).getChildAt(0), R.id.tv_replyContent));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void opensRepliesAndAttachmentsThenMarksLookedUp() throws Exception {
        signIn();
        Intent in = new Intent().putExtra("formId", "ts-2").putExtra("checkListType", 2);
        ActivityController<TechnologyDetailActivity> c = Robolectric.buildActivity(TechnologyDetailActivity.class, in).setup();
        TechnologyDetailActivity a = c.get();
        RecyclerView files = a.findViewById(R.id.recyclerView);
        waitRows(files, 2);
        assertEquals("更换液压油散热器", text(a.getWindow().getDecorView(), R.id.tv_deal_suggest));
        assertEquals("李工", text(a.getWindow().getDecorView(), R.id.tv_deal_man));

        // Row 1 is an image attachment and opens the image screen, which shows the name
        // "radiator".
        files.getChildAt(1).findViewById(R.id.tv_look).performClick();
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(TechImageDetailActivity.class.getName(), image.getComponent().getClassName());
        TechImageDetailActivity shown = Robolectric.buildActivity(TechImageDetailActivity.class, image).setup().get();
        assertEquals("radiator", text(shown.getWindow().getDecorView(), R.id.txt_imagename));

        files.getChildAt(0).findViewById(R.id.tv_look).performClick();
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(PdfBase64Activity.class.getName(), pdf.getComponent().getClassName());
        // The PDF attachment is written to the external cache as manual.pdfxcmg before the reader
        // opens it. The reader then shows "manual" as its title.
        assertTrue(new File(a.getExternalCacheDir(), "manual.pdfxcmg").length() > 0);
        PdfBase64Activity reader = Robolectric.buildActivity(PdfBase64Activity.class, pdf).setup().get();
        assertEquals("manual", text(reader.getWindow().getDecorView(), R.id.header_title));

        a.findViewById(R.id.tv_already_lookup).performClick();
        waitFor(a::isFinishing);
        // Marking the request looked up finishes with result code 21, sends ts-2's id and stores
        // state 3.
        assertEquals(21, shadowOf(a).getResultCode());
        assertEquals("ts-2", server.lastRequest("api/technologySupport/lookedSupport").param("id"));
        assertEquals(3, server.one("techsupports", "id", "ts-2").getIntValue("state"));
    }
}
