/*
 * Server plugin that builds firework item stacks from command arguments or at random, puts them in
 * a player's hand or in a looked-at dispenser, and runs timed shows. onEnable must fill the colorz
 * and effectz name tables first, because makefirework, makerandom and knownnames all look names up
 * there. A show takes three steps: fwshowdis stores a looked-at dispenser under a name, launchtime
 * stores a delay in milliseconds for a name, and startshow passes that table to FireworkShow.
 * FireworkShow then schedules one Launch task per entry. showrepeat sets the repeat count and
 * interval those tasks receive.
 */
package beltavan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Dispenser;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;

public final class beltavan extends JavaPlugin {
    /**
     * Picks one shape and one color from the name tables with equal odds and flips a coin each for
     * flicker and trail, giving a power-1 stack of 64.
     */
    public ItemStack makerandom(){
        ItemStack firecracker = new ItemStack(Material.FIREWORK);
        FireworkMeta meta = (FireworkMeta)firecracker.getItemMeta();

        Random random = new Random();

        // Keys are copied into a list so one can be chosen by index; nextInt throws on a size of
        // 0, so this needs onEnable to have run.
        ArrayList<String> colorkeys = new ArrayList<>(colorz.keySet());
        String randomColor = colorkeys.get(random.nextInt(colorkeys.size()));
        ArrayList<String> effectkeys= new ArrayList<>(effectz.keySet());
        String randomEffect = effectkeys.get(random.nextInt(effectkeys.size()));
        Boolean flicker = random.nextBoolean();
        Boolean trail = random.nextBoolean();

        meta.setPower(1);
        meta.addEffect(FireworkEffect.builder()
                .with(effectz.get(randomEffect))
                .flicker(flicker)
                .trail(trail)
                .withColor(colorz.get(randomColor))
                .build());
        firecracker.setItemMeta(meta);
        firecracker.setAmount(64);
        return firecracker;
    }
    /**
     * Arguments are color, type, power and fade color, in that order, and their count picks the
     * branch. For example, "red,blue star 2 white" gives power 2 with two star effects, one red
     * and one blue, both fading to white.
     */
    public ItemStack makefirework(String[] args){
        ItemStack firecracker = new ItemStack(Material.FIREWORK);
        FireworkMeta meta = (FireworkMeta)firecracker.getItemMeta();
        if (args.length > 3) {
            String fwcolor = args[0].toLowerCase(); //Color
            String fwfadecolor = args[3].toLowerCase(); //Fadecolor
            String fwtype = args[1].toLowerCase(); //Type
            // A power that is not a number throws NumberFormatException here, because knownnames
            // does not check the third argument.
            meta.setPower(Integer.parseInt(args[2]));
            if (fwcolor.contains(",")) {
                // Each comma-separated color becomes its own effect with the same type and fade,
                // so "red,blue" adds two effects.
                String[] colors = fwcolor.split(",");
                for (String color : colors) {
                    meta.addEffect(FireworkEffect.builder()
                    .with(effectz.get(fwtype))
                    .withFade(colorz.get(fwfadecolor))
                    .flicker(true)
                    .trail(true)
                    .withColor(colorz.get(color))
                    .build());
                }
            } else {
                meta.addEffect(FireworkEffect.builder()
                .with(effectz.get(fwtype))
                .withFade(colorz.get(fwfadecolor))
                .flicker(true)
                .trail(true)
                .withColor(colorz.get(fwcolor))
                .build());
            }
        }
        else if (args.length > 2) {
            // Below four arguments a comma list is looked up whole, so knownnames rejects it
            // before this point.
            String fwcolor = args[0].toLowerCase(); //Color
            String fwtype = args[1].toLowerCase(); //Type
            meta.setPower(Integer.parseInt(args[2]));

            meta.addEffect(FireworkEffect.builder()
            .with(effectz.get(fwtype))
            .flicker(true)
            .trail(true)
            .withColor(colorz.get(fwcolor))
            .build());
        }
        else if (args.length > 1) {
            String fwcolor = args[0].toLowerCase(); //Color
            String fwtype = args[1].toLowerCase(); //Type
            meta.setPower(1);
            meta.addEffect(FireworkEffect.builder()
            .with(effectz.get(fwtype))
            .flicker(true)
            .trail(true)
            .withColor(colorz.get(fwcolor))
            .build());
        }
        else if (args.length > 0) {
            // No type is given, so the builder's own default shape is used.
            String fwcolor = args[0].toLowerCase(); //Color
            meta.setPower(1);
            meta.addEffect(FireworkEffect.builder()
            .flicker(true)
            .trail(true)
            .withColor(colorz.get(fwcolor))
            .build());
        }
        else {
            // With no arguments the result is a plain white effect at power 1.
            meta.setPower(1);
            meta.addEffect(FireworkEffect.builder()
            .flicker(true)
            .trail(true)
            .withColor(colorz.get("white"))
            .build());
        }
        // The meta is a copy taken from the stack, so it only takes effect once it is set back
        // here.
        firecracker.setItemMeta(meta);
        firecracker.setAmount(64);
        return firecracker;
    }
    /**
     * Whether makefirework finds each color and type it is given in colorz and effectz. Only four
     * arguments or more split the color at commas.
     */
    private boolean knownnames(String[] args){
        // No arguments means the white default, so there is nothing to look up.
        if (args.length == 0) {
            return true;
        }
        String fwcolor = args[0].toLowerCase();
        // With four arguments "red,blue" checks red and blue separately. With two arguments it
        // checks the whole string "red,blue" and fails.
        for (String color : args.length > 3 ? fwcolor.split(",") : new String[] {fwcolor}) {
            if (!colorz.containsKey(color)) {
                return false;
            }
        }
        // Index 1 (type) and index 3 (fade color) are checked only when present; index 2, the
        // power, is not checked.
        return (args.length < 2 || effectz.containsKey(args[1].toLowerCase()))
                && (args.length < 4 || colorz.containsKey(args[3].toLowerCase()));
    }
    /**
     * Lowercase color name to Bukkit color, filled in onEnable; all lookups lowercase the player's
     * input first.
     */
    private HashMap<String, Color> colorz = new HashMap<>();
    /**
     * Lowercase shape name to firework type, filled in onEnable.
     */
    private HashMap<String, FireworkEffect.Type> effectz = new HashMap<>();
    /**
     * Show dispensers by the name given to fwshowdis; a repeated name replaces the earlier block.
     */
    private HashMap<String, Dispenser> dispensers = new HashMap<>();
    /**
     * Key is a dispenser name, value a delay in milliseconds from launchtime; FireworkShow empties
     * it.
     */
    private HashMap<String, Integer> TimeCodes = new HashMap<>(); //Stores which dispenser launches and when
    private HashMap<String, HashMap<String, Integer>> Shows = new HashMap<>();

