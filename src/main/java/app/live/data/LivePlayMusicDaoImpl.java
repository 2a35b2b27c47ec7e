/*
 * Stores and loads LivePlayMusic rows through Room, turning each object into a row and each row
 * back into an object. Writes go through two adapters built once in the constructor and two shared
 * DELETE statements: an INSERT OR REPLACE and an UPDATE OR REPLACE keyed on id. Reads build pooled
 * queries and map every column by name onto a LivePlayMusic. The blocking methods run their work
 * inside a transaction on the one RoomDatabase. The Single and Flowable methods put the same kind
 * of work in a Callable that runs on subscription or on table changes. Every path shares the
 * database handle and one artist converter.
 */
package app.live.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrerel.ui.live.model.queue.LivePlayMusic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;




/**
 * Data access for the LivePlayMusic table, which is the only table any method here touches. Each
 * method implements the SydaToRepository method of the same name; the SQL in its body says what it does.
 * For example, deleteByRoomId deletes rows and countMusic counts them.
 */
public final class LivePlayMusicDaoImpl implements SydaToRepository {
  /**
   * The one database that every adapter, shared statement and transaction here runs against. The
   * constructor hands this same instance to all four statement holders, so their writes take part
   * in the transactions the methods begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertMusic for a single object and by insertMusicList for a batch. It wraps one
   * shared statement that Room reuses from call to call, so the SQL text from createQuery is
   * compiled once rather than per insert.
   */
  private final EntityInsertionAdapter<LivePlayMusic> __insertAdapterOfLivePlayMusic;

  /**
   * One converter instance serves both bind methods and all four readers. toJson turns beAlbum and
   * beArtist into the text stored in columns 20 and 21, and parseArtist turns that text back into
   * objects when rows are read. Whatever one direction writes, the other must still be able to
   * read, or stored rows stop loading.
   */
  private final ArtistConverter __artistConverter = new ArtistConverter();

  /**
   * Deletes every row of one room. The acquired statement must be handed back after each use, as
   * deleteByRoomId does in its finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRoom;

  /**
   * Deletes the rows matching one room and one music ID. deleteMusicInRoom acquires this statement
   * inside its Callable and hands it back in the Callable's finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRoomAndMusic;

  /**
   * Used by updateMusicList for a batch and by deleteMusic for one object. Its statement matches
   * on id, so an object whose id is not present in the table changes nothing and adds 0 to the
   * returned count.
   */
  private final EntityDeletionOrUpdateAdapter<LivePlayMusic> __updateAdapterOfLivePlayMusic;

