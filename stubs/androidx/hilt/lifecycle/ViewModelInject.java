// Stand-in for @ViewModelInject of androidx.hilt:hilt-lifecycle-viewmodel, which the registry here does not serve:
// it marks the constructor that Hilt uses to build a ViewModel.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
