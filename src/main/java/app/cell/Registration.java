package app.cell;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Registration annotation for types. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Registration {

    /**
     * 方法名称
     *
     * @return String
     */
    String name();

    /**
     * 是否必须
     *
     * @return boolean
     */
    boolean required() default false;
}
