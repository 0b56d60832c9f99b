/*
 * Shows network alerts in a list. getView fills a recycled row with an alert's date, slot, IMSI,
 * network name and network type, and the adapter itself serves as the click listener for every
 * row. onClick reads those texts back from the row's ViewHolder, which is stored as the view tag,
 * and shows them in a dialog with a close button. Because the holder links binding and clicking, a
 * click shows exactly what the row currently displays.
 */
package app.ui.list

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.activesync.NetworkAlert
import app.core.AppLogger
import com.midevan.clientmdm.R
import java.text.SimpleDateFormat
import java.util.Locale

class AlertListAdapter(
    context: Context,
    resource: Int,
    private val items: List<NetworkAlert>
) : ArrayAdapter<NetworkAlert>(context, resource, items), View.OnClickListener {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val cellView: View
        val holder: ViewHolder
        // A new row is inflated and its five labels are looked up once, then cached in a holder
        // stored as the tag. A recycled row reuses that tag, and onClick depends on it too.
        if (convertView == null) {
            cellView = inflater.inflate(R.layout.layout_line_alert_item, parent, false)
            holder = ViewHolder()
            holder.tvDateLabel = cellView.findViewById(R.id.dateLabel)
            holder.tvSlotLabel = cellView.findViewById(R.id.slotLabel)
            holder.tvImsiLabel = cellView.findViewById(R.id.imsiLabel)
            holder.tvNetworkLabel = cellView.findViewById(R.id.networkLabel)
            holder.tvNetworkTypeLabel = cellView.findViewById(R.id.networkTypeLabel)
            cellView.tag = holder
        } else {
            cellView = convertView
            holder = cellView.tag as ViewHolder
        }

        val alert = items[position]
        // Formats the date as day/month/year with a 24-hour clock under the French locale. If
        // formatting throws, the exception is logged and the row shows the text Error instead of
        // failing the whole list.
        val date = try {
            SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRENCH).format(alert.alertDate)
        } catch (e: Exception) {
            AppLogger.logException(context, e)
            "Error"
        }
        holder.tvDateLabel.text = date
        holder.tvSlotLabel.text = "${alert.slot}"
        holder.tvImsiLabel.text = alert.imsi
        holder.tvNetworkLabel.text = alert.networkName
        holder.tvNetworkTypeLabel.text = alert.networkType

        cellView.setOnClickListener(this)
        return cellView
    }

    /**
     * Builds the dialog text from the holder's labels rather than from the alert item, with one
     * "title : value" line per field in the same order as the row.
     */
    override fun onClick(v: View) {
        val holder = v.tag as ViewHolder
        val titleDate = context.getString(R.string.network_alert_date)
        val titleSlot = context.getString(R.string.network_alert_slot)
        val titleImsi = context.getString(R.string.network_alert_imsi)
        val titleNetwork = context.getString(R.string.network_alert_name)
        val titleType = context.getString(R.string.network_alert_type)
        val message = "$titleDate : ${holder.tvDateLabel.text}\n" +
                "$titleSlot : ${holder.tvSlotLabel.text}\n" +
                "$titleImsi : ${holder.tvImsiLabel.text}\n" +
                "$titleNetwork : ${holder.tvNetworkLabel.text}\n" +
                "$titleType : ${holder.tvNetworkTypeLabel.text}\n"

        AlertDialog.Builder(context, R.style.ApplicationTheme_DialogAlert)
            .setTitle(R.string.common_information)
            .setIcon(R.drawable.ic_webclip)
            .setMessage(message)
            .setNeutralButton(R.string.common_close, ::dismissDialog)
            .show()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    class ViewHolder {
        lateinit var tvDateLabel: TextView
        lateinit var tvImsiLabel: TextView
        lateinit var tvNetworkLabel: TextView
        lateinit var tvNetworkTypeLabel: TextView
        lateinit var tvSlotLabel: TextView
    }

}
