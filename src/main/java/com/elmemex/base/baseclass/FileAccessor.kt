package com.elmemex.base.baseclass

import com.elmemex.base.BaseConstant
import java.io.File

/**
 * The app's working folders in its external files area, made once the launch is over.
 */
object FileAccessor {
    /**
     * Reading this before initFileAccess throws.
     */
    lateinit var rootDir: File

    fun initFileAccess() {
        val app = BaseConstant.application
        // getExternalFilesDir is null when external storage is unavailable. Internal files are
        // used then.
        rootDir = app.getExternalFilesDir(null) ?: app.filesDir
        rootDir.mkdirs()
    }
}
