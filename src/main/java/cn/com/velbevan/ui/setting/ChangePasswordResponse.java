/*
 * A RestResponseContainer typed with a Void payload, with only an empty constructor.
 */
package cn.com.velbevan.ui.setting;

import cn.com.velbevan.ui.corelib.rest.RestResponseContainer;

public class ChangePasswordResponse extends RestResponseContainer<Void> {
    public ChangePasswordResponse() {
    }
}
