/*
 * A component registrar whose create builds a DataSourceAggregator from every DataSource in the
 * container and a single DataSourceProvider kept for the whole process. It also has a static
 * helper that records two values on a composer and then ends its render.
 */
package app.map.callbacks;

import components.ComponentContainer;
import components.ComponentRegistrar;
import components.Qualified;
import datasource.DataSource;
import datasource.DataSourceAggregator;
import datasource.DataSourceProvider;
import java.util.Set;
import runtime.ComposerImpl;

public final class SingletonFactoryRegistrar implements ComponentRegistrar {
    /**
     * The boolean is recorded before the int, and endRender runs only after both. Its result is
     * returned unchanged.
     */
    public static Object renderWithFlags(ComposerImpl composer, boolean childrenComposing, int groupChanged) {
        composer.recordBoolean(childrenComposing);
        composer.recordInt(groupChanged);
        return composer.endRender();
    }

    @Override
    public Object create(ComponentContainer container) {
        Set dataSources = container.setOf(Qualified.unqualified(DataSource.class));
        // Shared provider, created once with double-checked locking.
        DataSourceProvider provider = DataSourceProvider.instance;
        if (provider == null) {
            synchronized (DataSourceProvider.class) {
                // The field is read again under the lock because another thread may have created
                // the provider after the first check. Without this second read, two providers
                // could be built.
                provider = DataSourceProvider.instance;
                if (provider == null) {
                    provider = new DataSourceProvider();
                    DataSourceProvider.instance = provider;
                }
            }
        }
        return new DataSourceAggregator(dataSources, provider);
    }
}
