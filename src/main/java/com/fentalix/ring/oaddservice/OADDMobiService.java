package com.fentalix.ring.oaddservice;

import com.ixlador.braceletsdk.ble.core.OADService;

/**
 * Adds nothing to OADService; it gives ActivityDownload a concrete service to bind.
 */
public class OADDMobiService extends OADService{
}
