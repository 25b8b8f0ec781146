// Stand-in for the Mixin transformer that Fabric Loader runs as the game's classes load. Here it runs once
// in the build (after compiling, before the tests and the example) and rewrites the compiled stand-in
// classes on disk, for exactly the mixins that cyrivex.mixins.json names. It supports what the mod uses:
// @Inject at HEAD / TAIL (cancellable or not) into void methods, @Unique and other members copied into
// the target (field initialisers are not carried over: the mod's one @Unique field starts at its default),
// and interface mixins of @Accessor getters. Classes already woven are left as they are.
package org.spongepowered.asm.mixin.transformer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinWeaver implements Opcodes {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";

    public static void main(String[] args) throws Exception {
        ClassLoader loader = MixinWeaver.class.getClassLoader();
        JsonObject config;
        try (InputStream in = Objects.requireNonNull(loader.getResourceAsStream("cyrivex.mixins.json"))) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            if (!config.has(side)) continue;
            for (JsonElement name : config.getAsJsonArray(side)) {
                weave(loader, (pkg + "." + name.getAsString()).replace('.', '/'));
            }
        }
    }

    private static void weave(ClassLoader loader, String mixinName) throws Exception {
        byte[] mixinBytes;
        try (InputStream in = Objects.requireNonNull(loader.getResourceAsStream(mixinName + ".class"), mixinName)) {
            mixinBytes = in.readAllBytes();
        }
        ClassNode raw = read(mixinBytes);
        @SuppressWarnings("unchecked")
        String target = ((List<Type>) value(raw.invisibleAnnotations, MIXIN, "value")).get(0).getInternalName();
        Path targetPath = Path.of(Objects.requireNonNull(loader.getResource(target + ".class"), target).toURI());
        ClassNode node = read(Files.readAllBytes(targetPath));

        if ((raw.access & ACC_INTERFACE) != 0) {
            if (node.interfaces.contains(mixinName)) return;
            node.interfaces.add(mixinName);
            for (MethodNode accessor : raw.methods) {
                String fieldName = (String) value(accessor.invisibleAnnotations, ACCESSOR, "value");
                if (fieldName != null) node.methods.add(getter(node, accessor, fieldName));
            }
        } else {
            ClassNode mixin = new ClassNode();
            new ClassReader(mixinBytes).accept(new ClassRemapper(mixin, new SimpleRemapper(mixinName, target)), ClassReader.SKIP_FRAMES);
            if (mixin.methods.stream().anyMatch(m -> !m.name.equals("<init>") && find(node, m.name) != null)) return;
            node.fields.addAll(mixin.fields);
            for (MethodNode method : mixin.methods) {
                if (method.name.equals("<init>")) continue;
                node.methods.add(method);
                List<?> targets = (List<?>) value(method.invisibleAnnotations, INJECT, "method");
                if (targets == null) continue;
                AnnotationNode at = (AnnotationNode) ((List<?>) value(method.invisibleAnnotations, INJECT, "at")).get(0);
                boolean cancellable = Boolean.TRUE.equals(value(method.invisibleAnnotations, INJECT, "cancellable"));
                for (Object name : targets) {
                    inject(node, Objects.requireNonNull(find(node, (String) name), (String) name), method, (String) value(List.of(at), null, "value"), cancellable);
                }
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        node.accept(writer);
        Files.write(targetPath, writer.toByteArray());
        System.out.println("[mixin] " + mixinName + " -> " + target);
    }

    private static void inject(ClassNode node, MethodNode target, MethodNode handler, String point, boolean cancellable) {
        if (point.equals("HEAD")) {
            target.instructions.insert(call(node, target, handler, cancellable));
            return;
        }
        for (AbstractInsnNode insn : target.instructions.toArray()) {
            if (insn.getOpcode() == RETURN) target.instructions.insertBefore(insn, call(node, target, handler, cancellable));
        }
    }

    // ci = new CallbackInfo(name, cancellable); this.handler(args..., ci); if (ci.isCancelled()) return;
    private static InsnList call(ClassNode node, MethodNode target, MethodNode handler, boolean cancellable) {
        InsnList list = new InsnList();
        int ci = target.maxLocals++;
        list.add(new TypeInsnNode(NEW, CALLBACK_INFO));
        list.add(new InsnNode(DUP));
        list.add(new LdcInsnNode(target.name));
        list.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        list.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK_INFO, "<init>", "(Ljava/lang/String;Z)V"));
        list.add(new VarInsnNode(ASTORE, ci));
        list.add(new VarInsnNode(ALOAD, 0));
        int slot = 1;
        for (Type arg : Type.getArgumentTypes(target.desc)) {
            list.add(new VarInsnNode(arg.getOpcode(ILOAD), slot));
            slot += arg.getSize();
        }
        list.add(new VarInsnNode(ALOAD, ci));
        list.add(new MethodInsnNode(INVOKESPECIAL, node.name, handler.name, handler.desc));
        if (cancellable) {
            LabelNode go = new LabelNode();
            list.add(new VarInsnNode(ALOAD, ci));
            list.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z"));
            list.add(new JumpInsnNode(IFEQ, go));
            list.add(new InsnNode(RETURN));
            list.add(go);
        }
        return list;
    }

    private static MethodNode getter(ClassNode node, MethodNode accessor, String fieldName) {
        FieldNode field = node.fields.stream().filter(f -> f.name.equals(fieldName)).findFirst().orElseThrow();
        MethodNode getter = new MethodNode(ACC_PUBLIC, accessor.name, accessor.desc, null, null);
        getter.instructions.add(new VarInsnNode(ALOAD, 0));
        getter.instructions.add(new FieldInsnNode(GETFIELD, node.name, field.name, field.desc));
        getter.instructions.add(new InsnNode(Type.getType(field.desc).getOpcode(IRETURN)));
        return getter;
    }

    private static MethodNode find(ClassNode node, String name) {
        return node.methods.stream().filter(m -> m.name.equals(name)).findFirst().orElse(null);
    }

    private static Object value(List<AnnotationNode> annotations, String desc, String key) {
        if (annotations == null) return null;
        for (AnnotationNode annotation : annotations) {
            if ((desc == null || annotation.desc.equals(desc)) && annotation.values != null) {
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    if (annotation.values.get(i).equals(key)) return annotation.values.get(i + 1);
                }
            }
        }
        return null;
    }

    private static ClassNode read(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_FRAMES);
        return node;
    }
}
