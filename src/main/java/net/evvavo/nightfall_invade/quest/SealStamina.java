/*
 * Grants Epic Fight stamina bonuses that grow with how many of the three seal stamina side quests
 * a player has finished in order. Each server player tick calls update, which also runs when the
 * reward is granted. update recomputes the level, or uses zero when the player fails the
 * availability checks or has no seal book, and then sets two fixed-id attribute modifiers. If
 * maximum stamina changed, current stamina is clamped to the new maximum. view builds the
 * assistance panel from the same level.
 */
package net.evvavo.nightfall_invade.quest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evvavo.nightfall_invade.assistance.AssistanceRegistry;
import net.evvavo.nightfall_invade.assistance.AssistanceView;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.quest.QuestDefinition;
import net.evvavo.shels_quest_book.quest.QuestProgress;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

@Mod.EventBusSubscriber(modid="nightfall_invade")
public final class SealStamina {
    public static final String REWARD_TYPE = "nightfall_invade:seal_stamina";
    /**
     * Fixed ids let modifier find, compare and replace the modifier added on an earlier tick, so
     * each attribute never holds more than one of them.
     */
    private static final UUID MAX_MODIFIER = UUID.fromString("5cdf76d7-8092-4511-990c-bbf6fa01ac53");
    private static final UUID REGEN_MODIFIER = UUID.fromString("b54b14d2-9230-4f81-8991-c4849599322f");
    /**
     * The order matters because level stops counting at the first task in this list that is not
     * completed.
     */
    private static final List<String> TASKS = List.of(SealStaminaQuests.SUPPLIES,SealStaminaQuests.COMBAT,SealStaminaQuests.TRIAL);
    private SealStamina() {}

    // Level is the number of tasks completed in order, stopping at the first one not completed.
    public static int level(QuestProgress progress, List<QuestDefinition> definitions) {
        // For example, if supplies and trial are completed but combat is not, the loop stops at
        // combat and returns 1. A task whose definition is missing also stops the count.
        int level=0;
        for (String id:TASKS) {
            QuestDefinition quest=definitions.stream().filter(candidate->candidate.id().equals(id)).findFirst().orElse(null);
            if (quest==null||progress.status(quest)!=QuestProgress.Status.COMPLETED) break;
            level++;
        }
        return level;
    }

    /**
     * Level 2 gives 6.0 extra maximum stamina and 0.3 extra regeneration. Any level outside 1 to
     * 3, including 0, gives 0.0, and modifier then removes the bonus.
     */
    public static double capacity(int level) {return switch(level){case 1->3.0;case 2->6.0;case 3->10.0;default->0.0;};}
    public static double recovery(int level) {return switch(level){case 1->0.15;case 2->0.3;case 3->0.5;default->0.0;};}
    public static QuestDefinition.Reward reward(int level) {
        // Level 0 has no reward, so only the three quest levels can build one.
        if (level<1||level>3) throw new IllegalArgumentException("耐力辅助等级必须为一至三");
        JsonObject data=new JsonObject();
        data.addProperty("level",level);
        data.addProperty("label","reward.nightfall_invade.seal_stamina."+level);
        return new QuestDefinition.Reward("seal_stamina",REWARD_TYPE,data).withItemIcon("minecraft:honey_bottle")
            .withTooltip("reward.nightfall_invade.seal_stamina.requirement","reward.nightfall_invade.seal_stamina.stats."+level);
    }

    public static void register() {
        AssistanceRegistry.register(REWARD_TYPE,SealStamina::view);
        // The first lambda rejects malformed reward data when a reward of this type is registered.
        // The second applies the bonus at once, without waiting for the next tick.
        QuestApi.registerRewardType(REWARD_TYPE,reward->{
            JsonElement value=reward.data().get("level");
            // The level must be a whole number from 1 to 3. A value such as 2.5 fails because
            // getAsInt truncates it to 2, so the double and int no longer match.
            if (value==null||!value.isJsonPrimitive()||!value.getAsJsonPrimitive().isNumber()||value.getAsDouble()!=value.getAsInt()||value.getAsInt()<1||value.getAsInt()>3) throw new IllegalArgumentException("耐力辅助奖励等级必须为一至三");
        },context->update(context.player()));
    }

