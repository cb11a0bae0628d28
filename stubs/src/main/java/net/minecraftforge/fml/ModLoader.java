package net.minecraftforge.fml;

import cpw.mods.modlauncher.MixinAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Stand-in for Forge's mod loading, on a client: finds each mod folder on the class path by its
 * META-INF/mods.toml, reads the annotations of its classes without loading them, creates each
 * {@code @Mod} class named in the file and registers the {@code @Mod.EventBusSubscriber} classes
 * meant for the client on their bus.
 */
public class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    /**
     * One mod bus is shared by all mods here, while Forge gives each mod its own mod event bus.
     */
    public static final EventBus MOD_BUS = new EventBus();
    public static final List<String> LOADED = new ArrayList<>();

    public static void loadMods() throws IOException, ReflectiveOperationException, URISyntaxException {
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            List<String> modIds = new ArrayList<>();
            try (InputStream in = toml.openStream()) {
                Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) modIds.add(matcher.group(1));
            }
            List<ClassNode> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    classes.add(node);
                }
            }
            for (String modId : modIds) {
                for (ClassNode node : classes) {
                    AnnotationNode mod = annotation(node, MOD);
                    if (mod != null && modId.equals(value(mod, "value"))) {
                        Class.forName(node.name.replace('/', '.')).getConstructor().newInstance();
                    }
                }
                LOADED.add(modId);
            }
            for (ClassNode node : classes) {
                AnnotationNode subscriber = annotation(node, SUBSCRIBER);
                if (subscriber != null && isFor(subscriber, Dist.CLIENT)) {
                    (isOnModBus(subscriber) ? MOD_BUS : MinecraftForge.EVENT_BUS).register(Class.forName(node.name.replace('/', '.')));
                }
            }
        }
        if (!MixinAgent.ERRORS.isEmpty()) throw new IllegalStateException("A mixin failed to apply", MixinAgent.ERRORS.get(0));
    }

    private static AnnotationNode annotation(ClassNode node, String descriptor) {
        if (node.visibleAnnotations == null) return null;
        return node.visibleAnnotations.stream().filter(a -> a.desc.equals(descriptor)).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return annotation.values.get(i + 1);
        }
        return null;
    }

    private static boolean isFor(AnnotationNode subscriber, Dist dist) {
        return !(value(subscriber, "value") instanceof List<?> dists) || dists.stream().anyMatch(d -> ((String[]) d)[1].equals(dist.name()));
    }

    private static boolean isOnModBus(AnnotationNode subscriber) {
        return value(subscriber, "bus") instanceof String[] bus && bus[1].equals("MOD");
    }
}
