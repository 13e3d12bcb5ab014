// Stand-in for the Bukkit API, written for this project: not the real one.
package org.bukkit.command;

public final class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
