/*
 * Tests the report command by loading the plugin through the server harness, joining three players
 * and reading everything sent to them from one shared buffer. Each test runs console lines as a
 * player, then compares the text sent since the last read, with colour codes stripped. Only
 * moderator holds report.view, so broadcasts reach moderator alone, and ticks are driven by hand
 * so cooldown timing is exact.
 */
package me.ralvadex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/** Runs Report in the stand-in server as its console start does, reading what the players are sent. */
public class ReportTest {
    /**
     * The harness sends the declared usage, with the label in place of <command>, whenever
     * onCommand returns false.
     */
    private static final String USAGE = "[reporter] /report <player> [reason]\n";
    private static final String REPORTED = "[reporter] [Report] You have reported suspect\n"
            + "[moderator] reporter has reported suspect\n";
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void loadAndJoin() throws Exception {
        // Same charset as sent() decodes with, so the section sign before each colour code
        // survives the round trip.
        server = new Server(new PrintStream(output, true, "UTF-8"));
        server.console("join reporter");
        server.console("join suspect");
        server.console("join moderator report.view");
    }

    /** What the players were sent since the last call, colour codes left out. */
    private String sent() throws Exception {
        // The pattern removes the section sign and the one code character after it, so "§c§lText"
        // becomes "Text".
        String text = output.toString("UTF-8").replaceAll("\u00a7.", "");
        output.reset();
        return text;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    @Test
    public void loadsFromPluginYmlAndAnswersNoArgumentsWithUsage() throws Exception {
        // The capital R still finds the command because the harness looks it up lower-cased, while
        // the label passed to the plugin keeps its case, as the reply shows.
        server.console("reporter /Report");
        assertEquals("[reporter] [Report] Usage: /Report <Player> <Reason>\n", sent());
    }

    @Test
    public void reportTellsOnlyViewersWithoutTheUsage() throws Exception {
        server.console("reporter /report suspect");
        assertEquals(REPORTED, sent());
    }

    @Test
    public void reportWithReasonJoinsTheWords() throws Exception {
        server.console("reporter /report suspect flying fast");
        // Each reason word is followed by a space, so the text ends in one before the newline.
        assertEquals("[moderator] [Report] reporter has reported suspect for: flying fast \n"
                + "[reporter] [Report] You have reported suspect for: flying fast \n", sent());
    }

    @Test
    public void cooldownRefusesBothPathsCountsDownAndLiftsAfter200Ticks() throws Exception {
        server.console("reporter /report suspect");
        sent();
        server.console("reporter /report suspect cheating");
        // USAGE follows because a refusal makes onCommand return false.
        assertEquals("[reporter] [Report] You must wait 10 seconds before using /report.\n" + USAGE, sent());
        // 20 ticks take the count from 10 to 9; 20 + 179 = 199 ticks still leave 1, and the 200th
        // lifts it.
        tick(20);
        server.console("reporter /report suspect");
        assertEquals("[reporter] You must wait 9 seconds before using /report.\n" + USAGE, sent());
        // moderator has no cooldown of its own and holds report.view, so it gets both the
        // broadcast and the confirmation.
        server.console("moderator /report suspect cheating");
        assertEquals("[moderator] [Report] moderator has reported suspect for: cheating \n"
                + "[moderator] [Report] You have reported suspect for: cheating \n", sent());
        tick(179);
        server.console("reporter /report suspect cheating");
        assertEquals("[reporter] [Report] You must wait 1 seconds before using /report.\n" + USAGE, sent());
        tick(1);
        server.console("reporter /report suspect flying");
        assertEquals("[moderator] [Report] reporter has reported suspect for: flying \n"
                + "[reporter] [Report] You have reported suspect for: flying \n", sent());
        // The new report restarts the 200-tick cooldown.
        server.console("reporter /report suspect");
        assertEquals("[reporter] You must wait 10 seconds before using /report.\n" + USAGE, sent());
        tick(199);
        server.console("reporter /report suspect");
        assertEquals("[reporter] You must wait 1 seconds before using /report.\n" + USAGE, sent());
        tick(1);
        server.console("reporter /report suspect");
        assertEquals(REPORTED, sent());
    }

    @Test
    public void absentTargetIsNotOnline() throws Exception {
        server.console("reporter /report absent");
        assertEquals("[reporter] absent isnt online!\n", sent());
    }
}
