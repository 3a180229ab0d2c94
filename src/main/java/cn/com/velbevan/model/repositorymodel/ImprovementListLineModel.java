/*
 * Plain holder for one row of an improvement list. A row has an id, a name, quality suggestion and
 * countermeasure text, an integer status with its display name, a product model name and a
 * creation date kept as a string. It has only private fields with getters and setters and does not
 * implement Parcelable, so it cannot be put into an Intent or Bundle as a Parcelable.
 */
package cn.com.velbevan.model.repositorymodel;

public class ImprovementListLineModel  {

    private String id;
    private String new_name;
    private String new_qualitysuggestion; //质量建议
    private String new_quickoption;      //质量对策
    /**
     * The status code and new_dealstatusname are set separately, and nothing here keeps them in
     * step. Changing one through its setter leaves the other as it was.
     */
    private int new_dealstatus;          //状态
    private String new_dealstatusname;    //对应状态的Name
    private String new_productmodelname;
    /**
     * Kept as text, and this class does no date parsing or format check on it.
     */
    private String new_createdate;      //创建时间


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_name() {
        return new_name;
    }

    public void setNew_name(String new_name) {
        this.new_name = new_name;
    }

    public int getNew_dealstatus() {
        return new_dealstatus;
    }

    public void setNew_dealstatus(int new_dealstatus) {
        this.new_dealstatus = new_dealstatus;
    }

    public String getNew_dealstatusname() {
        return new_dealstatusname;
    }

    public void setNew_dealstatusname(String new_dealstatusname) {
        this.new_dealstatusname = new_dealstatusname;
    }

    public String getNew_productmodelname() {
        return new_productmodelname;
    }

    public void setNew_productmodelname(String new_productmodelname) {
        this.new_productmodelname = new_productmodelname;
    }

    public String getNew_createdate() {
        return new_createdate;
    }

    public void setNew_createdate(String new_createdate) {
        this.new_createdate = new_createdate;
    }

    public String getNew_quickoption() {
        return new_quickoption;
    }

    public void setNew_quickoption(String new_quickoption) {
        this.new_quickoption = new_quickoption;
    }

    public String getNew_qualitysuggestion() {
        return new_qualitysuggestion;
    }

    public void setNew_qualitysuggestion(String new_qualitysuggestion) {
        this.new_qualitysuggestion = new_qualitysuggestion;
    }




}
