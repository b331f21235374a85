// Stands in for the ads SDK's MediationServerParameters (com.google.ads.mediation) and its
// field annotation b_2 (Parameter): the server parameter's name and whether it is required.
package com.google.ads.mediation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class e_2 {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface b_2 {
        String name();

        boolean required() default true;
    }
}
