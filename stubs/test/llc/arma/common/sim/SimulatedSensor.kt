// Stand-in for an ArmA BLE sensor (a device, not rebuilt): it advertises and answers GATT as the
// code in llc.arma.common reads the protocol, with history, temperature, spectrum and realtime
// data that it generates. ArmaSensors puts it on Robolectric's Bluetooth.
package llc.arma.common.sim

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.util.Collections
import java.util.Random
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ScheduledFuture
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin

/**
 * One sensor. [type] is the advertised type byte, [mode] and [scale] the accelerometer settings
 * (codes 0..5 and 0..3), [historySize] the points in its history table (0: an empty table).
 */
class SimulatedSensor(
    val address: String,
    val type: Int = ACCELEROMETER,
    val historySize: Int = 300,
    var mode: Int = 0,
    var scale: Int = 0,
    val battery: Int = 87,
    val txPower: Int = -8,
    val name: String = "ArmA " + address.takeLast(5).replace(":", ""),
    val firmware: String = "1.4.2-7",
    var historyInterval: Long = 30_000,
    val readTimeout: Long = 60_000,
) {
    private val random = Random(address.hashCode().toLong())
    private val bootMillis = System.currentTimeMillis() - 3 * 86_400_000L

    /** Seconds between the last history sample and now. */
    val lastSampleAge = 17L

    /** Raw 1 g at the current scale (the scale's k is 2000, 4000, 8000 or 16000 mg at full range). */
    val oneG get() = 32767 * 1000 / (2000 shl scale)

    /** The history table as stored: int16 values, three a point in the 3-axis modes. */
    val history: List<Short> = when {
        type == THERMOMETER -> List(historySize) { (500 + 1500 * sin(it / 20.0) + noise(30)).toInt().toShort() }
        mode == VIBRATION -> List(historySize) { (oneG * (0.2 + 0.1 * sin(it / 9.0)) + noise(50)).toInt().toShort() }
        mode == ROTATIONS -> List(historySize) { (it / 3).toShort() }
        else -> (0 until historySize).flatMap { axes(it).toList() }
    }

    var spectrum: List<Short> = emptyList(); private set
    var spectrumStep = 0; private set
    var spectrumStart = 0; private set
    val spectrumPeakHz get() = spectrumStart + 20 * spectrumStep

    var historyEnabled = true; private set

    /** Every write it received, by characteristic or descriptor UUID, in order. */
    val received: MutableList<Pair<UUID, ByteArray>> = Collections.synchronizedList(mutableListOf())

    fun received(uuid: UUID): List<String> =
        synchronized(received) { received.filter { it.first == uuid }.map { hex(it.second) } }

    /** GATT exchanges (connection, discovery, reads, writes) it still answers. */
    @Volatile var answers = Int.MAX_VALUE

    /** Falls silent after [after] more exchanges: connections fail and requests time out. */
    fun stopAnswering(after: Int = 0) { answers = after }

    internal fun answer() = answers-- > 0

    /** The phones' open connections. */
    internal val links = CopyOnWriteArraySet<ShadowArmaGatt>()

    private fun notify(uuid: UUID, value: ByteArray) = links.forEach { it.notified(uuid, value) }

    private var reply = mapOf<UUID, ByteArray>()
    private var table = history
    private var cursor = 0
    private var packetNo = 0
    private var tick = 0
    private var stream: ScheduledFuture<*>? = null
    private var spectrumArmed = false

    fun advertisement(): ByteArray {
        val tableStatus = if (!historyEnabled) 0 else if (history.isEmpty()) 2 else 1
        val nameBytes = name.toByteArray()
        return byteArrayOf(2, 0x01, 0x06, (nameBytes.size + 1).toByte(), 0x09) + nameBytes +
            byteArrayOf(2, 0x0A, txPower.toByte(), 6, 0xFF.toByte(), 0x59, 0x00, type.toByte(), battery.toByte(), tableStatus.toByte())
    }

    fun gattServices(): List<BluetoothGattService> = listOf(
        service(DEVICE_INFO, characteristic(FIRMWARE, PROPERTY_READ)),
        service(
            SERVICE,
            characteristic(ACCEL, PROPERTY_READ or PROPERTY_WRITE or PROPERTY_NOTIFY).apply {
                addDescriptor(BluetoothGattDescriptor(CCCD, PERMISSION_READ or PERMISSION_WRITE))
            },
            characteristic(HISTORY, PROPERTY_READ or PROPERTY_WRITE),
            characteristic(TEMPERATURE, PROPERTY_READ or PROPERTY_WRITE),
            characteristic(SETTINGS, PROPERTY_WRITE),
        ),
    )

    fun read(uuid: UUID): ByteArray = if (uuid == FIRMWARE) firmware.toByteArray() else reply[uuid] ?: ByteArray(0)

    fun write(uuid: UUID, value: ByteArray) {
        received += uuid to value.copyOf()
        val v = value.map { it.toInt() and 0xFF }
        when (uuid) {
            ACCEL -> {
                if (v.size == 7) configure(v[1], v[2], v[5], v[6])
                reply += ACCEL to byteArrayOf(mode.toByte(), scale.toByte())
            }
            HISTORY -> reply += HISTORY to when {
                v == listOf(0x02) -> {
                    table = if (spectrumArmed) spectrum else history
                    spectrumArmed = false
                    u16(table.size)
                }
                v.size == 2 || v.size == 5 && v[0] == 0x01 -> { cursor = 0; packetNo = 0; packet() }
                v == listOf(0x05) -> packet()
                v == listOf(0x03, 0, 0, 0) -> u32(historyInterval)
                v == listOf(0x08, 0, 0, 0) -> u32(readTimeout)
                else -> ByteArray(0)
            }
            TEMPERATURE -> if (v == listOf(0x01, 0x01)) {
                reply += TEMPERATURE to u16(2137 + noise(20).toInt())
            }
            SETTINGS -> when {
                v == listOf(0x04, 0x01, 0x03, 0x00) -> historyEnabled = true
                v.size == 5 && v[0] == 0x03 -> historyInterval = le(value, 1)
            }
        }
    }

    fun stop() {
        stream?.cancel(false)
        stream = null
    }

    private fun configure(newMode: Int, newScale: Int, frequency: Int, flag: Int) {
        mode = newMode
        scale = newScale
        stop()
        spectrumArmed = false
        if (flag == 1) stream = ArmaSensors.every(20) { notify(ACCEL, axes(tick++).flatMap { bytes(it) }.toByteArray()) }
        if (flag == 2) capture(frequency)
    }

    /** Captures a spectrum and tells so by a notification, repeated until a download starts. */
    private fun capture(frequency: Int) {
        val rate = intArrayOf(0, 1, 10, 25, 50, 100, 200, 400, 1620, 1344)[frequency.coerceIn(0, 9)]
        spectrumStep = maxOf(1, rate / 200)
        spectrumStart = spectrumStep
        spectrum = List(100) { i ->
            val d = (i - 20) / 2.0
            (3000 * exp(-d * d) + 40 + noise(20)).toInt().toShort()
        }
        spectrumArmed = true
        stream = ArmaSensors.every(100) { if (spectrumArmed) notify(ACCEL, byteArrayOf(1)) }
    }

    /** The next history packet: a 16-byte header first, 4 bytes later; then up to 60 values. */
    private fun packet(): ByteArray {
        val n = minOf(60, table.size - cursor)
        val samples = table.subList(cursor, cursor + n)
        cursor += n
        val remaining = u16(table.size - cursor)
        val seq = (packetNo++).toByte()
        val header = if (packetNo == 1) {
            val now = (System.currentTimeMillis() - bootMillis) / 1000
            if (table === spectrum) byteArrayOf(0xFA.toByte(), seq) + remaining + u32(spectrumStep.toLong()) + u32(spectrumStart.toLong()) + u32(now)
            else byteArrayOf(0xFA.toByte(), seq) + remaining + u32(historyInterval) + u32(now - lastSampleAge) + u32(now)
        } else byteArrayOf(0, seq) + remaining
        return header + samples.flatMap { bytes(it) }
    }

    /** x, y, z of one reading: about 1 g on z and a slow sway on x and y. */
    private fun axes(i: Int) = listOf(
        oneG * 0.05 * sin(i / 7.0), oneG * 0.03 * sin(i / 11.0 + PI / 2), oneG * (1 + 0.02 * sin(i / 5.0))
    ).map { (it + noise(40)).toInt().toShort() }

    private fun noise(amplitude: Int) = random.nextGaussian() * amplitude / 3

    private fun service(uuid: UUID, vararg characteristics: BluetoothGattCharacteristic) =
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { characteristics.forEach { addCharacteristic(it) } }

    private fun characteristic(uuid: UUID, properties: Int) =
        BluetoothGattCharacteristic(uuid, properties, PERMISSION_READ or PERMISSION_WRITE)

    companion object {
        const val BEACON = 1
        const val THERMOMETER = 2
        const val ACCELEROMETER = 3
        const val HOST = 4
        const val VIBRATION = 3
        const val ROTATIONS = 5

        private fun uuid16(n: Int) = UUID.fromString("0000%04x-0000-1000-8000-00805f9b34fb".format(n))
        private fun arma(prefix: String) = UUID.fromString("$prefix-9bc4-11ed-a8fc-0242ac120002")
        val DEVICE_INFO: UUID = uuid16(0x180A)
        val FIRMWARE: UUID = uuid16(0x2A26)
        val SERVICE = arma("a77db03a")
        val ACCEL = uuid16(0x2713)
        val HISTORY = arma("a77db2d8")
        val TEMPERATURE = uuid16(0x2A6E)
        val SETTINGS = arma("a77db6f2")
        val CCCD = uuid16(0x2902)

        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
        private fun bytes(s: Short) = listOf(s.toByte(), (s.toInt() shr 8).toByte())
        private fun u16(n: Int) = byteArrayOf(n.toByte(), (n shr 8).toByte())
        private fun u32(n: Long) = ByteArray(4) { (n shr 8 * it).toByte() }
        private fun le(b: ByteArray, at: Int) = (0..3).sumOf { (b[at + it].toLong() and 0xFF) shl 8 * it }
    }
}
