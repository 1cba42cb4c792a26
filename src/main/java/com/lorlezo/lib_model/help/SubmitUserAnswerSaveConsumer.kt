/*
 * On each upstream emission, whatever its value, posts ADD_USER_ANSWER_SUCCESS on the default
 * EventBus, calls the listener with true, then removes from the local answer cache the rows for
 * every OnlineUserAnswerCacheBean passed in.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.greendao.gen.OnlineUserAnswerCacheBeanDao

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

internal class SubmitUserAnswerSaveConsumer(private val listener: (Boolean) -> Unit, private val list: List<OnlineUserAnswerCacheBean>) : Consumer<Any> {
    /**
     * The parameter shadows the property; the loop uses this.list, the constructor's list, not the
     * emitted value.
     */
    override fun accept(list: Any?) {
        EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
        // The listener runs before the deletes, so work it starts may still see those rows.
        listener.invoke(true)
        for (cache in this.list) {
            // Rows match on app id, question type against App_type, user id, tab key and question
            // id together.
            SqLiteHelper.getTiKuOnlineDaoSession().onlineUserAnswerCacheBeanDao
                    .queryBuilder()
                    .where(OnlineUserAnswerCacheBeanDao.Properties.App_id.eq(cache.app_id)
                            , OnlineUserAnswerCacheBeanDao.Properties.App_type.eq(cache.question_ti_type)
                            , OnlineUserAnswerCacheBeanDao.Properties.User_id.eq(cache.user_id)
                            , OnlineUserAnswerCacheBeanDao.Properties.Tab_key.eq(cache.tab_key)
                            , OnlineUserAnswerCacheBeanDao.Properties.Question_id.eq(cache.question_id))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
        }
    }
}
