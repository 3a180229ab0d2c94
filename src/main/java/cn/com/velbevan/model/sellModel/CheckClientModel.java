/*
 * Carries the result of checking a client as three independent flags and an id. Nothing in the
 * class links the flags, so any combination can be set, and toString prints all four.
 */
package cn.com.velbevan.model.sellModel;

/**
 * 校验客户model
 */
public class CheckClientModel {

    /**
     * These are primitive booleans, so they start false. A model that was never filled in
     * therefore reads with existclient, commonclient and myclient all false.
     */
    public boolean existclient;
    public boolean commonclient;
    public boolean myclient;
    public String clientid;

    @Override
    public String toString() {
        return "CheckClientModel{" +
                "existclient=" + existclient +
                ", commonclient=" + commonclient +
                ", myclient=" + myclient +
                ", clientid='" + clientid + '\'' +
                '}';
    }

    public boolean isExistclient() {
        return existclient;
    }

    public void setExistclient(boolean existclient) {
        this.existclient = existclient;
    }

    public boolean isCommonclient() {
        return commonclient;
    }

    public void setCommonclient(boolean commonclient) {
        this.commonclient = commonclient;
    }

    public boolean isMyclient() {
        return myclient;
    }

    public void setMyclient(boolean myclient) {
        this.myclient = myclient;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }
}
