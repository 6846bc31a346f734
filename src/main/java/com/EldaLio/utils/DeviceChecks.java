/*
 * Four separate device checks, each returning true when the device looks less like a phone. None
 * of them depends on another, and none is cached.
 */
package com.EldaLio.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Hints that the game runs in an emulator rather than on a phone, sent with init.
 */
public class DeviceChecks {

    public static boolean isBluetoothNotEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter counts the same as Bluetooth being off.
        return adapter == null || !adapter.isEnabled();
    }

    public static boolean isLightSensorNotEnabled(Context context) {
        // A null context, or no sensor service, counts as having no light sensor.
        SensorManager manager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager == null || manager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    public static boolean isComputerCpu() {
        // True if any supported ABI is an x86 one, x86_64 included, even when it is not the first
        // ABI in the list.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        // Matches on the start of the build fingerprint or on text inside the model name.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }
}
