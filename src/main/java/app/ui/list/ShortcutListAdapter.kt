/*
 * Lists web clips as rows, each with an icon, a label, and either a pin button or a pinned marker.
 * getView binds each row through a cached ViewHolder, decodes the clip's Base64 icon when one is
 * present, and asks WebClipManager whether the clip is already pinned. Tapping the icon, the label
 * or the pinned marker opens the clip's URL with an ACTION_VIEW intent. The pin button asks
 * WebClipManager to install the clip and then refreshes the pin state of the same row.
 */
package app.ui.list

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.core.AppLogger
import app.helper.WebClipManager
import com.midevan.clientmdm.R
import com.midevan.clientmdm.models.WebClip

class ShortcutListAdapter(
    context: Context,
    resource: Int,
    private val items: List<WebClip>
) : ArrayAdapter<WebClip>(context, resource, items) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val cellView: View
        val holder: ViewHolder
        if (convertView == null) {
            cellView = inflater.inflate(R.layout.layout_line_icon_item, parent, false)
            holder = ViewHolder()
            holder.iconImageView = cellView.findViewById(R.id.iconImageView)
            holder.labelTextView = cellView.findViewById(R.id.labelTextView)
            holder.pinButton = cellView.findViewById(R.id.pinButton)
            holder.pinnedImageView = cellView.findViewById(R.id.pinnedImageView)
            cellView.tag = holder
        } else {
            cellView = convertView
            holder = cellView.tag as ViewHolder
        }
        val item = items[position]
        // hasIcon records whether an icon was set from the item's data. A decode exception also
        // sets it, after putting the generic web-clip drawable in place, so the URL-based fallback
        // below is skipped.
        var hasIcon = false
        val icon = item.icon
        if (icon != null && icon.isNotEmpty()) {
            try {
                val iconData = Base64.decode(item.icon, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.size)
                holder.iconImageView.setImageBitmap(bitmap)
                hasIcon = true
            } catch (e: Exception) {
                AppLogger.logDebug(context, "Can't convert byte array to bitmap")
                holder.iconImageView.setImageResource(R.drawable.ic_webclip)
                hasIcon = true
            }
        }
        // Reached only when the item carries no icon data; any URL other than the catalog one gets
        // the web-clip drawable.
        if (!hasIcon) {
            // The catalog entry gets the launcher icon
            if (item.url == "mdmcatalog://") {
                holder.iconImageView.setImageResource(R.drawable.launchericon)
            } else {
                holder.iconImageView.setImageResource(R.drawable.ic_webclip)
            }
        }
        updatePinVisibility(holder, item)
        holder.labelTextView.text = item.label
        // Listeners are set again on every bind, replacing those left by the row's previous item,
        // so a recycled row acts for its current clip. After the install call, the same holder is
        // checked again so that the button hides if the clip now reports as pinned.
        holder.pinButton.setOnClickListener {
            WebClipManager.instance.installWebClip(context, item, false, true)
            updatePinVisibility(holder, item)
        }
        holder.pinnedImageView.isClickable = true
        holder.pinnedImageView.setOnClickListener(createItemClickListener(item))
        holder.iconImageView.isClickable = true
        holder.iconImageView.setOnClickListener(createItemClickListener(item))
        holder.labelTextView.isClickable = true
        holder.labelTextView.setOnClickListener(createItemClickListener(item))

        return cellView
    }

    /**
     * Pinned state is queried only from O on. Below O, or when the clip is not pinned, the pin
     * button shows and the marker is hidden, so exactly one of the two is visible after each call.
     */
    private fun updatePinVisibility(holder: ViewHolder, item: WebClip) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (WebClipManager.instance.isShortcutPinned(context, item)) {
                holder.pinnedImageView.visibility = View.VISIBLE
                holder.pinButton.visibility = View.GONE
                return
            }
        }
        holder.pinnedImageView.visibility = View.GONE
        holder.pinButton.visibility = View.VISIBLE
    }

    /**
     * A separate listener is built for each target view, each one capturing the same item, so all
     * three open the same URL.
     */
    private fun createItemClickListener(item: WebClip): View.OnClickListener {
        return View.OnClickListener {
            openClipUrl(item)
        }
    }

    /**
     * The URL string is parsed as given into the intent data, and the system chooses the handling
     * activity from that URI.
     */
    private fun openClipUrl(item: WebClip) {
        val webIntent = Intent(Intent.ACTION_VIEW)
        webIntent.data = Uri.parse(item.url)
        context.startActivity(webIntent)
    }

    class ViewHolder {
        lateinit var iconImageView: ImageView
        lateinit var labelTextView: TextView
        lateinit var pinButton: Button
        lateinit var pinnedImageView: ImageView
    }

}
