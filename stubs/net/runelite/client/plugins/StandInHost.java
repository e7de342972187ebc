// Stand-in of the game client as a host, not the real client: it loads a plug-in the way the
// client does, drives it tick by tick over a world file's game state and events, prints the
// clicks it sends and its current task, draws its overlays into a PNG file, and stops it.
// Usage: StandInHost <plug-in class> <world file> [png file]
package net.runelite.client.plugins;

import com.google.gson.Gson;
import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.client.plugins.SquirePlugin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import lombok.Getter;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.client.Static;

@Getter
public class StandInHost
{
    private final Client client;
    private final EventBus eventBus = new EventBus();
    private final ConfigManager configManager = new ConfigManager();
    private final OverlayManager overlayManager = new OverlayManager();
    private Plugin plugin;
    private Injector injector;

    public StandInHost(Client client)
    {
        this.client = client;
        Static.setClient(client);
    }

    // As the client loads a plug-in: a child injector binds its instance and installs it as a module
    public <T extends Plugin> T start(Class<T> type) throws Exception
    {
        Injector parent = Guice.createInjector(binder ->
        {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
        });
        T instance = type.getDeclaredConstructor().newInstance();
        injector = parent.createChildInjector(binder ->
        {
            binder.bind(type).toInstance(instance);
            binder.install(instance);
        });
        // Unlike the client, which registers the plug-in on the event bus after startUp(), this
        // host does not; the plug-in gets events only if it registers itself.
        instance.startUp();
        plugin = instance;
        return instance;
    }

    public void stop() throws Exception
    {
        // The client also unregisters the plug-in from the event bus here; this host calls only
        // shutDown().
        plugin.shutDown();
    }

    // One game tick: its events, then a GameTick; answers the clicks sent in it
    public List<String> tick(Object... events)
    {
        List<String> clicks = client.getClicks();
        int first = clicks.size();
        client.setTickCount(client.getTickCount() + 1);
        for (Object event : events)
        {
            eventBus.post(event);
        }
        eventBus.post(new GameTick());
        return List.copyOf(clicks.subList(first, clicks.size()));
    }

    // Draws the overlays into the image; answers the lines drawn
    public List<String> draw(BufferedImage image)
    {
        Graphics2D graphics = image.createGraphics();
        List<String> lines = new ArrayList<>();
        for (OverlayPanel overlay : overlayManager.getOverlays())
        {
            if (overlay.render(graphics) != null)
            {
                lines.addAll(overlay.getLines());
            }
        }
        graphics.dispose();
        return lines;
    }

    public static void main(String[] args) throws Exception
    {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
        World world;
        try (Reader reader = Files.newBufferedReader(Path.of(args[1])))
        {
            world = new Gson().fromJson(reader, World.class);
        }
        StandInHost host = new StandInHost(world.client);
        world.settings.forEach((group, values) -> values.forEach((key, value) ->
                host.configManager.setConfiguration(group, key, value)));
        Plugin plugin = host.start(Class.forName(args[0]).asSubclass(Plugin.class));
        for (int tick = 1; tick <= world.ticks; tick++)
        {
            List<Object> events = new ArrayList<>();
            for (WorldEvent event : world.events)
            {
                if (event.tick == tick)
                {
                    events.add(event.apply(host.client));
                }
            }
            List<String> clicks = host.tick(events.toArray());
            String task = plugin instanceof SquirePlugin ? ((SquirePlugin) plugin).getManager().getCurrentTask() : null;
            System.out.println("tick " + tick + ", current task: " + task);
            clicks.forEach(click -> System.out.println("    " + click));
        }
        File png = new File(args.length > 2 ? args[2] : "panel.png");
        BufferedImage image = new BufferedImage(240, 200, BufferedImage.TYPE_INT_RGB);
        List<String> lines = host.draw(image);
        ImageIO.write(image, "png", png);
        System.out.println("panel, drawn into " + png + ":");
        lines.forEach(line -> System.out.println("    " + line));
        host.stop();
    }

    // The world file: the stand-in client's game state, settings by group and key, and timed events
    private static class World
    {
        int ticks = 10;
        Client client = new Client();
        Map<String, Map<String, String>> settings = Map.of();
        List<WorldEvent> events = List.of();
    }

    // At its tick: an NPC spawning, or despawning by id, an NPC's animation, a projectile or a game message
    private static class WorldEvent
    {
        int tick;
        NPC spawn;
        Integer despawn;
        Integer animate;
        int animation;
        Integer projectile;
        String message;

        Object apply(Client client)
        {
            if (spawn != null)
            {
                client.getNpcs().add(spawn);
                return new NpcSpawned(spawn);
            }
            if (projectile != null)
            {
                return new ProjectileSpawned(new Projectile(projectile));
            }
            if (message != null)
            {
                return new ChatMessage(ChatMessageType.GAMEMESSAGE, message);
            }
            int id = despawn != null ? despawn : animate;
            NPC npc = client.getNpcs().stream().filter(candidate -> candidate.getId() == id).findFirst().orElseThrow();
            if (despawn != null)
            {
                client.getNpcs().remove(npc);
                return new NpcDespawned(npc);
            }
            npc.setAnimation(animation);
            return new AnimationChanged(npc);
        }
    }
}
