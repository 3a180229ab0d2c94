/*
 * Holds one work order's feedback data as a plain bean: private fields with matching getters and
 * setters, and no logic or checks of its own. Pick-list choices such as application, materials and
 * working condition are kept as PickListModel objects. Status-like values are plain ints, fees and
 * the total are strings, and times are Date objects. Lists of attachments, photos and two kinds of
 * part lines are stored on the same record. The class is package-private and serves as the payload
 * type of FeedBackWorkOrderModelContainer.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.offlineordermodel.PickListModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.Date;
import java.util.List;

/**
 * Every setter stores the given reference as is, so lists and Dates are shared with the caller,
 * and later changes the caller makes to them show through the getters.
 */
class FeedBackWorkOrderModel {
	/**
	 * Stays null until setId is called, because no constructor assigns it.
	 */
	private String id;
	/**
	 * Int codes default to 0 when never set, so a stored 0 cannot be told apart from a value that
	 * was never filled in.
	 */
	private int new_dealstatus;
	private int new_statecode;
	private int new_outsidetype;
	private int new_isxcmg_line;
	private int new_warranty;
	/**
	 * Kept beside the int new_warranty; the two are set separately and nothing here keeps them in
	 * step.
	 */
	private String new_warrantyName;
	/**
	 * Pick-list values are objects rather than ints and default to null, so code reading them must
	 * handle null.
	 */
	private PickListModel new_application;
	private PickListModel new_materials;
	private PickListModel new_workingcondition;
	private String new_contactname;// 联系人
	private String new_phone;// 联系电话
	private String new_analyze;// 故障分析
	private int new_endstate;// 故障现象
	private String new_cancelreaondesc;// 取消原因描述
	private int new_isexamined;//审核，是否驳回
	/**
	 * Hour counts default to 0.0 when unset, and nothing here compares the manual hours with the
	 * GPS hours.
	 */
	private double new_workhours;// 工作小时
	private double new_gpsworkhours;// gps工作小时
	/**
	 * Dates are held by reference, so changing a Date returned by a getter changes this record
	 * too.
	 */
	private Date new_begintime; // 开始时间
	private Date new_arrivetime;// 到达时间
	private String new_srv_checktype_idname;
	private String new_subject;
	private int new_category;// 服务类型
	private String new_inspectionsituation;// 巡检情况
	private String new_vehiclefile_no;
	/**
	 * The field name starts with a capital letter, and its getter and setter names follow that
	 * spelling.
	 */
	private String ElecSignatureData;
	private double weight;// 车辆重量
	/**
	 * Money values are kept as strings; nothing here parses them or checks that truecost equals
	 * the sum of the fees.
	 */
	private String new_creditamount;//信用额度
	private String new_servicefee;//服务费
	private String new_milefee;//里程费
	private String new_partfee;//配件费
	private String new_otherfee;//其它费用
    private String truecost;//合计
	/**
	 * All four lists default to null, not empty, until a setter supplies one.
	 */
	private List<AttachmentModel> attachments;
	private List<Photo> photos;
	/**
	 * Two part-line lists with different element types are held independently; setting one does
	 * not fill or change the other.
	 */
	private List<PartsLineDetail> partsLineList;
	private List<PartlineModel> partsLineModelList;

	public int getNew_category() {
		return new_category;
	}

