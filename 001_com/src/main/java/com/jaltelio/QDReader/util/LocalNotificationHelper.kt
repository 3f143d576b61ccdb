/*
 * Keeps an in-memory list of scheduled local notifications, mirrors it to the app-private file
 * local_notification.json as a Gson JSON array, and sets one exact alarm per entry that targets
 * DailyWorksService. initLocalNotification reloads the file on the IO pool, re-arms entries still
 * in the future and drops past ones. addLocalNotification and cancelLocalNotification change the
 * list, the alarms and the file together. Each alarm action is
 * "ACTION_LOCAL_NOTIFICATION_TIME_COUNT_DOWN_" plus notifyId, so scheduling and cancelling must
 * build that string the same way.
 */
package com.jaltelio.QDReader.util

import android.app.AlarmManager
import android.content.Context
import android.content.Intent

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltelio.QDReader.bll.helper.TaskAlarmHelper
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.FileUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.entity.notification.LocalNotificationEntity
import com.jaltelio.QDReader.service.DailyWorksService

object LocalNotificationHelper {
    /**
     * Shared cache of known entries; the methods here lock on this list object to read or change
     * it, and saveLocalNotificationList locks on it while serializing.
     */
    private val allLocalNotificationList: MutableList<LocalNotificationEntity> =
        mutableListOf()

