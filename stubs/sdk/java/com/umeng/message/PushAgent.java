/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which is not served here: it
 * keeps the push switch, the aliases (one per alias type) and the tags of this device in memory,
 * and delivers no messages.
 */
package com.umeng.message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    private boolean enabled;
    private final Map<String, String> aliases = new HashMap<String, String>();
    private final Set<String> tags = new HashSet<String>();

    public static PushAgent getInstance() {
        return instance;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized void disable() {
        enabled = false;
    }

    public synchronized void addAlias(String alias, String type) {
        aliases.put(type, alias);
    }

    /**
     * Removes the alias of that type only while it is still the given one.
     */
    public synchronized void removeAlias(String alias, String type) {
        aliases.remove(type, alias);
    }

    public synchronized void addTags(String... added) {
        tags.addAll(Arrays.asList(added));
    }

    public synchronized void deleteTags(String... deleted) {
        tags.removeAll(Arrays.asList(deleted));
    }
}
