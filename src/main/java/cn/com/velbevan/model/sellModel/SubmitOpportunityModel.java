/*
 * Bundles an opportunity id with an int status code and an int invalid-reason code, exposed as
 * public fields and accessors, with a toString for logging.
 */
package cn.com.velbevan.model.sellModel;

public class SubmitOpportunityModel {
    public String id;
    public int new_status;
    /**
     * Both codes are primitive ints, so an unset invalid reason reads 0 and prints as
     * new_invalidreason=0.
     */
    public int new_invalidreason;

    @Override
    public String toString() {
        return "SubmitOpportunityModel{" +
                "id='" + id + '\'' +
                ", new_status=" + new_status +
                ", new_invalidreason=" + new_invalidreason +
                '}';
    }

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

    public int getNew_invalidreason() {
        return new_invalidreason;
    }

    public void setNew_invalidreason(int new_invalidreason) {
        this.new_invalidreason = new_invalidreason;
    }
}
