/*
 * Declares the Room database holding search suggestions, homepage cache rows and Product rows, and
 * exposes one shared instance whose DAOs do all reads and writes. The instance is built lazily on
 * first access and reused afterwards.
 */
package com.bralefen.app.v2.data.local.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.bralefen.app.App
import com.bralefen.app.v2.data.local.db.dao.CartDao
import com.bralefen.app.v2.data.local.db.dao.HomepageDao
import com.bralefen.app.v2.data.local.db.dao.SearchDao
import com.bralefen.app.v2.data.local.db.entity.HomePageCacheDao
import com.bralefen.app.v2.data.local.db.entity.SearchSuggestions
import com.bralefen.app.v2.product.model.Product

@Database(
    entities = [SearchSuggestions::class,HomePageCacheDao::class,Product::class]
    ,exportSchema = false
    ,version = 8
)
abstract class LocalDatabase : RoomDatabase() {

    abstract fun getCartDao(): CartDao
    abstract fun getHomepageDao(): HomepageDao
    abstract fun getSearchDao(): SearchDao

    companion object {
        private var localDatabase: LocalDatabase? = null
        private const val DATABASE_NAME = "bbdaily__.db"

        val getInMemoryDatabase: LocalDatabase
            get() {
                // Checking inside the lock on the companion means concurrent first callers build
                // only one instance.
                synchronized(this) { if (localDatabase == null) {
                    localDatabase = Room.databaseBuilder(
                        App.getsContext(),
                        LocalDatabase::class.java,
                        DATABASE_NAME
                    )
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                } }
                return localDatabase!!
            }

    }

}
