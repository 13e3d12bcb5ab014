// Stand-in for a Minecraft server, written for this project: not a real one. It loads the
// plug-in that plugin.yml names, keeps a row of blocks and one player who looks at one of them,
// and runs the commands typed on standard input: "/..." by the player, any other line by the
// console. The console also has "look N", which turns the player to block N, and "stop".
// Commands and scheduled tasks run on its one main thread, in ticks of 50 ms.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    private final List<Block> blocks = new ArrayList<>();
    private final CommandSender console = new CommandSender("console");
    private final Player player;
    private final Map<String, Map<String, String>> commands;
    private final JavaPlugin plugin;
    private Thread mainThread;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(
            work -> mainThread = new Thread(work, "Server thread"));

    @SuppressWarnings("unchecked")
    public Server(String... materials) throws ReflectiveOperationException {
        for (String material : materials)
            blocks.add(new Block(blocks.size(), Material.valueOf(material)));
        player = new Player("player", blocks.get(0));
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, String>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Bukkit.setServer(this);
        onMain(() -> plugin.setEnabled(true));
    }

    /** Runs the work on the main thread and waits for it. */
    private void onMain(Runnable work) {
        try {
            main.submit(work).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    public Future<?> schedule(Runnable task, long delay, long period) {
        return main.scheduleAtFixedRate(task, Math.max(delay, 0) * 50, Math.max(period, 1) * 50, TimeUnit.MILLISECONDS);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public Player getPlayer() {
        return player;
    }

    public CommandSender getConsole() {
        return console;
    }

    public Block getBlock(int number) {
        return blocks.get(number);
    }

    public void broadcastMessage(String message) {
        console.sendMessage(message);
        player.sendMessage(message);
    }

    /** Runs one line as typed. */
    public void type(String line) {
        onMain(() -> command(line));
    }

    private void command(String line) {
        CommandSender sender = line.startsWith("/") ? player : console;
        String[] words = line.replaceFirst("^/", "").trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        try {
            if (sender == console && words[0].equals("look"))
                player.lookAt(blocks.get(Integer.parseInt(args[0])));
            else if (!commands.containsKey(words[0]))
                sender.sendMessage("Unknown command");
            else if (!plugin.onCommand(sender, new Command(words[0]), words[0], args))
                sender.sendMessage(commands.get(words[0]).get("usage"));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while running this command: " + e);
        }
    }

    /**
     * Runs each line until "stop" or the end of input, then disables the plug-in and ends the main
     * thread with its tasks.
     */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); )
            if (!line.isBlank())
                type(line);
        onMain(() -> plugin.setEnabled(false));
        main.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        new Server(args).run(new BufferedReader(new InputStreamReader(System.in)));
        System.exit(0);
    }
}
