/*
 * A process-wide singleton that keeps pending mid-page reward tasks, at most one per type, plus a
 * map of URL timestamps. Widget clicks store timestamps and add tasks. pollReadyTask returns one
 * task whose midPageId is positive and wipes both maps, and clearAll wipes them too.
 */
package com.jaltelio.QDReader.midpage

import com.jaltelio.QDReader.core.util.Logger

class MidPageRewardManager private constructor(){
    /**
     * Adding a second task with the same type replaces the first one.
     */
    private val pendingTasks = HashMap<Int,MidPageRewardTask>()
    private val urlTimestamps = HashMap<String,Long>()


    companion object {
        @JvmStatic
        fun getInstance() = InstanceHolder.instance
    }
    private object InstanceHolder{
        val instance = MidPageRewardManager()
    }

    fun addTask(type:Int, bookId: Long, midPageId: Long){
        pendingTasks[type] = MidPageRewardTask(type,bookId,midPageId)
        Logger.d("MidPageReward","add task $type")
    }

    fun clearAll(){
        pendingTasks.clear()
        urlTimestamps.clear()
    }

    fun removeTask(type:Int){
        pendingTasks.remove(type)
    }

    // 取出第一个带有中插页 id 的任务，并清空所有任务与记录
    fun pollReadyTask():MidPageRewardTask?{
        // HashMap key order decides which task is returned when several qualify. Clearing inside
        // the loop does no harm because the method returns right after.
        pendingTasks.keys.forEach { k ->
            val t = pendingTasks[k]
            if(t != null && t.midPageId > 0){
                clearAll()
                return t
            }
        }
        return null
    }

    fun getUrlTimestamp(url:String):Long?{
        return urlTimestamps[url]
    }

    fun putUrlTimestamp(time:Long,url: String){
        urlTimestamps[url] = time
    }

    data class MidPageRewardTask(val type:Int,val bookId: Long,val midPageId:Long)
}
