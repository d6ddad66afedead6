/*
 * Credits the seal dragon quest to the last player recorded against an ender dragon. Each tick
 * stores that player's UUID in the dragon's persistent data. Once the death check passes, the tick
 * sets a flag and gives that player, if online, the ender_dragon objective.
 */
package net.evvavo.nightfall_invade.quest;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.shels_quest_book.api.QuestApi;

@Mod.EventBusSubscriber(modid = "nightfall_invade")
public final class SealResearchEvents {
    private static final String CREDIT = "nightfall_invade:seal_dragon_credit";
    private static final String RECORDED = "nightfall_invade:seal_dragon_recorded";

    private SealResearchEvents() {
    }

    @SubscribeEvent
    public static void dragon(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon)
                || dragon.m_9236_().f_46443_) {
            return;
        }
        CompoundTag tag = dragon.getPersistentData();
        // Overwritten on every tick a player is returned, so the last such player wins the credit.
        if (dragon.m_21232_() instanceof ServerPlayer player) {
            tag.m_128362_(CREDIT, player.m_20148_());
        }
        if (!dragon.m_21224_() || tag.m_128471_(RECORDED)
                || !tag.m_128403_(CREDIT)) {
            return;
        }
        // Set before the lookup, so an offline player is never retried and later ticks of the
        // dying dragon cannot credit twice.
        tag.m_128379_(RECORDED, true);
        ServerPlayer player = dragon.m_20194_().m_6846_()
                .m_11259_(tag.m_128342_(CREDIT));
        if (player != null) {
            QuestApi.setObjectiveProgress(player, SealSideQuests.DRAGON, "ender_dragon", 1);
        }
    }
}
