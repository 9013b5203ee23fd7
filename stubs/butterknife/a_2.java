// Stand-in for ButterKnife's @Bind under its short name a_2 (the served ButterKnife jar has no such
// name): marks a field bound to the view a; the project's own $$ViewBinder classes do the binding.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface a_2 {
    int[] a();
}
