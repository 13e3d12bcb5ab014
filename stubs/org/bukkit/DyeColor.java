// Stand-in for the Bukkit API, written for this project: not the real one.
package org.bukkit;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    private final Color color = new Color(name().toLowerCase());

    public Color getColor() {
        return color;
    }
}
