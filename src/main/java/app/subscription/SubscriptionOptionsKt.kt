/*
 * Renders a heading, an image and two centred lines of text, then three selectable pricing cards,
 * one for each of the Day, Week and Annual lengths. SubscriptionOptions finds each length's price
 * in the optional pricing list. It wraps the caller's onPassClick so each card reports its fixed
 * index 0, 1 or 2 together with its own measured height. PassOptionCard records its height after
 * layout and passes it to onSelect when tapped. Which card is selected is owned by the caller,
 * which passes it back as selectedPricingType; the selected card expands to show a feature row and
 * a link that calls onDetailsClick.
 */
package app.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltatia.api.models.enums.SubscriptionLengthDetail
import com.jaltatia.realm.models.SubscriptionDropdown
import kotlin.math.floor

/**
 * Emits its texts, image and cards with no wrapping container, so the caller's layout decides how
 * they stack. selectedPricingType is expected to be 0, 1, 2 or null; with null or any other value,
 * no card is highlighted and every card's tap goes through.
 */
@Composable
fun SubscriptionOptions(
    subscriptionPricings: List<SubscriptionDropdown>?,
    selectedPricingType: Int?,
    onPassClick: (Int, Int) -> Unit,
    goToRatesScreen: () -> Unit
) {
    Text(
        text = stringResource(2131886979),
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.displayLarge.copy(color = Color.Black)
    )
    Image(
        painter = painterResource(2131165321),
        contentDescription = null,
        modifier = Modifier.height(186.dp).padding(horizontal = 16.dp)
    )
    Text(
        text = stringResource(2131886977),
        modifier = Modifier.padding(top = 22.dp).fillMaxWidth(),
        style = MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center)
    )
    Text(
        text = stringResource(2131886978),
        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
        style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)
    )

    // If the list is null or has no Day entry, the price is null and the card shows a blank price.
    // With duplicate entries, only the first match counts.
    val daySubscriptionPricing = subscriptionPricings?.firstOrNull { it.toSubscriptionLengthDetail() == SubscriptionLengthDetail.Day }
    val dayPrice = daySubscriptionPricing?.grandTotalAmount
    // Keyed on both the selection and the callback, so the lambda is rebuilt whenever either
    // changes rather than keeping a stale selection. A tap on the card that is already selected
    // does nothing; for example, with selectedPricingType 0, tapping the Day card does not call
    // onPassClick.
    val onDayPassClick = remember(selectedPricingType, onPassClick) {
        { height: Int -> if (selectedPricingType != 0) onPassClick(0, height) }
    }
    PassOptionCard(
        isSelected = selectedPricingType == 0,
        titleResourceId = 2131886975,
        subtitleResourceId = 2131886974,
        price = dayPrice,
        featureResourceId = 2131887153,
        onDetailsClick = goToRatesScreen,
        onSelect = onDayPassClick
    )

    val weekSubscriptionPricing = subscriptionPricings?.firstOrNull { it.toSubscriptionLengthDetail() == SubscriptionLengthDetail.Week }
    val weekPrice = weekSubscriptionPricing?.grandTotalAmount
    val onWeekPassClick = remember(selectedPricingType, onPassClick) {
        { height: Int -> if (selectedPricingType != 1) onPassClick(1, height) }
    }
    PassOptionCard(
        isSelected = selectedPricingType == 1,
        titleResourceId = 2131886981,
        subtitleResourceId = 2131886980,
        price = weekPrice,
        featureResourceId = 2131887153,
        onDetailsClick = goToRatesScreen,
        onSelect = onWeekPassClick
    )

    val annualSubscriptionPricing = subscriptionPricings?.firstOrNull { it.toSubscriptionLengthDetail() == SubscriptionLengthDetail.Annual }
    val annualPrice = annualSubscriptionPricing?.grandTotalAmount
    val onAnnualPassClick = remember(selectedPricingType, onPassClick) {
        { height: Int -> if (selectedPricingType != 2) onPassClick(2, height) }
    }
    // Day and Week share one feature text resource; Annual has its own.
    PassOptionCard(
        isSelected = selectedPricingType == 2,
        titleResourceId = 2131886973,
        subtitleResourceId = 2131886972,
        price = annualPrice,
        featureResourceId = 2131887151,
        onDetailsClick = goToRatesScreen,
        onSelect = onAnnualPassClick
    )
}

