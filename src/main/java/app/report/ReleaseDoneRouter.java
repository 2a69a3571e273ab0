/*
 * Decides the next step after a report response. If the response data says the release is done, it
 * calls maybeRequestReview; otherwise it calls exitReport.
 */
package app.report;

import com.jaltatia.api.models.UnrecognizedBikeWithAarReportedApiModel;

import app.domain.Response;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseDoneRouter implements Function0<Unit> {
    public final Response model;
    public final ReportUnrecognizedBikeFragment owner;

    public ReleaseDoneRouter(Response response, ReportUnrecognizedBikeFragment reportUnrecognizedBikeFragment) {
        this.model = response;
        this.owner = reportUnrecognizedBikeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // getData() is cast to UnrecognizedBikeWithAarReportedApiModel. Any other data type throws
        // ClassCastException, and null data throws NullPointerException on the isReleaseDone call.
        if (((UnrecognizedBikeWithAarReportedApiModel) this.model.getData()).isReleaseDone()) {
            this.owner.maybeRequestReview();
        } else {
            this.owner.exitReport();
        }
        return Unit.INSTANCE;
    }
}
