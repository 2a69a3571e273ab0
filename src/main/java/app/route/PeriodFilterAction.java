/*
 * Turns a selected filter index into a RouteRepository.Period and asks the routes view model to
 * load routes for that period.
 */
package app.route;

import app.data.RouteRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PeriodFilterAction implements Function1<Integer, Unit> {
    public final RideHistoryScreen viewModel;

    public PeriodFilterAction(RideHistoryScreen viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke(Integer selection) {
        // Index 0, 1 and 2 load All, Week and Month. Any other index loads nothing.
        switch (selection.intValue()) {
            case 0: {
                this.viewModel.getRoutesViewModel().loadRoutes(RouteRepository.Period.All);
                break;
            }
            case 1: {
                this.viewModel.getRoutesViewModel().loadRoutes(RouteRepository.Period.Week);
                break;
            }
            case 2: {
                // Case 2 is the last case, so control leaves the switch after this load even
                // without a break.
                this.viewModel.getRoutesViewModel().loadRoutes(RouteRepository.Period.Month);
            }
        }
        return Unit.INSTANCE;
    }
}
