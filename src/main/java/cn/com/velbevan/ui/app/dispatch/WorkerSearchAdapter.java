package cn.com.velbevan.ui.app.dispatch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.WorkerResultModel;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of service workers; the id sits in a hidden tv_workerid that WorkerSearchActity reads back
 * on a click.
 */
public class WorkerSearchAdapter extends RowAdapter<WorkerResultModel> {

    public WorkerSearchAdapter(Context context, List<WorkerResultModel> list) {
        super(context, list, R.layout.item_workersearch);
    }

    @Override
    protected void bind(View row, WorkerResultModel model) {
        // tv_workerid is hidden but must still be filled, because the pick in WorkerSearchActity
        // reads the id back from this view.
        setText(row, R.id.tv_workerid, model.getNew_srv_workerid());
        setText(row, R.id.tv_workername, model.getNew_name());
    }
}
