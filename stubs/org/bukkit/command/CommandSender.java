// Stand-in for the Bukkit API, written for this project: not the real Bukkit.
package org.bukkit.command;

/**
 * Only sendMessage here; the real interface also has getName and permission checks.
 */
public interface CommandSender {
    void sendMessage(String message);
}
