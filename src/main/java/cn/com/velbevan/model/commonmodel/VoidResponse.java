package cn.com.velbevan.model.commonmodel;

import cn.com.velbevan.user.RestResponseContainer;

/**
 * Response envelope for calls whose data the app ignores; only the status fields matter. Data is
 * typed Object so that any payload the server sends still parses.
 */
public class VoidResponse extends RestResponseContainer<Object> {
}
