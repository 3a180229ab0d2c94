/*
 * Holds one completed work order as a single row of the xUtils table CompleteOrder, so the record
 * can be kept on the device and read back. Every column is a plain field whose getter and setter
 * copy the value unchanged. Nothing here is validated or derived. Coded choices are ints, fees and
 * coordinates are strings, hours are doubles, times are Dates and checklist items are booleans. A
 * field never set reads back as 0, null, 0.0 or false.
 */
package cn.com.velbevan.model.offlineordermodel;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CompleteOrder")
public class CompleteOrder {

	/**
	 * The database generates this integer key on insert. The class has no accessor for it, and it
	 * is separate from the text id column below.
	 */
	@Column(autoGen = true, isId = true, name = "Ids")
	private int ids;
	/**
	 * Id differs from Ids by one letter, and SQLite compares column names without regard to case.
	 * Neither may be renamed to the other in any letter case.
	 */
	@Column(name = "Id")
	private String id;// 完成单ID
	/**
	 * This string links the row to its work order. No foreign key is declared, so a missing or
	 * stale detailId is not caught on save.
	 */
	@Column(name = "detailId")
	private String detailId;// 工单ID
	/**
	 * Coordinates are kept as the strings given, with no numeric parsing or range check, so an
	 * empty or malformed value is stored as is.
	 */
	@Column(name = "latitude")
	private String latitude;// 纬度
	@Column(name = "longitude")
	private String longitude;// 经度
	/**
	 * The int code fields from here on default to 0 when never set. A stored 0 therefore cannot be
	 * told apart from an unset choice unless 0 is never used as a real code.
	 */
	@Column(name = "new_endstate")
	private int new_endstate;// 单据状态
	@Column(name = "new_isstop")
	private int new_isstop;// 是否经销商问题
	@Column(name = "new_repairtype")
	private int new_repairtype;// 是否有偿维修
	@Column(name = "new_isquality")
	private int new_isquality;// 是否质量问题
	@Column(name = "new_repairway")
	private int new_repairway;// 修理方式
	/**
	 * This holds the code and new_warrantyName holds its display text. The two setters are
	 * independent, so callers must update both together to keep them consistent.
	 */
	@Column(name = "new_warranty")
	private int new_warranty;// 保修类型
	@Column(name = "new_warrantyName")
	private String new_warrantyName;
	@Column(name = "new_contactname")
	private String new_contactname;// 联系人
	@Column(name = "new_phone")
	private String new_phone;// 电话
	/**
	 * Both hour figures are doubles, so fractional hours such as 1.5 survive a save and load. They
	 * are separate columns, and neither is computed from the other or from the begin and arrive
	 * times.
	 */
	@Column(name = "new_workhours")
	private double new_workhours;// 服务单工时
	@Column(name = "new_gpsworkhours")
	private double new_gpsworkhours;// GPS工时
	@Column(name = "new_workingcondition")
	private String new_workingcondition;// 发动机工况
	@Column(name = "new_materials")
	private String new_materials;// 副材料
	@Column(name = "new_application")
	private String new_application;// 故障现状/故障原因
	@Column(name = "new_memo")
	private String new_memo;
	@Column(name = "new_cancelreaondesc")
	private String new_cancelreaondesc; // 退单原因
	@Column(name = "new_solution")
	private String new_solution; // 故障处理
	@Column(name = "new_isexamined")
	private int new_isexamined; // 页面返回数据  1：已鉴定(准备外出维修) 2：无需鉴定
	/**
	 * The fee columns are strings, so a total needs each one parsed and a choice about null or
	 * empty values. For example, "120" and "30.5" give 150.5 only after Double.parseDouble on
	 * both.
	 */
	@Column(name = "new_servicefee")
	private String new_servicefee;// 工时
	@Column(name = "truecost")
	private String truecost;// 材料费
	@Column(name = "new_milefee")
	private String new_milefee;// 里程费
	@Column(name = "new_partfee")
	private String new_partfee;// 配件费
	@Column(name = "new_otherfee")
	private String new_otherfee;// 其他费用
	/**
	 * Unlike the fees, this is a double. It is stored as given and is not derived here from
	 * new_begintime or new_arrivetime.
	 */
	@Column(name = "new_reportingtime")
	private double new_reportingtime;// 报修时间（开始时间至服务时间）
	@Column(name = "new_isxcmg_line")
	private int new_isxcmg_line;// 是否线上件
	@Column(name = "new_vision")
	private String new_vision;// 旧件视检
	@Column(name = "new_duration")
	private String new_duration;// 故障持续时间
	@Column(name = "new_nameplate")
	private String new_nameplate;// 铭牌倍号
	/**
	 * Both Date fields may be null. Their getters return the field's own Date object, so changing
	 * a returned Date changes this record before it is saved.
	 */
	@Column(name = "new_begintime")
	private Date new_begintime;// 开始时间
	@Column(name = "new_arrivetime") // 到场时间
	private Date new_arrivetime;
	@Column(name = "new_vehiclefile_no")
	private String new_vehiclefile_no;// 车架号 车牌号
	@Column(name = "new_fault_location")
	private String new_fault_location;// 故障位置
	@Column(name = "new_contrast")
	private String new_contrast;// 比较内容
	@Column(name = "new_repair_result")
	private String new_repair_result; // 故障处理结果
	/**
	 * A whole signature image sits in this one column as Base64 text. At four characters per three
	 * bytes, a 60 KB image adds about 80 KB to the row, and every load of the row reads it.
	 */
	@Column(name = "ElecSignatureData")
	private String ElecSignatureData;// 用户签字图片文件流 Base64Binary
	@Column(name = "new_inspectionsituation")
	private String new_inspectionsituation;// 巡检情况
	@Column(name = "new_fixtype")
	private int new_fixtype;// 维修类型
	@Column(name = "new_timeoutreason1")
	private String new_timeoutreason1;// 超时处理原因
	@Column(name = "new_timeoutreason1")
	private String new_timeoutreason2;// 超时处理原因
	@Column(name = "new_timeoutreasonmemo")
	private String new_timeoutreasonmemo;// 超时处理原因

