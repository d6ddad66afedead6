// Replacement for the quest book's EncyclopediaRegistrationEvent: posted on the mod bus at load to collect encyclopedia entries.
package net.evvavo.shels_quest_book.api.event;

import net.minecraftforge.eventbus.api.Event;
import net.evvavo.shels_quest_book.encyclopedia.definition.EncyclopediaEntry;
import net.evvavo.shels_quest_book.encyclopedia.runtime.EncyclopediaManager;

public class EncyclopediaRegistrationEvent extends Event {
    public void register(EncyclopediaEntry entry) {
        EncyclopediaManager.ENTRIES.put(entry.id(), entry);
    }
}
