/*
 * One process-wide holder of the current LocateOption, starting from the defaults.
 */
package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.model.LocateOption;

/** The options the service was last given. */
public final class OptionManager {
    private static final OptionManager instance = new OptionManager();
    private LocateOption option = new LocateOption();

    public static OptionManager getInstance() {
        return instance;
    }

    public void setOption(LocateOption option) {
        // A null option is ignored, so getOption never returns null.
        if (option != null) {
            this.option = option;
        }
    }

    public LocateOption getOption() {
        return option;
    }
}
