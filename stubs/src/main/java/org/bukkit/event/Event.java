// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.event;

public abstract class Event {
    private String name;
    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        if (name == null) {
            name = getClass().getSimpleName();
        }
        return name;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
