package cn.com.velbevan.ui.app.sell.deviceManage;

import cn.com.velbevan.model.sellModel.ClientFollowListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

/**
 * 电话拜访/跑拜访接口返回
 */
public class PhoneOrLegworkListResponse extends RestResponseContainer<List<ClientFollowListModel>>  {
}
