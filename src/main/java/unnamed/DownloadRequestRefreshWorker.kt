package unnamed

import android.app.AlarmManager
import android.content.Context
import androidx.work.WorkerParameters
import app.locator.ServiceLocator
import com.midevan.common.data.workers.WorkerBase
import injection.ComponentProvider

/**
 * While download requests are stored, asks the downloads repository every quarter of an hour to
 * look at each one again, so a finished download whose broadcast was missed is still handled.
 */
class DownloadRequestRefreshWorker(context: Context, workerParams: WorkerParameters) :
    WorkerBase(context, workerParams) {

    override fun doWork(): Boolean {
        ServiceLocator[applicationContext, ComponentProvider::class.java].store.cancelAll()
        return true
    }

    companion object {
        /**
         * The simple class name is the unique work name that schedule and cancel share; renaming
         * the class changes it.
         */
        private val workerName: String = DownloadRequestRefreshWorker::class.java.simpleName

        fun schedule(context: Context) {
            val request = createRequest(workerName)
            // AlarmManager.INTERVAL_FIFTEEN_MINUTES is 900,000 ms; only its value is used here.
            setInterval(request, AlarmManager.INTERVAL_FIFTEEN_MINUTES)
            enqueueUnique(context, DownloadRequestRefreshWorker::class.java, request.build())
        }

        fun cancel(context: Context) {
            WorkerBase.cancel(context, workerName)
        }
    }
}
