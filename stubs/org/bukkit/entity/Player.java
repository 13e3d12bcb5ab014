// Stand-in for the Bukkit API, written for this project: not the real one.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public final class Player extends CommandSender {
    private Block target;
    private ItemStack itemInHand;

    public Player(String name, Block target) {
        super(name);
        this.target = target;
    }

    public void lookAt(Block block) {
        target = block;
    }

    /** The block the player looks at; every block of the stand-in server's row is in reach. */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        return target;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
        System.out.println(getName() + " hand: " + item);
    }
}
