/*
 * Shows a list of CheckItemModel rows, each with the item text and a checkbox set from isSelect.
 * The adapter never changes the models: a checkbox click only passes the row position to the
 * CheckItemListener, if one has been set, and any change to the list and any redraw are left to
 * that listener.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.velbevan.R;

import java.util.List;

public class CheckItemAdapter extends BaseAdapter {
	private final List<CheckItemModel> list;
	private final LayoutInflater inflater;
	private CheckItemListener listener;
	public CheckItemAdapter(Context context, List<CheckItemModel> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}


	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a fresh row on every call and ignores convertView, so each bind rebuilds the label
	 * and the box from the model at that position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.frament_checklistitem, null);
		CheckItemHolder holder = new CheckItemHolder();
		CheckItemModel checkItemModel = list.get(position);
		holder.txtCheckname =  (TextView) view.findViewById(R.id.txt_checkname);
		holder.cbChoose =  (CheckBox) view.findViewById(R.id.cb_choose);
		holder.txtCheckname.setText(checkItemModel.getItem());
		holder.cbChoose.setChecked(checkItemModel.isSelect());
		holder.cbChoose.setOnClickListener(v -> {
			if (listener != null) {
				listener.listener(position);
			}
		});
		return view;
	}

	public void setCheckItemListener(CheckItemListener listener) {
		this.listener = listener;
	}

	class CheckItemHolder {
		TextView txtCheckname;
		CheckBox cbChoose;
	}

	public interface CheckItemListener {
		void listener(int position);

	}

}
