/*
 * Unchecked exception holding the response body, thrown by RestClient.getSync when a GET comes
 * back with status 404 or 405.
 */
package cn.com.velbevan.ui.corelib.rest;

/**
 * <pre>
 *     desc   : 在使用GET,POST......的时候如果返回404或405内部报错,说明后台没有这个接口
 * </pre>
 */
public class ApiNotFoundException extends RuntimeException {
    public ApiNotFoundException(String message) {
        super(message);
    }
}
