/*
 * Repeats DetailRowKt.renderDetailRow with the stored receiver, labelError, countryName,
 * callingCode and phoneNumber, using the composer passed to invoke. The receiver is forwarded as
 * the first argument, and no default-flags value follows the changed flags.
 */
package app.ui;

import C.k_2;
import X.Composer;
import X.W0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemedTextUpdateScope implements Function2 {
  public final k_2 $receiver;

  public final int labelError;

  public final String countryName;

  public final int callingCode;

  public final String phoneNumber;

  public final int $changed;

  public ThemedTextUpdateScope(k_2 receiver, int labelError, String countryName, int callingCode, String phoneNumber, int changed) {
    this.$receiver = receiver;
    this.labelError = labelError;
    this.countryName = countryName;
    this.callingCode = callingCode;
    this.phoneNumber = phoneNumber;
    this.$changed = changed;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int flags = this.$changed;
    // $changed has its lowest bit forced on before W0_2.a, so a stored 2 goes in as 3.
    int changedFlags = W0_2.a(flags | 1);
    k_2 receiver = this.$receiver;
    String countryName = this.countryName;
    String phoneNumber = this.phoneNumber;
    DetailRowKt.renderDetailRow(receiver, labelError, countryName, callingCode, phoneNumber, (Composer) composer, changedFlags);
    return Unit.INSTANCE;
  }
}
