/*
 * Turns a list of dispatch order lines into list rows, and its type decides what each row's action
 * button does. With type 0 the button reads as dispatch and opens AssignOrderActivity for that
 * order. Otherwise it reads as recall: it asks for confirmation and calls recallDispatch off the
 * main thread. On an empty error string it removes the order from the shared list and refreshes
 * the rows.
 */
package cn.com.velbevan.ui.app.dispatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.dispatchmodel.DispatchorderLineModel;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class DispatchOrderAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context ctx;
	
	/**
	 * 模型对象集合
	 */
	private List<DispatchorderLineModel> list;
	
	/**
	 * 0 selects dispatch mode; every other value selects recall mode, which also colours the state
	 * text blue.
	 */
	private int type;
	
	public DispatchOrderAdapter(List<DispatchorderLineModel> orders, Context ctx,int type) {
		super();
		// The caller's list is kept by reference, so removals after a recall change the caller's
		// list too. Outside changes show up on the next notifyDataSetChanged.
		this.list = orders;
		this.ctx = ctx;
		this.type = type;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the item id, so an order's id shifts when earlier rows are removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
		// when convertView is null; otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.fragment_dispatch_orderitem, null);

			holder = new ViewHolder();
			holder.txt_orderid = (TextView) convertView
					.findViewById(R.id.txt_orderid);
			holder.txt_orderstate = (TextView) convertView
					.findViewById(R.id.txt_orderstate);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_repairlocation = (TextView) convertView
					.findViewById(R.id.txt_repairlocation);
			holder.txt_orderdate = (TextView) convertView
					.findViewById(R.id.txt_orderdate);
			holder.txt_telephone = (TextView) convertView
					.findViewById(R.id.txt_telephone);
			holder.txt_dispatch= (TextView) convertView
					.findViewById(R.id.txt_dispatch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DispatchorderLineModel m=list.get(i);
		holder.txt_orderid.setText(m.getNew_name());
		holder.txt_orderstate.setText(m.getNew_dealstatusname());
		holder.txt_name.setText(m.getNew_contactname());
		holder.txt_repairlocation.setText(m.getNew_address());
		holder.txt_orderdate.setText(m.getNew_accepttime());
		holder.txt_telephone.setText(m.getNew_phone());
		if(type==0){
			holder.txt_dispatch.setText("派工");
		}else{
			holder.txt_dispatch.setText("撤回");
			holder.txt_orderstate.setTextColor(Color.BLUE);
		}
		// A new listener is set on every bind, so a recycled row's button acts on the order bound
		// now, not the one the row showed before.
		holder.txt_dispatch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					if(type==0){
						Intent intent = new Intent();
						intent.putExtra("workorderid",m.getId());
						intent.setClass(ctx, AssignOrderActivity.class);
						ctx.startActivity(intent);
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ctx);
						builder.setMessage("确定撤回?");
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											int which) {
						// AndroidDeferredManager runs recallDispatch off the main thread and
						// delivers the done and fail callbacks on the UI thread, where changing
						// the list and showing toasts is allowed.
						new AndroidDeferredManager().when(new Callable<String>(){
							@Override
							public String call() throws Exception {
								return DispatchOrderManager.getInstance(ctx).recallDispatch(m.getId());
							}
						}).done(new DoneCallback<String>(){
							@Override
							public void onDone(String errorString) {
								dialog.dismiss();
								// A null or empty error string counts as success; a non-empty one
								// only closes the dialog and leaves the row in place without a
								// message.
								if(StringUtils.isNullOrEmpty(errorString)){
									// Removes the bound order itself, so it does not rely
									// on the list not shifting between binding and the reply.
									list.remove(m);
									ToastUtils.longToast(ctx, "撤回成功！");
									notifyDataSetChanged();
								}
							}
						}).fail(new FailCallback<Throwable>(){
							@Override
							public void onFail(Throwable e) {
								dialog.dismiss();
								ToastUtils.longToast(ctx, e.getMessage());
							}
						});
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								});
						builder.create().show();
					}
			}
		});
		
		return convertView;
	}

	/**
	 * Formats with at most one decimal place and no trailing zero, so 3.14 gives "3.1" and 2.0
	 * gives "2".
	 */
	private String doubletostring(double db){
		DecimalFormat df = new DecimalFormat("#.#");   
		return df.format(db);
	}
	
	static class ViewHolder {
		public TextView txt_orderid;
		public TextView txt_orderstate;
		public TextView txt_name;
		public TextView txt_repairlocation;
		public TextView txt_orderdate;
		public TextView txt_telephone;
		public TextView txt_dispatch;
		public ImageView img_telephone;
	}
}
