import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;
import java.nio.file.*;
import java.util.*;
/**
 * Build step (run by build/aapt.sh): rewrites the old support-library names in the classes of the served
 * refresh-layout-kernel 2.1.0, which was built against the support library, to their androidx equivalents,
 * as Android's Jetifier does. Usage: java Jetify.java DIR (rewritten in place).
 */
public class Jetify {
    /**
     * Prefixes are tried in order and the first match wins, so a single class must come before its
     * package prefix (ViewPager before android/support/v4/view/). For example,
     * android/support/v4/view/ViewCompat becomes androidx/core/view/ViewCompat.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};
    public static void main(String[] a) throws Exception {
        Remapper r = new Remapper() { @Override public String map(String n) {
            for (String[] m : MAP) if (n.startsWith(m[0])) return m[1] + n.substring(m[0].length());
            return n; } };
        // Walks DIR recursively and overwrites each .class file with its rewritten bytes; other
        // files are left as they are.
        for (Path p : (Iterable<Path>) Files.walk(Paths.get(a[0]))::iterator) {
            if (!p.toString().endsWith(".class")) continue;
            ClassReader cr = new ClassReader(Files.readAllBytes(p));
            // Flags 0 recompute neither max stack nor frames. The existing ones pass through the
            // remapper, which is enough because only names change.
            ClassWriter cw = new ClassWriter(0);
            cr.accept(new ClassRemapper(cw, r), 0);
            Files.write(p, cw.toByteArray());
        }
    }
}
