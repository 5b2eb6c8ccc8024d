// Stand-in for the Bukkit API, written for this project: not the real Bukkit.
package org.bukkit;

/** Chat formats; each prints as the section sign followed by its code, as chat text carries them. */
public enum ChatColor {
    /**
     * Only six formats here; real Bukkit has every colour and format.
     */
    DARK_RED('4'), DARK_PURPLE('5'), DARK_GRAY('8'), GREEN('a'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
