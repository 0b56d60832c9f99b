/*
 * Runs caller blocks inside SQLite transactions on one database handle and serves cursor queries
 * from the same object. runTransaction opens the transaction for the requested mode, hands the
 * block a scope whose Transactor calls forward to this wrapper, and commits only when the block
 * returns.
 */
package app.transaction

import app.coroutines.Transactor
import app.functional.Transformer
import app.sqlite.DatabaseHandle
import app.sqlite.SqliteDatabaseHandle

class TransactionWrapper(private val database: SqliteDatabaseHandle) : Transactor,
    TransactionProvider {
    private var mode: TransactionProvider.TransactionMode? = null

    override suspend fun <R> withTransaction(
        mode: TransactionProvider.TransactionMode,
        block: suspend (TransactionScope) -> R
    ): R =
        runTransaction(mode, block)

    override fun getDatabase(): DatabaseHandle = database

    override suspend fun isInTransaction(): Boolean =
        database.getDatabase().inTransaction()


    override suspend fun <T> useQuery(sql: String, transformer: Transformer<AutoCloseable, T>): T =
        database.openCursor(sql).use { c ->
            transformer.transform(c)
        }


    private suspend fun <R> runTransaction(
        mode: TransactionProvider.TransactionMode,
        block: suspend (TransactionScope) -> R
    ): R {
        val db = database.getDatabase()
        // The mode field is set and cleared only for writable databases.
        if (!db.isReadOnly) {
            this.mode = mode
        }
        when(mode){
            // DEFERRED and IMMEDIATE both open a non-exclusive transaction; only EXCLUSIVE takes
            // the exclusive lock.
            TransactionProvider.TransactionMode.DEFERRED -> db.beginTransactionNonExclusive()
            TransactionProvider.TransactionMode.IMMEDIATE -> db.beginTransactionNonExclusive()
            TransactionProvider.TransactionMode.EXCLUSIVE -> db.beginTransaction()
        }
        return try {
            val result = block(ScopedTransaction())
            // only reached when the block completed without throwing
            db.setTransactionSuccessful()
            result
        } finally {
            // If the block threw, the transaction was never marked successful, so ending it rolls
            // back.
            db.endTransaction()
            if (!db.isReadOnly) {
                this.mode = null
            }
        }
    }

    private inner class ScopedTransaction() : TransactionScope,
        Transactor by this@TransactionWrapper
}
