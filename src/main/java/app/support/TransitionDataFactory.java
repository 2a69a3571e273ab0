/*
 * Builds a TransitionResult from up to three optional animation specs and two end states. Enter
 * data and exit data are each produced only when their spec is non-null. The third entry is
 * produced from popSpec with a pivot origin taken from whichever state carries a scale, and it is
 * null when popSpec is null.
 */
package app.support;

import app.animation.StateTransition;
import app.graphics.PivotPoint;

public final class TransitionDataFactory implements ChangePasswordViewModel {
    public final StateTransition.PendingAnimation enterSpec;
    public final StateTransition.PendingAnimation exitSpec;
    public final StateTransition transitionState;
    public final ProblemReportRecomposer startState;
    public final IconContent endState;
    public final StateTransition.PendingAnimation popSpec;

    public TransitionDataFactory(StateTransition.PendingAnimation enterSpec, StateTransition.PendingAnimation exitSpec, StateTransition transitionState, ProblemReportRecomposer startState, IconContent endState, StateTransition.PendingAnimation popSpec) {
        this.enterSpec = enterSpec;
        this.exitSpec = exitSpec;
        this.transitionState = transitionState;
        this.startState = startState;
        this.endState = endState;
        this.popSpec = popSpec;
    }

    /**
     * The origin is computed from both states' getData() even when popSpec is null; in that case
     * it is discarded.
     */
    @Override // app.support.ChangePasswordViewModel
    public final TransitionResult create() {
        ProblemReportRecomposer startState = this.startState;
        StateTransition.PendingAnimation enterSpec = this.enterSpec;
        IconContent endState = this.endState;
        StateTransition.PendingAnimation.AnimationData enterData = enterSpec != null ? enterSpec.animate(new CloseAction(startState, endState), new RouteViewModel2(startState, endState)) : null;
        StateTransition.PendingAnimation exitSpec = this.exitSpec;
        StateTransition.PendingAnimation.AnimationData exitData = exitSpec != null ? exitSpec.animate(new ExitTransitionSpec(startState, endState), new ExitTargetValue(startState, endState)) : null;
        // Take the pivot from the side being entered first, then fall back to the other side.
        PivotPoint origin;
        // Example: at PreEnter, if startState has no scale and endState has one at origin O, the
        // pivot is built from O. Any other current state checks endState first. If neither side
        // has a scale, origin stays null.
        if (this.transitionState.state.currentState.getValue() == FinishAction.PreEnter) {
            ScaleSpec startScale = startState.getData().scale;
            if (startScale != null) {
                origin = new PivotPoint(startScale.origin);
            } else {
                ScaleSpec endScale = endState.getData().scale;
                if (endScale != null) {
                    origin = new PivotPoint(endScale.origin);
                } else {
                    origin = null;
                }
            }
        } else {
            ScaleSpec endScale = endState.getData().scale;
            if (endScale != null) {
                origin = new PivotPoint(endScale.origin);
            } else {
                ScaleSpec startScale = startState.getData().scale;
                if (startScale != null) {
                    origin = new PivotPoint(startScale.origin);
                } else {
                    origin = null;
                }
            }
        }
        StateTransition.PendingAnimation popSpec = this.popSpec;
        if (popSpec == null) {
            return new TransitionResult(enterData, exitData, null);
        }
        // DefaultOriginSpec is passed as the first argument. The chosen origin, which may be null,
        // travels inside RouteStateHolder together with both states.
        return new TransitionResult(enterData, exitData, popSpec.animate(DefaultOriginSpec.INSTANCE, new RouteStateHolder(origin, startState, endState)));
    }
}
