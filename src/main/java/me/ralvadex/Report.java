/*
 * Handles the /report command for a Bukkit server: a player names an online target, with an
 * optional reason, and gets a confirmation while players holding the report.view permission see a
 * broadcast. A successful report puts the reporter on a 10-second cooldown, kept in two maps keyed
 * by the reporter. A repeating scheduler task counts the seconds down and clears both entries at
 * zero. Both maps are created in onEnable, so onCommand depends on the plugin having been enabled
 * first.
 */
package me.ralvadex;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Report extends JavaPlugin implements Listener {

    private Random random;
    /**
     * Seconds of cooldown left for each reporter; while a reporter has a key here, any new report
     * is refused.
     */
    private HashMap<Player, Integer> cooldownTime;
    /**
     * The countdown task for each reporter, removed in the same step as its entry in cooldownTime.
     */
    private HashMap<Player, BukkitRunnable> cooldownTask;

    @Override
    public void onEnable() {
        cooldownTime = new HashMap<Player, Integer>();
        cooldownTask = new HashMap<Player, BukkitRunnable>();
        random = new Random();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and other non-player senders are turned away here, before the cast to Player
        // below.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use /report.");
            return true;
        }
        Player player = (Player)sender;
        String message;
        // getName gives the command's registered name, so an alias that maps to report also passes
        // this check.
        if (cmd.getName().equalsIgnoreCase("report")) {
            switch (args.length) {
                case 0: {
                    player.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "[" + ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Report" + ChatColor.DARK_GRAY + "]" + " " + "Usage: /Report <Player> <Reason>");
                    break;
                }
                default: {
                    // The target must resolve to a player who is online now; if it doesn't,
                    // control drops to the "isnt online" message further down.
                    if (this.getServer().getPlayer(args[0]) != null) {
                        switch (args.length) {
                            case 1: {
                                if (cooldownTime.containsKey(player)) {
                                    player.sendMessage(ChatColor.RED + "You must wait " + cooldownTime.get(player) + " seconds before using /report.");
                                    return false;
                                }
                                Player targetPlayer = this.getServer().getPlayer(args[0]);
                                player.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "[" + ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Report" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "]" + " " + ChatColor.GREEN + "You have reported " + ChatColor.DARK_RED + targetPlayer.getName());
                                Bukkit.broadcast(ChatColor.DARK_RED + player.getName() + ChatColor.DARK_PURPLE + " has reported " + ChatColor.DARK_RED + targetPlayer.getName(), "report.view");
                                // The count is stored before the task is created, because run()
                                // reads it and unboxes it, which would fail on a missing entry.
                                cooldownTime.put(player, 10);
                                cooldownTask.put(player, new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        // Inside the anonymous class, this is the BukkitRunnable
                                        // itself, so cancel() stops only this reporter's timer.
                                        cooldownTime.put(player, cooldownTime.get(player) - 1);
                                        if (cooldownTime.get(player) == 0) {
                                            cooldownTime.remove(player);
                                            cooldownTask.remove(player);
                                            this.cancel();
                                        }
                                    }
                                });
                                // Here this is the plugin. With a delay of 20 ticks and a period
                                // of 20 ticks, the first decrement comes after one second, and ten
                                // runs take the count from 10 down to 0, about ten seconds at the
                                // normal 20 ticks per second.
                                this.cooldownTask.get(player).runTaskTimer(this, 20L, 20L);
                                // Returning false on cooldown makes Bukkit also show the command's
                                // usage text; a report returns true, as the reason path does.
                                return true;
                            }
                            default: {
                                if (args.length > 1) {
                                    if (cooldownTime.containsKey(player)) {
                                        player.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "[" + ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Report" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "]" + " " + ChatColor.RED + "You must wait " + cooldownTime.get(player) + " seconds before using /report.");
                                        return false;
                                    }
                                    // Every argument after the target is joined into the reason,
                                    // each followed by a space. For /report Steve spam here the
                                    // reason is "spam here " with a trailing space.
                                    message = "";
                                    for (int i = 1; i < args.length; ++i) {
                                        message += args[i] + " ";
                                    }
                                    Player targetPlayer = this.getServer().getPlayer(args[0]);
                                    // The full report, with its reason, goes only to players who
                                    // have report.view; the reporter gets a separate copy on the
                                    // next line.
                                    Bukkit.broadcast(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "[" + ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Report" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "]" + " " + ChatColor.RED + player.getName() + ChatColor.DARK_GRAY + " has reported " + ChatColor.RED + targetPlayer.getName() + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " for: " + ChatColor.RED + message, "report.view");
                                    player.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "[" + ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "Report" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "]" + " " + ChatColor.DARK_GRAY + "You have reported " + ChatColor.RED + targetPlayer.getName() + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " for: " + ChatColor.RED + message);
                                    // Same cooldown and countdown as a report without a reason, so
                                    // both paths share one limit per reporter.
                                    cooldownTime.put(player, 10);
                                    cooldownTask.put(player, new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            cooldownTime.put(player, cooldownTime.get(player) - 1);
                                            if (cooldownTime.get(player) == 0) {
                                                cooldownTime.remove(player);
                                                cooldownTask.remove(player);
                                                this.cancel();
                                            }
                                        }
                                    });
                                    this.cooldownTask.get(player).runTaskTimer(this, 20L, 20L);
                                    break;
                                }
                            }
                        }
                        // Leaving the switch here means the offline message is skipped once the
                        // target was found.
                        break;
                    }
                    // Reached only when getPlayer returned null for the first argument.
                    player.sendMessage(ChatColor.RED + args[0] + " isnt online!");
                }
            }
        }
        return true;
    }
}
