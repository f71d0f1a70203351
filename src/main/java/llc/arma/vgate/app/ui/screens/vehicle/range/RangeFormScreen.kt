/*
 * Shows an editable card for a VibrationRange with a name field and two numeric bound fields,
 * holding the edits in local Compose state seeded from the passed range. The cancel button pops
 * back with no result. The save button returns an edited copy through the ResultBackNavigator, but
 * only when both bounds are set and start is below end.
 */
package llc.arma.vgate.app.ui.screens.vehicle.range

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ramcosta.composedestinations.result.ResultBackNavigator

import llc.arma.vgate.domain.model.VibrationRange

import kotlin.math.min

@Composable
fun RangeFormScreen(
    range: VibrationRange,
    navigator: ResultBackNavigator<VibrationRange>,
) {
    // Edits live in remembered state that starts from range, and nothing is sent back until save.
    // The bounds are nullable so that an empty or unparsable field can be held as no value.
    var name by remember { mutableStateOf(range.name) }
    var start by remember { mutableStateOf<Float?>(range.start) }
    var end by remember { mutableStateOf<Float?>(range.end) }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp)
    ) {
        Column(
            Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Диапозон",
                style = MaterialTheme.typography.titleLarge
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The name is not validated, so an empty name is saved as-is.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Название") }
                )

                // Entered values are capped at 16384; unparsable input clears the value
                OutlinedTextField(
                    value = (start?.toInt()?.toString() ?: ""),
                    onValueChange = { start = it.toFloatOrNull()?.let { value -> min(value, 16384f) } },
                    label = { Text("Начало") },
                    keyboardOptions = KeyboardOptions
                        .Default
                        .copy(keyboardType = KeyboardType.Decimal)
                )

                // This field parses like the start field. Both fields display the integer part of
                // the stored float, so typing 12.7 stores 12.7f but the field then shows 12.
                OutlinedTextField(
                    value = (end?.toInt()?.toString() ?: ""),
                    onValueChange = { end = it.toFloatOrNull()?.let { value -> min(value, 16384f) } },
                    label = { Text("Конец") },
                    keyboardOptions = KeyboardOptions
                        .Default
                        .copy(keyboardType = KeyboardType.Decimal)
                )
            }

            Row(
                modifier = Modifier.align(Alignment.End),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // This returns to the previous screen without delivering a result.
                TextButton(onClick = navigator::navigateBack) {
                    Text("Отмена")
                }

                // Save does nothing unless both bounds are present and start is strictly less than
                // end. For example, start 100 and end 100 leaves the screen open, while 100 and
                // 200 returns.
                Button(
                    onClick = {
                        val s = start
                        val e = end
                        if (s != null && e != null && s < e) {
                            // copy replaces only name, start and end, and keeps every other
                            // property of the incoming range.
                            navigator.navigateBack(range.copy(
                                name = name,
                                start = s,
                                end = e,
                            ))
                        }
                    }
                ) {
                    Text("Сохранить")
                }
            }
        }
    }
}
