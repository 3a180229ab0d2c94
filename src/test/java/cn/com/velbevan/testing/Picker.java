package cn.com.velbevan.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/** A lookup field as a user fills it: tap the field, then the row that the picker it opens has loaded. */
public final class Picker {

    private Picker() {
    }

    /**
     * Taps the field (again while the screen is not ready to open its picker), opens the picker it
     * starts, taps the row showing the text once loaded and hands the picker's answer back; returns the picker.
     */
    public static Activity pick(Activity caller, int field, String text) throws Exception {
        // This drains starts left over from earlier steps, so the wait below sees only the start
        // that the field's tap makes.
        while (shadowOf(caller).getNextStartedActivity() != null) {
            // earlier screens the test did not open
        }
        // A tap can be ignored while the screen is still loading, so it is repeated. It repeats
        // only while nothing has started, so the picker is never opened twice.
        AppTestCase.waitFor(() -> {
            if (shadowOf(caller).peekNextStartedActivity() == null) {
                caller.findViewById(field).performClick();
            }
            return shadowOf(caller).peekNextStartedActivity() != null;
        });
        // peek only looked at this start; getNext also removes it from the queue.
        Intent started = shadowOf(caller).getNextStartedActivity();
        // The picker is built from the started intent itself, so it gets the extras the caller put
        // in.
        Activity picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        // Rows load after setup, so the tap is retried until a row with the exact text is shown.
        AppTestCase.waitFor(() -> tap(picker.getWindow().getDecorView(), text));
        // The picker's result code and intent go back to the caller, as they would when the picker
        // finishes.
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** Taps the first row of a shown list under the view that shows the text; whether there was one. */
    @SuppressWarnings("unchecked")
    private static boolean tap(View view, String text) {
        // A hidden list, such as one on another tab, is never searched.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh from the adapter, so rows outside the visible area are
                // found too.
                View row = list.getAdapter().getView(i, null, list);
                if (find(row, text) != null) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    return true;
                }
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) ((RecyclerView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                View hit = find(holder.itemView, text);
                if (hit != null) {
                    // The matched text view may have no listener of its own. The click then goes
                    // to its nearest ancestor that has one, and stops at the row's root.
                    while (!hit.hasOnClickListeners() && hit != holder.itemView) {
                        hit = (View) hit.getParent();
                    }
                    hit.performClick();
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        // The whole text must match. Unlike tap, this does not check isShown, since freshly built
        // rows are not attached to the window.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
