package app.ui;

import o0.m_2;

import X.y0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final m_2 this$0;
    public final y0_2 this$1;

    public DismissAction(m_2 popupController, y0_2 mutableState) {
        this.this$0 = popupController;
        this.this$1 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The state is set to false before p(false) is called on this$0.
        this.this$1.setValue(Boolean.FALSE);
        this.this$0.p(false);
        return Unit.INSTANCE;
    }
}
