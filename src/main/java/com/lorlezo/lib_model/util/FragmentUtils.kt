/*
 * Creates fragments from other modules through ARouter. Each method builds a route to a fixed
 * path, adds its arguments as extras under fixed keys, and casts the result of navigation() to a
 * non-null Fragment. Paths and keys are plain strings, so they must match what the routed
 * fragments register and read. A path that does not resolve to a Fragment makes the cast throw.
 */
package com.lorlezo.lib_model.util

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

object FragmentUtils {


    /**
     * appraiseType is sent under "appraise_type"; appId and appType may be null.
     */
    fun getCourseAppraiseFragment(goods_id: String,
                                  is_shop: String,
                                  appraiseType: String,
                                  appId:String?,
                                  appType:String?): Fragment {
        return ARouter.getInstance().build("/course/main")
            .withString("goods_id", goods_id)
            .withString("is_shop", is_shop)
            .withString("appraise_type", appraiseType)
            .withString("app_id", appId)
            .withString("app_type", appType)
            .navigation() as Fragment
    }

    
    /**
     * type is sent as an int extra, and the nullable selectGoodsInfo as a Serializable under
     * "shop_select_goods_info".
     */
    fun getGoodsAppraiseParentFragment(goods_id: String,
                                       is_shop: String,
                                       isCourseAppraise: Boolean,
                                       selectGoodsInfo: Serializable?,
                                       type: Int,
                                       appId:String?,
                                       appType:String?): Fragment {
        return ARouter.getInstance().build("/find/GoodsAppraiseParentFragment")
            .withString("goods_id", goods_id)
            .withString("is_shop", is_shop)
            .withBoolean("is_course_appraise", isCourseAppraise)
            .withInt("type", type)
            .withSerializable("shop_select_goods_info", selectGoodsInfo)
            .withString("app_id", appId)
            .withString("app_type",appType)
            .navigation() as Fragment
    }
    
    
    
    fun getForumCollFragment(appId:String?,
                             appType:String?): Fragment {
        return ARouter.getInstance().build("/forum/ForumCollFragment")
            .withString("app_id", appId)
            .withString("app_type",appType)
            .navigation() as Fragment
    }
    /**
     * The keys are shifted against the parameter names: category_parent_id is sent as
     * "category_id", category_id as "category_child_id", and circle_type as "category_child_type".
     */
    fun getForumItemChildFragment(category_parent_id: String?,
                                  category_id: String?,
                                  circle_type: String?,
                                  topic_id: String?,
                                  topic_type: String?,
                                big_user_id:String?): Fragment {
        return ARouter.getInstance().build("/module_forum/ForumItemChildFragment")
            .withString("category_id", category_parent_id)
            .withString("category_child_id", category_id)
            .withString("category_child_type", circle_type)
            .withString("topic_id", topic_id)
            .withString("topic_type", topic_type)
            .withString("big_user_id", big_user_id)
            .navigation() as Fragment
    }
    /**
     * Sends the same two extras as getForumCollFragment, on the "/my/CourseCollFragment" route.
     */
    fun getCourseCollFragment(appId:String?,
                             appType:String?): Fragment {
        return ARouter.getInstance().build("/my/CourseCollFragment")
            .withString("app_id", appId)
            .withString("app_type",appType)
            .navigation() as Fragment
    }
}