	/**
	 * The checklist flags are public and also have is/set accessors. Both paths reach the same
	 * field, so a write through either is saved, and each flag reads false until set.
	 */
	@Column(name = "new_rotary_grease")
	public boolean new_rotary_grease;
	@Column(name = "new_airoutfilter")
	public boolean new_airoutfilter;// 空滤
	@Column(name = "new_antifreeze")
	public boolean new_antifreeze;
	@Column(name = "new_coolingclean")
	public boolean new_coolingclean;
	@Column(name = "new_cabclean")
	public boolean new_cabclean;
	@Column(name = "new_greenservice")
	public boolean new_greenservice;

	public boolean isNew_rotary_grease() {
		return new_rotary_grease;
	}

	public void setNew_rotary_grease(boolean new_rotary_grease) {
		this.new_rotary_grease = new_rotary_grease;
	}

	public boolean isNew_airoutfilter() {
		return new_airoutfilter;
	}

	public void setNew_airoutfilter(boolean new_airoutfilter) {
		this.new_airoutfilter = new_airoutfilter;
	}

	public boolean isNew_antifreeze() {
		return new_antifreeze;
	}

	public void setNew_antifreeze(boolean new_antifreeze) {
		this.new_antifreeze = new_antifreeze;
	}

	public boolean isNew_coolingclean() {
		return new_coolingclean;
	}

	public void setNew_coolingclean(boolean new_coolingclean) {
		this.new_coolingclean = new_coolingclean;
	}

	public boolean isNew_cabclean() {
		return new_cabclean;
	}

	public void setNew_cabclean(boolean new_cabclean) {
		this.new_cabclean = new_cabclean;
	}

	public boolean isNew_greenservice() {
		return new_greenservice;
	}

	public void setNew_greenservice(boolean new_greenservice) {
		this.new_greenservice = new_greenservice;
	}

	/**
	 * Returns the text Id column, not the generated Ids key.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNew_endstate() {
		return new_endstate;
	}

	public void setNew_endstate(int new_endstate) {
		this.new_endstate = new_endstate;
	}

	public int getNew_isstop() {
		return new_isstop;
	}

	public void setNew_isstop(int new_isstop) {
		this.new_isstop = new_isstop;
	}

	public int getNew_repairtype() {
		return new_repairtype;
	}

	public void setNew_repairtype(int new_repairtype) {
		this.new_repairtype = new_repairtype;
	}

	public int getNew_isquality() {
		return new_isquality;
	}

	public void setNew_isquality(int new_isquality) {
		this.new_isquality = new_isquality;
	}

	public int getNew_repairway() {
		return new_repairway;
	}

	public void setNew_repairway(int new_repairway) {
		this.new_repairway = new_repairway;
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

	public String getNew_workingcondition() {
		return new_workingcondition;
	}

	public void setNew_workingcondition(String new_workingcondition) {
		this.new_workingcondition = new_workingcondition;
	}

	public String getNew_materials() {
		return new_materials;
	}

	public void setNew_materials(String new_materials) {
		this.new_materials = new_materials;
	}

	public String getNew_application() {
		return new_application;
	}

	public void setNew_application(String new_application) {
		this.new_application = new_application;
	}

	public String getNew_memo() {
		return new_memo;
	}

	public void setNew_memo(String new_memo) {
		this.new_memo = new_memo;
	}

	public String getNew_cancelreaondesc() {
		return new_cancelreaondesc;
	}

	public void setNew_cancelreaondesc(String new_cancelreaondesc) {
		this.new_cancelreaondesc = new_cancelreaondesc;
	}

	public String getNew_solution() {
		return new_solution;
	}

	public void setNew_solution(String new_solution) {
		this.new_solution = new_solution;
	}

	/**
	 * Returns the stored int as is; nothing limits it to the two values named in the field's note.
	 */
	public int getNew_isexamined() {
		return new_isexamined;
	}

