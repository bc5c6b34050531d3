package app.onboarding

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calls.CallUtils
import theme.LocalAppColors
import app.ui.ButtonText
import app.ui.HeaderText
import com.im.block_spam_call_caller_id.R
import analytics.Analytics
import app.onboarding.HelpSectionComposables.DividerItem
import app.onboarding.HelpSectionComposables.HelpCommunityItem

@Composable
fun AdequatePrivacyPolicyDisplay() {
    // Keyed on Unit so the event is logged once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { Analytics.logEvent("ADEQUATE_PP_SCREEN_RENDERED") }

    // The permissions section is the only one with several body strings; each becomes its own
    // paragraph when expanded.
    SectionList(sections = listOf(
            SectionData(
                headerText = stringResource(id = R.string.personal_information_collections),
                items = listOf(stringResource(id = R.string.personal_info_collection_desc))
            ),
            SectionData(
                headerText = stringResource(id = R.string.contact_information_collections),
                items = listOf(stringResource(id = R.string.contact_info_collection_desc))
            ),
            SectionData(
                headerText = stringResource(id = R.string.utilization_of_collected_informations),
                items = listOf(stringResource(id = R.string.utilisation_collected_info_dec))
            ),
            SectionData(
                headerText = stringResource(id = R.string.permissions),
                items = listOf(
                    stringResource(id = R.string.contact_perm_desc),
                    stringResource(id = R.string.call_permission_desc),
                    stringResource(id = R.string.notification_permission_desc),
                    stringResource(id = R.string.call_log_permission_desc),
                )
            ),
        )
    )
}

@Composable
fun SectionList(sections: List<SectionData>) {
    // The map is seeded once per composition with every section collapsed; a later call with a
    // longer list finds no key, which the ?: false reads treat as collapsed.
    val expandedStates = remember { mutableStateMapOf<Int, Boolean>().apply { sections.forEachIndexed { index, _ -> put(index, false) } } }

    LazyColumn {
        sections.forEachIndexed { index, sectionData ->
            val expanded = expandedStates[index] ?: false
            item {
                Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
                    CollapsibleHeader(
                        text = sectionData.headerText,
                        expanded = expanded,
                        onHeaderClicked = { expandedStates[index] = !(expandedStates[index] ?: false) }
                    )

                    if (expanded) {
                        for (s in sectionData.items) {
                            SectionBodyText(text = s)
                        }
                    }
                }
            }
            // Each section is followed by a divider, including the last, so the help item below
            // always sits after a divider.
            item {
                DividerItem()
            }
        }
        // Added once after all sections; with an empty section list it is the only item shown.
        item {
            HelpCommunityItem()
        }
    }

}

@Composable
fun PrivacyPolicyLink(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Two spans share the secondary colour and 10sp size; only the second is bold, and its leading
    // space keeps it apart from the hint text.
    val privacyPolicyText =
        buildAnnotatedString {
            withStyle(
                style =
                    SpanStyle(
                        color = LocalAppColors.current.textSecondary,
                        fontSize = 10.sp,
                    ),
            ) {
                append(stringResource(id = R.string.call_app_privacy_policy_hint))
            }
            withStyle(
                style =
                    SpanStyle(
                        color = LocalAppColors.current.textSecondary,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    ),
            ) {
                append(" ${stringResource(R.string.privacy_policy)}")
            }
        }
    // Any tap on the text, not just the bold part, logs the event and opens the policy page.
    ClickableText(
        text = privacyPolicyText,
        modifier = modifier.padding(horizontal = 16.dp),
        style = TextStyle(textAlign = TextAlign.Center),
        onClick = {
            Analytics.logEvent("PP_HYPER_LINK_CLICKED")
            CallUtils.openUrl(context = context, "https://privacy-policy.example/document")

        },
    )
}

@Composable
fun CollapsibleHeader(text: String, expanded: Boolean, onHeaderClicked: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the tap target.
    Row(modifier = Modifier
        .clickable { onHeaderClicked() }
        .padding(horizontal = 16.dp, vertical = 8.dp)) {
        HeaderText(
            text = text,
            modifier = Modifier.weight(1f),
            color = LocalAppColors.current.textPrimary,
        )
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = "options",
            modifier = Modifier.size(20.dp).padding(top = 2.dp),
            tint = LocalAppColors.current.textPrimary
        )
    }
}

@Composable
fun SectionBodyText(text: String) {
    ButtonText(
        text,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        color = LocalAppColors.current.textPrimary,
        textAlign = TextAlign.Start,
        maxLines = Int.MAX_VALUE,
    )
}
