package app.host;

import io.realm.N_2;
import io.realm.k_2;

public final class PriceTmpMigration implements N_2.c_2 {
    @Override // io.realm.N_2.c_2
    public final void a(k_2 realm) {
        // Copies price into price_tmp through an int cast, which can lose precision.
        realm.i0("price_tmp", (int) realm.f0("price"));
    }
}