	public void setNew_category(int new_category) {
		this.new_category = new_category;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNew_dealstatus() {
		return new_dealstatus;
	}

	public void setNew_dealstatus(int new_dealstatus) {
		this.new_dealstatus = new_dealstatus;
	}

	public int getNew_statecode() {
		return new_statecode;
	}

	public void setNew_statecode(int new_statecode) {
		this.new_statecode = new_statecode;
	}

	public int getNew_outsidetype() {
		return new_outsidetype;
	}

	public void setNew_outsidetype(int new_outsidetype) {
		this.new_outsidetype = new_outsidetype;
	}

	public int getNew_isxcmg_line() {
		return new_isxcmg_line;
	}

	public void setNew_isxcmg_line(int new_isxcmg_line) {
		this.new_isxcmg_line = new_isxcmg_line;
	}

	public PickListModel getNew_workingcondition() {
		return new_workingcondition;
	}

	public void setNew_workingcondition(PickListModel new_workingcondition) {
		this.new_workingcondition = new_workingcondition;
	}

	public PickListModel getNew_materials() {
		return new_materials;
	}

	public void setNew_materials(PickListModel new_materials) {
		this.new_materials = new_materials;
	}

	public PickListModel getNew_application() {
		return new_application;
	}

	public void setNew_application(PickListModel new_application) {
		this.new_application = new_application;
	}

	public int getNew_warranty() {
		return new_warranty;
	}

	public void setNew_warranty(int new_warranty) {
		this.new_warranty = new_warranty;
	}

	public String getNew_warrantyName() {
		return new_warrantyName;
	}

	public void setNew_warrantyName(String new_warrantyName) {
		this.new_warrantyName = new_warrantyName;
	}

	public String getNew_contactname() {
		return new_contactname;
	}

	public void setNew_contactname(String new_contactname) {
		this.new_contactname = new_contactname;
	}

	public String getNew_phone() {
		return new_phone;
	}

	public void setNew_phone(String new_phone) {
		this.new_phone = new_phone;
	}

	public String getNew_analyze() {
		return new_analyze;
	}

	public void setNew_analyze(String new_analyze) {
		this.new_analyze = new_analyze;
	}

	public int getNew_endstate() {
		return new_endstate;
	}

	public void setNew_endstate(int new_endstate) {
		this.new_endstate = new_endstate;
	}

	public String getNew_cancelreaondesc() {
		return new_cancelreaondesc;
	}

	public void setNew_cancelreaondesc(String new_cancelreaondesc) {
		this.new_cancelreaondesc = new_cancelreaondesc;
	}

	public int getNew_isexamined() {
		return new_isexamined;
	}

	public void setNew_isexamined(int new_isexamined) {
		this.new_isexamined = new_isexamined;
	}

	public double getNew_workhours() {
		return new_workhours;
	}

	public void setNew_workhours(double new_workhours) {
		this.new_workhours = new_workhours;
	}

	public double getNew_gpsworkhours() {
		return new_gpsworkhours;
	}

	public void setNew_gpsworkhours(double new_gpsworkhours) {
		this.new_gpsworkhours = new_gpsworkhours;
	}

	public Date getNew_begintime() {
		return new_begintime;
	}

	public void setNew_begintime(Date new_begintime) {
		this.new_begintime = new_begintime;
	}

	public Date getNew_arrivetime() {
		return new_arrivetime;
	}

	public void setNew_arrivetime(Date new_arrivetime) {
		this.new_arrivetime = new_arrivetime;
	}

	public String getNew_vehiclefile_no() {
		return new_vehiclefile_no;
	}

	public void setNew_vehiclefile_no(String new_vehiclefile_no) {
		this.new_vehiclefile_no = new_vehiclefile_no;
	}

	public String getElecSignatureData() {
		return ElecSignatureData;
	}

	/**
	 * The assignment needs no this qualifier because the parameter's lowercase e makes its name
	 * differ from the field's.
	 */
	public void setElecSignatureData(String elecSignatureData) {
		ElecSignatureData = elecSignatureData;
	}

	public List<AttachmentModel> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachmentModel> attachments) {
		this.attachments = attachments;
	}

	public String getNew_servicefee() {
		return new_servicefee;
	}

	public void setNew_servicefee(String new_servicefee) {
		this.new_servicefee = new_servicefee;
	}

	public String getNew_milefee() {
		return new_milefee;
	}

	public void setNew_milefee(String new_milefee) {
		this.new_milefee = new_milefee;
	}

	public String getNew_partfee() {
		return new_partfee;
	}

	public void setNew_partfee(String new_partfee) {
		this.new_partfee = new_partfee;
	}

	public String getNew_creditamount() {
		return new_creditamount;
	}

	public void setNew_creditamount(String new_creditamount) {
		this.new_creditamount = new_creditamount;
	}

	public String getNew_otherfee() {
		return new_otherfee;
	}

	public void setNew_otherfee(String new_otherfee) {
		this.new_otherfee = new_otherfee;
	}

	public String getTruecost() {
		return truecost;
	}

	public void setTruecost(String truecost) {
		this.truecost = truecost;
	}

	public String getNew_subject() {
		return new_subject;
	}

	public void setNew_subject(String new_subject) {
		this.new_subject = new_subject;
	}

	public String getNew_inspectionsituation() {
		return new_inspectionsituation;
	}

	public void setNew_inspectionsituation(String new_inspectionsituation) {
		this.new_inspectionsituation = new_inspectionsituation;
	}

	public String getNew_srv_checktype_idname() {
		return new_srv_checktype_idname;
	}

	public void setNew_srv_checktype_idname(String new_srv_checktype_idname) {
		this.new_srv_checktype_idname = new_srv_checktype_idname;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public List<PartsLineDetail> getPartsLineList() {
		return partsLineList;
	}

	public void setPartsLineList(List<PartsLineDetail> partsLineList) {
		this.partsLineList = partsLineList;
	}

	public List<PartlineModel> getPartsLineModelList() {
		return partsLineModelList;
	}

	public void setPartsLineModelList(List<PartlineModel> partsLineModelList) {
		this.partsLineModelList = partsLineModelList;
	}

}
