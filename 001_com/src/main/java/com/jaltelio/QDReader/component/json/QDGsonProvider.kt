package com.jaltelio.QDReader.component.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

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

        /** A builder that starts with the shared Gson's settings and adapters. */
        @JvmStatic
        fun getGsonBuilder(): GsonBuilder = defaultGson.newBuilder()

    }
}