    /**
     * These are read each time a show starts, so showrepeat affects later shows only. The server's
     * scheduler counts in ticks of 50 milliseconds, so each time is rounded down to a whole tick.
     */
    private Integer repeattimes = 0;
    /**
     * Milliseconds between repeats of one dispenser; 2000 becomes 40 ticks.
     */
    private Integer repeatinterval = 2000;

    /**
     * Every entry is scheduled on the server's main thread with its time code as the first delay
     * and repeats at repeatinterval. A name that fwshowdis never kept launches nothing.
     */
    private void FireworkShow(HashMap<String, Integer> hm){
        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, Integer>> it = hm.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> pairs = it.next();
            String disp = pairs.getKey();
            Integer timeCode = pairs.getValue();
            Dispenser launcher = dispensers.get(disp);
            if (launcher == null) {
                // Broadcast goes to every online player, not just the sender of startshow.
                Bukkit.broadcastMessage("Dispenser " + disp + " not found");
            } else {
                // For example, time code 1500 with repeattimes 2 first fires after 30 ticks, then
                // twice more 40 ticks apart. Each task gets the current repeattimes value when it
                // is created.
                new Launch(launcher, repeattimes).runTaskTimer(this, timeCode / 50, repeatinterval / 50);
                Bukkit.broadcastMessage("Launching " + disp + " in " + timeCode);
            }
            // Entries are removed as they are read, so the table is empty after a show
            // starts. A second startshow launches nothing until launchtime is used again.
            it.remove();

        }
    }

    @Override
    public void onEnable()
    {
        // Keys are lowercase because every lookup lowercases its input first.
        effectz.put("creeper", FireworkEffect.Type.CREEPER);
        effectz.put("ball", FireworkEffect.Type.BALL);
        effectz.put("largeball", FireworkEffect.Type.BALL_LARGE);
        effectz.put("star", FireworkEffect.Type.STAR);
        effectz.put("burst", FireworkEffect.Type.BURST);

        colorz.put("red", DyeColor.RED.getColor());
        colorz.put("orange", DyeColor.ORANGE.getColor());
        colorz.put("magenta",DyeColor.MAGENTA.getColor());
        colorz.put("white", DyeColor.WHITE.getColor());
        colorz.put("lightblue", DyeColor.LIGHT_BLUE.getColor());
        colorz.put("yellow", DyeColor.YELLOW.getColor());
        colorz.put("lime", DyeColor.LIME.getColor());
        colorz.put("pink", DyeColor.PINK.getColor());
        colorz.put("gray", DyeColor.GRAY.getColor());
        colorz.put("lightgray", DyeColor.SILVER.getColor());
        colorz.put("cyan",DyeColor.CYAN.getColor());
        colorz.put("purple", DyeColor.PURPLE.getColor());
        colorz.put("blue", DyeColor.BLUE.getColor());
        colorz.put("brown", DyeColor.BROWN.getColor());
        colorz.put("green", DyeColor.GREEN.getColor());
        colorz.put("black",DyeColor.BLACK.getColor());
    }

    @Override
    public void onDisable() {}

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Null for the console; each branch that uses player checks the sender type first.
        Player player = sender instanceof Player ? (Player) sender : null;
        // Command names are matched case-insensitively, one branch per command.
        if(cmd.getName().equalsIgnoreCase("fwc"))
        {
            if(!(sender instanceof Player)){
                sender.sendMessage("This command can only be run by a player.");
            } else if (!knownnames(args)) {
                player.sendMessage("Unknown colour or type");
            } else {
                ItemStack firecracker = makefirework(args);
                // Replaces whatever the player was holding.
                player.setItemInHand(firecracker);
            }
            return true;
        } else if (cmd.getName().equalsIgnoreCase("fwrandom")) {
            if(sender instanceof Player){
                ItemStack firecracker = makerandom();
                player.setItemInHand(firecracker);
                return true;
            } else
                sender.sendMessage("This command can only be run by a player.");
                // The player branch has already returned, so only a non-player sender reaches this
                // line; false makes the server show the command's usage text.
                return false;
            }
        else if (cmd.getName().equalsIgnoreCase("fwrandomdis")){
            if(sender instanceof Player) {
                // Takes the block the player is looking at, up to 100 blocks away.
                Block dispenser = player.getTargetBlock(null, 100);
                // Anything other than a dispenser is refused before the cast to Dispenser below.
                if (!(dispenser.getType().toString() == "DISPENSER")) {
                    player.sendMessage("You must be looking at a dispenser");
                    return true;
                }
                Dispenser disp = (Dispenser) dispenser.getState();
                Inventory inv = disp.getInventory();
                // Each slot gets its own makerandom call, so the nine slots can hold nine
                // different fireworks.
                inv.setItem(0, makerandom());
                inv.setItem(1, makerandom());
                inv.setItem(2, makerandom());
                inv.setItem(3, makerandom());
                inv.setItem(4, makerandom());
                inv.setItem(5, makerandom());
                inv.setItem(6, makerandom());
                inv.setItem(7, makerandom());
                inv.setItem(8, makerandom());
                player.sendMessage("Dispenser filled!");
                return true;
            } else
                sender.sendMessage("This command can only be run by a player.");
        } else if (cmd.getName().equalsIgnoreCase("fwdis")){
            if(sender instanceof Player) {
                Block dispenser = player.getTargetBlock(null, 100);
                if (!(dispenser.getType().toString() == "DISPENSER")) {
                    player.sendMessage("You must be looking at a dispenser");
                    return true;
                }
                Dispenser disp = (Dispenser) dispenser.getState();
                // The target is checked before the names, so looking at the wrong block gets the
                // dispenser message first.
                if (!knownnames(args)) {
                    player.sendMessage("Unknown colour or type");
                    return true;
                }
                Inventory inv = disp.getInventory();
                ItemStack firecracker = makefirework(args);
                // One stack is built once and placed in all nine slots, so every slot holds the
                // same firework.
                inv.setItem(0, firecracker);
                inv.setItem(1, firecracker);
                inv.setItem(2, firecracker);
                inv.setItem(3, firecracker);
                inv.setItem(4, firecracker);
                inv.setItem(5, firecracker);
                inv.setItem(6, firecracker);
                inv.setItem(7, firecracker);
                inv.setItem(8, firecracker);
                player.sendMessage("Dispenser filled!");
                return true;
            } else
                sender.sendMessage("This command can only be run by a player.");
        } else if (cmd.getName().equalsIgnoreCase("startshow")){
                // No player check here, so the console can start a show.
                sender.sendMessage("Starting show!");
                // The live table is passed in, and FireworkShow removes its entries.
                FireworkShow(TimeCodes);
                return true;
        } else if (cmd.getName().equalsIgnoreCase("showrepeat")){
                // Expects a count, then an interval in milliseconds; "showrepeat 3 1000" makes
                // each dispenser fire four times, 20 ticks apart.
                if (args.length != 2){
                    return false;
                }
                // The message is sent before parsing, so a non-number still shows it and then
                // throws NumberFormatException.
                sender.sendMessage("Set to repeat " + args[0] + " times at interval " + args[1]);
                repeattimes = Integer.parseInt(args[0]);
                repeatinterval = Integer.parseInt(args[1]);
                return true;
        } else if (cmd.getName().equalsIgnoreCase("launchtime")){
            if(sender instanceof Player) {
                if (args.length != 2){ //dispenser timecode
                    return false;
                }
                // The name is not checked against stored dispensers until the show starts, and a
                // repeated name replaces its earlier time.
                TimeCodes.put(args[0], Integer.parseInt(args[1]));
                player.sendMessage("Launchtime for " + args[0] + " saved");
                return true;
            } else
                sender.sendMessage("This command can only be run by a player.");
        } else if (cmd.getName().equalsIgnoreCase("fwshowdis")){
            if(sender instanceof Player) {
                Block dispenser = player.getTargetBlock(null, 100);
                if (!(dispenser.getType().toString() == "DISPENSER")) {
                    player.sendMessage("You must be looking at a dispenser");
                    return true;
                }

                if (args.length != 1){ //dispenser name
                    return false;
                }

                Dispenser disp = (Dispenser) dispenser.getState();
                // The dispenser state is captured now, under a name that later launchtime entries
                // must match.
                dispensers.put(args[0], disp);
                player.sendMessage("Dispenser " + args[0] +  " added");
                return true;
            } else
                sender.sendMessage("This command can only be run by a player.");
        }
        // Reached by unknown command names and by non-player senders of fwrandomdis, fwdis,
        // launchtime and fwshowdis.
        return false;
    }
}
