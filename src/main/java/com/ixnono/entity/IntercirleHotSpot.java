package com.ixnono.entity;

/**
 * An entry of the hot-spot list: the same fields as a doctor-say entry; isHtml 1: open htmlUrl instead of the entry.
 */
public class IntercirleHotSpot extends IntercirleDoctorSay {
}
