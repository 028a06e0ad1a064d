/*
 * Base for device commands: execute fills the per-instance 20-byte buffer, with the tag in byte 0,
 * and returns that same array.
 */
package com.fentalix.ring.logic.command;

import com.fentalix.ring.utils.LogFactory;

import java.io.Serializable;

import org.slf4j.Logger;

public abstract class Command implements Serializable {

	protected Logger logger = LogFactory.getLogger(this.getClass().getName());

	protected byte[] sendBytes = new byte[20];

	public abstract byte[] execute();

}
