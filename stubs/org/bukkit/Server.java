// Stand-in for a Bukkit server, written for this project: not the real Bukkit. It loads the plugin
// named by plugin.yml, runs commands for joined players and ticks the scheduler, on one thread.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plugin whose main class plugin.yml names, keys its declared commands by lower-cased
 * name, and runs console lines either to join players or to call the plugin's onCommand, sending
 * the usage when that returns false. tick advances a counter, runs each task whose next tick has
 * come, then drops cancelled tasks.
 */
public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>(); // task -> {next tick, period}
    private final PrintStream out;
    private final JavaPlugin plugin;
    private long ticks;

    @SuppressWarnings("unchecked")
    public Server(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
        declared.forEach((name, command) -> commands.put(name.toLowerCase(), new Command(name, command.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + delay, period});
    }

    public void tick() {
        ticks++;
        for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            if (task.getValue()[0] <= ticks) {
                task.getKey().run();
                task.getValue()[0] += task.getValue()[1];
            }
        }
        tasks.keySet().removeIf(BukkitRunnable::isCancelled);
    }

    /** Takes "join NAME [PERMISSION ...]", or "NAME /COMMAND [ARGS ...]" run as that online player. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join") && words.length > 1) {
            players.put(words[1].toLowerCase(), new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)), out));
            return;
        }
        Player player = getPlayer(words[0]);
        String label = words.length > 1 ? words[1].substring(1) : "";
        Command command = commands.get(label.toLowerCase());
        if (player == null || command == null) {
            out.println("Unknown player or command: " + line);
        } else if (!plugin.onCommand(player, command, label, Arrays.copyOfRange(words, 2, words.length))) {
            player.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    /** Loads the plugin, then runs standard input's lines while ticking 20 times a second, until input ends. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
        reader.start();
        for (long next = System.currentTimeMillis() + 50; ; next += 50) {
            boolean ended = !reader.isAlive();
            for (String line; (line = lines.poll()) != null; ) {
                server.console(line);
            }
            if (ended) {
                return;
            }
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }
}
