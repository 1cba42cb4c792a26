package com.lorlezo.lib_model.arouter

/**
 * Lists route paths for course screens, all in the course group, as constants passed to ARouter
 * when navigating.
 */
object ARouterCourse {

    const val VideoPlayActivity = "/course/VideoPlayActivity"
    const val CourseVideoListActivity = "/course/CourseVideoListActivity"
    const val CourseBuyActivity = "/course/CourseBuyActivity"
    const val CourseLiveListActivity = "/course/CourseLiveListActivity"
    const val CourseAudioListActivity = "/course/CourseAudioListActivity"
    const val CourseCollectActivity = "/course/CourseCollectActivity"
    const val LivePlayActivity = "/course/LivePlayActivity"
    const val CourseVideoDownActivity = "/course/CourseVideoDownActivity"
    const val NetVideoPlayActivity = "/course/NetVideoPlayActivity"
    const val NetAudioPlayActivity = "/course/NetAudioPlayActivity"
    const val CourseLiveListVerticalActivity = "/course/CourseLiveListVerticalActivity"
    const val CourseLocalVideoListActivity = "/course/CourseLocalVideoListActivity"
    const val LocalVideoPlayActivity = "/course/LocalVideoPlayActivity"
    const val CollectVideoPlayActivity = "/course/CollectVideoPlayActivity"


    /**
     * Its last segment is main, not the constant's name, so the value must be matched against the
     * fragment's registered path rather than its class name. ARouter navigation to a fragment
     * route returns an instance instead of starting a screen.
     */
    const val CourseAppraiseFragment = "/course/main"

}
