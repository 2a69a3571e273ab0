package com.jaltatia

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.dialog.BaseMessageDialogFragment
import app.dialog.CheckDeviceDialogFragment
import app.dialog.ConfirmDialogFragment
import app.dialog.MessageDialogFragment
import app.host.SplashBackPressCallback
import app.host.SplashFragmentResultListener
import app.host.SplashInitCallback
import app.util2.FragmentNavigator
import com.jaltatia.api.models.CheckDeviceApiModel
import com.jaltatia.api.models.enums.CheckDeviceAction
import com.jaltatia.api.requests.CheckDeviceRequest
import kotlinx.coroutines.launch
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * The launcher: keeps the splash screen up while it checks the device and version with the server,
 * shows the answer's dialog where there is one, and hands over to [MainActivity].
 */
class SplashActivity : AppCompatActivity() {

    /** Set while a dialog is showing; the splash screen steps aside for it. */
    @JvmField var dialogShown = false

    /** The device-check answer whose dialog is showing, if any. */
    val viewModel = MutableLiveData<CheckDeviceApiModel?>()

    private val dialogTag = BaseMessageDialogFragment.Tag("SplashActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressed = SplashBackPressCallback(this))
        supportFragmentManager.setFragmentResultListener("CheckDeviceDialogFragment", this, SplashFragmentResultListener(this))
        val initCallback = SplashInitCallback(this)
        FragmentNavigator.observeDialogResult(supportFragmentManager, dialogTag, this, initCallback)
        if (savedInstanceState == null) initCallback(ConfirmDialogFragment.Result.Confirmed)
    }

    fun checkConnectionAndDevice() {
        lifecycleScope.launch {
            val checkDevice = CheckDeviceRequest.send().data
            when {
                checkDevice == null -> {
                    // No answer: the user retries from the dialog, which runs the checks again.
                    dialogShown = true
                    MessageDialogFragment().apply {
                        arguments = bundleOf("TAG_ARGUMENT_KEY" to dialogTag, "MESSAGE_ARGUMENT_KEY" to R.string.versionCheckNoInternet)
                    }.show(supportFragmentManager, dialogTag.value)
                }
                checkDevice.action == CheckDeviceAction.None || dismissedForGood(checkDevice) -> navigateToMain()
                else -> {
                    // Update available and messages go on from their dialog; force update and blocked stay here.
                    dialogShown = true
                    viewModel.value = checkDevice
                    CheckDeviceDialogFragment.Launcher.show(checkDevice, supportFragmentManager)
                }
            }
        }
    }

    /** An optional answer whose "don't show again" box was ticked for its notification. */
    private fun dismissedForGood(checkDevice: CheckDeviceApiModel): Boolean {
        val recurrence = checkDevice.recurrence ?: return false
        return checkDevice.action in arrayOf(CheckDeviceAction.UpdateAvailable, CheckDeviceAction.ShowMessage) &&
            AppPreferences.Helper.getBoolean(PreferenceGroup.CheckDeviceGroup.checkDeviceDontShowAgain.withSuffix(recurrence.notificationId), false)
    }

    fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
