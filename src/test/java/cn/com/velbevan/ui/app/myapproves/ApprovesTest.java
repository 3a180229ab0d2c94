/*
 * Exercises the approval screens: the approval list with its three tabs and search, the detail
 * screen's form, progress and log tabs, and agreeing or rejecting through the audit dialog. Small
 * helpers find views and fragments. fragment returns the first fragment of a type or null, rows
 * waits until a fragment's RecyclerView holds exactly n items, and dialog waits for the audit
 * dialog fragment by its tag. openToAudit builds the detail screen for flow fl-1 at step step-1b
 * of form form-1. The tests then read the workflow record for form-1 to see what the server
 * stored.
 */
package cn.com.velbevan.ui.app.myapproves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ApprovesTest extends AppTestCase {

    /**
     * The view under id must be a TextView; any other view type throws ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Scans only the fragments the support manager holds at that moment, so a tab whose fragment
     * has not been added yet yields null.
     */
    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static RecyclerView rows(Fragment f, int id, int n) throws InterruptedException {
        // The fragment's view is null until created, so it is checked before the list; the item
        // count must equal n exactly.
        waitFor(() -> f.getView() != null && ((RecyclerView) f.getView().findViewById(id)).getAdapter().getItemCount() == n);
        // Idling 100 ms lets the RecyclerView lay out its rows so getChildAt returns them; a
        // matching adapter count alone does not mean the child views exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return f.getView().findViewById(id);
    }

    private AuditDetailsActivity openToAudit() {
        Intent in = new Intent().putExtra("flowid", "fl-1").putExtra("flowName", "配件申请").putExtra("fromActivity", "待审核")
                .putExtra("stepid", "step-1b").putExtra("entityname", "new_partsapply").putExtra("formid", "form-1");
        // The recreate test repeats these extras, because it needs the controller and so cannot
        // use this helper.
        return Robolectric.buildActivity(AuditDetailsActivity.class, in).setup().get();
    }

    private static Dialog dialog(AuditDetailsActivity a) throws InterruptedException {
        // The dialog fragment is added after the tap, so the tag lookup is repeated until it
        // succeeds; the dialog is then read from the fragment, so it is whichever instance the
        // fragment holds now.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("AuditDetailsActivityMy") != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AuditDetailsActivityMy")).getDialog();
    }

    @Test
    public void listsApprovalsWithCountsAndSearch() throws Exception {
        signIn();
        // Tabs are used in the order notify at 0, to-audit at 1 and audited at 2, as the
        // selections below show.
        ApproveListActivity a = Robolectric.buildActivity(ApproveListActivity.class, new Intent().putExtra("approvetype", 1)).setup().get();
        ToAuditFragment toAudit = fragment(a, ToAuditFragment.class);
        // The to-audit list is read without selecting a tab, so it must be the page shown first.
        RecyclerView list = rows(toAudit, R.id.recyclerView, 1);
        assertEquals("PA202612001", text(list.getChildAt(0), R.id.tv_formNumber));
        XTabLayout tabs = a.findViewById(R.id.xTabLayout);
        // The badge on tab 1 counts the single to-audit item.
        waitFor(() -> "1".equals(text(tabs.getTabAt(1).getCustomView(), R.id.tv_number)));

        ((EditText) toAudit.getView().findViewById(R.id.et_search)).setText("EX2026");
        // A query matching no item is sent as queryValue, and the empty view becomes visible in
        // place of the list.
        toAudit.getView().findViewById(R.id.tv_search).performClick();
        waitFor(() -> toAudit.getView().findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("EX2026", server.lastRequest("api/workflow/getMyInApproveList").param("queryValue"));

        tabs.getTabAt(0).select();
        RecyclerView notify = rows(fragment(a, NotifyFragment.class), R.id.recyclerView, 1);
        assertEquals("已审核", text(notify.getChildAt(0), R.id.tv_decision));
        tabs.getTabAt(2).select();
        RecyclerView audited = rows(fragment(a, AuditedFragment.class), R.id.recyclerView, 1);
        assertEquals("同意报销", text(audited.getChildAt(0), R.id.tv_signSuggest));
    }

    @Test
    public void showsFormFieldsProgressAndLog() throws Exception {
        signIn();
        // Two images are appended to the form's attachments, so the file list shows the PDF at row
        // 0 and the images at rows 1 and 2.
        for (String name : new String[]{"front.jpg", "back.jpg"}) {
            server.one("flowentities", "formid", "form-1").getJSONArray("attachments")
                    .add(JSON.parseObject("{\"Name\": \"" + name + "\", \"NoteText\": \"files/" + name + "\"}"));
        }
        AuditDetailsActivity a = openToAudit();
        RecyclerView entities = rows(fragment(a, DetailFragment.class), R.id.recyclerView, 1);
        assertEquals("配件申请单", text(entities.getChildAt(0), R.id.tv_entitydesc));
        RecyclerView fields = entities.getChildAt(0).findViewById(R.id.rcy_entityfields);
        // Row 1 of the fields shows the amount with two decimals.
        assertEquals("3200.00", text(fields.getChildAt(1), R.id.tv_value));
        RecyclerView files = entities.getChildAt(0).findViewById(R.id.rvSubmenu);
        assertEquals("quote.pdf", text(files.getChildAt(0), R.id.tvName));
        // The image viewer opens on the tapped image (the second of the two images); it takes no
        // tap in the first 600 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        files.getChildAt(2).findViewById(R.id.tvLook).performClick();
        // The preview position counts images only, so the image at row 2, the second image, opens
        // at position 1 rather than 2.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("com.luck.picture.lib.current_preview_position", -1));
        ProgressFragment progress = fragment(a, ProgressFragment.class);
        // Progress holds three steps and the log one entry; rows are read only after rows has
        // waited for those exact counts.
        assertEquals("张工", text(rows(progress, R.id.rv_progress, 3).getChildAt(1), R.id.tvContent));
        assertEquals("[提交] 王五", text(rows(progress, R.id.rv_history, 1).getChildAt(0), R.id.tvDate));
    }

    @Test
    public void agreesWithAMemo() throws Exception {
        signIn();
        AuditDetailsActivity a = openToAudit();
        a.findViewById(R.id.tv_agree).performClick();
        Dialog d = dialog(a);
        ((EditText) d.findViewById(R.id.et_feedback)).setText("同意采购");
        d.findViewById(R.id.tv_sure).performClick();
        waitFor(a::isFinishing);
        // 9528 is compared as-is, as the result code the screen finishes with after agreeing.
        assertEquals(9528, shadowOf(a).getResultCode());
        assertEquals("同意采购", server.lastRequest("api/workflow/submitFlowAgree").param("memo"));
        // After agreeing, the workflow must be in the audited box with its status text changed.
        assertEquals("audited", server.one("workflows", "formid", "form-1").getString("box"));
        assertEquals("已审核", server.one("workflows", "formid", "form-1").getString("approvestaus"));
    }

    @Test
    public void agreesAfterTheScreenIsRecreatedWithTheDialogOpen() throws Exception {
        signIn();
        Intent in = new Intent().putExtra("flowid", "fl-1").putExtra("flowName", "配件申请").putExtra("fromActivity", "待审核")
                .putExtra("stepid", "step-1b").putExtra("entityname", "new_partsapply").putExtra("formid", "form-1");
        // The controller is kept, rather than only the activity, so the same screen can be
        // recreated below.
        ActivityController<AuditDetailsActivity> screen = Robolectric.buildActivity(AuditDetailsActivity.class, in).setup();
        screen.get().findViewById(R.id.tv_agree).performClick();
        // The dialog must exist before recreation so that the fragment manager saves and restores
        // it.
        dialog(screen.get());
        screen.recreate();
        // recreate replaces the activity, so the new instance is fetched and the dialog is looked
        // up again in its fragment manager.
        AuditDetailsActivity a = screen.get();
        Dialog d = dialog(a);
        ((EditText) d.findViewById(R.id.et_feedback)).setText("同意采购");
        d.findViewById(R.id.tv_sure).performClick();
        waitFor(a::isFinishing);
        // The memo reaching the server shows the restored dialog still submits through the new
        // activity.
        assertEquals("同意采购", server.lastRequest("api/workflow/submitFlowAgree").param("memo"));
    }

    @Test
    public void rejectsToAStepWithAMemo() throws Exception {
        signIn();
        AuditDetailsActivity a = openToAudit();
        a.findViewById(R.id.tv_refuse).performClick();
        Dialog d = dialog(a);
        // The same tagged fragment is cast to RefuseDialog to reach its two popups.
        RefuseDialog refuse = (RefuseDialog) a.getSupportFragmentManager().findFragmentByTag("AuditDetailsActivityMy");
        // Both popups are filled after the dialog opens, so they are waited for before the step
        // selector is tapped.
        waitFor(() -> refuse.popupWindowTo != null && refuse.popupWindowOption != null);
        d.findViewById(R.id.linear_refuse_to).performClick();
        ListView steps = refuse.popupWindowTo.getContentView().findViewById(R.id.list_view_item);
        // Lets the popup's list lay out before its first item is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Item 0 is the first step offered as a rejection target, and its label then shows in the
        // dialog.
        steps.performItemClick(null, 0, 0);
        assertEquals("提交人", text(d.getWindow().getDecorView(), R.id.tv_refuse_to));

        d.findViewById(R.id.tv_sure).performClick();
        // A reject with no memo is refused on the spot with a toast and sends nothing.
        assertEquals("请填写签核意见", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/workflow/submitFlowReject"));

        ((EditText) d.findViewById(R.id.et_feedback)).setText("金额有误");
        d.findViewById(R.id.tv_sure).performClick();
        waitFor(a::isFinishing);
        // Rejecting from step-1b to the first offered step sends step-1a as rejectstepid, with
        // type "0".
        assertEquals("step-1a", server.lastRequest("api/workflow/submitFlowReject").param("rejectstepid"));
        assertEquals("0", server.lastRequest("api/workflow/submitFlowReject").param("type"));
        assertEquals("驳回", server.one("workflows", "formid", "form-1").getString("actiontypename"));
        assertEquals("驳回", server.one("workflows", "formid", "form-1").getString("approvestaus"));
    }
}
