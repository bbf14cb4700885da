package com.jallalor.arch.persistence.db.room.sqlcipher

import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import java.io.File

/**
 * Opens Room databases in [directory] (the app's database folder when null) with the SQLCipher
 * password [password]. The databases are plain SQLite files opened through
 * [FrameworkSQLiteOpenHelperFactory]; the password is not applied.
 */
class SqlcipherSQLiteOpenHelperFactory(
        val password: String,
        private val directory: String?
) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = configuration.name
        // Only a named database with a directory is moved there; a null name or null directory
        // keeps the given name unchanged.
        val path = if (directory != null && name != null) {
            // SQLite can't create the file in a missing folder; mkdirs' result is ignored, so an
            // existing folder is fine.
            File(directory).mkdirs()
            File(directory, name).path
        } else {
            name
        }
        // Only the name and callback are carried over to the new configuration.
        val located = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(path)
                .callback(configuration.callback)
                .build()
        return FrameworkSQLiteOpenHelperFactory().create(located)
    }
}
