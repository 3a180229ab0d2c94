/*
 * Checks that feedback typed on the maintenance screen opened with type 1 reaches the fake server
 * as a stored record. The test signs in, opens the header feedback dialog, fills in and confirms
 * it, then polls until the feedback request is recorded. It finally reads the first stored
 * feedback record and checks its module number and memo text.
 */
package cn.com.velbevan.ui.app.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.ui.app.repository.maintenance.MaintenanceActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FeedBackTest extends AppTestCase {

    @Test
    public void sendsFeedbackOnTheMaintenanceLibrary() throws Exception {
        signIn();
        MaintenanceActivity m = Robolectric.buildActivity(MaintenanceActivity.class, new Intent().putExtra("type", 1)).setup().get();
        m.findViewById(R.id.header_right_txt_btn).performClick();
        // Idling the main looper runs the work the click posted, so the feedback dialog exists
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("手册缺少液压图");
        dialog.findViewById(R.id.tv_sure).performClick();
        // The request is sent asynchronously, so the test polls the fake server until the call is
        // recorded before it reads the stored collection.
        waitFor(() -> server.lastRequest("api/technologySupport/knowledgeFeedBack") != null);
        JSONObject sent = server.collection("knowledgeFeedBacks").get(0);
        assertEquals(2, sent.getIntValue("new_systemmodule"));
        // The stored memo is the typed text with a fixed bracketed label in front of it, so the
        // whole string is compared.
        assertEquals("【维保知识库】：手册缺少液压图", sent.getString("new_memo"));
    }
}
