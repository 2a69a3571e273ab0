/*
 * Restart lambda for composeContent on the map fragment. It captures a modifier, five booleans and
 * the changed flags. When Compose recomposes that scope, it calls composeContent again with them,
 * the composer it receives, and the flags with the force bit set.
 */
package app.map.callbacks;

import androidx.compose.ui.Modifier;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenComposeContent implements Function2 {
    public final int $$changed;
    public final boolean $expanded;
    public final boolean $favoritesLoaded;
    public final boolean $hasBookmarks;
    public final boolean $loading;
    public final Modifier $modifier;
    public final boolean $showPrompt;
    public final MapFragment screen;

    /**
     * The five booleans share one type, so their order here must match the composeContent call. A
     * swap would compile and silently mix up flags such as expanded and loading.
     */
    public ScreenComposeContent(MapFragment screen, Modifier modifier, boolean expanded, boolean showPrompt, boolean loading, boolean favoritesLoaded, boolean hasBookmarks, int changedFlags) {
        this.screen = screen;
        this.$modifier = modifier;
        this.$expanded = expanded;
        this.$showPrompt = showPrompt;
        this.$loading = loading;
        this.$favoritesLoaded = favoritesLoaded;
        this.$hasBookmarks = hasBookmarks;
        this.$$changed = changedFlags;
    }

    /**
     * The boxed int from Compose is unboxed and discarded. The captured flags drive the call.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).intValue();
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        this.screen.composeContent(this.$modifier, this.$expanded, this.$showPrompt, this.$loading, this.$favoritesLoaded, this.$hasBookmarks, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)));
        return Unit.INSTANCE;
    }
}
