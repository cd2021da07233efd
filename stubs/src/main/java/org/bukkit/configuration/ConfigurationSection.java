// Stand-in for the Bukkit/Spigot API: only what the plug-in calls. Paths are dotted, and ""
// is this section itself.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<?, ?> values;

    protected ConfigurationSection(Map<?, ?> values) {
        this.values = values;
    }

    /**
     * The keys directly in this section, in file order; the plug-in asks for no deeper ones.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Object key : values.keySet())
            keys.add(String.valueOf(key));
        return keys;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.isEmpty() ? new String[0] : path.split("\\.")) {
            if (!(value instanceof Map))
                return null;
            Object found = null;
            // YAML keys need not be strings (1: or true:), so they are compared as text.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (String.valueOf(entry.getKey()).equals(key))
                    found = entry.getValue();
            }
            value = found;
        }
        return value;
    }

}
