/*
 * Builds the four quest-book categories this mod adds, each from a fixed id, a translation key, a
 * number (0, 10, 20 or 30), an item icon, four hexadecimal int constants and a primary category.
 * The ids are also public fields, so quest definitions can point at a category by id:
 * DailySealQuests attaches DAILY_ID to every daily quest through withCategoryId. ALL gathers the
 * four categories in one fixed order.
 */
package net.evvavo.nightfall_invade.quest;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.evvavo.shels_quest_book.quest.definition.QuestCategory;
import net.evvavo.shels_quest_book.quest.definition.QuestCategoryIcon;
import net.evvavo.shels_quest_book.quest.definition.QuestPrimaryCategory;

public class NFIQuestCategories {

    /**
     * Changing one of these strings moves every quest that refers to the field to a different
     * category id.
     */
    public static final ResourceLocation MAIN_ID = ResourceLocation.parse("nightfall_invade:main");
    public static final ResourceLocation SEAL_ID = ResourceLocation.parse("nightfall_invade:seal_research");
    public static final ResourceLocation STAMINA_ID = ResourceLocation.parse("nightfall_invade:stamina_research");
    public static final ResourceLocation DAILY_ID = ResourceLocation.parse("nightfall_invade:daily_research");

    /**
     * MAIN is the only category built with QuestPrimaryCategory.MAIN; the other three use SIDE.
     */
    public static final QuestCategory MAIN = new QuestCategory(
            MAIN_ID, "quest.nightfall_invade.category.main", 0, QuestCategoryIcon.item(ResourceLocation.parse("nightfall_invade:guide_book")),
            0x625073, 0x382B4C, 0xE8D6A7, 0xBC9D68, QuestPrimaryCategory.MAIN
    );
    public static final QuestCategory SEAL = new QuestCategory(
            SEAL_ID, "quest.nightfall_invade.category.seal", 10, QuestCategoryIcon.item(ResourceLocation.parse("minecraft:enchanted_book")),
            0x65507C, 0x3C2B51, 0xE7DAFA, 0xB9A0D2, QuestPrimaryCategory.SIDE
    );
    public static final QuestCategory STAMINA = new QuestCategory(
            STAMINA_ID, "quest.nightfall_invade.category.stamina", 20, QuestCategoryIcon.item(ResourceLocation.parse("minecraft:honey_bottle")),
            0x55734F, 0x34482F, 0xE1F0CB, 0xA4C08B, QuestPrimaryCategory.SIDE
    );
    public static final QuestCategory DAILY = new QuestCategory(
            DAILY_ID, "quest.nightfall_invade.category.daily", 30, QuestCategoryIcon.item(ResourceLocation.parse("minecraft:amethyst_shard")),
            0x806944, 0x514029, 0xF8E6BD, 0xC9AC73, QuestPrimaryCategory.SIDE
    );

    /**
     * Static fields initialise top to bottom, so this list must stay below the four constants;
     * moved above them, it would see nulls and List.of would throw NullPointerException.
     */
    public static final List<QuestCategory> ALL = List.of(MAIN, SEAL, STAMINA, DAILY);

    private NFIQuestCategories() {
    }
}
