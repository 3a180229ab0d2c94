// Stand-in for androidx.activity 1.2's ActivityResultLauncher (activity 1.1.0 is served): PictureSelector's
// forResult(ActivityResultLauncher) overload names it, so javac needs it to pick forResult(listener).
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
}
