/*
 * Gives empty bodies for the group invitation and application callbacks, so a subclass overrides
 * only the events it needs; being abstract, it leaves any other interface methods to that
 * subclass.
 */
package cn.com.velbevan.chat;

public abstract class RTGroupReomveListener implements RTGroupChangeListener {
    public RTGroupReomveListener() {
    }

    /**
     * Each of the six callbacks below ignores its event until a subclass overrides it.
     */
    @Override
    public void onInvitationReceived(String groupId, String groupName,
            String inviter, String reason) {

    }

    @Override
    public void onInvitationAccpted(String groupId, String inviter,
            String reason) {

    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee,
            String reason) {

    }

    @Override
    public void onApplicationReceived(String groupId, String groupName,
            String applyer, String reason) {

    }

    @Override
    public void onApplicationAccept(String groupId, String accepter,
            String reason) {

    }

    @Override
    public void onApplicationDeclined(String groupId, String decliner,
            String reason, String applyer) {

    }

}
