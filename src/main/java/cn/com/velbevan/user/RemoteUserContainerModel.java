/*
 * Fixes the envelope's payload type to RemoteUserModel, giving UserManager.fetchUserInfo one
 * concrete response class to request.
 */
package cn.com.velbevan.user;

public class RemoteUserContainerModel extends RestResponseContainer<RemoteUserModel> {}
