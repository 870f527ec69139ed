/*
 * Keeps one Room database for the app, with eight entity tables and one DAO accessor for each
 * feature area. getDatabase builds it on the first call and returns that same object to every
 * later caller, so all repositories share one instance. No migrations are registered and
 * destructive fallback is allowed, so an upgrade to a new version drops and recreates every table
 * instead of failing.
 */
package com.torsalix.bb2coreModule.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.torsalix.bb2coreModule.database.analytics.bannerimpression.dao.BannerImpressionDaoBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry.BannerImpressionEntityBB2;
import com.torsalix.bb2coreModule.database.analytics.productImpression.dao.ProductImpressionDaoBB2;
import com.torsalix.bb2coreModule.database.analytics.productImpression.entry.ProductImpressionEntityBB2;
import com.torsalix.bb2coreModule.database.dao.ApiResponseJsonDaoBB2;
import com.torsalix.bb2coreModule.database.dao.homepage.HomePageDaoBB2;
import com.torsalix.bb2coreModule.database.dao.menu.DynamicMenuItemDaoBB2;
import com.torsalix.bb2coreModule.database.dao.search.MostSearchedHistoryDaoBB2;
import com.torsalix.bb2coreModule.database.entity.ApiResponseJsonEntityBB2;
import com.torsalix.bb2coreModule.database.entity.homepage.HomePageApiResponseEntityBB2;
import com.torsalix.bb2coreModule.database.entity.menu.DynamicMenuItemEntityBB2;
import com.torsalix.bb2coreModule.database.entity.search.MostSearchedHistoryEntityBB2;
import com.torsalix.bb2coreModule.database.sectionDB.DynamicSectionBB2Dao;
import com.torsalix.bb2coreModule.database.sectionDB.DynamicSectionEntityBB2;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinDBData;

/**
 * Adding or changing an entity here needs a higher version; otherwise Room rejects the existing
 * file on open because its schema no longer matches.
 */
@Database(entities = {DynamicMenuItemEntityBB2.class, HomePageApiResponseEntityBB2.class, ApiResponseJsonEntityBB2.class, MostSearchedHistoryEntityBB2.class, BannerImpressionEntityBB2.class, ProductImpressionEntityBB2.class,
        DynamicSectionEntityBB2.class, JavelinDBData.class}, version = 10)
public abstract class BB2Database extends RoomDatabase {
    public abstract DynamicMenuItemDaoBB2 dynamicMenuItemDao();

    public abstract HomePageDaoBB2 getHomePageDao();

    public abstract ApiResponseJsonDaoBB2 apiResponseJsonDao();

    public abstract MostSearchedHistoryDaoBB2 mostSearchedHistoryDao();

    public abstract BannerImpressionDaoBB2 bannerImpressionDao();

    public abstract ProductImpressionDaoBB2 productImpressionDaoBB2();

    public abstract DynamicSectionBB2Dao dynamicSectionDao();

    // Volatile so that a thread reading a non-null value also sees the fully built database under
    // the double-checked lock below.
    private static volatile BB2Database INSTANCE;

    public static BB2Database getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (BB2Database.class) {
                // Checked again inside the lock, because another thread may have built the
                // instance while this one waited.
                if (INSTANCE == null) {
                    // allowMainThreadQueries turns off Room's check against queries on the main
                    // thread, so DAO calls run synchronously on whatever thread makes them.
                    INSTANCE = Room.databaseBuilder(context, BB2Database.class, "bigbasket2-db")
                            .fallbackToDestructiveMigration().allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

}
