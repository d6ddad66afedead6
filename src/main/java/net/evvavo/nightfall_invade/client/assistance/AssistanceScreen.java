/*
 * Draws a two-page book screen: the left page lists the assistance entries sent by the server with
 * icon, title and level, and the right page shows the selected entry's overview, status, timers,
 * details and upgrades. Lists arrive through receive, which either opens a new screen or passes
 * the list to an open or pending one through apply. While the screen is shown, it asks the server
 * for a fresh list every twentieth call of its periodic override. The init override computes the
 * layout bounds that rendering, clicks and scrolling all share, and the detail height measured
 * while drawing sets the detail scroll limit.
 */
package net.evvavo.nightfall_invade.client.assistance;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.evvavo.nightfall_invade.NightFallInvade;
import net.evvavo.nightfall_invade.assistance.AssistanceView;
import net.evvavo.nightfall_invade.network.client.C2SAssistancePacket;
import net.evvavo.nightfall_invade.network.server.S2CAssistancePacket;
import net.evvavo.shels_quest_book.client.dialogue.screen.DialogueScreen;

public class AssistanceScreen extends Screen {
    private static final int INK = 0x403326;
    private static final int MUTED = 0x75634E;
    private static final int ACCENT = 0x7A4A2B;
    private static final int ACCENT_SOFT = 0x9A6A3F;
    private static final int FRAME_DARK = 0xFF4A3524;
    private static final int FRAME_MID = 0xFF6B4E36;
    private static final int PAGE_LEFT = 0xFFE6D3AC;
    private static final int PAGE_RIGHT = 0xFFF3E6C8;
    private static final int PAGE_EDGE = 0xFFB59B70;
    private static final int PANEL_LEFT = 0xFFDCC69A;
    private static final int PANEL_BORDER = 0xFFB89C6E;
    private static final int ENTRY_IDLE = 0xFFCDB88F;
    private static final int ENTRY_HOVER = 0xFFD8C49A;
    private static final int ENTRY_SEL = 0xFFBEA16F;
    private static final int ENTRY_SEL_BD = 0xFF8C6E45;
    private static final int SCROLL_TRACK = 0xFFCFB98F;
    private static final int SCROLL_THUMB = 0xFF957953;
    private static final int STATUS_COLOR = 0x654181;
    private static final int SECTION_BG_TOP = 0xFFE3D0A8;
    private static final int SECTION_BG_BOTTOM = 0xFFD4BE90;
    private static final int SECTION_BORDER = 0xFFA8895E;
    private static final int SECTION_INNER = 0xFFF0E4C8;
    private static final int SECTION_ACCENT = 0xFF8A5A36;
    private static final int SECTION_TEXT = 0xFF4A3420;
    /**
     * Immutable copy of the latest list; its order fixes each entry's row, both for drawing and
     * for click hit-testing.
     */
    private List<AssistanceView> entries;
    /**
     * Id of the chosen entry; it is kept across refreshes while some entry still carries that id.
     */
    private String selected = "";

    /**
     * left, right, top and bottom frame the book and spine splits the two pages; detailHeight is
     * the content height measured by the last drawDetailSections pass, and refresh counts calls
     * toward the next update request.
     */
    private int left, right, top, bottom, spine, detailScroll, listScroll, detailHeight, refresh;
    /**
     * Level game time when the last list was applied, so the timers count down locally between
     * server updates.
     */
    private long receivedTick;

    public AssistanceScreen(List<AssistanceView> entries) {
        super(text("title"));
        apply(entries);
    }

    /**
     * With the open flag set and a local player that passes m_6084_, a new screen is handed to
     * DialogueScreen.openAfterClose; otherwise the list only updates a screen already showing, or
     * one waiting to follow the current dialogue, and is dropped if neither exists.
     */
    public static void receive(S2CAssistancePacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (packet.open() && minecraft.f_91074_ != null && minecraft.f_91074_.m_6084_()) {
            DialogueScreen.openAfterClose(new AssistanceScreen(packet.entries()));
        } else if (minecraft.f_91080_ instanceof AssistanceScreen screen) {
            screen.apply(packet.entries());
        } else if (minecraft.f_91080_ instanceof DialogueScreen dialogue
                && dialogue.followingScreen() instanceof AssistanceScreen pending) {
            pending.apply(packet.entries());
        }
    }

