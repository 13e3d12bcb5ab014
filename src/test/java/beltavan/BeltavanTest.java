/*
 * Drives the plug-in through Server, which enables it from plugin.yml, runs each typed line on one
 * main thread and keeps the messages each sender got. Tests read results from the player's hand,
 * those messages and the dispensers' slots. Show tests poll slot counts, since launches run later
 * on the scheduler.
 */
package beltavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/** Each test loads the plug-in as the server stand-in does and types the commands. */
class BeltavanTest {
    /**
     * Matches any makerandom result: power 1, any type, one colour, no fade, and flicker and trail
     * each present or not.
     */
    private static final String RANDOM = "FIREWORK x64 power 1 \\[\\w+ \\[\\w+\\] fade \\[\\]( flicker)?( trail)?\\]";
    private static final String PLAYERS_ONLY = "This command can only be run by a player.";

    private Server server;

    /**
     * Server points the player at block 0 and enables the plug-in before returning, so commands
     * can be typed at once.
     */
    private void start(String... blocks) throws Exception {
        server = new Server(blocks);
    }

    /**
     * Each line returns only after its command has run, so later assertions see its effect. A
     * leading slash makes the player the sender, otherwise the console.
     */
    private void type(String... lines) {
        for (String line : lines)
            server.type(line);
    }

    private String hand() {
        return server.getPlayer().getItemInHand().toString();
    }

    private List<String> told() {
        return server.getPlayer().getMessages();
    }

    private Inventory slots(int block) {
        return server.getBlock(block).getState().getInventory();
    }

    /**
     * A full dispenser holds 9 × 64 = 576 rockets, so each launch lowers this by one.
     */
    private int left(int block) {
        int left = 0;
        for (int slot = 0; slot < 9; slot++)
            left += slots(block).getItem(slot).getAmount();
        return left;
    }