  /**
   * Only builds the four statement holders; no SQL runs here. Each holder keeps the text returned
   * by its createQuery and is reused by every later call on this instance. The database parameter
   * deliberately shadows the field so that the anonymous classes below can capture it directly.
   */
  public LivePlayMusicDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Room calls bind once for each object, right before it executes the shared insert, so every
    // placeholder must be filled on every call or a value from the previous object would remain.
    this.__insertAdapterOfLivePlayMusic = new EntityInsertionAdapter<LivePlayMusic>(__db) {
      @Override
      public String createQuery() {
        // Names 45 columns and 45 placeholders, and bind fills them in that exact order, so a new
        // column needs an entry in the column list, one in VALUES and a bind call at the matching
        // index. nullif(?, 0) sends an id of 0 to the table as NULL, which for an integer primary
        // key makes SQLite assign the next rowid. Any other id is written as given, and OR REPLACE
        // then overwrites a row that already holds it. For example, id 0 yields a fresh key, while
        // id 12 replaces row 12.
        return "INSERT OR REPLACE INTO `LivePlayMusic` (`id`,`roomId`,`hostUserId`,`isNeedSyncAddStateToService`,`isHasLocalDelFlag`,`musicID`,`name`,`explicit`,`lyricID`,`coin`,`cover`,`ldSourceID`,`mdSourceID`,`hdSourceID`,`ldSize`,`mdSize`,`hdSize`,`permission`,`seq`,`beAlbum`,`beArtist`,`isPlatformLazy`,`exclusion`,`preload`,`isLocal`,`collectCount`,`commentCount`,`shareCount`,`streamCount`,`isBoomSing`,`boomSingPlays`,`lowIconID`,`liftNum`,`cpID`,`isNew`,`floatRank`,`rank`,`plays`,`isDownloaded`,`rcmdEngine`,`rcmdEngineVersion`,`channel`,`iconMagicUrl`,`isForyou`,`isAd`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LivePlayMusic value) {
        // Index 1 is the public id field written as a long. Because of nullif in the SQL, leaving
        // it at 0 asks for a new key rather than storing 0.
        stmt.bindLong(1, value.id);
        // Every nullable String column uses this pattern: a null field binds SQL NULL, because
        // bindString rejects a null argument. The readers undo it with isNull, so a null field
        // comes back as null and not as an empty string.
        if (value.getRoomId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoomId());
        }
        if (value.getHostUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHostUserId());
        }
        // Booleans are stored as 1 or 0. The filters in getMusicList, findMusic, observeMusicList and
        // countMusic compare against exactly 1 or 0, so they match every row written here.
        final int _tmp_1 = value.isNeedSyncAddStateToService() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2 = value.isHasLocalDelFlag() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        if (value.getMusicID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMusicID());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        // Numeric fields such as explicit, coin, the three sizes, permission and seq are bound
        // with bindLong and no null check. An int value widens to long, and on reading, explicit,
        // coin, permission and seq return through getInt while the sizes return through getLong.
        stmt.bindLong(8, value.getExplicit());
        if (value.getLyricID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLyricID());
        }
        stmt.bindLong(10, value.getCoin());
        if (value.getCover() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCover());
        }
        if (value.getLdSourceID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLdSourceID());
        }
        if (value.getMdSourceID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMdSourceID());
        }
        if (value.getHdSourceID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHdSourceID());
        }
        // The three sizes at indexes 15 to 17 are read back with getLong in every reader, so
        // values outside the int range survive a round trip.
        stmt.bindLong(15, value.getLdSize());
        stmt.bindLong(16, value.getMdSize());
        stmt.bindLong(17, value.getHdSize());
        stmt.bindLong(18, value.getPermission());
        stmt.bindLong(19, value.getSeq());
        // beAlbum passes through the converter before binding. When toJson returns null, the
        // column is stored as NULL, and the readers then pass null back to parseArtist.
        final String _tmp_3 = LivePlayMusicDaoImpl.this.__artistConverter.toJson(value.getBeAlbum());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        // beArtist uses the same converter and goes into column 21. Both columns depend on
        // parseArtist accepting what toJson produced.
        final String _tmp_4 = LivePlayMusicDaoImpl.this.__artistConverter.toJson(value.getBeArtist());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_4);
        }
        // Written as 1 or 0 like the other booleans. Every reader turns it back with a non-zero
        // test.
        final int _tmp_5 = value.isPlatformLazy() ? 1 : 0;
        stmt.bindLong(22, _tmp_5);
        if (value.getExclusion() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getExclusion());
        }
        if (value.getPreload() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPreload());
        }
        final int _tmp_6 = value.isLocal() ? 1 : 0;
        stmt.bindLong(25, _tmp_6);
        stmt.bindLong(26, value.getCollectCount());
        stmt.bindLong(27, value.getCommentCount());
        stmt.bindLong(28, value.getShareCount());
        stmt.bindLong(29, value.getStreamCount());
        // isBoomSing, and later isDownloaded, hold Strings here, so they follow the
        // nullable-string pattern rather than the 1/0 mapping. A reader that treated them as
        // booleans would misread the stored text.
        if (value.getIsBoomSing() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getIsBoomSing());
        }
        stmt.bindLong(31, value.getBoomSingPlays());
        if (value.getLowIconID() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getLowIconID());
        }
        if (value.getLiftNum() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getLiftNum());
        }
        if (value.getCpID() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCpID());
        }
        // isNew, floatRank and rank are bound as plain numbers with no 1/0 conversion and are read
        // back with getInt. plays at index 38 is read back with getLong.
        stmt.bindLong(35, value.getIsNew());
        stmt.bindLong(36, value.getFloatRank());
        stmt.bindLong(37, value.getRank());
        stmt.bindLong(38, value.getPlays());
        if (value.getIsDownloaded() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getIsDownloaded());
        }
        if (value.getRcmdEngine() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getRcmdEngine());
        }
        if (value.getRcmdEngineVersion() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getRcmdEngineVersion());
        }
        if (value.getChannel() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getChannel());
        }
        if (value.getIconMagicUrl() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getIconMagicUrl());
        }
        // The last two booleans fill indexes 44 and 45, matching the final two names in the column
        // list. The placeholder count and the highest bind index must both stay at 45.
        final int _tmp_7 = value.isForyou() ? 1 : 0;
        stmt.bindLong(44, _tmp_7);
        final int _tmp_8 = value.isAd() ? 1 : 0;
        stmt.bindLong(45, _tmp_8);
      }
    };
    // Unlike the insertion adapter, Room uses this one for matching existing rows. handle and
    // handleMultiple return how many rows the statement changed, not ids.
    this.__updateAdapterOfLivePlayMusic = new EntityDeletionOrUpdateAdapter<LivePlayMusic>(__db) {
      @Override
      public String createQuery() {
        // Sets all 45 columns and adds a 46th placeholder for the WHERE clause, so each object
        // rewrites the row whose id equals its own. OR REPLACE makes a uniqueness conflict during
        // the update delete the conflicting row instead of failing the statement. The SET list
        // must stay in the same column order as the insert, because both bind methods use the same
        // indexes.
        return "UPDATE OR REPLACE `LivePlayMusic` SET `id` = ?,`roomId` = ?,`hostUserId` = ?,`isNeedSyncAddStateToService` = ?,`isHasLocalDelFlag` = ?,`musicID` = ?,`name` = ?,`explicit` = ?,`lyricID` = ?,`coin` = ?,`cover` = ?,`ldSourceID` = ?,`mdSourceID` = ?,`hdSourceID` = ?,`ldSize` = ?,`mdSize` = ?,`hdSize` = ?,`permission` = ?,`seq` = ?,`beAlbum` = ?,`beArtist` = ?,`isPlatformLazy` = ?,`exclusion` = ?,`preload` = ?,`isLocal` = ?,`collectCount` = ?,`commentCount` = ?,`shareCount` = ?,`streamCount` = ?,`isBoomSing` = ?,`boomSingPlays` = ?,`lowIconID` = ?,`liftNum` = ?,`cpID` = ?,`isNew` = ?,`floatRank` = ?,`rank` = ?,`plays` = ?,`isDownloaded` = ?,`rcmdEngine` = ?,`rcmdEngineVersion` = ?,`channel` = ?,`iconMagicUrl` = ?,`isForyou` = ?,`isAd` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 45 are bound exactly as in the insertion adapter, and only index 46 is new. A
      // change to one bind method has to be mirrored in the other, or the SET values shift onto
      // the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, LivePlayMusic value) {
        // Index 1 sets id to the same value that index 46 matches on, so an updated row keeps its
        // key.
        stmt.bindLong(1, value.id);
        if (value.getRoomId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoomId());
        }
        if (value.getHostUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHostUserId());
        }
        final int _tmp_1 = value.isNeedSyncAddStateToService() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2 = value.isHasLocalDelFlag() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        if (value.getMusicID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMusicID());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        stmt.bindLong(8, value.getExplicit());
        if (value.getLyricID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLyricID());
        }
        stmt.bindLong(10, value.getCoin());
        if (value.getCover() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCover());
        }
        if (value.getLdSourceID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLdSourceID());
        }
        if (value.getMdSourceID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMdSourceID());
        }
        if (value.getHdSourceID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getHdSourceID());
        }
        stmt.bindLong(15, value.getLdSize());
        stmt.bindLong(16, value.getMdSize());
        stmt.bindLong(17, value.getHdSize());
        stmt.bindLong(18, value.getPermission());
        stmt.bindLong(19, value.getSeq());
        final String _tmp_3 = LivePlayMusicDaoImpl.this.__artistConverter.toJson(value.getBeAlbum());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        final String _tmp_4 = LivePlayMusicDaoImpl.this.__artistConverter.toJson(value.getBeArtist());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_4);
        }
        final int _tmp_5 = value.isPlatformLazy() ? 1 : 0;
        stmt.bindLong(22, _tmp_5);
        if (value.getExclusion() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getExclusion());
        }
        if (value.getPreload() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPreload());
        }
        final int _tmp_6 = value.isLocal() ? 1 : 0;
        stmt.bindLong(25, _tmp_6);
        stmt.bindLong(26, value.getCollectCount());
        stmt.bindLong(27, value.getCommentCount());
        stmt.bindLong(28, value.getShareCount());
        stmt.bindLong(29, value.getStreamCount());
        if (value.getIsBoomSing() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getIsBoomSing());
        }
        stmt.bindLong(31, value.getBoomSingPlays());
        if (value.getLowIconID() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getLowIconID());
        }
        if (value.getLiftNum() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getLiftNum());
        }
        if (value.getCpID() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCpID());
        }
        stmt.bindLong(35, value.getIsNew());
        stmt.bindLong(36, value.getFloatRank());
        stmt.bindLong(37, value.getRank());
        stmt.bindLong(38, value.getPlays());
        if (value.getIsDownloaded() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getIsDownloaded());
        }
        if (value.getRcmdEngine() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getRcmdEngine());
        }
        if (value.getRcmdEngineVersion() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getRcmdEngineVersion());
        }
        if (value.getChannel() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getChannel());
        }
        if (value.getIconMagicUrl() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getIconMagicUrl());
        }
        final int _tmp_7 = value.isForyou() ? 1 : 0;
        stmt.bindLong(44, _tmp_7);
        final int _tmp_8 = value.isAd() ? 1 : 0;
        stmt.bindLong(45, _tmp_8);
        // Fills the WHERE id = ? placeholder. No nullif is applied here, so an object with id 0
        // matches only a row whose id is actually 0, and normally no row is updated.
        stmt.bindLong(46, value.id);
      }
    };
    // Shared by every call to deleteByRoomId. Room lets one caller hold the compiled statement at
    // a time and creates a temporary one for a concurrent caller, which is why each acquire is
    // paired with release.
    this.__preparedStmtOfDeleteByRoom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table is written in lower case here and in the queries. SQLite table names are
        // case-insensitive, so this reaches the same table the adapters write as `LivePlayMusic`.
        return "DELETE FROM liveplaymusic WHERE roomId = ?";
      }
    };
    // Used only by deleteMusicInRoom, which acquires and releases it inside each subscription.
    this.__preparedStmtOfDeleteByRoomAndMusic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold. A null roomId or musicId binds NULL, and because = NULL is
        // never true in SQL, such a call deletes nothing and reports 0.
        return "DELETE FROM liveplaymusic WHERE roomId = ? AND musicID = ?";
      }
    };
  }

  /**
   * Static helper with no database work. It returns the shared immutable empty list from
   * Collections, so adding to it throws UnsupportedOperationException. Its raw type lets a caller
   * assign it to any List without a cast, at the cost of an unchecked warning.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }

  /**
   * Returns the rowid reported for the single written row, boxed as a Long. With an id of 0 this
   * is the newly assigned key. With an existing id, OR REPLACE removes the old row and the same id
   * comes back. An exception from the insert reaches the caller after endTransaction has rolled
   * the write back.
   */
  @Override
  public Long insertMusic(final LivePlayMusic track) {
    // beginTransaction() before the try is matched by endTransaction() in the finally, which runs on success and on exception
    // alike. setTransactionSuccessful() runs only when the insert returns normally, so a throwing insert skips it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertAdapterOfLivePlayMusic.insertAndReturnId(track);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rows of one room whose isNeedSyncAddStateToService flag equals needSync, ordered
   * by ascending id. When nothing matches, it returns an empty list rather than null. The pooled
   * query is returned only after its cursor is closed, and the transaction ends after both.
   */
  @Override
  public List<LivePlayMusic> getMusicList(final String roomId, final boolean needSync) {
    final String _sql = "SELECT * FROM liveplaymusic WHERE roomId = ? AND isNeedSyncAddStateToService = ? ORDER BY id ASC";
    // acquire takes the SQL and its argument count, 2 here, and may hand back a pooled query
    // object of suitable size. The inner finally releases it so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null roomId binds NULL. Because roomId = NULL matches no row, the method then returns an
    // empty list instead of every row.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    // needSync is stored as 1 or 0 to match what bind writes. For example, needSync = true selects
    // only rows saved with isNeedSyncAddStateToService set to true.
    final int _tmp = needSync ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Room checks here that this blocking call is not made from inside a suspending transaction
    // and throws if it is. The check comes before beginTransaction, so nothing is left open when
    // it fails.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // false asks DBUtil not to copy the cursor into memory first, and null means no cancellation
      // signal, so the query runs to the end once started.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop. If the table lacks any of
        // the 45 names, getColumnIndexOrThrow throws here, before any row is built.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
        final int _cursorIndexOfHostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostUserId");
        final int _cursorIndexOfIsNeedSyncAddStateToService = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedSyncAddStateToService");
        final int _cursorIndexOfIsHasLocalDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasLocalDelFlag");
        final int _cursorIndexOfMusicID = CursorUtil.getColumnIndexOrThrow(_cursor, "musicID");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
        final int _cursorIndexOfLyricID = CursorUtil.getColumnIndexOrThrow(_cursor, "lyricID");
        final int _cursorIndexOfCoin = CursorUtil.getColumnIndexOrThrow(_cursor, "coin");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
        final int _cursorIndexOfLdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "ldSourceID");
        final int _cursorIndexOfMdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "mdSourceID");
        final int _cursorIndexOfHdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSourceID");
        final int _cursorIndexOfLdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "ldSize");
        final int _cursorIndexOfMdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mdSize");
        final int _cursorIndexOfHdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSize");
        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
        final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
        final int _cursorIndexOfBeAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "beAlbum");
        final int _cursorIndexOfBeArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "beArtist");
        final int _cursorIndexOfIsPlatformLazy = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlatformLazy");
        final int _cursorIndexOfExclusion = CursorUtil.getColumnIndexOrThrow(_cursor, "exclusion");
        final int _cursorIndexOfPreload = CursorUtil.getColumnIndexOrThrow(_cursor, "preload");
        final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
        final int _cursorIndexOfCollectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectCount");
        final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
        final int _cursorIndexOfStreamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "streamCount");
        final int _cursorIndexOfIsBoomSing = CursorUtil.getColumnIndexOrThrow(_cursor, "isBoomSing");
        final int _cursorIndexOfBoomSingPlays = CursorUtil.getColumnIndexOrThrow(_cursor, "boomSingPlays");
        final int _cursorIndexOfLowIconID = CursorUtil.getColumnIndexOrThrow(_cursor, "lowIconID");
        final int _cursorIndexOfLiftNum = CursorUtil.getColumnIndexOrThrow(_cursor, "liftNum");
        final int _cursorIndexOfCpID = CursorUtil.getColumnIndexOrThrow(_cursor, "cpID");
        final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
        final int _cursorIndexOfFloatRank = CursorUtil.getColumnIndexOrThrow(_cursor, "floatRank");
        final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
        final int _cursorIndexOfPlays = CursorUtil.getColumnIndexOrThrow(_cursor, "plays");
        final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
        final int _cursorIndexOfRcmdEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "rcmdEngine");
        final int _cursorIndexOfRcmdEngineVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "rcmdEngineVersion");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
        final int _cursorIndexOfIconMagicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconMagicUrl");
        final int _cursorIndexOfIsForyou = CursorUtil.getColumnIndexOrThrow(_cursor, "isForyou");
        final int _cursorIndexOfIsAd = CursorUtil.getColumnIndexOrThrow(_cursor, "isAd");
        // Presized to the row count. With zero rows the loop body never runs and the empty list is
        // returned.
        final List<LivePlayMusic> _result = new ArrayList<LivePlayMusic>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final LivePlayMusic _item;
          // The four constructor arguments are read first: musicID, name, the sync flag and
          // isLocal. Every other column is applied afterwards through a setter or the id field, so
          // a new column needs either a setter or a place in the constructor call, in all four
          // readers.
          final String _tmpMusicID;
          if (_cursor.isNull(_cursorIndexOfMusicID)) {
            _tmpMusicID = null;
          } else {
            _tmpMusicID = _cursor.getString(_cursorIndexOfMusicID);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final boolean _tmpIsNeedSyncAddStateToService;
          final int _tmp_1 = _cursor.getInt(_cursorIndexOfIsNeedSyncAddStateToService);
          // Any non-zero value reads as true, so the 1 written by bind round-trips. A 0 or a NULL
          // cell reads as false.
          _tmpIsNeedSyncAddStateToService = _tmp_1 != 0;
          final boolean _tmpIsLocal;
          final int _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
          _tmpIsLocal = _tmp_2 != 0;
          _item = new LivePlayMusic(_tmpMusicID,_tmpName,_tmpIsNeedSyncAddStateToService,_tmpIsLocal);
          // id goes straight into the public field that both adapters read as value.id, so an
          // object read here can be passed back to updateMusicList or deleteMusic and will match
          // its own row.
          _item.id = _cursor.getLong(_cursorIndexOfId);
          final String _tmpRoomId;
          if (_cursor.isNull(_cursorIndexOfRoomId)) {
            _tmpRoomId = null;
          } else {
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
          }
          _item.setRoomId(_tmpRoomId);
          final String _tmpHostUserId;
          if (_cursor.isNull(_cursorIndexOfHostUserId)) {
            _tmpHostUserId = null;
          } else {
            _tmpHostUserId = _cursor.getString(_cursorIndexOfHostUserId);
          }
          _item.setHostUserId(_tmpHostUserId);
          final boolean _tmpIsHasLocalDelFlag;
          final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsHasLocalDelFlag);
          _tmpIsHasLocalDelFlag = _tmp_3 != 0;
          _item.setHasLocalDelFlag(_tmpIsHasLocalDelFlag);
          final int _tmpExplicit;
          // Numeric columns are read without an isNull check, unlike the String columns, so these
          // fields can never come back as null. The setters receive primitive values.
          _tmpExplicit = _cursor.getInt(_cursorIndexOfExplicit);
          _item.setExplicit(_tmpExplicit);
          final String _tmpLyricID;
          if (_cursor.isNull(_cursorIndexOfLyricID)) {
            _tmpLyricID = null;
          } else {
            _tmpLyricID = _cursor.getString(_cursorIndexOfLyricID);
          }
          _item.setLyricID(_tmpLyricID);
          final int _tmpCoin;
          _tmpCoin = _cursor.getInt(_cursorIndexOfCoin);
          _item.setCoin(_tmpCoin);
          final String _tmpCover;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover = null;
          } else {
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
          }
          _item.setCover(_tmpCover);
          final String _tmpLdSourceID;
          if (_cursor.isNull(_cursorIndexOfLdSourceID)) {
            _tmpLdSourceID = null;
          } else {
            _tmpLdSourceID = _cursor.getString(_cursorIndexOfLdSourceID);
          }
          _item.setLdSourceID(_tmpLdSourceID);
          final String _tmpMdSourceID;
          if (_cursor.isNull(_cursorIndexOfMdSourceID)) {
            _tmpMdSourceID = null;
          } else {
            _tmpMdSourceID = _cursor.getString(_cursorIndexOfMdSourceID);
          }
          _item.setMdSourceID(_tmpMdSourceID);
          final String _tmpHdSourceID;
          if (_cursor.isNull(_cursorIndexOfHdSourceID)) {
            _tmpHdSourceID = null;
          } else {
            _tmpHdSourceID = _cursor.getString(_cursorIndexOfHdSourceID);
          }
          _item.setHdSourceID(_tmpHdSourceID);
          final long _tmpLdSize;
          // Read with getLong to match the bindLong used when writing, so large sizes are not
          // truncated.
          _tmpLdSize = _cursor.getLong(_cursorIndexOfLdSize);
          _item.setLdSize(_tmpLdSize);
          final long _tmpMdSize;
          _tmpMdSize = _cursor.getLong(_cursorIndexOfMdSize);
          _item.setMdSize(_tmpMdSize);
          final long _tmpHdSize;
          _tmpHdSize = _cursor.getLong(_cursorIndexOfHdSize);
          _item.setHdSize(_tmpHdSize);
          final int _tmpPermission;
          _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
          _item.setPermission(_tmpPermission);
          final int _tmpSeq;
          _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
          _item.setSeq(_tmpSeq);
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfBeAlbum)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfBeAlbum);
          }
          // parseArtist receives null whenever the column is NULL. It must accept that, mirroring
          // the null that toJson may produce on write.
          _item.setBeAlbum(__artistConverter.parseArtist(_tmp_4));
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfBeArtist)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfBeArtist);
          }
          _item.setBeArtist(__artistConverter.parseArtist(_tmp_5));
          final boolean _tmpIsPlatformLazy;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsPlatformLazy);
          _tmpIsPlatformLazy = _tmp_6 != 0;
          _item.setPlatformLazy(_tmpIsPlatformLazy);
          final String _tmpExclusion;
          if (_cursor.isNull(_cursorIndexOfExclusion)) {
            _tmpExclusion = null;
          } else {
            _tmpExclusion = _cursor.getString(_cursorIndexOfExclusion);
          }
          _item.setExclusion(_tmpExclusion);
          final String _tmpPreload;
          if (_cursor.isNull(_cursorIndexOfPreload)) {
            _tmpPreload = null;
          } else {
            _tmpPreload = _cursor.getString(_cursorIndexOfPreload);
          }
          _item.setPreload(_tmpPreload);
          final long _tmpCollectCount;
          _tmpCollectCount = _cursor.getLong(_cursorIndexOfCollectCount);
          _item.setCollectCount(_tmpCollectCount);
          final long _tmpCommentCount;
          _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          final long _tmpShareCount;
          _tmpShareCount = _cursor.getLong(_cursorIndexOfShareCount);
          _item.setShareCount(_tmpShareCount);
          final long _tmpStreamCount;
          _tmpStreamCount = _cursor.getLong(_cursorIndexOfStreamCount);
          _item.setStreamCount(_tmpStreamCount);
          final String _tmpIsBoomSing;
          if (_cursor.isNull(_cursorIndexOfIsBoomSing)) {
            _tmpIsBoomSing = null;
          } else {
            _tmpIsBoomSing = _cursor.getString(_cursorIndexOfIsBoomSing);
          }
          _item.setIsBoomSing(_tmpIsBoomSing);
          final long _tmpBoomSingPlays;
          _tmpBoomSingPlays = _cursor.getLong(_cursorIndexOfBoomSingPlays);
          _item.setBoomSingPlays(_tmpBoomSingPlays);
          final String _tmpLowIconID;
          if (_cursor.isNull(_cursorIndexOfLowIconID)) {
            _tmpLowIconID = null;
          } else {
            _tmpLowIconID = _cursor.getString(_cursorIndexOfLowIconID);
          }
          _item.setLowIconID(_tmpLowIconID);
          final String _tmpLiftNum;
          if (_cursor.isNull(_cursorIndexOfLiftNum)) {
            _tmpLiftNum = null;
          } else {
            _tmpLiftNum = _cursor.getString(_cursorIndexOfLiftNum);
          }
          _item.setLiftNum(_tmpLiftNum);
          final String _tmpCpID;
          if (_cursor.isNull(_cursorIndexOfCpID)) {
            _tmpCpID = null;
          } else {
            _tmpCpID = _cursor.getString(_cursorIndexOfCpID);
          }
          _item.setCpID(_tmpCpID);
          final int _tmpIsNew;
          _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
          _item.setIsNew(_tmpIsNew);
          final int _tmpFloatRank;
          _tmpFloatRank = _cursor.getInt(_cursorIndexOfFloatRank);
          _item.setFloatRank(_tmpFloatRank);
          final int _tmpRank;
          _tmpRank = _cursor.getInt(_cursorIndexOfRank);
          _item.setRank(_tmpRank);
          final long _tmpPlays;
          _tmpPlays = _cursor.getLong(_cursorIndexOfPlays);
          _item.setPlays(_tmpPlays);
          final String _tmpIsDownloaded;
          if (_cursor.isNull(_cursorIndexOfIsDownloaded)) {
            _tmpIsDownloaded = null;
          } else {
            _tmpIsDownloaded = _cursor.getString(_cursorIndexOfIsDownloaded);
          }
          _item.setIsDownloaded(_tmpIsDownloaded);
          final String _tmpRcmdEngine;
          if (_cursor.isNull(_cursorIndexOfRcmdEngine)) {
            _tmpRcmdEngine = null;
          } else {
            _tmpRcmdEngine = _cursor.getString(_cursorIndexOfRcmdEngine);
          }
          _item.setRcmdEngine(_tmpRcmdEngine);
          final String _tmpRcmdEngineVersion;
          if (_cursor.isNull(_cursorIndexOfRcmdEngineVersion)) {
            _tmpRcmdEngineVersion = null;
          } else {
            _tmpRcmdEngineVersion = _cursor.getString(_cursorIndexOfRcmdEngineVersion);
          }
          _item.setRcmdEngineVersion(_tmpRcmdEngineVersion);
          final String _tmpChannel;
          if (_cursor.isNull(_cursorIndexOfChannel)) {
            _tmpChannel = null;
          } else {
            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
          }
          _item.setChannel(_tmpChannel);
          final String _tmpIconMagicUrl;
          if (_cursor.isNull(_cursorIndexOfIconMagicUrl)) {
            _tmpIconMagicUrl = null;
          } else {
            _tmpIconMagicUrl = _cursor.getString(_cursorIndexOfIconMagicUrl);
          }
          _item.setIconMagicUrl(_tmpIconMagicUrl);
          final boolean _tmpIsForyou;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsForyou);
          _tmpIsForyou = _tmp_7 != 0;
          _item.setForyou(_tmpIsForyou);
          final boolean _tmpIsAd;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsAd);
          _tmpIsAd = _tmp_8 != 0;
          _item.setAd(_tmpIsAd);
          // Rows are appended in cursor order. Because of ORDER BY id ASC, this puts the
          // oldest-keyed entry first.
          _result.add(_item);
        }
        // setTransactionSuccessful() is reached only after every row has been mapped. An exception while reading a row
        // skips it and goes straight to the finally blocks.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the query is released, so the query object goes back to the
        // pool only once nothing reads from it. Both steps run even when mapping a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // The outer finally runs after the cursor is closed, so the endTransaction() call always comes last.
      __db.endTransaction();
    }
  }

  /**
   * Returns every row whose room, music ID and deletion flag all match, as a list that may be
   * empty. The SQL has no ORDER BY, so the order is whatever SQLite returns. Since every value is
   * compared with =, a null roomId or musicId yields an empty list.
   */
  @Override
  public List<LivePlayMusic> findMusic(final String roomId, final String musicId,
      final boolean hasLocalDelFlag) {
    final String _sql = "SELECT * FROM liveplaymusic WHERE roomId = ? AND musicID = ? AND isHasLocalDelFlag = ?";
    // Three arguments here, so acquire is asked for a query sized for 3 bindings, filled at
    // indexes 1 to 3 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    // A null musicId binds NULL. Because musicID = NULL is never true, the call finds nothing even
    // for a row stored with a NULL music ID.
    if (musicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, musicId);
    }
    _argIndex = 3;
    // hasLocalDelFlag becomes 1 or 0, matching what bind writes for isHasLocalDelFlag.
    final int _tmp = hasLocalDelFlag ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // The row mapping from here to the end of the loop is identical to getMusicList. A column
        // change must be repeated in all four readers.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
        final int _cursorIndexOfHostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostUserId");
        final int _cursorIndexOfIsNeedSyncAddStateToService = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedSyncAddStateToService");
        final int _cursorIndexOfIsHasLocalDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasLocalDelFlag");
        final int _cursorIndexOfMusicID = CursorUtil.getColumnIndexOrThrow(_cursor, "musicID");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
        final int _cursorIndexOfLyricID = CursorUtil.getColumnIndexOrThrow(_cursor, "lyricID");
        final int _cursorIndexOfCoin = CursorUtil.getColumnIndexOrThrow(_cursor, "coin");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
        final int _cursorIndexOfLdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "ldSourceID");
        final int _cursorIndexOfMdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "mdSourceID");
        final int _cursorIndexOfHdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSourceID");
        final int _cursorIndexOfLdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "ldSize");
        final int _cursorIndexOfMdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mdSize");
        final int _cursorIndexOfHdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSize");
        final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
        final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
        final int _cursorIndexOfBeAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "beAlbum");
        final int _cursorIndexOfBeArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "beArtist");
        final int _cursorIndexOfIsPlatformLazy = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlatformLazy");
        final int _cursorIndexOfExclusion = CursorUtil.getColumnIndexOrThrow(_cursor, "exclusion");
        final int _cursorIndexOfPreload = CursorUtil.getColumnIndexOrThrow(_cursor, "preload");
        final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
        final int _cursorIndexOfCollectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectCount");
        final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
        final int _cursorIndexOfStreamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "streamCount");
        final int _cursorIndexOfIsBoomSing = CursorUtil.getColumnIndexOrThrow(_cursor, "isBoomSing");
        final int _cursorIndexOfBoomSingPlays = CursorUtil.getColumnIndexOrThrow(_cursor, "boomSingPlays");
        final int _cursorIndexOfLowIconID = CursorUtil.getColumnIndexOrThrow(_cursor, "lowIconID");
        final int _cursorIndexOfLiftNum = CursorUtil.getColumnIndexOrThrow(_cursor, "liftNum");
        final int _cursorIndexOfCpID = CursorUtil.getColumnIndexOrThrow(_cursor, "cpID");
        final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
        final int _cursorIndexOfFloatRank = CursorUtil.getColumnIndexOrThrow(_cursor, "floatRank");
        final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
        final int _cursorIndexOfPlays = CursorUtil.getColumnIndexOrThrow(_cursor, "plays");
        final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
        final int _cursorIndexOfRcmdEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "rcmdEngine");
        final int _cursorIndexOfRcmdEngineVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "rcmdEngineVersion");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
        final int _cursorIndexOfIconMagicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconMagicUrl");
        final int _cursorIndexOfIsForyou = CursorUtil.getColumnIndexOrThrow(_cursor, "isForyou");
        final int _cursorIndexOfIsAd = CursorUtil.getColumnIndexOrThrow(_cursor, "isAd");
        final List<LivePlayMusic> _result = new ArrayList<LivePlayMusic>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final LivePlayMusic _item;
          final String _tmpMusicID;
          if (_cursor.isNull(_cursorIndexOfMusicID)) {
            _tmpMusicID = null;
          } else {
            _tmpMusicID = _cursor.getString(_cursorIndexOfMusicID);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final boolean _tmpIsNeedSyncAddStateToService;
          final int _tmp_1 = _cursor.getInt(_cursorIndexOfIsNeedSyncAddStateToService);
          _tmpIsNeedSyncAddStateToService = _tmp_1 != 0;
          final boolean _tmpIsLocal;
          final int _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
          _tmpIsLocal = _tmp_2 != 0;
          _item = new LivePlayMusic(_tmpMusicID,_tmpName,_tmpIsNeedSyncAddStateToService,_tmpIsLocal);
          _item.id = _cursor.getLong(_cursorIndexOfId);
          final String _tmpRoomId;
          if (_cursor.isNull(_cursorIndexOfRoomId)) {
            _tmpRoomId = null;
          } else {
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
          }
          _item.setRoomId(_tmpRoomId);
          final String _tmpHostUserId;
          if (_cursor.isNull(_cursorIndexOfHostUserId)) {
            _tmpHostUserId = null;
          } else {
            _tmpHostUserId = _cursor.getString(_cursorIndexOfHostUserId);
          }
          _item.setHostUserId(_tmpHostUserId);
          final boolean _tmpIsHasLocalDelFlag;
          final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsHasLocalDelFlag);
          _tmpIsHasLocalDelFlag = _tmp_3 != 0;
          _item.setHasLocalDelFlag(_tmpIsHasLocalDelFlag);
          final int _tmpExplicit;
          _tmpExplicit = _cursor.getInt(_cursorIndexOfExplicit);
          _item.setExplicit(_tmpExplicit);
          final String _tmpLyricID;
          if (_cursor.isNull(_cursorIndexOfLyricID)) {
            _tmpLyricID = null;
          } else {
            _tmpLyricID = _cursor.getString(_cursorIndexOfLyricID);
          }
          _item.setLyricID(_tmpLyricID);
          final int _tmpCoin;
          _tmpCoin = _cursor.getInt(_cursorIndexOfCoin);
          _item.setCoin(_tmpCoin);
          final String _tmpCover;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover = null;
          } else {
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
          }
          _item.setCover(_tmpCover);
          final String _tmpLdSourceID;
          if (_cursor.isNull(_cursorIndexOfLdSourceID)) {
            _tmpLdSourceID = null;
          } else {
            _tmpLdSourceID = _cursor.getString(_cursorIndexOfLdSourceID);
          }
          _item.setLdSourceID(_tmpLdSourceID);
          final String _tmpMdSourceID;
          if (_cursor.isNull(_cursorIndexOfMdSourceID)) {
            _tmpMdSourceID = null;
          } else {
            _tmpMdSourceID = _cursor.getString(_cursorIndexOfMdSourceID);
          }
          _item.setMdSourceID(_tmpMdSourceID);
          final String _tmpHdSourceID;
          if (_cursor.isNull(_cursorIndexOfHdSourceID)) {
            _tmpHdSourceID = null;
          } else {
            _tmpHdSourceID = _cursor.getString(_cursorIndexOfHdSourceID);
          }
          _item.setHdSourceID(_tmpHdSourceID);
          final long _tmpLdSize;
          _tmpLdSize = _cursor.getLong(_cursorIndexOfLdSize);
          _item.setLdSize(_tmpLdSize);
          final long _tmpMdSize;
          _tmpMdSize = _cursor.getLong(_cursorIndexOfMdSize);
          _item.setMdSize(_tmpMdSize);
          final long _tmpHdSize;
          _tmpHdSize = _cursor.getLong(_cursorIndexOfHdSize);
          _item.setHdSize(_tmpHdSize);
          final int _tmpPermission;
          _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
          _item.setPermission(_tmpPermission);
          final int _tmpSeq;
          _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
          _item.setSeq(_tmpSeq);
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfBeAlbum)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfBeAlbum);
          }
          _item.setBeAlbum(__artistConverter.parseArtist(_tmp_4));
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfBeArtist)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfBeArtist);
          }
          _item.setBeArtist(__artistConverter.parseArtist(_tmp_5));
          final boolean _tmpIsPlatformLazy;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsPlatformLazy);
          _tmpIsPlatformLazy = _tmp_6 != 0;
          _item.setPlatformLazy(_tmpIsPlatformLazy);
          final String _tmpExclusion;
          if (_cursor.isNull(_cursorIndexOfExclusion)) {
            _tmpExclusion = null;
          } else {
            _tmpExclusion = _cursor.getString(_cursorIndexOfExclusion);
          }
          _item.setExclusion(_tmpExclusion);
          final String _tmpPreload;
          if (_cursor.isNull(_cursorIndexOfPreload)) {
            _tmpPreload = null;
          } else {
            _tmpPreload = _cursor.getString(_cursorIndexOfPreload);
          }
          _item.setPreload(_tmpPreload);
          final long _tmpCollectCount;
          _tmpCollectCount = _cursor.getLong(_cursorIndexOfCollectCount);
          _item.setCollectCount(_tmpCollectCount);
          final long _tmpCommentCount;
          _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
          _item.setCommentCount(_tmpCommentCount);
          final long _tmpShareCount;
          _tmpShareCount = _cursor.getLong(_cursorIndexOfShareCount);
          _item.setShareCount(_tmpShareCount);
          final long _tmpStreamCount;
          _tmpStreamCount = _cursor.getLong(_cursorIndexOfStreamCount);
          _item.setStreamCount(_tmpStreamCount);
          final String _tmpIsBoomSing;
          if (_cursor.isNull(_cursorIndexOfIsBoomSing)) {
            _tmpIsBoomSing = null;
          } else {
            _tmpIsBoomSing = _cursor.getString(_cursorIndexOfIsBoomSing);
          }
          _item.setIsBoomSing(_tmpIsBoomSing);
          final long _tmpBoomSingPlays;
          _tmpBoomSingPlays = _cursor.getLong(_cursorIndexOfBoomSingPlays);
          _item.setBoomSingPlays(_tmpBoomSingPlays);
          final String _tmpLowIconID;
          if (_cursor.isNull(_cursorIndexOfLowIconID)) {
            _tmpLowIconID = null;
          } else {
            _tmpLowIconID = _cursor.getString(_cursorIndexOfLowIconID);
          }
          _item.setLowIconID(_tmpLowIconID);
          final String _tmpLiftNum;
          if (_cursor.isNull(_cursorIndexOfLiftNum)) {
            _tmpLiftNum = null;
          } else {
            _tmpLiftNum = _cursor.getString(_cursorIndexOfLiftNum);
          }
          _item.setLiftNum(_tmpLiftNum);
          final String _tmpCpID;
          if (_cursor.isNull(_cursorIndexOfCpID)) {
            _tmpCpID = null;
          } else {
            _tmpCpID = _cursor.getString(_cursorIndexOfCpID);
          }
          _item.setCpID(_tmpCpID);
          final int _tmpIsNew;
          _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
          _item.setIsNew(_tmpIsNew);
          final int _tmpFloatRank;
          _tmpFloatRank = _cursor.getInt(_cursorIndexOfFloatRank);
          _item.setFloatRank(_tmpFloatRank);
          final int _tmpRank;
          _tmpRank = _cursor.getInt(_cursorIndexOfRank);
          _item.setRank(_tmpRank);
          final long _tmpPlays;
          _tmpPlays = _cursor.getLong(_cursorIndexOfPlays);
          _item.setPlays(_tmpPlays);
          final String _tmpIsDownloaded;
          if (_cursor.isNull(_cursorIndexOfIsDownloaded)) {
            _tmpIsDownloaded = null;
          } else {
            _tmpIsDownloaded = _cursor.getString(_cursorIndexOfIsDownloaded);
          }
          _item.setIsDownloaded(_tmpIsDownloaded);
          final String _tmpRcmdEngine;
          if (_cursor.isNull(_cursorIndexOfRcmdEngine)) {
            _tmpRcmdEngine = null;
          } else {
            _tmpRcmdEngine = _cursor.getString(_cursorIndexOfRcmdEngine);
          }
          _item.setRcmdEngine(_tmpRcmdEngine);
          final String _tmpRcmdEngineVersion;
          if (_cursor.isNull(_cursorIndexOfRcmdEngineVersion)) {
            _tmpRcmdEngineVersion = null;
          } else {
            _tmpRcmdEngineVersion = _cursor.getString(_cursorIndexOfRcmdEngineVersion);
          }
          _item.setRcmdEngineVersion(_tmpRcmdEngineVersion);
          final String _tmpChannel;
          if (_cursor.isNull(_cursorIndexOfChannel)) {
            _tmpChannel = null;
          } else {
            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
          }
          _item.setChannel(_tmpChannel);
          final String _tmpIconMagicUrl;
          if (_cursor.isNull(_cursorIndexOfIconMagicUrl)) {
            _tmpIconMagicUrl = null;
          } else {
            _tmpIconMagicUrl = _cursor.getString(_cursorIndexOfIconMagicUrl);
          }
          _item.setIconMagicUrl(_tmpIconMagicUrl);
          final boolean _tmpIsForyou;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsForyou);
          _tmpIsForyou = _tmp_7 != 0;
          _item.setForyou(_tmpIsForyou);
          final boolean _tmpIsAd;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsAd);
          _tmpIsAd = _tmp_8 != 0;
          _item.setAd(_tmpIsAd);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows removed, as reported by executeUpdateDelete. For example, a room
   * holding 5 tracks returns 5, and an immediate second call returns 0. A null roomId removes
   * nothing and returns 0.
   */
  @Override
  public int deleteByRoomId(final String roomId) {
    // The suspending-transaction check runs before the shared statement is acquired, so a failing
    // check leaves nothing to release.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before any binding and must be handed back with release() whatever
    // happens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRoom.acquire();
    // The single parameter is bound on every call. Whatever the previous caller bound is always
    // overwritten, even though the same compiled statement is reused.
    if (roomId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, roomId);
    }
    __db.beginTransaction();
    try {
      // The statement runs between beginTransaction() and endTransaction(), and setTransactionSuccessful() follows only if it does not throw.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is handed back after endTransaction(), and in every case, including when execution
      // throws.
      __preparedStmtOfDeleteByRoom.release(_stmt);
    }
  }

  /**
   * Writes each element of items over the row with the same id and returns the total count of rows
   * changed. For example, with three items of which only two ids exist, it returns 2. items is
   * raw-typed, so a non-LivePlayMusic element fails with a cast error at runtime. All updates
   * share one transaction, so a failure part way leaves none of them applied.
   */
  @Override
  public Integer updateMusicList(final List items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the shared update statement once per element and adds up
      // the per-row counts. An empty list returns 0.
      final Integer _result = __updateAdapterOfLivePlayMusic.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every track in one transaction and returns their rowids in the order of the input
   * list. For example, two tracks with id 0 return two newly assigned keys. If any insert throws,
   * setTransactionSuccessful is skipped and the whole batch rolls back. An empty list returns an
   * empty list of ids.
   */
  @Override
  public List insertMusicList(final List tracks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element goes through the same bind as insertMusic, so nullif and OR REPLACE apply to
      // every track separately.
      final List<Long> _result = __insertAdapterOfLivePlayMusic.insertAndReturnIdsList(tracks);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a cold Single: nothing is acquired or deleted until it is subscribed. Each
   * subscription runs the delete again and emits the number of rows removed, typically 0 on a
   * repeat. An exception from the delete reaches the subscriber through onError, and the
   * transaction and statement are still cleaned up first.
   */
  @Override
  public Single deleteMusicInRoom(final String roomId, final String musicId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() {
        // The statement is acquired inside call(), so it is held only while one subscription's
        // delete runs, not from the moment the Single is created.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRoomAndMusic.acquire();
        if (roomId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, roomId);
        }
        if (musicId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, musicId);
        }
        // The delete runs on whichever thread subscribes, or on the scheduler the caller chose.
        // The transaction begins and ends on that same thread.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns an int that is boxed here, so the Single always has a
          // non-null value to emit.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // The statement is handed back on every path, after endTransaction(), so a failing delete still
          // returns it.
          __preparedStmtOfDeleteByRoomAndMusic.release(_stmt);
        }
      }
    });
  }

  /**
   * The Callable hands track to the update adapter, which writes all of its fields over the row
   * with the same id. It emits the changed-row count: 1 when that id exists and 0 otherwise. As
   * with deleteMusicInRoom, the work runs again on every subscription.
   */
  @Override
  public Single deleteMusic(final LivePlayMusic track) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE OR REPLACE once for this one object, inside the transaction
          // begun just above.
          final Integer _result = __updateAdapterOfLivePlayMusic.handle(track);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits the room's rows that carry the given deletion flag, ordered by id, and emits again
   * whenever Room reports a change to the liveplaymusic table. The values are bound once, here, so
   * every emission uses the same roomId and flag; to watch other values, call the method again. A
   * null roomId produces a stream of empty lists.
   */
  @Override
  public Flowable observeMusicList(final String roomId, final boolean hasLocalDelFlag) {
    final String _sql = "SELECT * FROM liveplaymusic WHERE roomId = ? AND isHasLocalDelFlag = ? ORDER BY id ASC";
    // This query is not released at the end of each run, because every later run reuses it with
    // the same bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    final int _tmp = hasLocalDelFlag ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // true asks RxRoom to run each query inside a transaction. The table list names what Room
    // watches, so any write made through this class's adapters or delete statements marks it
    // changed and triggers a new query and a new list.
    return RxRoom.createFlowable(__db, true, new String[]{"liveplaymusic"}, new Callable<List<LivePlayMusic>>() {
      @Override
      public List<LivePlayMusic> call() throws Exception {
        // Each run of call() opens its own cursor on the shared statement, and the mapping below
        // is the same as in getMusicList.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
            final int _cursorIndexOfHostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostUserId");
            final int _cursorIndexOfIsNeedSyncAddStateToService = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedSyncAddStateToService");
            final int _cursorIndexOfIsHasLocalDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasLocalDelFlag");
            final int _cursorIndexOfMusicID = CursorUtil.getColumnIndexOrThrow(_cursor, "musicID");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
            final int _cursorIndexOfLyricID = CursorUtil.getColumnIndexOrThrow(_cursor, "lyricID");
            final int _cursorIndexOfCoin = CursorUtil.getColumnIndexOrThrow(_cursor, "coin");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfLdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "ldSourceID");
            final int _cursorIndexOfMdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "mdSourceID");
            final int _cursorIndexOfHdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSourceID");
            final int _cursorIndexOfLdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "ldSize");
            final int _cursorIndexOfMdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mdSize");
            final int _cursorIndexOfHdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSize");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
            final int _cursorIndexOfBeAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "beAlbum");
            final int _cursorIndexOfBeArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "beArtist");
            final int _cursorIndexOfIsPlatformLazy = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlatformLazy");
            final int _cursorIndexOfExclusion = CursorUtil.getColumnIndexOrThrow(_cursor, "exclusion");
            final int _cursorIndexOfPreload = CursorUtil.getColumnIndexOrThrow(_cursor, "preload");
            final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
            final int _cursorIndexOfCollectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectCount");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
            final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
            final int _cursorIndexOfStreamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "streamCount");
            final int _cursorIndexOfIsBoomSing = CursorUtil.getColumnIndexOrThrow(_cursor, "isBoomSing");
            final int _cursorIndexOfBoomSingPlays = CursorUtil.getColumnIndexOrThrow(_cursor, "boomSingPlays");
            final int _cursorIndexOfLowIconID = CursorUtil.getColumnIndexOrThrow(_cursor, "lowIconID");
            final int _cursorIndexOfLiftNum = CursorUtil.getColumnIndexOrThrow(_cursor, "liftNum");
            final int _cursorIndexOfCpID = CursorUtil.getColumnIndexOrThrow(_cursor, "cpID");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfFloatRank = CursorUtil.getColumnIndexOrThrow(_cursor, "floatRank");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfPlays = CursorUtil.getColumnIndexOrThrow(_cursor, "plays");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
            final int _cursorIndexOfRcmdEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "rcmdEngine");
            final int _cursorIndexOfRcmdEngineVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "rcmdEngineVersion");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfIconMagicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconMagicUrl");
            final int _cursorIndexOfIsForyou = CursorUtil.getColumnIndexOrThrow(_cursor, "isForyou");
            final int _cursorIndexOfIsAd = CursorUtil.getColumnIndexOrThrow(_cursor, "isAd");
            // A fresh list is built on every run, so each emission gives subscribers a new list
            // object rather than changing one they already hold.
            final List<LivePlayMusic> _result = new ArrayList<LivePlayMusic>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final LivePlayMusic _item;
              final String _tmpMusicID;
              if (_cursor.isNull(_cursorIndexOfMusicID)) {
                _tmpMusicID = null;
              } else {
                _tmpMusicID = _cursor.getString(_cursorIndexOfMusicID);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final boolean _tmpIsNeedSyncAddStateToService;
              final int _tmp_1 = _cursor.getInt(_cursorIndexOfIsNeedSyncAddStateToService);
              _tmpIsNeedSyncAddStateToService = _tmp_1 != 0;
              final boolean _tmpIsLocal;
              final int _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
              _tmpIsLocal = _tmp_2 != 0;
              _item = new LivePlayMusic(_tmpMusicID,_tmpName,_tmpIsNeedSyncAddStateToService,_tmpIsLocal);
              _item.id = _cursor.getLong(_cursorIndexOfId);
              final String _tmpRoomId;
              if (_cursor.isNull(_cursorIndexOfRoomId)) {
                _tmpRoomId = null;
              } else {
                _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
              }
              _item.setRoomId(_tmpRoomId);
              final String _tmpHostUserId;
              if (_cursor.isNull(_cursorIndexOfHostUserId)) {
                _tmpHostUserId = null;
              } else {
                _tmpHostUserId = _cursor.getString(_cursorIndexOfHostUserId);
              }
              _item.setHostUserId(_tmpHostUserId);
              final boolean _tmpIsHasLocalDelFlag;
              final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsHasLocalDelFlag);
              _tmpIsHasLocalDelFlag = _tmp_3 != 0;
              _item.setHasLocalDelFlag(_tmpIsHasLocalDelFlag);
              final int _tmpExplicit;
              _tmpExplicit = _cursor.getInt(_cursorIndexOfExplicit);
              _item.setExplicit(_tmpExplicit);
              final String _tmpLyricID;
              if (_cursor.isNull(_cursorIndexOfLyricID)) {
                _tmpLyricID = null;
              } else {
                _tmpLyricID = _cursor.getString(_cursorIndexOfLyricID);
              }
              _item.setLyricID(_tmpLyricID);
              final int _tmpCoin;
              _tmpCoin = _cursor.getInt(_cursorIndexOfCoin);
              _item.setCoin(_tmpCoin);
              final String _tmpCover;
              if (_cursor.isNull(_cursorIndexOfCover)) {
                _tmpCover = null;
              } else {
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
              }
              _item.setCover(_tmpCover);
              final String _tmpLdSourceID;
              if (_cursor.isNull(_cursorIndexOfLdSourceID)) {
                _tmpLdSourceID = null;
              } else {
                _tmpLdSourceID = _cursor.getString(_cursorIndexOfLdSourceID);
              }
              _item.setLdSourceID(_tmpLdSourceID);
              final String _tmpMdSourceID;
              if (_cursor.isNull(_cursorIndexOfMdSourceID)) {
                _tmpMdSourceID = null;
              } else {
                _tmpMdSourceID = _cursor.getString(_cursorIndexOfMdSourceID);
              }
              _item.setMdSourceID(_tmpMdSourceID);
              final String _tmpHdSourceID;
              if (_cursor.isNull(_cursorIndexOfHdSourceID)) {
                _tmpHdSourceID = null;
              } else {
                _tmpHdSourceID = _cursor.getString(_cursorIndexOfHdSourceID);
              }
              _item.setHdSourceID(_tmpHdSourceID);
              final long _tmpLdSize;
              _tmpLdSize = _cursor.getLong(_cursorIndexOfLdSize);
              _item.setLdSize(_tmpLdSize);
              final long _tmpMdSize;
              _tmpMdSize = _cursor.getLong(_cursorIndexOfMdSize);
              _item.setMdSize(_tmpMdSize);
              final long _tmpHdSize;
              _tmpHdSize = _cursor.getLong(_cursorIndexOfHdSize);
              _item.setHdSize(_tmpHdSize);
              final int _tmpPermission;
              _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
              _item.setPermission(_tmpPermission);
              final int _tmpSeq;
              _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
              _item.setSeq(_tmpSeq);
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfBeAlbum)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfBeAlbum);
              }
              _item.setBeAlbum(__artistConverter.parseArtist(_tmp_4));
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfBeArtist)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfBeArtist);
              }
              _item.setBeArtist(__artistConverter.parseArtist(_tmp_5));
              final boolean _tmpIsPlatformLazy;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsPlatformLazy);
              _tmpIsPlatformLazy = _tmp_6 != 0;
              _item.setPlatformLazy(_tmpIsPlatformLazy);
              final String _tmpExclusion;
              if (_cursor.isNull(_cursorIndexOfExclusion)) {
                _tmpExclusion = null;
              } else {
                _tmpExclusion = _cursor.getString(_cursorIndexOfExclusion);
              }
              _item.setExclusion(_tmpExclusion);
              final String _tmpPreload;
              if (_cursor.isNull(_cursorIndexOfPreload)) {
                _tmpPreload = null;
              } else {
                _tmpPreload = _cursor.getString(_cursorIndexOfPreload);
              }
              _item.setPreload(_tmpPreload);
              final long _tmpCollectCount;
              _tmpCollectCount = _cursor.getLong(_cursorIndexOfCollectCount);
              _item.setCollectCount(_tmpCollectCount);
              final long _tmpCommentCount;
              _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              final long _tmpShareCount;
              _tmpShareCount = _cursor.getLong(_cursorIndexOfShareCount);
              _item.setShareCount(_tmpShareCount);
              final long _tmpStreamCount;
              _tmpStreamCount = _cursor.getLong(_cursorIndexOfStreamCount);
              _item.setStreamCount(_tmpStreamCount);
              final String _tmpIsBoomSing;
              if (_cursor.isNull(_cursorIndexOfIsBoomSing)) {
                _tmpIsBoomSing = null;
              } else {
                _tmpIsBoomSing = _cursor.getString(_cursorIndexOfIsBoomSing);
              }
              _item.setIsBoomSing(_tmpIsBoomSing);
              final long _tmpBoomSingPlays;
              _tmpBoomSingPlays = _cursor.getLong(_cursorIndexOfBoomSingPlays);
              _item.setBoomSingPlays(_tmpBoomSingPlays);
              final String _tmpLowIconID;
              if (_cursor.isNull(_cursorIndexOfLowIconID)) {
                _tmpLowIconID = null;
              } else {
                _tmpLowIconID = _cursor.getString(_cursorIndexOfLowIconID);
              }
              _item.setLowIconID(_tmpLowIconID);
              final String _tmpLiftNum;
              if (_cursor.isNull(_cursorIndexOfLiftNum)) {
                _tmpLiftNum = null;
              } else {
                _tmpLiftNum = _cursor.getString(_cursorIndexOfLiftNum);
              }
              _item.setLiftNum(_tmpLiftNum);
              final String _tmpCpID;
              if (_cursor.isNull(_cursorIndexOfCpID)) {
                _tmpCpID = null;
              } else {
                _tmpCpID = _cursor.getString(_cursorIndexOfCpID);
              }
              _item.setCpID(_tmpCpID);
              final int _tmpIsNew;
              _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
              _item.setIsNew(_tmpIsNew);
              final int _tmpFloatRank;
              _tmpFloatRank = _cursor.getInt(_cursorIndexOfFloatRank);
              _item.setFloatRank(_tmpFloatRank);
              final int _tmpRank;
              _tmpRank = _cursor.getInt(_cursorIndexOfRank);
              _item.setRank(_tmpRank);
              final long _tmpPlays;
              _tmpPlays = _cursor.getLong(_cursorIndexOfPlays);
              _item.setPlays(_tmpPlays);
              final String _tmpIsDownloaded;
              if (_cursor.isNull(_cursorIndexOfIsDownloaded)) {
                _tmpIsDownloaded = null;
              } else {
                _tmpIsDownloaded = _cursor.getString(_cursorIndexOfIsDownloaded);
              }
              _item.setIsDownloaded(_tmpIsDownloaded);
              final String _tmpRcmdEngine;
              if (_cursor.isNull(_cursorIndexOfRcmdEngine)) {
                _tmpRcmdEngine = null;
              } else {
                _tmpRcmdEngine = _cursor.getString(_cursorIndexOfRcmdEngine);
              }
              _item.setRcmdEngine(_tmpRcmdEngine);
              final String _tmpRcmdEngineVersion;
              if (_cursor.isNull(_cursorIndexOfRcmdEngineVersion)) {
                _tmpRcmdEngineVersion = null;
              } else {
                _tmpRcmdEngineVersion = _cursor.getString(_cursorIndexOfRcmdEngineVersion);
              }
              _item.setRcmdEngineVersion(_tmpRcmdEngineVersion);
              final String _tmpChannel;
              if (_cursor.isNull(_cursorIndexOfChannel)) {
                _tmpChannel = null;
              } else {
                _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
              }
              _item.setChannel(_tmpChannel);
              final String _tmpIconMagicUrl;
              if (_cursor.isNull(_cursorIndexOfIconMagicUrl)) {
                _tmpIconMagicUrl = null;
              } else {
                _tmpIconMagicUrl = _cursor.getString(_cursorIndexOfIconMagicUrl);
              }
              _item.setIconMagicUrl(_tmpIconMagicUrl);
              final boolean _tmpIsForyou;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsForyou);
              _tmpIsForyou = _tmp_7 != 0;
              _item.setForyou(_tmpIsForyou);
              final boolean _tmpIsAd;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsAd);
              _tmpIsAd = _tmp_8 != 0;
              _item.setAd(_tmpIsAd);
              _result.add(_item);
            }
            // Reached only after all rows are mapped. If a run throws, the transaction rolls back
            // and the Flowable reports the error to its subscribers.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The bound statement stays available for the next run
            // and is released in finalize instead.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query only when the garbage collector finalizes this Callable, which
      // can be well after the Flowable and its subscribers are gone. Until then, that query object
      // stays out of the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns how many rows of the room carry the given deletion flag, boxed as a Long. count(*)
   * yields exactly one row even when nothing matches, so an empty room gives 0, and for example 4
   * matching rows give 4. The null branches below apply only if the cursor comes back with no row
   * or with a NULL value.
   */
  @Override
  public Long countMusic(final String roomId, final boolean hasLocalDelFlag) {
    final String _sql = "SELECT count(*) FROM liveplaymusic WHERE roomId = ? AND isHasLocalDelFlag = ?";
    // Same two arguments and the same WHERE as observeMusicList, so this count equals the size of
    // the list that stream would emit at the same moment.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    final int _tmp = hasLocalDelFlag ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final Long _result;
        // moveToFirst returns false on a cursor with no rows, which sends the result to the null
        // branch further down.
        if (_cursor.moveToFirst()) {
          // Column 0 is the only column, the count itself, read by position because it has no name
          // to look up.
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getLong(0);
          }
        } else {
          _result = null;
        }
        // The read-only transaction is marked successful once the value is taken, so
        // endTransaction commits rather than rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // As in the other blocking readers, the query goes back to the pool only after its cursor
        // is closed.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Filters on hostUserId alone, so rows from every room of that host come back together, ordered
   * by id, whatever their deletion or sync flags. A null hostUserId matches nothing, and the
   * stream then emits empty lists. It re-emits on any change to the table, including changes to
   * other hosts' rows.
   */
  @Override
  public Flowable observeRoomMusic(final String hostUserId) {
    final String _sql = "SELECT * FROM liveplaymusic WHERE hostUserId = ? ORDER BY id ASC";
    // One argument, bound once below and reused by every run of the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hostUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hostUserId);
    }
    // As in observeMusicList, the bound statement lives as long as the Callable, and each call() re-runs
    // it with the same hostUserId.
    return RxRoom.createFlowable(__db, true, new String[]{"liveplaymusic"}, new Callable<List<LivePlayMusic>>() {
      @Override
      public List<LivePlayMusic> call() throws Exception {
        // No suspending-transaction check is made here. The query runs on the thread RxRoom uses
        // for the Flowable, not on the thread that called observeRoomMusic.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // The row mapping from here to the end of the loop is identical to getMusicList.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
            final int _cursorIndexOfHostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostUserId");
            final int _cursorIndexOfIsNeedSyncAddStateToService = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedSyncAddStateToService");
            final int _cursorIndexOfIsHasLocalDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "isHasLocalDelFlag");
            final int _cursorIndexOfMusicID = CursorUtil.getColumnIndexOrThrow(_cursor, "musicID");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "explicit");
            final int _cursorIndexOfLyricID = CursorUtil.getColumnIndexOrThrow(_cursor, "lyricID");
            final int _cursorIndexOfCoin = CursorUtil.getColumnIndexOrThrow(_cursor, "coin");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfLdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "ldSourceID");
            final int _cursorIndexOfMdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "mdSourceID");
            final int _cursorIndexOfHdSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSourceID");
            final int _cursorIndexOfLdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "ldSize");
            final int _cursorIndexOfMdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mdSize");
            final int _cursorIndexOfHdSize = CursorUtil.getColumnIndexOrThrow(_cursor, "hdSize");
            final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
            final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
            final int _cursorIndexOfBeAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "beAlbum");
            final int _cursorIndexOfBeArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "beArtist");
            final int _cursorIndexOfIsPlatformLazy = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlatformLazy");
            final int _cursorIndexOfExclusion = CursorUtil.getColumnIndexOrThrow(_cursor, "exclusion");
            final int _cursorIndexOfPreload = CursorUtil.getColumnIndexOrThrow(_cursor, "preload");
            final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
            final int _cursorIndexOfCollectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectCount");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
            final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
            final int _cursorIndexOfStreamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "streamCount");
            final int _cursorIndexOfIsBoomSing = CursorUtil.getColumnIndexOrThrow(_cursor, "isBoomSing");
            final int _cursorIndexOfBoomSingPlays = CursorUtil.getColumnIndexOrThrow(_cursor, "boomSingPlays");
            final int _cursorIndexOfLowIconID = CursorUtil.getColumnIndexOrThrow(_cursor, "lowIconID");
            final int _cursorIndexOfLiftNum = CursorUtil.getColumnIndexOrThrow(_cursor, "liftNum");
            final int _cursorIndexOfCpID = CursorUtil.getColumnIndexOrThrow(_cursor, "cpID");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfFloatRank = CursorUtil.getColumnIndexOrThrow(_cursor, "floatRank");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfPlays = CursorUtil.getColumnIndexOrThrow(_cursor, "plays");
            final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
            final int _cursorIndexOfRcmdEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "rcmdEngine");
            final int _cursorIndexOfRcmdEngineVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "rcmdEngineVersion");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfIconMagicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconMagicUrl");
            final int _cursorIndexOfIsForyou = CursorUtil.getColumnIndexOrThrow(_cursor, "isForyou");
            final int _cursorIndexOfIsAd = CursorUtil.getColumnIndexOrThrow(_cursor, "isAd");
            // Rows from several rooms may sit side by side in this list, sorted only by id, so
            // callers that need one room must filter by roomId themselves.
            final List<LivePlayMusic> _result = new ArrayList<LivePlayMusic>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final LivePlayMusic _item;
              final String _tmpMusicID;
              if (_cursor.isNull(_cursorIndexOfMusicID)) {
                _tmpMusicID = null;
              } else {
                _tmpMusicID = _cursor.getString(_cursorIndexOfMusicID);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final boolean _tmpIsNeedSyncAddStateToService;
              final int _tmp_1 = _cursor.getInt(_cursorIndexOfIsNeedSyncAddStateToService);
              _tmpIsNeedSyncAddStateToService = _tmp_1 != 0;
              final boolean _tmpIsLocal;
              final int _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocal);
              _tmpIsLocal = _tmp_2 != 0;
              _item = new LivePlayMusic(_tmpMusicID,_tmpName,_tmpIsNeedSyncAddStateToService,_tmpIsLocal);
              _item.id = _cursor.getLong(_cursorIndexOfId);
              final String _tmpRoomId;
              if (_cursor.isNull(_cursorIndexOfRoomId)) {
                _tmpRoomId = null;
              } else {
                _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
              }
              _item.setRoomId(_tmpRoomId);
              final String _tmpHostUserId;
              if (_cursor.isNull(_cursorIndexOfHostUserId)) {
                _tmpHostUserId = null;
              } else {
                _tmpHostUserId = _cursor.getString(_cursorIndexOfHostUserId);
              }
              _item.setHostUserId(_tmpHostUserId);
              final boolean _tmpIsHasLocalDelFlag;
              final int _tmp_3 = _cursor.getInt(_cursorIndexOfIsHasLocalDelFlag);
              _tmpIsHasLocalDelFlag = _tmp_3 != 0;
              _item.setHasLocalDelFlag(_tmpIsHasLocalDelFlag);
              final int _tmpExplicit;
              _tmpExplicit = _cursor.getInt(_cursorIndexOfExplicit);
              _item.setExplicit(_tmpExplicit);
              final String _tmpLyricID;
              if (_cursor.isNull(_cursorIndexOfLyricID)) {
                _tmpLyricID = null;
              } else {
                _tmpLyricID = _cursor.getString(_cursorIndexOfLyricID);
              }
              _item.setLyricID(_tmpLyricID);
              final int _tmpCoin;
              _tmpCoin = _cursor.getInt(_cursorIndexOfCoin);
              _item.setCoin(_tmpCoin);
              final String _tmpCover;
              if (_cursor.isNull(_cursorIndexOfCover)) {
                _tmpCover = null;
              } else {
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
              }
              _item.setCover(_tmpCover);
              final String _tmpLdSourceID;
              if (_cursor.isNull(_cursorIndexOfLdSourceID)) {
                _tmpLdSourceID = null;
              } else {
                _tmpLdSourceID = _cursor.getString(_cursorIndexOfLdSourceID);
              }
              _item.setLdSourceID(_tmpLdSourceID);
              final String _tmpMdSourceID;
              if (_cursor.isNull(_cursorIndexOfMdSourceID)) {
                _tmpMdSourceID = null;
              } else {
                _tmpMdSourceID = _cursor.getString(_cursorIndexOfMdSourceID);
              }
              _item.setMdSourceID(_tmpMdSourceID);
              final String _tmpHdSourceID;
              if (_cursor.isNull(_cursorIndexOfHdSourceID)) {
                _tmpHdSourceID = null;
              } else {
                _tmpHdSourceID = _cursor.getString(_cursorIndexOfHdSourceID);
              }
              _item.setHdSourceID(_tmpHdSourceID);
              final long _tmpLdSize;
              _tmpLdSize = _cursor.getLong(_cursorIndexOfLdSize);
              _item.setLdSize(_tmpLdSize);
              final long _tmpMdSize;
              _tmpMdSize = _cursor.getLong(_cursorIndexOfMdSize);
              _item.setMdSize(_tmpMdSize);
              final long _tmpHdSize;
              _tmpHdSize = _cursor.getLong(_cursorIndexOfHdSize);
              _item.setHdSize(_tmpHdSize);
              final int _tmpPermission;
              _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
              _item.setPermission(_tmpPermission);
              final int _tmpSeq;
              _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
              _item.setSeq(_tmpSeq);
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfBeAlbum)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfBeAlbum);
              }
              _item.setBeAlbum(__artistConverter.parseArtist(_tmp_4));
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfBeArtist)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfBeArtist);
              }
              _item.setBeArtist(__artistConverter.parseArtist(_tmp_5));
              final boolean _tmpIsPlatformLazy;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsPlatformLazy);
              _tmpIsPlatformLazy = _tmp_6 != 0;
              _item.setPlatformLazy(_tmpIsPlatformLazy);
              final String _tmpExclusion;
              if (_cursor.isNull(_cursorIndexOfExclusion)) {
                _tmpExclusion = null;
              } else {
                _tmpExclusion = _cursor.getString(_cursorIndexOfExclusion);
              }
              _item.setExclusion(_tmpExclusion);
              final String _tmpPreload;
              if (_cursor.isNull(_cursorIndexOfPreload)) {
                _tmpPreload = null;
              } else {
                _tmpPreload = _cursor.getString(_cursorIndexOfPreload);
              }
              _item.setPreload(_tmpPreload);
              final long _tmpCollectCount;
              _tmpCollectCount = _cursor.getLong(_cursorIndexOfCollectCount);
              _item.setCollectCount(_tmpCollectCount);
              final long _tmpCommentCount;
              _tmpCommentCount = _cursor.getLong(_cursorIndexOfCommentCount);
              _item.setCommentCount(_tmpCommentCount);
              final long _tmpShareCount;
              _tmpShareCount = _cursor.getLong(_cursorIndexOfShareCount);
              _item.setShareCount(_tmpShareCount);
              final long _tmpStreamCount;
              _tmpStreamCount = _cursor.getLong(_cursorIndexOfStreamCount);
              _item.setStreamCount(_tmpStreamCount);
              final String _tmpIsBoomSing;
              if (_cursor.isNull(_cursorIndexOfIsBoomSing)) {
                _tmpIsBoomSing = null;
              } else {
                _tmpIsBoomSing = _cursor.getString(_cursorIndexOfIsBoomSing);
              }
              _item.setIsBoomSing(_tmpIsBoomSing);
              final long _tmpBoomSingPlays;
              _tmpBoomSingPlays = _cursor.getLong(_cursorIndexOfBoomSingPlays);
              _item.setBoomSingPlays(_tmpBoomSingPlays);
              final String _tmpLowIconID;
              if (_cursor.isNull(_cursorIndexOfLowIconID)) {
                _tmpLowIconID = null;
              } else {
                _tmpLowIconID = _cursor.getString(_cursorIndexOfLowIconID);
              }
              _item.setLowIconID(_tmpLowIconID);
              final String _tmpLiftNum;
              if (_cursor.isNull(_cursorIndexOfLiftNum)) {
                _tmpLiftNum = null;
              } else {
                _tmpLiftNum = _cursor.getString(_cursorIndexOfLiftNum);
              }
              _item.setLiftNum(_tmpLiftNum);
              final String _tmpCpID;
              if (_cursor.isNull(_cursorIndexOfCpID)) {
                _tmpCpID = null;
              } else {
                _tmpCpID = _cursor.getString(_cursorIndexOfCpID);
              }
              _item.setCpID(_tmpCpID);
              final int _tmpIsNew;
              _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
              _item.setIsNew(_tmpIsNew);
              final int _tmpFloatRank;
              _tmpFloatRank = _cursor.getInt(_cursorIndexOfFloatRank);
              _item.setFloatRank(_tmpFloatRank);
              final int _tmpRank;
              _tmpRank = _cursor.getInt(_cursorIndexOfRank);
              _item.setRank(_tmpRank);
              final long _tmpPlays;
              _tmpPlays = _cursor.getLong(_cursorIndexOfPlays);
              _item.setPlays(_tmpPlays);
              final String _tmpIsDownloaded;
              if (_cursor.isNull(_cursorIndexOfIsDownloaded)) {
                _tmpIsDownloaded = null;
              } else {
                _tmpIsDownloaded = _cursor.getString(_cursorIndexOfIsDownloaded);
              }
              _item.setIsDownloaded(_tmpIsDownloaded);
              final String _tmpRcmdEngine;
              if (_cursor.isNull(_cursorIndexOfRcmdEngine)) {
                _tmpRcmdEngine = null;
              } else {
                _tmpRcmdEngine = _cursor.getString(_cursorIndexOfRcmdEngine);
              }
              _item.setRcmdEngine(_tmpRcmdEngine);
              final String _tmpRcmdEngineVersion;
              if (_cursor.isNull(_cursorIndexOfRcmdEngineVersion)) {
                _tmpRcmdEngineVersion = null;
              } else {
                _tmpRcmdEngineVersion = _cursor.getString(_cursorIndexOfRcmdEngineVersion);
              }
              _item.setRcmdEngineVersion(_tmpRcmdEngineVersion);
              final String _tmpChannel;
              if (_cursor.isNull(_cursorIndexOfChannel)) {
                _tmpChannel = null;
              } else {
                _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
              }
              _item.setChannel(_tmpChannel);
              final String _tmpIconMagicUrl;
              if (_cursor.isNull(_cursorIndexOfIconMagicUrl)) {
                _tmpIconMagicUrl = null;
              } else {
                _tmpIconMagicUrl = _cursor.getString(_cursorIndexOfIconMagicUrl);
              }
              _item.setIconMagicUrl(_tmpIconMagicUrl);
              final boolean _tmpIsForyou;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsForyou);
              _tmpIsForyou = _tmp_7 != 0;
              _item.setForyou(_tmpIsForyou);
              final boolean _tmpIsAd;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsAd);
              _tmpIsAd = _tmp_8 != 0;
              _item.setAd(_tmpIsAd);
              _result.add(_item);
            }
            // Marks the read successful only after every row is mapped, so a mapping error ends
            // the run without committing.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed on every run, while the statement bound to hostUserId is kept
            // for the next invalidation.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Like the finalize in observeMusicList, this is the only place this query is released, and
      // when it runs is left to the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
