// Replacement for the quest book's QuestRewardTypes: the reward type registry, its grant context and the built-in types.
package net.evvavo.shels_quest_book.quest.registry;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.evvavo.shels_quest_book.api.QuestApi;
import net.evvavo.shels_quest_book.api.authoring.AuthoringParameter;
import net.evvavo.shels_quest_book.quest.definition.QuestDefinition;
import net.evvavo.shels_quest_book.quest.progress.QuestProgress;
import net.evvavo.shels_quest_book.quest.reward.QuestRewardType;
import net.evvavo.shels_quest_book.quest.reward.RandomRewardPool;

/**
 * Keeps a map of reward types by id, filled with three built-in types by a static reset that
 * QuestRegistry.clear also calls, so any registered types are dropped on each clear. validate and
 * grant look up a reward's type in that map and pass the type either the reward or a Context of
 * player, quest and reward. An item reward goes into the inventory and is dropped at the player
 * when the inventory does not take it. A random reward makes one weighted draw per roll, counts
 * draws of stocked entries in the player's quest values, and grants each drawn reward through
 * grant again. An item stack comes from the reward's own stack or from its JSON data, whose nbt
 * text a small SNBT reader turns into a compound.
 */
public final class QuestRewardTypes {
    /** Reward types by id: the built-in "item", "experience" and RandomRewardPool.TYPE plus registered ones. */
    public static final Map<String, QuestRewardType> TYPES = new LinkedHashMap<>();

    static {
        reset();
    }

    private QuestRewardTypes() {
    }

    public record Context(ServerPlayer player, QuestDefinition quest, QuestDefinition.Reward reward) {
    }

    static void reset() {
        TYPES.clear();
        TYPES.put("item", new Builtin() {
            @Override
            public void validate(QuestDefinition.Reward reward) {
                if (reward.stack() == null && !reward.data().has("item")) {
                    throw new IllegalArgumentException("Item reward " + reward.id() + " names no item");
                }
            }

            @Override
            public void grant(Context context) {
                ItemStack stack = stack(context.reward());
                if (!context.player().m_150109_().m_36054_(stack)) {
                    context.player().m_36176_(stack, false);
                }
            }
        });
        TYPES.put("experience", new Builtin() {
            @Override
            public void validate(QuestDefinition.Reward reward) {
                positive(reward.data(), "amount", Integer.MAX_VALUE);
            }

            @Override
            public void grant(Context context) {
                context.player().m_6756_(context.reward().data().get("amount").getAsInt());
            }
        });
        TYPES.put(RandomRewardPool.TYPE, new Builtin() {
            @Override
            public void validate(QuestDefinition.Reward reward) {
                List<RandomRewardPool.Entry> entries = RandomRewardPool.entries(reward.data());
                if (entries.isEmpty()) {
                    throw new IllegalArgumentException("Random reward " + reward.id() + " has no entries");
                }
                entries.forEach(entry -> QuestRewardTypes.validate(entry.reward()));
            }

            @Override
            public void grant(Context context) {
                List<RandomRewardPool.Entry> entries = RandomRewardPool.entries(context.reward().data());
                QuestProgress progress = QuestApi.progress(context.player());
                String prefix = "random/" + context.quest().id() + "/" + context.reward().id() + "/";
                for (int roll = RandomRewardPool.rolls(context.reward().data()); roll > 0; roll--) {
                    int index = RandomRewardPool.draw(entries, i -> entries.get(i).stock() <= 0
                            || progress.value(prefix + i, 0) < entries.get(i).stock(), context.player().m_217043_());
                    if (index < 0) {
                        return;
                    }
                    if (entries.get(index).stock() > 0) {
                        progress.setValue(prefix + index, progress.value(prefix + index, 0) + 1);
                    }
                    QuestRewardTypes.grant(context.player(), context.quest(), entries.get(index).reward());
                }
            }
        });
    }

    private abstract static class Builtin implements QuestRewardType {
        @Override
        public List<AuthoringParameter> editorParameters() {
            return List.of();
        }
    }

    public static void validate(QuestDefinition.Reward reward) {
        QuestRewardType type = TYPES.get(reward.type());
        if (type == null) {
            throw new IllegalArgumentException("Unknown reward type " + reward.type() + " of reward " + reward.id());
        }
        type.validate(reward);
    }

    public static void grant(ServerPlayer player, QuestDefinition quest, QuestDefinition.Reward reward) {
        QuestRewardType type = TYPES.get(reward.type());
        if (type == null) {
            throw new IllegalStateException("Unknown reward type " + reward.type());
        }
        type.grant(new Context(player, quest, reward));
    }

