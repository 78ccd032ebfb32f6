/*
 * Stand-in for androidx.databinding's runtime, which no registry reached here serves: the
 * component interface that bindings and DataBindingUtil pass along. The app declares no
 * instance adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
