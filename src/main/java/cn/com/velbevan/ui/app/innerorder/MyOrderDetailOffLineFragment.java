/*
 * Shows the full detail of a work order stored offline. newInstance stores a WorkDetail in the
 * arguments, and onCreateView copies its fields into text views, then reveals extra sections based
 * on the order type (new_type parsed as an integer) and the status code. Photos and part lines are
 * not part of the WorkDetail: when the status code is above 6 they are loaded from the local
 * database through the photo and part-line DAOs, keyed by the order id. Many views are looked up
 * only inside the branch that shows them, so those fields stay null for other types and statuses.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IPartLineDao;
import cn.com.velbevan.dao.IPhotoDao;
import cn.com.velbevan.dao.impl.PartLineDaoImpl;
import cn.com.velbevan.dao.impl.PhotoDaoImpl;
import cn.com.velbevan.model.offlineordermodel.PartLine;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;
import cn.com.velbevan.ui.app.orderhandling.PartLinesOffLineAdapter;
import cn.com.velbevan.ui.app.orderhandling.PhotoModel;
import cn.com.velbevan.ui.app.orderhandling.PhotoOffLineListAdapter;

import com.view.GridViewForScrollView;
import com.view.ListViewForScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyOrderDetailOffLineFragment extends Fragment {

	private TextView detail_code, detail_accepttime, detail_new_contactname,
			detail_feedbacktel, detail_productowner, detail_new_phone,
			detail_new_address, detail_userprofilenumber, detail_warranty,
			detail_new_gpsworkhours, detail_issample,
			detail_new_installdate, detail_new_engine_no,
			detail_new_engine_model, detail_new_workingcondition,
			detail_new_materials, detail_new_application, detail_memo,
			new_installdate, new_engine_no, new_engine_model,
			detail_new_driver, detail_new_otherphone, detail_new_temperature,
			detail_new_height, detail_new_analyze, 
			detail_new_inspectionsituation, detail_new_isxcmg_line, new_analyze,
			detail_new_srv_checktype;

	private LinearLayout layout_detail_memo;

	private LinearLayout layout_new_warrantytype, layout_new_supervisereason;

	
	private LinearLayout layout_new_srv_checktype;
	
	private LinearLayout layout_repairdetail, layout_deliveryinfo;

	private LinearLayout layout_workingcondition, layout_materials,
			layout_constructionofscene;

	private GridViewForScrollView gview;

	private ListViewForScrollView lview;

	/**
	 * Hold the working condition, materials and application texts after a null value has been
	 * mapped to an empty string.
	 */
	private String workingcondition, materials, application;

	/**
	 * Column count for the photo grid; replaced by a width-based value before the grid gets an
	 * adapter.
	 */
	private int colnum = 3;

	private ImageView img_detail_new_phone;

	private ImageView img_detail_feedbacktel;

	private ImageView img_new_otherphone;

	private TextView detail_Photos, txt_partLines, txt_troubles;

	private TextView txt_new_analyze;

	private View line_new_warrantytype, line_new_supervisereason,line_new_srv_checktype,
			line_workingcodition, line_materials, line_detail_memo;

	/**
	 * Both DAOs are built in onCreateView on the application's shared dbManager and are queried
	 * only when the status code is above 6.
	 */
	private IPhotoDao photoDao;

	private IPartLineDao partLineDao;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myorder_detail,
				container, false);

		// Created before any view binding, so the status branch below can query the local
		// database.
		photoDao = (IPhotoDao) new PhotoDaoImpl(
				XrmApplication.getInstance().dbManager);

		partLineDao = (IPartLineDao) new PartLineDaoImpl(XrmApplication
				.getInstance().dbManager);

		detail_code = (TextView) view.findViewById(R.id.detail_code);

		detail_accepttime = (TextView) view
				.findViewById(R.id.detail_accepttime);

		detail_new_contactname = (TextView) view
				.findViewById(R.id.detail_new_contactname);

		detail_feedbacktel = (TextView) view
				.findViewById(R.id.detail_feedbacktel);

		detail_productowner = (TextView) view
				.findViewById(R.id.detail_productowner);

		detail_new_phone = (TextView) view.findViewById(R.id.detail_new_phone);

		detail_new_address = (TextView) view
				.findViewById(R.id.detail_new_address);

		detail_userprofilenumber = (TextView) view
				.findViewById(R.id.detail_userprofilenumber);

		detail_warranty = (TextView) view.findViewById(R.id.detail_warranty);

		detail_new_gpsworkhours = (TextView) view
				.findViewById(R.id.detail_new_gpsworkhours);

		detail_issample = (TextView) view.findViewById(R.id.detail_issample);

		detail_new_installdate = (TextView) view
				.findViewById(R.id.detail_new_installdate);

		detail_new_engine_no = (TextView) view
				.findViewById(R.id.detail_new_engine_no);

		detail_new_engine_model = (TextView) view
				.findViewById(R.id.detail_new_engine_model);

		// With no arguments, only the three dial listeners are set and every section keeps its
		// layout state.
		if (getArguments() != null) {
			// The key must match the one newInstance writes.
			WorkDetail myOrderDetail = getArguments().getParcelable(
					"myOrderDetailModel");

			detail_code.setText(myOrderDetail.getCode());

			detail_accepttime.setText(getTime(myOrderDetail.getAccepttime()));
			detail_new_contactname.setText(myOrderDetail.getContact());

			detail_feedbacktel.setText(myOrderDetail.getFeedbacktel());

			detail_productowner.setText(myOrderDetail.getNew_contactname());
			detail_new_phone.setText(myOrderDetail.getNew_phone());
			detail_new_address.setText(myOrderDetail.getAddress());
			detail_userprofilenumber.setText(myOrderDetail
					.getUserprofilenumber());
			detail_warranty.setText(myOrderDetail.getWarranty());
			// GPS work hours are shown with at most one decimal place by doubletostring.
			detail_new_gpsworkhours.setText(doubletostring(myOrderDetail
					.getNew_gpsworkhours()));

			// The sample flag shows 是 when true and 否 when false.
			detail_issample.setText(myOrderDetail.isIssample() ? "是" : "否");
			detail_new_installdate
					.setText(getTime(myOrderDetail.getNew_installdate()));
			detail_new_engine_no.setText(myOrderDetail.getNew_engine_no());
			detail_new_engine_model
					.setText(myOrderDetail.getNew_engine_model());

			// new_type must be a numeric string, because parseInt throws NumberFormatException
			// otherwise; it is parsed again in each condition below. For types 2 and 4 the memo
			// row is left as the layout defines it; for any other type it is made visible and
			// filled.
			if (Integer.parseInt(myOrderDetail.getNew_type()) == 2
					|| Integer.parseInt(myOrderDetail.getNew_type()) == 4) {
			} else {
				// The memo row and its text view are looked up only here, so these fields stay
				// null for types 2 and 4.
				layout_detail_memo = (LinearLayout) view
						.findViewById(R.id.layout_detail_memo);
				
				layout_detail_memo.setVisibility(LinearLayout.VISIBLE);

				detail_memo = (TextView) view.findViewById(R.id.detail_memo);
				detail_memo.setText(myOrderDetail.getMemo());
			}

			// Type 4 makes the warranty-type and supervise-reason rows visible; no text is written
			// into them here.
			if (Integer.parseInt(myOrderDetail.getNew_type()) == 4) {
				
				layout_new_warrantytype = (LinearLayout) view
						.findViewById(R.id.layout_new_warrantytype);
				layout_new_warrantytype.setVisibility(LinearLayout.VISIBLE);

				layout_new_supervisereason = (LinearLayout) view
						.findViewById(R.id.layout_new_supervisereason);
				layout_new_supervisereason.setVisibility(LinearLayout.VISIBLE);
			}

			
			// Type 2 shows the check-type row and fills it with the check-type id value as text.
			if (Integer.parseInt(myOrderDetail.getNew_type()) == 2) {
				
				layout_new_srv_checktype = (LinearLayout) view
						.findViewById(R.id.layout_new_srv_checktype);
				layout_new_srv_checktype.setVisibility(LinearLayout.VISIBLE);

				detail_new_srv_checktype = (TextView) view.findViewById(R.id.detail_new_srv_checktype);
				detail_new_srv_checktype.setText(myOrderDetail.getNew_srv_checktype_id());
			}
			
			// Types 1 and 2 show the working condition, materials and construction-scene rows; any
			// of these values that is null is shown as an empty string.
			if (Integer.parseInt(myOrderDetail.getNew_type()) == 1
					|| Integer.parseInt(myOrderDetail.getNew_type()) == 2) {
				layout_workingcondition = (LinearLayout) view
						.findViewById(R.id.layout_workingcondition);

				layout_workingcondition.setVisibility(LinearLayout.VISIBLE);

				layout_materials = (LinearLayout) view
						.findViewById(R.id.layout_materials);

				layout_materials.setVisibility(LinearLayout.VISIBLE);

				layout_constructionofscene = (LinearLayout) view
						.findViewById(R.id.layout_constructionofscene);
				layout_constructionofscene.setVisibility(LinearLayout.VISIBLE);

				detail_new_workingcondition = (TextView) view
						.findViewById(R.id.detail_new_workingcondition);
				detail_new_materials = (TextView) view
						.findViewById(R.id.detail_new_materials);
				detail_new_application = (TextView) view
						.findViewById(R.id.detail_new_application);

				if (myOrderDetail.getNew_workingcondition() == null) {
					workingcondition = "";
				} else {
					workingcondition = myOrderDetail.getNew_workingcondition();
				}

				detail_new_workingcondition.setText(workingcondition);

				if (myOrderDetail.getNew_materials() == null) {
					materials = "";
				} else {
					materials = myOrderDetail.getNew_materials();
				}

				detail_new_materials.setText(materials);

				if (myOrderDetail.getNew_application() == null) {
					application = "";
				} else {
					application = myOrderDetail.getNew_application();
				}
				detail_new_application.setText(application);
			}

			// Delivery information needs both type 4 and a status code above 6, e.g. type 4 with
			// status 7 shows it, while type 4 with status 6 does not.
			if (Integer.parseInt(myOrderDetail.getNew_type()) == 4
					&& Integer.parseInt(myOrderDetail.getStatuscode()) > 6) {
				layout_deliveryinfo = (LinearLayout) view
						.findViewById(R.id.layout_deliveryinfo);
				layout_deliveryinfo.setVisibility(LinearLayout.VISIBLE);

				new_installdate = (TextView) view
						.findViewById(R.id.new_installdate);
				new_engine_no = (TextView) view.findViewById(R.id.new_engine_no);
				new_engine_model = (TextView) view
						.findViewById(R.id.new_engine_model);
				// detail_new_otherphone is assigned only here, so the other-phone dial listener
				// sees null unless this branch ran.
				detail_new_driver = (TextView) view
						.findViewById(R.id.detail_new_driver);
				detail_new_otherphone = (TextView) view
						.findViewById(R.id.detail_new_otherphone);
				detail_new_temperature = (TextView) view
						.findViewById(R.id.detail_new_temperature);
				detail_new_height = (TextView) view
						.findViewById(R.id.detail_new_height);
				new_analyze = (TextView) view
						.findViewById(R.id.new_analyze);

				new_installdate.setText(getTime(myOrderDetail
						.getNew_installdate()));
				new_engine_no.setText(myOrderDetail.getNew_engine_no());
				new_engine_model.setText(myOrderDetail.getNew_engine_model());
				detail_new_driver.setText(myOrderDetail.getNew_driver());
				detail_new_otherphone.setText(myOrderDetail.getNew_otherphone());

				// Temperature and height use the same one-decimal formatting, e.g. 36.54 shows as
				// 36.5 and 20.0 as 20.
				detail_new_temperature.setText(doubletostring(myOrderDetail
						.getNew_temperature()));

				detail_new_height.setText(doubletostring(myOrderDetail
						.getNew_height()));
				
				new_analyze.setText(myOrderDetail.getNew_analyze());

			}

			// Any status code above 6 shows the repair section, whatever the type.
			if (Integer.parseInt(myOrderDetail.getStatuscode()) > 6) {
				layout_repairdetail = (LinearLayout) view
						.findViewById(R.id.layout_repairdetail);
				layout_repairdetail.setVisibility(LinearLayout.VISIBLE);

				detail_new_analyze = (TextView) view
						.findViewById(R.id.detail_new_analyze);
				
				detail_new_inspectionsituation = (TextView) view
						.findViewById(R.id.detail_new_inspectionsituation);
				detail_new_isxcmg_line = (TextView) view
						.findViewById(R.id.detail_new_isxcmg_line);
				txt_new_analyze = (TextView) view
						.findViewById(R.id.txt_new_analyze);
				detail_Photos = (TextView) view
						.findViewById(R.id.detail_Photos);
				txt_partLines = (TextView) view
						.findViewById(R.id.txt_partLines);
				txt_troubles = (TextView) view.findViewById(R.id.txt_troubles);
				// gview and lview are bound only in this branch, which is also the only place they
				// are used.
				gview = (GridViewForScrollView) view
						.findViewById(R.id.gridview_detail_Photos);
				lview = (ListViewForScrollView) view
						.findViewById(R.id.lv_partLines);
				
				detail_new_analyze.setText(myOrderDetail.getNew_analyze());
				
				detail_new_inspectionsituation.setText(myOrderDetail.getNew_inspectionsituation());
				
				
				// Maps the line flag: 1 gives the 是 label, 2 gives 否, and any other value,
				// including 0, gives 无.
				detail_new_isxcmg_line.setText(myOrderDetail
						.getNew_isxcmg_line() == 1 ? "是否徐工管路  是" : 
						(myOrderDetail
						.getNew_isxcmg_line() == 2 ? "是否徐工管路  否" : "是否徐工管路  无"));

				// For type 4, the photo heading text is changed, and the analysis text along with
				// the analysis, part-line and trouble headings are hidden; the photo and part-line
				// loading below still runs.
				if (Integer.parseInt(myOrderDetail.getNew_type()) == 4) {
					detail_Photos.setText("交机现场图片");
					txt_new_analyze.setVisibility(View.GONE);
					detail_new_analyze.setVisibility(View.GONE);
					 txt_partLines.setVisibility(View.GONE);
					 txt_troubles.setVisibility(View.GONE);
				}

				// Both database reads share this try block. If the photo query throws, the
				// part-line query is skipped as well, and the exception is only printed.
				try {

					List<PhotoModel> photoModels = photoDao
							.selectPhotorList(myOrderDetail.getId());
					// The grid is set up only when at least one photo exists; with none, it gets
					// no adapter.
					if (photoModels != null && photoModels.size() > 0) {
						// One column per 300 px of screen width, e.g. a 720 px screen gives 2
						// columns, and itemWdth is (720 − 10·2)/2 = 350.
						colnum = getResources().getDisplayMetrics().widthPixels / 300;
						gview.setNumColumns(colnum);
						int itemWdth = (getResources().getDisplayMetrics().widthPixels - 10*colnum) / colnum;
						gview.measure(itemWdth, itemWdth);

						gview.setAdapter(new PhotoOffLineListAdapter(
								getContext(), photoModels));
					}

					List<PartLine> partLines = partLineDao
							.selectPartLinerList(myOrderDetail.getId());

					// The part-line list gets an adapter only when the query returns at least one
					// entry.
					if (partLines != null && partLines.size() > 0) {
						gview.measure(getResources().getDisplayMetrics().widthPixels,
								60);
						lview.setAdapter(new PartLinesOffLineAdapter(
								getContext(), partLines));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		img_detail_new_phone = (ImageView) view
				.findViewById(R.id.detail_new_phoneimg);
		// Each dial listener reads its text view when tapped; ACTION_DIAL pre-fills the dialer
		// without placing the call.
		img_detail_new_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:" + detail_new_phone.getText());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}

		});

		img_detail_feedbacktel = (ImageView) view
				.findViewById(R.id.detail_feedbacktelimg);

		img_detail_feedbacktel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Uri uri = Uri.parse("tel:" + detail_feedbacktel.getText());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}

		});

		img_new_otherphone = (ImageView) view
				.findViewById(R.id.img_new_otherphone);
		img_new_otherphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the delivery branch did not run, the field is null and the dialer opens
				// with an empty number.
				String tel = detail_new_otherphone == null ? "" : (String) detail_new_otherphone
						.getText();
				Uri uri = Uri.parse("tel:" + tel);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}

		});

		return view;
	}

	/**
	 * A null date stays null; otherwise it is formatted to the minute, using a new formatter on
	 * each call.
	 */
	private String getTime(Date dt) {
		if (dt == null)
			return null;
		else
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(dt);
	}

	/**
	 * The #.# pattern keeps at most one decimal and drops a trailing zero, e.g. 3.14 gives 3.1 and
	 * 8.0 gives 8.
	 */
	private String doubletostring(double db) {
		DecimalFormat df = new DecimalFormat("#.#");
		return df.format(db);
	}

	/**
	 * The model is read back from the arguments in onCreateView, so it survives fragment
	 * recreation.
	 */
	public static MyOrderDetailOffLineFragment newInstance(WorkDetail myOrderDetail) {
		MyOrderDetailOffLineFragment fragment = new MyOrderDetailOffLineFragment();

		Bundle args = new Bundle();
		args.putParcelable("myOrderDetailModel", myOrderDetail);

		fragment.setArguments(args);

		return fragment;
	}
}
