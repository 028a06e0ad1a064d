package com.fentalix.ring.logic.event;

/**
 * Posted instead of SetUTCTimeResult when the ring took the time set by the alarm screen's sync;
 * carries no data.
 */
public class OlickSetTimeCommandResult {
}
