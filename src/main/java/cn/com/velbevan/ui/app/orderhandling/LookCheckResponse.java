/*
 * Names RestResponseContainer specialized to KBArticle, adding no members of its own.
 */
package cn.com.velbevan.ui.app.orderhandling;

import cn.com.velbevan.model.repositorymodel.KBArticle;

public class LookCheckResponse extends cn.com.velbevan.user.RestResponseContainer<KBArticle> {}
