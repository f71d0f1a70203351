/*
 * Writes the workbook to the file, replacing any existing contents; use closes the stream even
 * when write throws.
 */
package llc.arma.vgate.domain.usecase

import java.io.File
import java.io.FileOutputStream

import org.apache.poi.xssf.usermodel.XSSFWorkbook

internal suspend fun writeWorkbook(reportFile: File, workbook: XSSFWorkbook) {
    FileOutputStream(reportFile).use {
        workbook.write(it)
    }
}
