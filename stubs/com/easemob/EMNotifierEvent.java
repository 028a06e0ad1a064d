// Stand-in for the Easemob chat SDK's EMNotifierEvent (a chat event; the stand-in raises none).
package com.easemob;

public class EMNotifierEvent {
}
