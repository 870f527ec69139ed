/*
 * Gives each DAO insert, update and delete, matched by primary key; plain insert aborts on key
 * conflict.
 */
package com.bralefen.app.v2.data.local.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

interface BaseDao<T> {
    @Insert
    fun insert(obj: T)

    @Update
    fun update(obj: T)

    @Delete
    fun delete(obj: T)
}
