/*
 * Route path constants for forum, circle, experience and topic screens, used by ARouter callers
 * instead of literal strings. Most values sit in the module_forum group.
 */
package com.lorlezo.lib_model.arouter

object ARouterForum {

    const val ForumItemChildFragment = "/module_forum/ForumItemChildFragment"
    const val ForumItemDetailsActivity = "/module_forum/ForumItemDetailsActivity"
    const val ForumSearchActivity = "/module_forum/ForumSearchActivity"
    const val ForumSearchCircleActivity = "/module_forum/ForumSearchCircleActivity"
    const val CircleSelectAttentionActivity = "/module_forum/CircleSelectAttentionActivity"
    const val CircleAttentionActivity = "/module_forum/CircleAttentionActivity"
    const val SendForumActivity = "/module_forum/SendForumActivity"
    const val PersonalHomePageActivity = "/module_forum/PersonalHomePageActivity"
    const val EditForumTabActivity = "/module_forum/EditForumTabActivity"
    const val CircleItemDetailsActivity = "/module_forum/CircleItemDetailsActivity"
    /**
     * Unlike its neighbours, this path is in the forum group, not module_forum, so ARouter
     * resolves it through a different group. Moving it to module_forum would also mean changing
     * the path its fragment registers.
     */
    const val ForumCollFragment = "/forum/ForumCollFragment"
    const val ExperienceActivity = "/module_forum/ExperienceActivity"
    const val EditingExperienceTabActivity = "/module_forum/EditingExperienceTabActivity"
    const val ExperienceItemDetailsActivity = "/module_forum/ExperienceItemDetailsActivity"

    const val TopicDetailActivity = "/module_forum/TopicDetailActivity"
    const val SendCircleDetailsActivity = "/module_forum/SendCircleDetailsActivity"
    const val TopicSelectActivity = "/module_forum/TopicSelectActivity"
    const val TopicSearchActivity = "/module_forum/TopicSearchActivity"
    const val AttentionDetailActivity = "/module_forum/AttentionDetailActivity"

}
