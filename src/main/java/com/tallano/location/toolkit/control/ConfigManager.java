/*
 * A single process-wide holder of the LocateOption last passed in, starting from a default one. A
 * null update is ignored, so getOption never returns null.
 */
package com.tallano.location.toolkit.control;

import com.tallano.location.toolkit.model.LocateOption;

/** The options the controllers were last configured with. */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private LocateOption option = new LocateOption();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void updateOption(LocateOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocateOption getOption() {
        return option;
    }
}
