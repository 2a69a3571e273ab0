/*
 * Draws one pager page, looked up by index: an image, a title and body text stacked in a full-size
 * column.
 */
package app.howitworks

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.PageContent
import app.ui.HtmlText

class SectionPagerPage(
  private val sections: List<PageContent>,
) {

  @Composable
  operator fun invoke(pageScope: PagerScope, page: Int) {
    val section = sections[page]
    Column(
      modifier = Modifier.fillMaxSize(),
    ) {
      // The 56dp start and end insets narrow the image, and ContentScale.Fit scales it to fit
      // inside that width without cropping.
      Image(
        painter = painterResource(section.drawableResId),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth().padding(start = 56.dp, top = 20.dp, end = 56.dp, bottom = 0.dp),
        contentScale = ContentScale.Fit,
      )
      Text(
        text = stringResource(section.titleResId),
        modifier = Modifier.padding(top = 20.dp),
        style = MaterialTheme.typography.titleLarge.copy(color = MaterialTheme.colorScheme.secondary),
      )
      HtmlText(stringResource(section.bodyResId), modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.bodyMedium)
    }
  }
}
