package cn.com.velbevan.model.commonmodel;

import cn.com.velbevan.user.RestResponseContainer;

/**
 * Response envelope whose data is a string.
 */
public class StringResponse extends RestResponseContainer<String> {
}
