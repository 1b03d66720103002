// Stands in for RongCloud IM's io.rong.imlib.MessageTag (the IM SDK is not served). Here it names a
// message content type: value is the type name the in-process IM store registers it under, flag says
// whether a message of the type is kept in its conversation (PERSIST bit) and counted as unread (COUNT bit).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    /** The message is stored in its conversation. */
    int PERSIST = 1;
    /** The message counts toward the unread number of its conversation. */
    int COUNT = 2;

    String value();

    int flag() default PERSIST | COUNT;
}
