/*
 * Runs home-screen tasks one at a time in the order they were added. execute takes the head of the
 * queue and skips tasks whose isNeedExecute is false. Otherwise it marks itself busy until the
 * task calls its next callback, which clears the flag and moves on.
 */
package com.lorlezo.lorlezo.help

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.LogUtils

import java.util.LinkedList

class HomeTaskManager(context: Context) : LifecycleObserver{
    private val queue = LinkedList<IHomeTask>()

    var isExecuting = false
    var mContext : Context? = null

    init {
        when(context){
            is AppCompatActivity -> context.lifecycle.addObserver(this)
        }
    }


    fun addTask(task: IHomeTask){
        queue.offer(task)
    }

    fun execute(){
        // A call while a task is running is ignored; the running task's callback resumes the
        // queue.
        if(isExecuting){
            return
        }
        val task = queue.poll()
        if(task!=null){
            if(task.isNeedExecute()){
                isExecuting = true
                task.execute(){
                    isExecuting = false
                    execute()
                }
            }else{
                // Each skipped task adds one recursive call before the next task is reached.
                execute()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner){
        LogUtils.d("home_dev","task_manager","组件生命周期ON_DESTROY")
        // Pending tasks are dropped when the activity is destroyed.
        queue.clear()
        val listener = mContext as AppCompatActivity?
        if(listener!=null){
            listener.lifecycle.removeObserver(this)
        }
    }
}
