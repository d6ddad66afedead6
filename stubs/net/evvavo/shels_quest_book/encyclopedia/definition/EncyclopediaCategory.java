// Replacement for the quest book's EncyclopediaCategory: the section an encyclopedia entry is listed under.
package net.evvavo.shels_quest_book.encyclopedia.definition;

public enum EncyclopediaCategory {
    COMBAT
}
