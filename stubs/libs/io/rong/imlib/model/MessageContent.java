// Stand-in for RongCloud's message body base (io.rong.imlib.model.MessageContent).
package io.rong.imlib.model;

public abstract class MessageContent {
}
