/*
 * Presents a course catalog as a video list and tracks which video in it is playing. refresh reads
 * the launch Intent and starts getCateVodList, which loads the catalog off the main thread, then
 * filters it and finds the current video on the main thread. In nested mode, each group holds
 * either lessons of videos or videos directly. The current video is located as a flat adapter
 * position, and that position is converted into group, lesson and video indices (nowThreePosition,
 * nowTwoPosition, nowOnePosition). playNext, goToDownVideo and changePlay read or update those
 * indices, so they depend on refresh having loaded the list first.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.NewCateVodListBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CatalogVideoListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CatalogVideoListPresenter : BasePresenter<CatalogVideoListContract.View>() ,CatalogVideoListContract.Presenter{

    lateinit var cateVodListBean: NewCateVodListBean
    val mModel = AllModelSingleton.getIMModel()
    /**
     * Any value other than 0 takes the nested path in getCateVodList, playNext and goToDownVideo;
     * 0 takes the flat path.
     */
    var type = -1 //1 2 3级   0 无级
    /**
     * Flat adapter position of the current video, counting only expanded rows; stays -1 until the
     * video is found.
     */
    var position = -1 //展示被选中哪个视频，1234级
    var proTwoExpandPosition = -1 //二级展开的那个父类的position
    var proOneExpandPosition = -1 //一级展开的那个父类的position
    var nowThreePosition = -1//当前正在播放视频的第几章三级 //可以代表第几章
    var nowTwoPosition = -1//当前正在播放视频的二级假如没有则无  //可以代表第几小节
    var nowOnePosition = -1//当前正在三级或者二级里面的第几个视频
    var cate_id = -1
    var cate_name = ""
    var appId : String? = null
    var appType : String? = null
    var isLive: Boolean = false
    var isShop: Boolean = false
    lateinit var mIntent:Intent
    lateinit var oneList : List<ItemVideoDetailsBean>//一级
    /**
     * Cleared by playNext; nothing in this class reads it.
     */
    var isNeedToSeek = true
    var playType: String? = ""
    var isShowFooter : Boolean = false
    /**
     * Starts as the video parsed from the Intent; playNext and changePlay replace it with the
     * video now playing.
     */
    lateinit var videoDetailsBean: ItemVideoDetailsBean
    /**
     * Holds the same item objects as oneList, so filtering a group's children in place is seen
     * through both lists.
     */
    lateinit var oneNewList : ArrayList<ItemVideoDetailsBean>
    override fun refresh() {
        mIntent = mView.getIntent()
        appId = mIntent.getStringExtra("app_id")
        appType = mIntent.getStringExtra("app_type")
        type = mIntent.getIntExtra("type",-1)
        cate_id = mIntent.getIntExtra("cate_id",-1)
        cate_name = mIntent.getStringExtra("cate_name") ?: ""
        isShop = mIntent.getBooleanExtra("is_shop", false)
        isLive = mIntent.getBooleanExtra("is_live", false)
        // Requires the "videoDetails" extra to hold JSON for a single ItemVideoDetailsBean; its id
        // is what the loaded list is searched for.
        videoDetailsBean = Gson().fromJson(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemVideoDetailsBean>() {
        }.type)
        getCateVodList(cate_id)
    }

    private fun getCateVodList(cate_id: Int) {
        // Requests the list with level argument 2; the result is handled on the main thread
        // because it drives view calls, and errors are only printed.
        mModel.getCateVodListNew(cate_id,2,appId,appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    cateVodListBean = it
                    playType = it.unlock.type
                    // Reads the same extra as isShop: in shop mode the footer is hidden, otherwise
                    // it is shown only when is_unlock is "0".
                    isShowFooter =if(mIntent.getBooleanExtra("is_shop",false)){
                        false
                    }else{
                       it.unlock.is_unlock == "0"
                    }
                    oneList = it.class_list
                    oneNewList= arrayListOf()
                    if (type != 0){
                        mView.initVideoRecyclerView(isShowFooter)
                        oneList.forEach { map ->
                            if (map.lesson_list.size > 0)  {
                                (0..map.lesson_list.size-1).reversed().forEach { index ->
                                    map.lesson_list[index].item_type = 1
                                    map.lesson_list[index].item_level = 1
                                    (0..map.lesson_list[index].vod_list.size-1).reversed().forEach { j ->
                                        map.lesson_list[index].vod_list[j].item_type = 2
                                        map.lesson_list[index].vod_list[j].item_level = 2
                                        if (isLive || map.play_type == "1" ) {
                                            // For live content, a video is kept only if is_on_air
                                            // is "2" and it has an aliyun_id; the group is mutated
                                            // in place.
                                            if (map.lesson_list[index].vod_list[j].is_on_air != "2" || TextUtils.isEmpty(map.lesson_list[index].vod_list[j].aliyun_id)) map.lesson_list[index].vod_list.removeAt(j)
                                        }
                                    }
                                    // A lesson left with no videos after filtering is removed, so
                                    // it never shows as an empty header.
                                    if (map.lesson_list[index].vod_list.size <= 0) map.lesson_list.removeAt(index)
                                }
                            }else{
                                if (map.vod_list.size > 0){
                                    for (i in map.vod_list.size-1 downTo 0){
                                        map.vod_list[i].item_type = 2
                                        map.vod_list[i].item_level = 1
                                        if (isLive||map.play_type == "1") if (map.vod_list[i].is_on_air != "2" || (TextUtils.isEmpty(map.vod_list[i].aliyun_id))) map.vod_list.removeAt(i)
                                    }
                                }
                            }
                            // Top-level groups are added even if all their children were filtered
                            // out.
                            oneNewList.add(map)
                        }
                        (0..oneList.size-1).forEach { index->
                            if (oneList[index].lesson_list.size > 0){//有二级
                                (0..oneList[index].lesson_list.size-1).forEach { j ->
                                    for (g in 0..oneList[index].lesson_list[j].vod_list.size-1) {
                                        // The position assumes that every earlier group is
                                        // collapsed and that only group index and lesson j are
                                        // expanded. Example: index 2, j 1, g 3 gives proOne 2,
                                        // proTwo 4 (2 group rows plus the header) and position 7.
                                        if (oneList[index].lesson_list[j].vod_list[g].id == videoDetailsBean.id){
                                            proOneExpandPosition = index
                                            proTwoExpandPosition = index+j+1
                                            position = index+j+g+2
                                            // break leaves only the innermost for loop; the
                                            // forEach loops keep going, so a later video with the
                                            // same id overwrites these values.
                                            break
                                        }
                                    }
                                }
                            }else{//二级没有，可能有三级
                                if (oneList[index].vod_list.size > 0){
                                    for (j in 0..oneList[index].vod_list.size-1) {
                                        if (oneList[index].vod_list[j].id == videoDetailsBean.id){
                                            proOneExpandPosition = index
                                            proTwoExpandPosition = -1
                                            // With no lessons, the video rows follow the group
                                            // header directly. Example: index 1, j 2 gives
                                            // position 4.
                                            position = index+j+1
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // Inverts the position arithmetic above. For position 7, proTwo 4 and
                        // proOne 2, this yields lesson 1 and video 3. If the id is not found,
                        // every value stays -1, and nowOnePosition works out to -1 - (-1) - 1 =
                        // -1.
                        nowThreePosition = proOneExpandPosition
                        if (proTwoExpandPosition != -1){
                            nowTwoPosition = proTwoExpandPosition - proOneExpandPosition -1
                            nowOnePosition = position - proTwoExpandPosition -1
                        }else{
                            // 没有二级时，只需减去第三级之间的间隙
                            nowOnePosition = position - nowThreePosition - 1
                        }
                        mView.showVideoList(oneNewList, proOneExpandPosition,proTwoExpandPosition , position,videoDetailsBean.id,playType!!)
                    }else{ //一级
                        mView.initOneRecyclerView(isShowFooter)
                        oneList.forEach { map->
                            if (isLive || map.play_type == "1" ){
                                if (map.is_on_air == "2" && !(TextUtils.isEmpty(map.aliyun_id))) oneNewList.add(map)
                            }else{
                                if (map.play_type != "1") oneNewList.add(map)
                            }
                        }
                        // The lookup runs only while position is still -1, so a position found by
                        // an earlier load is kept.
                        if (position == -1) {
                            for (i in 0..oneNewList.size-1){
                                if (oneNewList[i].id == videoDetailsBean.id) {
                                    position = i
                                    break
                                }
                            }
                        }
                        nowOnePosition = position
                        mView.showOneVideo(oneNewList, position,videoDetailsBean.id)
                    }



                },{it.printStackTrace()})
    }

    override fun playNext() {
        // Does nothing until getCateVodList has delivered the list.
        if (!this::oneList.isInitialized) return
        isNeedToSeek = false
        var isCanPlay = false
        if (type != 0){
            // nowThreePosition is checked first, so an unfound video (-1) never indexes oneList
            // and falls through to the toast.
            if (nowThreePosition >= 0 && oneList[nowThreePosition].lesson_list.size > 0){
                // Advances only inside the current lesson or group; at its last video it does not
                // move on to the next lesson or group.
                if (nowOnePosition < oneList[nowThreePosition].lesson_list[nowTwoPosition].vod_list.size-1){
                    nowOnePosition += 1
                    videoDetailsBean = oneList[nowThreePosition].lesson_list[nowTwoPosition].vod_list[nowOnePosition]
                    isCanPlay = true
                }
            }else{
                if (nowThreePosition >= 0 && oneList[nowThreePosition].vod_list.size > 0){
                    if (nowOnePosition < oneList[nowThreePosition].vod_list.size-1){
                        nowOnePosition += 1
                        videoDetailsBean = oneList[nowThreePosition].vod_list[nowOnePosition]
                        isCanPlay = true
                    }
                }
            }
        }else{ //一级
            if (nowOnePosition < oneNewList.size-1){
                nowOnePosition += 1
                videoDetailsBean = oneNewList[nowOnePosition]
                isCanPlay = true
            }
        }

        if (isCanPlay){
            mView.changePlayVideo(videoDetailsBean)
        }else{
            // Also reached when the current video was never located.
            ToastUtils.showShort("已经是最后一个")
        }
    }

    /**
     * Reports whether the catalog has loaded, which the chapter fields in goToDownVideo rely on.
     */
    fun isCanDown(): Boolean {
        return this::oneList.isInitialized
    }

    override fun goToDownVideo() {

        // Builds a one-element list for the view to start a download; nothing is stored here.
        var cacheList = ArrayList<VideoCacheBean>()
        val model: VideoCacheBean = VideoCacheBean()
        // Without a download URL, no cache entry is built and only a toast is shown.
        if (videoDetailsBean.download_url.isNullOrEmpty()) {
            ToastUtils.showShort("视频下载链接不存在")
            return
        }
        model.big_user_id = UserUtils.bigUserID
        model.media_id = videoDetailsBean.id.toLong()
        model.parent_chapter_id = cate_id.toString()
        model.parent_chapter_name = cate_name
        if (type != 0){
            if (this::oneList.isInitialized && nowThreePosition >= 0 && oneList[nowThreePosition].lesson_list.size > 0){
                // The ids used for chapter and sub-section depend on playType. For "2" they are
                // cate_id then category_id; otherwise they are category_id then lesson_id.
                model.chapter_id = if (playType == "2"){
                    videoDetailsBean.cate_id
                }else{
                    videoDetailsBean.category_id
                }
                model.second_id = if (playType == "2"){
                    videoDetailsBean.category_id
                }else{
                    videoDetailsBean.lesson_id
                }
                model.chapter_name = oneList[nowThreePosition].name
                model.second_title = oneList[nowThreePosition].lesson_list[nowTwoPosition].name
            }else{
                // If neither branch matches, for example when the current video was never located,
                // the chapter fields are not assigned here.
                if (this::oneList.isInitialized && nowThreePosition >= 0 && oneList[nowThreePosition].vod_list.size > 0){

                    model.chapter_id = if (playType == "2"){
                        videoDetailsBean.cate_id
                    }else{
                        videoDetailsBean.category_id
                    }
                    model.chapter_name = oneList[nowThreePosition].name
                    model.second_id = ""
                    model.second_title = ""
                }
            }
        }else{
            model.chapter_id = ""
            model.chapter_name = ""
            model.second_id = ""
            model.second_title = ""
        }
        model.media_name = videoDetailsBean.title
        // Records whether the entry came from the nested or the flat layout, using the same type
        // value.
        model.is_chapter = type.toString()
        model.media_url = videoDetailsBean.download_url
        model.current_progress = "0"
        model.is_done = "0"
        model.download_state = "2"
        model.img_url = videoDetailsBean.thumb_url
        model.down_time = TimeUtil.currentTimeMillis()  //long
        model.media_total_time = videoDetailsBean.duration
        model.media_teacher = videoDetailsBean.teacher
        model.play_num = videoDetailsBean.play_num
        model.ti_ku_type = appType
        model.is_horse = videoDetailsBean.is_horse
        model.horse = videoDetailsBean.horse
        model.course_type = "1"
        // Marked live if the screen is live or the video itself has play_type "1", matching the
        // filtering rule used when loading.
        model.is_live = if (isLive||videoDetailsBean.play_type == "1") "1" else "0"
        cacheList.add(model)
        mView.showVideoDown(cacheList)
    }

    /**
     * The parameters shadow the same-named fields, which keep their load-time values; only the
     * now* indices and the current video change. Example: proOne 0, proTwo 2 and position 5 give
     * group 0, lesson 1, video 2.
     */
    override fun changePlay(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, item: ItemVideoDetailsBean) {
        if (type != 0){
            nowThreePosition = proOneExpandPosition
            if (proTwoExpandPosition != -1){
                nowTwoPosition = proTwoExpandPosition - proOneExpandPosition -1
                nowOnePosition = position - proTwoExpandPosition -1
            }else{
                // nowTwoPosition is left unchanged here; playNext and goToDownVideo read it only
                // for groups that have lessons.
                nowOnePosition = position - proOneExpandPosition -1
            }
        }else{
            nowOnePosition = position
        }
        videoDetailsBean = item
        mView.changePlayVideo(videoDetailsBean)
    }

    override fun goToShop() {
        // Missing app id or type are passed as empty strings; the other arguments are fixed
        // values.
        ARouterUtils.goToCourseShopDetailActivity(cate_id.toString(),cate_name,"",false,"1",appId?:"",appType?:"","")
    }

}
