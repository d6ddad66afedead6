/*
 * Chooses and builds the chaos book's greeting node from the player's current situation. greeting
 * turns world state, player state and a stored flag into a key such as rain_b. segments says
 * whether that key has one or two parts, and node creates that many dynamic message slots, filled
 * from MESSAGES.
 */
package net.evvavo.nightfall_invade.dialogue.common;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.dialogue.model.Dialogue;
import net.evvavo.shels_quest_book.dialogue.text.DialogueMessage;

public class ChaosBookGreetings {

    private static final String PREFIX = "dialogue.nightfall_invade.guide.";

    /**
     * Shared producers for segments 1 and 2. Each re-runs greeting for the context's player when
     * evaluated, giving keys like dialogue.nightfall_invade.guide.story.greeting.day_a.1.
     */
    private static final List<DialogueMessage<String>> MESSAGES = IntStream.rangeClosed(1, 2).<DialogueMessage<String>>mapToObj(
            segment -> context -> PREFIX + "story.greeting." + greeting(context.player()) + "." + segment).toList();

    private ChaosBookGreetings() {}

    public static Dialogue.Node node(ServerPlayer player, List<Dialogue.Choice> choices) {
        // The segment count is fixed when the node is built. Index 0 maps to segment 1 and, for
        // two-part greetings, index 1 maps to segment 2.
        int segments = segments(greeting(player));

        Map<Integer, DialogueMessage<?>> dynamicBody = IntStream.range(0, segments)
                .boxed()
                .collect(Collectors.toMap(i -> i, MESSAGES::get));

        return new Dialogue.Node(
                PREFIX + "speaker",
                Collections.nCopies(segments, "dialogue.shels_quest_book.dynamic_message"),
                choices,
                "",
                List.of("player.name"),
                List.of(),
                dynamicBody);
    }

    public static String greeting(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Biome.Precipitation precipitation =
                level.m_204166_(player.m_20183_()).m_203334_().m_264600_(player.m_20183_());
        // The first argument is true when m_21223_ is below half of m_21233_. Precipitation is
        // read at the position given by m_20183_.
        String context = context(
                player.m_21223_() < player.m_21233_() * 0.5F,
                level.m_46471_(),
                level.m_46470_(),
                precipitation == Biome.Precipitation.RAIN,
                precipitation == Biome.Precipitation.SNOW,
                level.m_46462_());
        return context + (QuestApi.progress(player)
                .value("nightfall_invade:book_greeting", 0L) == 0L ? "_a" : "_b");
    }

    public static String context(
            boolean injured, boolean raining, boolean thundering, boolean rain, boolean snow, boolean night) {
        // Checks run in a fixed priority: hurt beats weather, and snow beats rain. Weather also
        // needs raining plus a matching precipitation, so raining with neither falls through to
        // night or day. Example: not hurt, raining, thundering and RAIN give thunder.
        if (injured) {
            return "hurt";
        }
        if (raining && snow) {
            return "snow";
        }
        if (raining && rain) {
            return thundering ? "thunder" : "rain";
        }
        return night ? "night" : "day";
    }

    public static int segments(String greeting) {
        // Only thunder_b, day_a and hurt_b have a second segment. Every other string, including an
        // unknown one, gets one segment.
        return switch (greeting) {
            case "thunder_b", "day_a", "hurt_b" -> 2;
            default -> 1;
        };
    }
}
