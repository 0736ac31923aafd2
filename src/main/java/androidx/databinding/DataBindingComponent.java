package androidx.databinding;

/**
 * The app's binding component. The app declares no binding adapters that need an instance, so
 * it has no members; the data binding compiler would generate this interface.
 */
public interface DataBindingComponent {
}
