/*
 * Fixes RestResponseContainer's generic payload type to SendTimeSearchModel and adds no members.
 */
package cn.com.velbevan.ui.app.obdRepairs.sendTimeSearch;

import cn.com.velbevan.user.RestResponseContainer;

public class SendTimeResponse extends RestResponseContainer<SendTimeSearchModel> {
}
