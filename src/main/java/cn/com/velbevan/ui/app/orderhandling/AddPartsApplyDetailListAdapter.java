/*
 * Adapts a list of PartsApplyDetail entries into list rows that show a numbered label, the product
 * code and the product name. Taps are not handled here. Tapping the name posts a message with what
 * 1 to the supplied Handler, and tapping delete posts one with what 2. Each message carries the
 * row position in both arg1 and a POSITION bundle entry, so the Handler's owner does the picking
 * or removal and then refreshes the list.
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

import java.util.List;

public class AddPartsApplyDetailListAdapter extends BaseAdapter {

	private Context ctx;
	private List<PartsApplyDetail> list;
	private final int RESULTCODE = 111;
	private final int CLEARCODE = 1;
	private Handler handler ;
	
	public AddPartsApplyDetailListAdapter(Context ctx,
			List<PartsApplyDetail> list,Handler handler) {
		super();
		this.list = list;
		this.ctx = ctx;
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			// A new row is inflated only when no recycled view is given. The holder caches its
			// four text views in the tag, so later binds skip the lookups.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.frament_partsapplydetailitem,
					null);
			holder = new ViewHolder();
			holder.txt_detailname = (TextView) convertView
					.findViewById(R.id.txt_detailname);
			holder.txt_delete = (TextView) convertView
					.findViewById(R.id.txt_delete);
			holder.txt_productnumber = (TextView) convertView
					.findViewById(R.id.txt_productnumber);
			holder.txt_productname = (TextView) convertView
					.findViewById(R.id.txt_productname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Row numbers are 1-based for display, so position 0 is labelled with 1.
		holder.txt_detailname.setText("明细("+(position+1)+")");
		PartsApplyDetail m = list.get(position);
		
		holder.txt_productnumber.setText(m.getNew_code());
		// Without a product the name view is cleared, so a recycled row shows no earlier name.
		if (m.getNew_product_id() != null) {
			holder.txt_productname.setText(m.getNew_product_id().getText());
		} else {
			holder.txt_productname.setText("");
		}
		
		
		// Listeners are set again on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.txt_productname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				Bundle b = new Bundle();
				b.putInt("POSITION", position);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
		
		holder.txt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = position;
				Bundle b = new Bundle();
				b.putInt("POSITION", position);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView txt_detailname;
		public TextView txt_delete;
		public TextView txt_productnumber;
		public TextView txt_productname;
	}
}
