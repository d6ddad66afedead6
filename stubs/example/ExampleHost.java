// Example host: does the loader's, the integrated server's and the client's part for the mod in one
// process. It loads the mods, starts a server level, logs one player in and runs typed commands.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

public final class ExampleHost {
    /** The library mods first, as the loader sorts a mod after the mods it depends on. */
    private static final List<String> MODS = List.of(
            "yesman.epicfight.main.EpicFightMod",
            "net.evvavo.combat_evolution.CEMod",
            "net.evvavo.shels_quest_book.QuestBook",
            "net.evvavo.nightfall_invade.NightFallInvade");
    private static final String SUBSCRIBER_ROOT = "net/evvavo/nightfall_invade";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** Where the loader reads the mods' config files from: config/ in the working directory. */
    public static final Path CONFIG_DIR = Path.of("config");

    private static boolean loaded;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public final ServerPlayer player;

    /** Starts a fresh server level and logs the player in; the mods are loaded once per process. */
    public ExampleHost(String playerName) {
        load();
        this.server = new MinecraftServer(0L);
        this.level = server.m_129783_();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        this.player = server.addPlayer(playerName);
        player.setPermissionLevel(4);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(null);
        minecraft.f_91073_ = new ClientLevel(level);
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, player);
        SimpleChannel.linkClient(player);
        ForgeEventFactory.firePlayerLoggedIn(player);
    }

    /** Constructs the mods, loads their common configs, registers their subscribers and posts the loading events, in the loader's order. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            for (String mod : MODS) {
                Class<?> modClass = Class.forName(mod);
                ModLoadingContext.get().setActiveNamespace(modClass.getAnnotation(Mod.class).value());
                modClass.getConstructor().newInstance();
            }
            for (Class<?> subscriber : subscribers()) {
                subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus().bus().get().register(subscriber);
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("The mods could not be loaded", e);
        }
        ModLoadingContext.get().loadConfigs(ModConfig.Type.COMMON, CONFIG_DIR);
        RegisterEvent.postAll(modBus);
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        Minecraft minecraft = Minecraft.m_91087_();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(minecraft.m_91290_()));
        modBus.post(new RegisterParticleProvidersEvent(minecraft.f_91061_));
        modBus.post(new RegisterShadersEvent());
        modBus.post(new RegisterGuiOverlaysEvent(minecraft.guiOverlays, "nightfall_invade"));
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
    }

    private static List<Class<?>> subscribers() throws IOException, URISyntaxException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(ExampleHost.class.getClassLoader().getResources(SUBSCRIBER_ROOT))) {
            if (url.getProtocol().equals("jar")) {
                ((JarURLConnection) url.openConnection()).getJarFile().stream()
                        .map(entry -> entry.getName())
                        .filter(name -> name.startsWith(SUBSCRIBER_ROOT) && name.endsWith(".class"))
                        .forEach(names::add);
            } else {
                Path root = Path.of(url.toURI()).getParent().getParent().getParent();
                try (Stream<Path> files = Files.walk(Path.of(url.toURI()))) {
                    files.filter(file -> file.toString().endsWith(".class"))
                            .forEach(file -> names.add(root.relativize(file).toString().replace(File.separatorChar, '/')));
                }
            }
        }
        // Read without loading, as the loader scans: a mixin class must never be loaded directly.
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = ExampleHost.class.getClassLoader();
        for (String name : names) {
            try (InputStream in = loader.getResourceAsStream(name)) {
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> a.desc.equals(SUBSCRIBER)))
                    found.add(Class.forName(node.name.replace('/', '.'), false, loader));
            }
        }
        return found;
    }

    /** Runs n server ticks, each followed by one client frame. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            Minecraft.m_91087_().runFrame(0.0F);
        }
    }

    /** Spawns an entity of the given type id at x, y, z, as the game's summon command does. */
    public Entity summon(String id, double x, double y, double z) {
        EntityType<?> type = EntityType.m_20632_(id).orElseThrow(() -> new IllegalArgumentException("Unknown entity: " + id));
        Entity entity = type.m_20615_(level);
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    /** Logs a player in from its saved data, as the server does for a returning player: the data is read before it joins. */
    public ServerPlayer login(String name, CompoundTag saved) {
        ServerPlayer returning = new ServerPlayer(server, level, name);
        returning.m_20258_(saved.m_6458_());
        server.m_6846_().add(returning);
        level.m_7967_(returning);
        ForgeEventFactory.firePlayerLoggedIn(returning);
        return returning;
    }

    /** Awards an advancement to a player, as the game does once its criterion holds. */
    public void award(ServerPlayer target, String id) {
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(target, new Advancement(ResourceLocation.parse(id))));
    }

    /** Presses the key a mod registered under the name (e.g. its skill key) and runs the client frame that handles the press. */
    public void pressSkillKey(String name) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91066_.keyMappings.stream().filter(key -> key.m_90860_().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No key mapping " + name)).click();
        minecraft.runFrame(0.0F);
    }

    /** Runs one typed line: summon, tick, or a registered command. Returns what it printed. */
    public String run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("summon")) {
                double x = words.length > 4 ? Double.parseDouble(words[2]) : player.m_20185_() + 2.0D;
                double y = words.length > 4 ? Double.parseDouble(words[3]) : player.m_20186_();
                double z = words.length > 4 ? Double.parseDouble(words[4]) : player.m_20189_();
                Entity entity = summon(words[1], x, y, z);
                return "Summoned " + words[1] + " #" + entity.m_19879_();
            }
            if (words[0].equals("tick")) {
                tick(Integer.parseInt(words[1]));
                return "Ticked " + words[1];
            }
            commands.execute(line.trim(), new CommandSourceStack(player));
            return "Ran " + line.trim();
        } catch (CommandSyntaxException | RuntimeException e) {
            return "Error: " + e.getMessage();
        }
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost("Player");
        System.out.println("Loaded nightfall_invade; " + host.player.m_7755_().getString() + " logged in");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) continue;
            System.out.println(host.run(line));
            host.player.messages.forEach(message -> System.out.println("[chat] " + message.getString()));
            host.player.messages.clear();
        }
    }
}
