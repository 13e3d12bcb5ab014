// Stand-in for the Bukkit API, written for this project: not the real one.
package org.bukkit;

public enum Material {
    STONE, DISPENSER, FIREWORK
}
