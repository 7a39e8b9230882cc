// Stand-in for ActiveAndroid's Model, the base of its database records. The app's records extend
// it but none is saved or queried through it, so it holds nothing.
package com.activeandroid;

public abstract class Model {
}
