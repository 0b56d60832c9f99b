/*
 * Runs queued remote commands from CommandDatabase. executeTask takes each command in turn and
 * passes it to processCommand. processCommand parses the command into a BaseRequest, executes it,
 * and then emits the request type on a shared flow that commandFlow exposes. A persisted pause
 * flag is checked before the run and after each command, so a pause takes effect only between
 * commands. discardCommands and deleteAllAfterMigration empty the same queue without executing
 * anything.
 */
package com.midevan.clientmdm.old.workers

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import com.midevan.clientmdm.data.dto.entities.CommandEntity
import com.midevan.common.data.workers.WorkerBase
import commands.BaseRequest
import app.dataplan.CommandDatabase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.runBlocking
import app.core.AppLogger
import app.core.Message
import app.locator.ServiceLocator
import com.midevan.clientmdm.R
import injection.AppComponent
import app.helper.MdmXmlParser
import app.prefs.AppDataStore
import app.dataplan.type.RemoteCommand

class CommandProcessWorker(
    context: Context,
    workerParams: WorkerParameters
) : WorkerBase(context, workerParams) {

    companion object {
        private val workerName = CommandProcessWorker::class.java.simpleName

        /**
         * No replay or buffer is configured, so a collector that subscribes later misses commands
         * emitted earlier.
         */
        private val commandSharedFlow = MutableSharedFlow<RemoteCommand>()

        //region Management method
        fun enqueue(context: Context) {
            val builder = createBuilder(workerName)
            builder.setDelay(1000L)
            enqueueWork(context, CommandProcessWorker::class.java, builder.build())
        }

        /**
         * Only sets the persisted flag; a running executeTask notices it after the command it is
         * currently processing.
         */
        fun pauseProcessing(context: Context) = setPaused(context, true)

        fun resumeProcessing(context: Context) = setPaused(context, false)

        /** Tells the user that commands wait (a migration in progress). */
        fun showNotification(context: Context, text: String) =
            ServiceLocator.get(context, AppComponent::class.java).notificationSender
                .showNotification(workerName.hashCode(), Message.FormattedString(R.string.app_name), Message.DynamicString(text), null)
        //endregion

        //region Utility method
        @Synchronized
        private fun setPaused(context: Context, paused: Boolean) =
            AppDataStore.setCommandProcessTaskPaused(paused)

        fun commandFlow(): SharedFlow<RemoteCommand> =
            commandSharedFlow.asSharedFlow()

        fun deleteAllAfterMigration(context: Context) {

            try {

                AppLogger.logDebug(context, "Delete all commands to process after migration")

                val db = CommandDatabase(context.applicationContext)

                // The loop ends only when findNextCommand returns null, so it relies on
                // deleteCurrent removing the command just found; nothing is reported here.
                var mainCommand = db.findNextCommand()

                while (null != mainCommand) {

                    AppLogger.logDebug(context, "Found command to delete : ${mainCommand.commandText}")

                    db.deleteCurrent()
                    mainCommand = db.findNextCommand()
                }

            } catch (ex: Exception) {

                // An exception stops the loop and leaves the remaining commands queued.
                AppLogger.logException(context, ex)
            }
        }

        fun discardCommand(context: Context, reason: String, mainCommand: CommandEntity) {

            AppLogger.logDebug(context, "Found command to discard : ${mainCommand.commandText}")

            var request: BaseRequest? = null

            try {

                // Parsing only serves to reach the request's own reportError; if parsing fails,
                // the command gets a warning log but no report.
                request = MdmXmlParser.INSTANCE.parseMessage(context.applicationContext, mainCommand.commandText)

            } catch (ex: Exception) {

                AppLogger.logException(context, ex)
            }

            if (null == request)
            {
                AppLogger.log(context, Log.WARN, "The deserialization of a request failed : ${mainCommand.commandText}")

            } else {

                request.reportError(context, reason)
            }
        }

        fun discardCommands(context: Context, reason: String) {

            try {

                val db = CommandDatabase(context.applicationContext)

                var mainCommand = db.findNextCommand()

                while (null != mainCommand) {

                    // The report is sent before the delete, so if deleteCurrent throws, this
                    // command stays queued although it was already reported.
                    discardCommand(context, reason, mainCommand)
                    db.deleteCurrent()
                    mainCommand = db.findNextCommand()
                }

            } catch (ex: Exception) {

                AppLogger.logException(context, ex)
            }
        }

        fun processCommand(context: Context, mainCommand: CommandEntity) {

            AppLogger.logDebug(context, "Found command to process : ${mainCommand.commandText}")

            var request: BaseRequest? = null

            try {

                // A null parse result throws at !! and is caught like any other parse error,
                // leaving request null so the warning branch runs.
                request = MdmXmlParser.INSTANCE.parseMessage(context, mainCommand.commandText)!!
                request.timestamp = mainCommand.creationDate

            } catch (ex: Exception) {

                AppLogger.logException(context, ex)
            }

            if (null == request)
            {
                AppLogger.log(context, Log.WARN, "The deserialization of a request failed : ${mainCommand.commandText}")

            } else {

                request.executeAndRespond(context) { notifyCommandProcessed(request) }
            }
        }

        // Blocks until the command type has been delivered to the flow's subscribers
        private fun notifyCommandProcessed(request: BaseRequest) {
            runBlocking {

                // With no collectors, emit returns at once; otherwise this thread waits for every
                // collector to receive the value.
                commandSharedFlow.emit(request.type)
            }
        }
        //endregion
    }

    //region Execute Task method
    override fun executeTask(): Boolean {

        val context = applicationContext

        if (AppDataStore.isCommandProcessTaskPaused())
            return true

        try {

            val db = CommandDatabase(context)

            var mainCommand = db.findNextCommand()

            while (null != mainCommand) {

                processCommand(context, mainCommand)
                // Deleted even when parsing failed, since processCommand only logs that; an
                // exception escaping executeAndRespond skips this delete and ends the run.
                db.deleteCurrent()

                if (AppDataStore.isCommandProcessTaskPaused())
                    return true

                mainCommand = db.findNextCommand()
            }

        } catch (ex: Exception) {

            AppLogger.logException(context, ex)
        }

        // Reached when the queue is drained or an exception ended the loop; the true returns above
        // mean a pause stopped it.
        return false
    }
    //endregion
}
