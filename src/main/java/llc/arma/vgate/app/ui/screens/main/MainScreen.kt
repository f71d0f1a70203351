/*
 * Hosts all app navigation in one DestinationsNavHost built from the generated root graph, padded
 * so content stays clear of the system navigation bar.
 */
package llc.arma.vgate.app.ui.screens.main

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController

import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs

@Composable
fun MainScreen() {
    // Remembered so the same controller and back stack survive recomposition.
    val navController = rememberNavController()

    DestinationsNavHost(
        modifier = Modifier.navigationBarsPadding(),
        navGraph = NavGraphs.root,
        navController = navController,
    )
}
