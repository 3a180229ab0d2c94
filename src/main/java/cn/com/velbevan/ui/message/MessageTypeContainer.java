/*
 * REST response wrapper whose data is the list of message types.
 */
package cn.com.velbevan.ui.message;

import cn.com.velbevan.ui.corelib.rest.RestResponseContainer;

import java.util.List;

public class MessageTypeContainer extends RestResponseContainer<List<MessageTypeModel>> {
}
