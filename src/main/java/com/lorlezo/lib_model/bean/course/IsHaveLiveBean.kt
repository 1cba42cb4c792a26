package com.lorlezo.lib_model.bean.course

//是否有课后直播课
data class IsHaveLiveBean
(
        //是否有课后直播课
       var is_live: String,//0没有
)
