// Stand-in for the Bukkit API, written for this project: not the real Bukkit.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Both methods are abstract here; real JavaPlugin gives empty defaults.
 */
public abstract class JavaPlugin {
    public abstract void onEnable();

    public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

    public Server getServer() {
        return Bukkit.getServer();
    }
}
