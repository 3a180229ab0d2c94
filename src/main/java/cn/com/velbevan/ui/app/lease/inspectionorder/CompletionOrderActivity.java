/*
 * Shows an inspection order's completion form, with inspector phone, user profile, memo and three
 * photo grids, and sends its changes back through LeaseManager. initData adds nine fixed equipment
 * slots, fetches the order and sorts its photos into the equipment, tool and fault grids. When
 * tab_id is 1 the form is editable. Losing focus on the phone or memo field saves the order,
 * camera captures are compressed and uploaded, and submission validates the form and asks for
 * confirmation. mPosition and gviewtype are shared between the handler, click handlers and camera
 * callbacks. They must be set before the camera starts, so the returning photo lands in the slot
 * that was chosen.
 */
package cn.com.velbevan.ui.app.lease.inspectionorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.velbevan.R;
import cn.com.velbevan.model.leasemodel.InspectionOrderModel;
import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.Photo;
import cn.com.velbevan.model.ordermodel.PictureModel;
import cn.com.velbevan.ui.app.lease.AddPhotoListAdapter;
import cn.com.velbevan.ui.app.lease.LeaseManager;
import cn.com.velbevan.ui.app.orderhandling.OrderManager;
import cn.com.velbevan.ui.app.orderhandling.userprofilesearch.UserprofileSearchActity;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.hb.dialog.myDialog.MyAlertDialog;
import com.utils.LuBanUtils;
import com.view.DeleteImageView;
import com.view.GridViewForScrollView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

/**
 * Acts as the click listener for the form controls and the confirm dialog's buttons, and as the
 * focus listener for the two editable fields.
 */
