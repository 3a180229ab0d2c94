/*
 * Edits one collection order whose id comes from the launching intent. initViews binds the widgets
 * and builds two fixed option lists. initData then loads the order on a background task and fills
 * the fields and a photo grid: three fixed photo slots, with loaded attachments replacing them by
 * subject and "其他" attachments appended. Lookup picks return through onActivityResult and save at
 * once, while a camera capture goes through compression, base64 encoding and savePicture. Saving,
 * photo upload and photo deletion each clear attachmentModelList and call initData again. Submit
 * checks the fields and the required photos, asks for confirmation, then closes the screen.
 */
package cn.com.velbevan.ui.app.competitiveproducts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.velbevan.R;
import cn.com.velbevan.model.competitiveproductsmodel.CollectionOrderModel;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.Photo;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.ui.app.competitiveproducts.brandsearch.BrandSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.productgroupsearch.ProductGroupSearchActity;
import cn.com.velbevan.ui.app.competitiveproducts.producttypesearch.ProductTypeSearchActity;
import cn.com.velbevan.ui.app.lease.AddPhotoListAdapter;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.utils.LuBanUtils;
import com.view.GridViewForScrollView;
import com.view.datepicker.CustomDatePicker;
import com.view.datepicker.DateFormatUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * Serves as the click listener for the row layouts, the two buttons and the confirm dialog's
 * buttons, and onClick tells them apart by view id.
 */
