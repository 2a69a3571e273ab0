/*
 * Combines five delegate roles into one redirect delegate type.
 */
package app.redirect

import componentview.ViewableComponent
import delegates.ActionDelegate
import delegates.DetailsDelegate
import delegates.IntentDelegate
import delegates.ObserverDelegate

interface RedirectDelegate : ActionDelegate, DetailsDelegate, IntentDelegate, ViewableComponent, ObserverDelegate
