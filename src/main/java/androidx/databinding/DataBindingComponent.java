package androidx.databinding;

/**
 * The app's binding-adapter instances, handed to its bindings; no binding adapter of the app needs
 * an instance, so it has no members.
 */
public interface DataBindingComponent {
}
