/*
 * Builds three static encyclopedia entries in the COMBAT category, each a single page holding one
 * image followed by numbered text blocks. The shared factory derives every texture path and
 * paragraph key from the entry id, so an id must match both its image file and its translation
 * keys.
 */
package net.evvavo.nightfall_invade.encyclopedia;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.resources.ResourceLocation;
import net.evvavo.shels_quest_book.encyclopedia.definition.EncyclopediaCategory;
import net.evvavo.shels_quest_book.encyclopedia.definition.EncyclopediaEntry;

public class BossEncyclopedia {

    private static final String STORY_OPTION = "dialogue.nightfall_invade.guide.story.option.";
    private static final String TEXT = "encyclopedia.nightfall_invade.";

    public static final EncyclopediaEntry WATCHER = entry("arterius", TEXT + "arterius.title", 0, 5);
    public static final EncyclopediaEntry HUNTER = entry("scarlet_hunter", STORY_OPTION + "hunter", 10, 6);
    public static final EncyclopediaEntry AUREON = entry("aureon", STORY_OPTION + "aureon", 20, 7);

    private BossEncyclopedia() {
    }

    /**
     * For id "aureon" with paragraphCount 7, the page gets the image
     * nightfall_invade:textures/encyclopedia/aureon.png, then text keys
     * encyclopedia.nightfall_invade.aureon.1 through .7. A count of zero leaves only the image.
     */
    private static EncyclopediaEntry entry(String id, String titleKey, int order, int paragraphCount) {
        List<EncyclopediaEntry.Block> blocks = new ArrayList<>();
        blocks.add(EncyclopediaEntry.Block.image("nightfall_invade:textures/encyclopedia/" + id + ".png"));
        IntStream.rangeClosed(1, paragraphCount)
                .mapToObj(index -> EncyclopediaEntry.Block.text(TEXT + id + "." + index))
                .forEach(blocks::add);

        return new EncyclopediaEntry(
                ResourceLocation.fromNamespaceAndPath("nightfall_invade", id),
                EncyclopediaCategory.COMBAT,
                titleKey,
                order,
                false,
                List.of(new EncyclopediaEntry.Page(blocks))
        );
    }
}
