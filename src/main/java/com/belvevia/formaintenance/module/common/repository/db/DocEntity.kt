/*
 * One stored document: a caller-chosen unique key and its value text, which may be null.
 */
package com.belvevia.formaintenance.module.common.repository.db

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.support.annotation.NonNull

@Entity
class DocEntity(
    @PrimaryKey(autoGenerate = false)
    @NonNull
    var key: String,
    var value: String?
){
}
