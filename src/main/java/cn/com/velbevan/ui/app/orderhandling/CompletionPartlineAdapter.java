/*
 * Binds a list of part-replacement details to rows that each show a removal half and an install
 * half, with minus and plus buttons to change quantities. getView splits each detail's two
 * PartLine entries between the halves by their checked flag and hands each one to setOld or
 * setNew. Those methods fill in the text, wire the quantity buttons and store each accepted change
 * in the PartLine itself. When isline is "0", each change is also written to the local database
 * through the part DAO, matched by list position to the PartDes rows of modelId. A fixtype of 10
 * or a datasource of 2 blocks every quantity change.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IPartDao;
import cn.com.velbevan.dao.impl.PartDaoImpl;
import cn.com.velbevan.model.offlineordermodel.PartDes;
import cn.com.velbevan.model.offlineordermodel.Parts;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.ex.DbException;

public class CompletionPartlineAdapter extends BaseAdapter {
	private Context ctx;
	private List<PartsLineDetail> list;
	private String modelId;

	/**
	 * Only the exact value "0" turns on database writes; the empty default leaves changes in
	 * memory only.
	 */
	private String isline = "";
	/**
	 * A value of 10 makes all four quantity buttons show a toast and return before any change.
	 */
	private int fixtype = 0;
	/**
	 * Overwritten by every persisted click, so it only holds the result of the latest lookup.
	 */
	private List<PartDes> partDess;//查询配件品名
	private IPartDao partDao;//查询配件品名
	/**
	 * The list reference is stored as given, so quantity edits made here change the caller's
	 * PartLine objects. The DAO is built once here from the application's dbManager.
	 */
	public CompletionPartlineAdapter(Context ctx, List<PartsLineDetail> list, String id,String isline,int fixtype) {
		this.list = list;
		this.ctx = ctx;
		this.modelId = id;
		this.isline = isline;
		this.fixtype = fixtype;
		partDao=new PartDaoImpl(XrmApplication.getInstance().dbManager);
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
		// The row id is just the position.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(
					R.layout.frament_completion_partlineitem, null);
			holder = new ViewHolder();
			holder.newProductCode = (TextView) view
					.findViewById(R.id.newProductCode);
			holder.newProductCard = (TextView) view
					.findViewById(R.id.newProductCard);
			holder.newProductName = (TextView) view
					.findViewById(R.id.newProductName);
			holder.newChecked = (TextView) view.findViewById(R.id.newChecked);
			holder.new_sub = (TextView) view.findViewById(R.id.new_sub);
			holder.newqty = (TextView) view.findViewById(R.id.newqty);
			holder.new_add = (TextView) view.findViewById(R.id.new_add);

			holder.oldProductCode = (TextView) view
					.findViewById(R.id.oldProductCode);
			holder.oldProductCard = (TextView) view
					.findViewById(R.id.oldProductCard);
			holder.oldProductName = (TextView) view
					.findViewById(R.id.oldProductName);
			holder.oldChecked = (TextView) view.findViewById(R.id.oldChecked);
			holder.old_sub = (TextView) view.findViewById(R.id.old_sub);
			holder.oldqty = (TextView) view.findViewById(R.id.oldqty);
			holder.old_add = (TextView) view.findViewById(R.id.old_add);
			holder.lyNew = (LinearLayout) view.findViewById(R.id.lyNew);
			holder.lyOld = (LinearLayout) view.findViewById(R.id.lyOld);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final PartsLineDetail m = list.get(i);
		// Serializes the whole detail to JSON on every bind, including recycled rows.
		Log.d("test", "换件明细:" + new Gson().toJson(m));
		// Only the first two entries are read, so each detail needs at least two PartLine items.
		final List<PartLine> itemlist = m.getPartsLine();
		// Routing example: first entry checked and second unchecked fills the removal half and
		// then the install half. If both are checked, both go to the removal half and the second
		// overwrites the first.
		PartLine item_one = itemlist.get(0);
		if (item_one.getChecked()) {
			setOld(item_one, holder,i,m.getDatasource());
		} else {
			setNew(item_one, holder,i,m.getDatasource());
		}

		PartLine item_two = itemlist.get(1);
		if (item_two.getChecked()) {
			setOld(item_two, holder,i,m.getDatasource());
		} else {
			setNew(item_two, holder,i,m.getDatasource());
		}

		return view;
	}

	/**
	 * Fills the removal ("拆卸") half and attaches its button listeners. Because the holder is
	 * reused, each bind replaces the listeners set for the previous item.
	 */
	private void setOld(final PartLine item, ViewHolder holder, final int i,final int new_datasource) {
		// When the flag is empty, the half's visibility is left as the recycled view had it.
		if (!ObjectUtils.isEmpty(item.getNew_isvirtual())){
			holder.lyOld.setVisibility(item.getNew_isvirtual()?View.GONE:View.VISIBLE);
		}
		holder.oldProductCode.setText(item.getProductCode());
		holder.oldProductCard.setText(item.getProductCard());
		holder.oldProductName.setText(item.getProductName().getText());
		holder.oldChecked.setText("拆卸");

		holder.old_sub.setText("-");
		// A stored quantity of 0 is shown and saved back as 1, so a bound item never holds less
		// than 1.
		if (item.getQty() < 1) {
			item.setQty(1);
		}

		holder.oldqty.setText(item.getQty() + "");
		holder.old_add.setText("+");
		holder.old_sub.setOnClickListener(v -> {
			//服务方式为GPS拆除，不允许新增或删除换件明细
			if (fixtype == 10) {
				Toast.makeText(ctx,"服务方式为GPS拆除，不允许新增或删除换件明细！",Toast.LENGTH_LONG).show();
				return;
			}
			if (item.getQty() > 1) {
				//如果是自动生成的件，不允许随意减
				if (new_datasource == 2) {
					Toast.makeText(ctx,"自动生成件不允许修改数量，如需修改请删除重新添加",Toast.LENGTH_LONG).show();
				} else {
					double qy = item.getQty();
					qy = qy - 1;
					//isline为"0"时把修改数量存到本地数据库
					if (isline.equals("0")) {
						// Relies on PartDes rows being in the same order as adapter positions. For
						// the removal half the Parts entry at index 1 is updated, which assumes
						// index 0 is the install part.
						try {
							partDess = partDao.selectPartDes(modelId);
							List<Parts> lstPart=partDao.selectParts(partDess.get(i).getIds()+"");
							if (lstPart!=null&&lstPart.size()>0) {
								lstPart.get(1).setQty(qy);
								partDao.update(lstPart.get(1));
							}
						} catch (DbException e) {
							// A failed database write is only printed, and the on-screen quantity
							// below still changes.
							e.printStackTrace();
						}
					}
					item.setQty(qy);
					holder.oldqty.setText(item.getQty() + "");
				}
			}
		});
		holder.old_add.setOnClickListener(v -> {
			//服务方式为GPS拆除，不允许新增或删除换件明细
			if (fixtype == 10) {
				Toast.makeText(ctx,"服务方式为GPS拆除，不允许新增或删除换件明细！",Toast.LENGTH_LONG).show();
				return;
			}
			//如果是自动生成的件，不允许修改数量
			if (new_datasource == 2) {
				Toast.makeText(ctx,"自动生成件不允许修改数量，如需修改请删除重新添加",Toast.LENGTH_LONG).show();
			} else {
				double qy = item.getQty();
				qy = qy + 1;
				//isline为"0"时把修改数量存到本地数据库
				if (isline.equals("0")) {
					try {
						partDess = partDao.selectPartDes(modelId);
						List<Parts> lstPart=partDao.selectParts(partDess.get(i).getIds()+"");
						if (lstPart!=null&&lstPart.size()>0) {
							lstPart.get(1).setQty(qy);
							partDao.update(lstPart.get(1));
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				item.setQty(qy);
				holder.oldqty.setText(item.getQty() + "");
			}
		});
	}

	/**
	 * Mirrors setOld for the install ("新装") half. Database writes here go to the Parts entry at
	 * index 0 rather than index 1.
	 */
	private void setNew(final PartLine item, ViewHolder holder, final int i,final int new_datasource) {
		if (!ObjectUtils.isEmpty(item.getNew_isvirtual())){
			holder.lyNew.setVisibility(item.getNew_isvirtual()?View.GONE:View.VISIBLE);
		}
		holder.newProductCode.setText(item.getProductCode());
		holder.newProductCard.setText(item.getProductCard());
		holder.newProductName.setText(item.getProductName().getText());
		holder.newChecked.setText("新装");

		holder.new_sub.setText("-");
		if (item.getQty() < 1) {
			item.setQty(1);
		}

		holder.newqty.setText(item.getQty() + "");
		holder.new_add.setText("+");
		holder.new_sub.setOnClickListener(v -> {
			//服务方式为GPS拆除，不允许新增或删除换件明细
			if (fixtype == 10) {
				Toast.makeText(ctx,"服务方式为GPS拆除，不允许新增或删除换件明细！",Toast.LENGTH_LONG).show();
				return;
			}
			//如果是自动生成的件，不允许随意减
			if (new_datasource == 2) {
				Toast.makeText(ctx,"自动生成件不允许修改数量，如需修改请删除重新添加",Toast.LENGTH_LONG).show();
			} else if (item.getQty() > 1) {
				double qy = item.getQty();
				qy = qy - 1;
				//isline为"0"时把修改数量存到本地数据库
				if (isline.equals("0")) {
					try {
						partDess = partDao.selectPartDes(modelId);
						List<Parts> lstPart=partDao.selectParts(partDess.get(i).getIds()+"");
						if (lstPart!=null&&lstPart.size()>0) {
							lstPart.get(0).setQty(qy);
							partDao.update(lstPart.get(0));
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				item.setQty(qy);
				holder.newqty.setText(item.getQty() + "");
			}
		});
		holder.new_add.setOnClickListener(v -> {
			//服务方式为GPS拆除，不允许新增或删除换件明细
			if (fixtype == 10) {
				Toast.makeText(ctx,"服务方式为GPS拆除，不允许新增或删除换件明细！",Toast.LENGTH_LONG).show();
				return;
			}
			// The incremented value is computed before the datasource check but is only used when
			// the change is allowed.
			double qy = item.getQty();
			qy = qy + 1;
			//如果是自动生成的件，不允许修改数量
			if (new_datasource == 2) {
				Toast.makeText(ctx,"自动生成件不允许修改数量，如需修改请删除重新添加",Toast.LENGTH_LONG).show();
			} else {
				//isline为"0"时把修改数量存到本地数据库
				if (isline.equals("0")) {
					try {
						partDess = partDao.selectPartDes(modelId);
						// Example: a tap at quantity 3 writes 4 to the index 0 Parts entry, then
						// updates the item and its label.
						List<Parts> lstPart=partDao.selectParts(partDess.get(i).getIds()+"");
						if (lstPart!=null&&lstPart.size()>0) {
							lstPart.get(0).setQty(qy);
							partDao.update(lstPart.get(0));
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				item.setQty(qy);
				holder.newqty.setText(item.getQty() + "");
			}
		});
	}

	/**
	 * Caches the views of one inflated row, one set for each half, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		public TextView newProductCode;
		public TextView newProductCard;
		public TextView newProductName;
		public TextView newChecked;
		public TextView new_sub;
		public TextView newqty;
		public TextView new_add;

		public TextView oldProductCode;
		public TextView oldProductCard;
		public TextView oldProductName;
		public TextView oldChecked;
		public TextView old_sub;
		public TextView oldqty;
		public TextView old_add;

		public LinearLayout lyNew;
		public LinearLayout lyOld;
	}

}
