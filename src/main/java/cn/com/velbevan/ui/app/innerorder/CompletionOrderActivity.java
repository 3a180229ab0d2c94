/*
 * Runs the screen where a user records how an inner order was completed. The screen gets data into
 * it, saves it and submits it. initData loads the completion record in the background through
 * InnerOrderManager. It then fills the end state, contact, memo and cost fields, the attachment
 * grid and the work-hour list. A focus loss on a text field, the save button or a new work-hour
 * item triggers saveOrder, which sends a draft and then reloads. The submit button goes through
 * field checks, a confirm dialog and submitOrder, and closes the screen on success. Photos go from
 * a grid tile through a permission check, the camera, compression and base64 encoding to
 * savePicture. mPosition is the shared index into attachmentModelList across those steps.
 */
package cn.com.velbevan.ui.app.innerorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.velbevan.R;
import cn.com.velbevan.model.innerordermodel.InnerCompletionModel;
import cn.com.velbevan.model.innerordermodel.InnerOrderItemModel;
import cn.com.velbevan.model.innerordermodel.WorkHourStandardModel;
import cn.com.velbevan.model.offlineordermodel.OptionModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.Photo;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.ui.app.orderhandling.AddPhotoListAdapter;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.utils.LuBanUtils;
import com.view.DeleteImageView;
import com.view.GridViewForScrollView;
import com.view.ListViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the form views and also the confirm dialog's two buttons. onItemLongClick
 * serves the work-hour list. onFocusChange serves the contact name, contact phone and memo fields.
 */
public class CompletionOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, View.OnFocusChangeListener {

    private LinearLayout layout_endstate;
    private TextView btn_save;

    private TextView btn_submit;
    private ArrayList<OptionModel> list_endstate;
    private LoadingDialog dialog;
    private TextView txt_endstate;
    /**
     * Holds the completion-situation value (1, 2 or 3 from list_endstate), not a list index;
     * saveOrder sends 1 if nothing has been loaded or picked.
     */
    private int position_endstate = 1;
    private String position_endstate_name = "";
    private EditText et_contactname;
    private EditText et_contacttel;
    private EditText et_memo;
    private EditText et_hourcost_true;
    private EditText et_materialcost_true;
    private DeleteImageView img_add_photo;
    private ImageButton ib_add_workhour;

    private BaseAdapter addPhotoListAdapter;
    private GridViewForScrollView gview;
    public static final int TAKE_PHOTO = 111;

    /**
     * Set by requestCamera for each capture; imageUri goes to the camera app and filePath is read
     * back in onActivityResult to compress the result.
     */
    private Uri imageUri;
    private String filePath;
    /**
     * Starting value only; initData replaces it with the screen width divided by 300.
     */
    private int colnum = 3;
    /**
     * Index into attachmentModelList of the tile being captured or deleted. It is set by the
     * add-photo click, by handler messages and read by onActivityResult, lubanCompress and the
     * delete callback.
     */
    private int mPosition = 0;
    private MyAlertDialog myAlertDialog;
    private InnerOrderItemModel model;
    /**
     * Compressed photos waiting for upload; each capture appends one and savePicture sends the
     * whole list, clearing it only after a successful response.
     */
    private List<Photo> photos = new ArrayList<Photo>();
    /**
     * Backs the photo grid adapter. initData appends the server's attachments to it, so each
     * caller clears it before a reload to avoid duplicates.
     */
    private List<AttachmentModel> attachmentModelList = new ArrayList<AttachmentModel>();
    private ListViewForScrollView lv_workhourlist;
    private BaseAdapter workHourListAdapter;
    /**
     * Backs the work-hour adapter and is sent as-is by both saveOrder and submitOrder; long-click
     * deletions and picker additions edit it in place.
     */
    private List<WorkHourStandardModel> workHourList = new ArrayList<>();
    /**
     * Added to the memo length in the character counter; nothing in this class changes it from 0,
     * so the counter shows the memo length alone.
     */
    private int num = 0;
    private TextView tv_num;
    /**
     * Upper bound on memo length checked in afterTextChanged; the counter text uses a literal 500
     * instead of this field.
     */
    public int mMaxNum = 500;
    /**
     * Written on the background thread in initData and null until the first load finishes.
     * saveOrder and submitOrder read its service car, while savePicture and lubanCompress skip
     * their work while it is null.
     */
    private InnerCompletionModel completionModel;

