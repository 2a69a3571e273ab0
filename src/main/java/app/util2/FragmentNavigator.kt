/*
 * Helpers that swap screens in the R.id.content container of a FragmentManager and connect
 * confirm-dialog results. Every screen change goes through commitFragment, which can pop one entry
 * first and can record the replace on the back stack. showMapFragment resets navigation to the map
 * and reuses any map fragment found under the MapFragment tag. Dialog results travel by tag:
 * showTwoChoiceDialog shows the dialog under tag.value, and observeDialogResult registers a
 * ConfirmResultListener under that same value.
 */
package app.util2

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.dialog.BaseMessageDialogFragment
import app.host.AbstractScreenFragment
import app.dialog.ConfirmDialogFragment
import app.dialog.TwoChoiceDialogFragment
import com.jaltatia.screens.map.MapFragment

object FragmentNavigator {

    // Pops the whole back stack, up to and including its first entry.
    fun popTopFragment(fragmentManager: FragmentManager) {
        // Nothing happens on an empty stack, and entry 0 is the oldest, so popping it inclusively
        // goes back to the state before any recorded transaction.
        if (fragmentManager.backStackEntryCount > 0) {
            val firstEntry = fragmentManager.getBackStackEntryAt(0)
            fragmentManager.popBackStack(firstEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun addFragment(
            fragmentManager: FragmentManager,
            fragment: Fragment,
            mode: NavigationMode
    ) {
        // With a null tag, the fragment cannot be found later with findFragmentByTag.
        commitFragment(fragmentManager, fragment, mode, null)
    }

    fun commitFragment(
            fragmentManager: FragmentManager,
            fragment: Fragment,
            mode: NavigationMode,
            tag: String?
    ) {
        // The pop is queued before the transaction, so it runs first, and for stack [A, B] the new
        // screen replaces B's state without a new entry.
        if (mode == NavigationMode.PopBackStack) {
            fragmentManager.popBackStack()
        }
        val transaction = fragmentManager.beginTransaction()
        // Only AddToBackStack lets Back undo the replace, while None, which showFragment uses,
        // leaves no way back.
        if (mode == NavigationMode.AddToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.replace(R.id.content, fragment, tag)
        transaction.commit()
    }

    /**
     * navigate, navigateTo and show behave exactly like addFragment.
     */
    fun navigate(fragmentManager: FragmentManager, fragment: Fragment, mode: NavigationMode) =
        addFragment(fragmentManager, fragment, mode)

    fun navigateTo(fragmentManager: FragmentManager, fragment: Fragment, mode: NavigationMode) =
        addFragment(fragmentManager, fragment, mode)

    fun show(fragmentManager: FragmentManager, fragment: Fragment, mode: NavigationMode) =
        addFragment(fragmentManager, fragment, mode)

    // Returns to the previous screen, closing the current one.
    fun goBack(fragmentManager: FragmentManager) {
        fragmentManager.popBackStack()
    }

    // Closes a screen: back to the previous one, or to the map where the screen was the base (the first run's onboarding).
    fun dismiss(fragmentManager: FragmentManager) =
        if (fragmentManager.backStackEntryCount > 0) goBack(fragmentManager) else showMapFragment(fragmentManager)

    fun showFragment(fragmentManager: FragmentManager, fragment: AbstractScreenFragment) {
        addFragment(fragmentManager, fragment, NavigationMode.None)
    }

    fun showMapFragment(fragmentManager: FragmentManager) {
        val fragment = fragmentManager.findFragmentByTag("MapFragment")
        popTopFragment(fragmentManager)

        val transaction = fragmentManager.beginTransaction()
        // An existing map fragment is reused so that its state survives, and the tag keeps later
        // lookups by "MapFragment" working.
        transaction.replace(R.id.content, fragment ?: MapFragment(), "MapFragment")
        transaction.commit()
    }

    fun observeDialogResult(
            fragmentManager: FragmentManager,
            dialogTag: BaseMessageDialogFragment.Tag,
            owner: LifecycleOwner,
            callback: (ConfirmDialogFragment.Result) -> Unit
    ) {
        val listener = ConfirmResultListener(callback)
        // The listener is tied to owner's lifecycle, and a later registration for the same key
        // replaces this one.
        fragmentManager.setFragmentResultListener(dialogTag.value, owner, listener)
    }
}

fun FragmentManager.addFragment(fragment: Fragment, mode: NavigationMode) =
    FragmentNavigator.addFragment(this, fragment, mode)

fun FragmentManager.navigateTo(fragment: Fragment, mode: NavigationMode) =
    addFragment(fragment, mode)

fun FragmentManager.observeDialogResult(
    tag: BaseMessageDialogFragment.Tag,
    owner: LifecycleOwner,
    callback: (ConfirmDialogFragment.Result) -> Unit,
) = FragmentNavigator.observeDialogResult(this, tag, owner, callback)

/** Shows a [TwoChoiceDialogFragment] under [tag]; its result comes back through observeDialogResult. */
fun FragmentManager.showTwoChoiceDialog(
    tag: BaseMessageDialogFragment.Tag,
    titleRes: Int?,
    textRes: Int,
    primaryBtnRes: Int,
    secondaryBtnRes: Int,
    peekHeightDip: Int,
) = TwoChoiceDialogFragment().apply {
    // A null titleRes is stored as 0 because the entry is an Int, and the tag object goes into the
    // arguments while show uses tag.value as the fragment tag.
    arguments = bundleOf(
        "TAG_ARGUMENT_KEY" to tag,
        "MESSAGE_ARGUMENT_KEY" to textRes,
        TwoChoiceDialogFragment.TITLE_ARGUMENT_KEY to (titleRes ?: 0),
        TwoChoiceDialogFragment.PRIMARY_ARGUMENT_KEY to primaryBtnRes,
        TwoChoiceDialogFragment.SECONDARY_ARGUMENT_KEY to secondaryBtnRes,
        TwoChoiceDialogFragment.PEEK_HEIGHT_ARGUMENT_KEY to peekHeightDip,
    )
}.show(this, tag.value)
