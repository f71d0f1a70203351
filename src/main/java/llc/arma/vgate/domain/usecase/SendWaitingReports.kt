/*
 * Drains the queue of waiting send requests. For each request it loads the receiver and the read
 * result, then delivers either an Excel report by email or batches of accelerometer points posted
 * over HTTP. A request is saved as Sent when delivery succeeds, or when its receiver, read result,
 * summary or vehicle is missing. On failure nothing is saved, so a Waiting request is returned by
 * getByStatus again on the next run. The HTTP path can retry each batch through the gateway
 * address of the current Wi-Fi network. The email path builds an XSSFWorkbook with two sheets,
 * each holding two tables side by side that share header and data rows, writes it to a temp file
 * and passes it to EmailRepository.
 */
package llc.arma.vgate.domain.usecase

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.text.format.Formatter
import androidx.core.content.ContextCompat
import com.haroldadmin.cnradapter.NetworkResponse
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import java.io.File
import java.net.Inet4Address
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import llc.arma.common.domain.Result
import llc.arma.vgate.domain.model.ReadResult
import llc.arma.vgate.domain.model.ReadResultPoint
import llc.arma.vgate.domain.model.ReportReceiver
import llc.arma.vgate.domain.model.SendRequest
import llc.arma.vgate.domain.model.Vehicle
import llc.arma.vgate.domain.model.VibrationRange
import llc.arma.vgate.domain.repository.EmailRepository
import llc.arma.vgate.domain.repository.ReadResultPointsRepository
import llc.arma.vgate.domain.repository.ReadResultRepository
import llc.arma.vgate.domain.repository.SendRequestRepository
import llc.arma.vgate.domain.repository.VehicleRepository
import llc.arma.vgate.domain.repository.VibrationRangeRepository
import org.apache.poi.ss.usermodel.BorderStyle
import org.apache.poi.ss.usermodel.HorizontalAlignment
import org.apache.poi.ss.util.CellRangeAddress
import org.apache.poi.xssf.usermodel.XSSFCellStyle
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SendWaitingReports @Inject constructor(
    private val app: Application,
    private val getReadResultSummary: GetReadResultSummary,
    private val vibrationRangeRepository: VibrationRangeRepository,
    private val vehicleRepository: VehicleRepository,
    private val sendRequestRepository: SendRequestRepository,
    private val readResultRepository: ReadResultRepository,
    private val emailRepository: EmailRepository,
    private val getReportReceiverById: GetReportReceiverById,
    private val readResultPointsRepository: ReadResultPointsRepository,
) {
    /**
     * Handles waiting requests one by one in repository order and returns false at the first
     * failure, leaving the rest for the next call. Requests handled before that point stay saved
     * as Sent. An empty list returns true.
     */
    suspend operator fun invoke(): Boolean {
        val requests = sendRequestRepository.getByStatus(SendRequest.Status.Waiting)
        requests.forEach {
            val result = invoke(it.id)
            if (!result.isSuccess) return false
        }
        return true
    }

    /**
     * Returns failure with Resources.NotFoundException when no request has this id; otherwise
     * returns the delivery result.
     */
    suspend operator fun invoke(id: Long): Result<Unit, Throwable> {
        val request =
            sendRequestRepository.getById(id) ?: return Result.failure(Resources.NotFoundException())
        val receiver = getReportReceiverById(request.receiverId)
        val readResult = readResultRepository.getById(request.readResultId)
        // A missing receiver or read result is treated as done: the request is saved as Sent and
        // success is returned, so it leaves the waiting queue instead of failing on every run.
        if (receiver == null || readResult == null) return finishRequest(request).let { Result.success(Unit) }
        val result = when (receiver) {
            is ReportReceiver.Email -> sendEmail(request, receiver.email)
            is ReportReceiver.Http -> sendHttp(
                readResult,
                receiver
            )
        }
        // Only success marks the request Sent, and a failure returns without saving anything.
        // sendEmail saves the request itself in its early exits and returns success, so in those
        // cases this save runs a second time with the same status.
        if (result.isSuccess)
            finishRequest(request)
        return result
    }

    /**
     * Saves a copy of the request with the given status. Every shown call uses the default, Sent.
     */
    private suspend fun finishRequest(
        request: SendRequest,
        status: SendRequest.Status = SendRequest.Status.Sent,
    ) {
        sendRequestRepository.save(request.copy(status = status))
    }

    private suspend fun sendHttp(
        readResult: ReadResult,
        receiver: ReportReceiver.Http,
    ): Result<Unit, Throwable> {
        // A receiver without an accelerometer path has nothing to post, so this counts as success
        // and the caller closes the request.
        if (receiver.accelerometerUrlPath == null) return Result.success(Unit)
        val okHttpClient = getReceiverOkHttpClient(receiver.ca)

        // Основной адрес получателя
        val baseURLStr = "${if (receiver.ssl) "https" else "http"}://${receiver.host}:${receiver.port}${receiver.accelerometerUrlPath}"

        // Резервный адрес через роутер
        val routerIP = getGatewayFromActiveNetwork()
        val fallbackURL = if (routerIP != null) {
            "http://$routerIP:${receiver.port}${receiver.accelerometerUrlPath}"
        } else {
            null
        }

        // Retrofit requires the base URL to end with a slash, hence the added one. Each call below
        // also receives the primary or fallback URL as an argument. NetworkResponseAdapterFactory
        // makes calls return NetworkResponse values instead of throwing on HTTP or network errors.
        val retrofit = Retrofit.Builder()
            .baseUrl("$baseURLStr/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .build()

        val service = retrofit.create(BleApi::class.java)

        // Получаем точки и автомобили
        val points = readResultPointsRepository.getByResultId(readResult.id)
        val vehicles = vehicleRepository.getAll()

        // Every payload carries one logging period, taken as the gap between the first two points
        // in either order. Points at 1_000 and 31_000 ms give 30_000. With zero or one point, the
        // 30_000 ms default is used.
        val serverLoggingPeriod = if (points.size > 1) {
            abs(points[1].date - points[0].date)
        } else {
            30_000L
        }

        // Отправляем пачками по 500 записей
        val payloads =
            points.map { point: ReadResultPoint ->
                val vehicle: Vehicle =
                    vehicles.first { vehicle -> vehicle.id == point.vehicleId }
                // Every point needs a matching vehicle from getAll; otherwise first throws
                // NoSuchElementException, which propagates out of invoke. The BLE serial is
                // upper-cased and its colons removed, so aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF.
                val macAddress = vehicle.bleSerial.uppercase(Locale.getDefault()).replace(":", "")
                AccelerometerDataPayload(
                    bleId = macAddress,
                    durationMillis = serverLoggingPeriod,
                    timeMillis = point.date,
                    vibration = point.value
                )
            }

        // Batches are sent strictly one after another: 1_200 points become chunks of 500, 500 and
        // 200. The 15 s pause follows every batch, including the last, so that example takes at
        // least 45 s. A failed batch does not stop the loop; all batches are attempted and judged
        // together afterwards.
        val results = payloads.chunked(500).map { data ->
            // пытаемся отправить на основной адрес
            var response: NetworkResponse<Unit, ErrorResponse> =
                service.sendAccelerometerData(baseURLStr, data)

            // если не удалось и включен флаг — пытаемся отправить через резерв
            if (receiver.useRouterAsEndpoint && response !is NetworkResponse.Success && fallbackURL != null) {
                // The retry replaces the primary response, so only the fallback outcome counts for
                // this batch. It runs only when useRouterAsEndpoint is set, the primary did not
                // return Success and a gateway was found.
                response = service.sendAccelerometerData(fallbackURL, data)
            }
            // пауза между пачками
            delay(15_000)

            response
        }

        // One failed batch fails the whole request even if other batches were accepted. The
        // request then stays unsent, so a later run posts every batch again.
        return if (results.all { it is NetworkResponse.Success }) {
            Result.success(Unit)
        } else {
            // Reports the first failing batch. The cast assumes every non-Success response is a
            // NetworkResponse.Error. The message reads HTTP, the code, then the body's message,
            // and the response's error is kept as the cause.
            val failed = results.first { it !is NetworkResponse.Success } as NetworkResponse.Error
            Result.failure(Throwable("HTTP ${failed.code}: ${failed.body?.message}", failed.error))
        }
    }

    /** Извлекаем IPv4 gateway из link properties */
    private fun extractIPv4Gateway(linkProps: LinkProperties): String? =
        linkProps.routes
            .filterNot { it.isDefaultRoute }
            .firstOrNull { r ->
                r.gateway?.hostAddress?.let { h -> h.contains(".") && !h.startsWith("fe80:") } == true
            }
            ?.gateway?.hostAddress

    /** Через WifiManager DhcpInfo */
    private fun getWifiGatewayLegacy(context: Context): String? {
        // Reads the gateway of the current Wi-Fi DHCP lease through the older DhcpInfo API.
        val wifiManager =
            context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcp = wifiManager.dhcpInfo ?: return null
        // DhcpInfo holds the gateway as an int, where 0 means none is known. Any other value is
        // turned into dotted form by Formatter.
        return if (dhcp.gateway == 0) null else Formatter.formatIpAddress(dhcp.gateway)
    }

    /** Через ConnectivityManager.getLinkProperties(activeNetwork) */
    private fun getWifiGatewayApi28(context: Context): String? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Takes the first non-default route that has a gateway, of any address family. If the
        // active network has no link properties, the result is null.
        val lp = cm.getLinkProperties(cm.activeNetwork)
        // берём первый маршрут с gateway не равным null и не default
        return lp?.routes
            ?.firstOrNull { it.gateway != null && !it.isDefaultRoute }
            ?.gateway
            ?.hostAddress
    }

    /**
     * Returns the gateway of the first non-default route whose address contains a dot and does not
     * start with fe80:. Returns null when NEARBY_WIFI_DEVICES is not granted on API 33 and above,
     * when there is no active network, or when it has no link properties.
     */
    private fun getGatewayApi33Plus(): String? {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // на 33+ нужно разрешение NEARBY_WIFI_DEVICES
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                app,
                Manifest.permission.NEARBY_WIFI_DEVICES
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val active = cm.activeNetwork ?: return null
        val lp = cm.getLinkProperties(active) ?: return null
        return extractIPv4Gateway(lp)
    }

    /**
     * Supplies the fallback host for sendHttp. Only when the active network is Wi-Fi does it
     * return the IPv4 gateway of the default route, such as 192.168.1.1. Any other transport, a
     * missing network, missing capabilities or link properties, and a default route without an
     * IPv4 gateway all give null.
     */
    private fun getGatewayFromActiveNetwork(): String? {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network = cm.activeNetwork ?: return null
        val caps = cm.getNetworkCapabilities(activeNetwork) ?: return null

        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            val linkProps = cm.getLinkProperties(activeNetwork) ?: return null
            return linkProps.routes
                .firstOrNull { it.isDefaultRoute && it.gateway is Inet4Address }
                ?.gateway
                ?.hostAddress
        }
        return null
    }

    /**
     * Runs on the IO dispatcher. When the summary, the read result or its vehicle is missing, no
     * report can be built, so the request is saved as Sent here and success is returned. Otherwise
     * the result is whatever EmailRepository.sendFile returns.
     */
    private suspend fun sendEmail(request: SendRequest, email: String): Result<Unit, Throwable> {
        return withContext(Dispatchers.IO) {
            // Formats the report date in the default locale's date style, without a time.
            val dateFormat = SimpleDateFormat.getDateInstance()
            getReadResultSummary(request.readResultId)?.let { stat ->
                val readResult = readResultRepository.getById(request.readResultId)
                    ?: return@withContext finishRequest(request).let { Result.success(Unit) }
                val vehicle = vehicleRepository.getById(readResult.vehicleId)
                    ?: return@withContext finishRequest(request).let { Result.success(Unit) }

                val vibrationRanges = vibrationRangeRepository.getByVehicleId(vehicle.id)

                // The whole workbook is built in memory before it is written. The table sheet is
                // created first, so it is the first sheet in the file.
                XSSFWorkbook().run {
                    createTableSheet(this, vehicle, stat)

                    createRawDataSheet(this, vehicle, vibrationRanges, stat.history)

                    // A fresh temp file in the cache directory keeps reports apart. It is deleted
                    // once sendFile returns, whatever the result.
                    val reportFile = File.createTempFile("snd", ".xlsx", app.cacheDir)

                    withContext(Dispatchers.IO) {
                        reportFile.outputStream().use { this@run.write(it) }
                    }

                    // The subject and body name the vehicle, and the body adds the read result's
                    // date. The attachment is always called Report.xlsx, whatever the temp file is
                    // named.
                    emailRepository.sendFile(
                        email,
                        "Отчет от vGate по \"${vehicle.name}\"",
                        "Статистика активности \"${vehicle.name}\" за ${
                            dateFormat.format(
                                Date(
                                    readResult.date
                                )
                            )
                        }",
                        "Report.xlsx",
                        reportFile
                    ).also { reportFile.delete() }
                }
            } ?: finishRequest(request).let { Result.success(Unit) }
        }
    }

    /**
     * Lays out one sheet with the state timeline in columns 0 to 3 and the per-state totals from
     * column 5, leaving column 4 empty. Both tables share rows 0 and 1 for headers and rows from 2
     * for data. The timeline is written first using createRow. The summary then reuses those rows
     * through getRow and creates only the rows past the timeline's end, so this order must stay.
     */
    private fun createTableSheet(workbook: XSSFWorkbook, vehicle: Vehicle, statistic: Statistic) {
        workbook.createSheet("Таблицы").apply {
            val dataTableOffset = 0
            createDataHeader(this, dataTableOffset, vehicle.name)
            fillDataTable(
                this,
                dataTableOffset, statistic.timeline
            )

            val summaryTableOffset = dataTableOffset + 5
            createSummaryHeader(this, summaryTableOffset, vehicle.name)
            fillSummaryTable(
                this,
                summaryTableOffset, statistic.summary
            )
        }
    }

    /**
     * Uses the same layout on the second sheet: raw points in columns 0 to 2 and the vehicle's
     * vibration ranges from column 5, with columns 3 and 4 empty. The raw data must be written
     * before the ranges for the same row-sharing reason.
     */
    private fun createRawDataSheet(
        workbook: XSSFWorkbook,
        vehicle: Vehicle,
        vibrationRanges: List<VibrationRange>,
        history: List<PointWithRange>,
    ) {
        workbook.createSheet("Исходные данные").apply {
            val dataTableOffset = 0
            createRawDataHeader(this, dataTableOffset, vehicle.name)
            fillRawDataTable(
                this,
                dataTableOffset, history
            )

            val rangeTableOffset = dataTableOffset + 5
            createRangesHeader(this, rangeTableOffset)
            fillRangesTable(
                this,
                rangeTableOffset, vibrationRanges
            )
        }
    }

    /**
     * Builds the title and captions of the raw data table. The title always goes in row 0, column
     * 0, whatever the offset. Column widths are in POI units of 1/256 of a character, so 6000 is
     * about 23 characters.
     */
    private fun createRawDataHeader(sheet: XSSFSheet, offset: Int, vehicleName: String) {
        val timeColumnWidth = 6000
        val rangeColumnWidth = 5000
        val summaryColumnWidth = 7500
        sheet.setColumnWidth(0, timeColumnWidth)
        sheet.setColumnWidth(1, rangeColumnWidth)
        sheet.setColumnWidth(2, summaryColumnWidth)

        // Each header builder creates its own style in the workbook, with medium borders on all
        // sides and centred text.
        val headerStyle: XSSFCellStyle = sheet.workbook.createCellStyle().apply {
            setBorderBottom(BorderStyle.MEDIUM)
            setBorderLeft(BorderStyle.MEDIUM)
            setBorderRight(BorderStyle.MEDIUM)
            setBorderTop(BorderStyle.MEDIUM)
            alignment = HorizontalAlignment.CENTER
        }

        sheet.createRow(0).apply {
            createCell(0).apply {
                setCellStyle(headerStyle)
                setCellValue("Исходные данные \"$vehicleName\"")
            }
            // After the merge, only the first cell's value shows, spread across the three data
            // columns.
            sheet.addMergedRegion(CellRangeAddress(0, 0, 0, 2))
        }

        // Captions go in row 1, which is why data rows start at row 2.
        sheet.createRow(1).apply {
            createCell(offset).apply {
                setCellStyle(headerStyle)
                setCellValue("Время")
            }
            createCell(offset + 1).apply {
                setCellStyle(headerStyle)
                setCellValue("Значение")
            }
            createCell(offset + 2).apply {
                setCellStyle(headerStyle)
                setCellValue("Статус")
            }
        }
    }

    /**
     * Follows the same pattern for the four-column timeline: the title is merged over columns 0 to
     * 3, with captions for start, end, duration and state in row 1.
     */
    private fun createDataHeader(sheet: XSSFSheet, offset: Int, vehicleName: String) {
        val startColumnWidth = 6000
        val endColumnWidth = 6000
        val durationColumnWidth = 5000
        val stateColumnWidth = 7500
        sheet.setColumnWidth(0, startColumnWidth)
        sheet.setColumnWidth(1, endColumnWidth)
        sheet.setColumnWidth(2, durationColumnWidth)
        sheet.setColumnWidth(3, stateColumnWidth)

        val headerStyle: XSSFCellStyle = sheet.workbook.createCellStyle().apply {
            setBorderBottom(BorderStyle.MEDIUM)
            setBorderLeft(BorderStyle.MEDIUM)
            setBorderRight(BorderStyle.MEDIUM)
            setBorderTop(BorderStyle.MEDIUM)
            alignment = HorizontalAlignment.CENTER
        }

        sheet.createRow(0).apply {
            createCell(0).apply {
                setCellStyle(headerStyle)
                setCellValue("Хронология состояний \"$vehicleName\"")
            }
            sheet.addMergedRegion(CellRangeAddress(0, 0, 0, 3))
        }

        sheet.createRow(1).apply {
            createCell(offset).apply {
                setCellStyle(headerStyle)
                setCellValue("Начало")
            }
            createCell(offset + 1).apply {
                setCellStyle(headerStyle)
                setCellValue("Конец")
            }
            createCell(offset + 2).apply {
                setCellStyle(headerStyle)
                setCellValue("Продолжительность")
            }
            createCell(offset + 3).apply {
                setCellStyle(headerStyle)
                setCellValue("Состояние")
            }
        }
    }

    /**
     * Writes the summary title and captions into rows 0 and 1 beside the timeline headers, looking
     * up the existing rows instead of making new ones. With offset 5, the title is merged over
     * columns 5 and 6.
     */
    private fun createSummaryHeader(sheet: XSSFSheet, offset: Int, vehicleName: String) {
        val headerStyle: XSSFCellStyle = sheet.workbook.createCellStyle().apply {
            setBorderBottom(BorderStyle.MEDIUM)
            setBorderLeft(BorderStyle.MEDIUM)
            setBorderRight(BorderStyle.MEDIUM)
            setBorderTop(BorderStyle.MEDIUM)
            alignment = HorizontalAlignment.CENTER
        }

        (sheet.getRow(0) ?: sheet.createRow(offset)).apply {
            createCell(offset).apply {
                setCellStyle(headerStyle)
                setCellValue("Итоговое время по статусам \"$vehicleName\"")
            }
            sheet.addMergedRegion(CellRangeAddress(0, 0, offset + 0, offset + 1))
        }

        (sheet.getRow(1) ?: sheet.createRow(1)).apply {
            createCell(offset).apply {
                setCellStyle(headerStyle)
                setCellValue("Состояние")
            }
            createCell(offset + 1).apply {
                setCellStyle(headerStyle)
                setCellValue("Продолжительность")
            }
        }
    }

    /**
     * Uses the same approach for the ranges table: with offset 5, the title is merged over columns
     * 5 to 7, and the name, start and end captions sit in row 1.
     */
    private fun createRangesHeader(sheet: XSSFSheet, offset: Int) {
        val headerStyle: XSSFCellStyle = sheet.workbook.createCellStyle().apply {
            setBorderBottom(BorderStyle.MEDIUM)
            setBorderLeft(BorderStyle.MEDIUM)
            setBorderRight(BorderStyle.MEDIUM)
            setBorderTop(BorderStyle.MEDIUM)
            alignment = HorizontalAlignment.CENTER
        }

        (sheet.getRow(0) ?: sheet.createRow(offset)).apply {
            createCell(offset).apply {
                setCellStyle(headerStyle)
                setCellValue("Диапозоны значений")
            }
            sheet.addMergedRegion(CellRangeAddress(0, 0, offset + 0, offset + 2))
        }

        (sheet.getRow(1) ?: sheet.createRow(1)).apply {
            createCell(offset).apply {
                setCellStyle(headerStyle)
                setCellValue("Название")
            }
            createCell(offset + 1).apply {
                setCellStyle(headerStyle)
                setCellValue("Начало")
            }
            createCell(offset + 2).apply {
                setCellStyle(headerStyle)
                setCellValue("Конец")
            }
        }
    }

    /**
     * Writes one row per history point from row 2: the date and time, the value as text, and the
     * names of the point's ranges joined with a comma and a space. A point with no ranges gets an
     * empty status cell. Every cell is a string, so the spreadsheet does not treat values as
     * numbers.
     */
    private fun fillRawDataTable(sheet: XSSFSheet, offset: Int, points: List<PointWithRange>) {
        val dateFormat = SimpleDateFormat.getDateTimeInstance()

        val dataStyle: XSSFCellStyle = sheet.workbook.createCellStyle().apply {
            setBorderBottom(BorderStyle.THIN)
            setBorderLeft(BorderStyle.THIN)
            setBorderRight(BorderStyle.THIN)
            setBorderTop(BorderStyle.THIN)
        }

        points.forEachIndexed { index, point ->
            val row = sheet.createRow(index + 2)
            row.createCell(offset).apply {
                setCellStyle(dataStyle)
                setCellValue(dateFormat.format(Date(point.point.date)))
            }
            row.createCell(offset + 1).apply {
                setCellStyle(dataStyle)
                setCellValue(point.point.value.toString())
            }
            row.createCell(offset + 2).apply {
                setCellStyle(dataStyle)
                setCellValue(point.ranges.joinToString { it.name })
            }
        }
    }

    /**
     * Writes one row per timeline segment from row 2, with its start and end in the default
     * locale's date-time style.
     */
    private fun fillDataTable(sheet: XSSFSheet, offset: Int, points: List<TimeLinePoint>) {
        val dateFormat = SimpleDateFormat.getDateTimeInstance()

        val dataStyle: XSSFCellStyle = sheet.workbook.createCellStyle().apply {
            setBorderBottom(BorderStyle.THIN)
            setBorderLeft(BorderStyle.THIN)
            setBorderRight(BorderStyle.THIN)
            setBorderTop(BorderStyle.THIN)
        }

        points.forEachIndexed { index, point ->
            val duration = (point.timeInterval.last - point.timeInterval.first).toDuration(DurationUnit.MILLISECONDS)

            val row = sheet.createRow(index + 2)
            row.createCell(offset).apply {
                setCellStyle(dataStyle)
                setCellValue(dateFormat.format(Date(point.timeInterval.first)))
            }
            row.createCell(offset + 1).apply {
                setCellStyle(dataStyle)
                setCellValue(dateFormat.format(Date(point.timeInterval.last)))
            }
            row.createCell(offset + 2).apply {
                setCellStyle(dataStyle)
                // The duration is end minus start in milliseconds. toComponents gives total hours,
                // so hours go past 24: 90_000_000 ms prints 25ч. 0м. 0с. and 3_725_000 ms prints
                // 1ч. 2м. 5с. Milliseconds are dropped.
                setCellValue(
                    duration.toComponents { hours, minutes, seconds, _ ->
                        buildString {
                            append(hours.toString())
                            append("ч. ")
                            append(minutes.toString())
                            append("м. ")
                            append(seconds.toString())
                            append("с.")
                        }
                    }
                )
            }
            row.createCell(offset + 3).apply {
                setCellStyle(dataStyle)
                setCellValue(point.ranges.joinToString { it.name })
            }
        }
    }

    /**
     * Sets widths for its own two columns, overriding any widths set earlier for them. Rows from 2
     * are reused where the timeline made them and created otherwise. For example, 2 summary points
     * next to 5 timeline segments write only into rows 2 and 3.
     */
    private fun fillSummaryTable(sheet: XSSFSheet, offset: Int, points: List<SummaryPoint>) {
        val nameWidth = 6000
        sheet.setColumnWidth(offset, nameWidth)

        val timeWidth = 7500
        sheet.setColumnWidth(offset + 1, timeWidth)

        val dataStyle: XSSFCellStyle = sheet.workbook.createCellStyle().apply {
            setBorderBottom(BorderStyle.THIN)
            setBorderLeft(BorderStyle.THIN)
            setBorderRight(BorderStyle.THIN)
            setBorderTop(BorderStyle.THIN)
        }

        points.forEachIndexed { index, point ->
            (sheet.getRow(index + 2) ?: sheet.createRow(index + 2)).apply {
                createCell(offset).apply {
                    setCellStyle(dataStyle)
                    setCellValue(point.ranges.joinToString { it.name })
                }
                createCell(offset + 1).apply {
                    setCellStyle(dataStyle)

                    // The summary duration is in milliseconds and printed in the same hours,
                    // minutes and seconds format as the timeline.
                    val duration = point.duration.toDuration(DurationUnit.MILLISECONDS)

                    setCellValue(
                        duration.toComponents { hours, minutes, seconds, _ ->
                            buildString {
                                append(hours.toString())
                                append("ч. ")
                                append(minutes.toString())
                                append("м. ")
                                append(seconds.toString())
                                append("с.")
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Writes each range's name, start and end as text, one per row from row 2, reusing rows made
     * by fillRawDataTable. When there are more ranges than points, new rows are created below the
     * raw data.
     */
    private fun fillRangesTable(sheet: XSSFSheet, offset: Int, ranges: List<VibrationRange>) {
        val nameWidth = 7500
        sheet.setColumnWidth(offset, nameWidth)

        val beginWidth = 6000
        sheet.setColumnWidth(offset + 1, beginWidth)

        val endWidth = 6000
        sheet.setColumnWidth(offset + 2, endWidth)

        val dataStyle: XSSFCellStyle = sheet.workbook.createCellStyle().apply {
            setBorderBottom(BorderStyle.THIN)
            setBorderLeft(BorderStyle.THIN)
            setBorderRight(BorderStyle.THIN)
            setBorderTop(BorderStyle.THIN)
        }

        ranges.forEachIndexed { index, range ->
            (sheet.getRow(index + 2) ?: sheet.createRow(index + 2)).apply {
                createCell(offset).apply {
                    setCellStyle(dataStyle)
                    setCellValue(range.name)
                }
                createCell(offset + 1).apply {
                    setCellStyle(dataStyle)
                    setCellValue(range.start.toString())
                }
                createCell(offset + 2).apply {
                    setCellStyle(dataStyle)
                    setCellValue(range.end.toString())
                }
            }
        }
    }
}
