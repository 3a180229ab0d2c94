/*
 * Holds one stored conversation summary per sender and owner: the latest time, content, badge
 * count and action, copied in by MessageManager.syncMessages. The getters carry the JSON names
 * From, Time, Content, Badge and Action. mSource is kept only in memory.
 */
package cn.com.velbevan.ui.message;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

@Table(name = "MessageModel")
public class MessageModel extends Model {

    @Column(name = "Owner")
    private String mOwner;

    @Column(name = "MsgFrom")
    private String mFrom;

    @Column(name = "MsgTime")
    private Date mTime;

    @Column(name = "MsgContent")
    private String mContent;

    @Column(name = "MsgBadge")
    private int mBadge;

    @Column(name = "MsgAction")
    private String mAction;

    /**
     * Not a column, so it reads 0 after loading. getAllMessages sets it to 1, and
     * deleteLocalMessage treats 2 as a chat conversation.
     */
    private int mSource;

    public void setOwner(String owner) {
        mOwner = owner;
    }

    public String getOwner() {
        return mOwner;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    @JSONField(name = "From")
    public String getFrom() {
        return mFrom;
    }

    public void setTime(Date time) {
        mTime = time;
    }

    @JSONField(name = "Time")
    public Date getTime() {
        return mTime;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @JSONField(name = "Content")
    public String getContent() {
        return mContent;
    }

    public void setBadge(int badge) {
        mBadge = badge;
    }

    @JSONField(name = "Badge")
    public int getBadge() {
        return mBadge;
    }

    public void setAction(String action) {
        mAction = action;
    }

    @JSONField(name = "Action")
    public String getAction() {
        return mAction;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        mSource = source;
    }

    /**
     * Returns the first row for this sender and owner, or null; syncMessages uses null to choose
     * between inserting and updating.
     */
    public static MessageModel loadFromDb(String from, String owner) {
        return new Select().from(MessageModel.class)
                .where("MsgFrom=? and Owner=?", from, owner)
                .executeSingle();
    }

}
