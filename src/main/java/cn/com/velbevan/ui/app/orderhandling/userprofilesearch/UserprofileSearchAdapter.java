package cn.com.velbevan.ui.app.orderhandling.userprofilesearch;

import android.content.Context;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.widget.RowAdapter;

import java.util.List;

/**
 * Rows of the search list; the activity reads a picked row's values back from its text views.
 */
public class UserprofileSearchAdapter extends RowAdapter<UserprofileModel> {

    public UserprofileSearchAdapter(Context context, List<UserprofileModel> list) {
        super(context, list, R.layout.item_userprofilesearch);
    }

    @Override
    protected void bind(View row, UserprofileModel model) {
        // The profile id goes in userprofile_tv, where the activity reads it back on a pick.
        // Moving it to another view would lose the value.
        setText(row, R.id.userprofile_tv, model.getNew_srv_userprofileid());
        setText(row, R.id.name_tv, model.getNew_name());
    }
}
