/*
 * Bundles a sales lead id with an int status code, a free-text memo and an int invalid-reason
 * code, as public fields with getters, setters and a toString.
 */
package cn.com.velbevan.model.sellModel;

public class SubmitSalesLeadModel {
    public String id;
    public int new_status;
    /**
     * Stored as given; null stays null, and toString prints it as new_memo='null'.
     */
    public String new_memo;
    /**
     * Reads 0 when not set, the same as new_status.
     */
    public int new_invalidreason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNew_status() {
        return new_status;
    }

    public void setNew_status(int new_status) {
        this.new_status = new_status;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    public int getNew_invalidreason() {
        return new_invalidreason;
    }

    public void setNew_invalidreason(int new_invalidreason) {
        this.new_invalidreason = new_invalidreason;
    }

    @Override
    public String toString() {
        return "SubmitSalesLeadModel{" +
                "id='" + id + '\'' +
                ", new_status=" + new_status +
                ", new_memo='" + new_memo + '\'' +
                ", new_invalidreason=" + new_invalidreason +
                '}';
    }
}
