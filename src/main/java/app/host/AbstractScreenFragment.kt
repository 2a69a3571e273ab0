/*
 * Gives each screen fragment a way to publish its title, bottom-menu visibility and selected tab
 * to an AppViewModel owned by the activity, and to log an analytics screen view. onResume and
 * setScreen both push a new ScreenInfo into that shared LiveData, while setScreenInfo only changes
 * the fields. The title and analytics name go into onSaveInstanceState and are read back in
 * onViewCreated. When a screen class name is given, onViewCreated also installs a back handler, so
 * subclasses that override it must call super.
 */
package app.host

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import app.analytics.AccessModeMessage
import app.analytics.AnalyticsLogger
import app.domain.ScreenInfo
import app.viewmodel.AppViewModel

abstract class AbstractScreenFragment(
    @param:StringRes
    protected var titleResId: Int?,
    private val showBottomMenu: Boolean,
    private var analyticsScreenName: AccessModeMessage?,
    private val selectedTab: Int?,
    private val screenClassName: String?
) : Fragment() {

    /**
     * Stored in and created by the activity's store, so every fragment on one activity shares a
     * single AppViewModel; it is resolved on first read, and requireActivity throws if the
     * fragment is not attached by then.
     */
    private val viewModel: ViewModelLazy<AppViewModel> =
        ViewModelLazy(
            AppViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelProviderFactory },
            { requireActivity().defaultViewModelCreationExtras },
        )

    /**
     * Builds a screen with no bottom menu, no selected tab and no back target.
     */
    constructor(titleResId: Int?, screen: AccessModeMessage?) : this(
        titleResId,
        false,
        screen,
        null,
        null,
    )

    override fun onResume() {
        super.onResume()
        analyticsScreenName?.let {
            AnalyticsLogger.logScreenView(it)
        }
        // Publishing again on each resume lets a screen that comes back to the front restore its
        // own title and menu state.
        getViewModel().screenInfoLiveData.setValue(
            ScreenInfo(
                titleResId = titleResId,
                showBottomMenu = showBottomMenu,
                selectedTab = selectedTab,
            )
        )
    }

    /**
     * Declared final so subclasses cannot drop these keys; null fields are not written, so a
     * restore keeps the constructor values.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        titleResId?.let { outState.putInt(TITLE_RES_ID_ARG, it) }
        analyticsScreenName?.let { outState.putSerializable(ANALYTICS_SCREEN_NAME_ARG, it) }
        super.onSaveInstanceState(outState)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // getInt would return 0 for a missing key, which would replace the title with an
            // invalid resource id, so the key is checked first.
            if (savedInstanceState.containsKey(TITLE_RES_ID_ARG)) {
                titleResId = savedInstanceState.getInt(TITLE_RES_ID_ARG)
            }
            if (savedInstanceState.containsKey(ANALYTICS_SCREEN_NAME_ARG)) {
                analyticsScreenName = if (Build.VERSION.SDK_INT >= 33) {
                    AnalyticsArgs.getScreenName(savedInstanceState) as AccessModeMessage?
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getSerializable(ANALYTICS_SCREEN_NAME_ARG)
                            as AccessModeMessage?
                }
            }
        }
        // Runs here because the callback is bound to viewLifecycleOwner, which only exists once
        // the view is created.
        setUpBackNavigation()
    }

    private fun setUpBackNavigation() {
        screenClassName?.let { className ->
            // Instantiates the screen to return to from its class name
            val parentFragment = try {
                // This creates a new instance, so the target class needs a public no-argument
                // constructor; any failure gives null and no back handler is added.
                Class.forName(className).newInstance() as AbstractScreenFragment
            } catch (e: Exception) {
                null
            } ?: return
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                onBackPressed = BackPressCallback(
                    fragment = this,
                    parentFragment = parentFragment
                )
            )
        }
    }

    /**
     * Unlike setScreenInfo, this publishes the new ScreenInfo at once and logs a screen view.
     */
    fun setScreen(@StringRes titleResId: Int, analyticsScreenName: AccessModeMessage?) {
        this.titleResId = titleResId
        this.analyticsScreenName = analyticsScreenName
        getViewModel().screenInfoLiveData.setValue(
            ScreenInfo(
                titleResId = titleResId,
                showBottomMenu = showBottomMenu,
                selectedTab = selectedTab,
            )
        )
        analyticsScreenName?.let { AnalyticsLogger.logScreenView(it) }
    }

    fun getViewModel(): AppViewModel = viewModel.value

    /**
     * Updates the title and the analytics screen name without publishing new screen info.
     */
    @Suppress("unused")
    fun setScreenInfo(@StringRes titleResId: Int?, analyticsScreenName: AccessModeMessage) {
        this.titleResId = titleResId
        this.analyticsScreenName = analyticsScreenName
    }

    companion object {
        private const val TITLE_RES_ID_ARG = "TITLE_RES_ID_ARG"
        private const val ANALYTICS_SCREEN_NAME_ARG = "ANALYTICS_SCREEN_NAME_ARG"
    }
}
