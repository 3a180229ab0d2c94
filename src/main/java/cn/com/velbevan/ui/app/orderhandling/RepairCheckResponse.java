/*
 * Fixes RestResponseContainer's payload type to Integer for responses carrying one integer.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.user.RestResponseContainer;

public class RepairCheckResponse extends RestResponseContainer<Integer> {
}
