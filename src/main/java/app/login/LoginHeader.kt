/*
 * Draws the login screen's header: a full-width box with one image centered in it and 20 dp of
 * space below. The image has no content description, so accessibility services treat it as
 * decorative.
 */
package app.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun LoginFragment.LoginHeader() {
    Box(modifier = Modifier.fillMaxWidth()) {
        Image(
            painter = painterResource(id = R.drawable.icon_login),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 20.dp)
                .align(Alignment.Center),
        )
    }
}