@Composable
fun PassOptionCard(
    isSelected: Boolean,
    titleResourceId: Int,
    subtitleResourceId: Int,
    price: Double?,
    featureResourceId: Int,
    onDetailsClick: () -> Unit,
    onSelect: (Int) -> Unit
) {
    val context = LocalContext.current
    // Holds the card's height in pixels from the latest layout pass and starts at 0. It is read
    // inside the click lambda, so a tap sends the height measured most recently. A tap before the
    // first layout would send 0.
    val cardHeight = remember { mutableIntStateOf(0) }
    // An unselected card's border uses the same surface colour as its background, so the border
    // blends in. Only the selected card shows a visible secondary-colour outline.
    val borderColor = if (isSelected) {
        MaterialTheme.colorScheme.secondary
    } else {
        MaterialTheme.colorScheme.surface
    }

    // Modifier order matters here. The bottom padding is outermost, so the 10dp gap below the card
    // is left out of the background, the border, the measured height and the tap area. The
    // measured size does include the inner 16dp padding. The tap uses a remembered interaction
    // source and no indication, so the card shows no ripple.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .background(MaterialTheme.colorScheme.surface, RectangleShape)
            .border(1.dp, borderColor)
            .onGloballyPositioned { coordinates -> cardHeight.intValue = coordinates.size.height }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onSelect(cardHeight.intValue) }
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                Text(
                    text = stringResource(titleResourceId),
                    style = MaterialTheme.typography.headlineSmall.copy(fontSize = 14.sp)
                )
                Text(
                    text = stringResource(subtitleResourceId),
                    modifier = Modifier.padding(top = 10.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Whole prices are shown without decimals
            val priceString = if (price == null) {
                ""
            } else {
                // The comparison uses the Float value, so a price with no fractional part uses the
                // whole-number format. For example, 12.0 is passed to that format as the Int 12,
                // while 12.5 is passed as the Float 12.5 to the other format.
                val priceFloat = price.toFloat()
                if (priceFloat - floor(priceFloat) == 0.0f) {
                    context.getString(2131886971, price.toInt())
                } else {
                    context.getString(2131886970, priceFloat)
                }
            }
            Text(
                text = priceString,
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp)
            )
        }

        // Only the selected card shows this block, so a card gets taller when it becomes selected.
        // The height sent on a tap is therefore the card's current, collapsed height if it was not
        // selected yet.
        if (isSelected) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                // Both halves get weight 1, so they split the width left after the 4dp spacer
                // equally, however long their texts are.
                Row(
                    modifier = Modifier.weight(1.0f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(2131165686),
                        contentDescription = null,
                        modifier = Modifier.size(37.dp)
                    )
                    Text(
                        text = stringResource(2131887155),
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.titleSmall
                    )
                }
                Spacer(modifier = Modifier.size(4.dp))
                Row(
                    modifier = Modifier.weight(1.0f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(2131165631),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                    Text(
                        text = stringResource(featureResourceId),
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.titleSmall
                    )
                }
            }
            // This link only appears on the selected card. It has its own clickable, with default
            // indication, inside the card's clickable. The card's own tap does nothing here
            // anyway, because the wrapped onSelect skips the selected index.
            Text(
                text = stringResource(2131887154),
                modifier = Modifier.padding(top = 8.dp).clickable(onClick = onDetailsClick),
                style = MaterialTheme.typography.labelMedium.copy(
                    color = MaterialTheme.colorScheme.secondary,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
    }
}
