/*
 * Feeds the ender_dragon objective of the seal_dragon quest by checking every living-entity tick
 * on the server side. While the dragon ticks, each tick on which m_21232_ returns a ServerPlayer
 * overwrites CREDIT in the dragon's persistent data with that player's m_20148_ value. Once the
 * m_21224_ check passes, the RECORDED flag makes the progress update run only once per dragon.
 */
package net.evvavo.nightfall_invade.quest.seal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.shels_quest_book.api.QuestApi;

@Mod.EventBusSubscriber(modid = "nightfall_invade")
public class SealResearchEvents {
    private static final String CREDIT = "nightfall_invade:seal_dragon_credit";
    private static final String RECORDED = "nightfall_invade:seal_dragon_recorded";

    private SealResearchEvents() {
    }

    @SubscribeEvent
    public static void dragon(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon) || dragon.m_9236_().f_46443_) {
            return;
        }
        CompoundTag data = dragon.getPersistentData();
        if (dragon.m_21232_() instanceof ServerPlayer player) {
            data.m_128362_(CREDIT, player.m_20148_());
        }
        if (!dragon.m_21224_() || data.m_128471_(RECORDED) || !data.m_128403_(CREDIT)) {
            return;
        }
        data.m_128379_(RECORDED, true);
        // RECORDED is already set at this point, so if the m_11259_ lookup returns null, no later
        // tick retries the update.
        ServerPlayer target = dragon.m_20194_().m_6846_().m_11259_(data.m_128342_(CREDIT));
        if (target != null) {
            QuestApi.setObjectiveProgress(target, SealResearchQuests.DRAGON, "ender_dragon", 1);
        }
    }
}
