/*
 * Presenter that adds nothing and inherits all behaviour from MvpPresenter.
 */
package app.gallery.album.task;

import app.mvp.MvpPresenter;

public final class BarePresenter extends MvpPresenter {}
