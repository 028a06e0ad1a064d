// Stand-in for the Easemob chat SDK's EMConnectionListener.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
