package llc.arma.vgate.app.ui.theme

import androidx.compose.material3.Typography

// Material's default text styles.
val Typography = Typography()
