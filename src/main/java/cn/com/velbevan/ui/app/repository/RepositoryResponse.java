package cn.com.velbevan.ui.app.repository;

import cn.com.velbevan.model.repositorymodel.KBArticle;
import cn.com.velbevan.user.RestResponseContainer;

import java.util.List;

/**
 * 返回结果列表
 */
public class RepositoryResponse extends RestResponseContainer<List<KBArticle>> {
}