    /**
     * 通过定时任务通知服务来实现
     */
    fun initLocalNotification(context: Context) {
        // Cleared synchronously so repeated init calls start from an empty cache rather than
        // appending the file's entries a second time.
        synchronized(allLocalNotificationList) { allLocalNotificationList.clear() }
        ThreadPools.getIoPool().submit {
            try {
                val entityList =
                    loadLocalNotificationList(
                        context
                    )
                if (entityList.isNotEmpty()) {
                    synchronized(allLocalNotificationList) { allLocalNotificationList.addAll(entityList) }
                }

                var deleteNotifyIdList = mutableListOf<Long>()
                // Works on a snapshot copy so the lock is not held while alarms are set. For
                // example, an entry due 1000 ms ago goes to the delete list, while one due an hour
                // ahead gets an alarm.
                synchronized(allLocalNotificationList) { allLocalNotificationList.toList() }.forEach {
                    if (System.currentTimeMillis() > it.timeInMills) {
                        deleteNotifyIdList.add(it.notifyId)
                    } else {
                        initOneTimeAlarm(context, it)
                    }
                }

                // Only when something expired is the file rewritten; otherwise it stays as loaded.
                if (deleteNotifyIdList.isNotEmpty()) {
                    deleteLocalNotificationList(
                        context,
                        deleteNotifyIdList
                    )
                }
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
    }

    /**
     * Searches the cache only, so it returns null for unknown ids and also before the background
     * load from initLocalNotification has filled the list.
     */
    fun queryLocalNotification(notifyId: Long): LocalNotificationEntity? {
        return synchronized(allLocalNotificationList) {
            allLocalNotificationList.find {
                it.notifyId == notifyId
            }
        }
    }

    /**
     * Returns true once the cache is updated, alarms are set and saving is queued; it returns
     * false only if an exception is thrown on the calling thread.
     */
    fun addLocalNotification(
        context: Context,
        localNotificationList: List<LocalNotificationEntity>
    ): Boolean {
        return try {
            synchronized(allLocalNotificationList) { allLocalNotificationList.addAll(localNotificationList) }

            var deleteNotifyIdList = mutableListOf<Long>()
            localNotificationList.forEach {
                if (System.currentTimeMillis() > it.timeInMills) {
                    deleteNotifyIdList.add(it.notifyId)
                } else {
                    initOneTimeAlarm(context, it)
                }
            }

            // Both branches persist: deleteLocalNotificationList saves after removing expired ids,
            // and otherwise the list is saved directly.
            if (deleteNotifyIdList.isNotEmpty()) {
                deleteLocalNotificationList(
                    context,
                    deleteNotifyIdList
                )
            } else {
                ThreadPools.getIoPool().submit {
                    saveLocalNotificationList(
                        context,
                        allLocalNotificationList
                    )
                }
            }
            true
        } catch (exception: Exception) {
            Logger.exception(exception)
            false
        }
    }

    /**
     * Removes every cached entry with each given id, queues a save, then cancels alarms by
     * rebuilding the action string; ids with no entry still get a cancel call.
     */
    fun cancelLocalNotification(
        context: Context,
        notifyIds: Array<Long>
    ): Boolean {
        return try {
            synchronized(allLocalNotificationList) {
                notifyIds.forEach { deleteNotifyId ->
                    allLocalNotificationList.removeIf {
                        it.notifyId == deleteNotifyId
                    }
                }
            }
            ThreadPools.getIoPool().submit {
                saveLocalNotificationList(
                    context,
                    allLocalNotificationList
                )
            }


            notifyIds.forEach {
                TaskAlarmHelper.getInstance().cancelAlarm(
                    context,
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager),
                    "ACTION_LOCAL_NOTIFICATION_TIME_COUNT_DOWN_$it"
                )
            }
            true
        } catch (exception: Exception) {
            Logger.exception(exception)
            false
        }
    }

    /**
     * Removes every entry whose notifyId is in notifyIds and rewrites the whole file
     * asynchronously; an empty id list just rewrites the file.
     */
    fun deleteLocalNotificationList(context: Context, notifyIds: MutableList<Long>) {
        synchronized(allLocalNotificationList) {
            notifyIds.forEach { deleteNotifyId ->
                allLocalNotificationList.removeIf {
                    it.notifyId == deleteNotifyId
                }
            }
        }
        ThreadPools.getIoPool().submit {
            saveLocalNotificationList(
                context,
                allLocalNotificationList
            )
        }
    }

    /**
     * 利用AlarmManager组件，定时提醒用户
     */
    private fun initOneTimeAlarm(
        activity: Context,
        localNotification: LocalNotificationEntity
    ) {
        // Embedding notifyId in the action gives each entry a distinct alarm that
        // cancelLocalNotification can address by the same string; the entity itself travels in the
        // intent as marshalled bytes under ALARM_RAW_DATA.
        val intent = Intent(activity, DailyWorksService::class.java)
        intent.action =
            "ACTION_LOCAL_NOTIFICATION_TIME_COUNT_DOWN_${localNotification.notifyId}"
        intent.putExtra(
            "ALARM_RAW_DATA",
            ParcelUtil.marshallParcelable(localNotification)
        )
        TaskAlarmHelper.getInstance()
            .setExactAlarm(activity, intent, localNotification.timeInMills)
    }

    /**
     * 从本地存储中读取本地通知配置
     */
    private fun loadLocalNotificationList(context: Context): List<LocalNotificationEntity> {
        // A missing file, blank content, unreadable stream or bad JSON is logged and yields an
        // empty list, so init then schedules nothing.
        val list = mutableListOf<LocalNotificationEntity>()
        try {
            if (!context.getFileStreamPath("local_notification.json").exists()) {
                return list
            }
            val json = FileUtil.readStream(
                context.openFileInput("local_notification.json")
            )
            if (StringUtils2.isBlank(json)) {
                return list
            }
            try {
                val type = object :
                    TypeToken<List<LocalNotificationEntity>>() {}.type
                val taskItemList =
                    Gson().fromJson<List<LocalNotificationEntity>>(json, type)
                if (taskItemList != null && !taskItemList.isEmpty()) {
                    list.addAll(taskItemList)
                }
            } catch (e: Exception) {
                Logger.exception(e)
            }

        } catch (exception: Exception) {
            Logger.exception(exception)
        }

        return list
    }

    /**
     * 保存本地通知配置到存储中
     */
    private fun saveLocalNotificationList(
        activity: Context,
        localNotificationList: List<LocalNotificationEntity>
    ) {
        // Serializes while holding the list's lock so the JSON reflects one consistent state; the
        // write runs after the lock is released and replaces the whole file.
        val json = synchronized(localNotificationList) { Gson().toJson(localNotificationList) }
        FileUtil.writeTextFile(
            activity.getFileStreamPath("local_notification.json"), json
        )
    }
}
