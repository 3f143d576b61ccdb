/*
 * Holds the tab red-dot settings: an enabled flag and a list of TabRedDotItem entries. The nested
 * builder owns one config instance from the moment it is constructed and fills it in place through
 * chained setEnabled and addItem calls. build hands that same instance back.
 */
package com.jaltelio.QDReader.event;

import com.jaltelio.QDReader.repository.entity.TabRedDotItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class TabRedDotConfig {
    private boolean enabled = false;
    /**
     * Starts empty rather than null, so callers can iterate or add without a null check.
     */
    private ArrayList<TabRedDotItem> items = new ArrayList<>();

    public TabRedDotConfig() {
        AppMethodBeat.i(26556);
        AppMethodBeat.o(26556);
    }

    /**
     * Returns the live list, not a copy, which is how the builder's addItem appends to it.
     */
    public ArrayList<TabRedDotItem> getItems() {
        return items;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Every builder call mutates the one config created in the constructor, so calling build twice
     * returns the same object.
     */
    public static final class TabRedDotConfigBuilder {
        private TabRedDotConfig config;

        public TabRedDotConfigBuilder() {
            AppMethodBeat.i(26523);
            config = new TabRedDotConfig();
            AppMethodBeat.o(26523);
        }

        public TabRedDotConfig build() {
            return config;
        }

        public TabRedDotConfigBuilder setEnabled(boolean enabled){
            AppMethodBeat.i(26537);
            config.setEnabled(enabled);
            AppMethodBeat.o(26537);
            return this;
        }
        /**
         * Appends without checking for an existing entry of the same type, so repeated calls with
         * type 3 leave two items of type 3.
         */
        public TabRedDotConfigBuilder addItem(int type, int visInt) {
            AppMethodBeat.i(26529);
            TabRedDotItem item = new TabRedDotItem();
            item.setType(type);
            item.setVisInt(visInt);
            config.getItems().add(item);
            AppMethodBeat.o(26529);
            return this;
        }
    }
}
