/*
 * An EaseUser whose username is lowercased before it reaches the parent constructor, so a null
 * username throws.
 */
package com.hyphenate.manager.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
