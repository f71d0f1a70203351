// Stand-in support: puts simulated ArmA sensors (SimulatedSensor) on Robolectric's Bluetooth, so
// the project's scanning and GATT code runs unchanged through the Nordic 1.x library. Two custom
// shadows, listed in src/test/resources/robolectric.properties, hand the radio's work to the
// sensors: ShadowArmaLeScanner (advertising) and ShadowArmaGatt (connection and GATT).
package llc.arma.common.sim

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGatt.GATT_SUCCESS
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.SystemClock
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

/** The sensors within reach: install them for a test and clear them after it. */
object ArmaSensors {
    private const val GATT_ERROR = 133
    private const val CONNECTION_TIMEOUT = 8
    private val sensors = ConcurrentHashMap<String, SimulatedSensor>()
    private val tasks = CopyOnWriteArraySet<ScheduledFuture<*>>()

    /** The radio: one thread that delivers advertisements, GATT answers and notifications. */
    private val radio = Executors.newSingleThreadScheduledExecutor { Thread(it, "arma-radio").apply { isDaemon = true } }

    /** Puts the sensors in reach and switches the phone's Bluetooth on. */
    fun install(vararg sensor: SimulatedSensor) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        sensor.forEach { sensors[it.address] = it }
    }

    fun clear() {
        sensors.values.forEach { it.stop() }
        sensors.clear()
        tasks.forEach { it.cancel(false) }
        tasks.clear()
    }

    internal fun at(address: String): SimulatedSensor? = sensors[address]

    internal fun after(ms: Long, task: () -> Unit): ScheduledFuture<*> =
        radio.schedule(guarded(task), ms, TimeUnit.MILLISECONDS).also { tasks += it }

    internal fun every(ms: Long, task: () -> Unit): ScheduledFuture<*> =
        radio.scheduleAtFixedRate(guarded(task), ms, ms, TimeUnit.MILLISECONDS).also { tasks += it }

    private fun guarded(task: () -> Unit) = Runnable {
        try { task() } catch (e: Throwable) { e.printStackTrace() }
    }

    /** Each sensor advertises every 100 ms while the scan runs. */
    internal fun advertise(scanner: ShadowBluetoothLeScanner, filters: List<ScanFilter>?, callback: ScanCallback) {
        lateinit var advertising: ScheduledFuture<*>
        advertising = every(100) {
            if (callback !in scanner.scanCallbacks) advertising.cancel(false)
            else sensors.values.map { scanResult(it) }
                .filter { r -> filters.isNullOrEmpty() || filters.any { it.matches(r) } }
                .forEach { callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it) }
        }
    }

    private fun scanResult(sensor: SimulatedSensor): ScanResult {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sensor.address)
        shadowOf(device).setName(sensor.name)
        val record = ScanRecord.parseFromBytes(sensor.advertisement())
        return ScanResult(device, 0x11, BluetoothDevice.PHY_LE_1M, ScanResult.PHY_UNUSED, ScanResult.SID_NOT_PRESENT, ScanResult.TX_POWER_NOT_PRESENT, -60, ScanResult.PERIODIC_INTERVAL_NOT_PRESENT, record, SystemClock.elapsedRealtimeNanos())
    }

    /** A connection from the phone: it comes up after 200 ms, or fails if no sensor answers. */
    internal fun connect(link: ShadowArmaGatt, sensor: SimulatedSensor?) = after(200) {
        if (sensor?.answer() == true) link.connected(sensor) else link.lost(GATT_ERROR)
    }

    /** One GATT exchange: answered, or after a silent sensor's timeout an error and link loss. */
    internal fun exchange(link: ShadowArmaGatt, sensor: SimulatedSensor, answer: () -> Unit, fail: (Int) -> Unit) {
        after(1) {
            if (sensor.answer()) answer()
            else {
                fail(GATT_ERROR)
                link.lost(CONNECTION_TIMEOUT)
            }
        }
    }
}

/** BluetoothLeScanner whose scans also hear the simulated sensors. */
@Implements(BluetoothLeScanner::class)
class ShadowArmaLeScanner : ShadowBluetoothLeScanner() {
    @Implementation
    override fun startScan(filters: List<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback) {
        super.startScan(filters, settings, callback)
        ArmaSensors.advertise(this, filters, callback)
    }
}

