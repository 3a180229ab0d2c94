/*
 * Caches each message type's code, name and icon string in a local table. loadFromDb looks rows up
 * by Code, which lets MessageManager.syncMessageTypes update an existing row instead of adding a
 * second one.
 */
package cn.com.velbevan.ui.message;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.annotation.JSONField;

@Table(name = "MessageTypeModel")
public class MessageTypeModel extends Model {

    @Column(name = "Code")
    private String mCode;

    @Column(name = "Name")
    private String mName;

    /**
     * Filled from the icon endpoint and left unchanged by later syncs once it is non-empty.
     */
    @Column(name = "Icon")
    private String mIcon;

    @JSONField(name = "Code")
    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    @JSONField(name = "Name")
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    /**
     * Returns the first row with this code, or null.
     */
    public static MessageTypeModel loadFromDb(String code) {
        return new Select().from(MessageTypeModel.class).where("Code=?", code).executeSingle();
    }
}
