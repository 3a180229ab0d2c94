/*
 * Shows contacts in a list view with letter section headers, fast-scroll section indexing and a
 * text filter on name and pinyin. getView binds each Contact to a recycled row and shows a header
 * only where GroupName changes from the row above, so the list must arrive sorted. getSections
 * rebuilds the two maps read by getPositionForSection and getSectionForPosition, so it must run
 * before either of them. The filter keeps an unfiltered copy in mOriginalValues and replaces
 * mContacts with each result.
 */
package cn.com.velbevan.ui.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer, Filterable {

	private LayoutInflater mInflater;

	private Context mContext;

	private List<Contact> mContacts;

	/**
	 * Maps a section index to the first list position in that section. Only getSections fills it.
	 */
	private SparseIntArray mPositionOfSection;

	/**
	 * Maps a list position to its section index. Only getSections fills it.
	 */
	private SparseIntArray mSectionOfPosition;

	/**
	 * Null until the first filter pass. After that it holds a copy of the full list, which later
	 * passes can start again from.
	 */
	private List<Contact> mOriginalValues;

	/**
	 * Length of the previous prefix. A shorter prefix means characters were deleted, so filtering
	 * starts again from the full list.
	 */
	private int mFilterStringNumber;

	/**
	 * The previous filter prefix; a prefix that does not extend it restarts from mOriginalValues.
	 */
	private String mFilterString;

	public long getItemId(int position) {
		return position;
	}

	public ContactAdapter(Context context, List<Contact> contacts){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mContacts = contacts;
	}

	public int getCount() {
		return mContacts == null ? 0 : mContacts.size();
	}

	public Object getItem(int position) {
		return mContacts == null ? null : mContacts.get(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.fragment_contact_item, parent, false);
		}
		// The holder is cached in the view's tag, so findViewById runs once per inflated row
		// rather than on every bind.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.layoutSectionContainer = (LinearLayout) convertView.findViewById(R.id.layout_section_container);
			holder.txtSection = (TextView) convertView.findViewById(R.id.txt_section_name);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txtMemo = (TextView) convertView.findViewById(R.id.txt_memo);
			holder.imgAvatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			holder.layoutCall = (LinearLayout) convertView.findViewById(R.id.layout_call);
			convertView.setTag(holder);
		}
		final Contact contact = mContacts.get(position);
		if(contact == null)
			return convertView;
		holder.txtSection.setText(contact.getGroupName());
		holder.txtName.setText(contact.getName());
		String highTitle = StringUtils.isNullOrEmpty(contact.getBusinessName()) ? "" : contact.getBusinessName();
		String memo = StringUtils.isNullOrEmpty(contact.getPosition()) ? "" : contact.getPosition();
		// Shows business and position joined by a dash, with a blank for any missing part; a
		// position of "Manager" alone shows "-Manager".
		holder.txtMemo.setText(highTitle + "-" + memo);
		holder.layoutCall.setVisibility(View.GONE);
		holder.layoutCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first, because ACTION_CALL places the call directly
				// instead of opening the dialer.
				new AlertDialog.Builder(mContext).setTitle("提示")
						.setMessage("确定拨打" + contact.getTelephone())
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mContext.startActivity(new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + contact.getTelephone())));
							}
						}).setNegativeButton("取消",null).create().show();
			}
		});
		byte[] bytes = contact.getAvatar();
		// Null or empty bytes show the default drawable instead of being decoded.
		if(bytes == null || bytes.length == 0){
			holder.imgAvatar.setImageResource(R.drawable.default_avatar );
		}else{
			Bitmap bmpout = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			holder.imgAvatar.setImageBitmap(bmpout);
		}
		// A header shows at position 0 and wherever GroupName differs from the previous row. For
		// groups A, A, B, headers appear at positions 0 and 2.
		if(position == 0){
			holder.layoutSectionContainer.setVisibility(View.VISIBLE);
		} else {
			Contact preContact = (Contact) getItem(position - 1);
			if(preContact != null && preContact.getGroupName().equals(contact.getGroupName())){
				holder.layoutSectionContainer.setVisibility(View.GONE);
			} else {
				holder.layoutSectionContainer.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		return mPositionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return mSectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Trace for groups A, A, B: sections become ["#", "A", "B"], mPositionOfSection becomes
		// {0:0, 1:0, 2:2} and mSectionOfPosition becomes {0:1, 1:1, 2:2}. The seeded 0->0 entry is
		// overwritten when the first contact opens section 1.
		mPositionOfSection = new SparseIntArray();
		mSectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> sections = new ArrayList<String>();
		sections.add("#");
		mPositionOfSection.put(0, 0);
		mSectionOfPosition.put(0, 0);
		for (int i = 0; i < count; i++) {
			String section = ((Contact)getItem(i)).getGroupName();
			int secNum = sections.size() - 1;
			// A new section starts only when GroupName differs from the last section added, so
			// unsorted input would repeat a letter as a separate section.
			if (sections.get(secNum) != null && !sections.get(secNum).equals(section)) {
				sections.add(section);
				secNum ++;
				mPositionOfSection.put(secNum, i);
			}
			mSectionOfPosition.put(i, secNum);
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			public void publishResults(CharSequence constraint, FilterResults result) {
				// Swaps the adapter's list for the filter result and redraws the list.
				mContacts = (List<Contact>)result.values;
				notifyDataSetChanged();
			}
			@Override
			public FilterResults performFiltering(CharSequence prefix) {
				FilterResults result = new FilterResults();
				List<Contact> contacts;
				// The snapshot is taken on the first pass only, so later passes restart from the
				// list as it was then.
				if(mOriginalValues == null){
					mOriginalValues = new ArrayList<Contact>(mContacts);
				}
				// A null or empty prefix restores a copy of the full list.
				if (prefix == null || prefix.length() == 0) {
					contacts = new ArrayList<Contact>(mOriginalValues);
					result.values = contacts;
					result.count = contacts.size();
				} else {
					List<Contact> values;
					// When the new prefix extends the previous one, such as "zh" after "z", the
					// already-filtered mContacts is narrowed further. Otherwise, such as "z" after
					// "zh" or "ab" after "zh", filtering restarts from mOriginalValues.
					if(prefix.length() < mFilterStringNumber || mFilterString == null
							|| !prefix.toString().startsWith(mFilterString)){
						values = new ArrayList<Contact>(mOriginalValues);
					} else {
						values = new ArrayList<Contact>(mContacts);
					}
					handleContacts(values, prefix);
					mFilterStringNumber = prefix.length();
					mFilterString = prefix.toString();
					result.values = values;
					result.count = values.size();
				}
				return result;
			}
		};
		return filter;
	}

	/**
	 * Removes from the given list, in place, each contact that fails all three case-insensitive
	 * tests. The tests are: the name contains the prefix, PinYin without spaces contains it, or
	 * the PinYin initials contain it. For PinYin "zhang san" and prefix "zs", "ZHANGSAN" does not
	 * contain "ZS" but the initials "ZS" do, so the contact stays.
	 */
	private void handleContacts(List<Contact> originalValues, CharSequence prefix) {
		String prefixString = prefix.toString().toUpperCase();
		final ArrayList<Contact> newValues = new ArrayList<Contact>();
		for (Contact user : originalValues) {
			if ((!user.getName().toUpperCase().contains(prefixString) &&
					!user.getPinYin().replaceAll(" ", "").toUpperCase().contains(prefixString)) &&
					!isFirstLetter(user.getPinYin().toUpperCase().split(" "), prefixString)) {
				newValues.add(user);
			}
		}
		// Removals are collected in a second list so the loop above never changes originalValues
		// while it is iterating over it.
		for (Contact tmp : newValues) {
			originalValues.remove(tmp);
		}
	}

	/**
	 * Joins the first letter of each non-empty syllable and checks whether the prefix appears
	 * anywhere in it, not only at the start. For example, ["LI", "", "XIAO", "MING"] gives "LXM",
	 * which matches "XM".
	 */
	private boolean isFirstLetter(String[] pinyins, String prefix){
		StringBuffer result = new StringBuffer();
		for (String pinyin : pinyins) {
			if(pinyin.length() == 0){
				continue;
			}
			result.append(pinyin.substring(0,1));
		}
		return result.toString().contains(prefix);
	}

	static class ViewHolder {
		LinearLayout layoutSectionContainer;
		TextView txtSection;
		TextView txtName;
		TextView txtMemo;
		ImageView imgAvatar;
		LinearLayout layoutCall;
	}
}
