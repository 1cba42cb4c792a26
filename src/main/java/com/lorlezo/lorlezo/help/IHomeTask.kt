/*
 * A queued home task checks whether it should run, runs, then calls next so the queue can
 * continue.
 */
package com.lorlezo.lorlezo.help

interface IHomeTask{

    fun isNeedExecute(): Boolean
    fun execute(next: () -> Unit)
    fun interrupt()
}
