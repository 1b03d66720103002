// Stands in for RongCloud push's io.rong.push.PushType (the push SDK is not served). Here it names the
// channel a notification came through; the in-process stand-in has one.
package io.rong.push;

public enum PushType {
    RONG
}
