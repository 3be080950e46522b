package android.databinding;

/**
 * Data-binding output for this app: the component interface. The app's binding adapters are all
 * static, so it has no getters.
 */
public interface DataBindingComponent {
}
