package cn.com.velbevan.model.dispatchmodel;

/**
 * A dispatch of one work order: the main worker, the followers as ids each ending in a comma, and
 * isstop as passed to the assign screen.
 */
public class DispatchToWorkerModel {

    /**
     * Id of the work order being dispatched.
     */
    private String id;
    private String workerid;
    /**
     * Each follower id ends in a comma, so two followers read "a,b,".
     */
    private String followworkerids;
    /**
     * Passed through unchanged; an unset value stays 0.
     */
    private int isstop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkerid() {
        return workerid;
    }

    public void setWorkerid(String workerid) {
        this.workerid = workerid;
    }

    public String getFollowworkerids() {
        return followworkerids;
    }

    public void setFollowworkerids(String followworkerids) {
        this.followworkerids = followworkerids;
    }

    public int getIsstop() {
        return isstop;
    }

    public void setIsstop(int isstop) {
        this.isstop = isstop;
    }
}
