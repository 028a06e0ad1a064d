package com.ixnono.entity;

/**
 * A reply under a comment of the interaction circle.
 */
public class InterCirleReplytoReplys extends ReplytoReplys {
}
