package com.jaltelio.QDReader.component.json

import com.google.gson.Gson

class QDGsonProvider {
    companion object {
        /**
         * Built on the first getGson call, then shared; lazy init is synchronized.
         */
        private val defaultGson by lazy {
            QDGsonGenerator.createGson()
        }

        @JvmStatic
        fun getGson(): Gson = defaultGson

    }
}
