package com.lorlezo.lib_model.arouter

import com.alibaba.android.arouter.launcher.ARouter

/** Opens the pages of a downloaded course. */
object AppRouter {
    /** A cached live replay's chapter, opened from the cache. */
    fun openLiveCacheDetailsActivity(courseId: String?, chapterId: String?, type: Int) {
        ARouter.getInstance().build("/course/CourseLivePlayBackActivity")
                .withString("course_id", courseId).withString("chapter_id", chapterId).withInt("type", type)
                .navigation()
    }

    /** The downloaded lessons of one course; its pages also read "is_chapter" and "cate_name", taken from a download row. */
    fun openCacheEpisodeListActivity(courseId: String?) {
        val row = com.lorlezo.lib_model.help.SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                .where(com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao.Properties.Parent_chapter_id.eq(courseId)).limit(1).list().firstOrNull()
        ARouter.getInstance().build(ARouterCourse.CourseLocalVideoListActivity).withString("id", courseId)
                .withString("is_chapter", row?.is_chapter ?: "0").withString("cate_name", row?.parent_chapter_name ?: "").navigation()
    }
}
