package app.client.core.repository.impl;

import app.ecu.param.TextPair;

import ecu.api.ProtocolMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * The default repository of RepositoryManager: static information about the app, read by the
 * About screen. libraries lists the libraries the app is built with, each as name and licence.
 */
public class DefaultProtocolMarker implements ProtocolMarker {
    public final List<TextPair> libraries = new ArrayList<>();

    public DefaultProtocolMarker() {
        libraries.add(new TextPair("AndroidX (AppCompat, Fragment, Lifecycle, RecyclerView, Room, Navigation)", "Apache License 2.0"));
        libraries.add(new TextPair("Material Components for Android", "Apache License 2.0"));
        libraries.add(new TextPair("Kotlin Standard Library, kotlinx.coroutines", "Apache License 2.0"));
        libraries.add(new TextPair("Gson", "Apache License 2.0"));
        libraries.add(new TextPair("Glide", "BSD, part MIT and Apache License 2.0"));
        libraries.add(new TextPair("Firebase Analytics, Firebase Crashlytics", "Apache License 2.0"));
        libraries.add(new TextPair("Google Play services (Sign-In, SafetyNet)", "Android Software Development Kit License"));
        libraries.add(new TextPair("Facebook SDK for Android", "Facebook Platform License"));
        libraries.add(new TextPair("FTDI D2XX Android driver", "FTDI Driver Licence Terms"));
        libraries.add(new TextPair("JsonCpp", "MIT License"));
    }
}
