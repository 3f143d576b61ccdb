/*
 * Callback that binds a follow-user module, with follow data that may be null.
 */
package com.jaltelio.QDReader.ui.adapter

import com.jaltelio.QDReader.repository.entity.FollowData
import com.jaltelio.QDReader.repository.entity.FollowUserModule

interface FollowUserCallback {
    fun bindFollowUser(data: FollowData?,module: FollowUserModule)
}
