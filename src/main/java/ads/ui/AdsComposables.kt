/*
 * Draws in-app ad cards with Jetpack Compose from a CustomAdsData record, plus a placeholder shown
 * while an ad loads and a small "ad" label. CustomBannerView, CustomMediumAdView and
 * CustomSmallAdView each read the record's logo, title, description and background image, skip any
 * that are null, and pass image values to NetworkImage. A tap on the outer box of any of the three
 * cards passes the record's redirectUrl and the current Context to CallUtils.openUrl. Each card
 * places AdBadge at its top-end corner after its other content, so the label is drawn over it. No
 * state is held here; every layout depends only on its arguments and the theme.
 */
package ads.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.im.ads.database.entities.CustomAdsData
import com.im.block_spam_call_caller_id.R
import app.calls.CallUtils.openUrl

/**
 * Fixed-height, full-width, surface-colored block shown while an ad loads. Only the centered text
 * column is clickable, so taps on the empty area around the text do not call onUpgradeClicked.
 * Both strings are written inline here, while AdBadge reads its label from resources.
 */
@Composable
fun AdLoadingPlaceholder(
    height: Dp,
    cornerRadius: Dp = 6.dp,
    modifier: Modifier = Modifier,
    onUpgradeClicked: () -> Unit
) {
    // The shaped background comes before fillMaxWidth and height in the chain, yet it still paints
    // the full area, because background draws over whatever size the later modifiers give the
    // node.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(cornerRadius))
            .fillMaxWidth()
            .height(height)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .clickable { onUpgradeClicked() },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The column is centered with this spacer included, so the two text lines sit 1.dp
            // lower than they would without it.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                "Hey Sorry for loading Ads",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // Same color as the line above at 80 percent alpha and 10.sp instead of 14.sp.
            Text(
                "Buy Premium to remove ads & upgrade your experience",
                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Small rounded label showing the R.string.ad text. With no size set, its size is the text plus
 * 6.dp of padding on each side. Callers place it through modifier, and every card here passes
 * align(Alignment.TopEnd).
 */
@Composable
fun AdBadge(
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.primary
) {
    // Clip comes before background, so the fill takes the 2.dp rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(2.dp))
            .background(backgroundColor)
    ) {
        Text(
            stringResource(R.string.ad),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 6.dp),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 8.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Tallest card: a row with logo and title, the background image in the middle, then a row with the
 * description and a call-to-action chip. Height stays between 140.dp and 280.dp. Null fields are
 * skipped, so a record with only a title still yields a 140.dp card with the title at its top.
 */
@Composable
fun CustomBannerView(
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    customAdsData: CustomAdsData,
    modifier: Modifier = Modifier
) {
    // Context is read here during composition because the click lambda is not composable and
    // cannot read LocalContext itself.
    val context = LocalContext.current
    // Clip comes before background and clickable, so both the fill and the press indication stay
    // inside the rounded corners.
    Box(
        modifier = modifier
            .heightIn(min = 140.dp, max = 280.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(backgroundColor)
            .clickable {
                openUrl(context, customAdsData.redirectUrl)
            }
    ) {
        // Aligned to TopStart, so when the box is held at its 140.dp minimum the content stays at
        // the top rather than centered.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 10.dp)
                .align(Alignment.TopStart),
            verticalArrangement = Arrangement.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val logo = customAdsData.logo
                // The 4.dp spacer is inside the null check, so with no logo the title starts at
                // the row's edge with no gap.
                if (logo != null) {
                    NetworkImage(
                        logo,
                        Modifier
                            .size(24.dp)
                            .clip(CircleShape),
                        crossfade = true
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                val title = customAdsData.title
                if (title != null) {
                    Text(
                        title,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 12.sp,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }
            Spacer(modifier = Modifier.height(12.dp))
            val bgImage = customAdsData.bgImage
            if (bgImage != null) {
                // weight(0.65f) is the only weight in this column, so the image gets all the
                // height left after the fixed rows and spacers, up to 280.dp less the 20.dp of
                // vertical padding. The 0.65 value does not shrink it while no other child is
                // weighted. Inside scaling only scales the image down when it would not fit that
                // area.
                NetworkImage(
                    bgImage,
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .weight(0.65f)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp)),
                    contentScale = ContentScale.Inside,
                    crossfade = false
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The description takes weight(1f) and fills the width left after the 16.dp spacer and
            // the chip. If the description is null, the chip follows the spacer at the row's start
            // instead of sitting at its end.
            Row(modifier = Modifier.fillMaxWidth()) {
                val description = customAdsData.description
                if (description != null) {
                    Text(
                        description,
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                val ctaTxt = customAdsData.ctaTxt
                if (ctaTxt != null) {
                    // The chip's width is held to 50 to 80.dp, and the 12.dp side padding sits
                    // inside that bound. This leaves the label at most 56.dp wide, so longer
                    // labels wrap, and text past two lines is cut by maxLines.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .widthIn(min = 50.dp, max = 80.dp)
                            .background(MaterialTheme.colorScheme.primary)
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                    ) {
                        Text(
                            ctaTxt,
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            lineHeight = 10.sp,
                            maxLines = 2
                        )
                    }
                }
            }
        }
        // Declared last in the Box, so the badge is drawn above everything composed before it.
        AdBadge(modifier = Modifier.align(Alignment.TopEnd))
    }
}

// backgroundColor is not applied in this layout; the background image fills the card
@Composable
fun CustomMediumAdView(
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    customAdsData: CustomAdsData,
    modifier: Modifier = Modifier
) {
    // Read during composition for the click lambda, as in CustomBannerView.
    val context = LocalContext.current
    // Fixed at 90.dp high with no background call, so when bgImage is null only the text and badge
    // are drawn and whatever lies behind the card shows through.
    Box(
        modifier = modifier
            .height(90.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .clickable {
                openUrl(context, customAdsData.redirectUrl)
            }
    ) {
        // Composed first so the text column and badge are drawn on top of it. Crop fills the whole
        // 90.dp by full-width area and cuts off whatever part of the image does not fit that
        // aspect ratio.
        val bgImage = customAdsData.bgImage
        if (bgImage != null) {
            NetworkImage(
                bgImage,
                Modifier
                    .height(90.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp)),
                contentScale = ContentScale.Crop,
                crossfade = true
            )
        }
        // Centered vertically at the start edge. The 10.dp top and bottom padding leaves 70.dp of
        // the 90.dp height for the logo and text.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 10.dp)
                .align(Alignment.CenterStart)
        ) {
            Row {
                val logo = customAdsData.logo
                if (logo != null) {
                    // Padding comes after size, so the 2.dp top inset is taken out of the 16.dp
                    // box. That leaves the image 16.dp wide and 14.dp tall, and the circle clip
                    // applies to that smaller area.
                    NetworkImage(
                        logo,
                        Modifier
                            .size(16.dp)
                            .padding(top = 2.dp)
                            .clip(CircleShape),
                        crossfade = true
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                }
                Column {
                    val title = customAdsData.title
                    if (title != null) {
                        Text(
                            title,
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 16.sp,
                            maxLines = 1
                        )
                    }
                    // The 8.dp gap is inside the null check, so a card without a description has
                    // no extra space under the title.
                    val description = customAdsData.description
                    if (description != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            description,
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 4
                        )
                    }
                }
            }
        }
        // Last in the Box, so the badge overlays the background image and the text column.
        AdBadge(modifier = Modifier.align(Alignment.TopEnd))
    }
}

// backgroundColor is not applied in this layout; the background image fills the card
@Composable
fun CustomSmallAdView(
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    customAdsData: CustomAdsData,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Same structure as CustomMediumAdView with the height cut from 90.dp to 74.dp, which leaves
    // 54.dp inside the 10.dp vertical padding. The description is limited to three lines instead
    // of four.
    Box(
        modifier = modifier
            .height(74.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .clickable {
                openUrl(context, customAdsData.redirectUrl)
            }
    ) {
        // The 74.dp image height matches the box, so Crop covers the whole card.
        val bgImage = customAdsData.bgImage
        if (bgImage != null) {
            NetworkImage(
                bgImage,
                Modifier
                    .height(74.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp)),
                contentScale = ContentScale.Crop,
                crossfade = true
            )
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 10.dp)
                .align(Alignment.CenterStart)
        ) {
            Row {
                val logo = customAdsData.logo
                if (logo != null) {
                    NetworkImage(
                        logo,
                        Modifier
                            .size(16.dp)
                            .padding(top = 2.dp)
                            .clip(CircleShape),
                        crossfade = true
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                }
                Column {
                    val title = customAdsData.title
                    if (title != null) {
                        Text(
                            title,
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 16.sp,
                            maxLines = 1
                        )
                    }
                    // Up to three 14.sp lines follow the 8.dp gap and the 16.sp title line. Text
                    // past the third line ends in an ellipsis.
                    val description = customAdsData.description
                    if (description != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            description,
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3
                        )
                    }
                }
            }
        }
        // Drawn last, so the badge sits above the cropped image and the text column.
        AdBadge(modifier = Modifier.align(Alignment.TopEnd))
    }
}
