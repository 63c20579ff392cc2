/*
 * Holds its own list of rows, replaced whole by setItems from a list of Parcelables, and inflates
 * one item_device_auth row per device.
 */
package deviceauth

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.network.model.common.NetworkDevice

/** The account's devices; tapping one hands it to the presenter for removal. */
class DeviceAuthAdapter(private val presenter: DeviceAuthPresenter) : RecyclerView.Adapter<DeviceAuthAdapter.DeviceHolder>() {
    private val items = ArrayList<NetworkDevice>()

    fun setItems(devices: ArrayList<Parcelable>) {
        items.clear()
        // Every element must be a NetworkDevice; any other Parcelable throws ClassCastException
        // here.
        devices.forEach { items.add(it as NetworkDevice) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder =
        DeviceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_device_auth, parent, false))

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        val device = items[position]
        // A device with no name shows its deviceId instead. If that is null too, the row is blank.
        holder.name.text = device.name ?: device.deviceId
        // The listener captures the device bound now, so a recycled holder reports the row it was
        // last bound to.
        holder.itemView.setOnClickListener { presenter.onDeviceSelected(device) }
    }

    class DeviceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.deviceAuthName)!!
    }
}
