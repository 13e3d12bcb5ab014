// Stand-in for the Bukkit API, written for this project: not the real one. A dispenser's
// inventory: 9 slots, each keeping a copy of the stack set in it.
package org.bukkit.inventory;

public final class Inventory {
    private final String holder;
    private final ItemStack[] slots = new ItemStack[9];

    public Inventory(String holder) {
        this.holder = holder;
    }

    public synchronized void setItem(int slot, ItemStack item) {
        slots[slot] = new ItemStack(item);
        System.out.println(holder + " slot " + slot + ": " + item);
    }

    public synchronized ItemStack getItem(int slot) {
        return slots[slot];
    }
}
