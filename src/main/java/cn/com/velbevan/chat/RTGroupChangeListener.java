/*
 * Callbacks for group invitations, join applications and their answers, and for a member's removal
 * or a group's end; every callback names the group by id.
 */
package cn.com.velbevan.chat;

public interface RTGroupChangeListener {
	void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

	void onInvitationAccpted(String groupId, String inviter, String reason);

	void onInvitationDeclined(String groupId, String invitee, String reason);

	void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

	void onApplicationAccept(String groupId, String accepter, String reason);

	void onApplicationDeclined(String groupId, String decliner, String reason, String applyer);

	void onUserRemoved(String groupId, String groupName);

	void onGroupDestroy(String groupId, String groupName);
}
