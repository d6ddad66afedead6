// Replacement for the quest book's EncyclopediaEntry: an entry's id, category, title, order and pages of blocks.
package net.evvavo.shels_quest_book.encyclopedia.definition;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** unlockedByDefault false: the entry stays hidden for a player until unlocked. */
public record EncyclopediaEntry(ResourceLocation id, EncyclopediaCategory category, String titleKey, int order,
                                boolean unlockedByDefault, List<Page> pages) {

    public record Page(List<Block> blocks) {
    }

    /** An image (texture path) or a paragraph (translation key). */
    public record Block(Type type, String value) {
        public static Block image(String texture) {
            return new Block(Type.IMAGE, texture);
        }

        public static Block text(String key) {
            return new Block(Type.TEXT, key);
        }

        public enum Type {
            IMAGE,
            TEXT
        }
    }
}
