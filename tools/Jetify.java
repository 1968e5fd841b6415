/*
 * Reads the jar named by the first argument entry by entry and writes each file entry, at the same
 * relative path, under the directory named by the second. Class files go through an ASM remapper
 * that renames every type under one package prefix, while other files are copied byte for byte.
 */
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * What AGP's Jetifier does for Glide 3.7.0: rewrite android.support.v4.app.* (Fragment,
 * FragmentActivity, FragmentManager, FragmentTransaction) to androidx.fragment.app.*.
 * Usage: java -cp asm.jar:asm-commons.jar Jetify.java in.jar outDir
 */
public class Jetify {
    /**
     * Internal slash-separated names, as ASM uses; for example android/support/v4/app/Fragment
     * maps to androidx/fragment/app/Fragment, and nested packages under the prefix are moved too.
     */
    static final String FROM = "android/support/v4/app/", TO = "androidx/fragment/app/";

    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[1]);
        Remapper remapper = new Remapper(Opcodes.ASM9) {
            @Override public String map(String name) {
                return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directories are created on demand below, and META-INF entries are dropped from
                // the output.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                // Reads only the current entry's data, up to its end.
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 recompute nothing, because only names change.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0);
                    bytes = w.toByteArray();
                }
                Path p = out.resolve(e.getName());
                // Parent directories must exist before the write.
                Files.createDirectories(p.getParent());
                Files.write(p, bytes);
            }
        }
    }
}
