/*
 * Collects the fields of a new collection order and submits it to the backend. Brand, product
 * model and product group are picked in separate search screens started for a result, and their
 * ids come back through onActivityResult into brandid, productmodelid and productgroupid. Purchase
 * date, client type and the original-equipment flag come from pickers on this page. Submit checks
 * the required fields in order and stops at the first gap with a toast, then shows a confirmation
 * dialog whose buttons also route to onClick. Confirming runs createorder, which builds the model
 * in a deferred background task and closes the screen once the create call returns.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.velbevan.R;
import cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderModel;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch.ProductGroupSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

public class CreateCollectionOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_brand, tv_productmodel, tv_productgroup, tv_purchasedate, tv_clientprop, tv_haveoriginal;
    private EditText et_code, et_clientname, et_clientphone, et_joblocation;
    private LinearLayout layout_brand, layout_productmodel, layout_productgroup, layout_purchasedate, layout_clientprop, layout_haveoriginal;
    private Button btn_submit;
    private String brandid, productmodelid, productgroupid;
    private Dialog mDialog;
    private LoadingDialog dialog;
    /**
     * Result code the three search screens must return for onActivityResult to accept their
     * selection; any other result code leaves the fields unchanged.
     */
    private final int U_RESULTCODE = 111;//搜索选择带回来的状态值
    private ArrayList<OptionModel> list_productgroup = new ArrayList<OptionModel>();
    /**
     * Option lists for the two in-page pickers, filled once in initViews; each entry pairs the
     * label shown with the integer value sent to the backend.
     */
    private ArrayList<OptionModel> list_clientprop = new ArrayList<OptionModel>();
    private ArrayList<OptionModel> list_haveoriginal = new ArrayList<OptionModel>();
    /**
     * Values sent for client type and the original-equipment flag; the defaults 1 and 0 equal the
     * values of the first option in each list, and the pickers update them together with the
     * labels that submit requires.
     */
    private int position_clientprop = 1,position_haveoriginal=0;
    private MyAlertDialog myAlertDialog;
    private CustomDatePicker mDatePicker;


    /**
     * onCreate sets the layout itself with setContentView before initViews looks up the views in
     * it.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitiveproducts_create_collection);
        initViews();
    }

    /**
     * Binds the views, routes each clickable row and the submit button to onClick, prepares the
     * date picker and fills the two option lists; any exception is shown as a toast instead of
     * ending the screen.
     */
    @Override
    public void initViews() {
        try {
            layout_brand = (LinearLayout) findViewById(R.id.layout_brand);
            layout_productmodel = (LinearLayout) findViewById(R.id.layout_productmodel);
            layout_productgroup = (LinearLayout) findViewById(R.id.layout_productgroup);
            tv_brand = (TextView) findViewById(R.id.tv_brand);
            tv_productmodel = (TextView) findViewById(R.id.tv_productmodel);
            tv_productgroup = (TextView) findViewById(R.id.tv_productgroup);
            et_code = (EditText) findViewById(R.id.et_code);
            et_clientname = (EditText) findViewById(R.id.et_clientname);
            et_clientphone = (EditText) findViewById(R.id.et_clientphone);
            et_joblocation = (EditText) findViewById(R.id.et_joblocation);
            layout_purchasedate = (LinearLayout) findViewById(R.id.layout_purchasedate);
            layout_clientprop = (LinearLayout) findViewById(R.id.layout_clientprop);
            layout_haveoriginal = (LinearLayout) findViewById(R.id.layout_haveoriginal);
            tv_purchasedate = (TextView) findViewById(R.id.tv_purchasedate);
            tv_clientprop = (TextView) findViewById(R.id.tv_clientprop);
            tv_haveoriginal = (TextView) findViewById(R.id.tv_haveoriginal);
            btn_submit = (Button) findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(this);
            layout_brand.setOnClickListener(this);
            layout_productmodel.setOnClickListener(this);
            layout_productgroup.setOnClickListener(this);
            layout_purchasedate.setOnClickListener(this);
            layout_clientprop.setOnClickListener(this);
            layout_haveoriginal.setOnClickListener(this);
            // The picker has to exist before the purchase-date row is tapped, because onClick
            // calls show on it directly.
            initDatePicker();

            // Client type options with values 1 and 2; the first matches the default of
            // position_clientprop.
            OptionModel clientPropOM = new OptionModel();
            clientPropOM.setName("单位");
            clientPropOM.setValue(1);
            list_clientprop.add(clientPropOM);
            OptionModel clientPropOM2 = new OptionModel();
            clientPropOM2.setName("个体");
            clientPropOM2.setValue(2);
            list_clientprop.add(clientPropOM2);

            // Original-equipment options with values 0 (none) and 1 (present); the first matches
            // the default of position_haveoriginal.
            OptionModel haveoriginalOM = new OptionModel();
            haveoriginalOM.setName("无");
            haveoriginalOM.setValue(0);
            list_haveoriginal.add(haveoriginalOM);
            OptionModel haveoriginalOM2 = new OptionModel();
            haveoriginalOM2.setName("有");
            haveoriginalOM2.setValue(1);
            list_haveoriginal.add(haveoriginalOM2);
        } catch (Exception e) {
            processException(e);
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void processException(Exception e) {
    }

    /**
     * Builds a date-only picker whose range runs from a fixed start date up to the moment it is
     * built; a selection is written to the purchase-date label as a date string without time, and
     * that text is what createorder later sends.
     */
    private void initDatePicker() {
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = System.currentTimeMillis();
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tv_purchasedate.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * Handles every click on this screen, including the confirmation dialog's buttons, by
     * switching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_brand:
                // Opens the brand search with request code 1; the extras describe the lookup
                // query, with select and orderby already percent-encoded (%2C for a comma, %20 for
                // a space), and the condition excludes one competitor by name.
                Intent intent=new Intent();
                intent.putExtra("requrl","api/CrmLookupView/GetData");
                intent.putExtra("entityname","competitor");
                intent.putExtra("condition","name ne 徐工");
                intent.putExtra("select","name%2Ccompetitorid");
                intent.putExtra("orderby","createdon%20desc");
                intent.putExtra("filter","name");
                intent.setClass(this,BrandSearchActity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.layout_productmodel:
                // A product model can only be chosen once a brand is set, because the query below
                // filters on brandid. Selecting a different brand later clears a model that was
                // already chosen.
                if (TextUtils.isEmpty(tv_brand.getText())) {
                    ToastUtils.longToast(this, "请选择品牌！");
                    return;
                }
                // Same query shape as the brand search, but with request code 2 and limited to
                // models whose brand field equals the chosen brandid.
                Intent intent2=new Intent();
                intent2.putExtra("requrl","api/CrmLookupView/GetData");
                intent2.putExtra("entityname","new_productmodel");
                intent2.putExtra("condition",String.format("new_brand eq %s",brandid));
                intent2.putExtra("select","new_name%2Cnew_productmodelid%2Cnew_weight");
                intent2.putExtra("orderby","createdon%20desc");
                intent2.putExtra("filter","new_name");
                intent2.setClass(this,ProductTypeSearchActity.class);
                startActivityForResult(intent2,2);
                break;
            case R.id.layout_productgroup:
                // Product group search with request code 3; unlike the model search it does not
                // depend on the brand.
                Intent intent3=new Intent();
                intent3.putExtra("requrl","api/CrmLookupView/GetData");
                intent3.putExtra("entityname","new_productgroup");
                intent3.putExtra("condition","");
                intent3.putExtra("select","new_name%2Cnew_productgroupid");
                intent3.putExtra("orderby","createdon%20desc");
                intent3.putExtra("filter","new_name");
                intent3.setClass(this,ProductGroupSearchActity.class);
                startActivityForResult(intent3,3);
                break;
            case R.id.layout_purchasedate:
                // Opens the picker preset to today's date.
                mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
                break;
            case R.id.layout_clientprop:
                // A new picker is built on each tap; the listener maps the chosen row index to its
                // option, so index 1 sets the label to the second entry's name and
                // position_clientprop to 2.
                final OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(CreateCollectionOrderActivity.this);
                mOptionsPickerView.setPicker(list_clientprop);
                mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        tv_clientprop.setText(list_clientprop.get(option1).getName());
                        position_clientprop =list_clientprop.get(option1).getValue();
                    }
                });
                mOptionsPickerView.show();
                break;
            case R.id.layout_haveoriginal:
                // Same flow for the original-equipment flag: index 0 sets value 0, index 1 sets
                // value 1.
                final OptionsPickerView<OptionModel> mOptionsPickerView2 = new OptionsPickerView<OptionModel>(CreateCollectionOrderActivity.this);
                mOptionsPickerView2.setPicker(list_haveoriginal);
                mOptionsPickerView2.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        tv_haveoriginal.setText(list_haveoriginal.get(option1).getName());
                        position_haveoriginal = list_haveoriginal.get(option1).getValue();
                    }
                });
                mOptionsPickerView2.show();
                break;
            // Checks run in screen order and stop at the first failure, so only one message shows.
            // The phone must be non-empty before its format is checked on the trimmed text. Brand,
            // model and group are not required; createorder includes them only when their ids are
            // set.
            case R.id.btn_submit:
                if (StringUtils.isNullOrEmpty(et_code.getText().toString())) {
                    ToastUtils.longToast(this, "请输入整机编号！");
                    return;
                }
                if (StringUtils.isNullOrEmpty(et_clientname.getText().toString())) {
                    ToastUtils.longToast(this, "请输入联系人姓名！");
                    return;
                }
                if (StringUtils.isNullOrEmpty(et_clientphone.getText().toString())) {
                    ToastUtils.longToast(this, "请输入联系人电话！");
                    return;
                }
                if (!StringUtils.isTelephone(et_clientphone.getText().toString().trim())) {
                    ToastUtils.longToast(this, "请输入正确的联系人电话！");
                    return;
                }
                if (StringUtils.isNullOrEmpty(et_joblocation.getText().toString())) {
                    ToastUtils.longToast(this, "请输入服务地点！");
                    return;
                }
                if(TextUtils.isEmpty(tv_purchasedate.getText())){
                    ToastUtils.longToast(this, "请选择购机时间！");
                    return;
                }
                if(TextUtils.isEmpty(tv_clientprop.getText())){
                    ToastUtils.longToast(this, "请选择客户性质！");
                    return;
                }
                if(TextUtils.isEmpty(tv_haveoriginal.getText())){
                    ToastUtils.longToast(this, "请选择有无挖机设备！");
                    return;
                }
                showDialog();
                break;
            // These two ids belong to the confirmation dialog built in showDialog, which registers
            // this activity as their listener, so mDialog is already set whenever they fire.
            case R.id.cancel_btn:
                mDialog.dismiss();
                break;
            // Dismisses before submitting so the loading dialog opened by createorder is the only
            // one on screen.
            case R.id.confirm_btn:
                mDialog.dismiss();
                createorder();
                break;
        }
    }
    /**
     * Shows a loading dialog, then in the deferred task reads the current field values into a
     * CollectionOrderModel and passes it to CreateOrder. Success dismisses the loading dialog and
     * finishes the activity; failure only dismisses it and passes the exception to
     * processException, leaving the form filled for another try.
     */
    private void createorder() {
        dialog = new LoadingDialog(CreateCollectionOrderActivity.this, "正在处理...");
        dialog.show();
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            CollectionOrderModel model = new CollectionOrderModel();
            // Each lookup carries both the id and the visible label, and is added only when its id
            // is non-empty.
            if (!StringUtils.isNullOrEmpty(brandid)) {
                LookUpModel lk_brand=new LookUpModel();
                lk_brand.setId(brandid);
                lk_brand.setText(tv_brand.getText().toString());
                model.setNew_brand(lk_brand);
            }
            if (!StringUtils.isNullOrEmpty(productmodelid)) {
                LookUpModel lk_productmodel=new LookUpModel();
                lk_productmodel.setId(productmodelid);
                lk_productmodel.setText(tv_productmodel.getText().toString());
                model.setNew_productmodel(lk_productmodel);
            }
            if (!StringUtils.isNullOrEmpty(productgroupid)) {
                LookUpModel lk_productgroup=new LookUpModel();
                lk_productgroup.setId(productgroupid);
                lk_productgroup.setText(tv_productgroup.getText().toString());
                model.setNew_productgroup(lk_productgroup);
            }
            // The machine code is sent with spaces removed and upper-cased, e.g. "ab 12c" becomes
            // "AB12C"; only the space character is removed.
            model.setNew_code(et_code.getText().toString().replace(" ","").toUpperCase());
            model.setNew_clientname(et_clientname.getText().toString());
            model.setNew_clientphone(et_clientphone.getText().toString());
            model.setNew_workaddress(et_joblocation.getText().toString());
            model.setNew_purchasedate(tv_purchasedate.getText().toString());
            // Sends the picker values, not the labels shown on screen.
            model.setNew_clientprop(position_clientprop);
            model.setNew_haveoriginal(position_haveoriginal);
            CompetitiveProductsManager.getInstance(this).CreateOrder(model);
            return null;
        }).done(r -> {
            dialog.dismiss();
            finish();
        }).fail(th -> {
            dialog.dismiss();
            processException((Exception) th);
        });
    }
    /**
     * Builds the confirmation dialog anew on each submit and stores it in mDialog for the cancel
     * and confirm cases in onClick.
     */
    public void showDialog() {
        mDialog = new Dialog(this, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = (TextView) contentView.findViewById(R.id.confirm_btn);
        content_tv.setText("确认创建？");
        mDialog.setContentView(contentView);
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        mDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == U_RESULTCODE) {//品牌返回
            String newBrandid = data.getStringExtra("brandid");
            // TextUtils.equals treats a null brandid against a returned id as different, so the
            // first brand pick also counts as a change.
            if (!TextUtils.equals(brandid, newBrandid)) {
                productmodelid = null;
                tv_productmodel.setText("");
            }
            brandid = newBrandid;
            String brandname = data.getStringExtra("brandname");
            tv_brand.setText(brandname);
        }
        else if (requestCode ==2 && resultCode == U_RESULTCODE) {//产品型号
            productmodelid=data.getStringExtra("productmodelid");
            String productmodelname = data.getStringExtra("productmodelname");
            tv_productmodel.setText(productmodelname);
        }
        else if (requestCode ==3 && resultCode == U_RESULTCODE) {//产品组
            productgroupid=data.getStringExtra("productgroupid");
            String productgroupname = data.getStringExtra("productgroupname");
            tv_productgroup.setText(productgroupname);
        }
    }
}