    /** Waits, for a long while at most, until `block` has `left` rockets left. */
    private void waitForLeft(int block, int left) throws InterruptedException {
        // Polls every 20 ms and stops once the count reaches the target. The exact assertion also
        // fails when too many rockets have gone.
        for (long end = System.currentTimeMillis() + 30000; left(block) > left && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        assertEquals(left, left(block));
    }

    @Test
    void enableFillsColourAndTypeTables() throws Exception {
        start("DISPENSER");
        assertInstanceOf(beltavan.class, server.getPlugin());
        assertTrue(server.getPlugin().isEnabled());
        type("/fwc lightgray largeball");
        // lightgray maps to DyeColor.SILVER, whose colour prints as silver.
        assertEquals("FIREWORK x64 power 1 [BALL_LARGE [silver] fade [] flicker trail]", hand());
    }

    @Test
    void fwcPutsTheDesignInHand() throws Exception {
        start("DISPENSER");
        type("/fwc red,blue star 2 white");
        // Four arguments split the colour list, giving one star per colour with the shared white
        // fade.
        assertEquals("FIREWORK x64 power 2 [STAR [red] fade [white] flicker trail, STAR [blue] fade [white] flicker trail]", hand());
    }

    @Test
    void fwcTakesArgumentsByPosition() throws Exception {
        start("DISPENSER");
        // Each row replaces the hand. With no type given, the effect keeps the builder's default
        // BALL.
        String[][] cases = {
            {"/fwc", "power 1 [BALL [white] fade [] flicker trail]"},
            {"/fwc RED", "power 1 [BALL [red] fade [] flicker trail]"},
            {"/fwc red Star", "power 1 [STAR [red] fade [] flicker trail]"},
            {"/fwc red star 3", "power 3 [STAR [red] fade [] flicker trail]"},
            {"/fwc red star 3 Black", "power 3 [STAR [red] fade [black] flicker trail]"},
        };
        for (String[] c : cases) {
            type(c[0]);
            assertEquals("FIREWORK x64 " + c[1], hand(), c[0]);
        }
        // With two arguments the comma is not split, so red,blue is unknown, and stra is no type.
        type("/fwc red,blue star", "/fwdis red stra");
        assertEquals(List.of("Unknown colour or type", "Unknown colour or type"), told());
    }

    @Test
    void fwrandomPutsOneRandomDesignInHand() throws Exception {
        start("DISPENSER");
        type("/fwrandom");
        assertTrue(hand().matches(RANDOM), hand());
    }

    @Test
    void fwdisFillsAllNineSlots() throws Exception {
        start("DISPENSER");
        type("/fwdis green burst");
        for (int slot = 0; slot < 9; slot++)
            assertEquals("FIREWORK x64 power 1 [BURST [green] fade [] flicker trail]", slots(0).getItem(slot).toString());
        assertEquals(List.of("Dispenser filled!"), told());
    }

    @Test
    void fwrandomdisFillsEachSlotWithARandomDesign() throws Exception {
        start("DISPENSER");
        type("/fwrandomdis");
        for (int slot = 0; slot < 9; slot++)
            assertTrue(slots(0).getItem(slot).toString().matches(RANDOM));
        assertEquals(List.of("Dispenser filled!"), told());
    }

    @Test
    void fwshowdisKeepsTheDispenserAndReplacesAKnownName() throws Exception {
        start("DISPENSER", "DISPENSER");
        // Name a first keeps block 0, then after turning to block 1 is replaced by it. Messages 0
        // to 3 are fill, add, fill, add.
        type("/fwdis red", "/fwshowdis a", "look 1", "/fwdis blue", "/fwshowdis a");
        assertEquals("Dispenser a added", told().get(3));
        type("/launchtime a 0", "startshow");
        // Repeat count 0 is expected to fire one rocket, from block 1 only.
        waitForLeft(1, 575);
        assertEquals(576, left(0));
    }

    @Test
    void launchtimeSetsTheDelayAndReplacesAKnownName() throws Exception {
        start("DISPENSER");
        type("/fwshowdis a", "/launchtime a 500", "/launchtime a 100", "/launchtime b 0", "startshow");
        // The show uses 100, the latest time for a. The broadcast order rests on the HashMap
        // visiting a before b.
        assertEquals(List.of("Launchtime for a saved", "Launchtime for b saved", "Launching a in 100", "Dispenser b not found"), told().subList(2, 6));
    }

    @Test
    void showrepeatChangesLaterShowsOnly() throws Exception {
        start("DISPENSER");
        type("/fwdis", "/fwshowdis a", "/launchtime a 0", "/showrepeat 2 200", "startshow", "showrepeat 0 100");
        assertEquals("Set to repeat 2 times at interval 200", told().get(3));
        assertEquals("Set to repeat 0 times at interval 100", server.getConsole().getMessages().get(2));
        // Three rockets, as expected for repeat 2, show that the later showrepeat 0 left the
        // running show alone.
        waitForLeft(0, 573);
    }

    @Test
    void startshowLaunchesEachDispenserAndEmptiesTheTable() throws Exception {
        start("DISPENSER");
        type("/fwdis", "/fwshowdis a", "/launchtime a 500", "showrepeat 1 300", "startshow", "startshow");
        assertEquals(List.of("Starting show!", "Launching a in 500", "Starting show!"), server.getConsole().getMessages().subList(1, 4));
        assertEquals("Launching a in 500", told().get(3));
        // Repeat 1 is expected to fire two rockets. The further 700 ms, more than two 300 ms
        // intervals, shows that the second startshow launched none.
        waitForLeft(0, 574);
        Thread.sleep(700);
        assertEquals(574, left(0));
    }

    @Test
    void stopDisablesThePlugin() throws Exception {
        start("DISPENSER");
        // Lines after stop never run, so the hand keeps red.
        server.run(new BufferedReader(new StringReader("/fwc red\nstop\n/fwc blue\n")));
        assertFalse(server.getPlugin().isEnabled());
        assertTrue(hand().contains("red"));
    }

    @Test
    void consoleIsToldPlayerOnlyCommands() throws Exception {
        start("DISPENSER");
        type("fwc red", "fwrandom", "fwdis", "fwrandomdis", "launchtime a 1", "fwshowdis a", "startshow");
        List<String> told = server.getConsole().getMessages();
        // fwc returns true after its message, but fwrandom returns false, so Server adds its usage
        // line. fwdis, fwrandomdis, launchtime and fwshowdis also send the message, making six.
        assertEquals(List.of(PLAYERS_ONLY, PLAYERS_ONLY, "/fwrandom"), told.subList(0, 3));
        assertEquals(6, told.stream().filter(PLAYERS_ONLY::equals).count());
        assertEquals("Starting show!", told.get(told.size() - 1));
        assertNull(server.getPlayer().getItemInHand());
    }

    @Test
    void dispenserCommandsNeedADispenserInSight() throws Exception {
        start("STONE");
        // The dispenser check runs before the argument count, so /fwshowdis with no name gets the
        // dispenser message.
        type("/fwdis red", "/fwrandomdis", "/fwshowdis");
        assertEquals(List.of("You must be looking at a dispenser", "You must be looking at a dispenser", "You must be looking at a dispenser"), told());
    }

    @Test
    void wrongArgumentCountShowsTheUsage() throws Exception {
        start("DISPENSER");
        type("/showrepeat 1", "/launchtime a", "/fwshowdis", "/fwshowdis a b");
        // A wrong count makes the command return false, and Server then sends the usage that
        // plugin.yml gives.
        assertEquals(List.of("/showrepeat <times> <ms>", "/launchtime <name> <ms>", "/fwshowdis <name>", "/fwshowdis <name>"), told());
    }
}
