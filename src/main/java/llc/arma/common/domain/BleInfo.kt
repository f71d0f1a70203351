/*
 * Holds one scanned device's readings and can be serialized both through kotlinx.serialization and
 * as an Android Parcel. writeToParcel and Creator.createFromParcel must handle the fields in the
 * same order. Enums are stored by name and restored with valueOf.
 */
package llc.arma.common.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BleInfo(
    val name: String,
    val serial: String,
    val batteryLevel: Int,
    val rssi: Int?,
    val type: Type,
    val scanTime: Long,
    val tx: Int,
    val tableStatus: HistoryTableStatus
) : Parcelable {
    enum class Type {
        HOST, BEACON, THERMOMETER, ACCELEROMETER
    }

    enum class HistoryTableStatus {
        DISABLED, EMPTY, NOT_EMPTY
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel data is read back by position, so any change to this write order must be copied into
     * createFromParcel. Renaming an enum constant makes valueOf throw on parcels that were written
     * earlier.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(serial)
        dest.writeInt(batteryLevel)
        // Nullable rssi: a presence flag, followed by the value when present
        if (rssi == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rssi)
        }
        dest.writeString(type.name)
        dest.writeLong(scanTime)
        dest.writeInt(tx)
        dest.writeString(tableStatus.name)
    }

    class Creator : Parcelable.Creator<BleInfo> {
        override fun createFromParcel(parcel: Parcel): BleInfo {
            // The flag is read before rssi: 1 followed by -70 gives -70, while 0 gives null and
            // reads no further int.
            return BleInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                Type.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readInt(),
                HistoryTableStatus.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<BleInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BleInfo> = Creator()
    }
}
