/*
 * Whatever value arrives, posts ADD_USER_ANSWER_SUCCESS on the default EventBus, tells the
 * listener true, and then clears from the local answer cache each row matching an entry of the
 * list given at construction.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.greendao.gen.OnlineUserAnswerCacheBeanDao

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

internal class TestCenterSaveConsumer(private val listener: (Boolean) -> Unit, private val list: List<OnlineUserAnswerCacheBean>) : Consumer<Any> {
    /**
     * The emitted value is unused; the loop reads this.list, the constructor's list.
     */
    override fun accept(list: Any?) {
        EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
        // The listener fires before the deletes, so it may observe the rows still present.
        listener.invoke(true)
        for (cache in this.list) {
            // Each entry deletes rows equal on app id, question type as App_type, user id, tab key
            // and question id.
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
