// Stand-in for the Bukkit API, written for this project: not the real one.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Dispenser {
    private final Block block;
    private final Inventory inventory;

    Dispenser(Block block) {
        this.block = block;
        this.inventory = new Inventory(block.toString());
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** On the main thread only: takes one rocket out of the first filled slot and says so. */
    public boolean dispense() {
        if (!Bukkit.getServer().isPrimaryThread())
            throw new IllegalStateException("Dispensing off the main thread");
        synchronized (inventory) {
            for (int slot = 0; slot < 9; slot++) {
                ItemStack stack = inventory.getItem(slot);
                if (stack != null && stack.getAmount() > 0) {
                    stack.setAmount(stack.getAmount() - 1);
                    ItemStack rocket = new ItemStack(stack);
                    rocket.setAmount(1);
                    System.out.println(block + " dispenses " + rocket);
                    return true;
                }
            }
        }
        return false;
    }
}
