/*
 * REST response wrapper whose data is one message-type icon string.
 */
package cn.com.velbevan.ui.message;

import cn.com.velbevan.ui.corelib.rest.RestResponseContainer;

public class MessageIconContainer extends RestResponseContainer<String> {
}
