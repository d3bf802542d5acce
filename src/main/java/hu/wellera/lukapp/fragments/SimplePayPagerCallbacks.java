/*
 * An empty package-private class with no fields or methods.
 */
package hu.wellera.lukapp.fragments;

class SimplePayPagerCallbacks {
}
