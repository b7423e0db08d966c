// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMContactListener): contact events the IM cloud delivers.
package com.hyphenate;

/**
 * Declares only two of the SDK listener's callbacks; deletion and request accepted or declined
 * events are absent.
 */
public interface EMContactListener {

    /** Someone became a contact (an invitation was accepted, on either side). */
    void onContactAdded(String username);

    /** Someone asks to become a contact, with their message. */
    void onContactInvited(String username, String reason);
}