    /**
     * Keeps the selection if its id survives, else selects the first entry (or empty) and resets
     * the detail scroll; receivedTick is restamped on every call, so activeTicks and cooldownTicks
     * count from this moment (0 when there is no level).
     */
    private void apply(List<AssistanceView> next) {
        entries = List.copyOf(next);
        if (entries.stream().noneMatch(entry -> entry.id().equals(selected))) {
            selected = entries.isEmpty() ? "" : entries.get(0).id();
            detailScroll = 0;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        receivedTick = level == null ? 0 : level.m_46467_();
    }

    private static Component text(String key, Object... arguments) {
        return Component.m_237110_("screen.nightfall_invade.assistance." + key, arguments);
    }

    @Override
    protected void m_7856_() {
        // The book is 520 wide on wide screens, else the width minus 20, and is centered; a
        // 400-wide screen gives bookWidth 380 and left 10.
        int bookWidth = Math.min(520, f_96543_ - 20);
        left = (f_96543_ - bookWidth) / 2;
        right = left + bookWidth;
        top = 26;
        bottom = f_96544_ - 14;
        // The left page takes a third of the book, clamped to 96..150: 380 / 3 = 126 stays, while
        // 520 / 3 = 173 becomes 150.
        spine = left + Mth.m_14045_(bookWidth / 3, 96, 150);
        // A resize changes the visible heights, so both offsets are re-clamped; the detail limit
        // uses detailHeight from the last drawn frame.
        listScroll = Mth.m_14045_(listScroll, 0, listMaxScroll());
        detailScroll = Mth.m_14045_(detailScroll, 0, detailMaxScroll());
    }

    @Override
    public void m_86600_() {
        // Every twentieth call resets the counter and asks the server for fresh entries; the reply
        // is handled by receive.
        if (++refresh >= 20) {
            refresh = 0;
            NightFallInvade.CHANNEL.sendToServer(new C2SAssistancePacket());
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Must match renderList's row area: the panel inset of 6 plus the 24-pixel header above, and 6
     * plus 4 below.
     */
    private int listVisibleHeight() {
        int listTop = top + 6 + 24;
        int listBottom = bottom - 6 - 4;
        return Math.max(0, listBottom - listTop);
    }

    /**
     * Mirrors renderDetails' clip: 6 plus 6 from the top, and 6 plus a 20-pixel footer band at the
     * bottom.
     */
    private int detailVisibleHeight() {
        int detailTop = top + 6 + 6;
        int detailBottom = bottom - 6 - 20;
        return Math.max(0, detailBottom - detailTop);
    }

    /**
     * Each row takes 34 pixels (30 tall plus a 4 gap); 10 entries in a 200-high list allow 340 -
     * 200 = 140 of scroll.
     */
    private int listMaxScroll() {
        return Math.max(0, entries.size() * 34 - listVisibleHeight());
    }

    private int detailMaxScroll() {
        return Math.max(0, detailHeight - detailVisibleHeight());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The paint order layers the background, title, shadow and frame, then the pages, spine
        // edges and marks, then the list, details and footer; super runs last so its drawing lands
        // on top.
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 9, 0xEBDCB6);
        graphics.m_280509_(left - 5, top - 5, right + 5, bottom + 5, 0x66000000);
        graphics.m_280509_(left - 3, top - 3, right + 3, bottom + 3, FRAME_DARK);
        graphics.m_280509_(left - 1, top - 1, right + 1, bottom + 1, FRAME_MID);
        graphics.m_280509_(left, top, spine, bottom, PAGE_LEFT);
        graphics.m_280509_(spine, top, right, bottom, PAGE_RIGHT);
        graphics.m_280509_(spine - 3, top, spine - 1, bottom, PAGE_EDGE);
        graphics.m_280509_(spine + 1, top, spine + 3, bottom, PAGE_EDGE);
        // Short marks every 28 pixels down the spine, stopping 12 above the bottom.
        for (int y = top + 18; y < bottom - 12; y += 28)
            graphics.m_280509_(spine - 2, y, spine + 2, y + 3, ENTRY_SEL_BD);
        renderList(graphics, mouseX, mouseY);
        renderDetails(graphics);
        renderFooter(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderList(GuiGraphics graphics, int mouseX, int mouseY) {
        int x1 = left + 6, y1 = top + 6, x2 = spine - 6, y2 = bottom - 6;
        graphics.m_280509_(x1, y1, x2, y2, PANEL_LEFT);
        graphics.m_280509_(x1, y1, x2, y1 + 1, PANEL_BORDER);
        graphics.m_280509_(x1, y2 - 1, x2, y2, PANEL_BORDER);
        graphics.m_280509_(x1, y1, x1 + 1, y2, PANEL_BORDER);
        graphics.m_280509_(x2 - 1, y1, x2, y2, PANEL_BORDER);
        graphics.m_280509_(x1 + 1, y1 + 1, x2 - 1, y1 + 20, 0xFFD2BA8C);
        graphics.m_280509_(x1 + 1, y1 + 20, x2 - 1, y1 + 21, PANEL_BORDER);
        graphics.m_280614_(f_96547_, text("list"), x1 + 9, y1 + 7, ACCENT, false);
        int listTop = y1 + 24;
        int listBottom = y2 - 4;
        // Clamped again here because the list may have shrunk since the last scroll.
        listScroll = Mth.m_14045_(listScroll, 0, listMaxScroll());
        graphics.m_280588_(x1 + 3, listTop, x2 - 3, listBottom);
        for (int i = 0; i < entries.size(); i++) {
            AssistanceView entry = entries.get(i);
            // Row i sits 2 below the list top at a 34-pixel pitch, shifted up by listScroll; rows
            // wholly outside are skipped and the scissor cuts the partly visible ones.
            int y = listTop + 2 + i * 34 - listScroll;
            if (y + 30 < listTop || y > listBottom)
                continue;
            boolean chosen = entry.id().equals(selected);
            boolean hovered = mouseX >= x1 + 4 && mouseX < x2 - 4 && mouseY >= y && mouseY < y + 30;
            int bg = chosen ? ENTRY_SEL : hovered ? ENTRY_HOVER : ENTRY_IDLE;
            graphics.m_280509_(x1 + 4, y, x2 - 4, y + 30, bg);
            if (chosen) {
                graphics.m_280509_(x1 + 4, y, x1 + 6, y + 30, ENTRY_SEL_BD);
                graphics.m_280509_(x2 - 6, y, x2 - 4, y + 30, ENTRY_SEL_BD);
            }
            graphics.m_280509_(x1 + 8, y + 6, x1 + 26, y + 24, PAGE_EDGE);
            graphics.m_280509_(x1 + 9, y + 7, x1 + 25, y + 23, PAGE_LEFT);
            graphics.m_280480_(entry.icon(), x1 + 9, y + 7);
            int textX = x1 + 30;
            // Titles are cut to the room right of the icon, never less than 10 pixels.
            int maxTextWidth = Math.max(10, x2 - textX - 8);
            String label = f_96547_.m_92834_(entry.title().getString(), maxTextWidth);
            graphics.m_280056_(f_96547_, label, textX, y + 5, chosen ? 0x2E2418 : INK, false);
            graphics.m_280614_(f_96547_, text("level", entry.level(), entry.maxLevel()), textX, y + 17, MUTED, false);
        }
        graphics.m_280618_();
        drawScrollbar(graphics, x2 - 4, listTop, listBottom, entries.size() * 34, listVisibleHeight(), listScroll);
    }

    private void renderDetails(GuiGraphics graphics) {
        int x1 = spine + 6, y1 = top + 6, x2 = right - 6, y2 = bottom - 6;
        graphics.m_280509_(x1, y1, x2, y1 + 1, PANEL_BORDER);
        graphics.m_280509_(x1, y2 - 1, x2, y2, PANEL_BORDER);
        graphics.m_280509_(x1, y1, x1 + 1, y2, PANEL_BORDER);
        graphics.m_280509_(x2 - 1, y1, x2, y2, PANEL_BORDER);
        int detailTop = y1 + 6;
        int detailBottom = y2 - 20;
        graphics.m_280588_(x1 + 4, detailTop, x2 - 4, detailBottom);
        // With no matching entry it shows the empty text and zeroes the height and scroll, so no
        // scrollbar is drawn.
        AssistanceView entry = entries.stream().filter(value -> value.id().equals(selected)).findFirst().orElse(null);
        if (entry == null) {
            detailHeight = 0;
            detailScroll = 0;
            graphics.m_280614_(f_96547_, text("empty"), x1 + 12, detailTop + 6, MUTED, false);
        } else {
            // Sections are drawn shifted up by detailScroll; drawing first re-measures
            // detailHeight, and the clamp after it uses that new height.
            drawDetailSections(graphics, entry, x1 + 10, x2 - 10, detailTop - detailScroll);
            detailScroll = Mth.m_14045_(detailScroll, 0, detailMaxScroll());
        }
        graphics.m_280618_();
        drawScrollbar(graphics, x2 - 4, detailTop, detailBottom, detailHeight, detailVisibleHeight(), detailScroll);
    }

    /**
     * Each helper returns the next y, so the sections stack top to bottom; the total height used
     * is stored in detailHeight for scrolling.
     */
    private void drawDetailSections(GuiGraphics graphics, AssistanceView entry, int x, int rightX, int y) {
        int width = rightX - x;
        int start = y;

        y = sectionHeader(graphics, text("overview"), x, rightX, y);
        y = paragraph(graphics, entry.title(), x, y, width, ACCENT) + 2;
        y = paragraph(graphics, text("level", entry.level(), entry.maxLevel()), x, y, width, MUTED) + 3;
        y = paragraph(graphics, entry.description(), x, y, width, INK) + 8;

        y = sectionHeader(graphics, text("status"), x, rightX, y);
        int statusStart = y;
        y = paragraph(graphics, entry.status(), x + 6, y, width - 6, STATUS_COLOR) + 2;
        // The status bar is drawn after the paragraph so it spans the wrapped lines, ending 3
        // above the next y to leave out the trailing gap.
        graphics.m_280509_(x, statusStart - 1, x + 3, y - 3, STATUS_COLOR);
        // Ticks since the list arrived, never negative, and 0 without a level.
        long elapsed = f_96541_.f_91073_ == null ? 0 : Math.max(0, f_96541_.f_91073_.m_46467_() - receivedTick);
        // Each timer shows what is left after elapsed, rounded up: 45 left gives (45 + 19) / 20 =
        // 3; it disappears once elapsed reaches it.
        if (entry.activeTicks() > elapsed)
            y = paragraph(graphics, text("active_time", (entry.activeTicks() - elapsed + 19) / 20), x, y, width,
                    INK) + 2;

        if (entry.cooldownTicks() > elapsed)
            y = paragraph(graphics, text("cooldown_time", (entry.cooldownTicks() - elapsed + 19) / 20), x, y, width,
                    INK) + 2;
        y += 6;
        // The details and upgrades headers appear only for non-empty lists; upgrade lines are
        // indented by 6.
        if (!entry.details().isEmpty()) {
            y = sectionHeader(graphics, text("details"), x, rightX, y);
            for (Component line : entry.details())
                y = paragraph(graphics, line, x, y, width, INK) + 3;
            y += 4;
        }
        if (!entry.upgrades().isEmpty()) {
            y = sectionHeader(graphics, text("upgrades"), x, rightX, y);
            for (Component line : entry.upgrades())
                y = paragraph(graphics, line, x + 6, y, width - 6, INK) + 4;
        }
        detailHeight = y - start;
    }

    /**
     * The height is the font line height plus 8, split into two tone bands, and the method returns
     * the y 4 below it; a 9-pixel line gives a 17-tall header and a next y of y + 21.
     */
    private int sectionHeader(GuiGraphics graphics, Component title, int x, int rightX, int y) {
        int height = f_96547_.f_92710_ + 8;
        int bottom = y + height;
        graphics.m_280509_(x, y, rightX, y + height / 2, SECTION_BG_TOP);
        graphics.m_280509_(x, y + height / 2, rightX, bottom, SECTION_BG_BOTTOM);
        graphics.m_280509_(x, y, rightX, y + 1, SECTION_BORDER);
        graphics.m_280509_(x, bottom - 1, rightX, bottom, SECTION_BORDER);
        graphics.m_280509_(x, y + 1, x + 3, bottom - 1, SECTION_ACCENT);
        graphics.m_280509_(x + 3, y + 1, x + 4, bottom - 1, SECTION_INNER);
        graphics.m_280614_(f_96547_, title, x + 8, y + 4, SECTION_TEXT, false);
        graphics.m_280509_(rightX - 4, y + 2, rightX - 3, bottom - 2, SECTION_BORDER);
        return bottom + 4;
    }

    /**
     * The divider and centered text sit in the 20-pixel band that renderDetails leaves below its
     * clip.
     */
    private void renderFooter(GuiGraphics graphics) {
        int x1 = spine + 6, x2 = right - 6, y2 = bottom - 6;
        graphics.m_280509_(x1 + 8, y2 - 18, x2 - 8, y2 - 17, PANEL_BORDER);
        graphics.m_280653_(f_96547_, text("footer"), (spine + right) / 2, y2 - 14, MUTED);
    }

    /**
     * Skipped when everything fits. The thumb follows the visible share (at least 12) and moves
     * over the rest of the track in proportion to scroll: track 180, content 360 and visible 180
     * give thumb 90, and scroll 90 of 180 gives thumbY = top + 1 + 45.
     */
    private void drawScrollbar(GuiGraphics graphics, int x, int top, int bottom, int contentHeight, int visibleHeight,
            int scroll) {
        if (contentHeight <= visibleHeight || visibleHeight <= 0)
            return;
        int maxScroll = contentHeight - visibleHeight;
        scroll = Mth.m_14045_(scroll, 0, maxScroll);
        int track = bottom - top - 2;
        int thumb = Math.max(12, track * visibleHeight / contentHeight);
        int thumbY = top + 1 + (track - thumb) * scroll / Math.max(1, maxScroll);
        graphics.m_280509_(x, top, x + 2, bottom, SCROLL_TRACK);
        graphics.m_280509_(x, thumbY, x + 2, thumbY + thumb, SCROLL_THUMB);
    }

    /**
     * Wraps the text to the width (at least 16), advances y by the line height plus 2 for each
     * line, and returns the y after the last line.
     */
    private int paragraph(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : f_96547_.m_92923_(text, Math.max(16, width))) {
            graphics.m_280649_(f_96547_, line, x, y, color, false);
            y += f_96547_.f_92710_ + 2;
        }
        return y;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int listX1 = left + 6, listX2 = spine - 6, listTop = top + 30, listBottom = bottom - 10;
        if (button == 0 && mouseX >= listX1 + 4 && mouseX < listX2 - 4 && mouseY >= listTop && mouseY < listBottom) {
            int index = ((int) mouseY - listTop - 2 + listScroll) / 34;
            if (index >= 0 && index < entries.size()) {
                selected = entries.get(index).id();
                detailScroll = 0;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseY < top || mouseY > bottom)
            return super.m_6050_(mouseX, mouseY, delta);
        if (mouseX >= spine && mouseX <= right) {
            detailScroll = Mth.m_14045_(detailScroll - (int) (delta * 22), 0, detailMaxScroll());
            return true;
        }
        if (mouseX >= left && mouseX < spine) {
            listScroll = Mth.m_14045_(listScroll - (int) (delta * 34), 0, listMaxScroll());
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }
}
