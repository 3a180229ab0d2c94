/*
 * Request body holding one phone number, which fastjson writes under the key PhoneNumber through
 * the annotated getter and setter.
 */
package cn.com.velbevan.ui.setting;

import com.alibaba.fastjson.annotation.JSONField;

public class ChangeTelephoneModel {
    private String mPhoneNumber;

    @JSONField(name = "PhoneNumber")
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @JSONField(name = "PhoneNumber")
    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
}
