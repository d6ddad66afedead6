// Replacement for the quest book's DialogueScreen: the client screen of the local player's dialogue session; it only picks choices.
package net.evvavo.shels_quest_book.client.dialogue.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.evvavo.shels_quest_book.dialogue.runtime.DialogueManager;

public class DialogueScreen extends Screen {
    /** The session's player on the integrated server; a click goes straight to its session. */
    private final ServerPlayer player;
    private Screen following;

    private DialogueScreen(ServerPlayer player, DialogueManager.Session session) {
        super(session.title());
        this.player = player;
    }

    /** Opens the screen now, or after the open dialogue screen closes. */
    public static void openAfterClose(Screen screen) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ instanceof DialogueScreen dialogue) {
            dialogue.following = screen;
        } else {
            minecraft.m_91152_(screen);
        }
    }

    public Screen followingScreen() {
        return following;
    }

    /** The session shown, or null once it closed. */
    public DialogueManager.Session session() {
        return DialogueManager.session(player);
    }

    /** Picks a choice as a click would (index 0 continues a node without choices). */
    public boolean choose(int index) {
        return DialogueManager.choose(player, index);
    }

    /** Escape closes the dialogue session too. */
    @Override
    public void m_7379_() {
        DialogueManager.close(player);
        if (Minecraft.m_91087_().f_91080_ == this) {
            super.m_7379_();
        }
    }

    /**
     * Called by the dialogue runtime when the player's session opens, moves or closes: when the player is the local
     * player, shows the dialogue screen, or closes it (opening the following screen) once no session is open.
     */
    public static void update(ServerPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.f_91074_ == null || !minecraft.f_91074_.m_20148_().equals(player.m_20148_())) {
            return;
        }
        DialogueManager.Session session = DialogueManager.session(player);
        if (session != null) {
            if (!(minecraft.f_91080_ instanceof DialogueScreen)) {
                minecraft.m_91152_(new DialogueScreen(player, session));
            }
        } else if (minecraft.f_91080_ instanceof DialogueScreen dialogue) {
            minecraft.m_91152_(dialogue.following);
        }
    }
}
