/*
 * A RestResponseContainer whose payload type is fixed to SelectUserprofileModel; it adds nothing
 * else.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.ordermodel.SelectUserprofileModel;
import cn.com.velbevan.user.RestResponseContainer;

public class SelectUserprofileResponse extends RestResponseContainer<SelectUserprofileModel>{
        }
