// Stands in for RongCloud IM kit's io.rong.imkit.model.ProviderTag (the IM SDK is not served). Here it
// names the content class an item provider draws; RongIM.registerMessageTemplate reads it.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {

    Class<? extends MessageContent> messageContent();

    /** Accepted for the app's declarations; this stand-in shows no read receipts. */
    boolean showReadState() default false;
}
