// Replacement for the quest book's QuestCategory: a category tab with title, order, icon and colours.
package net.evvavo.shels_quest_book.quest.definition;

import net.minecraft.resources.ResourceLocation;

public record QuestCategory(ResourceLocation id, String titleKey, int order, QuestCategoryIcon icon,
                            int primaryColor, int secondaryColor, int textColor, int accentColor,
                            QuestPrimaryCategory primary) {
}