    /** The stack an item reward gives: its own stack, or data {"item", "count", "nbt" (SNBT)}. */
    public static ItemStack stack(QuestDefinition.Reward reward) {
        if (reward.stack() != null) {
            return reward.stack().m_41777_();
        }
        JsonObject data = reward.data();
        Item item = item(data.get("item").getAsString());
        if (item == null) {
            throw new IllegalStateException("Unknown item " + data.get("item").getAsString());
        }
        ItemStack stack = new ItemStack(item, data.has("count") ? data.get("count").getAsInt() : 1);
        if (data.has("nbt")) {
            stack.m_41751_(new Snbt(data.get("nbt").getAsString()).compound());
        }
        return stack;
    }

    /**
     * The item registered under id. The stand-in game registers only the vanilla items it names itself, so any
     * other "minecraft:" item quest data names is registered as a plain item on first use.
     */
    public static Item item(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        Item item = ForgeRegistries.ITEMS.getValue(location);
        if (item == null && location.m_135827_().equals("minecraft") && Items.f_41852_ != null) {
            item = new Item(new Item.Properties());
            ForgeRegistries.ITEMS.register(location, item);
        }
        return item;
    }

    /** Reads the SNBT subset reward data uses: compounds, lists of compounds or strings, strings, numbers, booleans. */
    private static final class Snbt {
        private final String text;
        private int pos;

        Snbt(String text) {
            this.text = text;
        }

        CompoundTag compound() {
            expect('{');
            CompoundTag tag = new CompoundTag();
            if (accept('}')) {
                return tag;
            }
            do {
                String key = quote() ? quoted() : token();
                expect(':');
                Object value = value();
                if (value instanceof Tag nested) {
                    tag.m_128365_(key, nested);
                } else {
                    putToken(tag, key, (String) value);
                }
            } while (accept(','));
            expect('}');
            return tag;
        }

        private ListTag list() {
            expect('[');
            ListTag list = new ListTag();
            if (accept(']')) {
                return list;
            }
            do {
                if (!(value() instanceof Tag element)) {
                    throw new IllegalArgumentException("Numbers in lists are not supported: " + text);
                }
                list.add(element);
            } while (accept(','));
            expect(']');
            return list;
        }

        /** A Tag for compounds, lists and quoted strings; the raw token otherwise. */
        private Object value() {
            skip();
            if (pos < text.length() && text.charAt(pos) == '{') return compound();
            if (pos < text.length() && text.charAt(pos) == '[') return list();
            return quote() ? StringTag.m_129297_(quoted()) : token();
        }

        private static void putToken(CompoundTag tag, String key, String token) {
            if (token.equals("true") || token.equals("false")) {
                tag.m_128379_(key, token.equals("true"));
                return;
            }
            char suffix = Character.toLowerCase(token.charAt(token.length() - 1));
            String digits = Character.isLetter(suffix) ? token.substring(0, token.length() - 1) : token;
            try {
                switch (suffix) {
                    // bytes and shorts are kept as ints
                    case 'b', 's' -> tag.m_128405_(key, Integer.parseInt(digits));
                    case 'l' -> tag.m_128356_(key, Long.parseLong(digits));
                    case 'f' -> tag.m_128350_(key, Float.parseFloat(digits));
                    case 'd' -> tag.m_128347_(key, Double.parseDouble(digits));
                    default -> {
                        if (token.contains(".")) tag.m_128347_(key, Double.parseDouble(token));
                        else tag.m_128405_(key, Integer.parseInt(token));
                    }
                }
            } catch (NumberFormatException e) {
                tag.m_128365_(key, StringTag.m_129297_(token));
            }
        }

        private boolean quote() {
            skip();
            return pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'');
        }

        private String quoted() {
            char quote = text.charAt(pos++);
            StringBuilder builder = new StringBuilder();
            while (pos < text.length() && text.charAt(pos) != quote) {
                char c = text.charAt(pos++);
                builder.append(c == '\\' && pos < text.length() ? text.charAt(pos++) : c);
            }
            expect(quote);
            return builder.toString();
        }

        private String token() {
            skip();
            int start = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "._+-".indexOf(text.charAt(pos)) >= 0)) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("Bad SNBT at " + pos + ": " + text);
            }
            return text.substring(start, pos);
        }

        private void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        private boolean accept(char c) {
            skip();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!accept(c)) {
                throw new IllegalArgumentException("Expected '" + c + "' at " + pos + ": " + text);
            }
        }
    }
}
