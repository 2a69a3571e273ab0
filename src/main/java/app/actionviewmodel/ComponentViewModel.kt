/*
 * Adapts a ComponentDelegate to an Android ViewModel. During construction the delegate receives
 * the view model's coroutine scope. Its view flow is exposed unchanged, and the delegate is told
 * to clean up when the view model is cleared.
 */
package app.actionviewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.action.ComponentDelegate
import app.actionprovider.ActionComponent
import app.component.ActionComponentEventHandler
import app.component.ActionDelegate
import app.logging.LogLevel
import app.logging.Logging
import app.util.LocaleProvider
import app.view.ActionComponentInterface
import app.view.ViewType
import kotlinx.coroutines.flow.Flow

internal class ComponentViewModel(
    override val delegate: ComponentDelegate,
    val actionComponentEventHandler: ActionComponentEventHandler,
) : ViewModel(), ActionDelegate, ActionComponentInterface {

    companion object {
        @JvmField
        val DEFAULT = ActionComponent(null, LocaleProvider())
    }

    /**
     * Runs in the constructor, so the delegate is bound to viewModelScope before any caller can
     * reach viewFlow.
     */
    init {
        delegate.initialize(viewModelScope)
    }

    override val viewFlow: Flow<ViewType>
        get() = delegate.viewFlow

    override fun onCleared() {
        super.onCleared()
        val level = LogLevel.DEBUG
        // The tag is built only when DEBUG would be logged; for this class there is no '$' part
        // and no Kt suffix, so the tag is CO.ComponentViewModel.
        if (Logging.logger.shouldLog(level)) {
            // Tag is the simple outer class name without a "Kt" suffix
            val name = ComponentViewModel::class.java.name
            val outerName = name.substringBefore('$')
            val simpleName = outerName.substringAfterLast('.', outerName)
            val tag = "CO." + (if (simpleName.isNotEmpty()) simpleName.removeSuffix("Kt") else name)
            Logging.logger.log(level, tag, "onCleared", null)
        }
        // Runs after the optional log call, so the delegate is cleaned up at any log level.
        delegate.onCleared()
    }
}
