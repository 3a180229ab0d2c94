/*
 * Generic envelope for server responses, with an ErrorCode, a Message and a Data payload of type
 * T, each mapped through @JSONField. UserManager treats any code other than 0 as failure and reads
 * Message instead of Data.
 */
package cn.com.velbevan.user;

import com.alibaba.fastjson.annotation.JSONField;

public class RestResponseContainer<T> {
    /**
     * UserManager treats 0 as success; 409 additionally shows its error dialog.
     */
    private int errorCode;
    private String message;
    private T data;

    @JSONField(name = "ErrorCode")
    public int getErrorCode() {
        return errorCode;
    }

    @JSONField(name = "ErrorCode")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @JSONField(name = "Message")
    public String getMessage() {
        return message;
    }

    /**
     * The setter is named setErrorMessage, but its annotation binds it to the Message key, the
     * same key the getter uses.
     */
    @JSONField(name = "Message")
    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }

    @JSONField(name = "Data")
    public T getData() {
        return data;
    }

    @JSONField(name = "Data")
    public void setData(T data) {
        this.data = data;
    }
}
