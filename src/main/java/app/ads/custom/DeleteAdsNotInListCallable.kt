/*
 * Deletes every custom_ads row whose adId is not in the given list, using the Room database held
 * by the passed DAO. The SQL gets one placeholder per id, the ids are bound in list order, and the
 * delete then runs inside a transaction.
 */
package app.ads.custom

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class DeleteAdsNotInListCallable(
    private val dao: CustomAdsDao_Impl,
    private val adIds: ArrayList<String>,
) : Callable<Unit> {
  override
  fun call() {
    val _stringBuilder: StringBuilder = StringBuilder("DELETE FROM custom_ads WHERE adId NOT IN (")
    // There is one placeholder per id, so three ids give NOT IN (?,?,?), bound at indexes 1 to 3
    // by the loop below.
    appendPlaceholders(_stringBuilder, adIds.size)
    _stringBuilder.append(")")
    val _applicationSql: String = _stringBuilder.toString()
    val _room_this_db: RoomDatabase = dao.__db
    _room_this_db.assertNotMainThread()
    _room_this_db.assertNotSuspendingTransaction()
    val _statement: SupportSQLiteStatement =
        _room_this_db.openHelper.writableDatabase.compileStatement(_applicationSql)
    var _bindIndex: Int = 1
    for (_item: String? in adIds) {
      if (_item == null) {
        _statement.bindNull(_bindIndex)
      } else {
        _statement.bindString(_bindIndex, _item)
      }
      _bindIndex++
    }
    _room_this_db.beginTransaction()
    try {
      _statement.executeUpdateDelete()
      _room_this_db.setTransactionSuccessful()
    } finally {
      _room_this_db.endTransaction()
    }
  }
}
