package cpw.mods.modlauncher;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for the launcher that applies mods' mixins in the game (ModLauncher with Mixin): a Java
 * agent that adds the mixin configs named in its argument (comma-separated) and applies them to
 * classes as the JVM loads them. Errors are printed and kept in ERRORS, since the JVM would load the
 * class unchanged and say nothing.
 */
public class MixinAgent {
    public static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "com/google/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/", "lombok/", "io/netty/", "org/slf4j/", "org/joml/"};

    public static void premain(String configs, Instrumentation instrumentation) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : configs.split(",")) Mixins.addConfiguration(config);
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = (IMixinTransformer) MixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || loader == null) return null;
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) return null;
                }
                try {
                    byte[] transformed = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable error) {
                    error.printStackTrace();
                    ERRORS.add(error);
                    return null;
                }
            }
        });
    }
}
