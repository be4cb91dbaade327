// Stands in for the maker's platform: table of an entity class, its key column and key sequence.
package cn.ixvito.jdbc.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String tableName();

	String keyColumn() default "";

	String sequenceName() default "";
}
