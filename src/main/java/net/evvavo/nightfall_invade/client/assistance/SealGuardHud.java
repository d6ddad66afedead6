/*
 * Keeps the last seal guard values from the server in static fields and draws them as a small bar
 * overlay above the chat panel. receive stores clamped values with the current local player and an
 * expiry tick. render hides the bar once the player differs, is absent or fails m_6084_, or the
 * expiry passes; it also hides it while a screen is open or f_92062_ is set. When the quest HUD's
 * box overlaps, the bar moves below it, above it, or beside it.
 */
package net.evvavo.nightfall_invade.client.assistance;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.network.server.S2CSealGuardPacket;
import net.evvavo.shels_quest_book.client.quest.hud.QuestHud;
import net.evvavo.shels_quest_book.client.quest.hud.QuestHudLayout;

/** 显示玩家自身的封印护盾剩余量与上限，并在与任务 HUD 重叠时避让。 */
@Mod.EventBusSubscriber(modid = "nightfall_invade", value = Dist.CLIENT)
public class SealGuardHud {

    /**
     * The player the values belong to; a different local player instance makes render discard
     * them.
     */
    private static LocalPlayer owner;
    private static float remaining;
    private static float capacity;
    /**
     * Player tick count from which the values count as stale.
     */
    private static int expiresAt;

    private SealGuardHud() {

    }

    public static void receive(S2CSealGuardPacket packet) {
        owner = Minecraft.m_91087_().f_91074_;
        // Non-finite or negative amounts become 0, which hides the bar.
        remaining = Float.isFinite(packet.remaining()) ? Math.max(0, packet.remaining()) : 0;
        capacity = Float.isFinite(packet.capacity()) ? Math.max(0, packet.capacity()) : 0;
        // Lifetime is clamped to 0..240 ticks; with no player the expiry is 0 and render hides the
        // bar.
        expiresAt = owner == null ? 0 : owner.f_19797_ + Mth.m_14045_(packet.ticks(), 0, 240);
    }

    private static void render(
            ForgeGui gui,
            GuiGraphics graphics,
            float partialTick,
            int width,
            int height
    ) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Stale or mismatched data is cleared, so only a new packet can show the bar again.
        if (owner != player || player == null || !player.m_6084_() || player.f_19797_ >= expiresAt) {
            remaining = 0;
            return;
        }
        if (remaining <= 0 || capacity <= 0 || minecraft.f_91080_ != null || minecraft.f_91066_.f_92062_) return;

        // The default spot is 4% in from the left (at least 12) and about 70% down, kept on
        // screen; the box spans x-2..x+93 and y-2..y+13.
        int x = Math.max(12, Math.round(width * 0.04F));
        int y = Math.max(2, Math.min(height - 17, Math.round(height * 0.70F) - 6));
        QuestHudLayout questHud = QuestHud.visibleLayout(partialTick, width, height);
        // The overlap test pads the quest box by 8 above and below; a box at y 150 with height 40
        // gives below 200 and above 129.
        if (questHud != null && x - 2 < questHud.x() + questHud.screenWidth()
                && x + 93 > questHud.x()
                && y - 2 < questHud.y() + questHud.screenHeight() + 8
                && y + 13 > questHud.y() - 8) {
            int below = questHud.y() + questHud.screenHeight() + 10;
            int above = questHud.y() - 21;
            // Below is chosen if the 13-high bar still ends 4 above the screen bottom, then above
            // if it stays 2 from the top, else the bar shifts right of the box within the screen.
            if (below + 13 <= height - 4) y = below;
            else if (above >= 2) y = above;
            else x = Math.max(8, Math.min(width - 97, questHud.x() + questHud.screenWidth() + 10));
        }
        String value = String.format(Locale.ROOT, "%.1f / %.1f", remaining, capacity);
        graphics.m_280168_().m_85836_();
        // Moved 400 along z so the box draws over other HUD layers.
        graphics.m_280168_().m_252880_(0, 0, 400);
        graphics.m_280509_(x - 2, y - 2, x + 93, y + 13, 0xFF181525);
        MutableComponent label = Component.m_237110_("hud.nightfall_invade.seal_guard", value);
        // The label is only ever scaled down to fit 91 pixels: a 120-wide label draws at 91/120,
        // about 0.76.
        float scale = Math.min(1, 91F / Math.max(1, minecraft.f_91062_.m_92852_(label)));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280430_(minecraft.f_91062_, label, 0, 0, 0xE8D8FF);
        graphics.m_280168_().m_85849_();
        graphics.m_280509_(x, y + 10, x + 91, y + 12, 0xFF443755);
        // The fill is remaining over capacity, clamped to 0..1, times 91; capacity is above 0 here
        // because of the earlier check.
        graphics.m_280509_(
                x,
                y + 10,
                x + Math.round(91 * Mth.m_14036_(remaining / capacity, 0, 1)),
                y + 12,
                0xFFBD9AF0
        );
        graphics.m_280262_();
        graphics.m_280168_().m_85849_();
    }

    @Mod.EventBusSubscriber(
            modid = "nightfall_invade",
            value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD
    )
    public static class Registration {

        private Registration() {

        }

        @SubscribeEvent
        public static void register(RegisterGuiOverlaysEvent event) {
            event.registerAbove(
                    VanillaGuiOverlay.CHAT_PANEL.id(),
                    "seal_guard",
                    SealGuardHud::render
            );
        }
    }
}