/** BluetoothGatt that talks to a simulated sensor when one has the device's address. */
@Implements(BluetoothGatt::class)
class ShadowArmaGatt : ShadowBluetoothGatt() {
    @RealObject
    private lateinit var gatt: BluetoothGatt
    private var sensor: SimulatedSensor? = null
    private var services = emptyList<BluetoothGattService>()
    private val notifying = CopyOnWriteArraySet<UUID>()

    private val callback: BluetoothGattCallback get() = gattCallback

    /** Called by connectGatt: the phone starts connecting. */
    override fun setGattCallback(bluetoothGattCallback: BluetoothGattCallback?) {
        super.setGattCallback(bluetoothGattCallback)
        sensor = ArmaSensors.at(gatt.device.address)
        ArmaSensors.connect(this, sensor)
    }

    internal fun connected(sensor: SimulatedSensor) {
        sensor.links += this
        notifyConnection(gatt.device.address)
    }

    internal fun notified(uuid: UUID, value: ByteArray) {
        if (uuid in notifying) callback.onCharacteristicChanged(gatt, find(uuid), value)
    }

    /** The link drops (status 133: the connection failed, 8: the sensor stopped answering). */
    internal fun lost(status: Int) {
        sensor?.links?.remove(this)
        callback.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED)
    }

    private fun find(uuid: UUID): BluetoothGattCharacteristic =
        services.firstNotNullOf { s -> s.characteristics.firstOrNull { it.uuid == uuid } }

    private fun exchange(answer: (SimulatedSensor) -> Unit, fail: (Int) -> Unit) {
        val s = sensor!!
        ArmaSensors.exchange(this, s, { answer(s) }, fail)
    }

    /** Each discovery builds new service objects, as Android does. */
    @Implementation
    override fun discoverServices(): Boolean {
        if (sensor == null) return super.discoverServices()
        exchange({ services = it.gattServices(); callback.onServicesDiscovered(gatt, GATT_SUCCESS) },
            { callback.onServicesDiscovered(gatt, it) })
        return true
    }

    @Implementation
    override fun getServices(): List<BluetoothGattService> = if (sensor == null) super.getServices() else services

    @Implementation
    override fun getService(uuid: UUID): BluetoothGattService? =
        if (sensor == null) super.getService(uuid) else services.firstOrNull { it.uuid == uuid }

    @Implementation
    override fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic, enable: Boolean) =
        sensor != null || super.setCharacteristicNotification(characteristic, enable)

    @Implementation
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        if (sensor == null) return super.readCharacteristic(characteristic)
        exchange({ callback.onCharacteristicRead(gatt, characteristic, it.read(characteristic.uuid), GATT_SUCCESS) },
            { callback.onCharacteristicRead(gatt, characteristic, ByteArray(0), it) })
        return true
    }

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int): Int {
        if (sensor == null) return super.writeCharacteristic(characteristic, value, writeType)
        exchange({ it.write(characteristic.uuid, value); callback.onCharacteristicWrite(gatt, characteristic, GATT_SUCCESS) },
            { callback.onCharacteristicWrite(gatt, characteristic, it) })
        return BluetoothStatusCodes.SUCCESS
    }

    /** A CCCD write switches the characteristic's notifications on this link. */
    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor, value: ByteArray): Int {
        if (sensor == null) return super.writeDescriptor(descriptor, value)
        exchange({
            it.received += descriptor.uuid to value.copyOf()
            val uuid = descriptor.characteristic.uuid
            if (value.any { b -> b.toInt() != 0 }) notifying += uuid else notifying -= uuid
            callback.onDescriptorWrite(gatt, descriptor, GATT_SUCCESS)
        }, { callback.onDescriptorWrite(gatt, descriptor, it) })
        return BluetoothStatusCodes.SUCCESS
    }

    @Implementation
    override fun disconnect() {
        sensor?.links?.remove(this)
        super.disconnect()
    }

    @Implementation
    override fun close() {
        sensor?.links?.remove(this)
        super.close()
    }
}
