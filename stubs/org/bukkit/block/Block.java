// Stand-in for the Bukkit API, written for this project: not the real one. A block is known by
// its number in the stand-in server's row of blocks.
package org.bukkit.block;

import org.bukkit.Material;

public final class Block {
    private final int number;
    private final Material type;
    private final Dispenser state;

    public Block(int number, Material type) {
        this.number = number;
        this.type = type;
        this.state = type == Material.DISPENSER ? new Dispenser(this) : null;
    }

    public Material getType() {
        return type;
    }

    /** Only a dispenser has a state here; it stays the same for the block's life. */
    public Dispenser getState() {
        return state;
    }

    @Override
    public String toString() {
        return "block " + number;
    }
}
