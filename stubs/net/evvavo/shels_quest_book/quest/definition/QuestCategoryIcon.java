// Replacement for the quest book's QuestCategoryIcon: the item shown on a category tab.
package net.evvavo.shels_quest_book.quest.definition;

import net.minecraft.resources.ResourceLocation;

public record QuestCategoryIcon(ResourceLocation item) {
    public static QuestCategoryIcon item(ResourceLocation item) {
        return new QuestCategoryIcon(item);
    }
}
