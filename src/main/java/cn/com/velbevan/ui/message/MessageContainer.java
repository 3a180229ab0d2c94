/*
 * REST response wrapper whose data is a list of badge messages.
 */
package cn.com.velbevan.ui.message;

import cn.com.velbevan.ui.corelib.rest.RestResponseContainer;

import java.util.List;

public class MessageContainer extends RestResponseContainer<List<MessageModel>> {
}
