package com.jaltelio.QDReader.dependency

import com.jaltelio.QDReader.component.user.QDUserManager

/** What the data layer takes from the app: who is signed in. */
interface RepositoryDependency {
    /** The signed-in user's id; 0 when no one is signed in. */
    fun getUserId(): Long
}

/** Hands the data layer the app's [RepositoryDependency], backed by [QDUserManager]. */
object RepositoryDependencyManager {

    private val dependency = object : RepositoryDependency {
        override fun getUserId(): Long = QDUserManager.getInstance().userId
    }

    @JvmStatic
    fun getRepositoryDependency(): RepositoryDependency = dependency
}
