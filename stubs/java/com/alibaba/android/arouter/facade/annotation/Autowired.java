// Stand-in for ARouter's @Autowired (the committed $$ARouter$$Autowired classes do the injecting).
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Autowired {
    String name() default "";
}
