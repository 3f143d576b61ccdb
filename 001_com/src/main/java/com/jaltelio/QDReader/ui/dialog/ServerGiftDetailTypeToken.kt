/*
 * Keeps the full generic type ServerResponse<GiftDetail> available to Gson at runtime, which a
 * plain class reference would lose to erasure.
 */
package com.jaltelio.QDReader.ui.dialog

import com.google.gson.reflect.TypeToken
import com.jaltelio.QDReader.repository.entity.GiftDetail
import com.jaltelio.QDReader.repository.entity.ServerResponse

class ServerGiftDetailTypeToken : TypeToken<ServerResponse<GiftDetail>>()
