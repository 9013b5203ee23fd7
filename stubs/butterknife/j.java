// Stand-in for ButterKnife's @OnClick under its short name j (the served ButterKnife jar has no such
// name): marks a click handler of the views a; the project's own $$ViewBinder classes wire it.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface j {
    int[] a();
}
