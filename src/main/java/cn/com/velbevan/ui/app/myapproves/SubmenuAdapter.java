/*
 * Lists attachments by name, one listview_submenu row each, and reports a tap on a row's second
 * text view to the registered OnSubmenuListener with the item and its position. The list starts
 * empty, so nothing shows until setList, which swaps in the caller's list and redraws every row.
 */
package cn.com.velbevan.ui.app.myapproves;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

public class SubmenuAdapter extends RecyclerView.Adapter<SubmenuAdapter.SubmenuHolder> {

    private LayoutInflater inflater;
    private OnSubmenuListener listener;

    public interface OnSubmenuListener {
        void itemListener(AttachmentModel item, int position);
    }

    private List<AttachmentModel> list = new ArrayList<>();



    public SubmenuAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }


    public void setOnSubmenuListener(OnSubmenuListener listener) {
        this.listener = listener;
    }



    /**
     * Stores the given list itself, not a copy, so later changes to it need another notify call
     * before they show.
     */
    public void setList(List<AttachmentModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public SubmenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listview_submenu, parent, false);
        return new SubmenuHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull SubmenuHolder holder, final int position) {

        final AttachmentModel item = list.get(position);
        holder.tvName.setText(item.getWordName());

        // The listener is read at tap time, so one set after binding still receives the tap; the
        // position passed is the one captured at bind time.
        holder.tvLook.setOnClickListener(view -> {
            if (listener != null) {
                listener.itemListener(item, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SubmenuHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvLook;

        public SubmenuHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvLook = itemView.findViewById(R.id.tvLook);
        }
    }

}