public class CompletionOrderActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Order id taken from the launching intent and used for every load, save and submit; if it is
     * missing, a toast is shown and finish() is called.
     */
    private String unique_orderid;
    /**
     * Last order fetched by initData; lubanCompress and savePicture upload nothing while it is
     * null.
     */
    private InspectionOrderModel inspectionOrderModel;
    /**
     * Receives messages with what 1 to take a photo and what 2 to delete one; both carry a
     * POSITION and a gviewtype in their data bundle.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler;
    /**
     * Grids for equipment, tool and fault photos, numbered 1, 2 and 3 in gviewtype and in the
     * adapters built by initData.
     */
    private GridViewForScrollView gview,gview_tools,gview_fault;
    private BaseAdapter equipmentPhotosAdapter,toolPhotosAdapter,faultPhotosAdapter;
    /**
     * Request code for the camera intent; it equals U_RESULTCODE, but the two are told apart
     * because the user profile lookup uses REQUESTCODE.
     */
    public static final int TAKE_PHOTO = 111;
    @SuppressLint("SimpleDateFormat")
    private String filePath;
    /**
     * Camera output URI: a FileProvider content URI on API 24 and above, a plain file URI below.
     */
    private Uri imageUri;
    /**
     * Set from the launching intent, defaulting to 1; 1 makes the form editable and any other
     * value makes it read-only.
     */
    private int tab_id=1;
    /**
     * Recomputed from the screen width on every load; the initial 3 is only a placeholder.
     */
    private int colnum=3;
    private int mPosition=0;            //删除照片的位置
    /**
     * Grid that the pending capture or delete targets: 1 equipment, 2 tools, 3 fault.
     */
    private int gviewtype=0;
    /**
     * Compressed photos waiting to be uploaded; cleared only after SaveOrderPicture succeeds.
     */
    private List<Photo> photos= new ArrayList<>();
    /**
     * Always starts with the nine fixed slots from initData; loaded photos replace slots by exact
     * subject match.
     */
    private List<AttachmentModel> equipmentPhotos=new ArrayList<>();
    private List<AttachmentModel> toolPhotos=new ArrayList<>();
    private List<AttachmentModel> faultPhotos=new ArrayList<>();
    /**
     * Added to the memo length for the counter; it stays 0 in this class, so the counter shows the
     * memo length alone.
     */
    private int num=0;
    /**
     * Memo length limit enforced by the text watcher; the counter text hardcodes the same 500.
     */
    public int mMaxNum=500;
    private TextView tv_inspector_name,tv_userprofile, tv_num;
    private EditText et_inspector_tel,et_memo;
    private DeleteImageView img_add_tools_photo,img_add_fault_photo;
    private LinearLayout layout_userprofile;
    private TextView  btn_save,btn_submit;
    private LoadingDialog dialog;
    private MyAlertDialog myAlertDialog;
    private Dialog mDialog;
    private String userprofileid;
    /**
     * Builds the handler in the constructor; a Handler made with no Looper argument binds to the
     * current thread's looper, which is the main thread for an Activity.
     */
    public CompletionOrderActivity() {
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // what 1 records the target slot and starts the camera if both permissions are
                // already granted; the Boolean result is ignored, since equipment slots are fixed
                // and need no rollback.
                if (msg.what == 1) {
                    mPosition = msg.getData().getInt("POSITION");
                    gviewtype = msg.getData().getInt("gviewtype");
                    requestPermission();
                } else if (msg.what == 2) {
                    // what 2 asks for confirmation, then deletes the attachment with the photo id
                    // at this slot on the server.
                    mPosition = msg.getData().getInt("POSITION");
                    gviewtype = msg.getData().getInt("gviewtype");
                    // Stays empty if gviewtype is not 1 to 3, so the delete is sent with an empty
                    // id.
                    String photoid = "";
                    if (gviewtype == 1) {
                        photoid = equipmentPhotos.get(mPosition).getPhotoId();
                    } else if (gviewtype == 2) {
                        photoid = toolPhotos.get(mPosition).getPhotoId();
                    } else if (gviewtype == 3) {
                        photoid = faultPhotos.get(mPosition).getPhotoId();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(CompletionOrderActivity.this);
                    builder.setMessage("\u786e\u5b9a\u5220\u9664?");
                    builder.setTitle("\u63d0\u793a");
                    // Copied into an effectively final local so the lambda can capture it.
                    String finalPhotoid = photoid;
                    // Here "dialog" is the AlertDialog's DialogInterface passed to the button
                    // listener; it shadows the LoadingDialog field, so dismiss() closes the
                    // confirmation.
                    builder.setPositiveButton("\u786e\u5b9a", (dialog, which) -> new AndroidDeferredManager().when((Callable<String>) () ->

                    {
                        return OrderManager.getInstance(CompletionOrderActivity.this).DeleteAnnotation(finalPhotoid);
                    }).done(r -> {
                        dialog.dismiss();
                        // An empty or null reply means success; any other reply closes the dialog
                        // without a message.
                        if (StringUtils.isNullOrEmpty(r)) {
                            ToastUtils.shortToast(CompletionOrderActivity.this, "\u5220\u9664\u6210\u529f\uff01");
                            // Equipment slots cannot be removed, so all three lists are cleared
                            // and reloaded so the slot shows empty again; tool and fault items are
                            // removed in place.
                            if (gviewtype == 1) {
                                equipmentPhotos.clear();
                                toolPhotos.clear();
                                faultPhotos.clear();
                                initData();
                            } else if (gviewtype == 2) {
                                toolPhotos.remove(mPosition);
                                toolPhotosAdapter.notifyDataSetChanged();
                            } else if (gviewtype == 3) {
                                faultPhotos.remove(mPosition);
                                faultPhotosAdapter.notifyDataSetChanged();
                            }
                        }
                    }).fail((Throwable th) -> {
                        dialog.dismiss();
                        processException(th);
                    }));
                    builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
                }
        };
    }

    /**
     * initViews must run first: it reads the intent extras and binds the views that initData's
     * callbacks fill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_completion);
        initViews();
        initData();
    }


    /**
     * Back navigation just closes the screen; unsaved text is not written here, though losing
     * focus may already have saved it.
     */
    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * Returns 0 because onCreate sets the layout itself with setContentView.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * REQUESTCODE tags the user profile lookup; U_RESULTCODE and CLEARCODE are the result codes
     * that lookup may return, and both are handled the same way.
     */
    private final int REQUESTCODE = 123,U_RESULTCODE = 111,CLEARCODE = 1;

    @SuppressLint("WrongViewCast")
    @Override
    public void initViews() {
        try {
            // finish() does not end this method: views are still bound, and onCreate still calls
            // initData with the missing id.
            Intent intent = this.getIntent();
            unique_orderid = intent.getStringExtra("unique_orderid");
            tab_id=intent.getIntExtra("tab_id",1);
            if(StringUtils.isNullOrEmpty(unique_orderid)) {
                ToastUtils.longToast(this, "\u5355\u636e\u552f\u4e00\u53f7\u4e3a\u7a7a\uff0c\u8bf7\u8fd4\u56de\u91cd\u65b0\u83b7\u53d6\uff01");
                finish();
            }
            tv_inspector_name = findViewById(R.id.tv_inspector_name);
            et_inspector_tel = findViewById(R.id.et_inspector_tel);
            et_memo = findViewById(R.id.et_memo);
            tv_num = findViewById(R.id.tv_num);
            img_add_tools_photo = findViewById(R.id.img_add_tools_photo);
            img_add_fault_photo = findViewById(R.id.img_add_fault_photo);
            layout_userprofile = findViewById(R.id.layout_userprofile);
            tv_userprofile = findViewById(R.id.tv_userprofile);
            gview = findViewById(R.id.gridview_equipment_photos);
            gview_tools = findViewById(R.id.gridview_tools_photos);
            gview_fault = findViewById(R.id.gridview_faultlocation_photos);

            btn_save = findViewById(R.id.txt_save);
            btn_submit = findViewById(R.id.txt_report);

            // Listeners are attached only in editable mode, so read-only screens never save on
            // blur or open the camera.
            if(tab_id==1)
            {
                tv_userprofile.setOnClickListener(this);
                img_add_tools_photo.setOnClickListener(this);
                img_add_fault_photo.setOnClickListener(this);
                btn_save.setOnClickListener(this);
                btn_submit.setOnClickListener(this);

                et_inspector_tel.setOnFocusChangeListener(this);
                et_memo.setOnFocusChangeListener(this);
            }
            else
            {
                // Read-only mode disables the text fields and hides the save, submit and add-photo
                // controls; INVISIBLE keeps their layout space.
                et_inspector_tel.setEnabled(false);
                et_memo.setEnabled(false);
                btn_save.setVisibility(View.INVISIBLE);
                btn_submit.setVisibility(View.INVISIBLE);

                img_add_tools_photo.setVisibility(View.INVISIBLE);
                img_add_fault_photo.setVisibility(View.INVISIBLE);
            }
            // Added in both modes, so the counter also updates when initData fills the memo.
            et_memo.addTextChangedListener(new TextWatcher() {
                private CharSequence wordNum;//记录输入框内容
                private int selectionStart;//光标起始位置
                private int selectionEnd;//光标结束位置

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    // Keeps the full current text; afterTextChanged compares its length with
                    // mMaxNum.
                    wordNum = s;
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // For example, a 120-character memo with num at 0 shows "120/500".
                    int number = num + s.length();
                    tv_num.setText(number + "/500");

                    selectionStart = et_memo.getSelectionStart();
                    selectionEnd = et_memo.getSelectionEnd();
                    // When the text exceeds mMaxNum, the character just before the cursor is
                    // deleted. The delete re-enters this watcher, so a longer paste is cut back
                    // one character at a time.
                    if (wordNum.length() > mMaxNum) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        // Setting the trimmed text back moves the cursor, so the saved end
                        // position is restored next.
                        et_memo.setText(s);
                        et_memo.setSelection(tempSelection);
                        ToastUtils.longToast(CompletionOrderActivity.this, "\u6700\u591a\u8f93\u5165500\u5b57");
                    }

                }
            });
        } catch (Exception e) {
            // Any failure during view setup is also shown to the user as the exception's text in a
            // short toast.
            processException(e);
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends rather than resets, so every caller except onCreate clears equipmentPhotos,
     * toolPhotos and faultPhotos first; otherwise the nine slots would be duplicated.
     */
    public void initData() {

        AttachmentModel machinenameplateModel=new AttachmentModel();
        machinenameplateModel.setSubject("\u6574\u673a\u94ed\u724c");
        equipmentPhotos.add(machinenameplateModel);

        AttachmentModel machinesideModel=new AttachmentModel();
        machinesideModel.setSubject("\u6574\u673a\u524d\u4fa7");
        equipmentPhotos.add(machinesideModel);

        AttachmentModel machineleftsideModel=new AttachmentModel();
        machineleftsideModel.setSubject("\u6574\u673a\u5de6\u4fa7");
        equipmentPhotos.add(machineleftsideModel);

        AttachmentModel machinebackModel=new AttachmentModel();
        machinebackModel.setSubject("\u6574\u673a\u540e\u4fa7");
        equipmentPhotos.add(machinebackModel);

        AttachmentModel machinerightsideModel=new AttachmentModel();
        machinerightsideModel.setSubject("\u6574\u673a\u53f3\u4fa7");
        equipmentPhotos.add(machinerightsideModel);

        AttachmentModel cabwholeModel=new AttachmentModel();
        cabwholeModel.setSubject("\u9a7e\u9a76\u5ba4\u5185\u90e8\u6574\u4f53");
        equipmentPhotos.add(cabwholeModel);

        AttachmentModel pumproomModel=new AttachmentModel();
        pumproomModel.setSubject("\u4e3b\u6cf5\u8231\u5185\u90e8\u6574\u4f53");
        equipmentPhotos.add(pumproomModel);

        AttachmentModel enginecoverModel=new AttachmentModel();
        enginecoverModel.setSubject("\u53d1\u52a8\u673a\u7f69\u4e0e\u4e0a\u5c01\u677f");
        equipmentPhotos.add(enginecoverModel);

        AttachmentModel platformModel=new AttachmentModel();
        platformModel.setSubject("\u4e0a\u8f66\u5e73\u53f0\u5e95\u90e8");
        // The order of these nine adds is the order the equipment grid shows them.
        equipmentPhotos.add(platformModel);

        //获取附件
         new AndroidDeferredManager().when(new Callable<InspectionOrderModel>() {
             @Override
             public InspectionOrderModel call() throws Exception {
                 // Runs as the deferred task; the fetched order is also stored in the field, so
                 // later uploads know the order id.
                 InspectionOrderModel res = LeaseManager.getInstance(CompletionOrderActivity.this).getInspectionOrder(unique_orderid);
                 inspectionOrderModel = res;
                 return res;
             }
         }).done(new DoneCallback<InspectionOrderModel>() {
             @Override
             public void onDone(InspectionOrderModel res) {
             // Filling the phone and memo fields here does not trigger a save, because saving is
             // tied only to focus loss.
             tv_inspector_name.setText(res.getNew_inspection_personnel());
             et_inspector_tel.setText(res.getNew_personnel_telephone());
             // The user profile is optional on load; without it, userprofileid keeps its previous
             // value and submitOrder may reject the form.
             if (res.getNew_lease_userprofile() != null) {
                 userprofileid=res.getNew_lease_userprofile().getId();
                 tv_userprofile.setText(res.getNew_lease_userprofile().getText());
             }

             et_memo.setText(res.getNew_memo());

             if (res.getPhotos() != null)
             {
                 // Subjects containing the tool or fault keyword go to those lists; any other
                 // subject replaces every equipment slot with exactly that subject, and subjects
                 // that match no slot are not shown.
                 for (AttachmentModel item : res.getPhotos()) {
                     if(item.getSubject().contains("\u968f\u8f66\u5de5\u5177\u548c\u5907\u4ef6"))
                     {
                         toolPhotos.add(item);
                     }
                     else if(item.getSubject().contains("\u6545\u969c\u90e8\u4f4d"))
                     {
                         faultPhotos.add(item);
                     }
                     else
                     {
                         int i=0;
                         for (AttachmentModel atitem : equipmentPhotos)
                         {
                             if (atitem.getSubject().equals(item.getSubject()))
                             {
                                 equipmentPhotos.set(i,item);
                             }
                             i++;
                         }
                     }
                 }
             }
            // One column per 300 px of screen width, rounded down: 1080 px gives 3 columns.
            colnum = getResources().getDisplayMetrics().widthPixels / 300;
             // Leaves 10 px per column for spacing: (1080 - 3 * 10) / 3 = 350 px per item.
             int itemWidth = (getResources().getDisplayMetrics().widthPixels - (colnum * 10)) / colnum;


             gview.setNumColumns(colnum);
             gview.measure(itemWidth, itemWidth);
             // New adapters are built on every load over the same list objects, each given the
             // handler, its grid number and tab_id.
             equipmentPhotosAdapter = new AddPhotoListAdapter(CompletionOrderActivity.this, equipmentPhotos, handler,1,tab_id);
             gview.setAdapter(equipmentPhotosAdapter);


             gview_tools.setNumColumns(colnum);
             gview_tools.measure(itemWidth, itemWidth);
             toolPhotosAdapter = new AddPhotoListAdapter(CompletionOrderActivity.this, toolPhotos, handler,2,tab_id);
             gview_tools.setAdapter(toolPhotosAdapter);


             gview_fault.setNumColumns(colnum);
             gview_fault.measure(itemWidth, itemWidth);
             faultPhotosAdapter = new AddPhotoListAdapter(CompletionOrderActivity.this, faultPhotos, handler,3,tab_id);
             gview_fault.setAdapter(faultPhotosAdapter);

             }
         }).fail(new FailCallback<Throwable>() {
             @Override
             public void onFail(Throwable th) {
            processException(th);
             }
         });
    }

    // Exceptions raised while setting up the views are ignored here.
    private void processException(Exception e) {
    }

    /**
     * Saves whenever the phone or memo field loses focus, which leads to a full reload on success.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
       if(!hasFocus)
       {
           saveOrder();
       }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Opens the user profile search with the lookup endpoint and empty filters; the choice
        // comes back through onActivityResult with REQUESTCODE.
        if (i == R.id.tv_userprofile) {
            Intent intent = new Intent();
            intent.putExtra("requrl", "api/Lease/getLeaseUserprofile");
            intent.putExtra("entityname", "");
            intent.putExtra("condition", "");
            intent.putExtra("select", "");
            intent.putExtra("orderby", "");
            intent.putExtra("filter", "");
            intent.setClass(this, UserprofileSearchActity.class);
            startActivityForResult(intent, REQUESTCODE);
        }else if (v.getId() ==R.id.img_add_tools_photo) {
            // A placeholder with the tool subject is added first so that mPosition points at it
            // while the camera is open.
            gviewtype = 2;
            AttachmentModel atModel = new AttachmentModel();
            atModel.setSubject("\u968f\u8f66\u5de5\u5177\u548c\u5907\u4ef6");
            toolPhotos.add(atModel);
            mPosition = toolPhotos.size() - 1;
            // The placeholder is rolled back only when a permission is missing; a cancelled
            // capture is rolled back in onActivityResult.
            if (!requestPermission()) {
                toolPhotos.remove(mPosition);
            }

        } else if (v.getId() == R.id.img_add_fault_photo) {
            // Same placeholder pattern as for tools, using the fault subject and grid 3.
            gviewtype = 3;
            AttachmentModel atModel = new AttachmentModel();
            atModel.setSubject("\u6545\u969c\u90e8\u4f4d");
            faultPhotos.add(atModel);
            mPosition = faultPhotos.size() - 1;
            if (!requestPermission()) {
                faultPhotos.remove(mPosition);
            }

        }
         else if (i == R.id.txt_save) {
            saveOrder();

        }else  if (i==R.id.txt_report)
        {
            // Only the phone is checked before the confirm dialog; submitOrder checks it again,
            // then checks the user profile and the photos once the user confirms.
            if (StringUtils.isNullOrEmpty(et_inspector_tel.getText().toString())) {
                ToastUtils.longToast(this, "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u7535\u8bdd\uff01");
                return;
            } else if (!StringUtils.isTelephone(et_inspector_tel.getText().toString().trim())) {
                ToastUtils.longToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8054\u7cfb\u4eba\u7535\u8bdd\uff01");
                return;
            }
            showDialog();
        }

        else if (i == R.id.cancel_btn) {
            // mDialog is set only in showDialog, the sole place these two buttons get this
            // listener.
            mDialog.dismiss();
        }

        else if (i == R.id.confirm_btn) {
            mDialog.dismiss();
            submitOrder();

        }
    }

    /**
     * Sends only the id, phone, user profile and memo; the inspector name and photos are not part
     * of this request.
     */
    private void saveOrder()
    {
        dialog=new LoadingDialog(this,"\u6b63\u5728\u4fdd\u5b58...");
        dialog.show();
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
            // Builds a fresh model from the current form values inside the deferred task rather
            // than reusing inspectionOrderModel.
            InspectionOrderModel InspectionOrderModel=new InspectionOrderModel();
            InspectionOrderModel.setId(unique_orderid);
            InspectionOrderModel.setNew_personnel_telephone(et_inspector_tel.getText().toString());
            LookUpModel lookUpModel = new LookUpModel();
            lookUpModel.setId(userprofileid);
            lookUpModel.setText(tv_userprofile.getText().toString());
            InspectionOrderModel.setNew_lease_userprofile(lookUpModel);
            InspectionOrderModel.setNew_memo(et_memo.getText().toString());
            LeaseManager.getInstance(CompletionOrderActivity.this).SaveInspectionOrder(InspectionOrderModel);
            return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void r) {
            dialog.dismiss();
            ToastUtils.shortToast(CompletionOrderActivity.this,"\u4fdd\u5b58\u6210\u529f\uff01");
            // After a successful save the lists are cleared and the form is reloaded from the
            // server.
            equipmentPhotos.clear();
            toolPhotos.clear();
            faultPhotos.clear();
            initData();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable th) {
            dialog.dismiss();
            processException(th);
            }
        });
    }

    /**
     * Checks run in this order: phone present, phone format, user profile chosen, then each fixed
     * equipment slot; the first failure shows a toast and stops.
     */
    private void submitOrder()
    {
        if (TextUtils.isEmpty(et_inspector_tel.getText()))
        {
            ToastUtils.longToast(this, "\u5de1\u68c0\u5458\u7535\u8bdd\u4e3a\u7a7a\uff01");
            return;
        }
        else if(!StringUtils.isTelephone(et_inspector_tel.getText().toString().trim()))
        {
            ToastUtils.longToast(this,"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5de1\u68c0\u5458\u7535\u8bdd\uff01");
            return;
        }
        else if(StringUtils.isNullOrEmpty(userprofileid))
        {
            ToastUtils.longToast(this,"\u6574\u673a\u7f16\u53f7\u4e3a\u7a7a\uff01");
            return;
        }

        // Each named slot must have a photo id from the server; a slot counts as taken only after
        // its upload succeeds and the reload replaces the placeholder.
        for (AttachmentModel item : equipmentPhotos) {
            if(item.getSubject().equals("\u6574\u673a\u94ed\u724c")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u6574\u673a\u94ed\u724c\u672a\u62cd\u6444\uff01");
                    return;
                }
            }
            else if(item.getSubject().equals("\u6574\u673a\u524d\u4fa7")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u6574\u673a\u524d\u4fa7\u672a\u62cd\u6444\uff01");
                    return;
                }
            }
            else if(item.getSubject().equals("\u6574\u673a\u5de6\u4fa7")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u6574\u673a\u5de6\u4fa7\u672a\u62cd\u6444\uff01");
                    return;
                }
            }
            else if(item.getSubject().equals("\u6574\u673a\u540e\u4fa7")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u6574\u673a\u540e\u4fa7\u672a\u62cd\u6444\uff01");
                    return;
                }
            }
            else if(item.getSubject().equals("\u6574\u673a\u53f3\u4fa7")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u6574\u673a\u53f3\u4fa7\u672a\u62cd\u6444\uff01");
                    return;
                }
            }
            else if(item.getSubject().equals("\u9a7e\u9a76\u5ba4\u5185\u90e8\u6574\u4f53")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u9a7e\u9a76\u5ba4\u5185\u90e8\u6574\u4f53\u62cd\u6444\uff01");
                    return;
                }
            }
            else if(item.getSubject().equals("\u4e3b\u6cf5\u8231\u5185\u90e8\u6574\u4f53")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u6574\u673a\u540e\u4fa7\u672a\u62cd\u6444\uff01");
                    return;
                }
            }
            else if(item.getSubject().equals("\u53d1\u52a8\u673a\u7f69\u4e0e\u4e0a\u5c01\u677f")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u6574\u673a\u53f3\u4fa7\u672a\u62cd\u6444\uff01");
                    return;
                }
            }
            else if(item.getSubject().equals("\u4e0a\u8f66\u5e73\u53f0\u5e95\u90e8")) {
                if (TextUtils.isEmpty(item.getPhotoId())) {
                    ToastUtils.longToast(this, "\u9a7e\u9a76\u5ba4\u5185\u90e8\u6574\u4f53\u62cd\u6444\uff01");
                    return;
                }
            }
        }

        // Sends the same fields as saveOrder, but to SubmitInspectionOrder, and closes the screen
        // on success instead of reloading.
        dialog=new LoadingDialog(this,"\u6b63\u5728\u63d0\u4ea4...");
        dialog.show();
        new AndroidDeferredManager().when(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
            InspectionOrderModel InspectionOrderModel=new InspectionOrderModel();
            InspectionOrderModel.setId(unique_orderid);
            InspectionOrderModel.setNew_personnel_telephone(et_inspector_tel.getText().toString());
            LookUpModel lookUpModel = new LookUpModel();
            lookUpModel.setId(userprofileid);
            lookUpModel.setText(tv_userprofile.getText().toString());
            InspectionOrderModel.setNew_lease_userprofile(lookUpModel);
            InspectionOrderModel.setNew_memo(et_memo.getText().toString());
            LeaseManager.getInstance(CompletionOrderActivity.this).SubmitInspectionOrder(InspectionOrderModel);
            return null;
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void r) {
            dialog.dismiss();
            ToastUtils.shortToast(CompletionOrderActivity.this,"\u63d0\u4ea4\u6210\u529f\uff01");
            // On failure the loading dialog is closed and the screen stays open, so the user can
            // retry.
            CompletionOrderActivity.this.finish();
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable th) {
            dialog.dismiss();
            processException(th);
            }
        });
    }


    /**
     * Builds a new confirm dialog on each call and stores it in mDialog; the activity's onClick
     * handles its two buttons.
     */
    public void showDialog() {
        mDialog = new Dialog(this, R.style.popdialog);
        View contentView = getLayoutInflater().inflate(R.layout.my_dialog, null);

        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView cancel_btn = (TextView) contentView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = (TextView) contentView.findViewById(R.id.confirm_btn);

        content_tv.setText("\u786e\u8ba4\u63d0\u4ea4\uff1f");
        mDialog.setContentView(contentView);

        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);

        mDialog.show();
    }

    /**
     * Camera results use TAKE_PHOTO; profile lookups use REQUESTCODE with result code U_RESULTCODE
     * or CLEARCODE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == TAKE_PHOTO) {
                if (resultCode == Activity.RESULT_OK) {
                    // filePath was set by requestCamera before the camera started, and the camera
                    // wrote the image there.
                    File savefile = new File(filePath);
                    //调用压缩方法
                    lubanCompress(savefile);
                }
                else if(resultCode == Activity.RESULT_CANCELED)
                {
                    // Only tool and fault placeholders are removed on cancel; equipment slots are
                    // fixed and stay.
                    if(gviewtype==2)
                    {
                        toolPhotos.remove(mPosition);

                    }
                    else if( gviewtype==3)
                    {
                        faultPhotos.remove(mPosition);
                    }
                }
            }

            else if (requestCode == REQUESTCODE && resultCode == U_RESULTCODE) {
                //返回结果
                userprofileid = data.getStringExtra("userprofileid");
                String userprofilename = data.getStringExtra("userprofilename");
                tv_userprofile.setText(userprofilename);

            } else if (requestCode == REQUESTCODE && resultCode == CLEARCODE) {
                // Handled the same as a normal pick, taking whatever id and name the lookup
                // returns, which may be null.
                userprofileid = data.getStringExtra("userprofileid");
                String userprofilename = data.getStringExtra("userprofilename");
                tv_userprofile.setText(userprofilename);
            }
        }catch (Exception e)
        {
            // Errors here, such as missing result data, are shown as a toast instead of ending the
            // activity.
            Toast.makeText(this,e.toString(),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uploads every photo in the photos list against the fetched order's id; without a fetched
     * order it does nothing.
     */
    public void savePicture()
    {
        PictureModel pictureModel = new PictureModel();
        if(inspectionOrderModel!=null ) {
            pictureModel.setId(inspectionOrderModel.getId());
            pictureModel.setPhotos(photos);
            dialog=new LoadingDialog(this,"\u6b63\u5728\u4fdd\u5b58...");
            dialog.show();
            new AndroidDeferredManager().when(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                LeaseManager.getInstance(CompletionOrderActivity.this).SaveOrderPicture(pictureModel);
                return null;
                }
            }).done(new DoneCallback<Void>() {
                @Override
                public void onDone(Void r) {
                dialog.dismiss();
                ToastUtils.shortToast(CompletionOrderActivity.this,"\u4fdd\u5b58\u6210\u529f\uff01");
                // photos is cleared only on success; after a failure the pending photos are sent
                // again with the next capture.
                photos.clear();
                equipmentPhotos.clear();
                toolPhotos.clear();
                faultPhotos.clear();
                initData();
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

    /**
     * 压缩照片
     * @param file
     */

    private void lubanCompress(File file)
    {
        // The listener receives the compressed file; the upload starts from there, not from the
        // original capture.
        LuBanUtils.getInstance().setLuBanListener(file1 -> {
            try {
                // The compressed image is sent as a Base64 string in the photo's server id field.
                String serverid = ConvertUtil.fileToBase64(file1.getPath());
                AttachmentModel atModel = new AttachmentModel();
                // The subject comes from the slot at mPosition in the grid named by gviewtype; for
                // any other gviewtype it is the subject of an empty model.
                if(gviewtype==1)
                {
                    atModel = equipmentPhotos.get(mPosition);
                }
                else if(gviewtype==2)
                {
                    atModel = toolPhotos.get(mPosition);
                }
                else if(gviewtype==3)
                {
                    atModel = faultPhotos.get(mPosition);
                }
                if(inspectionOrderModel!=null ) {
                    Photo photo = new Photo();
                    photo.setServerId(serverid);
                    photo.setSubject(atModel.getSubject());
                    photos.add(photo);
                    savePicture();
                }
            }catch (Exception ex)
            {
                // Encoding or lookup errors are only printed, so the capture is silently not
                // uploaded.
                ex.printStackTrace();
            }
        }).setLuBan(file);
    }

    /**
     * Only checks camera and storage permissions and never requests them; if either is missing it
     * shows a toast and returns false, otherwise it opens the camera and returns true.
     */
    private Boolean requestPermission() {
        int checkCallPhonePermission = CompletionOrderActivity.this.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(this, getResources().getString(R.string.camera_privilege));
            return false;
        } else {
            checkCallPhonePermission = CompletionOrderActivity.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.longToast(this, getResources().getString(R.string.storage_privilege));
                return false;
            } else {
                requestCamera();
                return true;
            }
        }
    }

    /**
     * Writes the capture to the public DCIM directory under a yyyyMMddHHmmss timestamp name, so
     * two captures in the same second share one file.
     */
    private void requestCamera() {
        //创建File对象,用于存储拍照后的图片
        final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        final Date date = new Date(System.currentTimeMillis());
        final String filename = sf.format(date);
        //指定图片的存放路径为SD卡目录
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        //最终的图片文件
        final File outputImage = new File(path, filename + ".jpg");
        // Stored before the camera starts, so onActivityResult can find the image after the round
        // trip.
        filePath=outputImage.getPath();

        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            // Any existing file with the same name is deleted and replaced with an empty one for
            // the camera to write into.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();

            //输出图片的文件位置
            if (Build.VERSION.SDK_INT >= 24) {//Android 7.0及以上
                // From API 24, file URIs cannot be passed to other apps, so a FileProvider content
                // URI is used instead.
                imageUri = FileProvider.getUriForFile(this, "cn.com.xgwj.provider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            //跳转到相机Activity
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // If creating the file throws IOException, this line is skipped and the camera never
            // opens.
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the camera only when the request code is 1 and the first result is granted; an empty
     * result array is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED)){
            return;
        } else {
            if (requestCode == 1) {
                requestCamera();
            }
        }
    }
}
