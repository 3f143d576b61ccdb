/*
 * Holds the image component's process-wide settings as a Config value that the Glide module and
 * the disk cache factory read. Callers derive a Builder with toBuilder, adjust fields, call build,
 * and assign the result to config. The setter swaps the reference and then reports which fields
 * differ through ImageLog's logger, if one is present.
 */
package com.ixlefen.component.imageloader

import android.content.Context
import com.bumptech.glide.module.LibraryGlideModule
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.concurrent.Executor

object YWImageComponent {
    @Volatile
    @JvmStatic
    var config: Config = Config()
        set(newConfig) {
            AppMethodBeat.i(101342);
            // The old value is captured before the swap so that the diff compares the old settings
            // against the new ones.
            val orig: Config = field
            field = newConfig
            logConfigChange(orig, newConfig)
            AppMethodBeat.o(101342);
        }

    private fun logConfigChange(orig: Config, newConf: Config) {
        AppMethodBeat.i(101347);
        // Reflection walks Config's declared fields, opening each private backing field, and keeps
        // name=newValue for each one whose value differs by equals. Example: changing
        // memoryCacheSize from 0 to 52428800 logs Config(memoryCacheSize=52428800), and assigning
        // an equal Config logs Config(no changes). Nothing is computed when no logger is set.
        ImageLog.logger?.let { logger ->
            val changedFields = Config::class.java.declaredFields.mapNotNull { field ->
                field.isAccessible = true
                val origVal = field.get(orig)
                val newVal = field.get(newConf)
                if (origVal != newVal) {
                    "${field.name}=$newVal"
                } else {
                    null
                }
            }
            logger.debug("Updated YWImageComponent.config: Config(${if (changedFields.isNotEmpty()) changedFields.joinToString(", ") else "no changes"})")
        }
        AppMethodBeat.o(101347);
    }

    /**
     * With an empty diskCachePath, YWGlideAppModule uses one of Glide's stock disk cache
     * factories. With memoryCacheSize 0, it uses the calculator's size. Sizes are bytes held as
     * Int, so no value above Int.MAX_VALUE can be given.
     */
    data class Config(
            val diskCachePath: String = "",
            // 250 MB
            val diskCacheSize: Int = 262144000,
            val memoryCacheSize: Int = 0,
            val decodeFormat: DecodeFormat = DecodeFormat.PREFER_ARGB_8888,
            val context: Context? = null,
            val executor: Executor? = null,
            val libraryGlideModules: List<LibraryGlideModule>? = null
    ) {
        /**
         * Starts from the given Config's values; each setter stores its value as given and returns
         * this for chaining.
         */
        class Builder(config: Config) {
            private var diskCachePath = config.diskCachePath
            private var diskCacheSize = config.diskCacheSize
            private var memoryCacheSize = config.memoryCacheSize
            private var decodeFormat = config.decodeFormat
            private var context = config.context
            private var executor = config.executor
            private var libraryGlideModules: List<LibraryGlideModule>? = config.libraryGlideModules

            fun diskCachePath(diskCachePath: String): Builder {
                AppMethodBeat.i(101160);
                this.diskCachePath = diskCachePath
                AppMethodBeat.o(101160);
                return this
            }

            fun diskCacheSize(diskCacheSize: Int): Builder {
                this.diskCacheSize = diskCacheSize
                return this
            }

            fun memoryCacheSize(memoryCacheSize: Int): Builder {
                this.memoryCacheSize = memoryCacheSize
                return this
            }

            fun decodeFormat(decodeFormat: DecodeFormat): Builder {
                AppMethodBeat.i(101168);
                this.decodeFormat = decodeFormat
                AppMethodBeat.o(101168);
                return this
            }

            fun applicationContext(context: Context): Builder {
                AppMethodBeat.i(101171);
                this.context = context
                AppMethodBeat.o(101171);
                return this
            }

            fun executor(executor: Executor): Builder {
                AppMethodBeat.i(101151);
                this.executor = executor
                AppMethodBeat.o(101151);
                return this
            }

            fun libraryGlideModules(libraryGlideModules: List<LibraryGlideModule>): Builder {
                AppMethodBeat.i(101156);
                this.libraryGlideModules = libraryGlideModules
                AppMethodBeat.o(101156);
                return this
            }

            fun build(): Config {
                AppMethodBeat.i(101175);
                // copy runs on the current global config, but all seven fields are passed
                // positionally, so the result depends only on the builder's values. The argument
                // order must match Config's constructor, or the two Int sizes could swap without
                // any compile error.
                val config = YWImageComponent.config.copy(
                        diskCachePath,
                        diskCacheSize,
                        memoryCacheSize,
                        decodeFormat,
                        context,
                        executor,
                        libraryGlideModules
                )
                AppMethodBeat.o(101175);
                return config
            }
        }

        /**
         * Typical use: YWImageComponent.config =
         * YWImageComponent.config.toBuilder().diskCacheSize(n).build(), which goes through the
         * logging setter.
         */
        fun toBuilder(): Builder {
            AppMethodBeat.i(101199);
            val builder = Builder(this)
            AppMethodBeat.o(101199);
            return builder
        }
    }
}
