/*
 * Implements LiveDatabase: it creates the LivePlayMusic table and its unique (roomId, musicID)
 * index at schema version 7, and hands out one LivePlayMusicDaoImpl per database. Room's open
 * helper drives the callbacks below: createAllTables on a fresh file, or the migrations from
 * LiveDatabase on an older one followed by onValidateSchema, and then onOpen. The invalidation
 * tracker watches only LivePlayMusic. clearAllTables empties that table and compacts the file.
 */
package com.obrerel.ui.live.queue.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.live.data.LivePlayMusicDaoImpl;
import app.live.data.SydaToRepository;



public final class LiveDatabase_Impl extends LiveDatabase {
    /**
     * Volatile, so the unlocked first check in getPlayMusicDao sees a fully constructed DAO.
     */
    private volatile SydaToRepository dao;

    @Override
    public SydaToRepository getPlayMusicDao() {
        if (dao != null) {
            return dao;
        }
        // The second null test under the lock means two threads that both saw null still create
        // only one DAO.
        synchronized (this) {
            if (dao == null) {
                dao = new LivePlayMusicDaoImpl(this);
            }
            return dao;
        }
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because the delete and the VACUUM below block on disk
        // I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction. Without setTransactionSuccessful, the
            // endTransaction in finally rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LivePlayMusic`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, even on failure. The FULL checkpoint writes the
            // write-ahead log back into the main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it runs only when none is open on
            // this connection. It rebuilds the file to release the space freed by the delete.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so the tracker needs only the single table
        // name, and observers of LivePlayMusic are told when it changes.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "LivePlayMusic");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 7 matches the end of the last migration in LiveDatabase, so a file at a lower
        // version is upgraded through those steps before use.
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must agree in name, type and NOT NULL with the map built in onValidateSchema
                // below, or that check reports a mismatch. Upgraded files reach the same shape
                // because the steps in LiveDatabase add explicit, cpID and isNew.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LivePlayMusic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomId` TEXT NOT NULL, `hostUserId` TEXT, `isNeedSyncAddStateToService` INTEGER NOT NULL, `isHasLocalDelFlag` INTEGER NOT NULL, `musicID` TEXT NOT NULL, `name` TEXT, `explicit` INTEGER NOT NULL, `lyricID` TEXT, `coin` INTEGER NOT NULL, `cover` TEXT, `ldSourceID` TEXT, `mdSourceID` TEXT, `hdSourceID` TEXT, `ldSize` INTEGER NOT NULL, `mdSize` INTEGER NOT NULL, `hdSize` INTEGER NOT NULL, `permission` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `beAlbum` TEXT, `beArtist` TEXT, `isPlatformLazy` INTEGER NOT NULL, `exclusion` TEXT, `preload` TEXT, `isLocal` INTEGER NOT NULL, `collectCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `shareCount` INTEGER NOT NULL, `streamCount` INTEGER NOT NULL, `isBoomSing` TEXT, `boomSingPlays` INTEGER NOT NULL, `lowIconID` TEXT, `liftNum` TEXT, `cpID` TEXT, `isNew` INTEGER NOT NULL, `floatRank` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `plays` INTEGER NOT NULL, `isDownloaded` TEXT, `rcmdEngine` TEXT, `rcmdEngineVersion` TEXT, `channel` TEXT, `iconMagicUrl` TEXT, `isForyou` INTEGER NOT NULL, `isAd` INTEGER NOT NULL)");
                // The index is unique on the pair: the same musicID may appear in different rooms,
                // but only once per room, and a second insert of the same pair breaks the
                // constraint.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LivePlayMusic_roomId_musicID` ON `LivePlayMusic` (`roomId`, `musicID`)");
                // Room's own bookkeeping table. The row with id 42 stores the identity hash, which
                // must equal the first hash passed to RoomOpenHelper below, because the helper
                // compares them on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b0c50712b291b1bdb720947eb7bb2a0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used when Room rebuilds the file instead of migrating it. Each registered
                // callback is told after the table is dropped.
                _db.execSQL("DROP TABLE IF EXISTS `LivePlayMusic`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Each registered callback hears about the creation after the table exists; the
                // list may be null when no callbacks were given.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker and callbacks run, so they see the open
                // database.
                mDatabase = _db;
                // Sets up change tracking on this connection, which the tracker needs before it
                // can report writes to LivePlayMusic.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Clears any full-text sync triggers after a migration; createAllTables creates
                // none.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 45 matches the 45 columns put below. Each entry gives the name,
                // the declared type, the NOT NULL flag and the primary key position, and only id
                // has position 1.
                final HashMap<String, TableInfo.Column> _columnsLivePlayMusic = new HashMap<String, TableInfo.Column>(45);
                _columnsLivePlayMusic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLivePlayMusic.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0, null, 1));
                _columnsLivePlayMusic.put("hostUserId", new TableInfo.Column("hostUserId", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isNeedSyncAddStateToService", new TableInfo.Column("isNeedSyncAddStateToService", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("isHasLocalDelFlag", new TableInfo.Column("isHasLocalDelFlag", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("musicID", new TableInfo.Column("musicID", "TEXT", true, 0, null, 1));
                _columnsLivePlayMusic.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                // MIGRATION_1_2 adds explicit as INTEGER NOT NULL, matching this entry, so an
                // upgraded file passes. A nullable explicit column would fail validation.
                _columnsLivePlayMusic.put("explicit", new TableInfo.Column("explicit", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("lyricID", new TableInfo.Column("lyricID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("coin", new TableInfo.Column("coin", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("ldSourceID", new TableInfo.Column("ldSourceID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("mdSourceID", new TableInfo.Column("mdSourceID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("hdSourceID", new TableInfo.Column("hdSourceID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("ldSize", new TableInfo.Column("ldSize", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("mdSize", new TableInfo.Column("mdSize", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("hdSize", new TableInfo.Column("hdSize", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("permission", new TableInfo.Column("permission", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("beAlbum", new TableInfo.Column("beAlbum", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("beArtist", new TableInfo.Column("beArtist", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isPlatformLazy", new TableInfo.Column("isPlatformLazy", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("exclusion", new TableInfo.Column("exclusion", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("preload", new TableInfo.Column("preload", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isLocal", new TableInfo.Column("isLocal", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("collectCount", new TableInfo.Column("collectCount", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("shareCount", new TableInfo.Column("shareCount", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("streamCount", new TableInfo.Column("streamCount", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("isBoomSing", new TableInfo.Column("isBoomSing", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("boomSingPlays", new TableInfo.Column("boomSingPlays", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("lowIconID", new TableInfo.Column("lowIconID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("liftNum", new TableInfo.Column("liftNum", "TEXT", false, 0, null, 1));
                // MIGRATION_2_3 adds cpID as varchar. The comparison goes by type affinity, and
                // SQLite gives varchar TEXT affinity, so it matches this nullable TEXT entry.
                _columnsLivePlayMusic.put("cpID", new TableInfo.Column("cpID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("floatRank", new TableInfo.Column("floatRank", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("plays", new TableInfo.Column("plays", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("isDownloaded", new TableInfo.Column("isDownloaded", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("rcmdEngine", new TableInfo.Column("rcmdEngine", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("rcmdEngineVersion", new TableInfo.Column("rcmdEngineVersion", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("iconMagicUrl", new TableInfo.Column("iconMagicUrl", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isForyou", new TableInfo.Column("isForyou", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("isAd", new TableInfo.Column("isAd", "INTEGER", true, 0, null, 1));
                // No foreign keys are expected, so any found on the table makes the comparison
                // fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysLivePlayMusic = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLivePlayMusic = new HashSet<TableInfo.Index>(1);
                // The table on disk must have this unique index with exactly this name, ordered
                // roomId then musicID, both ascending.
                _indicesLivePlayMusic.add(new TableInfo.Index("index_LivePlayMusic_roomId_musicID", true, Arrays.asList("roomId", "musicID"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoLivePlayMusic = new TableInfo("LivePlayMusic", _columnsLivePlayMusic, _foreignKeysLivePlayMusic, _indicesLivePlayMusic);
                // Reads the table as it is on disk, for comparison with the expected description.
                final TableInfo _existingLivePlayMusic = TableInfo.read(_db, "LivePlayMusic");
                // Columns, foreign keys and indices must all match. On a mismatch the message
                // lists the expected and found descriptions, and RoomOpenHelper rejects the file
                // with it.
                if (!_infoLivePlayMusic.equals(_existingLivePlayMusic)) {
                    return new RoomOpenHelper.ValidationResult(false, "LivePlayMusic(com.obrerel.ui.live.model.queue.LivePlayMusic).\n"
                            + " Expected:\n" + _infoLivePlayMusic + "\n"
                            + " Found:\n" + _existingLivePlayMusic);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4b0c50712b291b1bdb720947eb7bb2a0", "8fab7d0785cca19c9352eb59c5af779b");
        // The file name comes from the configuration, which LiveDatabase.getInstance sets to
        // bp_live.db. openCallback makes the helper run the create, upgrade and open steps above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(openCallback)
            .build();
        // The helper factory is taken from the configuration rather than chosen here.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs
    ) {
        // There are no automatic migrations; every upgrade comes from the hand-written steps in
        // LiveDatabase.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, because no AutoMigrationSpec classes are needed.
        final HashSet<Class<? extends AutoMigrationSpec>> _typesMap = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _typesMap;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO type to the converter classes returned by LivePlayMusicDaoImpl.emptyList().
        _typeConvertersMap.put(SydaToRepository.class, LivePlayMusicDaoImpl.emptyList());
        return _typeConvertersMap;
    }
}
