/*
 * Downloads the user's work orders from the server into a local database so they can be handled
 * offline, or switches offline mode off, after asking the user in a dialog. onCreate builds one
 * DAO per local table, and on confirm it calls cachWork. cachWork fetches the order list, drops
 * orders whose id is already stored, saves the rest, and calls cachWorkDetail once per order. Each
 * detail callback writes that order's detail rows and starts a fetch of its type-specific
 * sub-order. The callbacks share the detilcount and counts fields. When every new order's detail
 * has been stored, lookup tables are cached, the offline flag is set, and MainActivity opens.
 */
package cn.com.velbevan.ui.app.orderhandling;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.dao.IApplyDao;
import cn.com.velbevan.dao.IAssembDao;
import cn.com.velbevan.dao.ICompleteOrderDao;
import cn.com.velbevan.dao.IFalutDao;
import cn.com.velbevan.dao.IFeedBackWorkOrderDao;
import cn.com.velbevan.dao.IHandoverDao;
import cn.com.velbevan.dao.IOptionDao;
import cn.com.velbevan.dao.IOutSiseLineDao;
import cn.com.velbevan.dao.IPartDao;
import cn.com.velbevan.dao.IPartLineDao;
import cn.com.velbevan.dao.IPhotoDao;
import cn.com.velbevan.dao.IWorkDao;
import cn.com.velbevan.dao.IWorkDetailDao;
import cn.com.velbevan.dao.impl.ApplyDaoImpl;
import cn.com.velbevan.dao.impl.AssemblyDaoImpl;
import cn.com.velbevan.dao.impl.CompleteOrderDaoImpl;
import cn.com.velbevan.dao.impl.FalutDaoImpl;
import cn.com.velbevan.dao.impl.FeekBackWordOrderDaoImpl;
import cn.com.velbevan.dao.impl.HandoverDaoImpl;
import cn.com.velbevan.dao.impl.IMeterialDao;
import cn.com.velbevan.dao.impl.MaterialDaoImpl;
import cn.com.velbevan.dao.impl.OptionDaoImpl;
import cn.com.velbevan.dao.impl.OutSideLineDaoImpl;
import cn.com.velbevan.dao.impl.PartDaoImpl;
import cn.com.velbevan.dao.impl.PartLineDaoImpl;
import cn.com.velbevan.dao.impl.PhotoDaoImpl;
import cn.com.velbevan.dao.impl.WorkDaoImpl;
import cn.com.velbevan.dao.impl.WorkDetailDaoImpl;
import cn.com.velbevan.model.offlineordermodel.ApplyModel;
import cn.com.velbevan.model.offlineordermodel.BxPhotoModel;
import cn.com.velbevan.model.offlineordermodel.ComplePhotoModel;
import cn.com.velbevan.model.offlineordermodel.CompleteOrder;
import cn.com.velbevan.model.offlineordermodel.Defectivepart;
import cn.com.velbevan.model.offlineordermodel.FeedBack;
import cn.com.velbevan.model.offlineordermodel.FeedBackPhotoModel;
import cn.com.velbevan.model.offlineordermodel.Falut;
import cn.com.velbevan.model.offlineordermodel.HandPhotoModel;
import cn.com.velbevan.model.offlineordermodel.Material;
import cn.com.velbevan.model.offlineordermodel.OutSideLine;
import cn.com.velbevan.model.offlineordermodel.PartDes;
import cn.com.velbevan.model.offlineordermodel.Parts;
import cn.com.velbevan.model.offlineordermodel.Assembly;
import cn.com.velbevan.model.offlineordermodel.ErrorBaseModel;
import cn.com.velbevan.model.offlineordermodel.WorkDetail;
import cn.com.velbevan.model.offlineordermodel.Work;
import cn.com.velbevan.model.ordermodel.AttachmentModel;
import cn.com.velbevan.model.ordermodel.myOrderDetailModel;
import cn.com.velbevan.ui.app.MainActivity;
import cn.com.velbevan.ui.app.orderhandling.defectivepartsearch.DefectivepartModel;
import cn.com.velbevan.ui.app.orderhandling.materialsearch.MaterialModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.util.LoadingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.hb.dialog.myDialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred2.DoneCallback;
import org.jdeferred2.android.AndroidDeferredManager;
import org.xutils.ex.DbException;

/**
 * Screen that exists only to run the caching flow or the mode switch and then close itself. All
 * work starts from onCreate, and every path ends in finish(). The fields below are shared between
 * cachWork and the detail callbacks, so they belong to one caching run per activity instance.
 */
public class OfflineActivity extends BaseActivity {


    /**
     * Doubles as the progress label: its text is overwritten with the stored-detail count and then
     * with the finishing messages. It is only assigned after the storage permission check passes.
     */
    TextView ofbutton;
    /**
     * Used twice in a run: first to read the already-cached orders for the duplicate check, then
     * to save the new order rows.
     */
    private IWorkDao workDao;
    IWorkDetailDao workDetailDao;
    /**
     * Writes five separate photo tables: order photos, repair photos, feedback attachments,
     * handover attachments and completion attachments. Each has its own save method and its own
     * link column.
     */
    IPhotoDao photoDao;
    /**
     * Stores the flattened timeline rows built from each detail's outside-line list.
     */
    IOutSiseLineDao siseLineDao;
    IPartLineDao partLineDao;
   private IOptionDao optionDao;

