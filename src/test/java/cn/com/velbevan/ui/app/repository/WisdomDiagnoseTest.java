/*
 * Exercises the diagnosis screen's machine, engine and theory tabs against the server. It also
 * checks that a fault-code search needs a picked machine, and that the pick still works after the
 * screen is recreated. Each step finds a fragment's view through page and acts on it. It then
 * waits for the asynchronous request or list update that the action triggers, because the results
 * arrive off the test thread.
 */
package cn.com.velbevan.ui.app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.Picker;
import cn.com.velbevan.ui.app.oldCheck.OldCheckTest;
import cn.com.velbevan.ui.app.repository.wisdomDiagnose.EngineFragment;
import cn.com.velbevan.ui.app.repository.wisdomDiagnose.MachineFragment;
import cn.com.velbevan.ui.app.repository.wisdomDiagnose.TheoryFragment;
import cn.com.velbevan.ui.app.repository.wisdomDiagnose.WisdomDiagnoseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class WisdomDiagnoseTest extends AppTestCase {

    /**
     * Returns the root view of the first fragment held by the activity's support fragment manager
     * that is an instance of kind. It returns null when no such fragment is held, so a caller that
     * chains findViewById would then fail with a NullPointerException.
     */
    private static android.view.View page(WisdomDiagnoseActivity a, Class<? extends Fragment> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void findsFaultCodesOfThePickedMachine() throws Exception {
        signIn();
        WisdomDiagnoseActivity w = Robolectric.buildActivity(WisdomDiagnoseActivity.class).setup().get();
        // Picking a machine fills tv_machine and loads its fault codes. Unfiltered, the list shows
        // two rows, and after E101 is searched it shows one.
        Picker.pick(w, R.id.ll_machine, "VB220-0001");
        assertEquals("VB220-0001", ((TextView) w.findViewById(R.id.tv_machine)).getText().toString());
        android.view.View machine = page(w, MachineFragment.class);
        RecyclerView codes = machine.findViewById(R.id.recyclerView);
        waitFor(() -> codes.getAdapter().getItemCount() == 2);
        ((EditText) machine.findViewById(R.id.et_error)).setText("E101");
        machine.findViewById(R.id.iv_error).performClick();
        waitFor(() -> codes.getAdapter().getItemCount() == 1);
        // The fault-code request carries the signed-in user's profile id together with the typed
        // code.
        StubServer.Req r = server.lastRequest("api/diagnosis/getFaultCodeList");
        assertEquals("up-4", r.param("userprofileid"));
        assertEquals("E101", r.param("faultcode"));
        // The search's action log names the machine's product code.
        waitFor(() -> server.lastRequest("api/wjworkorder/writeActionLog") != null
                && server.lastRequest("api/wjworkorder/writeActionLog").param("code").contains("\"MachineMaterialNo\":\"VB220-M01\""));

        // The engine tab is selected before page is asked for the EngineFragment.
        w.findViewById(R.id.rb_engine).performClick();
        android.view.View engine = page(w, EngineFragment.class);
        ((EditText) engine.findViewById(R.id.et_spn)).setText("157");
        ((EditText) engine.findViewById(R.id.et_fmi)).setText("18");
        engine.findViewById(R.id.iv_search).performClick();
        // The engine search uses the same fault-code endpoint as the machine search. Waiting for
        // fmi "18" tells this request apart from the earlier one.
        waitFor(() -> "18".equals(server.lastRequest("api/diagnosis/getFaultCodeList").param("fmi")));
        RecyclerView spn = engine.findViewById(R.id.recyclerView);
        waitFor(() -> spn.getAdapter().getItemCount() == 1);
        // The action log for the engine search names the engine material number instead of the
        // machine one.
        waitFor(() -> server.lastRequest("api/wjworkorder/writeActionLog").param("code").contains("\"EngineMaterialNo\":\"VB220-E01\""));

        w.findViewById(R.id.rb_theory).performClick();
        RecyclerView theory = page(w, TheoryFragment.class).findViewById(R.id.recyclerView);
        // The theory rows are read only after "V1.2" shows, because getChildAt gives null until
        // the adapter's rows are laid out.
        waitFor(() -> OldCheckTest.shows(w, "V1.2"));
        assertEquals("电气原理图", ((TextView) theory.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("V1.2", ((TextView) theory.getChildAt(0).findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void searchesThePickedMachineAfterTheScreenIsRecreated() throws Exception {
        signIn();
        // recreate destroys the activity and builds a new instance. The activity is therefore
        // taken from screen.get() afterwards, and the pick and the search must reach the new
        // MachineFragment.
        ActivityController<WisdomDiagnoseActivity> screen = Robolectric.buildActivity(WisdomDiagnoseActivity.class).setup();
        screen.recreate();
        WisdomDiagnoseActivity w = screen.get();
        Picker.pick(w, R.id.ll_machine, "VB220-0001");
        page(w, MachineFragment.class).findViewById(R.id.iv_error).performClick();
        waitFor(() -> "up-4".equals(server.lastRequest("api/diagnosis/getFaultCodeList").param("userprofileid")));
    }

    @Test
    public void searchWithoutAMachineAsksForOne() throws Exception {
        signIn();
        WisdomDiagnoseActivity w = Robolectric.buildActivity(WisdomDiagnoseActivity.class).setup().get();
        // With no machine picked, the search click shows a toast and no fault-code request is
        // sent.
        page(w, MachineFragment.class).findViewById(R.id.iv_error).performClick();
        assertEquals("请选择整机编号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("api/diagnosis/getFaultCodeList"));
    }
}
