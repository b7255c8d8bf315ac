package com.ixvalio.antecipadosdk.Interfaces;

import android.location.Location;

/**
 * Recebe cada nova localização do ANLocationManager.
 */
public interface ChangeLocationHandler {

    void changeLocation(Location location);
}
