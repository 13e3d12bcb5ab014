// Stand-in for the Bukkit API, written for this project: not the real one. Each message is
// printed with the name of who gets it, and kept.
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandSender {
    private final String name;
    private final List<String> messages = new CopyOnWriteArrayList<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("to " + name + ": " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
