package cn.com.velbevan.setting;

import cn.com.velbevan.user.RestResponseContainer;

/**
 * Response envelope whose data is the user's avatar as Base64 text.
 */
public class AvatarContainer extends RestResponseContainer<String> {
}
