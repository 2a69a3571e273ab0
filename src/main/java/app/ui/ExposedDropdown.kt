package app.ui

import T.Y2_2
import T.n3
import X.L1_2
import X.n_2
import X.y0_2
import X.z1_2
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.common.StateToggleAction

@Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
fun ExposedDropdown(
    modifier: androidx.compose.ui.d_2?,
    titleRes: Int,
    descriptionRes: Int,
    items: List<DropdownItem>,
    enabled: Boolean,
    itemRawId: Int?,
    vibrationDrawableRes: Int?,
    onChange: (DropdownItem) -> Unit,
    composer: n_2,
    changed: Int,
    defaults: Int
) {
    // These parameters are reassigned below, so defaulted values replace the caller's arguments.
    var descriptionRes = descriptionRes
    var enabled = enabled
    var vibrationDrawableRes = vibrationDrawableRes
    val state = composer.p(2144424710)
    // Bits 1 and 2 are always set, so the modifier never takes part in the skip check.
    var dirty = changed or 6
    if ((changed and 0x30) == 0) {
        // Each parameter has a pair of flags: the higher value (here 32) means the check returned
        // true and the lower value (16) means it returned false.
        dirty = dirty or (if (state.h(titleRes)) 32 else 16)
    }
    val descriptionDefault = defaults and 4
    // A defaulted parameter sets both of its flags (0x180), so it counts as unchanged and its
    // argument is never checked.
    if (descriptionDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (state.h(descriptionRes)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (state.l(items)) 2048 else 1024)
    }
    val enabledDefault = defaults and 0x10
    if (enabledDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (state.c(enabled)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (state.J(itemRawId)) 131072 else 65536)
    }
    val vibrationDefault = defaults and 0x40
    if (vibrationDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (state.J(vibrationDrawableRes)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (state.l(onChange)) 8388608 else 4194304)
    }
    // The body is skipped only if bit 0 is clear and every tracked parameter has its lower flag,
    // for example 16, 128 and 1024, which together make 0x492492.
    val modifier8: androidx.compose.ui.d_2?
    if ((0x492493 and dirty) == 4793490 && state.s()) {
        state.x()
        modifier8 = modifier
    } else {
        val modifier3 = androidx.compose.ui.d_2.a_2.a
        if (descriptionDefault != 0) {
            // Default label string resource
            descriptionRes = 2131886619
        }
        if (enabledDefault != 0) {
            enabled = false
        }
        if (vibrationDefault != 0) {
            vibrationDrawableRes = null
        }
        val context = state.k(AndroidCompositionLocals_androidKt.b_5) as Context
        state.K(-1477353485)
        var mutableValue = state.f()
        val empty = n_2.a_2.a
        val policy = L1_2.a
        if (mutableValue === empty) {
            // The expanded flag starts false and is created once, then reused on later runs.
            mutableValue = z1_2.d(false, policy)
            state.C(mutableValue)
        }
        val mutableState = mutableValue as y0_2<Boolean>
        state.U(false)
        state.K(-1477351719)
        val it = state.J(items)
        var labelsValue = state.f()
        // The id-to-label map is rebuilt only when items changes. If two items share an id, the
        // label of the later one is kept.
        if (it || labelsValue === empty) {
            labelsValue = z1_2.d(
                items.associateBy({ item -> item.id }, { item -> item.getDisplayName(context) }),
                policy
            )
            state.C(labelsValue)
        }
        val mutableState2 = labelsValue as y0_2<Map<Int, String>>
        state.U(false)
        val mutableLabels = mutableState2.value
        state.K(-1477347571)
        // The ordered list is keyed on the label map, which itself follows items.
        val it2 = state.J(mutableLabels)
        var itemsValue = state.f()
        if (it2 || itemsValue === empty) {
            var orderedItems: List<DropdownItem> = items
            // Sorting happens only when enabled is true, and enabled defaults to false. sortedWith
            // is stable and compareValues puts null labels first.
            if (enabled) {
                // Order the options by their display label
                orderedItems = items.sortedWith(Comparator { first, second ->
                    compareValues(mutableState2.value[first.id], mutableState2.value[second.id])
                })
            }
            itemsValue = z1_2.d(orderedItems, policy)
            state.C(itemsValue)
        }
        val mutableState3 = itemsValue as y0_2<List<DropdownItem>>
        state.U(false)
        state.K(-1477342956)
        // This is true only when itemRawId's flag pair reads 131072. A new items list alone keeps
        // the old field text.
        val it3 = (0x70000 and dirty) == 131072
        var fieldValue = state.f()
        if (it3 || fieldValue === empty) {
            var text = ""
            // The text stays empty when itemRawId is null or has no label in the map.
            if (itemRawId != null) {
                val label = mutableState2.value[itemRawId]
                if (label != null) {
                    text = label
                }
            }
            fieldValue = z1_2.d(DropdownFieldState(text, vibrationDrawableRes, 4), policy)
            state.C(fieldValue)
        }
        val mutableState4 = fieldValue as y0_2<DropdownFieldState>
        state.U(false)
        val mutableValue3 = mutableState.value
        state.K(-1477334135)
        var o = state.f()
        if (o === empty) {
            // Created once and reused, so it always captures the same expanded state.
            o = ExpandedChangeHandler(mutableState)
            state.C(o)
        }
        val onExpandedChange = o as (Any?) -> Unit
        state.U(false)
        // Copied into a local so the field content uses the value fixed after defaults were
        // applied.
        val labelRes = descriptionRes
        n3.a(
            mutableValue3,
            onExpandedChange,
            modifier3,
            f0.b_2.b(
                1644701084,
                { y2: Y2_2, kVar: n_2, i3: Int ->
                    val boxDirty = if ((i3 and 6) == 0) {
                        i3 or (if (if ((i3 and 8) == 0) kVar.J(y2) else kVar.l(y2)) 4 else 2)
                    } else {
                        i3
                    }
                    if ((boxDirty and 0x13) == 18 && kVar.s()) {
                        kVar.x()
                    } else {
                        val fieldState = mutableState4.value
                        val companion = androidx.compose.ui.d_2.a_2.a
                        val modifier4 = y2.d("PrimaryNotEditable", true)
                        val a1 = f0.b_2.b(1097237872, DropdownTrailingIcon(mutableState), kVar)
                        kVar.K(-524594734)
                        var o2 = kVar.f()
                        val emptyValue = n_2.a_2.a
                        if (o2 === emptyValue) {
                            o2 = IgnoreTextChange()
                            kVar.C(o2)
                        }
                        // The text-change handler is remembered once and is the same object on
                        // every run.
                        val onTextChange = o2 as (Any?) -> Unit
                        kVar.B()
                        ReadOnlyTextField(
                            titleRes,
                            labelRes,
                            fieldState,
                            modifier4,
                            0,
                            false,
                            true,
                            a1,
                            Int.MAX_VALUE,
                            false,
                            false,
                            null,
                            null,
                            onTextChange,
                            kVar,
                            114819072,
                            3072,
                            7728
                        )
                        // The menu reads the same expanded state that the field's trailing icon
                        // and the change handler use.
                        val menuExpanded = mutableState.value
                        kVar.K(-524591836)
                        var o3 = kVar.f()
                        if (o3 === emptyValue) {
                            // The dismiss action is created once with this expanded state and the
                            // argument 1.
                            o3 = StateToggleAction(mutableState, 1)
                            kVar.C(o3)
                        }
                        val onDismiss = o3 as () -> Unit
                        kVar.B()
                        val modifier5 = androidx.compose.foundation.layout.c_2.b(
                            y2.b(companion, true),
                            0.0f,
                            -8f,
                            1
                        )
                        T.w_2.a(
                            menuExpanded,
                            onDismiss,
                            modifier5,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            0.0f,
                            0.0f,
                            null,
                            f0.b_2.b(
                                104342657,
                                DropdownItemsContent(mutableState3, onChange, mutableState2, mutableState),
                                kVar
                            ),
                            kVar,
                            48,
                            48
                        )
                    }
                },
                state
            ),
            state,
            ((dirty shl 6) and 0x380) or 0xc30
        )
        modifier8 = modifier3
    }
    val recomposeScope = state.W()
    if (recomposeScope != null) {
        // The restarter receives the original changed and defaults values, so defaults are applied
        // again when it reruns.
        recomposeScope.d = ExposedDropdownRestarter(
            modifier8,
            titleRes,
            descriptionRes,
            items,
            enabled,
            itemRawId,
            vibrationDrawableRes,
            onChange,
            changed,
            defaults
        )
    }
}
