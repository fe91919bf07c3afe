package com.syratec.core.db;

import com.syratec.core.db.data.EntityConfig;
import com.syratec.core.db.data.EntityType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;

/**
 * Settings of the program (from the Spring environment: settings file and system properties) and
 * the data source configuration of each entity type.
 */
public class EntityUtil implements EnvironmentAware {
    private Environment environment;
    private DataSourceFactory dataSourceFactory;
    private String mainDataSourceName = "main";
    private java.util.Properties defaults = new java.util.Properties();

    @Override
    public void setEnvironment(Environment environment) { this.environment = environment; }

    public void setDataSourceFactory(DataSourceFactory dataSourceFactory) { this.dataSourceFactory = dataSourceFactory; }

    public void setMainDataSourceName(String mainDataSourceName) { this.mainDataSourceName = mainDataSourceName; }

    /** Values used for keys that neither the settings nor the system properties hold. */
    public void setDefaults(java.util.Properties defaults) { this.defaults = defaults; }

    public String getProperty(String key) {
        // The Spring environment is asked first, then system properties, then the defaults.
        String value = environment != null ? environment.getProperty(key) : null;
        value = value != null ? value : System.getProperty(key);
        return value != null ? value : defaults.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        String value = getProperty(key);
        return value != null ? value : defaultValue;
    }

    /** Domain-wide settings share the program's settings here. */
    public String getDomainProperty(String key, String defaultValue) {
        return getProperty(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        String value = getProperty(key);
        try {
            // Trimmed first, so " 42 " gives 42; text that does not parse, such as "4x", gives the
            // default.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = getProperty(key);
        try {
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getProperty(key);
        // Any value other than "true" in any letter case gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** The main, replica and SCC main databases are served by the main data source as primary. */
    public List<EntityConfig> getEntityConfigs() {
        List<EntityConfig> configs = new ArrayList<>();
        // Both types share the one main data source, always as primary.
        for (EntityType type : new EntityType[]{EntityType.VCC_MAIN_DB, EntityType.SCC_MAIN_DB}) {
            configs.add(new EntityConfig(mainDataSourceName, type, EntityConfig.ReplicaType.PRIMARY,
                    dataSourceFactory.getDataSource(mainDataSourceName)));
        }
        return configs;
    }

    /** The config of a named data source (customer and tenant databases), reusing the current one. */
    public EntityConfig getEntityConfig(String dataSourceName, EntityConfig currentConfig, EntityType entityType) {
        // An existing config is returned even when its data source name differs from the one
        // given.
        if (currentConfig != null) {
            return currentConfig;
        }
        // Without a name and without a current config there is no config.
        if (dataSourceName == null) {
            return null;
        }
        return new EntityConfig(dataSourceName, entityType, EntityConfig.ReplicaType.PRIMARY,
                dataSourceFactory.getDataSource(dataSourceName));
    }

    /** Character set of a customer database from its ALLOW_UTF8_STORAGE flag. */
    public String getCharEncodingFromFlags(int flags) {
        // Any nonzero value gives utf8, e.g. 4 gives utf8 and 0 gives latin1.
        return flags != 0 ? "utf8" : "latin1";
    }
}
