/*
 * Weaves mixins from a java agent over the system class loader, where Fabric Loader loads mod and
 * game classes through its own class loader; only classes outside the skipped prefixes reach
 * Mixin's transformer.
 */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * Stand-in for Fabric Loader's launch: a java agent that boots the real Mixin, adds the mixin
 * configs named by every fabric.mod.json and passes each class the application loads through
 * Mixin's transformer.
 */
public final class MixinAgent implements ClassFileTransformer {

    private static final String[] SKIPPED = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.", "com.google.", "org.slf4j.", "net.fabricmc.loader.", "org.junit.", "org.apache.maven."};

    private static IMixinTransformer transformer;
    private static IConsumer<MixinEnvironment.Phase> phaseConsumer;

    public static void premain(String args, Instrumentation instrumentation) {
        System.setProperty("mixin.service", Service.class.getName());
        MixinBootstrap.init();
        // The side is fixed to the client here, whereas Fabric Loader sets it from the environment
        // it was launched in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : FabricLoader.getInstance().getModJsons()) {
            if (!mod.has("mixins")) continue;
            // Each entry is read as a plain string, whereas fabric.mod.json also allows an object
            // giving a config and an environment; such an entry fails here, and no entry is
            // filtered by side.
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
        }
        phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || className == null) return null;
        String name = className.replace('/', '.');
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) return null;
        }
        try {
            byte[] result = transformer.transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            // The JVM drops what a transformer throws, so it is printed before the class loads unwoven.
            System.err.println("Mixin failed on " + name);
            t.printStackTrace();
            return null;
        }
    }

    /**
     * The Mixin service: classes and bytecode come from the system class loader.
     */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {

        @Override
        public String getName() { return "StandInLoader"; }
        @Override
        public boolean isValid() { return true; }
        @Override
        public IClassProvider getClassProvider() { return this; }
        @Override
        public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override
        public ITransformerProvider getTransformerProvider() { return null; }
        @Override
        public IClassTracker getClassTracker() { return null; }
        @Override
        public IMixinAuditTrail getAuditTrail() { return null; }
        @Override
        public Collection<String> getPlatformAgents() { return List.of(); }
        @Override
        public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override
        public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }

        @Override
        protected ILogger createLogger(String name) {
            return new LoggerAdapterJava(name);
        }

        @Override
        public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory factory) {
                transformer = factory.createTransformer();
            }
            super.offer(internal);
        }

        @Override
        public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> consumer) {
            super.wire(phase, consumer);
            phaseConsumer = consumer;
        }

        @Override
        public URL[] getClassPath() { return new URL[0]; }
        @Override
        public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
        }
        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            return findClass(name, initialize);
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException, java.io.IOException {
            return getClassNode(name, true, 0);
        }
        @Override
        public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, java.io.IOException {
            return getClassNode(name, runTransformers, 0);
        }
        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, java.io.IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            }
        }
    }

    /**
     * Mixin's global properties, kept in a map; found through META-INF/services.
     */
    public static final class GlobalProperties implements IGlobalPropertyService {

        private final Map<String, Object> values = new HashMap<>();

        private record Key(String name) implements IPropertyKey { }

        @Override
        public IPropertyKey resolveKey(String name) { return new Key(name); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }

        @Override
        public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) values.getOrDefault(((Key) key).name(), defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = values.get(((Key) key).name());
            return value != null ? value.toString() : defaultValue;
        }
    }
}
