/*
 * Defines the Scarlet Hunter boss conversation. An opening node offers choices that either move to
 * a fight prompt or close. The fight node's single choice puts the speaking ScarletHunter into
 * battle and closes.
 */
package net.evvavo.nightfall_invade.dialogue.bosses;

import net.evvavo.nightfall_invade.entity.scarlet_hunter.ScarletHunter;
import net.evvavo.shels_quest_book.dialogue.builder.DialogueBuilder;
import net.evvavo.shels_quest_book.dialogue.model.DialogueTemplate;

public class ScarletHunterDialogue {

    public static final String TALK = "nightfall_invade:scarlet_talk";

    public static DialogueTemplate register() {

        // The entry node is fixed, so the full opening replays on every talk. AureonDialogue, by
        // contrast, switches to a repeat node once start has been read.
        DialogueBuilder builder = DialogueBuilder.create()
                .entryNode("start");

        // 起始对话
        builder.node("start", node ->
                node
                        .messages("dialogue.nightfall_invade.scarlet_hunter.start.message1")
                        .messages("dialogue.nightfall_invade.scarlet_hunter.start.message2")

                        .choice(
                                "dialogue.nightfall_invade.scarlet_hunter.start.choice.fragments",
                                choice -> choice.goTo("fight")
                        )

                        .choice(
                                "dialogue.nightfall_invade.scarlet_hunter.start.choice.leave",
                                DialogueBuilder.ChoiceBuilder::close
                        )
        );

        //开战
        builder.node("fight",node ->
                node.messages("dialogue.nightfall_invade.scarlet_hunter.fight.message1")
                        .choice(
                                "dialogue.nightfall_invade.scarlet_hunter.fight.choice.battle",
                                choice -> choice
                                        .onClick(action -> {
                                            // A speaker that is not a ScarletHunter gets no battle
                                            // change, and the choice still closes.
                                            if (action.speaker() instanceof ScarletHunter scarletHunter) {
                                                scarletHunter.setBattle(true);
                                            }
                                        })
                                        .close()
                        )
        );

        return builder.build();
    }

}
