/*
 * Holds a flat record of twenty-three string and string-list properties with no behaviour of its
 * own. Kotlin generates equals, hashCode, toString, copy and componentN from all of them, in
 * declaration order.
 */
package com.lorlezo.lib_model.bean.course

/**
 * Every property is a mutable var, so changing one alters equals and hashCode; an instance kept in
 * a HashSet or used as a map key becomes unfindable after mutation. Counts and flags such as
 * vod_num and is_unlock stay plain String, and callers must parse them.
 */
data class CateVodUnLock(var cate_id:String
                         , var wx_num:String
                         , var wx_img:String
                            , var wx_time:String
                            , var qq_num:String
                            , var is_unlock:String
                            , var vod_num:String
                            , var unlock_num:String
                            , var mp3_cate_id:String
                            , var and_qq_key:String
                            , var is_chapter:String
                            , var is_mp3:String
                            , var qq_icon_img:String
                            , var wx_icon_img:String
                            , var qq_icon_title:String
                            , var wx_icon_title:String
                            , var lecture:List<String>
                         , var type:String//视频类型
                         , var cate_time:String
                            , var mp3_icon_title:String
                            , var mp3_icon_img:String
                            , var top_lecture:List<String>
                         , var big_class:String
                            )
