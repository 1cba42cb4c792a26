/*
 * Carries one follow-state value as a string, stored and returned unchanged by its accessors.
 */
package com.lorlezo.lib_model.bean.Forum;

public class ToUserIdFollow {

    /**
     * is_follow (关注状态)
     */

    private String is_follow;

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }
}
