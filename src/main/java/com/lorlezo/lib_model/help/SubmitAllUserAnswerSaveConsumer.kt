/*
 * When the upstream emits, posts the ADD_USER_ANSWER_SUCCESS string on the default EventBus, then
 * deletes from the local OnlineUserAnswerCacheBean table the rows for every cache entry given at
 * construction. The emitted Boolean is never read, so true and false lead to the same steps.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean
import com.lorlezo.lib_model.greendao.gen.OnlineUserAnswerCacheBeanDao

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

internal class SubmitAllUserAnswerSaveConsumer(private val subList: List<OnlineUserAnswerCacheBean>) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean?) {
        // The event goes out before the deletes, so subscribers may still find the cached rows.
        EventBus.getDefault().post("ADD_USER_ANSWER_SUCCESS")
        for (cache in subList) {
            // A row matches only when app id, question type (checked against App_type), user id,
            // tab key and question id all equal the entry's; each entry runs its own SQL delete
            // without detaching loaded entities.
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
