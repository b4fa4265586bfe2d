// Stand-in for the Unity engine's UnityPlayer (not available outside a Unity build): messages to the game are printed and kept for tests.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + ": " + msg);
        messages.add(msg);
    }
}