   /**
    * Used only in the handover branch, where the save runs directly in the deferred done callback.
    */
   IHandoverDao handoverDao;
   ICompleteOrderDao completeOrderDao;
   /**
    * Shared by the feedback and completion branches. It stores one PartDes row per part group and
    * one Parts row per part in that group.
    */
   IPartDao partDao;
   IApplyDao applyDao;
   IFalutDao falutDao;
  /**
   * Serves two lookup tables, materials and defective parts. Its defective-part query also decides
   * whether either table is downloaded in the finishing step.
   */
  IMeterialDao meterialDao;
  /**
   * Saves assembly rows and the error-base rows linked to each assembly through the assembly id.
   */
  IAssembDao assembDao;
  IFeedBackWorkOrderDao feedBackWorkOrderDao;
    /**
     * Created on the first cachWorkDetail call and reused by the later ones. It is dismissed
     * either by the finishing step or by any detail fetch failure.
     */
    LoadingDialog dialog;
    /**
     * Number of detail callbacks that received a non-null detail. It is only changed inside done
     * callbacks, which AndroidDeferredManager delivers on the UI thread, so the increments do not
     * interleave.
     */
    int detilcount=0;
    /**
     * Target for detilcount, set in cachWork to the number of orders that still need caching.
     * Equality between the two triggers the finishing step.
     */
    int counts=0;
   /**
    * Collects the server orders not already in the local table. It is replaced wholesale by the
    * server list when the cache lookup yields null.
    */
   private List<Work> workList=new ArrayList<>();
    /**
     * Scratch flag for the duplicate check, reset for each server order before the inner loop
     * scans the cache.
     */
    private Boolean isRepeat=false;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_offline;
    }

    /**
     * Left empty. The only view, ofbutton, is looked up in onCreate, after the permission check.
     */
    @Override
    public void initViews() {

    }

    /**
     * Checks storage permission, creates the DAOs, then shows one of two confirmation dialogs
     * depending on the current offline flag. Nothing is fetched until the user confirms the
     * caching dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView();

        //检查存储权限
        if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Without write permission the method returns here. No DAO is created and no dialog is
            // shown, so the activity stays open on its layout, with only this toast as feedback.
            ToastUtils.longToast(this,getResources().getString(R.string.storage_privilege));
            return;
        }

        ofbutton=findViewById(R.id.ofbutton);

        // Every DAO wraps the same dbManager taken from the application singleton, so all the
        // tables written below live in one database. These must exist before the caching dialog
        // can run cachWork, which reads workDao immediately.
        workDao=new WorkDaoImpl(XrmApplication.getInstance().dbManager);
        workDetailDao=new WorkDetailDaoImpl(XrmApplication.getInstance().dbManager);
        photoDao=new PhotoDaoImpl(XrmApplication.getInstance().dbManager);
        siseLineDao=new OutSideLineDaoImpl(XrmApplication.getInstance().dbManager);
        partLineDao=new PartLineDaoImpl(XrmApplication.getInstance().dbManager);
        optionDao=new OptionDaoImpl(XrmApplication.getInstance().dbManager);
        handoverDao=new HandoverDaoImpl(XrmApplication.getInstance().dbManager);
        completeOrderDao=new CompleteOrderDaoImpl(XrmApplication.getInstance().dbManager);
        partDao=new PartDaoImpl(XrmApplication.getInstance().dbManager);
        applyDao=new ApplyDaoImpl(XrmApplication.getInstance().dbManager);
        falutDao=new FalutDaoImpl(XrmApplication.getInstance().dbManager);
        meterialDao=new MaterialDaoImpl(XrmApplication.getInstance().dbManager);
        assembDao=new AssemblyDaoImpl(XrmApplication.getInstance().dbManager);
        feedBackWorkOrderDao= new FeekBackWordOrderDaoImpl(XrmApplication.getInstance().dbManager);

        // An offline user is offered the switch back. Anyone else is offered the caching run that
        // ends by turning offline mode on.
        if (CurrentUser.getInstance().ismIsOffLine()){
            // Either button closes the screen. Only the positive one changes state.
            MyAlertDialog myAlertInputDialog = new MyAlertDialog(OfflineActivity.this).builder()
                    .setTitle("是否关闭离线模式？" )
                    .setPositiveButton("确认", v -> {
                        // Only the flag is cleared here. No cached rows are removed, so a later
                        // caching run still finds them and skips those orders.
                        CurrentUser.getInstance().setmIsOffLine(false);
                        finish();
                    }).setNegativeButton("取消", v -> finish());


            myAlertInputDialog.show();
        }else{
            // Confirming starts cachWork and leaves the activity open until the finishing step or
            // a failure path closes it. Cancelling closes it without any fetch.
            MyAlertDialog myAlertInputDialog = new MyAlertDialog(OfflineActivity.this).builder()
                    .setTitle("确认离线缓存工单数据吗？" )
                    .setPositiveButton("确认", v -> cachWork()).setNegativeButton("取消", v -> finish());


            myAlertInputDialog.show();
        }



    }

    /**
     * These lifecycle overrides only delegate to the base class and add no behaviour of their own.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //开始循环，赋值工单和工单详情
    private void cachWork(){


        // Starts the caching run. The callable runs off the UI thread, and AndroidDeferredManager
        // delivers done and fail on the UI thread, which is why the callbacks below can show
        // toasts and start activities. The arguments 2, "" and 1 are passed to the order manager
        // as they stand.
        new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).getWorkOrderListDB(2,"",1)

        ).done(result -> {

            // An empty server list ends the run at once: a toast, back to MainActivity, and the
            // offline flag left unchanged.
            if (result.size()>0){

                    //根据Id判断数据是否已经缓存
                    List<Work> workcachelist = null;
                    // A DbException is only printed. It leaves workcachelist null, and the else
                    // branch then treats the whole server list as new.
                    try {
                        workcachelist=workDao.selectWorkrList("",1000,1);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    if (workcachelist!=null){
                        // Nested scan by id. Example: the server returns orders A, B and C, and
                        // the cache holds B. A and C are added to workList, so counts becomes 2
                        // and two detail fetches follow.
                        for (Work i : result) {
                            isRepeat=false;
                            for (Work j:workcachelist){

                                if (i.getId().equals(j.getId())){
                                    isRepeat=true;
                                    break;
                                }
                            }
                            if (!isRepeat){
                                this.workList.add(i);
                            }
                        }

                    }else{
                        // The server list object itself becomes workList. This branch is taken
                        // only when the lookup threw or returned null.
                        this.workList=result;
                    }

                // counts is fixed before any detail callback can run. The callbacks start only
                // after this method returns control to the UI thread, so none can increment
                // detilcount ahead of this assignment.
                counts=workList.size();
                //存放数据到离线工单数据库
                    if (workList.size()>0) {
                        ToastUtils.longToast(this, "正在缓存表单列表：" + workList.size() + "条");
                        try {
                            // The order rows are saved before any detail is requested. A save
                            // failure is printed, and the detail loop still runs.
                            workDao.saveOrUpdatWorkList(workList);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // Each call starts its own asynchronous fetch at once, so the details are
                        // fetched concurrently and their callbacks may arrive in any order.
                        // Completion is tracked only by the detilcount counter, not by call order.
                        for (int i = 0; i < workList.size(); i++) {

                            cachWorkDetail(workList.get(i).getId());

                        }//循环赋值工单详情
                    }else{
                        // Every server order was already cached. The user goes back to
                        // MainActivity, and the offline flag stays unchanged.
                        ToastUtils.longToast(this,"已是最新缓存数据！");
                     startActivity(new Intent(this,MainActivity.class));
                            finish();
                    }
            }else{
                // The server list was empty, so nothing is cached and offline mode is not entered.
                ToastUtils.longToast(this,"没有需要缓存的数据！");
                startActivity(new Intent(this,MainActivity.class));
                finish();
            }

    //处理工单列表查询出的错误
        }).fail(error ->  processException((Exception) error));


    }
//循环赋值工单详情
    private void cachWorkDetail(String id){
        // The first call creates the shared dialog. With N new orders, show is called N times on
        // that same instance.
        if (dialog==null) {
         dialog=new LoadingDialog(this,"正在缓存....");
      }
        dialog.show();
        // Fetches one order's detail. The done callback converts it into WorkDetail and child
        // rows, counts it, and on the last one runs the finishing step.
        new AndroidDeferredManager().when(() -> OrderManager.getInstance(this).getOrderDetail(id)

        ).done(new DoneCallback<myOrderDetailModel>() {
            @Override
            public void onDone(myOrderDetailModel result) {

                // A null detail stores nothing and does not increment detilcount. In that case
                // counts is never reached in this run, and the finishing step, with its offline
                // switch, does not happen.
                if (result != null) {


                    // The local detail reuses the server id. That id is the link written into
                    // every photo, timeline and part-line row below.
                    WorkDetail workDetail=new WorkDetail();
                    workDetail.setId(result.getId());
                    workDetail.setCode(result.getCode());


                    // Most fields are copied only when present. A null or empty server value
                    // leaves the WorkDetail field at its default rather than overwriting it. For
                    // example, an address of "" is skipped by isNullOrEmpty and stays unset.
                    if (result.getAccepttime()!=null){
                        workDetail.setAccepttime(result.getAccepttime());
                    }
                    if (result.getAccount()!=null){
                        // Lookup-type fields are flattened to a single value: the account keeps
                        // only its text, and the application keeps only its name.
                        workDetail.setAccount(result.getAccount().getText());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getAddress())) {
                        workDetail.setAddress(result.getAddress());
                    }
                    if (result.getNew_application()!=null) {
                        workDetail.setNew_application(result.getNew_application().getName());
                    }

                    if (!StringUtils.isNullOrEmpty(result.getRefuseReason())) {
                        workDetail.setRefuseReason(result.getRefuseReason());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getCompletiontime())) {
                        workDetail.setCompletiontime(result.getCompletiontime());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getContact())) {
                        workDetail.setContact(result.getContact());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getDeparturetime())) {
                        workDetail.setDeparturetime(result.getDeparturetime());
                    }

                    if (!StringUtils.isNullOrEmpty(result.getFaultinfo())) {
                        workDetail.setFaultinfo(result.getFaultinfo());
                    }
                    if (result.getAccepttime()!=null) {
                        workDetail.setAccepttime(result.getAccepttime());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getDispatchtime())) {
                        workDetail.setDispatchtime(result.getDispatchtime());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getFeedbacktel())) {
                        workDetail.setFeedbacktel(result.getFeedbacktel());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getInstalltime())) {
                        workDetail.setInstalltime(result.getInstalltime());
                    }
                    if (result.getIssample()!=null) {
                        workDetail.setIssample(result.getIssample());
                    }
                    if (result.getIsservice()!=null) {
                        workDetail.setIsservice(result.getIsservice());
                    }
                    if (result.getPlacetime()!=null) {
                        workDetail.setPlacetime(result.getPlacetime());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getProductmodel())) {
                        workDetail.setProductmodel(result.getProductmodel());
                    }

                    if (!StringUtils.isNullOrEmpty(result.getProductnum())) {
                        workDetail.setProductnum(result.getProductnum());
                    }

                    if (!StringUtils.isNullOrEmpty(result.getResponsetime())) {
                        workDetail.setResponsetime(result.getResponsetime());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getSolution())) {
                        workDetail.setSolution(result.getSolution());
                    }
                    if (result.getUserprofile()!=null) {
                        // Only the user profile's id is kept, not the whole profile object.
                        workDetail.setUserprofile(result.getUserprofile().getId());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getUserprofilenumber())) {
                        workDetail.setUserprofilenumber(result.getUserprofilenumber());
                    }
                    if (result.getWarranty()!=null) {
                        workDetail.setWarranty(result.getWarranty().getName());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getMemo())) {
                        workDetail.setMemo(result.getMemo());
                    }

                    if (!StringUtils.isNullOrEmpty(result.getNew_analyze())) {
                        workDetail.setNew_analyze(result.getNew_analyze());
                    }
                    if (result.getNew_application()!=null) {
                        workDetail.setNew_application(result.getNew_application().getName());
                    }
                    if (result.getNew_comefrom()!=null) {
                    workDetail.setNew_comefrom(result.getNew_comefrom().getName());
                    }
                    //客户描述
                    if (!StringUtils.isNullOrEmpty(result.getNew_desc())) {
                        workDetail.setNew_desc(result.getNew_desc());
                    }
                    //联系人
                    if (!StringUtils.isNullOrEmpty(result.getNew_contactname())) {
                        workDetail.setNew_contactname(result.getNew_contactname());
                    }
                    //司机
                    if (!StringUtils.isNullOrEmpty(result.getNew_driver())) {
                        workDetail.setNew_driver(result.getNew_driver());
                    }
                    //发动机型号
                    if (!StringUtils.isNullOrEmpty(result.getNew_engine_model())) {
                        workDetail.setNew_engine_model(result.getNew_engine_model());
                    }


                    // These numeric or time fields are copied without a check, so a null from the
                    // server is carried over as is.
                    workDetail.setNew_gpsworkhours(result.getNew_gpsworkhours());


                    workDetail.setNew_height(result.getNew_height());

                    //新车注册指标检测情况
                    if (!StringUtils.isNullOrEmpty(result.getNew_inspectionsituation())) {
                        workDetail.setNew_inspectionsituation(result.getNew_inspectionsituation());
                    }
                    //新车注册安装日期
                    if (result.getNew_installdate()!=null) {
                        workDetail.setNew_installdate(result.getNew_installdate());
                    }
                    //是否陪同
                    workDetail.setNew_iscompanion(result.getNew_iscompanion());

                    if (result.getNew_workingcondition()!=null) {
                        workDetail.setNew_workingcondition(result.getNew_workingcondition().getName());
                    }

                    if (result.getNew_warrantytype()!=null) {
                        workDetail.setNew_warrantytype(result.getNew_warrantytype().getName());
                    }

                    if(result.getNew_type()!=null) {
                        // The option value is turned into text by string concatenation. For
                        // example, an option with value 3 is stored as "3", and a null option
                        // skips the field.
                        workDetail.setNew_type(result.getNew_type().getValue()+"");
                    }


                    if (result.getStatuscode()!=null) {
                        // Status is stored in the same text form as the type, for example value 1
                        // becomes "1".
                        workDetail.setStatuscode(result.getStatuscode().getValue()+"");
                    }

                    workDetail.setNew_temperature(result.getNew_temperature());

                    if (!StringUtils.isNullOrEmpty(result.getNew_supervisereason())) {
                        workDetail.setNew_supervisereason(result.getNew_supervisereason());
                    }

                    //质量检测类型
                    if (result.getNew_srv_checktype_id()!=null) {
                        // Only the display text of the check-type lookup is kept.
                        workDetail.setNew_srv_checktype_id(result.getNew_srv_checktype_id().getText());
                    }

                    //发动机编号
                    if (!StringUtils.isNullOrEmpty(result.getNew_engine_no())) {
                        workDetail.setNew_engine_no(result.getNew_engine_no());
                    }

                    //客户描述
                    if (!StringUtils.isNullOrEmpty(result.getNew_desc())) {
                        workDetail.setNew_desc(result.getNew_desc());
                    }

                    workDetail.setNew_reportingtime(result.getNew_reportingtime());

                    //联系电话1
                    if (!StringUtils.isNullOrEmpty(result.getNew_phone())) {
                        workDetail.setNew_phone(result.getNew_phone());
                    }
                    //联系电话2
                    if (!StringUtils.isNullOrEmpty(result.getNew_otherphone())) {
                        workDetail.setNew_otherphone(result.getNew_otherphone());
                    }

                    //分析汇总
                    if (!StringUtils.isNullOrEmpty(result.getNew_analyze())) {
                        workDetail.setNew_analyze(result.getNew_analyze());
                    }


                    // Copied unconditionally, like the other flag fields above.
                    workDetail.setNew_isxcmg_line(result.getNew_isxcmg_line());

                    if(result.getNew_comefrom()!=null && !StringUtils.isNullOrEmpty(result.getNew_comefrom().getName())) {
                        workDetail.setNew_comefrom(result.getNew_comefrom().getName());
                    }
                    if (!StringUtils.isNullOrEmpty(result.getEntourages())) {

                        workDetail.setEntourages(result.getEntourages());

                    }
                    if (!StringUtils.isNullOrEmpty(result.getNew_maindispatchid())) {

                        workDetail.setNew_maindispatchid(result.getNew_maindispatchid());

                    }

                    // Any exception from this save is discarded without printing. The child rows
                    // below are still written with this detail's id.
                    try{
                        workDetailDao.saveOrUpdatWorkDetail(workDetail);

                    }catch (Exception e){}

                    // Order photos are converted one for one into PhotoModel rows and saved as a
                    // single batch. The list is read directly, without a null check on the list
                    // itself.
                    if (result.getPhotos().size()>0){

                        List<PhotoModel> photoModels=new ArrayList<>();
                        for (int i=0;i<result.getPhotos().size();i++){

                        PhotoModel photoModel=new PhotoModel();
                        photoModel.setFileBase64Content(result.getPhotos().get(i).getFileBase64Content());
                        photoModel.setName(result.getPhotos().get(i).getName());
                        photoModel.setPhotoId(result.getPhotos().get(i).getPhotoId());
                        photoModel.setNoteText(result.getPhotos().get(i).getNoteText());
                        photoModel.setSize(result.getPhotos().get(i).getSize());
                        photoModel.setSubject(result.getPhotos().get(i).getSubject());
                        photoModel.setType(result.getPhotos().get(i).getType());
                        // The detail id is the only link back to the order; the photo keeps its
                        // own photoId alongside.
                        photoModel.setDetailId(workDetail.getId());
                        photoModels.add(photoModel);
                        }
                        // One batch save for all photos of this detail. A DbException is printed,
                        // and processing moves on to the repair photos.
                        try{photoDao.saveOrUpdatPhotoList(photoModels);}catch (DbException e){e.printStackTrace();}
                    }

                    //报修照片
                    if (result.getPhotosRepair().size()>0){

                        // Repair photos get the same field copy, but go into their own
                        // BxPhotoModel table through a separate save method.
                        List<BxPhotoModel> photoModels=new ArrayList<>();
                        for (int i=0;i<result.getPhotosRepair().size();i++){

                            BxPhotoModel photoModel=new BxPhotoModel();
                            photoModel.setFileBase64Content(result.getPhotosRepair().get(i).getFileBase64Content());
                            photoModel.setName(result.getPhotosRepair().get(i).getName());
                            photoModel.setPhotoId(result.getPhotosRepair().get(i).getPhotoId());
                            photoModel.setNoteText(result.getPhotosRepair().get(i).getNoteText());
                            photoModel.setSize(result.getPhotosRepair().get(i).getSize());
                            photoModel.setSubject(result.getPhotosRepair().get(i).getSubject());
                            photoModel.setType(result.getPhotosRepair().get(i).getType());
                            photoModel.setDetailId(workDetail.getId());
                            photoModels.add(photoModel);
                        }
                        try{photoDao.saveOrUpdatBxPhotoList(photoModels);}catch (DbException e){e.printStackTrace();}
                    }


                    // Flattens the two-level timeline. Each inner entry becomes one row carrying
                    // its outer entry's people, activity time and state text. Example: outer
                    // entries with 3 inner items and with a null list yield 3 rows, and the
                    // null-list entry contributes none.
                    if (result.getOutSideLineList().size()>0){
                        List<OutSideLine> outs =new ArrayList<>();
                        for (int i=0;i<result.getOutSideLineList().size();i++){
                            if (result.getOutSideLineList().get(i).getList()!=null){
                                for (int j=0;j<result.getOutSideLineList().get(i).getList().size();j++){
                                    OutSideLine out=new OutSideLine();
                                    // Rows are linked by the server detail id, which is the same
                                    // value stored as the WorkDetail id.
                                    out.setDetailId(result.getId());
                                    out.setPeople(result.getOutSideLineList().get(i).getPeople());
                                    out.setNew_activitytime(result.getOutSideLineList().get(i).getNew_activitytime());
                                    out.setNew_statecodetext(result.getOutSideLineList().get(i).getNew_statecodetext());
                                    out.setDesc(result.getOutSideLineList().get(i).getList().get(j).getDesc());
                                    out.setTime(result.getOutSideLineList().get(i).getList().get(j).getTime());
                                    out.setStatus(result.getOutSideLineList().get(i).getList().get(j).getStatus());
                                    outs.add(out);
                                }
                            }
                        }
                        // Saved as a single batch after the whole flattening is done.
                        try{siseLineDao.saveOrUpdatOutSiseLineList(outs);}catch (DbException e){e.printStackTrace();}
                    }

                    // Part lines are the only child list here that is checked for null before its
                    // size is read.
                    if (result.getPartLines()!=null && result.getPartLines().size()>0){
                        List<cn.com.velbevan.model.offlineordermodel.PartLine> outs =new ArrayList<>();
                        for (int i=0;i<result.getPartLines().size();i++){
                                cn.com.velbevan.model.offlineordermodel.PartLine out=new cn.com.velbevan.model.offlineordermodel.PartLine();
                                out.setDetailId(result.getId());
                                out.setNew_isvirtual(result.getPartLines().get(i).getNew_isvirtual());
                                // Only the product lookup's id is stored.
                                out.setNew_product_id(result.getPartLines().get(i).getNew_product_id().getId());
                                out.setNew_productcode(result.getPartLines().get(i).getNew_productcode());
                                out.setNew_serialno(result.getPartLines().get(i).getNew_serialno());
                                out.setNew_type(result.getPartLines().get(i).getNew_type());
                                out.setNew_isvirtual(result.getPartLines().get(i).getNew_isvirtual());;
                                outs.add(out);
                         }
                        // Saved as one batch. A failure is printed and does not stop the
                        // type-specific branches below.
                        try{partLineDao.saveOrUpdatPartLineList(outs);}catch (DbException e){e.printStackTrace();}
                    }

                //如果是定检的话
                    if (result.getNew_type()!=null && result.getNew_type().getName().equals("定检")){

                        // Types are matched by the exact name string of new_type. Only the branch
                        // whose name matches starts a second fetch. These fetches complete
                        // independently of detilcount, so the finishing step can run before their
                        // rows are written.
                        new AndroidDeferredManager().when(() -> OrderManager.getInstance(OfflineActivity.this).getfeedback(result.getId())

                        ).done(feedBackWorkOrder -> {

                            // The feedback rows are written on a new plain thread, so this
                            // UI-thread callback returns at once. The thread is not joined
                            // anywhere.
                            Thread thread = new Thread() {
                                public void run() {
                                    FeedBack feedBack = new FeedBack();
                                    // The feedback keeps its server id, which links its part
                                    // groups and attachments. Its detailId links it to the work
                                    // detail.
                                    feedBack.setId(feedBackWorkOrder.getId());
                                    feedBack.setNew_endstate(feedBackWorkOrder.getNew_endstate());
                                    feedBack.setDetailId(result.getId());

                                    feedBack.setNew_warranty(feedBackWorkOrder.getNew_warranty());
                                    feedBack.setNew_warrantyName(feedBackWorkOrder.getNew_warrantyName());
                                    feedBack.setNew_contactname(feedBackWorkOrder.getNew_contactname());
                                    feedBack.setNew_phone(feedBackWorkOrder.getNew_phone());
                                    feedBack.setNew_workhours(feedBackWorkOrder.getNew_workhours());
                                    feedBack.setNew_gpsworkhours(feedBackWorkOrder.getNew_gpsworkhours());
                                    feedBack.setWeight(feedBackWorkOrder.getWeight());
                                    feedBack.setNew_category(feedBackWorkOrder.getNew_category());

                                    if (!StringUtils.isNullOrEmpty(feedBackWorkOrder.getNew_subject())){
                                        feedBack.setNew_subject(feedBackWorkOrder.getNew_subject());
                                    }


                                    //质量检测类型
                                    feedBack.setNew_srv_checktype_idname(feedBackWorkOrder.getNew_srv_checktype_idname());

                                    if (feedBackWorkOrder.getNew_workingcondition() != null) {
                                        // Option fields are stored as the option value in text
                                        // form, for example value 2 becomes "2". A null option
                                        // leaves the field unset.
                                        feedBack.setNew_workingcondition(feedBackWorkOrder.getNew_workingcondition().getValue()+"");
                                    }

                                    if (feedBackWorkOrder.getNew_materials() != null) {
                                        feedBack.setNew_materials(feedBackWorkOrder.getNew_materials().getValue()+"");
                                    }

                                    if (feedBackWorkOrder.getNew_application() != null) {
                                        feedBack.setNew_application(feedBackWorkOrder.getNew_application().getValue()+"");
                                    }

                                    if (!StringUtils.isNullOrEmpty(feedBackWorkOrder.getNew_cancelreaondesc())) {
                                        feedBack.setNew_cancelreaondesc(feedBackWorkOrder.getNew_cancelreaondesc());
                                    }

                                    //是否审核
                                    feedBack.setNew_isexamined(feedBackWorkOrder.getNew_isexamined());

                                    feedBack.setNew_servicefee(feedBackWorkOrder.getNew_servicefee());

                                    feedBack.setTruecost(feedBackWorkOrder.getTruecost());

                                    feedBack.setNew_milefee(feedBackWorkOrder.getNew_milefee());

                                    feedBack.setNew_partfee(feedBackWorkOrder.getNew_partfee());

                                    feedBack.setNew_otherfee(feedBackWorkOrder.getNew_otherfee());

                                    feedBack.setNew_isxcmg_line(feedBackWorkOrder.getNew_isxcmg_line());

                                    if (feedBackWorkOrder.getNew_begintime() != null) {


                                        feedBack.setNew_begintime(feedBackWorkOrder.getNew_begintime());

                                    }
                                    if (feedBackWorkOrder.getNew_arrivetime() != null) {

                                        feedBack.setNew_arrivetime(feedBackWorkOrder.getNew_arrivetime());

                                    }
                                    if (!StringUtils.isNullOrEmpty(feedBackWorkOrder.getNew_vehiclefile_no())) {
                                        feedBack.setNew_vehiclefile_no(feedBackWorkOrder.getNew_vehiclefile_no());
                                    }

                                    if (!StringUtils.isNullOrEmpty(feedBackWorkOrder.getElecSignatureData())) {
                                        feedBack.setElecSignatureData(feedBackWorkOrder.getElecSignatureData());
                                    }

                                    if (!StringUtils.isNullOrEmpty(feedBackWorkOrder.getNew_inspectionsituation())) {
                                        feedBack.setNew_inspectionsituation(feedBackWorkOrder.getNew_inspectionsituation());
                                    }


                                    try{
                                        // The feedback row is saved before its children. A failure
                                        // is only printed, and the part and photo rows are still
                                        // written.
                                        feedBackWorkOrderDao.saveOrUpdatFeedBack(feedBack);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    // Part groups are optional. A null or empty list skips
                                    // straight to the attachments.
                                    List<PartsLineDetail> partsLineDetail = feedBackWorkOrder.getPartsLineList();

                                    if (partsLineDetail != null && partsLineDetail.size() > 0) {

                                        for (int i = 0; i < partsLineDetail.size(); i++) {
                                            // One PartDes row per group, keyed by the feedback id
                                            // and carrying the group's datasource.
                                            PartDes partDes = new PartDes();
                                            partDes.setCompleId(feedBackWorkOrder.getId());
                                            partDes.setDatasource(partsLineDetail.get(i).getDatasource());
                                            try{
                                                partDao.saveOrUpdatPartdes(partDes);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            // In this branch each Parts row copies the group's
                                            // datasource value directly.
                                            for (int j = 0; j < partsLineDetail.get(i).getPartsLine().size(); j++) {

                                                Parts parts = new Parts();
                                                if (partsLineDetail.get(i).getPartsLine().get(j).getChecked() != null) {
                                                    parts.setChecked(partsLineDetail.get(i).getPartsLine().get(j).getChecked());
                                                }
                                                if (partsLineDetail.get(i).getPartsLine().get(j).getNew_isgift() != null) {
                                                    parts.setNew_isgift(partsLineDetail.get(i).getPartsLine().get(j).getNew_isgift());
                                                }

                                                // Reimbursement and return state are copied without
                                                // a check; the checked and gift flags only when
                                                // non-null.
                                                parts.setNew_reimbursementstate(partsLineDetail.get(i).getPartsLine().get(j).getNew_reimbursementstate());


                                                //数据来源
                                                parts.setDatasource(partsLineDetail.get(i).getDatasource());

                                                if (partsLineDetail.get(i).getPartsLine().get(j).getProductName() != null){
                                                    // Only the product lookup's text is kept here; the
                                                    // completion branch also stores its id.
                                                    parts.setProductName(partsLineDetail.get(i).getPartsLine().get(j).getProductName().getText());
                                                }
                                                parts.setNew_returnstate(partsLineDetail.get(i).getPartsLine().get(j).getNew_returnstate());
                                                //产品卡号
                                                if (!StringUtils.isNullOrEmpty(partsLineDetail.get(i).getPartsLine().get(j).getProductCard())) {
                                                    parts.setProductCard(partsLineDetail.get(i).getPartsLine().get(j).getProductCard());
                                                }
                                                if (!StringUtils.isNullOrEmpty(partsLineDetail.get(i).getPartsLine().get(j).getProductCode())) {
                                                    parts.setProductCode(partsLineDetail.get(i).getPartsLine().get(j).getProductCode());
                                                }

                                                parts.setNew_isvirtual(partsLineDetail.get(i).getPartsLine().get(j).getNew_isvirtual());

                                                try{
                                                    partDao.saveOrUpdatParts(parts);
                                                }catch (Exception e){

                                                    e.printStackTrace();

                                                }
                                            }
                                        }
                                    }
                                    // Every attachment becomes a FeedBackPhotoModel keyed by the
                                    // feedback id. The loop reads getAttachments() without a null
                                    // check.
                                    List<FeedBackPhotoModel> feedBackPhotoModels = new ArrayList<>();
                                    for (AttachmentModel item : feedBackWorkOrder.getAttachments()) {
                                        FeedBackPhotoModel feedBackPhotoModel = new FeedBackPhotoModel();
                                        feedBackPhotoModel.setCompleId(feedBackWorkOrder.getId());
                                        feedBackPhotoModel.setFileBase64Content(item.getFileBase64Content());
                                        feedBackPhotoModel.setName(item.getName());
                                        feedBackPhotoModel.setPhotoId(item.getPhotoId());
                                        feedBackPhotoModel.setNoteText(item.getNoteText());
                                        feedBackPhotoModel.setSize(item.getSize());
                                        feedBackPhotoModel.setSubject(item.getSubject());
                                        feedBackPhotoModel.setType(item.getType());
                                        feedBackPhotoModels.add(feedBackPhotoModel);

                                    }

                                    // The batch save is skipped when there were no attachments.
                                    if (feedBackPhotoModels.size() > 0) {
                                        try {
                                            photoDao.saveOrUpdatFeedBackPhotoModelList(feedBackPhotoModels);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };

                            // Starts the writes. The callback returns without waiting for them.
                            thread.start();


                        }).fail(error ->  OfflineActivity.this.processException(error));


                    }

                    //交机
                    if (result.getNew_type()!=null && result.getNew_type().getName().equals("交机")) {

                        // The handover branch saves inside the done callback itself, with no extra
                        // thread, so these writes run on the thread that delivers the callback.
                        new AndroidDeferredManager().when(() -> OrderManager.getInstance(OfflineActivity.this).GetHandover(result.getId())

                        ).done(handoverOrder -> {

                            // The handover keeps its server id, which links its attachments
                            // through handId. Its detailId links it to the work detail.
                            HandOver handOver = new HandOver();
                            handOver.setId(handoverOrder.getId());
                            handOver.setDetailId(result.getId());
                            handOver.setNew_is_lease(handoverOrder.getNew_is_lease());
                            handOver.setNew_isxcmg_line(handoverOrder.getNew_isxcmg_line());
                            handOver.setNew_installdate(handoverOrder.getNew_installdate());
                            if (!StringUtils.isNullOrEmpty(handoverOrder.getNew_engine_no())) {
                                handOver.setNew_engine_no(handoverOrder.getNew_engine_no());
                            }
                            if (handoverOrder.getNew_begintime() != null) {

                                handOver.setNew_begintime(handoverOrder.getNew_begintime());
                            }
                            if (handoverOrder.getNew_arrivetime() != null) {

                                handOver.setNew_arrivetime(handoverOrder.getNew_arrivetime());
                            }
                            if (!StringUtils.isNullOrEmpty(handoverOrder.getNew_vehiclefile_no())) {
                                handOver.setNew_vehiclefile_no(handoverOrder.getNew_vehiclefile_no());
                            }

                            if (!StringUtils.isNullOrEmpty(handoverOrder.getNew_engine_model())) {
                                handOver.setNew_engine_model(handoverOrder.getNew_engine_model());
                            }
                            // Hours, temperature, height and end state are copied without presence
                            // checks.
                            handOver.setNew_gpsworkhours(handoverOrder.getNew_gpsworkhours());
                            handOver.setNew_workhours(handoverOrder.getNew_workhours());

                            //司机
                            if (!StringUtils.isNullOrEmpty(handoverOrder.getNew_driver())) {
                                handOver.setNew_driver(handoverOrder.getNew_driver());
                            }
                            //联系电话2
                            if (!StringUtils.isNullOrEmpty(handoverOrder.getNew_otherphone())) {
                                handOver.setNew_otherphone(handoverOrder.getNew_otherphone());
                            }
                            handOver.setNew_temperature(handoverOrder.getNew_temperature());

                            handOver.setNew_height(handoverOrder.getNew_height());


                            if (!StringUtils.isNullOrEmpty(handoverOrder.getNew_analyze())) {
                                handOver.setNew_analyze(handoverOrder.getNew_analyze());
                            }
                            handOver.setNew_endstate(handoverOrder.getNew_endstate());
                            if (!StringUtils.isNullOrEmpty(handoverOrder.getNew_cancelreaondesc())) {
                                handOver.setNew_cancelreaondesc(handoverOrder.getNew_cancelreaondesc());
                            }

                            if (!StringUtils.isNullOrEmpty(handoverOrder.getElecSignatureData())) {
                                handOver.setElecSignatureData(handoverOrder.getElecSignatureData());
                            }

                            if (handoverOrder.getNew_application() != null) {
                                // The application is stored as its option value in text form.
                                handOver.setNew_application(handoverOrder.getNew_application().getValue() + "");
                            }

                            try {
                                // The handover row is saved before its photos. A failure is
                                // printed, and the photos are still saved.
                                handoverDao.saveOrUpdatHandOver(handOver);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            List<HandPhotoModel> photoModels = new ArrayList<>();
                            // Attachments become HandPhotoModel rows keyed by the handover id. The
                            // batch save below is skipped when the list is empty.
                            for (AttachmentModel item : handoverOrder.getAttachments()) {

                                HandPhotoModel handPhotoModel = new HandPhotoModel();
                                handPhotoModel.setFileBase64Content(item.getFileBase64Content());
                                handPhotoModel.setHandId(handoverOrder.getId());
                                handPhotoModel.setName(item.getName());
                                handPhotoModel.setNoteText(item.getNoteText());
                                handPhotoModel.setSize(item.getSize());
                                handPhotoModel.setSubject(item.getSubject());
                                handPhotoModel.setType(item.getType());
                                handPhotoModel.setPhotoId(item.getPhotoId());

                                photoModels.add(handPhotoModel);

                            }
                            if (photoModels.size() > 0) {
                                try {
                                    photoDao.saveOrUpdatHandPhotoList(photoModels);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        ).fail(error ->  OfflineActivity.this.processException(error));
                    }

                    //报修
                    if (result.getNew_type()!=null && (result.getNew_type().getName().equals("报修")||result.getNew_type().getName().equals("整改"))) {

                        // A single branch serves both order type names "报修" and "整改". Both fetch a
                        // completion order and store it the same way.
                        new AndroidDeferredManager().when(() -> OrderManager.getInstance(OfflineActivity.this).getCompleteOrder(result.getId())

                        ).done(completeOrderModel-> {

                            // As in the feedback branch, all completion writes run on a new thread
                            // that is not joined.
                            Thread thread =new Thread(){
                                public void run(){
                                     CompleteOrder completeOrder = new CompleteOrder();
                                     // The completion order keeps its server id, which links its
                                     // faults, part groups, attachments and apply rows. Its
                                     // detailId links it to the work detail.
                                     completeOrder.setId(completeOrderModel.getId());
                                     completeOrder.setDetailId(result.getId());
                                     completeOrder.setNew_endstate(completeOrderModel.getNew_endstate());
                                     completeOrder.setNew_isstop(completeOrderModel.getNew_isstop());
                                     completeOrder.setNew_repairtype(completeOrderModel.getNew_repairtype());
                                     completeOrder.setNew_isquality(completeOrderModel.getNew_isquality());
                                     completeOrder.setNew_repairway(completeOrderModel.getNew_repairway());
                                     completeOrder.setNew_warranty(completeOrderModel.getNew_warranty());
                                     completeOrder.setNew_warrantyName(completeOrderModel.getNew_warrantyName());
                                     completeOrder.setNew_contactname(completeOrderModel.getNew_contactname());
                                     completeOrder.setNew_phone(completeOrderModel.getNew_phone());
                                     completeOrder.setNew_workhours(completeOrderModel.getNew_workhours());
                                     completeOrder.setNew_gpsworkhours(completeOrderModel.getNew_gpsworkhours());
                                     // The six maintenance flags are copied only when the fix type
                                     // equals 5. For any other fix type they stay at the
                                     // CompleteOrder defaults.
                                     if (completeOrderModel.getNew_fixtype()==5){
                                         completeOrder.setNew_rotary_grease(completeOrderModel.isNew_rotary_grease());
                                         completeOrder.setNew_airoutfilter(completeOrderModel.isNew_airoutfilter());
                                         completeOrder.setNew_antifreeze(completeOrderModel.isNew_antifreeze());
                                         completeOrder.setNew_coolingclean(completeOrderModel.isNew_coolingclean());
                                         completeOrder.setNew_cabclean(completeOrderModel.isNew_cabclean());
                                         completeOrder.setNew_greenservice(completeOrderModel.isNew_greenservice());
                                     }


                                     if (completeOrderModel.getNew_workingcondition() != null) {
                                         // Option fields become text through their value, for
                                         // example value 4 becomes "4".
                                         completeOrder.setNew_workingcondition(completeOrderModel.getNew_workingcondition().getValue()+"");
                                     }

                                     if (completeOrderModel.getNew_materials() != null) {
                                         completeOrder.setNew_materials(completeOrderModel.getNew_materials().getValue()+"");
                                     }

                                     if (completeOrderModel.getNew_application() != null) {
                                         completeOrder.setNew_application(completeOrderModel.getNew_application().getValue()+"");
                                     }
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_memo())) {
                                         completeOrder.setNew_memo(completeOrderModel.getNew_memo());
                                     }

                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_cancelreaondesc())) {
                                         completeOrder.setNew_cancelreaondesc(completeOrderModel.getNew_cancelreaondesc());
                                     }
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_solution())) {
                                         completeOrder.setNew_solution(completeOrderModel.getNew_solution());
                                     }

                                     //是否审核
                                     completeOrder.setNew_isexamined(completeOrderModel.getNew_isexamined());
                                     //服务费
                                     completeOrder.setNew_servicefee(completeOrderModel.getNew_servicefee());
                                     //真实费用
                                     completeOrder.setTruecost(completeOrderModel.getTruecost());
                                     //里程费
                                     completeOrder.setNew_milefee(completeOrderModel.getNew_milefee());
                                     //配件费
                                     completeOrder.setNew_partfee(completeOrderModel.getNew_partfee());
                                     //其他费用
                                     completeOrder.setNew_otherfee(completeOrderModel.getNew_otherfee());
                                     // Latitude and longitude are kept as strings and copied only
                                     // when non-empty.
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getLatitude())) {
                                         completeOrder.setLatitude(completeOrderModel.getLatitude());
                                     }
                                     completeOrder.setNew_reportingtime(completeOrderModel.getNew_reportingtime());
                                     completeOrder.setNew_reportingtime(completeOrderModel.getNew_reportingtime());
                                     completeOrder.setNew_isxcmg_line(completeOrderModel.getNew_isxcmg_line());
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getLongitude())) {
                                         completeOrder.setLongitude(completeOrderModel.getLongitude());
                                     }
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_vision())) {
                                         completeOrder.setNew_vision(completeOrderModel.getNew_vision());
                                     }
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_duration())) {
                                         completeOrder.setNew_duration(completeOrderModel.getNew_duration());
                                     }
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_nameplate())) {
                                         completeOrder.setNew_nameplate(completeOrderModel.getNew_nameplate());
                                     }
                                     if (completeOrderModel.getNew_begintime() != null) {

                                         completeOrder.setNew_begintime(completeOrderModel.getNew_begintime());
                                     }
                                     if (completeOrderModel.getNew_arrivetime() != null) {

                                         completeOrder.setNew_arrivetime(completeOrderModel.getNew_arrivetime());
                                     }
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_vehiclefile_no())) {

                                         completeOrder.setNew_vehiclefile_no(completeOrderModel.getNew_vehiclefile_no());
                                     }
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_fault_location())) {
                                         completeOrder.setNew_fault_location(completeOrderModel.getNew_fault_location());
                                     }

                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_contrast())) {
                                         completeOrder.setNew_contrast(completeOrderModel.getNew_contrast());
                                     }
                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_repair_result())) {
                                         completeOrder.setNew_repair_result(completeOrderModel.getNew_repair_result());
                                     }

                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getElecSignatureData())) {
                                         completeOrder.setElecSignatureData(completeOrderModel.getElecSignatureData());
                                     }

                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_inspectionsituation())) {
                                         completeOrder.setNew_inspectionsituation(completeOrderModel.getNew_inspectionsituation());
                                     }
                                     // The fix type itself is stored unconditionally, whether or
                                     // not it is 5.
                                     completeOrder.setNew_fixtype(completeOrderModel.getNew_fixtype());

                                     if (completeOrderModel.getNew_timeoutreason1()!=null){
                                         // Timeout reasons keep only their display text.
                                         completeOrder.setNew_timeoutreason1(completeOrderModel.getNew_timeoutreason1().getText());
                                     }

                                     if (completeOrderModel.getNew_timeoutreason2()!=null){
                                         completeOrder.setNew_timeoutreason2(completeOrderModel.getNew_timeoutreason2().getText());
                                     }

                                     if (!StringUtils.isNullOrEmpty(completeOrderModel.getNew_timeoutreasonmemo())) {
                                         completeOrder.setNew_timeoutreasonmemo(completeOrderModel.getNew_timeoutreasonmemo());
                                     }


                                     try{
                                         // Saved before any child rows. A failure is printed, and
                                         // the children below are still written.
                                         completeOrderDao.saveOrUpdatCompleteOrder(completeOrder);
                                     }catch (Exception e){
                                         e.printStackTrace();
                                     }


                                     // Fault entries are optional. A null or empty list writes
                                     // nothing.
                                     List<FalutInformation> falutInformations = completeOrderModel.getFaultinfoList();

                                     if (falutInformations != null && falutInformations.size() > 0) {

                                         for (int i = 0; i < falutInformations.size(); i++) {

                                             // One Falut row per fault entry, keyed by the
                                             // completion id. Each lookup contributes its id and
                                             // text only when it is non-null, while qty is always
                                             // copied.
                                             Falut falut = new Falut();
                                             falut.setCompleId(completeOrderModel.getId());
                                             if (falutInformations.get(i).getNew_errormodule_id() != null) {
                                                 falut.setNew_errormodule_id(falutInformations.get(i).getNew_errormodule_id().getId());
                                                 falut.setNew_errormodule_text(falutInformations.get(i).getNew_errormodule_id().getText());
                                             }
                                             if (falutInformations.get(i).getNew_srv_error_id() != null) {
                                                 // The error lookup uses its base id and base name
                                                 // rather than an id and text pair.
                                                 falut.setNew_srv_error_id(falutInformations.get(i).getNew_srv_error_id().getNew_srv_errorbaseid());
                                                 falut.setNew_srv_error_text(falutInformations.get(i).getNew_srv_error_id().getNew_srv_errorbaseidName());

                                             }
                                             if (falutInformations.get(i).getNew_srv_errorassembly_id() != null) {
                                                 falut.setNew_srv_errorassembly_id(falutInformations.get(i).getNew_srv_errorassembly_id().getId());
                                                 falut.setNew_srv_errorassembly_text(falutInformations.get(i).getNew_srv_errorassembly_id().getText());

                                             }
                                             if (falutInformations.get(i).getNew_srv_errorgroup_id() != null) {
                                                 falut.setNew_srv_errorgroup_id(falutInformations.get(i).getNew_srv_errorgroup_id().getId());
                                                 falut.setNew_srv_errorgroup_text(falutInformations.get(i).getNew_srv_errorgroup_id().getText());

                                             }
                                             falut.setQty(falutInformations.get(i).getQty());

                                             try{
                                                 // Each fault is saved individually, so a failure on
                                                 // one entry does not stop the others.
                                                 falutDao.saveOrUpdatFalut(falut);
                                             }catch (DbException e){

                                                 e.printStackTrace();

                                             }

                                         }
                                     }

                                     // Part groups use the same PartDes and Parts tables as the
                                     // feedback branch, keyed here by the completion id.
                                     List<PartsLineDetail> partsLineDetail = completeOrderModel.getPartsLineList();

                                     if (partsLineDetail != null && partsLineDetail.size() > 0) {

                                         for (int i = 0; i < partsLineDetail.size(); i++) {
                                             PartDes partDes = new PartDes();
                                             partDes.setCompleId(completeOrderModel.getId());
                                             partDes.setDatasource(partsLineDetail.get(i).getDatasource());
                                             try{
                                                 // The group row is saved before its parts, because
                                                 // the parts read back a value from this object.
                                                 partDao.saveOrUpdatPartdes(partDes);
                                             }catch (Exception e){
                                                 e.printStackTrace();
                                             }
                                             for (int j = 0; j < partsLineDetail.get(i).getPartsLine().size(); j++) {

                                                 Parts parts = new Parts();

                                                 if (partsLineDetail.get(i).getPartsLine().get(j).getChecked() != null) {
                                                     parts.setChecked(partsLineDetail.get(i).getPartsLine().get(j).getChecked());
                                                 }
                                                 if (partsLineDetail.get(i).getPartsLine().get(j).getNew_isgift() != null) {
                                                     parts.setNew_isgift(partsLineDetail.get(i).getPartsLine().get(j).getNew_isgift());
                                                 }
                                                 parts.setNew_reimbursementstate(partsLineDetail.get(i).getPartsLine().get(j).getNew_reimbursementstate());

                                                 // Unlike the feedback branch, the part's datasource
                                                 // is taken from partDes.getIds(). That value is read
                                                 // only after saveOrUpdatPartdes has run on the same
                                                 // object.
                                                 parts.setDatasource(partDes.getIds());

                                                 if (partsLineDetail.get(i).getPartsLine().get(j).getProductName() != null) {
                                                     // Both the product id and its text are stored for
                                                     // completion parts.
                                                     parts.setProductId(partsLineDetail.get(i).getPartsLine().get(j).getProductName().getId());
                                                     parts.setProductName(partsLineDetail.get(i).getPartsLine().get(j).getProductName().getText());
                                                 }
                                                 parts.setNew_returnstate(partsLineDetail.get(i).getPartsLine().get(j).getNew_returnstate());
                                                 //产品卡号
                                                 if (!StringUtils.isNullOrEmpty(partsLineDetail.get(i).getPartsLine().get(j).getProductCard())) {
                                                     parts.setProductCard(partsLineDetail.get(i).getPartsLine().get(j).getProductCard());
                                                 }

                                                 if (!StringUtils.isNullOrEmpty(partsLineDetail.get(i).getPartsLine().get(j).getProductCode())) {
                                                     parts.setProductCode(partsLineDetail.get(i).getPartsLine().get(j).getProductCode());
                                                 }

                                                 parts.setNew_isvirtual(partsLineDetail.get(i).getPartsLine().get(j).getNew_isvirtual());

                                                 try{
                                                     // Each part is saved on its own. Exceptions are
                                                     // printed, and the loop continues with the next
                                                     // part.
                                                     partDao.saveOrUpdatParts(parts);
                                                 }catch (Exception e){

                                                     e.printStackTrace();

                                                 }
                                             }
                                         }
                                     }


                                     // Completion attachments become ComplePhotoModel rows keyed
                                     // by the local completion id. The batch save below is skipped
                                     // when the list is empty.
                                     List<ComplePhotoModel> photoModels = new ArrayList<>();
                                     for (AttachmentModel item : completeOrderModel.getAttachments()) {

                                         ComplePhotoModel complePhotoModel = new ComplePhotoModel();
                                         complePhotoModel.setCompleId(completeOrder.getId());
                                         complePhotoModel.setFileBase64Content(item.getFileBase64Content());
                                         complePhotoModel.setName(item.getName());
                                         complePhotoModel.setPhotoId(item.getPhotoId());
                                         complePhotoModel.setNoteText(item.getNoteText());
                                         complePhotoModel.setSize(item.getSize());
                                         complePhotoModel.setSubject(item.getSubject());
                                         complePhotoModel.setType(item.getType());
                                         photoModels.add(complePhotoModel);

                                     }

                                     if (photoModels.size() > 0) {
                                         try {
                                             photoDao.saveOrUpdatComplePhotoModelList(photoModels);
                                         } catch (DbException e) {
                                             e.printStackTrace();
                                         }
                                     }

                                     // Parts apply details are optional. Each one becomes an
                                     // ApplyModel row keyed by the completion id, with its code
                                     // and product id copied only when present.
                                     List<PartsApplyDetail> partsApplyDetail = completeOrderModel.getPartsApplyDetails();

                                     if (partsApplyDetail != null && partsApplyDetail.size() > 0) {
                                         for (int i = 0; i < partsApplyDetail.size(); i++) {
                                             ApplyModel applyModel = new ApplyModel();
                                             applyModel.setCompleId(completeOrderModel.getId());
                                             if (!StringUtils.isNullOrEmpty(partsApplyDetail.get(i).getNew_code())) {
                                                 applyModel.setNew_code(partsApplyDetail.get(i).getNew_code());
                                             }
                                             applyModel.setCompleId(completeOrderModel.getId());
                                             if (partsApplyDetail.get(i).getNew_product_id() != null) {
                                                 applyModel.setNew_product_id(partsApplyDetail.get(i).getNew_product_id().getId());
                                             }

                                             // Quantity is copied without a check.
                                             applyModel.setNew_qty(partsApplyDetail.get(i).getNew_qty());

                                             try{
                                                 // Each apply row is saved on its own, so one failure
                                                 // does not stop the rest.
                                                 applyDao.saveOrUpdatApplyModel(applyModel);
                                             }catch (DbException e){

                                                 e.printStackTrace();

                                             }
                                         }
                                     }
                                 }
                            };
                            thread.start();

                        }).fail(error ->  OfflineActivity.this.processException(error));



                    }

                    // The counter moves as soon as this detail's own rows are written and its
                    // type-specific fetch has only been started. It tracks work details, not
                    // sub-orders.
                    detilcount++;
                    // Shows how many details have been stored so far, for example "…：2条" after the
                    // second.
                    ofbutton.setText("正在缓存工单详情："+detilcount+"条");


                    // Runs once per caching run. For example, with counts 3, the third non-null
                    // detail makes detilcount 3 and enters here. A later callback cannot match
                    // again, because detilcount only grows.
                    if (counts==detilcount){
                        //先查询物料配件数据是否存在，存在则不重复赋值
                    List<Defectivepart> ss=null;
                        try {
                            // Arguments are passed to the material DAO as they stand. Only the
                            // defective-part table is probed.
                            ss=meterialDao.selectDefectivepart("",10,1);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    // A non-empty defective-part table suppresses both lookup downloads below,
                    // materials as well as defective parts, so an earlier run's lookup tables are
                    // kept as is.
                    if (ss==null||ss.size()<1){

                        //材料配件-----------------------

                        new AndroidDeferredManager().when(() -> {
                            // The query parameters are already URL-encoded: %2C is a comma and %20
                            // a space. So select asks for name,productid,productnumber, and
                            // orderby is "createdon desc".
                            String requrl = "api/workorder/GetProduct";
                            String entityname = "product";
                            String condition = "";
                            String select = "name%2Cproductid%2Cproductnumber";
                            String orderby = "createdon%20desc";
                            String filter = "name%2Cproductnumber";
                            // The trailing 1 and the empty string are passed through as they
                            // stand.
                            return OrderManager.getInstance(OfflineActivity.this).getMaterialAllSearch(requrl, entityname, filter, "", condition, select, orderby, 1);
                        }).done(new DoneCallback<List<MaterialModel>>() {
                            @Override
                            public void onDone(List<MaterialModel> result) {
                                //处理执行结果
                                Thread thread=new Thread() {
                                    public void run() {
                                        // Each material is saved individually on the background
                                        // thread, so a failing row is printed and skipped.
                                        for (int i=0;i< result.size();i++){

                                            Material material= new Material();
                                            material.setName(result.get(i).getName());
                                            material.setProductid(result.get(i).getProductid());
                                            material.setProductnumber(result.get(i).getProductnumber());
                                            try{
                                                meterialDao.saveOrUpdatMaterial(material);
                                            }catch (DbException e){

                                                e.printStackTrace();

                                            }
                                        }
                                        super.run();
                                    }
                                };
                                thread.start();
                            }
                        }).fail(error ->  processException((Exception) error));



                        //缺陷件-----------------------

                        new AndroidDeferredManager().when(() -> {
                            // Same encoded form as the material query. It selects the name, group
                            // id and module id columns of new_srv_errorgroup.
                            String requrl="api/CrmLookupView/GetData";
                            String entityname="new_srv_errorgroup";
                            String condition="";
                            String select="new_name%2Cnew_srv_errorgroupid%2Cnew_errormodule_id";
                            String orderby="createdon%20desc";
                            String filter="new_name";
                            return OrderManager.getInstance(OfflineActivity.this).getDefectivepartSearchs(requrl,entityname,filter,"",condition,select,orderby,1);
                        }).done(result1 -> {
                            Thread thread=new Thread() {
                                public void run() {

                                    // One Defectivepart row per returned model, with the module
                                    // id, name and group id copied as they are.
                                    for (DefectivepartModel model:result1){
                                        Defectivepart defectivepart=new Defectivepart();
                                        defectivepart.setNew_errormodule_id(model.getNew_errormodule_id());
                                        defectivepart.setNew_name(model.getNew_name());
                                        defectivepart.setNew_srv_errorgroupid(model.getNew_srv_errorgroupid());
                                        try{
                                            meterialDao.saveOrUpdatDefectivepart(defectivepart);
                                        }catch (DbException e){

                                            e.printStackTrace();

                                        }

                                    }


                                }
                            };
                            thread.start();

                        }).fail(th -> processException((Exception) th));

                }

                    // Assembly modules are fetched on every run, whether or not the lookup tables
                    // were already present.
                    new AndroidDeferredManager().when(() ->	OrderManager.getInstance(OfflineActivity.this).getAssemblyModuleList()

                    ).done(assemblyModuleModel -> {

                        Thread thread=new Thread(){
                            public void run(){


                                // Assemblies are collected for one batch save after the loop.
                                // Their error bases are saved per assembly inside the loop.
                                List<Assembly> list=new ArrayList<>();

                                for (int i=0;i<assemblyModuleModel.size();i++){
                                    Assembly assembly=new Assembly();
                                    // The assembly keeps its server id, which becomes assemblyId
                                    // on its error-base rows.
                                    assembly.setId(assemblyModuleModel.get(i).getId());
                                    if (assemblyModuleModel.get(i).getNew_errormoduleid()!=null){
                                        assembly.setNew_errormoduleid(assemblyModuleModel.get(i).getNew_errormoduleid().getId());
                                        assembly.setNew_errormoduletext(assemblyModuleModel.get(i).getNew_errormoduleid().getText());
                                    }
                                    if (assemblyModuleModel.get(i).getNew_srv_errorassemblyid()!=null){
                                        assembly.setNew_srv_errorassemblyid(assemblyModuleModel.get(i).getNew_srv_errorassemblyid().getId());
                                        assembly.setNew_srv_errorassemblytext(assemblyModuleModel.get(i).getNew_srv_errorassemblyid().getText());
                                    }
                                    list.add(assembly);




                                    // A fresh list for each assembly. It is saved only when that
                                    // assembly's error-base list is non-null, so each batch holds
                                    // one assembly's rows.
                                    List<ErrorBaseModel> listbase= new ArrayList<>();
                                    if (assemblyModuleModel.get(i).getErrorBase()!=null){

                                        for (int j=0;j<assemblyModuleModel.get(i).getErrorBase().size();j++){

                                            ErrorBaseModel errorBaseModel=new ErrorBaseModel();
                                            // Links the error base to its assembly through the id
                                            // assigned just above.
                                            errorBaseModel.setAssemblyId(assembly.getId());
                                            errorBaseModel.setLogicalName(assemblyModuleModel.get(i).getErrorBase().get(j).getLogicalName());
                                            errorBaseModel.setNew_srv_errorbaseid(assemblyModuleModel.get(i).getErrorBase().get(j).getNew_srv_errorbaseid());
                                            errorBaseModel.setNew_srv_errorbaseidName(assemblyModuleModel.get(i).getErrorBase().get(j).getNew_srv_errorbaseidName());
                                            listbase.add(errorBaseModel);
                                        }

                                        try{assembDao.saveOrUpdatErrorBaseList(listbase);}catch (DbException e){e.printStackTrace();}

                                    }


                                }


                                // The assembly batch is written after all error-base rows, so the
                                // child rows exist before their parent rows.
                                try{assembDao.saveOrUpdatAssemblyList(list);}catch (DbException e){e.printStackTrace();}

                            }
                        };
                        thread.start();

                    }).fail(th -> processException((Exception) th));
                    // Label and fixed pauses: 8000 ms, then "缓存完成", then 3000 ms. No thread
                    // started in this run is joined, so these pauses are the only wait before
                    // offline mode is switched on.
                    ofbutton.setText("正在缓存....");
                    try { Thread.sleep(8000);
                    } catch (InterruptedException e) { e.printStackTrace();}
                    ofbutton.setText("缓存完成");
                    try { Thread.sleep(3000);
                    } catch (InterruptedException e) { e.printStackTrace();}

                        // The dialog may be null only if no detail call ever ran, so the check
                        // guards the dismiss.
                        if (dialog!=null) {
                            dialog.dismiss();
                        }
                        // The only place the offline flag is set to true, and only after every new
                        // order's detail has been stored.
                        CurrentUser.getInstance().setmIsOffLine(true);
                        // Posts the plain string "stopNet" on the default EventBus. Any
                        // subscribers elsewhere react to that string.
                        EventBus.getDefault().post("stopNet");
                        // Returns to MainActivity and closes this screen, ending the caching run.
                        startActivity(new Intent(OfflineActivity.this,MainActivity.class));
                        finish();


                    }

                }

            }
            //处理工单详情循环出的错误
        }).fail(th ->{ processException((Exception) th);

            // A failed detail fetch shows the error and closes the shared dialog. detilcount is
            // not incremented, so counts is not reached and offline mode is not switched on in
            // this run.
            if (dialog!=null) {
                dialog.dismiss();
            }
        } );

    }

}
