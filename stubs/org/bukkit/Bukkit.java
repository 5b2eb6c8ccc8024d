// Stand-in for the Bukkit API, written for this project: not the real Bukkit.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    /** Sends the message to every online player who has the permission; returns how many got it. */
    public static int broadcast(String message, String permission) {
        int count = 0;
        for (Player player : server.players.values()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
                count++;
            }
        }
        return count;
    }
}
