package com.fentalix.ring.oaddservice;

/**
 * Has no fields or methods; nothing in these files uses it.
 */
public class Config {
}
