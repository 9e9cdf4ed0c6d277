// Stand-in for the platform: plug-ins, named in a system property.
package kd.bos.extplugin;

import java.util.ArrayList;
import java.util.List;

public class PluginProxy<T> {
    private final Class<T> type;
    private final String extensionPoint;

    private PluginProxy(Class<T> type, String extensionPoint) {
        this.type = type;
        this.extensionPoint = extensionPoint;
    }

    public static <T> PluginProxy<T> create(Object defaultPlugin, Class<T> type, String extensionPoint, Object filter) {
        return new PluginProxy<>(type, extensionPoint);
    }

    public List<T> getPlugins() throws ReflectiveOperationException {
        List<T> plugins = new ArrayList<>();
        for (String className : System.getProperty(extensionPoint, "").split(",")) {
            if (!className.trim().isEmpty()) {
                plugins.add(type.cast(Class.forName(className.trim()).getDeclaredConstructor().newInstance()));
            }
        }
        return plugins;
    }
}
