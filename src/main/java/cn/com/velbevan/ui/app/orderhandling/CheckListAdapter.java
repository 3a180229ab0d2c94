/*
 * Lists every label of the given array with a checkbox, keeping the checked labels in a list that
 * starts from the second array. Each click toggles that label in the list and sends the handler a
 * message with what 100 and the full checked set under "CheckList". The receiver therefore gets
 * the whole state, not a single change.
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
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.velbevan.R;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends BaseAdapter {
	/**
	 * Checked labels are matched by text, so repeated labels share one state. Labels from checkstr
	 * that are absent from strs stay in the list and are sent too.
	 */
	private List<String> stringList = new ArrayList<String>();
	private Context ctx;
	private String[] initstrings;
	private Handler handler;

	public CheckListAdapter(Context context, String[] strs,String[]checkstr,Handler handers) {
		initstrings=strs;
       for(String checkstrings:checkstr){
		stringList.add(checkstrings);}
		ctx = context;
		handler=handers;
	}
	public int getCount() {
		return initstrings.length;
	}

	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if(view==null){
			view = LayoutInflater.from(ctx).inflate(R.layout.frament_checklistitem,null);
			holder=new ViewHolder();
			holder.txt_checkname=(TextView) view.findViewById(R.id.txt_checkname);
			holder.cb_choose=(CheckBox) view.findViewById(R.id.cb_choose);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		String checkname=initstrings[i];
		holder.txt_checkname.setText(checkname);
		if(stringList.contains(checkname)){
			holder.cb_choose.setChecked(true);
		}else{
			holder.cb_choose.setChecked(false);
		}
		// The click reads the label from the row's own text, which this bind has just set, so a
		// reused view reports the row it now shows.
		final ViewHolder  holder1=holder;
		holder.cb_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg=new Message();
				msg.what = 100;
				if(!stringList.contains(holder1.txt_checkname.getText().toString())){
				stringList.add(holder1.txt_checkname.getText().toString());
                }else{
					stringList.remove(holder1.txt_checkname.getText().toString());
				}
				Bundle b=new Bundle();
				b.putStringArray("CheckList",stringList.toArray(new String[stringList.size()]));
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
		return view;
	}

	@Override
	public Object getItem(int i) {
		return initstrings[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	static class ViewHolder
	{
		public CheckBox cb_choose;
		public TextView txt_checkname;
	}
}
