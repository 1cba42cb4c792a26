/*
 * Copies server question and group data into the app's own question, answer-cache and tab objects
 * field by field. Server lists become QuestionBean lists through onlineQuestionBeanToQuestionBean,
 * which stamps in the caller's app, user and tab context. A QuestionBean can later become an
 * OnlineUserAnswerCacheBean that records the user's answer with a timestamp. Group lists become
 * TiKuOnlineTabInfo lists in the same way. Every single-item converter returns null for null
 * input, and the list converters drop those nulls.
 */
package com.lorlezo.lib_model.util

import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.checkNotEmpty

object TransUtils{

    /**
     * 通过题型创建一个空的对象
     */
    fun createEmptyOnlineQuestionBeanByType(type: String):OnlineQuestionBean{
        // Every string argument is empty except one fixed "总结" and the given type in its slot.
        // Both lists start empty, the two booleans are false and the nullable slots are null.
        return OnlineQuestionBean("","","","","","","","",
            "","","","","","","","",
            "","","","","","","","",
            "","","","","","","","",
            "","","","","","","","",
            "","","","","","",
            "","总结","","","","","",type,
            "","","","","","","", ArrayList()
            , ArrayList(),"","","",false,"",null,null,null,
            null,null,null,false)
    }

    /**
     * 从服务器获取的数据转换为常规数据
     */
    fun getTransQuestionList(app_type: String?, app_id: String?, user_id: String?, tab_key: String?,tab_type:String?, onlineList: List<OnlineQuestionBean>?): MutableList<QuestionBean> {
        // A null onlineList gives an empty list. Source order is kept, and elements that convert
        // to null are left out.
        val arrayList = ArrayList<QuestionBean>()
        onlineList?.forEach {
            onlineQuestionBeanToQuestionBean(app_type,app_id,user_id,tab_key,tab_type,it)?.let { it1 -> arrayList.add(it1) }
        }
        return arrayList
    }

    /**
     * 从服务器获取的数据转换为常规数据
     */
    fun onlineQuestionBeanToQuestionBean(app_type: String?, app_id: String?, user_id: String?, tab_key: String?,tab_type:String?,any: OnlineQuestionBean?):QuestionBean?{
        if(any!=null){
            val questionBean=QuestionBean().apply {
                this.question_id=any.question_id
                this.title=any.title
                this.title_img=any.title_img
                this.s_num=any.s_num
                // When tab_type is "2", the question's page_num becomes its number. Any other
                // tab_type, including null, keeps the server number.
                this.number=if("2"==tab_type) any.page_num else any.number
                this.chapter_id=any.chapter_id
                this.chapter_parent_id=any.chapter_parent_id
                this.chapter_title=any.chapter_title
                this.chapter_parent_title=any.chapter_parent_title
                this.year=any.year
                // unit is always cleared to an empty string, whatever the server sent.
                this.unit=""
                this.restoren=any.restoren
                this.explainn=any.explainn
                this.type=any.type
                this.answer=any.answer
                this.user_answer=any.user_answer
                this.difficulty=any.difficulty
                this.media_id=any.media_id
                this.media_img=any.media_img
                this.question_type=any.question_type
                this.syllabus=any.syllabus
                this.is_high_test=any.is_high_test
                this.recovery=any.recovery
                this.is_case=any.is_case
                this.chapter_disorder_id=any.chapter_disorder_id
                this.chapter_disorder_parent_id=any.chapter_disorder_parent_id
                this.blanks_answer=any.blanks_answer
                this.option=any.option
                // The server's is_coll flag is stored as is_collect.
                this.is_collect=any.is_coll
                this.is_comment=any.is_comment
                this.is_note=any.is_note
                this.is_wrong=any.is_wrong
                this.collect_count=any.collect_count
                this.comment_count=any.comment_count
                this.right_count=any.right_count
                this.wrong_count=any.wrong_count
                this.user_right_count=any.user_right_count
                this.user_wrong_count=any.user_wrong_count
                this.score=any.score
                this.right_percent=any.right_percent
                this.materials_id=any.materials_id
                this.question_list=any.question_list
                this.question_type_tips=any.question_type_tips
                // A null app_id or user_id is stored as an empty string instead of null.
                this.app_id=app_id?:""
                this.user_id=user_id?:""
                // A caller tab_key that passes checkNotEmpty wins. Otherwise the server's own
                // tab_key is kept.
                this.tab_key=if(tab_key.checkNotEmpty()){
                    tab_key
                }else{
                    any.tab_key
                }
                this.tab_type=tab_type
                // app_type is stored in questionTiType. questionBeanToOnlineCacheBean later copies
                // that value into question_ti_type, app_type and dbType.
                this.questionTiType=app_type?:""
                this.source=any.source
                this.test_type_show=any.test_type_show
                this.dispute_content=any.dispute_content
                this.title_vod_img_url=any.title_vod_img_url
                this.title_vod_url=any.title_vod_url
            }
            return questionBean
        }else{
            return null
        }

    }

