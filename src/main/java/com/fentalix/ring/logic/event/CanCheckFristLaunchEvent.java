/*
 * Carries no data; receivers act on its type alone.
 */
package com.fentalix.ring.logic.event;

public class CanCheckFristLaunchEvent {
}
