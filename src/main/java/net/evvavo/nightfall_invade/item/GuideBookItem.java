/*
 * An item whose use opens ChaosBookDialogue for a ServerPlayer and otherwise just returns the held
 * stack through InteractionResultHolder.m_19092_. NFIItems registers it as guide_book with
 * m_41487_(1).
 */
package net.evvavo.nightfall_invade.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.evvavo.nightfall_invade.dialogue.ChaosBookDialogue;

import org.jetbrains.annotations.NotNull;

/** The guide book: using it opens the guide's dialogue on the server. */
public class GuideBookItem extends Item {

    public GuideBookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // Only a ServerPlayer opens the dialogue; any other Player that reaches this call goes
        // straight to the return.
        if (player instanceof ServerPlayer serverPlayer) {
            ChaosBookDialogue.open(serverPlayer);
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
