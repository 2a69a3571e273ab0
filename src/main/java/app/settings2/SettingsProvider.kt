/*
 * Singleton that supplies a fixed theme resource id, the settings view factory and a new JSON
 * factory.
 */
package app.settings2

object SettingsProvider : SettingsProviderSpec {
    override fun getThemeResId(): Int = 2131886507

    override fun getViewFactory(): ViewFactory = SettingsViewFactory

    override fun getJsonFactory(): JsonFactory = com.google.gson.internal.a_2()
}
