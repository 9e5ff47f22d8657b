/*
 * Base presenter holding a reference to its view, which MvpActivity sets and clears.
 */
package app.mvp;

import java.lang.ref.Reference;

public abstract class MvpPresenter<V> {

    public Reference<V> viewRef;
}
