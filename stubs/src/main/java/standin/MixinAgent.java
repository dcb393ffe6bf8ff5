// Stand-in for Fabric Loader's Mixin bootstrap (Knot): a Java agent that starts real Mixin with the mod's
// mixin configs and passes every loaded class through Mixin's transformer, recording what applied and what failed.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.Annotations;
import org.spongepowered.asm.util.ReEntranceLock;

public final class MixinAgent {
    // Classes never handed to Mixin: the JDK, the libraries, the test runners and this host.
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "com/google/",
        "kotlin/", "org/jetbrains/", "org/intellij/", "org/junit/", "org/opentest4j/", "org/apiguardian/",
        "org/apache/maven/", "org/slf4j/", "org/joml/", "standin/"
    };
    private static final Map<String, List<String>> APPLIED = new TreeMap<>();
    private static final List<String> FAILURES = new ArrayList<>();

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        System.setProperty("mixin.service", MixinHostService.class.getName());
        MixinBootstrap.init();
        JsonObject mod = Loader.readModJson();
        if (mod == null) {
            System.err.println("[standin] no fabric.mod.json on the classpath; no mixin configs added");
        } else if (mod.has("mixins")) {
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                String file = config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString();
                Mixins.addConfiguration(file);
            }
        }
        MixinHostService service = (MixinHostService) MixinService.getService();
        service.phaseSwitch.accept(Phase.DEFAULT);
        IMixinTransformer transformer = service.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || internalName == null || redefined != null || isSkipped(internalName)) {
                    return null;
                }
                return mixinInto(transformer, internalName, bytes);
            }
        });
    }

    /** Target class name (dotted) → mixin class names applied to it, for every class transformed so far. */
    public static synchronized Map<String, List<String>> appliedMixins() {
        return Collections.unmodifiableMap(new TreeMap<>(APPLIED));
    }

    /** One line per class whose transformation threw (the JVM then loads that class without mixins). */
    public static synchronized List<String> failures() {
        return List.copyOf(FAILURES);
    }

    private static boolean isSkipped(String internalName) {
        for (String prefix : SKIPPED) {
            if (internalName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    // Mixin marks each method it merged into a class with @MixinMerged(mixin = "mixin class name").
    private static List<String> mergedMixins(byte[] classBytes) {
        ClassNode node = new ClassNode();
        new ClassReader(classBytes).accept(node, ClassReader.SKIP_CODE);
        Set<String> mixins = new TreeSet<>();
        for (MethodNode method : node.methods) {
            AnnotationNode merged = Annotations.getVisible(method, MixinMerged.class);
            if (merged != null) {
                mixins.add(Annotations.getValue(merged, "mixin"));
            }
        }
        return List.copyOf(mixins);
    }

    private static byte[] mixinInto(IMixinTransformer transformer, String internalName, byte[] bytes) {
        String name = internalName.replace('/', '.');
        try {
            byte[] result = transformer.transformClassBytes(name, name, bytes);
            if (result == null || result == bytes) {
                return null;
            }
            List<String> mixins = mergedMixins(result);
            if (!mixins.isEmpty()) {
                synchronized (MixinAgent.class) {
                    APPLIED.put(name, mixins);
                }
            }
            return result;
        } catch (Throwable failure) {
            Throwable cause = failure;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            synchronized (MixinAgent.class) {
                FAILURES.add(name + ": " + cause);
            }
            System.err.println("[standin] mixin transformation of " + name + " failed; it loads unmodified:");
            failure.printStackTrace();
            // A failed transformation leaves Mixin's re-entrance lock set; clear it so later classes report their own cause.
            ReEntranceLock lock = MixinService.getService().getReEntranceLock();
            while (lock.getDepth() > 0) {
                lock.pop();
            }
            lock.clear();
            return null;
        }
    }
}
