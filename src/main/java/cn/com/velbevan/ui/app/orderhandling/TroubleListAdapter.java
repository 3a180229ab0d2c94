/*
 * Binds each fault line of an order to a row of fragment_troubleitem, showing the text of its four
 * lookup fields and its quantity.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.Trouble;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * List adapter for an order's fault lines: assembly, module, group, fault and quantity.
 */
public class TroubleListAdapter extends RowAdapter<Trouble> {

    public TroubleListAdapter(Context ctx, List<Trouble> list) {
        super(ctx, list, R.layout.fragment_troubleitem);
    }

    @Override
    protected void bind(View row, Trouble m) {
        setText(row, R.id.trouble_assembly, text(m.getNew_srv_errorassembly_id()));
        setText(row, R.id.trouble_module, text(m.getNew_errormodule_id()));
        setText(row, R.id.trouble_group, text(m.getNew_srv_errorgroup_id()));
        setText(row, R.id.trouble_error, text(m.getNew_srv_error_id()));
        // String.valueOf turns the numeric quantity into text for the row.
        setText(row, R.id.trouble_qty, String.valueOf(m.getNew_quantity()));
    }

    private String text(LookUpModel lookUp) {
        // A missing lookup shows as an empty string instead of failing, so lines with unset levels
        // still bind.
        return lookUp == null ? "" : lookUp.getText();
    }
}
