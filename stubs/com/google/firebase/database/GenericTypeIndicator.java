// Stand-in for the Firebase Realtime Database SDK's GenericTypeIndicator: an anonymous subclass names
// the generic type to read a value as.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
