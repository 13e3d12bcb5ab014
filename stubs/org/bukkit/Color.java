// Stand-in for the Bukkit API, written for this project: not the real one. A colour is known by
// the name of the dye it comes from.
package org.bukkit;

public final class Color {
    private final String name;

    Color(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
