/*
 * Holds one record: an id, a time, an address, an int type code, longitude and latitude as
 * strings, a LookUpModel reference and a list of AttachmentModel. Each has a getter and setter
 * that store the argument as given, without range or format checks.
 */
package cn.com.velbevan.model.leasemodel;

import cn.com.velbevan.model.offlineordermodel.LookUpModel;
import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.Date;
import java.util.List;

public class PunchInModel {

    private String id;

    //打卡时间
    private Date new_punchtime;

    //打卡地址
    private String new_punchaddress;

    //操作类型
    private int new_punchtype;

    //经度
    private String lng;

    //纬度
    private String lat;

    private LookUpModel new_userprofile_id;

    private List<AttachmentModel> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getNew_punchtime() {
        return new_punchtime;
    }

    public void setNew_punchtime(Date new_punchtime) {
        this.new_punchtime = new_punchtime;
    }

    public String getNew_punchaddress() {
        return new_punchaddress;
    }

    public void setNew_punchaddress(String new_punchaddress) {
        this.new_punchaddress = new_punchaddress;
    }

    /**
     * Because this is an int, it reads 0 until set, while the object fields read null.
     */
    public int getNew_punchtype() {
        return new_punchtype;
    }

    public void setNew_punchtype(int new_punchtype) {
        this.new_punchtype = new_punchtype;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Coordinates stay as text, so callers must parse them before any arithmetic; a value that is
     * not a number is not rejected here.
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public LookUpModel getNew_userprofile_id() {
        return new_userprofile_id;
    }

    public void setNew_userprofile_id(LookUpModel new_userprofile_id) {
        this.new_userprofile_id = new_userprofile_id;
    }

    public List<AttachmentModel> getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setPhotos(List<AttachmentModel> photos) {
        this.photos = photos;
    }
}
