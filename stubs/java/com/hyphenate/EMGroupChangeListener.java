// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMGroupChangeListener): the group event the IM cloud delivers
// when this user is put into a group.
package com.hyphenate;

/**
 * Only this one of the SDK listener's many group callbacks exists here.
 */
public interface EMGroupChangeListener {

    /** An invitation to the group was accepted for this user on receipt. */
    void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage);
}
