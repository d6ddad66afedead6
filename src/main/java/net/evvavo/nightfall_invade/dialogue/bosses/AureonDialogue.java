/*
 * Defines the conversation with the Aureon boss, from the first meeting through the choice that
 * starts the fight. register builds a DialogueTemplate with three nodes: start, repeat and fight.
 * Start and repeat each offer one choice that moves to fight and one that closes. Fight's only
 * choice puts the speaking Aureon into battle and closes the dialogue.
 */
package net.evvavo.nightfall_invade.dialogue.bosses;

import net.evvavo.nightfall_invade.entity.aureon.Aureon;
import net.evvavo.shels_quest_book.dialogue.builder.DialogueBuilder;
import net.evvavo.shels_quest_book.dialogue.model.DialogueTemplate;

public class AureonDialogue {

    public static final String TALK = "nightfall_invade:aureon_talk";

    /**
     * Builds and returns a new template on each call, and nothing is cached here.
     */
    public static DialogueTemplate register() {

        // The entry node depends on read history: once start has been read, the player enters
        // repeat, so only the first talk shows the full opening.
        DialogueBuilder builder = DialogueBuilder.create()
                .entryNode(dialogueContext ->
                        dialogueContext.hasRead("start") ? "repeat" : "start");

        // 第一次对话（未 read 第一条时进入此分支）
        builder.node("start", node ->
                node
                        .messages("dialogue.nightfall_invade.aureon.start.message1")
                        .messages("dialogue.nightfall_invade.aureon.start.message2")

                        .choice(
                                "dialogue.nightfall_invade.aureon.start.choice.fight",
                                choice -> choice.goTo("fight")
                        )

                        .choice(
                                "dialogue.nightfall_invade.aureon.start.choice.leave",
                                DialogueBuilder.ChoiceBuilder::close
                        )
        );

        // 已读过 start 节点后的重复对话
        builder.node("repeat", node ->
                node
                        .messages("dialogue.nightfall_invade.aureon.start.message2")
                        .messages("dialogue.nightfall_invade.aureon.repeat.message1")

                        .choice(
                                "dialogue.nightfall_invade.aureon.repeat.choice.fight",
                                choice -> choice.goTo("fight")
                        )

                        .choice(
                                "dialogue.nightfall_invade.aureon.repeat.choice.leave",
                                DialogueBuilder.ChoiceBuilder::close
                        )
        );

        //开战节点
        builder.node("fight", node ->
                node
                        .messages("dialogue.nightfall_invade.aureon.fight.message1")
                        .messages("dialogue.nightfall_invade.aureon.fight.message2")

                        .choice(
                                "dialogue.nightfall_invade.aureon.fight.choice.battle",
                                choice -> choice
                                        .onClick(action ->
                                        {
                                            // The speaker is checked by type, so setBattle runs
                                            // only when an Aureon is talking. For any other
                                            // speaker the choice just closes.
                                            if (action.speaker() instanceof Aureon aureon)
                                            {
                                                aureon.setBattle(true);
                                            }
                                        })
                                        .close()
                        )
        );

        return builder.build();
    }
}
