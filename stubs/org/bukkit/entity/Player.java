// Stand-in for the Bukkit API, written for this project: not the real Bukkit.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;

/** An online player; what it is sent goes to the server's output as "[NAME] message". */
public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;

    public Player(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public String getName() {
        return name;
    }

    /**
     * Exact set lookup; real Bukkit also honours op status.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
