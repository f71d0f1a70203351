package llc.arma.vgate.app.ui.screens.reader

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

/**
 * A text that takes the largest font size, up to its style's, at which it fits its space in
 * [maxLines] lines.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) {
    BasicText(
        text = text,
        modifier = modifier,
        style = style.merge(color = LocalContentColor.current),
        maxLines = maxLines,
        autoSize = TextAutoSize.StepBased(maxFontSize = if (style.fontSize.isSpecified) style.fontSize else 14.sp),
    )
}
