package com.obrerel.ui.live.queue.cache;

import androidx.appcompat.app.ToolbarActionBar$$ExternalSyntheticThrowCCEIfNotNull0;
import androidx.room.b0_2;
import androidx.room.m_2;
import androidx.room.v_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.live.data.LivePlayMusicDaoImpl;
import app.live.data.SydaToRepository;

import w0.f_2;

import y0.g_2;
import y0.h_2;

public final class LiveDatabase_Impl extends LiveDatabase {
    /**
     * volatile lets the unlocked fast path below see a fully built dao; locking on this makes
     * concurrent first calls share one instance.
     */
    private volatile SydaToRepository dao;

    @Override
    public SydaToRepository getPlayMusicDao() {
        if (dao != null) {
            return dao;
        }
        synchronized (this) {
            if (dao == null) {
                dao = new LivePlayMusicDaoImpl(this);
            }
            return dao;
        }
    }

    @Override
    protected v_2 g() {
        // Both maps are empty and "LivePlayMusic" is the only table name passed.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new v_2(this, shadowTablesMap, viewTables, "LivePlayMusic");
    }

    @Override
    protected h_2 h(m_2 configuration) {
        final b0_2 openCallback = new b0_2(configuration, new b0_2.a_2(7) {
            @Override
            public void a(g_2 _db) {
                // This column list must agree in name, type and NOT NULL with the map built in g
                // below, or that check reports a mismatch. Upgraded files reach the same shape
                // because the steps in LiveDatabase add explicit, cpID and isNew.
                _db.h("CREATE TABLE IF NOT EXISTS `LivePlayMusic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `roomId` TEXT NOT NULL, `hostUserId` TEXT, `isNeedSyncAddStateToService` INTEGER NOT NULL, `isHasLocalDelFlag` INTEGER NOT NULL, `musicID` TEXT NOT NULL, `name` TEXT, `explicit` INTEGER NOT NULL, `lyricID` TEXT, `coin` INTEGER NOT NULL, `cover` TEXT, `ldSourceID` TEXT, `mdSourceID` TEXT, `hdSourceID` TEXT, `ldSize` INTEGER NOT NULL, `mdSize` INTEGER NOT NULL, `hdSize` INTEGER NOT NULL, `permission` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `beAlbum` TEXT, `beArtist` TEXT, `isPlatformLazy` INTEGER NOT NULL, `exclusion` TEXT, `preload` TEXT, `isLocal` INTEGER NOT NULL, `collectCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `shareCount` INTEGER NOT NULL, `streamCount` INTEGER NOT NULL, `isBoomSing` TEXT, `boomSingPlays` INTEGER NOT NULL, `lowIconID` TEXT, `liftNum` TEXT, `cpID` TEXT, `isNew` INTEGER NOT NULL, `floatRank` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `plays` INTEGER NOT NULL, `isDownloaded` TEXT, `rcmdEngine` TEXT, `rcmdEngineVersion` TEXT, `channel` TEXT, `iconMagicUrl` TEXT, `isForyou` INTEGER NOT NULL, `isAd` INTEGER NOT NULL)");
                // Allows one row per musicID per room; a second insert of the same pair conflicts
                // with this unique index.
                _db.h("CREATE UNIQUE INDEX IF NOT EXISTS `index_LivePlayMusic_roomId_musicID` ON `LivePlayMusic` (`roomId`, `musicID`)");
                _db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored here must equal the first string passed after the callback at
                // the end of this constructor call.
                _db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b0c50712b291b1bdb720947eb7bb2a0')");
            }

            @Override
            public void b(g_2 _db) {
                // Only LivePlayMusic is dropped; room_master_table and any RoomEvlEvent table left
                // by an upgrade remain.
                _db.h("DROP TABLE IF EXISTS `LivePlayMusic`");
                // Registered database callbacks are not supported; the first one fails
                if (LiveDatabase_Impl.this.h != null && LiveDatabase_Impl.this.h.size() > 0) {
                    ToolbarActionBar$$ExternalSyntheticThrowCCEIfNotNull0.m(LiveDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            @Override
            protected void c(g_2 _db) {
                if (LiveDatabase_Impl.this.h != null && LiveDatabase_Impl.this.h.size() > 0) {
                    ToolbarActionBar$$ExternalSyntheticThrowCCEIfNotNull0.m(LiveDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            @Override
            public void d(g_2 _db) {
                LiveDatabase_Impl.this.a = _db;
                LiveDatabase_Impl.this.v(_db);
                if (LiveDatabase_Impl.this.h != null && LiveDatabase_Impl.this.h.size() > 0) {
                    ToolbarActionBar$$ExternalSyntheticThrowCCEIfNotNull0.m(LiveDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            @Override
            public void e(g_2 _db) {
            }

            @Override
            public void f(g_2 _db) {
                w0.c_2.a(_db);
            }

            @Override
            protected b0_2.b_2 g(g_2 _db) {
                // There are 45 entries, one per column. A capacity of 45 rounds up to 64 buckets
                // with a resize threshold of 48, so filling the map never rehashes.
                final HashMap<String, f_2.a_2> _columnsLivePlayMusic = new HashMap<String, f_2.a_2>(45);
                // Only id carries 1 in the fourth argument, matching it as the sole PRIMARY KEY
                // column; every other column carries 0.
                _columnsLivePlayMusic.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
                // The third argument is true exactly for columns declared NOT NULL in the create
                // statement, e.g. roomId true, hostUserId false.
                _columnsLivePlayMusic.put("roomId", new f_2.a_2("roomId", "TEXT", true, 0, null, 1));
                _columnsLivePlayMusic.put("hostUserId", new f_2.a_2("hostUserId", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isNeedSyncAddStateToService", new f_2.a_2("isNeedSyncAddStateToService", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("isHasLocalDelFlag", new f_2.a_2("isHasLocalDelFlag", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("musicID", new f_2.a_2("musicID", "TEXT", true, 0, null, 1));
                _columnsLivePlayMusic.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("explicit", new f_2.a_2("explicit", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("lyricID", new f_2.a_2("lyricID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("coin", new f_2.a_2("coin", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("cover", new f_2.a_2("cover", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("ldSourceID", new f_2.a_2("ldSourceID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("mdSourceID", new f_2.a_2("mdSourceID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("hdSourceID", new f_2.a_2("hdSourceID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("ldSize", new f_2.a_2("ldSize", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("mdSize", new f_2.a_2("mdSize", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("hdSize", new f_2.a_2("hdSize", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("permission", new f_2.a_2("permission", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("seq", new f_2.a_2("seq", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("beAlbum", new f_2.a_2("beAlbum", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("beArtist", new f_2.a_2("beArtist", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isPlatformLazy", new f_2.a_2("isPlatformLazy", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("exclusion", new f_2.a_2("exclusion", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("preload", new f_2.a_2("preload", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isLocal", new f_2.a_2("isLocal", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("collectCount", new f_2.a_2("collectCount", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("commentCount", new f_2.a_2("commentCount", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("shareCount", new f_2.a_2("shareCount", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("streamCount", new f_2.a_2("streamCount", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("isBoomSing", new f_2.a_2("isBoomSing", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("boomSingPlays", new f_2.a_2("boomSingPlays", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("lowIconID", new f_2.a_2("lowIconID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("liftNum", new f_2.a_2("liftNum", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("cpID", new f_2.a_2("cpID", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isNew", new f_2.a_2("isNew", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("floatRank", new f_2.a_2("floatRank", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("rank", new f_2.a_2("rank", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("plays", new f_2.a_2("plays", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("isDownloaded", new f_2.a_2("isDownloaded", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("rcmdEngine", new f_2.a_2("rcmdEngine", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("rcmdEngineVersion", new f_2.a_2("rcmdEngineVersion", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("channel", new f_2.a_2("channel", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("iconMagicUrl", new f_2.a_2("iconMagicUrl", "TEXT", false, 0, null, 1));
                _columnsLivePlayMusic.put("isForyou", new f_2.a_2("isForyou", "INTEGER", true, 0, null, 1));
                _columnsLivePlayMusic.put("isAd", new f_2.a_2("isAd", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.d_2> _foreignKeysLivePlayMusic = new HashSet<f_2.d_2>(0);
                final HashSet<f_2.d_2> _indicesLivePlayMusic = new HashSet<f_2.d_2>(1);
                // Must mirror the index created above: same name, unique, columns roomId then
                // musicID, both ascending.
                _indicesLivePlayMusic.add(new f_2.d_2("index_LivePlayMusic_roomId_musicID", true, Arrays.asList("roomId", "musicID"), Arrays.asList("ASC", "ASC")));
                final f_2 _infoLivePlayMusic = new f_2("LivePlayMusic", _columnsLivePlayMusic, _foreignKeysLivePlayMusic, _indicesLivePlayMusic);
                final f_2 _existingLivePlayMusic = f_2.a(_db, "LivePlayMusic");
                // Any difference, including an extra, missing or retyped column, returns false
                // with the expected and found layouts in the message.
                if (!_infoLivePlayMusic.equals(_existingLivePlayMusic)) {
                    return new b0_2.b_2(false, "LivePlayMusic(com.obrerel.ui.live.model.queue.LivePlayMusic).\n"
                            + " Expected:\n" + _infoLivePlayMusic + "\n"
                            + " Found:\n" + _existingLivePlayMusic);
                }
                return new b0_2.b_2(true, null);
            }
        }, "4b0c50712b291b1bdb720947eb7bb2a0", "8fab7d0785cca19c9352eb59c5af779b");
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.b)
            .c(configuration.c)
            .b(openCallback)
            .a();
        final h_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List j(
            Map autoMigrationSpecs
    ) {
        // Returns an empty list for any map passed in; schema changes come from the migrations
        // registered in LiveDatabase.getInstance.
        return Arrays.asList();
    }

    @Override
    public Set o() {
        final HashSet<Class<? extends Object>> _typesMap = new HashSet<Class<? extends Object>>();
        return _typesMap;
    }

    @Override
    protected Map p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SydaToRepository.class, LivePlayMusicDaoImpl.emptyMusicList());
        return _typeConvertersMap;
    }
}
