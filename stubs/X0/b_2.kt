// X0.b_2 stands for androidx.room.util.DBUtil: a = dropFtsSyncTriggers, e = performInTransactionSuspending, f = performSuspending.
package X0

import androidx.room.RoomDatabase
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

object b_2 {
    @JvmStatic
    fun a(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)

    @JvmStatic
    suspend fun <R> e(db: RoomDatabase, block: suspend () -> R): R = performInTransactionSuspending(db, block)

    @JvmStatic
    suspend fun <R> f(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        performSuspending(db, isReadOnly, inTransaction, block)
}