    /**
     * Formats a cost with at most two decimals and no trailing zeros: 12.5f gives "12.5", 3.0f
     * gives "3", and 0f gives "0", which initData shows as an empty field.
     */
    private DecimalFormat df0 = new DecimalFormat("0.##");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_completion);
        // initViews must run first because initData's callback writes into the views it looks up
        // and matches against list_endstate.
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        try {
            // The order passed in by the caller; its id keys the load, save and submit calls, and
            // its user profile feeds the work-hour search.
            model = (InnerOrderItemModel) getIntent().getParcelableExtra("InnerOrderItemModel");

            layout_endstate = (LinearLayout) findViewById(R.id.layout_endstate);
            txt_endstate = (TextView) findViewById(R.id.txt_endstate);
            et_contactname = (EditText) findViewById(R.id.et_contactname);
            et_contacttel = (EditText) findViewById(R.id.et_contacttel);
            et_memo = (EditText) findViewById(R.id.et_memo);
            et_hourcost_true = (EditText) findViewById(R.id.et_hourcost_true);
            et_materialcost_true = (EditText) findViewById(R.id.et_materialcost_true);
            tv_num = (TextView) findViewById(R.id.tv_num);
            img_add_photo = (DeleteImageView) findViewById(R.id.img_add_photo);
            ib_add_workhour = (ImageButton) findViewById(R.id.ib_add_workhour);

            gview = (GridViewForScrollView) findViewById(R.id.gridview_detail_Photos);
            lv_workhourlist = (ListViewForScrollView) findViewById(R.id.lv_workhourlist);

            btn_save = (TextView) findViewById(R.id.txt_save);
            btn_submit = (TextView) findViewById(R.id.txt_report);

            layout_endstate.setOnClickListener(this);
            img_add_photo.setOnClickListener(this);
            ib_add_workhour.setOnClickListener(this);
            btn_save.setOnClickListener(this);
            btn_submit.setOnClickListener(this);
            et_contactname.setOnFocusChangeListener(this);
            et_contacttel.setOnFocusChangeListener(this);
            et_memo.setOnFocusChangeListener(this);
            lv_workhourlist.setOnItemLongClickListener(this);

            // Fixed end-state options; the picker shows the names, and the values are what the
            // server stores and what initData matches against.
            list_endstate = new ArrayList<OptionModel>();

            OptionModel om1 = new OptionModel();
            om1.setName("正常完工");
            om1.setValue(1);
            list_endstate.add(om1);

            OptionModel om2 = new OptionModel();
            om2.setName("未完工待继续服务");
            om2.setValue(2);
            list_endstate.add(om2);

            OptionModel om3 = new OptionModel();
            om3.setName("未完工待沟通");
            om3.setValue(3);
            list_endstate.add(om3);

            // Keeps the counter label current and caps the memo at mMaxNum characters.
            et_memo.addTextChangedListener(new TextWatcher() {
                private CharSequence wordNum;
                private int selectionStart;
                private int selectionEnd;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    wordNum = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int number = num + s.length();
                    tv_num.setText(number + "/" + 500);
                    selectionStart = et_memo.getSelectionStart();
                    selectionEnd = et_memo.getSelectionEnd();
                    // When the text is over the limit, this cuts from one character before the
                    // selection start to the selection end. It then writes the shortened text
                    // back, restores the cursor and shows a toast.
                    if (wordNum.length() > mMaxNum) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        et_memo.setText(s);
                        et_memo.setSelection(tempSelection);
                        ToastUtils.longToast(CompletionOrderActivity.this, "最多输入500字");
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while wiring the views is shown to the user as the exception's text in a
            // short toast.
            processException(e);
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void processException(Exception e) {
    }

    public void initData() {
        // A reload (completionModel already loaded) leaves the text fields as they are: the user
        // may have typed in one while the save before it and the reload were in flight.
        boolean reload = completionModel != null;
        // The fetch runs off the main thread and stores the result in completionModel before the
        // done callback runs on the main thread.
        new AndroidDeferredManager().when((Callable<InnerCompletionModel>) () -> {
            InnerCompletionModel res = InnerOrderManager.getInstance(CompletionOrderActivity.this).getCompletionOrder(model.getId());
            completionModel = res;
            return res;
        }).done(CompletionOrder -> {

            // A server value of 0 means no situation was stored, so the form shows and uses
            // "normal completion" (value 1). A nonzero value that matches no option leaves the
            // previous text and value unchanged.
            if (CompletionOrder.getNew_completion_situation() != 0) {
                for (OptionModel op : list_endstate) {
                    if (CompletionOrder.getNew_completion_situation() == op.getValue()) {
                        txt_endstate.setText(op.getName());
                        position_endstate = CompletionOrder.getNew_completion_situation();
                        break;
                    }
                }
            } else {
                txt_endstate.setText("正常完工");
                position_endstate = 1;
            }

            if (!reload) {
                float hourcostTrue = CompletionOrder.getNew_hourcost_true();
                float materialcost_true = CompletionOrder.getNew_materialcost_true();
                // A stored cost of zero leaves the field empty rather than showing "0".
                et_hourcost_true.setText(df0.format(hourcostTrue).equals("0") ? "" : df0.format(hourcostTrue));
                et_materialcost_true.setText(df0.format(materialcost_true).equals("0") ? "" : df0.format(materialcost_true));

                et_contactname.setText(CompletionOrder.getNew_contactname());
                et_contacttel.setText(CompletionOrder.getNew_contactnumber());
                et_memo.setText(CompletionOrder.getNew_memo());
            }

            // Appends the server's attachments; the list is empty on the first load and callers
            // clear it before any reload.
            for (AttachmentModel item : CompletionOrder.getAttachments()) {
                attachmentModelList.add(item);
            }

            //计算有多少列
            colnum = getResources().getDisplayMetrics().widthPixels / 300;
            gview.setNumColumns(colnum);

            //图片格子等比缩放
            int w = getResources().getDisplayMetrics().widthPixels - colnum * 10;
            int itemWidth = w / colnum;
            gview.measure(itemWidth, itemWidth);

            // A new adapter is built on every load and receives the handler, through which tiles
            // post what=1 (capture into a tile) or what=2 (delete a tile) with a POSITION extra.
            addPhotoListAdapter = new AddPhotoListAdapter(CompletionOrderActivity.this, attachmentModelList, handler, false);
            gview.setAdapter(addPhotoListAdapter);

            // When the server returns no work-hour list, the current list and adapter are kept as
            // they are.
            if (CompletionOrder.getWorkHourList() != null) {
                workHourList.clear();
                workHourList.addAll(CompletionOrder.getWorkHourList());

                workHourListAdapter = new WorkHourListAdapter(this, workHourList, true);
                lv_workhourlist.setAdapter(workHourListAdapter);
            }
        }).fail(this::processException);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each of the three watched fields triggers a full draft save, and on success a reload,
        // whenever it loses focus.
        if (!hasFocus) {
            saveOrder();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_endstate) {
            OptionsPickerView<OptionModel> mOptionsPickerView = new OptionsPickerView<OptionModel>(this);
            mOptionsPickerView.setPicker(list_endstate);    //添加普通数据。

            // options1 is the index into list_endstate; the option's value, not the index, is what
            // saveOrder and submitOrder send.
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    txt_endstate.setText(list_endstate.get(options1).getName());
                    position_endstate = list_endstate.get(options1).getValue();
                    position_endstate_name = list_endstate.get(options1).getName();
                }
            });
            mOptionsPickerView.show();
        } else if (id == R.id.img_add_photo) {
            // Adds a placeholder tile at the end so the captured photo has a slot and a subject.
            // If a permission is missing, the tile is removed again right away.
            AttachmentModel model = new AttachmentModel();
            model.setSubject("其他");
            attachmentModelList.add(model);
            mPosition = attachmentModelList.size() - 1;
            if (!requestPermission()) {
                attachmentModelList.remove(mPosition);
            }
        } else if (id == R.id.ib_add_workhour) {
            // Opens the work-hour search with request code 1. onActivityResult expects result code
            // 1 and a "workHourStandardModel" extra back. An empty profile id is sent when the
            // order has no user profile.
            Intent intent = new Intent();
            String userprofileid = "";
            if (model.getNew_userprofile() != null) {
                userprofileid = model.getNew_userprofile().getId();
            }
            intent.putExtra("userprofileid", userprofileid);
            intent.setClass(this, WorkHourStandardSearchActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.txt_save) {
            saveOrder();
        } else if (id == R.id.txt_report) {

            // Checks run in order and stop at the first failure with a toast. submitOrder then
            // applies further checks after the user confirms.
            if (StringUtils.isNullOrEmpty(txt_endstate.getText().toString())){
                ToastUtils.longToast(this, "请选择完工情况！");
                return;
            }
            if (StringUtils.isNullOrEmpty(et_contactname.getText().toString())){
                ToastUtils.longToast(this, "请输入联系人姓名！");
                return;
            }
            if (StringUtils.isNullOrEmpty(et_contacttel.getText().toString())){
                ToastUtils.longToast(this, "请输入联系人电话！");
                return;
            }
            if (!StringUtils.isTelephone(et_contacttel.getText().toString().trim())) {
                ToastUtils.longToast(this, "请输入正确的联系人电话！");
                return;
            }
            if (StringUtils.isNullOrEmpty(et_memo.getText().toString())){
                ToastUtils.longToast(this, "请输入服务内容！");
                return;
            }

            showDialog();
        } else if (id == R.id.cancel_btn) {
            mDialog.dismiss();
        } else if (id == R.id.confirm_btn) {
            mDialog.dismiss();
            submitOrder();
        }
    }

    /**
     * Saves the form as a draft. Empty cost fields are sent as 0, and the form is reloaded from
     * the server on success, its text fields left as they are.
     */
    private void saveOrder() {
        dialog = new LoadingDialog(this, "正在保存...");
        dialog.show();
        // The form fields are read inside the background call, so they hold whatever was typed
        // when the call runs. A cost that Float.parseFloat rejects, such as ".", fails the call
        // and reaches the fail callback.
        new AndroidDeferredManager().when(new Callable<String>() {
            @Override
            public String call() throws Exception {
                InnerCompletionModel innerCompletionModel = new InnerCompletionModel();
                innerCompletionModel.setId(model.getId());
                innerCompletionModel.setNew_completion_situation(position_endstate);
                innerCompletionModel.setNew_contactname(et_contactname.getText().toString());
                innerCompletionModel.setNew_contactnumber(et_contacttel.getText().toString());
                if (et_hourcost_true.getText().toString() == null || et_hourcost_true.getText().toString().equals("")) {
                    innerCompletionModel.setNew_hourcost_true(0f);
                } else {
                    innerCompletionModel.setNew_hourcost_true(Float.parseFloat(et_hourcost_true.getText().toString()));
                }

                if (et_materialcost_true.getText().toString() == null || et_materialcost_true.getText().toString().equals("")) {
                    innerCompletionModel.setNew_materialcost_true(0f);
                } else {
                    innerCompletionModel.setNew_materialcost_true(Float.parseFloat(et_materialcost_true.getText().toString()));
                }

                innerCompletionModel.setNew_memo(et_memo.getText().toString());
                // Carries the service car over from the loaded record, since the form has no field
                // for it; this needs completionModel to be loaded.
                innerCompletionModel.setNew_service_car(completionModel.getNew_service_car());
                innerCompletionModel.setWorkHourList(workHourList);
                return InnerOrderManager.getInstance(CompletionOrderActivity.this).SaveOrder(innerCompletionModel);
            }
        }).done(new DoneCallback<String>() {
            @Override
            public void onDone(String response) {
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // Only ErrorCode "-1" together with a Message counts as an error; any other
                    // JSON object counts as success. A reply that is not JSON only prints a stack
                    // trace, with no toast.
                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                        ToastUtils.longToast(CompletionOrderActivity.this, json.getString("Message"));
                    } else {
                        ToastUtils.shortToast(CompletionOrderActivity.this, "保存成功！");
                        attachmentModelList.clear();
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable th) {
                dialog.dismiss();
                processException(th);
            }
        });
    }

    private Dialog mDialog;

    public void showDialog() {
        // A new dialog is built for each submit attempt and kept in mDialog so that onClick can
        // dismiss it from the cancel or confirm button.
        mDialog = new Dialog(this,R.style.popdialog);
        View contentView=getLayoutInflater().inflate(R.layout.my_dialog, null);
        TextView content_tv=(TextView)contentView.findViewById(R.id.content_tv);
        TextView cancel_btn=(TextView)contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn=(TextView)contentView.findViewById(R.id.confirm_btn);
        content_tv.setText("确认提交？");
        mDialog.setContentView(contentView);
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        mDialog.show();
    }

    private void submitOrder() {

        // Unlike saveOrder, which sends an empty cost as 0, a submit requires at least one
        // work-hour item and both cost fields filled in.
        if (workHourList == null || workHourList.size() == 0){
            ToastUtils.longToast(this, "请选择工时明细！");
            return;
        }

        if (et_hourcost_true.getText().toString() == null || et_hourcost_true.getText().toString().equals("")){
            ToastUtils.shortToast(this, "请输入实收工时费");
            return;
        }
        if (et_materialcost_true.getText().toString() == null || et_materialcost_true.getText().toString().equals("")){
            ToastUtils.shortToast(this, "请输入实收材料费");
            return;
        }

        dialog = new LoadingDialog(this, "正在提交...");
        dialog.show();
        new AndroidDeferredManager().when(new Callable<String>() {
            @Override
            public String call() throws Exception {
                InnerCompletionModel innerCompletionModel = new InnerCompletionModel();
                innerCompletionModel.setId(model.getId());
                innerCompletionModel.setNew_completion_situation(position_endstate);
                innerCompletionModel.setNew_contactname(et_contactname.getText().toString());
                innerCompletionModel.setNew_contactnumber(et_contacttel.getText().toString());
                innerCompletionModel.setNew_hourcost_true(Float.parseFloat(et_hourcost_true.getText().toString()));
                innerCompletionModel.setNew_materialcost_true(Float.parseFloat(et_materialcost_true.getText().toString()));
                innerCompletionModel.setNew_memo(et_memo.getText().toString());
                innerCompletionModel.setNew_service_car(completionModel.getNew_service_car());
                innerCompletionModel.setWorkHourList(workHourList);
                return InnerOrderManager.getInstance(CompletionOrderActivity.this).SubmitOrder(innerCompletionModel);
            }
        }).done(new DoneCallback<String>() {
            @Override
            public void onDone(String response) {
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                        ToastUtils.longToast(CompletionOrderActivity.this, json.getString("Message"));
                    } else {
                        // A successful submit closes the screen without a toast.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable th) {
                dialog.dismiss();
                processException(th);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == TAKE_PHOTO) {
                if (resultCode == RESULT_OK) {
                    // The camera wrote the full-size image to filePath; it is compressed and then
                    // uploaded through lubanCompress.
                    lubanCompress(new File(filePath));
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled capture removes the tile at mPosition, undoing the placeholder
                    // added by the add-photo click.
                    attachmentModelList.remove(mPosition);
                }
            } else if (requestCode == 1 && resultCode == 1) {
                // Appends the chosen standard and saves right away so the server holds the new
                // list; a successful save then reloads the form.
                WorkHourStandardModel workHourStandardModel = data.getParcelableExtra("workHourStandardModel");

                workHourList.add(workHourStandardModel);

                saveOrder();
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void savePicture() {
        PictureModel pictureModel = new PictureModel();

        // Before the first load completes nothing is sent, and the queued photos stay in the list.
        if (completionModel != null) {

            pictureModel.setId(completionModel.getId());
            pictureModel.setPhotos(photos);

            dialog = new LoadingDialog(CompletionOrderActivity.this, "正在保存...");
            dialog.show();
            new AndroidDeferredManager().when(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return InnerOrderManager.getInstance(CompletionOrderActivity.this).SavePicture(pictureModel);
                }
            }).done(new DoneCallback<String>() {
                @Override
                public void onDone(String response) {
                    dialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("ErrorCode") && json.getString("ErrorCode").equals("-1") && json.has("Message")) {
                            ToastUtils.longToast(CompletionOrderActivity.this, json.getString("Message"));
                        } else {
                            ToastUtils.shortToast(CompletionOrderActivity.this, "保存成功！");
                            // Both lists are cleared before reloading; the uploaded photos come
                            // back as server attachments in the grid.
                            photos.clear();
                            attachmentModelList.clear();
                            initData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).fail(new FailCallback<Throwable>() {
                @Override
                public void onFail(Throwable th) {
                    dialog.dismiss();
                    processException(th);
                }
            });
        }
    }

    private void lubanCompress(File file) {
        // The listener is set on a shared LuBanUtils instance before compression starts, and it
        // receives the compressed file.
        LuBanUtils.getInstance().setLuBanListener(compressed -> {
            try {
                // The compressed image is sent as a base64 string in the photo's serverId field,
                // with the subject taken from the tile at mPosition.
                String serverid = ConvertUtil.fileToBase64(compressed.getPath());
                AttachmentModel atModel = attachmentModelList.get(mPosition);
                if (completionModel != null) {
                    Photo photo = new Photo();
                    photo.setServerId(serverid);
                    photo.setSubject(atModel.getSubject());
                    photos.add(photo);
                    // Each capture uploads every photo still in the queue, including any left from
                    // an earlier failed upload.
                    savePicture();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).setLuBan(file);
    }

    /**
     * Only checks camera and storage permissions that are already granted; it asks for none. It
     * returns false with a toast on the first missing permission and starts the camera only when
     * both are granted.
     */
    private Boolean requestPermission() {
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(this, getResources().getString(R.string.camera_privilege));
            return false;
        } else if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(this, getResources().getString(R.string.storage_privilege));
            return false;
        }
        requestCamera();

        return true;
    }

    private void requestCamera() {
        // Names the file by a timestamp at one-second resolution, so a second capture in the same
        // second deletes and reuses the same file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = format.format(date);

        File path = Environment.getExternalStoragePublicDirectory("DCIM");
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
                imageUri = FileProvider.getUriForFile(CompletionOrderActivity.this, "cn.com.xgwj.provider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled permission request can deliver an empty result array, which is ignored here.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            // Request code 1 is treated as a camera permission grant.
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what=1 captures a new photo for the existing tile at POSITION, going through the
            // same permission check as the add-photo click.
            if (msg != null && msg.what == 1) {
                mPosition = msg.getData().getInt("POSITION");
                requestPermission();

            } else if (msg != null && msg.what == 2) {
                mPosition = msg.getData().getInt("POSITION");
                // The photo id is read when the message arrives, before the confirm dialog is
                // shown.
                String photoid = attachmentModelList.get(mPosition).getPhotoId();
                AlertDialog.Builder builder = new AlertDialog.Builder(CompletionOrderActivity.this);
                builder.setMessage("确定删除?");
                builder.setTitle("提示");

                //添加AlertDialog.Builder对象的setPositiveButton()方法
                builder.setPositiveButton("确定", (dialog, which) -> new AndroidDeferredManager().when((Callable<String>) () -> OrderManager.getInstance(CompletionOrderActivity.this).DeleteAnnotation(photoid)).done(response -> {
                            dialog.dismiss();
                            // An empty response counts as a successful delete. The tile is removed
                            // locally only if its subject contains "其他", so other tiles stay in
                            // the grid.
                            if (StringUtils.isNullOrEmpty(response)) {
                                ToastUtils.shortToast(CompletionOrderActivity.this, "删除成功！");
                                if (attachmentModelList.get(mPosition).getSubject().contains("其他")) {
                                    attachmentModelList.remove(mPosition);
                                    addPhotoListAdapter.notifyDataSetChanged();
                                }
                            }
                        }).fail(th -> {
                            dialog.dismiss();
                            processException(th);
                        })
                );

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        }
    };

    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * The layout is set in onCreate with setContentView, and this returns 0.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        final int parentId = parent.getId();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除?");
        builder.setTitle("提示");

        //添加AlertDialog.Builder对象的setPositiveButton()方法
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only long clicks on the work-hour list remove anything. The removal is local
                // until the next save sends workHourList, and the toast shows for any list.
                if (parentId == R.id.lv_workhourlist) {
                    workHourList.remove(position);
                    workHourListAdapter.notifyDataSetChanged();
                }
                Toast.makeText(getBaseContext(), "删除列表项", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

        // Returns false, so the long click is not reported as consumed.
        return false;
    }
}
