package app.ads.custom

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.im.ads.database.entities.CustomAdsData
import java.util.concurrent.Callable

@Suppress("DEPRECATION")
public class CustomAdsDao_Impl(
  internal val __db: RoomDatabase,
) : CustomAdDao {
  private val __insertionAdapterOfCustomAdsData: EntityInsertionAdapter<CustomAdsData> =
      object : EntityInsertionAdapter<CustomAdsData>(__db) {
    // OR REPLACE overwrites a row that conflicts on a key, including its stored renderedCount,
    // with the incoming entity's values.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `custom_ads` (`adId`,`title`,`description`,`logo`,`bgImage`,`size`,`ctaTxt`,`redirectUrl`,`expireDateInMilli`,`renderedCount`,`renderCap`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    // Bind indexes follow the column order in createQuery, and the two must change together. Null
    // text fields are bound as SQL NULL.
    protected override fun bind(statement: SupportSQLiteStatement, entity: CustomAdsData) {
      statement.bindString(1, entity.adId)
      bindNullable(statement, 2, entity.title)
      bindNullable(statement, 3, entity.description)
      bindNullable(statement, 4, entity.logo)
      bindNullable(statement, 5, entity.bgImage)
      statement.bindString(6, entity.size)
      bindNullable(statement, 7, entity.ctaTxt)
      statement.bindString(8, entity.redirectUrl)
      statement.bindLong(9, entity.expireDateInMilli)
      statement.bindLong(10, entity.renderedCount.toLong())
      statement.bindLong(11, entity.renderCap.toLong())
    }

    private fun bindNullable(statement: SupportSQLiteStatement, index: Int, value: String?) {
      if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }
  }

  /**
   * The increment happens in SQL, so no read is needed first. An unknown adId updates no rows and
   * raises no error.
   */
  private val __preparedStmtOfIncrementRenderCount: SharedSQLiteStatement =
      object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String =
        "UPDATE custom_ads SET renderedCount = renderedCount + 1 WHERE adId = ?"
  }

  /**
   * Runs on the caller's thread. It must not be called inside a suspending transaction.
   */
  public override fun countByAdId(adId: String): Int {
    val _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM custom_ads WHERE adId = ?", 1)
    _statement.bindString(1, adId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // COUNT(*) always returns one row, so the 0 fallback only covers an empty cursor.
      return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
    } finally {
      // Closed and released in finally, so the pooled query is returned even if reading throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The whole list goes in one transaction, so either every ad is stored or none is.
   */
  public override suspend fun insertAds(ads: ArrayList<CustomAdsData>): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    __db.beginTransaction()
    try {
      __insertionAdapterOfCustomAdsData.insert(ads)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  /**
   * Despite the name, this returns ads not yet expired. The comparison is strict, so an ad
   * expiring exactly at currentTime is excluded.
   */
  public override fun getAdsSince(currentTime: Long): ArrayList<CustomAdsData> {
    val _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT * FROM custom_ads WHERE expireDateInMilli > ?", 1)
    _statement.bindLong(1, currentTime)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfAdId: Int = getColumnIndexOrThrow(_cursor, "adId")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfLogo: Int = getColumnIndexOrThrow(_cursor, "logo")
      val _cursorIndexOfBgImage: Int = getColumnIndexOrThrow(_cursor, "bgImage")
      val _cursorIndexOfSize: Int = getColumnIndexOrThrow(_cursor, "size")
      val _cursorIndexOfCtaTxt: Int = getColumnIndexOrThrow(_cursor, "ctaTxt")
      val _cursorIndexOfRedirectUrl: Int = getColumnIndexOrThrow(_cursor, "redirectUrl")
      val _cursorIndexOfExpireDateInMilli: Int = getColumnIndexOrThrow(_cursor, "expireDateInMilli")
      val _cursorIndexOfRenderedCount: Int = getColumnIndexOrThrow(_cursor, "renderedCount")
      val _cursorIndexOfRenderCap: Int = getColumnIndexOrThrow(_cursor, "renderCap")
      val _result: ArrayList<CustomAdsData> = ArrayList<CustomAdsData>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        // Arguments are positional and must follow the parameter order of CustomAdsData.
        _result.add(CustomAdsData(
            _cursor.getString(_cursorIndexOfAdId),
            if (_cursor.isNull(_cursorIndexOfTitle)) null else _cursor.getString(_cursorIndexOfTitle),
            if (_cursor.isNull(_cursorIndexOfDescription)) null else _cursor.getString(_cursorIndexOfDescription),
            if (_cursor.isNull(_cursorIndexOfLogo)) null else _cursor.getString(_cursorIndexOfLogo),
            if (_cursor.isNull(_cursorIndexOfBgImage)) null else _cursor.getString(_cursorIndexOfBgImage),
            _cursor.getString(_cursorIndexOfSize),
            if (_cursor.isNull(_cursorIndexOfCtaTxt)) null else _cursor.getString(_cursorIndexOfCtaTxt),
            _cursor.getString(_cursorIndexOfRedirectUrl),
            _cursor.getLong(_cursorIndexOfExpireDateInMilli),
            _cursor.getInt(_cursorIndexOfRenderedCount),
            _cursor.getInt(_cursorIndexOfRenderCap)))
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun incrementRenderCount(adId: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfIncrementRenderCount.acquire()
    _stmt.bindString(1, adId)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // The statement is released in the outer finally, so it returns to the shared slot even if
      // the transaction fails.
      __preparedStmtOfIncrementRenderCount.release(_stmt)
    }
  }

  public override fun deleteAds(adIds: ArrayList<String>) {
    DeleteAdsNotInListCallable(this, adIds).call()
  }
}