    private static boolean available(ServerPlayer player){return player.m_6084_()&&!player.m_5833_()&&SealGuardEvents.carriesBook(player);}

    public static void update(ServerPlayer player) {
        if (player.m_213877_()) return;
        // An unavailable player is treated as level 0, so both modifiers are stripped, for example
        // when the book is dropped.
        int level=available(player)?level(QuestApi.progress(player),QuestApi.quests()):0;
        // Only the maximum-stamina change decides whether to clamp. A regeneration change cannot
        // leave stamina above the maximum.
        boolean changed=modifier(player.m_21051_(EpicFightAttributes.MAX_STAMINA.get()),MAX_MODIFIER,capacity(level));
        modifier(player.m_21051_(EpicFightAttributes.STAMINA_REGEN.get()),REGEN_MODIFIER,recovery(level));
        if (changed) {
            ServerPlayerPatch patch=EpicFightCapabilities.getEntityPatch(player,ServerPlayerPatch.class);
            // When capacity shrinks, for example from level 3 (+10) to 0, the stored stamina would
            // otherwise stay above the new maximum.
            if (patch!=null&&patch.getStamina()>patch.getMaxStamina()) patch.setStamina(patch.getMaxStamina());
        }
    }

    private static boolean modifier(AttributeInstance attribute,UUID id,double amount){
        if (attribute==null) return false;
        AttributeModifier previous=attribute.m_22111_(id);
        // Returning false when nothing is present and nothing is needed, or when the same amount
        // is already applied, stops every tick from rebuilding the modifier and from triggering
        // the clamp.
        if ((previous==null&&amount==0.0)||(previous!=null&&previous.m_22218_()==amount)) return false;
        if (previous!=null) attribute.m_22120_(id);
        // A zero amount leaves the attribute with no modifier, since the old one was just removed.
        if (amount>0.0) attribute.m_22118_(new AttributeModifier(id,REWARD_TYPE,amount,AttributeModifier.Operation.ADDITION));
        return true;
    }

    public static AssistanceView view(ServerPlayer player){
        int level=level(QuestApi.progress(player),QuestApi.quests());
        // Locked takes precedence, so a player with no completed tasks never sees book_missing.
        String status=level==0?"locked":!available(player)?"book_missing":"active";
        // The player's current level is shown against a maximum of 3. At level 0 only the
        // requirement line is listed; otherwise the stats line for that level is added.
        return new AssistanceView(REWARD_TYPE,Component.m_237115_("assistance.nightfall_invade.seal_stamina.title"),
            Component.m_237115_("assistance.nightfall_invade.seal_stamina.description"),new ItemStack(Items.f_42787_),
            level,3,Component.m_237115_("assistance.nightfall_invade.seal_stamina.status."+status),
            level==0?List.of(Component.m_237115_("reward.nightfall_invade.seal_stamina.requirement")):List.of(Component.m_237115_("reward.nightfall_invade.seal_stamina.requirement"),Component.m_237115_("reward.nightfall_invade.seal_stamina.stats."+level)),
            List.of(Component.m_237115_("assistance.nightfall_invade.seal_stamina.unlock.1"),Component.m_237115_("assistance.nightfall_invade.seal_stamina.unlock.2"),Component.m_237115_("assistance.nightfall_invade.seal_stamina.unlock.3")),0,0);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event){
        // Only the END phase on the server side is handled, so modifiers follow book possession
        // once per tick.
        if (event.phase==TickEvent.Phase.END&&event.player instanceof ServerPlayer player) update(player);
    }
}