    /**
     * 将questionBean转换为在线答题缓存对象
     */
    fun questionBeanToOnlineCacheBean(questionBean: QuestionBean?, parentTabKey: String? =""):OnlineUserAnswerCacheBean?{
        if(questionBean!=null){
            val onlineUserAnswerCacheBean=OnlineUserAnswerCacheBean().apply {
                this.question_id=questionBean.question_id
                this.question_ti_type=questionBean.questionTiType
                // The question's correct answer goes to right_answer. The user's answer fills both
                // answer and user_answer.
                this.right_answer=questionBean.answer
                this.answer=questionBean.user_answer
                this.user_answer=questionBean.user_answer
                this.user_id=questionBean.user_id
                this.app_type=questionBean.questionTiType
                this.app_id=questionBean.app_id
                this.is_right=questionBean.is_right
                // parentTabKey defaults to an empty string, so leaving it out falls back to the
                // question's own tab_key.
                this.tab_key=if(parentTabKey.checkNotEmpty()){
                    parentTabKey
                }else{
                    questionBean.tab_key
                }
                this.tab_type=questionBean.tab_type
                this.chapter_id=questionBean.chapter_id
                this.chapter_parent_id=questionBean.chapter_parent_id
                // Whole seconds since the epoch, as text. For example, 1700000000123 ms becomes
                // "1700000000".
                this.ctime=(System.currentTimeMillis()/1000).toString()
                this.chapter_disorder_id=questionBean.chapter_disorder_id
                this.chapter_disorder_parent_id=questionBean.chapter_disorder_parent_id
                this.dbType=questionBean.questionTiType
                this.is_case=questionBean.is_case
                this.media_id=questionBean.media_id
                this.number=questionBean.number
                this.number_number=questionBean.number_number
                this.question_type=questionBean.question_type
                this.type=questionBean.type
                this.score=questionBean.score
                this.year=questionBean.year
                this.unit=questionBean.unit
                this.s_num=questionBean.s_num
                // The question's overall right and wrong counts are stored as right_num and
                // wrong_num.
                this.right_num=questionBean.right_count
                this.wrong_num=questionBean.wrong_count
            }
            return onlineUserAnswerCacheBean
        }else{
            return null
        }
    }

    /**
     * 将服务器获取的分组数据转换为TabInfo对象列表
     */
    fun getTabInfoBeanList(listBean: List<TiKuOnLineGroupBean>?, tabType: Int):MutableList<TiKuOnlineTabInfo>{
        // A null listBean gives an empty list. Order is kept, and every tab gets the same tabType.
        val tabInfoList= mutableListOf<TiKuOnlineTabInfo>()
        listBean?.forEachIndexed{ index, tiKuOnLineGroupBean ->
            tikuGroupBeanToTabInfoBean(tiKuOnLineGroupBean,tabType)?.let { tabInfoList.add(it) }
        }
        return tabInfoList
    }

    /**
     * 将服务器获取的分组数据转换为TabInfo对象
     */
    fun tikuGroupBeanToTabInfoBean(groupBean: TiKuOnLineGroupBean?, tabType: Int):TiKuOnlineTabInfo?{
        if(groupBean==null){
            return null
        }
        return TiKuOnlineTabInfo().apply {
            this.tiku_id=groupBean.id
            this.app_type=groupBean.app_type
            this.app_id=groupBean.app_id
            this.title=groupBean.title
            // type comes from the caller, not from the group data.
            this.type=tabType
            this.sign_string=groupBean.sign_string
            this.encry_prefix=groupBean.encry_prefix
            this.user_profile=groupBean.user_profile
            this.short_title=groupBean.short_title
        }
    }
}
