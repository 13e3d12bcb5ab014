// Stand-in for the Bukkit API, written for this project: not the real one. Every stack here is
// of rockets, so its meta is a FireworkMeta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;

public final class ItemStack {
    private final Material type;
    private int amount = 1;
    private FireworkMeta meta = new FireworkMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type);
        amount = stack.amount;
        meta = stack.meta;
    }

    public FireworkMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(FireworkMeta meta) {
        this.meta = meta;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return type + " x" + amount + " " + meta;
    }
}
