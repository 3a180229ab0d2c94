/*
 * Describes the service's standard reply envelope for fastjson: JSONField names on the accessors
 * bind the keys "ErrorCode", "Message" and "Data" to fields with different Java names, and T types
 * the payload.
 */
package cn.com.velbevan.ui.corelib.rest;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <pre>
 *     desc   : 标准rest接口返回的对象格式,用来给fastjson反序列化
 * </pre>
 */
public class RestResponseContainer<T> {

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
     * The annotation, not the method name, binds this setter to the "Message" key.
     */
    @JSONField(name = "Message")
    public void setErrorMessage(String message) {
        this.message = message;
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
