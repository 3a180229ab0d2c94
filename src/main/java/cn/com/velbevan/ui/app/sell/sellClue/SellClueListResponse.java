package cn.com.velbevan.ui.app.sell.sellClue;

import cn.com.velbevan.model.sellModel.SalesLeadListModel;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

//销售列表返回Response
public class SellClueListResponse extends RestResponseContainer<List<SalesLeadListModel>> {
}
