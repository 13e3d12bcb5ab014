// Stand-in for the Bukkit API, written for this project: not the real one.
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
    private boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    /** The server enables a plug-in once loaded and disables it when it stops. */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled)
            onEnable();
        else
            onDisable();
    }

    public void onEnable() {}

    public void onDisable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
