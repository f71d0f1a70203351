package no.nordicsemi.kotlin.ble.client.android;

public final class R {

    private R() {}
}
