/*
 * Two dialogue actions that leave the current conversation and start something else. Each checks
 * its preconditions, then passes a follow-up call to DialogueManager.afterClose along with the
 * player and the current session. A true result becomes ActionResult.close and a false result
 * becomes ActionResult.failed. ReadMemory's follow-up opens the seal memory reading dialogue, and
 * ReadAssistance's calls AssistanceRegistry.send. Neither takes parameters, so both expose no
 * editor fields and serialize an empty JSON object.
 */
package net.evvavo.nightfall_invade.dialogue;

import com.google.gson.JsonObject;

import java.util.List;

import net.evvavo.nightfall_invade.assistance.AssistanceRegistry;
import net.evvavo.shels_quest_book.action.ActionContext;
import net.evvavo.shels_quest_book.action.ActionResult;
import net.evvavo.shels_quest_book.action.DialogueAction;
import net.evvavo.shels_quest_book.api.DialogueApi;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.api.authoring.AuthoringParameter;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;

public class ChaosBookActions {

    private ChaosBookActions() {}

    public static class ReadMemory extends DialogueAction {

        public static final String TYPE = "nightfall_invade:read_seal_memory";

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public boolean terminal() {
            return true;
        }

        @Override
        public List<AuthoringParameter> editorParameters() {
            return List.of();
        }

        @Override
        protected JsonObject writeParameters() {
            return new JsonObject();
        }

        @Override
        public ActionResult execute(ActionContext context) {
            QuestDefinition memory = QuestApi.definition("nightfall_invade:seal_memory");
            // Fails unless the seal_memory quest is defined, is ACTIVE for this player, and a
            // session exists. The null check runs first, so status is never asked about a missing
            // definition.
            if (memory == null
                    || QuestApi.progress(context.player()).status(memory) != QuestProgress.Status.ACTIVE
                    || context.session() == null) {
                return ActionResult.failed();
            }
            // The reading dialogue is opened inside a callback given to afterClose rather than
            // directly, and afterClose's boolean result picks close or failed.
            boolean opened = DialogueManager.afterClose(
                    context.player(), context.session(),
                    () -> DialogueApi.open(context.player(), "nightfall_invade:seal_memory_reading"));
            return opened ? ActionResult.close() : ActionResult.failed();
        }
    }

    public static class ReadAssistance extends DialogueAction {

        public static final String TYPE = "nightfall_invade:read_assistance";

        @Override
        public String type() {
            return TYPE;
        }

        @Override
        public boolean terminal() {
            return true;
        }

        @Override
        public List<AuthoringParameter> editorParameters() {
            return List.of();
        }

        @Override
        protected JsonObject writeParameters() {
            return new JsonObject();
        }

        @Override
        public ActionResult execute(ActionContext context) {
            // The session check short-circuits before afterClose, so afterClose never gets a null
            // session. A false result from afterClose also fails the action.
            if (context.session() == null
                    || !DialogueManager.afterClose(
                    context.player(), context.session(),
                    () -> AssistanceRegistry.send(context.player(), true))) {
                return ActionResult.failed();
            }
            return ActionResult.close();
        }
    }
}