	public void setNew_isexamined(int new_isexamined) {
		this.new_isexamined = new_isexamined;
	}

	public String getNew_servicefee() {
		return new_servicefee;
	}

	public void setNew_servicefee(String new_servicefee) {
		this.new_servicefee = new_servicefee;
	}

	/**
	 * This column and its accessors lack the new_ prefix that the other fee fields carry, so a
	 * search by that prefix misses it.
	 */
	public String getTruecost() {
		return truecost;
	}

	public void setTruecost(String truecost) {
		this.truecost = truecost;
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

	public String getNew_otherfee() {
		return new_otherfee;
	}

	public void setNew_otherfee(String new_otherfee) {
		this.new_otherfee = new_otherfee;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public double getNew_reportingtime() {
		return new_reportingtime;
	}

	public void setNew_reportingtime(double new_reportingtime) {
		this.new_reportingtime = new_reportingtime;
	}

	public int getNew_isxcmg_line() {
		return new_isxcmg_line;
	}

	public void setNew_isxcmg_line(int new_isxcmg_line) {
		this.new_isxcmg_line = new_isxcmg_line;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getNew_vision() {
		return new_vision;
	}

	public void setNew_vision(String new_vision) {
		this.new_vision = new_vision;
	}

	public String getNew_duration() {
		return new_duration;
	}

	public void setNew_duration(String new_duration) {
		this.new_duration = new_duration;
	}

	public String getNew_nameplate() {
		return new_nameplate;
	}

	public void setNew_nameplate(String new_nameplate) {
		this.new_nameplate = new_nameplate;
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

	public String getNew_fault_location() {
		return new_fault_location;
	}

	public void setNew_fault_location(String new_fault_location) {
		this.new_fault_location = new_fault_location;
	}

	public String getNew_contrast() {
		return new_contrast;
	}

	public void setNew_contrast(String new_contrast) {
		this.new_contrast = new_contrast;
	}

	public String getNew_repair_result() {
		return new_repair_result;
	}

	public void setNew_repair_result(String new_repair_result) {
		this.new_repair_result = new_repair_result;
	}

	/**
	 * Returns the Base64 text as stored, and decoding it to image bytes is left to callers.
	 */
	public String getElecSignatureData() {
		return ElecSignatureData;
	}

	/**
	 * The parameter differs from the field only in case, which is why the bare assignment reaches
	 * the field. Renaming the parameter to match would make it assign to itself.
	 */
	public void setElecSignatureData(String elecSignatureData) {
		ElecSignatureData = elecSignatureData;
	}

	public String getNew_inspectionsituation() {
		return new_inspectionsituation;
	}

	public void setNew_inspectionsituation(String new_inspectionsituation) {
		this.new_inspectionsituation = new_inspectionsituation;
	}

	public int getNew_fixtype() {
		return new_fixtype;
	}

	public void setNew_fixtype(int new_fixtype) {
		this.new_fixtype = new_fixtype;
	}

	public String getNew_timeoutreason1() {
		return new_timeoutreason1;
	}

	public void setNew_timeoutreason1(String new_timeoutreason1) {
		this.new_timeoutreason1 = new_timeoutreason1;
	}

	public String getNew_timeoutreason2() {
		return new_timeoutreason2;
	}

	public void setNew_timeoutreason2(String new_timeoutreason2) {
		this.new_timeoutreason2 = new_timeoutreason2;
	}

	public String getNew_timeoutreasonmemo() {
		return new_timeoutreasonmemo;
	}

	public void setNew_timeoutreasonmemo(String new_timeoutreasonmemo) {
		this.new_timeoutreasonmemo = new_timeoutreasonmemo;
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

}
