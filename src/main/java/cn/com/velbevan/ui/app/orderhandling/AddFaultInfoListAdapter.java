/*
 * Binds each fault-information row to a list item, showing assembly, module, part and fault-mode
 * texts and a running "明细(n)" label. It reads the two parallel lists owned by
 * AddFaultInfoListActivity and never changes them itself. Clicks on part, delete and fault mode
 * are sent as handler messages 1, 2 and 3, with the row index in the Bundle under "POSITION"; the
 * activity acts on them. The fault-mode picker is built from the options stored for that row in
 * assemblyModuleModelList.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.AssemblyModuleModel;
import cn.com.velbevan.model.ordermodel.ErrorBase;

import com.airsaid.pickerviewlibrary.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class AddFaultInfoListAdapter extends BaseAdapter {

	private List<FalutInformation> list;
	private List<AssemblyModuleModel> assemblyModuleModelList;
	private Context ctx;
	private Handler handler;

	/**
	 * Keeps the caller's list references rather than copies, so changes the activity makes appear
	 * after notifyDataSetChanged.
	 */
	public AddFaultInfoListAdapter(Context ctx, List<FalutInformation> list,  List<AssemblyModuleModel> assemblyModuleModelList,Handler handler) {
		super();
		this.list = list;
		this.ctx = ctx;
		this.handler = handler;
		this.assemblyModuleModelList = assemblyModuleModelList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the item id.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.frament_add_falutinformationitem, null);
			holder = new ViewHolder();
			holder.txt_detailname = convertView.findViewById(R.id.txt_detailname);
			holder.txt_delete = convertView.findViewById(R.id.txt_delete);
			holder.new_srv_errorassembly_id = convertView.findViewById(R.id.new_srv_errorassembly_id);
			holder.new_errormodule_id = convertView.findViewById(R.id.new_errormodule_id);
			holder.new_srv_errorgroup_id = convertView.findViewById(R.id.new_srv_errorgroup_id);
			holder.new_srv_error_id = convertView.findViewById(R.id.new_srv_error_id);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Labels are one-based, for example position 0 shows 明细(1).
		String detailname = "明细(" + (position + 1) + ")";
		holder.txt_detailname.setText(detailname);
		FalutInformation m = list.get(position);
		// Requires assemblyModuleModelList to have at least position+1 entries; the activity keeps
		// it the same size as list.
		List<ErrorBase> errorBaseList =  assemblyModuleModelList.get(position).getErrorBase(); 
		// Views are recycled, so every field is set on each bind and cleared when its value is null.
		if (m.getNew_srv_errorassembly_id() != null) {

			holder.new_srv_errorassembly_id.setText(m.getNew_srv_errorassembly_id().getText());
		} else {
			holder.new_srv_errorassembly_id.setText("");
		}

		if (m.getNew_errormodule_id() != null) {
			holder.new_errormodule_id.setText(m.getNew_errormodule_id().getText());
		} else {
			holder.new_errormodule_id.setText("");
		}

		if (m.getNew_srv_errorgroup_id() != null) {
			holder.new_srv_errorgroup_id.setText(m.getNew_srv_errorgroup_id().getText());
		} else {
			holder.new_srv_errorgroup_id.setText("");
		}

		if (m.getNew_srv_error_id() != null) {
			holder.new_srv_error_id.setText(m.getNew_srv_error_id().getNew_srv_errorbaseidName());
		} else {
			holder.new_srv_error_id.setText("");
		}

		// Each listener is rebound on every call so it captures this call's position. The handler
		// reads the Bundle's POSITION, while arg1 carries the same value.
		holder.new_srv_errorgroup_id.setOnClickListener(v -> {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = position;
			Bundle b = new Bundle();
			b.putInt("POSITION", position);
			msg.setData(b);
			handler.sendMessage(msg);
		});

		holder.txt_delete.setOnClickListener(v -> {
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = position;
			Bundle b = new Bundle();
			b.putInt("POSITION", position);
			msg.setData(b);
			handler.sendMessage(msg);
		});

		// Copied into a final local so the picker's callback can update this row's text directly.
		final ViewHolder errorHolder = holder;
		holder.new_srv_error_id.setOnClickListener(v -> {
			ArrayList<OptionModel> optionModelArrayList = new ArrayList<>();
			// Picker entries mirror errorBaseList by index. For example, with modes [A, B], value
			// 1 and name B refer to errorBaseList.get(1).
			if (errorBaseList != null && errorBaseList.size() > 0) {
				for (int i = 0; i < errorBaseList.size(); i++) {
					OptionModel optionModel = new OptionModel();
					optionModel.setValue(i);
					optionModel.setName(errorBaseList.get(i).getNew_srv_errorbaseidName());
					optionModelArrayList.add(optionModel);
				}
			}
			OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(ctx);
			mOptionsPickerView.setPicker(optionModelArrayList);
			mOptionsPickerView.setOnOptionsSelectListener((options1, option2, options3) -> {
				// With no options, a selection does nothing, which avoids indexing an empty list.
				if (optionModelArrayList.size() > 0) {
					errorHolder.new_srv_error_id.setText(optionModelArrayList.get(options1).getName());
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = position;
					Bundle b = new Bundle();
					b.putInt("POSITION", position);
					// Sends the chosen ErrorBase itself, picked by the selected index, so the
					// activity can store it on the row.
					b.putParcelable("errorBaseModel", errorBaseList.get(options1));
					msg.setData(b);
					handler.sendMessage(msg);
				}
			});
			mOptionsPickerView.show();
		});

		return convertView;
	}

	static class ViewHolder {
		public TextView txt_detailname;
		public TextView txt_delete;
		public TextView new_srv_errorassembly_id;
		public TextView new_errormodule_id;
		public TextView new_srv_errorgroup_id;
		public TextView new_srv_error_id;
	}
}
