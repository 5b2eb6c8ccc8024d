// Stand-in for the Bukkit API, written for this project: not the real Bukkit.
package org.bukkit.event;

public interface Listener {
}
