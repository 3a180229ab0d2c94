package cn.com.velbevan.model.commonmodel;

import cn.com.velbevan.user.RestResponseContainer;

/**
 * Response envelope whose data is a true/false result.
 */
public class BoolenResponse extends RestResponseContainer<Boolean> {
}
