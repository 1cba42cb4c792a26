/*
 * Gathers the fully qualified names of the classes that sit directly in one package, across every
 * class-path entry: folders are listed and jars are read entry by entry. Classes in subpackages
 * are left out, and the context argument goes unused. Because the names go into one set, a class
 * found in more than one entry is listed once.
 */
package start;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Host part: ARouter finds its route tables by scanning the app's dex files, which a JVM has not.
 * This shadow finds the same classes on the JVM class path.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> names = new HashSet<>();
        // A package such as a.b becomes the path a/b, the form both folders and jar entries use.
        String dir = packageName.replace('.', '/');
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File root = new File(entry);
            if (root.isDirectory()) {
                File[] files = new File(root, dir).listFiles();
                // listFiles gives null when this root has no such folder, so that entry adds
                // nothing.
                if (files == null) continue;
                for (File f : files) {
                    if (f.getName().endsWith(".class")) {
                        // Cutting 6 characters removes ".class", so X.class becomes a.b.X.
                        names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
                    }
                }
            } else if (root.getName().endsWith(".jar") && root.isFile()) {
                try (JarFile jar = new JarFile(root)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // The test for no '/' after the package prefix keeps a/b/X.class and drops
                        // a/b/c/Y.class, which belongs to a subpackage.
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
