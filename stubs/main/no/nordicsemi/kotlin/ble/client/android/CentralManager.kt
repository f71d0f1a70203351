// Stand-in for CentralManager and Peripheral of Nordic's no.nordicsemi.kotlin.ble 2.x, which no
// registry here serves: only the members that setupAccelerometer calls, written from that caller.
// The real work is handed on to the served Nordic 1.x client (ClientBleGatt).
package no.nordicsemi.kotlin.ble.client.android

import android.bluetooth.BluetoothAdapter
import android.content.Context
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import no.nordicsemi.android.kotlin.ble.client.main.callback.ClientBleGatt
import no.nordicsemi.android.kotlin.ble.client.main.service.ClientBleGattCharacteristic
import no.nordicsemi.android.kotlin.ble.core.data.BleWriteType
import no.nordicsemi.android.kotlin.ble.core.data.util.DataByteArray
import no.nordicsemi.kotlin.ble.core.WriteType

class CentralManager private constructor(private val context: Context, private val scope: CoroutineScope) {
    object Factory {
        fun native(context: Context, scope: CoroutineScope) = CentralManager(context, scope)
    }

    /** A peripheral for a valid MAC address; nothing is connected yet. */
    fun getPeripheralById(id: String): Peripheral? =
        if (BluetoothAdapter.checkBluetoothAddress(id)) Peripheral(id) else null

    /** Connects and discovers the services; throws when the device is not reached. */
    suspend fun connect(peripheral: Peripheral) {
        val client = ClientBleGatt.connect(context, peripheral.identifier, scope)
        peripheral.client = client
        peripheral.services = client.discoverServices().services.map { service ->
            RemoteService(service.uuid, service.characteristics.map { RemoteCharacteristic(it) })
        }
    }
}

class Peripheral internal constructor(val identifier: String) {
    internal var client: ClientBleGatt? = null
    internal var services: List<RemoteService>? = null

    /** Emits the services discovered on connection (null when not connected), then ends. */
    fun services(): Flow<List<RemoteService>?> = flowOf(services)

    fun disconnect() {
        client?.disconnect()
        client?.close()
        client = null
    }
}

class RemoteService internal constructor(val uuid: UUID, val characteristics: List<RemoteCharacteristic>)

class RemoteCharacteristic internal constructor(private val characteristic: ClientBleGattCharacteristic) {
    val uuid: UUID get() = characteristic.uuid

    suspend fun write(data: ByteArray, writeType: WriteType) = characteristic.write(
        DataByteArray(data),
        when (writeType) {
            WriteType.WITH_RESPONSE -> BleWriteType.DEFAULT
        }
    )
}
