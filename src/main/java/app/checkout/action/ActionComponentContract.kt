/*
 * Bundles action handling, details and error emitting, and view providing into one contract.
 */
package app.checkout.action

import ui.ViewProvidingDelegate

interface ActionComponentContract : delegate.ActionDelegate, delegate.DetailsEmitter, delegate.ErrorEmitter, ViewProvidingDelegate
