package app.host

import com.google.gson.GsonBuilder

class GsonInstaller : Function1<Gb.a_2, Unit> {
    override fun invoke(request: Gb.a_2) {
        val registrar = GsonDeserializerRegistrar()
        val contentType = Pb.d_2.a_2.a
        val builder = GsonBuilder()
        // Deserializers must be registered before create(), because a Gson built earlier does not
        // pick them up.
        registrar.invoke(builder)
        val gson = builder.create()
        val converter = Sb.f_2(gson)
        // Chooses how incoming content types are matched for this converter
        val matcher: Pb.e_2 = if (contentType == Pb.d_2.a_2.a) Gb.i_2.a else Gb.b_2(contentType)
        request.b.add(Gb.a_2.a_3(converter, contentType, matcher))
    }
}