public class EditCollectionOrderActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Assigned inside initData's background task. savePicture and lubanCompress do nothing until
     * it is non-null, so no photo is uploaded before the first load has returned.
     */
    private CollectionOrderModel collectionOrderModel;

    private TextView tv_brand;
    private TextView tv_productmodel;
    private TextView tv_productgroup;

    private EditText et_code;
    private EditText et_clientname;
    private EditText et_clientphone;
    private EditText et_joblocation;

    private TextView tv_purchasedate;

    private TextView tv_clientprop;
    private TextView tv_haveoriginal;

    private LinearLayout layout_add_photo;// 添加图片
    private GridViewForScrollView gview;// 图片控件
    private LinearLayout layout_brand;
    private LinearLayout layout_productmodel;
    private LinearLayout layout_productgroup;
    private LinearLayout layout_purchasedate;
    private LinearLayout layout_clientprop;
    private LinearLayout layout_haveoriginal;

    private TextView btn_save;
    private TextView btn_submit;

    /**
     * Ids of the chosen lookups. brandid is filled from the loaded order and from the brand
     * search; the other two are filled only by their search results. Save and submit send a lookup
     * only when its id is non-empty.
     */
    private String  brandid;
    private String  productmodelid;
    private String  productgroupid;
    private CustomDatePicker mDatePicker;
    /**
     * Filled in initViews. A picker hands back a list index, and the entry at that index supplies
     * the value that is stored.
     */
    private ArrayList<OptionModel>  list_clientprop = new ArrayList<>();
    private ArrayList<OptionModel>  list_haveoriginal = new ArrayList<>();

    /**
     * Holds the option's value, not its list index. initData sets it from the loaded order and the
     * picker from the picked option; saveOrder and submitOrder send it.
     */
    private int position_clientprop = 1;
    /**
     * Holds the option's value, not its list index. initData sets it from the loaded order and the
     * picker from the picked option; it is sent on save and submit.
     */
    private int position_haveoriginal = 0;

    private Dialog mDialog;
    private LoadingDialog dialog;

    /**
     * Camera request code. It equals U_RESULTCODE, but onActivityResult compares this one against
     * requestCode and the other against resultCode, so the two do not collide.
     */
    public static final int TAKE_PHOTO = 0x6F;
    private Uri imageUri;
    /**
     * Path of the empty file that requestCamera creates for the camera to write into;
     * onActivityResult reads the photo back from it.
     */
    private String filePath;

    private String orderid;
    /**
     * 1 makes the screen editable and 2 makes it read-only; the value also goes to the grid
     * adapter.
     */
    private int tab_id = 1;
    private BaseAdapter addPhotoListAdapter;

    /**
     * Recomputed from the screen width on each load.
     */
    private int colnum = 3;
    /**
     * Index in attachmentModelList of the slot the next captured photo belongs to. lubanCompress
     * reads its subject from here.
     */
    private int mPosition = 0;

    /**
     * Photos waiting for savePicture. They are cleared only after a successful upload, so after a
     * failure they are sent again with the next photo.
     */
    private  List<Photo>  photos  = new ArrayList<>();

    /**
     * Data behind the photo grid. It is rebuilt on every initData call, which appends the fixed
     * slots again.
     */
    private List<AttachmentModel>  attachmentModelList  = new ArrayList<>();

    private final int U_RESULTCODE = 0x6F;//返回值
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 1) {
                // mPosition has to be set before the camera starts, so the compressed photo is
                // tagged with this slot's subject.
                mPosition = msg.getData().getInt("POSITION");
                requestPermission();

            } else if (msg != null && msg.what == 2) {
                mPosition = msg.getData().getInt("POSITION");

                // The photo id is captured before the dialog opens.
                String  photoid  =  attachmentModelList.get(mPosition).getPhotoId();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditCollectionOrderActivity.this);
                builder.setMessage("确定删除?");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    // The delete call runs off the main thread, and its string reply is handled in
                    // done.
                    new AndroidDeferredManager().when((Callable<String>) () -> {
                                return OrderManager.getInstance(EditCollectionOrderActivity.this)
                                        .DeleteAnnotation(photoid);

                            }
                    ).done(s -> {
                        // This dismisses the confirmation dialog, because the lambda parameter
                        // named dialog hides the loading-dialog field.
                        dialog.dismiss();
                        // A null or empty reply counts as success. Any other reply only closes the
                        // dialog, with no message.
                        if (StringUtils.isNullOrEmpty(s)) {
                            ToastUtils.shortToast(EditCollectionOrderActivity.this,"删除成功！");
                            // Clears the list and reloads, so a fixed slot comes back empty.
                            attachmentModelList.clear();
                            initData();
                        }
                    }).fail(e -> {
                        dialog.dismiss();
                        processException(e);
                    });

                });
                builder.setNegativeButton("取消", (dialog, which) -> {

                });
                builder.create().show();

            }
        }
    };




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, since getLayoutResId returns 0.
        setContentView(R.layout.activity_competitiveproducts_edit_collection);

        // initViews must run first: it reads orderid and binds the views that initData's done
        // callback writes into.
        initViews();
        initData();

    }

    @Override
    public void initViews(){
        try {
            Intent intent = getIntent();
            orderid = intent.getStringExtra("unique_orderid");
            // Defaults to 1, the editable mode, when the extra is missing.
            tab_id = intent.getIntExtra("tab_id", 1);
            if (StringUtils.isNullOrEmpty(orderid)) {
                ToastUtils.longToast(EditCollectionOrderActivity.this, "单据唯一号为空，请返回重新获取！");
                // finish() does not return from this method, so binding carries on and onCreate
                // still calls initData.
                EditCollectionOrderActivity.this.finish();
            }

            layout_brand = findViewById(R.id.layout_brand);
            layout_productmodel = findViewById(R.id.layout_productmodel);
            layout_productgroup = findViewById(R.id.layout_productgroup);

            tv_brand = findViewById(R.id.tv_brand);
            tv_productmodel = findViewById(R.id.tv_productmodel);
            tv_productgroup = findViewById(R.id.tv_productgroup);

            et_code = findViewById(R.id.et_code);
            et_clientname = findViewById(R.id.et_clientname);
            et_clientphone = findViewById(R.id.et_clientphone);
            et_joblocation = findViewById(R.id.et_joblocation);

            layout_purchasedate = findViewById(R.id.layout_purchasedate);
            layout_clientprop = findViewById(R.id.layout_clientprop);
            layout_haveoriginal = findViewById(R.id.layout_haveoriginal);

            tv_purchasedate = findViewById(R.id.tv_purchasedate);
            tv_clientprop = findViewById(R.id.tv_clientprop);
            tv_haveoriginal = findViewById(R.id.tv_haveoriginal);

            layout_add_photo = findViewById(R.id.layout_add_photo);
            gview = findViewById(R.id.gridview_detail_Photos);

            btn_save = findViewById(R.id.txt_save);
            btn_submit = findViewById(R.id.txt_report);


            // Listeners are registered only for tab 1. For tab 2 the rows get no listener, so
            // lookups, date and options cannot be changed there; any other tab value leaves the
            // fields editable but attaches no listeners.
            if (tab_id == 1) {
                layout_brand.setOnClickListener(this);
                layout_productmodel.setOnClickListener(this);
                layout_productgroup.setOnClickListener(this);
                layout_purchasedate.setOnClickListener(this);
                layout_clientprop.setOnClickListener(this);
                layout_haveoriginal.setOnClickListener(this);
                layout_add_photo.setOnClickListener(this);
                btn_save.setOnClickListener(this);
                btn_submit.setOnClickListener(this);
            }
            else if(tab_id ==2){
                et_code.setEnabled(false);
                et_clientname.setEnabled(false);
                et_clientphone.setEnabled(false);
                et_joblocation.setEnabled(false);

                layout_add_photo.setVisibility(View.GONE);
                btn_save.setVisibility(View.INVISIBLE);
                btn_submit.setVisibility(View.INVISIBLE);
            }

            // The picker is built once, with its range ending at the time of this call.
            initDatePicker();
            // List order sets the picker indexes: index 0 holds value 1 and index 1 holds value 2.
            // Picking the second entry therefore stores 2 in position_clientprop.
            OptionModel clientProp_om = new OptionModel();
            clientProp_om.setName("单位");
            clientProp_om.setValue(1);
            list_clientprop.add(clientProp_om);

            OptionModel clientProp_om2 = new OptionModel();
            clientProp_om2.setName("个体");
            clientProp_om2.setValue(2);
            list_clientprop.add(clientProp_om2);

            OptionModel haveOriginal_om = new OptionModel();
            haveOriginal_om.setName("无");
            haveOriginal_om.setValue(0);
            list_haveoriginal.add(haveOriginal_om);

            OptionModel haveOriginal_om2 = new OptionModel();
            haveOriginal_om2.setName("有");
            haveOriginal_om2.setValue(1);
            list_haveoriginal.add(haveOriginal_om2);
        }catch (Exception e) {
            processException(e);
            Toast.makeText(this, e.toString(),Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Appends the three required slots first and then starts the load. Callers other than onCreate
     * clear attachmentModelList beforehand, otherwise a second set of fixed slots would pile up.
     */
    public void initData() {


            AttachmentModel  machinevisionModel = new AttachmentModel();
            machinevisionModel.setSubject("整机远景");
            attachmentModelList.add(machinevisionModel);
            AttachmentModel  machinenameplateModel = new AttachmentModel();
            machinenameplateModel.setSubject("车辆铭牌");
            attachmentModelList.add(machinenameplateModel);
            AttachmentModel  enginenameplateModel = new AttachmentModel();
            enginenameplateModel.setSubject("发动机铭牌");
            attachmentModelList.add(enginenameplateModel);



            // The result is stored in collectionOrderModel on the worker thread. Views are touched
            // only in done.
            new AndroidDeferredManager().when(() -> {
                CollectionOrderModel  result  =  CompetitiveProductsManager.getInstance(EditCollectionOrderActivity.this)
                        .getCollectionOrder(orderid);
                collectionOrderModel  =  result;

                return result;
            }).done(result -> {

                // Of the three lookups, only the brand keeps its id, which the product-model
                // search needs as a filter.
                if(result.getNew_brand()!=null){
                    tv_brand.setText(result.getNew_brand().getText());
                    brandid = result.getNew_brand().getId();
                }
                if(result.getNew_productmodel()!=null){
                    tv_productmodel.setText(result.getNew_productmodel().getText());

                }
                if(result.getNew_productgroup()!=null){
                    tv_productgroup.setText(result.getNew_productgroup().getText());
                }
                et_code.setText(result.getNew_code());
                et_clientname.setText(result.getNew_clientname());
                et_clientphone.setText(result.getNew_clientphone());
                et_joblocation.setText(result.getNew_workaddress());
                if(result.getNew_purchasedate()!=null){
                    // Keeps the first ten characters, the date part of a longer stored value. The
                    // value must be at least that long.
                    tv_purchasedate.setText(result.getNew_purchasedate().substring(0,10));
                }
                // Matches by stored value. When nothing matches, the label stays empty and
                // position_clientprop keeps its earlier value, 1 on first load.
                for( OptionModel op:list_clientprop){
                    if(result.getNew_clientprop()==op.getValue()) {
                        tv_clientprop.setText(op.getName());
                        position_clientprop = op.getValue();
                    }
                }
                for( OptionModel op:list_haveoriginal){
                    if(result.getNew_haveoriginal()==op.getValue()) {
                        tv_haveoriginal.setText(op.getName());
                        position_haveoriginal = op.getValue();
                    }
                }


                // For each loaded attachment, any slot with the same subject other than "其他" is
                // replaced in place. set does not change the list size, so the enhanced for loop
                // keeps working. Example: loaded [车辆铭牌 photo, 其他 photo] gives [整机远景 empty, 车辆铭牌
                // photo, 发动机铭牌 empty, 其他 photo].
                for(AttachmentModel item:result.getAttachments()){
                    int  i = 0;
                    for(AttachmentModel atitem:attachmentModelList){
                        boolean flag = atitem.getSubject().equals(item.getSubject());
                        if(!atitem.getSubject().equals("其他")&flag){
                            attachmentModelList.set(i,item);
                        }
                        i++;
                    }
                    // Subjects containing "其他" are appended, one slot per attachment. A subject
                    // that matches no slot and lacks "其他" is left out of the grid.
                    if(item.getSubject().contains("其他")){
                        attachmentModelList.add(item);
                    }
                }
                // 根据屏幕宽度确定列数
                colnum = getResources().getDisplayMetrics().widthPixels/300;
                gview.setNumColumns(colnum);
                int width  = getResources().getDisplayMetrics().widthPixels;
                // Cell width is the screen width minus 10 px per column, split evenly. Example: at
                // 1080 px, colnum = 3 and gwidth = (1080 − 30) / 3 = 350.
                int gwidth = (width-10*colnum)/colnum;
                gview.measure(gwidth,gwidth);
                // A new adapter is built on every load, over the rebuilt list.
                addPhotoListAdapter = new AddPhotoListAdapter(this,attachmentModelList,
                        handler,3,tab_id);
                gview.setAdapter(addPhotoListAdapter);

            }).fail(e -> {
                processException(e);
            });

    }

    private void processException(Exception e) {

    }

    /**
     * Saves the whole form whenever a view this is registered on loses focus.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            saveOrder();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Brand search, request code 1. The extras describe the lookup query, with select and
            // orderby already URL-encoded (%2C for a comma, %20 for a space).
            case R.id.layout_brand: {
                Intent intent = new Intent();//data是用来存放请求参数的
                intent.putExtra("requrl", "api/CrmLookupView/GetData");
                intent.putExtra("entityname", "competitor");
                intent.putExtra("condition", "name ne 徐工");
                intent.putExtra("select", "name%2Ccompetitorid");
                intent.putExtra("orderby", "createdon%20desc");
                intent.putExtra("filter", "name");
                intent.setClass(EditCollectionOrderActivity.this, BrandSearchActity.class);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.layout_productmodel: {
                Intent intent = new Intent();//data是用来存放请求参数的
                intent.putExtra("requrl", "api/CrmLookupView/GetData");
                intent.putExtra("entityname", "new_productmodel");
                // Limits models to the chosen brand. If no brand id is set, String.format writes
                // the text "null" into the condition.
                intent.putExtra("condition", String.format("new_brand eq %s",brandid));
                intent.putExtra("select", "new_name%2Cnew_productmodelid%2Cnew_weight");
                intent.putExtra("orderby", "createdon%20desc");
                intent.putExtra("filter", "new_name");
                intent.setClass(EditCollectionOrderActivity.this, ProductTypeSearchActity.class);
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.layout_productgroup: {
                Intent intent = new Intent();//data是用来存放请求参数的
                intent.putExtra("requrl", "api/CrmLookupView/GetData");
                intent.putExtra("entityname", "new_productgroup");
                // An empty condition applies no filter to product groups.
                intent.putExtra("condition", "");
                intent.putExtra("select", "new_name%2Cnew_productgroupid");
                intent.putExtra("orderby", "createdon%20desc");
                intent.putExtra("filter", "new_name");
                intent.setClass(EditCollectionOrderActivity.this, ProductGroupSearchActity.class);
                startActivityForResult(intent, 3);
                break;
            }

            case R.id.layout_purchasedate: {
                // The picker opens on today's date. Its callback writes the chosen date into
                // tv_purchasedate.
                mDatePicker.show(DateFormatUtils.long2Str(System.currentTimeMillis(), false));
                break;
            }
            case R.id.layout_clientprop: {
//			弹出弹窗让客户选择信息
                OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
                mOptionsPickerView.setPicker(list_clientprop);
                mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                    tv_clientprop.setText(list_clientprop.get(option1).getName());

                    // Stores the option's value rather than the index the picker returned.
                    position_clientprop = list_clientprop.get(option1).getValue();

                });
                mOptionsPickerView.show();
                break;
            }
            case R.id.layout_haveoriginal: {
//			弹出弹窗让客户选择信息
                OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<>(this);
                mOptionsPickerView.setPicker(list_haveoriginal);
                mOptionsPickerView.setOnOptionsSelectListener((option1, option2, option3) -> {
                    tv_haveoriginal.setText(list_haveoriginal.get(option1).getName());

                    position_haveoriginal = list_haveoriginal.get(option1).getValue();

                });
                mOptionsPickerView.show();
                break;
            }

            // Adds an optional "其他" slot and points mPosition at it. If either permission is
            // missing, the slot is removed again so no empty slot is left. If the camera is
            // cancelled, the slot stays until the next reload.
            case R.id.layout_add_photo: {
                AttachmentModel  otherModel = new AttachmentModel();
                otherModel.setSubject("其他");
                attachmentModelList.add(otherModel);
                mPosition = attachmentModelList.size()-1;
                if(!requestPermission()){
                    attachmentModelList.remove(mPosition);
                }
                break;
            }
            case R.id.txt_save:
                saveOrder();
                break;
            // Checks run in order, and the first failure shows a toast and stops. The phone number
            // is trimmed only for the format check.
            case R.id.txt_report:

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

                // Date and option checks test the displayed label, which is filled only by a load
                // or a pick.
                if (TextUtils.isEmpty(tv_purchasedate.getText())) {
                    ToastUtils.longToast(this, "请选择购机时间！");
                    return;
                }
                if (TextUtils.isEmpty(tv_clientprop.getText())) {
                    ToastUtils.longToast(this, "请选择客户性质！");
                    return;
                }
                if (TextUtils.isEmpty(tv_haveoriginal.getText())) {
                    ToastUtils.longToast(this, "请选择有无挖机设备！");
                    return;
                }

                // Only the three fixed subjects need a photo. "其他" slots are optional.
                for(AttachmentModel item:attachmentModelList){
                    if(item.getSubject().equals("整机远景")){
                        if(TextUtils.isEmpty(item.getPhotoId())){
                            ToastUtils.longToast(this, "请拍摄整机远景！");
                            return;
                        }
                    }
                    else if(item.getSubject().equals("车辆铭牌")){
                        if(TextUtils.isEmpty(item.getPhotoId())){
                            ToastUtils.longToast(this, "请拍摄车辆铭牌！");
                            return;
                        }
                    }
                    else if(item.getSubject().equals("发动机铭牌")){
                        if(TextUtils.isEmpty(item.getPhotoId())){
                            ToastUtils.longToast(this, "请拍摄发动机铭牌！");
                            return;
                        }
                    }

                }


                // Nothing is sent yet. submitOrder runs only from the dialog's confirm button,
                // handled below.
                showDialog();
                break;

            // These ids belong to showDialog's buttons, which register this activity as their
            // listener.
            case R.id.cancel_btn:
                mDialog.dismiss();
                break;
            case R.id.confirm_btn:
                mDialog.dismiss();
                submitOrder();
                break;
            default:
                break;
        }
    }
    /**
     * Builds a new model from the current widget contents rather than from collectionOrderModel,
     * so every field on screen is sent. On success the grid is cleared and the order reloaded; on
     * failure the screen is left as it is.
     */
    private void saveOrder(){
        dialog = new LoadingDialog(EditCollectionOrderActivity.this, "正在保存...");
        dialog.show();
        new AndroidDeferredManager().when((Callable<Void>) ()->{
            CollectionOrderModel  model= new CollectionOrderModel();
            model.setId(orderid);
            if(!StringUtils.isNullOrEmpty(brandid)){
                LookUpModel  lk_brand  = new LookUpModel();
                lk_brand.setId(brandid);
                lk_brand.setText(tv_brand.getText().toString());
                model.setNew_brand(lk_brand);
            }
            if(!StringUtils.isNullOrEmpty(productmodelid)){
                LookUpModel  lk_productmodel  = new LookUpModel();
                lk_productmodel.setId(productmodelid);
                lk_productmodel.setText(tv_productmodel.getText().toString());
                model.setNew_productmodel(lk_productmodel);
            }
            if(!StringUtils.isNullOrEmpty(productgroupid)){
                LookUpModel  lk_productgroup  = new LookUpModel();
                lk_productgroup.setId(productgroupid);
                lk_productgroup.setText(tv_productgroup.getText().toString());
                model.setNew_productgroup(lk_productgroup);
            }
            model.setNew_code(et_code.getText().toString());
            model.setNew_clientname(et_clientname.getText().toString());
            model.setNew_clientphone(et_clientphone.getText().toString());
            model.setNew_workaddress(et_joblocation.getText().toString());

            // Sent exactly as displayed, unlike submitOrder, which truncates it.
            model.setNew_purchasedate(tv_purchasedate.getText().toString());
            model.setNew_clientprop(position_clientprop);
            model.setNew_haveoriginal(position_haveoriginal);
            // Runs on the worker thread. An exception thrown here reaches the fail branch.
            CompetitiveProductsManager.getInstance(EditCollectionOrderActivity.this).SaveCollectionOrder(model);

            return null;
        }).done((result) -> {
            dialog.dismiss();
            ToastUtils.shortToast(EditCollectionOrderActivity.this,"保存成功！");
            attachmentModelList.clear();
            initData();

        }).fail((e) -> {
            dialog.dismiss();
            processException(e);
        });
    }
    /**
     * Builds the same payload as saveOrder but normalises the code and date, and closes the screen
     * on success.
     */
    private void submitOrder(){
        dialog = new LoadingDialog(EditCollectionOrderActivity.this, "正在提交...");
        dialog.show();
        new AndroidDeferredManager().when((Callable<Void>) ()->{


            CollectionOrderModel  model= new CollectionOrderModel();
            model.setId(orderid);
            if(!StringUtils.isNullOrEmpty(brandid)){
                LookUpModel  lk_brand  = new LookUpModel();
                lk_brand.setId(brandid);
                lk_brand.setText(tv_brand.getText().toString());
                model.setNew_brand(lk_brand);
            }
            if(!StringUtils.isNullOrEmpty(productmodelid)){
                LookUpModel  lk_productmodel  = new LookUpModel();
                lk_productmodel.setId(productmodelid);
                lk_productmodel.setText(tv_productmodel.getText().toString());
                model.setNew_productmodel(lk_productmodel);
            }
            if(!StringUtils.isNullOrEmpty(productgroupid)){
                LookUpModel  lk_productgroup  = new LookUpModel();
                lk_productgroup.setId(productgroupid);
                lk_productgroup.setText(tv_productgroup.getText().toString());
                model.setNew_productgroup(lk_productgroup);
            }
            // Removes spaces and upper-cases, so "ab 12" is sent as "AB12".
            model.setNew_code(et_code.getText().toString().replace(" ","").toUpperCase());
            model.setNew_clientname(et_clientname.getText().toString());
            model.setNew_clientphone(et_clientphone.getText().toString());
            model.setNew_workaddress(et_joblocation.getText().toString());

            // Keeps only the first ten characters of the label, which must be at least that long.
            model.setNew_purchasedate(tv_purchasedate.getText().toString().substring(0,10));
            model.setNew_clientprop(position_clientprop);
            model.setNew_haveoriginal(position_haveoriginal);
            CompetitiveProductsManager.getInstance(EditCollectionOrderActivity.this).SubmitCollectionOrder(model);

            return null;

        }).done((result) -> {
            dialog.dismiss();
            ToastUtils.shortToast(EditCollectionOrderActivity.this,"提交成功！");
            this.finish();
        }).fail((e) -> {
            dialog.dismiss();
            processException(e);
        });
    }

    /**
     * Builds a new confirmation dialog on each call and stores it in mDialog, which the cancel and
     * confirm branches of onClick dismiss.
     */
    public void showDialog( ) {
        mDialog = new Dialog(EditCollectionOrderActivity.this, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv = contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = contentView.findViewById(R.id.confirm_btn);
        content_tv.setText("确认提交？");
        mDialog.setContentView(contentView);
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        mDialog.show();
    }
    /**
     * Camera results are recognised by request code plus RESULT_OK. Search results are recognised
     * by request code plus U_RESULTCODE, and each one saves at once. Exceptions here, such as a
     * null data intent, are shown as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
                // The camera wrote into the file requestCamera created at filePath.
                File file = new File(filePath);
                lubanCompress(file);
            } else if (requestCode == 1 && resultCode == U_RESULTCODE) {
                brandid = data.getStringExtra("brandid");
                String brandname = data.getStringExtra("brandname");
                tv_brand.setText(brandname);
                saveOrder();
            }
            else if(requestCode == 2 && resultCode == U_RESULTCODE){
                productmodelid = data.getStringExtra("productmodelid");
                String productmodelname = data.getStringExtra("productmodelname");

                tv_productmodel.setText(productmodelname);
                saveOrder();
            }
            else if(requestCode == 3 && resultCode == U_RESULTCODE){
                productgroupid = data.getStringExtra("productgroupid");
                String productgroupname = data.getStringExtra("productgroupname");
                tv_productgroup.setText(productgroupname);
                saveOrder();
            }
        } catch (Exception e) {
            Toast.makeText(EditCollectionOrderActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Sends every pending photo under the loaded order's id. It does nothing while the order has
     * not loaded. On success the pending list, the grid list and the screen are all refreshed.
     */
    public void savePicture(){
        final PictureModel pictureModel = new PictureModel();
        if ( collectionOrderModel != null) {
            pictureModel.setId(collectionOrderModel.getId());
            pictureModel.setPhotos(photos);
            dialog = new LoadingDialog(EditCollectionOrderActivity.this, "正在保存...");
            dialog.show();
            new AndroidDeferredManager().when((Callable<Void>) () -> {
                CompetitiveProductsManager.getInstance(EditCollectionOrderActivity.this).SaveOrderPicture(pictureModel);


                return null;
            }).done((result) -> {
                dialog.dismiss();
                ToastUtils.shortToast(EditCollectionOrderActivity.this,"保存成功！");
                photos.clear();
                attachmentModelList.clear();
                initData();
            }).fail((e) -> {
                dialog.dismiss();
                processException(e);
            });
        }
    }
    /**
     * The compression listener receives the smaller file. Its base64 text is queued with the
     * subject of the slot at mPosition and uploaded right away.
     */
    private void lubanCompress(File file) {
        LuBanUtils.getInstance().setLuBanListener(file1 -> {
            try{

                // The base64 text of the compressed file is stored as the photo's server id.
                String serverid = ConvertUtil.fileToBase64(file1.getPath());
                AttachmentModel  atModel = attachmentModelList.get(mPosition);
                if ( collectionOrderModel != null ) {
                    Photo pt = new Photo();
                    pt.setServerId(serverid);
                    pt.setSubject(atModel.getSubject());
                    photos.add(pt);
                    savePicture();

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }).setLuBan(file);
    }
    /**
     * Only checks the two permissions and does not ask the user for them. It returns false after a
     * toast when either one is missing, and true once the camera has been started.
     */
    private Boolean requestPermission() {


        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ToastUtils.longToast(this, getResources().getString(R.string.camera_privilege));
            return false;
        }
        if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(this, getResources().getString(R.string.storage_privilege));
            return false;
        }
        requestCamera();


        return true;
    }
    private void requestCamera() {
        // The file name goes down to the second, so two captures in the same second share a name;
        // that is why any existing file is deleted first.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = format.format(date);

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File outputImage = new File(path, filename + ".jpg");
        filePath = outputImage.getPath();
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(EditCollectionOrderActivity.this,
                        "cn.com.xgwj.provider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The result arrives in onActivityResult under TAKE_PHOTO.
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty result array means the request was interrupted. For request code 1, a granted first
     * permission starts the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length == 0) {
            return;
        }

        switch (requestCode) {

            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                }
                break;
        }

    }
    /**
     * The range runs from a fixed start date up to the moment this is called, with date-only
     * selection and no cancel by touch or back key.
     */
    private void initDatePicker() {

        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = System.currentTimeMillis();

        // 回调接口，获得选中的时间
        mDatePicker = new CustomDatePicker(this, timestamp -> tv_purchasedate.setText(DateFormatUtils.long2Str(timestamp, false)), beginTimestamp, endTimestamp);

        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
    }

    /**
     * Returns 0 because onCreate sets the layout itself.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Back simply closes the screen without saving.
     */
    @Override
    public void goBack(View v) {
        this.finish();
    }

}
