/*
 * Callback through which the list adapters report a tapped row, with its view holder and position.
 */
package cn.com.velbevan.ui.app.repository.maintenance;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRVItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
}
