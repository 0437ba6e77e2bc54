package androidx.databinding;

/**
 * The app's data-binding component, the interface the data-binding compiler writes for each app.
 * The app's layouts use no instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
